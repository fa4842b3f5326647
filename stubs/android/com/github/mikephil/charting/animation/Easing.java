package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Stand-in for MPAndroidChart's Easing: the easing curves a chart animation may follow. */
public class Easing {

    public enum EasingOption implements TimeInterpolator {
        /** Slow start, fast middle, slow end (cubic). */
        EaseInOutCubic;

        @Override
        public float getInterpolation(float t) {
            return t < 0.5f ? 4 * t * t * t : 1 - (float) Math.pow(-2 * t + 2, 3) / 2;
        }
    }
}

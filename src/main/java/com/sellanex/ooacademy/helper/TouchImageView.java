/*
 * Zooms by scaling the whole view rather than its drawable: every touch goes to a
 * ScaleGestureDetector, and each pinch step multiplies the running scale by the detector's factor,
 * clamps it and applies it to both axes about the view's default centre pivot.
 */
package com.sellanex.ooacademy.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms about its centre with two fingers, from its own size to five times that.
 */
public class TouchImageView extends AppCompatImageView {
    private final ScaleGestureDetector detector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // For example 4 × 1.5 = 6 is held at 5, and 1.5 × 0.5 = 0.75 is held at 1.
                scale = Math.max(1f, Math.min(scale * d.getScaleFactor(), 5f));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}

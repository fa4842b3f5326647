package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's chart Description. The callers only switch it on or off and give
 * it no text, so there is nothing for the chart to draw.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

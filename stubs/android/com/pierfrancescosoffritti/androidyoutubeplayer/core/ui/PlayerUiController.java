/*
 * Stand-in for android-youtube-player 10.x's PlayerUiController: keeps which controls are shown.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

public class PlayerUiController {
    /**
     * These flags are only stored and never read, so no control is shown or hidden; the library's
     * controller changes the player's views.
     */
    private boolean youTubeButton = true;
    private boolean seekBar = true;
    private boolean playPauseButton = true;

    public PlayerUiController showYouTubeButton(boolean show) {
        youTubeButton = show;
        return this;
    }

    public PlayerUiController showSeekBar(boolean show) {
        seekBar = show;
        return this;
    }

    public PlayerUiController showPlayPauseButton(boolean show) {
        playPauseButton = show;
        return this;
    }
}

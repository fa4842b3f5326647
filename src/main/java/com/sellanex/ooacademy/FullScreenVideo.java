package com.sellanex.ooacademy;

import android.os.Bundle;

/**
 * Plays the YouTube video "video_id" full screen, without a chat room.
 */
public class FullScreenVideo extends YoutubePlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("video_price", "command_nochatbox");
        super.onCreate(savedInstanceState);
        youTubePlayerView.enterFullScreen();
    }
}

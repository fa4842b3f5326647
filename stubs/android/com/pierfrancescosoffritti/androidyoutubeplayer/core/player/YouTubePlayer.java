/*
 * Stand-in for android-youtube-player 10.x's YouTubePlayer (the 10.x line is not served here). A
 * player of YouTube is not rebuilt: YouTubePlayerView's stand-in player only keeps the video and
 * its state.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    void loadVideo(String videoId, float startSeconds);

    void play();
}

package com.sellanex.ooacademy.video_helper2;

/**
 * Holds the key passed to every thumbnail view's initialize call.
 */
public class Constants2 {

    /**
     * API key used to initialize the YouTube thumbnail views.
     */
    public static String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
}

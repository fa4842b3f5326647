/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult (a type only here).
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS, INTERNAL_ERROR, UNKNOWN_ERROR
}

package com.sellanex.ooacademy.Community;

import android.text.format.DateUtils;

/**
 * Helpers of the community screens.
 */
public class Utils {

    /**
     * How long ago the epoch-millisecond time was: "just now" under a minute, then "5 minutes ago",
     * "3 hours ago", "2 days ago", and the date after a week.
     */
    public static String getTimeAgo(long createdAt) {
        long now = System.currentTimeMillis();
        if (now - createdAt < DateUtils.MINUTE_IN_MILLIS) {
            return "just now";
        }
        return DateUtils.getRelativeTimeSpanString(createdAt, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }
}

// Stand-in for the filter NiceVideoPlayer library's NiceUtil (not served on Maven Central); the
// one time formatter the other player and picker stand-ins hand to.
package com.filter.nicevideoplayer;

import java.util.Locale;

public class NiceUtil {

    /**
     * Milliseconds as "mm:ss" (minutes past an hour keep counting, e.g. "75:03"); 0 below zero.
     */
    public static String formatTime(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }
}

// Stand-in for the playerplug library's NiceUtil (not served on Maven Central): hands to the
// filter player stand-in's formatter.
package com.video.playerplug;

public class NiceUtil {

    /**
     * Milliseconds as "mm:ss".
     */
    public static String formatTime(long ms) {
        return com.filter.nicevideoplayer.NiceUtil.formatTime(ms);
    }
}

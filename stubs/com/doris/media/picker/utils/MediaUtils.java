// Stand-in for the doris media picker's MediaUtils (not served on Maven Central): time text and
// media-store refresh, both handed to the shared stand-ins.
package com.doris.media.picker.utils;

import android.content.Context;

import com.filter.nicevideoplayer.NiceUtil;

public class MediaUtils {

    /**
     * Milliseconds as "mm:ss".
     */
    public static String transformTime(long ms) {
        return NiceUtil.formatTime(ms);
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String updateTime2(long ms) {
        return NiceUtil.formatTime(ms);
    }

    public static void refreshSystemMedia(Context context, String path) {
        com.quexin.pickmedialib.MediaUtils.refreshSystemMedia(context, path);
    }
}

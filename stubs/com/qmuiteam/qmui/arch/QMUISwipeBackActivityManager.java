// Stand-in for the QMUI arch module (not served on Maven Central): swipe-back is not rebuilt, so
// there is no activity stack to set up.
package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * Entry point the app calls at start.
 */
public final class QMUISwipeBackActivityManager {

    private QMUISwipeBackActivityManager() {
    }

    /**
     * Nothing to set up: this stand-in has no swipe-back gesture.
     */
    public static void init(Application application) {
    }
}

// Stand-in for the recordplug screen recorder's result callback (not served on Maven Central).
package com.screen.recordplug.interfaces;

import java.io.File;

/**
 * Hears, on the main thread, how a recording ended.
 */
public abstract class MediaRecorderCallback {

    /**
     * The recording was written to file.
     */
    public void onSuccess(File file) {
    }

    public void onFail() {
    }
}

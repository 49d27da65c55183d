// Stand-in for com.coder.ffmpeg's callback (the library is not served on Maven Central).
package com.coder.ffmpeg.call;

/**
 * Hears one FFmpegCommand.runCmd run, on the thread that called it.
 */
public abstract class CommonCallBack {

    public abstract void onStart();

    public abstract void onComplete();

    public abstract void onCancel();

    public abstract void onError(int errorCode, String errorMsg);

    /**
     * progress in percent, pts the output time reached in milliseconds.
     */
    public abstract void onProgress(int progress, long pts);
}

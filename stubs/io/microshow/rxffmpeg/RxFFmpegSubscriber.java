// Stand-in for RxFFmpeg's subscriber (RxFFmpeg is not served on Maven Central).
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

/**
 * Hears one ffmpeg run on the main looper: progress, then onFinish (exit 0) or onError (the last
 * lines ffmpeg printed), or onCancel after dispose.
 */
public abstract class RxFFmpegSubscriber {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FFmpegProcess process;
    /**
     * Set on the main thread once finish, error or cancel has been decided.
     */
    private boolean ended;

    public abstract void onFinish();

    /**
     * progress in percent, progressTime the output time reached in milliseconds.
     */
    public abstract void onProgress(int progress, long progressTime);

    public abstract void onCancel();

    public abstract void onError(String message);

    void start(String[] command) {
        FFmpegProcess run = new FFmpegProcess(command);
        process = run;
        new Thread(() -> {
            int code = run.run((progress, timeMs) -> mainHandler.post(() -> {
                if (!ended) onProgress(progress, timeMs);
            }));
            mainHandler.post(() -> {
                if (ended) return;
                ended = true;
                if (code == 0) {
                    onFinish();
                } else {
                    onError(run.getErrorTail());
                }
            });
        }, "ffmpeg").start();
    }

    /**
     * Stops a running ffmpeg (its process is destroyed) and reports onCancel; does nothing once
     * the run has ended.
     */
    public void dispose() {
        if (ended || process == null) return;
        ended = true;
        process.cancel();
        mainHandler.post(this::onCancel);
    }
}

// Stand-in for the filter NiceVideoPlayer library's controller (not served on Maven Central).
package com.filter.nicevideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Hears the player's state changes and, while its timer runs, updates the progress every 500 ms
 * on the main looper.
 */
public abstract class NoneVideoPlayerController {
    private static final long PROGRESS_INTERVAL = 500;

    protected final Context mContext;
    /**
     * The player this controller was given to; set by NiceVideoFilterPlayer.setController.
     */
    protected NiceVideoFilterPlayer mNiceVideoPlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public NoneVideoPlayerController(Context context) {
        mContext = context;
    }

    /**
     * 2 prepared, 3 playing, 4 paused, 5 buffering while playing, 6 buffering while paused, 7
     * completed, -1 error, 8 video size known.
     */
    protected abstract void onPlayStateChanged(int playState);

    protected abstract void updateProgress();

    /**
     * Restarts the timer; the first update is posted at once.
     */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        handler.post(tick);
    }

    protected void cancelUpdateProgressTimer() {
        handler.removeCallbacks(tick);
    }
}

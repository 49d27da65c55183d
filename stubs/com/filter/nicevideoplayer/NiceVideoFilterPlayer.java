// Stand-in for the filter NiceVideoPlayer library's player view (not served on Maven Central). A
// renderer: it draws no video, but reads the file's duration and size through
// MediaMetadataRetriever and keeps a play state and a wall-clock position.
package com.filter.nicevideoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Plays a video file as far as its controller can tell: state changes (2 prepared, 8 size known,
 * 3 playing, 4 paused, 7 completed, -1 error) reach the controller on the main looper, and the
 * position advances with elapsed time while playing. Volume is the music stream's.
 */
public class NiceVideoFilterPlayer extends FrameLayout {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_BUFFERING_PLAYING = 5;
    private static final int STATE_BUFFERING_PAUSED = 6;
    private static final int STATE_COMPLETED = 7;
    private static final int VIDEO_SIZE_KNOWN = 8;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AudioManager audioManager;
    private NoneVideoPlayerController controller;
    private int state = STATE_IDLE;
    private boolean loop;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    /**
     * Position when playback last started, paused or was seeked.
     */
    private long basePosition;
    private long startedAt;
    private final Runnable complete = this::complete;

    public NiceVideoFilterPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoFilterPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setController(NoneVideoPlayerController controller) {
        this.controller = controller;
        controller.mNiceVideoPlayer = this;
    }

    public void loop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Reads the file's duration and size, then reports 2, 8 and 3 (or -1 when the file is missing
     * or cannot be read) in one post to the main looper. A duration the retriever does not give is
     * 0, and such a video never completes.
     */
    public void setUpStart(String path) {
        handler.removeCallbacksAndMessages(null);
        basePosition = 0;
        try {
            if (!new File(path).isFile()) throw new IllegalArgumentException("No such file: " + path);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(path);
            duration = toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            videoWidth = (int) toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            videoHeight = (int) toLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(() -> changeState(STATE_ERROR));
            return;
        }
        handler.post(() -> {
            changeState(STATE_PREPARED);
            notifyController(VIDEO_SIZE_KNOWN);
            play();
        });
    }

    /**
     * Releases the current video and sets up path.
     */
    public void setUpResetStart(String path) {
        release();
        setUpStart(path);
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isBufferingPlaying() {
        return state == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return state == STATE_BUFFERING_PAUSED;
    }

    /**
     * Pauses a playing video (state 4); otherwise does nothing.
     */
    public void pause() {
        if (state == STATE_PLAYING || state == STATE_BUFFERING_PLAYING) {
            basePosition = getCurrentPosition();
            handler.removeCallbacks(complete);
            changeState(STATE_PAUSED);
        }
    }

    /**
     * Resumes a paused video, or plays a completed one again from the start.
     */
    public void restart() {
        if (state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED) {
            play();
        } else if (state == STATE_COMPLETED) {
            basePosition = 0;
            play();
        }
    }

    /**
     * Moves the position (kept within the duration when that is known).
     */
    public void seekTo(long pos) {
        basePosition = duration > 0 ? Math.min(Math.max(0, pos), duration) : Math.max(0, pos);
        if (state == STATE_PLAYING) {
            startedAt = SystemClock.elapsedRealtime();
            scheduleCompletion();
        }
    }

    public long getCurrentPosition() {
        if (state != STATE_PLAYING) return basePosition;
        long position = basePosition + SystemClock.elapsedRealtime() - startedAt;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public long getDuration() {
        return duration;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    /**
     * Drops the video and any pending state change; the controller's timer stops.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        if (controller != null) controller.cancelUpdateProgressTimer();
        state = STATE_IDLE;
        basePosition = 0;
    }

    private void play() {
        startedAt = SystemClock.elapsedRealtime();
        changeState(STATE_PLAYING);
        scheduleCompletion();
    }

    /**
     * Completion is due when the remaining time has passed; with an unknown (0) duration it never
     * comes.
     */
    private void scheduleCompletion() {
        handler.removeCallbacks(complete);
        if (duration > 0) {
            handler.postDelayed(complete, Math.max(0, duration - basePosition));
        }
    }

    /**
     * Reports 7; a looping player then starts again from 0 as a freshly prepared video (2, 3).
     */
    private void complete() {
        basePosition = duration;
        changeState(STATE_COMPLETED);
        if (loop && state == STATE_COMPLETED) {
            basePosition = 0;
            changeState(STATE_PREPARED);
            play();
        }
    }

    private void changeState(int newState) {
        state = newState;
        notifyController(newState);
    }

    private void notifyController(int playState) {
        if (controller != null) controller.onPlayStateChanged(playState);
    }

    private static long toLong(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

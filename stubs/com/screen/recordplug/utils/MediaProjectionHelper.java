// Stand-in for the recordplug screen recorder (not served on Maven Central). The screen is a
// device, so this is a plain stand-in: it asks for screen capture the Android way and times the
// recording, and the recording it hands back is a blank clip of that length made by Debian's
// ffmpeg.
package com.screen.recordplug.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Chronometer;

import com.screen.recordplug.interfaces.MediaProjectionNotificationEngine;
import com.screen.recordplug.interfaces.MediaRecorderCallback;

import io.microshow.rxffmpeg.FFmpegProcess;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * One recording at a time: startService asks for capture, createVirtualDisplay takes the answer,
 * startMediaRecorder starts once capture is granted, and stopService (or stopMediaRecorder) ends
 * it and writes cacheDir/record_&lt;time&gt;.mp4 for the callback.
 */
public class MediaProjectionHelper {
    private static final int REQUEST_CODE = 1024;
    private static MediaProjectionHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MediaProjectionNotificationEngine notificationEngine;
    private Context appContext;
    private boolean granted;
    private MediaRecorderCallback callback;
    private boolean recordAudio;
    /**
     * elapsedRealtime when recording started, -1 while not recording.
     */
    private long recordingSince = -1;

    public static synchronized MediaProjectionHelper getInstance() {
        if (instance == null) instance = new MediaProjectionHelper();
        return instance;
    }

    public void setNotificationEngine(MediaProjectionNotificationEngine engine) {
        notificationEngine = engine;
    }

    /**
     * Takes the service's notification from the engine, then asks the user for screen capture;
     * the answer comes back to the activity's onActivityResult.
     */
    public void startService(Activity activity) {
        appContext = activity.getApplicationContext();
        if (notificationEngine != null) notificationEngine.getNotification();
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    /**
     * Ends any recording (its file goes to the callback) and gives up the capture grant.
     */
    public void stopService(Context context) {
        if (appContext == null) appContext = context.getApplicationContext();
        stopMediaRecorder();
        granted = false;
    }

    /**
     * Capture is granted when this is the answer to startService's request and the user agreed.
     * The two display flags change nothing in this stand-in.
     */
    public void createVirtualDisplay(int requestCode, int resultCode, Intent data, boolean flag1, boolean flag2) {
        granted = requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    /**
     * Keeps the callback and, once capture is granted, starts recording. The chronometer is the
     * caller's to run.
     */
    public void startMediaRecorder(Chronometer chronometer, boolean audio, MediaRecorderCallback callback) {
        this.callback = callback;
        recordAudio = audio;
        if (granted && recordingSince < 0) {
            recordingSince = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Ends a recording: a blank clip of the recorded length (at least 0.1 s) is encoded on a
     * background thread and handed to the callback's onSuccess, or onFail when ffmpeg fails.
     * Without a recording it only drops the callback.
     */
    public void stopMediaRecorder() {
        MediaRecorderCallback recorderCallback = callback;
        callback = null;
        if (recordingSince < 0 || appContext == null) return;
        double seconds = Math.max(0.1, (SystemClock.elapsedRealtime() - recordingSince) / 1000.0);
        recordingSince = -1;
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        int width = Math.max(2, metrics.widthPixels / 2 * 2);
        int height = Math.max(2, metrics.heightPixels / 2 * 2);
        File file = new File(appContext.getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-f", "lavfi", "-i", "color=c=black:s=" + width + "x" + height + ":r=10"));
        if (recordAudio) cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "anullsrc=r=44100:cl=mono"));
        cmd.addAll(Arrays.asList("-t", String.format(Locale.ROOT, "%.3f", seconds), "-pix_fmt", "yuv420p"));
        if (recordAudio) cmd.addAll(Arrays.asList("-c:a", "aac"));
        cmd.add(file.getAbsolutePath());
        new Thread(() -> {
            int code = new FFmpegProcess(cmd.toArray(new String[0])).run(null);
            mainHandler.post(() -> {
                if (recorderCallback == null) return;
                if (code == 0) {
                    recorderCallback.onSuccess(file);
                } else {
                    recorderCallback.onFail();
                }
            });
        }, "screen-record").start();
    }
}

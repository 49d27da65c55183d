package com.meldetec.hpsoe.util;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

/**
 * Video frame and track helpers.
 */
public class VideoUtils {

    /**
     * Receives the frames in time order on a background thread, then loadOver once.
     */
    public interface LoadCoverBack {
        void loadItemFrame(Bitmap bitmap);

        default void loadOver() {
        }
    }

    /**
     * One frame a second, at 0 s, 1 s, 2 s, ... before the end.
     */
    public static void getCoverData(String path, LoadCoverBack callBack) {
        getCoverData(path, 1000L, callBack);
    }

    /**
     * One frame every intervalMs milliseconds, starting at 0.
     */
    public static void getCoverData(String path, long intervalMs, LoadCoverBack callBack) {
        loadFrames(path, intervalMs, 0, callBack);
    }

    /**
     * count frames spread evenly over the video, the first at 0.
     */
    public static void getCoverData(String path, int count, LoadCoverBack callBack) {
        loadFrames(path, 0, count, callBack);
    }

    /**
     * Index of the first track whose mime type starts with "audio/", or -1 when there is none.
     */
    public static int selectAudioTrack(MediaExtractor extractor) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs on a new thread: count frames evenly spread when count is positive, else one every
     * intervalMs. An unreadable video gives no frames, but loadOver is still called.
     */
    private static void loadFrames(String path, long intervalMs, int count, LoadCoverBack callBack) {
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                long duration = getDuration(retriever);
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        loadFrame(retriever, duration * i / count, callBack);
                    }
                } else {
                    for (long time = 0; time < duration; time += intervalMs) {
                        loadFrame(retriever, time, callBack);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release(retriever);
            }
            callBack.loadOver();
        }).start();
    }

    /**
     * Duration in milliseconds, 0 when unknown.
     */
    private static long getDuration(MediaMetadataRetriever retriever) {
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return duration == null ? 0 : Long.parseLong(duration);
    }

    /**
     * Frames that cannot be decoded are skipped.
     */
    private static void loadFrame(MediaMetadataRetriever retriever, long timeMs, LoadCoverBack callBack) {
        Bitmap bitmap = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        if (bitmap != null) {
            callBack.loadItemFrame(bitmap);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

// Stand-in for the quexin pickmedialib media picker (not served on Maven Central): folder scans
// and media-store upkeep.
package com.quexin.pickmedialib;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Lists the media files of one folder and keeps the system media store in step with files the app
 * writes or deletes.
 */
public class MediaUtils {
    private static final List<String> PICTURES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "aac", "m4a", "flac", "ogg", "amr", "wma", "opus");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "flv", "wmv", "webm", "m4v", "ts", "mpg", "mpeg");

    /**
     * Receives a folder's files, newest first.
     */
    public interface Callback {
        void onLoad(List<MediaModel> list);
    }

    public static void loadVideos(Context context, String folder, Callback callback) {
        load(folder, VIDEOS, 2, true, callback);
    }

    public static void loadAudios(Context context, String folder, Callback callback) {
        load(folder, AUDIOS, 1, true, callback);
    }

    /**
     * gif false leaves .gif files out.
     */
    public static void loadPictures(Context context, String folder, boolean gif, Callback callback) {
        load(folder, PICTURES, 0, gif, callback);
    }

    /**
     * Scans the folder (not its subfolders) on the calling thread; the callback is posted to the
     * main looper.
     */
    private static void load(String folder, List<String> extensions, int flag, boolean gif, Callback callback) {
        List<File> files = new ArrayList<>();
        File[] all = new File(folder).listFiles();
        if (all != null) {
            for (File file : all) {
                String name = file.getName();
                String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                if (file.isFile() && name.contains(".") && extensions.contains(ext) && (gif || !"gif".equals(ext))) {
                    files.add(file);
                }
            }
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<MediaModel> list = new ArrayList<>();
        for (File file : files) {
            list.add(new MediaModel(file.getAbsolutePath(), file.getName(), flag));
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onLoad(list));
    }

    /**
     * Asks the media scanner to index the file at path.
     */
    public static void refreshSystemMedia(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Removes the media-store video row for path; the file itself is left to the caller.
     */
    public static void deleteVideo(Context context, String path) {
        deleteRow(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, path);
    }

    /**
     * Removes the media-store image row for path; the file itself is left to the caller.
     */
    public static void deletePicture(Context context, String path) {
        deleteRow(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, path);
    }

    /**
     * A store that refuses the delete (no such provider, or a row the app does not own) leaves the
     * row as it is.
     */
    private static void deleteRow(Context context, Uri table, String path) {
        try {
            context.getContentResolver().delete(table, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}

package com.meldetec.hpsoe.util;

import java.io.File;
import java.util.Random;

/**
 * File helpers for the editing and recording screens.
 */
public class FileUtils {

    /**
     * Copies src to dest, replacing dest; false when the copy fails.
     */
    public static boolean copyFile(String src, String dest) {
        return com.quexin.pickmedialib.FileUtils.copyFile(src, dest);
    }

    /**
     * Deletes a single file; false when it is no file or cannot be deleted.
     */
    public static boolean delFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean deleteFile(String path) {
        return new File(path).isDirectory() ? deleteFolder(path) : delFile(path);
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteFolder(String path) {
        File folder = new File(path);
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        return folder.delete();
    }

    /**
     * A time stamp plus four random digits, e.g. "20240102153045_0421", without extension.
     */
    public static String getRandomFileName() {
        return ImageUtils.getTimeStamp() + "_" + String.format("%04d", new Random().nextInt(10000));
    }
}

// Stand-in for the quexin pickmedialib media picker (not served on Maven Central): file helpers.
package com.quexin.pickmedialib;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copy, rename, delete and folder creation on plain paths.
 */
public class FileUtils {

    /**
     * Copies from to to, replacing to; returns false when the copy failed.
     */
    public static boolean copyFile(String from, String to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the renamed file, or the old one when the rename failed.
     */
    public static File renameFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        File newFile = new File(newPath);
        return oldFile.renameTo(newFile) ? newFile : oldFile;
    }

    public static boolean delFile(String path) {
        return new File(path).delete();
    }

    /**
     * Makes the folder and its parents; true when it exists afterwards.
     */
    public static boolean createFolder(String path) {
        File folder = new File(path);
        return folder.isDirectory() || folder.mkdirs();
    }
}

package com.meldetec.hpsoe.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.meldetec.hpsoe.App;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Image and time-stamp helpers.
 */
public class ImageUtils {

    /**
     * Writes the bitmap as a JPEG into the cache temp folder and returns its path, or null when
     * writing fails.
     */
    public static String saveBitmapJPGTemp(Context context, Bitmap bitmap) {
        String path = App.getContext().getCacheTempPath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The current local time as yyyyMMddHHmmss, e.g. "20240102153045".
     */
    public static String getTimeStamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }
}

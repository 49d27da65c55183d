package com.meldetec.hpsoe;

import android.os.Looper;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for the tests: the app's data folder, where SQLdm keeps its copy of data.db.
 */
public final class Host {
    private static boolean fresh;

    public static void prepare() {
        File dir = new File("/data/data/" + BuildConfig.APPLICATION_ID + "/databases");
        if (!fresh) {
            new File(dir, "data.db").delete();
            fresh = true;
        }
        dir.mkdirs();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

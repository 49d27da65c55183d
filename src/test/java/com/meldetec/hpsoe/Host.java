package com.meldetec.hpsoe;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for the tests: the app's data folder, where SQLdm keeps its copy of data.db.
 * Each test also gets a fresh EventBus, as a new process would, so that screens left over from an
 * earlier test (the sandbox keeps static state) don't take its events.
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
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

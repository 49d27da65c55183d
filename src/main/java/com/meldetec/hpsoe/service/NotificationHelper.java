package com.meldetec.hpsoe.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.meldetec.hpsoe.App;
import com.meldetec.hpsoe.R;

/**
 * Builds notifications on the app's own channel, which is created on first use.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "system";
    private static final NotificationHelper instance = new NotificationHelper();

    private boolean channelCreated = false;

    public static NotificationHelper getInstance() {
        return instance;
    }

    /**
     * A builder on the channel with the app icon; callers add the text.
     */
    public NotificationCompat.Builder createSystem() {
        App context = App.getContext();
        if (!channelCreated && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
            channelCreated = true;
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher);
    }
}

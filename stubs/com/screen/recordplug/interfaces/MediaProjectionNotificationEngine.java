// Stand-in for the recordplug screen recorder's notification hook (not served on Maven Central).
package com.screen.recordplug.interfaces;

import android.app.Notification;

/**
 * Supplies the notification the recording service shows while it runs.
 */
public interface MediaProjectionNotificationEngine {
    Notification getNotification();
}

// Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served on Maven Central):
// the grant check through Android's own permission check.
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission checks.
 */
public final class XXPermissions {

    private XXPermissions() {
    }

    /**
     * True when every given permission is granted to the app.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

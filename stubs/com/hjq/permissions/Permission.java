// Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served on Maven Central):
// the permission names the app checks.
package com.hjq.permissions;

/**
 * Android permission names.
 */
public final class Permission {

    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    public static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    private Permission() {
    }
}

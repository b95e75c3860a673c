package helper;

import android.app.Activity;

import app.config.StoragePermissions;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Storage permission for the older screens. When the permissions are missing, EasyPermissions asks
 * for them and the result reaches the activity's PermissionCallbacks under the given code.
 */
public class PermissionHelper {

    public interface OnGrantedListener {
        void onGranted();
    }

    public static void request(Activity activity, String rationale, int code, OnGrantedListener listener) {
        if (EasyPermissions.hasPermissions(activity, StoragePermissions.STORAGE_PERMISSIONS)) {
            listener.onGranted();
        } else {
            EasyPermissions.requestPermissions(activity, rationale, code, StoragePermissions.STORAGE_PERMISSIONS);
        }
    }

    public static int getPermissionCount() {
        return StoragePermissions.STORAGE_PERMISSIONS.length;
    }
}

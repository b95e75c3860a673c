/*
 * Static helpers for the external storage read and write permission pair, using EasyPermissions
 * for the checks and an app preference to tell the first request apart from later ones.
 */
package app.config;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class StoragePermissions {
    // 权限定义
    public static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasStoragePermissions(Context context) {
        return EasyPermissions.hasPermissions(context, STORAGE_PERMISSIONS);
    }

    /**
     * The first call clears the first-time flag and returns false; later calls return true only
     * when at least one permission is permanently denied, so call this once per request.
     */
    public static boolean shouldShowStorageRationale(Activity activity) {
        boolean isFirstTime = AppPrefs.isFirstStoragePermissionRequest();
        if (isFirstTime) {
            AppPrefs.setFirstStoragePermissionRequest(false);
        }
        return !isFirstTime && EasyPermissions.somePermissionPermanentlyDenied(activity, Arrays.asList(STORAGE_PERMISSIONS));

    }

    /**
     * A null or empty map counts as granted; any false result gives false.
     */
    public static boolean allPermissionsGranted(Map<String, Boolean> map) {
        if (map != null) {
            for (Boolean result : map.values()) {
                if (!result) {
                    return false;
                }
            }
        }
        return true;
    }

}

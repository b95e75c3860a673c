package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.FileProvider;

import app.config.AppPrefs;

import java.io.File;

/**
 * App facts (channel, version) and small activity helpers: hiding the keyboard, installing an APK.
 */
public final class AppInfoUtils {

    /**
     * The channel this build ships with; DebugActivity may override it in prefs "channel".
     */
    private static final String BUILD_CHANNEL = "official";

    private static final String FILE_PROVIDER_AUTHORITY = "com.garremex.apps.mobile.yihua.fileprovider";

    private AppInfoUtils() {
    }

    public static String getChannel(Context context) {
        return AppPrefs.getChannel(BUILD_CHANNEL);
    }

    /**
     * The manifest versionName, or "" when the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Opens the system installer for the APK through the app's FileProvider, with a read grant.
     */
    public static void installApk(Activity activity, File apk) {
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}

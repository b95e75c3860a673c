/*
 * Wraps one private SharedPreferences file as typed static getters and setters for the login
 * token, channel, agreement and first-run flags, and a debug switch. Every call looks the file up
 * again through the application context, so that context must exist before any method runs. Each
 * setter writes synchronously with commit() and ignores its boolean result.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.garremex.apps.mobile.yihua.base.YHApplication;

public class AppPrefs {
    /**
     * getPrefs and getEditor must name the same file and mode, or setters would write to a file
     * that getters never read.
     */
    private static SharedPreferences getPrefs() {
        return YHApplication.getAppContext().getSharedPreferences("yihua", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return YHApplication.getAppContext().getSharedPreferences("yihua",
                Context.MODE_PRIVATE).edit();
    }

    public static void setToken(String val) {
        getEditor().putString("token", val).commit();
    }

    /**
     * Returns the empty string, not null, when no token has been stored.
     */
    public static String getToken() {
        return getPrefs().getString("token", "");
    }

    public static void setChannel(String val) {
        getEditor().putString("channel", val).commit();
    }

    public static String getChannel(String defVal) {
        return getPrefs().getString("channel", defVal);
    }

    public static boolean isAgreedAgreement() {
        return getPrefs().getBoolean("is_agree_agreement", false);
    }

    public static void setAgreedAgreement(boolean val) {
        getEditor().putBoolean("is_agree_agreement", val).commit();
    }

    public static boolean isFirstLoginShown() {
        return getPrefs().getBoolean("is_first_login_show", false);
    }

    public static void setFirstLoginShown(boolean val) {
        getEditor().putBoolean("is_first_login_show", val).commit();
    }

    /**
     * Unlike the other flags this one defaults to true, so it reads true until a setter stores
     * false.
     */
    public static boolean isFirstStoragePermissionRequest() {
        return getPrefs().getBoolean("is_first_request_storage_permission", true);
    }

    public static void setFirstStoragePermissionRequest(boolean val) {
        getEditor().putBoolean("is_first_request_storage_permission", val).commit();
    }

    public static void setDebug(boolean val) {
        getEditor().putBoolean("debug", val).commit();
    }

    public static boolean isDebug() {
        return getPrefs().getBoolean("debug", false);
    }
}

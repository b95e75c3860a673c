/*
 * Static gate over android.util.Log: debug, info and error write only while setEnabled(true) is in
 * force.
 */
package util;

import android.util.Log;

/**
 * android.util.Log behind one switch; YHApplication turns it on for the debug environment.
 */
public final class AppLogger {

    /**
     * False until setEnabled(true) is called, so nothing is logged by default.
     */
    private static boolean enabled;

    private AppLogger() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /**
     * Lets callers skip building costly messages, as HttpClient does before it peeks at response
     * bodies.
     */
    public static boolean isDebug() {
        return enabled;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}

/*
 * Routes log messages to the LogSink set by init, or, when no sink is set, to Android logcat, but
 * only if the app is debuggable and debug output was enabled.
 */
package app.header;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import androidx.annotation.NonNull;

import api.LogSink;

public class AppLog {

    public static final int BUILD_ID =
            String.valueOf(6050090).charAt(0) >= '4' ? 16049689 :
                    6050090;
    public static LogSink logger;
    public static boolean debuggable;
    public static boolean debugEnabled;

    public static void init(Context context, @NonNull LogSink logSink, boolean debugEnabled) {
        try {
            // If reading the flags throws, the app counts as debuggable, so logcat output then
            // depends on debugEnabled alone.
            debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
            debuggable = true;
        }
        logger = logSink;
        AppLog.debugEnabled = debugEnabled;
    }

    public static void log(String s, Throwable t) {
        LogSink sink = logger;
        if (sink != null) {
            sink.log(s, t);
        } else if (debuggable && debugEnabled) {
            Log.d("AppLog", s, t);
        }
    }
}

/*
 * Process-wide uncaught exception handler held as a lazily created singleton. init remembers the
 * handler installed before it and installs itself. Each uncaught exception is offered to the
 * callback first, and passed to the remembered handler when there is no callback or the callback
 * returns false.
 */
package com.garremex.apps.mobile.yihua.base;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    @SuppressLint("StaticFieldLeak")
    private static volatile CrashHandler instance = null;

    private Thread.UncaughtExceptionHandler defaultHandler;
    private CrashCallback callback;

    private CrashHandler() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public void init(Context context, CrashCallback callback) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.callback = callback;
    }

    @Override
    public void uncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        if (callback == null || !callback.handleCrash(e)) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(t, e);
            }
        }
    }

    public interface CrashCallback {
        boolean handleCrash(Throwable e);
    }
}

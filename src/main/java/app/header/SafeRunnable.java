/*
 * Wraps a task so that an Exception it throws is logged rather than propagated; the stack trace
 * captured at construction is logged with it, showing where the wrapper was created.
 */
package app.header;

import android.util.Log;

public class SafeRunnable implements Runnable {

    public final Runnable task;
    public final String threadName;
    public final String origin;

    public SafeRunnable(Runnable task, String threadName) {
        this.task = task;
        this.threadName = threadName;
        origin = Log.getStackTraceString(new RuntimeException("origin stacktrace"));
    }

    @Override
    public void run() {
        try {
            this.task.run();
        } catch (Exception e) {
            AppLog.log("", e);
            DebugLog.log("TrackerDr", "Thread:" + threadName + " exception\n" + origin, e);
        }
    }


}

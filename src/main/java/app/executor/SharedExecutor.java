/*
 * Passes Runnables to one static ExecutorService taken from ExecutorProvider at class load, and
 * skips null tasks.
 */
package app.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public class SharedExecutor implements Runnable {
    private static ExecutorService executor = ExecutorProvider.getExecutor();

    static {
        ExecutorProvider.getExecutor();
        new AtomicInteger();
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            // submit wraps the task in a Future that is dropped, so an exception the task throws
            // is never rethrown here.
            executor.submit(runnable);
        }
    }

    @Override
    public void run() {
    }
}

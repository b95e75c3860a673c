/*
 * Thread pool whose shutdown and shutdownNow do nothing, so after construction its threads keep
 * running and it keeps accepting tasks. One constructor fixes rejection to the abort policy and
 * the other takes the caller's handler.
 */
package app.executor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SafeThreadPoolExecutor extends ThreadPoolExecutor {
    /**
     * A single handler shared by every instance built with the six-argument constructor;
     * AbortPolicy throws RejectedExecutionException when the queue is full and all maximumPoolSize
     * threads are busy.
     */
    private static final RejectedExecutionHandler abortPolicy = new AbortPolicy();

    public SafeThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue, threadFactory, abortPolicy);
    }

    // Shared pool: shutdown requests are ignored.
    @Override
    public List<Runnable> shutdownNow() {
        // A new empty list, so callers get no drained tasks back while queued tasks stay queued
        // and still run.
        return new ArrayList();
    }

    @Override
    public void shutdown() {
    }

    public SafeThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit timeUnit, BlockingQueue<Runnable> blockingQueue, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, timeUnit, blockingQueue, threadFactory, rejectedExecutionHandler);
    }
}

/*
 * One shared cached thread pool, creating threads on demand and reusing idle ones, for
 * HttpPostTask's blocking calls.
 */
package http;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background executor for HttpPostTask.
 */
public class ExecutorHub {
    public static Executor executor = Executors.newCachedThreadPool();
}

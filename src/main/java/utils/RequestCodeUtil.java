package utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One counter for PendingIntent request codes and notification ids: every call gets a new value.
 */
public final class RequestCodeUtil {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    private RequestCodeUtil() {
    }

    public static int nextRequestCode() {
        return COUNTER.incrementAndGet();
    }
}

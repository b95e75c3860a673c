/*
 * Serves as a retryWhen handler: each DealException becomes a timer that resubscribes the source
 * after a fixed delay, up to maxRetries times, and any other error, or one past the limit, ends
 * the stream with that error.
 */
package com.garremex.apps.mobile.yihua.net;

import com.garremex.apps.mobile.yihua.exception.DealException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private final int maxRetries;
    private final int delayMillis;
    private int retryCount;

    public RetryWithDelay(int maxRetries, int delayMillis) {
        this.maxRetries = maxRetries;
        this.delayMillis = delayMillis;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) {
        return observable.flatMap(this::delayOrFail);
    }

    private ObservableSource delayOrFail(Throwable throwable) throws Throwable {
        // retryCount lives on the instance and is incremented before the type check, so every
        // error counts; with maxRetries 2, the third DealException fails.
        if (++retryCount <= maxRetries && throwable instanceof DealException) {
            return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
        }
        return Observable.error(throwable);
    }
}

/*
 * Builds the signal stream that Observable.retryWhen listens to, where each emitted value triggers
 * a new subscription and an error ends the chain. Each upstream error is paired with its attempt
 * number. flatMap then turns the error into either a delay timer or a final error.
 */
package com.edu.viewlibrary.download.exception;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Retry rule for Observable.retryWhen: a connection failure or a timeout is retried up to count
 * times, the n-th retry after delay + (n - 1) * increaseDelay ms. Any other error, or the error
 * after the last retry, is passed on.
 */
public class RetryWhenNetworkException implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private int count = 3;
    private long delay = 3000;
    private long increaseDelay = 3000;

    public RetryWhenNetworkException() {
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> observable) {
        return observable
                .zipWith(Observable.range(1, count + 1), new Func2<Throwable, Integer, Wrapper>() {
                    @Override
                    public Wrapper call(Throwable throwable, Integer integer) {
                        return new Wrapper(throwable, integer);
                    }
                })
                .flatMap(new Func1<Wrapper, Observable<?>>() {
                    @Override
                    public Observable<?> call(Wrapper wrapper) {
                        // Only indexes 1 to count pass, so with count = 3 the fourth failure of a
                        // retryable kind is handed on as an error.
                        if ((wrapper.throwable instanceof ConnectException
                                || wrapper.throwable instanceof SocketTimeoutException
                                || wrapper.throwable instanceof TimeoutException)
                                && wrapper.index < count + 1) {
                            // Worked delays with the defaults: index 1 waits 3000 ms, index 2
                            // waits 3000 + 1 * 3000 = 6000 ms, and index 3 waits 9000 ms.
                            return Observable.timer(delay + (wrapper.index - 1) * increaseDelay, TimeUnit.MILLISECONDS);
                        }
                        // Emitting an error here stops retryWhen and delivers this throwable to
                        // the subscriber.
                        return Observable.error(wrapper.throwable);
                    }
                });
    }

    /**
     * Carries an error together with its 1-based attempt number from the zip.
     */
    private static class Wrapper {
        private final int index;
        private final Throwable throwable;

        Wrapper(Throwable throwable, int index) {
            this.index = index;
            this.throwable = throwable;
        }
    }
}

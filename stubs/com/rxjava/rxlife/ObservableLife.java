package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Replacement rx helper (see RxLife): subscribe(observer) runs the work on a background thread
 * and hands the result to the observer on the main thread, onNext(result) then onComplete(), or
 * onError(throwable) on any failure; nothing is handed on once the scope's owner is destroyed.
 */
public final class ObservableLife<T> {
    private final Callable<T> work;
    private final RxLife scope;

    public ObservableLife(Callable<T> work, RxLife scope) {
        this.work = work;
        this.scope = scope;
    }

    public void subscribe(Observer<? super T> observer) {
        // The Disposable is empty here, so disposing stops neither the work nor the result.
        observer.onSubscribe(Disposable.empty());
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T result = work.call();
                main.post(() -> {
                    if (!scope.isDestroyed()) {
                        observer.onNext(result);
                        observer.onComplete();
                    }
                });
            } catch (Throwable e) {
                main.post(() -> {
                    if (!scope.isDestroyed()) {
                        observer.onError(e);
                    }
                });
            }
        }, "http").start();
    }
}

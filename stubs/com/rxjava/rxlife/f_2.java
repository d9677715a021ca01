package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Replacement rx helper (see h_2): a(observer) runs the work on a background thread and hands the
 * result to the observer on the main thread, d(result) then onComplete(), or onError(throwable) on
 * any failure; nothing is handed on once the scope's owner is destroyed.
 */
public final class f_2<T> {
    private final Callable<T> work;
    private final h_2 scope;

    public f_2(Callable<T> work, h_2 scope) {
        this.work = work;
        this.scope = scope;
    }

    public void a(h.a.a.g.a<T> observer) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T result = work.call();
                main.post(() -> {
                    if (!scope.isDestroyed()) {
                        observer.d(result);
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

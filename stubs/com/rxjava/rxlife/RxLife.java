// Stand-in for RxLife (com.github.liujingxing.rxlife, not served on Maven Central): results come
// on the main thread and the subscription ends when the owner is destroyed.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;

/**
 * Used as observable.to(RxLife.toMain(owner)).subscribe(observer).
 */
public final class RxLife {

    private RxLife() {
    }

    /**
     * Observes on the main thread and disposes the subscription on the owner's ON_DESTROY.
     * Subscribe on the main thread.
     */
    public static <T> ObservableConverter<T, Observable<T>> toMain(LifecycleOwner owner) {
        return upstream -> upstream
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        d.dispose();
                    }
                }));
    }
}

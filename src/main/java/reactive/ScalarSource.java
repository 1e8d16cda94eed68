/*
 * Emits one value, fixed at construction, to each subscriber, and also exposes that value
 * synchronously through call().
 */
package reactive;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.internal.operators.observable.ObservableScalarXMap;

import java.util.concurrent.Callable;

/** An Observable which emits a single already available value upon subscription. */
public final class ScalarSource<T> extends Observable<T> implements Callable<T> {
    private final T value;

    public ScalarSource(T value) {
        this.value = value;
    }

    @Override
    public T call() {
        return value;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        ObservableScalarXMap.ScalarDisposable<T> sd = new ObservableScalarXMap.ScalarDisposable<T>(observer, value);
        observer.onSubscribe(sd);
        // run is called only after onSubscribe, so the observer already holds the disposable
        // before the value arrives.
        sd.run();
    }

}

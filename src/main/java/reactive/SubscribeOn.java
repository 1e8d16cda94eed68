/*
 * Moves the subscription to an upstream source onto a scheduler. subscribeActual gives the
 * downstream a SubscribeObserver at once, then schedules a SubscribeTask that subscribes that
 * observer to the source from the scheduler. The observer forwards every signal unchanged and
 * holds two disposables, the scheduled task in itself and the source's subscription in upstream,
 * and disposing it cancels both.
 */
package reactive;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes observers to the source on the given scheduler.
 *
 * @param <T> the value type
 */
public final class SubscribeOn<T> extends SourceObservable<T> {
    final Scheduler scheduler;

    public SubscribeOn(ObservableSource<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        SubscribeObserver<T> parent = new SubscribeObserver<T>(observer);
        // Calling onSubscribe before scheduling lets the downstream dispose even before the task
        // has run.
        observer.onSubscribe(parent);

        // setOnce disposes the scheduled task at once if the downstream has already disposed this
        // observer.
        parent.setResource(scheduler.scheduleDirect(new SubscribeTask(parent)));
    }

    final class SubscribeTask implements Runnable {
        private final SubscribeObserver<T> observer;

        SubscribeTask(SubscribeObserver<T> observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            source.subscribe(observer);
        }
    }

    /**
     * The inherited reference slot holds the scheduled task's disposable, kept apart from
     * upstream.
     */
    static final class SubscribeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
        private static final long serialVersionUID = 8094547886072529208L;
        final Observer<? super T> downstream;
        final AtomicReference<Disposable> upstream;

        SubscribeObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<Disposable>();
        }

        void setResource(Disposable resource) {
            DisposableHelper.setOnce(this, resource);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Only the task slot is read, and dispose clears both slots, so this still reports
            // true after any dispose call.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(Disposable value) {
            // If dispose ran before the source subscribed, setOnce disposes the source's
            // subscription immediately.
            DisposableHelper.setOnce(upstream, value);
        }

        @Override
        public void onNext(T value) {
            // Signals arrive on whatever thread the source emits on; no thread switch happens
            // here.
            downstream.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}

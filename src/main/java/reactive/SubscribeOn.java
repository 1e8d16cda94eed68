package reactive;

import disposables.DisposableHandle;
import rx.Source;
import rx.StreamObserver;
import rx.TaskScheduler;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes observers to the source on the given scheduler.
 *
 * @param <T> the value type
 */
public final class SubscribeOn<T> extends SourceObservable<T> {
    final TaskScheduler scheduler;

    public SubscribeOn(Source<T> source, TaskScheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        SubscribeObserver<T> parent = new SubscribeObserver<T>(observer);
        // onSubscribe is signalled on the calling thread before scheduling, so downstream can
        // dispose even before the task runs.
        observer.onSubscribe(parent);

        // If the observer was already disposed, setOnce disposes this task handle, which cancels
        // the scheduled subscription.
        parent.setResource(scheduler.schedule(new SubscribeTask(parent)));
    }

    final class SubscribeTask implements Runnable {
        private final SubscribeObserver<T> observer;

        SubscribeTask(SubscribeObserver<T> observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            // Runs on the scheduler's thread, so the upstream subscription happens there.
            source.subscribe(observer);
        }
    }

    /**
     * The inherited reference holds the scheduled task. The upstream field holds the source's
     * disposable.
     */
    static final class SubscribeObserver<T> extends AtomicReference<DisposableHandle> implements StreamObserver<T>, DisposableHandle {
        private static final long serialVersionUID = 8094547886072529208L;
        final StreamObserver<? super T> downstream;
        final AtomicReference<DisposableHandle> upstream;

        SubscribeObserver(StreamObserver<? super T> downstream) {
            this.downstream = downstream;
            this.upstream = new AtomicReference<DisposableHandle>();
        }

        void setResource(DisposableHandle resource) {
            DisposableHelper.setOnce(this, resource);
        }

        @Override
        public void dispose() {
            // Disposes the upstream first and then the task. Both calls are idempotent, so
            // repeated dispose is harmless.
            DisposableHelper.dispose(upstream);
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Reflects only the task slot, and not the upstream slot.
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(DisposableHandle value) {
            // setOnce rejects a second onSubscribe for the same observer.
            DisposableHelper.setOnce(upstream, value);
        }

        @Override
        public void onNext(T value) {
            // Signals are forwarded on whatever thread the source emits them.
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

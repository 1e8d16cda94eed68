package reactive;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/** Base for observables that wrap an upstream source. */
abstract class SourceObservable<T> extends Observable<T> {
  /**
   * Stored without a null check. Subclasses subscribe to it themselves.
   */
  protected final ObservableSource<T> source;

  SourceObservable(ObservableSource<T> source) {
    this.source = source;
  }
}

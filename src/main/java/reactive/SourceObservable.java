package reactive;

import rx.ObservableBase;
import rx.Source;

/** Base for observables that wrap an upstream source. */
abstract class SourceObservable<T> extends ObservableBase<T> {
  /**
   * Stored without a null check. Subclasses subscribe to it themselves.
   */
  protected final Source<T> source;

  SourceObservable(Source<T> source) {
    this.source = source;
  }
}

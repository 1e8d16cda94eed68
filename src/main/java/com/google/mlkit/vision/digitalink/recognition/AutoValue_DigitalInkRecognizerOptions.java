/*
 * Immutable value that holds the recognizer settings: the model, the maximum number of results and
 * an optional executor. DigitalInkRecognizerOptionsBuilder.build() creates it only after checking
 * the required values. equals and hashCode use all three values, so two option sets built from the
 * same arguments compare equal and hash alike.
 */
package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

final class AutoValue_DigitalInkRecognizerOptions extends DigitalInkRecognizerOptions {

  @NonNull
  @KeepForSdk
  private final DigitalInkRecognitionModel model;

  @KeepForSdk
  private final int maxResultCount;

  /**
   * Null when the builder's setExecutor was never called or was given null.
   */
  @Nullable
  @KeepForSdk
  private final Executor executor;

  /**
   * Does no checks of its own, because the builder has already rejected a null model; the marker
   * argument is not read.
   */
  AutoValue_DigitalInkRecognizerOptions(
      DigitalInkRecognitionModel model,
      int maxResultCount,
      @Nullable Executor executor,
      OptionsConstructorMarker marker) {
    this.model = model;
    this.maxResultCount = maxResultCount;
    this.executor = executor;
  }

  @Override
  @NonNull
  @KeepForSdk
  public DigitalInkRecognitionModel getModel() {
    return model;
  }

  @Override
  @KeepForSdk
  public int getMaxResultCount() {
    return maxResultCount;
  }

  @Nullable
  @Override
  @KeepForSdk
  public Executor getExecutor() {
    return executor;
  }

  @Override
  public String toString() {
    return "DigitalInkRecognizerOptions{"
        + "model=" + model + ", "
        + "maxResultCount=" + maxResultCount + ", "
        + "executor=" + executor
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares against the abstract type through its getters, so any DigitalInkRecognizerOptions
    // with the same values matches; the executor is compared null-safely, so two nulls are equal.
    if (o instanceof DigitalInkRecognizerOptions) {
      DigitalInkRecognizerOptions that = (DigitalInkRecognizerOptions) o;
      return (this.model.equals(that.getModel()))
          && (this.maxResultCount == that.getMaxResultCount())
          && (this.executor == null ? that.getExecutor() == null : this.executor.equals(that.getExecutor()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field in a fixed order multiplies by 1000003 and XORs in that
    // field's hash. Int overflow simply wraps, and equal fields always give equal results, which
    // keeps it consistent with equals.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= model.hashCode();
    h$ *= 1000003;
    h$ ^= maxResultCount;
    h$ *= 1000003;
    h$ ^= (executor == null) ? 0 : executor.hashCode();
    return h$;
  }

}

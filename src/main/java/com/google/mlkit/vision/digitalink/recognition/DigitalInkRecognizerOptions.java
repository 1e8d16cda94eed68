/*
 * Abstract options type and its builder contract. builder(model) returns the concrete builder with
 * the model already set and maxResultCount preset to 10, so callers only override what they need
 * before calling build().
 */
package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.util.concurrent.Executor;

public abstract class DigitalInkRecognizerOptions {

  @NonNull
  @KeepForSdk
  public abstract DigitalInkRecognitionModel getModel();

  @KeepForSdk
  public abstract int getMaxResultCount();

  @Nullable
  @KeepForSdk
  public abstract Executor getExecutor();

  /**
   * A null model throws NullPointerException here, through setModel, not later at build time.
   */
  @NonNull
  public static Builder builder(@NonNull final DigitalInkRecognitionModel model) {
    return new DigitalInkRecognizerOptionsBuilder().setModel(model).setMaxResultCount(10);
  }

  /** Builder for {@link DigitalInkRecognizerOptions} */
  public abstract static class Builder {

    @NonNull
    public abstract Builder setMaxResultCount(final int maxResultCount);

    /**
     * If this is never called, getExecutor on the built options returns null.
     */
    @NonNull
    public abstract Builder setExecutor(@NonNull final Executor executor);

    @NonNull
    public abstract DigitalInkRecognizerOptions build();
  }
}

/*
 * Extra input for a recognition request: a required, non-null pre-context string and an optional
 * writing area. builder() returns RecognitionContextBuilderImpl, which enforces the requirement.
 */
package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class RecognitionContext {
  @NonNull
  public abstract String getPreContext();

  @Nullable
  public abstract WritingArea getWritingArea();

  @NonNull
  public static Builder builder() {
    return new RecognitionContextBuilderImpl();
  }

  public abstract static class Builder {

    @NonNull
    public abstract Builder setPreContext(final @NonNull String preContext);

    @NonNull
    public abstract Builder setWritingArea(final @Nullable WritingArea writingArea);

    @NonNull
    public abstract RecognitionContext build();
  }
}

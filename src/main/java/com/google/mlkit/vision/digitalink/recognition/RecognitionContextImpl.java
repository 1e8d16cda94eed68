package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The value class behind {@link RecognitionContext}: the text before the ink and the writing area,
 * compared by value. Only {@link RecognitionContextBuilderImpl} creates one.
 */
final class RecognitionContextImpl extends RecognitionContext {
  private final String preContext;
  @Nullable private final WritingArea writingArea;

  RecognitionContextImpl(String preContext, @Nullable WritingArea writingArea, @Nullable Object marker) {
    this.preContext = preContext;
    this.writingArea = writingArea;
  }

  @NonNull
  @Override
  public String getPreContext() {
    return preContext;
  }

  @Nullable
  @Override
  public WritingArea getWritingArea() {
    return writingArea;
  }

  @Override
  public String toString() {
    return "RecognitionContext{preContext=" + preContext + ", writingArea=" + writingArea + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof RecognitionContext)) {
      return false;
    }
    RecognitionContext that = (RecognitionContext) o;
    return preContext.equals(that.getPreContext())
        && (writingArea == null ? that.getWritingArea() == null : writingArea.equals(that.getWritingArea()));
  }

  @Override
  public int hashCode() {
    return (preContext.hashCode() ^ 1000003) * 1000003 ^ (writingArea == null ? 0 : writingArea.hashCode());
  }
}

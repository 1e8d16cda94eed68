/*
 * Concrete context builder. setPreContext rejects null at once, and build() fails if it was never
 * called. Only null is checked, so an empty pre-context string is accepted.
 */
package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.Nullable;

final class RecognitionContextBuilderImpl extends RecognitionContext.Builder {
  private String preContext;
  private WritingArea writingArea;

  @Override
  public final RecognitionContext.Builder setPreContext(String preContext) {
    if (preContext == null) {
      throw new NullPointerException("Null preContext");
    }
    this.preContext = preContext;
    return this;
  }

  @Override
  public final RecognitionContext.Builder setWritingArea(@Nullable WritingArea writingArea) {
    // Null is allowed and leaves the context without a writing area.
    this.writingArea = writingArea;
    return this;
  }

  @Override
  public final RecognitionContext build() {
    // Copied to a local so the check and the constructor call use the same value.
    String preContext = this.preContext;
    if (preContext == null) {
      // Reached only when setPreContext was never called, since a null argument already failed
      // there.
      throw new IllegalStateException("Missing required properties: preContext");
    }
    return new RecognitionContextImpl(preContext, writingArea, null);
  }
}

package com.google.mlkit.vision.digitalink.recognition;

/**
 * Marks the stroke builder's package-private constructor so that only {@link Ink.Stroke#builder()}
 * creates one; it is never instantiated and callers pass null.
 */
final class StrokeBuilderMarker {
  private StrokeBuilderMarker() {}
}

package com.google.mlkit.vision.digitalink.recognition;

/**
 * Marks the options value class's constructor so that only its builder creates one; it is never
 * instantiated and the builder passes null.
 */
final class OptionsConstructorMarker {
  private OptionsConstructorMarker() {}
}

package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * The value class behind {@link Ink}: the strokes as built, compared by value.
 */
final class AutoValue_Ink extends Ink {
  private final List<Ink.Stroke> strokes;

  AutoValue_Ink(List<Ink.Stroke> strokes) {
    if (strokes == null) {
      throw new NullPointerException("Null strokes");
    }
    this.strokes = strokes;
  }

  @NonNull
  @Override
  public List<Ink.Stroke> getStrokes() {
    return strokes;
  }

  @Override
  public String toString() {
    return "Ink{strokes=" + strokes + "}";
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (o == this) {
      return true;
    }
    return o instanceof Ink && strokes.equals(((Ink) o).getStrokes());
  }

  @Override
  public int hashCode() {
    return strokes.hashCode() ^ 1000003;
  }
}

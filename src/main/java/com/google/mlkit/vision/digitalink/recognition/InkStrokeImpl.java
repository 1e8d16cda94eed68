/*
 * Stroke backed by a point list. Equality and hashing depend only on that list.
 */
package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.mlkit.vision.digitalink.common.Stroke;

import java.util.List;

final class InkStrokeImpl extends Ink.Stroke {

  /**
   * Raw List as handed in by Stroke.Builder.build(); getPoints returns this same reference.
   */
  private final List points;

  InkStrokeImpl(@Nullable final Stroke.Properties properties, final List points) {

    // Fails at construction, so the methods below can use points without a null check.
    if (points == null) {
      throw new NullPointerException("Null points");
    }
    this.points = points;
  }

  @Override
  @Nullable
  public final Stroke.Properties getProperties() {
    return null;
  }

  @Override
  @Deprecated
  @NonNull
  public final List<Ink.Point> getPoints() {
    return points;
  }

  @Override
  public final String toString() {
    return "Stroke{" + "properties=null, " + "points=" + points.toString() + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    } else {
      if (o instanceof Ink.Stroke) {
        Ink.Stroke stroke = (Ink.Stroke) o;
        stroke.getProperties();
        // Delegates to List.equals, so strokes match when their points are equal pairwise in the
        // same order.
        return this.points.equals(stroke.getPoints());
      } else {
        return false;
      }
    }
  }

  @Override
  public final int hashCode() {
    // The list hash XORed with a fixed constant, so equal point lists give equal hashes, matching
    // equals.
    return points.hashCode() ^ 0xd5009d89;
  }
}

/*
 * Immutable point. Its equals and hashCode compare coordinates by their float bit patterns and
 * compare the optional timestamp null-safely.
 */
package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.Nullable;

final class InkPointImpl extends Ink.Point {

  private final float x;
  private final float y;
  @Nullable
  private final Long timestamp;

  InkPointImpl(float x, float y, @Nullable Long timestamp) {
    this.x = x;
    this.y = y;
    this.timestamp = timestamp;
  }

  @Override
  public final float getX() {
    return x;
  }

  @Override
  public final float getY() {
    return y;
  }

  @Nullable
  @Override
  public final Long getTimestamp() {
    return timestamp;
  }

  @Override
  public final String toString() {
    return
        "Point{"
            + "x=" + x + ", "
            + "y=" + y + ", "
            + "timestamp=" + timestamp + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    } else {
      if (o instanceof Ink.Point) {
        Ink.Point point = (Ink.Point) o;
        // Using floatToIntBits makes NaN equal to NaN and makes 0.0f differ from -0.0f. Create(1f,
        // 2f) and create(1f, 2f, 5L) are unequal because one timestamp is null and the other is 5.
        return Float.floatToIntBits(this.x) == Float.floatToIntBits(point.getX())
            && Float.floatToIntBits(this.y) == Float.floatToIntBits(point.getY())

            && (this.timestamp == null
            ? point.getTimestamp() == null : this.timestamp.equals(point.getTimestamp()));
      } else {
        return false;
      }
    }
  }

  @Override
  public final int hashCode() {
    // Same multiply-by-1000003-then-XOR scheme over the bit patterns, so points that are equal
    // always share a hash.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(this.x);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(this.y);
    h$ *= 1000003;
    h$ ^= (timestamp == null) ? 0 : timestamp.hashCode();

    return h$;
  }
}

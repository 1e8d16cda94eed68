package com.google.mlkit.vision.digitalink.common.internal;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.digitalink.common.Point;
import com.google.mlkit.vision.digitalink.common.Stroke;

import java.util.List;

/**
 * A utility class that converts Strokes to raw point data.
 */
@KeepForSdk
public final class RawStrokeConverter {

  private RawStrokeConverter() {}

  /**
   * Returns the number of points contained in a stroke or {@code 0} for a
   * {@link Stroke.NativeStroke}.
   */
  @KeepForSdk
  public static int getPointCount(@NonNull Stroke stroke) {
    Preconditions.checkNotNull(stroke);
    // Native strokes hold no points on this side, so 0 is reported instead of reading them.
    if (stroke instanceof Stroke.NativeStroke) {
      return 0;
    } else if (stroke instanceof Stroke.RawStroke) {
      return ((Stroke.RawStroke) stroke).getPointCount();
    }
    return stroke.getPointsInGlobalCoordinates().size();
  }

  /**
   * Returns the raw points of a stroke. Timestamps are null unless every point has one.
   */
  @NonNull
  @KeepForSdk
  public static Stroke.RawPoints getRawPoints(@NonNull Stroke stroke) {
    Preconditions.checkNotNull(stroke);
    if (stroke instanceof Stroke.RawStroke) {
      return ((Stroke.RawStroke) stroke).getRawPoints();
    }
    List<? extends Point> points = stroke.getPointsInGlobalCoordinates();
    // An empty stroke gives empty arrays and a non-null empty timestamp array.
    float[] x = new float[points.size()];
    float[] y = new float[points.size()];
    long[] t = new long[points.size()];
    for (int i = 0; i < points.size(); ++i) {
      x[i] = points.get(i).getX();
      y[i] = points.get(i).getY();
      // Once any point lacks a timestamp the array is dropped and stays null, so timestamps are
      // all or nothing; x and y are still filled for every point.
      if (t != null) {
        if (points.get(i).getTimestamp() == null) {
          t = null;
        } else {
          t[i] = Preconditions.checkNotNull(points.get(i).getTimestamp()).longValue();
        }
      }
    }
    return new Stroke.RawPoints(x, y, t);
  }
}

/*
 * Handwriting input: an Ink holds strokes, a Stroke holds Points, and a Point has x, y and an
 * optional timestamp. Stroke.Builder collects points in the order addPoint is called and builds an
 * InkStrokeImpl. Ink.Builder collects strokes the same way and builds an AutoValue_Ink. The usual
 * order is: create points, add them to a stroke builder, build the stroke, add it to an ink
 * builder, then build the ink.
 */
package com.google.mlkit.vision.digitalink.recognition;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.internal.mlkit_vision_digital_ink.zzalv;
import com.google.android.gms.internal.mlkit_vision_digital_ink.zzalz;

import java.util.List;

public abstract class Ink {
  @NonNull
  public abstract List<? extends com.google.mlkit.vision.digitalink.common.Stroke> getStrokes();

  @NonNull
  public static Builder builder() {
    return new Builder();
  }

  public abstract static class Point implements com.google.mlkit.vision.digitalink.common.Point {
    @NonNull
    public static Point create(final float x, final float y) {
      return new InkPointImpl(x, y, null);
    }

    @NonNull
    public static Point create(final float x, final float y, final long timestamp) {
      return new InkPointImpl(x, y, timestamp);
    }

    @Override
    @Nullable
    public abstract Long getTimestamp();

    @Override
    public abstract float getX();

    @Override
    public abstract float getY();
  }

  /**
   * An ink stroke is made of a list of points.
   */
  public abstract static class Stroke implements com.google.mlkit.vision.digitalink.common.Stroke {
    /**
     * Deprecated; getPointsInGlobalCoordinates below returns this same list.
     */
    @NonNull
    @Deprecated
    public abstract List<Point> getPoints();

    /**
     * Returns the points of the stroke.
     */
    @NonNull
    @Override
    public List<? extends com.google.mlkit.vision.digitalink.common.Point>
    getPointsInGlobalCoordinates() {
      return getPoints();
    }

    @NonNull
    public static Builder builder() {
      // Goes through the package-private marker constructor, which receives null; both
      // constructors set up the same empty point collection.
      return new Builder(null);
    }

    public static class Builder {
      private final zzalv pointListBuilder;

      private Builder() {
        int unused = zzalz.zzd;
        pointListBuilder = new zzalv();
      }

      Builder(StrokeBuilderMarker marker) {
        int unused = zzalz.zzd;
        pointListBuilder = new zzalv();
      }

      @NonNull
      public Builder addPoint(final @NonNull Point point) {
        pointListBuilder.zzf(point);
        return this;
      }

      @NonNull
      public Stroke build() {
        return new InkStrokeImpl(/* properties= */null, pointListBuilder.zzi());
      }
    }
  }

  public static class Builder {
    private final zzalv strokeListBuilder;
    /**
     * Starts true and becomes false on the first addStroke, never returning to true. build() does
     * not consult it, so an Ink with no strokes can still be built, and callers check isEmpty
     * first if that matters.
     */
    private boolean empty;

    public Builder() {
      int unused = zzalz.zzd;
      strokeListBuilder = new zzalv();
      empty = true;
    }

    @NonNull
    public Builder addStroke(final @NonNull com.google.mlkit.vision.digitalink.common.Stroke stroke) {
      strokeListBuilder.zzf(stroke);
      empty = false;
      return this;
    }

    @NonNull
    public Ink build() {
      return new AutoValue_Ink(strokeListBuilder.zzi());
    }

    public boolean isEmpty() {
      return empty;
    }
  }
}

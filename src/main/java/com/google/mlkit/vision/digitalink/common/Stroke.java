/*
 * Describes a stroke as points in global coordinates plus optional properties, and pairs a stroke
 * with parallel raw arrays of x, y and optional timestamps. wrapIfRequired returns a stroke that
 * is already a snapshot unchanged, as NativeStroke is. Any other stroke is converted to raw arrays
 * once, when it is wrapped. The RawPoints arrays must have matching lengths and are kept and
 * returned without copying.
 */
package com.google.mlkit.vision.digitalink.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.digitalink.common.internal.RawStrokeConverter;

import java.util.List;

public interface Stroke {
    @KeepForSdk
    public static final class StrokeSnapshotImpl implements StrokeSnapshot {
        private final Stroke stroke;
        private final RawPoints rawPoints;

        @KeepForSdk
        private StrokeSnapshotImpl(Stroke stroke) {
            this.stroke = stroke;
            // Conversion happens once, here; getRawPoints returns this stored result without
            // recomputing it.
            this.rawPoints = RawStrokeConverter.getRawPoints(stroke);
        }

        @NonNull
        @KeepForSdk
        public static StrokeSnapshot wrapIfRequired(@NonNull Stroke stroke) {
            return (stroke instanceof StrokeSnapshot) ? (StrokeSnapshot) stroke : new StrokeSnapshotImpl(stroke);
        }

        @Override
        @NonNull
        public final RawPoints getRawPoints() {
            return this.rawPoints;
        }

        @Override
        @NonNull
        public final Stroke getStroke() {
            return this.stroke;
        }
    }

    @KeepForSdk
    public static final class RawPoints {
        private final float[] x;
        @Nullable
        private final long[] timestamps;
        private final float[] y;

        @KeepForSdk
        public RawPoints(@NonNull float[] x, @NonNull float[] y, @Nullable long[] timestamps) {
            Preconditions.checkNotNull(x);
            Preconditions.checkNotNull(y);
            int length = x.length;
            // Lengths 3, 3 and 2 fail with IllegalStateException. Lengths 3 and 3 with null
            // timestamps pass.
            Preconditions.checkState(length == y.length && (timestamps == null || length == timestamps.length));
            // The arrays are kept as given, so writes by the caller or through the getters change
            // this object.
            this.x = x;
            this.y = y;
            this.timestamps = timestamps;
        }

        @Nullable
        @KeepForSdk
        public long[] getTimestamps() {
            return this.timestamps;
        }

        @NonNull
        @KeepForSdk
        public float[] getX() {
            return this.x;
        }

        @NonNull
        @KeepForSdk
        public float[] getY() {
            return this.y;
        }
    }

    @KeepForSdk
    public interface RawStroke extends Stroke {
        @KeepForSdk
        int getPointCount();

        @NonNull
        @KeepForSdk
        RawPoints getRawPoints();
    }

    @KeepForSdk
    public interface NativeStroke extends Stroke, StrokeSnapshot {
        @KeepForSdk
        void deallocateNativeObject();

        @KeepForSdk
        long getNativePtr();
    }

    @KeepForSdk
    public interface StrokeSnapshot {
        @NonNull
        @KeepForSdk
        RawPoints getRawPoints();

        @NonNull
        @KeepForSdk
        Stroke getStroke();
    }

    public interface Properties {
        int getColorRgba();
        float getToolTargetDiameter();
    }

    @NonNull
    List<? extends Point> getPointsInGlobalCoordinates();

    @Nullable
    Properties getProperties();
}

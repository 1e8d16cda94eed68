/*
 * A single input point: float x and y plus an optional timestamp.
 */
package com.google.mlkit.vision.digitalink.common;

import androidx.annotation.Nullable;

public interface Point {
    @Nullable
    Long getTimestamp();

    float getX();

    float getY();
}

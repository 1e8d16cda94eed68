package com.ralderia.annot.tm.strikeout;

import android.graphics.PointF;

/**
 * The four corners of one strike-out quad: point1 and point2 the top edge, point3 and point4 the
 * bottom edge.
 */
class QuadPoints {
    public PointF point1;
    public PointF point2;
    public PointF point3;
    public PointF point4;
}

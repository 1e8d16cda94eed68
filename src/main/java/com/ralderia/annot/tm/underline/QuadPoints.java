package com.ralderia.annot.tm.underline;

import android.graphics.PointF;

/**
 * The four corners of one underline quad.
 */
class QuadPoints {
	public PointF topLeft;
	public PointF topRight;
	public PointF bottomLeft;
	public PointF bottomRight;
}

package com.ralderia.annot.tm.squiggly;

import android.graphics.PointF;

/**
 * The four corners of one squiggly quad: p1 and p2 the top edge, p3 and p4 the bottom edge.
 */
class QuadPoints {
	public PointF p1;
	public PointF p2;
	public PointF p3;
	public PointF p4;
}

package com.ralderia.annot.tm;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotAttributes;

import java.util.ArrayList;

/**
 * Properties of a text markup annotation (underline, squiggly, strike-out): besides the common
 * ones, its quad points, four a quad.
 */
public interface TmAnnotAttributes extends AnnotAttributes {
	ArrayList<PointF> getPoints();
}

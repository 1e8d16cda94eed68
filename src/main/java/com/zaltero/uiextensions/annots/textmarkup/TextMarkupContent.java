package com.zaltero.uiextensions.annots.textmarkup;

import android.graphics.PointF;

import com.zaltero.uiextensions.annots.AnnotContent;

import java.util.ArrayList;

/**
 * The properties of a text markup annotation (highlight, underline, strikeout, squiggly): those
 * of any annotation and the quad points of the marked text.
 */
public interface TextMarkupContent extends AnnotContent {
    /** The corners of the marked text's quads, four points a quad. */
    ArrayList<PointF> getQuadPoints();
}

package com.zaltero.uiextensions.annots.line;

import android.graphics.PointF;

import com.zaltero.uiextensions.annots.AnnotContent;

import java.util.ArrayList;

/**
 * The properties of a line annotation: those of any annotation, its two ending points and
 * ending styles, and whether it shows its contents as a caption.
 */
public interface LineAnnotContent extends AnnotContent {
    /** Start and end point, in that order. */
    ArrayList<PointF> getEndingPoints();

    /** The start's and the end's line ending style, in that order. */
    ArrayList<Integer> getEndingStyles();

    boolean isCaption();
}

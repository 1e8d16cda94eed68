package com.zaltero.uiextensions.annots.ink;

import android.graphics.PointF;

import com.zaltero.uiextensions.annots.AnnotContent;

import java.util.ArrayList;

/** The properties of an ink annotation: those of any annotation and its strokes. */
public interface InkAnnotContent extends AnnotContent {
    /** One list of points per stroke. */
    ArrayList<ArrayList<PointF>> getInkLisk();
}

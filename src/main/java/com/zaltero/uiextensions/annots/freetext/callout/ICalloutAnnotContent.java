package com.zaltero.uiextensions.annots.freetext.callout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.uiextensions.annots.AnnotContent;

/**
 * The properties of a callout (free text with a leader line): those of any annotation, the
 * leader's start, knee and end points, the text box and its text style.
 */
public interface ICalloutAnnotContent extends AnnotContent {
    PointF getStartPoint();

    PointF getKneePoint();

    PointF getEndPoint();

    RectF getTextBBox();

    int getBorderType();

    int getTextColor();

    String getFontName();

    float getFontSize();
}

package com.zaltero.uiextensions.annots;

import android.graphics.RectF;

import com.zaltero.sdk.common.DateTime;

/**
 * The properties of an annotation to add or to set on one
 * ({@link AnnotHandler#addAnnot}, {@link AnnotHandler#modifyAnnot}). Each annotation type's content
 * interface extends this one with the properties of that type.
 */
public interface AnnotContent {
    int getPageIndex();

    /** The annotation type (as Annot.getType() gives it). */
    int getType();

    /** The unique name (NM) of the annotation. */
    String getNM();

    RectF getBBox();

    int getColor();

    int getFillColor();

    /** Opacity 0..255. */
    int getOpacity();

    float getLineWidth();

    String getSubject();

    DateTime getModifiedDate();

    String getContents();

    String getIntent();

    String getAuthor();
}

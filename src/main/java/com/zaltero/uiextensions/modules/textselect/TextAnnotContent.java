/*
 * Supplies note-annotation content for a single point on one page to code that expects a
 * NoteAnnotContent. Only the point and page index come from the caller. The bounding box is a
 * zero-size rectangle at that point and the type and source label are fixed. Every other property
 * returns null, zero or an empty string.
 */
package com.zaltero.uiextensions.modules.textselect;

import android.graphics.PointF;
import android.graphics.RectF;

import com.zaltero.sdk.common.DateTime;
import com.zaltero.uiextensions.annots.note.NoteAnnotContent;

class TextAnnotContent implements NoteAnnotContent {
    private int pageIndex;
    private PointF point = new PointF();

    public TextAnnotContent(PointF point, int pageIndex) {
        // Copies the coordinates into this object's own PointF, so later changes to the caller's
        // point do not move this content.
        this.point.set(point.x, point.y);
        this.pageIndex = pageIndex;
    }

    @Override
    public String getNM() {
        return null;
    }

    @Override
    public RectF getBBox() {
        // Zero-size box with left equal to right and top equal to bottom: point (10, 20) gives
        // RectF(10, 20, 10, 20).
        return new RectF(point.x, point.y, point.x, point.y);
    }

    @Override
    public int getColor() {
        return 0;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    @Override
    public String getIcon() {
        return "";
    }

    @Override
    public String getSubject() {
        return null;
    }

    @Override
    public String getIntent() {
        return null;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public String getFromType() {
        return "TextSelect Module";
    }

    @Override
    public String getAuthor() {
        return null;
    }

    @Override
    public DateTime getModifiedDate() {
        return null;
    }

    @Override
    public int getFillColor() {
        return 0;
    }

    @Override
    public String getContents() {
        return null;
    }

    @Override
    public int getType() {
        // note annotation type
        return 1;
    }

    @Override
    public String getParentNM() {
        return null;
    }

    @Override
    public float getLineWidth() {
        return 0;
    }
}

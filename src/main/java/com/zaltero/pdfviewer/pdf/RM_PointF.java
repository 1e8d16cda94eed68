package com.zaltero.pdfviewer.pdf;

import java.io.Serializable;

/**
 * A point in page coordinates, kept in undo items, so serializable.
 */
public class RM_PointF implements Serializable {
    private static final long serialVersionUID = 1L;

    public float x;
    public float y;

    public RM_PointF() {
    }

    public RM_PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

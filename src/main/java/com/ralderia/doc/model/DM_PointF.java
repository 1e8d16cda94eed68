package com.ralderia.doc.model;

import java.io.Serializable;

/**
 * A point in pdf page coordinates, kept by annotations and their undo items.
 */
public class DM_PointF implements Serializable {
	private static final long serialVersionUID = 1L;

	public float x;
	public float y;

	public DM_PointF() {
	}

	public DM_PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "DM_PointF(" + x + ", " + y + ")";
	}
}

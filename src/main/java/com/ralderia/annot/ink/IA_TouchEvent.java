/*
 * Event of type 10 carrying one batch of touch points, their pressures and an integer flag.
 * Thickness, a matrix and a colour are optional extras added afterwards through the setters, and
 * everything is stored in the event's data map.
 */
package com.ralderia.annot.ink;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.ralderia.doc.model.DM_Event;

import java.util.ArrayList;

class IA_TouchEvent extends DM_Event {
	static final int DATA_POINTS = 1;
	static final int DATA_PRESSURES = 2;
	static final int DATA_FLAG = 3;
	static final int DATA_THICKNESS = 4;
	static final int DATA_MATRIX = 5;
	static final int DATA_COLOR = 6;

	public IA_TouchEvent(ArrayList<PointF> points, ArrayList<Float> pressures, int flag) {
		mType = 10;
		mDatas.setValue(DATA_POINTS, points);
		mDatas.setValue(DATA_PRESSURES, pressures);
		mDatas.setValue(DATA_FLAG, flag);
	}

	/**
	 * The thickness, matrix and colour entries are absent from the data map until their setter is
	 * called.
	 */
	public void setThickness(float thickness) {
		mDatas.setValue(DATA_THICKNESS, thickness);
	}

	public void setMatrix(Matrix matrix) {
		mDatas.setValue(DATA_MATRIX, matrix);
	}

	public void setColor(int color) {
		mDatas.setValue(DATA_COLOR, color);
	}
}

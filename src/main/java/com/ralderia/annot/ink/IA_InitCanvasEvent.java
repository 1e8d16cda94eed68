/*
 * Event of type 12 that packs a bitmap, its width and height, and the pen colour, opacity and
 * thickness into the event's data map under the keys declared here.
 */
package com.ralderia.annot.ink;

import android.graphics.Bitmap;

import com.ralderia.doc.model.DM_Event;

class IA_InitCanvasEvent extends DM_Event {
	static final int DATA_BITMAP = 1;
	static final int DATA_WIDTH = 2;
	static final int DATA_HEIGHT = 3;
	static final int DATA_COLOR = 4;
	static final int DATA_OPACITY = 5;
	static final int DATA_THICKNESS = 6;

	public IA_InitCanvasEvent(Bitmap bitmap, int color, int opacity,
			float thickness) {
		mType = 12;
		mDatas.setValue(DATA_BITMAP, bitmap);
		// Width and height are read from the bitmap at construction, so a null bitmap throws here.
		mDatas.setValue(DATA_WIDTH, bitmap.getWidth());
		mDatas.setValue(DATA_HEIGHT, bitmap.getHeight());
		mDatas.setValue(DATA_COLOR, color);
		mDatas.setValue(DATA_OPACITY, opacity);
		mDatas.setValue(DATA_THICKNESS, thickness);
	}
}

/*
 * Undo record for a placed signature. It keeps the bitmap size, a rectangle with top and bottom
 * swapped, and a copy of the bitmap with red and blue exchanged; on an OOM redo it sends itself to
 * SignatureTool wrapped in a sign event.
 */
package com.zaltero.modules.signature;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_UndoItem;

class SG_UndoItem extends RM_UndoItem {
	private static final long serialVersionUID = 1L;

	public RectF mRect;
	public int mWidth;
	public int mHeight;

	public Bitmap mBitmap;

	public SG_UndoItem(Bitmap bitmap, RectF rect) {
		mWidth = bitmap.getWidth();
		mHeight = bitmap.getHeight();

		changeColor(bitmap);

		mRect = new RectF(rect.left, rect.bottom, rect.right, rect.top);
	}

	/**
	 * Copies all pixels and swaps red and blue in each non-zero one, so 0xFF112233 becomes
	 * 0xFF332211; pixels equal to zero stay as they are.
	 */
	private void changeColor(Bitmap bitmap) {
		int pixels[] = new int[mHeight * mWidth];
		bitmap.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
		for (int i = 0; i < pixels.length; ++i) {
			int color = pixels[i];
			if (color != 0) {
				pixels[i] = Color.argb(Color.alpha(color), Color.blue(color), Color.green(color), Color.red(color));
			}
		}

		mBitmap = Bitmap.createBitmap(pixels, mWidth, mHeight, Bitmap.Config.ARGB_8888);
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public boolean redo(RM_Context context) {
		return false;
	}

	@Override
	public boolean redoForOOM(RM_Context context) {
		context.handleJniEvent(1, "SignatureTool", new SG_SignEvent(this), null);
		return false;
	}
	
	/**
	 * Frees the copied bitmap and leaves mBitmap null, so it must be called at most once.
	 */
	public void result() {
		mBitmap.recycle();
		mBitmap = null;
	}

	@Override
	public boolean undo(RM_Context context) {
		return false;
	}
}

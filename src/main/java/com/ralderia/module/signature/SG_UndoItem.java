/*
 * Holds a signature bitmap and its rect for re-posting as a sign event. The constructor keeps a
 * channel-swapped copy of the bitmap and a rect with its top and bottom exchanged. undo and redo
 * do nothing and return false. redoForOOM re-sends the item as a sign event, and result() frees
 * the copy.
 */
package com.ralderia.module.signature;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.ralderia.app.AppContext;
import com.ralderia.doc.model.DM_UndoItem;

class SG_UndoItem extends DM_UndoItem {

    private static final long serialVersionUID = 1L;
    public Bitmap mBitmap; 
    public RectF mRect;
    public int mWidth;
    public int mHeight;

    /**
     * Width and height must be set before changeColor, which sizes its pixel array from them. The
     * caller's bitmap is read, and only the copy is kept in mBitmap.
     */
    public SG_UndoItem(Bitmap bitmap,RectF rect) {
    	mWidth = bitmap.getWidth();
    	mHeight = bitmap.getHeight();
    	changeColor(bitmap);
        mRect = new RectF(rect.left, rect.bottom, rect.right, rect.top);
        
    }
    
    /**
     * Swaps the red and blue channels of every pixel that is not fully transparent black, keeping
     * alpha and green. For example, 0xFF112233 becomes 0xFF332211. If memory runs out, the error
     * is printed and mBitmap stays null.
     */
    private void changeColor(Bitmap bitmap)
    {
    	try {
			int[] colors = new int[mHeight * mWidth];
			bitmap.getPixels(colors, 0, mWidth, 0, 0, mWidth, mHeight);
			for (int i = 0; i < colors.length; i++) {
				int itemColor = colors[i];
				if (itemColor != Color.TRANSPARENT) {
					int a = Color.alpha(itemColor);
					int b = Color.blue(itemColor);
					int g = Color.green(itemColor);
					int r = Color.red(itemColor);
					itemColor = Color.argb(a, b, g, r);
					colors[i] = itemColor;
				}
			}
			//create a new bitmap
			mBitmap = Bitmap.createBitmap(colors, mWidth, mHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		}
    }
    
    /**
     * Recycles the copy if one is still live and drops the reference, so any later use sees null.
     */
    public void result() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean undo() {
        return false;
    }

    @Override
    public boolean redo() {
        return false;
    }

    /**
     * Posts a fresh sign event for this item to "SignatureTool" through the event manager, with no
     * callback, and reports false regardless of the outcome.
     */
    @Override
	public boolean redoForOOM() {
		SG_SignEvent event = new SG_SignEvent(this);
		AppContext.getInstance().getDocManager().getEventManager().postEventForOOM(1, "SignatureTool", event,
				AppContext.getInstance().getDocManager().getDocument(), null);
		return false;
	}
}

/*
 * Undo record for an added text markup annotation, also holding the covered rectangles as RM_RectF
 * values converted from Android RectF. Redo sends an add event built on this item. Undo sends a
 * delete event built on a new record that carries just the page and annotation index. Both go
 * through handleJniEvent with a callback holding this item and the context. redoForOOM sends the
 * add event with no callback and returns false.
 */
package com.zaltero.annot.textmarkup;

import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

class TMA_AddUndoItem extends TMA_UndoItem {
    private static final long serialVersionUID = 79684155886185580L;

    public int mRectCount;
    private ArrayList<RM_RectF> mRectFs=new ArrayList<RM_RectF>();

    public TMA_AddUndoItem() {
    	RM_Util.LogOut(1, "x", ""+mRectCount);
    	RM_Util.LogOut(1, "x", mRectFs.toString());
    }

    @Override
    public boolean redo(RM_Context coreAdapter) {
        TMA_AddEvent event=new TMA_AddEvent(this);
        event.mAnnotIndex=event.mUndoItem.mAnnotIndex;
        event.mPageIndex=event.mUndoItem.mPageIndex;
        event.mID=1;
        coreAdapter.handleJniEvent(2
				, "Highlight", event, new TextMarkupAddRedoCallback(
						this, coreAdapter));
        return true;
    }
    
    @Override
    public boolean redoForOOM(RM_Context resourceManager) {
        TMA_AddEvent event=new TMA_AddEvent(this);
        resourceManager.handleJniEventForOOM(2
				, "Highlight", event, null);
        return false;
    }
    
    @Override
    public boolean undo(RM_Context coreAdapter) {
        TMA_DeleteUndoItem undoItem=new TMA_DeleteUndoItem();
        undoItem.mAnnotIndex=mAnnotIndex;
        undoItem.mPageIndex=mPageIndex;
        TMA_DeleteEvent event=new TMA_DeleteEvent(undoItem);
        coreAdapter.handleJniEvent(2
				, "Highlight", event, new TextMarkupAddUndoCallback(
						this, coreAdapter));
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * Replaces the stored rectangles with converted values in the same order. mRectCount is left
     * untouched, so callers must set it separately, as the delete record's undo does.
     */
    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFs.clear();
        for (int i = 0, size = rectFs.size(); i < size; i++) {
        	RectF sourceRect = rectFs.get(i);
            RM_RectF rectF=RM_Util.rectFToRmRectF(sourceRect);
            mRectFs.add(rectF);
        }
    }
    
    /**
     * get a  RectF
     */
    public RectF getRectFByIndex(int index){
    	return mRectFs.get(index).toRectF();
    }
}

/*
 * Undo record for a deleted text markup annotation, storing its properties and covered rectangles.
 * Redo sends a delete event built on this item. Undo rebuilds the annotation by copying every
 * property and rectangle into a new add record and sending an add event. Both go through
 * handleJniEvent with a callback; for undo the callback also holds the new add record. redoForOOM
 * sends the delete with no callback and returns false.
 */
package com.zaltero.annot.textmarkup;

import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

class TMA_DeleteUndoItem extends TMA_UndoItem {
    private static final long serialVersionUID = -1738449594870007033L;

    public int mRectCount;
    private ArrayList<RM_RectF> mRectFs=new ArrayList<RM_RectF>();

    public TMA_DeleteUndoItem() {

    }

    @Override
    public boolean redo(RM_Context coreAdapter) {
        TMA_DeleteEvent event =new TMA_DeleteEvent(this);
        event.mAnnotIndex=mAnnotIndex;
        event.mPageIndex=mPageIndex;
        coreAdapter.handleJniEvent(2
				, "Highlight", event, new TextMarkupDeleteRedoCallback(
						this, coreAdapter));
        return true;
    }
    
    @Override
    public boolean redoForOOM(RM_Context resourceManager) {
        TMA_DeleteEvent event =new TMA_DeleteEvent(this);
        resourceManager.handleJniEventForOOM(2
				, "Highlight", event,null);
        return false;
    }
    
    @Override
    public boolean undo(RM_Context coreAdapter) {

        TMA_AddUndoItem addUndoItem=new TMA_AddUndoItem();

        addUndoItem.mAnnotIndex=mAnnotIndex;
        addUndoItem.mAuthor=mAuthor;
        addUndoItem.mBBox=new RM_RectF(mBBox);
        addUndoItem.mColor=mColor;
        addUndoItem.mContents=mContents;
        addUndoItem.mModifiedDate=mModifiedDate;
        addUndoItem.mOpacity=mOpacity;
        addUndoItem.mPageIndex=mPageIndex;
        addUndoItem.mType=mType;

        // Rectangles are read up to mRectCount, not the list size, so the count must match what
        // setRectFs stored; with two stored rectangles and a count of three, index 2 throws.
        int rectCount=mRectCount;
        ArrayList<RectF> rectFs=new ArrayList<RectF>();
        for(int i=0; i< rectCount; i++){
            RectF thisRectF=getRectFByIndex(i);
            rectFs.add(thisRectF);
        }
        addUndoItem.mRectCount=rectCount;
        addUndoItem.setRectFs(rectFs);

        TMA_AddEvent event=new TMA_AddEvent(addUndoItem);
        event.mAnnotIndex = mAnnotIndex;
        event.mID = 1;
        coreAdapter.handleJniEvent(2
				, "Highlight", event, new TextMarkupDeleteUndoCallback(
						this, addUndoItem, coreAdapter));
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * Converts each RectF to an RM_RectF in order, replacing earlier contents; unlike the markup
     * annotation, it leaves mRectCount unchanged.
     */
    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFs.clear();
        for (int i = 0, size = rectFs.size(); i < size; i++) {
        	RectF sourceRect = rectFs.get(i);
            RM_RectF rectF=RM_Util.rectFToRmRectF(sourceRect);
            mRectFs.add(rectF);
        }
    }
    
    public RectF getRectFByIndex(int index){
    	return mRectFs.get(index).toRectF();
    }
}

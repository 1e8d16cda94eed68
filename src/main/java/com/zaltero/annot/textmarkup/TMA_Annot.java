/*
 * Text markup annotation that keeps a list of the rectangles it covers together with their count.
 * setRectFs and clone copy each rectangle into a new RectF, so copies made through them share no
 * rectangle objects, and both set the count to the list size. getRectFs hands out the live list
 * itself.
 */
package com.zaltero.annot.textmarkup;

import android.graphics.RectF;

import com.zaltero.pdfviewer.pdf.RM_Annot;
import com.zaltero.pdfviewer.pdf.RM_Page;
import com.zaltero.pdfviewer.pdf.RM_RectF;
import com.zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

class TMA_Annot extends RM_Annot {
    public int mRectCount;
    private ArrayList<RectF> mRectFs=new ArrayList<RectF>();

    public TMA_Annot(RM_Page page, String type, RM_RectF bbox, int color) {
        super(page, type, bbox, color);
        RM_Util.LogOut(1, "x", ""+mRectCount);
    	RM_Util.LogOut(1, "x", mRectFs.toString());
    }
    
    @Override
    public RM_Annot clone() {
        TMA_Annot annot=new TMA_Annot(mPage, mType, mRect,mColor);
        annot.mRectFs = cloneRectFs(mRectFs);
        annot.mRectCount = annot.mRectFs.size();
        annot.setAnnotHandler(mAnnotHandler);
        return annot;
    }
    
    public ArrayList<RectF> cloneRectFs(ArrayList<RectF> source) {
		ArrayList<RectF> copy = new ArrayList<RectF>();
		for (int i = 0, size = source.size(); i < size; i++) {
			RectF rectF = new RectF();
			rectF.set(source.get(i));
			copy.add(rectF);
		}
		return copy;
	}
    
    public ArrayList<RectF> getRectFs() {
        return mRectFs;
    }
    
    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFs.clear();
        for (int i = 0, size = rectFs.size(); i < size; i++) {
        	RectF rectF=new RectF();
        	rectF.set(rectFs.get(i));
            mRectFs.add(rectF);
        }
        mRectCount=mRectFs.size();
    }
    
    public RectF getRectFByIndex(int index){
		// Indexes at or past the count return null, so with three rectangles index 3 gives null; a
		// negative index still reaches get and throws.
		return (index>=mRectCount)?null:mRectFs.get(index);
	}
}

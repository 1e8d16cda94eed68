/*
 * Base undo record for arrow annotations. It owns start and stop PointF objects that the setters
 * fill by copying. Its undo, redo and redoForOOM all return false until a subclass overrides them.
 */
package com.zaltero.annot.arrow;

import android.graphics.PointF;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_UndoItem;

public abstract class Arrow_UndoItem extends RM_UndoItem {
	private static final long serialVersionUID = 1L; 
	/**
	 * Created in the constructor and never null afterwards; the setters change their coordinates
	 * and never replace the objects.
	 */
	protected PointF mStartPoint;
	protected PointF mStopPoint;
	
	public Arrow_UndoItem() {		
		mStartPoint = new PointF();
		mStopPoint = new PointF();
	}
	
	@Override
	public String getDescription() 
	{
		return null;
	}
	
	/**
	 * Index 0 returns the start point and any other value returns the stop point, so getPoint(1)
	 * and getPoint(-5) both return mStopPoint. The object returned is the item's own, so changing
	 * it changes the item.
	 */
	public PointF getPoint(int i)
	{
		if (i == 0)
			return mStartPoint;
		else
			return mStopPoint;
	}
	
	/**
	 * The base returns false, so this class does nothing until a subclass provides redo.
	 */
	@Override
	public boolean redo(RM_Context context)
	{
		return false;
	}
	
	@Override
	public boolean redoForOOM(RM_Context context)
	{
		return false;
	}
	
	public void setStartPoint(PointF pt)
	{
		// The coordinates are copied, so the caller can reuse pt afterwards; a null pt throws.
		mStartPoint.set(pt);
	}
	
	public void setStopPoint(PointF pt)
	{
		mStopPoint.set(pt);
	}

	@Override
	public boolean undo(RM_Context context)
	{
		return false;
	}
}

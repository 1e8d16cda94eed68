/*
 * Common base for ink undo records, holding the stroke list and read access to it; redo and undo
 * return false unless a subclass overrides them.
 */
package com.zaltero.annot.drawing;

import com.zaltero.pdfviewer.pdf.RM_Context;
import com.zaltero.pdfviewer.pdf.RM_PointF;
import com.zaltero.pdfviewer.pdf.RM_UndoItem;

import java.util.ArrayList;

public abstract class INK_UndoItem extends RM_UndoItem
{
	private static final long serialVersionUID = 1L;

	public INK_UndoItem()
	{
		
	}
	
	public String getDescription()
	{
		return null;
	}
	
	protected ArrayList<ArrayList<RM_PointF>> mLines;
	public void setLines(ArrayList<ArrayList<RM_PointF>> srcLines)
	{
		// Copies the outer list and each inner list, but the RM_PointF objects themselves stay
		// shared with srcLines; a null srcLines throws NullPointerException.
		mLines = new ArrayList<ArrayList<RM_PointF>>();
		for(int i = 0; i < srcLines.size(); i++)
		{
			ArrayList<RM_PointF> newLine = new ArrayList<RM_PointF>();
			ArrayList<RM_PointF> line = srcLines.get(i);
			for(int j = 0; j < line.size(); j++)
			{
				newLine.add(line.get(j));
			}
			mLines.add(newLine);
		}
	}
	
	public int getLineCount()
	{
		// Returning -1 tells a stroke list that was never set apart from an empty one, which gives
		// 0.
		if(mLines == null)
			return -1;
		return mLines.size();
	}
	
	public RM_PointF getPoint(int lineIdx,int pointIdx)
	{
		// Throws NullPointerException while mLines is still null, and IndexOutOfBoundsException
		// for an index out of range.
		return mLines.get(lineIdx).get(pointIdx);
	}
	
	public int getPointCount(int lineIdx)
	{
		return mLines.get(lineIdx).size();
	}
	
	@Override
	public boolean redo(RM_Context context)
	{
		return false;
	}
	
	@Override
	public boolean undo(RM_Context context)
	{
		return false;
	}
	
}

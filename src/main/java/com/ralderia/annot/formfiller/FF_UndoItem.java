/*
 * Base undo record for form-filler edits. It holds a field type and a point. Its undo, redo and
 * redoForOOM all return false, so a subclass must override them for the record to do anything.
 */
package com.ralderia.annot.formfiller;

import android.graphics.PointF;

import com.ralderia.doc.model.DM_UndoItem;

public class FF_UndoItem extends DM_UndoItem
{
	protected int mFieldType;	
	protected PointF mPoint = new PointF();

	public FF_UndoItem()
	{
		super();
		
		mDatas.setValue(0, false);
	}
	
	@Override
	public String getDescription()
	{
		return null;
	}

	@Override
	public boolean undo()
	{
		return false;
	}

	@Override
	public boolean redo()
	{
		return false;
	}

	public boolean redoForOOM()
	{
		return false;
	}
	
	public void setFieldType(int fieldType)
	{
		mFieldType = fieldType;
	}
	public int getFieldType()
	{
		return mFieldType;
	}
	
	
	public void setPoint(PointF point)
	{
		// Copies the coordinates into the owned PointF, so later changes to the caller's point
		// don't reach this item. getPoint, however, hands out the owned instance itself.
		mPoint.set(point);
	}
	
	public PointF getPoint()
	{
		return mPoint;
	}
	
}

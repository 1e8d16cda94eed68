/*
 * Holds the polygon-specific state an undo record keeps for an annotation, on top of what
 * DM_UndoItem stores. Current values (vertices, fill, arrow styles, border-effect style and type)
 * sit in private fields behind accessors. Values from before a change sit in protected mOld*
 * fields that subclasses read directly. The setCurrentValue and setOldValue overloads fill these
 * fields from either a PLG_Annot or a PolygonAttributes, and each calls the superclass first for
 * the shared fields. PLG_ModifyUndoItem and PLG_DeleteUndoItem then rebuild annotation state from
 * these values.
 */
package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

abstract class PLG_UndoItem extends DM_UndoItem
{
	private static final long serialVersionUID = 1;
	private ArrayList<PointF> mVertices = new ArrayList<PointF>();
	private int mHasFillColor = 0;// 1: filled with color
	private int mFillColor;
	private int mStartArrowStyle;
	private int mEndArrowStyle;
	private String mBEStyle;
	private int mBEType;
	private int mBorderStyleTag;

	/**
	 * The mOld* fields keep these defaults unless a setOldValue overload runs.
	 */
	protected ArrayList<PointF> mOldVertices = new ArrayList<PointF>();
	protected int mOldHasFillColor = 0;// 1: filled with color
	protected int mOldFillColor;
	protected int mOldStartArrowStyle = 0;
	protected int mOldEndArrowStyle = 0;
	protected String mOldBEStyle = "";
	protected int mOldBEType = 0;

	public PLG_UndoItem()
	{
	}

	/**
	 * Builds the label from mType and mIntent. Polygon with intent PolygonCloud gives Cloud,
	 * PolyLine gives Polyline, and any other type, including null, falls back to Polygon.
	 */
	public String getDescription()
	{
		if (mType != null)
		{
			if ("Polygon".equals(mType))
			{
				if (null != mIntent)
				{
					if ("PolygonCloud".equals(mIntent))
					{
						return "Cloud";
					}
				}
				return "Polygon";
			} else if ("PolyLine".equals(mType))
			{
				return "Polyline";
			}
		}
		return "Polygon";
	}

	public ArrayList<PointF> getVertices()
	{
		return mVertices;
	}

	/**
	 * A null argument is replaced by an empty list. Since mVertices is assigned only here and at
	 * its declaration, it is never null.
	 */
	public void setVertices(ArrayList<PointF> vertices)
	{
		if (vertices == null)
		{
			mVertices = new ArrayList<PointF>();
		} else
		{
			mVertices = vertices;
		}
	}

	public int getHasFillColor()
	{
		return mHasFillColor;
	}

	public void setHasFillColor(int hasFillColor)
	{
		mHasFillColor = hasFillColor;
	}

	public String getBEStyle()
	{
		return mBEStyle;
	}

	public void setBEStyle(String bEStyle)
	{
		mBEStyle = bEStyle;
	}

	public int getBEType()
	{
		return mBEType;
	}

	public void setBEType(int bEType)
	{
		mBEType = bEType;
	}

	public int getFillColor()
	{
		return mFillColor;
	}

	public void setFillColor(int fillColor)
	{
		mFillColor = fillColor;
	}

	public int getEndArrowStyle()
	{
		return mEndArrowStyle;
	}

	public void setEndArrowStyle(int endArrowStyle)
	{
		mEndArrowStyle = endArrowStyle;
	}

	public int getStartArrowStyle()
	{
		return mStartArrowStyle;
	}

	public void setStartArrowStyle(int startArrowStyle)
	{
		mStartArrowStyle = startArrowStyle;
	}

	public int getBorderStyleTag()
	{
		return mBorderStyleTag;
	}

	public void setBorderStyleTag(int borderStyleTag)
	{
		mBorderStyleTag = borderStyleTag;
	}

	/**
	 * Expects a PLG_Annot; any other DM_Annot makes the casts below throw ClassCastException.
	 */
	public void setCurrentValue(DM_Annot annot)
	{
		super.setCurrentValue(annot);

		this.setVertices(PolygonUtil.copyVertices(((PLG_Annot) annot).getVertices()));
		this.setHasFillColor(((PLG_Annot) annot).getHasFillColor());
		// The fill color is taken only when the fill flag is 1. Otherwise mFillColor keeps
		// whatever it held, which is 0 for a fresh item.
		if (this.getHasFillColor() == 1)
		{
			this.setFillColor(((PLG_Annot) annot).getFillColor());
		}
		this.setStartArrowStyle(((PLG_Annot) annot).getStartArrowStyle());
		this.setEndArrowStyle(((PLG_Annot) annot).getEndArrowStyle());
		if (((PLG_Annot) annot).getBEStyle() == null)
		{
			this.setBEStyle("");
		} else
		{
			this.setBEStyle(((PLG_Annot) annot).getBEStyle());
		}
		this.setBEType(((PLG_Annot) annot).getBEType());

		// Replaces any null shared field with an empty string, an empty DM_RectF or an empty dash
		// list, so the undo code that copies these fields passes non-null values.
		checkValueNull();
	}

	private void checkValueNull()
	{
		if (this.mBBox == null)
		{
			this.mBBox = new DM_RectF();
		}
		if (this.mAuthor == null)
		{
			this.mAuthor = "";
		}
		if (this.mCreationDate == null)
		{
			this.mCreationDate = "";
		}
		if (this.mModifiedDate == null)
		{
			this.mModifiedDate = "";
		}
		if (this.mContents == null)
		{
			this.mContents = "";
		}
		if (this.mBorderStyle == null)
		{
			this.mBorderStyle = "";
		}
		if (this.mIntent == null)
		{
			this.mIntent = "";
		}
		if (this.mSubject == null)
		{
			this.mSubject = "";
		}
		if (this.mDashes == null)
		{
			this.mDashes = new ArrayList<>();
		}
		if (this.mReplyType == null)
		{
			this.mReplyType = "";
		}
		if (this.mReplyTo == null)
		{
			this.mReplyTo = "";
		}
	}

	/**
	 * Records the annotation's state before a change, which PLG_ModifyUndoItem.undo replays.
	 * Unlike setCurrentValue, this stores the fill color whatever the fill flag, and does not
	 * replace a null border-effect style with an empty string.
	 */
	public void setOldValue(DM_Annot annot)
	{
		super.setOldValue(annot);
		this.mOldVertices = ((PLG_Annot) annot).getVertices();
		this.mOldHasFillColor = ((PLG_Annot) annot).getHasFillColor();
		this.mOldFillColor = ((PLG_Annot) annot).getFillColor();
		this.mOldStartArrowStyle = ((PLG_Annot) annot).getStartArrowStyle();
		this.mOldEndArrowStyle = ((PLG_Annot) annot).getEndArrowStyle();
		this.mOldBEStyle = ((PLG_Annot) annot).getBEStyle();
		this.mOldBEType = ((PLG_Annot) annot).getBEType();
	}

	/**
	 * Fills current values from an attribute set. Here arrow styles pass through
	 * PolygonUtil.toArrowStyle, whereas the DM_Annot overload stores the annotation's arrow values
	 * directly.
	 */
	public void setCurrentValue(AnnotAttributes outline)
	{
		super.setCurrentValue(outline);

		// update attributes
		this.setVertices(PolygonUtil.copyVertices(((PolygonAttributes) outline).getVertices()));

		if (outline instanceof PolygonAttributes)
		{
			// Stores a copy of the outline's list, so later edits do not change this saved state.
			this.setVertices(PolygonUtil.copyVertices(((PolygonAttributes) outline).getVertices()));
			this.setHasFillColor(((PolygonAttributes) outline)
					.getHasFillColor());
			if (this.getHasFillColor() == 1)
			{
				this.setFillColor(((PolygonAttributes) outline)
						.getFillColor());
			}
			this.setStartArrowStyle(PolygonUtil
					.toArrowStyle(((PolygonAttributes) outline).getStartArrowStyle()));
			this.setEndArrowStyle(PolygonUtil
					.toArrowStyle(((PolygonAttributes) outline).getEndArrowStyle()));
			if (((PolygonAttributes) outline).getBEStyle() == null)
			{
				this.setBEStyle("");
			} else
			{
				this.setBEStyle(((PolygonAttributes) outline)
						.getBEStyle());
			}
			this.setBEType(((PolygonAttributes) outline)
					.getBEType());

			checkValueNull();
		}
	}

	/**
	 * Expects a PolygonAttributes. Arrow styles go through the same PolygonUtil.toArrowStyle
	 * conversion that setCurrentValue(AnnotAttributes) applies, so the old and current values are
	 * stored in the same form.
	 */
	public void setOldValue(AnnotAttributes outline)
	{
		super.setOldValue(outline);

		this.mOldVertices = ((PolygonAttributes) outline).getVertices();
		this.mOldHasFillColor = ((PolygonAttributes) outline)
				.getHasFillColor();
		this.mOldFillColor = ((PolygonAttributes) outline)
				.getFillColor();
		this.mOldStartArrowStyle = PolygonUtil
				.toArrowStyle(((PolygonAttributes) outline).getStartArrowStyle());
		this.mOldEndArrowStyle = PolygonUtil
				.toArrowStyle(((PolygonAttributes) outline).getEndArrowStyle());
		this.mOldBEStyle = ((PolygonAttributes) outline)
				.getBEStyle();
		this.mOldBEType = ((PolygonAttributes) outline)
				.getBEType();
	}
}

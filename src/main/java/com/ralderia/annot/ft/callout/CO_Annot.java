/*
 * Model of a callout free-text annotation: a bounding box, a text color, a font, a three-point
 * leader line and an inner text box. The constructor passes the box and color to the base
 * annotation, keeps its own references to every argument and logs them. Some getters return fixed
 * values or fill in defaults on first read. getRdRect derives the gap on each side between the
 * outer box and the text box.
 */
package com.ralderia.annot.ft.callout;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

public class CO_Annot extends DM_Annot
{
	private DM_PointF mStartingPt = new DM_PointF();
	private DM_PointF mKneePt = new DM_PointF();
	private DM_PointF mEndingPt = new DM_PointF();
	private DM_Page mPage;
	private String mType;
	private DM_RectF mRect;
	private int mTextColor;
	private String mFont;
	private float mFontSize;
	private DM_RectF mTextBBox;
	private int mBorderType;

	public CO_Annot(DM_Page page, String type, DM_RectF rect, int textColor,
			String font, float fontSize, DM_PointF startingPt, DM_PointF kneePt,
			DM_PointF endingPt, DM_RectF textPad, int roundParam)
	{
		super(page, type);
		super.setBBox(rect);
		super.setColor(textColor);
		mPage = page;
		mType = type;
		mRect = rect;
		mTextColor = textColor;
		mFont = font;
		mFontSize = fontSize;
		// The caller's point and rect objects are kept, not copied. The set*Pt and setTextBBox
		// methods write into them in place, so the caller sees those changes too.
		mStartingPt = startingPt;
		mKneePt = kneePt;
		mEndingPt = endingPt;
		mTextBBox = textPad;
		mBorderType = roundParam;
		
		AppLogger.log("callout", mRect.toString());
		AppLogger.log("callout", mType.toString());
		AppLogger.log("callout", Integer.toString(mTextColor));
		AppLogger.log("callout", mStartingPt + "");
		AppLogger.log("callout", mKneePt + "");
		AppLogger.log("callout", mEndingPt + "");
		AppLogger.log("callout", mTextBBox + "");
		AppLogger.log("callout", mBorderType + "");
	}

	@Override
	public DM_Annot clone()
	{
		// The clone gets the same point and rect objects as the original, so moving a point on
		// either one moves it on both. Only the annot handler is carried over from the base state.
		CO_Annot annot = new CO_Annot(mPage, mType, mRect, mTextColor, mFont,
				mFontSize, mStartingPt, mKneePt, mEndingPt, mTextBBox, mBorderType);
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}

	public void setTextColor(int color)
	{
		mTextColor = color;
	}

	public int getTextColor()
	{
		return mTextColor;
	}

	/**
	 * Answers from the local text color, which setTextColor and setTextOpacity change.
	 */
	public int getColor()
	{
		return mTextColor;
	}

	public void setTextOpacity(int opacity)
	{
		// Replaces the top byte with the opacity. For example, 0x80FF0000 with opacity 0xFF
		// becomes 0xFFFF0000. Only the low 8 bits of opacity survive the shift.
		mTextColor &= 0x00FFFFFF;
		mTextColor |= opacity << 24;
	}

	public void setFont(String font)
	{
		mFont = font;
	}

	public String getFont()
	{
		// A null or empty font is replaced with "Courier" and stored, so the default persists for
		// later reads.
		if (mFont == null || mFont.equals(""))
		{
			mFont = "Courier";
		}
		return mFont;
	}

	public void setFontSize(float size)
	{
		mFontSize = size;

	}

	public float getFontSize()
	{
		// A zero size is replaced with 24 and stored.
		if (mFontSize == 0)
		{
			mFontSize = 24;
		}
		return mFontSize;
	}

	public DM_PointF getStartingPt()
	{
		return mStartingPt;
	}

	public void setStartingPt(DM_PointF pt)
	{
		mStartingPt.set(pt.x, pt.y);
	}

	public DM_PointF getKneePt()
	{
		return mKneePt;
	}

	public void setKneePt(DM_PointF pt)
	{
		mKneePt.set(pt.x, pt.y);
	}

	public DM_PointF getEndingPt()
	{
		return mEndingPt;
	}

	public void setEndingPt(DM_PointF pt)
	{
		mEndingPt.set(pt.x, pt.y);
	}

	public void setTextBBox(DM_RectF rect)
	{
		mTextBBox.set(rect);
	}

	public DM_RectF getTextBBox()
	{
		// Returns a copy, so callers cannot change the stored text box through it. setTextBBox, by
		// contrast, writes into the shared object.
		return new DM_RectF(mTextBBox);
	}

	public int getBorderType()
	{
		// Reports 1 whatever mBorderType holds; setBorderType likewise stores 1 whatever it is
		// given.
		return 1;
	}

	public void setBorderType(int num)
	{
		mBorderType = 1;
	}

	public String getIntent()
	{
		return "FreeTextCallout";
	}

	public ArrayList<Float> getDashes()
	{
		// Rebuilds the inherited list on each call as the pattern 3, 3 and returns that list
		// itself, not a copy.
		mDashes.clear();
		mDashes.add((float) 3);
		mDashes.add((float) 3);

		return mDashes;
	}

	public DM_RectF getRdRect()
	{
		DM_RectF rdRect = new DM_RectF();
		// Each side is the inset of the text box within the bounding box. For example, a box of
		// (10, 20, 110, 120) and a text box of (30, 25, 100, 90), given as left, bottom, right,
		// top, yield left 20, bottom 5, right 10, top 30.
		rdRect.left = getTextBBox().left - getBBox().left;
		rdRect.bottom = getTextBBox().bottom - getBBox().bottom;
		rdRect.right = getBBox().right - getTextBBox().right;
		rdRect.top = getBBox().top - getTextBBox().top;
		return rdRect;
	}

	public float getLineWidth()
	{
		return 1.0f;
	}

	public String getHeadStyle()
	{
		return "OpenArrow";
	}

	public String getTailStyle()
	{
		return "None";
	}

	public void setProperties(AnnotAttributes attribs)
	{
		super.setProperties(attribs);

	}
}

/*
 * Polygon-style annotation that adds vertices, a fill flag and fill color, start and end arrow
 * styles, a BE style and type, and a border style tag to the base annotation. Values arrive three
 * ways: through the individual setters, through setProperties from an attribute set whose supplied
 * mask picks the fields to take, and through setProperties from an undo item that restores old or
 * reapplies new values. Integer styles outside their range are stored and read as 0. clone builds
 * a new instance from the base fields and the polygon values.
 */
package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

public class PLG_Annot extends DM_Annot
{

    public PLG_Annot(DM_Page page, String type)
    {
        super(page, type);
        // Capacity 16 is only a sizing hint; the list starts empty.
        mVertices = new ArrayList<PointF>(16);
    }

    public ArrayList<PointF> getVertices()
    {
        return mVertices;
    }

    public void setVertices(ArrayList<PointF> vertices)
    {
        // Keeps the caller's list itself, not a copy, so later changes to that list show up here;
        // null becomes a new empty list.
        if (vertices == null)
            mVertices = new ArrayList<PointF>();
        else
            mVertices = vertices;

        // The loop only builds a log string such as [(1.0, 2.0), (3.0, 4.0)] for the debug line.
        String text = "[";
        for (int i = 0; i < getVertices().size(); i++)
        {
            if (i == 0)
            {
                text += "(" + getVertices().get(i).x + ", " + getVertices().get(i).y + ")";
            }
            else
            {
                text += ", (" + getVertices().get(i).x + ", " + getVertices().get(i).y + ")";
            }
        }
        text += "]";
        AppLogger.debug("==/wz/vertices", "PLG_Annot.java/setVertices()/" + "Size:" + getVertices().size() + ", vertices():" + text);
    }

    public int getHasFillColor()
    {
        return mHasFillColor;
    }

    public void setHasFillColor(int hasFillColor)
    {
        mHasFillColor = hasFillColor;
    }

    /**
     * Forces full alpha whatever was stored: stored 0x12345678 reads back as 0xFF345678.
     */
    public int getFillColor()
    {
        int a = 255;
        return (mFillColor & 0x00ffffff) | (a << 24);
    }

    /**
     * Replaces only the low 24 color bits and keeps the stored top byte, which starts at 0; e.g.
     * stored 0 and input 0xFF00FF00 give 0x0000FF00.
     */
    public void setFillColor(int fillColor)
    {
        mFillColor = (mFillColor & 0xff000000) | (fillColor & 0x00ffffff);
    }

    public int getBorderStyleTag()
    {
        if (0 <= mBorderStyleTag && mBorderStyleTag <= 8)
            return mBorderStyleTag;
        else
            return 0;
    }

    public void setBorderStyleTag(int borderStyle)
    {
        // Values outside 0..8 are stored as 0, not the nearest bound; e.g. 9 becomes 0.
        mBorderStyleTag = ((borderStyle < 0 || borderStyle > 8) ? 0 : borderStyle);
    }

    public int getStartArrowStyle()
    {
        if (0 <= mStartArrowStyle && mStartArrowStyle <= 9)
            return mStartArrowStyle;
        else
            return 0;
    }

    public void setStartArrowStyle(int styleTag)
    {
        // Arrow styles allow 0..9; anything else, such as 10, is stored as 0.
        mStartArrowStyle = ((styleTag < 0 || styleTag > 9) ? 0 : styleTag);
    }

    public int getEndArrowStyle()
    {
        if (0 <= mEndArrowStyle && mEndArrowStyle <= 9)
            return mEndArrowStyle;
        else
            return 0;
    }

    public void setEndArrowStyle(int styleTag)
    {
        mEndArrowStyle = ((styleTag < 0 || styleTag > 9) ? 0 : styleTag);
    }

    public String getBEStyle()
    {
        if (mBEStyle == null)
            return "";
        else
            return mBEStyle;
    }

    public void setBEStyle(String BEStyle)
    {
        // Null becomes an empty string, so getBEStyle never returns null.
        mBEStyle = (BEStyle == null ? "" : BEStyle);
    }

    public int getBEType()
    {
        return mBEType;
    }

    public void setBEType(int BEType)
    {
        this.mBEType = BEType;
    }

    /**
     * Vertices go through PLG_Util.copyVertices before setVertices, which keeps whatever list it
     * receives. The fill color is passed only when the fill flag is 1; otherwise the clone keeps
     * its default fill color.
     */
    public DM_Annot clone()
    {
        PLG_Annot annot = new PLG_Annot(mPage, mType);
        annot.ndkSetGeneralInfo(mType, mRect, mColor, mLineWidth, mFlags, mSubject, mNM, mAuthor,
                mCreationDate, mModifiedDate, mContents, mIntent, mBorderStyle, mDashes, mReplyTo,
                mReplyType);
        annot.setVertices(PLG_Util.copyVertices(this.getVertices()));
        annot.setHasFillColor(this.getHasFillColor());
        if (this.getHasFillColor() == 1)
            annot.setFillColor(this.getFillColor());
        annot.setStartArrowStyle(this.getStartArrowStyle());
        annot.setEndArrowStyle(this.getEndArrowStyle());
        annot.setBEStyle(this.getBEStyle());
        annot.setBEType(this.getBEType());
        return annot;
    }

    public void setNormalProperties(String NM, int flags, DM_RectF rectF, int color, int opacity,
            float lineWidth, String borderStyle, String author, String createionDate,
            String modifiedDate, String contents, String intent, String extraContents,
            ArrayList<Float> dashes, String replyTo, String replyType)
    {
        setNM(NM);
        setFlags(flags);
        setBBox(rectF);
        setColor(color);
        setOpacity(opacity);
        setLineWidth(lineWidth);
        setBorderStyle(borderStyle);
        setAuthor(author);
        setCreationDate(createionDate);
        setModifiedDate(modifiedDate);
        setContents(contents);
        setIntent(intent);
        // extraContents is stored as the subject.
        setSubject(extraContents);
        setDashes(dashes);
        setReplyTo(replyTo);
        setReplyType(replyType);
    }

    /**
     * Each polygon field is taken only when its bit is set in suppliedProperties; e.g. a mask
     * carrying only 0x40000000000L updates the start arrow alone. The cast needs a PLG_Attributes
     * instance, or Java throws ClassCastException. Arrow styles pass through
     * PLG_Util.getArrowStyleTag before the 0..9 check.
     */
    public void setProperties(AnnotAttributes attributes)
    {
        super.setProperties(attributes);
        long supplied = attributes.suppliedProperties();
        PLG_Attributes polygonAttributes = (PLG_Attributes) attributes;
        if ((supplied & 0x20000000000L) != 0) {
            setVertices(polygonAttributes.getVertices());
        }
        if ((supplied & 0x40000000000L) != 0) {
            setStartArrowStyle(PLG_Util.getArrowStyleTag(polygonAttributes.getStartArrowStyle()));
        }
        if ((supplied & 0x80000000000L) != 0) {
            setEndArrowStyle(PLG_Util.getArrowStyleTag(polygonAttributes.getEndArrowStyle()));
        }
        // The fill color is read only when the new fill flag is 1; otherwise the previously stored
        // fill color stays.
        if ((supplied & 0x100000000000L) != 0) {
            setHasFillColor(polygonAttributes.getHasFillColor());
            if (getHasFillColor() == 1) {
                setFillColor(polygonAttributes.getFillColor());
            }
        }
        if ((supplied & 0x200000000000L) != 0) {
            setBEStyle(polygonAttributes.getBEStyle());
            setBEType(polygonAttributes.getBEType());
        }
    }

    /**
     * With restore true the item's mOld values are applied; with restore false, its current
     * values. In both cases the fill color is applied only when the fill flag just set is 1, and
     * null old vertices or old BE style become empty values.
     */
    public void setProperties(DM_UndoItem undoItem, boolean restore)
    {
        super.setProperties(undoItem, restore);
        if (restore)
        {
            // undo
            if (((PLG_UndoItem) undoItem).mOldVertices == null)
                setVertices(new ArrayList<PointF>());
            else
                setVertices(((PLG_UndoItem) undoItem).mOldVertices);
            setHasFillColor(((PLG_UndoItem) undoItem).mOldHasFillColor);
            if (this.getHasFillColor() == 1)
                setFillColor(((PLG_UndoItem) undoItem).mOldFillColor);
            setStartArrowStyle(((PLG_UndoItem) undoItem).mOldStartArrowStyle);
            setEndArrowStyle(((PLG_UndoItem) undoItem).mOldEndArrowStyle);
            if (((PLG_UndoItem) undoItem).mOldBEStyle == null)
                setBEStyle("");
            else
                setBEStyle(((PLG_UndoItem) undoItem).mOldBEStyle);
            setBEType(((PLG_UndoItem) undoItem).mOldBEType);
        }
        else
        {
            // redo
            setVertices(((PLG_UndoItem) undoItem).getVertices());
            setHasFillColor(((PLG_UndoItem) undoItem).getHasFillColor());
            if (this.getHasFillColor() == 1)
                setFillColor(((PLG_UndoItem) undoItem).getFillColor());
            setStartArrowStyle(((PLG_UndoItem) undoItem).getStartArrowStyle());
            setEndArrowStyle(((PLG_UndoItem) undoItem).getEndArrowStyle());
            setBEStyle(((PLG_UndoItem) undoItem).getBEStyle());
            setBEType(((PLG_UndoItem) undoItem).getBEType());
        }
    }

    private ArrayList<PointF> mVertices;// vertices
    private int mHasFillColor = 0;// [0|1],
    private int mFillColor;// 0x00RRGGBB
    private int mStartArrowStyle = 0;// 0-9
    private int mEndArrowStyle = 0;// 0-9
    private String mBEStyle = "";
    private int mBEType = 0;
    private int mBorderStyleTag = 0;// 0-8
}

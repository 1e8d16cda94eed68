/*
 * Line annotation model. Its line-specific data (two ending points, two ending styles and a
 * caption flag) lives in the inherited mDatas map and is read and written only through LineData
 * helpers. Construction gives both ends the style "None" and turns the caption off. create fills
 * in the common fields for a newly drawn line, and clone copies both the common and the line data.
 * The two setProperties overloads layer line data from an attribute object or from an undo
 * snapshot on top of the base handling.
 */
package com.ralderia.annot.line;

import android.graphics.PointF;

import com.ralderia.app.AppParams;
import com.ralderia.app.util.AnnotUtil;
import com.ralderia.app.util.ViewUtil;
import com.ralderia.doc.model.AnnotAttributes;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;
import com.ralderia.doc.model.DM_UndoItem;

import java.util.ArrayList;

public class LINE_Annot extends DM_Annot {
    static final int DATA_START_POINT = 1;
    static final int DATA_STOP_POINT  = 2;
    static final int DATA_START_STYLE = 3;
    static final int DATA_STOP_STYLE  = 4;
    static final int DATA_CAPTON      = 5;

    public LINE_Annot(DM_Page page) {
        super(page, "Line");
        // A new line starts with two style entries, start then stop, and a caption value, even
        // before any properties are applied.
        ArrayList<String> endingStyles = new ArrayList<String>();
        endingStyles.add("None");
        endingStyles.add("None");
        setEndingStyles(endingStyles);
        setCaption(false);
    }

    protected int mPageIndex = -1;

    public ArrayList<PointF> getEndingPoints() {
        return LineData.getEndingPoints(mDatas);
    }

    public void setEndingPoints(ArrayList<PointF> value) {
        LineData.setEndingPoints(mDatas, value);
    }

    public ArrayList<String> getEndingStyles() {
        return LineData.getEndingStyles(mDatas);
    }

    public void setEndingStyles(ArrayList<String> value) {
        LineData.setEndingStyles(mDatas, value);
    }

    public boolean isCaption() {
        return LineData.isCaption(mDatas);
    }

    public void setCaption(boolean value) {
        LineData.setCaption(mDatas, value);
    }

    protected PointF getStartPoint() {
        return LineData.getStartPoint(mDatas);
    }

    protected void setStartPoint(PointF startPoint) {
        LineData.setStartPoint(mDatas, startPoint);
    }

    protected PointF getStopPoint() {
        return LineData.getStopPoint(mDatas);
    }

    protected void setStopPoint(PointF stopPoint) {
        LineData.setStopPoint(mDatas, stopPoint);
    }

    @Override
    public DM_Annot clone() {
        // The clone shares the same page. Common fields go in one ndkSetGeneralInfo call, then the
        // ending points, styles and caption are set through the same setters used everywhere else.
        LINE_Annot annot = new LINE_Annot(mPage);
        annot.ndkSetGeneralInfo(mType, mRect, mColor, mLineWidth, mFlags, mSubject, mNM, mAuthor, mCreationDate, mModifiedDate, mContents, mIntent, mBorderStyle, mDashes, mReplyTo, mReplyType);
        annot.setEndingPoints(getEndingPoints());
        annot.setEndingStyles(getEndingStyles());
        annot.setCaption(isCaption());
        return annot;
    }

    protected static LINE_Annot create(DM_Document doc, DM_Page page, String intent, DM_RectF bbox, int color, int opacity, float lineWidth, PointF startPoint, PointF stopPoint) {
        LINE_Annot annot = new LINE_Annot(page);
        // Each new line gets a freshly generated name. The modified date is set equal to the
        // creation date, so a new line starts out unmodified.
        annot.setNM(AnnotUtil.generateNM(null));
        annot.setBBox(bbox);
        annot.setColor(color);
        annot.setOpacity(opacity);
        annot.setLineWidth(lineWidth);
        annot.setAuthor(ViewUtil.getAuthor(doc));
        annot.setCreationDate(AnnotUtil.getCurrentTime());
        annot.setModifiedDate(annot.getCreationDate());
        annot.setIntent(intent);
        annot.setStartPoint(startPoint);
        annot.setStopPoint(stopPoint);
        return annot;
    }

    /**
     * Replaces all line data at once. The two styles become a new two-entry list with the begin
     * style first, and isOpen becomes the caption flag.
     */
    protected void ndkSetSpecialInfo(PointF startPoint, PointF stopPoint, String beginStyle, String endStyle, boolean isOpen) {
        setStartPoint(startPoint);
        setStopPoint(stopPoint);
        ArrayList<String> endingStyles = new ArrayList<String>();
        endingStyles.add(beginStyle);
        endingStyles.add(endStyle);
        setEndingStyles(endingStyles);
        setCaption(isOpen);
    }

    @Override
    public void setProperties(AnnotAttributes annotAttributes) {
        super.setProperties(annotAttributes);
        // Only LineAttributes carry line data; other attribute types get just the base properties.
        if (annotAttributes instanceof LineAttributes) {
            LineAttributes lineAttributes = (LineAttributes) annotAttributes;
            long suppliedProperties = annotAttributes.suppliedProperties();

            // Each line property is applied only when its bit is set in the supplied mask, so a
            // partial update leaves the other values unchanged.
            if ((suppliedProperties & 0x200000000L) != 0) {
                setEndingPoints(lineAttributes.getEndingPoints());
            }

            if ((suppliedProperties & 0x400000000L) != 0) {
                setEndingStyles(lineAttributes.getEndingStyles());
            }

            if ((suppliedProperties & 0x800000000L) != 0) {
                setCaption(lineAttributes.isCaption());
            }
        }
    }

    @Override
    public void setProperties(DM_UndoItem undoItem, boolean isOldValue) {
        super.setProperties(undoItem, isOldValue);
        // mOldDatas holds what setOldValue captured and mDatas holds what setCurrentValue
        // captured; isOldValue picks between them.
        AppParams datas = isOldValue ? undoItem.mOldDatas : undoItem.mDatas;
        // A value missing from the snapshot reads back as null and is skipped, which keeps the
        // default or earlier value.
        if (LineData.getEndingPoints(datas) != null) {
            setEndingPoints(LineData.getEndingPoints(datas));
        }
        if (LineData.getEndingStyles(datas) != null) {
            setEndingStyles(LineData.getEndingStyles(datas));
        }
        if (LineData.isCaption(datas) != null) {
            setCaption(LineData.isCaption(datas));
        }
    }


}

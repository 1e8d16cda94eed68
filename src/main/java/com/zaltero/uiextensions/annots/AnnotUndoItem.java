package com.zaltero.uiextensions.annots;

import android.graphics.RectF;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.DateTime;
import com.zaltero.sdk.common.fxcrt.FloatArray;
import com.zaltero.uiextensions.IUndoItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The undo step of an annotation change: which annotation (page, unique name) and the
 * properties an annotation type's add, modify or delete step puts back. Each annotation type's
 * steps extend it with undo() and redo().
 */
public abstract class AnnotUndoItem implements IUndoItem, Serializable {
    private static final long serialVersionUID = 1L;

    protected transient PDFViewCtrl mPdfViewCtrl;

    public int mPageIndex;
    /** The annotation's unique name. */
    public String mNM;
    public String mAuthor;
    public int mFlags;
    public int mColor;
    /** Opacity, 0..1. */
    public float mOpacity;
    public float mLineWidth;
    public transient RectF mBBox;
    private float[] mBBoxValues;
    public String mContents;
    public String mSubject;
    public String mIntent;
    public transient DateTime mModifiedDate;
    public transient DateTime mCreationDate;
    /** Border style (BorderInfo style), its dash pattern and cloud intensity. */
    public int mBorderStyle;
    public transient FloatArray mDashes;
    public float mCloudIntensity;
    /** Unique names of the annotations grouped with this one. */
    public ArrayList<String> mGroupNMList = new ArrayList<>();

    private void writeObject(ObjectOutputStream out) throws IOException {
        mBBoxValues = mBBox == null ? null : new float[]{mBBox.left, mBBox.top, mBBox.right, mBBox.bottom};
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        mBBox = mBBoxValues == null ? null : new RectF(mBBoxValues[0], mBBoxValues[1], mBBoxValues[2], mBBoxValues[3]);
    }
}

/*
 * Holds the mutable display state of a document viewer: current page and scroll position, zoom and
 * rotation, page layout and reflow settings, colors, and transient touch-interaction flags. The
 * no-argument constructor supplies defaults, the copy constructor takes a snapshot of another
 * instance, and reset clears per-document position and interaction state while keeping settings
 * such as colors, layout mode and zoom limits.
 */
package com.zaltero.sdk;

import android.graphics.RectF;

class ViewStatus
{
    public int curPageIndex;
    public float viewPageWidth;
    public float viewPageHeight;
    public int posX;
    public int posY;
    /**
     * Rectangle reference, shared rather than duplicated by the copy constructor.
     */
    public RectF viewRect;
    public boolean isOpened;
    public float mScale;
    public int mPageGap;

    public int  mRotation;

    public int  mZoomMode;
    public int  mCustomMinZoomMode;

    public float  mReflowScale;
    public boolean mIsScrollVert;
    public int  mAutoStatus;
    public boolean  mIsKeepSameScale;
    public boolean  mKeepZoomRatio;

    /**
     * One-shot flag: reset keeps the current scale when it is true, then clears it.
     */
    public boolean  mKeepZoomRatioWhenReopenDoc;

    public int  mPageLayoutMode;
    public boolean  mLayoutKeepCurPage;

    public boolean  mIsUserInteraction;

    public int  mReflowMode;

    public boolean  mReflowDisplayAnnots;

    public float  mDocPageWidth;
    public float  mDocPageHeight;

    public int  mScreenOrientation;

    public int  mInteractStatus;

    public boolean mIsScrollDisabled;
    public boolean mIsMoreThanOneFinger;
    public boolean mIsScrollWhenDown;

    public boolean mNightMode;
    public boolean mOnRecovering;

    public int  mBackColor;
    public int  mTextColor;

    public float mMaxZoomScale;
    public float mMinZoomScale;
    public int  mDocType;

    public boolean mIsContinuous;


    public boolean mIsTurnPageBySliding;
    public int mPageBinding;

    /**
     * Static, so shared by all instances and neither copied nor reset.
     */
    public static int mDefPageWidth = 210;
    public static int mDefPageHeight = 297;

    /**
     * Defaults: scale 1, page gap 20, zoom and layout modes 1, zoom limited to 1..8, horizontal
     * scrolling, and page turning by sliding enabled.
     */
    public ViewStatus(){
        curPageIndex = 0;
        viewPageWidth = 0;
        viewPageHeight = 0;
        posX = 0;
        posY = 0;
        viewRect = null;
        isOpened = false;
        mScale = 1.0f;

        mPageGap = 20;

        mRotation = 0;

        mZoomMode = 1;
        mCustomMinZoomMode = 1;
        mReflowScale = 1.0f;

        mIsScrollVert = false;
        mAutoStatus = 0;
        mIsKeepSameScale = true;
        mKeepZoomRatio = true;
        mKeepZoomRatioWhenReopenDoc = false;

        mPageLayoutMode = 1;
        mLayoutKeepCurPage = false;

        mIsUserInteraction = false;

        mReflowMode = 1;

        mReflowDisplayAnnots = true;

        mDocPageWidth = 0.0f;
        mDocPageHeight = 0.0f;

        mScreenOrientation = 0;

        mInteractStatus = 0;

        mIsScrollDisabled = false;
        mIsMoreThanOneFinger = false;
        mIsScrollWhenDown = false;

        mNightMode = false;
        mOnRecovering = false;

        // Opaque white background and opaque black text as ARGB color ints.
        mBackColor = 0xFFFFFFFF;
        mTextColor = 0xFF000000;

        mMaxZoomScale = 8.0f;
        mMinZoomScale = 1.0f;
        mDocType = 1;

        mIsContinuous = false;

        mIsTurnPageBySliding = true;
        mPageBinding = 0;
    }

    /**
     * Copies every instance field one by one; viewRect is assigned by reference, so both objects
     * then point at the same RectF and a change to its contents shows in both.
     */
    public ViewStatus(ViewStatus another) {
        mRotation    = another.mRotation;
        mPageLayoutMode     = another.mPageLayoutMode;
        mIsContinuous = another.mIsContinuous;
        mIsTurnPageBySliding = another.mIsTurnPageBySliding;
        mZoomMode    = another.mZoomMode;
        mCustomMinZoomMode = another.mCustomMinZoomMode; // set auto min zoom ratio
        curPageIndex = another.curPageIndex;
        mScale       = another.mScale;
        posX         = another.posX;
        posY         = another.posY;
        mReflowMode  = another.mReflowMode;
        mReflowScale = another.mReflowScale;
        viewRect     = another.viewRect;
        mPageBinding = another.mPageBinding;
        viewPageWidth = another.viewPageWidth;
        viewPageHeight = another.viewPageHeight;
        mDocPageWidth = another.mDocPageWidth;
        mDocPageHeight = another.mDocPageHeight;
        mScreenOrientation = another.mScreenOrientation;
        isOpened = another.isOpened;
        mIsScrollVert = another.mIsScrollVert;
        mAutoStatus = another.mAutoStatus;
        mIsKeepSameScale = another.mIsKeepSameScale;
        mKeepZoomRatio = another.mKeepZoomRatio;
        mKeepZoomRatioWhenReopenDoc = another.mKeepZoomRatioWhenReopenDoc;
        mPageGap = another.mPageGap;
        mLayoutKeepCurPage = another.mLayoutKeepCurPage;
        mIsUserInteraction = another.mIsUserInteraction;
        mInteractStatus = another.mInteractStatus;
        mIsScrollDisabled = another.mIsScrollDisabled;
        mIsMoreThanOneFinger = another.mIsMoreThanOneFinger;
        mIsScrollWhenDown = another.mIsScrollWhenDown;
        mNightMode = another.mNightMode;
        mBackColor = another.mBackColor;
        mTextColor = another.mTextColor;
        mMaxZoomScale = another.mMaxZoomScale;
        mMinZoomScale = another.mMinZoomScale;
        mOnRecovering = another.mOnRecovering;
        mDocType = another.mDocType;
        mReflowDisplayAnnots = another.mReflowDisplayAnnots;
    }

    /**
     * Prepares the state for a newly opened document: rotation, page, positions, sizes and
     * interaction flags return to defaults, while colors, night mode, page gap, layout mode,
     * reflow mode and zoom limits stay as they are.
     */
    protected void reset() {
        mRotation = 0;

        // Unless the keep-zoom flag is set, both scales return to 1, and zoom mode 0 is replaced
        // by mode 1 in both zoom fields; any other zoom mode is kept.
        if (!mKeepZoomRatioWhenReopenDoc) {
            mScale = 1.0f;
            mReflowScale = 1.0f;

            if (mZoomMode == 0) {
                mZoomMode = 1;
                mCustomMinZoomMode = 1;
            }
        }
        // Cleared on every call, so keeping the zoom lasts for one reopen only; the flag must be
        // set again before each reset that should keep it.
        mKeepZoomRatioWhenReopenDoc = false;

        curPageIndex = 0;
        posX = 0;
        posY = 0;
        viewPageWidth = 0;
        viewPageHeight = 0;

        mDocPageWidth = 0;
        mDocPageHeight = 0;
        isOpened = false;
        mLayoutKeepCurPage = false;
        mIsUserInteraction = false;
        mInteractStatus = 0;
        mIsScrollDisabled = false;
        mIsMoreThanOneFinger = false;
        mIsScrollWhenDown = false;
    }


}

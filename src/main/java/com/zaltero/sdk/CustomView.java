/*
 * Shows an arbitrary Android View in a page slot of the viewer. Its size is fixed when it is
 * built, and its scales are held at 1, so zooming never resizes it. The View draws itself, so
 * drawPage is empty, and layout only positions the View within the given rectangle.
 */
package com.zaltero.sdk;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

/**
 * This class defines the custom view that can be displayed as a PDF page 
 *
 */
class CustomView extends AbstractPageView {
	View mCustomView = null;
	int width = 0;
	int height = 0;
	
	protected CustomView(PDFViewCtrl viewCtrl, DocManager docManager,
						 PageContainer parent, View view) {
		super(viewCtrl, docManager, parent);
		if (null != view) {
			mCustomView = view;
			// A View not yet laid out reports 0, so the viewer's size is used: a View of width 0
			// in a 1080-wide viewer gets width 1080.
			width = (mCustomView.getWidth() == 0 ? mDocViewer : mCustomView).getWidth();
			height = (mCustomView.getHeight() == 0 ? mDocViewer : mCustomView).getHeight();
		}
	}

	@Override
	protected void _layout(int l, int t, int r, int b, boolean changed,
						   boolean ready, Event.Callback callBack) {
		mRect.set(l, t, r, b);
		// Blank slots never show the View; an INVISIBLE View is shown again before layout, while
		// GONE is left as it is.
		if(!mIsBlank && null != mCustomView){
			if(mCustomView.getVisibility() == View.INVISIBLE){
				mCustomView.setVisibility(View.VISIBLE);
			}
			mCustomView.layout(l, t, r, b);
		}		
	}

	@Override
	protected float calculateMatchScale() {
		return 1.0f;
	}

	@Override
	protected Point calculateMatchSize() {
		return new Point(width, height);
	}

	@Override
	protected void drawPage(Canvas canvas) {
	}

	@Override
	public int getHeight() {
		return height;
	}

	@Override
	protected Point getReflowParseSize() {
		return null;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	protected void measure(int width, int height) {
		// Resizes only on the first measure or when the size changes. It keeps left and top and
		// moves right and bottom, so a rect at (10, 20) measured to 300x400 ends at (310, 420).
		if (!mIsMeasured || mRect.width() != width || mRect.height() != height) {
			mRect.right = mRect.left + width;
			mRect.bottom = mRect.top + height;
			mDispScale = 1.0f;
			if (!mIsMeasured)
				mIsMeasured = true;
		}
		if(null == mCustomView) return;
		mCustomView.measure(width, height);
	}

	@Override
	protected void onDaynightModeChanged() {
		
	}

	@Override
	protected void onParentSizeChanged() {
		if(mIsBlank) return;
		
		mMatchScale = calculateMatchScale();
		mMatchSize = calculateMatchSize();
		
		mDispScale = 1f;
	}

	/**
	 * Marks the slot as a real page and stores the sizes, but the match size still comes from the
	 * View's dimensions and not from csize or size.
	 */
	@Override
	protected void setPage(int index, PointF csize, PointF size) {
		mIsBlank = false;
		
		mPdfPageSize.set(csize);
		mPageSize.set(size);

		mMatchScale = calculateMatchScale();
		mMatchSize = calculateMatchSize();
		
		mDispScale = 1f;
	}

}

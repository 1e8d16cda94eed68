/*
 * Base for page views placed inside a page container. It holds the page's rectangle in container
 * pixels, its PDF and current sizes, match and display scales, and maps of rendered patch bitmaps
 * and pending draw tasks keyed by PV_Rect. blank() prepares the view for a new page index.
 * onDraw() clips and translates the canvas to the page rectangle, then paints either a plain
 * background (while blank) or the subclass's page content. The point and rect conversions shift by
 * the rectangle's origin. The static scratch rects are shared by every instance and overwritten on
 * each use.
 */
package com.zaltero.sdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractPageView implements PageView
{
	public final static int TYPESET_PANEL = 0x01;
	public final static int TYPESET_REFLOW = 0x02;
	public final static int TYPESET_TEXT = 0x03;
	public final static int TYPESET_FACING = 0x04;
	public final static int TYPESET_COVER = 0x05;
	
	protected PDFViewCtrl mDocViewer;
	protected DocManager mDocManager;
	protected PageContainer mPageContainer;

	/**
	 * Stays -1 until setViewIndex is called.
	 */
	protected int mViewIndex = -1;
	protected int mTypeset;
	/**
	 * Page bounds in page-container coordinates. getLeft/getTop and every conversion method read
	 * its origin.
	 */
	protected Rect mRect;
	protected boolean mIsBlank;
	protected boolean mIsMeasured;
	protected boolean mIsShowed;
	protected boolean isPageReady = false;
	protected int mPageIndex;
	protected PointF mPdfPageSize;
	protected PointF mPageSize; 		// current page size.
	protected Point mMatchSize;
	protected float mMatchScale;
	protected float mDispScale;
	protected Point mPatchViewSize;
	/**
	 * Rendered patch bitmaps. removeAllPatchImages hands each one back to the doc manager before
	 * clearing.
	 */
	protected PV_HashMap<PV_Rect, PV_Bitmap> mPatchs;
	protected PV_HashMap<PV_Rect, PV_Bitmap> mReusePatchs;
	/**
	 * Pending patch draw tasks. removeAllPatchTasks cancels each one through the doc manager
	 * before clearing.
	 */
	protected PV_HashMap<PV_Rect, DrawPageTask> mPatchTasks;
	protected PV_HashMap<PV_Rect, DrawPageTask> mReusePatchTasks;
	protected Paint mPaint;

	protected abstract void drawPage(Canvas canvas);
	protected abstract void setPage(int index, PointF pdfSize, PointF size);
	protected abstract void measure(int parentWidth, int parentHeight);
	protected abstract void _layout(int left, int top, int right, int bottom, boolean preBuildPatches, boolean containerWidthChanged, Event.Callback callback);
	protected abstract void onParentSizeChanged();
	protected abstract void onDaynightModeChanged();

	protected abstract Point calculateMatchSize();
	protected abstract float calculateMatchScale();
	protected abstract Point getReflowParseSize();

	protected AbstractPageView(PDFViewCtrl docViewer, DocManager docManager, PageContainer container) {
		mDocViewer = docViewer;
		mDocManager = docManager;
		mPageContainer = container;
		mRect = new Rect();
		mIsBlank = true;
		mIsMeasured = false;
		mIsShowed = false;
		mPageIndex = -1;
		mPdfPageSize = new PointF();
		mPageSize = new PointF();
		mMatchSize = new Point();
		mMatchScale = 1.0f;
		mDispScale = 1.0f;
		mPatchViewSize = new Point();
		mPatchs = new PV_HashMap<PV_Rect, PV_Bitmap>(8);
		mReusePatchs = new PV_HashMap<PV_Rect, PV_Bitmap>(8);
		mPatchTasks = new PV_HashMap<PV_Rect, DrawPageTask>(8);
		mReusePatchTasks = new PV_HashMap<PV_Rect, DrawPageTask>(8);
		mPaint = new Paint();
		// Starts as a white fill without antialiasing or bitmap filtering. drawBackground
		// recolours it on every call.
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.WHITE);
		mPaint.setAntiAlias(false);
		mPaint.setFilterBitmap(false);
	}

	/**
	 * Sizes are stored before the subclass hooks run. mMatchScale is computed before mMatchSize,
	 * so a calculateMatchSize that reads mMatchScale sees the new value. Unlike setMatchSize,
	 * mMatchSize here is replaced by the returned object.
	 */
	protected void blank(int index, PointF pdfSize) {
		mIsBlank = true;
		mIsMeasured = false;
		mIsShowed = false;
		mPageIndex = index;
		mPdfPageSize.set(pdfSize);
		mPageSize.set(pdfSize);
		mMatchScale = calculateMatchScale();
		mMatchSize = calculateMatchSize();
		mDispScale = 1.0f;
	}

	/**
	 * Lays out without prebuilding patches, without the container-width-changed flag, and with no
	 * callback.
	 */
	protected void layout(int left, int top, int right, int bottom) {
		_layout(left, top, right, bottom, false, false, null);
	}

	protected boolean needDrawBackground() {
		return mIsBlank;
	}

	/**
	 * Visible part of the page is the container bounds intersected with mRect, then shifted to
	 * page-local coordinates (onDraw has already translated the canvas), then clipped to the
	 * canvas clip. Example: container 1080x1920 and mRect (0,1500,1080,3000) give
	 * (0,1500,1080,1920), then (0,0,1080,420).
	 */
	void drawBackground(Canvas canvas) {
		stv_drawarea.set(0, 0, mPageContainer.getWidth(), mPageContainer.getHeight());
		// Returns when the page lies wholly outside the container.
		if (!stv_drawarea.intersect(mRect.left, mRect.top, mRect.right, mRect.bottom))
			return;
		stv_drawarea.offset(-mRect.left, -mRect.top);
		canvas.getClipBounds(stv_cliprect);		
		if (!stv_drawarea.intersect(stv_cliprect.left, stv_cliprect.top, stv_cliprect.right, stv_cliprect.bottom))
			return;
		// Day mode uses a fixed light fill. Night mode takes the view status background colour.
		if(!mDocViewer.getViewStatus().mNightMode)
			mPaint.setColor(Color.argb(255, 233, 240, 238));
		else
			mPaint.setColor(mDocViewer.getViewStatus().mBackColor);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(stv_drawarea, mPaint);
	}
	
	protected void setViewIndex(int vi) {
		mViewIndex = vi;
	}
	
	protected void onDraw(Canvas canvas) {
		// save/restore keeps this page's clip and translation from affecting later drawing on the
		// shared canvas.
		canvas.save();
		{
			canvas.clipRect(mRect);
			canvas.translate(mRect.left, mRect.top);
			if (needDrawBackground())
				drawBackground(canvas);
			else
				drawPage(canvas);
		}
		canvas.restore();
	}

	/**
	 * Empty hooks for subclasses to react when scaling or scrolling settles.
	 */
	protected void onSettleForScale() {
	}

	protected void onSettleForScroll() {
	}

	@Override
	public int getPageIndex() {
		return mPageIndex;
	}

	@Override
	public int getWidth() {
		return mRect.width();
	}

	@Override
	public int getHeight() {
		return mRect.height();
	}

	/**
	 * Adds mRect's origin and always reports success. Example: left 0, top 1500 maps (10,20) to
	 * (10,1520). The reverse methods subtract the same offsets.
	 */
	@Override
	public boolean pageViewToDocViewerPoint(/*InOut*/PointF point) {
		point.offset(getLeft(), getTop());
		return true;
	}

	@Override
	public boolean pageViewToDocViewerRect(/*InOut*/RectF rect) {
		rect.offset(getLeft(), getTop());
		return true;
	}

	@Override
	public boolean docViewerToPageViewPoint(/*InOut*/PointF point) {
		point.offset(-getLeft(), -getTop());
		return true;
	}

	@Override
	public boolean docViewerToPageViewRect(/*InOut*/RectF rect) {
		rect.offset(-getLeft(), -getTop());
		return true;
	}

	/**
	 * A null rect repaints the whole container. Otherwise the rect is copied, so the caller's
	 * object is unchanged, and shifted into container coordinates.
	 */
	@Override
	public void invalidate(Rect rect) {
		if (rect == null) {
			mPageContainer.invalidate();
			return;
		}
		rect = new Rect(rect);
		rect.offset(mRect.left, mRect.top);
		mPageContainer.invalidate(rect);
	}

	@Override
	public void invalidateF(RectF rect) {
		Rect r = new Rect();
		rect.roundOut(r);
		invalidate(r);
	}

	@Override
	public void invalidateForModify(Rect rect, Event.Callback callback) {
		invalidate(rect);
	}

	@Override
	public void invalidateForModifyF(RectF rect, Event.Callback callback) {
		Rect r = new Rect();
		rect.roundOut(r);
		invalidateForModify(r, callback);
	}

	@Override
	public void invalidateForModifySync(Rect rect, Event.Callback callback) {
		invalidate(rect);
	}

	/**
	 * Copies into the existing object, so references previously returned by getMatchPageSize see
	 * the new values.
	 */
	protected void setMatchSize(Point size) {
		mMatchSize.set(size.x, size.y);
	}

	/**
	 * Returns the internal object, not a copy. Changing it changes this view's state.
	 */
	protected PointF getDocPageSize() {
		return mPdfPageSize;
	}

	protected PointF getPageSize() {
		return mPageSize;
	}

	protected Point getMatchPageSize() {
		return mMatchSize;
	}

	protected float getMatchPageScale() {
		return mMatchScale;
	}

	protected float getDisplayScale() {
		return mDispScale;
	}

	protected void setMatchScale(float scale) {
		mMatchScale = scale;
	}

	protected void setDisplayScale(float scale) {
		mDispScale = scale;
	}

	protected void setShowed(boolean showed) {
		mIsShowed = showed;
	}

	protected boolean isShowed() {
		return mIsShowed;
	}

	static PV_Rect stv_dvrect = new PV_Rect(new Rect());

	/**
	 * Resets the flags and page index but leaves the patch maps untouched.
	 */
	protected void releaseResources() {
		mIsBlank = true;
		mIsMeasured = false;
		mIsShowed = false;
		mPageIndex = -1;
	}
	
	static Rect stv_cliprect = new Rect();
	static Rect stv_srcrect = new Rect();
	static Rect stv_dstrect = new Rect();
	static RectF stv_drawarea = new RectF();
	static RectF stv_srcarea = new RectF();
	static RectF stv_dstarea = new RectF();
	static RectF stv_bak_drawarea = new RectF();
	static RectF stv_bak_srcarea = new RectF();
	static RectF stv_bak_dstarea = new RectF();
	static RectF stv_reflow_drawarea = new RectF();
	
	/**
	 * Iterates a copy of the values, so the loop does not walk the live map while cancelTask runs,
	 * and then empties the map.
	 */
	protected void removeAllPatchTasks() {
		List<DrawPageTask> list = new ArrayList<DrawPageTask>(mPatchTasks.values());
		for (int i = 0; i < list.size(); i++) {
			DrawPageTask task = list.get(i);
			mDocManager.cancelTask(task);
		}
		mPatchTasks.clear();
	}

	protected void removeAllPatchImages() {
		List<PV_Bitmap> list = new ArrayList<PV_Bitmap>(mPatchs.values());
		for (int i = 0; i < list.size(); i++) {
			PV_Bitmap image = list.get(i);
			mDocManager.recyclePatchBitmap(image.mBitmap);
		}
		mPatchs.clear();
	}
	
	protected int getRight() {
		return mRect.right;
	}
	
	protected int getTop() {
		return mRect.top;
	}
	
	protected int getBottom() {
		return mRect.bottom;
	}
	
	protected int getLeft() {
		return mRect.left;
	}
		
	/**
	 * Same visible-area computation as drawBackground, without the canvas clip. Yields an empty
	 * rect when the page is off screen.
	 */
	protected void getDrawArea(RectF area)
	{
		area.set(0, 0, mPageContainer.getWidth(), mPageContainer.getHeight());
		if (!area.intersect(mRect.left, mRect.top, mRect.right, mRect.bottom))
		{
			area.set(0, 0, 0, 0);
			return;
		}
		area.offset(-mRect.left, -mRect.top);
	}
	
	protected int getTypeset(){
		return mTypeset;
	}
}

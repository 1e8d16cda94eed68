/*
 * Manages the per-page geometry and shared resources behind a PDF view controller. Page sizes are
 * cached in mPageSizes as PageProp entries, filled either synchronously or by background tasks
 * queued on a TaskServer; the task callbacks check a generation id, the open state and the layout
 * mode before they write. Crop rectangles, either per page or one fixed rectangle, feed the crop
 * sizes, the scales and the display matrices that convert points and rects between document space
 * and page-view space. The class also keeps the widest and tallest page sizes, pools background
 * and 512x512 patch bitmaps, loads XFA content and parses ACL JSON. The open paths call
 * enableAddTask before they queue, while closeDocument cancels all tasks and closes the gate again
 * after queuing its close task.
 */
package com.zaltero.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.zaltero.sdk.addon.xfa.AppProviderCallback;
import com.zaltero.sdk.addon.xfa.XFADoc;
import com.zaltero.sdk.addon.xfa.XFAPage;
import com.zaltero.sdk.common.Library;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.PageBasicInfo;
import com.zaltero.sdk.pdf.ReflowPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.rms.RMSManager;
import com.zaltero.sdk.rms.RMSWatermark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class DocManager {
	/**
	 * Page-count threshold for setCropRect with a fixed rectangle: above 10000 pages the crop
	 * sizes load through a chain of background tasks, otherwise in a synchronous loop.
	 */
	private static final int MAX_CROP_PAGE_SIZE = 10000;
	// for xfa
	private static AppProviderCallback mAppProvider;

	/**
	 * Index of the last 100-page block, floor(pageCount / 100); for 250 pages it is 2, so blocks
	 * 0, 1 and 2 exist, and getMaxWidthSize stops scanning once calculated_pages_num holds
	 * max_page_num + 1 entries.
	 */
	private int max_page_num;
	/**
	 * Block length in pages for the incremental max-size scans; it is a page count, not a page
	 * dimension.
	 */
	private final static int PAGE_SIZE = 100;
	/**
	 * calculateMaxSize scans from the current page minus PREV_PAGES_COUNT up to, but excluding,
	 * the current page plus NEXT_PAGES_COUNT, clamped to the document.
	 */
	private final static int NEXT_PAGES_COUNT = 4;
	private final static int PREV_PAGES_COUNT = 4;

	/**
	 * Every task built in this class is queued through this server; the open paths and
	 * clearUrlCache call enableAddTask on it before adding.
	 */
	private TaskServer mTaskServer;
	/**
	 * Keyed by page index. Filled by the page-size task callbacks and by the crop paths, read by
	 * getPageSize, getPdfPageSize and getDisplayMatrix, and cleared on close, on a fixed crop and
	 * when pages are removed or inserted at the front.
	 */
	protected SparseArray<PageProp> mPageSizes;

	/**
	 * Generation counter for the normal page-size chain: loadAllPageSizes increments it, and each
	 * callback compares the id it captured, so a chain started earlier stops at its next step.
	 */
	protected long mLoadPageTaskId = 0;

	private PDFViewCtrl mPdfView = null;

	/**
	 * Pool of background bitmaps; recycleBackBitmap adds at most BKIMG_CACHE_COUNT of them, and
	 * getBackBitmap takes them oldest first.
	 */
	private ArrayList<Bitmap> mBackBitmapList = new ArrayList<Bitmap>(8);
	private static int BKIMG_CACHE_COUNT = 2;

	/**
	 * getCropRect, getDisplayMatrix, getBackImageSize and the max-size scans branch on whether
	 * this is -1. Mode 2 also enables the fixed-rectangle handling and the page insert, move and
	 * remove bookkeeping.
	 */
	private int mCropMode = -1;
	/**
	 * Crop rectangles in page coordinates with top above bottom, as in RectF(0, height, width, 0);
	 * both intersect and clacCropSize rely on this form.
	 */
	private HashMap<Integer, RectF> mCropRects = new HashMap<Integer, RectF>();
	private RectF mFixedCropRect = new RectF();
	/**
	 * Set by setCropRect(-1, ...). While true in mode 2, getCropRect derives each page's rectangle
	 * from mFixedCropRect and the doCropAfter methods do nothing.
	 */
	private boolean mIsUseFixedCropRect = false;

	/**
	 * Generation counter for calcAllPageCropRect chains, compared in each callback the same way as
	 * mLoadPageTaskId.
	 */
	protected long mCalcPageCropRectTaskId = 0;
	private int mLoadCropPageTaskId;
	private boolean mIsOwner = false;
	private int mUserPermission = -1;
	private XFADoc mXFADoc = null;
	private boolean mIsDynamicXFA = false;
	private boolean isRegisterXFAAppProvider = false;

	/**
	 * The whole PointF of the widest page seen, so y is that page's height, not the largest
	 * height; max_height_size likewise keeps the whole size of the tallest page.
	 */
	private PointF max_width_size = new PointF();
	private PointF max_height_size = new PointF();
	/**
	 * Indexes of the 100-page blocks already scanned for max sizes; block 0 is added whenever a
	 * full rescan starts.
	 */
	private final List<Integer> calculated_pages_num = new ArrayList<Integer>();

	/**
	 * Fetched lazily on the first getBackImageSize call and never refreshed in this class.
	 */
	private Point mScreenSize = null;

	private boolean mIsTilingRefresh = true;

	/**
	 * Set by the asynchronous open paths and cleared on a failed open or on close; while it is
	 * true, loadAllPageSizes does nothing.
	 */
	protected boolean mIsOpenDocAsync = false;

	// sp file
	private SDKSharedPreferences mSP;

	// acl
	private ACL mAcl;
	/**
	 * Optional; renderRmsWatermark and saveAsWrapperFile do nothing while it is null.
	 */
	private RMSManager mRMSManager;

	private ArrayList<Bitmap> mPatchBitmapList = new ArrayList<Bitmap>(8);
	/**
	 * Static, so each new DocManager overwrites the patch pool limit for every instance.
	 */
	private static int PATCH_CACHE_COUNT = 4;

	protected DocManager(PDFViewCtrl pdfView) {
		mPdfView = pdfView;
		mTaskServer = new TaskServer(mPdfView);
		mPageSizes = new SparseArray<PageProp>();

		int viewWidth = mPdfView.getRawScreenWidth();
		int viewHeight = mPdfView.getRawScreenHeight();
		// number of 512x512 patches needed to cover the screen
		int patchGridMapRow = (viewWidth + 512 - 1) / 512;
		// Ceiling division by 512 on each screen side. A 1080x1920 screen gives (1080+511)/512 = 3
		// and (1920+511)/512 = 4, so up to 12 patches are pooled.
		int patchGridMapColumn = (viewHeight + 512 - 1) / 512;
		PATCH_CACHE_COUNT = patchGridMapRow * patchGridMapColumn;
	}

	/**
	 * Negative indexes are clamped to page 0. If a PDFException is thrown, an unchanged copy of
	 * the input comes back.
	 */
	private RectF adjustCropRectF(int pageIndex, RectF rectf) {
		int adjusted = pageIndex < 0 ? 0 : pageIndex;
		RectF result = new RectF(rectf);
		try {
			return adjustCropRectF(mPdfView.getPageSize(adjusted), mPdfView.getDoc().getPage(adjusted), rectf);
		} catch (PDFException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Clips the rect to the page bounds only when page.getBox(1) is null or empty; otherwise an
	 * unchanged copy is returned. Example: a 600x800 page at rotation 0 with rect
	 * (100,900,500,-50) is clipped to (100,800,500,0). If the rect does not overlap the page at
	 * all, the full page rect replaces it.
	 */
	private RectF adjustCropRectF(PointF pageSize, PDFPage page, RectF rectf) {
		RectF retF = new RectF(rectf);
		try {
			com.zaltero.sdk.common.fxcrt.RectF zero = page.getBox(1);
			if ((null == zero || zero.isEmpty())) {
				// Adds the page's own rotation to the view rotation, modulo 4; for 1 or 3 the page
				// rect is built with width and height swapped.
				int viewRotation = (page.getRotation() + mPdfView.getViewRotation()) % 4;
				RectF clone = null;
				boolean intersected = false;
				if (isRotationVertical(viewRotation)) {
					clone = new RectF(0, pageSize.x, pageSize.y, 0);
					intersected = intersect(retF, clone);
				} else {
					clone = new RectF(0, pageSize.y, pageSize.x, 0);
					intersected = intersect(retF, clone);
				}

				if (!intersected) {
					retF = clone;
				}
			}
		} catch (PDFException e1) {
			e1.printStackTrace();
		}

		return retF;
	}

	/**
	 * Computes crop rects one page at a time. It starts at the first page from pageIndex that has
	 * no cached rect and returns early if the index is out of range or every remaining page is
	 * cached. Each callback queues the next page, so a failed page does not stop the chain.
	 */
	private void calcAllPageCropRectInBack(int pageIndex, int cropMode, final long taskId) {
		int adjusted = 0;
		if (pageIndex < 0 || pageIndex >= mPdfView.getPageCount()) {
			return;
		}

		adjusted = pageIndex;
		for (int i = pageIndex; i < mPdfView.getPageCount(); ++i) {
			if (mCropRects.get(i) == null) {
				adjusted = i;
				break;
			}

			// Reaching the last page with every rect present means nothing is left to compute.
			if (i == mPdfView.getPageCount() - 1) {
				return;
			}
		}
		final int mode = cropMode;
		Task task = new CalcPageContentTask(this, getDocument(), adjusted, cropMode, new Task.CallBack() {
			public void result(Task task) {
				CalcPageContentTask calcTask = (CalcPageContentTask) task;
				// On error code 10 the view's recoverForOOM runs and the chain ends there.
				if (task.errorCode() == 10) {
					mPdfView.recoverForOOM();
					return;
				}

				// A newer calcAllPageCropRect run or a closed document makes this chain stale, so
				// it stops without storing anything.
				if (!(mPdfView.isDocumentOpened() && taskId == mCalcPageCropRectTaskId)) {
					return;
				}

				if (calcTask.exeSuccess()) {
					mPdfView.setCropRect(calcTask.mPageIndex, calcTask.mCropRect);
				}

				if (calcTask.mPageIndex < mPdfView.getPageCount() - 1) {
					calcAllPageCropRectInBack(calcTask.mPageIndex + 1, mode, taskId);
				}
			}
		});

		// Every background size and crop task in this class is queued at priority 1.
		task.setPriority(1);
		addTask(task);
	}

	/**
	 * True only for page layout modes 1, 3 and 4; docToPageView* and pageViewToDocRect return
	 * false for any other mode.
	 */
	private boolean canConvertCoordination() {
		if (mPdfView.getViewStatus().mPageLayoutMode != 1
				&& mPdfView.getViewStatus().mPageLayoutMode != 3
				&& mPdfView.getViewStatus().mPageLayoutMode != 4)
			return false;
		else
			return true;
	}

	private PointF getBackImagePageSize(int pageIndex) {
		PointF pageSize = getPdfPageSize(pageIndex);
		// A null or (0,0) size falls back to the default page dimensions, so the bitmap size never
		// divides by zero.
		if (pageSize == null || pageSize.length() == 0.0f) {
			return new PointF(ViewStatus.mDefPageWidth, ViewStatus.mDefPageHeight);
		}

		return pageSize;
	}

	/**
	 * Always returns null; the size arrives later. The callback caches a PageProp and updates
	 * pageView only if it still shows the same page. A result is dropped if the layout mode
	 * changed after the task was queued.
	 */
	private PointF getNormalPageSize(final int pageIndex, final AbstractPageView pageView) {
		addTask(new PageSizeTask(this, getDocument(), pageIndex, mPdfView.getViewStatus().mPageLayoutMode,
				mPdfView.getViewStatus().mIsContinuous, 0, 0, new Task.CallBack() {
					public void result(Task task) {
						PageSizeTask ps = (PageSizeTask) task;
						if (task.errorCode() == 10) {
							mPdfView.recoverForOOM();
							return;
						}
						if (!ps.exeSuccess() || ps.isCanceled() || !mPdfView.isDocumentOpened())
							return;
						if (ps.mPageLayout != mPdfView.getViewStatus().mPageLayoutMode)
							return;
						mPageSizes.append(ps.mPageIndex,
								new PageProp(ps.mPageLayout, true, ps.mPdfPageSize, ps.mDispPageSize, ps.mPageMatrix, null));
						if (pageView.getPageIndex() == ps.mPageIndex) {
							pageView.setPage(ps.mPageIndex, ps.mPdfPageSize, ps.mDispPageSize);
						}
					}
				}));
		return null;
	}

	private PointF getReflowPageSize(int pageIndex, AbstractPageView pageView) {
		return getReflowPageSize(pageIndex, pageView, null);
	}

	/**
	 * Overlap test for rects with top above bottom, using strict comparisons, so rects that only
	 * touch do not intersect. On overlap, a is shrunk in place: a=(0,10,10,0) and b=(5,20,20,5)
	 * leave a as (5,10,10,5). With no overlap, a is left unchanged.
	 */
	private boolean intersect(RectF a, RectF b) {
		if (!(a.left < b.right && b.left < a.right && a.top > b.bottom && b.top > a.bottom))
			return false;

		if (a.left < b.left) {
			a.left = b.left;
		}
		if (a.top > b.top) {
			a.top = b.top;
		}
		if (a.right > b.right) {
			a.right = b.right;
		}
		if (a.bottom < b.bottom) {
			a.bottom = b.bottom;
		}
		return true;
	}

	private void loadAllCropPageSizeInBack(RectF cropRect) {
		if (!mPdfView.isDocumentOpened()) {
			return;
		}

		// The pre-increment invalidates any crop-size chain started earlier.
		loadCropPageSizeInBack(true, 0, cropRect, ++mLoadCropPageTaskId);
	}

	/**
	 * The callback only drives the chain; it does not read the task's result. The chain moves to
	 * the next page only when loadAll is set, the id is still current, the document is open, crop
	 * mode is still 2 and the page is not the last one. getPageSize passes loadAll false and id
	 * -1, so exactly one page is queued.
	 */
	private void loadCropPageSizeInBack(final boolean loadAll, int pageIndex, final RectF cropRectF, final int taskId) {
		final int pageCount = mPdfView.getPageCount();
		if (pageIndex < 0 || pageIndex >= pageCount) {
			return;
		}
		Task task = new CropPageSizeTask(this, pageIndex, cropRectF, new Task.CallBack() {
			public void result(Task task) {
				CropPageSizeTask ps = (CropPageSizeTask) task;
				if (task.errorCode() == 10) {
					mPdfView.recoverForOOM();
					return;
				}
				if (loadAll && taskId == mLoadCropPageTaskId && mPdfView.isDocumentOpened() && mPdfView.getCropMode() == 2
						&& ps.mPageIndex < mPdfView.getPageCount() - 1) {
					loadCropPageSizeInBack(loadAll, ps.mPageIndex + 1, cropRectF, taskId);
				}
			}
		});
		task.setPriority(1);
		addTask(task);
	}

	/**
	 * Same chain pattern as calcAllPageCropRectInBack: skip to the first uncached page, queue one
	 * size task, and continue from the callback. A failed page is not stored, but the chain still
	 * continues.
	 */
	private void loadNormalPageSizeInBack(int pageIndex, final long taskId) {
		int adjusted = 0;
		if (pageIndex < 0 || pageIndex >= mPdfView.getPageCount()) {
			return;
		}

		adjusted = pageIndex;
		for (int i = adjusted; i < mPdfView.getPageCount(); ++i) {
			if (mPageSizes.get(i) == null) {
				adjusted = i;
				break;
			}
			if (i == mPdfView.getPageCount() - 1)
				return;
		}
		Task task = new PageSizeTask(this, getDocument(), adjusted, mPdfView.getViewStatus().mPageLayoutMode,
				mPdfView.getViewStatus().mIsContinuous, 0, 0, new Task.CallBack() {
					public void result(Task task) {
						PageSizeTask ps = (PageSizeTask) task;
						if (task.errorCode() == 10) {
							mPdfView.recoverForOOM();
							return;
						}
						// Stops when the document closed, a newer loadAllPageSizes started or the
						// layout mode changed, so stale sizes are never cached.
						if (mPdfView.isDocumentOpened() && taskId == mLoadPageTaskId && ps.mPageLayout == mPdfView.getViewStatus().mPageLayoutMode) {
							if (ps.exeSuccess()) {
								mPageSizes.append(ps.mPageIndex,
										new PageProp(ps.mPageLayout, true, ps.mPdfPageSize, ps.mDispPageSize, ps.mPageMatrix, null));
							}
							if (ps.mPageIndex < mPdfView.getPageCount() - 1) {
								loadNormalPageSizeInBack(ps.mPageIndex + 1, taskId);
							}
						}
					}
				});
		task.setPriority(1);
		addTask(task);
	}

	/**
	 * Parses synchronously by calling resume while it returns 1. A final state of 0 or a
	 * PDFException gives false, and a page that is already parsed gives true at once.
	 */
	private boolean parsePage(PDFPage page) {
		try {
			Progressive progressive = null;
			if (!page.isParsed()) {
				progressive = page.startParse(0, null, false);
				if (progressive != null) {
					int state = 1;
					while (state == 1) {
						state = progressive.resume();
					}
					if (state == 0)
						return false;
				}
			}
			if (progressive != null)
				progressive.delete();

		} catch (PDFException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	protected Task addTask(Task task) {
		return mTaskServer.addTask(task);
	}

	protected Task addTaskSync(Task task) {
		return mTaskServer.addTaskSync(task);
	}

	/**
	 * Does nothing without an open document; otherwise it starts a new generation from page 0.
	 */
	protected void calcAllPageCropRect(int cropMode) {
		if (!mPdfView.isDocumentOpened()) {
			return;
		}

		calcAllPageCropRectInBack(0, cropMode, ++mCalcPageCropRectTaskId);
	}

	/**
	 * Only grows the stored maxima and never resets them. Example: current page 2 in a 5-page
	 * document gives start 0 and end 5, since 2+4 = 6 exceeds the count. A PDFException on one PDF
	 * page falls back to default dimensions, but one from an XFA page makes the method return
	 * false.
	 */
	protected boolean calculateMaxSize() {
		int pageStartIndex = mPdfView.getCurrentPage() < PREV_PAGES_COUNT ? 0 : mPdfView.getCurrentPage() - PREV_PAGES_COUNT;
		int pageEndIndex = mPdfView.getCurrentPage() + NEXT_PAGES_COUNT > mPdfView.getPageCount() ? mPdfView.getPageCount() : NEXT_PAGES_COUNT
				+ mPdfView.getCurrentPage();

		// Takes the cache path when the window end fits within the cached entry count and every
		// page in the window holds an entry.
		boolean allCached = pageEndIndex <= mPageSizes.size();
		for (int i = pageStartIndex; allCached && i < pageEndIndex; i++) {
			if (mPageSizes.get(i) == null) {
				allCached = false;
			}
		}
		if (allCached) {
			PointF tempSize;
			for (int i = pageStartIndex; i < pageEndIndex; i++) {
				tempSize = mPageSizes.get(i).mPdfPageSize;
				// The cached path compares mPdfPageSize without swapping for rotation, unlike
				// calculateMaxSizeEx.
				if (tempSize.x > max_width_size.x) {
					max_width_size.set(tempSize);
				}

				if (tempSize.y > max_height_size.y) {
					max_height_size.set(tempSize);
				}
			}

			return true;
		}

		try {
			PointF pageSize = new PointF();
			for (int i = pageStartIndex; i < pageEndIndex; i++) {
				if (mIsDynamicXFA) {
					XFAPage xfaPage = mXFADoc.getPage(i);
					pageSize.set(xfaPage.getWidth(), xfaPage.getHeight());
				} else {
					PageBasicInfo pageBasicInfo;
					try {
						pageBasicInfo = mPdfView.getDoc().getPageBasicInfo(i);
						pageSize.set(pageBasicInfo.getWidth(), pageBasicInfo.getHeight());
					} catch (PDFException e) {
						pageSize.set(ViewStatus.mDefPageWidth, ViewStatus.mDefPageHeight);
					}
				}

				if (pageSize.x > max_width_size.x) {
					max_width_size.set(pageSize);
				}
				if (pageSize.y > max_height_size.y) {
					max_height_size.set(pageSize);
				}
			}
		} catch (PDFException e1) {
			return false;
		}

		return true;
	}

	/**
	 * Resets the block bookkeeping, marks block 0 as scanned and scans only the first block: 250
	 * pages give max_page_num 2 and a scan of pages 0 to 99.
	 */
	protected void calculateMaxSizeEx(PDFDoc doc, int pageCount) {
		calculated_pages_num.clear();
		calculated_pages_num.add(0);
		max_page_num = (int) Math.floor(pageCount / (float) PAGE_SIZE);
		calculateMaxSizeEx(doc, 0, Math.min(pageCount, PAGE_SIZE));
	}

	/**
	 * Resets the maxima only when startPage is 0, so scans of later blocks accumulate onto earlier
	 * ones. Sizes are swapped when the view (crop mode -1) or the page plus view rotation (crop
	 * modes) is vertical. Any PDFException silently ends the scan.
	 */
	protected void calculateMaxSizeEx(PDFDoc doc, int startPage, int endPage) {
		try {
			PageBasicInfo pageBasicInfo = null;
			if (startPage == 0) {
				this.max_width_size.set(0, 0);
				this.max_height_size.set(0, 0);
			}

			PointF pageSize = new PointF();
			for (int i = startPage; i < endPage; i++) {
				if (mCropMode == -1) {
					try {
						pageBasicInfo = doc.getPageBasicInfo(i);
						if (isPageViewVertical())
							pageSize.set(pageBasicInfo.getHeight(), pageBasicInfo.getWidth());
						else
							pageSize.set(pageBasicInfo.getWidth(), pageBasicInfo.getHeight());
						pageBasicInfo.delete();
					} catch (PDFException e) {
						if (isPageViewVertical())
							pageSize.set(ViewStatus.mDefPageHeight, ViewStatus.mDefPageWidth);
						else
							pageSize.set(ViewStatus.mDefPageWidth, ViewStatus.mDefPageHeight);
					}
				} else {
					PageProp pageProp = mPageSizes.get(i);
					// In crop modes the scan stops at the first page without a cached size,
					// leaving later pages unscanned.
					if (pageProp == null)
						return;

					PDFPage pdfPage = mPdfView.getDoc().getPage(i);
					int rotation = (pdfPage.getRotation() + mPdfView.getViewRotation()) % 4;
					if (isRotationVertical(rotation))
						pageSize.set(mPageSizes.get(i).mPdfPageSize.y, mPageSizes.get(i).mPdfPageSize.x);
					else
						pageSize.set(mPageSizes.get(i).mPdfPageSize);
					pdfPage.delete();
				}

				if (pageSize.x > max_width_size.x) {
					max_width_size.set(pageSize);
				}
				if (pageSize.y > max_height_size.y) {
					max_height_size.set(pageSize);
				}
			}
		} catch (PDFException e) {
		}
	}

	/**
	 * Same bookkeeping as calculateMaxSizeEx(doc, count), but the first block is scanned by a
	 * queued CalculateMaxSizeTask, with the page count taken from the view.
	 */
	protected void calculateMaxSizeTask() {
		calculated_pages_num.clear();
		calculated_pages_num.add(0);
		max_page_num = (int) Math.floor(mPdfView.getPageCount() / (float) PAGE_SIZE);
		addTask(new CalculateMaxSizeTask(this, 0, Math.min(PAGE_SIZE, mPdfView.getPageCount()), null));
	}

	/**
	 * XFA version of calculateMaxSizeEx. Only the view rotation decides the swap, since no page
	 * rotation is read here.
	 */
	protected void calculateXFAMaxSizeEx(XFADoc doc, int startPage, int endPage) {
		try {
			if (startPage == 0) {
				this.max_width_size.set(0, 0);
				this.max_height_size.set(0, 0);
			}

			PointF pageSize = new PointF();
			for (int i = startPage; i < endPage; i++) {
				if (mCropMode == -1) {
					XFAPage page = doc.getPage(i);
					if (isPageViewVertical())
						pageSize.set(page.getHeight(), page.getWidth());
					else
						pageSize.set(page.getWidth(), page.getHeight());
				} else {
					PageProp pageProp = mPageSizes.get(i);
					if (pageProp == null)
						return;

					if (isPageViewVertical())
						pageSize.set(mPageSizes.get(i).mPdfPageSize.y, mPageSizes.get(i).mPdfPageSize.x);
					else
						pageSize.set(mPageSizes.get(i).mPdfPageSize);
				}

				if (pageSize.x > max_width_size.x) {
					max_width_size.set(pageSize);
				}
				if (pageSize.y > max_height_size.y) {
					max_height_size.set(pageSize);
				}
			}
		} catch (PDFException e) {
		}
	}

	protected void cancelAllTask(boolean cancel) {
		mTaskServer.cancelAllTasks(cancel);
	}

	protected void cancelTask(Task task) {
		mTaskServer.cancelTask(task);
	}

	/**
	 * Starts from the crop size. In continuous mode, zoom modes 1, 2 and 3 replace it with a
	 * stored maximum so that every page shares one scale. Zoom 1 divides by the available width,
	 * zoom 2 uses the container height, and other zoom values take the smaller of the width fit
	 * and the raw screen height fit. Example: layout 2, zoom 1, container 1080, page space 20,
	 * width 265 gives (1080-20)/2/265 = 2.0.
	 */
	protected float clacCropScale(int pageIndex, RectF cropRect) {
		PointF cropSize = clacCropSize(pageIndex, cropRect);
		int height = mPdfView.getRawScreenHeight();
		int pageLayoutMode = mPdfView.getViewStatus().mPageLayoutMode;
		int zoomMode = mPdfView.getViewStatus().mZoomMode;
		if (mPdfView.getViewStatus().mIsContinuous) {
			if (zoomMode == 1) {
				cropSize.set(max_width_size);
			} else if (zoomMode == 2) {
				cropSize.set(max_height_size);
			} else if (zoomMode == 3) {
				// For zoom 3 it keeps whichever maximum gives the smaller fit scale, so the
				// largest page decides the scale.
				if (pageLayoutMode == 1) {
					float widthScale = mPdfView.getPageContainer().getWidth() / max_width_size.x;
					float widthHeight = height / max_width_size.y;
					widthScale = Math.min(widthScale, widthHeight);

					float heightScale = mPdfView.getPageContainer().getWidth() / max_height_size.x;
					heightScale = Math.min(heightScale, height / max_height_size.y);

					if (widthScale < heightScale)
						cropSize.set(max_width_size);
					else
						cropSize.set(max_height_size);
				} else {
					// Layouts other than 1 split the container width minus the page space between
					// two pages.
					float widthScale = ((float) mPdfView.getPageContainer().getWidth() - mPdfView.getPageContainer().getPageSpace()) / 2.0f / max_width_size.x;
					float widthHeight = height / max_width_size.y;
					widthScale = Math.min(widthScale, widthHeight);

					float heightScale = ((float) mPdfView.getPageContainer().getWidth() - mPdfView.getPageContainer().getPageSpace()) / 2.0f / max_height_size.x;
					heightScale = Math.min(heightScale, height / max_height_size.y);

					if (widthScale < heightScale)
						cropSize.set(max_width_size);
					else
						cropSize.set(max_height_size);
				}
			}
		}

		float w = cropSize.x;
		float h = cropSize.y;
		float wScale;
		float hScale;

		if (pageLayoutMode == 1) {
			if (zoomMode == 1) {
				return (float) mPdfView.getPageContainer().getWidth() / w;
			} else if (zoomMode == 2) {
				return (float) mPdfView.getPageContainer().getHeight() / h;
			} else {
				wScale = (float) mPdfView.getPageContainer().getWidth() / w;
				hScale = (float) height / h;
				return Math.min(wScale, hScale);
			}
		} else {
			if (zoomMode == 1) {
				return (mPdfView.getPageContainer().getWidth() - mPdfView.getPageContainer().getPageSpace()) / 2.0f / w;
			} else if (zoomMode == 2) {
				return (float) mPdfView.getPageContainer().getHeight() / h;
			} else {
				wScale = (mPdfView.getPageContainer().getWidth() - mPdfView.getPageContainer().getPageSpace()) / 2.0f / w;
				hScale = (float) height / h;
				return Math.min(wScale, hScale);
			}
		}
	}

	/**
	 * Negative indexes are clamped to page 0; a PDFException yields (0,0).
	 */
	protected PointF clacCropSize(int pageIndex, RectF cropRect) {
		PointF retF = new PointF();
		int adjusted = pageIndex < 0 ? 0 : pageIndex;
		try {
			return clacCropSize(mPdfView.getDoc().getPage(adjusted), cropRect);
		} catch (PDFException e) {
			e.printStackTrace();
		}
		return retF;
	}

	/**
	 * Absolute values make the size independent of whether top is above bottom. With a combined
	 * rotation of 1 or 3, rect (100,800,500,0) gives (800,400) instead of (400,800).
	 */
	protected PointF clacCropSize(PDFPage page, RectF cropRect) {
		PointF retF = new PointF();
		try {
			int rotation = (page.getRotation() + mPdfView.getViewRotation()) % 4;
			if (isRotationVertical(rotation)) {
				retF.y = Math.abs(cropRect.width());
				retF.x = Math.abs(cropRect.height());
			} else {
				retF.x = Math.abs(cropRect.width());
				retF.y = Math.abs(cropRect.height());
			}
		} catch (PDFException e) {
			e.printStackTrace();
		}

		return retF;

	}

	protected void clear() {
		if (mPageSizes != null)
			mPageSizes.clear();
	}

	/**
	 * The gate is opened just for this task and closed again afterwards, even if it was open
	 * before.
	 */
	protected void clearUrlCache(String url) {
		Task task = new ClearCacheTask(this, url, null);
		mTaskServer.enableAddTask();
		addTask(task);
		mTaskServer.disableAddTask();
	}

	/**
	 * The callback marks the view closed, drops the cached sizes and the async-open flag, and only
	 * then reports to result.
	 */
	protected void closeDocument(final PDFDoc doc, final TaskResult<PDFDoc, Integer, Integer> result) {
		Task task = new CloseDocumentTask(this, doc, new Task.CallBack() {
			public void result(Task task) {
				CloseDocumentTask closeDoc = (CloseDocumentTask) task;
				mPdfView.getViewStatus().isOpened = false;
				mPageSizes.clear();
				mIsOpenDocAsync = false;
				if (result != null)
					result.onResult(closeDoc.exeSuccess(), closeDoc.getPdfDoc(), closeDoc.errorCode(), closeDoc.extErrorCode());
			}
		});

		// Pending work is cancelled first, then the gate is opened only long enough to queue the
		// close task.
		mTaskServer.cancelAllTasks(true);
		mTaskServer.enableAddTask();
		addTask(task);
		mTaskServer.disableAddTask();
	}

	protected void disableAddTask() {
		mTaskServer.disableAddTask();
	}

	/**
	 * In crop mode 2 with per-page rects, only the two crop entries are swapped; a missing entry
	 * moves as null.
	 */
	protected void doCropAfterPageMoved(int from, int to) {
		if (mCropMode != 2 || mIsUseFixedCropRect)
			return;

		RectF tempF = mCropRects.get(to);
		mCropRects.put(to, mCropRects.get(from));
		mCropRects.put(from, tempF);
	}

	/**
	 * ranges is read as pairs whose odd positions hold counts: {0,2,5,3} adds up to count 5.
	 * Inserting at index 0 or below shifts cached rects up by count and rebuilds their sizes. Each
	 * inserted slot then gets a full-page rect built from page basic info, or from the defaults if
	 * that fails.
	 */
	protected void doCropAfterPagesInserted(int index, int[] ranges) {
		if (mCropMode != 2 || mIsUseFixedCropRect)
			return;

		int count = 0;

		for (int i = 1; i < ranges.length; i += 2) {
			count += ranges[i];
		}

		int newIndex = index;
		if (newIndex <= 0) {
			HashMap<Integer, RectF> tempRects = new HashMap<Integer, RectF>(mCropRects);
			mCropRects.clear();
			mPageSizes.clear();

			int size = tempRects.size();
			for (int i = 0; i < size; i++) {
				mCropRects.put(i + count, tempRects.get(i));
				PointF pageSize = clacCropSize(i + count, tempRects.get(i));
				mPageSizes.append(i + count,
						new PageProp(mPdfView.getPageLayoutMode(), true, pageSize, pageSize, null, null));
			}

			tempRects.clear();
			newIndex = 0;
		}

		// Clamps the insert position so the new slots fit inside the current page count.
		if (newIndex > mPdfView.getPageCount() - count) {
			newIndex = mPdfView.getPageCount() - count;
		}

		for (int i = newIndex; i < count + newIndex; ++i) {
			RectF rectF = new RectF();
			try {
				PageBasicInfo pageBasicInfo = mPdfView.getDoc().getPageBasicInfo(i - newIndex);
				rectF.set(0, pageBasicInfo.getHeight(), pageBasicInfo.getWidth(), 0);
			} catch (PDFException e) {
				rectF.set(0, ViewStatus.mDefPageHeight, ViewStatus.mDefPageWidth, 0);
			}
			mCropRects.put(i, rectF);
			PointF pageSize = clacCropSize(i, rectF);
			mPageSizes.append(i, new PageProp(mPdfView.getPageLayoutMode(), true, pageSize, pageSize, null, null));
		}
	}

	/**
	 * Removes the given pages' rects, then renumbers the rest densely in ascending order of their
	 * old index and rebuilds their sizes. Rects for pages 0 to 3 with page 1 removed become 0, 1
	 * and 2, holding the old 0, 2 and 3.
	 */
	protected void doCropAfterPagesRemoved(int[] pages) {
		if (mCropMode != 2 || mIsUseFixedCropRect)
			return;

		for (int i = 0; i < pages.length; i++)
			mCropRects.remove(pages[i]);

		HashMap<Integer, RectF> tempRects = new HashMap<Integer, RectF>(mCropRects);
		mCropRects.clear();
		mPageSizes.clear();

		int index = 0;
		Object[] array = tempRects.keySet().toArray();
		Arrays.sort(array);
		for (Object i : array) {
			mCropRects.put(index, tempRects.get(i));
			PointF pageSize = clacCropSize(index, tempRects.get(i));
			mPageSizes.append(index, new PageProp(mPdfView.getPageLayoutMode(), true, pageSize, pageSize, null, null));
			index++;
		}
	}

	/**
	 * Maps the point in place; on false it is left untouched.
	 */
	protected boolean docToPageViewPoint(AbstractPageView pageView, int pageIndex, PointF point) {
		if (canConvertCoordination()) {
			Matrix matrix = getDisplayMatrix(pageView, pageIndex);
			if (matrix == null) {
				return false;
			}
			float[] pts = new float[2];
			pts[0] = point.x;
			pts[1] = point.y;
			matrix.mapPoints(pts);
			point.x = pts[0];
			point.y = pts[1];
		} else {
			return false;
		}

		return true;
	}

	protected boolean docToPageViewRect(AbstractPageView pageView, int pageIndex, RectF rect) {
		if (canConvertCoordination()) {
			Matrix matrix = getDisplayMatrix(pageView, pageIndex);
			if (matrix == null) {
				return false;
			}
			// mapRect replaces rect with the bounds of the mapped rect.
			matrix.mapRect(rect);
		} else {
			return false;
		}

		return true;
	}

	protected void enableAddTask() {
		mTaskServer.enableAddTask();
	}

	protected void enableTilingRefresh(boolean enable) {
		mIsTilingRefresh = enable;
	}

	/**
	 * Synchronous pass over every page using raw basic-info sizes, with no rotation swap and
	 * defaults where a lookup fails.
	 */
	protected SparseArray<PointF> enumAllPageSize() {
		SparseArray<PointF> result = new SparseArray<PointF>();

		PDFDoc doc = mPdfView.getDoc();

		int count = mPdfView.getPageCount();
		PageBasicInfo pageBasicInfo = null;
		for (int i = 0; i < count; ++i) {
			try {
				pageBasicInfo = doc.getPageBasicInfo(i);
				result.append(i, new PointF(pageBasicInfo.getWidth(), pageBasicInfo.getHeight()));
			} catch (PDFException e) {
				result.append(i, new PointF(ViewStatus.mDefPageWidth, ViewStatus.mDefPageHeight));
			}
		}

		return result;
	}

	/**
	 * The get acl
	 *
	 * @return acl
	 */
	protected ACL getAcl() {
		return mAcl;
	}

	/**
	 * The get app provider
	 *
	 * @return xfa app provider callback
	 */
	protected AppProviderCallback getAppProvider() {
		return mAppProvider;
	}

	/**
	 * Takes the oldest pooled bitmap and reuses it only if it is not recycled and matches the size
	 * exactly; a pooled bitmap of the wrong size is recycled. Otherwise a new RGB_565 bitmap is
	 * allocated. OutOfMemoryError triggers doForOOM and returns null.
	 */
	protected Bitmap getBackBitmap(int pageIndex) {
		Point backImageSize = getBackImageSize(pageIndex);
		int backImgW = backImageSize.x;
		int backImgH = backImageSize.y;
		Bitmap bmp = null;
		if (mBackBitmapList.size() > 0) {
			bmp = mBackBitmapList.remove(0);
			if (!bmp.isRecycled()) {
				if (bmp.getWidth() == backImgW && bmp.getHeight() == backImgH) {
					return bmp;
				} else {
					bmp.recycle();
				}
			}
		}

		try {
			bmp = Bitmap.createBitmap(backImgW, backImgH, Bitmap.Config.RGB_565);
			return bmp;
		} catch (OutOfMemoryError e) {
			mPdfView.doForOOM();
			return null;
		}
	}

	/**
	 * Scales the page or crop size to the larger of the portrait fit and the swapped-screen fit,
	 * then applies the min zoom limit. Example: a 1080x1920 screen and a 612x792 page with limit 1
	 * give a scale of max(1.7647, 1.3636), so about 1080x1397.
	 */
	protected Point getBackImageSize(int pageIndex) {
		if (mScreenSize == null)
			mScreenSize = mPdfView.getScreenSize();

		PointF backBmpSizeF = new PointF();
		if (mCropMode == -1) {
			backBmpSizeF = getBackImagePageSize(pageIndex);
		} else {
			RectF cropRect = getCropRect(pageIndex);
			if (cropRect == null) {
				backBmpSizeF = getBackImagePageSize(pageIndex);
			} else {
				backBmpSizeF.set(clacCropSize(pageIndex, cropRect));
			}
		}

		float scale = Math.min(mScreenSize.x / backBmpSizeF.x, mScreenSize.y / backBmpSizeF.y);
		scale = Math.max(scale, Math.min(mScreenSize.y / backBmpSizeF.x, mScreenSize.x / backBmpSizeF.y));
		Point backBmpSize = new Point();
		// width is rounded up to a multiple of 4
		backBmpSize.x = (((int) (backBmpSizeF.x * scale * mPdfView.getMinZoomLimit())) + 3) / 4 * 4;
		backBmpSize.y = (int) (backBmpSizeF.y * scale * mPdfView.getMinZoomLimit());

		return backBmpSize;
	}

	protected int getCropMode() {
		return mCropMode;
	}

	/**
	 * Returns the crop rect, or null while it is unknown. For null, a content task is queued; its
	 * callback stores the result through the view and resizes pageView if that view still shows
	 * this page.
	 */
	protected RectF getCropPageRect(int pageIndex, final AbstractPageView pageView) {
		RectF cropRect = getCropRect(pageIndex);
		if (cropRect == null) {
			addTask(new CalcPageContentTask(this, getDocument(), pageIndex, mCropMode, new Task.CallBack() {
				public void result(Task task) {
					CalcPageContentTask ps = (CalcPageContentTask) task;
					if (task.errorCode() == 10) {
						mPdfView.recoverForOOM();
						return;
					}
					if (!ps.exeSuccess() || ps.isCanceled() || !mPdfView.isDocumentOpened())
						return;

					mPdfView.setCropRect(ps.mPageIndex, ps.mCropRect);
					if (pageView.getPageIndex() == ps.mPageIndex) {
						PointF cropSize = clacCropSize(ps.mPageIndex, ps.mCropRect);
						pageView.setPage(ps.mPageIndex, cropSize, cropSize);
					}
				}
			}));
		}

		return cropRect;
	}

	/**
	 * Crop mode -1 gives the full page rect in top-above-bottom form, swapped for vertical
	 * rotation, or an empty rect if the size is unknown. With a fixed rect, index -1 returns the
	 * fixed rect itself, and other pages get a clipped copy that is cached on first use. Otherwise
	 * the result is a copy of the cached rect, or null.
	 */
	protected RectF getCropRect(int pageIndex) {
		if (mCropMode == -1) {
			PointF pageSize = mPdfView.getPageSize(pageIndex);
			if (pageSize == null) {
				RectF rectF = new RectF(0, 0, 0, 0);
				return rectF;
			}
			RectF rectF = new RectF(0, pageSize.y, pageSize.x, 0);

			PDFPage page;
			try {
				PDFDoc doc = mPdfView.getDoc();
				page = doc.getPage(pageIndex);
				int rotation = (page.getRotation() + mPdfView.getViewRotation()) % 4;
				if (isRotationVertical(rotation)) {
					rectF = new RectF(0, pageSize.x, pageSize.y, 0);
				}
			} catch (PDFException e) {
			}

			return rectF;
		} else {
			RectF rect = new RectF();
			if (mIsUseFixedCropRect && mCropMode == 2) {
				if (pageIndex == -1) {
					rect.set(mFixedCropRect);
					return rect;
				}
				if (mCropRects.get(pageIndex) != null) {
					rect.set(mCropRects.get(pageIndex));
					return rect;
				} else {
					RectF fixedCropRect = adjustCropRectF(pageIndex, mFixedCropRect);
					rect.set(fixedCropRect);
					mCropRects.put(pageIndex, fixedCropRect);
					return rect;
				}
			} else {
				if (mCropRects.get(pageIndex) != null) {
					rect.set(mCropRects.get(pageIndex));
					return rect;
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * The get current task
	 *
	 * @return task
	 */
	protected Task getCurrentTask() {
		return mTaskServer.getCurTask();
	}

	/**
	 * Crop modes delegate to getDisplayMatrixForCropPage, or return null when no crop rect exists.
	 * Otherwise the display size is the laid-out pageView size, or the cached size times the match
	 * scale times the page scale: 600x800 with 1.8 and 1.5 gives 1620x2160. Any exception yields
	 * null.
	 */
	protected Matrix getDisplayMatrix(AbstractPageView pageView, int pageIndex) {
		Matrix matrix;

		if (mCropMode != -1) {
			RectF cropRect = getCropRect(pageIndex);
			if (cropRect != null) {
				matrix = getDisplayMatrixForCropPage(pageIndex, cropRect);
			} else {
				return null;
			}
		} else {
			int rotate = mPdfView.getViewStatus().mRotation;
			float dispWidth;
			float dispHeight;

			if (pageView != null && pageView.getWidth() > 0 && pageView.getHeight() > 0) {
				dispWidth = pageView.getWidth();
				dispHeight = pageView.getHeight();
			} else {
				PageProp pageProp = mPageSizes.get(pageIndex);
				if (pageProp == null) {
					// Without a laid-out view or a cached size there is nothing to scale, so no
					// matrix can be built yet.
					return null;
				}

				dispWidth = pageProp.mDispPageSize.x;
				dispHeight = pageProp.mDispPageSize.y;

				if (dispWidth == 0 || dispHeight == 0) {
					return null;
				}

				float scale = mPdfView.getPageMatchScale(pageIndex, dispWidth, dispHeight);

				dispWidth *= scale;
				dispHeight *= scale;

				float scaleTo = mPdfView.getPageScale(pageIndex);
				dispWidth = (int) (dispWidth * scaleTo);
				dispHeight = (int) (dispHeight * scaleTo);
			}

			try {
				com.zaltero.sdk.common.fxcrt.Matrix2D onSizeChangedMatrixD;
				if (isDynamicXFA()) {
					XFAPage xfaPage = getXFADoc().getPage(pageIndex);
					onSizeChangedMatrixD = xfaPage.getDisplayMatrix(0, 0, (int) dispWidth, (int) dispHeight, rotate);
				} else {
					PDFPage pdfPage = mPdfView.getDoc().getPage(pageIndex);
					onSizeChangedMatrixD = pdfPage.getDisplayMatrix(0, 0, (int) dispWidth, (int) dispHeight, rotate);

					pdfPage.delete();
				}

				matrix = SDKUtil.toMatrix(onSizeChangedMatrixD);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return matrix;
	}

	/**
	 * Only a ReflowPageView gets a matrix, built at offset (10, 20) over the reflow content size;
	 * every other view gets null.
	 */
	protected Matrix getDisplayMatrix(AbstractPageView pageView, ReflowPage reflowPage) {
		try {
			if (pageView instanceof ReflowPageView) {
				com.zaltero.sdk.common.fxcrt.Matrix2D matrix2D = reflowPage.getDisplayMatrix(10.0f,
						20.0f, (int) reflowPage.getContentWidth(), (int) reflowPage.getContentHeight(),
						mPdfView.getViewStatus().mRotation);
				return SDKUtil.toMatrix(matrix2D);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the whole page's matrix at the crop scale, maps the crop rect through it to find its
	 * top-left corner, then rebuilds the matrix with that offset negated. A crop corner landing at
	 * (120,300) is rebuilt at (-120,-300). Returns null if an exception is thrown.
	 */
	protected Matrix getDisplayMatrixForCropPage(int pageIndex, RectF cropRect) {
		int rotate = mPdfView.getViewStatus().mRotation;

		float scale = clacCropScale(pageIndex, cropRect);
		float scaleTo = mPdfView.getPageScale(pageIndex);
		PDFDoc doc = mPdfView.getDoc();
		com.zaltero.sdk.common.fxcrt.Matrix2D onSizeChangedMatrixD;
		Matrix matrix = null;
		try {
			PDFPage pdfPage = doc.getPage(pageIndex);
			float dispWidth;
			float dispHeight;
			if (isPageViewVertical()) {
				dispWidth = pdfPage.getHeight();
				dispHeight = pdfPage.getWidth();
			} else {
				dispWidth = pdfPage.getWidth();
				dispHeight = pdfPage.getHeight();
			}

			dispWidth = dispWidth * scale * scaleTo;
			dispHeight = dispHeight * scale * scaleTo;

			onSizeChangedMatrixD = pdfPage.getDisplayMatrix(0, 0, (int) dispWidth, (int) dispHeight, rotate);
			Matrix pageMatrix = SDKUtil.toMatrix(onSizeChangedMatrixD);

			// shift the page so that the crop rect starts at the view origin
			RectF cloneCropRect = new RectF(cropRect);
			pageMatrix.mapRect(cloneCropRect);
			PointF offset = new PointF(cloneCropRect.left, cloneCropRect.top);
			onSizeChangedMatrixD = pdfPage.getDisplayMatrix((int) -offset.x, (int) -offset.y, (int) dispWidth, (int) dispHeight, rotate);
			matrix = SDKUtil.toMatrix(onSizeChangedMatrixD);

			pdfPage.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return matrix;
	}

	/**
	 * The get doc
	 *
	 * @return doc
	 */
	protected PDFDoc getDocument() {
		return mPdfView.getDoc();
	}

	protected Annot getFocusAnnot() {
		if (mPdfView.getUIExtensionsManager() != null) {
			return mPdfView.getUIExtensionsManager().getFocusAnnot();
		}

		return null;
	}

	/**
	 * The get max height size
	 *
	 * @return max height size
	 */
	protected PointF getMaxHeightSize() {
		return max_height_size;
	}

	/**
	 * The get max width size
	 *
	 * @return max width size
	 */
	protected PointF getMaxWidthSize() {
		// Scans lazily, once for each 100-page block that holds the current page, and only for
		// non-XFA documents in crop mode -1. Current page 230 selects block 2 and scans from 200
		// up to, but excluding, min(count, 299).
		if (!mIsDynamicXFA && mCropMode == -1) {
			if (calculated_pages_num.size() - 1 == max_page_num)
				return max_width_size;
			int pageNum = (int) Math.floor(mPdfView.getCurrentPage() / (float) PAGE_SIZE);
			if (!calculated_pages_num.contains(pageNum)) {
				calculated_pages_num.add(pageNum);
				calculateMaxSizeEx(mPdfView.getDoc(), pageNum * PAGE_SIZE, Math.min(mPdfView.getPageCount(), (pageNum + 1) * PAGE_SIZE - 1));
			}
		}
		return max_width_size;
	}

	/**
	 * The get pdf view
	 *
	 * @return pdf view ctrl
	 */
	protected PDFViewCtrl getPDFView() {
		return mPdfView;
	}

	/**
	 * Returns the cached display size, or null while background loading is queued. Crop mode 2
	 * queues a one-page crop task with the fixed rect and also a normal size task. Typesets 1, 4
	 * and 5 go to the normal path, 2 to reflow; any other typeset queues nothing.
	 */
	protected PointF getPageSize(final int pageIndex, final AbstractPageView pageView) {
		PageProp pageProp = mPageSizes.get(pageIndex);
		if (null != pageProp) {
			return pageProp.mDispPageSize;
		}

		if (mCropMode == 2) {
			loadCropPageSizeInBack(false, pageIndex, mFixedCropRect, -1);
			return getNormalPageSize(pageIndex, pageView);
		}

		int pageLayoutMode = pageView.getTypeset();
		if (pageLayoutMode == 1) {
			return getNormalPageSize(pageIndex, pageView);
		} else if (pageLayoutMode == 2) {
			return getReflowPageSize(pageIndex, pageView);
		} else if (pageLayoutMode == 4 || pageLayoutMode == 5) {
			return getNormalPageSize(pageIndex, pageView);
		}

		return null;
	}

	/**
	 * Returns the live map itself, so callers see and affect the cache.
	 */
	public SparseArray<PageProp> getPageSizes() {
		return mPageSizes;
	}

	/**
	 * Pooled patches are handed out with no size or recycled check; new ones are always 512x512
	 * RGB_565.
	 */
	protected Bitmap getPatchBitmap() {
		Bitmap bmp = null;
		if (mPatchBitmapList.size() > 0) {
			bmp = mPatchBitmapList.remove(0);
			return bmp;
		} else {
			try {
				bmp = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565);
				return bmp;
			} catch (OutOfMemoryError e) {
				mPdfView.doForOOM();
				return null;
			}
		}
	}

	/**
	 * Prefers the cached PDF size and falls back to the view's own page size lookup.
	 */
	protected PointF getPdfPageSize(int pageIndex) {
		PageProp pageProp = mPageSizes.get(pageIndex);
		if (null != pageProp)
			return pageProp.mPdfPageSize;

		return mPdfView.getPageSize(pageIndex);
	}

	/**
	 * The get rms manager
	 *
	 * @return rms manager
	 */
	protected RMSManager getRMSManager() {
		return mRMSManager;
	}

	/**
	 * Always returns null. The size is cached only if the task succeeded and the document, layout
	 * mode and reflow mode are unchanged. callBack runs after a failure, or after a success that
	 * passed those checks; a success that failed a check returns early without calling it.
	 */
	protected PointF getReflowPageSize(int pageIndex, final AbstractPageView pageView, final Task.CallBack callBack) {
		Point reflowParseSize = pageView.getReflowParseSize();
		Task task = new PageSizeTask(this, getDocument(), pageIndex, mPdfView.getPageLayoutMode(), mPdfView.isContinuous(),
				reflowParseSize.x, reflowParseSize.y, new Task.CallBack() {
					public void result(Task task) {
						PageSizeTask ps = (PageSizeTask) task;
						if (ps.exeSuccess()) {
							if (!mPdfView.isDocumentOpened())
								return;
							if (ps.mPageLayout != mPdfView.getViewStatus().mPageLayoutMode)
								return;
							if (mPdfView.getViewStatus().mReflowMode != ps.mReflowMode)
								return;
							mPageSizes.append(ps.mPageIndex,
									new PageProp(ps.mPageLayout, true, ps.mPdfPageSize, ps.mDispPageSize, ps.mPageMatrix, null));
							if (pageView.getPageIndex() == ps.mPageIndex) {
								pageView.setPage(ps.mPageIndex, ps.mPdfPageSize, ps.mDispPageSize);
							}
						}

						if (callBack != null) {
							callBack.result(ps);
						}
					}
				});
		addTask(task);
		return null;
	}

	/**
	 * The get SharedPreferences
	 *
	 * @return sharePreferences
	 */
	protected SDKSharedPreferences getSharedPreferences() {
		return mSP;
	}

	/**
	 * The get task server
	 *
	 * @return task server
	 */
	protected TaskServer getTaskServer() {
		return mTaskServer;
	}

	/**
	 * The get user permission
	 *
	 * @return permission
	 */
	protected int getUserPermission() {
		return mUserPermission;
	}

	/**
	 * The get xfa doc
	 *
	 * @return xfa doc
	 */
	protected XFADoc getXFADoc() {
		return mXFADoc;
	}

	/**
	 * The is dynamic xfa
	 *
	 * @return false no dynamic xfa, true is dynamic xfa
	 */
	protected boolean isDynamicXFA() {
		return mIsDynamicXFA;
	}

	/**
	 * The is dynamic xfa
	 *
	 * @param xfaDoc xfa doc
	 * @return false no dynamic xfa, true is dynamic xfa
	 * @throws PDFException PDFException
	 */
	protected boolean isDynamicXFA(XFADoc xfaDoc) throws PDFException {
		// Type 0 counts as dynamic; a null or empty XFA document is not.
		if (xfaDoc != null && !xfaDoc.isEmpty()) {
			return xfaDoc.getType() == 0;
		}

		return false;
	}

	/**
	 * The is dynamic xfa
	 *
	 * @param doc pdf doc
	 * @return false no dynamic xfa, true is dynamic xfa
	 * @throws PDFException PDFException
	 */
	public boolean isDynamicXFA(final PDFDoc doc) throws PDFException {
		// Loads the XFA content fully, so it also registers the app provider and updates
		// mIsDynamicXFA as side effects.
		XFADoc xfadoc = loadXFA(doc);
		if (xfadoc == null) {
			return false;
		} else {
			return isDynamicXFA(xfadoc);
		}

	}

	/**
	 * The is owner
	 *
	 * @return false no owner, true is owner
	 */
	protected boolean isOwner() {
		return mIsOwner;
	}

	protected boolean isPageViewVertical() {
		int rotation = mPdfView.getViewStatus().mRotation;
		return isRotationVertical(rotation);
	}

	protected boolean isRotationVertical(int rotation) {
		// Rotations 1 and 3 swap width and height everywhere in this class.
		return (rotation == 1 || rotation == 3);
	}

	protected boolean isTilingRefresh() {
		return mIsTilingRefresh;
	}

	protected void loadAllPageSizes() {
		if (!mPdfView.isDocumentOpened() || mIsOpenDocAsync) {
			return;
		}

		// Pre-increment so that any earlier size chain stops at its next callback.
		loadNormalPageSizeInBack(0, ++mLoadPageTaskId);
	}

	/**
	 * Synchronous: clips the rect to the page, stores the crop size as both the PDF and display
	 * size, and grows the maxima. The clipped rect itself is not written to mCropRects.
	 */
	protected void loadCropPageSize(int pageIndex, RectF cropRect) {
		try {
			PDFPage page = mPdfView.getDoc().getPage(pageIndex);
			cropRect = adjustCropRectF(mPdfView.getPageSize(pageIndex), page, cropRect);
			PointF cropSize = clacCropSize(page, cropRect);
			mPageSizes.append(pageIndex, new PageProp(mPdfView.getPageLayoutMode(), true, cropSize, cropSize, null, null));

			if (cropSize.x > max_width_size.x) {
				max_width_size.set(cropSize);
			}
			if (cropSize.y > max_height_size.y) {
				max_height_size.set(cropSize);
			}

			page.delete();
		} catch (PDFException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The load xfa
	 *
	 * @param doc pdf doc
	 * @return xfa doc
	 * @throws PDFException PDFException
	 */
	protected XFADoc loadXFA(PDFDoc doc) throws PDFException {
		if (doc == null || (!doc.isXFA()))
			return null;

		// The static provider is created only once and shared, but registration with Library
		// happens once per DocManager instance.
		if (mAppProvider == null) {
			mAppProvider = new XFAAppProvider();
		}

		if (!isRegisterXFAAppProvider) {
			Library.registerXFAAppProviderCallback(mAppProvider);
			isRegisterXFAAppProvider = true;
		}

		XFADoc xfadoc = new XFADoc(doc);
		int status = 1;
		Progressive progressive;
		try {
			progressive = xfadoc.startLoad(null);
			// Loads synchronously by calling resume while it returns 1.
			while (status == 1)
				status = progressive.resume();

			progressive.delete();
		} catch (PDFException e) {
			// Last error 19 is treated as no XFA content rather than a failure; every other error
			// is rethrown.
			if (e.getLastError() == 19) {
				mIsDynamicXFA = false;
				return null;
			}

			throw e;
		}

		// A final status of 0 returns null and leaves mIsDynamicXFA as it was.
		if (status == 0)
			return null;

		mIsDynamicXFA = (xfadoc.getType() == 0);
		return xfadoc;
	}

	protected void onOOMHappened() {
		recycle();
	}

	/**
	 * On success the async flag stays set, since nothing here clears it except a later close or
	 * failed open. XFA state is copied from the task even on failure. The gate is opened but not
	 * closed again.
	 */
	protected void openDocument(final Uri uri, final byte[] password, final String cacheFilePath, final TaskResult<PDFDoc, String, Integer> result) {
		mIsOpenDocAsync = true;
		Task task = new AsyncOpenDocTask(this, uri, password, cacheFilePath, new Task.CallBack() {
			public void result(Task task) {
				AsyncOpenDocTask openDoc = (AsyncOpenDocTask) task;
				if (!openDoc.exeSuccess() || openDoc.errorCode() != 0) {
					mIsOpenDocAsync = false;
				}
				mXFADoc = openDoc.getXFADoc();
				mIsDynamicXFA = openDoc.isDynamicXFA();
				if (result != null) {
					result.onResult(openDoc.exeSuccess(), openDoc.getDocument(), openDoc.getCacheFilePath(), openDoc.errorCode());
				}
			}
		});
		mTaskServer.enableAddTask();
		addTask(task);
	}

	/**
	 * The synchronous-style open paths never touch mIsOpenDocAsync, so loadAllPageSizes stays
	 * available after them.
	 */
	protected void openDocument(final FileReaderCallback fileRead, final byte[] password, final TaskResult<PDFDoc, Integer, Integer> result) {
		Task task = new OpenDocumentTask(this, fileRead, password, new Task.CallBack() {
			public void result(Task task) {
				OpenDocumentTask docTask = (OpenDocumentTask) task;
				mXFADoc = docTask.getXFADoc();
				mIsDynamicXFA = docTask.isDynamicXFA();
				if (result != null)
					result.onResult(docTask.exeSuccess(), docTask.getDocument(), docTask.errorCode(), docTask.extErrorCode());
			}
		});
		mTaskServer.enableAddTask();
		addTask(task);

	}

	protected void openDocument(final String path, byte[] data, PDFViewCtrl.CacheOption cacheOption, PDFViewCtrl.HttpRequestProperties systemHttpRequestOption,
								final TaskResult<PDFDoc, String, Integer> result) {
		mIsOpenDocAsync = true;
		Task task = new AsyncOpenDocTask(this, path, data, cacheOption, systemHttpRequestOption, new Task.CallBack() {
			public void result(Task task) {
				AsyncOpenDocTask openDoc = (AsyncOpenDocTask) task;
				if (!openDoc.exeSuccess() || openDoc.errorCode() != 0) {
					mIsOpenDocAsync = false;
				}
				mXFADoc = openDoc.getXFADoc();
				mIsDynamicXFA = openDoc.isDynamicXFA();
				if (result != null) {
					result.onResult(openDoc.exeSuccess(), openDoc.getDocument(), openDoc.getCacheFilePath(), openDoc.errorCode());
				}
			}
		});
		mTaskServer.enableAddTask();
		addTask(task);
	}

	protected void openDocument(final String filePath, final byte[] password, final TaskResult<PDFDoc, Integer, Integer> result) {
		Task task = new OpenDocumentTask(this, filePath, password, new Task.CallBack() {
			public void result(Task task) {
				OpenDocumentTask docTask = (OpenDocumentTask) task;
				mXFADoc = docTask.getXFADoc();
				mIsDynamicXFA = docTask.isDynamicXFA();
				if (result != null)
					result.onResult(docTask.exeSuccess(), docTask.getDocument(), docTask.errorCode(), docTask.extErrorCode());
			}
		});
		mTaskServer.enableAddTask();
		addTask(task);

	}

	protected void openDocument(final byte[] data, final byte[] password, final TaskResult<PDFDoc, Integer, Integer> result) {
		Task task = new OpenDocumentTask(this, data, password, new Task.CallBack() {
			public void result(Task task) {
				OpenDocumentTask docTask = (OpenDocumentTask) task;
				mXFADoc = docTask.getXFADoc();
				mIsDynamicXFA = docTask.isDynamicXFA();
				if (result != null)
					result.onResult(docTask.exeSuccess(), docTask.getDocument(), docTask.errorCode(), docTask.extErrorCode());
			}
		});

		mTaskServer.enableAddTask();
		addTask(task);
	}

	/**
	 * Maps a view point back to document space with the inverted display matrix; unlike the rect
	 * version it does not check the layout mode.
	 */
	protected boolean pageViewToDocPoint(AbstractPageView pageView, int pageIndex, PointF point) {
		Matrix matrix = getDisplayMatrix(pageView, pageIndex);
		if (matrix == null) {
			return false;
		}

		Matrix inverseMatrix = new Matrix();
		matrix.invert(inverseMatrix);
		float[] pts = new float[2];
		pts[0] = point.x;
		pts[1] = point.y;
		inverseMatrix.mapPoints(pts);
		point.x = pts[0];
		point.y = pts[1];

		return true;
	}

	protected boolean pageViewToDocRect(AbstractPageView pageView, int pageIndex, RectF rect) {
		if (canConvertCoordination()) {
			Matrix matrix = getDisplayMatrix(pageView, pageIndex);
			if (matrix == null) {
				return false;
			}

			Matrix inverseMatrix = new Matrix();
			matrix.invert(inverseMatrix);
			inverseMatrix.mapRect(rect);
			// mapRect returns bounds with top below bottom on screen; swapping restores the
			// top-above-bottom form used for document rects.
			float tempF = rect.top;
			rect.top = rect.bottom;
			rect.bottom = tempF;
		} else {
			return false;
		}

		return true;
	}

	protected boolean pageViewToReflowPagePoint(AbstractPageView pageView, ReflowPage reflowPage, PointF point) {
		Matrix matrix = getDisplayMatrix(pageView, reflowPage);
		if (matrix == null) {
			return false;
		}

		Matrix inverseMatrix = new Matrix();
		matrix.invert(inverseMatrix);
		float[] pts = new float[2];
		pts[0] = point.x;
		pts[1] = point.y;
		inverseMatrix.mapPoints(pts);
		point.x = pts[0];
		point.y = pts[1];

		return true;
	}

	protected boolean pageViewToReflowPageRect(AbstractPageView pageView, ReflowPage reflowPage, RectF rect) {
		Matrix matrix = getDisplayMatrix(pageView, reflowPage);
		if (matrix == null) {
			return false;
		}

		Matrix inverseMatrix = new Matrix();
		matrix.invert(inverseMatrix);
		inverseMatrix.mapRect(rect);
		float tempF = rect.top;
		rect.top = rect.bottom;
		rect.bottom = tempF;

		return true;
	}

	/**
	 * Resets or creates the ACL, then reads the first object of the JSON array. An empty array,
	 * malformed JSON or a missing required key ends parsing silently, keeping whatever fields were
	 * set by then.
	 */
	protected void parseACL(String commonFilterSt, String appName) {
		JSONArray jsonArray;
		JSONObject jsonObject;
		try {
			if (mAcl == null) {
				mAcl = new ACL();
			} else {
				mAcl.reset();
			}
			jsonArray = new JSONArray(commonFilterSt);
			if (jsonArray.length() < 1) {
				throw new Exception("ACL is NULL");
			}
			jsonObject = jsonArray.getJSONObject(0);

			if (!jsonObject.isNull("permission")) {
				mAcl.mCDRMPermission = jsonObject.getInt("permission");
			}

			if (!jsonObject.isNull("deviceLimit")) {
				JSONObject deviceLimit = jsonObject.getJSONObject("deviceLimit");
				mAcl.mIsLimitDevice = deviceLimit.getInt("isLimit") == 1;
				if (mAcl.mIsLimitDevice) {
					JSONArray appList = deviceLimit.getJSONArray("appList");
					// check whether this app is already in the list
					mAcl.mIsUpLimit = true;
					for (int i = 0; i < appList.length(); i++) {
						String addr = appList.getString(i);
						if (appName.equalsIgnoreCase(addr)) {
							mAcl.mIsUpLimit = false;
							break;
						}
					}

					// An app not yet listed is over the limit only when the list already holds
					// limitNum entries: three entries with a limit of 3 give true.
					if (mAcl.mIsUpLimit) {
						int limitNum = deviceLimit.getInt("limitNum");
						mAcl.mIsUpLimit = appList.length() >= limitNum;
					}
				}
			}

			if (!jsonObject.isNull("isRevoke")) {
				mAcl.mHasReadPermission = jsonObject.getInt("isRevoke") == 0;
			}

			if (!jsonObject.isNull("offlineDuration")) {
				mAcl.mOfflineDuration = jsonObject.getInt("offlineDuration");
			}

			if (!jsonObject.isNull("accessPages")) {
				JSONObject accessPages = jsonObject.getJSONObject("accessPages");
				mAcl.mIsAccessPages = accessPages.getInt("isAccessPages") == 1;
				if (mAcl.mIsAccessPages) {
					mAcl.mAccessPages.clear();
					JSONArray accessPageArray = accessPages.getJSONArray("Pages");
					for (int j = 0; j < accessPageArray.length(); j++) {
						// Entries are either inclusive [from, to] ranges or single numbers, both
						// 1-based: [[2,4],7] stores pages 1, 2, 3 and 6.
						Object element = accessPageArray.get(j);
						if (element instanceof JSONArray) {
							int num = ((JSONArray) element).getInt(0);
							int max = ((JSONArray) element).getInt(1);
							while (num <= max) {
								mAcl.mAccessPages.add(num - 1);
								num++;
							}
						} else {
							mAcl.mAccessPages.add((Integer) element - 1);
						}
					}
					mAcl.mWrapperContent = accessPages.getString("wrapperContent");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reapplies every crop rect to rebuild the cached sizes and maxima. A snapshot is iterated
	 * because setCropRect writes into mCropRects.
	 */
	protected void reCalculateCropMaxSize() {
		if (mIsUseFixedCropRect) {
			setCropRect(-1, mFixedCropRect, new PointF());
		} else {
			HashMap<Integer, RectF> tempCropRects = new HashMap<Integer, RectF>(mCropRects);
			for (Map.Entry<Integer, RectF> entry : tempCropRects.entrySet()) {
				setCropRect(entry.getKey(), entry.getValue(), new PointF());
			}
			tempCropRects.clear();
		}
	}

	/**
	 * Recycles every pooled bitmap and empties both pools; onOOMHappened uses this to free memory.
	 */
	protected void recycle() {
		for (Bitmap backBitmap : mBackBitmapList) {
			backBitmap.recycle();
		}

		for (Bitmap patchBitmap : mPatchBitmapList) {
			patchBitmap.recycle();
		}

		mBackBitmapList.clear();
		mPatchBitmapList.clear();
	}

	protected void recycleBackBitmap(Bitmap bmp) {
		// Bitmaps beyond the pool limit are simply not kept; they are not recycled here.
		if (mBackBitmapList.size() < BKIMG_CACHE_COUNT) {
			mBackBitmapList.add(bmp);
		}
	}

	protected void recyclePatchBitmap(Bitmap bmp) {
		if (mPatchBitmapList.size() < PATCH_CACHE_COUNT)
			mPatchBitmapList.add(bmp);
	}

	protected boolean reflowPageToPageViewPoint(AbstractPageView pageView, ReflowPage reflowPage, PointF point) {
		Matrix matrix = getDisplayMatrix(pageView, reflowPage);
		if (matrix == null) {
			return false;
		}

		float[] pts = new float[2];
		pts[0] = point.x;
		pts[1] = point.y;
		matrix.mapPoints(pts);
		point.x = pts[0];
		point.y = pts[1];

		return true;
	}

	protected boolean reflowPageToPageViewRect(AbstractPageView pageView, ReflowPage reflowPage, RectF rect) {
		Matrix matrix = getDisplayMatrix(pageView, reflowPage);
		if (matrix == null) {
			return false;
		}

		matrix.mapRect(rect);
		return true;

	}

	protected void release() {
		calculated_pages_num.clear();
	}

	protected void renderRmsWatermark(PDFPage page, Renderer renderer, Matrix2D matrix2D) {
		if (mRMSManager != null) {
			RMSWatermark watermark = mRMSManager.getRmsWatermark();
			if (watermark != null) {
				watermark.render(page, renderer, matrix2D);
			}
		}
	}

	/**
	 * Leaves mCropMode and mPageSizes as they are.
	 */
	public void resetCropResources() {
		mIsUseFixedCropRect = false;
		mCropRects.clear();
		mFixedCropRect.setEmpty();
	}

	protected void saveAsWrapperFile(String filePath, int flags) {
		if (mRMSManager != null)
			mRMSManager.saveDoc(filePath, flags);
	}

	/**
	 * Save tasks are queued without opening the gate first.
	 */
	protected void saveDoc(final PDFDoc doc, final FileWriterCallback fileWriter, int flags, final TaskResult<PDFDoc, Integer, Integer> result) {
		Task task = new SaveDocTask(this, doc, fileWriter, flags, new Task.CallBack() {
			public void result(Task task) {
				SaveDocTask task_ = (SaveDocTask) task;
				if (result != null)
					result.onResult(task_.exeSuccess(), task_.getPdfDoc(), task_.errorCode(), task_.extErrorCode());
			}
		});
		addTask(task);
	}

	protected void saveDoc(final PDFDoc doc, String filePath, int flags, final TaskResult<PDFDoc, Integer, Integer> result) {
		Task task = new SaveDocTask(this, doc, filePath, flags, new Task.CallBack() {
			public void result(Task task) {
				SaveDocTask task_ = (SaveDocTask) task;
				if (result != null)
					result.onResult(task_.exeSuccess(), task_.getPdfDoc(), task_.errorCode(), task_.extErrorCode());
			}
		});
		addTask(task);
	}

	/**
	 * The set app provider
	 *
	 * @param appProvider xfa app provider callback
	 */
	protected void setAppProvider(AppProviderCallback appProvider) {
		// Static, so it replaces the provider for all instances. loadXFA registers only once per
		// instance, so a provider set after that registration is not registered again by this
		// class.
		mAppProvider = appProvider;
	}

	protected void setCropMode(int mode) {
		mCropMode = mode;
	}

	/**
	 * Index -1 installs a fixed rect, clears every cache and maximum, and reloads all crop sizes.
	 * Any other index stores the caller's RectF object unclipped, resets the maxima only when no
	 * rects existed before, and grows them. The cropSize argument is overwritten locally and never
	 * filled for the caller. Always returns true.
	 */
	protected boolean setCropRect(int pageIndex, @NonNull RectF cropRect, PointF cropSize) {
		if (pageIndex == -1) {
			mIsUseFixedCropRect = true;
			mFixedCropRect.set(cropRect);
			mPageSizes.clear();
			mCropRects.clear();
			max_width_size.set(0, 0);
			max_height_size.set(0, 0);

			if (mPdfView.getPageCount() > MAX_CROP_PAGE_SIZE) {
				loadAllCropPageSizeInBack(mFixedCropRect);
			} else {
				for (int i = 0; i < mPdfView.getPageCount(); ++i) {
					loadCropPageSize(i, mFixedCropRect);
				}
			}
		} else {
			mIsUseFixedCropRect = false;

			if (mCropRects.isEmpty()) {
				max_width_size.set(0, 0);
				max_height_size.set(0, 0);
			}

			mCropRects.put(pageIndex, cropRect);
			cropSize = clacCropSize(pageIndex, cropRect);
			if (mCropMode != 2) {
				mPageSizes.append(pageIndex,
						new PageProp(mPdfView.getPageLayoutMode(), true, cropSize, cropSize, null, null));
			} else {
				mPageSizes.put(pageIndex,
						new PageProp(mPdfView.getPageLayoutMode(), true, cropSize, cropSize, null, null));
			}
			if (cropSize.x > max_width_size.x) {
				max_width_size.set(cropSize);
			}
			if (cropSize.y > max_height_size.y) {
				max_height_size.set(cropSize);
			}
		}

		return true;
	}

	/**
	 * The set is owner
	 *
	 * @param isOwner false no owner, true is owner
	 */
	protected void setIsOwner(boolean isOwner) {
		mIsOwner = isOwner;
	}

	/**
	 * The set max height size
	 *
	 * @param size max height size
	 */
	protected void setMaxHeightSize(PointF size) {
		// Keeps the caller's object, so later set calls on the maximum change that object.
		max_height_size = size;
	}

	/**
	 * The set max width size
	 *
	 * @param size max width size
	 */
	protected void setMaxWidthSize(PointF size) {
		max_width_size = size;
	}

	/**
	 * The set rms manager
	 *
	 * @param rmsManager rms manager
	 */
	protected void setRMSManager(RMSManager rmsManager) {
		mRMSManager = rmsManager;
	}

	/**
	 * The set SharedPreferences
	 *
	 * @param sp SharedPreferences
	 */
	protected void setSharedPreferences(SDKSharedPreferences sp) {
		mSP = sp;
	}

	/**
	 * The set user permission
	 *
	 * @param userPermission user permission
	 */
	protected void setUserPermission(int userPermission) {
		mUserPermission = userPermission;
	}

	/**
	 * The set xfa doc
	 *
	 * @param xfaDoc xfa doc
	 */
	protected void setXFADoc(XFADoc xfaDoc) {
		mXFADoc = xfaDoc;
	}

	protected boolean shouldViewCtrlDraw(Annot annot) {
		if (mPdfView.getUIExtensionsManager() != null) {
			return mPdfView.getUIExtensionsManager().shouldViewCtrlDraw(annot);
		}

		// Without a UI extensions manager the view controller draws every annot.
		return true;
	}

	protected void triggerTaskMachine() {
		mTaskServer.trigger();
	}

	/**
	 * Cached size data for one page. Every construction in this class passes true for mShowImage
	 * and null for mTextLines. The crop paths share one PointF for both sizes and pass no matrix.
	 */
	static class PageProp {
		int mPageLayout;
		boolean mShowImage;
		PointF mPdfPageSize;
		PointF mDispPageSize;
		Matrix mPageMatrix;

		ArrayList<String> mTextLines;

		protected PageProp(int pageLayout, boolean showImage, PointF pdfPageSize, PointF dispPageSize, Matrix pageMatrix,
						   ArrayList<String> textLines) {
			this.mPageLayout = pageLayout;
			this.mShowImage = showImage;
			this.mPdfPageSize = pdfPageSize;
			this.mDispPageSize = dispPageSize;
			this.mPageMatrix = pageMatrix;
			this.mTextLines = textLines;
		}
	}

}

/*
 * Supplies a ListView with rows of page thumbnails. getCount() derives how many thumbnails fit
 * across the parent width, the row count and the side gap, and getView() fills a ThumbView for
 * that row. Each row adds an ImageView per page and queues a DrawPageTask through DocManager,
 * whose callback puts the bitmap into the matching ImageView. Tapping a thumbnail moves the PDF
 * view to that page and calls the thumbnail list's listener.
 */
package com.zaltero.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.microsoft.intune.mam.client.view.MAMViewGroup;

import java.util.ArrayList;

/**
 * 自定义缩略图列表适配器
 * */

class ThumbAdapter extends BaseAdapter {

	/** 缩略图显示所在的行数据类 */
	class ThumbView extends MAMViewGroup {
		/**
		 * Row shown by this view; the render callbacks and click handlers read it when they run,
		 * so after reuse they follow the new row.
		 */
		private int mRowIndex;
		private ArrayList<ImageView> mPages = new ArrayList<ImageView>();
		private ArrayList<Task> mTasks = new ArrayList<Task>();

		protected ThumbView(Context context) {
			super(context);
		}

		protected void blank(int row) {
			removeAllViews();
			mRowIndex = row;
			mPages.clear();
			for (Task task : mTasks) {
				mDocManager.cancelTask(task);
			}
			mTasks.clear();
		}

		@Override
		protected void onLayout(boolean paramBoolean, int paramInt1,
				int paramInt2, int paramInt3, int paramInt4) {
			// Thumbnail i sits at x = gap + (gap + width) * i; with gap 9 and width 168, the
			// second one starts at 186.
			for (int i = mPages.size() - 1; i >= 0; i--) {
				ImageView view = mPages.get(i);
				view.layout(mLeftGap + (mLeftGap + mMaxWidth) * i, mTopGap,
						mLeftGap + (mLeftGap + mMaxWidth) * i + mMaxWidth,
						mTopGap + mMaxHeight);
			}
		}

		@Override
		protected void onMeasure(int paramInt1, int paramInt2) {
			// An unspecified width falls back to the PDF view's width, and an unspecified height
			// to one thumbnail plus top and bottom gaps.
			int mode1 = View.MeasureSpec.getMode(paramInt1);
			int widthMe = 0;
			if (mode1 != View.MeasureSpec.UNSPECIFIED)
				widthMe = View.MeasureSpec.getSize(paramInt1);
			else
				widthMe = mPdfView.getWidth();
			int mode2 = View.MeasureSpec.getMode(paramInt2);
			int heightMe = 0;
			if (mode2 != View.MeasureSpec.UNSPECIFIED)
				heightMe = View.MeasureSpec.getSize(paramInt2);
			else
				heightMe = mMaxHeight + mTopGap * 2;
			setMeasuredDimension(widthMe, heightMe);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return super.onTouchEvent(event);
		}

		protected void setRow(int row) {
			mRowIndex = row;
			// Row 2 at 4 per row covers pages 8 to 11; with 10 pages the loop stops after pages 8
			// and 9.
			int position = mRowIndex * mThumbCountOnRow;
			for (int i = 0; i < mThumbCountOnRow; i++) {
				final int index = i;
				int page = position + i;
				if (page >= mPdfView.getPageCount()) {
					break;
				}
				ImageView pageView = new ImageView(mContext);
				pageView.setBackgroundColor(Color.WHITE);
				mPages.add(pageView);
				addView(pageView);
				pageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int pos = mThumbCountOnRow * mRowIndex + index;
						mPdfView.gotoPage(pos, 0, 0);
						if (mPdfView.getThumbnailView().mClickListener != null) {
							mPdfView.getThumbnailView().mClickListener
									.onClick(pos);
						}
					}
				});
				DrawPageTask task = new DrawPageTask(mDocManager,
						mDocManager.getDocument(), page,
						mPdfView.getPageLayoutMode(), mPdfView.isContinuous(),
						0, 0, new Rect(0, 0, mMaxWidth, mMaxHeight), new Point(
								mMaxWidth, mMaxHeight), 8, 0,
						mPdfView.getViewStatus().mNightMode, new Task.CallBack() {
							@Override
							public void result(Task task) {
								// error code 10: out of memory while rendering
								if (task.errorCode() == 10) {
									mPdfView.recoverForOOM();
								}
								mTasks.remove(task);
								if (mRowIndex >= 0) {
									DrawPageTask tmpTask = (DrawPageTask) task;
									if (tmpTask.exeSuccess()
											&& !tmpTask.isCanceled()) {
										// Maps the page back to its slot in this row, e.g. page 9
										// in row 2 at 4 per row gives slot 1; a result for a page
										// outside the row now shown is dropped.
										int offset = tmpTask.mPageIndex
												- mRowIndex * mThumbCountOnRow;
										if (offset >= 0
												&& offset < mPages.size()) {
											mPages.get(offset).setImageBitmap(
													tmpTask.mBmp);
											invalidate();
										}
									}
								}
							}
						});
				mDocManager.addTask(task);
				mTasks.add(task);
			}
		}
	}

	private Context mContext;
	private PDFViewCtrl mPdfView;
	private DocManager mDocManager;

	private int mParentWidth;
	private int mThumbCountOnRow;
	private int mRowCount;
	private int mLeftGap;
	private int mTopGap;
	private int mMinGap;
	private int mMaxWidth, mMaxHeight;
	private String mBackgroundColor = "#FFE1E1E1";

	protected ThumbAdapter(Context context, PDFViewCtrl pdfCtrl,
			DocManager docManager) {
		mContext = context;
		mPdfView = pdfCtrl;
		mDocManager = docManager;
		mParentWidth = pdfCtrl.getWidth();
		mThumbCountOnRow = 1;
		mRowCount = 0;
		mMinGap = 10;
		mTopGap = 10;
		mLeftGap = 10;

		float density = mContext.getResources().getDisplayMetrics().densityDpi;
		if (density == 0)
			density = 240;
		// At 240 dpi the ratio is 48, giving thumbnails 168 wide and 240 high; a reported density
		// of 0 is treated as 240.
		float ratio = density / 5.0f;
		mMaxWidth = (int) (7.0f * ratio / 2.0f);
		mMaxHeight = (int) (ratio * 5.0f);
	}

	@Override
	public int getCount() {
		int pageTotal = mPdfView.getPageCount();
		// At least one, even when the parent is narrower than one thumbnail plus gap.
		int thumbTotal = Math.max(1, mParentWidth / (mMinGap + mMaxWidth));
		// Recomputed on every call, so getView() relies on getCount() having run since the latest
		// width change.
		mThumbCountOnRow = thumbTotal;
		// Rounds up: a 720-pixel parent fits 720 / 178 = 4 per row, 10 pages need 3 rows, and the
		// gap is (720 - 672) / 5 = 9.
		mRowCount = (pageTotal + thumbTotal - 1) / thumbTotal;
		mLeftGap = (mParentWidth - mMaxWidth * thumbTotal) / (thumbTotal + 1);
		return mRowCount;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbView view = (ThumbView) convertView;
		if (view == null) {
			view = new ThumbView(mContext);
			view.setMinimumWidth(parent.getWidth());
			view.setMinimumHeight(mMaxHeight + mTopGap * 2);
		}
		// blank() cancels the previous row's render tasks and removes its images before setRow()
		// builds this row.
		view.blank(position);
		view.setRow(position);
		view.setBackgroundColor(Color.parseColor(mBackgroundColor));
		return view;
	}

	protected void onSizeChanged(int w, int h) {
		mParentWidth = w;
	}

}

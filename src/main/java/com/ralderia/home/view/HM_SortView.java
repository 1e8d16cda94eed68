/*
 * Builds a horizontal row of three sort items and turns their state into one order code from 0 to
 * 5. Each field owns two codes: the even code goes with the up arrow and the odd code with the
 * down arrow. A click updates the selection and arrow, stores the code in mCurrentOrder and
 * reports it to the SortChangeListener. setOrder drives the same state from outside but does not
 * notify the listener. Clicks do nothing until setSortChangeListener has installed the handlers.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;

public class HM_SortView implements ISortBtn {
	private LinearLayout mRootlayout;
	private LayoutParams mLayoutParams;

	private int mCurrentOrder = 0;//0 Name_ASCENDING, 1 Name_DESCENDING, 2 Time_ASCENDING, 3 Time_DESCENDING, 4 Size_ASCENDING, 5 Size_DESCENDING

	private SortChangeListener mSortlistener;
	private SortItem mNameItem;
	private SortItem mTimeItem;
	private SortItem mSizeItem;

	/**
	 * These values are in dp and are converted to pixels by dip2px when the padding is applied.
	 */
	private int mItemLeftPadding = 18;
	private int mItemTopPadding = 0;
	private int mRightMargin = 16;

	public HM_SortView(Context context) {
		mRootlayout = new LinearLayout(context);

		mNameItem = new SortItem(context, "Name", R.drawable._30500_sortbtn_up,
				R.drawable._30500_sortbtn_down, "SortBtn_Name");
		mTimeItem = new SortItem(context, "Time", R.drawable._30500_sortbtn_up,
				R.drawable._30500_sortbtn_down, "SortBtn_Time");
		mSizeItem = new SortItem(context, "Size", R.drawable._30500_sortbtn_up,
				R.drawable._30500_sortbtn_down, "SortBtn_Size");
		// Right padding is a third of the left, using integer division on the converted pixels. If
		// 18 dp converts to 54 px, the right padding is 18 px.
		mNameItem.setPadding(dip2px(mItemLeftPadding), dip2px(mItemTopPadding),
				dip2px(mItemLeftPadding) / 3, dip2px(mItemTopPadding));
		mTimeItem.setPadding(dip2px(mItemLeftPadding), dip2px(mItemTopPadding),
				dip2px(mItemLeftPadding) / 3, dip2px(mItemTopPadding));
		mSizeItem.setPadding(dip2px(mItemLeftPadding), dip2px(mItemTopPadding),
				dip2px(mItemLeftPadding) / 3, dip2px(mItemTopPadding));

		mLayoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLayoutParams.gravity = Gravity.CENTER_VERTICAL;

		mRootlayout.addView(mNameItem.getContentView(), mLayoutParams);
		mRootlayout.addView(mTimeItem.getContentView(), mLayoutParams);
		mRootlayout.addView(mSizeItem.getContentView(), mLayoutParams);
	}

	@Override
	public View getContentView() {
		return mRootlayout;
	}

	@Override
	public void setSortChangeListener(SortChangeListener listener) {
		// A null listener is ignored, and no click handlers are installed in that case.
		if (null != listener) {
			mSortlistener = listener;

			if (null != mNameItem) {
				mNameItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clicking the item that is already selected flips its arrow. Up becomes
						// down, giving code 1; down becomes up, giving code 0. Clicking an
						// unselected item selects it and keeps its stored arrow, so the code
						// follows that earlier direction.
						if (mNameItem.getSelect()) {
							if (mNameItem.getImgStateUp()) {
								mNameItem.setImgDown();
								mCurrentOrder = 1;
							} else {
								mNameItem.setImgUp();
								mCurrentOrder = 0;
							}
						} else {
							mNameItem.setSelected(true);
							mTimeItem.setSelected(false);
							mSizeItem.setSelected(false);

							if (mNameItem.getImgStateUp()) {
								mCurrentOrder = 0;
							} else {
								mCurrentOrder = 1;
							}
						}

						// The listener is called on every click, including a click that only
						// changes the direction.
						mSortlistener.onSortChangeListener(mCurrentOrder);
					}
				});
			}

			if (null != mTimeItem) {
				mTimeItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same scheme as the name item, using codes 2 (up) and 3 (down).
						if (mTimeItem.getSelect()) {
							if (mTimeItem.getImgStateUp()) {
								mTimeItem.setImgDown();
								mCurrentOrder = 3;
							} else {
								mTimeItem.setImgUp();
								mCurrentOrder = 2;
							}
						} else {
							mNameItem.setSelected(false);
							mTimeItem.setSelected(true);
							mSizeItem.setSelected(false);

							if (mTimeItem.getImgStateUp()) {
								mCurrentOrder = 2;
							} else {
								mCurrentOrder = 3;
							}
						}

						mSortlistener.onSortChangeListener(mCurrentOrder);
					}
				});
			}

			if (null != mSizeItem) {
				mSizeItem.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same scheme, using codes 4 (up) and 5 (down).
						if (mSizeItem.getSelect()) {
							if (mSizeItem.getImgStateUp()) {
								mSizeItem.setImgDown();
								mCurrentOrder = 5;
							} else {
								mSizeItem.setImgUp();
								mCurrentOrder = 4;
							}
						} else {
							mNameItem.setSelected(false);
							mTimeItem.setSelected(false);
							mSizeItem.setSelected(true);

							if (mSizeItem.getImgStateUp()) {
								mCurrentOrder = 4;
							} else {
								mCurrentOrder = 5;
							}
						}

						mSortlistener.onSortChangeListener(mCurrentOrder);
					}
				});
			}
		}
	}

	/**
	 * Disables the root layout and all three items together.
	 */
	private void setEnable(boolean bEnable) {
		mRootlayout.setEnabled(bEnable);
		mNameItem.setEnable(bEnable);
		mTimeItem.setEnable(bEnable);
		mSizeItem.setEnable(bEnable);
	}

	@Override
	public void setOrder(int order) {
		// Any value outside -1 to 5 becomes -1. A -1 leaves mCurrentOrder unchanged but clears all
		// selections and disables the items. So setOrder(7) disables the row while getOrder still
		// returns the previous code.
		if (order < -1 || order > 5) {
			order = -1;
		}
		
		if(order != -1){
			mCurrentOrder = order;
		}
		setCurrentOrder(order);
	}

	@Override
	public int getOrder() {
		return mCurrentOrder;
	}

	private void setCurrentOrder(int order) {
		// Each valid pair enables the row, selects exactly one item and sets its arrow, with the
		// even code meaning up.
		if (0 == order || 1 == order) {
			setEnable(true);
			mNameItem.setSelected(true);
			mTimeItem.setSelected(false);
			mSizeItem.setSelected(false);

			if (0 == order) {
				mNameItem.setImgUp();
			} else {
				mNameItem.setImgDown();
			}
		} else if (2 == order || 3 == order) {
			setEnable(true);
			mNameItem.setSelected(false);
			mTimeItem.setSelected(true);
			mSizeItem.setSelected(false);

			if (2 == order) {
				mTimeItem.setImgUp();
			} else {
				mTimeItem.setImgDown();
			}
		} else if (4 == order || 5 == order) {
			setEnable(true);
			mNameItem.setSelected(false);
			mTimeItem.setSelected(false);
			mSizeItem.setSelected(true);

			if (4 == order) {
				mSizeItem.setImgUp();
			} else {
				mSizeItem.setImgDown();
			}
		} else {
			// This branch is reached only with -1, because setOrder has already mapped every other
			// out-of-range value to -1.
			setEnable(false);
			mNameItem.setSelected(false);
			mTimeItem.setSelected(false);
			mSizeItem.setSelected(false);
		}
	}

	private int dip2px(int dip) {
		return AppContext.getInstance().getDisplay().dp2px(dip);
	}

	public interface SortChangeListener {
		void onSortChangeListener(int order);
	}
}

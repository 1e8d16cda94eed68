/*
 * List view for page thumbnails that holds the page-click listener the adapter's thumbnails call.
 */
package com.zaltero.sdk;

import android.content.Context;
import android.widget.ListView;

public class ThumbListView extends ListView {
	protected ThumbListView(Context context) {
		super(context);
	}
	
	protected IPageClickListener mClickListener;

	/** 监听页面的点击事件 */
	public interface IPageClickListener {
		/** 页面被点击 */
		public void onClick(int pos);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The new width only takes effect once notifyDataSetChanged() makes the adapter recount
		// thumbnails per row.
		ThumbAdapter adapter = (ThumbAdapter) getAdapter();
		adapter.onSizeChanged(w, h);
		adapter.notifyDataSetChanged();
	}
	
	public void setPageClickedListener(IPageClickListener l) {
		mClickListener = l;
	}
}

/*
 * Drives a drill-down list of office document items whose tree is loaded lazily. Each load sends
 * an "OfficeDocTool" event that carries the item to fill, and the callback splices the returned
 * children into flat lists. UI refreshes go through a Handler message (what = 100), which calls
 * refreshPanel and notifies the adapter. Subclasses supply the panel through refreshPanel,
 * setAdapter and setVisibleItems. Shared state is the flat list allItems, the parallel list
 * parentItems, the current level's visibleItems, expandedIndex and mState; 0 and 1 are documented
 * at the field, and 2 is set after the first load.
 */
package com.ralderia.read.panel.officedoc;

import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.fx.util.res.FmResource;
import com.ralderia.doc.DocViewer;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

public abstract class RD_OfficeDocSupport {
	private DocViewer docView;
	private Context context;
	private ImageView backButton;
	/**
	 * Items of the level currently shown; the adapter reads this list directly.
	 */
	private ArrayList<OfficeDocItem> visibleItems;
	/**
	 * Every loaded item in tree order, with each item's children inserted right after it.
	 */
	private ArrayList<OfficeDocItem> allItems;
	/**
	 * Parallel to allItems: index i holds the parent of allItems[i], so both lists must always be
	 * inserted into at the same positions.
	 */
	private ArrayList<OfficeDocItem> parentItems;
	private int mCurrentLevel;
	private int mState = 0; // 0 ： finished 1：loading
	/**
	 * allItems index of the item whose children were last shown; -1 before any expansion and again
	 * after going back to the top level.
	 */
	private int expandedIndex;
	private ItemAdapter itemAdapter;
	private OfficeDocItem rootItem;
	private UpdateHandler updateHandler;

            /**
             * One tree node. The default constructor builds the root, with level -1, mHaveChild
             * true and no page. Children are filled in by the event callback, and lookups in the
             * lists use identity, since equals is not overridden.
             */
            public static class OfficeDocItem
	{
		public String mTitle;
		public int    mPageIndex;
		public float  mX;
		public float  mY;
		public ArrayList<RectF> mRects;
		public int    mLevel;
		public boolean mHaveChild;
		public boolean mIsExpanded;
		public ArrayList<OfficeDocItem> mChildren;
		public long    mNdkAddr;
		public OfficeDocItem()
		{
			mTitle		    = null;
			mPageIndex 	    = 0;
			mX				= 0;
			mY				= 0;
			mRects			= new ArrayList<RectF>();
			mLevel			= -1;
			mHaveChild		= true;
			mChildren		= new ArrayList<OfficeDocItem>();
			mIsExpanded		= false;
			mNdkAddr		= 0L;
		}
		
		public OfficeDocItem(String title, int pageIndex, float x, float y, int level, boolean haveChild, long ndkAddr)
		{
			mTitle		    = title;
			mPageIndex 	    = pageIndex;
			mX				= x;
			mY				= y;
			mRects			= new ArrayList<RectF>();
			mLevel			= level;
			mHaveChild		= haveChild;
			mChildren		= new ArrayList<OfficeDocItem>();
			mIsExpanded		= false;
			mNdkAddr		= ndkAddr;
		}

                public boolean haveChild()
                {
                   return mHaveChild;
                }
	}

	public int getState()
    {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * Shows the loading state (1), attaches the adapter, then requests the root's children. These
     * abstract calls run inside this constructor, before any subclass constructor body, so
     * overrides cannot rely on subclass fields being set yet.
     */
    public RD_OfficeDocSupport(Context context, DocViewer docView, ImageView backButton) {
		this.context = context;
		this.docView = docView;
		this.backButton = backButton;

		rootItem = new OfficeDocItem();
		allItems = new ArrayList<OfficeDocItem>();
		visibleItems = new ArrayList<OfficeDocItem>();
		mCurrentLevel = 0;
		parentItems = new ArrayList<OfficeDocItem>();
		expandedIndex = -1;

		updateHandler = new UpdateHandler();
		itemAdapter = new ItemAdapter();
        mState = 1;
		refreshPanel(mCurrentLevel, mState);
		setAdapter(itemAdapter);
		loadItems(rootItem);
		this.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes up one level by showing the siblings of the expanded item, which are the
                // children of parentItems[expandedIndex]; it expects expandedIndex to be a valid
                // index. Trace: allItems [A, A1, A2, B] with parents [root, A, A, root] and
                // expandedIndex 0. The list shows [A, B], and since root is not in allItems,
                // expandedIndex becomes -1.
                mCurrentLevel--;
                visibleItems.clear();
                visibleItems.addAll(parentItems.get(expandedIndex).mChildren);
                setVisibleItems(visibleItems);
                refreshPanel(mCurrentLevel, 0);
                itemAdapter.notifyDataSetChanged();
                expandedIndex = allItems.indexOf(parentItems.get(allItems.indexOf(visibleItems.get(0))));
            }
        });
	}

	abstract public void refreshPanel(int curLevel, int state);

	abstract public void setAdapter(BaseAdapter adapter);

	abstract public void setVisibleItems(ArrayList<OfficeDocItem> visibleItems);

	private class ItemAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return (visibleItems != null) ? visibleItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return visibleItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: row sizes and paddings are set once, from the pad or phone
		 * dimensions, when the row is inflated. Visibility, text and click listeners are rebound
		 * on every call because a recycled row may now show another position.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(FmResource.getResId(FmResource.R2.layout, "rv_panel_outline_item", R.layout._30500_rv_panel_outline_item),
						null, false);
				holder = new ViewHolder();
				holder.titleView = (TextView) view.findViewById(FmResource.getResId(FmResource.R2.id, "sd_outline_chapter", R.id.sd_outline_chapter));
				holder.moreIcon = (ImageView) view.findViewById(FmResource.getResId(FmResource.R2.id, "sd_outline_more", R.id.sd_outline_more));
				holder.moreLayout = (LinearLayout) view.findViewById(FmResource.getResId(FmResource.R2.id, "sd_outline_layout_more", R.id.sd_outline_layout_more));
				if (AppContext.getInstance().getDisplay().isPad()) {
					view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (context.getResources().getDimension(
							FmResource.getResId(FmResource.R2.dimen, "ux_list_item_height_1l_pad", R.dimen.ux_list_item_height_1l_pad)))));
					view.setPadding((int) context.getResources().getDimension(FmResource.getResId(FmResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad)), 0, 0, 0);
					int margin = (int) context.getResources().getDimension(FmResource.getResId(FmResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad));
					holder.moreIcon.setPadding(holder.moreIcon.getPaddingLeft(), holder.moreIcon.getPaddingTop(), margin, holder.moreIcon.getPaddingBottom());
				} else {
					view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (context.getResources().getDimension(
							FmResource.getResId(FmResource.R2.dimen, "ux_list_item_height_1l_phone", R.dimen.ux_list_item_height_1l_phone)))));
																																		
					view.setPadding((int) context.getResources().getDimension(FmResource.getResId(FmResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone)), 0, 0, 0);
					int margin = (int) context.getResources().getDimension(FmResource.getResId(FmResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone));
					holder.moreIcon.setPadding(holder.moreIcon.getPaddingLeft(), holder.moreIcon.getPaddingTop(), margin, holder.moreIcon.getPaddingBottom());
				}
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			holder.moreIcon.setVisibility((visibleItems.get(position).mHaveChild) ? View.VISIBLE : View.INVISIBLE);
			holder.titleView.setText(visibleItems.get(position).mTitle);
			holder.moreIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					expandItem(position);
				}
			});
			// A row with a page target navigates; a row without one expands. The more icon always
			// expands.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (isExpandable(position)) {
						jumpToPage(position);
					} else {
						expandItem(position);
					}
				}
			});
			return view;
		}

		private boolean isExpandable(int position) {
			// True when the item has a page index of 0 or more.
			return visibleItems.get(position).mPageIndex >= 0;
		}

		private void jumpToPage(int position) {
			AppLogger.log("==/RD_OutlineSupport", "jumpToPage" + " pageindex=" + visibleItems.get(position).mPageIndex);
			OfficeDocItem item = visibleItems.get(position);
			AppLogger.log("==/RD_OutlineSupport", "jumpToPage rect count=" + item.mRects.size());
			for(int i = 0; i < item.mRects.size(); i++)
			{
				AppLogger.log("==/RD_OutlineSupport", "jumpToPage index=" + i + ", rect=" + item.mRects.get(i));
			}
			// Goes to the item's stored page position and then closes the panel.
			docView.gotoPage(visibleItems.get(position).mPageIndex, visibleItems.get(position).mX, visibleItems.get(position).mY, true);
			AppContext.getInstance().getRead().getMainFrame().hidePanel();
		}

		/**
		 * The first expansion marks the item expanded, shows an empty list in loading state 1, and
		 * waits for the callback to append the children. Later expansions reuse the cached
		 * mChildren and refresh at once with state 0. mCurrentLevel is always set to the item's
		 * level plus one.
		 */
		private void expandItem(int position) {
			boolean interrupt = false;
			AppLogger.log("==/RD_OutlineSupport", "expandItem");
			final OfficeDocItem item = visibleItems.get(position);
			mCurrentLevel = item.mLevel + 1;
			expandedIndex = allItems.indexOf(item);
			boolean expanded = allItems.get(expandedIndex).mIsExpanded;
			if (!expanded) {
				allItems.get(expandedIndex).mIsExpanded = !expanded;
				visibleItems.clear();
				notifyDataSetChanged();

                mState = 1;
			    loadChildren(item);
			} else {
				visibleItems.clear();
				visibleItems.addAll(item.mChildren);
				setVisibleItems(visibleItems);
				refreshPanel(mCurrentLevel, 0);
				notifyDataSetChanged();
			}
		}
	}

	private void loadItems(OfficeDocItem item) {
		loadOfficeDocInfo(item);
	}

	private void loadChildren(OfficeDocItem item) { //expand
		loadItems(item);
	}

	/**
	 * Sends event type 1 for no particular page, with the item stored under data key 1. The
	 * callback reads the filled item back from the same key, and the result flag is only logged.
	 */
	private void loadOfficeDocInfo(final OfficeDocItem item) {
		AppLogger.log("==/RD_OutlineSupport", "getOfficeDocInfo begin");
		DM_Event iCallback = new DM_Event();

		iCallback.mPageIndex = -1;
		iCallback.mType = 1;
		iCallback.mDatas.setValue(1, item);

		AppContext.getInstance().getRead().getDocManager().sendEvent(1, "OfficeDocTool", iCallback, docView.getDocument(), new DM_Event.EventCallback() {
			@Override
			public void onResult(DM_Event event, boolean result, int pageIndex, DM_Page page) {
				AppLogger.log("==/RD_OutlineSupport", "getOfficeDocInfo.DM_Event.ICallback.result success=" + result);
				OfficeDocItem content = (OfficeDocItem) event.mDatas.getValue(1);
				// An empty allItems means this is the root's answer: every child is appended,
				// paired with content as its parent, and the state becomes 2.
				if (allItems.size() == 0) { // add children to the list directly
					allItems.addAll(content.mChildren);
                    for (int j = 0; j < content.mChildren.size(); j++) {
						parentItems.add(content);
					}
					visibleItems.clear();
					visibleItems.addAll(allItems);
                    mState = 2;
					setVisibleItems(visibleItems);
					if (itemAdapter != null) { // notify refresh of the item list
						// Posting through updateHandler runs refreshPanel and the adapter refresh
						// on the thread that created this object, whichever thread delivers the
						// callback.
						Message msg = new Message();
						msg.arg1 = mState;
						msg.what = 100;
						updateHandler.sendMessage(msg);
					}
					AppLogger.log("==/RD_OutlineSupport", "mOutlineList.size():" + allItems.size());
				} else {
					// Splices children after their parent. For example, allItems [A, B] plus A's
					// children [A1, A2] gives [A, A1, A2, B], with A at parentItems indexes 1 and
					// 2. If the parent is not found, the result is dropped, and the list stays as
					// expandItem left it.
					int index = allItems.indexOf(content);
					if (index >= 0) {
						allItems.addAll(index + 1, content.mChildren);
						for (int j = 0; j < content.mChildren.size(); j++) {
							parentItems.add(index + 1 + j, content);
						}

						// expandItem has already cleared visibleItems, so only the new children
						// are shown.
						visibleItems.addAll(content.mChildren);
                        mState = 0;
						setVisibleItems(visibleItems);
						if (itemAdapter != null) {
							Message msg = new Message();
							msg.arg1 = mState;
							msg.what = 100;
							updateHandler.sendMessage(msg);
						}
					}
				}
			}
		});
	}

	/**
	 * Handles only message 100. It passes the state carried in arg1 to refreshPanel and then
	 * refreshes the list.
	 */
	private class UpdateHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					refreshPanel(mCurrentLevel, msg.arg1);
					itemAdapter.notifyDataSetChanged();
					break;
			}
		}
	}

	/**
	 * Cached row views, stored in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView titleView = null;
		ImageView moreIcon = null;
		LinearLayout moreLayout;
	}
}

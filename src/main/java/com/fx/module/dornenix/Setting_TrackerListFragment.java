/*
 * Settings screen that lists the trackers ReviewManager loads, lets the user pick several in an
 * edit mode and delete them, and opens a TrackerDialog for a tapped row. The activity and its
 * inner TrackerAdapter share the trackers list, the selectedPositions indices into it and the
 * editMode flag. The adapter reads these to decide checkbox visibility and state, and the click
 * handlers change them. The title buttons switch between Edit and Done/Delete. Deleting removes
 * entries from both the on-screen list and ReviewManager.
 */
package com.fx.module.dornenix;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fx.app.AppInstance;
import com.fx.app.plat.FxFragmentActivityV4;
import com.fx.app.skin.ColorResolver;
import com.fx.module.sharedreview.ReviewManager;
import com.fx.module.sharedreview.SharedReviewItem;
import com.fx.module.sharedreview.TrackerDialog;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.util.res.FmResource;
import app.base.common.display.DensityUtil;
import app.base.common.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import com.zaltero.mobile.pdf.lite.R;

public class Setting_TrackerListFragment extends FxFragmentActivityV4{

	ReviewManager reviewManager= new ReviewManager();
	/**
	 * Filled by reviewManager.loadTrackers in updateEmptyState; each row of the list is one entry,
	 * indexed by position.
	 */
	ArrayList<TrackerInfo> trackers = new ArrayList<TrackerInfo>();
	/**
	 * Positions into trackers, in click order and possibly unsorted; deleteSelected sorts them
	 * before use.
	 */
	ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	TrackerAdapter adapter = new TrackerAdapter();
	private boolean editMode;

	UIThemeImageView deleteButton;
	UIThemeTextView doneButton;
	UIThemeTextView editButton;
	private ListView listView;
	private String lastLanguage;
	
	@Override
	protected void onCreateActivity(Bundle arg0) {
		ColorResolver.applyTheme(this);
		super.onCreateActivity(arg0);
		
		// init must run first because updateEmptyState uses editButton, which init assigns.
		init();
		updateEmptyState();
	}
	
	private void init(){
		// The value returned by each getResId call is discarded, and views and strings are then
		// looked up through the generated R ids.
		FmResource.getResId(FmResource.R2.layout, "setting_tracker", R.layout.setting_tracker);
		setContentView(R.layout.setting_tracker);

		FmResource.getResId(FmResource.R2.id, "setting_tracker_title", R.id.setting_tracker_title);
		RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.setting_tracker_title);

		FmResource.getResId(FmResource.R2.id, "setting_tracker_back", R.id.setting_tracker_back);
		ImageView backIcon = (ImageView) findViewById(R.id.setting_tracker_back);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		FmResource.getResId(FmResource.R2.id, "setting_track_title_delete", R.id.setting_track_title_delete);
		deleteButton = (UIThemeImageView) findViewById(R.id.setting_track_title_delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete with nothing selected does nothing.
				if(selectedPositions.size() == 0)
					return;

				deleteSelected();
				// After the deletion a new adapter is attached so every row is rebuilt from the
				// shortened trackers list.
				adapter = new TrackerAdapter();
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		});


		FmResource.getResId(FmResource.R2.id, "setting_tracker_title_edit", R.id.setting_tracker_title_edit);
		editButton = (UIThemeTextView) findViewById(R.id.setting_tracker_title_edit);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit mode cannot start while the list is empty.
				if(trackers.size() == 0){
					return;
				}
				editButton.setVisibility(View.GONE);
				doneButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				editMode = true;
				adapter.notifyDataSetChanged();
				// The selection starts empty each time edit mode is entered.
				selectedPositions.clear();
			}
		});

		FmResource.getResId(FmResource.R2.id, "setting_tracker_title_done", R.id.setting_tracker_title_done);
		doneButton = (UIThemeTextView) findViewById(R.id.setting_tracker_title_done);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doneButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				
				editButton.setVisibility(View.VISIBLE);
				editMode = false;
				
				// Leaving edit mode drops the current row views before the adapter rebuilds them
				// with hidden checkboxes.
				listView.removeAllViewsInLayout();
				adapter.notifyDataSetChanged();
			}
		});

		FmResource.getResId(FmResource.R2.id, "setting_tracker_list", R.id.setting_tracker_list);
		listView = (ListView) findViewById(R.id.setting_tracker_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    {
	      @Override
	      public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
	      {
	         // A second tap in quick succession is ignored.
	         if (AppUtil.isFastDoubleClick()) {
	        	 return;
	         }
	         if(editMode){
	        	// The tag was set on the outer LinearLayout that getView returns, which is the
	        	// view passed here.
	        	TrackerItemHolder holder = (TrackerItemHolder) view.getTag();
	        	adapter.toggleSelection(holder, position);
	        	adapter.notifyDataSetChanged();
	         }
	         else{
	        	openTracker(position);
	         }
	      }
	    });
	}

	/**
	 * Loads trackers from ReviewManager, then sets the Edit button and the header text for the
	 * empty or non-empty case.
	 */
	private void updateEmptyState(){
		reviewManager.loadTrackers(trackers);
		if(trackers.size() < 1)
		{
			editButton.setEnabled(false);
			editButton.setThemeTextColorAttr(0);
			editButton.setThemeTextColorAttr(2130969519);
			
			FmResource.getResId(FmResource.R2.id, "setting_tracker_view", R.id.setting_tracker_view);
			TextView textView = (TextView) findViewById(R.id.setting_tracker_view);
			FmResource.getResId(FmResource.R2.string, "setting_tracker_nojoined", R.string.setting_tracker_nojoined);
			textView.setText(getString(R.string.setting_tracker_nojoined));
		}
		else{
			editButton.setEnabled(true);
			editButton.setThemeTextColorAttr(2130969518);
		}
	}
	
	/**
	 * Texts are refreshed only when lastLanguage is non-null and differs from the current default
	 * language. For example, lastLanguage "en" with a default of "de" calls refreshTexts once and
	 * stores "de".
	 */
	@Override
	public void onResumeActivity()
	{
		super.onResumeActivity();
		if (this.lastLanguage != null)
	    {
			Locale nowLocal = Locale.getDefault();
			String nowLanguage = nowLocal.getLanguage();
			if (!lastLanguage.equals(nowLanguage))
			{
				lastLanguage = Locale.getDefault().getLanguage();
				refreshTexts();
			}
	    }
	}

	class TrackerItemHolder{
		public TextView nameView;
		public TextView pathView;
		public CheckBox checkBox;
		public ImageView iconView;
	}
    /**
     * getItem returns null and getItemId returns 0, so click handling uses only the row position.
     * inflatedView holds the item view most recently inflated.
     */
    class TrackerAdapter extends BaseAdapter{
    	View inflatedView;
    	TrackerAdapter()
    	{
    		
    	}
    	
		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Flips the row checkbox and keeps selectedPositions in step. On uncheck, indexOf finds
		 * where the position is stored and remove(int) drops that slot. For example, with [4, 1]
		 * and position 1 unchecked, indexOf gives 1 and the list becomes [4].
		 */
		public void toggleSelection(TrackerItemHolder holder, int selectedPosition){
			if(holder.checkBox.isChecked())
			{
				holder.checkBox.setChecked(false);
				selectedPositions.remove(selectedPositions.indexOf(selectedPosition));
			}
			else 
			{
				holder.checkBox.setChecked(true);
				selectedPositions.add(selectedPosition);
			}
		}

		@Override
		public int getCount() {
			return trackers.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			TrackerInfo info = trackers.get(position);
			TrackerItemHolder holder;
			View v;
			// A recycled row is first unchecked; the edit-mode branch below checks it again if its
			// position is selected.
			if(convertView != null)
			{
				v = convertView;
				holder = (TrackerItemHolder) v.getTag();
				holder.checkBox.setChecked(false);
			}
			else{
				// A new row is a LinearLayout wrapper around the inflated item layout, and the
				// holder is stored as the wrapper's tag.
				v = new LinearLayout(getApplicationContext());
				holder = new TrackerItemHolder();

				FmResource.getResId(FmResource.R2.layout, "setting_tracker_listitem", R.layout.setting_tracker_listitem);
		    	inflatedView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.setting_tracker_listitem, (LinearLayout) v, false);

		    	FmResource.getResId(FmResource.R2.id, "setting_tracker_listitem_ly", R.id.setting_tracker_listitem_ly);
				RelativeLayout rlListItem = (RelativeLayout)inflatedView.findViewById(R.id.setting_tracker_listitem_ly);

		    	FmResource.getResId(FmResource.R2.id, "setting_tracker_listitem_name", R.id.setting_tracker_listitem_name);
				holder.nameView = (TextView)inflatedView.findViewById(R.id.setting_tracker_listitem_name);
		    	FmResource.getResId(FmResource.R2.id, "setting_tracker_listitem_path", R.id.setting_tracker_listitem_path);
				holder.pathView = (TextView)inflatedView.findViewById(R.id.setting_tracker_listitem_path);
		    	FmResource.getResId(FmResource.R2.id, "setting_tracker_listitem_checkbox", R.id.setting_tracker_listitem_checkbox);
				holder.checkBox = (CheckBox)inflatedView.findViewById(R.id.setting_tracker_listitem_checkbox);
		    	FmResource.getResId(FmResource.R2.id, "setting_sharereview_track_gotoiv", R.id.setting_sharereview_track_gotoiv);
				holder.iconView = (ImageView)inflatedView.findViewById(R.id.setting_sharereview_track_gotoiv);
				((LinearLayout)v).setTag(holder);

		    	FmResource.getResId(FmResource.R2.id, "setting_tracker_listitem_ly", R.id.setting_tracker_listitem_ly);
				// The cast to LinearLayout.LayoutParams works because the item was inflated with
				// the LinearLayout as parent, without attaching.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlListItem.getLayoutParams();
				// pad and phone layouts use different horizontal margins
				if (((DensityUtil) null).isPad()) {
					FmResource.getResId(FmResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad);
					int horzLeftMargin = FmResource.getDimensionPixelSize("ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad);		
					FmResource.getResId(FmResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad);
					int horzRightMargin = FmResource.getDimensionPixelSize("ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad);		
					params.setMargins(horzLeftMargin, 0, horzRightMargin, 0);
				}
				else{
					FmResource.getResId(FmResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone);
					int horzLeftMargin = FmResource.getDimensionPixelSize("ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone);		
					FmResource.getResId(FmResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone);
					int horzRightMargin = FmResource.getDimensionPixelSize("ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone);		
					params.setMargins(horzLeftMargin, 0, horzRightMargin, 0);
				}
				((LinearLayout)v).addView(inflatedView);
			}
			holder.nameView.setText(info.name);
			// The row shows the path up to its last '/'. For "/a/b/doc.pdf" that is "/a/b". When
			// there is no slash (index -1) or the slash is at index 0, the whole path is shown, so
			// "doc.pdf" and "/doc.pdf" stay unchanged.
			int splitterIndex = info.path.lastIndexOf('/');
			holder.pathView.setText(info.path.substring(0, splitterIndex <= 0?  info.path.length(): splitterIndex));

			final CheckBox checkBox = holder.checkBox;
			if(editMode){
				holder.checkBox.setVisibility(View.VISIBLE);
				if(selectedPositions.contains(position))
					checkBox.setChecked(true);
				// The listener is reattached on every bind so it captures this row's current
				// position. By the time onClick runs the checkbox has already toggled, so checked
				// means the position is added.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(checkBox.isChecked()){
							selectedPositions.add(position);
						}
						else{
							selectedPositions.remove(selectedPositions.indexOf(position));
						}
					}
				});
			}
			else
				holder.checkBox.setVisibility(View.GONE);
			
			// The trailing icon opens the tracker whether or not edit mode is on.
			holder.iconView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTracker(position);
				}
			});
			return v;
		} 
    
    }
    /**
     * Collects the paths of the selected trackers, removes those entries by index and passes the
     * paths to ReviewManager.
     */
    private void deleteSelected(){
		ArrayList<String> ids = new ArrayList<String>();
	    
		// Indices are removed from highest to lowest so earlier removals do not shift the ones
		// still to come. With [3, 1], index 3 goes first; removing 1 first would move the old
		// index 3 entry to 2.
		Collections.sort(selectedPositions);
		for(int i=selectedPositions.size() - 1;i>=0;i--){
			int index = selectedPositions.get(i);
			ids.add(trackers.get(index).path);			
			trackers.remove(index);
		}
		selectedPositions.clear();
		reviewManager.removeTrackers(ids);
		if(trackers.size() < 1)					//There are no shared review to show.
		{
			// The buttons return to the non-edit layout, with Edit shown but disabled.
			deleteButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);

			editButton.setVisibility(View.VISIBLE);
			editButton.setEnabled(false);
			editButton.setThemeTextColorAttr(0);
			editButton.setThemeTextColorAttr(2130969519);

			FmResource.getResId(FmResource.R2.id, "setting_tracker_view", R.id.setting_tracker_view);
			TextView textView = (TextView) findViewById(R.id.setting_tracker_view);
			FmResource.getResId(FmResource.R2.string, "setting_tracker_nojoined", R.string.setting_tracker_nojoined);
			textView.setText(getString(R.string.setting_tracker_nojoined));
		}else{
			editButton.setEnabled(true);
			editButton.setThemeTextColorAttr(2130969518);
		}

	}
    
	/**
	 * Reloads the header and button strings for the current locale, then replaces the adapter so
	 * every row is rebuilt.
	 */
	public void refreshTexts(){
		FmResource.getResId(FmResource.R2.id, "setting_tracker_title_back", R.id.setting_tracker_title_back);
		TextView textView = (TextView) findViewById(R.id.setting_tracker_title_back);
		FmResource.getResId(FmResource.R2.string, "setting_tracker_back_description", R.string.setting_tracker_back_description);
		textView.setText(getString(R.string.setting_tracker_back_description));
		
		FmResource.getResId(FmResource.R2.id, "setting_tracker_title_edit", R.id.setting_tracker_title_edit);
		textView = (TextView) findViewById(R.id.setting_tracker_title_edit);
		FmResource.getResId(FmResource.R2.string, "setting_tracker_edit", R.string.setting_tracker_edit);
		textView.setText(getString(R.string.setting_tracker_edit));
		
		FmResource.getResId(FmResource.R2.id, "setting_tracker_title_done", R.id.setting_tracker_title_done);
		textView = (TextView) findViewById(R.id.setting_tracker_title_done);
		FmResource.getResId(FmResource.R2.string, "setting_tracker_done", R.string.setting_tracker_done);
		textView.setText(getString(R.string.setting_tracker_done));
		
		FmResource.getResId(FmResource.R2.id, "setting_tracker_view", R.id.setting_tracker_view);
		textView = (TextView) findViewById(R.id.setting_tracker_view);
		FmResource.getResId(FmResource.R2.string, "setting_tracker_joined", R.string.setting_tracker_joined);
		textView.setText(getString(R.string.setting_tracker_joined));

		listView.removeAllViewsInLayout();
		adapter = new TrackerAdapter();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onConfigurationChanged(Configuration arg0)
	{
		super.onConfigurationChanged(arg0);
		// After the base class handles the change, it is passed on to the app's UI manager for
		// this activity.
		AppInstance.getInstance().getUiManager().onConfigurationChanged(this, arg0);
	}
	
	/**
	 * Type 1 trackers are looked up by path and key, and all other types by key only. lastModTimes
	 * goes into the lookup empty and is then given to the dialog as its modified times. The second
	 * setMode argument is false for type 1 and true otherwise.
	 */
	private void openTracker(int position){
		int type = trackers.get(position).type;
		String shareId = trackers.get(position).path;
		String docId = trackers.get(position).key;

		ArrayList<String> lastModTimes = new ArrayList<String>();
		ArrayList<SharedReviewItem> allUserList = null;
		if (type == 1)
			allUserList = reviewManager.getItemsByPath(shareId, docId, lastModTimes);
		else{
			allUserList = reviewManager.getItemsByKey(docId, lastModTimes);
		}
		TrackerDialog dialog = new TrackerDialog(this);
		dialog.setItems(allUserList);
		dialog.setModifiedTimes(lastModTimes);
		if(type == 1)
			dialog.setMode(1, false);
		else{
			dialog.setMode(1, true);
		}
		dialog.showDialog();
	}
}

/*
 * Activity that lists trackers loaded through TrackerManager. Tapping a row, or its arrow icon,
 * opens that tracker's reviews in a ReviewListDialog. An edit mode lets the user tick rows and
 * delete them. onCreate builds the views before loading data, and TrackerAdapter draws rows
 * straight from the shared trackers list. Row clicks, checkbox clicks and the delete button all
 * read and change the shared editMode flag and the selectedPositions list, so the list, the
 * selection and the toolbar buttons have to be kept in step by hand.
 */
package com.ralderia.module.dornenix;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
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

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.ActivityHelper;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.module.sharedreview.ReviewInfo;
import com.ralderia.module.sharedreview.ReviewListDialog;
import com.ralderia.module.sharedreview.TrackerManager;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class Setting_TrackerListFragment extends FragmentActivity {
	
	TrackerManager trackerManager = new TrackerManager();
	/**
	 * Shared backing list for the adapter; it is filled in place by loadTrackers and shrunk in
	 * place by deleteSelected.
	 */
	ArrayList<Tracker> trackers = new ArrayList<Tracker>();
	TrackerAdapter adapter = new TrackerAdapter();
	private ListView listView;
	ImageView deleteButton;
	TextView editButton, doneButton;
	private boolean editMode;
	/**
	 * Row indexes into trackers, not tracker objects, so they are only valid until the list
	 * changes; deleteSelected clears them right after removing rows.
	 */
	ArrayList<Integer> selectedPositions = new ArrayList<Integer>();
	private String language;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppContext.getInstance().getConfigurationHandler()
				.onConfigurationChanged(this, newConfig);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ActivityHelper.init runs before super.onCreate, and initViews runs before loadTrackers
		// because loadTrackers changes editButton and the status text, which only exist after
		// setContentView.
		ActivityHelper.init(this);
		
		super.onCreate(savedInstanceState);
		
		initViews();
		loadTrackers();
		
		PushAgent.getInstance(this).onAppStart();
	}
	
	/**
	 * Resets the four toolbar and status labels from resources, then swaps in a fresh adapter so
	 * every row is rebuilt with the current strings.
	 */
	public void reloadResource() {
		((TextView)findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_title_back", R.id.setting_tracker_title_back))).setText(getString(AppResource.getId(AppResource.R2.string, "setting_tracker_back_description", R.string.setting_sharereview_tracker_title)));
		((TextView)findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_title_edit", R.id.setting_tracker_title_edit))).setText(getString(AppResource.getId(AppResource.R2.string, "setting_tracker_edit", R.string.setting_tracker_edit)));
		((TextView)findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_title_done", R.id.setting_tracker_title_done))).setText(getString(AppResource.getId(AppResource.R2.string, "setting_tracker_done", R.string.setting_tracker_done)));
		((TextView)findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_view", R.id.setting_tracker_view))).setText(getString(AppResource.getId(AppResource.R2.string, "setting_tracker_joined", R.string.setting_tracker_joined)));
		
		listView.removeAllViewsInLayout();
		adapter = new TrackerAdapter();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private void initViews(){
		// Everything below looks up views in this layout, so setContentView must come first.
		setContentView(AppResource.getId(AppResource.R2.layout, "setting_tracker", R.layout._30500_setting_tracker));
		
		LinearLayout.LayoutParams titleparams = (LinearLayout.LayoutParams)((RelativeLayout) findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_title", R.id.setting_tracker_title))).getLayoutParams();
		
		LinearLayout.LayoutParams viewParams = (LinearLayout.LayoutParams)((RelativeLayout)findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_view_ly", R.id.setting_tracker_view_ly))).getLayoutParams();
		// Tablets and phones get different toolbar heights and horizontal margins; the same
		// margins go on the title bar and the status bar so that their edges line up.
		if(AppContext.getInstance().getDeviceInfo().isPad()){
			titleparams.height = AppResource.getDimensionPixelSize("ux_toolbar_height_pad", AppResource.getId(AppResource.R2.dimen, "ux_toolbar_height_pad", R.dimen.ux_toolbar_height_pad));
			titleparams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_pad", AppResource.getId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad)), 0, AppResource.getDimensionPixelSize("ux_horz_right_margin_pad", AppResource.getId(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad)), 0);
			viewParams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_pad", AppResource.getId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad)), 0, AppResource.getDimensionPixelSize("ux_horz_right_margin_pad", AppResource.getId(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad)), 0);
		}
		else{
			titleparams.height = AppResource.getDimensionPixelSize("ux_toolbar_height_phone", AppResource.getId(AppResource.R2.dimen, "ux_toolbar_height_phone", R.dimen.ux_toolbar_height_phone));
			titleparams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_phone", AppResource.getId(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone)), 0, AppResource.getDimensionPixelSize("ux_horz_right_margin_phone", AppResource.getId(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone)), 0);
			viewParams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_phone", AppResource.getId(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone)), 0, AppResource.getDimensionPixelSize("ux_horz_right_margin_phone", AppResource.getId(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone)), 0);
		}
		
		((ImageView)findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_back", R.id.setting_tracker_back))).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Setting_TrackerListFragment.this.finish();
			}
		});
		
		deleteButton = (ImageView) findViewById(AppResource.getId(AppResource.R2.id, "setting_track_title_delete", R.id.setting_track_title_delete));
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// With nothing ticked the click does nothing. Otherwise, after deleting, a new
				// adapter is set so no recycled row keeps a stale checked state.
				if ( selectedPositions.size() == 0 ) return;
				deleteSelected();
				adapter = new TrackerAdapter();
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		});
		
		editButton = (TextView) findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_title_edit", R.id.setting_tracker_title_edit));
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty list cannot enter edit mode. On entry the selection starts empty, and
				// checkboxes appear once the rows are redrawn.
				if ( trackers.size() == 0 ) return;
				editButton.setVisibility(View.GONE);
				doneButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
				editMode = true;
				adapter.notifyDataSetChanged();
				selectedPositions.clear();
			}
		});
		
		doneButton = (TextView) findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_title_done", R.id.setting_tracker_title_done));
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doneButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				editMode = false;
				// Drops the current row views before the refresh so rows are drawn again with
				// checkboxes hidden. selectedPositions is not cleared here; it is cleared the next
				// time edit mode starts.
				listView.removeAllViewsInLayout();
				adapter.notifyDataSetChanged();
			}
		});
		
		listView = (ListView) findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_list", R.id.setting_tracker_list));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {//view 代表该行
				// Rapid repeat taps are ignored. The row view is the wrapping LinearLayout built
				// in getView, which carries the ViewHolder as its tag.
				if(ClickUtil.isFastClick()) return;
				if (editMode) {
					ViewHolder vh = (ViewHolder) view.getTag();
					adapter.toggleSelection(vh, position);
					adapter.notifyDataSetChanged();
				} else {
					openTracker(position);
				}
			}
		});
	}
	
	private void deleteSelected() {
		ArrayList<String> ids = new ArrayList<String>();
		// Example: a selection of [3, 0, 5] sorts to [0, 3, 5] and is removed as 5, then 3, then
		// 0. Removing 0 first would shift the old row 3 down to index 2.
		Collections.sort(selectedPositions);
		// remove from the highest position down so lower indexes stay valid
		for (int i = selectedPositions.size() - 1; i >=0; i--) {
			int it = selectedPositions.get(i);
			// Each tracker's path is collected as its id, and the whole batch goes to
			// deleteTrackers after the in-memory list has been trimmed.
			ids.add(trackers.get(it).path);
			trackers.remove(it);
		}
		
		selectedPositions.clear();
		trackerManager.deleteTrackers(ids);
		
		// Once the last tracker is gone, the screen leaves edit mode, greys out and disables Edit,
		// and shows the no-trackers text.
		if ( trackers.size() < 1 ) {
			deleteButton.setVisibility(View.GONE);
			doneButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			editButton.setEnabled(false);
			editButton.setTextColor(AppResource.getColor("ui_color_grey_ffb1b1b1", AppResource.getId(AppResource.R2.color, "ui_color_grey_ffb1b1b1", R.color.ui_color_grey_ffb1b1b1)));
			((TextView)findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_view", R.id.setting_tracker_view))).setText(getString(AppResource.getId(AppResource.R2.string, "setting_tracker_nojoined", R.string.setting_tracker_nojoined)));
		}
	}
	
	private void loadTrackers() {
		// The shared list is passed to queryTrackers and its size is read afterwards. The adapter
		// is already attached and reads trackers when it draws.
		trackerManager.queryTrackers(trackers);
		if ( trackers.size() < 1 ) {
			editButton.setEnabled(false);
			editButton.setTextColor(AppResource.getColor("ui_color_grey_ffb1b1b1", AppResource.getId(AppResource.R2.color, "ui_color_grey_ffb1b1b1", R.color.ui_color_grey_ffb1b1b1)));
			((TextView)findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_view", R.id.setting_tracker_view))).setText(getString(AppResource.getId(AppResource.R2.string, "setting_tracker_nojoined", R.string.setting_tracker_nojoined)));
		}
	}

	/**
	 * Type 1 trackers load the reviews for one file on one device; any other type loads all
	 * reviews for the device. The users list given to the query is the one handed to the dialog.
	 */
	private void openTracker(int position) {
		int type = trackers.get(position).type;
		String name = trackers.get(position).path;
		String deviceName = trackers.get(position).deviceName;
		
		ArrayList<String> users = new ArrayList<String>();
		ArrayList<ReviewInfo> reviews;
		if ( type == 1 ) {
			reviews = trackerManager.getFileReviews(name, deviceName, users);
		} else {
			reviews = trackerManager.getDeviceReviews(deviceName, users);
		}
		
		ReviewListDialog listDialog = new ReviewListDialog(Setting_TrackerListFragment.this);
		listDialog.setReviews(reviews);
		listDialog.setUsers(users);
		
		// Both branches use display mode 1; only the second flag differs, false for a file tracker
		// and true for a device tracker.
		if ( type == 1 ) {
			listDialog.setDisplayMode(1, false);
		} else {
			listDialog.setDisplayMode(1, true);
		}
		
		listDialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// A reload happens only when a language has been recorded and the current default locale's
		// language differs from it; the new language is stored first so the reload runs once per
		// change.
		if (language != null) {
			if (!language.equals(Locale.getDefault().getLanguage())) {
				language = Locale.getDefault().getLanguage();
				reloadResource();
			}
		}
	}
	
	/**
	 * Inner adapter that reads trackers, editMode and selectedPositions directly from the
	 * activity. getItem returns null and getItemId returns 0, so callers index trackers by
	 * position.
	 */
	class TrackerAdapter extends BaseAdapter {
		
		View itemView;

		public int getCount() {
			return trackers.size();
		}

		public Object getItem(int i) {
			return null;
		}

		public long getItemId(int i) {
			return 0;
		}

		public View getView(final int position, View view, ViewGroup arg2) {
			final Tracker tracker = trackers.get(position);
			ViewHolder viewHolder;
			// A recycled row is first unchecked and then checked again only if its position is in
			// selectedPositions, so the tick from an earlier row does not carry over.
			if (view != null) {
				viewHolder = (ViewHolder) view.getTag();
				viewHolder.checkBox.setChecked(false);
			}
			else {
				// Each new row is the inflated item wrapped in a plain LinearLayout. The holder is
				// tagged on that wrapper because the wrapper is what the ListView hands back.
				LinearLayout ly = new LinearLayout(Setting_TrackerListFragment.this.getApplicationContext());
				viewHolder = new ViewHolder();
				itemView = View.inflate(Setting_TrackerListFragment.this.getApplicationContext(), AppResource.getId(AppResource.R2.layout, "setting_tracker_listitem", R.layout._30500_setting_tracker_listitem), null);
				viewHolder.layout = (RelativeLayout)itemView.findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_listitem_ly", R.id.setting_tracker_listitem_ly));
				viewHolder.nameView = (TextView) itemView.findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_listitem_name", R.id.setting_tracker_listitem_name));
				viewHolder.pathView = (TextView) itemView.findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_listitem_path", R.id.setting_tracker_listitem_path));
				viewHolder.checkBox = (CheckBox) itemView.findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_listitem_checkbox", R.id.setting_tracker_listitem_checkbox));
				viewHolder.gotoIcon = (ImageView) itemView.findViewById(AppResource.getId(AppResource.R2.id, "setting_sharereview_track_gotoiv", R.id.setting_sharereview_track_gotoiv));
				
				ly.setTag(viewHolder);
				
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)((RelativeLayout)itemView.findViewById(AppResource.getId(AppResource.R2.id, "setting_tracker_listitem_ly", R.id.setting_tracker_listitem_ly))).getLayoutParams();
				
				if(AppContext.getInstance().getDeviceInfo().isPad()){
					layoutParams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_pad", AppResource.getId(AppResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad)), 0, AppResource.getDimensionPixelSize("ux_horz_right_margin_pad", AppResource.getId(AppResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad)), 0);
				}
				else{
					layoutParams.setMargins(AppResource.getDimensionPixelSize("ux_horz_left_margin_phone", AppResource.getId(AppResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone)), 0, AppResource.getDimensionPixelSize("ux_horz_right_margin_phone", AppResource.getId(AppResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone)), 0);
				}
				
				ly.addView(itemView);
				view = ly;
			}
			
			viewHolder.nameView.setText(tracker.name);
			// show the folder part of the path, or the whole path when it has no folder part
			int end = tracker.path.lastIndexOf('/');
			// Example: "/docs/a.pdf" has its last slash at 5 and shows "/docs"; "a.pdf" (-1) and
			// "/a.pdf" (0) both show the whole path.
			if(end <= 0)
				end = tracker.path.length();
				
			viewHolder.pathView.setText(tracker.path.substring(0, end));
			final CheckBox checkBox = viewHolder.checkBox;
			if (editMode) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				if (selectedPositions.contains(position)) {
					checkBox.setChecked(true);
				}

				// The listener is set again on every bind so it captures this row's current
				// position. The click has already flipped the box, so isChecked tells which way to
				// update the selection.
				viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						if (checkBox.isChecked()) {
							selectedPositions.add(position);
						} else {
							selectedPositions.remove(selectedPositions.indexOf(position));
						}
					}
				});
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
			}
			
			// The arrow icon opens the tracker even in edit mode, whereas a row tap in edit mode
			// only toggles selection.
			viewHolder.gotoIcon.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							openTracker(position);
						}
			});
			
			return view;
		}

		/**
		 * Flips the checkbox and updates selectedPositions to match. Unchecking removes the entry
		 * at the index found by indexOf, so one matching entry is removed.
		 */
		public void toggleSelection(ViewHolder vh, int pos) {
			if (vh.checkBox.isChecked()) {
				vh.checkBox.setChecked(false);
				selectedPositions.remove(selectedPositions.indexOf(pos));
			} else {
				vh.checkBox.setChecked(true);
				selectedPositions.add(pos);
			}
		}
		
	}
	
	/**
	 * Holds the views of one row so that recycled rows skip the findViewById lookups.
	 */
	class ViewHolder {
		public TextView nameView;
		public TextView pathView;
		public CheckBox checkBox;
		public RelativeLayout layout;
		public ImageView gotoIcon;
	}
	
}

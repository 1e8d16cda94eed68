/*
 * Shows a dialog listing the entries that CollabSyncManager loads into items, with an edit mode
 * for deleting some of them and a detail dialog for each one. The constructor must call init
 * before updateEmptyState and bindStrings, because both use views that init looks up. The click
 * handlers and the inner adapter share items, selectedPositions and editing, and rows are
 * addressed only by their index in items. Tapping a row outside edit mode, or its go-to icon at
 * any time, opens a ShareReviewDocInfoDialog. In edit mode a tap toggles the row's checkbox, and
 * delete passes the paths of the checked rows to removeSyncData.
 */
package app.dornenix;

import android.content.Context;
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
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.util.res.FmResource;
import com.fx.util.res.FmResource.R2;
import com.fx.module.sharedreview.CollabSyncManager;
import com.fx.module.sharedreview.ShareReviewDocInfoDialog;
import app.ui.support.CommonUtil;
import ui.DisplayUtil;
import dialog.BaseDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class TrackerSettingsDialog extends BaseDialog {

	private Context context;
	private ListView trackerList;

	// related to edit and delete
	private boolean editing;
	UIThemeImageView deleteButton;
	UIThemeTextView editButton;
	UIThemeTextView doneButton;

	CollabSyncManager trackerManager = new CollabSyncManager();
	ArrayList items = new ArrayList();
	/**
	 * Indexes into items of the checked rows, stored as boxed Integers.
	 */
	ArrayList selectedPositions = new ArrayList();
	/**
	 * Replaced after each delete and in bindStrings, so code must read this field each time
	 * instead of keeping a reference to it.
	 */
	TrackerListAdapter adapter = new TrackerListAdapter();
	private String language;

	public TrackerSettingsDialog(Context context) {
		super(context);
		this.context = context;
		Locale locale = Locale.getDefault();
		language = locale.getLanguage();
		init();
		updateEmptyState();
		bindStrings();
	}

	/**
	 * Removes each selected row from items and sends all their paths to the manager in one call,
	 * then sets the title buttons for an empty or non-empty list.
	 */
	private void deleteSelected() {
		ArrayList data = new ArrayList();
		// Sorting lets the loop below work from the largest index down. For example, selections
		// [3, 1] become [1, 3], so index 3 is removed first and index 1 still points at the same
		// item.
		Collections.sort(selectedPositions);
		// remove from the highest index down so the remaining indexes stay valid
		for (int i = selectedPositions.size() - 1; i >= 0; i--) {
			int index = ((Integer) selectedPositions.get(i)).intValue();
			data.add(((TrackerItem) items.get(index)).path);
			// intValue gives a primitive, so ArrayList.remove(int) removes by index rather than by
			// an equal object.
			items.remove(index);
		}
		// Cleared because the stored indexes no longer match the shortened list.
		selectedPositions.clear();
		trackerManager.removeSyncData(data);
		// When nothing is left, edit mode ends: delete and done are hidden, edit is shown but
		// disabled, and the heading switches to the no-joined text.
		if (items.size() < 1) {
            deleteButton.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            editButton.setEnabled(false);
            editButton.setThemeTextColorAttr(0);
            editButton.setThemeTextColorAttr(R.attr.theme_color_text_disable);
			TextView textView = (TextView) this.findViewById(FmResource.getResId(R2.id, "setting_tracker_view", R.id.setting_tracker_view));
			textView.setText(FmResource.getString(FmResource.getResId(R2.string, "setting_tracker_nojoined", R.string.setting_tracker_nojoined)));
		} else {
			editButton.setEnabled(true);
			editButton.setThemeTextColorAttr(R.attr.theme_color_primary_text);
		}
	}

	/**
	 * Hands items to loadAllSyncData, and the size of items afterwards decides whether edit is
	 * enabled and which heading text is shown.
	 */
	private void updateEmptyState() {
		trackerManager.loadAllSyncData(items);
		if (items.size() < 1) {
			editButton.setEnabled(false);
            editButton.setThemeTextColorAttr(0);
            editButton.setThemeTextColorAttr(R.attr.theme_color_text_disable);
			TextView textView = (TextView) this.findViewById(FmResource.getResId(R2.id, "setting_tracker_view", R.id.setting_tracker_view));
			textView.setText(FmResource.getString(FmResource.getResId(R2.string, "setting_tracker_nojoined", R.string.setting_tracker_nojoined)));

		} else {
			editButton.setEnabled(true);
			editButton.setThemeTextColorAttr(R.attr.theme_color_primary_text);
		}
	}

	/**
	 * Type 1 loads details by path and owner, and any other type passes owner to
	 * loadSyncDataByReviewId. Both loaders fill docInfos and return the reviewer list. For
	 * example, a type 2 item ends in setStatusAndDeadlineFlag(1, true).
	 */
	private void openItemDialog(int position) {
		int type = ((TrackerItem) items.get(position)).type;
		String path = ((TrackerItem) items.get(position)).path;
		String owner = ((TrackerItem) items.get(position)).owner;
		ArrayList docInfos = new ArrayList();
		ArrayList reviewers = null;
		if (type == 1) {
			reviewers = trackerManager.loadDocInfo(path, owner, docInfos);
		} else {
			reviewers = trackerManager.loadSyncDataByReviewId(owner, docInfos);
		}
        ShareReviewDocInfoDialog dialog = new ShareReviewDocInfoDialog(this.context);
		dialog.setReviewers(reviewers);
		dialog.setDocInfo(docInfos);
		if (type == 1) {
			dialog.setStatusAndDeadlineFlag(1, false);
		} else {
			dialog.setStatusAndDeadlineFlag(1, true);
		}
		dialog.showDialog();
	}

	/**
	 * Inflates the layout and wires the back, delete, edit and done buttons and the list.
	 */
	private void init() {
		this.setContentView(FmResource.getResId(R2.layout, "setting_tracker", R.layout.old_30500_setting_tracker));
        RelativeLayout title = (RelativeLayout) findViewById(FmResource.getResId(R2.id, "setting_tracker_title", R.id.setting_tracker_title));
		ImageView backView = (ImageView) findViewById(FmResource.getResId(R2.id, "setting_tracker_back", R.id.setting_tracker_back));
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

        deleteButton = (UIThemeImageView) findViewById(FmResource.getResId(R2.id, "setting_track_title_delete", R.id.setting_track_title_delete));
		deleteButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no checked rows, delete does nothing.
				if (selectedPositions.size() == 0) {
					return;
				}
				deleteSelected();
				// A new adapter makes the list rebuild its rows from the shortened items.
				adapter = new TrackerListAdapter();
				trackerList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
		});

        editButton = (UIThemeTextView) findViewById(FmResource.getResId(R2.id, "setting_tracker_title_edit", R.id.setting_tracker_title_edit));
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (items.size() == 0) {
					return;
				}
				editButton.setVisibility(View.GONE);
				doneButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
				editing = true;
				adapter.notifyDataSetChanged();
				// Selection starts empty each time edit mode is entered, so checks from an earlier
				// session are dropped.
				selectedPositions.clear();
			}
		});

		doneButton = (UIThemeTextView) findViewById(FmResource.getResId(R2.id, "setting_tracker_title_done", R.id.setting_tracker_title_done));
		doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				doneButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				editing = false;
				// Drops the current row views so they are redrawn by getView, which hides the
				// checkboxes once editing is false.
				trackerList.removeAllViewsInLayout();
				adapter.notifyDataSetChanged();
			}
		});

		trackerList = (ListView) findViewById(FmResource.getResId(R2.id, "setting_tracker_list", R.id.setting_tracker_list));
		trackerList.setAdapter(adapter);
		trackerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!CommonUtil.isFastDoubleClick()) {
					if (editing) {
						// The tag is the ItemViewHolder that getView stored on the row's outer
						// view.
						ItemViewHolder holder = (ItemViewHolder) view.getTag();
						adapter.toggleSelection(holder, position);
						adapter.notifyDataSetChanged();

					} else {
						openItemDialog(position);
					}
				}

			}
		});
	}

	/**
	 * Sets the title and heading texts and rebuilds the list with a new adapter. It needs
	 * trackerList, so init must run first.
	 */
	public void bindStrings() {
		TextView titleBack = (TextView) this.findViewById(FmResource.getResId(R2.id, "setting_tracker_title_back", R.id.setting_tracker_title_back));
		titleBack.setText(FmResource.getString(FmResource.getResId(R2.string, "setting_tracker_back_description", R.string.setting_sharereview_tracker_title)));
		TextView titleEdit = (TextView) this.findViewById(FmResource.getResId(R2.id, "setting_tracker_title_edit", R.id.setting_tracker_title_edit));
		titleEdit.setText(FmResource.getString(FmResource.getResId(R2.string, "setting_tracker_edit", R.string.setting_tracker_edit)));
		TextView titleDone = (TextView) this.findViewById(FmResource.getResId(R2.id, "setting_tracker_title_done", R.id.setting_tracker_title_done));
		titleDone.setText(FmResource.getString(FmResource.getResId(R2.string, "setting_tracker_done", R.string.setting_tracker_done)));
		TextView trackerListTitle = (TextView) this.findViewById(FmResource.getResId(R2.id, "setting_tracker_view", R.id.setting_tracker_view));
		trackerListTitle.setText(FmResource.getString(FmResource.getResId(R2.string, "setting_tracker_joined", R.string.setting_tracker_joined)));
		// remove the old previous views
		trackerList.removeAllViewsInLayout();
		adapter = new TrackerListAdapter();
		trackerList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Caches one row's child views and is stored as the tag of the row's outer view.
	 */
	class ItemViewHolder {
		public RelativeLayout container;
		public TextView nameView;
		public TextView pathView;
		public CheckBox checkBox;
		public ImageView gotoIcon;
	}

	/**
	 * Draws rows straight from items by position. getItem and getItemId return placeholders, so
	 * callers use the position instead.
	 */
	class TrackerListAdapter extends BaseAdapter {

		View currentView;

		public void toggleSelection(ItemViewHolder holder, int position) {
			if (holder.checkBox.isChecked()) {
				holder.checkBox.setChecked(false);
				// indexOf finds the slot that holds the boxed position, and remove(int) drops that
				// slot. Calling remove(position) directly would remove by index, not by value.
				selectedPositions.remove(selectedPositions.indexOf(position));

			} else {
				holder.checkBox.setChecked(true);
				selectedPositions.add(position);
			}
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A recycled row keeps its holder but has its checkbox cleared, and is checked again only
		 * when it is in edit mode and its position is selected.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder = null;
			final TrackerItem item = (TrackerItem) items.get(position);
			View v;
			if (convertView != null) {
				v = convertView;
				holder = (ItemViewHolder) v.getTag();
				holder.checkBox.setChecked(false);
			} else {
				// The inflated row is wrapped in a new LinearLayout, which is the returned view
				// and carries the holder tag.
				LinearLayout layout = new LinearLayout(context);
				v = layout;
				holder = new ItemViewHolder();
				currentView = View.inflate(context, FmResource.getResId(R2.layout, "setting_tracker_listitem", R.layout.old_30500_setting_tracker_listitem), null);
				holder.container = (RelativeLayout) currentView.findViewById(FmResource.getResId(R2.id, "setting_tracker_listitem_ly", R.id.setting_tracker_listitem_ly));
				holder.nameView = (TextView) currentView.findViewById(FmResource.getResId(R2.id, "setting_tracker_listitem_name", R.id.setting_tracker_listitem_name));
				holder.pathView = (TextView) currentView.findViewById(FmResource.getResId(R2.id, "setting_tracker_listitem_path", R.id.setting_tracker_listitem_path));
				holder.checkBox = (CheckBox) currentView.findViewById(FmResource.getResId(R2.id, "setting_tracker_listitem_checkbox", R.id.setting_tracker_listitem_checkbox));
				holder.gotoIcon = (ImageView) currentView.findViewById(FmResource.getResId(R2.id, "setting_sharereview_track_gotoiv", R.id.setting_sharereview_track_gotoiv));
				v.setTag(holder);
				ViewGroup.MarginLayoutParams params = (LinearLayout.LayoutParams) ((RelativeLayout) currentView.findViewById(FmResource.getResId(R2.id, "setting_tracker_listitem_ly", R.id.setting_tracker_listitem_ly))).getLayoutParams();
				if (DisplayUtil.isPad()) {
					params.setMargins(FmResource.getDimensionPixelSize("ux_horz_left_margin_pad", FmResource.getResId(R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_left_margin_pad)), 0,
                            FmResource.getDimensionPixelSize("ux_horz_right_margin_pad", FmResource.getResId(R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_right_margin_pad)), 0);
				} else {
					params.setMargins(FmResource.getDimensionPixelSize("ux_horz_left_margin_phone", FmResource.getResId(R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_left_margin_phone)), 0,
                            FmResource.getDimensionPixelSize("ux_horz_right_margin_phone", FmResource.getResId(R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_right_margin_phone)), 0);
				}
				layout.addView(currentView);
			}

			holder.nameView.setText(item.name);
			// show the parent folder of the path
			int statPosition = item.path.lastIndexOf('/');
			// A slash at index 0 or no slash keeps the whole path. '/docs/a.pdf' shows '/docs',
			// while 'a.pdf' and '/a.pdf' are shown unchanged.
			holder.pathView.setText(item.path.substring(0, statPosition <= 0 ? item.path.length() : statPosition));
			final CheckBox checkBox = holder.checkBox;
			if (editing) {
				holder.checkBox.setVisibility(View.VISIBLE);
				if (selectedPositions.contains(position)) {
					checkBox.setChecked(true);
				}
				// Set again on every bind because the position changes when a row is reused.
				// CompoundButton toggles before onClick runs, so isChecked gives the new state.
				holder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (checkBox.isChecked()) {
							selectedPositions.add(position);
						} else {
							selectedPositions.remove(selectedPositions.indexOf(position));
						}
					}
				});
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			holder.gotoIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openItemDialog(position);
				}
			});
			return v;
		}
	}

}

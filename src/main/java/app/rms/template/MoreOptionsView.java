/*
 * Builds the "more options" panel of a rights-template screen as an expandable list of section
 * headers, toggle rows for permissions and settings, and child rows for an expiry date and time
 * and for saved watermarks. The constructor inflates the layout, then initialize fills the shared
 * lists mGroups, mDateTimeItems and mWatermarkItems, and setupListView attaches OptionsAdapter,
 * which reads those lists directly on every bind. applyPolicy resets the rows to defaults or loads
 * them from a policy, and setSelectedItem and the row click handlers change the watermark lists
 * and mSelectedWatermark and then refresh the adapter. Edit and add requests leave through the
 * ValueListener, and MailToDialog writes the request address back into mRequestGroup.
 */
package app.rms.template;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.module.AppController;
import app.log.AppLog;
import theme.ThemeUtil2;
import dialog.InputDialog;
import app.ui.support.CommonUtil;
import app.watermark.WatermarkSettings;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.security.rms.RmsHelper;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.PolicyDescriptor;
import ui.DisplayUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ListPanel, so a caller can push a policy in, read back the group list and the
 * selected watermark, and get the inflated view to place on screen.
 */
public class MoreOptionsView implements ListPanel {

    /**
     * Root view inflated once in the constructor and handed out by getContentView; the list view
     * is looked up inside it.
     */
    private View mContentView;
    private ExpandableListView mListView;
    private OptionsAdapter mAdapter;

    /**
     * Ordered rows shown by OptionsAdapter; a group's index here is its group position in the list
     * view, which syncGroupExpansion and setupListView rely on.
     */
    private ArrayList mGroups;
    /**
     * Section header rows built with createGroupTitle; getGroupView draws them as non-clickable
     * titles with no switch.
     */
    private MoreOptionsGroup mPermissionsGroup;
    private MoreOptionsGroup mSettingsGroup;

    /**
     * Toggle rows; only Expires and Watermark are given child lists, the others are created with
     * null children and show nothing beneath them.
     */
    private MoreOptionsGroup mExpiresGroup;
    private MoreOptionsGroup mPrintGroup;
    private MoreOptionsGroup mCopyGroup;
    private MoreOptionsGroup mCommentGroup;
    private MoreOptionsGroup mRequestGroup;
    private MoreOptionsGroup mAuthenticatedGroup;
    private MoreOptionsGroup mWatermarkGroup;

    /**
     * Children of the Expires row, date item first and time item second; getGroupView reads
     * indexes 0 and 1 in that order to build the row summary.
     */
    private ArrayList mDateTimeItems;
    /**
     * Children of the Watermark row: saved watermark items followed by the add-watermark item,
     * which loadWatermarks appends last and setSelectedItem keeps last.
     */
    private ArrayList mWatermarkItems;
    /**
     * Saved watermark items, kept apart from mWatermarkItems; setSelectedItem matches incoming
     * settings against this list by title before updating the displayed list.
     */
    private ArrayList mSavedWatermarks;

    private Activity activity;
    private MoreOptionsItem mDateItem;
    private MoreOptionsItem mTimeItem;
    private MoreOptionsItem mAddWatermarkItem;

    /**
     * Watermark whose name is highlighted in yellow and shown as the Watermark row summary; it
     * becomes null when removeWatermark deletes it, and getSelectedItem then returns null.
     */
    private MoreOptionsItem mSelectedWatermark;

    /**
     * Receives edit requests from watermark rows and new names from AddWatermarkDialog; while it
     * is unset those actions only write an error to the log.
     */
    private ValueListener mTemplateListener;

    public MoreOptionsView() {
        // The controller's current activity is kept for the life of this view and used to inflate
        // every row and to build every dialog.
        activity = AppController.getInstance().getActivity();
        mContentView = View.inflate(activity, FmResource.getResId(FmResource.R2.layout, "",
                R.layout.old_30700_rms_create_template_moreoptions_listview_layout), null);
        // initialize must run before setupListView, because the adapter's group count and the
        // expanded group index come from mGroups.
        initialize();
        setupListView();
    }

    private void loadWatermarks() {
        // The repository's saved policies become the saved watermark items; a null or empty result
        // leaves only the add entry in the displayed list.
        mSavedWatermarks = MoreOptionsItem.fromWatermarks(FileRightsRepository.getInstance().getAllPolicies());
        // Default selection built from getWatermark(null), using that watermark's title as the
        // item label.
        mSelectedWatermark = new MoreOptionsItem(FileRightsRepository.getInstance()
                .getWatermark(null).getTitle(), "", FileRightsRepository.getInstance()
                .getWatermark(null));
        // Label and summary are both the localized add-watermark text; the key string is what
        // marks this item as the add entry for the row click handler.
        mAddWatermarkItem = new MoreOptionsItem(
                FmResource.getString("", R.string.rms_create_template_more_options_settings_add_watermark_name),
                FmResource.getString("", R.string.rms_create_template_more_options_settings_add_watermark_name),
                "MORE_OPTIONS_CHILD_ADD_WATERMARK_ID");

        if (mSavedWatermarks != null && mSavedWatermarks.size() != 0) {
            mWatermarkItems.addAll(mSavedWatermarks);
        }
        // Appended after the saved items in every case, so the add entry is the last child;
        // setSelectedItem inserts new watermarks just before it.
        mWatermarkItems.add(mAddWatermarkItem);
    }

    private void setupListView() {
        mListView = (ExpandableListView) mContentView.findViewById(R.id.rms_create_template_more_options_listview);
        // Removes the default expand arrow; rows show their own switch instead.
        mListView.setGroupIndicator(null);
        mAdapter = new OptionsAdapter();
        mListView.setAdapter(mAdapter);
        // Expands the last group, which after addGroupsToList is the Watermark row, so its
        // children are visible at start; with nine groups this is expandGroup(8).
        mListView.expandGroup(mAdapter.getGroupCount() - 1);
        onListReady();
    }

    private void createGroups() {
        // Headers need only a title; createItem rows take a title, summary, child list and key,
        // and getGroupView branches on that key.
        mPermissionsGroup = MoreOptionsGroup.createGroupTitle(
                FmResource.getString("", R.string.rms_create_template_more_options_permissions));
        mSettingsGroup = MoreOptionsGroup.createGroupTitle(
                FmResource.getString("", R.string.rms_create_template_more_options_settings));

        // Receives the shared mDateTimeItems list while it is still empty; createDateTimeItems
        // fills the same list object later, so the group sees the children without being rebuilt.
        mExpiresGroup = MoreOptionsGroup.createItem(
                FmResource.getString("", R.string.rms_create_template_more_options_permissions_expires),
                "", mDateTimeItems, "MORE_OPTIONS_GROUP_EXPIRES_ID");
        mPrintGroup = MoreOptionsGroup.createItem(
                FmResource.getString("", R.string.rms_create_template_more_options_permissions_print_name),
                FmResource.getString("rms_create_template_more_options_permissions_print_description",
                        R.string.rms_create_template_more_options_permissions_print_description),
                null, "MORE_OPTIONS_GROUP_PRINT_ID");
        mCopyGroup = MoreOptionsGroup.createItem(
                FmResource.getString("", R.string.rms_create_template_more_options_permissions_copy_name),
                FmResource.getString("rms_create_template_more_options_permissions_copy_description",
                        R.string.rms_create_template_more_options_permissions_copy_description),
                null, "MORE_OPTIONS_GROUP_COPY_ID");
        mCommentGroup = MoreOptionsGroup.createItem(
                FmResource.getString("", R.string.rms_create_template_more_options_permissions_comment_name),
                FmResource.getString("rms_create_template_more_options_permissions_comment_description",
                        R.string.rms_create_template_more_options_permissions_comment_description),
                null, "MORE_OPTIONS_GROUP_COMMENT_ID");
        mRequestGroup = MoreOptionsGroup.createItem(
                FmResource.getString("", R.string.rms_create_template_more_options_settings_requst_additional),
                "", null, "MORE_OPTIONS_GROUP_REQUST_ID");
        mAuthenticatedGroup = MoreOptionsGroup.createItem(
                FmResource.getString("", R.string.rms_create_template_more_options_settings_authenticated),
                "", null, "MORE_OPTIONS_GROUP_AUTHENTICATED_ID");
        // Gets the shared mWatermarkItems list, which loadWatermarks fills after this runs.
        mWatermarkGroup = MoreOptionsGroup.createItem(
                FmResource.getString("", R.string.rms_create_template_more_options_settings_security_watermark_name),
                FmResource.getString("", R.string.rms_create_template_more_options_settings_security_watermark_description),
                mWatermarkItems, "MORE_OPTIONS_GROUP_WATERMARK_ID");
        // The Watermark switch starts on, which together with the initial expandGroup shows the
        // watermark children at start.
        mWatermarkGroup.setChecked(true);
        // The request address is RmsHelper.getCurrentPath() with a "mailto:" prefix; MailToDialog
        // later replaces it with the typed address.
        String mailTo = "mailto:" + RmsHelper.getCurrentPath();
        mRequestGroup.setSummary(mailTo);

        mSelectedWatermark = new MoreOptionsItem(FileRightsRepository.getInstance()
                .getWatermark(null).getTitle(), "", FileRightsRepository.getInstance()
                .getWatermark(null));
    }

    /**
     * Groups must exist before addGroupsToList puts them into mGroups.
     */
    private void buildItems() {
        createGroups();
        addGroupsToList();
    }

    /**
     * Order matters: the lists are created first, the groups capture references to them, and only
     * then are the date, time and watermark items added.
     */
    private void initialize() {
        mGroups = new ArrayList();
        mDateTimeItems = new ArrayList();
        mWatermarkItems = new ArrayList();
        buildItems();
        createDateTimeItems();
        loadWatermarks();
    }

    private void setSwitchState(Switch switcher, boolean checked) {
        // Sets the switch from the model on each bind, so a recycled row does not keep the
        // previous group's switch state.
        switcher.setChecked(checked);
    }

    private void showDatePicker() {
        final DateTimeDialog dlg = new DateTimeDialog(activity);
        // Presets the dialog with the date parsed back from the date item's summary, so the picker
        // opens on the value currently shown; the first argument differs from the time picker's.
        dlg.setup(1L, DateUtils.parseLocalizedDate(mDateItem.getSummary()));
        dlg.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap arriving too soon, as judged by CommonUtil.isFastDoubleClick, is
                // dropped, so the date is not written and the dialog not dismissed twice.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Writing the summary is all that is needed; the refresh makes getGroupView
                // rebuild the Expires summary from the new date.
                mDateItem.setSummary(dlg.getSelectedDate());
                dlg.dismiss();
                mAdapter.notifyDataSetChanged();
            }

        });
        dlg.show();
    }

    private void showKeyboard(final EditText v) {
        // Asks for the soft keyboard after 100 ms on a new Timer's thread, giving the just-shown
        // dialog time to attach and give focus to its input field.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(v, 0);
            }
        }, 100);
    }

    private void showTimePicker() {
        final DateTimeDialog dlg = new DateTimeDialog(activity);
        // Presets the picker with the time parsed from the time item's summary; on OK the chosen
        // time replaces that summary and the list is refreshed.
        dlg.setup(2L, DateUtils.parseTime(mTimeItem.getSummary()));
        dlg.setTitle(FmResource.getString("rms_create_template_more_options_set_time",
                R.string.rms_create_template_more_options_set_time));
        dlg.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                mTimeItem.setSummary(dlg.getSelectedTime());
                dlg.dismiss();
                mAdapter.notifyDataSetChanged();
            }
        });
        dlg.show();
    }

    private void addGroupsToList() {
        // Order defines the list: permissions header, Expires, Print, Copy, Comment, settings
        // header, Request, Authenticated, Watermark. Watermark ends up at index 8, the group
        // setupListView expands.
        mGroups.add(mPermissionsGroup);
        mGroups.add(mExpiresGroup);
        mGroups.add(mPrintGroup);
        mGroups.add(mCopyGroup);
        mGroups.add(mCommentGroup);

        mGroups.add(mSettingsGroup);
        mGroups.add(mRequestGroup);
        mGroups.add(mAuthenticatedGroup);
        mGroups.add(mWatermarkGroup);
    }

    private void onListReady() {
    }

    private void removeWatermark(MoreOptionsItem item) {
        // Clears the menu flag first so the row does not reopen its menu if the item object is
        // rendered again.
        item.setSelected(false);
        // The item is dropped from both the displayed list and the saved list; if it was the
        // selected watermark the selection is cleared so the group summary becomes empty.
        mWatermarkItems.remove(item);
        mSavedWatermarks.remove(item);
        if (item.isSameAs(mSelectedWatermark)) {
            mSelectedWatermark = null;
        }
        // The removed watermark's settings are passed to the repository with a null second
        // argument before the list is redrawn.
        FileRightsRepository.getInstance().applyWatermark(item.getWatermark(), null);
        mAdapter.notifyDataSetChanged();
    }

    private void syncGroupExpansion(MoreOptionsGroup group) {
        // Groups without children are skipped, since there is nothing to expand or collapse.
        if (group.getChildren() != null) {
            for (int i = 0; i < mGroups.size(); i++) {
                // Finds the group's list position by scanning mGroups, then expands it when its
                // switch is on and collapses it when off, so the child rows follow the switch.
                if (((MoreOptionsGroup) mGroups.get(i)).equals(group)) {
                    if (group.isChecked()) {
                        mListView.expandGroup(i);
                    } else {
                        mListView.collapseGroup(i);
                    }
                    break;
                }
            }
        }
    }

    private void createDateTimeItems() {
        mDateItem = new MoreOptionsItem(
                FmResource.getString("rms_create_template_more_options_permissions_date",
                        R.string.rms_create_template_more_options_permissions_date),
                "", "MORE_OPTIONS_CHILD_DATE_ID");
        mTimeItem = new MoreOptionsItem(
                FmResource.getString("rms_create_template_more_options_permissions_time",
                        R.string.rms_create_template_more_options_permissions_time),
                "", "MORE_OPTIONS_CHILD_TIME_ID");

        // Default expiry is one day after the current moment; both summaries come from the same
        // Date value so the date and time shown belong together.
        Date mTomorrow = DateUtils.addDays(DateUtils.now(), 1);
        mDateItem.setSummary(DateUtils.formatLocalizedDate(mTomorrow));
        mTimeItem.setSummary(DateUtils.formatTime(mTomorrow));

        // Date must be added before time, because getGroupView reads child 0 as the date and child
        // 1 as the time.
        mDateTimeItems.add(mDateItem);
        mDateTimeItems.add(mTimeItem);
    }

    @Override
    public void applyPolicy(PolicyDescriptor policy) {
        // A null policy resets every row to the same defaults that createGroups and
        // createDateTimeItems set, then returns early.
        if (policy == null) {
            mExpiresGroup.setChecked(false);
            mPrintGroup.setChecked(false);
            mCopyGroup.setChecked(false);
            mCommentGroup.setChecked(false);

            String mailTo = "mailto:" + RmsHelper.getCurrentPath();
            mRequestGroup.setSummary(mailTo);
            mAuthenticatedGroup.setChecked(false);
            mWatermarkGroup.setChecked(true);

            Date mTomorrow = DateUtils.addDays(DateUtils.now(), 1);
            mDateItem.setSummary(DateUtils.formatLocalizedDate(mTomorrow));
            mTimeItem.setSummary(DateUtils.formatTime(mTomorrow));

            mSelectedWatermark = new MoreOptionsItem(FileRightsRepository.getInstance()
                    .getWatermark(null).getTitle(), "", FileRightsRepository.getInstance()
                    .getWatermark(null));
            // Setting the adapter again makes the list rebind every row; the two sync calls then
            // expand or collapse the two groups with children to match their new switch states.
            mListView.setAdapter(mAdapter);
            syncGroupExpansion(mExpiresGroup);
            syncGroupExpansion(mWatermarkGroup);
            return;
        }
        mExpiresGroup.setChecked(FileRightsRepository.getInstance().isExportable(policy));
        mPrintGroup.setChecked(FileRightsRepository.getInstance().isOwner(policy));
        mCopyGroup.setChecked(FileRightsRepository.getInstance().isEditable(policy));
        mCommentGroup.setChecked(FileRightsRepository.getInstance().isWatermarkEnabled(policy));

        // The request row summary is taken from the repository's policy name for this policy.
        mRequestGroup.setSummary(FileRightsRepository.getInstance().getPolicyName(policy));
        mAuthenticatedGroup.setChecked(FileRightsRepository.getInstance().isProtected(policy));
        mWatermarkGroup.setChecked(FileRightsRepository.getInstance().isExpired(policy));

        mDateItem.setSummary(FileRightsRepository.getInstance().getOwner(policy));
        mTimeItem.setSummary(FileRightsRepository.getInstance().getWatermarkText(policy));
        // If either summary read from the policy is empty, both are replaced together with
        // tomorrow's date and time, so the Expires summary is not left with only one half.
        if (CommonUtil.isEmpty(mDateItem.getSummary()) || CommonUtil.isEmpty(mTimeItem.getSummary())) {
            Date mTomorrow = DateUtils.addDays(DateUtils.now(), 1);
            mDateItem.setSummary(DateUtils.formatLocalizedDate(mTomorrow));
            mTimeItem.setSummary(DateUtils.formatTime(mTomorrow));
        }

        // The selected watermark is rebuilt from the policy's watermark, labelled with its title.
        mSelectedWatermark = new MoreOptionsItem(FileRightsRepository.getInstance()
                .getWatermark(policy).getTitle(), "", FileRightsRepository.getInstance()
                .getWatermark(policy));
        mListView.setAdapter(mAdapter);
        syncGroupExpansion(mExpiresGroup);
        syncGroupExpansion(mWatermarkGroup);
    }

    @Override
    public void setValueListener(ValueListener listener) {
        mTemplateListener = listener;
    }

    @Override
    public void setSelectedItem(WatermarkSettings watermarkSettings) {
        // A null argument leaves the lists and selection untouched.
        if (watermarkSettings == null) {
            return;
        }

        MoreOptionsItem newSelected = null;
        // Looks for a saved item with the same title and updates its settings in place, so
        // re-saving a watermark under an existing title replaces it rather than duplicating it.
        for (Iterator itr = mSavedWatermarks.iterator(); itr.hasNext();) {
            MoreOptionsItem old = (MoreOptionsItem) itr.next();
            if (old.getWatermark().getTitle().equals(watermarkSettings.getTitle())) {
                old.setWatermark(watermarkSettings);
                newSelected = old;
                break;
            }
        }

        // No title match means a new watermark: a new item labelled with its title is appended to
        // the saved list.
        if (newSelected == null) {
            newSelected = new MoreOptionsItem(watermarkSettings.getTitle(), "", watermarkSettings);
            mSavedWatermarks.add(newSelected);
        }

        boolean found = false;
        // The displayed list is searched separately; items whose getWatermark() returns null are
        // skipped so the add entry is not compared by title.
        for (Iterator itr = mWatermarkItems.iterator(); itr.hasNext();) {
            MoreOptionsItem old = (MoreOptionsItem) itr.next();
            if (old.getWatermark() != null
                    && old.getWatermark().getTitle().equals(watermarkSettings.getTitle())) {
                old.setWatermark(watermarkSettings);
                found = true;
                break;
            }
        }

        // New entries go before the trailing "add watermark" item
        if (!found) {
            // Example: [A, B, Add] has size 3, so the new item goes in at index 2, giving [A, B,
            // New, Add]. When the list is empty the item is appended at index 0.
            if (mWatermarkItems.size() >= 1) {
                mWatermarkItems.add(mWatermarkItems.size() - 1, newSelected);
            } else {
                mWatermarkItems.add(mWatermarkItems.size(), newSelected);
            }
        }

        // The new or updated item becomes the selection, and the refresh highlights it and updates
        // the Watermark row summary.
        mSelectedWatermark = newSelected;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public ArrayList getItems() {
        // Returns mGroups itself, so changes the caller makes to the list show up in the adapter.
        return mGroups;
    }

    @Override
    public WatermarkSettings getSelectedItem() {
        // Returns null both when nothing is selected and when the selected item carries no
        // settings.
        if (mSelectedWatermark == null || mSelectedWatermark.getWatermark() == null) {
            return null;
        }
        return mSelectedWatermark.getWatermark();
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    /**
     * Caches a group row's views in the row's tag so a recycled row skips the findViewById calls.
     */
    static class GroupViewHolder {
        TextView groupNameView;
        TextView groupDescriptionView;
        View groupTextLayout;
        Switch groupSwitch;
        TextView groupTitleView;
        View groupUnderline;
        View rootView;
    }

    /**
     * Caches a child row's views; watermark rows use watermarkName, watermarkMore and the menu
     * layouts, other rows use textLayout with name and description.
     */
    static class ChildViewHolder {
        TextView nameView;
        TextView descriptionView;

        View textLayout;
        TextView watermarkName;
        ImageView watermarkMore;

        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;

        View cuttingLine;
    }

    /**
     * Reads mGroups and the child lists directly, so every change to them needs
     * notifyDataSetChanged; ids are plain positions and hasStableIds is false.
     */
    class OptionsAdapter extends BaseExpandableListAdapter {
        @Override
        public MoreOptionsItem getChild(int groupPosition, int childPosition) {
            // Groups created without children return null here; getChildView then returns the row
            // view without binding it.
            if (((MoreOptionsGroup) mGroups.get(groupPosition)).getChildren() != null) {
                return (MoreOptionsItem) ((MoreOptionsGroup) mGroups.get(groupPosition)).getChildren().get(childPosition);
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder holder;
            // Inflates and caches only when there is no recycled view to reuse.
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = View.inflate(activity,
                        FmResource.getResId(FmResource.R2.layout, "_30700_rms_create_template_moreoptions_list_child_item",
                                R.layout.old_30700_rms_create_template_moreoptions_list_child_item), null);
                holder.nameView = (TextView) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_more_options_child_name",
                        R.id.rms_create_template_more_options_child_name));
                holder.descriptionView = (TextView) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_more_options_child_description",
                        R.id.rms_create_template_more_options_child_description));

                holder.textLayout = convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_more_options_child_textlayout",
                        R.id.rms_create_template_more_options_child_textlayout));
                holder.watermarkMore = (ImageView) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_more_options_child_watermark_more",
                        R.id.rms_create_template_more_options_child_watermark_more));

                holder.menuLayout = (LinearLayout) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_watermark_menu_layout",
                        R.id.rms_create_template_watermark_menu_layout));
                holder.editLayout = (LinearLayout) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_watermark_item_edit_layout",
                        R.id.rms_create_template_watermark_item_edit_layout));
                holder.deleteLayout = (LinearLayout) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_watermark_item_delete_layout",
                        R.id.rms_create_template_watermark_item_delete_layout));
                holder.watermarkName = (TextView) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_more_options_child_watermark_name",
                        R.id.rms_create_template_more_options_child_watermark_name));

                holder.cuttingLine = convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_more_options_child_cutting_line",
                        R.id.rms_create_template_more_options_child_cutting_line));
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            final MoreOptionsItem item = getChild(groupPosition, childPosition);
            if (item == null) {
                return convertView;
            }
            holder.nameView.setText(item.getLabel());
            holder.descriptionView.setText(item.getSummary());
            convertView.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable,
                    "_30500_rd_menu_item_selector", R.drawable._30500_list_item_selector));
            // Menu and more button are hidden first because a recycled view may carry the
            // visibility left by another row.
            holder.menuLayout.setVisibility(View.GONE);
            holder.watermarkMore.setVisibility(View.GONE);

            // Saved watermark rows show only the name, in yellow when the item matches
            // mSelectedWatermark and grey otherwise, plus the more button; the edit and delete
            // menu shows only while selectWatermark has set the item's selected flag.
            if (item.isSavedWatermark()) {
                holder.watermarkName.setVisibility(View.VISIBLE);
                holder.watermarkName.setText(item.getLabel());
                if (item.isSameAs(mSelectedWatermark)) {
                    holder.watermarkName.setTextColor(FmResource.getColor("ui_color_yellow_ffffba00",
                            R.color.ui_color_yellow_ffffba00));
                } else {
                    holder.watermarkName.setTextColor(FmResource.getColor("ui_color_text_grey",
                            R.color.ui_color_text));
                }

                holder.textLayout.setVisibility(View.GONE);
                holder.watermarkMore.setVisibility(View.VISIBLE);
                if (item.isSelected()) {
                    holder.menuLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.menuLayout.setVisibility(View.GONE);
                }
            } else {
                // Date, time and add rows use the name and summary layout and never show the
                // watermark menu.
                holder.watermarkName.setVisibility(View.GONE);
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.menuLayout.setVisibility(View.GONE);
            }
            // Rows with the "more" button are not focusable; their edit and delete actions come
            // from the button and the menu. Every row gets its row click listener on each bind.
            if (holder.watermarkMore.getVisibility() == View.VISIBLE) {
                convertView.setFocusable(false);
                convertView.setFocusableInTouchMode(false);
            } else {
                convertView.setFocusable(true);
                convertView.setFocusableInTouchMode(false);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks the item up again by the captured positions when clicked, so the click
                    // acts on whatever item sits at that position at that moment.
                    MoreOptionsItem item = (MoreOptionsItem) ((MoreOptionsGroup) mGroups.get(groupPosition))
                            .getChildren().get(childPosition);
                    if (item.isDateItem()) {
                        showDatePicker();
                    } else if (item.isTimeItem()) {
                        showTimePicker();
                    } else if (item.isSavedWatermark()) {
                        // Tapping a watermark row while any menu is open only closes the menus;
                        // with none open it selects the row. Example: A's menu open, tap B, the
                        // menu closes and selection stays; tap B again and B becomes selected.
                        boolean dataChanged = false;
                        for (MoreOptionsItem m : (ArrayList<MoreOptionsItem>) mWatermarkItems) {
                            if (m.isSelected()) {
                                m.setSelected(false);
                                dataChanged = true;
                            }
                        }
                        if (dataChanged) {
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mSelectedWatermark = item;
                            mAdapter.notifyDataSetChanged();
                        }
                    } else if (item.isAddWatermark()) {
                        // The add entry opens AddWatermarkDialog, gives its input field focus and
                        // asks for the keyboard after the short delay in showKeyboard.
                        final AddWatermarkDialog dlg = new AddWatermarkDialog(activity);
                        dlg.show();
                        dlg.getInputView().requestFocus();
                        showKeyboard(dlg.getInputView());
                    }
                }
            });

            holder.watermarkMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    // Opens this item's menu and closes any other, then after 100 ms on the
                    // toolbar's handler moves focus to the edit action so it is reachable right
                    // after the menu appears.
                    selectWatermark(item);
                    AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            holder.editLayout.requestFocus();
                        }
                    }, 100);
                }
            });
            holder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    // Editing hands the item's settings to the listener, which is expected to call
                    // back through setSelectedItem with the result.
                    if (mTemplateListener != null) {
                        mTemplateListener.setItem(item.getWatermark());
                    } else {
                        AppLog.error("RMS edit watermark error", "mTemplateCreateListener is null");
                    }
                }
            });

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    // Deletion runs removeWatermark, which updates both lists, the selection and
                    // the repository.
                    removeWatermark(item);
                }
            });
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 for groups without children, so the list shows nothing beneath those rows.
            if (((MoreOptionsGroup) mGroups.get(groupPosition)).getChildren() != null) {
                return ((MoreOptionsGroup) mGroups.get(groupPosition)).getChildren().size();
            } else {
                return 0;
            }
        }

        @Override
        public MoreOptionsGroup getGroup(int groupPosition) {
            return (MoreOptionsGroup) mGroups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mGroups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            final GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = View.inflate(activity, FmResource.getResId(FmResource.R2.layout, "",
                        R.layout.old_30700_rms_create_template_moreoptions_list_group_item), null);
                holder.rootView = convertView;
                holder.groupNameView = (TextView) convertView.findViewById(FmResource.getResId(FmResource.R2.id, "",
                        R.id.rms_create_template_more_options_group_name));
                holder.groupDescriptionView = (TextView) convertView.findViewById(FmResource.getResId(FmResource.R2.id, "",
                        R.id.rms_create_template_more_options_group_description));
                holder.groupTextLayout = convertView.findViewById(FmResource.getResId(FmResource.R2.id, "",
                        R.id.rms_create_template_more_options_group_textlayout));
                holder.groupSwitch = (Switch) convertView.findViewById(FmResource.getResId(FmResource.R2.id, "",
                        R.id.rms_create_template_more_options_group_switch));
                holder.groupTitleView = (TextView) convertView.findViewById(FmResource.getResId(FmResource.R2.id, "",
                        R.id.rms_create_template_more_options_group_title));
                holder.groupUnderline = convertView.findViewById(FmResource.getResId(FmResource.R2.id, "",
                        R.id.rms_create_template_more_options_group_underline));
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            final MoreOptionsGroup group = getGroup(groupPosition);
            holder.groupNameView.setText(group.getTitle());
            holder.groupDescriptionView.setText(group.getSummary());
            setSwitchState(holder.groupSwitch, group.isChecked());
            // Clickable and heading flags are reset before branching, because a recycled view may
            // have been a header row last time.
            holder.rootView.setClickable(true);
            holder.rootView.setAccessibilityHeading(false);

            // Header rows are not clickable, are marked as accessibility headings, are at least 24
            // dp high and show only the title view; the early return means they get neither a row
            // click listener nor a switch listener.
            if (group.isGroup()) {
                holder.rootView.setClickable(false);
                holder.rootView.setAccessibilityHeading(true);
                holder.rootView.setMinimumHeight(DisplayUtil.dp2px(24.0F));
                holder.groupTitleView.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b4_group_grey));
                holder.groupTitleView.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t3));
                holder.groupTitleView.setVisibility(View.VISIBLE);
                holder.groupTitleView.setText(group.getTitle());
                holder.groupTextLayout.setVisibility(View.GONE);
                holder.groupSwitch.setVisibility(View.GONE);
                holder.groupUnderline.setVisibility(View.GONE);
                convertView.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b3_group_white));
                return convertView;
            } else {
                // Toggle rows are at least 50 dp high and show the name and summary layout instead
                // of the title view.
                holder.rootView.setMinimumHeight(DisplayUtil.dp2px(50.0F));
                holder.groupTitleView.setVisibility(View.GONE);
                holder.groupTextLayout.setVisibility(View.VISIBLE);
                holder.groupUnderline.setVisibility(View.GONE);

                if ("MORE_OPTIONS_GROUP_EXPIRES_ID".equals(group.getKey())) {
                    // Expires summary is the date summary, a space, then the time summary, e.g.
                    // date "D" and time "T" give "D T"; this relies on the two children being
                    // present in that order.
                    holder.groupDescriptionView.setText(((MoreOptionsItem) group.getChildren().get(0)).getSummary()
                            + " " + ((MoreOptionsItem) group.getChildren().get(1)).getSummary());
                    holder.groupSwitch.setVisibility(View.VISIBLE);
                }

                if ("MORE_OPTIONS_GROUP_REQUST_ID".equals(group.getKey())) {
                    // The request row shows no switch and uses the list selector background
                    // because it is tapped to edit the address; every other toggle row shows its
                    // switch.
                    holder.groupSwitch.setVisibility(View.GONE);
                    convertView.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "",
                            R.drawable._30500_list_item_selector));
                } else {
                    holder.groupSwitch.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b3_group_white));
                }

                if ("MORE_OPTIONS_GROUP_PRINT_ID".equals(group.getKey())) {
                    // Print row's name and description are measured with unconstrained specs (a
                    // spec of 0 is UNSPECIFIED) and their heights fixed to the measured values.
                    holder.groupNameView.measure(0, 0);
                    holder.groupNameView.setHeight(holder.groupNameView.getMeasuredHeight());

                    holder.groupDescriptionView.measure(0, 0);
                    holder.groupDescriptionView.setHeight(holder.groupDescriptionView.getMeasuredHeight());
                }

                if ("MORE_OPTIONS_GROUP_WATERMARK_ID".equals(group.getKey())) {
                    // Watermark row summary shows the selected watermark's label, or empty text
                    // when there is no selection.
                    if (null != mSelectedWatermark) {
                        holder.groupDescriptionView.setText(mSelectedWatermark.getLabel());
                    } else {
                        holder.groupDescriptionView.setText("");
                    }
                }
            }
            if (holder.groupSwitch.getVisibility() == View.VISIBLE) {
                // Rows with a visible switch put the title, summary and selected or unselected
                // state on the switch and make the row itself not focusable, so accessibility
                // focus lands on the switch.
                holder.groupSwitch.setContentDescription(group.getTitle() + ", " + group.getSummary() + ", "
                        + FmResource.getString(group.isChecked() ? R.string.atb_selected
                        : R.string.atb_unselected));
                convertView.setFocusable(false);
                convertView.setFocusableInTouchMode(false);
            } else {
                // Rows without a switch are described and focused as a whole; in this class only
                // the request row reaches here, and tapping it opens MailToDialog preset with the
                // current summary.
                convertView.setContentDescription(group.getTitle() + ", " + group.getSummary());
                convertView.setFocusable(true);
                convertView.setFocusableInTouchMode(false);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("MORE_OPTIONS_GROUP_REQUST_ID".equals(group.getKey())) {
                            final MailToDialog dlg = new MailToDialog(activity, mRequestGroup.getSummary());
                            dlg.show();
                            dlg.getInputView().requestFocus();
                            showKeyboard(dlg.getInputView());
                        }
                    }
                });

            }
            holder.groupSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    // Flips the group's state, expands or collapses its children to match, then
                    // redraws so the switch and summaries reflect the change.
                    group.setChecked(!group.isChecked());
                    syncGroupExpansion(group);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child can be selected, so clicks reach the row listeners set in getChildView.
            return true;
        }

        private void selectWatermark(MoreOptionsItem item) {
            // Clears the flag on every watermark item before setting it on one, so at most one
            // watermark row shows its edit and delete menu.
            for (int i = 0; i < mWatermarkItems.size(); i++) {
                ((MoreOptionsItem) mWatermarkItems.get(i)).setSelected(false);
            }
            item.setSelected(true);
            notifyDataSetChanged();
        }
    }

    class MailToDialog extends InputDialog {
        /**
         * Asks for the request address as email text; the text argument is not read inside this
         * constructor.
         */
        public MailToDialog(Context context, String text) {
            super(context);
            setTitle(FmResource.getString("rms_template_create_mail_to_dialog_title",
                    R.string.rms_template_create_mail_to_dialog_title));
            getPromptView().setText(FmResource.getString("rms_template_create_mail_to_dialog_prompt",
                    R.string.rms_template_create_mail_to_dialog_prompt));

            getPromptView().setVisibility(View.VISIBLE);
            getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            getOkButton().setEnabled(false);
            getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    // The typed text is stored with a "mailto:" prefix added unless it already has
                    // one: "a@b" becomes "mailto:a@b", while "mailto:a@b" is kept as typed.
                    if (getInputView().getText().toString().startsWith("mailto:")) {
                        mRequestGroup.setSummary(getInputView().getText().toString());
                    } else {
                        mRequestGroup.setSummary("mailto:" + getInputView().getText().toString());
                    }
                    mAdapter.notifyDataSetChanged();
                    dismiss();
                }
            });
        }
    }

    class AddWatermarkDialog extends InputDialog {
        public AddWatermarkDialog(Context context) {
            super(context);
            // Asks for a new watermark name; on OK the typed text goes to the listener's setValue,
            // which is expected to open the watermark editor for it.
            setTitle(FmResource.getString(R.string.rms_template_create_add_watermark_dialog_title));
            getOkButton().setEnabled(false);
            getPromptView().setVisibility(View.VISIBLE);
            getPromptView().setText(FmResource.getString(R.string.nui_watermark_name));
            getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (null != mTemplateListener) {
                        mTemplateListener.setValue(getInputView().getText().toString());
                    } else {
                        AppLog.error("RMS add watermark error", "mTemplateCreateListener is null");
                    }
                    dismiss();
                }
            });

            // Titles of the policies saved when the dialog is built, used below to reject a name
            // that is already taken.
            final ArrayList<String> watermarkTitleList = new ArrayList<>();
            for (WatermarkSettings settings
                    : (ArrayList<WatermarkSettings>) FileRightsRepository.getInstance().getAllPolicies()) {
                watermarkTitleList.add(settings.getTitle());
            }

            // Removes the watcher returned by getTextWatcher and adds this one, so only the rules
            // below decide whether OK is enabled.
            getInputView().removeTextChangedListener(getTextWatcher());
            getInputView().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // OK is enabled only for a non-empty name of at most 100 characters that does
                    // not start with "." and is not an existing title: ".mark", a 101-character
                    // name or an already saved title all leave it disabled.
                    if (getInputView().getText() == null) {
                        getOkButton().setEnabled(false);
                    } else {
                        if (CommonUtil.isEmpty(getInputView().getText().toString())
                                || getInputView().getText().toString().length() > 100
                                || getInputView().getText().toString().startsWith(".")) {
                            getOkButton().setEnabled(false);
                        } else {
                            if (watermarkTitleList.contains(getInputView().getText().toString())) {
                                getOkButton().setEnabled(false);
                            } else {
                                getOkButton().setEnabled(true);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }
}

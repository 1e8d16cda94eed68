/*
 * Builds the more-options page of the template screen as an ExpandableListView of option groups.
 * The constructor inflates the page and fills the groups list with the permissions header and the
 * expires, print and copy groups. The expires group's children are a date entry and a time entry.
 * It then attaches MoreOptionsAdapter, which draws each group row with a title, description and
 * switch, and each child row with a name and value. Switch clicks flip a group's checked flag and
 * expand or collapse it, and child clicks open a date or time picker. Every change is written into
 * the shared group and child objects and then shown by calling notifyDataSetChanged on the
 * adapter.
 */
package rms.template;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;
import com.fx.security.rms.RmsHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import app.module.AppController;
import app.ui.support.CommonUtil;
import app.rms.template.DateTimeDialog;
import app.rms.template.DateUtils;
import theme.ThemeUtil2;
import ui.DisplayUtil;
import dialog.InputDialog;

public class MoreOptionsPage {
    /**
     * Group type values. TEXT groups draw a name, description and switch, HEADER groups draw only
     * a grey title bar, and isHeader compares against HEADER.
     */
    public static final int MORE_OPTIONS_TYPE_TEXT = 0;

    public static final int MORE_OPTIONS_TYPE_HEADER = 1;

    /**
     * Ids are compared with equals, so matches depend on string content. The child ids tell the
     * child-click listener which picker to open.
     */
    public static final String MORE_OPTIONS_CHILD_DATE_ID = "MORE_OPTIONS_CHILD_DATE_ID";

    public static final String MORE_OPTIONS_CHILD_TIME_ID = "MORE_OPTIONS_CHILD_TIME_ID";

    /**
     * All headers share this id. The other group ids let getGroupView and the group-click listener
     * choose per-group drawing and behavior.
     */
    public static final String MORE_OPTIONS_GROUP_TITLE_ID = "MORE_OPTIONS_GROUP_TITLE_ID";

    public static final String MORE_OPTIONS_GROUP_EXPIRES_ID = "MORE_OPTIONS_GROUP_EXPIRES_ID";

    public static final String MORE_OPTIONS_GROUP_PRINT_ID = "MORE_OPTIONS_GROUP_PRINT_ID";

    public static final String MORE_OPTIONS_GROUP_COPY_ID = "MORE_OPTIONS_GROUP_COPY_ID";

    public static final String MORE_OPTIONS_GROUP_COMMENT_ID = "MORE_OPTIONS_GROUP_COMMENT_ID";

    public static final String MORE_OPTIONS_GROUP_REQUST_ID = "MORE_OPTIONS_GROUP_REQUST_ID";

    public static final String MORE_OPTIONS_GROUP_AUTHENTICATED_ID = "MORE_OPTIONS_GROUP_AUTHENTICATED_ID";

    /**
     * Groups in display order. The adapter and both listeners index this list by the list view's
     * group position, so it must match what the list shows.
     */
    private ArrayList groups;

    /**
     * Children of the expires group. createGroups hands this same list object to expiresGroup
     * while it is still empty, and createChildren fills it afterwards, so the group sees the date
     * and time entries.
     */
    private ArrayList expiryOptions;

    private ExpandableListView listView;

    private MoreOptionsAdapter adapter;

    private MoreOptionsGroup permissionsGroup;

    private MoreOptionsGroup expiresGroup;

    private MoreOptionsGroup printGroup;

    private MoreOptionsGroup copyGroup;

    private MoreOptionsGroup commentGroup;

    private MoreOptionsGroup settingsGroup;

    private MoreOptionsGroup requestGroup;

    private MoreOptionsGroup authGroup;

    private Activity activity;

    /**
     * Kept as fields so the pickers can read and write the expiry values directly, without looking
     * them up through the group.
     */
    private MoreOptionsChild timeChild;

    private MoreOptionsChild dateChild;

    private View contentView;

    /**
     * setupData must run before initListView. The adapter reads groups, and initListView expands a
     * group by an index taken from the group count.
     */
    public MoreOptionsPage() {
        activity = AppController.getInstance().getActivity();
        contentView = View.inflate(activity, FmResource.getResId(FmResource.R2.layout, "",
                R.layout.old_30700_rms_create_template_moreoptions_listview_layout), null);
        setupData();
        initListView();
    }

    /**
     * Add permission groups to the <code>ExpandableListView</code>.
     */
    private void addPermissionGroups() {
        // The order added here is the display order: the header first, then the expires, print and
        // copy groups.
        groups.add(permissionsGroup);
        groups.add(expiresGroup);
        groups.add(printGroup);
        groups.add(copyGroup);
    }

    /**
     * Add event listeners
     */
    private void bindListeners() {
        // Returning true consumes every group click, so tapping a group row does not expand or
        // collapse it. Expansion changes come from the switch handler and the initial expandGroup
        // call.
        listView.setOnGroupClickListener(new OnGroupClickListener() {
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                MoreOptionsGroup group = (MoreOptionsGroup) groups.get(groupPosition);
                // Only a group with the request id opens the mail dialog. The request group's
                // current description is passed as the dialog's account argument.
                if (group.getId().equals(MORE_OPTIONS_GROUP_REQUST_ID)) {
                    InputDialog dialog = new MailDialog(activity, requestGroup.getDescription());
                    dialog.show();
                    // The input field is focused before the delayed keyboard request, because
                    // showSoftInput acts on a focused view.
                    dialog.getInputView().requestFocus();
                    showKeyboard(dialog.getInputView());
                }
                return true;
            }
        });

        listView.setOnChildClickListener(new OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                    long id) {
                // The cast chain assumes the clicked group has children. Child rows only exist for
                // groups whose child list is not null, because getChildrenCount returns 0
                // otherwise.
                MoreOptionsChild selectedChild = (MoreOptionsChild) ((MoreOptionsGroup) groups.get(groupPosition))
                        .getChildren().get(childPosition);
                // Children are told apart by id rather than by position, so reordering
                // expiryOptions still opens the right picker.
                if (selectedChild.isDateItem()) {
                    showDateDialog();
                } else if (selectedChild.isTimeItem()) {
                    showTimeDialog();
                }
                return true;
            }
        });
    }

    /**
     * Reset selected state of a child.
     */
    private void resetChildState(MoreOptionsChild child) {
        // Undoes selectChild in the adapter: it clears the child's selected flag and redraws the
        // list.
        child.setSelected(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * Toggle the group of <code>ExpandableListView</code>.
     */
    private void toggleGroupExpansion(MoreOptionsGroup group) {
        // Finds the group's position by scanning groups with equals. MoreOptionsGroup does not
        // override equals, so this matches the same object. The checked flag must already be
        // updated, because it decides between expand and collapse. A group without children, or
        // one not in the list, is left alone.
        if (group.getChildren() != null) {
            for (int i = 0; i < groups.size(); i++) {
                if (((MoreOptionsGroup) groups.get(i)).equals(group)) {
                    if (group.isChecked()) {
                        listView.expandGroup(i);
                    } else {
                        listView.collapseGroup(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Populate the children of the expires group.
     */
    private void createChildren() {
        // Both children start with empty values and are filled just below. The date value is
        // parsed back by showDateDialog, so it must stay in the localized-date format that
        // DateUtils produces.
        dateChild = new MoreOptionsChild(
                FmResource.getString("rms_create_template_more_options_permissions_date",
                        R.string.rms_create_template_more_options_permissions_date), "", MORE_OPTIONS_CHILD_DATE_ID);
        timeChild = new MoreOptionsChild(
                FmResource.getString("rms_create_template_more_options_permissions_time",
                        R.string.rms_create_template_more_options_permissions_time), "", MORE_OPTIONS_CHILD_TIME_ID);

        // Default expiry is one day from now.
        Date newDate = DateUtils.addDays(DateUtils.now(), 1);
        // Both values come from the same Date, so the date and time shown together on the expires
        // row describe one moment. For example, a call at 23:30 yields the next day's date with
        // 23:30.
        dateChild.setValue(DateUtils.formatLocalizedDate(newDate));
        timeChild.setValue(DateUtils.formatTime(newDate));

        // Order matters: getGroupView reads child 0 as the date and child 1 as the time when it
        // builds the expires description.
        expiryOptions.add(dateChild);
        expiryOptions.add(timeChild);
    }

    private void initListView() {
        listView = (ExpandableListView) contentView
                .findViewById(R.id.rms_create_template_more_options_listview);
        // Removes the default expand arrow, since each row draws its own switch.
        listView.setGroupIndicator(null);
        adapter = new MoreOptionsAdapter();
        listView.setAdapter(adapter);
        // Expands the last group. With the four groups added, index 3 is the copy group, whose
        // null child list means no child rows appear. An empty groups list would pass -1.
        listView.expandGroup(adapter.getGroupCount() - 1);
        bindListeners();
    }

    /**
     * Create the option groups.
     */
    private void createGroups() {
        // Headers get a null description and a null child list, and share the title id. Option
        // groups without children pass null as well, and getChildrenCount and toggleGroupExpansion
        // treat null as having no rows.
        permissionsGroup = MoreOptionsGroup.createHeader(FmResource.getString("",
                R.string.rms_create_template_more_options_permissions));
        // The empty description given here is replaced on every draw by the date and time values;
        // see getGroupView.
        expiresGroup = MoreOptionsGroup.createGroup(
                FmResource.getString("", R.string.rms_create_template_more_options_permissions_expires), "", expiryOptions,
                MORE_OPTIONS_GROUP_EXPIRES_ID);
		printGroup = MoreOptionsGroup.createGroup(
        		FmResource.getString("", R.string.rms_create_template_more_options_permissions_print_name), 
        		FmResource.getString(
                        "rms_create_template_more_options_permissions_print_description",
                        R.string.rms_create_template_more_options_permissions_print_description), 
                null, MORE_OPTIONS_GROUP_PRINT_ID);
        copyGroup = MoreOptionsGroup.createGroup(
        		FmResource.getString("", R.string.rms_create_template_more_options_permissions_copy_name), 
        		FmResource.getString(
                        "rms_create_template_more_options_permissions_copy_description",
                        R.string.rms_create_template_more_options_permissions_copy_description), 
                        null, MORE_OPTIONS_GROUP_COPY_ID);
        commentGroup = MoreOptionsGroup.createGroup(
        		FmResource.getString("", R.string.rms_create_template_more_options_permissions_comment_name), 
        		FmResource.getString(
                        "rms_create_template_more_options_permissions_comment_description",
                        R.string.rms_create_template_more_options_permissions_comment_description), 
                        null, MORE_OPTIONS_GROUP_COMMENT_ID);

        settingsGroup = MoreOptionsGroup.createHeader(FmResource.getString("",
                R.string.rms_create_template_more_options_settings));
        requestGroup = MoreOptionsGroup.createGroup(
        		FmResource.getString("", R.string.rms_create_template_more_options_settings_requst_additional), 
        		"", null, MORE_OPTIONS_GROUP_REQUST_ID);
        authGroup = MoreOptionsGroup.createGroup(
        		FmResource.getString("", R.string.rms_create_template_more_options_settings_authenticated), 
        		"", null,
        		MORE_OPTIONS_GROUP_AUTHENTICATED_ID);
        // The request description carries a mailto: prefix from the start, and MailDialog keeps
        // that prefix when it rewrites the value.
        requestGroup.setDescription("mailto:" + RmsHelper.getCurrentPath());
    }

    private void initGroups() {
        createGroups();
        addPermissionGroups();
    }

    /**
     * Both lists must exist before initGroups: createGroups passes expiryOptions into the expires
     * group, and addPermissionGroups fills groups.
     */
    private void setupData() {
        groups = new ArrayList();
        expiryOptions = new ArrayList();
        initGroups();
        createChildren();
    }

    private void setSwitchChecked(Switch btn, boolean checked) {
        btn.setChecked(checked);
    }

    /**
     * Show select date dialog
     */
    private void showDateDialog() {
        // Opens the picker at the date currently stored in dateChild. On OK it writes the picked
        // date back and redraws, so the expires description built in getGroupView shows the new
        // date.
        final DateTimeDialog dialog = new DateTimeDialog(activity);
        // Mode 1 picks a date.
        dialog.setup(1L, DateUtils.parseLocalizedDate(dateChild.getValue()));
        dialog.getOkButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quick second tap returns without doing anything, so one confirmation is not
                // applied twice.
                if (CommonUtil.isFastDoubleClick()) return;
                dateChild.setValue(dialog.getSelectedDate());
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        dialog.applyTheme();
        dialog.show();
    }

    /**
     * Show select time dialog
     */
    private void showTimeDialog() {
        final DateTimeDialog dialog = new DateTimeDialog(activity);
        // Mode 2 picks a time.
        dialog.setup(2L, DateUtils.parseTime(timeChild.getValue()));
        dialog.setTitle(FmResource.getString("rms_create_template_more_options_set_time",
                R.string.rms_create_template_more_options_set_time));
        dialog.getOkButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isFastDoubleClick()) return;
                timeChild.setValue(dialog.getSelectedTime());
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        dialog.applyTheme();
        dialog.show();
    }

    /**
     * Shows a soft keyboard for an edit text view after a short delay.
     * 
     * @param input the give edit text view to get the focus
     */
    private void showKeyboard(final EditText input) {
        // A new Timer runs the task once after 100 ms, which gives the dialog time to appear
        // before the keyboard is requested. The task runs on the Timer's own thread, not the UI
        // thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) input.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(input, 0);
            }
        }, 100);
    }

    public View getContentView() {
        return contentView;
    }

    public ArrayList getGroups() {
        return groups;
    }

    /**
     * Reads groups directly on every call, so changes to group or child objects appear after
     * notifyDataSetChanged. Ids are plain positions, and hasStableIds returns false to match.
     */
    class MoreOptionsAdapter extends BaseExpandableListAdapter {

        @Override
        public MoreOptionsChild getChild(int groupPosition, int childPosition) {
            MoreOptionsGroup group = (MoreOptionsGroup) groups.get(groupPosition);
            // Returns null for a group without children. getChildView checks for that before
            // binding.
            if (group.getChildren() != null) {
                return (MoreOptionsChild) ((MoreOptionsGroup) groups.get(groupPosition)).getChildren().get(childPosition);
            }
            return null;
        }

        @Override
        public MoreOptionsGroup getGroup(int groupPosition) {
            MoreOptionsGroup group = (MoreOptionsGroup) groups.get(groupPosition);
            return group;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                    ViewGroup parent) {
            // Inflates a row and stores its view lookups in a holder in the row's tag. A recycled
            // row reuses that holder, so the lookups happen once per inflated row.
            ChildViewHolder childViewHolder = null;
            if (convertView == null) {
                childViewHolder = new ChildViewHolder();
                convertView = View.inflate(activity, FmResource
                        .getResId(FmResource.R2.layout, "_30700_rms_create_template_moreoptions_list_child_item", R.layout.old_30700_rms_create_template_moreoptions_list_child_item), null);
                
                childViewHolder.childName = (TextView) convertView
                        .findViewById(FmResource.getResId(FmResource.R2.id, "rms_create_template_more_options_child_name", R.id.rms_create_template_more_options_child_name));
                childViewHolder.childDescription = (TextView) convertView
                        .findViewById(FmResource.getResId(FmResource.R2.id, "rms_create_template_more_options_child_description", R.id.rms_create_template_more_options_child_description));
                childViewHolder.textLayout = convertView
                        .findViewById(FmResource.getResId(FmResource.R2.id, "rms_create_template_more_options_child_textlayout", R.id.rms_create_template_more_options_child_textlayout));
                childViewHolder.watermarkMore = (ImageView) convertView
                        .findViewById(FmResource.getResId(FmResource.R2.id, "rms_create_template_more_options_child_watermark_more", R.id.rms_create_template_more_options_child_watermark_more));
                childViewHolder.menuLayout = (LinearLayout) convertView
                        .findViewById(FmResource.getResId(FmResource.R2.id, "rms_create_template_watermark_menu_layout", R.id.rms_create_template_watermark_menu_layout));
                childViewHolder.editLayout = (LinearLayout) convertView
                        .findViewById(FmResource.getResId(FmResource.R2.id, "rms_create_template_watermark_item_edit_layout", R.id.rms_create_template_watermark_item_edit_layout));
                childViewHolder.deleteLayout = (LinearLayout) convertView
                        .findViewById(FmResource.getResId(FmResource.R2.id, "rms_create_template_watermark_item_delete_layout", R.id.rms_create_template_watermark_item_delete_layout));
                childViewHolder.watermarkName = (TextView) convertView
                        .findViewById(FmResource.getResId(FmResource.R2.id, "rms_create_template_more_options_child_watermark_name", R.id.rms_create_template_more_options_child_watermark_name));
                childViewHolder.cuttingLine = convertView
                        .findViewById(FmResource.getResId(FmResource.R2.id, "rms_create_template_more_options_child_cutting_line", R.id.rms_create_template_more_options_child_cutting_line));
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }

            final MoreOptionsChild child = getChild(groupPosition, childPosition);

            // A null child means the row is returned without any text being bound.
            if (child == null) {
                return convertView;
            }

            childViewHolder.childName.setText(child.getName());
            // The child's value, such as the formatted date or time, goes in the description line
            // under its name.
            childViewHolder.childDescription.setText(child.getValue());
            convertView.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "_30500_rd_menu_item_selector", R.drawable._30500_list_item_selector));

            // Every bind hides the menu, the more button and the watermark name and shows the text
            // area, so a recycled row keeps no visibility from an earlier binding.
            childViewHolder.menuLayout.setVisibility(View.GONE);
            childViewHolder.watermarkMore.setVisibility(View.GONE);
            childViewHolder.watermarkName.setVisibility(View.GONE);
            childViewHolder.textLayout.setVisibility(View.VISIBLE);
            childViewHolder.menuLayout.setVisibility(View.GONE);
            // Listeners are set again on each bind, so they refer to the child shown now, not the
            // one the recycled row held before.
            childViewHolder.watermarkMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) return;
                    selectChild(child);
                }
            });
            childViewHolder.editLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtil.isFastDoubleClick();
                }
            });
            childViewHolder.deleteLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) return;
                    resetChildState(child);
                }
            });
            return convertView;
        }

        /**
         * A null child list counts as 0. That is how the list knows that groups such as print and
         * copy have no child rows.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            MoreOptionsGroup group = (MoreOptionsGroup) groups.get(groupPosition);
            if (group.getChildren() != null) {
                return ((MoreOptionsGroup) groups.get(groupPosition)).getChildren().size();
            }
            return 0;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view;
            GroupViewHolder groupViewHolder;
            if (convertView == null) {
                groupViewHolder = new GroupViewHolder();

                view = View.inflate(activity, FmResource
                        .getResId(FmResource.R2.layout, "", R.layout.old_30700_rms_create_template_moreoptions_list_group_item), null);
                groupViewHolder.rootView = view;
                groupViewHolder.nameText = (TextView) view
                        .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_more_options_group_name));
                groupViewHolder.descText = (TextView) view
                        .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_more_options_group_description));
                groupViewHolder.textLayout = view
                        .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_more_options_group_textlayout));
                groupViewHolder.switchView = (Switch) view
                        .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_more_options_group_switch));
                groupViewHolder.titleText = (TextView) view
                        .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_more_options_group_title));
                groupViewHolder.underline = view
                        .findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_create_template_more_options_group_underline));
                view.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
                view = convertView;
            }

            final MoreOptionsGroup group = getGroup(groupPosition);

            groupViewHolder.nameText.setText(group.getTitle());

            boolean isChecked = group.isChecked();
            groupViewHolder.descText.setText(group.getDescription());

            setSwitchChecked(groupViewHolder.switchView, isChecked);

            // Clickability and the heading flag are reset before the header check, because a
            // recycled row may have been drawn as a header last time.
            groupViewHolder.rootView.setClickable(true);
            groupViewHolder.rootView.setAccessibilityHeading(false);

            // Header rows show only the grey title bar at a 24 dp minimum height, then return
            // early, so the option-row setup below never touches them.
            if (group.isHeader()) {
                groupViewHolder.rootView.setClickable(false);
                groupViewHolder.rootView.setAccessibilityHeading(true);
                groupViewHolder.rootView.setMinimumHeight(DisplayUtil.dp2px(24.0F));
                groupViewHolder.titleText.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b4_group_grey));
                groupViewHolder.titleText.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t3));
                groupViewHolder.titleText.setVisibility(View.VISIBLE);
                groupViewHolder.titleText.setText(group.getTitle());
                groupViewHolder.textLayout.setVisibility(View.GONE);
                groupViewHolder.switchView.setVisibility(View.GONE);
                groupViewHolder.underline.setVisibility(View.GONE);
                view.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b3_group_white));
                return view;
            } else {
                // Option rows are at least 50 dp tall.
                groupViewHolder.rootView.setMinimumHeight(
                        DisplayUtil.dp2px(50.0F));
            }

            groupViewHolder.titleText.setVisibility(View.GONE);
            groupViewHolder.textLayout.setVisibility(View.VISIBLE);
            groupViewHolder.underline.setVisibility(View.GONE);

            // For the expires group, the description is overwritten on every draw with the date
            // value, a space and the time value. This needs at least two children, with the date
            // first.
            if (MORE_OPTIONS_GROUP_EXPIRES_ID.equals(group.getId())) {
                groupViewHolder.descText.setText(
                        ((MoreOptionsChild) group.getChildren().get(0)).getValue() + " " + ((MoreOptionsChild) group.getChildren().get(1)).getValue());
                groupViewHolder.switchView.setVisibility(View.VISIBLE);
            }

            // The request row gets a pressable selector background and no switch. Every other
            // option row shows the switch on a plain background.
            if (MORE_OPTIONS_GROUP_REQUST_ID.equals(group.getId())) {
                groupViewHolder.switchView.setVisibility(View.GONE);
                view.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._30500_list_item_selector));
            } else {
                groupViewHolder.switchView.setVisibility(View.VISIBLE);
                view.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b3_group_white));
            }

            // For the print group, the name and description are measured with no size limit, and
            // each height is fixed to its measured value.
            if (MORE_OPTIONS_GROUP_PRINT_ID.equals(group.getId())) {
                groupViewHolder.nameText.measure(0, 0);
                groupViewHolder.nameText.setHeight(groupViewHolder.nameText.getMeasuredHeight());
                groupViewHolder.descText.measure(0, 0);
                groupViewHolder.descText.setHeight(groupViewHolder.descText.getMeasuredHeight());
            }

            // The switch drives the model rather than the widget state. It flips checked, expands
            // or collapses the group to match, and the redraw then sets the switch from the flag
            // through setSwitchChecked.
            groupViewHolder.switchView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) return;
                    group.setChecked(!group.isChecked());
                    toggleGroupExpansion(group);
                    adapter.notifyDataSetChanged();
                }
            });

            return view;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Sets the child's selected flag and redraws the list through this adapter, the same one
         * resetChildState notifies.
         */
        private void selectChild(MoreOptionsChild child) {
            child.setSelected(true);
            notifyDataSetChanged();
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    /**
     * An input dialog that asks for an email-style address. Its OK button starts disabled. When
     * pressed, OK stores the address as the request group's description and redraws the list.
     */
    class MailDialog extends InputDialog {

        public MailDialog(Context context, String account) {
            super(context);

            getTitleView().setText(FmResource.getString("rms_template_create_mail_to_dialog_title",
                    R.string.rms_template_create_mail_to_dialog_title));

            getPromptView().setText(FmResource.getString("rms_template_create_mail_to_dialog_prompt",
                    R.string.rms_template_create_mail_to_dialog_prompt));

            getInputView().setVisibility(View.VISIBLE);

            getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            getOkButton().setEnabled(false);
            getOkButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtil.isFastDoubleClick()) return;
                    // Text without the mailto: prefix gets it added, and text that already has it
                    // is stored as typed, so the description never carries the prefix twice. For
                    // example, typing x stores mailto:x, and typing mailto:x stores mailto:x.
                    if (!getInputView().getText().toString().startsWith("mailto:")) {
                        requestGroup.setDescription("mailto:" + getInputView().getText().toString());
                    } else {
                        requestGroup.setDescription(getInputView().getText().toString());
                    }
                    adapter.notifyDataSetChanged();
                    dismiss();
                }
            });

        }
    }

    /**
     * Caches a child row's views in its tag. The menu, edit, delete and watermark views are hidden
     * on each bind, but their click listeners are still set.
     */
    static class ChildViewHolder {
        TextView childName;
        TextView childDescription;
        View textLayout;

        ImageView watermarkMore;
        LinearLayout menuLayout;
        LinearLayout editLayout;
        LinearLayout deleteLayout;
        TextView watermarkName;
        View cuttingLine;
    }

    /**
     * Caches a group row's views. rootView is the inflated row itself, and it is what the header
     * branch makes non-clickable and marks as a heading.
     */
    static class GroupViewHolder {
        TextView nameText;
        TextView descText;

        View textLayout;
        Switch switchView;

        TextView titleText;

        View rootView;
        View underline;
    }
}

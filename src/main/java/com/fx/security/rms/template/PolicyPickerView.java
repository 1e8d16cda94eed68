/*
 * Shows a scrollable list of rights-protection choices and reports the one the user taps to a
 * ResultCallback. Either loadTemplates or loadPolicies must run first: it stores the callbacks,
 * converts the passed list and the repository's saved policies into PolicyListItem rows, builds
 * the items list and wires the adapter and its click handler. The adapter reads the shared items
 * list directly, so every method that changes items or a row's checked/enabled flags then calls
 * notifyDataSetChanged. A row tap either opens the create flow through the host, closes an open
 * row menu, or dismisses the host and delivers an RMS_PolicyPickerResult.
 */
package com.fx.security.rms.template;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.TemplateDescriptor;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeUtil2;
import app.module.AppController;
import ui.DisplayUtil;
import app.rms.template.FileRightsRepository;
import app.rms.template.ResultCallback;
import app.rms.template.StateCallback;
import app.rms.template.TemplatePanel;
import app.ui.support.CommonUtil;

public class PolicyPickerView implements TemplatePanel {
    /**
     * Rows in display order; the adapter maps each position straight to an element here.
     */
    private ArrayList items;
    private PolicyListAdapter adapter;
    private Activity activity;
    private View contentView;
    private ResultCallback callback;
    private StateCallback host;

    /**
     * Fixed rows rebuilt by each buildItems call; createItem is the header placed above the saved
     * templates, and only while at least one exists.
     */
    private PolicyListItem defaultItem, customItem, officeItem, createItem;
    /**
     * systemTemplates holds rows from the list given to the load call; templates holds rows for
     * saved policies, and the same row objects are also appended to items after createItem.
     */
    private ArrayList systemTemplates, templates;
    private RecyclerView recyclerView;
    /**
     * Set from the template or policy passed to a load call, or to customItem by buildItems when
     * none was passed.
     */
    private PolicyListItem selectedItem;

    /**
     * Only inflates the layout and creates an empty list and adapter; the adapter is attached to
     * the RecyclerView later by a load call.
     */
    public PolicyPickerView() {
        activity = AppController.getInstance().getActivity();

        contentView = View.inflate(activity, R.layout.old_30700_rms_picker_template_listview_layout, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rms_picker_template_listview);

        items = new ArrayList();
        adapter = new PolicyListAdapter();
    }

    /**
     * Installed on every load call. It runs after the adapter has resolved the tapped row's
     * current position.
     */
    private void setupItemClicks() {
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                PolicyListItem item = (PolicyListItem) items.get(position);

                // This row starts the host's show flow instead of producing a result.
                if (item.isCreateCustom()) {
                    host.onShow();
                    return;
                }

                // A row whose kind is 2 does nothing on a row tap.
                if (item.getKind() == 2) {
                    return;
                }

                // A tap while any row has its edit/delete menu open only closes the menu and is
                // consumed. For example, if a saved row is checked, the first tap anywhere
                // unchecks it and redraws, and a second tap delivers a selection.
                boolean dirty = false;
                for (PolicyListItem i : (ArrayList<PolicyListItem>) items) {
                    if (i.checked) {
                        i.checked = false;
                        dirty = true;
                    }
                }

                if (dirty) {
                    adapter.notifyDataSetChanged();
                    return;
                }

                deliverSelection(item);
            }
        });
    }

    /**
     * Dismisses the host before reporting, then fills the result according to the row kind and
     * passes it to callback.onSuccess.
     */
    private void deliverSelection(PolicyListItem item) {
        host.onDismiss();

        RMS_PolicyPickerResult result = new RMS_PolicyPickerResult();
        if (item.isSavedCustom()) {
            result.template = null;
            result.policy = item.policy;
            result.type = RMS_PolicyPickerResult.PolicyPickerResultType.Custom;
        } else if (item.isNoProtection()) {
            result.template = null;
            result.policy = null;
            result.type = RMS_PolicyPickerResult.PolicyPickerResultType.Template;
        } else {
            result.template = item.template;
            result.policy = null;
            result.type = RMS_PolicyPickerResult.PolicyPickerResultType.Template;
        }

        callback.onSuccess(result);
    }

    /**
     * Drops the row from both templates and items, and also drops the createItem header once no
     * saved rows remain. The removed row's policy is then passed to the repository's updatePolicy
     * together with null.
     */
    private void removeTemplate(PolicyListItem item) {
        item.checked = false;
        item.enabled = false;
        templates.remove(item);

        items.remove(item);
        if (templates.size() == 0) {
            items.remove(createItem);
        }
        FileRightsRepository.getInstance().updatePolicy(item.policy, null);
        adapter.notifyDataSetChanged();
    }

    /**
     * Collapses the row's menu and description, then hands its policy to the host. The adapter is
     * not notified here, so the row keeps its old look until the next redraw.
     */
    private void editTemplate(PolicyListItem item) {
        item.checked = false;
        item.enabled = false;
        host.onPolicyChanged(item.policy);
    }

    /**
     * Replaces templates with new row objects built from the repository's current saved policies.
     */
    private void loadSavedTemplates() {
        templates = PolicyListItem.fromPolicies(FileRightsRepository.getInstance().getTemplates());
    }

    @Override
    public void loadTemplates(List systemTemplates, TemplateDescriptor selectedTemplate, ResultCallback callback, StateCallback host) {
        this.callback = callback;
        this.host = host;

        this.systemTemplates = PolicyListItem.fromTemplates(systemTemplates);

        selectedItem = null;
        if (selectedTemplate != null) {
            selectedItem = new PolicyListItem(selectedTemplate);
        }
        loadSavedTemplates();
        buildItems();

        // Only this load path sets a layout manager; loadPolicies attaches the adapter without
        // one.
        recyclerView.setLayoutManager(new FmLinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        setupItemClicks();
    }

    @Override
    public void showPolicyDetail(PolicyDescriptor policy) {
        // Appends a newly created policy so the saved section stays at the end of the list. With
        // items [noProt, custom, title, s1] and no saved rows, the header is added, removeAll
        // removes nothing, templates becomes [p], and items ends as [noProt, custom, title, s1,
        // createItem, p].
        if (!items.contains(createItem))
            items.add(createItem);
        items.removeAll(templates);

        templates.add(new PolicyListItem(policy));
        items.addAll(templates);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void replacePolicy(PolicyDescriptor oldPolicy, PolicyDescriptor newPolicy) {
        // replace old policy in 'templates' list, if exists
        for (PolicyListItem item : (ArrayList<PolicyListItem>) templates) {
            // Rows are matched by name, and only the first match is updated.
            if (item.name.equals(oldPolicy.getName())) {
                item.name = newPolicy.getName();
                item.description = newPolicy.getDescription();
                item.policy = newPolicy;
                break;
            }
        }

        // replace old policy in 'items' list, if exists
        for (PolicyListItem item : (ArrayList<PolicyListItem>) items) {
            // Because items contains the same objects as templates, the loop above has already
            // renamed the matching row. This loop can only match a saved-custom row that still has
            // the old name.
            if (item.isSavedCustom() && item.name.equals(oldPolicy.getName())) {
                item.name = newPolicy.getName();
                item.description = newPolicy.getDescription();
                item.policy = newPolicy;
                break;
            }
        }

        // The redraw is handed to the toolbar's runOnMain; the other methods here notify the
        // adapter directly.
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void loadPolicies(List customPolicies, PolicyDescriptor selectedPolicy, ResultCallback callback, StateCallback host) {
        this.callback = callback;
        this.host = host;

        systemTemplates = PolicyListItem.fromTemplates(customPolicies);

        selectedItem = null;
        if (selectedPolicy != null) {
            selectedItem = new PolicyListItem(selectedPolicy);
        }
        loadSavedTemplates();
        buildItems();

        recyclerView.setAdapter(adapter);

        setupItemClicks();
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    public void focusFirstItem() {
        if (recyclerView.getLayoutManager() != null) {
            // getChildAt(0) is the first attached child view, which is the first visible row and
            // not necessarily position 0 when the list is scrolled.
            View preView = recyclerView.getLayoutManager().getChildAt(0);
            if (preView != null) {
                preView.requestFocus();
            }
        }
    }

    /**
     * Appends rows in a fixed order: customItem, defaultItem, the office header, the system
     * templates, then the create header and saved rows if any exist. With 3 system templates and 2
     * saved ones this gives 3 + 3 + 1 + 2 = 9 rows; with no saved ones, 6.
     */
    void buildItems() {
        defaultItem = PolicyListItem.createCustom(activity);
        customItem = PolicyListItem.createNoProtection(activity);
        officeItem = PolicyListItem.createTitle(FmResource.getString("", R.string.rms_picker_template_list_office_title));
        createItem = PolicyListItem.createTitle(FmResource.getString("", R.string.rms_create_template_title));

        items.add(customItem);
        items.add(defaultItem);
        items.add(officeItem);
        items.addAll(systemTemplates);

        if (templates.size() != 0) {
            items.add(createItem);
            items.addAll(templates);
        }

        // select default, if no template selected
        if (selectedItem == null) {
            selectedItem = customItem;
        }

    }

    /**
     * Uses a single view type. Its count and bound data come straight from the outer items list,
     * so it reflects any change to that list once notified.
     */
    class PolicyListAdapter extends RecyclerView.Adapter {
        private OnItemClickListener clickListener;

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void setItemClickListener(OnItemClickListener listener) {
            clickListener = listener;
        }

        @Override
        public long getItemId(final int i) {
            // The id is the position, so a row's id changes when rows above it are inserted or
            // removed.
            return i;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = View.inflate(activity, FmResource.getResId(FmResource.R2.layout, "", R.layout.old_30700_rms_picker_template_listview_item), null);
            ItemViewHolder holder = new ItemViewHolder(view);
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int it) {
            // Holders are recycled, so each bind first resets the shared properties (colour,
            // background, heights, text size, clickability, heading state) before applying
            // per-kind settings. Title rows return early; other rows apply kind-based visibility,
            // and then the enabled and checked flags override it.
            final PolicyListItem item = (PolicyListItem) items.get(it);
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;

            viewHolder.descriptionText.setText(item.getDescription());
            viewHolder.descriptionText.setTextColor(FmResource.getColor("ui_color_grey_ff9a9a9a", R.color.ui_color_grey_ff9b9b9b));

            viewHolder.itemView.setBackgroundResource(
                    FmResource.getResId(FmResource.R2.drawable, "", R.drawable._30500_list_item_selector));
            // Heights are set back to the menu item height because a recycled holder may last have
            // shown a title row with WRAP_CONTENT.
            viewHolder.nameRoot.getLayoutParams().height = FmResource.getDimensionPixelSize(R.dimen.ui_menu_item_height);
            viewHolder.nameContainer.getLayoutParams().height = FmResource.getDimensionPixelSize(R.dimen.ui_menu_item_height);

            viewHolder.nameText.setText(item.getName());
            viewHolder.nameText.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
            viewHolder.nameText.setAccessibilityHeading(false);
            viewHolder.itemView.setContentDescription(item.getName() + " " + item.getDescription());
            viewHolder.itemView.setClickable(true);
            viewHolder.itemView.setAccessibilityHeading(false);
            // Title rows are not clickable, focusable or given listeners, and are announced as
            // headings with their controls hidden.
            if (item.isTitle()) {
                viewHolder.itemView.setClickable(false);
                viewHolder.itemView.setAccessibilityHeading(true);
                viewHolder.itemView.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b2_grey));

                viewHolder.nameRoot.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                viewHolder.nameContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                viewHolder.nameText.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_h5_15sp)));
                viewHolder.nameText.setAccessibilityHeading(true);
                viewHolder.nameText.setAllCaps(true);

                viewHolder.menuLayout.setVisibility(View.GONE);

                viewHolder.infoIcon.setVisibility(View.GONE);
                viewHolder.menuIcon.setVisibility(View.GONE);

                viewHolder.descriptionText.setVisibility(View.GONE);
                viewHolder.cuttingLine.setVisibility(View.GONE);
                viewHolder.itemView.setFocusable(false);
                return;
            } else {
                viewHolder.itemView.setFocusable(true);
            }
            if (item.isNoProtection() || item.isCreateCustom()) {
                viewHolder.menuLayout.setVisibility(View.GONE);

                viewHolder.infoIcon.setVisibility(View.GONE);
                viewHolder.menuIcon.setVisibility(View.GONE);

                viewHolder.descriptionText.setVisibility(View.GONE);
                viewHolder.cuttingLine.setVisibility(View.GONE);
            }

            if (item.isTemplate()) {
                viewHolder.menuLayout.setVisibility(View.GONE);

                viewHolder.infoIcon.setVisibility(View.VISIBLE);
                viewHolder.menuIcon.setVisibility(View.GONE);

                viewHolder.descriptionText.setVisibility(View.GONE);
                viewHolder.cuttingLine.setVisibility(View.GONE);
            }

            if (item.isSavedCustom()) {
                viewHolder.menuLayout.setVisibility(View.GONE);

                viewHolder.infoIcon.setVisibility(View.GONE);
                viewHolder.menuIcon.setVisibility(View.VISIBLE);

                viewHolder.descriptionText.setVisibility(View.GONE);
                viewHolder.cuttingLine.setVisibility(View.GONE);
            }

            // Overrides the description visibility set above, so only the single enabled row shows
            // its description.
            if (item.enabled) {
                viewHolder.descriptionText.setVisibility(View.VISIBLE);
            } else {
                viewHolder.descriptionText.setVisibility(View.GONE);
            }

            // Overrides the menu visibility set above; a checked row shows the edit/delete menu.
            if (item.checked) {
                viewHolder.menuLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.menuLayout.setVisibility(View.GONE);
            }


            // Listeners are replaced on every bind and capture the row bound now; the position is
            // read at click time so it follows later list changes.
            viewHolder.infoIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    showMenu(item, viewHolder.getAdapterPosition());
                }
            });
            // Opens the edit/delete menu for this row by making it the only checked row.
            viewHolder.menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    selectItem(item);
                }
            });
            viewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    editTemplate(item);
                }
            });
            viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    removeTemplate(item);
                }
            });
            // Closes this row's edit/delete menu and expands its description.
            viewHolder.bigInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    item.checked = false;
                    showMenu(item, viewHolder.getAdapterPosition());
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time and skipped when NO_POSITION, which
                    // RecyclerView returns for a holder that is no longer bound to a row.
                    // clickListener stays null until setupItemClicks runs.
                    int position = viewHolder.getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        clickListener.onItemClick(position);
                    }
                }
            });
        }

        /**
         * Keeps at most one checked row: every row in items is unchecked before the given one is
         * checked.
         */
        private void selectItem(final PolicyListItem item) {
            for (int it = 0; it < items.size(); ++it) {
                PolicyListItem i = (PolicyListItem) items.get(it);
                i.checked = false;
            }

            item.checked = true;

            notifyDataSetChanged();
        }

        /**
         * Keeps at most one enabled row, the one whose description is expanded. Focus is requested
         * 100 ms later because the view at the position may not exist until the redraw completes.
         */
        private void showMenu(PolicyListItem item, final int position) {
            for (int it = 0; it < items.size(); ++it) {
                PolicyListItem i = (PolicyListItem) items.get(it);
                i.enabled = false;
            }
            item.enabled = true;
            notifyDataSetChanged();
            // move focus to the expanded item once the list has been redrawn
            AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView.getLayoutManager() != null) {
                        View preView = recyclerView.getLayoutManager().findViewByPosition(position);
                        if (preView != null) {
                            preView.requestFocus();
                        }
                    }
                }
            }, 100L);
        }
    }


    /**
     * Looks up the row's child views once per inflated view so binds reuse them.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        View cuttingLine;
        RelativeLayout nameRoot, nameContainer;
        TextView nameText, descriptionText;
        ImageView infoIcon, menuIcon;
        LinearLayout menuLayout, deleteLayout, editLayout, bigInfoLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameRoot = (RelativeLayout) itemView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_picker_template_item_name_rootlayout));
            nameContainer = (RelativeLayout) itemView.findViewById(R.id.rms_picker_template_item_name_container);
            nameText = (TextView) itemView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_picker_template_item_name));
            descriptionText = (TextView) itemView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_picker_template_item_description));

            infoIcon = (ImageView) itemView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_picker_template_info));
            menuIcon = (ImageView) itemView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_picker_template_menu_item));
            menuLayout = (LinearLayout) itemView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_picker_template_menu_layout));
            deleteLayout = (LinearLayout) itemView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_picker_template_item_delete_layout));
            editLayout = (LinearLayout) itemView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_picker_template_item_edit_layout));
            bigInfoLayout = (LinearLayout) itemView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_picker_template_item_biginfo_layout));
            cuttingLine = itemView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rms_picker_template_item_cutting_line));
        }
    }

    /**
     * Callback that receives the adapter position of a tapped row; the panel sets one through
     * setItemClickListener.
     */
    interface OnItemClickListener {
        public void onItemClick(int position);
    }
}

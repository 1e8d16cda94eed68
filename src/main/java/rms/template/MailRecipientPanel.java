/*
 * Builds an expandable list of three recipient groups, read (type 1), change (type 2) and full
 * control (type 4), each backed by its own list of email strings. initGroups creates the lists and
 * seeds full control with RmsHelper.getCurrentPath when that is non-empty; setupListView then
 * attaches the adapter and expands every group. Users are added through AddUserDialog into
 * moveUser, which keeps an email in only its target list, and removed through each row's remove
 * button. Both paths refresh the adapter and call the single ChangeListener. getGroups hands out
 * the live list, so callers see every change.
 */
package rms.template;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import app.module.AppController;
import theme.ThemeUtil2;
import dialog.InputDialog;
import app.ui.support.CommonUtil;
import com.zaltero.mobile.pdf.lite.R;
import com.fx.security.rms.RmsHelper;
import com.fx.util.res.FmResource;

import java.util.ArrayList;

public class MailRecipientPanel {

    private Activity activity;

    private View view;

    private AddUserAdapter adapter;

    private ArrayList<UserGroup> groups;
    /**
     * The same list objects are held by the UserGroup entries; moveUser picks its target by
     * comparing against these by identity.
     */
    private ArrayList readers, changers, fullControl;
    private ExpandableListView listView;

    /**
     * Only one listener is kept; setting another replaces it.
     */
    ChangeListener listener;

    interface ChangeListener {
        void onChanged();
    }

    /**
     * initGroups must run before setupListView, because the adapter and the expand loop read
     * groups.
     */
    public MailRecipientPanel() {
        this.activity = AppController.getInstance().getActivity();
        this.view = View.inflate(activity, R.layout.old_30700_rms_create_template_adduser_listview_layout, null);
        initGroups();
        setupListView();
    }

    void setChangeListener(ChangeListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    /**
     * Returns the live list, not a copy; LabelSelectDialog reads types and users straight from it.
     */
    public ArrayList<UserGroup> getGroups() {
        return groups;
    }

    /**
     * Reads the field once into a local, so the null check and the call use the same listener.
     */
    void notifyChanged() {
        ChangeListener listener = this.listener;
        if (listener != null) {
            listener.onChanged();
        }
    }

    private void bindListeners() {
        // Opens AddUserDialog for a group's list only if the group is marked modified. It always
        // returns true, so the click is consumed and the group never collapses.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (groups.get(groupPosition).modified) {
                    new AddUserDialog(activity, groups.get(groupPosition).users).show();
                }
                return true;
            }
        });
    }

    private void setupListView() {
        listView = (ExpandableListView) view.findViewById(R.id.rms_create_template_adduser_listview);
        // A null indicator removes the expand arrow; every group is expanded once here and stays
        // open because group clicks are consumed.
        listView.setGroupIndicator(null);

        adapter = new AddUserAdapter();
        listView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        bindListeners();
    }

    private void initGroups() {
        groups = new ArrayList<>();
        readers = new ArrayList();
        changers = new ArrayList();
        fullControl = new ArrayList();
        // The type numbers 1, 2 and 4 are what LabelSelectDialog matches on, and the adapter also
        // uses them as group ids.
        groups.add(new UserGroup(FmResource.getString(R.string.read_more), FmResource.getString(R.string.rms_create_template_read_description), readers, 1));
        groups.add(new UserGroup(FmResource.getString(R.string.change_more), FmResource.getString(R.string.rms_create_template_change_description_aip), changers, 2));
        groups.add(new UserGroup(FmResource.getString(R.string.rms_create_template_full_control_name), FmResource.getString(R.string.full_control_descript), fullControl, 4));
        // The seeded current path is protected: moveUser refuses it, and fixed groups hide its
        // remove button.
        if (!CommonUtil.isEmpty(RmsHelper.getCurrentPath())) {
            fullControl.add(RmsHelper.getCurrentPath());
        }
    }

    /**
     * Puts an email into the target list and removes it from the other two, so a move never
     * duplicates an address. Example: with email E in readers, moveUser(E, changers) leaves E only
     * in changers, and repeating the call changes nothing. Text is compared as given, without
     * trimming or case folding. The current path returns before anything changes. A list matching
     * none of the three moves nothing, but the adapter and listener are still notified.
     */
    private void moveUser(String email, ArrayList users) {
        if (email.equals(RmsHelper.getCurrentPath())) {
            return;
        }
        if (users == readers) {
            if (!readers.contains(email)) {
                readers.add(email);
            }
            if (changers.contains(email)) {
                changers.remove(email);
            }
            if (fullControl.contains(email)) {
                fullControl.remove(email);
            }
        } else if (users == changers) {
            if (!changers.contains(email)) {
                changers.add(email);
            }
            if (readers.contains(email)) {
                readers.remove(email);
            }
            if (fullControl.contains(email)) {
                fullControl.remove(email);
            }
        } else if (users == fullControl) {
            if (!fullControl.contains(email)) {
                fullControl.add(email);
            }
            if (readers.contains(email)) {
                readers.remove(email);
            }
            if (changers.contains(email)) {
                changers.remove(email);
            }
        }
        adapter.notifyDataSetChanged();
        notifyChanged();
    }


    /**
     * Caches a group row's views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    static class GroupViewHolder {

        TextView nameText;

        TextView descriptionText;

        ImageView anyoneIcon;

        View textLayout;

        View divider;

        View underline;
    }

    /**
     * The same caching for a recipient row.
     */
    static class ChildViewHolder {

        TextView emailText;

        ImageView removeButton;
    }


    /**
     * Reads groups on every call, so notifyDataSetChanged is enough after any list change.
     */
    class AddUserAdapter extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).users.size();
        }

        @Override
        public UserGroup getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).users.get(childPosition);
        }

        /**
         * The group type doubles as the group id, while child ids are plain positions, consistent
         * with hasStableIds returning false.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groups.get(groupPosition).type;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {

            GroupViewHolder viewHolder;

            if (view == null) {

                viewHolder = new GroupViewHolder();

                // Each layout and view id is resolved through FmResource.getResId with a name and
                // an R value.
                view = (View) View.inflate(activity, FmResource.getResId(FmResource.R2.layout, "_30700_rms_create_template_adduser_list_group_item", R.layout.old_30700_rms_create_template_adduser_list_group_item), null);

                FmResource.R2 id = FmResource.R2.id;

                viewHolder.nameText = (TextView) view.findViewById(FmResource.getResId(id, "rms_create_template_add_users_group_name", R.id.rms_create_template_add_users_group_name));

                viewHolder.descriptionText = (TextView) view.findViewById(FmResource.getResId(id, "rms_create_template_add_users_group_description", R.id.rms_create_template_add_users_group_description));

                viewHolder.anyoneIcon = (ImageView) view.findViewById(FmResource.getResId(id, "rms_create_template_add_users_group_anyone", R.id.rms_create_template_add_users_group_anyone));

                viewHolder.textLayout = (View) view.findViewById(FmResource.getResId(id, "rms_create_template_add_users_group_textlayout", R.id.rms_create_template_add_users_group_textlayout));

                viewHolder.divider = (View) view.findViewById(FmResource.getResId(id, "rms_create_template_add_users_group_divide", R.id.rms_create_template_add_users_group_divide));

                viewHolder.underline = (View) view.findViewById(FmResource.getResId(id, "rms_create_template_adduser_group_underline", R.id.rms_create_template_adduser_group_underline));

                view.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) view.getTag();
            }

            final UserGroup group = getGroup(groupPosition);

            viewHolder.nameText.setText(group.title);

            viewHolder.descriptionText.setText(group.description);

            if (group.isFixed()) {
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.anyoneIcon.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.GONE);
                viewHolder.anyoneIcon.setVisibility(View.GONE);
            }

            // A modified group gets the t4 text colour, an enabled header and a selector
            // background. Any other group is shown in t3, disabled, with a flat background.
            if (group.modified) {
                viewHolder.nameText.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
                viewHolder.anyoneIcon.setEnabled(true);
                viewHolder.textLayout.setEnabled(true);
                viewHolder.textLayout.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._30500_list_item_selector));
            } else {
                viewHolder.nameText.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t3));
                viewHolder.anyoneIcon.setEnabled(false);
                viewHolder.textLayout.setEnabled(false);
                viewHolder.textLayout.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b3_group_white));
            }

            // Set on every bind because a recycled row may have shown another group. It opens
            // AddUserDialog for this group's list only when the group is modified.
            viewHolder.textLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (group.modified) {
                        new AddUserDialog(activity, group.users).show();
                    }
                }

            });
            return view;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean b, View view, ViewGroup viewGroup) {

            ChildViewHolder viewHolder;
            if (view == null) {

                viewHolder = new ChildViewHolder();

                view = (View) View.inflate(activity, FmResource.getResId(FmResource.R2.layout, "_30700_rms_create_template_adduser_list_child_item", R.layout.old_30700_rms_create_template_adduser_list_child_item), null);

                FmResource.R2 id = FmResource.R2.id;

                viewHolder.emailText = (TextView) view.findViewById(FmResource.getResId(id, "rms_create_template_add_users_child_email", R.id.rms_create_template_add_users_child_email));

                viewHolder.removeButton = (ImageView) view.findViewById(FmResource.getResId(id, "rms_create_template_add_users_child_close", R.id.rms_create_template_add_users_child_close));

                view.setTag(viewHolder);
            } else {

                viewHolder = (ChildViewHolder) view.getTag();
            }

            final String email = (String) getChild(groupPosition, childPosition);
            viewHolder.emailText.setText(email);

            // In a fixed group, the current path and the literal OWNER entry have no remove
            // button; every other row, and every row of a non-fixed group, shows it.
            if (groups.get(groupPosition).isFixed()) {
                if (email.equals(RmsHelper.getCurrentPath()) || email.equals("OWNER")) {
                    viewHolder.removeButton.setVisibility(View.GONE);
                } else {
                    viewHolder.removeButton.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.removeButton.setVisibility(View.VISIBLE);
            }

            // Looks the group up by position at click time and removes the captured email. It then
            // marks the group modified, which from then on lets its header open AddUserDialog, and
            // notifies the adapter and ChangeListener.
            viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserGroup group = groups.get(groupPosition);
                    group.users.remove(email);
                    group.modified = true;
                    AddUserAdapter.this.notifyDataSetChanged();
                    notifyChanged();
                }
            });

            return view;
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return true;
        }
    }


    /**
     * An email-entry dialog bound to one group's list; OK passes the typed text and that list to
     * the enclosing panel's moveUser.
     */
    class AddUserDialog extends InputDialog {

        public AddUserDialog(Context context, final ArrayList users) {
            super(context);

            setTitle(FmResource.getString("rms_create_template_add_user_dialog_title", R.string.rms_create_template_add_user_dialog_title));

            getPromptView().setText(FmResource.getString("rms_create_template_add_user_dialog_prompt", R.string.rms_create_template_add_user_dialog_prompt));

            showButtons();

            getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            getOkButton().setEnabled(false);

            getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    MailRecipientPanel panel = getPanel();
                    // The raw input goes through untrimmed; moveUser drops it only when it equals
                    // the current path.
                    panel.moveUser(getInputView().getText().toString(), users);
                    dismiss();
                }
            });
        }

        /**
         * Returns the enclosing panel, giving the OK listener access to moveUser.
         */
        final MailRecipientPanel getPanel() {
            return MailRecipientPanel.this;
        }
    }

}

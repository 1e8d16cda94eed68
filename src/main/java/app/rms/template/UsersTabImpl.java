/*
 * Builds the users tab of a rights-template editor. It shows three UserGroup rows (read, change
 * and full control, with type codes 1, 2 and 4) in an ExpandableListView that starts fully
 * expanded, and each row holds a list of user strings. applyPolicy refills those lists from
 * FileRightsRepository for a PolicyDescriptor, or resets them when the policy is null, and the
 * nested adapter then redraws from the same lists. User actions edit the lists directly: the close
 * button removes an entry, the anyone icon replaces a group's entries with "ANYONE", and tapping
 * an editable header opens AddUserDialog, whose OK button calls moveUser. Each group's modified
 * flag decides whether its header is enabled.
 */
package app.rms.template;

import rms.template.UserGroup;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.security.rms.RmsHelper;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.PolicyDescriptor;

import app.module.AppController;
import app.ui.support.CommonUtil;
import theme.ThemeUtil2;
import dialog.InputDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class UsersTabImpl implements OptionPanel {
    private ExpandableListView groupListView;
    private UserListAdapter adapter;
    private Activity activity;
    private View contentView;
    /**
     * Holds the groups in the order read, change, full control; applyPolicy reaches the first two
     * by index 0 and 1, so the add order in initGroups must stay as it is.
     */
    private ArrayList groups;
    /**
     * These three list fields are the objects passed to the UserGroup constructors. They are
     * assigned once in initGroups and after that only cleared and refilled, which keeps moveUser's
     * identity checks against them valid.
     */
    private ArrayList readUsers;
    private ArrayList changeUsers;
    private ArrayList fullControlUsers;

    public UsersTabImpl() {
        // The activity is read once here and reused for every row inflation and for each
        // AddUserDialog.
        activity = AppController.getInstance().getActivity();
        contentView = View.inflate(
                activity,
                R.layout.old_30700_rms_create_template_adduser_listview_layout,
                null
        );

        // initGroups must run before initList, because the adapter's group count and the expand
        // loop both read groups, which is null until then.
        initGroups();
        initList();
        initHooks();
    }

    private void initList() {
        groupListView = (ExpandableListView) contentView.findViewById(R.id.rms_create_template_adduser_listview);
        // Passing null removes the list's default expand and collapse arrow.
        groupListView.setGroupIndicator(null);
        adapter = new UserListAdapter();
        groupListView.setAdapter(adapter);
        // Expands each group once at start so all three user lists are visible; the count is 3
        // here.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            groupListView.expandGroup(i);
        }
    }

    private void initGroups() {
        this.groups = new ArrayList();
        readUsers = new ArrayList();
        changeUsers = new ArrayList();
        fullControlUsers = new ArrayList();
        // The last argument is the group's type code; getGroupId returns it and getChildView
        // treats type 1 as the read group.
        groups.add(
                new UserGroup(
                        FmResource.getString(R.string.rms_create_template_read_name),
                        FmResource.getString(R.string.rms_create_template_read_description),
                        readUsers,
                        1
                )
        );
        groups.add(
                new UserGroup(
                        FmResource.getString(R.string.rms_create_template_change_name),
                        FmResource.getString(R.string.rms_create_template_change_description),
                        changeUsers,
                        2
                )
        );
        // The full control group gets an empty description, so its header's description view is
        // set to blank text.
        groups.add(
                new UserGroup(
                        FmResource.getString(R.string.rms_create_template_full_control_name),
                        "",
                        fullControlUsers,
                        4
                )
        );
        // Starts with the "OWNER" placeholder, which getChildView displays as the current path
        // when one is set.
        fullControlUsers.add("OWNER");
    }

    private void initHooks() {
    }

    @Override
    public void applyPolicy(PolicyDescriptor policy) {
        // A null policy restores the default state: all lists are empty except "OWNER" in full
        // control, and the read and change groups are made editable. The full control group's flag
        // is left as it was.
        if (policy == null) {
            readUsers.clear();
            changeUsers.clear();
            fullControlUsers.clear();
            fullControlUsers.add("OWNER");
            ((UserGroup) groups.get(0)).modified = true;
            ((UserGroup) groups.get(1)).modified = true;
            adapter.notifyDataSetChanged();
            return;
        }

        // Each list is cleared and refilled in place from the repository lookups, so the same list
        // objects stay in use.
        readUsers.clear();
        readUsers.addAll(FileRightsRepository.getInstance().getWatermarks(policy));
        changeUsers.clear();
        changeUsers.addAll(FileRightsRepository.getInstance().getUsers(policy));
        fullControlUsers.clear();
        fullControlUsers.addAll(FileRightsRepository.getInstance().getSavedWatermarks(policy));

        if (readUsers.contains("ANYONE")) {
            ((UserGroup) groups.get(0)).modified = false;
        } else {
            ((UserGroup) groups.get(0)).modified = true;
        }

        if (changeUsers.contains("ANYONE")) {
            ((UserGroup) groups.get(1)).modified = false;
        } else {
            ((UserGroup) groups.get(1)).modified = true;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public ArrayList getItems() {
        return this.groups;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    class UserListAdapter extends BaseExpandableListAdapter {

        @Override
        public UserGroup getGroup(int groupPosition) {
            return (UserGroup) groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return ((UserGroup) groups.get(groupPosition)).users.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are plain positions and shift when an entry is removed, so hasStableIds
            // reports false.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, final ViewGroup parent) {
            ChildViewHolder holder = null;

            // Inflates and caches the views only for a new row. A recycled row takes its holder
            // from the tag, so every text, visibility and listener below must be set again for
            // each position.
            if (convertView == null) {
                convertView = View.inflate(activity, FmResource.getResId(FmResource.R2.layout, "_30700_rms_create_template_adduser_list_child_item", R.layout.old_30700_rms_create_template_adduser_list_child_item), null);
                holder = new ChildViewHolder();
                holder.emailView = (TextView) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_add_users_child_email", R.id.rms_create_template_add_users_child_email));
                holder.closeButton = (ImageView) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_add_users_child_close", R.id.rms_create_template_add_users_child_close));
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }

            // Captures the stored entry as final for the close listener, which later removes it by
            // value.
            final String user = (String) ((UserGroup) groups.get(groupPosition)).users.get(childPosition);
            // The display text can differ from the stored value. "ANYONE" shows a localized label,
            // and "OWNER" shows RmsHelper's current path, falling back to the literal "OWNER" when
            // that path is empty; any other entry is shown as stored.
            if (((UserGroup) groups.get(groupPosition)).users.get(childPosition).equals("ANYONE")) {
                holder.emailView.setText(FmResource.getString("rms_create_template_add_user_anyone", R.string.rms_create_template_add_user_anyone));
            } else if (((UserGroup) groups.get(groupPosition)).users.get(childPosition).equals("OWNER")) {
                if (!CommonUtil.isEmpty(RmsHelper.getCurrentPath()))
                    holder.emailView.setText(RmsHelper.getCurrentPath());
                else
                    holder.emailView.setText(user);
            } else {
                holder.emailView.setText(user);
            }

            // Close button rules: in a group that reports isFixed, the current path and "OWNER"
            // cannot be removed but other entries can. In other groups every entry can be removed,
            // except "ANYONE" in the type 1 group while the change list also holds "ANYONE".
            if (((UserGroup) groups.get(groupPosition)).isFixed()) {
                if (!user.equals(RmsHelper.getCurrentPath()) && !user.equals("OWNER"))
                    holder.closeButton.setVisibility(View.VISIBLE);
                else
                    holder.closeButton.setVisibility(View.GONE);
            } else {
                if (((UserGroup) groups.get(groupPosition)).users.get(childPosition).equals("ANYONE") &&
                        ((UserGroup) groups.get(groupPosition)).type == 1) {
                    // Keeps read "ANYONE" in place for as long as change holds "ANYONE", matching
                    // the pairing that the anyone icon sets up.
                    if (changeUsers.contains("ANYONE")) {
                        holder.closeButton.setVisibility(View.GONE);
                    } else {
                        holder.closeButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.closeButton.setVisibility(View.VISIBLE);
                }
            }

            // A fresh listener is attached on each bind because the row may have been recycled
            // from another position. remove(Object) drops the first equal entry, and marking the
            // group modified re-enables its header; removing "ANYONE", for example, unlocks adding
            // users.
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((UserGroup) groups.get(groupPosition)).users.remove(user);
                    ((UserGroup) groups.get(groupPosition)).modified = true;
                    UserListAdapter.this.notifyDataSetChanged();
                }
            });
            // For accessibility, the row reads out its displayed text and can take focus only
            // while its close button is showing.
            convertView.setContentDescription(holder.emailView.getText());
            convertView.setFocusable(holder.closeButton.getVisibility() == View.VISIBLE);

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return ((UserGroup) groups.get(groupPosition)).users.size();
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are the type codes 1, 2 and 4, which are distinct across the three groups.
            return ((UserGroup) groups.get(groupPosition)).type;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupViewHolder holder = null;

            // Same view holder pattern as for child rows; fields are reassigned below on every
            // call.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = View.inflate(activity, FmResource.getResId(FmResource.R2.layout, "_30700_rms_create_template_adduser_list_group_item", R.layout.old_30700_rms_create_template_adduser_list_group_item), null);
                holder.nameView = (TextView) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_add_users_group_name", R.id.rms_create_template_add_users_group_name));
                holder.descriptionView = (TextView) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_add_users_group_description", R.id.rms_create_template_add_users_group_description));
                holder.anyoneIcon = (ImageView) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_add_users_group_anyone", R.id.rms_create_template_add_users_group_anyone));
                holder.textLayout = convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_add_users_group_textlayout", R.id.rms_create_template_add_users_group_textlayout));
                holder.divider = (View) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_add_users_group_divide", R.id.rms_create_template_add_users_group_divide));
                holder.underline = (View) convertView.findViewById(FmResource.getResId(FmResource.R2.id,
                        "rms_create_template_adduser_group_underline", R.id.rms_create_template_adduser_group_underline));
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            final UserGroup group = (UserGroup) getGroup(groupPosition);
            holder.nameView.setText(group.title);
            holder.descriptionView.setText(group.description);

            // Groups that report isFixed get no divider and no anyone icon, so they cannot be
            // switched to "ANYONE".
            if (group.isFixed()) {
                holder.divider.setVisibility(View.GONE);
                holder.anyoneIcon.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
                holder.anyoneIcon.setVisibility(View.VISIBLE);
            }

            // When modified is true, the header uses one theme text color, enables the anyone icon
            // and makes the header clickable with a selector background. When it is false, it uses
            // another color, disables both views and paints a plain background.
            if (group.modified) {
                holder.nameView.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
                holder.anyoneIcon.setEnabled(true);
                holder.textLayout.setEnabled(true);
                holder.textLayout.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "_30500_rd_menu_item_selector", R.drawable._30500_list_item_selector));
            } else {
                holder.nameView.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t3));
                holder.anyoneIcon.setEnabled(false);
                holder.textLayout.setEnabled(false);
                holder.textLayout.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b3_group_white));
            }

            // The dialog receives this group's own list, which moveUser then compares by identity
            // against the three list fields; locked groups do not open it.
            holder.textLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (group.modified)
                        new AddUserDialog(activity, group.users).show();
                }
            });

            holder.anyoneIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Replaces every entry in the group with the single "ANYONE" entry and locks
                    // the group.
                    group.users.clear();
                    group.users.add("ANYONE");
                    group.modified = false;
                    // giving "anyone" the change rights also gives "anyone" the read rights
                    if (group.users.equals(changeUsers)) {
                        // List.equals compares contents, so this branch runs when the change list
                        // now equals ["ANYONE"]. The loop then finds the first group whose list
                        // has the same contents as readUsers, sets it to ["ANYONE"], locks it and
                        // stops.
                        for (Iterator ite = groups.iterator(); ite.hasNext(); ) {
                            UserGroup c = (UserGroup) ite.next();
                            if (c.users.equals(readUsers)) {
                                c.users.clear();
                                c.users.add("ANYONE");
                                c.modified = false;
                                break;
                            }
                        }
                    }

                    // Redraws both the group headers and their children, since flags and lists may
                    // have changed in two groups.
                    UserListAdapter.this.notifyDataSetChanged();
                }
            });
            // Screen readers announce the header as "title, description", with the description
            // blank for full control.
            holder.textLayout.setContentDescription(group.title + ", " + group.description);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPostion, int childPosition) {
            return true;
        }
    }

    /**
     * Caches a header's views in the row tag so recycled rows skip the findViewById lookups.
     */
    static class GroupViewHolder {
        TextView nameView;
        TextView descriptionView;
        ImageView anyoneIcon;
        View textLayout;
        View divider;
        View underline;
    }

    /**
     * Caches a user row's label and close button in the row tag.
     */
    static class ChildViewHolder {
        TextView emailView;
        ImageView closeButton;

    }

    /**
     * Prompts for one address and passes it, together with the list of the tapped group, to
     * moveUser.
     */
    class AddUserDialog extends InputDialog {

        public AddUserDialog(Context context, final ArrayList members) {
            super(context);
            setTitle(FmResource.getString("rms_create_template_add_user_dialog_title", R.string.rms_create_template_add_user_dialog_title));
            getPromptView().setText(FmResource.getString("rms_create_template_add_user_dialog_prompt", R.string.rms_create_template_add_user_dialog_prompt));
            showButtons();
            // The email-address variation asks for an email keyboard; the entered text is not
            // format-checked before it is used.
            this.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            getOkButton().setEnabled(false);
            getOkButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Returns early on a click that CommonUtil.isFastDoubleClick flags, which
                    // leaves the dialog open.
                    if (CommonUtil.isFastDoubleClick())
                        return;

                    // The text is passed exactly as typed, without trimming, and the dialog closes
                    // whatever moveUser did with it.
                    getOwner().moveUser(getInputView().getText().toString(), members);
                    dismiss();
                }
            });
        }

        /**
         * Gives the OK listener a named path to the enclosing tab, whose private moveUser it
         * calls.
         */
        final UsersTabImpl getOwner() {
            return UsersTabImpl.this;
        }
    }

    /**
     * Puts user into the destination list and removes it from the other two, so after the call the
     * address sits only in the destination. destParent is compared by identity with the three
     * fields, so a list that is none of them changes nothing but still causes a redraw.
     */
    private void moveUser(String user, ArrayList destParent) {
        // An address equal to the current path is ignored, so the value shown in place of "OWNER"
        // cannot be added to any group.
        if (user.equals(RmsHelper.getCurrentPath()))
            return;

        if (destParent == readUsers) {
            if (!readUsers.contains(user)) {
                readUsers.add(user);
            }
            if (changeUsers.contains(user)) {
                changeUsers.remove(user);
            }
            if (fullControlUsers.contains(user)) {
                fullControlUsers.remove(user);
            }

        } else if (destParent == changeUsers) {
            if (!changeUsers.contains(user)) {
                changeUsers.add(user);
            }
            if (readUsers.contains(user)) {
                readUsers.remove(user);
            }
            if (fullControlUsers.contains(user)) {
                fullControlUsers.remove(user);
            }

        } else if (destParent == fullControlUsers) {
            if (!fullControlUsers.contains(user)) {
                fullControlUsers.add(user);
            }
            if (readUsers.contains(user)) {
                readUsers.remove(user);
            }
            if (changeUsers.contains(user)) {
                changeUsers.remove(user);
            }
        }

        // Group modified flags are left as they are; only the views are refreshed.
        adapter.notifyDataSetChanged();
    }
}

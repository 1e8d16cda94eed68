/*
 * Shows certificate details in a dialog and, outside mode 1, lets the user edit seven permission
 * switches that are packed into an integer flag word. initialize stores the mode and a
 * CertInfoParams, unpacks info.flags into permissionFlags with applyFlags, then builds the view.
 * PermissionAdapter reads and toggles that array and keeps linked rows consistent, while
 * CertListAdapter shows seven fixed fields from info.info. Pressing the close item packs the array
 * back into info.flags with getFlags, but only in mode 0, and then dismisses the dialog through
 * the screen manager.
 */
package app.keystore;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import app.module.AppController;
import theme.ThemeUtil2;
import dialog.BaseDialog;
import ui.DisplayUtil;

public class SecurityInfoDialog extends BaseDialog {
    private View contentView;
    private RecyclerView permissionList;
    /**
     * Display mode, set by initialize before createView reads it: 1 shows only the certificate
     * fields, 0 shows the permission tab and writes edits back on close.
     */
    private int mode;
    /**
     * Supplies both the flag word edited here and the certificate fields; must be non-null because
     * initialize reads info.flags straight away.
     */
    private CertInfoParams info;
    /**
     * One entry per permission row, indexed by adapter position; getFlags and applyFlags fix which
     * bits each index stands for.
     */
    private boolean[] permissionFlags = new boolean[7];
    /**
     * Adapter position whose switch was clicked last, kept so focus can be restored after the list
     * rebinds; -1 means nothing is pending.
     */
    private int pendingFocusPos = -1;
    private PermissionAdapter permissionAdapter = new PermissionAdapter();
    private CertListAdapter certAdapter = new CertListAdapter();

    /**
     * Inflates the layout, attaches both adapters, sets which tab is visible from mode, wires the
     * tab and close handlers and sets the title; it relies on mode, info and permissionFlags being
     * set already, since the adapters read them as soon as they bind.
     */
    private View createView() {
        contentView = View.inflate(AppController.getInstance().getCompatContext(), FmResource.getResId(FmResource.R2.layout, "rv_security_information", R.layout.nui_pubkey_cert_info), null);
        final LinearLayout tabLayout = (LinearLayout) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rv_security_information_tab_ly));
        final RelativeLayout permTab = (RelativeLayout) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.nui_pubkey_cert_perm_ly));
        final RelativeLayout detailTab = (RelativeLayout) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.nui_pubkey_cert_detail_ly));
        final TextView permTitle = (TextView) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.nui_pubkey_cert_perm_title));
        final TextView detailTitle = (TextView) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.nui_pubkey_cert_detail_title));
        final View permLine = contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.nui_pubkey_cert_perm_line));
        final View detailLine = contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.nui_pubkey_cert_detail_line));

        permissionList = (RecyclerView) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.nui_pubkey_cert_pert_list));
        final ListView detailList = (ListView) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.nui_pubkey_cert_detail_list));
        detailList.setFocusable(false);

        permissionList.setLayoutManager(new FmLinearLayoutManager(AppController.getInstance().getCompatContext()));
        permissionList.setAdapter(permissionAdapter);

        detailList.setDivider(null);
        detailList.setAdapter(certAdapter);

        // Mode 1 hides the tab row and permission list entirely, so the user cannot reach the
        // permission switches.
        if (mode == 1) {
            tabLayout.setVisibility(View.GONE);
            permTab.setVisibility(View.GONE);
            permissionList.setVisibility(View.GONE);
            detailList.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            permTab.setVisibility(View.VISIBLE);
            detailList.setVisibility(View.GONE);
            // Outside mode 1 the dialog opens on the permission list; the detail underline is
            // INVISIBLE rather than GONE so it keeps its space in the tab row.
            detailLine.setVisibility(View.INVISIBLE);
        }

        permTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the tab that is already showing does nothing, which avoids recolouring
                // and re-hiding views needlessly.
                if (permissionList.isShown()) return;
                permTitle.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary_text));
                detailTitle.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
                permLine.setVisibility(View.VISIBLE);
                detailLine.setVisibility(View.INVISIBLE);
                permissionList.setVisibility(View.VISIBLE);
                // Hidden with INVISIBLE, not GONE, so switching tabs does not change the list
                // area's layout.
                detailList.setVisibility(View.INVISIBLE);
            }
        });
        detailTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detailList.isShown()) return;
                permTitle.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
                detailTitle.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary_text));
                permissionList.setVisibility(View.INVISIBLE);
                detailList.setVisibility(View.VISIBLE);
                permLine.setVisibility(View.INVISIBLE);
                detailLine.setVisibility(View.VISIBLE);
            }
        });
        setContentView(contentView);
        if (mode == 1) {
            setTitle(FmResource.getString(R.string.rv_security_information_clist_title));
        } else {
            setTitle(FmResource.getString(R.string.rv_certlist_note));
        }
        getTitleBar().setAvoidTitleOverlap(true);
        // Clears the title bar's existing items so the close item inserted below is the only one.
        getTitleBar().removeAllItems();
        getTitleBar().setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));

        ToolbarItem item = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.fx_string_close));
        item.setTextResId(R.attr.theme_color_primary_text);
        item.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        getTitleBar().insertItem(item, IUIBaseBar.ItemPosition.Position_LT);
        item.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem baseBarItem, View pressedView) {
                // Only mode 0 copies the switch states back into info.flags; in every other mode
                // the caller's flags stay as they were.
                if (mode == 0) {
                    int newFlags = getFlags();
                    info.flags = newFlags;
                }
                AppController.getInstance().getScreenMgr().dismissDialog(SecurityInfoDialog.this);
            }
        });
        return contentView;
    }

    /**
     * Packs permissionFlags into a flag word by adding each enabled row's bit value, e.g. only
     * rows 1 and 2 enabled gives 256 + 32 = 288; row 0 adds two values (4 and 2048) at once.
     */
    private int getFlags() {
        int flags = 0;
        if (permissionFlags[0]) {
            flags += 4 + 2048;
        }
        if (permissionFlags[1]) {
            flags += 256;
        }
        if (permissionFlags[2]) {
            flags += 32;
        }
        if (permissionFlags[3]) {
            flags += 1024;
        }
        if (permissionFlags[4]) {
            flags += 8;
        }
        if (permissionFlags[5]) {
            flags += 512;
        }
        if (permissionFlags[6]) {
            flags += 16;
        }

        // Every permission granted: also set bit 2
        if (flags == 3900) {
            flags |= 2;
        }

        return flags;
    }

    /**
     * Inverse of getFlags: a row is on when all of its bits are present, tested as (flags | bit)
     * == flags. Bit 2 is never read, so 3900 and 3902 unpack to the same seven true values.
     */
    private void applyFlags(int flags) {
        // Row 0 needs both 4 and 2048, so a word holding only 4 (or only 2048) leaves row 0 off.
        if (((flags | 4) == flags) && ((flags | 2048) == flags)) {
            permissionFlags[0] = true;
        } else {
            permissionFlags[0] = false;
        }

        if ((flags | 256) == flags) {
            permissionFlags[1] = true;
        } else {
            permissionFlags[1] = false;
        }

        if ((flags | 32) == flags) {
            permissionFlags[2] = true;
        } else {
            permissionFlags[2] = false;
        }

        if ((flags | 1024) == flags) {
            permissionFlags[3] = true;
        } else {
            permissionFlags[3] = false;
        }

        if ((flags | 8) == flags) {
            permissionFlags[4] = true;
        } else {
            permissionFlags[4] = false;
        }

        if ((flags | 512) == flags) {
            permissionFlags[5] = true;
        } else {
            permissionFlags[5] = false;
        }

        if ((flags | 16) == flags) {
            permissionFlags[6] = true;
        } else {
            permissionFlags[6] = false;
        }

    }

    public SecurityInfoDialog(Context context, boolean cancelable) {
        super(context);
    }

    /**
     * Must be called before the dialog is shown. The order matters: mode and info are stored and
     * the flags unpacked before createView, because the view and adapters read all three.
     */
    public void initialize(int mode, CertInfoParams info) {
        this.mode = mode;
        this.info = info;
        applyFlags(info.flags);
        createView();
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Gives initial focus to the tab row when the dialog appears, so key or
                // accessibility navigation starts at the top.
                contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.rv_security_information_tab_ly)).requestFocus();
            }
        });
    }

    /**
     * Binds one switch row per entry of permissionFlags, so its item count is always seven.
     * Clicking a switch flips the entry, applies the dependency rules and rebinds every row.
     */
    class PermissionAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return permissionFlags.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Sets the switch from permissionFlags, builds its spoken description from the name text
         * and a selected or unselected word, installs the click handler for this position and sets
         * the row label.
         */
        public void bindItem(final PermissionViewHolder holder, final int position) {
            if (permissionFlags[position]) {
                holder.checkSwitch.setChecked(true);
            } else {
                holder.checkSwitch.setChecked(false);
            }
            holder.checkSwitch.setContentDescription(holder.nameView.getText() + FmResource.getString(holder.checkSwitch.isChecked() ? R.string.atb_selected : R.string.atb_unselected));
            holder.checkSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saved before rebinding so the delayed task below can find this row again.
                    pendingFocusPos = position;
                    permissionFlags[position] = !permissionFlags[position];
                    // Keep dependent permissions consistent with the toggled one
                    switch (position) {
                        case 0:
                            break;
                        // Turning row 1 off also turns rows 2 and 4 off. Cases 2 and 4 force row 1
                        // on when enabled, so neither can stay on without row 1.
                        case 1:
                            if (!permissionFlags[position]) {
                                permissionFlags[2] = false;
                                permissionFlags[4] = false;
                            }
                            break;
                        case 2:
                            if (permissionFlags[position]) {
                                permissionFlags[1] = true;
                            }
                            break;
                        // Turning row 3 off also turns row 4 off; case 4 in turn forces row 3 on
                        // when row 4 is enabled.
                        case 3:
                            if (!permissionFlags[position]) {
                                permissionFlags[4] = false;
                            }
                            break;
                        case 4:
                            if (permissionFlags[position]) {
                                permissionFlags[1] = true;
                                permissionFlags[3] = true;
                            }
                            break;
                        // Rows 5 and 6 form their own pair: row 6 can only be on together with row
                        // 5.
                        case 5:
                            if (!permissionFlags[position]) {
                                permissionFlags[6] = false;
                            }
                            break;
                        case 6:
                            if (permissionFlags[position]) {
                                permissionFlags[5] = true;
                            }
                            break;
                    }

                    // Rebinds every row, not just this one, because the rules above may have
                    // changed other rows' switches.
                    notifyDataSetChanged();
                    // Waits 100 ms so the rebind has finished before focus is requested. The task
                    // reads pendingFocusPos when it runs, so a second click within that time moves
                    // the target to the newer row, and the first task to run resets it to -1.
                    AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pendingFocusPos >= 0 && permissionList.getLayoutManager() != null) {
                                View focusedChild = permissionList.getLayoutManager().findViewByPosition(pendingFocusPos);
                                if (focusedChild != null) {
                                    focusedChild.requestFocus();
                                }
                                pendingFocusPos = -1;
                            }
                        }
                    }, 100);
                }
            });

            // Row labels follow the same index order as permissionFlags, getFlags and applyFlags,
            // so reordering any one of them breaks the mapping.
            switch (position) {
                case 0:
                    holder.nameView.setText(FmResource.getResId(FmResource.R2.string, "rv_security_information_setplist_print", R.string.nui_doc_info_permission_print));
                    break;
                case 1:
                    holder.nameView.setText(FmResource.getResId(FmResource.R2.string, "rv_security_information_setplist_fillform", R.string.nui_doc_info_permission_fillform));
                    break;
                case 2:
                    holder.nameView.setText(FmResource.getResId(FmResource.R2.string, "rv_security_information_setplist_annotform", R.string.nui_doc_info_permission_annotform));
                    break;
                case 3:
                    holder.nameView.setText(FmResource.getResId(FmResource.R2.string, "rv_security_information_setplist_assemble", R.string.nui_doc_info_permission_assemble));
                    break;
                case 4:
                    holder.nameView.setText(FmResource.getResId(FmResource.R2.string, "rv_security_information_setplist_modify", R.string.nui_doc_info_permission_modify));
                    break;
                case 5:
                    holder.nameView.setText(FmResource.getResId(FmResource.R2.string, "rv_security_information_setplist_extract", R.string.nui_doc_info_permission_extractaccess));
                    break;
                case 6:
                    holder.nameView.setText(FmResource.getResId(FmResource.R2.string, "rv_security_information_setplist_extractaccess", R.string.nui_doc_info_permission_extract));
                    break;
                default:
                    break;
            }
        }

        @Override
        public PermissionAdapter.PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the row layout's own root layout parameters are not
            // applied at this point.
            View convertView = View.inflate(AppController.getInstance().getCompatContext(), FmResource.getResId(FmResource.R2.layout, "rv_security_information_plistitem", R.layout.nui_pubkey_cert_perm_item), null);
            PermissionViewHolder holder = new PermissionViewHolder(convertView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((PermissionViewHolder) holder, position);
        }

        class PermissionViewHolder extends RecyclerView.ViewHolder {
            TextView nameView;
            Switch checkSwitch;

            public PermissionViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_information_plist_name", R.id
                        .rv_security_information_plist_name));
                checkSwitch = (Switch) itemView.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_information_plist_checkbox", R.id
                        .rv_security_information_plist_checkview));
            }
        }
    }

    /**
     * Shows a fixed list of seven name/value rows taken from info.info; getItem and getItemId
     * return placeholders because getView reads the fields by position.
     */
    class CertListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View newConvertView = null;
            final CertItemHolder holder;
            // A new row view gets its holder stored as its tag; a recycled row gets its holder
            // back from that tag, so the lookups run only once per view.
            if (convertView == null) {
                holder = new CertItemHolder();
                newConvertView = View.inflate(AppController.getInstance().getCompatContext(), FmResource.getResId(FmResource.R2.layout, "rv_security_information_cerlistitem", R.layout.nui_pubkey_cert_info_item), null);
                holder.nameText = (TextView) newConvertView.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_information_clist_name", R.id.rv_security_information_clist_name));
                holder.valueText = (TextView) newConvertView.findViewById(FmResource.getResId(FmResource.R2.id, "rv_security_information_clist_value", R.id.rv_security_information_clist_value));
                newConvertView.setTag(holder);
                // On tablets each row gets a fixed height from a dimension resource instead of the
                // layout's own height.
                if (DisplayUtil.isPad()) {
                    AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.height = AppController.getInstance().getActivity().getResources()
                            .getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ui_list_item_height_50",
                                    R.dimen.ui_list_item_height_50));
                    newConvertView.setLayoutParams(params);
                }
            } else {
                newConvertView = convertView;
                holder = (CertItemHolder) newConvertView.getTag();
            }
            switch (position) {
                case 0:
                    holder.nameText.setText(FmResource.getResId(FmResource.R2.string, "", R.string.rv_security_information_clist_serialnumber));
                    holder.valueText.setText(info.info.serialNumber);
                    break;
                case 1:
                    holder.nameText.setText(FmResource.getResId(FmResource.R2.string, "", com.zaltero.uiextensions.R.string.fx_string_name));
                    holder.valueText.setText(info.info.subject);
                    break;
                case 2:
                    holder.nameText.setText(FmResource.getResId(FmResource.R2.string, "", com.zaltero.uiextensions.R.string.menu_more_certificate_issuer));
                    holder.valueText.setText(info.info.issuer);
                    break;
                case 3:
                    holder.nameText.setText(FmResource.getResId(FmResource.R2.string, "", com.zaltero.uiextensions.R.string.rv_security_information_certlist_usage));
                    // The usage bits are turned into text by string concatenation, so the row
                    // shows the raw number rather than named usages.
                    holder.valueText.setText("" + info.info.keyUsageBits);
                    break;
                case 4:
                    holder.nameText.setText(FmResource.getResId(FmResource.R2.string, "", R.string.rv_security_information_clist_startdate));
                    holder.valueText.setText(info.info.validFrom);
                    break;
                case 5:
                    holder.nameText.setText(FmResource.getResId(FmResource.R2.string, "rv_security_information_clist_expiringdate", R.string.rv_security_information_clist_expiringdate));
                    holder.valueText.setText(info.info.validTo);
                    break;
                case 6:
                    holder.nameText.setText(FmResource.getResId(FmResource.R2.string, "rv_security_information_clist_email", R.string.rv_security_information_clist_email));
                    holder.valueText.setText(info.info.email);
                    break;
            }
            // The spoken description is the field name followed directly by its value, with no
            // separator between them.
            newConvertView.setContentDescription(holder.nameText.getText() + "" + holder.valueText.getText());
            return newConvertView;
        }

        class CertItemHolder {
            TextView nameText;
            TextView valueText;
        }
    }
}

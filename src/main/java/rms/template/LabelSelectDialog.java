/*
 * Shows a dialog with two modes: an edit mode that puts the CreateTemplateView content under a
 * permission toolbar with Cancel and OK, and a list-picker mode that shows a picker toolbar with a
 * back item over an empty content area. setMode swaps the title bar and content, then adjusts
 * buttons and outside-touch cancelling; each toolbar handler either switches mode, dismisses, or
 * opens a sub-dialog. The shared policyState holds the recipients and more-options switches. OK is
 * enabled only while read or change recipients exist, and the expiry check and the public getters
 * read the same more-options groups to produce an expiry value and MIP user rights.
 */
package rms.template;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.rms.template.DateUtils;
import app.rms.template.FileRightsRepository;
import app.rms.template.SaveAsDialog;
import dialog.BaseDialog;
import dialog.InputDialog;
import app.ui.support.CommonUtil;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.fx.security.rms.template.RMS_PolicyPickerResult;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import com.microsoft.mip.MIP_ProtectionDescriptor;
import com.microsoft.rightsmanagement.EditableDocumentRights;
import ui.DisplayUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog for editing custom RMS permissions.
 */
public class LabelSelectDialog extends BaseDialog {

    private Activity activity;
    private boolean showBackButton;
    private View rootView;
    private LinearLayout titleContainer;
    private LinearLayout contentContainer;
    /**
     * Current mode: -1 until the constructor calls setMode, then MODE_LISTPICKER or MODE_EDIT.
     */
    private int mode = -1;
    /**
     * Holds the recipient panel and more-options page; the OK, save and properties handlers and
     * the rights and expiry builders all read it.
     */
    private CreateTemplateView policyState;
    private IUIBaseBarItem backItem;
    private IUIBaseBarItem saveItem;
    private IUIBaseBarItem propertiesItem;
    private IUIBaseBarItem cancelItem;
    private IUIBaseBarItem okItem;
    private IUIBaseBar permissionBar;
    private IUIBaseBar pickerBar;
    private IUIBaseBarItem pickerBackItem;
    /**
     * Set to true on every OK click that passes the double-click check, before the canSave and
     * expiry checks run, so it stays true even when the dialog remains open.
     */
    public boolean saveRequested;

    /**
     * Construction order matters. The containers are looked up first. initBars then creates the
     * bars, policyState and listeners, and only after that can setMode and refreshOkEnabled use
     * them. showBackButton only controls the back item's visibility in buildPermissionBar.
     */
    public LabelSelectDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.showBackButton = DisplayUtil.isPad();
        this.rootView = getRootView();
        titleContainer = (LinearLayout) rootView.findViewById(R.id.dlg_top_title);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.dlg_contentview_root);

        // 生成顶部工具栏
        initBars();

        // start in edit mode
        setMode(MODE_EDIT);

        // 确定 ok 是否可用
        refreshOkEnabled();
    }

    /**
     * Wires every toolbar item, the dialog's key and cancel listeners, and the recipient panel.
     * Each click handler first drops taps that CommonUtil.isFastDoubleClick flags as a rapid
     * repeat.
     */
    private void bindActions() {
        // cancel
        cancelItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Cancel closes the dialog without touching saveRequested or policyState.
                dismissDialog();
            }
        });

        // ok
        okItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View v) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                saveRequested = true;

                // The expiry is checked only in edit mode with policyState.canSave() false. In
                // every other case the click does nothing beyond setting the flag.
                if (mode == MODE_EDIT && !policyState.canSave()) {
                    // A valid or absent expiry builds a custom policy result and closes the
                    // dialog. An expiry at or before the current time shows the error and keeps
                    // the dialog open.
                    if (hasValidExpiry(policyState)) {
                        RMS_PolicyPickerResult result = new RMS_PolicyPickerResult();
                        result.policy=policyState.createPolicy(null,null);
                        result.template=null;
                        result.type= RMS_PolicyPickerResult.PolicyPickerResultType.Custom;
                        dismissDialog();
                    } else {
                        showExpiryError();
                    }
                }
            }
        });

        // The picker's back item closes the whole dialog through dismiss, while Cancel in edit
        // mode uses dismissDialog.
        pickerBackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                dismiss();
            }
        });

        // back
        backItem.setOnClickListener(new View.OnClickListener() {
            // Switching to list-picker mode clears the content area and shows the picker toolbar.
            // policyState is not reset, so a later switch back to edit mode re-adds its content
            // view.
            @Override
            public void onClick(View view) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                setMode(MODE_LISTPICKER);
            }
        });

        //save as
        saveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                // The save-as dialog is filled with the stored templates. Its OK switches to the
                // list picker and closes only when the expiry check passes; otherwise the error
                // dialog opens over it and it stays open.
                final SaveAsDialog saveDialog = new SaveAsDialog(activity);
                saveDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtil.isFastDoubleClick()) {
                            return;
                        }

                        if (hasValidExpiry(policyState)) {
                            setMode(MODE_LISTPICKER);
                            saveDialog.dismiss();
                        } else {
                            showExpiryError();
                        }
                    }
                });
                saveDialog.setPolicies(FileRightsRepository.getInstance().getTemplates());
                saveDialog.applyButtonStyles();
                // The name field takes focus before the delayed showKeyboard call, so the soft
                // keyboard targets it.
                saveDialog.getNameEdit().requestFocus();
                showKeyboard(saveDialog.getNameEdit());
            }
        });

        // properties
        propertiesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // SaveAsDialog is reused as a properties editor. Its name field carries the owner
                // email, its description field carries the owner name, and OK writes both back
                // into policyState.
                final SaveAsDialog saveDialog = new SaveAsDialog(activity);
                saveDialog.setTitle(FmResource.getString("", R.string.rms_template_create_edit_name_description));
                saveDialog.getNameEdit().setText(policyState.getOwnerEmail());
                // Selecting the prefilled email lets the first keystroke replace it.
                saveDialog.getNameEdit().selectAll();
                saveDialog.getNameEdit().requestFocus();
                showKeyboard(saveDialog.getNameEdit());
                saveDialog.getDescriptionEdit().setText(policyState.getOwnerName());
                saveDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (CommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        // Values go back the same way they were prefilled: the name field becomes
                        // the owner email and the description field becomes the owner name.
                        policyState.setOwnerEmail(saveDialog.getName());
                        policyState.setOwnerName(saveDialog.getDescription());
                        saveDialog.dismiss();
                    }
                });
                saveDialog.applyButtonStyles();
            }
        });

        // key listener
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back returns false in every mode, so the key is never consumed here and the
                // dialog's default back handling runs.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mode == MODE_LISTPICKER) {
                        return false;
                    }
                    if (mode == MODE_EDIT) {
                        return false;
                    }
                }
                return false;
            }
        });

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
            }
        });

        // listen to mail recipient changes
        policyState.getMailPanel().setChangeListener(new MailRecipientPanel.ChangeListener() {
            @Override
            public void onChanged() {
                refreshOkEnabled();
            }
        });
    }

    /**
     * Looks up the expiry group in the more-options page; if it is missing or unchecked, the
     * expiry counts as valid. When it is checked, the date and time child values are joined with a
     * space, parsed by DateUtils.parseLocalizedDateTime, and must lie strictly after the current
     * time. A parsed time one millisecond ahead passes; one equal to now fails.
     */
    private boolean hasValidExpiry(CreateTemplateView t) {
        ArrayList<MoreOptionsGroup> groups = t.getMoreOptionsPage().getGroups();
        boolean hasExpiry = false;
        String dateString = "";
        String timeString = "";
        for (MoreOptionsGroup g : groups) {
            if (g.getId().equals("MORE_OPTIONS_GROUP_EXPIRES_ID")) {
                ArrayList<MoreOptionsChild> children = g.getChildren();
                hasExpiry = g.isChecked();
                // Children that are neither date nor time items are ignored; if several of one
                // kind exist, the last value wins.
                for (MoreOptionsChild c : children) {
                    if (c.isDateItem()) {
                        dateString = c.getValue();
                    } else if (c.isTimeItem()) {
                        timeString = c.getValue();
                    }
                }
            }
        }
        if (hasExpiry) {
            String dateTimeString = dateString + " " + timeString;
            Date date = DateUtils.parseLocalizedDateTime(dateTimeString);
            Date now = new Date();
            if (date.getTime() > now.getTime()) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Builds the edit-mode toolbar with equal start and end margins. Only Cancel (top/left slot)
     * and OK (right/bottom slot) are inserted. The back, save and properties items are created
     * here so bindActions can attach their listeners.
     */
    private void buildPermissionBar() {
        permissionBar = new UIBaseBar(activity);
        permissionBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
        permissionBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));

        backItem = new ToolbarItem(activity, R.drawable._70000_rd_back_normal);
        saveItem = new ToolbarItem(activity, R.drawable._70000_more_save);
        propertiesItem = new ToolbarItem(activity, R.drawable._70000_prop_tab_icon);

        cancelItem = new ToolbarItem(activity, FmResource.getString(R.string.fx_string_cancel));
        cancelItem.getTextView().setThemeTextColorAttr(R.attr.theme_color_primary_text);
        // The body text dimension is read in pixels, converted with AppDisplay.px2sp and applied
        // with COMPLEX_UNIT_SP, so the rendered size follows that dimension.
        cancelItem.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.px2sp(FmResource.getDimension(com.zaltero.mobile.pdf.lite.R.dimen.ui_text_size_body_15sp)));

        okItem = new ToolbarItem(activity, FmResource.getString(R.string.fx_string_ok));
        okItem.getTextView().setThemeTextColorAttr(R.attr.theme_color_primary_text);
        okItem.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.px2sp(FmResource.getDimension(com.zaltero.mobile.pdf.lite.R.dimen.ui_text_size_body_15sp)));

        permissionBar.insertItem(cancelItem, IUIBaseBar.ItemPosition.Position_LT);
        permissionBar.insertItem(okItem, IUIBaseBar.ItemPosition.Position_RB);
        // On devices where DisplayUtil.isPad is false, the back item's view is hidden.
        if (!showBackButton) {
            backItem.getContentView().setVisibility(View.GONE);
        }
        permissionBar.setTitle(FmResource.getString("", com.zaltero.uiextensions.R.string.menu_more_permission));
    }

    /**
     * Both bars must exist before bindActions sets their items' listeners, and policyState must
     * exist before bindActions attaches the change listener to its mail panel.
     */
    private void initBars() {
        buildPickerBar();
        buildPermissionBar();
        policyState = new CreateTemplateView();
        bindActions();
    }

    /**
     * Builds the list-picker toolbar: a back icon tinted with the theme's primary colour in the
     * top/left slot, plus the picker title.
     */
    private void buildPickerBar() {
        pickerBar = new UIBaseBar(activity);
        pickerBackItem = new ToolbarItem(activity, R.drawable.nui_back);
        pickerBackItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        pickerBar.insertItem(pickerBackItem, IUIBaseBar.ItemPosition.Position_LT);
        pickerBar.setTitle(FmResource.getString("", R.string.rms_picker_template_title));
    }

    /**
     * Values passed to setMode; every switch method compares against them by value.
     */
    private static final int MODE_LISTPICKER = 1;
    private static final int MODE_EDIT = 2;

    /**
     * Only list-picker mode touches the dialog's buttons, passing 0L to setButton; edit mode
     * leaves them as they are.
     */
    private void applyButtons(int mode) {
        if (mode == MODE_LISTPICKER) {
            setButton(0L);
        }
    }

    /**
     * Reads the field rather than the parameter; setMode assigns the field first, so both hold the
     * same value. List-picker mode allows cancelling by touching outside the dialog, while edit
     * mode keeps the dialog open on outside touches.
     */
    private void applyCancelable(int mode) {
        if (this.mode == MODE_LISTPICKER) {
            setCanceledOnTouchOutside(true);
            return;
        }

        if (this.mode == MODE_EDIT) {
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Always empties the content area first. Removing before re-adding matters because Android's
     * addView throws if the policy content view still has a parent.
     */
    private void switchContent(int mode) {
        if (mode == MODE_LISTPICKER) {
            contentContainer.removeAllViews();
            return;
        }

        if (mode == MODE_EDIT) {
            contentContainer.removeAllViews();
            contentContainer.addView(policyState.getContentView());
        }
    }

    /**
     * Stores the mode before calling the helpers, because applyCancelable reads the field. It then
     * swaps title, content, buttons and outside-touch behaviour in that order.
     */
    private void setMode(int mode) {
        this.mode = mode;
        switchTitle(mode);
        switchContent(mode);
        applyButtons(mode);
        applyCancelable(mode);
    }

    /**
     * Replaces the title container's only child with the matching toolbar, so switching modes
     * repeatedly never stacks bars.
     */
    private void switchTitle(int mode) {
        if (mode == MODE_LISTPICKER) {
            titleContainer.removeAllViews();
            titleContainer.addView(pickerBar.getContentView());
            return;
        }

        if (mode == MODE_EDIT) {
            titleContainer.removeAllViews();
            policyState.canSave();
            titleContainer.addView(permissionBar.getContentView());
        }
    }

    /**
     * Requests the soft keyboard after a 100 ms delay, run on a java.util.Timer background thread.
     * Callers ask the field for focus before calling this.
     */
    private void showKeyboard(final EditText editText) {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, 100);

    }

    /**
     * Turns an InputDialog into a message box: the input field and cancel button are hidden, the
     * prompt shows the expiry error, and OK just dismisses it. refreshLayout runs after the
     * visibility changes and before the title and text are set.
     */
    private void showExpiryError() {
        final InputDialog dialog = new InputDialog(activity);
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.refreshLayout();
        dialog.setTitle(FmResource.getResId(FmResource.R2.string, "", R.string.formfiller_jsalert));
        dialog.getPromptView().setText(FmResource.getString("", R.string.rms_create_template_more_options_permissions_expires_date_err));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Uses the same expiry lookup as hasValidExpiry but skips the future-time check. The parsed
     * timestamp is divided by 1000, so the result is whole seconds: 90,500 ms gives 90. A missing
     * or unchecked expiry group gives 0.
     */
    public long getExpiryMillis() {
        ArrayList<MoreOptionsGroup> groups = policyState.getMoreOptionsPage().getGroups();
        boolean hasExpiry = false;
        String dateString = "";
        String timeString = "";
        for (MoreOptionsGroup g : groups) {
            if (g.getId().equals("MORE_OPTIONS_GROUP_EXPIRES_ID")) {
                ArrayList<MoreOptionsChild> children = g.getChildren();
                hasExpiry = g.isChecked();
                for (MoreOptionsChild c : children) {
                    if (c.isDateItem()) {
                        dateString = c.getValue();
                    } else if (c.isTimeItem()) {
                        timeString = c.getValue();
                    }
                }
            }
        }
        if (hasExpiry) {
            String dateTimeString = dateString + " " + timeString;
            Date date = DateUtils.parseLocalizedDateTime(dateTimeString);
            return date.getTime() / 1000;
        }
        return 0;
    }

    /**
     * Converts the recipient groups and more-options switches into
     * MIP_ProtectionDescriptor.UserRights entries, ordered read, change, full control. Read and
     * change entries appear only when their lists are non-empty; the full-control entry is always
     * added, even when it has no users.
     */
    public ArrayList buildUserRights() {

        ArrayList<UserGroup> groups = policyState.getMailPanel().getGroups();

        ArrayList<MoreOptionsGroup> moreGroups = policyState.getMoreOptionsPage().getGroups();

        ArrayList rights = new ArrayList();

        ArrayList read = new ArrayList();
        ArrayList change = new ArrayList();
        ArrayList control = new ArrayList();

        // Types 1, 2 and 4 map to read, change and full control. The panel's own lists are used
        // directly, not copied, and if several groups share a type, the last one's list wins.
        for (UserGroup group : groups) {
            if (group.type == 1) {
                read = (ArrayList) group.users;
            } else if (group.type == 2) {
                change = (ArrayList) group.users;
            } else if (group.type == 4) {
                control = (ArrayList) group.users;
            }

        }

        boolean export = false;
        boolean annotate = false;
        boolean print = false;

        // The copy switch grants EXPORT and EXTRACT, and the print switch grants PRINT, to both
        // read and change users.
        for (MoreOptionsGroup g : moreGroups) {
            if (g.getId().equals("MORE_OPTIONS_GROUP_COPY_ID")) {
                export = g.isChecked();
            } else if (g.getId().equals("MORE_OPTIONS_GROUP_COMMENT_ID")) {
                annotate = g.isChecked();
            } else if (g.getId().equals("MORE_OPTIONS_GROUP_PRINT_ID")) {
                print = g.isChecked();
            }
        }

        // Example: copy checked and print unchecked gives read users VIEW, EXPORT, EXTRACT and
        // change users VIEW, EDIT, COMMENT, EXPORT, EXTRACT.
        ArrayList viewRights = new ArrayList();
        viewRights.add("VIEW");
        if (export == true) {
            viewRights.add("EXPORT");
            viewRights.add("EXTRACT");
        }
        if (print == true) {
            viewRights.add("PRINT");
        }

        ArrayList editRights = new ArrayList();
        editRights.add("VIEW");
        editRights.add("EDIT");
        editRights.add("COMMENT");
        if (export == true) {
            editRights.add("EXPORT");
            editRights.add("EXTRACT");
        }
        if (print == true) {
            editRights.add("PRINT");
        }

        // Full control always gets VIEW plus every right in EditableDocumentRights.ALL, regardless
        // of the switches.
        ArrayList fullRights = new ArrayList();
        fullRights.add("VIEW");
        fullRights.addAll(EditableDocumentRights.ALL);

        if (read.size() != 0) {
            MIP_ProtectionDescriptor.UserRights userRights = new MIP_ProtectionDescriptor.UserRights(read, viewRights);
            rights.add(userRights);
        }
        if (change.size() != 0) {
            MIP_ProtectionDescriptor.UserRights userRights = new MIP_ProtectionDescriptor.UserRights(change, editRights);
            rights.add(userRights);
        }
        MIP_ProtectionDescriptor.UserRights  userRights = new MIP_ProtectionDescriptor.UserRights(control, fullRights);
        rights.add(userRights);

        return rights;
    }

    /**
     * OK is enabled only when the read (type 1) or change (type 2) group holds at least one user.
     * Full-control users alone, such as the seeded current path, leave it disabled. Runs at
     * construction and after every recipient change.
     */
    void refreshOkEnabled() {
        ArrayList<UserGroup> groups = policyState.getMailPanel().getGroups();
        ArrayList read = new ArrayList();
        ArrayList change = new ArrayList();
        ArrayList control = new ArrayList();
        boolean allowOk = false;
        for (UserGroup group : groups) {
            if (group.type == 1 && group.users.size() > 0) {
                allowOk = true;
                break;
            } else if (group.type == 2 && group.users.size() > 0) {
                allowOk = true;
                break;
            }
        }
        if (allowOk)
            okItem.setEnabled(true);
        else
            okItem.setEnabled(false);
    }
}

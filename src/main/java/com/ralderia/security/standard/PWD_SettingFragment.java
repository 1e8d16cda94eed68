/*
 * Builds and runs the standard password-security dialog. init() inflates a layout and creates one
 * row for each switch, each password field and the footer tip. It keeps these rows in a
 * fixed-order list and attaches only the rows that match the open-file and owner-permission flags.
 * Boolean fields hold each switch's state: switch rows read them when they are created, and
 * applyStyleFullscreen() copies them back onto the widgets by list position. applyStyleDialog()
 * enables the button identified by 4L only when every password that the active flags need has
 * text, and setSettingCallback() must run first because it is the only path into the private
 * init().
 */
package com.ralderia.security.standard;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.DimenUtil;
import com.ralderia.view.dialog.match.UIMatchDialog;

import java.util.ArrayList;

/**
 * The title, buttons and content view come from setters inherited from UIMatchDialog and are all
 * applied in init().
 */
public class PWD_SettingFragment extends UIMatchDialog {
    /**
     * Assigned in setSettingCallback() before init(); createSwitchItem() calls through it, so it
     * must be set before any row is built.
     */
    AppContext appManager;
    SettingCallback callback;

    /**
     * Emptied and refilled by updateItemVisibility(); the rows themselves live in settingItems and
     * are only attached here.
     */
    private LinearLayout settingList;

    //设置项类型id
    public static int openFileId = 1, ownerPermissionId = 2, printId = 3, fillFormId = 4, annotFormId = 5, assembleId = 6,
            modifyId = 7, extractAccessId = 8, extractId = 9, userPasswordId = 10, ownerPasswordId = 11;

    //各类设置状态
    Boolean openFileEnabled = false, ownerPermissionEnabled = false, printEnabled = true,
            fillFormEnabled = true, annotFormEnabled = true, assembleEnabled = true,
            modifyEnabled = true, extractAccessEnabled = true, extractEnabled = true;

    //密码设置
    EditText userPasswordInput = null, ownerPasswordInput = null;
    /**
     * Eye images of the two password rows, stored by createPasswordItem(); both start INVISIBLE.
     */
    ImageView userPasswordEye, ownerPasswordEye;

    /**
     * The nine switches in creation order: open file, owner permission, print, fill form, annot
     * form, assemble, modify, extract access, extract. applyStyleFullscreen() addresses them by
     * this index.
     */
    private ArrayList<Switch> switches = null;
    /**
     * Index map used by updateItemVisibility(): 0 open-file switch, 1 user password, 2
     * owner-permission switch, 3–9 permission switches, 10 owner password, 11 tip. Inserting or
     * reordering rows shifts every index after that point.
     */
    private ArrayList<View> settingItems = null;//设置项view,按顺序排列，见init()

    String userPasswordValue = null, ownerPasswordValue = null;

    /**
     * Constructor.
     *
     * @param context the context.
     */
    public PWD_SettingFragment(Context context) {
        // Builds no views; the content exists only after setSettingCallback() runs init().
        super(context);
    }

    /**
     * Each call re-inflates the layout and rebuilds every row and both lists, replacing earlier
     * widgets and any passwords already typed.
     */
    public void setSettingCallback(SettingCallback callback) {
        appManager = AppContext.a();
        this.callback = callback;
        init();
    }

    /**
     * Returns the inflated root, which is also installed with setContentView().
     */
    private View init() {
        View contentView = View.inflate(AppContext.a().e().c().a(), R.layout._30500_rv_password_setting, null);
        contentView.setOnTouchListener(new RootTouchListener(this));
        // Resets the two mode flags to false and four permission flags to true before any row
        // reads them; fillForm, modify and extractAccess keep their current values.
        openFileEnabled = ownerPermissionEnabled = false;
        printEnabled = annotFormEnabled = extractEnabled = assembleEnabled = true;


        settingList = (LinearLayout) contentView.findViewById(R.id.settinglist);

        // Both lists must exist before the first createSwitchItem() call, because that call
        // appends to switches.
        switches = new ArrayList<>();
        settingItems = new ArrayList<>();
        // The order of these add calls fixes the indexes that updateItemVisibility() filters on;
        // rows 1 and 10 share the same password label.
        settingItems.add(createSwitchItem(AppContext.a().x().getString(R.string.rv_doc_encrpty_standard_openfile), openFileId));
        settingItems.add(createPasswordItem(AppContext.a().x().getString(R.string.rv_doc_encrpty_standard_password), userPasswordId));
        settingItems.add(createSwitchItem(AppContext.a().x().getString(R.string.rv_doc_encrpty_standard_owner_permisson), ownerPermissionId));
        settingItems.add(createSwitchItem(AppContext.a().x().getString(R.string.rv_doc_info_permission_print), printId));
        settingItems.add(createSwitchItem(AppContext.a().x().getString(R.string.rv_doc_info_permission_fillform), fillFormId));
        settingItems.add(createSwitchItem(AppContext.a().x().getString(R.string.rv_doc_info_permission_annotform), annotFormId));
        settingItems.add(createSwitchItem(AppContext.a().x().getString(R.string.rv_doc_info_permission_assemble), assembleId));
        settingItems.add(createSwitchItem(AppContext.a().x().getString(R.string.rv_doc_info_permission_modify), modifyId));
        settingItems.add(createSwitchItem(AppContext.a().x().getString(R.string.rv_doc_info_permission_extractaccess), extractAccessId));
        settingItems.add(createSwitchItem(AppContext.a().x().getString(R.string.rv_doc_info_permission_extract), extractId));
        settingItems.add(createPasswordItem(AppContext.a().x().getString(R.string.rv_doc_encrpty_standard_password), ownerPasswordId));

        // createTipView() prepends another \r\n, so the text becomes a blank line, tip1, a blank
        // line, tip2 and a trailing break.
        String tip = AppContext.a().x().getString(R.string.rv_doc_encrpty_standard_bottom_tip1) + "\r\n\r\n" + AppContext.a().x().getString(R.string.rv_doc_encrpty_standard_bottom_tip2);
        View tipView = createTipView(tip + "\r\n");
        TextView textView = (TextView) tipView.findViewById(R.id.rv_password_item_textview);
        textView.setTextColor(AppContext.a().e().c().a().getResources().getColor(R.color.ui_color_grey_ff9b9b9b));
        ((ImageView) tipView.findViewById(R.id.rv_password_item_divide)).setVisibility(View.GONE);
        settingItems.add(tipView);

        // Both flags are false at this point, so only rows 0, 2 and 11 are attached at first.
        updateItemVisibility(openFileEnabled, ownerPermissionEnabled);

        setContentView(contentView);
        setTitle(AppContext.a().x().getString(R.string.rv_doc_info_security_standard));
        setButtons(5L);
        // The button identified by 4L starts disabled; applyStyleDialog() turns it on once the
        // required passwords have text.
        setButtonsEnabled(false, 4L);
        setVipCrownVisibility(View.VISIBLE);
        setBackButtonVisibility(View.GONE);

        setCallback(new FragmentCallbackImpl(this));

        return contentView;
    }

    /**
     * Reuses the row layout as a footer in which only the text stays visible, at 10sp; init() then
     * greys the text and hides the divider.
     */
    private View createTipView(String info) {
        info = "\r\n" + info;
        View item_layout = View.inflate(AppContext.a().e().c().a(), R.layout._30500_rv_password_setting_item, null);
        TextView prompt = (TextView) item_layout.findViewById(R.id.rv_password_item_textview);
        prompt.setTextSize(10f);
        prompt.setText(info);
        ((ImageView) item_layout.findViewById(R.id.rv_password_item_imagebutton)).setVisibility(View.GONE);
        ((EditText) item_layout.findViewById(R.id.rv_password_item_edittext)).setVisibility(View.GONE);
        return item_layout;
    }

    /**
     * Builds a labelled switch row, tags the switch with id, gives every switch the same
     * switchClickListener, and sets its checked state from the matching flag.
     */
    private View createSwitchItem(String info, int id) {
        RelativeLayout item_layout = (RelativeLayout) View.inflate(AppContext.a().e().c().a(), R.layout._30500_rv_password_setting_item, null);
        // Either branch gives the row match-parent width and the ui_list_item_height_50 height,
        // cast to int, which drops any fraction of a pixel.
        if(AppContext.a().h().j()){
            item_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppContext.a().x().getResources().getDimension(R.dimen.ui_list_item_height_50)));
        }else{
            item_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppContext.a().x().getResources().getDimension(R.dimen.ui_list_item_height_50)));
        }

        Switch switchView = (Switch) item_layout.findViewById(R.id.rv_password_item_switch);
        switchView.setVisibility(View.VISIBLE);
        switchView.setTag(id);
        // This is only a default: restoreSwitchState() overrides it for every one of the nine
        // switch ids.
        switchView.setChecked(true);
        switchView.setOnClickListener(switchClickListener);
        switches.add(switchView);

        TextView textView = (TextView) item_layout.findViewById(R.id.rv_password_item_textview);
        textView.setText(info);

        appManager.h();
        int right = DimenUtil.a(60f);

        // Only the right padding is set; the left, top and bottom padding become 0.
        textView.setPadding(0, 0, right, 0);

        ((EditText) item_layout.findViewById(R.id.rv_password_item_edittext)).setVisibility(View.GONE);
        restoreSwitchState(id, switchView);
        return item_layout;
    }

    /**
     * Builds a password row and stores its EditText and eye image in the user or owner fields
     * according to id.
     */
    private View createPasswordItem(String info, int id) {
        RelativeLayout item_layout = (RelativeLayout) View.inflate(AppContext.a().e().c().a(), R.layout._30500_rv_password_setting_item, null);
        if(AppContext.a().h().j()){
            item_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppContext.a().x().getResources().getDimension(R.dimen.ui_list_item_height_50)));
        }else{
            item_layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppContext.a().x().getResources().getDimension(R.dimen.ui_list_item_height_50)));
        }

        ImageView imageButton = (ImageView) item_layout.findViewById(R.id.rv_password_item_imagebutton);
        imageButton.setImageResource(R.drawable._30500_rv_password_check_eye_normal);
        imageButton.setTag(id);
        imageButton.setOnTouchListener(eyeTouchListener);
        // The eye starts INVISIBLE, and its tag carries the row id for eyeTouchListener.
        imageButton.setVisibility(View.INVISIBLE);

        if (id == userPasswordId) {
            userPasswordEye = imageButton;
        }
        if (id == ownerPasswordId) {
            ownerPasswordEye = imageButton;
        }

        TextView textView = (TextView) item_layout.findViewById(R.id.rv_password_item_textview);
        textView.setText(info);

        EditText editText = (EditText) item_layout.findViewById(R.id.rv_password_item_edittext);

        AppContext.a().h();
        int currentItemHeight = DimenUtil.a(30f);

        editText.setHeight(currentItemHeight);
        editText.setKeyListener(new PasswordKeyListener(this));
        // The watcher receives both the field and its id, so one watcher class serves both
        // password rows.
        editText.addTextChangedListener(new PasswordTextWatcher(this, editText, id));
        // Caps input at 32 characters; the filter cuts longer typed or pasted text.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        editText.setHint(AppContext.a().x().getString(R.string.rv_doc_encrpty_standard_must_input));

        if (id == userPasswordId) {
            userPasswordInput = editText;
        }
        if (id == ownerPasswordId) {
            ownerPasswordInput = editText;
        }
        return item_layout;
    }

    /**
     * Detaches every row, then reattaches, in list order, the rows the two flags call for.
     * Example: open file on and owner off keeps 0, 1, 2 and 11, which are the open-file switch,
     * user password, owner-permission switch and tip. Owner on alone keeps 0 and 2–11. The four
     * branches cover every combination, and each keeps row 0.
     */
    private void updateItemVisibility(boolean openfileEnabled, boolean ownerEnabled) {
        settingList.removeAllViews();
        if (openfileEnabled && ownerEnabled) {
            for (int i = 0; i < settingItems.size(); i++) {
                settingList.addView(settingItems.get(i));
            }
        } else if (openfileEnabled && !ownerEnabled) {
            for (int i = 0; i < settingItems.size(); i++) {
                if ((i >= 0 && i <= 2) || i == 11) {
                    settingList.addView(settingItems.get(i));
                }
            }
        } else if (!openfileEnabled && ownerEnabled) {
            for (int i = 0; i < settingItems.size(); i++) {
                if (i == 0 || (i >= 2 && i <= 11)) {
                    settingList.addView(settingItems.get(i));
                }
            }
        } else if (!openfileEnabled && !ownerEnabled) {
            for (int i = 0; i < settingItems.size(); i++) {
                if (i == 0 || i == 2 || i == 11) {
                    settingList.addView(settingItems.get(i));
                }
            }
        }

    }

    /**
     * Copies the owner-permission flag into all seven permission flags, so false turns every
     * permission off. Only fields change; the switches keep their old state until
     * applyStyleFullscreen() copies the flags onto them.
     */
    final void prepareToShow() {
        printEnabled = annotFormEnabled = extractEnabled = assembleEnabled = modifyEnabled = extractAccessEnabled = fillFormEnabled = ownerPermissionEnabled;
    }

    /**
     * Ids that match no branch, such as the two password ids, leave the switch unchanged.
     */
    private void restoreSwitchState(int id, Switch switchView) {
        if (id == openFileId) {
            switchView.setChecked(openFileEnabled);
        } else if (id == ownerPermissionId) {
            switchView.setChecked(ownerPermissionEnabled);
        } else if (id == annotFormId) {
            switchView.setChecked(annotFormEnabled);
        } else if (id == extractId) {
            switchView.setChecked(extractEnabled);
        } else if (id == assembleId) {
            switchView.setChecked(assembleEnabled);
        } else if (id == printId) {
            switchView.setChecked(printEnabled);
        } else if (id == fillFormId) {
            switchView.setChecked(fillFormEnabled);
        } else if (id == modifyId) {
            switchView.setChecked(modifyEnabled);
        } else if (id == extractAccessId) {
            switchView.setChecked(extractAccessEnabled);
        }
    }

    /**
     * One shared listener for all nine switches, created in a field initialiser so that it exists
     * before init() builds them.
     */
    private View.OnClickListener switchClickListener = new SwitchClickListener(this);

    /**
     * Writes the nine flags onto the switches by index and depends on the creation order in
     * init(). Called before init(), switches is still null and the first get throws.
     */
    final void applyStyleFullscreen() {
        (switches.get(0)).setChecked(openFileEnabled);
        (switches.get(1)).setChecked(ownerPermissionEnabled);
        (switches.get(2)).setChecked(printEnabled);
        (switches.get(3)).setChecked(fillFormEnabled);
        (switches.get(4)).setChecked(annotFormEnabled);
        (switches.get(5)).setChecked(assembleEnabled);
        (switches.get(6)).setChecked(modifyEnabled);
        (switches.get(7)).setChecked(extractAccessEnabled);
        (switches.get(8)).setChecked(extractEnabled);
    }

    /**
     * One shared listener for both eye images; createPasswordItem() attaches it to each eye it
     * builds.
     */
    private View.OnTouchListener eyeTouchListener = new EyeTouchListener(this);

    /**
     * Enables the 4L button only when every required password has text. Both modes need both
     * fields, a single mode needs only its own field, and with no mode on the button stays
     * disabled. Example: open file on, owner off and user field "ab" enables the button even
     * though the owner field is empty.
     */
    final void applyStyleDialog() {
        if (openFileEnabled && ownerPermissionEnabled) {
            if (userPasswordInput.getText().toString().length() > 0 && ownerPasswordInput.getText().toString().length() > 0) {
                setButtonsEnabled(true, 4L);
            } else {
                setButtonsEnabled(false, 4L);
            }
        } else if (openFileEnabled && !ownerPermissionEnabled) {
            if (userPasswordInput.getText().toString().length() > 0) {
                setButtonsEnabled(true, 4L);
            } else {
                setButtonsEnabled(false, 4L);
            }
        } else if (!openFileEnabled && ownerPermissionEnabled) {
            if (ownerPasswordInput.getText().toString().length() > 0) {
                setButtonsEnabled(true, 4L);
            } else {
                setButtonsEnabled(false, 4L);
            }
        } else if (!openFileEnabled && !ownerPermissionEnabled) {
            setButtonsEnabled(false, 4L);
        }
    }

}

/*
 * Shows one settings choice, picked by a key string, as a dialog with a back-and-title toolbar and
 * one of three sections: a tick list of options, three light/dark images, or two permission
 * switches. The constructor fills the option labels for the key, then initStyle builds the
 * toolbar, and initView must follow because it sets that toolbar's subtitle and uses the root view
 * initStyle stored. initView reads the current value from the app settings or preferences, marks
 * it and installs per-key listeners that write each new choice back to storage the moment it is
 * made, so the dialog holds no pending state. When shown, focus goes to the first control of the
 * visible section.
 */
package app.settingpanel;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;

import java.util.Locale;

import app.module.AppController;
import app.settings.AppSettings;
import app.ui.support.CommonUtil;
import dialog.BaseDialog;
import theme.ThemeUtil2;
import ui.DisplayUtil;

public class SettingOptionDialog extends BaseDialog {
    /**
     * Inflated body holding every section; sections the key does not use are hidden, not removed.
     */
    private View contentView;
    private Activity activity;
    private IUIBaseBar toolbar;
    /**
     * Toolbar title item; its text is fixed in initStyle and initView adds a per-key subtitle.
     */
    private IUIBaseBarItem titleItem;
    private IUIBaseBarItem backItem;
    /**
     * Dialog root view from BaseDialog; holds the toolbar container and also the auto-save switch
     * row.
     */
    private View titleView;
    private LinearLayout titleContainer;
    
    
    public SettingOptionDialog(final Activity activity, final String settingKey) {
        super(activity);
        this.activity = activity;
        this.settingKey = settingKey;
    
        this.language = Locale.getDefault().getLanguage();
        // A switch on a null String would throw, so null becomes an empty key, which matches no
        // case below.
        if (settingKey == null) {
            this.settingKey = "";
        }
        // Keys not listed here, such as the permission key, keep the empty options array from the
        // field initializer, which runs before this constructor body.
        switch (this.settingKey) {
            case "setting_cpdf_collect_type":
            case "setting_cloud_sync_collection":
                // Both collection keys share these three labels, which stand for stored values 1,
                // 2 and 3; see collectTypeToIndex.
                options = new String[]{FmResource.getString(R.string.setting_cpdf_collect_disable),
                        FmResource.getString(R.string.setting_cpdf_collect_wifi),
                        FmResource.getString(R.string.setting_cpdf_collect_wifi_cell)};
                break;
            case "setting_cloud_sync_size":
                // Row i stands for a stored size of 10 * (i + 1); indexToSyncSize and
                // syncSizeToIndex convert between them.
                options = new String[]{"10M", "20M", "30M"};
                break;
            case "light_dark":
                options = new String[]{FmResource.getString(R.string.setting_light_dark_light),
                        FmResource.getString(R.string.setting_light_dark_dark),
                        FmResource.getString(R.string.setting_light_dark_follow)};
                break;
            case "page_layout_mode":
                options = new String[]{
                        FmResource.getString(R.string.setting_file_singlepage),
                        FmResource.getString(com.zaltero.uiextensions.R.string.rv_page_present_continuous),
                        FmResource.getString(R.string.rd_reflow_topbar_title)
                };
                break;
            case "doc_auto_save":
                // Each label must start with its number and a space, since the item click listener
                // parses that number back as the stored interval.
                options = new String[]{
                        1 + " " + FmResource.getString(R.string.nui_minute),
                        3 + " " + FmResource.getString(R.string.nui_minutes),
                        5 + " " + FmResource.getString(R.string.nui_minutes),
                        10 + " " + FmResource.getString(R.string.nui_minutes),
                        15 + " " + FmResource.getString(R.string.nui_minutes)};
                break;
            case "measuring_key_mode":
                // Rows are stored as their own index, 0 to 2, with no offset.
                options = new String[]{
                        FmResource.getString(R.string.measure_unit_inches),
                        FmResource.getString(R.string.measure_unit_cms),
                        FmResource.getString(R.string.measure_unit_mms)
                };
                break;
            case "volume_key_mode":
                options = new String[]{FmResource.getString(R.string.fx_string_none),
                        FmResource.getString(R.string.setting_volume_key_action_page_flipping),
                        FmResource.getString(R.string.setting_volume_key_action_zoom)};
                break;
        }
        
        // Order matters: initView sets the subtitle on titleItem and finds the auto-save switch in
        // titleView, both prepared by initStyle.
        initStyle();
        initView();
        
        // Focus is requested once the dialog is showing, so key navigation starts inside the
        // section initView made visible.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (SettingOptionDialog.this.settingKey.equals("setting_cpdf_permission"))
                    registerSwitch.requestFocus();
                else if (SettingOptionDialog.this.settingKey.equals("light_dark"))
                    contentView.findViewById(R.id.setting_ld_light_iv).requestFocus();
                else {
                    ListView listView = contentView.findViewById(R.id.setting_cpdf_collect_lv);
                    // Passing the first visible child as convertView makes getView rebind and
                    // return that child, which then takes focus.
                    View v = optionAdapter.getView(0, listView.getChildAt(0), null);
                    if (v != null)
                        v.requestFocus();
                }
            }
        });
    }
    
    /**
     * Never null after the constructor; selects the labels, titles, stored value and writer used
     * by initView.
     */
    private String settingKey;
    /**
     * Replaced by the constructor's switch for list keys; the adapter is built on whatever array
     * is here when initView runs.
     */
    private String[] options = new String[0];
    private String language;
    
    /**
     * Row to stored size: 0 gives 10, 1 gives 20, and any other index gives 30.
     */
    private int indexToSyncSize(int index) {
        if (index == 0)
            return 10;
        else if (index == 1)
            return 20;
        else
            return 30;
    }
    
    /**
     * Row for a stored size, by range: up to 10 (including zero or negatives) gives row 0, 15
     * gives row 1, and 25 or anything above 20 gives row 2.
     */
    private int syncSizeToIndex(int num) {
        if (num <= 10)
            return 0;
        else if (num > 10 && num <= 20)
            return 1;
        else
            return 2;
    }
    
    /**
     * Stored values 1..3 map to rows 0..2; any other value, such as 0, marks the last row, which
     * is row 2 with the three collection labels.
     */
    private int collectTypeToIndex(int num) {
        if (num < 1 || num > 3)
            return options.length - 1;
        else
            return num - 1;
    }
    /**
     * Stored values 1..3 map to rows 0..2. Anything else falls back to row 0.
     */
    private int pageLayoutToIndex(int num) {
        if (num < 1 || num > 3)
            return 0;
        else
            return num - 1;
    }
    
    /**
     * Replaces whatever is in the dialog's title container with a new toolbar: back button on the
     * left, title in the centre, hidden item on the right.
     */
    private void initStyle() {
        titleView = getRootView();
        titleContainer = titleView.findViewById(R.id.dlg_top_title);
        toolbar = new UIBaseBar(activity);
        backItem = new ToolbarItem(activity);
        backItem.setImageResource(R.drawable.nui_ic_title_back);
        backItem.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        backItem.setContentDescription2(FmResource.getString(R.string.hm_back));
        
        // Same icon as the back button but INVISIBLE and not focusable, so it fills the right slot
        // without being seen or reached by key navigation.
        IUIBaseBarItem rbItem = new ToolbarItem(activity);
        rbItem.setImageResource(R.drawable.nui_ic_title_back);
        rbItem.getImageView().setVisibility(View.INVISIBLE);
        rbItem.getContentView().setFocusable(false);
        
        titleItem = new ToolbarItem(activity);
        titleItem.setText(FmResource.getString(R.string.setting_cpdf_collect));
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        titleItem.setTypeface(Typeface.DEFAULT_BOLD);
        titleItem.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
        
        toolbar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        toolbar.insertItem(rbItem, IUIBaseBar.ItemPosition.Position_RB);
        titleContainer.removeAllViews();
        titleContainer.addView(toolbar.getContentView());
        
        backItem.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Back only dismisses; nothing needs saving because every listener stores its
                // choice at once.
                SettingOptionDialog.this.dismiss();
            }
        });
    }
    
    private OptionAdapter optionAdapter;
    private Switch registerSwitch, reviewSwitch;
    
    /**
     * Inflates the shared layout, shows only the section for settingKey, marks the stored value
     * and installs that key's listeners; the adapter is attached after the switch, so the checked
     * row is already set when rows are first bound.
     */
    private void initView() {
        contentView = View.inflate(activity, R.layout.nui_setting_cpdf_collect, null);
        optionAdapter = new OptionAdapter(activity, options);
        setContentView(contentView);
        final TextView titleTextView = contentView.findViewById(R.id.setting_cpdf_collect_title_tv);
        titleTextView.setAllCaps(true);
        final LinearLayout contentLayout = contentView.findViewById(R.id.setting_cpdf_collect_content);
        final ListView listView = contentView.findViewById(R.id.setting_cpdf_collect_lv);
        final View lightDarkLayout = contentView.findViewById(R.id.setting_light_dark_ll);
        // The light/dark section starts hidden and is shown only in the light_dark case.
        lightDarkLayout.setVisibility(View.GONE);
        // Letting rows take focus, with the list focused before its children, lets row key
        // listeners and the selection listener below receive D-pad movement.
        listView.setItemsCanFocus(true);
        listView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        
        final AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only while the list has focus: the newly selected row is given real focus and
                // its position copied into the adapter, keeping selectedPosition in step with
                // D-pad movement.
                if (parent.hasFocus()) {
                    if (view != null && !view.isFocused()) {
                        view.requestFocus();
                    }
                    if (optionAdapter.getSelectedPosition() != position) {
                        optionAdapter.setSelectedPosition(position);
                    }
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            
            }
        };
        
        final View permissionLayout = contentView.findViewById(R.id.setting_cpdf_permission_content);
        registerSwitch = contentView.findViewById(R.id.permission_content_reg_button);
        reviewSwitch = contentView.findViewById(R.id.permission_content_startreview_button);
        
        // Each case chooses which of the list, permission and light/dark sections is visible, sets
        // the toolbar subtitle and body title, marks the stored value and installs a writer.
        switch (settingKey) {
            case "setting_cpdf_collect_type":
            case "setting_cloud_sync_collection":
                
                contentLayout.setVisibility(View.VISIBLE);
                permissionLayout.setVisibility(View.GONE);
                
                if ("setting_cpdf_collect_type".equals(settingKey)) {
                    titleItem.setSubtitle(FmResource.getString(FmResource.getResId(FmResource.R2.string, "setting_cpdf_collect", R.string.setting_cpdf_collect)));
                    titleTextView.setText(FmResource.getString(FmResource.getResId(FmResource.R2.string, "setting_cpdf_collect", R.string.setting_cpdf_collect)));
                } else {
                    titleItem.setSubtitle(FmResource.getString(FmResource.getResId(FmResource.R2.string, "setting_cloudsync_collection", R.string.setting_cloudsync_collection)));
                    titleTextView.setText(FmResource.getString(FmResource.getResId(FmResource.R2.string, "setting_cloudsync_collection", R.string.setting_cloudsync_collection)));
                }
                // Both keys share one label set but read different stored values; an out-of-range
                // value marks the last row.
                if (CommonUtil.isEqual(settingKey, "setting_cpdf_collect_type"))
                    optionAdapter.setCheckedPosition(collectTypeToIndex(AppController.getInstance().getSettings().getCpdfCollectType()));
                else
                    optionAdapter.setCheckedPosition(collectTypeToIndex(AppController.getInstance().getSettings().getCloudSyncAuto()));
                
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Pattern shared by every list case: mark the row checked and selected,
                        // redraw all rows, then store the value.
                        optionAdapter.setCheckedPosition(position);
                        optionAdapter.setSelectedPosition(position);
                        optionAdapter.notifyDataSetChanged();
                        // Stored as position + 1, so row 0 stores 1 and row 2 stores 3, matching
                        // collectTypeToIndex.
                        if ("setting_cpdf_collect_type".equals(settingKey))
                            AppController.getInstance().getSettings().setCpdfCollectType(position + 1);
                        else if ("setting_cloud_sync_collection".equals(settingKey))
                            AppController.getInstance().getSettings().setCloudSyncAuto(position + 1);
                    }
                });
                
                break;
            case "setting_cloud_sync_size":
                
                permissionLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                
                titleItem.setSubtitle(FmResource.getString(FmResource.getResId(FmResource.R2.string, "setting_cloudsync_size", R.string.setting_cloudsync_size)));
                titleTextView.setText(FmResource.getString(FmResource.getResId(FmResource.R2.string, "setting_cloudsync_size", R.string.setting_cloudsync_size)));
                optionAdapter.setCheckedPosition(syncSizeToIndex(AppController.getInstance().getSettings().getCloudSyncSize()));
                
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        optionAdapter.setCheckedPosition(position);
                        optionAdapter.setSelectedPosition(position);
                        optionAdapter.notifyDataSetChanged();
                        // Tapping row 1 stores a size of 20.
                        AppController.getInstance().getSettings().setCloudSyncSize(indexToSyncSize(position));
                    }
                });
                
                break;
            case "page_layout_mode":
                contentLayout.setVisibility(View.VISIBLE);
                permissionLayout.setVisibility(View.GONE);
                titleItem.setSubtitle(FmResource.getString(
                        FmResource.getResId(FmResource.R2.string, "setting_page_mode", R.string.setting_page_mode)));
                titleTextView.setText(FmResource.getString(
                        FmResource.getResId(FmResource.R2.string, "setting_page_mode", R.string.setting_page_mode)));
                optionAdapter.setCheckedPosition(
                        pageLayoutToIndex(AppController.getInstance().getSettings().getPageLayoutMode()));
                
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        optionAdapter.setCheckedPosition(position);
                        optionAdapter.setSelectedPosition(position);
                        optionAdapter.notifyDataSetChanged();
                        // Written only when it differs: with stored value 2, pageLayoutToIndex
                        // gives row 1, so tapping row 1 writes nothing and tapping row 2 stores 3.
                        if (pageLayoutToIndex(AppController.getInstance().getSettings().getPageLayoutMode()) != position)
                            AppController.getInstance().getSettings().setPageLayoutMode(position + 1);
                    }
                });
                break;
            case "doc_auto_save":
                // The interval list shows only while auto-save is on.
                contentLayout.setVisibility(AppController.getInstance().getSettings().isDocAutoSave() ? View.VISIBLE : View.GONE);
                // The on/off switch sits in the dialog's root view, not in contentView, and is
                // revealed only for this key.
                titleView.findViewById(R.id.setting_auto_save_switch_item).setVisibility(View.VISIBLE);
                Switch aswitch = titleView.findViewById(R.id.auto_save_switch);
                aswitch.setChecked(AppController.getInstance().getSettings().isDocAutoSave());
                aswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Toggling shows or hides the interval list and stores the new on/off
                        // state immediately.
                        contentLayout.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
                        AppController.getInstance().getSettings().setDocAutoSave(b);
                    }
                });
                permissionLayout.setVisibility(View.GONE);
                titleItem.setSubtitle(FmResource.getString(R.string.setting_general_settings_name));
                titleTextView.setText(FmResource.getString(R.string.setting_general_settings_name));
                // A stored interval other than 3, 5, 10 or 15 marks row 0.
                optionAdapter.setCheckedPosition(autoSaveToIndex(AppController.getInstance().getSettings().getDocAutoSaveInterval()));
                // Tapping row 3 takes the leading "10" of its label and stores an interval of 10
                // unless 10 is already stored.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        optionAdapter.setCheckedPosition(position);
                        optionAdapter.setSelectedPosition(position);
                        optionAdapter.notifyDataSetChanged();
                        // Each option label starts with its interval in minutes.
                        if (AppController.getInstance().getSettings().getDocAutoSaveInterval() != Integer.parseInt(options[position].split(" ")[0]))
                            AppController.getInstance().getSettings().setDocAutoSaveInterval(Integer.parseInt(options[position].split(" ")[0]));
                    }
                });
                break;
            case "measuring_key_mode":
                contentLayout.setVisibility(View.VISIBLE);
                permissionLayout.setVisibility(View.GONE);
                titleItem.setSubtitle(FmResource.getString(R.string.measure_units));
                titleTextView.setText(FmResource.getString(R.string.measure_units));
                // The stored mode is the row index itself, the same value the click listener
                // writes.
                optionAdapter.setCheckedPosition(AppController.getInstance().getSettings().getMeasuringKeyMode());
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        optionAdapter.setCheckedPosition(position);
                        optionAdapter.setSelectedPosition(position);
                        optionAdapter.notifyDataSetChanged();
                        if (AppController.getInstance().getSettings().getMeasuringKeyMode() != position)
                            AppController.getInstance().getSettings().setMeasuringKeyMode(position);
                    }
                });
                break;
            case "volume_key_mode":
                contentLayout.setVisibility(View.VISIBLE);
                permissionLayout.setVisibility(View.GONE);
                titleItem.setSubtitle(FmResource.getString(R.string.setting_volume_key_action));
                titleTextView.setText(FmResource.getString(R.string.setting_volume_key_action));
                // As with measuring units, stored mode and row index are the same number.
                optionAdapter.setCheckedPosition(AppController.getInstance().getSettings().getVolumeKeyMode());
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        optionAdapter.setCheckedPosition(position);
                        optionAdapter.setSelectedPosition(position);
                        optionAdapter.notifyDataSetChanged();
                        if (AppController.getInstance().getSettings().getVolumeKeyMode() != position)
                            AppController.getInstance().getSettings().setVolumeKeyMode(position);
                    }
                });
                
                break;
            case "light_dark":
                permissionLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                contentView.findViewById(R.id.setting_light_dark_ll).setVisibility(View.VISIBLE);
                
                titleItem.setSubtitle(FmResource.getString(R.string.fx_am_style));
                titleTextView.setText(R.string.setting_light_dark_select);
                final ImageView lightIv = contentView.findViewById(R.id.setting_ld_light_iv),
                        darkIv = contentView.findViewById(R.id.setting_ld_dark_iv),
                        systemIv = contentView.findViewById(R.id.setting_ld_system_iv);
                
                // 0 marks the light image, 1 the dark image, and any other value the follow-system
                // image.
                int option = AppController.getInstance().getSettings().getLightDark();
                if (option == 0) {
                    lightIv.setSelected(true);
                } else if (option == 1) {
                    darkIv.setSelected(true);
                } else {
                    systemIv.setSelected(true);
                }
                
                // Each image reports a radio-button role whose checked state is read from its
                // selected flag at query time.
                UIAcrRoleUtil.setRadioButtonRole(lightIv, new UIAcrRoleUtil.IBoolValueGetter() {
                    @Override
                    public boolean getRoleValue() {
                        return lightIv.isSelected();
                    }
                });
                
                UIAcrRoleUtil.setRadioButtonRole(darkIv, new UIAcrRoleUtil.IBoolValueGetter() {
                    @Override
                    public boolean getRoleValue() {
                        return darkIv.isSelected();
                    }
                });
                
                UIAcrRoleUtil.setRadioButtonRole(systemIv, new UIAcrRoleUtil.IBoolValueGetter() {
                    @Override
                    public boolean getRoleValue() {
                        return systemIv.isSelected();
                    }
                });
                
                View.OnClickListener lightDarkClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing all three first leaves only the clicked image selected; which
                        // view was clicked decides the stored 0, 1 or 2.
                        lightIv.setSelected(false);
                        darkIv.setSelected(false);
                        systemIv.setSelected(false);
                        ((ImageView)v).setSelected(true);
                        if (v == lightIv) {
                            AppController.getInstance().getSettings().setLightDark(0);
                        } else if (v == darkIv) {
                            AppController.getInstance().getSettings().setLightDark(1);
                        } else if (v == systemIv) {
                            AppController.getInstance().getSettings().setLightDark(2);
                        }
                    }
                };
                lightIv.setOnClickListener(lightDarkClickListener);
                darkIv.setOnClickListener(lightDarkClickListener);
                systemIv.setOnClickListener(lightDarkClickListener);
                break;
            
            case "setting_cpdf_permission":
                contentLayout.setVisibility(View.GONE);
                permissionLayout.setVisibility(View.VISIBLE);
                titleItem.setSubtitle(FmResource.getString(
                        FmResource.getResId(FmResource.R2.string, "setting_cpdf_permission", R.string.setting_cpdf_permission)));
                titleTextView.setText(FmResource.getString(
                        FmResource.getResId(FmResource.R2.string, "setting_cpdf_permission", R.string.setting_cpdf_permission)));
    
                // A missing preference counts as on for registration and off for review.
                if (AppController.getInstance().getPreferences().getBoolean2(
                        AppSettings.SETTINGS_NAME, "setting_cpdf_reg_new_version", true))
                    registerSwitch.setChecked(true);
                else
                    registerSwitch.setChecked(false);
    
                if (AppController.getInstance().getPreferences().getBoolean2(
                        AppSettings.SETTINGS_NAME, "setting_cpdf_start_creview", false))
                    reviewSwitch.setChecked(true);
                else
                    reviewSwitch.setChecked(false);
                
                // A Switch toggles itself before its click listener runs; the listener then flips
                // the stored flag and sets the switch from it, so switch and preference agree
                // after each click.
                registerSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppController.getInstance().getPreferences().getBoolean2(
                                AppSettings.SETTINGS_NAME, "setting_cpdf_reg_new_version", true)) {
                            AppController.getInstance().getPreferences().putBoolean2(
                                    AppSettings.SETTINGS_NAME, "setting_cpdf_reg_new_version", false);
                            registerSwitch.setChecked(false);
                        } else {
                            AppController.getInstance().getPreferences().putBoolean2(
                                    AppSettings.SETTINGS_NAME, "setting_cpdf_reg_new_version", true);
                            registerSwitch.setChecked(true);
                        }
                    }
                });
    
                // Same flip-and-sync pattern as the registration switch, with the review flag.
                reviewSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppController.getInstance().getPreferences().getBoolean2(
                                AppSettings.SETTINGS_NAME, "setting_cpdf_start_creview", false)) {
                            AppController.getInstance().getPreferences().putBoolean2(
                                    AppSettings.SETTINGS_NAME, "setting_cpdf_start_creview", false);
                            reviewSwitch.setChecked(false);
                        } else {
                            AppController.getInstance().getPreferences().putBoolean2(
                                    AppSettings.SETTINGS_NAME, "setting_cpdf_start_creview", true);
                            reviewSwitch.setChecked(true);
                        }
                    }
                });
                break;
            
            // Unknown or empty keys show no section and empty titles; row 0 is marked but the list
            // stays hidden with no options.
            default:
                titleItem.setSubtitle("");
                titleTextView.setText("");
                optionAdapter.setCheckedPosition(0);
                contentLayout.setVisibility(View.GONE);
                permissionLayout.setVisibility(View.GONE);
                break;
        }
        // Attached only now, after each case has set the checked row from storage.
        listView.setAdapter(optionAdapter);
        listView.setOnItemSelectedListener(itemSelectedListener);
        // Handles Enter, D-pad centre or Space released while the list itself, not a row, holds
        // focus.
        listView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_UP)
                    return false;
                int selectedPosition = -1;
                boolean isEnter = keyCode == KeyEvent.KEYCODE_ENTER ||
                        keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                        keyCode == KeyEvent.KEYCODE_SPACE;
                // The assignment inside the condition keeps the selected position for the lookups
                // below.
                if (isEnter && (selectedPosition = listView.getSelectedItemPosition()) != AdapterView.INVALID_POSITION) {
                    int first = listView.getFirstVisiblePosition();
                    // Children are indexed from the first visible row: with row 5 selected and row
                    // 3 first visible, child 2 is the selected view.
                    View selectView = listView.getChildAt(selectedPosition - first);
                    // A selected row scrolled out of view has no child, so the key is left
                    // unhandled.
                    if (selectView != null) {
                        listView.performItemClick(selectView, selectedPosition,
                                optionAdapter.getItemId(selectedPosition));
                        return true;
                    }
                }
                return false;
            }
        });
    }
    
    /**
     * Matches the auto-save labels: 3, 5, 10 and 15 minutes give rows 1 to 4; 1 minute and any
     * other value give row 0.
     */
    private int autoSaveToIndex(int minute) {
        int returnIndex = 0;
        switch (minute) {
            case 3:
                returnIndex = 1;
                break;
            case 5:
                returnIndex = 2;
                break;
            case 10:
                returnIndex = 3;
                break;
            case 15:
                returnIndex = 4;
                break;
        }
        return returnIndex;
    }
}

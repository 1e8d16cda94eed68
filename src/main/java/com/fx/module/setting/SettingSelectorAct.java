/*
 * Shows one setting screen, chosen by the "settingItemName" intent extra. onMAMCreate builds the
 * row labels for that name, and refreshSettingItems sets the titles, the checked row and the click
 * handlers, then attaches the adapter to the list. Most names show a single-choice list: a tap
 * writes the chosen row into the settings object from AppController, mapped through the small
 * index converters at the end. "setting_cpdf_permission" instead shows two switches backed by
 * boolean preferences. The fields settingItemName, options and adapter are shared between create
 * and refresh, and onMAMResume re-runs the refresh when the default locale's language changes.
 */
package com.fx.module.setting;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import app.module.AppController;
import app.settingpanel.OptionAdapter;
import com.fx.app.plat.FxFragmentActivityV4;
import app.settings.AppSettings;
import theme.ThemeUtil2;
import com.fx.util.res.FmResource;

import app.ui.support.CommonUtil;

import java.util.Locale;
import com.zaltero.mobile.pdf.lite.R;

public class SettingSelectorAct extends FxFragmentActivityV4 {

    /**
     * Key naming the setting this screen edits. It is never null after onMAMCreate: a missing
     * extra becomes the empty string, which reaches the default case of both switches.
     */
    private String settingItemName = "";

    /**
     * Row labels for the list, in the same order as the row indices the converters below produce.
     * It stays empty for a name with no labels, which gives an empty list.
     */
    private String[] options = new String[] {};

    /**
     * Only used by the permission screen, where each switch mirrors one boolean preference under
     * AppSettings.SETTINGS_NAME.
     */
    private Switch regNewVersionSwitch;
    private Switch startCreviewSwitch;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        ThemeUtil2.applyNightMode(this, false);
        // The layout must be set before refreshSettingItems, which looks up all its views by id.
        setContentView(R.layout.layout_setting_selector);
        // Record the language the titles and options were built in, so onMAMResume can
        // rebuild them if it changes.
        this.lastLanguage = Locale.getDefault().getLanguage();
        this.settingItemName = getIntent().getStringExtra("settingItemName");
        if (settingItemName == null) {
            settingItemName = "";
        }
        // Only the labels are chosen here. Titles and behaviour are set per name in
        // refreshSettingItems, which switches on the same strings.
        switch (settingItemName) {
            case "volume_key_mode":
                options = new String[] { FmResource.getString(R.string.layer_key_none),
                        FmResource.getString(R.string.layer_key_scroll_pages),
                        FmResource.getString(R.string.layer_key_zoom_page) };
                break;
            case "measuring_key_mode":
                options = new String[] { FmResource.getString(R.string.fx_string_on),
                        FmResource.getString(R.string.fx_string_off),
                        FmResource.getString(R.string.layer_key_short_focus_follows_long_focus) };
                break;
            case "page_layout_mode":
                options = new String[] { FmResource.getString(R.string.layer_page_mode_single),
                        FmResource.getString(R.string.layer_page_mode_continuous),
                        FmResource.getString(R.string.layer_page_mode_reflow) };
                break;
            // No break: the collect-type screen and the cloud-sync collection screen share the
            // same three labels.
            case "setting_cpdf_collect_type":

            case "setting_cloud_sync_collection":
                options = new String[] { FmResource.getString(R.string.setting_cpdf_collect_all),
                        FmResource.getString(R.string.setting_cpdf_collect_doc),
                        FmResource.getString(R.string.setting_cpdf_collect_none) };
                break;
            case "setting_cloud_sync_size":
                // Fixed labels. sizeToIndex and indexToSize map these rows to the stored values
                // 10, 20 and 30.
                options = new String[] { "10M", "20M", "30M" };
                break;
            // "setting_cpdf_permission" also ends up here and keeps the empty array, since its
            // screen shows switches instead of the list.
            default:
                break;
        }
        refreshSettingItems();
    }

    /**
     * Replaced on every refresh. The click handlers read this field rather than a local, so after
     * a refresh they update the new adapter.
     */
    private OptionAdapter adapter;

    /**
     * Creates a fresh adapter over options and wires the back button. It fills both title views
     * with the same string and chooses whether the list layout or the permission layout is
     * visible. It then marks the row that matches the stored value and installs the click handler.
     * Every run replaces the adapter and the listeners, so calling it again is how the screen is
     * rebuilt.
     */
    private void refreshSettingItems() {
        this.adapter = new OptionAdapter(this, options);

        ImageView back = (ImageView) findViewById(R.id.layer_title_back_iv);

        TextView tvOfTitle = (TextView) findViewById(R.id.layer_title_tv);
        TextView tvOfTitle_caps = (TextView) findViewById(
                R.id.layer_title_tv_allcaps);
        // The second title view shows the same text in upper case; both title views are always set
        // together below.
        tvOfTitle_caps.setAllCaps(true);

        LinearLayout selectItemLayout = (LinearLayout) findViewById(
                R.id.setting_selector_select);
        ListView settingListView = (ListView) findViewById(
                R.id.setting_selector);

        LinearLayout permissionItemLayout = (LinearLayout) findViewById(
                R.id.setting_selector_permission);

        regNewVersionSwitch = (Switch) findViewById(R.id.switch_reg_new_version);
        startCreviewSwitch = (Switch) findViewById(R.id.switch_start_creview);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SettingSelectorAct.this.finish();

            }
        });

        switch (this.settingItemName) {
            case "volume_key_mode":
                selectItemLayout.setVisibility(View.VISIBLE);
                permissionItemLayout.setVisibility(View.GONE);
                tvOfTitle.setText(FmResource.getString(R.string.layer_volume_key));
                tvOfTitle_caps.setText(FmResource.getString(R.string.layer_volume_key));
                // The stored volume-key mode is used directly as the row index, so values 0 to 2
                // match the three labels.
                adapter.setCheckedPosition(AppController.getInstance().getSettings()
                        .getVolumeKeyMode());
                settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
                        // A tap on the row that is already stored is ignored, so the setting is
                        // written only when the choice changes.
                        if (AppController.getInstance().getSettings().getVolumeKeyMode() != arg2) {
                            adapter.setCheckedPosition(arg2);
                            adapter.notifyDataSetChanged();
                            AppController.getInstance().getSettings()
                                    .setVolumeKeyMode(arg2);
                        }
                    }
                });
                break;
            case "measuring_key_mode":
                selectItemLayout.setVisibility(View.VISIBLE);
                permissionItemLayout.setVisibility(View.GONE);
                tvOfTitle.setText(FmResource.getString(R.string.fx_string_measurement_key));
                tvOfTitle_caps.setText(FmResource.getString(R.string.fx_string_measurement_key));
                // As with the volume key, the stored mode is the row index, with no conversion.
                adapter.setCheckedPosition(AppController.getInstance().getSettings().getMeasuringKeyMode());
                settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
                        if (AppController.getInstance().getSettings().getMeasuringKeyMode() != arg2) {
                            adapter.setCheckedPosition(arg2);
                            adapter.notifyDataSetChanged();
                            AppController.getInstance().getSettings()
                                    .setMeasuringKeyMode(arg2);
                        }
                    }
                });
                break;
            case "page_layout_mode":
                selectItemLayout.setVisibility(View.VISIBLE);
                permissionItemLayout.setVisibility(View.GONE);
                FmResource.getResId(FmResource.R2.string, "setting_page_mode",
                        R.string.setting_page_mode);
                tvOfTitle.setText(FmResource.getString(R.string.setting_page_mode));
                FmResource.getResId(FmResource.R2.string, "setting_page_mode",
                        R.string.setting_page_mode);
                tvOfTitle_caps.setText(FmResource.getString(R.string.setting_page_mode));
                // Stored page modes run from 1 to 3 while rows run from 0 to 2; for example, a
                // stored 2 checks row 1.
                adapter.setCheckedPosition(
                        pageModeToIndex(AppController.getInstance().getSettings()
                                .getPageLayoutMode()));
                settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
                        if (pageModeToIndex(AppController.getInstance().getSettings()
                                .getPageLayoutMode()) != arg2) {
                            adapter.setCheckedPosition(arg2);
                            adapter.notifyDataSetChanged();
                            // Writes the row plus one, the inverse of pageModeToIndex: tapping row
                            // 2 stores 3.
                            AppController.getInstance().getSettings()
                                    .setPageLayoutMode(arg2 + 1);
                        }
                    }
                });
                break;
            // Falls through so both names share the list setup below. The name is tested again to
            // pick the title and which stored value to read and write.
            case "setting_cpdf_collect_type":

            case "setting_cloud_sync_collection":
                selectItemLayout.setVisibility(View.VISIBLE);
                permissionItemLayout.setVisibility(View.GONE);
                if ("setting_cpdf_collect_type".equals(settingItemName)) {
                    FmResource.getResId(FmResource.R2.string, "setting_cpdf_collect",
                            R.string.setting_cpdf_collect);
                    tvOfTitle.setText(
                            FmResource.getString(R.string.setting_cpdf_collect));
                    FmResource.getResId(FmResource.R2.string, "setting_cpdf_collect",
                            R.string.setting_cpdf_collect);
                    tvOfTitle_caps.setText(
                            FmResource.getString(R.string.setting_cpdf_collect));
                } else {
                    FmResource.getResId(FmResource.R2.string, "setting_cloudsync_collection",
                            R.string.setting_cloudsync_collection);
                    tvOfTitle.setText(
                            FmResource.getString(R.string.setting_cloudsync_collection));
                    FmResource.getResId(FmResource.R2.string, "setting_cloudsync_collection",
                            R.string.setting_cloudsync_collection);
                    tvOfTitle_caps.setText(
                            FmResource.getString(R.string.setting_cloudsync_collection));
                }
                // Stored types 1 to 3 map to rows 0 to 2, and an out-of-range value checks the
                // last row (see collectTypeToIndex).
                if (CommonUtil.isEqual(settingItemName,
                        "setting_cpdf_collect_type")) {
                    adapter.setCheckedPosition(collectTypeToIndex(AppController
                            .getInstance()
                            .getSettings()
                            .getCpdfCollectType()));
                } else {
                    adapter.setCheckedPosition(collectTypeToIndex(AppController
                            .getInstance()
                            .getSettings()
                            .getCloudSyncAuto()));
                }
                settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
                        // Unlike the volume, measuring and page lists, there is no comparison with
                        // the stored value, so every tap writes the setting, even on the checked
                        // row.
                        adapter.setCheckedPosition(arg2);
                        adapter.notifyDataSetChanged();
                        if ("setting_cpdf_collect_type".equals(settingItemName)) {
                            // Stores the row plus one, so row 0 becomes type 1, matching
                            // collectTypeToIndex.
                            AppController.getInstance()
                                    .getSettings()
                                    .setCpdfCollectType(arg2 + 1);
                        } else if ("setting_cloud_sync_collection"
                                .equals(settingItemName)) {
                            AppController.getInstance()
                                    .getSettings()
                                    .setCloudSyncAuto(arg2 + 1);
                        }
                    }
                });
                break;
            case "setting_cpdf_permission":
                selectItemLayout.setVisibility(View.GONE);
                permissionItemLayout.setVisibility(View.VISIBLE);
                FmResource.getResId(FmResource.R2.string, "setting_cpdf_permission",
                        R.string.setting_cpdf_permission);
                tvOfTitle.setText(
                            FmResource.getString(R.string.setting_cpdf_permission));
                FmResource.getResId(FmResource.R2.string, "setting_cpdf_permission",
                        R.string.setting_cpdf_permission);
                tvOfTitle_caps.setText(
                            FmResource.getString(R.string.setting_cpdf_permission));
                // This key defaults to true when nothing is stored; the start switch below
                // defaults to false.
                if (AppController.getInstance().getPreferences().getBoolean2(
                        AppSettings.SETTINGS_NAME,
                        "setting_cpdf_reg_new_version", true)) {
                    regNewVersionSwitch.setChecked(true);
                } else {
                    regNewVersionSwitch.setChecked(false);
                }
                if (AppController.getInstance().getPreferences().getBoolean2(
                        AppSettings.SETTINGS_NAME,
                        "setting_cpdf_start_creview", false)) {
                    startCreviewSwitch.setChecked(true);
                } else {
                    startCreviewSwitch.setChecked(false);
                }
                regNewVersionSwitch.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The new value is the opposite of the stored preference, not of the
                        // switch's own state. The switch is then forced to match, so switch and
                        // preference end up equal even if they differed before the tap.
                        if (AppController
                                .getInstance()
                                .getPreferences()
                                .getBoolean2(AppSettings.SETTINGS_NAME,
                                        "setting_cpdf_reg_new_version", true)) {
                            AppController
                                    .getInstance()
                                    .getPreferences()
                                    .putBoolean2(
                                            AppSettings.SETTINGS_NAME,
                                            "setting_cpdf_reg_new_version",
                                            false);
                            regNewVersionSwitch.setChecked(false);
                        } else {
                            AppController
                                    .getInstance()
                                    .getPreferences()
                                    .putBoolean2(
                                            AppSettings.SETTINGS_NAME,
                                            "setting_cpdf_reg_new_version",
                                            true);
                            regNewVersionSwitch.setChecked(true);
                        }
                    }

                });
                // Same toggle pattern as above, with false as the default for this key.
                startCreviewSwitch.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (AppController
                                .getInstance()
                                .getPreferences()
                                .getBoolean2(AppSettings.SETTINGS_NAME,
                                        "setting_cpdf_start_creview", false)) {
                            AppController
                                    .getInstance()
                                    .getPreferences()
                                    .putBoolean2(
                                            AppSettings.SETTINGS_NAME,
                                            "setting_cpdf_start_creview",
                                            false);
                            startCreviewSwitch.setChecked(false);
                        } else {
                            AppController
                                    .getInstance()
                                    .getPreferences()
                                    .putBoolean2(
                                            AppSettings.SETTINGS_NAME,
                                            "setting_cpdf_start_creview",
                                            true);
                            startCreviewSwitch.setChecked(true);
                        }
                    }

                });
                break;
            case "setting_cloud_sync_size":
                permissionItemLayout.setVisibility(View.GONE);
                selectItemLayout.setVisibility(View.VISIBLE);
                FmResource.getResId(FmResource.R2.string, "setting_cloudsync_size",
                        R.string.setting_cloudsync_size);
                tvOfTitle.setText(
                        FmResource.getString(R.string.setting_cloudsync_size));
                FmResource.getResId(FmResource.R2.string, "setting_cloudsync_size",
                        R.string.setting_cloudsync_size);
                tvOfTitle_caps.setText(
                        FmResource.getString(R.string.setting_cloudsync_size));
                // The stored size is a plain number. For example, 15 is above 10 and at most 20,
                // so row 1 ("20M") is checked.
                adapter.setCheckedPosition(
                        sizeToIndex(AppController.getInstance().getSettings()
                                .getCloudSyncSize()));
                settingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
                        // Every tap writes, converting the row back with indexToSize; for example,
                        // row 2 stores 30.
                        adapter.setCheckedPosition(arg2);
                        adapter.notifyDataSetChanged();
                        AppController.getInstance().getSettings()
                                .setCloudSyncSize(indexToSize(arg2));
                    }
                });
                break;
            // Names with no screen get a blank title and both content layouts hidden, leaving only
            // the back button to act on.
            default:
                tvOfTitle.setText("");
                tvOfTitle_caps.setText("");
                adapter.setCheckedPosition(0);
                selectItemLayout.setVisibility(View.GONE);
                permissionItemLayout.setVisibility(View.GONE);
                break;
        }
        // Attached last, after the checked row is set, so the list draws the right selection. On
        // the permission and default screens the list sits inside a hidden layout.
        settingListView.setAdapter(adapter);
    }

    private String lastLanguage = null;

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // The check is skipped while lastLanguage is null. It is always set in onMAMCreate
        // before the first resume.
        if (this.lastLanguage != null
                && !this.lastLanguage.equals(Locale.getDefault().getLanguage())) {
            refreshSettingItems();
            // Updated after the rebuild, so a later resume in the same language does not rebuild
            // again.
            this.lastLanguage = Locale.getDefault().getLanguage();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Each configuration change is passed on to the app-wide event manager together with this
        // activity.
        AppController.getInstance().getEventMgr()
                .dispatchConfigurationChanged(this, newConfig);
    }

    /**
     * Maps stored modes 1 to 3 to rows 0 to 2. Any other value shows row 0.
     */
    private int pageModeToIndex(int pageMode) {
        if (pageMode >= 1 && pageMode <= 3) {
            return pageMode - 1;
        } else {
            return 0;
        }
    }

    /**
     * Maps stored types 1 to 3 to rows 0 to 2. Any other value is replaced by options.length,
     * which selects the last row; with three labels, a stored 0 becomes 3 and checks row 2.
     */
    private int collectTypeToIndex(int type) {
        if (type < 1 || type > 3) {
            type = options.length;
        }
        return type - 1;
    }

    /**
     * Buckets any stored size into three rows: up to 10 is row 0, 11 to 20 is row 1, and anything
     * larger is row 2, so 25 and 100 both check "30M".
     */
    private int sizeToIndex(int size) {
        if (size <= 10) {
            return 0;
        } else if (size > 10 && size <= 20) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Inverse of sizeToIndex for the three rows; any index other than 0 or 1 gives 30.
     */
    private int indexToSize(int index) {
        if (index == 0) {
            return 10;
        } else if (index == 1) {
            return 20;
        } else {
            return 30;
        }
    }

}

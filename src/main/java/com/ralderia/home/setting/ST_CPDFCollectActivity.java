/*
 * Shows a single setting on one screen, picked by the "settingItemName" intent extra. The screen
 * is either a single-choice list (volume key action, page layout, data collection or cloud sync
 * collection policy, cloud sync size) or a panel with two on/off switches for the permission key.
 * onCreate reads the extra and fills options with the row labels. initViews then finds the views
 * and sizes them for pad or phone. It also shows the matching panel, marks the adapter row for the
 * stored value and installs click handlers that write the new choice back. Page mode and collect
 * policy are stored 1-based, while list rows are 0-based, so the helper methods and position+1
 * convert between the two. onResume reruns initViews when the default language has changed since
 * the screen was built.
 */
package com.ralderia.home.setting;

import android.content.res.Configuration;
import app.module.AppController;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.PrefKeys;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.ActivityHelper;
import com.ralderia.statistic.StatisticManager;
import com.umeng.message.PushAgent;

import java.util.Locale;

public class ST_CPDFCollectActivity extends FragmentActivity {
    /**
     * Compared with string literals throughout onCreate and initViews; a key that matches none of
     * them falls to the final else branch of initViews.
     */
    private String                settingItemName       = "";
    /**
     * Stays empty for the permission key and for unknown keys, so the adapter gets zero rows in
     * those cases.
     */
    private String[]              options               = {};
    /**
     * Shared by initViews and its click listeners, which move the selected row and then call
     * notifyDataSetChanged so the check mark is redrawn.
     */
    private OptionAdapter         adapter;

    /**
     * Kept as fields, not locals, because the click listeners swap these images after initViews
     * has returned.
     */
    private ImageView             regSwitch;
    private ImageView             startReviewSwitch;

    /**
     * Language of the default locale when the views were last built; onResume compares against it.
     */
    private String                language;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.onPreCreate(this);
        super.onCreate(savedInstanceState);
        setContentView(FmResource.getResId(FmResource.R2.layout, "_50000_setting_cpdf_collect", R.layout._50000_setting_cpdf_collect));
        PushAgent.getInstance(this).onAppStart();
        language = Locale.getDefault().getLanguage();

        // getStringExtra gives null when the extra is absent, and the next line turns that into ""
        // so the equals calls below only ever see a string.
        settingItemName = getIntent().getStringExtra("settingItemName");
        if (settingItemName == null) settingItemName = "";
        // The order of labels in each array is the order of the list rows, and so decides the
        // position passed to the setters. For the volume key this is row 0 none, row 1 page
        // flipping, row 2 zoom.
        if ("volume_key_mode".equals(settingItemName)) {
            options = new String[]{
                    AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "fx_string_none", R.string.fx_string_none)),
                    AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_volume_key_action_page_flipping", R.string.setting_volume_key_action_page_flipping)),
                    AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_volume_key_action_zoom", R.string.setting_volume_key_action_zoom))
            };
        } else if ("page_layout_mode".equals(settingItemName)) {
            // Rows 0, 1 and 2 correspond to stored page modes 1, 2 and 3 through toPageModeIndex
            // and position+1.
            options = new String[]{
                    AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_file_singlepage", R.string.setting_file_singlepage)),
                    AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "rv_page_present_continuous", R.string.rv_page_present_continuous)),
                    AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "rd_reflow_topbar_title", R.string.rd_reflow_topbar_title))
            };
        } else if ("setting_cpdf_collect_type".equals(settingItemName) || "setting_cloud_sync_collection".equals(settingItemName)) {
            // Both collect keys share these three labels. The stored values are 1 for disable, 2
            // for Wi-Fi and 3 for Wi-Fi plus cellular.
            options = new String[]{
                    AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cpdf_collect_disable", R.string.setting_cpdf_collect_disable)),
                    AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cpdf_collect_wifi", R.string.setting_cpdf_collect_wifi)),
                    AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cpdf_collect_wifi_cell", R.string.setting_cpdf_collect_wifi_cell))
            };
        } else if ("setting_cloud_sync_size".equals(settingItemName)) {
            // Plain text rather than resources; toSyncSizeValue maps the rows to 10, 20 and 30.
            options = new String[]{"10M", "20M", "30M"};
        }

        // Has to run after options is filled, because initViews builds the adapter from it.
        initViews();
    }

    /**
     * Called from onCreate and again from onResume, so each call creates a new adapter, resets the
     * visible panel and replaces every click listener.
     */
    private void initViews() {
        LinearLayout setting_cpdf_collect_top_ll = (LinearLayout) findViewById(FmResource.getResId(FmResource.R2.id, "setting_cpdf_collect_top_ll", R.id.setting_cpdf_collect_top_ll));
        ImageView  setting_cpdf_collect_back     = (ImageView) findViewById(FmResource.getResId(FmResource.R2.id, "setting_cpdf_collect_back", R.id.setting_cpdf_collect_back));
        TextView   setting_cpdf_collect_top_title = (TextView) findViewById(FmResource.getResId(FmResource.R2.id, "setting_cpdf_collect_top_title", R.id.setting_cpdf_collect_top_title));
        TextView   setting_cpdf_collect_title_tv = (TextView) findViewById(FmResource.getResId(FmResource.R2.id, "setting_cpdf_collect_title_tv", R.id.setting_cpdf_collect_title_tv));
        LinearLayout setting_cpdf_collect_content = (LinearLayout) findViewById(FmResource.getResId(FmResource.R2.id, "setting_cpdf_collect_content", R.id.setting_cpdf_collect_content));
        ListView setting_cpdf_collect_lv = (ListView) findViewById(FmResource.getResId(FmResource.R2.id, "setting_cpdf_collect_lv", R.id.setting_cpdf_collect_lv));
        LinearLayout setting_cpdf_permission_content = (LinearLayout) findViewById(FmResource.getResId(FmResource.R2.id, "setting_cpdf_permission_content", R.id.setting_cpdf_permission_content));
        LinearLayout permission_content_reg = (LinearLayout) findViewById(FmResource.getResId(FmResource.R2.id, "permission_content_reg", R.id.permission_content_reg));
        regSwitch = (ImageView) findViewById(FmResource.getResId(FmResource.R2.id, "permission_content_reg_button", R.id.permission_content_reg_button));
        LinearLayout permission_content_start = (LinearLayout) findViewById(FmResource.getResId(FmResource.R2.id, "permission_content_start", R.id.permission_content_start));
        startReviewSwitch = (ImageView) findViewById(FmResource.getResId(FmResource.R2.id, "permission_content_startreview_button", R.id.permission_content_startreview_button));
        LinearLayout permission_content_desc = (LinearLayout) findViewById(FmResource.getResId(FmResource.R2.id, "permission_content_desc", R.id.permission_content_desc));

        // The casts require these three views to sit inside LinearLayout parents. The params are
        // changed in place and reapplied after the pad or phone branch.
        LinearLayout.LayoutParams topParam = (LinearLayout.LayoutParams) setting_cpdf_collect_top_ll.getLayoutParams();
        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) permission_content_reg.getLayoutParams();
        LinearLayout.LayoutParams startParam = (LinearLayout.LayoutParams) permission_content_start.getLayoutParams();
        // Pads get the pad toolbar height, pad side padding and 16dp vertical gaps around the two
        // switch rows. Phones get the phone dimensions and 10dp gaps; otherwise the two branches
        // are identical.
        if (AppContext.getInstance().getDisplay().isPad()) {
            topParam.height = AppContext.getInstance().getApplicationContext().getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_toolbar_height_pad", R.dimen.ux_toolbar_height_pad));
            int marginTopAndBottom = AppContext.getInstance().getDisplay().dp2px(16.0F);
            int marginLeft = AppContext.getInstance().getApplicationContext().getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_horz_left_margin_pad", R.dimen.ux_horz_left_margin_pad));
            int marginRight = AppContext.getInstance().getApplicationContext().getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_horz_right_margin_pad", R.dimen.ux_horz_right_margin_pad));
            setting_cpdf_collect_top_ll.setPadding(marginLeft, 0, marginRight, 0);
            setting_cpdf_collect_title_tv.setPadding(marginLeft, 0, marginRight, 0);
            contentParam.topMargin = marginTopAndBottom;
            contentParam.bottomMargin = marginTopAndBottom;
            startParam.topMargin = marginTopAndBottom;
            startParam.bottomMargin = marginTopAndBottom;
            permission_content_desc.setPadding(marginLeft, 0, marginRight, 0);
        } else {
            topParam.height = AppContext.getInstance().getApplicationContext().getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_toolbar_height_phone", R.dimen.ux_toolbar_height_phone));
            int marginTopAndBottom = AppContext.getInstance().getDisplay().dp2px(10.0F);
            int marginLeft = AppContext.getInstance().getApplicationContext().getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_horz_left_margin_phone", R.dimen.ux_horz_left_margin_phone));
            int marginRight = AppContext.getInstance().getApplicationContext().getResources().getDimensionPixelSize(FmResource.getResId(FmResource.R2.dimen, "ux_horz_right_margin_phone", R.dimen.ux_horz_right_margin_phone));
            setting_cpdf_collect_top_ll.setPadding(marginLeft, 0, marginRight, 0);
            setting_cpdf_collect_title_tv.setPadding(marginLeft, 0, marginRight, 0);
            contentParam.topMargin = marginTopAndBottom;
            contentParam.bottomMargin = marginTopAndBottom;
            startParam.topMargin = marginTopAndBottom;
            startParam.bottomMargin = marginTopAndBottom;
            permission_content_desc.setPadding(marginLeft, 0, marginRight, 0);
        }
        // Reapplying the params makes the new height and margins take effect in the next layout
        // pass.
        setting_cpdf_collect_top_ll.setLayoutParams(topParam);
        permission_content_reg.setLayoutParams(contentParam);
        permission_content_start.setLayoutParams(startParam);

        // Closing the screen needs no save step, since every choice is passed to the settings as
        // soon as it is tapped.
        setting_cpdf_collect_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Created before the branches so each one can set the selected row. It is attached to the
        // list only at the end, after that row is set.
        adapter = new OptionAdapter(this, options);
        // setting_cpdf_collect_content holds the option list and setting_cpdf_permission_content
        // holds the two switches; each branch shows exactly one of them.
        if ("volume_key_mode".equals(settingItemName)) {
            setting_cpdf_collect_content.setVisibility(View.VISIBLE);
            setting_cpdf_permission_content.setVisibility(View.GONE);
            setting_cpdf_collect_top_title.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_volume_key_action", R.string.setting_volume_key_action)));
            setting_cpdf_collect_title_tv.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_volume_key_action", R.string.setting_volume_key_action)));
            // The volume key mode is used as the row index with no conversion, so stored values 0
            // to 2 match rows 0 to 2.
            adapter.setSelectedPosition(AppContext.getInstance().getSettings().getVolumeKeyMode());
            setting_cpdf_collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Comparing with the stored value means that tapping the row already chosen
                    // neither redraws nor writes.
                    if (AppContext.getInstance().getSettings().getVolumeKeyMode() != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        AppContext.getInstance().getSettings().setVolumeKeyMode(position);
                    }
                }
            });
        } else if ("page_layout_mode".equals(settingItemName)) {
            setting_cpdf_collect_content.setVisibility(View.VISIBLE);
            setting_cpdf_permission_content.setVisibility(View.GONE);
            setting_cpdf_collect_top_title.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_page_mode", R.string.setting_page_mode)));
            setting_cpdf_collect_title_tv.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_page_mode", R.string.setting_page_mode)));
            // Stored page mode 1 to 3 becomes row 0 to 2; any other value marks row 0.
            adapter.setSelectedPosition(toPageModeIndex(AppContext.getInstance().getSettings().getPageMode()));
            setting_cpdf_collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The statistics event is logged on every tap, including a tap on the row
                    // already selected, because it comes before the comparison below.
                    if (position == 0) {
                        StatisticManager.getInstance().logEvent(AppContext.getInstance().getApplicationContext(), "SETTING_FILEDISPLAYMODE_SINGLE");
                    } else if (position == 1) {
                        StatisticManager.getInstance().logEvent(AppContext.getInstance().getApplicationContext(), "SETTING_FILEDISPLAYMODE_CONTINUOUS");
                    } else {
                        StatisticManager.getInstance().logEvent(AppContext.getInstance().getApplicationContext(), "SETTING_FILEDISPLAYMODE_REFLOW");
                    }

                    // Example: stored mode 2 (continuous) gives index 1. A tap on row 2 differs,
                    // so row 2 is marked and setPageMode(3) stores reflow.
                    if (toPageModeIndex(AppContext.getInstance().getSettings().getPageMode()) != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        AppContext.getInstance().getSettings().setPageMode(position+1);
                    }
                }
            });
        } else if ("setting_cpdf_collect_type".equals(settingItemName) || "setting_cloud_sync_collection".equals(settingItemName)) {
            setting_cpdf_collect_content.setVisibility(View.VISIBLE);
            setting_cpdf_permission_content.setVisibility(View.GONE);
            if ("setting_cpdf_collect_type".equals(settingItemName)) {
                setting_cpdf_collect_top_title.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cpdf_collect", R.string.setting_cpdf_collect)));
                setting_cpdf_collect_title_tv.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cpdf_collect", R.string.setting_cpdf_collect)));
            } else {
                setting_cpdf_collect_top_title.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cloudsync_collection", R.string.setting_cloudsync_collection)));
                setting_cpdf_collect_title_tv.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cloudsync_collection", R.string.setting_cloudsync_collection)));
            }
            // The key decides which stored value sets the initial row: the collect type for
            // "setting_cpdf_collect_type", the cloud sync auto value otherwise.
            adapter.setSelectedPosition(toCollectIndex("setting_cpdf_collect_type".equals(settingItemName) ? AppContext.getInstance().getSettings().getCpdfCollectType() : AppContext.getInstance().getSettings().getCloudSyncAuto()));
            setting_cpdf_collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Events are logged only for the data collection key; the cloud sync
                    // collection key records nothing here.
                    if ("setting_cpdf_collect_type".equals(settingItemName)) {
                        if (position == 0) {
                            StatisticManager.getInstance().logEvent(AppContext.getInstance().getApplicationContext(), "SETTING_DATACOLLECTION_DISABLE");
                        } else if (position == 1) {
                            StatisticManager.getInstance().logEvent(AppContext.getInstance().getApplicationContext(), "SETTING_DATACOLLECTION_WIFI");
                        } else {
                            StatisticManager.getInstance().logEvent(AppContext.getInstance().getApplicationContext(), "SETTING_DATACOLLECTION_WIFIANDCELLULAR");
                        }
                    }
                    // The current selection is read from the setting this key stores, so
                    // tapping the row already chosen writes nothing.
                    if (toCollectIndex("setting_cpdf_collect_type".equals(settingItemName) ? AppContext.getInstance().getSettings().getCpdfCollectType() : AppContext.getInstance().getSettings().getCloudSyncAuto()) != position) {
                        adapter.setSelectedPosition(position);
                        adapter.notifyDataSetChanged();
                        if ("setting_cpdf_collect_type".equals(settingItemName)) {
                            // Both keys store position+1 in their own setting and also pass the
                            // same value to saveCollectPolicy. Example: a tap on row 1 stores 2
                            // (Wi-Fi).
                            AppContext.getInstance().getSettings().setCpdfCollectType(position+1);
                            AppContext.getInstance().getConfigManager().saveCollectPolicy(position+1);
                        } else if ("setting_cloud_sync_collection".equals(settingItemName)){
                            AppContext.getInstance().getSettings().setCloudSyncAuto(position+1);
                            AppContext.getInstance().getConfigManager().saveCollectPolicy(position+1);
                        }
                    }
                }
            });
        } else if ("setting_cpdf_permission".equals(settingItemName)) {
            setting_cpdf_collect_content.setVisibility(View.GONE);
            setting_cpdf_permission_content.setVisibility(View.VISIBLE);
            setting_cpdf_collect_top_title.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cpdf_permission", R.string.setting_cpdf_permission)));
            setting_cpdf_collect_title_tv.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cpdf_permission", R.string.setting_cpdf_permission)));
            // With no saved preference, the new-version switch shows on (default true) and the
            // start-review switch shows off (default false).
            if (AppController.getInstance().getPreferences().getBoolean2(PrefKeys.PREF_NAME, "setting_cpdf_reg_new_version", true)) regSwitch.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30500_setting_on", R.drawable._30500_setting_on));
            else regSwitch.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30500_setting_off", R.drawable._30500_setting_off));
            if (AppController.getInstance().getPreferences().getBoolean2(PrefKeys.PREF_NAME, "setting_cpdf_start_creview", false)) startReviewSwitch.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30500_setting_on", R.drawable._30500_setting_on));
            else startReviewSwitch.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30500_setting_off", R.drawable._30500_setting_off));

            // Each tap logs an event, reads the current preference, writes its opposite and sets
            // the matching image. The icon therefore follows the stored value rather than a local
            // flag.
            regSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticManager.getInstance().logEvent(AppContext.getInstance().getApplicationContext(), "SETTING_DEFAULTPERMISSIONS_NEWVERSION");
                    if (AppController.getInstance().getPreferences().getBoolean2(PrefKeys.PREF_NAME, "setting_cpdf_reg_new_version", true)) {
                        AppController.getInstance().getPreferences().putBoolean2(PrefKeys.PREF_NAME, "setting_cpdf_reg_new_version", false);
                        regSwitch.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30500_setting_off", R.drawable._30500_setting_off));
                    } else {
                        AppController.getInstance().getPreferences().putBoolean2(PrefKeys.PREF_NAME, "setting_cpdf_reg_new_version", true);
                        regSwitch.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30500_setting_on", R.drawable._30500_setting_on));
                    }
                }
            });
            // Same toggle pattern as the new-version switch, but on its own key, which defaults to
            // false.
            startReviewSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatisticManager.getInstance().logEvent(AppContext.getInstance().getApplicationContext(), "SETTING_DEFAULTPERMISSIONS_CONNECTEDREVIEW");
                    if (AppController.getInstance().getPreferences().getBoolean2(PrefKeys.PREF_NAME, "setting_cpdf_start_creview", false)) {
                        AppController.getInstance().getPreferences().putBoolean2(PrefKeys.PREF_NAME, "setting_cpdf_start_creview", false);
                        startReviewSwitch.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30500_setting_off", R.drawable._30500_setting_off));
                    } else {
                        AppController.getInstance().getPreferences().putBoolean2(PrefKeys.PREF_NAME, "setting_cpdf_start_creview", true);
                        startReviewSwitch.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30500_setting_on", R.drawable._30500_setting_on));
                    }
                }
            });
        } else if ("setting_cloud_sync_size".equals(settingItemName)) {
            setting_cpdf_permission_content.setVisibility(View.GONE);
            setting_cpdf_collect_content.setVisibility(View.VISIBLE);
            setting_cpdf_collect_top_title.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cloudsync_size", R.string.setting_cloudsync_size)));
            setting_cpdf_collect_title_tv.setText(AppContext.getInstance().getApplicationContext().getResources().getString(FmResource.getResId(FmResource.R2.string, "setting_cloudsync_size", R.string.setting_cloudsync_size)));
            // The stored size is bucketed into a row; for example, a stored 15 marks row 1
            // ("20M").
            adapter.setSelectedPosition(toSyncSizeIndex(AppContext.getInstance().getSettings().getSyncSize()));
            setting_cpdf_collect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // There is no comparison with the current value here, so every tap redraws the
                    // list and writes a size, even for the row already chosen.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    AppContext.getInstance().getSettings().setSyncSize(toSyncSizeValue(position));
                }
            });
        } else {
            // Unknown key: both titles are blanked and both panels hidden, leaving only the
            // toolbar; the list keeps its empty adapter.
            setting_cpdf_collect_top_title.setText("");
            setting_cpdf_collect_title_tv.setText("");
            adapter.setSelectedPosition(0);
            setting_cpdf_collect_content.setVisibility(View.GONE);
            setting_cpdf_permission_content.setVisibility(View.GONE);
        }
        setting_cpdf_collect_lv.setAdapter(adapter);
    }

    /**
     * Maps the 1-based page mode to a row; any value outside 1 to 3, including 0 or a negative
     * value, falls back to row 0 (single page). Example: 3 gives 2, and 7 gives 0.
     */
    private int toPageModeIndex(int pagemode) {
        if (pagemode >= 1 && pagemode <= 3) {
            return pagemode-1;
        }
        return 0;
    }

    // Out-of-range values select the last option.
    private int toCollectIndex(int type) {
        // Example: a stored 2 gives row 1 (Wi-Fi), and a stored 0 gives row 2 because options
        // holds three labels for both collect keys.
        if (type >= 1 && type <= 3) {
            return type-1;
        }
        return options.length - 1;
    }

    /**
     * Buckets the stored size: 10 or less (zero and negatives included) gives row 0, 11 to 20
     * gives row 1, and anything above 20 gives row 2. Example: 25 marks "30M".
     */
    private int toSyncSizeIndex(int size) {
        int index = 0;
        if (size <= 10) index = 0;
        else if ((size > 10) && (size <= 20)) index = 1;
        else index = 2;
        return index;
    }

    /**
     * Inverse of toSyncSizeIndex for rows 0 to 2: 0 gives 10, 1 gives 20, and any other position
     * gives 30. Converting a row to a value and back returns the same row.
     */
    private int toSyncSizeValue(int position) {
        int value = 30;
        if (position == 0) {
            value = 10;
        } else if (position == 1) {
            value = 20;
        }
        return value;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded after super so the config manager sees the activity with the new configuration
        // already applied.
        AppContext.getInstance().getConfigManager().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The titles and dimensions are read from resources inside initViews, so a language change
        // while the screen was in the background rebuilds them. The new language is recorded
        // afterwards so the rebuild happens only once for each change.
        if (language != null && !language.equals(Locale.getDefault().getLanguage())) {
            initViews();
            language = Locale.getDefault().getLanguage();
        }
    }
}

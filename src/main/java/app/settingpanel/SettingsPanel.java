/*
 * Builds and runs the app's full-screen settings dialog, as a module that puts a settings button
 * on several home-view tabs. loadModule creates the toolbar items and then calls registerListeners
 * to attach their click handlers, so the items must exist before that call. Each
 * showSettingsDialog forces a fresh inflate. bindSettings then fills the switches and summary
 * texts from AppController's settings store and registers this class as the click handler. onClick
 * dispatches by view id and either writes the new value back to the store or opens a sub-dialog. A
 * settings listener, a document-open listener and a zoom listener keep the summaries and an open
 * dialog in step with changes made elsewhere.
 */
package app.settingpanel;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.annots.stamp.StampIdentityDialog;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.IMenuView;
import com.zaltero.uiextensions.data.SuggestionsHelper;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.ZoomListener;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.setting.SettingPolicyAct;
import com.fx.module.sharedreview.ReviewerIdentityDialog;
import com.fx.security.rms.RmsModule;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import java.util.Locale;

import analytics.Analytics;
import app.module.AppController;
import app.module.AppModule;
import dialog.BaseDialog;
import dialog.DismissListener;
import events.DialogEvents;
import config.FeatureFlags;
import app.share2.KeyboardUtil;
import dialog.InputDialog;
import app.settings.AppSettings;
import app.dornenix.TrackerSettingsDialog;
import ui.DisplayUtil;
import userid.UserIdListener;
import app.ui.support.CommonUtil;

/**
 * One instance serves every settings entry point. All view fields point into the tree held by
 * rootView and are reassigned whenever inflateView inflates again, so any callback that touches
 * them acts on the most recently inflated tree.
 */
public class SettingsPanel extends AppModule.ModuleBase implements View.OnClickListener {
    /**
     * These three items carry the same icon and open the same dialog; they differ only in the
     * home-view tab they are placed on in loadModule.
     */
    ToolbarItem navBarItem;
    ToolbarItem homeBarItem;
    ToolbarItem fileBarItem;

    /**
     * Null until the first showSettingsDialog, then replaced by a new dialog on every show, which
     * is why the other methods test it for null and for isShowing before using it.
     */
    BaseDialog settingsDialog;
    private View rootView;
    private View autoSaveLayout;
    private View lightDarkLayout;

    private TextView autoSaveText;
    private TextView lightDarkText;
    private Switch restoreLastDocSwitch;
    private Switch highlightFormSwitch;
    private Switch highlightLinkSwitch;
    private Switch keepScaleSwitch;
    private Switch rememberPanelSwitch;
    private Switch autoPopupSwitch;
    private Switch formSuggestionsSwitch;
    private Switch screenHoldSwitch;
    private View screenTimeoutLayout;
    private Switch rememberScreenSwitch;
    private RelativeLayout volumeKeyLayout;
    private RelativeLayout measuringLayout;
    private Switch facingSeparatorSwitch;
    private Switch pageFlippingSwitch;
    private Switch fullscreenToolbarSwitch;
    private Switch rtlSwitch;
    private Switch aiAssistantSwitch;
    private TextView screenTimeoutText;
    private TextView authorText;
    private TextView volumeKeyText;
    private TextView measuringText;
    private TextView pageFlippingText;
    private IMenuItem autoSaveMenuItem;
    private View autoSaveMenuView;
    private RelativeLayout identityLayout;
    private TextView identityLabel;

    private ImageView rmsGotoIcon;
    private View rmsUserLayout;
    private View rmsNotifyLayout;
    private TextView rmsUserText;
    private View identityInfoView;
    private View trackerView;
    private TextView identityText;
    private Switch trackingSwitch;
    private LinearLayout statLearnLayout;
    private Switch cpdfConvertSwitch;
    private TextView cpdfCollectByText;
    private TextView cpdfPolicyText;
    private LinearLayout cpdfPermissionLayout;
    private TextView cpdfTitle;

    /**
     * Working copy of the annotation author shown in authorText. bindSettings reloads it from
     * settings and the rename dialog both edits it and stores it back, with null turned into an
     * empty string.
     */
    private String authorName;
    private Switch zalteroIdAuthorSwitch;
    /**
     * Gates the author rename row, the reviewer identity row and the RMS rows: their click
     * listeners are attached only while this is false.
     */
    private boolean readOnly;
    /**
     * Candidate screen-on timeouts in seconds, where -1 stands for no timeout. Index i lines up
     * with rows time_i+1 and radios time_radio_i+1 in createTimeoutLayout and with currentState in
     * onClick, so reordering this array reorders the picker.
     */
    private int[] timeoutValues = new int[]{30, 60, 120, 300, 600, 1800, 3600, -1};
    /**
     * Unit words split from a resource string on '#'. They stay null until bindSettings runs, and
     * until then formatTimeout returns an empty string.
     */
    private String[] timeoutLabels;
    /**
     * Currently chosen timeout. It is loaded from settings in bindSettings, replaced by 30 when
     * the stored value is 0, and overwritten by a tap in the timeout picker. Turning screen hold
     * on passes it to the license manager.
     */
    private int timeoutSeconds;
    private LinearLayout clearSuggestionsLayout;
    private View syncDisableView;
    private View syncWifiView;
    private View syncNetworkView;

    /**
     * Zoom hook registered in onAppReady. Only the end of a zoom has any effect; the other three
     * callbacks are empty.
     */
    private ZoomListener settingsListener = new ZoomListener() {
        @Override
        public void onZoomStart(int originalRatio, int targetRatio) {

        }

        @Override
        public void onZoomEnd(int originalRatio, int targetRatio) {
            // Refreshes the dialog only while it is on screen. A zoom before the first show, or
            // after a dismiss, leaves the dialog untouched.
            if (settingsDialog != null && settingsDialog.isShowing())
                settingsDialog.refresh();
        }

        @Override
        public void onZoomLock(boolean isLock) {

        }

        @Override
        public void onFitChanged(boolean isFit) {

        }
    };
    private ViewGroup cpdfCollectRoot;
    private LinearLayout cpdfLayout;

    /**
     * Does nothing when no dialog has been shown yet or the current one is already hidden.
     */
    public void dismissSettingsDialog() {
        if (settingsDialog != null && settingsDialog.isShowing()) {
            settingsDialog.dismiss();
        }
    }

    private void updateScreenTimeoutFocus() {
        // Points D-pad focus from the screen-hold switch to the timeout row only when that row is
        // visible, and otherwise skips to the volume-key row, so focus never moves onto a GONE
        // view. It must run again after every change to the timeout row's visibility.
        screenHoldSwitch.setNextFocusDownId(screenTimeoutLayout.getVisibility() == View.VISIBLE ? R.id.setting_screen_timeout_layout : R.id.setting_volume_key_action_set_rl);
    }

    /**
     * Builds the timeout picker content. Row texts come from timeoutValues through formatTimeout,
     * while the summary text set on a tap comes from labels, which onClick builds the same way.
     * The dialog is passed in so each row can close it.
     */
    private LinearLayout createTimeoutLayout(final String[] labels, final int currentState, final Dialog dialog) {
        LinearLayout linearLayout = (LinearLayout) android.view.View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_setting_timeout, null);
        ((TextView) linearLayout.findViewById(R.id.time_1)).setText(formatTimeout(timeoutValues[0], timeoutLabels));
        ((TextView) linearLayout.findViewById(R.id.time_2)).setText(formatTimeout(timeoutValues[1], timeoutLabels));
        ((TextView) linearLayout.findViewById(R.id.time_3)).setText(formatTimeout(timeoutValues[2], timeoutLabels));
        ((TextView) linearLayout.findViewById(R.id.time_4)).setText(formatTimeout(timeoutValues[3], timeoutLabels));
        ((TextView) linearLayout.findViewById(R.id.time_5)).setText(formatTimeout(timeoutValues[4], timeoutLabels));
        ((TextView) linearLayout.findViewById(R.id.time_6)).setText(formatTimeout(timeoutValues[5], timeoutLabels));
        ((TextView) linearLayout.findViewById(R.id.time_7)).setText(formatTimeout(timeoutValues[6], timeoutLabels));
        ((TextView) linearLayout.findViewById(R.id.time_8)).setText(formatTimeout(timeoutValues[7], timeoutLabels));
        // Gives the radio image at currentState the _30500_setting_radio_btn_normal drawable. Any
        // value outside 0 to 7 matches no case and changes no image.
        switch (currentState) {
            case 0:
                ((ImageView) linearLayout.findViewById(R.id.time_radio_1)).setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 1:
                ((ImageView) linearLayout.findViewById(R.id.time_radio_2)).setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 2:
                ((ImageView) linearLayout.findViewById(R.id.time_radio_3)).setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 3:
                ((ImageView) linearLayout.findViewById(R.id.time_radio_4)).setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 4:
                ((ImageView) linearLayout.findViewById(R.id.time_radio_5)).setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 5:
                ((ImageView) linearLayout.findViewById(R.id.time_radio_6)).setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 6:
                ((ImageView) linearLayout.findViewById(R.id.time_radio_7)).setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
            case 7:
                ((ImageView) linearLayout.findViewById(R.id.time_radio_8)).setImageResource(R.drawable._30500_setting_radio_btn_normal);
                break;
        }
        // The eight row handlers are the same except for the index. Each updates the field, pushes
        // the value to the license manager, updates the summary text, closes the picker and then
        // calls keepAwake with the current activity.
        linearLayout.findViewById(R.id.time_layout_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeoutSeconds = timeoutValues[0];
                // Only the license manager receives the new timeout here. The settings store is
                // not written in this method.
                AppController.getInstance().getLicenseMgr().setTimeoutSeconds(timeoutSeconds);
                screenTimeoutText.setText(labels[0]);
                dialog.dismiss();
                AppController.getInstance().getLicenseMgr().keepAwake(AppController.getInstance().getActivity());
            }
        });
        linearLayout.findViewById(R.id.time_layout_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeoutSeconds = timeoutValues[1];
                AppController.getInstance().getLicenseMgr().setTimeoutSeconds(timeoutSeconds);
                screenTimeoutText.setText(labels[1]);
                dialog.dismiss();
                AppController.getInstance().getLicenseMgr().keepAwake(AppController.getInstance().getActivity());
            }
        });
        linearLayout.findViewById(R.id.time_layout_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeoutSeconds = timeoutValues[2];
                AppController.getInstance().getLicenseMgr().setTimeoutSeconds(timeoutSeconds);
                screenTimeoutText.setText(labels[2]);
                dialog.dismiss();
                AppController.getInstance().getLicenseMgr().keepAwake(AppController.getInstance().getActivity());
            }
        });
        linearLayout.findViewById(R.id.time_layout_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeoutSeconds = timeoutValues[3];
                AppController.getInstance().getLicenseMgr().setTimeoutSeconds(timeoutSeconds);
                screenTimeoutText.setText(labels[3]);
                dialog.dismiss();
                AppController.getInstance().getLicenseMgr().keepAwake(AppController.getInstance().getActivity());
            }
        });
        linearLayout.findViewById(R.id.time_layout_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeoutSeconds = timeoutValues[4];
                AppController.getInstance().getLicenseMgr().setTimeoutSeconds(timeoutSeconds);
                screenTimeoutText.setText(labels[4]);
                dialog.dismiss();
                AppController.getInstance().getLicenseMgr().keepAwake(AppController.getInstance().getActivity());
            }
        });
        linearLayout.findViewById(R.id.time_layout_6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeoutSeconds = timeoutValues[5];
                AppController.getInstance().getLicenseMgr().setTimeoutSeconds(timeoutSeconds);
                screenTimeoutText.setText(labels[5]);
                dialog.dismiss();
                AppController.getInstance().getLicenseMgr().keepAwake(AppController.getInstance().getActivity());
            }
        });
        linearLayout.findViewById(R.id.time_layout_7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeoutSeconds = timeoutValues[6];
                AppController.getInstance().getLicenseMgr().setTimeoutSeconds(timeoutSeconds);
                screenTimeoutText.setText(labels[6]);
                dialog.dismiss();
                AppController.getInstance().getLicenseMgr().keepAwake(AppController.getInstance().getActivity());
            }
        });
        linearLayout.findViewById(R.id.time_layout_8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeoutSeconds = timeoutValues[7];
                AppController.getInstance().getLicenseMgr().setTimeoutSeconds(timeoutSeconds);
                screenTimeoutText.setText(labels[7]);
                dialog.dismiss();
                AppController.getInstance().getLicenseMgr().keepAwake(AppController.getInstance().getActivity());
            }
        });
        // Cancel only closes the picker, so timeoutSeconds and the summary keep their earlier
        // values.
        linearLayout.findViewById(R.id.time_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return linearLayout;
    }

    /**
     * Inflates a new tree when none exists or when forceInflate is set; otherwise the existing
     * tree is kept. In both cases the visibility checks below and bindSettings run again, so the
     * views always show current settings. showSettingsDialog always forces, so each dialog gets
     * its own tree.
     */
    public View inflateView(boolean forceInflate) {
        if (rootView == null || forceInflate) {
            rootView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_setting_layout, null);
            autoSaveLayout = rootView.findViewById(R.id.setting_auto_save_layout);

            lightDarkLayout = rootView.findViewById(R.id.setting_light_dark_ll);

            autoSaveText = (TextView) rootView.findViewById(R.id.setting_auto_save_description);
            lightDarkText = (TextView) rootView.findViewById(R.id.setting_light_dark_description);

            restoreLastDocSwitch = (Switch) rootView.findViewById(R.id.setting_restore_last_doc);
            // Each switch gets its string as a content description so accessibility services can
            // announce it. The AI switch and the account-as-author switch get theirs elsewhere in
            // the same way.
            restoreLastDocSwitch.setContentDescription(FmResource.getString(R.string.setting_restore_presession_name));
            highlightLinkSwitch = (Switch) rootView.findViewById(R.id.setting_highlight_link);
            highlightLinkSwitch.setContentDescription(FmResource.getString(R.string.setting_highlight_links));
            keepScaleSwitch = (Switch) rootView.findViewById(R.id.setting_keep_scale);
            keepScaleSwitch.setContentDescription(FmResource.getString(R.string.setting_keep_scale));
            rememberPanelSwitch = (Switch) rootView.findViewById(R.id.setting_remember_last_panel);
            rememberPanelSwitch.setContentDescription(FmResource.getString(R.string.setting_annot_tool_remember));
            autoPopupSwitch = (Switch) rootView.findViewById(R.id.setting_auto_add_popup_to_textmarkup);
            autoPopupSwitch.setContentDescription(FmResource.getString(R.string.setting_auto_add_popup_to_textMarkup));

            screenHoldSwitch = (Switch) rootView.findViewById(R.id.setting_screen_hold);
            screenHoldSwitch.setContentDescription(FmResource.getString(R.string.setting_screen_hold));
            volumeKeyLayout = (RelativeLayout) rootView.findViewById(R.id.setting_volume_key_action_set_rl);
            measuringLayout = (RelativeLayout) rootView.findViewById(R.id.setting_measuring_set_rl);

            facingSeparatorSwitch = (Switch) rootView.findViewById(R.id.setting_facing_seperator_switch);
            facingSeparatorSwitch.setContentDescription(FmResource.getString(R.string.nui_setting_facing_seperator));

            pageFlippingSwitch = (Switch) rootView.findViewById(R.id.setting_page_flipping_by_touch_border);
            pageFlippingSwitch.setContentDescription(FmResource.getString(R.string.setting_page_flipping_by_touch_border));

            fullscreenToolbarSwitch = (Switch) rootView.findViewById(R.id.setting_screen_toolbar);
            fullscreenToolbarSwitch.setContentDescription(FmResource.getString(R.string.setting_fullscreen_toolbar));

            rtlSwitch = (Switch) rootView.findViewById(R.id.setting_rtl_switch);
            rtlSwitch.setContentDescription(FmResource.getString(R.string.setting_rtl_toggle));

            rememberScreenSwitch = (Switch) rootView.findViewById(R.id.setting_remember_document_screen);
            rememberScreenSwitch.setContentDescription(FmResource.getString(R.string.setting_remember_document_screen));
            screenTimeoutText = (TextView) rootView.findViewById(R.id.setting_screen_timeout);
            authorText = (TextView) rootView.findViewById(R.id.setting_annot_author);

            volumeKeyText = (TextView) rootView.findViewById(R.id.setting_volume_key_action_description);
            measuringText = (TextView) rootView.findViewById(R.id.setting_measuring_key_action_description);
            pageFlippingText = (TextView) rootView.findViewById(R.id.setting_page_flipping_by_touch_border_description);

            highlightFormSwitch = (Switch) rootView.findViewById(R.id.setting_highlight_form);
            highlightFormSwitch.setContentDescription(FmResource.getString(R.string.setting_highlight_form));

            trackingSwitch = (Switch) rootView.findViewById(R.id.setting_data_statistic_allow_tracking);
            trackingSwitch.setContentDescription(FmResource.getString(R.string.statistic_descript));
            statLearnLayout = (LinearLayout) rootView.findViewById(R.id.setting_data_statistic_learn_ll);

            cpdfTitle = (TextView) rootView.findViewById(R.id.setting_cpdf_title);
            cpdfLayout = (LinearLayout) rootView.findViewById(R.id.setting_cpdf_llayout);
            // The CPDF header and block follow FeatureFlags.cpdfEnabled on every fresh inflate.
            // Their click listeners are still attached in bindSettings, even while the block is
            // hidden.
            if (!FeatureFlags.cpdfEnabled) {
                cpdfTitle.setVisibility(View.GONE);
                cpdfLayout.setVisibility(View.GONE);
            } else {
                cpdfTitle.setVisibility(View.VISIBLE);
                cpdfLayout.setVisibility(View.VISIBLE);
            }
            cpdfConvertSwitch = (Switch) rootView.findViewById(R.id.setting_cpdf_convert_img);
            cpdfConvertSwitch.setContentDescription(FmResource.getString(R.string.setting_cpdf_convert));
            cpdfCollectRoot = (ViewGroup) rootView.findViewById(R.id.setting_cpdf_collect_root);
            cpdfCollectByText = (TextView) rootView.findViewById(R.id.setting_cpdf_collect_by);
            cpdfPolicyText = (TextView) rootView.findViewById(R.id.setting_cpdf_collect_policy);
            cpdfPermissionLayout = (LinearLayout) rootView.findViewById(R.id.setting_cpdf_default_permission);

            formSuggestionsSwitch = (Switch) rootView.findViewById(R.id.setting_form_suggestions_switch);
            formSuggestionsSwitch.setContentDescription(FmResource.getString(R.string.form_filling_suggestions_desc));

            clearSuggestionsLayout = (LinearLayout) rootView.findViewById(R.id.setting_clear_suggestions_ll);
            aiAssistantSwitch = (Switch) rootView.findViewById(R.id.setting_ai_assistant_switch);
            aiAssistantSwitch.setContentDescription(FmResource.getString(R.string.ai_assistant));

            syncDisableView = rootView.findViewById(R.id.setting_cloudsync_disable_ly);
            syncWifiView = rootView.findViewById(R.id.setting_cloudsync_wifi_ly);
            syncNetworkView = rootView.findViewById(R.id.setting_cloudsync_network_ly);

            identityLayout = (RelativeLayout) rootView.findViewById(R.id.setting_identity_rl);
            identityLabel = (TextView) rootView.findViewById(R.id.setting_identity_tv);
        }

        // Hides the AI rows only when both the AI feature and the AI trial are off. Nothing in
        // this method makes them visible again, so the layout's own visibility is used otherwise.
        if (!FeatureFlags.isAiFeatureEnabled() && !FeatureFlags.isAiTrialEnabled()) {
            rootView.findViewById(R.id.setting_ai_assistant).setVisibility(View.GONE);
            rootView.findViewById(R.id.setting_ai_assistant_ll).setVisibility(View.GONE);
        }

        // The identity row is shown only when the default locale's language is "ja", compared
        // without regard to case. Any other language, including a region variant of another
        // language, hides it.
        if ("ja".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            identityLayout.setVisibility(View.VISIBLE);
            identityLabel.setVisibility(View.VISIBLE);
        } else {
            identityLayout.setVisibility(View.GONE);
            identityLabel.setVisibility(View.GONE);
        }

        // Binding must come before the focus update, because bindSettings sets the timeout row's
        // visibility, which updateScreenTimeoutFocus reads.
        bindSettings();
        updateScreenTimeoutFocus();
        return rootView;
    }

    // timeoutLabels holds the units: seconds, minute, minutes, hour, never
    private String formatTimeout(int value, String[] timeoutLabels) {
        // Guards the window before bindSettings has split the unit words.
        if (timeoutLabels == null) {
            return "";
        }
        // Needs at least five unit words, because index 4 is read here; a resource string that
        // splits into fewer pieces throws at this point.
        if (-1 == value) {
            return timeoutLabels[4];
        }
        // 30 is handled on its own because dividing by 60 below would give 0. It is shown with the
        // seconds word.
        if (30 == value) {
            return 30 + " " + timeoutLabels[0];
        }
        // 3600 is shown as one hour instead of 60 minutes.
        if (3600 == value) {
            return 1 + " " + timeoutLabels[3];
        }
        // Any other value is turned into whole minutes. For example 60 gives 1 with the singular
        // word, while 120, 300, 600 and 1800 give 2, 5, 10 and 30 with the plural word. A value
        // not in timeoutValues, such as 45, truncates to 0 and reads as 0 with the plural word.
        value /= 60;
        if (value == 1) {
            return value + " " + timeoutLabels[1];
        } else {
            return value + " " + timeoutLabels[2];
        }
    }

    private void bindSettings() {
        // Auto-save has no switch here, only an on or off summary. Changes go through
        // SettingOptionDialog or the auto-save switch in the more menu.
        autoSaveText.setText(AppController.getInstance().getSettings().isDocAutoSave() ? R.string.switch_on : R.string.switch_off);
        // setSwitchState only sets the checked state; taps are handled through the click listeners
        // attached further down, not through check-change listeners.
        setSwitchState(AppController.getInstance().getSettings().isRestoreLastDocument(), restoreLastDocSwitch);
        setSwitchState(AppController.getInstance().getSettings().isHighlightLinks(), highlightLinkSwitch);
        setSwitchState(AppController.getInstance().getSettings().isSettingEnabled("remember_last_panel"), rememberPanelSwitch);
        setSwitchState(AppController.getInstance().getSettings().isAutoAddPopup(), autoPopupSwitch);
        setSwitchState(AppController.getInstance().getSettings().isKeepScale(), keepScaleSwitch);
        setSwitchState(AppController.getInstance().getSettings().isScreenOn(), screenHoldSwitch);
        setSwitchState(AppController.getInstance().getSettings().isSettingEnabled("remember_document_screen"), rememberScreenSwitch);
        setSwitchState(AppController.getInstance().getSettings().isHighlightForm(), highlightFormSwitch);
        setSwitchState(AppController.getInstance().getSettings().isFormFillingSuggestions(), formSuggestionsSwitch);
        setSwitchState(AppController.getInstance().getSettings().isAiBtnShow(), aiAssistantSwitch);
        updateLightDarkText(AppController.getInstance().getSettings().getLightDark());
        updateVolumeKeyText(AppController.getInstance().getSettings().getVolumeKeyMode());
        updateMeasuringUnitText(AppController.getInstance().getSettings().getMeasuringKeyMode());
        setSwitchState(AppController.getInstance().getSettings().isPageFlippingByTouchBorder(), pageFlippingSwitch);
        setSwitchState(AppController.getInstance().getSettings().isShowFullscreenToolbar(), fullscreenToolbarSwitch);
        setSwitchState(AppController.getInstance().getSettings().isEnabledRightToLeft(), rtlSwitch);
        setSwitchState(AppController.getInstance().getSettings().isFacingSeparator(), facingSeparatorSwitch);
        setSwitchState(AppController.getInstance().getSettings().isDataStatistic(), trackingSwitch);
        setSwitchState(AppController.getInstance().getSettings().isCpdfConvertAuto(), cpdfConvertSwitch);
        // collectModeLabel can also rewrite the stored collect type while it builds this label.
        cpdfCollectByText.setText(collectModeLabel(AppController.getInstance().getSettings().getCpdfCollectType()));

        // The whole policy string becomes one tappable link, so it opens SettingPolicyAct with the
        // extra "type" set to "toPolicy". updateDrawState keeps the default link styling and
        // forces an underline.
        String policy = FmResource.getString(R.string.setting_cpdf_collect_policy);
        SpannableString policySpannable = new SpannableString(policy);
        policySpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setClass(AppController.getInstance().getActivity(), SettingPolicyAct.class);
                intent.putExtra("type", "toPolicy");
                AppController.getInstance().getActivity().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(true);
            }
        }, 0, policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The grey colour span covers the same range as the link, so the text is drawn grey and
        // underlined.
        policySpannable.setSpan(new ForegroundColorSpan(AppController.getInstance().getContext().getResources()
                .getColor(FmResource.getResId(FmResource.R2.color, "", R.color.ui_color_grey_ff9b9b9b))), 0, policy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what sends taps on a TextView to its ClickableSpan; without it the
        // policy text would not react to taps.
        cpdfPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        cpdfPolicyText.setText(policySpannable);

        // The on or off description is chosen from the stored value here. onClick switches it when
        // the switch is tapped.
        if (AppController.getInstance().getSettings().isPageFlippingByTouchBorder()) {
            pageFlippingText.setText(R.string.setting_page_flipping_by_touch_border_on_description);
        } else {
            pageFlippingText.setText(R.string.setting_page_flipping_by_touch_border_off_description);
        }

        // Every row and switch shares this class's onClick, which tells them apart by view id. All
        // of them are re-registered on every bind, because a forced inflate creates new views.
        autoSaveLayout.setOnClickListener(this);
        lightDarkLayout.setOnClickListener(this);
        restoreLastDocSwitch.setOnClickListener(this);
        highlightLinkSwitch.setOnClickListener(this);
        keepScaleSwitch.setOnClickListener(this);
        screenHoldSwitch.setOnClickListener(this);
        volumeKeyLayout.setOnClickListener(this);
        measuringLayout.setOnClickListener(this);
        rememberPanelSwitch.setOnClickListener(this);
        autoPopupSwitch.setOnClickListener(this);
        rememberScreenSwitch.setOnClickListener(this);
        highlightFormSwitch.setOnClickListener(this);
        pageFlippingSwitch.setOnClickListener(this);
        fullscreenToolbarSwitch.setOnClickListener(this);
        rtlSwitch.setOnClickListener(this);
        facingSeparatorSwitch.setOnClickListener(this);
        statLearnLayout.setOnClickListener(this);
        trackingSwitch.setOnClickListener(this);
        cpdfConvertSwitch.setOnClickListener(this);
        cpdfCollectRoot.setOnClickListener(this);
        cpdfPermissionLayout.setOnClickListener(this);
        formSuggestionsSwitch.setOnClickListener(this);
        clearSuggestionsLayout.setOnClickListener(this);
        aiAssistantSwitch.setOnClickListener(this);
        syncDisableView.setOnClickListener(this);
        syncWifiView.setOnClickListener(this);
        syncNetworkView.setOnClickListener(this);
        identityLayout.setOnClickListener(this);
        // Sets the cloud-sync check marks from the stored mode once the listeners are attached.
        updateCloudSyncRadios();

        // In read-only mode the author row keeps no listener, so tapping it does nothing.
        if (!readOnly) {
            rootView.findViewById(R.id.setting_annot_author_layout).setOnClickListener(this);
        }
        // The row is looked up here, not in inflateView, so it is reassigned on every bind. Its
        // visibility follows the stored screen-on flag. updateScreenTimeoutFocus depends on this
        // field, which is why inflateView calls it after bindSettings.
        screenTimeoutLayout = rootView.findViewById(R.id.setting_screen_timeout_layout);
        screenTimeoutLayout.setOnClickListener(this);
        if (AppController.getInstance().getSettings().isScreenOn()) {
            screenTimeoutLayout.setVisibility(View.VISIBLE);
        } else {
            screenTimeoutLayout.setVisibility(View.GONE);
        }

        // A null author is turned into an empty string so that the text view and the rename dialog
        // both get a string.
        authorName = AppController.getInstance().getSettings().getAuthor();
        if (authorName == null) {
            authorName = "";
        }
        authorText.setText(authorName);

        timeoutSeconds = AppController.getInstance().getSettings().getScreenOnTime();
        // Splitting on '#' gives the unit words in the order that formatTimeout indexes them.
        String[] labels = FmResource.getString(R.string.setting_screen_timeout_description).split("#");
        timeoutLabels = labels;
        int seconds = timeoutSeconds;
        String timeoutText;
        if (seconds == 0) {
            // no stored value yet: fall back to 30 seconds
            timeoutText = formatTimeout(30, labels);
            // The 30-second fallback is kept only in this field; it is not written back to
            // settings here.
            timeoutSeconds = 30;
        } else {
            timeoutText = formatTimeout(seconds, labels);
        }
        screenTimeoutText.setText(timeoutText);

        // The shared-review block is shown only to a logged-in account. Its views are looked up
        // only in this branch, so identityText, identityInfoView and trackerView stay unset until
        // a logged-in bind.
        if (AppZalteroAccount.getInstance().isLoggedIn()) {
            identityText = (TextView) rootView.findViewById(R.id.setting_sharedreview_identity_description);
            identityInfoView = rootView.findViewById(R.id.setting_sharedreview_identity_info);
            trackerView = rootView.findViewById(R.id.setting_sharereview_tracker_llayout);
            if (!readOnly) {
                identityInfoView.setOnClickListener(this);
            }
            trackerView.setOnClickListener(this);
            // The reviewer id and email are read from the "ShareReviewModule" preferences. With no
            // stored id the description keeps its layout text. With an id but no email the default
            // "" gives a text such as "id()".
            String id = AppController.getInstance().getPreferences().getString2("ShareReviewModule", "ReviewerID", null);
            if (id != null) {
                String email = AppController.getInstance().getPreferences().getString2("ShareReviewModule", "ReviewEmail", "");
                if (email != null) {
                    identityText.setText(id + "(" + email + ")");
                }
            }
            rootView.findViewById(R.id.setting_sharedreview).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.setting_sharedreview_identity_info).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.setting_sharereview_tracker_llayout).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.setting_sharedreview).setVisibility(View.GONE);
            rootView.findViewById(R.id.setting_sharedreview_identity_info).setVisibility(View.GONE);
            rootView.findViewById(R.id.setting_sharereview_tracker_llayout).setVisibility(View.GONE);
        }

        // Builds the RMS block, which has its own version and login checks.
        updateRmsSection();

        // This switch is looked up and bound at the end of every bind, so its state and listener
        // always belong to the current tree.
        zalteroIdAuthorSwitch = (Switch) rootView.findViewById(R.id.zaltero_id_as_author);
        zalteroIdAuthorSwitch.setContentDescription(FmResource.getString(R.string.setting_login_in_account_as_author));
        zalteroIdAuthorSwitch.setOnClickListener(this);
        setSwitchState(AppController.getInstance().getSettings().isUseLoginAccountAsAuthor(), zalteroIdAuthorSwitch);
    }

    /**
     * Maps the stored collect type to a label: 1 disable, 2 Wi-Fi, 3 Wi-Fi and mobile data. Any
     * other value, such as 0 on a new install, is first stored as 1, so the stored value and the
     * label both end up at disable.
     */
    private String collectModeLabel(int mode) {
        if (mode == 1) {
            return FmResource.getString(R.string.setting_cpdf_collect_disable);
        } else if (mode == 2) {
            return FmResource.getString(R.string.setting_cpdf_collect_wifi);
        } else if (mode == 3) {
            return FmResource.getString(R.string.setting_cpdf_collect_wifi_cell);
        } else {
            AppController.getInstance().getSettings().setCpdfCollectType(1);
            return FmResource.getString(R.string.setting_cpdf_collect_disable);
        }
    }

    /**
     * Mode 0 shows none, 1 shows page flipping and 2 shows zoom. Every other value falls back to
     * the page flipping label.
     */
    private void updateVolumeKeyText(int mode) {
        if (mode == 0) {
            volumeKeyText.setText(R.string.fx_string_none);
        } else if (mode == 1) {
            volumeKeyText.setText(R.string.setting_volume_key_action_page_flipping);
        } else if (mode == 2) {
            volumeKeyText.setText(R.string.setting_volume_key_action_zoom);
        } else {
            volumeKeyText.setText(R.string.setting_volume_key_action_page_flipping);
        }
    }

    /**
     * Same effect as switchState.setChecked(checked); a null switch throws here.
     */
    private void setSwitchState(boolean checked, Switch switchState) {
        if (checked) {
            switchState.setChecked(true);
        } else {
            switchState.setChecked(false);
        }
    }

    /**
     * Mode 0 shows inches and 1 centimetres. Any other value, not only 2, shows millimetres.
     */
    private void updateMeasuringUnitText(int mode) {
        if (mode == 0) {
            measuringText.setText(R.string.measure_unit_inches);
        } else if (mode == 1) {
            measuringText.setText(R.string.measure_unit_cms);
        } else {
            measuringText.setText(R.string.measure_unit_mms);
        }
    }

    /**
     * Mode 0 is light and 1 is dark. Any other value is labelled as following the system.
     */
    private void updateLightDarkText(int mode) {
        if (mode == 0) {
            lightDarkText.setText(R.string.setting_light_dark_light);
        } else if (mode == 1) {
            lightDarkText.setText(R.string.setting_light_dark_dark);
        } else {
            lightDarkText.setText(R.string.setting_light_dark_follow);
        }
    }

    private void updateRmsSection() {
        // The RMS block is made visible only when FeatureFlags.version is at least 15 and an
        // account is logged in. Otherwise nothing here changes, and the RMS fields keep their
        // earlier values or stay null.
        if (FeatureFlags.version >= 15 && AppZalteroAccount.getInstance().isLoggedIn()) {
            rootView.findViewById(R.id.setting_rms_layout).setVisibility(View.VISIBLE);
            rmsUserLayout = rootView.findViewById(R.id.setting_rms_user_layout);
            rmsNotifyLayout = rootView.findViewById(R.id.setting_rms_notify_layout);
            rmsUserText = (TextView) rootView.findViewById(R.id.setting_rms_user);
            rmsGotoIcon = (ImageView) rootView.findViewById(R.id.setting_rms_goto);
            // Exactly one of the two rows is shown: with no stored RMS user the notify row
            // appears, and with a user the user row shows the address.
            String email = AppController.getInstance().getSettings().getRmsCurUser();
            if (CommonUtil.isEmpty(email)) {
                rmsUserLayout.setVisibility(View.GONE);
                rmsNotifyLayout.setVisibility(View.VISIBLE);
            } else {
                rmsUserLayout.setVisibility(View.VISIBLE);
                rmsNotifyLayout.setVisibility(View.GONE);
                rmsUserText.setText(email);
            }
            // The go-to arrow follows readOnly alone. The click listeners below follow readOnly as
            // well, so the notify row can start a login while no user is stored.
            if (!readOnly) {
                rmsGotoIcon.setVisibility(View.VISIBLE);
            } else {
                rmsGotoIcon.setVisibility(View.GONE);
            }
            if (!readOnly) {
                rmsUserLayout.setOnClickListener(this);
                rmsNotifyLayout.setOnClickListener(this);
                rmsGotoIcon.setOnClickListener(this);
            }
        }
    }

    @Override
    public String getName() {
        // The module name by which AppController can find this module, just as onClick looks up
        // "RmsModule".
        return "Setting";
    }

    @Override
    public boolean loadModule() {
        // The items have to be created before registerListeners, which attaches click listeners to
        // them and would throw on a null item.
        navBarItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_setting);
        homeBarItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_setting);
        fileBarItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_setting);
        // All three items get layout type 3 and distinct ids so each tab's button can be told
        // apart.
        navBarItem.setLayoutType(3);
        homeBarItem.setLayoutType(3);
        fileBarItem.setLayoutType(3);
        homeBarItem.setId(R.id.id_home_setting_btn);
        navBarItem.setId(R.id.id_nav_setting_btn);
        fileBarItem.setId(R.id.id_file_setting_btn);
        // The content views can take focus for keyboard and D-pad navigation but do not grab focus
        // on touch.
        navBarItem.getContentView().setFocusable(true);
        navBarItem.getContentView().setFocusableInTouchMode(false);
        navBarItem.setContentDescription2(FmResource.getString(R.string.fx_string_setting));
        homeBarItem.getContentView().setFocusable(true);
        homeBarItem.getContentView().setFocusableInTouchMode(false);
        homeBarItem.setContentDescription2(FmResource.getString(R.string.fx_string_setting));
        fileBarItem.getContentView().setFocusable(true);
        fileBarItem.getContentView().setFocusableInTouchMode(false);
        fileBarItem.setContentDescription2(FmResource.getString(R.string.fx_string_setting));

        // Each item is placed in the right-bottom position of its tab: the nav item in tab 4 and
        // the home item in tab 1.
        AppController.getInstance().getHomeView().getTabAt(4).onItemPositioned(navBarItem, IUIBaseBar.ItemPosition.Position_RB);
        AppController.getInstance().getHomeView().getTabAt(1).onItemPositioned(homeBarItem, IUIBaseBar.ItemPosition.Position_RB);
        // The file-tab item is placed, and later given a listener, only off phones. On phones it
        // is created but never attached.
        if (!DisplayUtil.isPhone()){
            AppController.getInstance().getHomeView().getTabAt(2).onItemPositioned(fileBarItem, IUIBaseBar.ItemPosition.Position_RB);
        }

        // Listener registration happens once, during module load.
        registerListeners();

        return true;
    }

    @Override
    public boolean unloadModule() {
        // Unloading releases nothing; the listeners added in registerListeners and onAppReady stay
        // registered.
        return true;
    }

    @Override
    public void onAppReady() {
        // The zoom listener is added here, not in loadModule.
        AppController.getInstance().getEventMgr().addViewportListener(settingsListener);
    }

    @Override
    public void updateTheme() {

    }

    void registerListeners() {
        // Reacts to any setting change, whatever its name, by refreshing the five summary texts
        // that can change outside this screen.
        AppController.getInstance().getSettings().addListener(new AppSettings.SettingListener() {
            @Override
            public void onSettingChanged(String settingName, Object oldValue, Object newValue) {
                // cpdfCollectByText is set only in inflateView, so a null value means no tree has
                // been inflated yet and there are no views to update.
                if (cpdfCollectByText != null) {
                    updateLightDarkText(AppController.getInstance().getSettings().getLightDark());
                    updateVolumeKeyText(AppController.getInstance().getSettings().getVolumeKeyMode());
                    updateMeasuringUnitText(AppController.getInstance().getSettings().getMeasuringKeyMode());
                    cpdfCollectByText.setText(collectModeLabel(AppController.getInstance().getSettings().getCpdfCollectType()));
                    autoSaveText.setText(AppController.getInstance().getSettings().isDocAutoSave() ? R.string.switch_on : R.string.switch_off);
                }
            }
        });
        // On every document open the dialog is refreshed if it is showing, and the auto-save entry
        // in the more menu is rebuilt so it shows the current value.
        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc document, int error) {
                if (settingsDialog != null && settingsDialog.isShowing()) {
                    settingsDialog.refresh();
                }
                // The more menu is reached through the reader's menu view manager, using presenter
                // 3 and then group 0x3e9.
                IMenuView menuView = AppController.getInstance().getReader().getUiManager().getMenuViewManager().getMenuPresenter(3).getMenuView();
                // Removing the item added by the previous open keeps the menu from gaining one
                // auto-save entry per opened document.
                if (autoSaveMenuItem != null) {
                    menuView.getGroup(0x3e9).removeItem(autoSaveMenuItem);
                }

                // A new view is inflated for each document. Its switch starts at the stored value
                // and writes every change straight to settings, which in turn lets the settings
                // listener update autoSaveText.
                autoSaveMenuView = View.inflate(AppController.getInstance().getContext(), R.layout.more_menu_auto_save, null);
                ((Switch) autoSaveMenuView.findViewById(R.id.switch_btn)).setChecked(AppController.getInstance().getSettings().isDocAutoSave());
                ((Switch) autoSaveMenuView.findViewById(R.id.switch_btn)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        AppController.getInstance().getSettings().setDocAutoSave(isChecked);
                    }
                });

                // The new entry is inserted at position 0 of group 0x3e9 with id 0x12c, and kept
                // so the next open can remove it.
                autoSaveMenuItem = menuView.getGroup(0x3e9).addItemAt(0, 0x12c, autoSaveMenuView);
            }
        });
        // Each settings button opens the dialog and logs the same analytics event, so the event
        // does not say which tab was used.
        navBarItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View view) {
                showSettingsDialog();
                Analytics.logEvent("DocMgr_Discover_Setting");
            }
        });
        homeBarItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
            @Override
            public void onItemClick(IUIBaseBarItem item, View view) {
                showSettingsDialog();
                Analytics.logEvent("DocMgr_Discover_Setting");
            }
        });
        // Mirrors the phone check in loadModule, so the file-tab item gets a listener only where
        // it was placed.
        if (!DisplayUtil.isPhone()){
            fileBarItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
                @Override
                public void onItemClick(IUIBaseBarItem item, View view) {
                    showSettingsDialog();
                    Analytics.logEvent("DocMgr_Discover_Setting");
                }
            });
        }
    }

    public void showSettingsDialog() {
        // A new dialog is created on every call and replaces the field. The earlier dialog is not
        // dismissed here.
        settingsDialog = new BaseDialog(AppController.getInstance().getActivity());
        settingsDialog.setFullScreenWithStatusBar();
        // inflateView(true) rebuilds the whole tree, so the new dialog never shares views with an
        // earlier one.
        settingsDialog.setContentView(inflateView(true));
        settingsDialog.setTitle(FmResource.getString(R.string.fx_string_setting));
        // Bottom padding equal to the dialog corner radius keeps the last row clear of the rounded
        // edge.
        settingsDialog.getContentView().setPadding(0, 0, 0, (int) FmResource.getDimension(R.dimen.ui_dialog_radius));
        settingsDialog.showDialog(false);
        // When the dialog appears, focus goes to the auto-save row, the first row on the screen.
        settingsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                autoSaveLayout.requestFocus();
            }
        });
        // Closing the dialog reports a close to DialogEvents with two empty strings.
        settingsDialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                DialogEvents.onClosed("", "");
            }
        });

    }

    /**
     * Opens the option picker for the "light_dark" key. A dismiss reports a close the same way as
     * the main dialog.
     */
    public void showLightDarkDialog() {
        BaseDialog optionDialog = new SettingOptionDialog(AppController.getInstance().getActivity(), "light_dark");
        optionDialog.showDialog(false);
        optionDialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                DialogEvents.onClosed("", "");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that comes too soon after the previous one, which stops one double tap
        // from flipping a switch twice or opening two dialogs.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        // The checks are separate if statements, not else-if. Each view id matches at most one of
        // them, so exactly one branch runs for a known id and none for any other.
        if (v.getId() == R.id.setting_auto_save_layout) {
            SettingOptionDialog optionDialog = new SettingOptionDialog(AppController.getInstance().getActivity(), "doc_auto_save");
            optionDialog.showDialog();
        }
        if (v.getId() == R.id.setting_light_dark_ll) {
            showLightDarkDialog();
        }
        // Toggle pattern used by several switches: the switch is set from the negated stored
        // value, then the same negation is read again and stored. The second read still sees the
        // old value because nothing has been written yet. Writing first would make the switch show
        // the old state.
        if (v.getId() == R.id.setting_restore_last_doc) {
            setSwitchState(!AppController.getInstance().getSettings().isRestoreLastDocument(), restoreLastDocSwitch);
            AppController.getInstance().getSettings().setRestoreLastDocument(!AppController.getInstance().getSettings().isRestoreLastDocument());
        }

        if (v.getId() == R.id.setting_highlight_form) {
            setSwitchState(!AppController.getInstance().getSettings().isHighlightForm(), highlightFormSwitch);
            AppController.getInstance().getSettings().setHighlightForm(!AppController.getInstance().getSettings().isHighlightForm());
        }

        if (v.getId() == R.id.setting_highlight_link) {
            setSwitchState(!AppController.getInstance().getSettings().isHighlightLinks(), highlightLinkSwitch);
            AppController.getInstance().getSettings().setHighlightLinks(!AppController.getInstance().getSettings().isHighlightLinks());
        }

        if (v.getId() == R.id.setting_keep_scale) {
            setSwitchState(!AppController.getInstance().getSettings().isKeepScale(), keepScaleSwitch);
            AppController.getInstance().getSettings().setKeepScale(!AppController.getInstance().getSettings().isKeepScale());
        }
        // checked holds the state before the tap. The timeout row appears and the current
        // timeoutSeconds is pushed only when the screen hold is turning on, and the focus chain is
        // updated after the visibility change. The new on or off state goes to the license manager
        // with the activity; this branch writes nothing to the settings store itself.
        if (v.getId() == R.id.setting_screen_hold) {
            boolean checked = AppController.getInstance().getSettings().isScreenOn();
            setSwitchState(!checked, screenHoldSwitch);
            if (!checked) {
                screenTimeoutLayout.setVisibility(View.VISIBLE);
                AppController.getInstance().getLicenseMgr().setTimeoutSeconds(timeoutSeconds);
            } else {
                screenTimeoutLayout.setVisibility(View.GONE);
            }
            AppController.getInstance().getLicenseMgr().setEnabled(!checked, AppController.getInstance().getActivity());
            updateScreenTimeoutFocus();
        }
        // Builds the picker labels and finds the index whose value equals timeoutSeconds. If no
        // value matches, currentState stays 0.
        if (v.getId() == R.id.setting_screen_timeout_layout) {
            int length = timeoutValues.length;
            String timeout[] = new String[length];
            int currentState = 0;
            for (int i = 0; i < length; i++) {
                timeout[i] = formatTimeout(timeoutValues[i], timeoutLabels);
                if (timeoutSeconds == timeoutValues[i]) {
                    currentState = i;
                }
            }
            // The picker uses a plain Dialog with its own style and closes on an outside touch.
            final Dialog dialog = new Dialog(AppController.getInstance().getActivity(), R.style.setting_timeout_dialog_style);
            dialog.setContentView(createTimeoutLayout(timeout, currentState, dialog));
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            // The width is set after show() and stretched to the full screen width.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = DisplayUtil.getScreenWidth();
            dialog.getWindow().setAttributes(lp);
        }
        if (v.getId() == R.id.setting_remember_document_screen) {
            setSwitchState(!AppController.getInstance().getSettings().isSettingEnabled("remember_document_screen"), rememberScreenSwitch);
            AppController.getInstance().getSettings().setBooleanSetting("remember_document_screen", !AppController.getInstance().getSettings().isSettingEnabled("remember_document_screen"));
        }
        if (v.getId() == R.id.setting_volume_key_action_set_rl) {
            SettingOptionDialog optionDialog = new SettingOptionDialog(AppController.getInstance().getActivity(), "volume_key_mode");
            optionDialog.showDialog();
        }
        if (v.getId() == R.id.setting_measuring_set_rl) {
            SettingOptionDialog optionDialog = new SettingOptionDialog(AppController.getInstance().getActivity(), "measuring_key_mode");
            optionDialog.showDialog();
        }
        // Unlike the earlier toggles, the new value is computed once, stored and then shown, so
        // only one read of the setting is needed.
        if (v.getId() == R.id.setting_facing_seperator_switch) {
            boolean checked = !AppController.getInstance().getSettings().isFacingSeparator();
            AppController.getInstance().getSettings().setFacingSeparator(checked);
            setSwitchState(checked, facingSeparatorSwitch);
        }
        // The description follows the new value: when checked, the old value, was false the flag
        // is now on and the on text is shown.
        if (v.getId() == R.id.setting_page_flipping_by_touch_border) {
            boolean checked = AppController.getInstance().getSettings().isPageFlippingByTouchBorder();
            boolean value = !checked;
            AppController.getInstance().getSettings().setPageFlippingByTouchBorder(value);
            setSwitchState(value, pageFlippingSwitch);
            if (!checked) {
                pageFlippingText.setText(FmResource.getResId(FmResource.R2.string, "", R.string.setting_page_flipping_by_touch_border_on_description));
            } else {
                pageFlippingText.setText(FmResource.getResId(FmResource.R2.string, "", R.string.setting_page_flipping_by_touch_border_off_description));
            }
        }
        if (v.getId() == R.id.setting_screen_toolbar) {
            boolean checked = AppController.getInstance().getSettings().isShowFullscreenToolbar();
            boolean value = !checked;
            AppController.getInstance().getSettings().setShowFullscreenToolbar(value);
            setSwitchState(value, fullscreenToolbarSwitch);
        }
        if (v.getId() == R.id.setting_rtl_switch) {
            boolean checked = AppController.getInstance().getSettings().isEnabledRightToLeft();
            boolean value = !checked;
            AppController.getInstance().getSettings().setEnabledRightToLeft(value);
            setSwitchState(value, rtlSwitch);
        }
        // Opens a rename dialog for the annotation author, with the prompt hidden and the input
        // prefilled with the current name and fully selected so typing replaces it.
        if (v.getId() == R.id.setting_annot_author_layout) {
            final InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
            inputDialog.setTitle(FmResource.getResId(FmResource.R2.string, "fx_string_rename", com.zaltero.uiextensions.R.string.fx_string_rename));
            inputDialog.getPromptView().setVisibility(View.GONE);
            final EditText editText = inputDialog.getInputView();
            // The length filter caps the name at 15 characters. The second filter returns "" to
            // drop any inserted chunk containing a listed character, so pasting text with one such
            // character drops the whole paste.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15), new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    String input = source.toString();
                    char[] value = input.toCharArray();
                    // reject emoji lead surrogates and a few symbol characters
                    for (int i = 0; i < value.length; i++) {
                        if (value[i] == '\uD83C' || value[i] == '\uD83D' || value[i] == '\u2693' || value[i] == '\u270C' || value[i] == '\u263A') {
                            return "";
                        }
                    }
                    // Returning null tells InputFilter to accept the chunk as typed.
                    return null;
                }
            }});
            editText.setText(authorName);
            editText.selectAll();
            inputDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is trimmed before it is shown and stored, so input made only of
                    // spaces is stored as an empty string. The keyboard is hidden before the
                    // dialog is dismissed.
                    authorName = editText.getText().toString().trim();
                    authorText.setText(authorName);
                    AppController.getInstance().getSettings().setAuthor(authorName);
                    KeyboardUtil.hideKeyboard(editText);
                    inputDialog.dismiss();
                }
            });
            inputDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeyboardUtil.hideKeyboard(editText);
                    inputDialog.dismiss();
                }
            });
            inputDialog.show();
            KeyboardUtil.showKeyboard(editText);
        }
        // Same toggle pattern as above; the settings store decides whether annotations take the
        // login account name.
        if (v.getId() == R.id.zaltero_id_as_author) {
            setSwitchState(!AppController.getInstance().getSettings().isUseLoginAccountAsAuthor(), zalteroIdAuthorSwitch);
            AppController.getInstance().getSettings().setUseLoginAccountAsAuthor(!AppController.getInstance().getSettings().isUseLoginAccountAsAuthor());
        }

        if (v.getId() == R.id.setting_remember_last_panel) {
            setSwitchState(!AppController.getInstance().getSettings().isSettingEnabled("remember_last_panel"), rememberPanelSwitch);
            AppController.getInstance().getSettings().setBooleanSetting("remember_last_panel", !AppController.getInstance().getSettings().isSettingEnabled("remember_last_panel"));
        }
        if (v.getId() == R.id.setting_auto_add_popup_to_textmarkup) {
            setSwitchState(!AppController.getInstance().getSettings().isAutoAddPopup(), autoPopupSwitch);
            AppController.getInstance().getSettings().setAutoAddPopup(!AppController.getInstance().getSettings().isAutoAddPopup());
        }

        if (v.getId() == R.id.setting_form_suggestions_switch) {
            setSwitchState(!AppController.getInstance().getSettings().isFormFillingSuggestions(), formSuggestionsSwitch);
            AppController.getInstance().getSettings().setFormFillingSuggestions(!AppController.getInstance().getSettings().isFormFillingSuggestions());
        }

        // A confirm-only dialog in message mode. OK clears the stored suggestion info string and
        // calls clearSuggestions with 0; the cancel button keeps its default behaviour.
        if (v.getId() == R.id.setting_clear_suggestions_ll) {
            final InputDialog inputDialog = new InputDialog(AppController.getInstance().getActivity());
            inputDialog.getPromptView().setVisibility(View.VISIBLE);
            inputDialog.getInputView().setVisibility(View.GONE);
            inputDialog.setMessageMode();
            inputDialog.setTitle(FmResource.getString(R.string.form_clear_suggestions));
            inputDialog.getPromptView().setText(FmResource.getString(R.string.form_clear_suggestions_prompt));
            inputDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDialog.dismiss();
                    AppController.getInstance().getSettings().setFormFillingSuggestionsInfo("");
                    SuggestionsHelper.getInstance().clearSuggestions(0);
                }
            });
            inputDialog.show();
        }

        // After the switch flips, "ai_btn_show" is passed to the bookmark manager's execute so
        // other code can react to the new value.
        if (v.getId() == R.id.setting_ai_assistant_switch) {
            setSwitchState(!AppController.getInstance().getSettings().isAiBtnShow(), aiAssistantSwitch);
            AppController.getInstance().getSettings().setAiBtnShow(!AppController.getInstance().getSettings().isAiBtnShow());
            AppController.getInstance().getBookmarkMgr().execute("ai_btn_show", null, null);
        }

        if (v.getId() == R.id.setting_cpdf_convert_img) {
            setSwitchState(!AppController.getInstance().getSettings().isCpdfConvertAuto(), cpdfConvertSwitch);
            AppController.getInstance().getSettings().setCpdfConvertAuto(!AppController.getInstance().getSettings().isCpdfConvertAuto());
        }
        // The collect type and the default permission are chosen in SettingOptionDialog. The
        // collect label is updated through the settings listener once a new value is stored.
        if (v.getId() == R.id.setting_cpdf_collect_root) {
            SettingOptionDialog optionDialog = new SettingOptionDialog(AppController.getInstance().getActivity(), "setting_cpdf_collect_type");
            optionDialog.showDialog();
        }

        if (v.getId() == R.id.setting_cpdf_default_permission) {
            SettingOptionDialog optionDialog = new SettingOptionDialog(AppController.getInstance().getActivity(), "setting_cpdf_permission");
            optionDialog.showDialog();
        }

        // The three RMS rows all start the RMS login. No tap handling happens when the module
        // cannot be found.
        if (v.getId() == R.id.setting_rms_notify_layout
                || v.getId() == R.id.setting_rms_goto
                || v.getId() == R.id.setting_rms_user_layout) {
            RmsModule rmsModule = (RmsModule) AppController.getInstance().findModule("RmsModule");
            if (rmsModule != null) {
                rmsModule.requestLogin(AppController.getInstance().getActivity(), new UserIdListener() {
                    @Override
                    public void onUserId(final String userId) {
                        // The result is posted to the toolbar's handler, so the view changes run
                        // on that handler's thread whatever thread delivers the callback.
                        AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty user id brings back the notify row; otherwise the user
                                // row shows the returned id.
                                if (CommonUtil.isEmpty(userId)) {
                                    rmsNotifyLayout.setVisibility(View.VISIBLE);
                                    rmsUserLayout.setVisibility(View.GONE);
                                } else {
                                    rmsNotifyLayout.setVisibility(View.GONE);
                                    rmsUserLayout.setVisibility(View.VISIBLE);
                                    rmsUserText.setText(userId);
                                }
                            }
                        });
                    }
                });
            }
        }
        // Opens the reviewer identity dialog and, on confirm, reloads id and email from
        // preferences.
        if (v.getId() == R.id.setting_sharedreview_identity_info) {
            ReviewerIdentityDialog identityDialog = new ReviewerIdentityDialog(AppController.getInstance().getActivity(), 0);
            identityDialog.init();
            identityDialog.showDialog();
            identityDialog.setConfirmListener(new ReviewerIdentityDialog.ConfirmListener() {
                @Override
                public void onConfirm(int type) {
                    String id = AppController.getInstance().getPreferences().getString2("ShareReviewModule", "ReviewerID", null);
                    String email = AppController.getInstance().getPreferences().getString2("ShareReviewModule", "ReviewEmail", "");
                    // Both values must be present for the "id(email)" form. Otherwise the
                    // description falls back to the dialog title string.
                    if (id != null && email != null) {
                        identityText.setText(id + "(" + email + ")");
                    } else {
                        identityText.setText(R.string.rv_sharereview_identity_dgtitle);
                    }
                }
            });
        }

        // The tracker row opens its own dialog; nothing here reads its result.
        if (v.getId() == R.id.setting_sharereview_tracker_llayout) {
            TrackerSettingsDialog dialog = new TrackerSettingsDialog(AppController.getInstance().getActivity());
            dialog.showDialog();
        }

        if (v.getId() == R.id.setting_cloudsync_network_status) {
            SettingOptionDialog optionDialog = new SettingOptionDialog(AppController.getInstance().getActivity(), "setting_cloud_sync_collection");
            optionDialog.showDialog();
        }
        // The stored flag and the analytics switch both take the new value. Turning tracking off
        // disables Analytics and turning it on enables it, each with a null second argument.
        if (v.getId() == R.id.setting_data_statistic_allow_tracking) {
            boolean isTrackingAllowed = AppController.getInstance().getSettings().isDataStatistic();
            setSwitchState(!isTrackingAllowed, trackingSwitch);
            AppController.getInstance().getSettings().setDataStatistic(!isTrackingAllowed);
            if (isTrackingAllowed){
                Analytics.setEnabled(false, null);
            }else {
                Analytics.setEnabled(true, null);
            }

        }
        // "Learn More" is passed to the bookmark manager's execute in the same way as the AI
        // toggle.
        if (v.getId() == R.id.setting_data_statistic_learn_ll) {
            AppController.getInstance().getBookmarkMgr().execute("Learn More", null, null);
        }
        // The three cloud-sync rows act as radio buttons for modes 1, 2 and 3. Tapping the row of
        // the mode already stored does nothing; any other row stores its mode and redraws the
        // check marks.
        if (v.getId() == R.id.setting_cloudsync_disable_ly) {
            if (AppController.getInstance().getSettings().getCloudSyncAuto() != 1) {
                AppController.getInstance().getSettings().setCloudSyncAuto(1);
                updateCloudSyncRadios();
            }
        }
        if (v.getId() == R.id.setting_cloudsync_wifi_ly) {
            if (AppController.getInstance().getSettings().getCloudSyncAuto() != 2) {
                AppController.getInstance().getSettings().setCloudSyncAuto(2);
                updateCloudSyncRadios();
            }
        }
        if (v.getId() == R.id.setting_cloudsync_network_ly) {
            if (AppController.getInstance().getSettings().getCloudSyncAuto() != 3) {
                AppController.getInstance().getSettings().setCloudSyncAuto(3);
                updateCloudSyncRadios();
            }
        }
        // Works out the name for the stamp identity dialog: the stored author, or an empty string
        // if none is stored.
        if (v.getId() == R.id.setting_identity_rl) {
            String author = "";
            if (!TextUtils.isEmpty(AppController.getInstance().getSettings().getAuthor())) {
                author = AppController.getInstance().getSettings().getAuthor();
            }
            // The account user name takes priority over the stored author, but only when it is
            // non-empty and the account-as-author setting is on.
            if (!TextUtils.isEmpty(AppZalteroAccount.getInstance().getUserName()) && AppController.getInstance().getSettings().isUseLoginAccountAsAuthor()) {
                author = AppZalteroAccount.getInstance().getUserName();
            }
            StampIdentityDialog identityDialog = new StampIdentityDialog(AppController.getInstance().getActivity(), author);

            identityDialog.showDialog();
        }
    }

    /**
     * Reads the mode once and uses that snapshot for both the check marks and the accessibility
     * roles, so it must be called again after every mode change.
     */
    private void updateCloudSyncRadios() {
        final int syncMode = AppController.getInstance().getSettings().getCloudSyncAuto();
        // INVISIBLE hides an unselected check mark but keeps its space, so the rows do not shift
        // when the selection moves.
        syncDisableView.findViewById(R.id.setting_sync_disable_iv).setVisibility(syncMode == 1 ? View.VISIBLE : View.INVISIBLE);
        syncWifiView.findViewById(R.id.setting_sync_wifi_iv).setVisibility(syncMode == 2 ? View.VISIBLE : View.INVISIBLE);
        syncNetworkView.findViewById(R.id.setting_sync_network_iv).setVisibility(syncMode == 3 ? View.VISIBLE : View.INVISIBLE);

        // Each row is announced as a radio button. Its checked state is taken from the syncMode
        // captured at this call, so accessibility shows the mode as of the last refresh.
        UIAcrRoleUtil.setRadioButtonRole(syncDisableView, new UIAcrRoleUtil.IBoolValueGetter() {
            @Override
            public boolean getRoleValue() {
                return syncMode == 1;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(syncWifiView, new UIAcrRoleUtil.IBoolValueGetter() {
            @Override
            public boolean getRoleValue() {
                return syncMode == 2;
            }
        });
        UIAcrRoleUtil.setRadioButtonRole(syncNetworkView, new UIAcrRoleUtil.IBoolValueGetter() {
            @Override
            public boolean getRoleValue() {
                return syncMode == 3;
            }
        });
    }
}

/*
 * Puts a menu item on the home view that, once four cloud permission checks pass, opens a
 * full-screen dialog holding one cached frame view. The frame's button starts or stops
 * WifiService. loadModule must run first: it builds the item and the frame and clears the running
 * flag, then bindListeners wires the item, the button and a document-open listener. The running
 * flag is the only record of the service state. Each toggle sets it and refreshes the icons, the
 * button and the prompt, which shows the server address while the service runs.
 */
package com.fx.module.wifi;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.app.event.DocEventListener2;
import com.fx.app.ui.FileSelectionCallback;
import com.fx.uicontrol.button.UIBtnImageView;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.util.res.FmResource;

import app.cloud2.CloudPermissions;
import analytics.Analytics;
import app.module.AppController;
import app.module.AppModule;
import config.FeatureFlags;
import dialog.BaseDialog;
import ui.DisplayUtil;
import drawable.RoundedColorDrawable;
import drawable.RoundedStrokeDrawable;
import app.menu.IndentedMenuItem;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import theme.ThemeUtil2;
import toast.ToastUtil;
import app.ui.support.CommonUtil;

public class WifiModule extends AppModule.ModuleBase {
    /**
     * Recreated on each item click. The document-open listener refreshes whichever dialog was
     * created last.
     */
    BaseDialog dialog;
    IndentedMenuItem pcItem;
    TextView button;
    /**
     * Built once and reused across dialogs, so the toggle state shown in its views survives
     * closing and reopening the dialog.
     */
    View frameView;
    UIBtnImageView signalIcon;
    UIBtnImageView leftArrow;
    UIBtnImageView rightArrow;
    /**
     * Changed only by loadModule and button clicks, and never read back from the service.
     */
    boolean running;

    private View createFrameView(boolean force) {
        // Returns the cached view unless force is set. A rebuilt view always starts in the stopped
        // state, whatever running holds.
        if (frameView != null && !force) {
            return frameView;

        }

        frameView = View.inflate(AppController.getInstance().getActivity(), R.layout.nui_wifi_frame, null);
        button = frameView.findViewById(R.id.nui_wifi_button);
        signalIcon = frameView.findViewById(R.id.nui_wifi_signal);
        leftArrow = frameView.findViewById(R.id.nui_wifi_left_arrow);
        rightArrow = frameView.findViewById(R.id.nui_wifi_right_arrow);

        UIAcrRoleUtil.setButtonRole(button);
        signalIcon.setThemeIconColorAttr(0);


        TextView prompt2 = frameView.findViewById(R.id.nui_wifi_prompt_2_tv);
        String versionInfo = String.format(FmResource.getString(R.string.nui_wifi_prompt_2), AppController.getInstance().getVersionInfo().getAppVersion());
        prompt2.setText(versionInfo);
        // Linkify turns web addresses, emails and phone numbers in the version prompt into
        // tappable links.
        Linkify.addLinks(prompt2, Linkify.ALL);

        // 添加左右间距
        if (DisplayUtil.isPad()) {
            // Tablets get 70dp of padding on each side.
            prompt2.setPadding(DisplayUtil.dp2px(70), 0, DisplayUtil.dp2px(70), 0);
        }

        updatePromptText(false);
        updateButtonState(false);

        return frameView;
    }

    /**
     * The parameter shadows the field. Callers pass the state to show, and the selected flag
     * switches the icons and arrows to their selected drawables.
     */
    private void updateButtonState(boolean running) {
        signalIcon.setSelected(running);
        leftArrow.setSelected(running);
        rightArrow.setSelected(running);

        button.setText(FmResource.getString(running ? R.string.nui_wifi_button_stop : R.string.nui_wifi_button_start));

        if (running) {
            button.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t1_white));
            // 为防止主题改变后，按钮背景保存原状态，必须动态生成背景
            RoundedColorDrawable drawable = new RoundedColorDrawable();
            button.setBackground(drawable);
        } else {
            button.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary_text));
            // 为防止主题改变后，按钮背景保存原状态，必须动态生成背景
            RoundedStrokeDrawable drawable = new RoundedStrokeDrawable();
            button.setBackground(drawable);
        }
    }

    private void updatePromptText(boolean running) {
        TextView prompt1 = frameView.findViewById(R.id.nui_wifi_prompt_1);

        String def = FmResource.getString(R.string.nui_wifi_prompt_1);

        // While running, the prompt shows the address from WebUtils.getIpAddress2 as an http URL
        // on port 8080; otherwise it shows the default prompt.
        prompt1.setText(running ?
                ("http://" + WebUtils.getIpAddress2(AppController.getInstance().getActivity()) + ":8080") :
                def);
    }

    boolean isRunning() {
        return running;
    }

    void bindListeners() {
        pcItem.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(MenuItem2 item) {
                // All four checks must pass. Any failure shows the denial prompt, and no dialog
                // opens.
                if (!CloudPermissions.checkSecondaryPermission(false) || !CloudPermissions.checkPrimaryAccess(false)
                        || !CloudPermissions.checkCloudAccess(false) || !CloudPermissions.checkZalteroCloudAccess(false)) {
                    CloudPermissions.showAccessDeniedPrompt();
                    return;
                }
                // The cached frame may still be attached to an earlier dialog, and a view can have
                // only one parent, so it is detached before being reused as content.
                CommonUtil.removeViewFromParent(createFrameView(false));

                dialog = new BaseDialog(AppController.getInstance().getActivity());
                dialog.setFullScreenWithStatusBar();
                dialog.setTitle(FmResource.getString(R.string.nui_connect_to_pc));
                dialog.setContentView(createFrameView(false));

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Focus moves to the start/stop button 300 ms after the dialog
                                // shows.
                                if (null != button) {
                                    button.requestFocus();
                                }
                            }
                        }, 300);

                    }
                });

                dialog.showDialog();
                Analytics.logEvent("DocMgr_Files_PC");
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same intent is used to start and to stop the service.
                Intent intent = new Intent(AppController.getInstance().getActivity(), WifiService.class);
                if (!isRunning()) {
                    ConnectivityManager connManager = (ConnectivityManager) AppController.getInstance().getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo myNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    // Check if WiFi connected or not.
                    if (myNetworkInfo == null || !myNetworkInfo.isConnected()) {
                        ToastUtil.show(FmResource.getString(R.string.nui_wifi_prompt_3));
                        return;
                    }

                    // Start service
                    if (FeatureFlags.sdkInt >= Build.VERSION_CODES.O) {
                        // From Android O, a service started this way must call startForeground
                        // soon after it starts, which WifiService does in onCreate.
                        AppController.getInstance().getActivity().startForegroundService(intent);
                    } else {
                        AppController.getInstance().getActivity().startService(intent);
                    }
                    // The flag and the UI flip as soon as the start request is sent, without
                    // waiting for the service or its server to come up.
                    setRunning(true);
                    updateButtonState(true);
                    updatePromptText(true);
                } else {
                    // Stop service
                    AppController.getInstance().getActivity().stopService(intent);
                    setRunning(false);
                    updateButtonState(false);
                    updatePromptText(false);
                }
            }
        });

        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc document, int errCode) {
                // The dialog is refreshed only if it exists and is currently showing when a
                // document opens.
                if (dialog != null && dialog.isShowing()) {
                    dialog.refresh();
                }
            }
        });
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public String getName() {
        return "WiFi";
    }

    @Override
    public boolean loadModule() {
        pcItem = new IndentedMenuItem(
                AppController.getInstance().getContext(),
                5,
                FmResource.getString(R.string.nui_pc),
                R.drawable.nui_files_pc,
                null
        );

        pcItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
        pcItem.setSubText(FmResource.getString(R.string.nui_wifi_sbu_title));
        UIThemeImageView iconView = new UIThemeImageView(AppController.getInstance().getContext());
        iconView.setImageResource(R.drawable.nui_ic_nextlevel);
        iconView.setThemeIconColorAttr(R.attr.theme_color_icon_i3_default);
        pcItem.setThirdView(iconView);

        // The item can take focus through keyboard or D-pad navigation, but not from a touch.
        pcItem.getFocusView().setFocusable(true);
        pcItem.getFocusView().setFocusableInTouchMode(false);

        // The description joins the item title and its subtitle with the connector string.
        pcItem.setDescription(FmResource.getString(R.string.nui_pc) + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char) + FmResource.getString(R.string.nui_wifi_sbu_title));

        // The home view's tab at index 2 must implement FileSelectionCallback, or this cast throws
        // ClassCastException.
        FileSelectionCallback callback = (FileSelectionCallback) AppController.getInstance().getHomeView().getTabAt(2);
        callback.onFileDeselected(pcItem);

        // The frame must exist before bindListeners, which sets the click listener on button.
        // Forcing the rebuild gives each load fresh views.
        createFrameView(true);
        setRunning(false);
        bindListeners();

        return true;
    }

    @Override
    public boolean unloadModule() {
        // Nothing is released here: the item, the frame, the listeners and any started service are
        // all left as they are.
        return true;
    }

    @Override
    public void updateTheme() {
        // Rebuilds the button's colours and background from the current theme attributes, using
        // the stored flag.
        updateButtonState(isRunning());
    }
}

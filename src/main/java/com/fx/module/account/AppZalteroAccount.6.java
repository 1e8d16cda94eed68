package com.fx.module.account;

import android.app.ProgressDialog;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.log.AppLog;
import app.menu.BaseMenuItem;
import app.menu.IndentedMenuItem;
import app.menu.ItemClickListener;
import app.menu.ThemedMenuItem;
import app.module.AppController;
import app.module.AppModule;
import app.net.download.HttpUtil;
import app.share2.SystemUtils;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.ui.ToolbarHost;
import com.fx.app.ui.ToolbarItemController;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;

import config.FeatureFlags;

import dialog.InputDialog;

import drawable.RoundedColorDrawable;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import popup.BaseDialog;

import titlebar.DefaultToolbar;

import ui.DeviceIdProvider;
import ui.DisplayUtil;

import app.ui.support.CommonUtil;

public class AppZalteroAccount extends AppModule.ModuleBase {
    private static final String SP_FILE_NAME_ACCOUNT = "zaltero_hm_foxitaccout";
    private static final String SP_KEY_LAST_CHECK_DATE = "sp_enterprise_lastchecktime";
    private static final String SP_KEY_API_LIST_HOST = "sp_region_apilist_host";

    private static final String SP_KEY_CHANNEL_TRIALS_EXPIRED_DIALOG_SHOWED = "sp_channel_trials_expired_dialog_showed";
    private ToolbarItem accountToolbarItem;
    private String loginHostName;
    private String lastLoginTime;

    class DeviceInfo {
        public String createdTime;
        public String deviceId;
        public String deviceName;
    }

    String accessToken;
    private String refreshToken;

    String userId;
    private String lastName;
    private String firstName;
    private String fullName;
    private String userName;
    String userEmail;

    private String avatarUrl;
    private String regionApiHost;
    private int loginType;
    private int cloudSpace;
    int enterpriseActivated;
    private String enterpriseId;
    private int enterpriseType;
    private String enterpriseSerialNumber;
    private String disabledFeatures;
    private int channelTrialAccount;
    ToolbarItem backItem;
    ToolbarItem headerItem;
    ToolbarItem actionItem;
    IndentedMenuItem accountService;
    View rootView;
    private RelativeLayout containerLayout;
    BaseDialog accountDialog;
    private UIBaseBar topBar;
    private RelativeLayout webContainer;
    private RelativeLayout loadingLayout;
    View loginView;
    private WebView loginWebView;
    private BaseDialog aboutDialog;
    private ProgressDialog progressDialog;
    View emptyView;
    View accountViewSecond;
    View accountViewThird;
    ThemedMenuItem accountInfo;
    private String phone;
    private View activationView;
    WebView webView = null;
    ProgressBar progressBar = null;
    private String planType = "";
    private final int loginRequestCode;
    private List deviceList;

    public void showSignOutDialog() {
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitleRes(R.string.fx_string_warnning);
        dialog.getMessageView().setText(R.string.activation_signed_out);
        dialog.getInputView().setVisibility(View.GONE);
        dialog.adjustLayout();
        dialog.getCancelButton().setVisibility(View.GONE);

        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                refreshContentView();
                AppLog.debug("acctlog", "logOut - 2");
            }
        });

        dialog.show();
    }

    /**
     * Asks the license service whether this device is activated, falls back to a cached license
     * when offline, and maps the result to a user type and to enterpriseActivated. Any exception
     * skips the rest of the try block, but the trial dialog check, the planType update and
     * saveAccount still run below it.
     */
    void refreshLicenseInfo(String accessToken, boolean isOnline) {
        try {
            // AIP labels are turned off first, so they stay off unless a successful response
            // carries docsAipLabel again.
            AppController.getInstance().getSettings().setAipLabelEnabled(false);

            String uuidValue = DeviceIdProvider.getUuid();
            // enterpriseActivated 0 means already activated, so that state sends "check". Every
            // other state sends "activate".
            String type = enterpriseActivated == 0 ? "check" : "activate";
            // For "activate" the licenseId parameter is left out. For "check" it carries the
            // stored serial number. The mac parameter is sent only when no UUID is available, and
            // the uuid parameter only when one is.
            String strUrl = ServiceConfigManager.getInstance().getThirdApiUrl(regionApiHost, "fcp_client_request") + "?type=" + type
                    + (type.equals("activate") ? "" : "&licenseId=" + enterpriseSerialNumber)
                    + "&dist=MOBILEPDF&osName=android&osPlatform=mobile&mac="
                    + (CommonUtil.isEmpty(uuidValue) ? DeviceIdProvider.getMacAddress(AppController.getInstance().getActivity()) : "") + "&uuid="
                    + (CommonUtil.isEmpty(uuidValue) ? "" : uuidValue) + "&version=" + "2026.6.0.1026.0325"
                    + "&hostName=" + DeviceIdProvider.getHostName(AppController.getInstance().getActivity()) + "&lang=" + SystemUtils.getLocaleTag() + "&deviceType="
                    + (DisplayUtil.isPad() ? "Pad" : "Phone") + "&appEdition=Standard&enterpriseId=" + enterpriseId + "&apiVersion=2";
            FmResult output = new FmResult();
            // The HTTP status code is written into output.mResult. The response body is returned.
            String result = HttpUtil.getWithAccessToken("fcp_client_request", strUrl, accessToken, output);
            AppLog.debug("acctlog", "getUserInfoFromAcServer url: " + strUrl + ", retcode: "
                    + output.mResult);
            int retCode = -1;
            boolean needOffLine = false;
            // A non-200 status takes the offline path instead of parsing the body. A null status
            // falls through to parsing. An empty body with a null status leaves retCode at -1,
            // which lands in the default case.
            if (null != output.mResult && ((Integer) output.mResult).intValue() != 200) {
                needOffLine = true;
            } else if (!CommonUtil.isEmpty(result)) {
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
                AppLog.debug("acctlog", "result ret: " + json.optInt("ret"));

                // getInt throws when "ret" is missing, and the catch below then skips the user
                // type update entirely.
                retCode = json.getInt("ret");
                if (retCode == 0) {
                    JSONObject data = json.getJSONObject("data");
                    String licenseKey = data.getString("licenseKey");
                    // reActivationPeriod is a number of days. The offline check below compares it
                    // against days since the last successful check.
                    int REActivationPeriod = data.getInt("reActivationPeriod");

                    // fromWebTrial defaults to 0 when absent. The value 2 triggers the one-time
                    // trial expired dialog after the try block.
                    channelTrialAccount = data.optInt("fromWebTrial",0);

                    if (data.has("disableFeatures")) {

                        StringBuilder sb = new StringBuilder();
                        // The features are joined with a trailing separator. For example,
                        // ["a","b"] becomes "a;b;". When the key is absent, the previous value is
                        // kept.
                        disabledFeatures = "";

                        JSONArray array = data.getJSONArray("disableFeatures");

                        for (int j = 0; j < array.length(); j++) {
                            sb.append(array.get(j));
                            sb.append(";");
                        }
                        disabledFeatures = sb.toString();

                        AppController.getInstance().getBookmarkMgr().sendEvent("disable_features_sign", null, null);
                    }

                    // support aip label
                    if (data.has("docsAipLabel")) {
                        boolean docsAipLabel = data.getBoolean("docsAipLabel");
                        AppController.getInstance().getSettings().setAipLabelEnabled(docsAipLabel);
                    }

                    // A missing storage_space falls back to 20.
                    if (data.has("storage_space")) {
                        cloudSpace = data.getInt("storage_space");
                    } else {
                        cloudSpace = 20;
                    }
                    enterpriseSerialNumber = parseSerialNumber(licenseKey);
                    // The last check time is stored only on a successful online check. This starts
                    // the offline grace window used below.
                    Date lastcheckDate = new Date();
                    AppController.getInstance().getPreferences().putLong(SP_FILE_NAME_ACCOUNT, SP_KEY_LAST_CHECK_DATE, lastcheckDate.getTime());
                    // The key and period are cached only when the key is non-empty, so an empty
                    // key keeps the previous cache for offline use.
                    if (!CommonUtil.isEmpty(licenseKey)) {
                        AppController.getInstance().getPreferences().putString(SP_FILE_NAME_ACCOUNT, "sp_enterprise_licensekey", licenseKey);
                        AppController.getInstance().getPreferences().putInt(SP_FILE_NAME_ACCOUNT, "sp_enterprise_REActivationPeriod", REActivationPeriod);
                    }
                    // This passes the field accessToken, not the parameter of the same name, so
                    // the two can differ.
                    loadUserProfile(this.accessToken);
                } else {
                    // Code 100000 is handled like a network failure and goes through the offline
                    // check.
                    if (retCode == 100000) {
                        needOffLine = true;
                    } else {
                        try {
                            JSONObject data = json.getJSONObject("data");
                            // On other error codes the trial flag is still read from "data". A
                            // missing "data" resets it to 0.
                            channelTrialAccount = data.optInt("fromWebTrial",0);
                        } catch (JSONException e) {
                            channelTrialAccount = 0;
                        }
                    }
                }
            }

            // Offline grace: the cached license is accepted only while the days since the last
            // successful check are below the cached period. For example, a 30-day period checked
            // 29 days ago still passes, but at 30 days it fails. With no cache, the period is 0
            // and the check always fails.
            if (needOffLine) {
                Long lastcheckDate = AppController.getInstance().getPreferences()
                        .getLong(SP_FILE_NAME_ACCOUNT, SP_KEY_LAST_CHECK_DATE, 0L);
                int rp = AppController.getInstance().getPreferences().getInt(SP_FILE_NAME_ACCOUNT, "sp_enterprise_REActivationPeriod", 0);

                if (CommonUtil.daysSince(lastcheckDate) < rp) {
                    String licensekey_self = AppController.getInstance().getPreferences().getString(SP_FILE_NAME_ACCOUNT, "sp_enterprise_licensekey", "");
                    // If the cached key is empty inside the window, retCode keeps its current
                    // value. After a non-200 status that value is -1, which maps to the default
                    // case.
                    if (!CommonUtil.isEmpty(licensekey_self)) {
                        enterpriseSerialNumber = parseSerialNumber(licensekey_self);
                        // The cached key is Base64. The decoded text is verified natively against
                        // the serial parsed from the same key, and only an exact "Success" counts
                        // as valid.
                        byte[] licensekey_self_Data = Base64.decode(licensekey_self, 0);
                        String licensekey_self_result = FmNativeUtil.checkLicense(new String(licensekey_self_Data), enterpriseSerialNumber);
                        if (CommonUtil.isEqual(licensekey_self_result, "Success")) {
                            retCode = 0;
                        } else {
                            retCode = 1;
                        }
                    }
                } else {
                    retCode = 1;
                }
            }
            // Maps the server or offline result to enterpriseActivated. 0 means activated (VIP), 1
            // means not activated (Free), 2 is VIP, and 3 is Free. For 50001 and 110016 while
            // online, only the state changes to 1 and the user type is left as it was.
            switch (retCode) {
                case 0:
                    AppController.getInstance().getSettings().setUserType("VIP");
                    enterpriseActivated = 0;
                    break;
                case 50001:
                case 110016:
                    if (isOnline) {
                        enterpriseActivated = 1;
                        break;
                    }
                    AppController.getInstance().getSettings().setUserType("Free");
                    enterpriseActivated = 3;
                    break;
                case 50010:
                case 3100060:
                    AppController.getInstance().getSettings().setUserType("VIP");
                    enterpriseActivated = 2;
                    break;
                case 50013:
                case 3100063:
                    AppController.getInstance().getSettings().setUserType("Free");
                    enterpriseActivated = 3;
                    break;
                default:
                    AppController.getInstance().getSettings().setUserType("Free");
                    enterpriseActivated = 1;
                    break;
            }
            String serviceUrl = ServiceConfigManager.getInstance().getUrl("fcp_users");
            String strUrlsub = serviceUrl + "?enterpriseId=" + enterpriseId;
            // This reuses output, so the status from the first request is overwritten here.
            String resultsub = HttpUtil.getWithAccessToken("fcp_users", strUrlsub, accessToken, output);

            if (!CommonUtil.isEmpty(resultsub)) {
                JSONObject json = new JSONObject(resultsub);
                if (json.getInt("ret") == 0) {
                    JSONArray array = json.getJSONArray("data");
                    // Only the entry whose cUserID matches the current userId sets enterpriseType.
                    // If none matches, the previous role is kept.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject dataItem = array.getJSONObject(i);
                        if (dataItem.getString("cUserID").equals(userId)) {
                            enterpriseType = dataItem.getInt("enterpriseRole");
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The trial-expired dialog is shown at most once. The preference flag is set before
        // showing it, so a second call never shows it again.
        if (channelTrialAccount == 2 && !AppController.getInstance().getPreferences().getBoolean(SP_FILE_NAME_ACCOUNT, SP_KEY_CHANNEL_TRIALS_EXPIRED_DIALOG_SHOWED,false)) {
            AppController.getInstance().getPreferences().putBoolean(SP_FILE_NAME_ACCOUNT, SP_KEY_CHANNEL_TRIALS_EXPIRED_DIALOG_SHOWED,true);
            showTrialExpiredDialog();
        }

        // planType is read back from settings, so it reflects any user type set in the switch
        // above. If an exception occurred, it reflects the earlier value.
        planType = AppController.getInstance().getSettings().getUserType();

        saveAccount();
        // The paid-user flag is posted to the UI thread because this method runs off it, blocking
        // on network calls.
        AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppController.getInstance().getEventMgr().setPaidUser(!isFreePlan());

            }
        });

    }

    /**
     * The dialog is built on the UI thread because refreshLicenseInfo calls this from its
     * background path. Outside taps do not dismiss it, so only OK closes it.
     */
    public void showTrialExpiredDialog() {
        AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                dialog.setTitleText(FmResource.getString(R.string.nui_trial_expired));
                dialog.getInputView().setVisibility(View.GONE);
                dialog.getMessageView().setText(FmResource.getString(R.string.nui_trial_expired_desc));
                dialog.getCancelButton().setVisibility(View.GONE);

                dialog.getOkButton().setEnabled(true);
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.getDialog().setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }


    /**
     * Returns 0 on success and 8 on any failure, including an empty body, a nonzero ret or a parse
     * error. Only the first entry of "data" is used.
     */
    int loadUserProfile(String access_token) {
        try {
            String serviceUrl = ServiceConfigManager.getInstance().getUrl("fcp_users");
            AppLog.debug("acctlog", "GetUserInfo : " + serviceUrl.toString());
            String json = HttpUtil.getWithAccessToken("fcp_users", serviceUrl, access_token, null);

            if (!CommonUtil.isEmpty(json)) {
                JSONObject jsonResults = (JSONObject) new JSONTokener(json).nextValue();
                int retCode = jsonResults.getInt("ret");
                if (retCode == 0) {
                    JSONObject dataObj = jsonResults.getJSONArray("data").getJSONObject(0);
                    // The name fields are reset before parsing so stale values from a previous
                    // account do not survive. The other fields keep their old values when they are
                    // absent or null.
                    userName = "";
                    firstName = "";
                    lastName = "";
                    if (!dataObj.isNull("firstname")) {
                        firstName = dataObj.getString("firstname");
                    }
                    if (!dataObj.isNull("lastname")) {
                        lastName = dataObj.getString("lastname");
                    }
                    if (!dataObj.isNull("username")) {
                        userName = dataObj.getString("username");
                    }

                    // Display name precedence: username, then fullname, then "first last", then
                    // whichever of the two is present, then "".
                    if (CommonUtil.isEmpty(userName)) {
                        if (!dataObj.isNull("fullname")) {
                            userName = dataObj.getString("fullname");
                        }
                        if (CommonUtil.isEmpty(userName)) {
                            if (!CommonUtil.isEmpty(firstName) && !CommonUtil.isEmpty(lastName)) {
                                userName = firstName + " " + lastName;
                            } else if (!CommonUtil.isEmpty(firstName)) {
                                userName = firstName;
                            } else if (!CommonUtil.isEmpty(lastName)) {
                                userName = lastName;
                            } else {
                                userName = "";
                            }
                        }
                    }

                    if (!dataObj.isNull("avatar")) {
                        avatarUrl = dataObj.getString("avatar");
                    }
                    if (!dataObj.isNull("fullname")) {
                        fullName = dataObj.getString("fullname");
                    }

                    if (!dataObj.isNull("cUserID")) {
                        userId = dataObj.getString("cUserID");
                    }

                    if (!dataObj.isNull("userMobile")) {
                        phone = dataObj.getString("userMobile");
                    }

                    if (!dataObj.isNull("userEmail")) {
                        userEmail = dataObj.getString("userEmail");
                    }
                    if (!dataObj.isNull("login_host_name")) {
                        loginHostName = dataObj.getString("login_host_name");
                    }
                    if (!dataObj.isNull("lastlogintime")) {
                        lastLoginTime = dataObj.getString("lastlogintime");
                    }
                    // Saves before the edition-specific calls, so a failure there does not lose
                    // the profile. The method still returns 8 in that case.
                    saveAccount();

                    if (FeatureFlags.isCnEdition()) {
                        // Both edition flags are cleared first, so they end up true only when the
                        // responses confirm them.
                        AppController.getInstance().getPreferences().putBoolean(SP_FILE_NAME_ACCOUNT, "zaltero_cn_edu_account",false);
                        AppController.getInstance().getPreferences().putBoolean(SP_FILE_NAME_ACCOUNT, "zaltero_cn_carsi_account",false);
                        String isEduAccountURL = FeatureFlags.getServerUrl() + "/api/appstore/edu";
                        AppLog.debug("acctlog", "isEduAccount : " + isEduAccountURL);
                        String result = HttpUtil.getWithAccessToken("fcp_cloud_domain", isEduAccountURL, access_token, null);
                        if (!CommonUtil.isEmpty(result)) {
                            JSONObject jsonEdu = (JSONObject) new JSONTokener(result).nextValue();
                            boolean isEduAccount = jsonEdu.getBoolean("ret");
                            AppController.getInstance().getPreferences().putBoolean(SP_FILE_NAME_ACCOUNT, "zaltero_cn_edu_account",isEduAccount);
                        }

                        JSONArray bindDetailArr = dataObj.optJSONArray("bindDetail");
                        if (bindDetailArr != null) {
                            // The carsi flag is set if any bind entry has type "carsi". The loop
                            // stops at the first match.
                            for (int i = 0; i < bindDetailArr.length(); i++) {
                                JSONObject bindDetailObj = bindDetailArr.getJSONObject(i);
                                if (bindDetailObj != null) {
                                    String type = bindDetailObj.optString("type");
                                    boolean isEquals = CommonUtil.isEqual(type, "carsi");
                                    if (isEquals) {
                                        AppController.getInstance().getPreferences().putBoolean(SP_FILE_NAME_ACCOUNT, "zaltero_cn_carsi_account", true);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    return 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 8;
    }

    public String getUserName2() {
        // A name of a single space is reported as empty. This matches the "first last" join when
        // both parts are blank.
        if (!CommonUtil.isEmpty(userName) && userName.equals(" ")) {
            return "";
        }
        return userName;
    }

    /**
     * Shows up to three devices from deviceList and hides the rows that have no entry. deviceList
     * must not be null once activationView exists, or size() throws.
     */
    public void refreshDeviceList() {
        if (activationView == null) {
            return;
        }
        if (deviceList.size() >= 1) {
            activationView.findViewById(R.id.activation_manager_device1).setVisibility(View.VISIBLE);
            DeviceInfo deviceName = (DeviceInfo) deviceList.get(0);
            ((TextView) activationView.findViewById(R.id.activation_manager_device1_name)).setText(deviceName.deviceName);
            ((TextView) activationView.findViewById(R.id.activation_manager_device1_date)).setText(deviceName.createdTime);
        } else {
            activationView.findViewById(R.id.activation_manager_device1).setVisibility(View.GONE);
        }
        if (deviceList.size() >= 2) {
            activationView.findViewById(R.id.activation_manager_device2).setVisibility(View.VISIBLE);
            DeviceInfo deviceName = (DeviceInfo) deviceList.get(1);
            ((TextView) activationView.findViewById(R.id.activation_manager_device2_name)).setText(deviceName.deviceName);
            ((TextView) activationView.findViewById(R.id.activation_manager_device2_date)).setText(deviceName.createdTime);
        } else {
            activationView.findViewById(R.id.activation_manager_device2).setVisibility(View.GONE);
        }
        if (deviceList.size() >= 3) {
            DeviceInfo deviceName = (DeviceInfo) deviceList.get(2);
            activationView.findViewById(R.id.activation_manager_device3).setVisibility(View.VISIBLE);
            ((TextView) activationView.findViewById(R.id.activation_manager_device3_name)).setText(deviceName.deviceName);
            ((TextView) activationView.findViewById(R.id.activation_manager_device3_date)).setText(deviceName.createdTime);
        } else {
            activationView.findViewById(R.id.activation_manager_device3).setVisibility(View.GONE);
        }
    }

    // True only for an enterprise account whose license is activated
    public boolean isPaidLicense() {
        return hasEnterprise() && enterpriseActivated == 0;
    }

    // Refreshes account status and enterprise license status
    public void refreshAccount() {
        // The refresh work is delayed by one second on the toolbar handler. Progress is dismissed
        // inside each posted branch, not here.
        showProgressDialog();
        AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Non-enterprise accounts clear enterpriseId and only check their subscription.
                // They skip loading the region API list.
                if (isNotEnterprise()) {
                    enterpriseId = "";
                    regionApiHost = AppController.getInstance().getPreferences().readString(SP_FILE_NAME_ACCOUNT, SP_KEY_API_LIST_HOST, "");
                    AppController.getInstance().getToolbar().post(new Runnable() {
                        @Override
                        public void run() {
                            checkSubscription(false);
                            AppController.getInstance().getBookmarkMgr().sendEvent("UpdateCDSpace", null, null);
                            dismissProgress();
                        }
                    });
                    return;
                }
                regionApiHost = AppController.getInstance().getPreferences().readString(SP_FILE_NAME_ACCOUNT, SP_KEY_API_LIST_HOST, "");
                // The region API list must be loaded before activateCloudServices, because the
                // license request builds its URL from that list. The callback then hops back to
                // the UI thread.
                ServiceConfigManager.getInstance().loadThirdApiList(regionApiHost, new ResultCallback() {

                    public void onListLoaded(boolean done, Void result, Void input, Void inputex) {
                        AppController.getInstance().getToolbar().post(new Runnable() {
                            @Override
                            public void run() {
                                activateCloudServices();
                                AppController.getInstance().getBookmarkMgr().sendEvent("UpdateCDSpace", null, null);

                                dismissProgress();
                            }
                        });
                    }

                    @Override
                    public void onResult(boolean done, Object result, Object input, Object inputex) {
                        // This untyped callback forwards to onListLoaded. The Void casts hold only
                        // for null values, and any other value throws ClassCastException.
                        onListLoaded(done, (Void) result, (Void) input, (Void) inputex);
                    }
                });
            }
        }, 1000L);
    }

    public boolean isAccountFeatureEnabled() {
        return true;
    }

    void initViews() {
        emptyView = View.inflate(AppController.getInstance().getContext(), R.layout.home_top_account_btn, null);
        accountViewSecond = View.inflate(AppController.getInstance().getContext(), R.layout.home_top_account_btn, null);
        accountViewThird = View.inflate(AppController.getInstance().getContext(), R.layout.home_top_account_btn, null);
        backItem = new ToolbarItem(AppController.getInstance().getContext(), emptyView);
        headerItem = new ToolbarItem(AppController.getInstance().getContext(), accountViewSecond);
        actionItem = new ToolbarItem(AppController.getInstance().getContext(), accountViewThird);
        headerItem.setId(R.id.id_home_account_btn);
        backItem.setId(R.id.id_nav_account_btn);
        actionItem.setId(R.id.id_file_account_btn);

        backItem.getContentView().setFocusable(true);
        backItem.getContentView().setFocusableInTouchMode(false);
        backItem.setContentDescription2(FmResource.getString(R.string.fx_string_account));
        headerItem.getContentView().setFocusable(true);
        headerItem.getContentView().setFocusableInTouchMode(false);
        headerItem.setContentDescription2(FmResource.getString(R.string.fx_string_account));
        actionItem.getContentView().setFocusable(true);
        actionItem.getContentView().setFocusableInTouchMode(false);
        actionItem.setContentDescription2(FmResource.getString(R.string.fx_string_account));
        // Tablets place one account button on the home view. Phones place three buttons, one each
        // on bars 4, 1 and 2, all in the right-bottom slot, and tag them 4.
        if (DisplayUtil.isPad()) {

            AppController.getInstance().getHomeView().addAccountItem(backItem);

        } else {
            headerItem.setTag(4);
            actionItem.setTag(4);
            backItem.setTag(4);
            ToolbarHost topBarHost = AppController.getInstance().getHomeView().getBar(4);
            IUIBaseBar.ItemPosition position = IUIBaseBar.ItemPosition.Position_RB;
            topBarHost.onItemPositioned(backItem, position);
            AppController.getInstance().getHomeView().getBar(1).onItemPositioned(headerItem, position);
            AppController.getInstance().getHomeView().getBar(2).onItemPositioned(actionItem, position);

        }
        rootView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_account_discover, null);
        float radius = DisplayUtil.dp2px(10.0F);
        RoundedColorDrawable drawable = new RoundedColorDrawable(-7196524, radius);

        rootView.findViewById(R.id.account_discover_content_ll).setBackground(drawable);
        // The discover panel is wrapped as a menu item and styled through bar 4's controller,
        // which assumes bar 4 implements ToolbarItemController.
        accountService = new IndentedMenuItem(0, rootView);
        ((ToolbarItemController) AppController.getInstance().getHomeView().getBar(4)).applyState(accountService);

        accountInfo = new ThemedMenuItem(AppController.getInstance().getContext(), 1,
                FmResource.getString(R.string.nui_subscriptions), 0, null);

        ImageView ivSub = new ImageView(AppController.getInstance().getContext());
        ivSub.setImageResource(R.drawable.nui_menu_expand);
        accountInfo.setTrailingView(ivSub);
        // bindAccountInfo runs once here, outside the CN edition, through the singleton, and again
        // at the end for every edition.
        if (!FeatureFlags.isCnEdition()) {
            AppZalteroAccount.getInstance().bindAccountInfo(accountInfo);
        }

        accountInfo.setItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(BaseMenuItem menuItem) {
                // The subscriptions dialog is built lazily on the first click and reused after
                // that, so later clicks only show it again.
                if (aboutDialog == null) {
                    DefaultToolbar subscriptionsToolbar = new DefaultToolbar(AppController.getInstance().getContext());
                    subscriptionsToolbar.setBackgroundColorAttr(R.attr.theme_color_background_b3_group_white);
                    subscriptionsToolbar.setDividerVisible(false);

                    // An invisible back item in the right slot balances the visible one on the
                    // left so the title stays centred.
                    ToolbarItem backItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_ic_title_back);
                    backItem.getIconView().setVisibility(View.INVISIBLE);
                    subscriptionsToolbar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_RB);

                    backItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_ic_title_back);
                    backItem.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {

                        @Override
                        public void onItemClick(IUIBaseBarItem arg0, View arg1) {
                            aboutDialog.dismiss();
                        }
                    });
                    backItem.setContentDescription2(FmResource.getString(R.string.hm_back));
                    backItem.getIconView().setThemeIconColorAttr(R.attr.theme_color_primary);
                    subscriptionsToolbar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);

                    final ToolbarItem mTitleTextItem = new ToolbarItem(AppController.getInstance().getContext(),
                            FmResource.getString(R.string.nui_subscriptions));
                    mTitleTextItem.setTextSize(DisplayUtil
                            .px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
                    mTitleTextItem.setTextColorAttr(R.attr.theme_color_text_t4_text);
                    subscriptionsToolbar.insertItem(mTitleTextItem, IUIBaseBar.ItemPosition.Position_CENTER);

                    aboutDialog = new BaseDialog(AppController.getInstance().getActivity());
                    aboutDialog.setFullScreenWithStatusBar();
                    aboutDialog.setTitleBarView(subscriptionsToolbar.getContentView());
                    aboutDialog.setContentView(getSubscriptionsView());
                    aboutDialog.setButton(0L);
                    aboutDialog.setCanceledOnTouchOutside(false);
                }
                aboutDialog.show();
            }
        });

        bindAccountInfo(accountInfo);
    }
}

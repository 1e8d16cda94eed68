/*
 * Tracks whether the signed-in user has a paid plan or a running free trial, and drives the
 * dialogs that offer a trial, a subscription or an expired-trial notice. purchase() picks which
 * dialog to show. checkPurchaseStatus (activation and edu editions) and checkIapPurchase (other
 * editions) query a server on a background thread, copy plan details into the app settings and
 * report through notifyResult on the main thread. Trial start times live in a local TRIALS_TABLE
 * keyed by account and a literal version key; loadModule creates that table, so it must run before
 * any trial lookup. startTrial and refreshTrialStatus sync the table with the server's user
 * metadata, and showProgress/hideProgress share one progress dialog field.
 */
package app.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.fx.app.event.ActivityLifecycleListener;
import com.fx.app.ui.AppActivity;
import com.fx.data.FmResult;
import com.fx.data.ResultHandlerBase;
import com.fx.iab.AppSku;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.CpdfHttpConfig;
import com.fx.module.cpdf.CpdfJsBridge;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder;

import analytics.Analytics;
import callback.BooleanCallback;
import billing.BooleanIntCallback;
import db.ColumnDef;
import config.FeatureFlags;
import app.log.AppLog;
import app.module.AppController;
import app.module.AppModule;
import app.net.download.HttpUtil;
import app.net.download.WebUtils;
import app.sync.SyncQueue;
import theme.ThemeUtil2;
import ui.DeviceIdProvider;
import dialog.BaseDialog;
import dialog.DismissListener;
import dialog.InputDialog;
import dialog.ProgressDialogs;
import app.ui.support.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Module registered with the app's module system. Every public check reports its outcome through a
 * callback rather than a return value, because the work runs off the main thread.
 */
public class TrialManager extends AppModule.ModuleBase {
    /**
     * Single progress dialog shared by every flow. showProgress creates it on the main thread,
     * hideProgress dismisses it and unloadModule drops the reference. Overlapping flows therefore
     * share one spinner, and the first hideProgress closes it for all of them.
     */
    private ProgressDialog progressDialog;

    /**
     * Kept so that unloadModule can remove the same listener instance that loadModule registered.
     */
    private ActivityLifecycleListener eventListener;

    /**
     * True while the trial offer dialog in purchase() is open and no button has been chosen. The
     * trial and subscribe handlers clear it before dismissing, so the dismiss listener reports
     * false only when the user cancels or closes the dialog some other way.
     */
    private boolean trialDialogPending;

    private void

    clearState() {
    }

    /**
     * Copies the server's device limit into the account from the activation-check payload. A null
     * payload is skipped. A missing or non-integer "max_device" makes the JSON getter throw, which
     * is caught here so the caller can still go on to reload the device list.
     */
    private void applyMaxDevice(JSONObject data) {
        try {
            if (data != null) {
                int maxDevice = data.getInt("max_device");
                AppZalteroAccount.getInstance().setMaxActivations(maxDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the subscribe dialog for the SKU. When it closes, the purchase state is checked again
     * with the server and the callback receives that fresh result, so a purchase made inside the
     * dialog is picked up. The callback is also handed to the dialog as its result listener.
     */
    private void showPurchaseDialog(Activity activity, final AppSku sku, int layoutMode, final BooleanCallback callback) {
        final SubscribeDialog dialog = new SubscribeDialog(activity, sku);
        dialog.setLayoutMode(layoutMode);
        dialog.setResultListener(callback);
        dialog.setButton(0L);
        dialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dark status bar that state 1 sets below, but only when the theme
                // defines a status bar colour.
                if (ThemeUtil2.getStatusBarColor() != null) {
                    SystemUiHelper.getInstance().setStatusBarColor(AppController.getInstance().getActivity().getWindow(), ThemeUtil2.getStatusBarColor());
                }
                // The re-check passes needRefresh true and no progress dialog. On the activation
                // path, a device-limit answer then opens the activation manager instead of calling
                // back.
                checkPurchaseStatus(sku, true, new BooleanIntCallback() {
                    @Override
                    public void onResult(boolean purchased, int extra) {
                        // Broadcasts the fresh purchase state to subscribe-state listeners before
                        // passing it to the caller.
                        setNightModeEnabled(purchased);
                        callback.onResult(purchased);
                    }
                }, false);
            }
        });
        // Picks the dialog state. Free-plan users, users with no subscribe type and yearly-plan
        // users get state 1; everyone else gets 2. For example, a monthly subscriber in a normal
        // edition sees state 2 and a yearly one sees state 1. The edu edition always forces state
        // 2.
        int state = 2;
        if (AppZalteroAccount.getInstance().isFreePlan() ||
                CommonUtil.isEmpty(AppZalteroAccount.getInstance().getSubscribeType()) ||
                AppZalteroAccount.getInstance().isYearlyPlan()) {
            state = 1;
        }

        if (FeatureFlags.isCnEduEdition()) {
            state = 2;
        }

        dialog.switchState(state);
        dialog.show();

        // In state 1 the dialog's own window gets the theme's black primary colour. The dismiss
        // listener above puts the theme colour back.
        if (state == 1) {
            ThemeUtil2.getStatusBarColor();
            SystemUiHelper.getInstance().setStatusBarColor(dialog.getWindow(), ThemeUtil2.getAttrColor(R.attr.theme_color_primary_black));
        }
    }

    /**
     * Shows a one-message dialog built from an InputDialog with the input field hidden. It creates
     * UI, so background callers post it with runOnUiThread. The message resource decides the
     * buttons: the no-email message shows Cancel, the has-tried message relabels Cancel as a
     * contact link, and any other message shows only OK.
     */
    private void showTrialMessage(final int messageRes) {
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle("");
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setVisibility(View.VISIBLE);
        dialog.getPromptView().setText(FmResource.getString(messageRes));
        if (messageRes == R.string.trial_no_email) {
            dialog.getCancelButton().setVisibility(View.VISIBLE);
        } else if (messageRes == R.string.has_tried) {
            dialog.getCancelButton().setVisibility(View.VISIBLE);
            dialog.getCancelButton().setText(FmResource.getString(R.string.contact_us));
        } else {
            dialog.getCancelButton().setVisibility(View.GONE);
        }

        dialog.getOkButton().setEnabled(true);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only for the no-email message, OK also opens the account web page in the browser
                // so the user can add an email.
                if (messageRes == R.string.trial_no_email) {
                    WebUtils.openUrlInBrowser(AppController.getInstance().getActivity(), "https://account.vendor.example");
                }

                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only for the has-tried message, the relabelled Cancel button opens the volume
                // plan page in the browser instead of just closing.
                if (messageRes == R.string.has_tried) {
                    WebUtils.openUrlInBrowser(AppController.getInstance().getActivity(), "https://www.vendor.example/products/volume.html");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Starts a 7-day trial, or confirms one that is already recorded on the server, and answers
     * through the callback. Without a network it only shows the offline notice and never calls
     * back. Server work runs on a raw thread, so the callback fires on that thread and not on the
     * main thread.
     */
    private void startTrial(final AppSku sku, final BooleanCallback callback) {
        if (!WebUtils.isNetworkAvailable()) {
            SyncQueue.getInstance().showNetworkDisabled();
            return;
        }
        // A stored user tag other than empty or "Free" means a plan is already active, so the
        // callback gets true without any server call. For example, "VIP" returns true at once,
        // while "" or "Free" goes on to the trial request.
        String value = AppController.getInstance().getSettings().getIabUserTag();
        if (!CommonUtil.isEmpty(value) && !value.equals("Free")) {
            callback.onResult(true);
        } else {
            // The edu edition and editions that require an email refuse a trial for accounts
            // without an email. They show a prompt and report false without contacting the server.
            if ((FeatureFlags.isCnEduEdition() || FeatureFlags.isEmailRequired()) && CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserEmail())) {
                showTrialMessage(R.string.trial_no_email);
                callback.onResult(false);
            } else {
                showProgress();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppLog.debug("trial", String.format("trialsUrl GET : %s", FeatureFlags.getAccountServer() + "/api/auth/get-user-metadata?project=mobilepdf&key=20260600"));
                            String result = HttpUtil.getWithAccessToken(null, FeatureFlags.getAccountServer() + "/api/auth/get-user-metadata?project=mobilepdf&key=20260600", AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
                            // A literal "null" body means no metadata is stored, so it is treated
                            // like an empty answer and leads to the create branch below.
                            if (result.equals("null")) {
                                result = "";
                            }
                            AppLog.debug("trial", String.format("get return: %s", result));
                            if (!CommonUtil.isEmpty(result)) {
                                // The stored "value" is the trial start in milliseconds, written
                                // as text. A non-numeric value throws, and the catch block below
                                // reports false.
                                JSONObject entity = new JSONObject(result);
                                Long longTime = Long.valueOf(entity.getString("value"));
                                // A start that passes CommonUtil.isWithinSevenDays means the trial
                                // is still running. It is copied to the local table with the
                                // warned flag 0 and reported as true.
                                if (CommonUtil.isWithinSevenDays(longTime)) {
                                    saveTrialRecord(AppZalteroAccount.getInstance().getEmail(), "20260600", longTime, 0);
                                    callback.onResult(true);
                                    Analytics.logEvent("Start Trial", "extraInformation.Trial", "7");
                                    hideProgress();
                                    return;
                                } else {
                                    // An older start is saved with the warned flag set to 1. The
                                    // expired-trial notice in checkPurchaseStatus and
                                    // checkIapPurchase is then skipped for this account, and the
                                    // callback gets false.
                                    saveTrialRecord(AppZalteroAccount.getInstance().getEmail(), "20260600", longTime, 1);
                                    callback.onResult(false);
                                    hideProgress();
                                    if (FeatureFlags.isCnEduEdition()) {
                                        AppController.getInstance().getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showTrialMessage(R.string.has_tried);
                                            }
                                        });
                                    }
                                    return;
                                }
                            } else {
                                // No trial exists yet, so the current time in milliseconds becomes
                                // the start. The same number is posted to the server and saved
                                // locally, so a later GET returns the same start.
                                Long trialTime = new Date().getTime();
                                JSONObject entity = new JSONObject();
                                entity.put("project", "mobilepdf");
                                entity.put("key", "20260600");
                                entity.put("value", trialTime + "");
                                AppLog.debug("trial", String.format("trialsUrl POST: %s\nentity: %s", FeatureFlags.getAccountServer() + "/api/auth/set-user-metadata", entity.toString()));
                                result = HttpUtil.postWithAccessToken(null, FeatureFlags.getAccountServer() + "/api/auth/set-user-metadata", entity.toString(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
                                AppLog.debug("trial", String.format("get return: %s", result));
                                // Success needs a non-empty JSON body without a "message" key. A
                                // body with "message" falls through to the false report below. A
                                // non-JSON body throws and is handled by the catch block.
                                if (!CommonUtil.isEmpty(result) && !new JSONObject(result).has("message")) {
                                    AppLog.debug("trial", "get Trials success!");
                                    saveTrialRecord(AppZalteroAccount.getInstance().getEmail(), "20260600", trialTime, 0);
                                    callback.onResult(true);
                                    Analytics.logEvent("Start Trial", "extraInformation.Trial", "7");
                                    hideProgress();
                                    if (FeatureFlags.isCnEduEdition()) {
                                        AppController.getInstance().getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showTrialMessage(R.string.trial_success);
                                            }
                                        });
                                    }
                                    return;
                                }
                            }
                            // Reached only when the create request failed. No local record is
                            // written, so getTrialStartTime still returns 0 and purchase() will
                            // offer the trial again.
                            callback.onResult(false);
                            hideProgress();
                            if (FeatureFlags.isCnEduEdition()) {
                                AppController.getInstance().getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTrialMessage(R.string.trial_failed);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any network, JSON or number error ends the attempt as a failure. The
                            // spinner is still hidden, and only the edu edition tells the user.
                            callback.onResult(false);
                            hideProgress();
                            if (FeatureFlags.isCnEduEdition()) {
                                AppController.getInstance().getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showTrialMessage(R.string.trial_failed);
                                    }
                                });
                            }
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Returns the stored warned flag for the account and version pair. It returns false for an
     * empty account, when there is no row, or when the column is missing. Only the first matching
     * row is read.
     */
    private boolean isWarningShown(String account, String version) {
        boolean been_WARNING = false;
        if (CommonUtil.isEmpty(account)) {
            return been_WARNING;

        }
        Cursor cur = AppController.getInstance().getDocument().query("TRIALS_TABLE", null, String.format("%s = ? AND %s = ?", "account", "version"), new String[]{account, version}, null, null, null);
        if (cur == null || cur.getCount() < 1) {
            if (cur != null) {
                cur.close();
            }
            return been_WARNING;
        } else {
            cur.moveToNext();
            int index = cur.getColumnIndex("been_WARNING");
            if (index > -1)
                been_WARNING = cur.getInt(index) != 0;
            cur.close();
            return been_WARNING;
        }
    }

    /**
     * Replaces the row for the account and version pair by deleting any existing row and inserting
     * a new one, so calls through here keep at most one row per pair. The warned flag is
     * overwritten as well, so saving with 0 clears an earlier warning.
     */
    private void saveTrialRecord(String account, String version, Long startTime, int been_WARNING) {

        Cursor cur = AppController.getInstance().getDocument().query("TRIALS_TABLE", null, String.format("%s = ? AND %s = ?", "account", "version"), new String[]{account, version}, null, null, null);
        ContentValues cv = new ContentValues();
        cv.put("account", account);
        cv.put("version", version);
        cv.put("starttime", startTime);
        cv.put("been_WARNING", been_WARNING);
        // A delete is issued only when a row already existed; in every case a fresh row is
        // inserted afterwards.
        if (cur != null && cur.getCount() > 0) {
            AppController.getInstance().getDocument().delete("TRIALS_TABLE", String.format("%s = ? AND %s = ?", "account", "version"), new String[]{account, version});
        }
        AppController.getInstance().getDocument().insert("TRIALS_TABLE", cv);
        cur.close();
    }

    /**
     * Posts to the toolbar view's handler so the callback runs on the main thread, whichever
     * worker called it. The spinner is hidden every time, and a null callback is allowed. The int
     * argument is 0 in most paths, 1 for the device-limit answer and 2 for the sign-out answer in
     * checkPurchaseStatus.
     */
    private void notifyResult(final boolean purchased, final int extra, final BooleanIntCallback callback) {
        AppController.getInstance().getToolbar().getHandler().post(new Runnable() {

            @Override
            public void run() {
                hideProgress();
                if (callback != null) {
                    callback.onResult(purchased, extra);
                }
            }
        });
    }

    /**
     * Sets only the warned flag on an existing row. With no row for the pair, the update matches
     * nothing and no flag is stored.
     */
    private void markTrialWarned(String account, String version) {
        ContentValues cv = new ContentValues();
        cv.put("been_WARNING", 1);
        AppController.getInstance().getDocument().update("TRIALS_TABLE", cv, String.format("%s = ? AND %s = ?", "account", "version"), new String[]{account, version});
    }


    /**
     * Makes sure there is an access token before starting a trial. Without one it shows the login
     * dialog, and a successful login (isStart true) continues into startTrial. Any other login
     * outcome reports false.
     */
    private void loginThenStartTrial(final Activity activity, final AppSku sku, final BooleanCallback callback) {
        String accessToken = AppZalteroAccount.getInstance().getAccessTokenBlocking();
        if (CommonUtil.isEmpty(accessToken)) {
            AppZalteroAccount.getInstance().showLoginDialog(activity, new ResultHandlerBase<Void, Void, Void>() {
                @Override
                public void onResult(boolean isStart, Void result,
                                     Void object, Void progress) {
                    if (isStart) {
                        startTrial(sku, callback);
                    } else {
                        callback.onResult(false);
                    }
                }
            });
        } else {
            startTrial(sku, callback);
        }
    }

    /**
     * Checks the subscription for activation and edu editions through the device-activation
     * service. Every other edition is sent to checkIapPurchase. Results normally arrive through
     * notifyResult with a status code, but the device-limit branch with needRefresh and the
     * expired-trial dialog behave differently, as noted below.
     */
    public void checkPurchaseStatus(final AppSku sku, final boolean needRefresh, final BooleanIntCallback callback, final boolean showProgress) {
        if (FeatureFlags.isActivationEdition() || FeatureFlags.isCnEduEdition()) {
            // When the skip flag is set or there is no access token, the result is not-purchased
            // with code 0, and no network call is made.
            if (FeatureFlags.shouldSkipCheck(true)) {
                notifyResult(false, 0, callback);
                return;
            }

            String account = AppZalteroAccount.getInstance().getAccessTokenBlocking();
            if (CommonUtil.isEmpty(account)) {
                notifyResult(false, 0, callback);
                return;
            }

            if (showProgress) {
                showProgress();
            }

            AppController.getInstance().getToolbar().runInBackground(new Runnable() {

                @Override
                public void run() {
                    clearState();
                    String resultEx = null;
                    String result = null;
                    JSONObject status = null;
                    try {
                        // The request identifies this device by platform, UUID and model. The
                        // response is logged both to the debug log and to a file.
                        String url = ServiceConfigManager.getInstance().getUrl("fcp_check_mobile_terminal_active");
                        JSONObject entity = new JSONObject();
                        entity.put("platform", "android");
                        entity.put("uuid", DeviceIdProvider.getUuid());
                        entity.put("model", DeviceIdProvider.getDeviceModel());
                        resultEx = HttpUtil.postWithAccessToken("fcp_check_mobile_terminal_active", url, entity.toString(),
                                AppZalteroAccount.getInstance().getAccessTokenBlocking(), null);
                        String log = String.format("api Check url: %s\nresult: %s\n", url, null == resultEx ? "" : resultEx);
                        AppLog.debug("trial", log);
                        AppLog.writeToFile(AppController.getInstance().getContext(), "mobile_active_check.log", "D", "trial", log);
                        if (!CommonUtil.isEmpty(resultEx)) {
                            JSONObject jsonObject = new JSONObject(resultEx);
                            int ret = (Integer) jsonObject.get("ret");
                            JSONObject data = null;
                            // "data" can be null or an empty JSON array. Only an object is taken,
                            // so status stays null when the server returns no plan. Any other kind
                            // of value throws, and result then stays null, which leads to the
                            // cached-state branch.
                            if (!jsonObject.isNull("data") && !jsonObject.getString("data").equals("[]")) {
                                data = jsonObject.getJSONObject("data");
                            }
                            // This return code hides the spinner, shows the sign-out dialog on the
                            // main thread and reports false with code 2.
                            if (ret == 100000003) {
                                if (showProgress) {
                                    hideProgress();
                                }
                                AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppZalteroAccount.getInstance().showSignOutDialog();
                                    }
                                });

                                notifyResult(false, 2, callback);
                                return;
                            } else if (ret == 100000006) {
                                applyMaxDevice(data);
                                AppZalteroAccount.getInstance().loadDeviceList();
                                if (showProgress) {
                                    hideProgress();
                                }
                                if (needRefresh) {
                                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppZalteroAccount.getInstance().refreshDeviceList();
                                            AppZalteroAccount.getInstance().showActivationManager(false, true, null);
                                        }
                                    });
                                } else {
                                    notifyResult(false, 1, callback);
                                }
                                return;
                            }
                            // Any other return code hands the payload on as the plan status. A
                            // null status means no paid plan.
                            status = data;
                        }
                        // only a request that completed without error counts as a server answer
                        result = resultEx;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // No server answer was received, so the cached purchased flag is trusted for a
                    // grace period after the last successful check. For example, if that check was
                    // at time T, the limit is T plus 2,592,000,000 ms. Only a comparison result of
                    // 2 keeps the purchase; anything else clears the flag and logs the user out.
                    if (CommonUtil.isEmpty(result)) {
                        boolean purchased = AppController.getInstance().getSettings().isPurchased(buildSkuKey(sku));
                        if (purchased) {
                            String date = CommonUtil.formatDateTime(new Date());
                            String nextplanTimeStr = AppController.getInstance().getSettings().getIabLastCheckPurchasedTime();

                            try {
                                SimpleDateFormat format = (SimpleDateFormat) CommonUtil.getDateTimeFormat();
                                // If the stored time cannot be parsed, the exception is swallowed.
                                // The limit then stays equal to the last-check time itself, with
                                // no grace added.
                                long nextplanlong = format.parse(nextplanTimeStr).getTime();
                                // 30 days
                                nextplanTimeStr = CommonUtil.formatTimestamp(nextplanlong + 2592000000L);
                            } catch (Exception e) {
                            }

                            if (CommonUtil.compareDateStrings(date, nextplanTimeStr) != 2) {
                                AppController.getInstance().getSettings().setPurchased(buildSkuKey(sku), false);
                                AppZalteroAccount.getInstance().logout();
                                purchased = false;
                            }


                            notifyResult(purchased, 0, callback);
                        } else {
                            notifyResult(purchased, 0, callback);
                        }
                        return;
                    }

                    try {
                        // A non-null status is a paid plan. Its fields are read only when the
                        // account has an email. Otherwise they keep their defaults: an empty app
                        // code and plan type, so the tag becomes VIP, the billing cycle becomes -1
                        // and trial_date stays -1. A missing required key throws, and the outer
                        // catch reports false.
                        if (status != null) {
                            String app_code = "";
                            String plan_type = "";
                            String from = "";
                            String Updated = "";
                            long next_plan_time = 0;
                            int trial_date = -1;
                            if (AppZalteroAccount.getInstance().getEmail() != null) {
                                app_code = status.getString("app_code");
                                plan_type = status.getString("plan_type");
                                Updated = status.getString("updated");
                                from = status.getString("from");
                                int max_device = status.getInt("max_device");
                                AppZalteroAccount.getInstance().setMaxActivations(max_device);
                                if (!status.isNull("next_plan_time")) {
                                    next_plan_time = status.getLong("next_plan_time");
                                }
                                if (!status.isNull("trial_date")) {
                                    trial_date = status.getInt("trial_date");
                                }
                            }
                            AppController.getInstance().getSettings().setIabUserinfoApp(app_code);
                            AppController.getInstance().getSettings().setTrial14Date(trial_date);

                            // A positive trial_date logs the 14-day trial event once per user id.
                            // The user ids are remembered in a '#'-joined settings string; for
                            // example, "#u1" becomes "#u1#u2" when user u2 is added.
                            if (trial_date > 0 && (CommonUtil.isEmpty(AppController.getInstance().getSettings().getTrialAccounts()) || !AppController.getInstance().getSettings().getTrialAccounts().contains(AppZalteroAccount.getInstance().getUserId()))) {
                                Analytics.logEvent("Start Trial", "extraInformation.Trial", "14");
                                AppController.getInstance().getSettings().setTrialAccounts(AppController.getInstance().getSettings().getTrialAccounts() + "#" + AppZalteroAccount.getInstance().getUserId());
                            }

                            // Maps the app code to a tier. The three education codes give SVIP for
                            // yearly plans and VIP otherwise. The three bundle codes always give
                            // SVIP. Any other code, including an empty one, gives VIP.
                            String planType = "";
                            if (app_code.equals("phantom_ga_education") || app_code.equals("phantom_ga_education_org") || app_code.equals("phantom_ga_education_pro_plus")) {
                                if (plan_type.equals("yearly")) {
                                    planType = "SVIP";
                                } else if (plan_type.equals("monthly")) {
                                    planType = "VIP";
                                } else {
                                    planType = "VIP";
                                }
                            } else if (app_code.equals("pdfeditor_plus_esign_bundle") || app_code.equals("pdfeditor_pro_plus_mac") || app_code.equals("pdfeditor_pro_plus_win")) {
                                planType = "SVIP";
                            } else {
                                planType = "VIP";
                            }
                            AppController.getInstance().getSettings().setIabUserTag(planType);


                            // The billing cycle is stored as 1 for yearly, 0 for monthly and -1
                            // for anything else.
                            if (plan_type.equals("yearly")) {
                                AppController.getInstance().getSettings().setBillingCycle(1);
                            } else if (plan_type.equals("monthly")) {
                                AppController.getInstance().getSettings().setBillingCycle(0);
                            } else {
                                AppController.getInstance().getSettings().setBillingCycle(-1);
                            }
                            AppController.getInstance().getSettings().setIabPhantomFrom(from);
                            if (!CommonUtil.isEmpty(Updated)) {
                                // Keeps only the text before the first space, which is the date
                                // part of the timestamp. A value with no space makes indexOf
                                // return -1, substring throws, and the whole check reports false.
                                Updated = Updated.substring(0, Updated.indexOf(' '));
                                AppController.getInstance().getSettings().setIabUserinfoDate(Updated);
                            }

                            // next_plan_time is in seconds, so it is multiplied by 1000 before
                            // formatting. Japanese and Chinese locales get a year-month-day
                            // pattern with CJK unit characters; every other locale gets "MMM dd,
                            // yyyy". A zero value clears the stored expiry.
                            if (next_plan_time > 0) {
                                SimpleDateFormat sdf = null;
                                String language = Locale.getDefault().getLanguage();
                                if ("ja".equals(language) || "zh".equals(language)) {
                                    sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
                                } else {
                                    sdf = new SimpleDateFormat("MMM dd, yyyy");
                                }
                                AppController.getInstance().getSettings().setIabUserinfoExpireDate(sdf.format(next_plan_time * 1000));

                            } else {
                                AppController.getInstance().getSettings().setIabUserinfoExpireDate("");
                            }
                            Date date = new Date();
                            // This timestamp is the base of the grace period used when a later
                            // check gets no server answer.
                            AppController.getInstance().getSettings().setIabLastCheckPurchasedTime(CommonUtil.formatDateTime(date));
                            AppController.getInstance().getSettings().setPurchased(buildSkuKey(sku), true);
                            notifyResult(true, 0, callback);
                        } else {
                            // No plan was returned, so the user is downgraded to Free before the
                            // local trial record is checked.
                            AppController.getInstance().getSettings().setPurchased(buildSkuKey(sku), false);
                            AppController.getInstance().getSettings().setIabUserTag("Free");
                            AppController.getInstance().getSettings().setIabUserinfoApp("");

                            // This method only runs in the activation and edu editions, so the
                            // trial fallback applies only in the edu edition.
                            if (!FeatureFlags.isTrialUnavailable() && !FeatureFlags.isActivationEdition()) {
                                Long trialTimes = getTrialStartTime(AppZalteroAccount.getInstance().getEmail(), "20260600");
                                // A start of 0 means no trial, which falls through to report
                                // false. A start within seven days reports true. An expired trial
                                // that was already warned about reports false. An expired trial
                                // that was not yet warned about schedules the expired dialog on
                                // the main thread.
                                if (trialTimes != 0) {
                                    if (CommonUtil.isWithinSevenDays(trialTimes)) {
                                        notifyResult(true, 0, callback);
                                        return;
                                    } else {
                                        if (isWarningShown(AppZalteroAccount.getInstance().getEmail(), "20260600")) {
                                            notifyResult(false, 0, callback);
                                            return;
                                        }
                                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                            @Override
                                            public void run() {
                                                final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                                                dialog.setTitle(R.string.trials_expired_title);
                                                dialog.getInputView().setVisibility(View.GONE);
                                                dialog.getPromptView().setText(String.format(FmResource.getString(R.string.trials_expired_message),
                                                        AppController.getInstance().getVersionInfo().getAppName()));
                                                dialog.getOkButton().setText(R.string.account_upgrade_old_way_alert_title);
                                                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                        showPurchaseDialog(
                                                                AppController.getInstance()
                                                                        .getActivity(),
                                                                sku,
                                                                0,
                                                                new BooleanCallback() {
                                                                    @Override
                                                                    public void onResult(
                                                                            boolean isSuccess) {
                                                                        // The purchase dialog's result goes to the same
                                                                        // callback with code 0. The callback may already
                                                                        // have received false, because this branch does not
                                                                        // return before the report at the end of the block.
                                                                        callback.onResult(
                                                                                isSuccess, 0);
                                                                    }
                                                                });
                                                    }
                                                });
                                                dialog.setOnCancelListener(
                                                        new AlertDialog.OnCancelListener() {
                                                            @Override
                                                            public void onCancel(
                                                                    DialogInterface dialog) {
                                                                callback.onResult(false, 0);
                                                            }

                                                        });

                                                // The trial is marked as warned before the dialog is
                                                // shown. Even if the user cancels, the notice is not
                                                // shown again for this account.
                                                markTrialWarned(
                                                        AppZalteroAccount.getInstance().getEmail(), "20260600");
                                                dialog.show();

                                            }
                                        });
                                    }
                                }
                            }

                            // Reached for every free user who has no active trial, including after
                            // the expired dialog was scheduled.
                            notifyResult(false, 0, callback);
                        }
                    } catch (Exception e) {
                        notifyResult(false, 0, callback);
                    }
                }
            });

        } else {
            checkIapPurchase(sku, callback, showProgress);
        }
    }

    /**
     * Checks in-app purchases for the other editions by fetching the account's purchase list. It
     * uses the same offline grace rule and the same plan-to-settings mapping as
     * checkPurchaseStatus. The expired-trial dialog here is built inside the background task and
     * returns without calling notifyResult.
     */
    public void checkIapPurchase(final AppSku sku, final BooleanIntCallback callback, final boolean showProgress) {
        if (FeatureFlags.shouldSkipCheck(true)) {
            notifyResult(false, 0, callback);
            return;
        }

        String account = AppZalteroAccount.getInstance().getAccessTokenBlocking();
        if (CommonUtil.isEmpty(account)) {
            notifyResult(false, 0, callback);
            return;
        }

        if (showProgress) {
            showProgress();
        }
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                FmResult fmResultEx = new FmResult();

                // An empty response means the request failed or returned nothing. Either way the
                // cached purchased flag is used, with the grace period described below.
                String resultEx = HttpUtil.getWithAccessToken("Internal_ZalteroIapBuy", FileItem.getPurchaseUrl(), AppZalteroAccount.getInstance().getAccessTokenBlocking(), fmResultEx);
                if (CommonUtil.isEmpty(resultEx)) {
                    clearState();
                    boolean purchased = AppController.getInstance().getSettings().isPurchased(buildSkuKey(sku));

                    if (purchased) {
                        String date = CommonUtil.formatDateTime(new Date());
                        String nextplanTimeStr = AppController.getInstance().getSettings().getIabLastCheckPurchasedTime();
                        try {

                            SimpleDateFormat format = (SimpleDateFormat) CommonUtil.getDateTimeFormat();

                            long nextplanlong = format.parse(nextplanTimeStr).getTime();
                            // 30 days
                            nextplanTimeStr = CommonUtil.formatTimestamp(nextplanlong + 2592000000L);

                        } catch (Exception e) {
                        }

                        // Same grace rule as the activation path: the cached purchase survives
                        // only while the comparison against the last check plus 2,592,000,000 ms
                        // returns 2.
                        if (CommonUtil.compareDateStrings(date, nextplanTimeStr) != 2) {
                            AppController.getInstance().getSettings().setPurchased(buildSkuKey(sku), false);
                            AppZalteroAccount.getInstance().logout();
                            purchased = false;
                        }
                        notifyResult(purchased, 0, callback);
                    } else {
                        notifyResult(purchased, 0, callback);
                    }
                    return;
                } else {
                    try {
                        clearState();
                        JSONTokener jt = new JSONTokener(resultEx);
                        JSONArray tokens;
                        // The body must be a JSON array. An object or other value fails the cast,
                        // and the catch block reports false.
                        tokens = (JSONArray) jt.nextValue();
                        if (tokens == null) {
                            notifyResult(false, 0, callback);
                            return;
                        }
                        String app_code = "";
                        String plan_type = "";
                        String from = "";
                        String Updated = "";
                        long next_plan_time = 0;
                        boolean bhave = false;


                        for (int i = 0; i < tokens.length(); i++) {
                            JSONObject jsonObjEx = tokens.getJSONObject(i);

                            // An entry is used only if its button id is supported, it is marked as
                            // a subscription and it has a subscriptions list. All other entries
                            // are skipped.
                            if (jsonObjEx.isNull("button_id") || !FileItem.isSupportedButton(jsonObjEx.getString("button_id"))
                                    || jsonObjEx.isNull("subscription") || !jsonObjEx.getBoolean("subscription") || jsonObjEx.isNull("subscriptions")) {
                                continue;
                            }

                            JSONArray listEx = jsonObjEx.getJSONArray("subscriptions");
                            if (listEx == null) {
                                return;
                            }

                            // Every subscription that has both an email and a status overwrites
                            // the collected fields, so the last matching one in the response wins.
                            // bhave records that at least one matched while the account has an
                            // email.
                            for (int j = 0; j < listEx.length(); j++) {
                                jsonObjEx = listEx.getJSONObject(j);

                                if (jsonObjEx.isNull("email") || jsonObjEx.isNull("status")) {
                                    continue;
                                }

                                if (AppZalteroAccount.getInstance().getEmail() != null
                                ) {
                                    app_code = jsonObjEx.getString("app_code");
                                    plan_type = jsonObjEx.getString("plan_type");
                                    Updated = jsonObjEx.getString("updated");
                                    from = jsonObjEx.getString("from");
                                    // A missing or null next_plan_time becomes 0, which stores an
                                    // empty expiry below.
                                    next_plan_time = CommonUtil.getJsonLong(jsonObjEx, "next_plan_time", 0L);
                                    bhave = true;
                                }

                            }
                        }


                        if (bhave) {
                            AppController.getInstance().getSettings().setIabUserinfoApp(app_code);

                            String planType = "";
                            if (app_code.equals("phantom_ga_education") || app_code.equals("phantom_ga_education_org") || app_code.equals("phantom_ga_education_pro_plus")) {
                                if (plan_type.equals("yearly")) {
                                    planType = "SVIP";
                                } else if (plan_type.equals("monthly")) {
                                    planType = "VIP";
                                } else {
                                    planType = "VIP";
                                }
                            } else if (app_code.equals("pdfeditor_plus_esign_bundle") || app_code.equals("pdfeditor_pro_plus_mac") || app_code.equals("pdfeditor_pro_plus_win")) {
                                planType = "SVIP";
                            } else {
                                planType = "VIP";
                            }
                            AppController.getInstance().getSettings().setIabUserTag(planType);


                            if (plan_type.equals("yearly")) {
                                AppController.getInstance().getSettings().setBillingCycle(1);
                            } else if (plan_type.equals("monthly")) {
                                AppController.getInstance().getSettings().setBillingCycle(0);
                            } else {
                                AppController.getInstance().getSettings().setBillingCycle(-1);
                            }
                            AppController.getInstance().getSettings().setIabPhantomFrom(from);
                            if (!CommonUtil.isEmpty(Updated)) {
                                Updated = Updated.substring(0, Updated.indexOf(' '));
                                AppController.getInstance().getSettings().setIabUserinfoDate(Updated);
                            }
                            if (next_plan_time > 0) {
                                // Unlike the activation path, the expiry here always uses the
                                // yyyy-MM-dd pattern, whatever the locale.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                AppController.getInstance().getSettings().setIabUserinfoExpireDate(sdf.format(next_plan_time * 1000));
                            } else {
                                AppController.getInstance().getSettings().setIabUserinfoExpireDate("");
                            }

                            Date dates = new Date();
                            AppController.getInstance().getSettings().setIabLastCheckPurchasedTime(CommonUtil.formatDateTime(dates));
                            AppController.getInstance().getSettings().setPurchased(buildSkuKey(sku), true);
                            notifyResult(true, 0, callback);
                            return;
                        } else {
                            AppController.getInstance().getSettings().setPurchased(buildSkuKey(sku), false);
                            AppController.getInstance().getSettings().setIabUserTag("Free");
                            AppController.getInstance().getSettings().setIabUserinfoApp("");

                            if (!FeatureFlags.isTrialUnavailable() && !FeatureFlags.isActivationEdition()) {
                                Long trialTimes = getTrialStartTime(AppZalteroAccount.getInstance().getEmail(), "20260600");
                                // Here a missing trial start reports false and returns at once. An
                                // active trial reports true; an expired one that was already
                                // warned about reports false.
                                if (trialTimes == 0) {
                                    notifyResult(false, 0, callback);
                                    return;
                                }
                                if (CommonUtil.isWithinSevenDays(trialTimes)) {
                                    notifyResult(true, 0, callback);
                                    return;
                                } else {
                                    if (isWarningShown(AppZalteroAccount.getInstance().getEmail(), "20260600")) {
                                        notifyResult(false, 0, callback);
                                        return;
                                    }
                                    final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                                    dialog.setTitle(R.string.trials_expired_title);
                                    dialog.getInputView().setVisibility(View.GONE);
                                    dialog.getPromptView().setText(String.format(FmResource.getString(R.string.trials_expired_message),
                                            AppController.getInstance().getVersionInfo().getAppName()));
                                    dialog.getOkButton().setText(R.string.account_upgrade_old_way_alert_title);
                                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            showPurchaseDialog(
                                                    AppController.getInstance()
                                                            .getActivity(),
                                                    sku,
                                                    0,
                                                    new BooleanCallback() {
                                                        @Override
                                                        public void onResult(
                                                                boolean isSuccess) {
                                                            callback.onResult(
                                                                    isSuccess, 0);
                                                        }
                                                    });
                                        }
                                    });
                                    dialog.setOnCancelListener(
                                            new AlertDialog.OnCancelListener() {
                                                @Override
                                                public void onCancel(
                                                        DialogInterface dialog) {
                                                    callback.onResult(false, 0);
                                                }

                                            });

                                    // The warned flag is set before showing the dialog. From then
                                    // on the callback comes only from the dialog's buttons or its
                                    // cancel listener.
                                    markTrialWarned(
                                            AppZalteroAccount.getInstance().getEmail(), "20260600");
                                    dialog.show();
                                    return;
                                }
                            }

                            notifyResult(false, 0, callback);
                            return;
                        }

                    } catch (Exception e) {
                        notifyResult(false, 0, callback);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Dismisses the shared spinner on the main thread; if none exists or it is not showing,
     * nothing happens. Because it posts, workers and callbacks on any thread can call it.
     */
    void hideProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the settings key for the purchased flag so each signed-in user gets a separate flag.
     * For example, user id "42" with a SKU whose toString is "X" gives "42_X". Signed-out use
     * falls back to the plain SKU string.
     */
    public String buildSkuKey(AppSku sku) {
        String accountId = AppZalteroAccount.getInstance().getUserId();
        if (!CommonUtil.isEmpty(accountId)) {
            return accountId + "_" + sku.toString();
        } else {
            return sku.toString();
        }
    }

    /**
     * Returns the stored trial start in milliseconds, or 0 when there is no account, no access
     * token, no matching row or no starttime column. Callers treat 0 as "never started a trial".
     * Only the first matching row is read.
     */
    public Long getTrialStartTime(String account, String version) {
        Long trialTimes = 0L;
        if (CommonUtil.isEmpty(account)) {
            return trialTimes;
        }
        String accessToken = AppZalteroAccount.getInstance().getAccessTokenBlocking();
        if (CommonUtil.isEmpty(accessToken)) {
            return trialTimes;
        }

        // The access token is required even though this reads only the local table, so a
        // signed-out user always gets 0.
        Cursor cur = AppController.getInstance().getDocument().query(
                "TRIALS_TABLE", null,
                String.format("%s = ? AND %s = ?", "account", "version"),
                new String[]{account, version}, null, null, null);
        if (cur == null || cur.getCount() < 1) {
            cur.close();
            return trialTimes;
        } else {
            cur.moveToNext();
            int index = cur.getColumnIndex("starttime");
            if (index > -1)
                trialTimes = cur.getLong(index);
            cur.close();
            return trialTimes;
        }
    }

    /**
     * Refreshes the local trial record from the server's user metadata. Activation and no-trial
     * editions return true at once, without a spinner. Otherwise a raw thread fetches the
     * metadata, and the callback fires on that thread: true after any completed request, false
     * only on an exception.
     */
    public void refreshTrialStatus(final BooleanCallback callback) {
        if (FeatureFlags.isActivationEdition() || FeatureFlags.isTrialUnavailable()) {
            callback.onResult(true);
            return;
        }
        showProgress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = HttpUtil
                            .getWithAccessToken(null,
                                    FeatureFlags.getAccountServer()
                                            + "/api/auth/get-user-metadata?project=mobilepdf&key=20260600",
                                    AppZalteroAccount.getInstance()
                                            .getAccessTokenBlocking(), null);
                    AppLog.debug("trial", String.format("getTrialsStatusFromServer: %s", result));
                    if (!CommonUtil.isEmpty(result)) {
                        JSONObject entity = new JSONObject(result);
                        // When the server has no "value", the local table is left as it is. When
                        // it has one, the start is saved with the warned flag reset to 0.
                        if (entity.has("value")) {
                            Long longTime = Long.valueOf(entity.getString("value"));
                            saveTrialRecord(AppZalteroAccount.getInstance().getEmail(), "20260600", longTime, 0);
                        }
                    }

                    hideProgress();
                    callback.onResult(true);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false);
                    hideProgress();
                }
            }
        }).start();
    }

    /**
     * Entry point for an upgrade prompt. Channel trial-only accounts see only the expired dialog,
     * and the callback is not called. When a trial is wanted and the edition allows one, the local
     * trial start decides between the trial offer, the subscribe dialog and the expired notice.
     * Otherwise the subscribe dialog opens with the caller's layoutMode; the trial paths always
     * pass 0.
     */
    public void purchase(boolean needTrial, final Activity activity, final AppSku sku,
                         final int layoutMode, final BooleanCallback callback) {
        if (AppZalteroAccount.getInstance().isChannelTrialOnly()) {
            AppZalteroAccount.getInstance().showTrialExpiredDialog();
        } else if (needTrial && !FeatureFlags.isTrialUnavailable() && !FeatureFlags.isActivationEdition()) {
            Long trialTimes = getTrialStartTime(AppZalteroAccount.getInstance().getEmail(), "20260600");
            AppLog.debug("trial", String.format("purchase - trialTimes = %d", trialTimes));
            // No recorded trial, so a custom offer dialog shows trial, subscribe and cancel
            // actions.
            if (trialTimes == 0) {
                final AlertDialog dialog = new MAMAlertDialogBuilder(AppController.getInstance().getActivity()).create();
                final View view;
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                trialDialogPending = true;
                view = View.inflate(AppController.getInstance().getActivity(), R.layout.old_60300_trials, null);
                View trialsBtn = view.findViewById(R.id.trials_trials_btn);
                TextView trialsSub = (TextView) view.findViewById(R.id.trials_subscribe);
                // In the edu edition, non-edu accounts lose the subscribe option and can only
                // start a trial or cancel.
                if (FeatureFlags.isCnEduEdition() && !AppZalteroAccount.getInstance().isEduAccount()) {
                    view.findViewById(R.id.trials_subscribe_ly).setVisibility(View.GONE);
                }
                view.findViewById(R.id.trials_cancel).setOnClickListener(v -> dialog.dismiss());
                view.findViewById(R.id.trials_subscribe_ly).setOnClickListener(v -> {
                    trialDialogPending = false;
                    dialog.dismiss();
                    showPurchaseDialog(activity, sku, 0, callback);
                });

                trialsBtn.setOnClickListener((v1) -> {
                    Analytics.logEvent("Reading_FreeTrial");
                    trialDialogPending = false;
                    dialog.dismiss();
                    loginThenStartTrial(activity, sku, callback);
                });

                // Reports false only when the dialog closes while still pending, which means the
                // user cancelled. The trial and subscribe actions clear the flag first and report
                // through their own flows.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (trialDialogPending) {
                            callback.onResult(false);
                        }
                    }
                });
                dialog.show();
                // The custom view is set after show(), so it replaces the content the AlertDialog
                // installs when it is first shown.
                dialog.setContentView(view);
            } else {
                // A trial already exists. In the edu edition only edu accounts may subscribe;
                // others get the expired notice.
                if (FeatureFlags.isCnEduEdition()) {
                    if (AppZalteroAccount.getInstance().isEduAccount()) {
                        showPurchaseDialog(activity, sku, 0, callback);
                    } else {
                        showTrialExpired(sku, callback);
                        return;
                    }
                } else {
                    // A trial within seven days, or one already warned about, goes straight to the
                    // subscribe dialog. An older unwarned trial gets showTrialExpired, which marks
                    // it, so the next purchase() call opens the subscribe dialog. For example, a
                    // start ten days ago with no warning shows the notice once.
                    if (trialTimes <= 0
                            || CommonUtil.isWithinSevenDays(trialTimes)
                            || isWarningShown(
                            AppZalteroAccount.getInstance().getEmail(), "20260600")) {
                        showPurchaseDialog(activity, sku, 0, callback);
                        return;
                    } else {
                        showTrialExpired(sku, callback);
                        return;
                    }
                }
            }
        } else {
            showPurchaseDialog(activity, sku, layoutMode, callback);
        }
    }

    @Override
    public String getName() {
        // Fixed identifier under which the module system knows this module.
        return "Zaltero_IAP";
    }

    /**
     * Opens the volume plan web page in a full-screen dialog, with back and forward buttons. The
     * page's scripts can reach the app through a bridge object.
     */
    public void showVolumePlanPage() {
        BaseDialog dialog = new BaseDialog(AppController.getInstance().getActivity());
        dialog.setFullScreenWithStatusBar();
        dialog.setTitle(FmResource.getString(R.string.cnedu_plan));
        dialog.setBackButtonVisible(View.VISIBLE);
        final LinearLayout view = (LinearLayout) View.inflate(AppController.getInstance().getActivity(), R.layout.nui_web_container, null);
        final WebView webView = (WebView) view.findViewById(R.id.web_webview);
        final ImageView prevButton = (ImageView) view.findViewById(R.id.web_btn_prev);
        final ImageView nextButton = (ImageView) view.findViewById(R.id.web_btn_next);

        WebUtils.setupWebView(webView, null, true, true);
        if (!CommonUtil.isEmpty(CpdfHttpConfig.getUserAgent())) {
            webView.getSettings().setUserAgentString(CpdfHttpConfig.getUserAgent());
        }
        // The bridge object is exposed to the page's scripts under the name "external".
        webView.addJavascriptInterface(new CpdfJsBridge(dialog), "external");
        dialog.setContentView(view);

        WebUtils.loadUrl(webView, "https://www.vendor.example/products/volume.html", false);

        dialog.show();
        // The WebView is destroyed when the dialog is dismissed, so it is not kept after the page
        // is closed.
        dialog.setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                webView.destroy();
            }
        });

        // The previous and next buttons are re-enabled from the WebView history on every resource
        // load, so they follow in-page navigation.
        webView.setWebViewClient(new WebUtils.LinkWebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                prevButton.setEnabled(webView.canGoBack());
                nextButton.setEnabled(webView.canGoForward());
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });
    }

    /**
     * Shows the shared spinner on the main thread. If a spinner already exists and is showing, it
     * returns and reuses it; otherwise it creates a new one. The spinner cannot be cancelled, so
     * only hideProgress, usually through notifyResult, closes it.
     */
    void showProgress() {
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null
                        && (progressDialog == null || progressDialog.isShowing())) {
                    return;
                }
                AppActivity ctx = AppController.getInstance().getActivity();
                if (ctx == null) {
                    ctx = AppController.getInstance().getActivity();
                }
                // A new dialog replaces the field each time the old one is missing or hidden.
                progressDialog = ProgressDialogs.create(ctx);
                progressDialog.setCancelable(false);
                progressDialog.setIndeterminate(false);
                progressDialog.setMessage(AppController.getInstance().getContext()
                        .getString(R.string.fm_processing));
                progressDialog.show();
            }
        });
    }

    /**
     * Shows the trial-expired notice and marks the trial as warned first, so the notice appears
     * once per account. The dialog cannot be cancelled, so one of its two buttons always produces
     * the callback result.
     */
    public void showTrialExpired(AppSku sku, BooleanCallback callback) {
        final FmResult result = new FmResult();
        // The SKU is kept in an FmResult and cast back when OK is pressed.
        result.mResult = sku;

        markTrialWarned(AppZalteroAccount.getInstance().getEmail(), "20260600");
        final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
        dialog.setTitle(R.string.trials_expired_title);
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setVisibility(View.VISIBLE);
        // In the edu edition, non-edu accounts get a different message. Their OK button reports
        // false and opens the volume plan page instead of the subscribe dialog.
        if (FeatureFlags.isCnEduEdition() && !AppZalteroAccount.getInstance().isEduAccount()) {
            dialog.getPromptView().setText(FmResource.getString(R.string.trials_expired_message_cnedu));

        } else {
            dialog.getPromptView().setText(String.format(FmResource.getString(R.string.trials_expired_message),
                    AppController.getInstance().getVersionInfo().getAppName()));
            dialog.getOkButton().setText(R.string.account_upgrade_old_way_alert_title);
        }
        dialog.getDialog().setCanceledOnTouchOutside(false);
        dialog.getDialog().setCancelable(false);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (FeatureFlags.isCnEduEdition() && !AppZalteroAccount.getInstance().isEduAccount()) {
                    callback.onResult(false);
                    showVolumePlanPage();
                } else {
                    showPurchaseDialog(
                            AppController.getInstance().getActivity(), (AppSku) result.mResult,
                            0,
                            callback);
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callback.onResult(false);
            }
        });

        dialog.refreshLayout();
        dialog.show();
    }

    /**
     * Registers the activity listener and makes sure TRIALS_TABLE exists with the columns account,
     * version, starttime and been_WARNING. It then starts AnnotItem processing on a background
     * task and reports success.
     */
    @Override
    public boolean loadModule() {
        // Register activity event listener
        eventListener = new ActivityLifecycleListener.ActivityLifecycleAdapter() {
            boolean started = false;

            @Override
            public void onStart(Activity a) {

            }
        };

        AppController.getInstance().getEventMgr().addActivityLifecycleListener(eventListener);


        // The table is created only once. Every trial read and write in this class queries it, so
        // this must happen before any of them.
        if (!AppController.getInstance().getDocument().tableExists("TRIALS_TABLE")) {
            ArrayList<ColumnDef> columns = new ArrayList<ColumnDef>();
            columns.add(new ColumnDef("account", "VARCHAR"));
            columns.add(new ColumnDef("version", "VARCHAR"));
            columns.add(new ColumnDef("starttime", "LONG"));
            columns.add(new ColumnDef("been_WARNING", "INTEGER"));
            AppController.getInstance().getDocument().createTable("TRIALS_TABLE", columns);
        }

        AppController.getInstance().getToolbar().runInBackground(new Runnable() {

            @Override
            public void run() {
                AnnotItem item = new AnnotItem();
                item.process(item.getData());
            }
        });
        return true;
    }

    /**
     * Forwards a subscription result to the event manager's subscribe-state listeners. The
     * purchase dialog's dismiss path uses it.
     */
    public void setNightModeEnabled(boolean enabled) {
        AppController.getInstance().getEventMgr().onSubscribeStateChanged(enabled);
    }

    @Override
    public boolean unloadModule() {
        // The spinner reference is dropped without being dismissed.
        progressDialog = null;

        AppController.getInstance().getEventMgr().removeActivityLifecycleListener(this.eventListener);
        AppController.getInstance().getEventMgr().removeActivityLifecycleListener(this.eventListener);
        eventListener = null;
        return true;
    }

    @Override
    public void updateTheme() {
        // Ignore
    }
}

package com.fx.module.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.module.AppController;
import app.module.AppModule;
import app.billing.PurchaseManager;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.app.old.DM_Event;
import com.fx.data.ResultCallback;
import com.fx.iab.AppSku;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;
import device.DeviceIdProvider;
import dialog.InputDialog;
import feature.FeatureFlags;
import app.log.AppLog;
import app.net.download.HttpUtil;
import app.net.download.WebUtils;
import purchase.BooleanCallback;
import purchase.SubscriptionHelper;
import theme.ThemeUtil2;
import app.ui.support.CommonUtil;
import java.util.List;

import org.json.JSONObject;

public class AppZalteroAccount extends AppModule.ModuleBase {
   private String userName;
   String userEmail;
   private String avatarUrl;
   private String fullName;
   String userId;
   private String loginHostName;
   private String region;
   private String regionApiHost;
   private String lastLoginTime;
   String accessToken;
   private String refreshToken;
   private String phone;
   private String disabledFeatures;
   private String firstName;
   private String lastName;
   private String enterpriseId;


   int enterpriseActivated;
   private List deviceList;

   private int enterpriseType;
   private String enterpriseSerialNumber;
   private int cloudSpace;
   private int channelTrialAccount;
   private ToolbarItem accountToolbarItem;
   ToolbarItem backItem;
   ToolbarItem headerItem;
   ToolbarItem actionItem;
   private UIBaseBar toolBar;
   View rootView;
   View emptyView;
   private RelativeLayout headerLayout;
   private RelativeLayout contentLayout;
   WebView loginWebView = null;
   private WebView webView;
   private ProgressDialog progressDialog;

   ProgressBar progressBar = null;
   private View subscriptionsView;

   private static final String KEY_USER_TOKEN = "zaltero_hm_accesstoken";
   private static final String KEY_REFRESH_TOKEN = "zaltero_hm_refreshtoken";
   private static final String KEY_USER_NAME = "zaltero_hm_username";
   private static final String KEY_FULL_NAME = "zaltero_hm_fullname";
   private static final String KEY_USER_ID = "zaltero_hm_user_id";
   private static final String KEY_USER_EMAIL = "zaltero_hm_email";
   private static final String KEY_PHONE = "zaltero_hm_phone";
   private static final String KEY_FIRST_NAME = "zaltero_hm_firstname";
   private static final String KEY_LAST_NAME = "zaltero_hm_lastname";
   private static final String KEY_AVATAR = "zaltero_hm_avatar";
   private static final String KEY_LOGIN_HOST_NAME = "zaltero_hm_login_host_name";
   private static final String KEY_LAST_LOGIN_TIME = "zaltero_hm_last_login_time";
   private static final String KEY_ENTERPRISE_ACTIVATED = "sp_enterprise_activated";
   private static final String KEY_ENTERPRISE_ID = "sp_enterpriseId";
   private static final String KEY_ENTERPRISE_TYPE = "sp_enterprise_type";
   private static final String KEY_ENTERPRISE_SERIAL_NUMBER = "sp_enterprise_sn";
   private static final String KEY_REGION = "sp_region";
   private static final String KEY_REGION_APILIST_HOST = "sp_region_apilist_host";
   private static final String KEY_DISABLE_FEATURES = "ac_disable_features";
   private static final String KEY_CLOUD_SPACE = "sp_ac_cloud_space";
   private static final String KEY_CHANNEL_TRIAL_ACCOUNT = "sp_channel_trial_account";
   private static final String KEY_LICENSE_KEY = "sp_enterprise_licensekey";
   private static final String KEY_ENTERPRISE_LASTCHECKTIME = "sp_enterprise_lastchecktime";

   private static final String SP_ACCOUNT = "zaltero_hm_foxitaccout";
   private String planType = "";

   // Extracts the value between "SN=" and "Modules=" from the Base64-encoded license text
   private String parseSerialNumber(String snSrc) {
      if (CommonUtil.isEmpty(snSrc)) {
         return "";
      }
      String snDecode = new String(Base64.decode(snSrc, Base64.DEFAULT));
      // indexbeg points just past the three-character "SN=" marker.
      int indexbeg = snDecode.indexOf("SN=") + 3;
      int modulesIndex = snDecode.indexOf("Modules=");
      // indexend stops one character before "Modules=", dropping the single separator between the
      // two fields. For "SN=AB12 Modules=x", indexbeg is 3, modulesIndex is 8 and indexend is 7,
      // which yields "AB12".
      int indexend = modulesIndex - 1;
      String Sn;
      if (indexbeg > 0 && modulesIndex > 0) Sn = snDecode.substring(indexbeg, indexend);
      else Sn = "";
      return Sn;
   }

   /**
    * Persists the in-memory account fields under SP_ACCOUNT. A null accessToken means signed out.
    */
   private void saveAccount() {
      // When signed out, only the license key, token, enterprise id and enterprise type are
      // cleared, and the method returns early. Every other stored field, including the refresh
      // token and user details, keeps its previous value.
      if (accessToken == null) {
         AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_LICENSE_KEY, "");
         AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_USER_TOKEN, (String)null);
         AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_ENTERPRISE_ID, "");
         AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_ENTERPRISE_TYPE, (String)null);
         return;
      }
      AppController.getInstance().getPreferences().saveString(SP_ACCOUNT, KEY_USER_TOKEN, accessToken);
      AppController.getInstance().getPreferences().saveString(SP_ACCOUNT, KEY_REFRESH_TOKEN, refreshToken);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_USER_NAME, userName);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_USER_ID, userId);
      AppController.getInstance().getPreferences().saveString(SP_ACCOUNT, KEY_USER_EMAIL, userEmail);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_PHONE, phone);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_FIRST_NAME, firstName);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_LAST_NAME, lastName);
      AppController.getInstance().getPreferences().saveString(SP_ACCOUNT, KEY_AVATAR, avatarUrl);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_FULL_NAME, fullName);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_LOGIN_HOST_NAME, loginHostName);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_LAST_LOGIN_TIME, lastLoginTime);

      // The enterprise and region values are written on every save, even when they are empty, so a
      // later load reflects the current account and not a previous one.
      AppController.getInstance().getPreferences().putInt(SP_ACCOUNT, KEY_ENTERPRISE_ACTIVATED, enterpriseActivated);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_ENTERPRISE_ID, enterpriseId);
      AppController.getInstance().getPreferences().putInt(SP_ACCOUNT, KEY_ENTERPRISE_TYPE, enterpriseType);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_ENTERPRISE_SERIAL_NUMBER, enterpriseSerialNumber);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_REGION, region);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_REGION_APILIST_HOST, regionApiHost);
      AppController.getInstance().getPreferences().putString(SP_ACCOUNT, KEY_DISABLE_FEATURES, disabledFeatures);

      AppController.getInstance().getPreferences().putInt(SP_ACCOUNT, KEY_CLOUD_SPACE, cloudSpace);
      AppController.getInstance().getPreferences().putInt(SP_ACCOUNT, KEY_CHANNEL_TRIAL_ACCOUNT, channelTrialAccount);
   }

   class DeviceInfo {
      public String deviceId;
      public String deviceName;
      public String createdTime;
   }

   /**
    * This also loads the refresh token into the field as a side effect, so callers get both tokens
    * from one call.
    */
   private String loadAccessToken() {
      String token = AppController.getInstance().getPreferences().getString(SP_ACCOUNT, KEY_USER_TOKEN, (String)null);
      refreshToken = AppController.getInstance().getPreferences().getString(SP_ACCOUNT, KEY_REFRESH_TOKEN, (String)null);
      return token;
   }

   /**
    * index is 1-based and must be 1, 2 or 3. It selects both the device row view and entry index -
    * 1 of deviceList. Any other value returns before a dialog is shown.
    */
   private void showRemoveDeviceDialog(final View container, final int index) {
      View toRemove = null;
      switch (index) {
         case 1:
            toRemove = container.findViewById(R.id.activation_manager_device1);
            break;
         case 2:
            toRemove = container.findViewById(R.id.activation_manager_device2);
            break;
         case 3:
            toRemove = container.findViewById(R.id.activation_manager_device3);
            break;
      }
      if (toRemove == null) return;
      final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
      dialog.setTitleRes(R.string.activation_remove_device);
      dialog.getEditText().setVisibility(View.GONE);
      dialog.getPromptView().setText(R.string.activation_remove_device_prompt);
      dialog.refreshLayout();
      // The row is captured here so the UI callback can hide exactly the row that was confirmed.
      final View targetView = toRemove;
      dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            dialog.dismiss();
            showProgressDialog();
            // The HTTP call runs off the UI thread. The result is then posted back to the UI
            // thread, because views may only be touched there.
            AppController.getInstance().getToolbar().runInBackground(new Runnable() {
               @Override
               public void run() {
                  try {
                     // deviceList must still hold an entry at index - 1 when the background task
                     // runs. If it does not, the exception is caught and ignored.
                     final String deviceId = (((DeviceInfo)deviceList.get(index - 1)).deviceId);
                     String url = ServiceConfigManager.getInstance().getUrl("fcp_remove_mobile_terminal_device");
                     JSONObject object = new JSONObject();
                     object.put("uuid", deviceId);
                     // getAccessTokenBlocking may wait, which is another reason this call stays on
                     // the background thread.
                     final String response = HttpUtil.postWithAccessToken("fcp_remove_mobile_terminal_device", url, object.toString(), getAccessTokenBlocking(), null);
                     AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                           dismissProgress();
                           if (!CommonUtil.isEmpty(response)) {
                              try {
                                 JSONObject jsonObject = new JSONObject(response);
                                 // The cast requires "ret" to be a JSON integer. Any other type
                                 // throws and is swallowed by the surrounding catch, so the row
                                 // stays visible.
                                 int retCode = (Integer) jsonObject.get("ret");
                                 if (retCode == 200) {
                                    targetView.setVisibility(View.GONE);
                                    // Removing the device this app is running on changes this
                                    // user's activation, so the whole content view is rebuilt
                                    // instead of only hiding one row.
                                    if (deviceId.equals(DeviceIdProvider.getDeviceId())) {
                                       refreshContentView();
                                       AppLog.debug("tracer","logOut - 1");
                                    }
                                 }
                              } catch (Exception e) {

                              }
                           }
                        }
                     });
                  } catch (Exception e) {

                  }

               }
            });

         }
      });
      dialog.show();
   }

   /**
    * There are two paths. With an enterpriseId, the enterprise license is refreshed and its
    * activation state is acted on. Without one, the personal subscription and store purchases are
    * queried instead.
    */
   private void checkSubscriptionStatus() {
      if (!CommonUtil.isEmpty(enterpriseId)) {
         // The refresh is wrapped in a Runnable so the online path and the retry-after-offline
         // path share the same work.
         final Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
               // The license is refreshed before the subscription info. The callback below then
               // reads enterpriseActivated as updated by these calls.
               refreshLicenseInfo(accessToken, false);
               refreshSubscriptionInfo(new DM_Event.EventCallback() {
                  @Override
                  public void onEventDispatched(DM_Event event, boolean success, int error) {

                     // 0 falls back to checking personal purchases, 1 needs no action, and 3 is
                     // the revoked state, which shows the revoked dialog.
                     if (enterpriseActivated == 0) {
                        logClientAction();
                        if (!CommonUtil.isEmpty(accessToken)) {
                           PurchaseManager purchaseManager = PurchaseManager.getInstance();
                           FeatureFlags.isLiteEdition();
                           // The "mobilepdf" check completes before the "ai_assistant_android"
                           // check starts. The account info is reloaded only after both have
                           // finished.
                           purchaseManager.checkPurchaseStatus("mobilepdf", new DM_Event.EventCallback() {
                              @Override
                              public void onEventDispatched(DM_Event event, boolean success, int error) {
                                 AppLog.debug("tracer12", "checkStatus mobile done");
                                 PurchaseManager.getInstance().checkPurchaseStatus("ai_assistant_android", new DM_Event.EventCallback() {
                                    @Override
                                    public void onEventDispatched(DM_Event event, boolean success, int error) {
                                       AppLog.debug("tracer12", "checkStatus ai done");
                                       loadAccountInfo(false, true);
                                    }
                                 });
                              }
                           });
                        }
                     }
                     else if (enterpriseActivated == 1) {
                     }
                     else if (enterpriseActivated == 3) {
                        showRevokedDialog(null);
                     }
                  }
               });
            }
         };
         // Offline use is tolerated for up to three days since the last enterprise check. Offline
         // within that window, nothing is refreshed and only the account-changed notification
         // below is sent.
         if (!WebUtils.isNetworkAvailable()) {
            // A missing last-check time defaults to 0, which counts as far more than three days,
            // so the warning appears.
            if (CommonUtil.daysSince(AppController.getInstance().getPreferences().getLong(SP_ACCOUNT, KEY_ENTERPRISE_LASTCHECKTIME, 0L)) > 3) {
               AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                     dialog.setTitle(FmResource.getString(R.string.nui_warning));
                     dialog.getEditText().setVisibility(View.GONE);
                     dialog.getPromptView().setText(FmResource.getString(R.string.nui_ac_connect_network_tips));
                     // With no cancel button and no outside-touch dismissal, the user must press
                     // OK, which re-tests the network.
                     dialog.getCancelButton().setVisibility(View.GONE);
                     dialog.getOkButton().setEnabled(true);
                     dialog.getDialog().setCanceledOnTouchOutside(false);
                     dialog.show();
                     dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                           dialog.dismiss();
                           // Still offline after the warning, the account is downgraded locally.
                           // The plan becomes "Free", enterpriseActivated becomes 3 (the same
                           // value treated as revoked above), and listeners are notified.
                           if (!WebUtils.isNetworkAvailable()) {
                              AppController.getInstance().getSettings().setUserPlan("Free");
                              enterpriseActivated = 3;
                              AppController.getInstance().getEventMgr().notifyAccountChanged(userEmail, userId, accessToken);
                           }
                           else {
                              showProgressDialog();
                              // The API list for the region is loaded before the refresh, because
                              // the service URLs used by the refresh come from
                              // ServiceConfigManager.
                              ServiceConfigManager.getInstance().loadThirdApiList(regionApiHost, new ResultCallback<Void, Void, Void>() {
                                 @Override
                                 public void onResult(boolean success, Void value1, Void value2, Void value3) {
                                    AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                                       @Override
                                       public void run() {
                                          // The progress dialog is dismissed only after
                                          // refreshTask has run, so it covers the whole retry.
                                          refreshTask.run();
                                          dismissProgress();
                                       }
                                    });
                                 }
                              });
                           }
                        }
                     });
                  }
               });
            }
         }
         else {
            // The online path loads the API list first, for the same reason as the retry path.
            ServiceConfigManager.getInstance().loadThirdApiList(regionApiHost, new ResultCallback<Void, Void, Void>() {
               @Override
               public void onResult(boolean success, Void value1, Void value2, Void value3) {
                  AppController.getInstance().getToolbar().runInBackground(new Runnable() {
                     @Override
                     public void run() {
                        refreshTask.run();
                     }
                  });
               }
            });
         }
         // This notification is posted right away with the current fields and does not wait for
         // the asynchronous refresh. Listeners are notified again later, when the refreshed state
         // is reported.
         AppController.getInstance().getToolbar().runOnUiThread(new Runnable() {
            @Override
            public void run() {
               AppController.getInstance().getEventMgr().notifyAccountChanged(userEmail, userId, accessToken);
            }
         });
      }
      else {
         // The non-enterprise path also needs the regional API list before it queries the
         // subscription.
         ServiceConfigManager.getInstance().loadThirdApiList(regionApiHost, new ResultCallback<Void, Void, Void>() {
            @Override
            public void onResult(boolean success, Void value1, Void value2, Void value3) {
               refreshSubscriptionInfo(new DM_Event.EventCallback() {
                  @Override
                  public void onEventDispatched(DM_Event event, boolean success, int error) {
                     // The view is refreshed and listeners are notified only after the store
                     // purchase query returns, so both see the merged result.
                     SubscriptionHelper.queryPurchases(AppSku.ZALTERO_SUBSCRIBE_MOBILE, true, false, new ResultCallback() {
                        @Override
                        public void onResult(boolean success, Object value1, Object value2, Object value3) {
                           AppZalteroAccount.this.refreshAccountView();
                           AppController.getInstance().getEventMgr().notifyAccountChanged(userEmail, userId, accessToken);
                           if (!CommonUtil.isEmpty(accessToken)) {
                              PurchaseManager purchaseManager = PurchaseManager.getInstance();
                              FeatureFlags.isLiteEdition();
                              purchaseManager.checkPurchaseStatus("mobilepdf", new DM_Event.EventCallback() {
                                 @Override
                                 public void onEventDispatched(DM_Event event, boolean success, int error) {
                                    AppLog.debug("tracer12", "checkStatus mobile done");
                                    PurchaseManager.getInstance().checkPurchaseStatus("ai_assistant_android", new DM_Event.EventCallback() {
                                       @Override
                                       public void onEventDispatched(DM_Event event, boolean success, int error) {
                                          AppLog.debug("tracer12", "checkStatus ai done");
                                          loadAccountInfo(false, true);
                                       }
                                    });
                                 }
                              });
                           }
                        }
                     });
                  }
               });
            }
         });
      }
   }

   /**
    * The view is inflated once and cached. The listeners and the night-mode backgrounds are set up
    * only on that first call, so later theme changes do not restyle it.
    */
   private View getSubscriptionsView() {
      if (subscriptionsView == null) {
         subscriptionsView = View.inflate(AppController.getInstance().getAppContext(), R.layout.nui_account_info_subscriptions, null);
         View subscribeButton = subscriptionsView.findViewById(R.id.editor_subscribe_btn);
         UIAcrRoleUtil.setButtonRole(subscribeButton);
         subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The fast-double-click guard stops repeated taps from launching several purchase
               // flows.
               if (CommonUtil.isFastDoubleClick()) {
                  return;
               }
               // Only this button records "mobile-yearly" as the purchase entry. The old and
               // upgrade buttons subscribe to the same SKU without setting it.
               AppController.getInstance().getSettings().setPurchaseEntry("mobile-yearly");
               SubscriptionHelper.subscribe(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, new BooleanCallback() {
                  @Override
                  public void onComplete(boolean success) {
                  }
               });
            }
         });
         View oldSubscribeButton = subscriptionsView.findViewById(R.id.editor_subscribe_btn_old);
         UIAcrRoleUtil.setButtonRole(oldSubscribeButton);
         oldSubscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (CommonUtil.isFastDoubleClick()) {
                  return;
               }
               SubscriptionHelper.subscribe(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, new BooleanCallback() {
                  @Override
                  public void onComplete(boolean success) {
                  }
               });
            }
         });
         subscriptionsView.findViewById(R.id.upgrade_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (CommonUtil.isFastDoubleClick()) {
                  return;
               }
               SubscriptionHelper.subscribe(AppController.getInstance().getActivity(), AppSku.ZALTERO_SUBSCRIBE_MOBILE, 0, new BooleanCallback() {
                  @Override
                  public void onComplete(boolean success) {
                  }
               });
            }
         });
         // The field is already assigned at this point, so this call returns the same cached view
         // and does not inflate again.
         View manageView = getSubscriptionsView().findViewById(R.id.user_info_ai_subscribe_manage);
         // The manage link is hidden for external subscriptions and enterprise licenses, which are
         // not managed through the store.
         manageView.setVisibility(!FeatureFlags.isExternalSubscription() && !FeatureFlags.isEnterpriseLicense() ? View.VISIBLE : View.GONE);
         manageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (!CommonUtil.isFastDoubleClick()) {
                  Uri uri = Uri.parse("https://play.google.com/store/account/subscriptions");
                  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                  // The intent is resolved before it is started, because startActivity would throw
                  // if no app can handle the store link.
                  if (MAMPackageManagement.resolveActivity(AppController.getInstance().getActivity().getPackageManager(), intent, 0) != null) {
                     AppController.getInstance().getActivity().startActivity(intent);
                  }
               }
            }
         });
         // Expanding one section collapses the other
         subscriptionsView.findViewById(R.id.editor_fold_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The section expands when its panel is currently hidden.
               boolean expand = subscriptionsView.findViewById(R.id.editor_subscribe_sp_free).getVisibility() != View.VISIBLE;
               subscriptionsView.findViewById(R.id.editor_subscribe_sp_free).setVisibility(expand ? View.VISIBLE : View.GONE);
               subscriptionsView.findViewById(R.id.editor_subscribe_btn).setVisibility(expand ? View.VISIBLE : View.GONE);
               ((ImageView) subscriptionsView.findViewById(R.id.editor_fold_btn))
                     .setImageResource(expand ? R.drawable.nui_down : R.drawable.nui_up);
               ((ImageView) subscriptionsView.findViewById(R.id.editor_fold_btn))
                     .setContentDescription(FmResource.getString(expand ? R.string.atb_collapse : R.string.atb_expand));
               // expandOther is read after the first section has been toggled, so it is always the
               // opposite of expand. At most one section is open after a tap.
               boolean expandOther = subscriptionsView.findViewById(R.id.editor_subscribe_btn).getVisibility() != View.VISIBLE;
               subscriptionsView.findViewById(R.id.ai_subscribe_sp_free).setVisibility(expandOther ? View.VISIBLE : View.GONE);
               subscriptionsView.findViewById(R.id.ai_subscribe_btn).setVisibility(expandOther ? View.VISIBLE : View.GONE);
               ((ImageView) subscriptionsView.findViewById(R.id.ai_fold_btn))
                     .setImageResource(expandOther ? R.drawable.nui_down : R.drawable.nui_up);
               ((ImageView) subscriptionsView.findViewById(R.id.ai_fold_btn))
                     .setContentDescription(FmResource.getString(expandOther ? R.string.atb_collapse : R.string.atb_expand));
            }
         });
         subscriptionsView.findViewById(R.id.ai_fold_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               boolean expand = subscriptionsView.findViewById(R.id.ai_subscribe_sp_free).getVisibility() != View.VISIBLE;
               subscriptionsView.findViewById(R.id.ai_subscribe_sp_free).setVisibility(expand ? View.VISIBLE : View.GONE);
               subscriptionsView.findViewById(R.id.ai_subscribe_btn).setVisibility(expand ? View.VISIBLE : View.GONE);
               ((ImageView) subscriptionsView.findViewById(R.id.ai_fold_btn))
                     .setImageResource(expand ? R.drawable.nui_down : R.drawable.nui_up);
               ((ImageView) subscriptionsView.findViewById(R.id.ai_fold_btn))
                     .setContentDescription(FmResource.getString(expand ? R.string.atb_collapse : R.string.atb_expand));
               // The same rule applies in reverse: opening the AI section closes the editor
               // section.
               boolean expandOther = subscriptionsView.findViewById(R.id.ai_subscribe_btn).getVisibility() != View.VISIBLE;
               subscriptionsView.findViewById(R.id.editor_subscribe_sp_free).setVisibility(expandOther ? View.VISIBLE : View.GONE);
               subscriptionsView.findViewById(R.id.editor_subscribe_btn).setVisibility(expandOther ? View.VISIBLE : View.GONE);
               ((ImageView) subscriptionsView.findViewById(R.id.editor_fold_btn))
                     .setImageResource(expandOther ? R.drawable.nui_down : R.drawable.nui_up);
               ((ImageView) subscriptionsView.findViewById(R.id.editor_fold_btn))
                     .setContentDescription(FmResource.getString(expandOther ? R.string.atb_collapse : R.string.atb_expand));
            }
         });
         // The editor and AI panels use separate day and night drawables.
         subscriptionsView.findViewById(R.id.editor_subscribe_sp_free)
               .setBackgroundResource(ThemeUtil2.isNightMode() ? R.drawable.shape_editor_sp_night : R.drawable.shape_editor_sp);
         subscriptionsView.findViewById(R.id.ai_subscribe_sp_free)
               .setBackgroundResource(ThemeUtil2.isNightMode() ? R.drawable.shape_ai_sp_night : R.drawable.shape_ai_sp);
      }
      return subscriptionsView;
   }

   private View accountInfoView() {
      return getAccountInfoView(false);
   }

}

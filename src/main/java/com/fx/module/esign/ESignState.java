/*
 * Holds the signed-in eSign account's details, ids, a cached list, the signature label and the
 * user's location behind a lazily created singleton. The location is also stored as JSON in
 * preferences, so getUserLocation can restore it after clear. getAccountStatus builds a status
 * string from the account's activation and subscription states once, then caches it until clear.
 */
package com.fx.module.esign;

import android.text.TextUtils;

import app.module.AppController;
import app.model.GeoLocation;
import app.model.GroupInfo;
import app.model.Label;

import com.fx.module.account.AppZalteroAccount;

import java.util.ArrayList;
import java.util.List;

import app.ui.support.CommonUtil;

public class ESignState {
    private static ESignState instance;


    private String accountId;

    private GroupInfo signProfile;

    private String accountName;

    private List idList = new ArrayList();

    private Label signatureInfo;

    private List cachedList = new ArrayList();

    private GeoLocation userLocation;

    private String accountStatus;


    private ESignState() {

    }


    /**
     * Created on the first call; later calls return the same instance.
     */
    public static ESignState getInstance() {
        if (null == instance) {
            instance = new ESignState();
        }
        return instance;
    }


    public String getAccountId() {
        return accountId;
    }

    public List getCachedList() {
        return cachedList;
    }

    public GroupInfo getSignProfile() {
        return signProfile;
    }

    public String getAccountName() {
        return accountName;
    }

    public List getIdList() {
        return idList;
    }

    public Label getSignatureInfo() {
        return signatureInfo;
    }

    public GeoLocation getUserLocation() {
        // Loaded lazily from preferences; while nothing valid is stored the field stays null, so
        // each call reads preferences again.
        if (null == userLocation) {
            String value = AppController.getInstance().getPreferences().getString2("sp_zaltero_esign", "zaltero_last_user_location", "");
            if (!TextUtils.isEmpty(value)) {
                GeoLocation userLocation = new GeoLocation(value);
                /**
                 * Keep the parsed location only if its ip is set.
                 */
                if (!TextUtils.isEmpty(userLocation.ip)) {
                    this.userLocation = userLocation;
                }
            }
        }
        return userLocation;
    }

    public String getAccountStatus() {
        if (accountStatus == null) {
            // Activation 1, 2 or 3 gives "S", "E" or "I", else "unknown"; the subscription state
            // then appends a suffix, e.g. activation 1 with subscription 3 gives "ST".
            // Subscription 0 replaces the whole value with "Not_Subscribed", and any value outside
            // 0 to 3 appends "_Expired_Trail".
            int actState = AppZalteroAccount.getInstance().getActivationState();
            if (actState == 1) {
                accountStatus = "S";
            } else if (actState == 2) {
                accountStatus = "E";
            } else if (actState == 3) {
                accountStatus = "I";
            } else {
                accountStatus = "unknown";
            }

            int subState = AppZalteroAccount.getInstance().getSubscribeStatus();
            if (subState == 0) {
                accountStatus = "Not_Subscribed";
            } else if (subState == 1) {
                accountStatus += "S";
            } else if (subState == 2) {
                accountStatus += "_Expired_Subscribed";
            } else if (subState == 3) {
                accountStatus += "T";
            } else {
                accountStatus += "_Expired_Trail";
            }
        }

        return accountStatus;
    }

    /**
     * Whether a cached id has the same part before the symbol '-' as {@code id}.
     */
    public boolean hasMatchingId(String id) {
        // Compares the text before the first '-', e.g. "ab-12" matches a cached "ab-34"; an id
        // without '-' is compared whole. Empty cached entries are skipped, and the loop holds the
        // idList lock.
        String orgId = id.split("-")[0];
        synchronized (idList) {
            for (Object item : idList) {
                String temp = (String) item;
                if (CommonUtil.isEmpty(temp)) {
                    continue;
                }
                if (temp.split("-")[0].equals(orgId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void clear() {
        // Resetting accountStatus makes the next getAccountStatus rebuild it; idList and the
        // location stored in preferences are left as they are.
        accountId = null;
        accountName = null;
        accountStatus = null;

        userLocation = null;
        signProfile = null;
        signatureInfo = null;
        cachedList.clear();

        AppController.getInstance().getSettings().setEsignAccount("");
    }

    /**
     * get / set functions
     **/

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCachedList(List list) {
        // Copies the items into the existing list, so references from getCachedList see the new
        // contents.
        cachedList.clear();
        cachedList.addAll(list);
    }

    public void setSignProfile(GroupInfo signProfile) {
        this.signProfile = signProfile;
    }

    public void setAccountName(String name) {
        accountName = name;
    }

    public void setSignatureInfo(Label signatureInfo) {
        this.signatureInfo = signatureInfo;
    }

    public void setUserLocation(GeoLocation userLocation) {
        this.userLocation = userLocation;
        // A location with a non-empty ip is saved as JSON; anything else, including null, stores
        // an empty string, which getUserLocation treats as nothing saved.
        if (null != userLocation && !TextUtils.isEmpty(userLocation.ip)) {
            String json = userLocation.toJson();
            AppController.getInstance().getPreferences().putString2("sp_zaltero_esign", "zaltero_last_user_location", json);
        } else {
            AppController.getInstance().getPreferences().putString2("sp_zaltero_esign", "zaltero_last_user_location", "");
        }
    }
}

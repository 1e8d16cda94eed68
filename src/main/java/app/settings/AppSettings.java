/*
 * Wraps a PreferenceStore as typed getters and setters for app-wide settings, with every key kept
 * under the one section named by SETTINGS_NAME. Each getter passes the store a fixed key and a
 * default that is returned while the key is absent, so the defaults live only in these calls.
 * Setters write through to the store. The notifying setters read the old value, write the new one,
 * then call onSettingChanged on each registered SettingListener with the key and both values.
 * Listeners join and leave through addListener and removeListener, which share the listeners list
 * with those setters.
 */
package app.settings;

import java.util.ArrayList;
import java.util.Iterator;

import app.log.AppLog;

import app.ui.support.CommonUtil;

import app.net.download.WebUtils;

import app.prefs.PreferenceStore;

import config.FeatureFlags;

import ui.DisplayUtil;

public class AppSettings {
    /**
     * Both names come from private static methods, so they are not compile-time constants, and
     * classes that use them read the field at run time instead of getting the string copied in.
     * SETTINGS_NAME is "Settings" and is the section passed with every key in this class.
     */
    public static final String SETTINGS_NAME = settingsName();
    public static final String ANNOTATION_NAME = annotationName();
    /**
     * Holds the registered SettingListener objects in the order they were added. Because the list
     * is raw, each notifying setter casts every element, so anything else added from within the
     * package throws ClassCastException on the next notification. Listeners must not call
     * addListener or removeListener inside onSettingChanged, since the ArrayList iterator being
     * walked can then throw ConcurrentModificationException.
     */
    ArrayList listeners = new ArrayList();
    /**
     * Backing store for every read and write; the constructor does not check it, so a null store
     * fails with NullPointerException on the first getter or setter call.
     */
    private PreferenceStore store;

    private static final String annotationName() {
        return "Annotation";
    }

    private static final String settingsName() {
        return "Settings";
    }

    /**
     * Called by the notifying setters after the write: key is the exact store key written, and
     * oldValue and newValue are Boolean, Integer or String depending on the setting.
     */
    public interface SettingListener {
        void onSettingChanged(String key, Object oldValue, Object newValue);
    }

    public AppSettings(PreferenceStore store) {
        this.store = store;
    }


    public boolean isKeepScale() {
        return this.store.getBoolean2(SETTINGS_NAME, "keep_scale", true);
    }

    /**
     * Reads the old value before writing so listeners get both values. There is no equality check,
     * so listeners are called even when nothing changes: on a fresh store, setKeepScale(true)
     * sends old true and new true, because the getter's default is true. Every notifying setter
     * below keeps this read, write, notify order.
     */
    public void setKeepScale(boolean keepScale) {
        boolean old = isKeepScale();
        this.store.putBoolean2(SETTINGS_NAME, "keep_scale", keepScale);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("keep_scale", Boolean.valueOf(old), Boolean.valueOf(keepScale));
        }
    }

    /**
     * The default is chosen on each call from DisplayUtil.isPad() and is used only while
     * page_layout_mode is unset. Once setPageLayoutMode has written a value, the device type no
     * longer matters, and that setter notifies no listeners.
     */
    public int getPageLayoutMode() {
        int defPageLayoutMode;
        if (DisplayUtil.isPad()) {
            defPageLayoutMode = 1;
        } else {
            defPageLayoutMode = 268435456;
        }
        return this.store.getInt2(SETTINGS_NAME, "page_layout_mode", defPageLayoutMode);
    }

    public void setPageLayoutMode(int pageLayoutMode) {
        this.store.putInt2(SETTINGS_NAME, "page_layout_mode", pageLayoutMode);
    }

    public boolean isScreenOn() {
        return this.store.getBoolean2(SETTINGS_NAME, "screen_on", false);
    }

    /**
     * The screen_on and screen_rotation setters are silent, so a change made through them reaches
     * only code that calls the getter afterwards.
     */
    public void setScreenOn(boolean screenOn) {
        this.store.putBoolean2(SETTINGS_NAME, "screen_on", screenOn);
    }

    public boolean isScreenRotation() {
        return this.store.getBoolean2(SETTINGS_NAME, "screen_rotation", false);
    }

    public void setScreenRotation(boolean screenRotation) {
        this.store.putBoolean2(SETTINGS_NAME, "screen_rotation", screenRotation);
    }

    public int getScreenOnTime() {
        return this.store.getInt2(SETTINGS_NAME, "screen_on_time", 0);
    }

    public void setScreenOnTime(int screenOnTime) {
        this.store.putInt2(SETTINGS_NAME, "screen_on_time", screenOnTime);

    }

    public boolean isEnabledRightToLeft() {
        return this.store.getBoolean2(SETTINGS_NAME, "enabled_right_to_left", false);
    }

    public void setEnabledRightToLeft(boolean enabled) {
        boolean old = isEnabledRightToLeft();
        this.store.putBoolean2(SETTINGS_NAME, "enabled_right_to_left", enabled);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("enabled_right_to_left", Boolean.valueOf(old), Boolean.valueOf(enabled));
        }
    }

    public boolean isPageFlippingByTouchBorder() {
        return this.store.getBoolean2(SETTINGS_NAME, "page_flipping_by_touch_border", false);
    }

    public void setPageFlippingByTouchBorder(boolean pageFlippingByTouchBorder) {
        boolean old = isPageFlippingByTouchBorder();
        this.store.putBoolean2(SETTINGS_NAME, "page_flipping_by_touch_border", pageFlippingByTouchBorder);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("page_flipping_by_touch_border", Boolean.valueOf(old), Boolean.valueOf(pageFlippingByTouchBorder));
        }
    }

    public boolean isExtractAutoOpen() {
        return this.store.getBoolean2(SETTINGS_NAME, "extract_auto_open", false);
    }

    public void setExtractAutoOpen(boolean extractAutoOpen) {
        this.store.putBoolean2(SETTINGS_NAME, "extract_auto_open", extractAutoOpen);
    }

    public boolean isHighlightLinks() {
        return this.store.getBoolean2(SETTINGS_NAME, "highlight_links", true);
    }

    public void setHighlightLinks(boolean highlightLinks) {
        // Like setKeepScale, a fresh store gives old true here, because highlight_links defaults
        // to true.
        boolean old = isHighlightLinks();
        this.store.putBoolean2(SETTINGS_NAME, "highlight_links", highlightLinks);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("highlight_links", Boolean.valueOf(old), Boolean.valueOf(highlightLinks));
        }
    }

    public boolean isAutoAddPopup() {
        return this.store.getBoolean2(SETTINGS_NAME, "auto_add_popup", false);
    }

    public void setAutoAddPopup(boolean autoAddPopup) {
        this.store.putBoolean2(SETTINGS_NAME, "auto_add_popup", autoAddPopup);
    }

    public boolean isHighlightForm() {
        return this.store.getBoolean2(SETTINGS_NAME, "highlight_form", true);
    }

    public void setHighlightForm(boolean highlightForm) {
        boolean old = isHighlightForm();
        this.store.putBoolean2(SETTINGS_NAME, "highlight_form", highlightForm);
        if (this.listeners != null) {
            Iterator it = this.listeners.iterator();
            while (it.hasNext()) {
                ((SettingListener) it.next()).onSettingChanged("highlight_form", Boolean.valueOf(old), Boolean.valueOf(highlightForm));
            }
        }
    }

    public boolean isEditToolBar() {
        return this.store.getBoolean2(SETTINGS_NAME, "edit_tool_bar", false);
    }

    public void setEditToolBar(boolean editToolBar) {
        boolean old = isEditToolBar();
        this.store.putBoolean2(SETTINGS_NAME, "edit_tool_bar", editToolBar);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("edit_tool_bar", Boolean.valueOf(old), Boolean.valueOf(editToolBar));
        }
    }

    /**
     * Reads any boolean in the settings section by raw key with default false. It shares stored
     * values with the named getters but not their defaults: on a fresh store
     * isSettingEnabled("keep_scale") is false while isKeepScale() is true.
     */
    public boolean isSettingEnabled(String key) {
        return this.store.getBoolean2(SETTINGS_NAME, key, false);
    }

    /**
     * Builds the key by appending "_use_old_succeed" to searchType, so "text" reads
     * "text_use_old_succeed". A null searchType yields the key "null_use_old_succeed" through
     * string concatenation.
     */
    public boolean isUseOldSucceed(String searchType) {
        return this.store.getBoolean2(SETTINGS_NAME, searchType + "_use_old_succeed", false);
    }

    /**
     * Writes any boolean key without calling listeners, even a key that a notifying setter covers:
     * setBooleanSetting("keep_scale", false) changes isKeepScale() and no listener hears of it.
     */
    public void setBooleanSetting(String key, boolean enable) {
        this.store.putBoolean2(SETTINGS_NAME, key, enable);
    }

    /** Whether a value set on the selected watermark also becomes the default for new ones. */
    public boolean isSyncCreateProperties() {
        return this.store.getBoolean2(SETTINGS_NAME, "sync_create_properties", true);
    }

    /** Records that a document was saved with its encryption changed. */
    public void setEncryptedState(boolean encrypted) {
        this.store.putBoolean2(SETTINGS_NAME, "encrypted_state", encrypted);
    }

    public String getSharedReviewTitle() {
        return this.store.getString2(SETTINGS_NAME, "shared_review_title", "");
    }

    public void setSharedReviewTitle(String title) {
        // String settings reach listeners unboxed. The old value is "" when the title was never
        // set, because that is the getter's default.
        String old = getSharedReviewTitle();
        this.store.putString2(SETTINGS_NAME, "shared_review_title", title);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("shared_review_title", old, title);
        }
    }

    /**
     * Same read, write, notify order as setSharedReviewTitle, under the dornenix_title key.
     */
    public void setDorneNixTitle(String title) {
        String old = getDorneNixTitle();
        this.store.putString2(SETTINGS_NAME, "dornenix_title", title);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("dornenix_title", old, title);
        }
    }

    public String getDorneNixTitle() {
        return this.store.getString2(SETTINGS_NAME, "dornenix_title", "");
    }

    /** The tag of the module whose toolbar is up in the reader, "" for none; listeners are told. */
    public void setActiveModule(String tag) {
        // No getter for this key exists here, so the old value is read straight from the store
        // with default "". Listeners therefore see "" as the old tag when no module was set
        // before.
        String old = this.store.getString2(SETTINGS_NAME, "active_module", "");
        this.store.putString2(SETTINGS_NAME, "active_module", tag);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("active_module", old, tag);
        }
    }

    public boolean isUseLoginAccountAsAuthor() {
        return this.store.getBoolean2(SETTINGS_NAME, "use_login_account_as_author", true);
    }

    public void setUseLoginAccountAsAuthor(boolean useLoginAccountAsAuthor) {
        boolean old = isUseLoginAccountAsAuthor();
        this.store.putBoolean2(SETTINGS_NAME, "use_login_account_as_author", useLoginAccountAsAuthor);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("use_login_account_as_author", Boolean.valueOf(old), Boolean.valueOf(useLoginAccountAsAuthor));
        }
    }

    public String getAuthor() {
        // Asks the store with a null default and turns null into "". Callers, and the old value
        // that setAuthor hands to listeners, therefore see "" rather than null for an unset
        // author.
        String ret = this.store.getString2(SETTINGS_NAME, "Author", null);
        if (ret == null) {
            return "";
        }
        return ret;
    }

    public void setAuthor(String author) {
        String old = getAuthor();
        this.store.putString2(SETTINGS_NAME, "Author", author);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("Author", old, author);
        }
    }

    public boolean isRestoreLastDocument() {
        return this.store.getBoolean2(SETTINGS_NAME, "restore_last_document", false);
    }

    public void setRestoreLastDocument(boolean restoreLastDocument) {
        this.store.putBoolean2(SETTINGS_NAME, "restore_last_document", restoreLastDocument);
    }

    public boolean isDataStatistic() {
        // Kept as the text "true" or "false" rather than as a boolean entry. Boolean.parseBoolean
        // accepts "true" in any letter case and maps everything else, null included, to false.
        String s = this.store.getString2(SETTINGS_NAME, "data_statistic", "false");
        return Boolean.parseBoolean(s);
    }

    public void setDataStatistic(boolean dataStatistic) {
        // Writes exactly "true" or "false", so isDataStatistic reads back the value given here.
        String s = "false";
        if (dataStatistic) {
            s = "true";
        }
        this.store.putString2(SETTINGS_NAME, "data_statistic", s);
    }

    public boolean isStatisticsEnabled() {
        // Both must hold. With data_statistic false, the && stops before
        // WebUtils.isNetworkAvailable() is called.
        return isDataStatistic() && WebUtils.isNetworkAvailable();
    }

    public int getLightDark() {
        return this.store.getInt2(SETTINGS_NAME, "light_dark", 2);
    }

    public void setLightDark(int lightMode) {
        // getLightDark defaults to 2 while unset; this setter passes old and new to listeners as
        // Integer objects.
        int old = getLightDark();
        this.store.putInt2(SETTINGS_NAME, "light_dark", lightMode);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("light_dark", Integer.valueOf(old), Integer.valueOf(lightMode));
        }
    }

    public boolean isShowFullscreenToolbar() {
        return this.store.getBoolean2(SETTINGS_NAME, "show_fullscreen_toolbar", true);
    }

    public void setShowFullscreenToolbar(boolean show) {
        boolean old = isShowFullscreenToolbar();
        this.store.putBoolean2(SETTINGS_NAME, "show_fullscreen_toolbar", show);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("show_fullscreen_toolbar", Boolean.valueOf(old), Boolean.valueOf(show));
        }
    }

    public boolean isFacingSeparator() {
        // The key must keep its exact spelling "have_facing_seperator": stored values are found by
        // that string, and setFacingSeparator passes the same string to listeners.
        return this.store.getBoolean2(SETTINGS_NAME, "have_facing_seperator", true);
    }

    public void setFacingSeparator(boolean show) {
        boolean old = isFacingSeparator();
        this.store.putBoolean2(SETTINGS_NAME, "have_facing_seperator", show);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("have_facing_seperator", Boolean.valueOf(old), Boolean.valueOf(show));
        }
    }

    public boolean isAipMandatoryLabel() {
        return this.store.getBoolean2(SETTINGS_NAME, "apply_aip_mandatory_label", false);
    }

    public void setAipMandatoryLabel(boolean useMandatory) {
        this.store.putBoolean2(SETTINGS_NAME, "apply_aip_mandatory_label", useMandatory);
    }

    public int getMeasuringKeyMode() {
        // Only the default depends on FeatureFlags.isMeasuringDefaultOn(): it is 1 when the flag
        // returns true and 0 otherwise. A value written by setMeasuringKeyMode overrides both
        // branches.
        if (FeatureFlags.isMeasuringDefaultOn())
            return this.store.getInt2(SETTINGS_NAME, "measuring_key_mode", 1);
        else
            return this.store.getInt2(SETTINGS_NAME, "measuring_key_mode", 0);
    }

    public void setMeasuringKeyMode(int value) {
        this.store.putInt2(SETTINGS_NAME, "measuring_key_mode", value);
    }

    public int getVolumeKeyMode() {
        return this.store.getInt2(SETTINGS_NAME, "volume_key_mode", 1);
    }

    public void setVolumeKeyMode(int value) {
        this.store.putInt2(SETTINGS_NAME, "volume_key_mode", value);
    }

    public boolean isDocAutoSave() {
        return this.store.getBoolean2(SETTINGS_NAME, "doc_auto_save", true);
    }

    public void setDocAutoSave(boolean docAutoSave) {
        // doc_auto_save defaults to true, so the first setDocAutoSave(true) on a fresh store
        // notifies with old and new both true.
        boolean old = isDocAutoSave();
        this.store.putBoolean2(SETTINGS_NAME, "doc_auto_save", docAutoSave);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("doc_auto_save", Boolean.valueOf(old), Boolean.valueOf(docAutoSave));
        }
    }

    public int getDocAutoSaveInterval() {
        // Defaults to 5 while unset. setDocAutoSaveInterval stores a zero or negative interval as
        // given and passes it to listeners as an Integer.
        return this.store.getInt2(SETTINGS_NAME, "doc_auto_save_interval", 5);
    }

    public void setDocAutoSaveInterval(int interval) {
        int old = getDocAutoSaveInterval();
        this.store.putInt2(SETTINGS_NAME, "doc_auto_save_interval", interval);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("doc_auto_save_interval", Integer.valueOf(old), Integer.valueOf(interval));
        }
    }

    /**
     * The four RMS entries below are plain strings that default to "", and their setters notify no
     * listeners.
     */
    public String getRmsCurUser() {
        return this.store.getString2(SETTINGS_NAME, "RMS_CUR_USER_KEY", "");
    }

    public void setRmsCurUser(String rmsCurUser) {
        this.store.putString2(SETTINGS_NAME, "RMS_CUR_USER_KEY", rmsCurUser);
    }

    public String getRmsOwner() {
        return this.store.getString2(SETTINGS_NAME, "RMS_OWNER_KEY", "");
    }

    public void setRmsOwner(String rmsOwner) {
        this.store.putString2(SETTINGS_NAME, "RMS_OWNER_KEY", rmsOwner);
    }

    public String getRmsContentId() {
        return this.store.getString2(SETTINGS_NAME, "RMS_CONTENTID_KEY", "");
    }

    public void setRmsContentId(String rmsContentId) {
        this.store.putString2(SETTINGS_NAME, "RMS_CONTENTID_KEY", rmsContentId);
    }

    public String getRmsEmail() {
        return this.store.getString2(SETTINGS_NAME, "RMS_EMAIL_KEY", "");
    }

    public void setRmsEmail(String rmsEmail) {
        this.store.putString2(SETTINGS_NAME, "RMS_EMAIL_KEY", rmsEmail);
    }

    // Collect type 2 needs Wi-Fi, type 3 any network.
    public boolean isCpdfCollectAllowed() {
        // The type is read once, so both tests see the same value. With the default type 1 neither
        // branch matches and the result is false. Type 2 with Wi-Fi off falls through to the
        // second test, which fails because the type is not 3. Type 3 ignores Wi-Fi and needs only
        // WebUtils.isNetworkAvailable().
        int type = getCpdfCollectType();
        if (type == 2 && WebUtils.isWifiConnected()) {
            return true;
        }
        return type == 3 && WebUtils.isNetworkAvailable();
    }

    public void setCpdfConvertAuto(boolean auto) {
        this.store.putBoolean2(SETTINGS_NAME, "setting_cpdf_convert_auto", auto);
    }

    public boolean isCpdfConvertAuto() {
        return this.store.getBoolean2(SETTINGS_NAME, "setting_cpdf_convert_auto", false);
    }

    /**
     * Any int is stored as given; isCpdfCollectAllowed treats every value other than 2 and 3 as
     * not allowed.
     */
    public void setCpdfCollectType(int type) {
        this.store.putInt2(SETTINGS_NAME, "setting_cpdf_collect_type", type);
    }

    public int getCpdfCollectType() {
        return this.store.getInt2(SETTINGS_NAME, "setting_cpdf_collect_type", 1);
    }

    public void setCloudSyncBySecurity(boolean isSec) {
        this.store.putBoolean2(SETTINGS_NAME, "setting_cloud_sync_by_security", isSec);
    }

    /**
     * The cloud sync size and auto type default to 10 and 2 while unset, and none of the cloud
     * sync setters notify listeners.
     */
    public void setCloudSyncSize(int size) {
        this.store.putInt2(SETTINGS_NAME, "setting_cloud_sync_size", size);
    }

    public int getCloudSyncSize() {
        return this.store.getInt2(SETTINGS_NAME, "setting_cloud_sync_size", 10);
    }

    public void setCloudSyncAuto(int type) {
        this.store.putInt2(SETTINGS_NAME, "setting_cloud_sync_auto", type);
    }

    public int getCloudSyncAuto() {
        return this.store.getInt2(SETTINGS_NAME, "setting_cloud_sync_auto", 2);
    }

    public int getFilesSubtab() {
        // Defaults to -1 while no subtab has been stored.
        return this.store.getInt2(SETTINGS_NAME, "_zaltero_files_subtab_", -1);
    }

    public void setFilesSubtab(int subtab) {
        this.store.putInt2(SETTINGS_NAME, "_zaltero_files_subtab_", subtab);
    }

    public String getIabMobilePlusPrice() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_iab_mobile_plus_price", "");
    }

    public void setIabMobilePlusPrice(String price) {
        // Whatever CommonUtil.isEmpty counts as empty is stored as "", the same value the getter
        // returns while unset. The other price setters and setAdPlan use the same rule.
        this.store.putString2(SETTINGS_NAME, "zaltero_iab_mobile_plus_price", CommonUtil.isEmpty(price) ? "" : price);
    }

    public String getIabMobilePriceM() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_iab_mobile_price_m", "");
    }

    public void setIabMobilePriceM(String price) {
        this.store.putString2(SETTINGS_NAME, "zaltero_iab_mobile_price_m", CommonUtil.isEmpty(price) ? "" : price);
    }

    public String getIabMobilePrice() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_iab_mobile_price", "");
    }

    public void setIabMobilePrice(String price) {
        this.store.putString2(SETTINGS_NAME, "zaltero_iab_mobile_price", CommonUtil.isEmpty(price) ? "" : price);
    }

    public String getIabAiPrice() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_iab_ai_price", "");
    }

    public void setIabAiPrice(String price) {
        this.store.putString2(SETTINGS_NAME, "zaltero_iab_ai_price", CommonUtil.isEmpty(price) ? "" : price);
    }

    public String getIabUserinfoApp() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_iab_userinfo_app", "");
    }

    public void setIabUserinfoApp(String app) {
        // Unlike the price setters, this setter and the two date setters store their argument
        // without that empty check.
        this.store.putString2(SETTINGS_NAME, "zaltero_iab_userinfo_app", app);
    }

    public String getIabUserinfoDate() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_iab_userinfo_date", "");
    }

    public void setIabUserinfoDate(String date) {
        this.store.putString2(SETTINGS_NAME, "zaltero_iab_userinfo_date", date);
    }

    public String getIabUserinfoExpireDate() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_iab_userinfo_expire_date", "");
    }

    public void setIabUserinfoExpireDate(String date) {
        this.store.putString2(SETTINGS_NAME, "zaltero_iab_userinfo_expire_date", date);
    }

    public int getIabUserinfoPrice() {
        // The integer price defaults to -1 while unset.
        return this.store.getInt2(SETTINGS_NAME, "zaltero_iab_userinfo_price", -1);
    }

    public void setIabUserinfoPrice(int price) {
        this.store.putInt2(SETTINGS_NAME, "zaltero_iab_userinfo_price", price);
    }

    public String getIabUserTag() {
        // Defaults to "Free" while unset, unlike the other string entries here, which default to
        // "".
        return this.store.getString2(SETTINGS_NAME, "zaltero_iab_userinfo_tag", "Free");
    }

    public void setIabUserTag(String tag) {
        // Logs the tag at debug level before storing it, so the line is logged on every call
        // whether or not the value changes.
        AppLog.debug("jdoe", "setAcmeIAB_UserTag: " + tag);
        this.store.putString2(SETTINGS_NAME, "zaltero_iab_userinfo_tag", tag);
    }

    public String getIabLastCheckPurchasedTime() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_iab_lastCheckPurchasedTime", "");
    }

    public void setIabLastCheckPurchasedTime(String time) {
        this.store.putString2(SETTINGS_NAME, "zaltero_iab_lastCheckPurchasedTime", time);
    }

    public void setIabPhantomFrom(String phantomFrom) {
        this.store.putString2(SETTINGS_NAME, "zaltero_iab_phantom_from", phantomFrom);
    }

    public int getTrial14Date() {
        // Stored as an int with default -1 while unset.
        return this.store.getInt2(SETTINGS_NAME, "zaltero_14_trial_date", -1);
    }

    public void setTrial14Date(int date) {
        this.store.putInt2(SETTINGS_NAME, "zaltero_14_trial_date", date);
    }

    public String getAdPlan() {
        return this.store.getString2(SETTINGS_NAME, "ad_plan", "");
    }

    public void setAdPlan(String plan) {
        this.store.putString2(SETTINGS_NAME, "ad_plan", CommonUtil.isEmpty(plan) ? "" : plan);
    }

    public boolean isAdPlanFromAd() {
        return this.store.getBoolean2(SETTINGS_NAME, "ad_plan_from_ad", false);
    }

    public void setAdPlanFromAd(boolean fromAd) {
        this.store.putBoolean2(SETTINGS_NAME, "ad_plan_from_ad", fromAd);
    }

    public String getEsignAccount() {
        return this.store.getString2(SETTINGS_NAME, "setting_esign_account", "");
    }

    public void setEsignAccount(String account) {
        this.store.putString2(SETTINGS_NAME, "setting_esign_account", account);
    }

    public boolean isFormFillingSuggestions() {
        return this.store.getBoolean2(SETTINGS_NAME, "setting_form_filling_suggestions", false);
    }

    public void setFormFillingSuggestions(boolean suggestions) {
        // Notifies with Boolean values; the companion info string below is stored silently.
        boolean old = isFormFillingSuggestions();
        this.store.putBoolean2(SETTINGS_NAME, "setting_form_filling_suggestions", suggestions);
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((SettingListener) it.next()).onSettingChanged("setting_form_filling_suggestions", Boolean.valueOf(old), Boolean.valueOf(suggestions));
        }
    }

    public String getFormFillingSuggestionsInfo() {
        return this.store.getString2(SETTINGS_NAME, "setting_form_filling_suggestions_info", "");
    }

    public void setFormFillingSuggestionsInfo(String info) {
        this.store.putString2(SETTINGS_NAME, "setting_form_filling_suggestions_info", info);
    }

    public boolean isAiBtnShow() {
        // Both AI flags default to true while unset, and their setters notify no listeners.
        return this.store.getBoolean2(SETTINGS_NAME, "setting_ai_btn_show", true);
    }

    public void setAiBtnShow(boolean show) {
        this.store.putBoolean2(SETTINGS_NAME, "setting_ai_btn_show", show);
    }

    public boolean isAiAllowed() {
        return this.store.getBoolean2(SETTINGS_NAME, "setting_ai_allowed", true);
    }

    public void setAiAllowed(boolean allowed) {
        this.store.putBoolean2(SETTINGS_NAME, "setting_ai_allowed", allowed);
    }

    public boolean isUpdateVersionShowLogin() {
        return this.store.getBoolean2(SETTINGS_NAME, "setting_update_version_show_login", true);
    }

    public void setUpdateVersionShowLogin(boolean show) {
        this.store.putBoolean2(SETTINGS_NAME, "setting_update_version_show_login", show);
    }

    public String getStartTrail14() {
        return this.store.getString2(SETTINGS_NAME, "setting_zaltero_start_trail_14", "");
    }

    public void setStartTrail14(String content) {
        this.store.putString2(SETTINGS_NAME, "setting_zaltero_start_trail_14", content);
    }

    /**
     * The account's plan type ("Free" or the paid plan's name); empty until an account check
     * stores one.
     */
    public String getPlanType() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_account_plan_type", "");
    }

    public void setPlanType(String planType) {
        this.store.putString2(SETTINGS_NAME, "zaltero_account_plan_type", planType);
    }

    public String getPlanId() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_account_plan_id", "");
    }

    /**
     * The subscription's billing cycle as the last purchase check stored it: 1 yearly, 0 monthly,
     * -1 (the default) neither.
     */
    public int getBillingCycle() {
        return this.store.getInt2(SETTINGS_NAME, "zaltero_account_billing_cycle", -1);
    }

    public void setBillingCycle(int cycle) {
        this.store.putInt2(SETTINGS_NAME, "zaltero_account_billing_cycle", cycle);
    }

    public String getPendingPassword() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_account_pending_password", "");
    }

    public int getDaysLeft() {
        return this.store.getInt2(SETTINGS_NAME, "zaltero_account_days_left", 0);
    }

    public String getOrderId() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_account_order_id", "");
    }

    public void setOrderId(String orderId) {
        this.store.putString2(SETTINGS_NAME, "zaltero_account_order_id", orderId);
    }

    /**
     * Whether the store product under this key is recorded as bought; false until recorded.
     */
    public boolean isPurchased(String productKey) {
        return this.store.getBoolean2(SETTINGS_NAME, "zaltero_purchased_" + productKey, false);
    }

    /**
     * Builds the key from the same prefix plus productKey as isPurchased, so both must get the
     * identical string; a null productKey becomes the suffix "null".
     */
    public void setPurchased(String productKey, boolean purchased) {
        this.store.putBoolean2(SETTINGS_NAME, "zaltero_purchased_" + productKey, purchased);
    }

    /** The accounts that have started a trial, each after a "#". */
    public String getTrialAccounts() {
        return this.store.getString2(SETTINGS_NAME, "zaltero_trial_accounts", "");
    }

    public void setTrialAccounts(String accounts) {
        this.store.putString2(SETTINGS_NAME, "zaltero_trial_accounts", accounts);
    }

    /**
     * These three account flags have no getter in this class, and they are written without any
     * listener call.
     */
    public void setLicenseValid(boolean valid) {
        this.store.putBoolean2(SETTINGS_NAME, "zaltero_account_license_valid", valid);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.store.putBoolean2(SETTINGS_NAME, "zaltero_account_logged_in", loggedIn);
    }

    public void setLoginExpired(boolean expired) {
        this.store.putBoolean2(SETTINGS_NAME, "zaltero_account_login_expired", expired);
    }

    public void addListener(SettingListener listener) {
        // contains compares with equals, so a listener that is already present, or one equal to
        // it, is not added again and receives each change only once.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void removeListener(SettingListener listener) {
        // Removes the first equal entry; a listener that was never added leaves the list
        // unchanged.
        this.listeners.remove(listener);
    }
}

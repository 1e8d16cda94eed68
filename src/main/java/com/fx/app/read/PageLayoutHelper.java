/*
 * Moves reader configuration between stored preferences and the live PDF reader UI.
 * applyAllSettings reads the APP_RDK_SETTING preference group and AppSettings and pushes the
 * values into the view control, UI manager, main frame and modules. saveAllSettings reads the live
 * state back and writes it under the same keys, so each load or apply step pairs with a save step
 * over one format. The constructor registers a settings listener that reapplies the affected group
 * on each change, and unregisterListeners removes it together with the document listener; the
 * helper also holds the views and progress dialog that the cloud signature tab and its tasks
 * share.
 */
package com.fx.app.read;

import android.app.ProgressDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.Task;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.IAppInfoProvider;
import com.zaltero.uiextensions.annots.redaction.RedactModule;
import com.zaltero.uiextensions.annots.redaction.RedactProperty;
import com.zaltero.uiextensions.controls.propertybar.IViewSettingsWindow;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;
import com.zaltero.uiextensions.data.SuggestionsHelper;
import com.zaltero.uiextensions.modules.signature.SignatureModule;
import com.zaltero.uiextensions.modules.signature.CustomSignatureTab;
import com.zaltero.uiextensions.modules.signature.SignatureListView;
import com.zaltero.uiextensions.modules.snapshot.SnapshotStorage;
import com.zaltero.uiextensions.modules.thumbnail.ThumbnailModule;
import com.zaltero.uiextensions.modules.tts.TTSModule;
import com.zaltero.uiextensions.pdfreader.AddToolsBean;
import com.zaltero.uiextensions.pdfreader.MainCenterItemBean;
import com.fx.app.event.DocEventListener2;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.res.FmResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.module.AppController;
import app.file.StoragePaths;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import app.settings.AppSettings;
import app.ui.support.CommonUtil;

public class PageLayoutHelper {
    /**
     * Created on the first applyDocSettings and reused after that, so repeated calls register only
     * one document listener; removed in unregisterListeners.
     */
    DocEventListener2 docEventHandler;
    /**
     * Shared by ShowProgressTask and HideProgressTask for every cloud signature operation; it
     * holds the last dialog created, even after that dialog was dismissed.
     */
    ProgressDialog progressDialog;
    /**
     * Last center item list loaded from or saved to CENTER_ITEMS; it is replaced only when parsing
     * or writing finished without an exception.
     */
    List centerItems = new ArrayList();
    AppSettings.SettingListener settingListener;
    RecyclerView recyclerView;
    /**
     * Set by CloudSignatureTab.setSignatureListView and read by the signature result tasks when
     * they update the list.
     */
    SignatureListView signatureView;
    /**
     * Both highlight colors are held as long and narrowed with an int cast in applyDocSettings;
     * each is below 0x7FFFFFFF, so the cast keeps the value unchanged.
     */
    static long formHighlightColor = 0x2B0350FFL;
    static long linkHighlightColor = 0x16007FFFL;
    /**
     * One cloud tab per helper; the document listener made in applyDocSettings adds it to the
     * signature module each time a document opens.
     */
    CustomSignatureTab cloudTab = new CloudSignatureTab(this);

    /**
     * The answers are computed on each call, so a change of user name after sign-in is seen
     * without replacing the provider.
     */
    IAppInfoProvider appInfoProvider = new IAppInfoProvider() {
        public String getAppName() {
            return AppController.getInstance().getContext().getResources().getString(R.string.app_name);
        }

        public String getAppVersion() {
            return AppController.getInstance().getVersionInfo().getVersionName();
        }

        public String getUserName() {
            return AppZalteroAccount.getInstance().getUserName2();
        }
    };

    /**
     * Registering here makes settings changes take effect from creation on; unregisterListeners
     * removes the listener again.
     */
    public PageLayoutHelper() {
        registerSettingListener();
    }

    /**
     * Suggestions use slot 0 of SuggestionsHelper. With the setting on, the comma-separated info
     * string is split into the list, so a,b,c gives three entries and an empty info gives an empty
     * list; with it off, the slot's suggestions are removed and hidden.
     */
    private void applySuggestions() {
        if (AppController.getInstance().getSettings().isFormFillingSuggestions()) {
            ArrayList<String> strings = new ArrayList<>();
            String info = AppController.getInstance().getSettings().getFormFillingSuggestionsInfo();
            if (!CommonUtil.isEmpty(info)) {
                // String.split drops trailing empty parts, so a,b, gives two entries, and an entry
                // that itself holds a comma comes back as two entries after a save and reload.
                strings.addAll(Arrays.asList(info.split(",")));
            }
            SuggestionsHelper.getInstance().setShowSuggestions(0, true);
            SuggestionsHelper.getInstance().setSuggestions(0, strings);
        } else {
            SuggestionsHelper.getInstance().removeSuggestions(0);
            SuggestionsHelper.getInstance().setShowSuggestions(0, false);
        }
    }

    /**
     * Applies the stored PAGE_BINDING value, 0 when unset, to both the view control and the view
     * settings window, where the entry is visible only while right-to-left is enabled.
     */
    private void applyPageBinding() {
        int pageBinding = AppController.getInstance().getPreferences().getInt2("APP_RDK_SETTING", "PAGE_BINDING", 0);
        AppController.getInstance().getReader().getViewCtrl().setPageBinding(pageBinding);
        IViewSettingsWindow rdWindow = AppController.getInstance().getReader().getUiManager().getMainFrame().getSettingWindow();
        if (rdWindow != null) {
            // 608: page binding entry of the view settings window
            rdWindow.setProperty(608, pageBinding);
            rdWindow.setVisible(608, AppController.getInstance().getSettings().isEnabledRightToLeft());
        }
    }

    /**
     * Builds the UI extensions configuration JSON from the bundled raw resource, overriding
     * uiSettings.continuous with the value that saveViewSettings stored in PAGE_COLOR.
     */
    static String loadPageColorJson() {
        String pageColor = AppController.getInstance().getPreferences().getString2("APP_RDK_SETTING", "PAGE_COLOR", "");
        // Stays false when PAGE_COLOR is empty, cannot be parsed or lacks the continuous key.
        boolean continuous = false;
        if (!CommonUtil.isEmpty(pageColor)) {
            try {
                JSONObject jsonObject = new JSONObject(pageColor);
                if (jsonObject.has("continuous")) {
                    continuous = jsonObject.getBoolean("continuous");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        InputStream is = AppController.getInstance().getContext().getResources().openRawResource(R.raw.uiextensions_config);
        String json = readStream(is);
        // If the configuration cannot be parsed or has no uiSettings object, the exception is
        // printed and the text is returned as read; if readStream returned null, the JSONObject
        // constructor throws and null is returned.
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.getJSONObject("uiSettings").put("continuous", continuous);
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads the stream to its end in 8 KB chunks and decodes the bytes as UTF-8 only once at the
     * end, so a multi-byte character split across two reads still decodes correctly; returns null
     * if a read fails.
     */
    static String readStream(InputStream is) {
        byte[] buf = new byte[8 * 1024];// 8KB
        int len = -1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            while (-1 != (len = is.read(buf))) {
                baos.write(buf, 0, len);
            }
            String s = baos.toString("utf-8");
            return s;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // apply all settings
    void applyAllSettings() {
        // Center items are loaded before the custom tool items, whose parsing is handed to the
        // view control through addTask rather than run here.
        onStart();
        loadCenterItems();
        loadCustomToolItems();
        applyViewSettings();
        applyDocSettings();
        applySuggestions();
    }

    void onStart() {
    }

    /**
     * Pushes the document-related AppSettings into the UI manager and view control; the settings
     * listener calls it again for each of its document-related keys, so every step here must be
     * safe to repeat.
     */
    void applyDocSettings() {
        // auto save
        AppController.getInstance().getReader().getUiManager().setAutoSaveDoc(
                AppController.getInstance().getSettings().isDocAutoSave());
        AppController.getInstance().getReader().getUiManager().enableFormHighlight(
                AppController.getInstance().getSettings().isHighlightForm());
        AppController.getInstance().getReader().getUiManager().setFormHighlightColor(
                (int) formHighlightColor);
        AppController.getInstance().getReader().getUiManager().enableLinkHighlight(
                AppController.getInstance().getSettings().isHighlightLinks());
        AppController.getInstance().getReader().getUiManager().setLinkHighlightColor(
                (int) linkHighlightColor);
        AppController.getInstance().getReader().getViewCtrl().setKeepZoomRatio(AppController.getInstance().getSettings().isKeepScale());
        // Facing separator on sets a page spacing of 2, off sets 0.
        if (AppController.getInstance().getSettings().isFacingSeparator()) {
            AppController.getInstance().getReader().getViewCtrl().setPageSpacing(2);
        } else {
            AppController.getInstance().getReader().getViewCtrl().setPageSpacing(0);
        }
        AppController.getInstance().getReader().getViewCtrl().enablePageFlippingByTouchBorder(AppController.getInstance().getSettings().isPageFlippingByTouchBorder());
        // The same fullscreen-toolbar setting switches both the small top toolbar and the small
        // bottom toolbar.
        AppController.getInstance().getReader().getUiManager().enableSmallTopToolbar(AppController.getInstance().getSettings().isShowFullscreenToolbar());
        AppController.getInstance().getReader().getUiManager().enableSmallBottomToolbar(AppController.getInstance().getSettings().isShowFullscreenToolbar());
        // Author precedence: a non-empty shared review title wins; otherwise the login email is
        // used when that option is on and both the email and the access token are non-empty;
        // otherwise the author from settings. For example, option on but an empty token falls back
        // to the settings author.
        if (!CommonUtil.isEmpty(AppController.getInstance().getSettings().getSharedReviewTitle())) {
            AppController.getInstance().getReader().getUiManager().setAnnotAuthor(AppController.getInstance().getSettings().getSharedReviewTitle());
        } else if (AppController.getInstance().getSettings().isUseLoginAccountAsAuthor()
                && !CommonUtil.isEmpty(AppZalteroAccount.getInstance().getUserEmail())
                && !CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            AppController.getInstance().getReader().getUiManager().setAnnotAuthor(AppZalteroAccount.getInstance().getUserEmail());
        } else {
            AppController.getInstance().getReader().getUiManager().setAnnotAuthor(AppController.getInstance().getSettings().getAuthor());
        }
        AppController.getInstance().getReader().getUiManager().setUseLoginAccountAsAuthor(AppController.getInstance().getSettings().isUseLoginAccountAsAuthor());
        AppController.getInstance().getReader().getUiManager().setUpdateAnnotDefaultProperties(AppController.getInstance().getSettings().isEditToolBar());
        // Snapshots are saved under the Image folder of the app's files path.
        SnapshotStorage.setSaveDir(StoragePaths.getFilesPath() + "/Image");
        // Modes 0, 1 and 2 are passed on as the same unit index; any other mode leaves the current
        // units as they were.
        switch (AppController.getInstance().getSettings().getMeasuringKeyMode()) {
            case 0:
                AppController.getInstance().getReader().getUiManager().setMeasurementUnits(0);
                break;
            case 1:
                AppController.getInstance().getReader().getUiManager().setMeasurementUnits(1);
                break;
            case 2:
                AppController.getInstance().getReader().getUiManager().setMeasurementUnits(2);
                break;
            default:
                break;
        }
        AppController.getInstance().getReader().getUiManager().setAPPInfoProvider(appInfoProvider);
        // The null check keeps repeated applyDocSettings calls from adding a second listener; the
        // listener adds cloudTab to the signature module on every document open, when that module
        // exists.
        if (docEventHandler == null) {
            docEventHandler = new DocEventListener2.DocEventAdapter() {
                public void onDocOpened(PDFDoc doc, int errCode) {
                    SignatureModule module = (SignatureModule) AppController.getInstance().getReader().getUiManager().getModuleByName("PSI Signature Module");
                    if (module != null) {
                        module.addCustomSignatureList(cloudTab);
                    }
                }
            };
            AppController.getInstance().getEventMgr().addDocEventListener(docEventHandler);
        }
    }

    /**
     * Restores the tools added by the user from CUSTOM_TOOL_ITEMS, shaped as {addItems:[{type,
     * toolItems:[{type, property?}]}]}, the same shape saveCustomToolItems writes; the work is
     * wrapped in a Task and queued with addTask.
     */
    void loadCustomToolItems() {
        Task loadCustomToolItemsTask = new Task(null) {
            @Override
            protected void execute() {
                String jsonStr =
                        AppController.getInstance().getPreferences().getString2("APP_RDK_SETTING",
                                "CUSTOM_TOOL_ITEMS", "");
                if (!CommonUtil.isEmpty(jsonStr)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        JSONArray jsonArray = jsonObject.getJSONArray("addItems");
                        ArrayList<AddToolsBean> addToolsBeans = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            AddToolsBean addToolsBean = new AddToolsBean();
                            addToolsBean.toolsType = obj.getInt("type");
                            addToolsBean.toolItems = new ArrayList<>();
                            JSONArray array = obj.getJSONArray("toolItems");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject o = array.getJSONObject(j);
                                ToolItemBean toolItemBean = new ToolItemBean();
                                toolItemBean.type = o.getInt("type");
                                // property is optional; it is kept only when readToolProperty
                                // finds at least one known key, otherwise the bean's property is
                                // left unset.
                                JSONObject property = o.optJSONObject("property");
                                if (property != null) {
                                    ToolProperty toolProperty = new ToolProperty();
                                    if (readToolProperty(toolProperty, property)) {
                                        toolItemBean.property = toolProperty;
                                    }
                                }
                                addToolsBean.toolItems.add(toolItemBean);
                            }
                            // Groups whose toolItems array is empty are dropped, so an empty group
                            // saved earlier disappears on reload.
                            if (addToolsBean.toolItems.size() > 0) {
                                addToolsBeans.add(addToolsBean);
                            }
                        }
                        AppController.getInstance().getReader().getUiManager().getMainFrame().setAddToolsProperty(addToolsBeans);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        AppController.getInstance().getReader().getViewCtrl().addTask(loadCustomToolItemsTask);
    }

    /**
     * Turns off auto full screen and sets page and night color mode to 0 on the UI manager, then
     * applies the mapping colors and color mode stored in PAGE_COLOR to the view control; keys
     * missing from the JSON are skipped.
     */
    void applyViewSettings() {
        AppController.getInstance().getReader().getUiManager().enableAutoFullScreen(false);
        AppController.getInstance().getReader().getUiManager().setPageColorMode(0);
        AppController.getInstance().getReader().getUiManager().setNightColorMode(0);
        String pageColor = AppController.getInstance().getPreferences().getString2("APP_RDK_SETTING", "PAGE_COLOR", "");
        if (!CommonUtil.isEmpty(pageColor)) {
            try {
                JSONObject jsonObject = new JSONObject(pageColor);
                if (jsonObject.has("isNightMode")) {
                    jsonObject.getBoolean("isNightMode");
                }
                if (jsonObject.has("mapBackgroundColor")) {
                    int mapBackgroundColor = jsonObject.getInt("mapBackgroundColor");
                    AppController.getInstance().getReader().getViewCtrl().setMappingModeBackgroundColor(mapBackgroundColor);
                }
                if (jsonObject.has("mapForegroundColor")) {
                    int mapForegroundColor = jsonObject.getInt("mapForegroundColor");
                    AppController.getInstance().getReader().getViewCtrl().setMappingModeForegroundColor(mapForegroundColor);
                }
                if (jsonObject.has("colorMode")) {
                    int colorMode = jsonObject.getInt("colorMode");
                    // A stored color mode of 1 is applied as 2; every other stored value is
                    // applied unchanged.
                    if (colorMode == 1) {
                        colorMode = 2;
                    }
                    AppController.getInstance().getReader().getViewCtrl().setColorMode(colorMode);
                }
                if (jsonObject.has("continuous")) {
                    jsonObject.getBoolean("continuous");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //tts module
        TTSModule ttsModule = (TTSModule)
                AppController.getInstance().getReader().getUiManager().getModuleByName("TTS Module");
        if (ttsModule != null) {
            // Defaults when nothing was saved: speech rate 1.0, empty voice name, voice prompt
            // shown.
            ttsModule.setTtsSpeechRate(AppController.getInstance().getPreferences().getFloat2("APP_RDK_SETTING", "TTS_SPEECH_RATE", 1.0F));
            ttsModule.setCurrentVoiceName(AppController.getInstance().getPreferences().getString2("APP_RDK_SETTING", "TTS_VOICE_NAME", ""));
            ttsModule.setShowVoicePrompt(AppController.getInstance().getPreferences().getBoolean2("APP_RDK_SETTING", "TTS_SHOW_VOICE_PROMPT", true));
        }
        // Toolbar position defaults to 0 when nothing was saved.
        int toolBarPosition = AppController.getInstance().getPreferences().getInt2("APP_RDK_SETTING", "TOOL_BAR_POSITION", 0);
        AppController.getInstance().getReader().getUiManager().getMainFrame().getDragToolBar().setToolBarPosition(toolBarPosition);

        ThumbnailModule thumbnailModule = (ThumbnailModule) AppController.getInstance().getReader().getUiManager().getModuleByName("Thumbnail Module");
        if (thumbnailModule != null) {
            thumbnailModule.setShareItemVisible(true);
        }

        applyPageBinding();
        applyRedactProperty();
    }

    /**
     * Restores the redaction tool property from the string written by saveRedactProperty; nothing
     * changes when the module is absent or no property was saved.
     */
    void applyRedactProperty() {
        RedactModule redactModule = (RedactModule) AppController.getInstance().getReader().getUiManager().getModuleByName("Redact Module");
        if (redactModule != null) {
            String propertyString = AppController.getInstance().getPreferences().getString2("APP_RDK_SETTING", "REDACTION_PROPERTY",
                    null);
            if (!CommonUtil.isEmpty(propertyString)) {
                RedactProperty redactProperty = new RedactProperty(propertyString);
                redactModule.setToolProperty(redactProperty);
            }
        }
    }

    /**
     * Restores the main frame's center items from CENTER_ITEMS, in the shape written by
     * saveCenterItems: {centerItems:[{type, position, isNewItem?, toolItems?:[{itemStyle, type,
     * property}]}]}.
     */
    void loadCenterItems() {
        String jsonStr =
                AppController.getInstance().getPreferences().getString2("APP_RDK_SETTING",
                        "CENTER_ITEMS", "");
        if (!CommonUtil.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObject.getJSONArray("centerItems");
                ArrayList<MainCenterItemBean> centerItemBeans = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    MainCenterItemBean centerBean = new MainCenterItemBean();
                    int type = obj.getInt("type");
                    // Icon and name are not stored, so the e-sign tab gets them from resources
                    // here; other types keep the bean's defaults.
                    if (type == ToolbarItemConfig.ITEM_ESIGN_TAB) {
                        centerBean.iconId = R.drawable.esign_tool_create;
                        centerBean.name = FmResource.getString(R.string.esign_top_menu_title);
                    }
                    centerBean.type = type;
                    centerBean.position = obj.getInt("position");
                    // isNewItem is optional and defaults to false, so lists saved without it still
                    // load.
                    centerBean.mIsNewItem = obj.optBoolean("isNewItem",false);
                    // An item without toolItems keeps a null list, matching the save side, which
                    // leaves the key out when the list is null.
                    if (!obj.has("toolItems")) {
                        centerItemBeans.add(centerBean);
                        continue;
                    }
                    centerBean.toolItems = new ArrayList<>();
                    JSONArray array = obj.getJSONArray("toolItems");
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject itemObj = array.getJSONObject(j);
                        ToolItemBean itemBean = new ToolItemBean();
                        itemBean.itemStyle = itemObj.getInt("itemStyle");
                        itemBean.type = itemObj.getInt("type");
                        // Unlike custom tool items, property is required here; the save side
                        // always writes it, as an empty object when the property is null, and an
                        // empty object makes readToolProperty return false, so the property
                        // becomes null again.
                        JSONObject propertyObj = itemObj.getJSONObject("property");
                        itemBean.property = new ToolProperty();
                        boolean evaluate = readToolProperty(itemBean.property, propertyObj);
                        if (!evaluate) {
                            itemBean.property = null;
                        }
                        centerBean.toolItems.add(itemBean);
                    }
                    centerItemBeans.add(centerBean);
                }
                AppController.getInstance().getReader().getUiManager().getMainFrame().setCenterItems(centerItemBeans);
                // After the items are replaced, the main frame's current tab is set again to its
                // own value.
                AppController.getInstance().getReader().getUiManager().getMainFrame().setCurrentTab(AppController.getInstance().getReader().getUiManager().getMainFrame().getCurrentTab());
                // Stored only after the main frame accepted the list; a parse exception keeps the
                // previous value.
                this.centerItems = centerItemBeans;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps each changed settings key to the apply step it affects; keys not listed are ignored.
     * The listener is kept in a field so unregisterListeners can remove the same instance.
     */
    void registerSettingListener() {
        settingListener = new AppSettings.SettingListener() {
            @Override
            public void onSettingChanged(String key, Object oldValue, Object newValue) {
                switch (key) {
                    case "use_login_account_as_author":
                    case "Author":
                    case "shared_review_title":
                    case "highlight_form":
                    case "highlight_links":
                    case "measuring_key_mode":
                    case "doc_auto_save":
                    case "light_dark":
                    case "have_facing_seperator":
                    case "edit_tool_bar":
                    case "page_flipping_by_touch_border":
                        applyDocSettings();
                        break;
                    case "enabled_right_to_left":
                        // Toggling right-to-left resets the stored page binding to 0 before
                        // applying it, so the old binding never carries over.
                        AppController.getInstance().getPreferences().putInt2("APP_RDK_SETTING", "PAGE_BINDING", 0);
                        applyPageBinding();
                        break;
                    case "setting_form_filling_suggestions":
                        applySuggestions();
                        break;
                    default:
                        break;
                }
            }
        };
        AppController.getInstance().getSettings().addListener(settingListener);
    }

    /**
     * Writes the main frame's added tools to CUSTOM_TOOL_ITEMS in the shape loadCustomToolItems
     * reads; returns without writing when the UI manager, the main frame or the tool list is
     * missing.
     */
    void saveCustomToolItems() {
        if (AppController.getInstance().getReader().getUiManager() == null ||
                AppController.getInstance().getReader().getUiManager().getMainFrame() == null ||
                AppController.getInstance().getReader().getUiManager().getMainFrame().getAddToolsProperty() == null)
            return;
        List<AddToolsBean> list = AppController.getInstance().getReader().getUiManager().getMainFrame().getAddToolsProperty();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("addItems", jsonArray);
            for (AddToolsBean addToolsBean : list) {
                JSONObject obj = new JSONObject();
                obj.put("type", addToolsBean.toolsType);
                JSONArray array = new JSONArray();
                obj.put("toolItems", array);
                List<ToolItemBean> toolItems = addToolsBean.toolItems;
                if (toolItems != null) {
                    for (ToolItemBean itemBean : toolItems) {
                        JSONObject jo = new JSONObject();
                        if (itemBean != null) {
                            jo.put("type", itemBean.type);
                            ToolProperty property = itemBean.property;
                            // A null property is left out rather than written empty; the load side
                            // treats the key as optional.
                            if (property != null) {
                                JSONObject jp = new JSONObject();
                                writeToolProperty(jp, property);
                                jo.put("property", jp);
                            }
                        }
                        array.put(jo);
                    }
                }
                jsonArray.put(obj);
            }
            // The stored value is replaced only after the whole list was serialized; an exception
            // keeps the previous value.
            AppController.getInstance().getPreferences().putString2("APP_RDK_SETTING", "CUSTOM_TOOL_ITEMS", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the slot 0 suggestions with commas into the settings, the reverse of applySuggestions:
     * [a, b] is built as a,b, and the last comma is cut off to give a,b. An empty list stores an
     * empty string; a null list or the setting being off writes nothing.
     */
    void saveSuggestions() {
        if (AppController.getInstance().getSettings().isFormFillingSuggestions()) {
            ArrayList<String> suggestions = SuggestionsHelper.getInstance().getSuggestions(0);
            if (suggestions != null) {
                int suggestionSize = suggestions.size();
                String suggestionInfo = "";
                if (suggestionSize > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < suggestionSize; i++) {
                        builder.append(suggestions.get(i)).append(",");
                    }
                    suggestionInfo = builder.toString();
                    suggestionInfo = suggestionInfo.substring(0, suggestionInfo.lastIndexOf(","));
                }
                AppController.getInstance().getSettings().setFormFillingSuggestionsInfo(suggestionInfo);
            }
        }
    }

    /**
     * Stores the view control's color mode, mapping colors, night mode and continuous state as
     * JSON in PAGE_COLOR, which applyViewSettings and loadPageColorJson read, then the TTS values,
     * toolbar position, page binding and redaction property.
     */
    void saveViewSettings() {
        // Without a view control nothing at all is saved.
        if (null == AppController.getInstance().getReader().getViewCtrl()) return;
        int colorMode = AppController.getInstance().getReader().getViewCtrl().getColorMode();
        int mapBgColor = AppController.getInstance().getReader().getViewCtrl().getMappingModeBackgroundColor();
        int mapFgColor = AppController.getInstance().getReader().getViewCtrl().getMappingModeForegroundColor();
        boolean isNightMode = AppController.getInstance().getReader().getViewCtrl().isNightMode();
        boolean isContinuous = AppController.getInstance().getReader().getViewCtrl().isContinuous();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("colorMode", colorMode);
            jsonObject.put("mapBackgroundColor", mapBgColor);
            jsonObject.put("mapForegroundColor", mapFgColor);
            jsonObject.put("isNightMode", isNightMode);
            jsonObject.put("continuous", isContinuous);
            AppController.getInstance().getPreferences().putString2("APP_RDK_SETTING", "PAGE_COLOR", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //tts module
        TTSModule ttsModule = (TTSModule)
                AppController.getInstance().getReader().getUiManager().getModuleByName("TTS Module");
        if (ttsModule != null) {
            float speechRate = ttsModule.getTtsSpeechRate();
            AppController.getInstance().getPreferences().putFloat2("APP_RDK_SETTING", "TTS_SPEECH_RATE", speechRate);
            String voiceName = ttsModule.getCurrentVoiceName();
            AppController.getInstance().getPreferences().putString2("APP_RDK_SETTING", "TTS_VOICE_NAME", voiceName);
            boolean showVoicePrompt = ttsModule.getShowVoicePrompt();
            AppController.getInstance().getPreferences().putBoolean2("APP_RDK_SETTING", "TTS_SHOW_VOICE_PROMPT", showVoicePrompt);
        }

        int toolBarPosition = AppController.getInstance().getReader().getUiManager().getMainFrame().getDragToolBar().getToolBarPosition();
        AppController.getInstance().getPreferences().putInt2("APP_RDK_SETTING", "TOOL_BAR_POSITION", toolBarPosition);
        int pageBinding = AppController.getInstance().getReader().getViewCtrl().getPageBinding();
        AppController.getInstance().getPreferences().putInt2("APP_RDK_SETTING", "PAGE_BINDING", pageBinding);

        saveRedactProperty();
    }

    /**
     * Stores the redaction tool property in its toString form, which applyRedactProperty passes
     * back to the RedactProperty constructor.
     */
    void saveRedactProperty() {
        if (AppController.getInstance().getReader().getViewCtrl() == null) return;
        RedactModule redactModule = (RedactModule) AppController.getInstance().getReader().getUiManager().getModuleByName("Redact Module");
        if (redactModule != null) {
            String propertyString = redactModule.getToolProperty().toString();
            AppController.getInstance().getPreferences().putString2("APP_RDK_SETTING", "REDACTION_PROPERTY",
                    propertyString);
        }
    }

    /**
     * Same output as saveCenterItems, except that nothing is written while the open document's
     * encryption type is not 0; saveAllSettings uses this variant.
     */
    void saveCenterItemsIfAllowed() {
        if (AppController.getInstance().getReader().getUiManager() == null ||
                AppController.getInstance().getReader().getUiManager().getMainFrame() == null ||
                AppController.getInstance().getReader().getUiManager().getMainFrame().getCenterItems() == null)
            return;
        List<MainCenterItemBean> items =
                AppController.getInstance().getReader().getUiManager().getMainFrame().getCenterItems();
        boolean isEncry = AppController.getInstance().getReader().getEncryptionType() != 0;
        if (isEncry) return;

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("centerItems", jsonArray);
            // Each item writes type, position and isNewItem; toolItems is written only when the
            // list is non-null, and every tool item gets a property object, empty when its
            // property is null, because loadCenterItems requires that key.
            for (MainCenterItemBean itemBean : items) {
                JSONObject obj = new JSONObject();
                obj.put("type", itemBean.type);
                obj.put("position", itemBean.position);
                obj.put("isNewItem", itemBean.mIsNewItem);
                if (itemBean.toolItems == null) {
                    jsonArray.put(obj);
                    continue;
                }
                JSONArray array = new JSONArray();
                obj.put("toolItems", array);
                for (ToolItemBean item : itemBean.toolItems) {
                    JSONObject o = new JSONObject();
                    o.put("itemStyle", item.itemStyle);
                    o.put("type", item.type);
                    ToolProperty property = item.property;
                    JSONObject jp = new JSONObject();
                    if (property != null) {
                        writeToolProperty(jp, property);
                    }
                    o.put("property", jp);
                    array.put(o);
                }
                jsonArray.put(obj);
            }
            AppController.getInstance().getPreferences().putString2("APP_RDK_SETTING", "CENTER_ITEMS", jsonObject.toString());
            this.centerItems = items;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the center items without the encryption check; otherwise it matches
     * saveCenterItemsIfAllowed step for step.
     */
    void saveCenterItems() {
        if (AppController.getInstance().getReader().getUiManager() == null ||
                AppController.getInstance().getReader().getUiManager().getMainFrame() == null ||
                AppController.getInstance().getReader().getUiManager().getMainFrame().getCenterItems() == null)
            return;
        List<MainCenterItemBean> items =
                AppController.getInstance().getReader().getUiManager().getMainFrame().getCenterItems();
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonObject.put("centerItems", jsonArray);
            for (MainCenterItemBean itemBean : items) {
                JSONObject obj = new JSONObject();
                obj.put("type", itemBean.type);
                obj.put("position", itemBean.position);
                obj.put("isNewItem", itemBean.mIsNewItem);
                if (itemBean.toolItems == null) {
                    jsonArray.put(obj);
                    continue;
                }
                JSONArray array = new JSONArray();
                obj.put("toolItems", array);
                for (ToolItemBean item : itemBean.toolItems) {
                    JSONObject o = new JSONObject();
                    o.put("itemStyle", item.itemStyle);
                    o.put("type", item.type);
                    ToolProperty property = item.property;
                    JSONObject jp = new JSONObject();
                    if (property != null) {
                        writeToolProperty(jp, property);
                    }
                    o.put("property", jp);
                    array.put(o);
                }
                jsonArray.put(obj);
            }
            AppController.getInstance().getPreferences().putString2("APP_RDK_SETTING", "CENTER_ITEMS", jsonObject.toString());
            this.centerItems = items;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //save all settings
    void saveAllSettings() {
        // Center items go through the encryption-checked variant; the JSON steps catch their own
        // exceptions, so a JSON failure in one step does not stop the others.
        saveCenterItemsIfAllowed();
        saveCustomToolItems();
        saveViewSettings();
        saveSuggestions();
    }

    /**
     * Writes every ToolProperty field under the key readToolProperty reads; tag is written only
     * when set. On an exception the object keeps the keys written so far.
     */
    void writeToolProperty(JSONObject jp, ToolProperty property) {
        try {
            jp.put("type", property.type);
            jp.put("color", property.color);
            jp.put("fillColor", property.fillColor);
            jp.put("opacity", property.opacity);
            jp.put("style", property.style);
            jp.put("rotation", property.rotation);
            jp.put("lineWidth", property.lineWidth);
            jp.put("lineStyle", property.lineStyle);
            jp.put("fontSize", property.fontSize);
            jp.put("fontName", property.fontName);
            jp.put("scaleFromUnitIndex", property.scaleFromUnitIndex);
            jp.put("scaleToUnitIndex", property.scaleToUnitIndex);
            jp.put("scaleFromValue", property.scaleFromValue);
            jp.put("scaleToValue", property.scaleToValue);
            jp.put("eraserShape", property.eraserShape);
            if (property.mTag != null) {
                jp.put("tag", property.mTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each key present in obj into property and returns true when at least one known key
     * was found: {opacity: 50} sets only opacity and returns true, while {} returns false. A parse
     * error returns false even if earlier fields were already set, and the callers then drop the
     * property.
     */
    boolean readToolProperty(ToolProperty property, JSONObject obj) {
        try {
            boolean evaluate = false;
            if (obj.has("type")) {
                property.type = obj.getInt("type");
                evaluate = true;
            }
            if (obj.has("color")) {
                property.color = obj.getInt("color");
                evaluate = true;
            }
            if (obj.has("fillColor")) {
                property.fillColor = obj.getInt("fillColor");
                evaluate = true;
            }
            if (obj.has("opacity")) {
                property.opacity = obj.getInt("opacity");
                evaluate = true;
            }
            if (obj.has("style")) {
                property.style = obj.getInt("style");
                evaluate = true;
            }
            if (obj.has("rotation")) {
                property.rotation = obj.getInt("rotation");
                evaluate = true;
            }
            if (obj.has("lineWidth")) {
                property.lineWidth = (float) obj.getDouble("lineWidth");
                evaluate = true;
            }
            if (obj.has("lineStyle")) {
                property.lineStyle = obj.getInt("lineStyle");
                evaluate = true;
            }
            if (obj.has("fontSize")) {
                property.fontSize = (float) obj.getDouble("fontSize");
                evaluate = true;
            }
            if (obj.has("fontName")) {
                property.fontName = obj.getString("fontName");
                evaluate = true;
            }
            if (obj.has("scaleFromUnitIndex")) {
                property.scaleFromUnitIndex = obj.getInt("scaleFromUnitIndex");
                evaluate = true;
            }
            if (obj.has("scaleToUnitIndex")) {
                property.scaleToUnitIndex = obj.getInt("scaleToUnitIndex");
                evaluate = true;
            }
            if (obj.has("scaleFromValue")) {
                // The scale values pass through BigDecimal.valueOf, which works from the double's
                // decimal string, before being narrowed to float.
                property.scaleFromValue = BigDecimal.valueOf(obj.getDouble("scaleFromValue")).floatValue();
                evaluate = true;
            }
            if (obj.has("scaleToValue")) {
                property.scaleToValue = BigDecimal.valueOf(obj.getDouble("scaleToValue")).floatValue();
                evaluate = true;
            }
            if (obj.has("eraserShape")) {
                property.eraserShape = obj.getInt("eraserShape");
                evaluate = true;
            }
            if (obj.has("tag")) {
                property.mTag = obj.get("tag");
                evaluate = true;
            }
            return evaluate;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the document listener added by applyDocSettings and the settings listener added by
     * the constructor, so the helper stops reacting to document opens and settings changes.
     */
    void unregisterListeners() {
        AppController.getInstance().getEventMgr().removeDocEventListener(docEventHandler);
        AppController.getInstance().getSettings().removeListener(settingListener);
    }
}

/*
 * Describes one entry of the ink recognition language list: its display string id, ML Kit language
 * tag, selection flag and download status. Static helpers map the device locale to a default
 * recognition tag and map a tag to its display string resource.
 */
package com.zaltero.uiextensions.annots.ink.ocr;

import androidx.annotation.Nullable;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

import java.util.Locale;

public class ModelLanguageContainer extends BaseBean {

    /**
     * Values for downloadStatus; a new entry starts at 0, which equals downLoad.
     */
    public static int downLoad = 0;
    public static int downloaded = 1;
    public static int downLoading = 2;
    private int strId;
    @Nullable
    private String languageTag;
    private boolean selector;
    private int downloadStatus = 0;

    ModelLanguageContainer(int strId, @Nullable String languageTag) {
        this.strId = strId;
        this.languageTag = languageTag;
    }

    /**
     * Leaves strId at 0, so getStrId returns no string resource for entries built this way.
     */
    ModelLanguageContainer(@Nullable String languageTag) {
        this.languageTag = languageTag;
    }

    /**
     * Only the locale's language decides the result; the country is read just for Chinese. "zh"
     * with country "CN" gives "zh-Hani-CN", and any other country, even an empty one, gives
     * "zh-Hani-TW". Unlisted languages fall back to "en-US"; for example, Swedish gives "en-US".
     */
    public static String getCurrentRegionalLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();

        switch (language) {
            case "en":
                return "en-US";
            case "de":
                return "de-DE";
            case "fr":
                return "fr-FR";
            case "es":
                return "es";
            case "it":
                return "it-IT";
            case "zh":
                if ("CN".equalsIgnoreCase(country)) {
                    return "zh-Hani-CN";
                } else {
                    return "zh-Hani-TW";
                }
            case "ko":
                return "ko";
            case "ja":
                return "ja";
            case "pt":
                return "pt-BR";
            case "nl":
                return "nl-NL";
            case "ru":
                return "ru";
            default:
                return "en-US";
        }
    }

    /**
     * Accepts the tags returned by getCurrentRegionalLanguage; any other tag falls back to the
     * English string. A null tag throws NullPointerException, because Java switches on a String
     * dereference it.
     */
    public static int getLanguagesId(String languageTag) {
        switch (languageTag) {
            case "en-US":
                return R.string.ocr_ink_english;
            case "de-DE":
                return R.string.ocr_ink_german;
            case "fr-FR":
                return R.string.ocr_ink_french;
            case "es":
                return R.string.ocr_ink_spanish;
            case "it-IT":
                return R.string.ocr_ink_italian;
            case "zh-Hani-CN":
                return R.string.ocr_ink_simplified_chinese;
            case "zh-Hani-TW":
                return R.string.ocr_ink_tranditional_chinese;
            case "ko":
                return R.string.ocr_ink_korean;
            case "ja":
                return R.string.ocr_ink_japanese;
            case "pt-BR":
                return R.string.ocr_ink_portuguese;
            case "nl-NL":
                return R.string.ocr_ink_dutch;
            case "ru":
                return R.string.ocr_ink_russian;
            default:
                return R.string.ocr_ink_english;
        }
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    @Nullable
    public String getLanguageTag() {
        return languageTag;
    }

    public void setLanguageTag(@Nullable String languageTag) {
        this.languageTag = languageTag;
    }

    public int getStrId() {
        return strId;
    }

    public void setStrId(int strId) {
        this.strId = strId;
    }

    public boolean isSelector() {
        return selector;
    }

    public void setSelector(boolean selector) {
        this.selector = selector;
    }
}

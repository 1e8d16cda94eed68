/*
 * Turns JSON strings from a script layer into numbered FmParams slots or an FmResult, and loads
 * localized extension messages from a local folder or an http base URL. Each parse method writes
 * under fixed slot numbers, so any reader of the FmParams must use the same numbers. Most parse
 * methods return 0 even when the JSON fails to parse; parseManifest, parsePluginList and
 * parseDrmKeyParams report other codes. Messages flow from localizeMessage into loadMessage, which
 * tries the device locale and then en-US and passes the found text through substitutePlaceholders.
 */
package com.fx.module.cpdf.jscore;

import android.graphics.Point;

import com.fx.data.FmParams;
import com.fx.data.FmResult;

import app.module.AppController;
import app.file.FileUtils2;
import app.net.download.HttpUtil;
import app.share2.SystemUtils;
import app.ui.support.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields, so each call depends only on its arguments plus the device locale, the file
 * system and the HTTP reads done in loadMessage.
 */
public class JsConfigParser {

    /**
     * A string of the form __MSG_key__ is swapped for the message stored under key; for
     * "__MSG_title__" the 6-character prefix and 2-character suffix are cut, giving key "title".
     * Any other string comes back unchanged. A key that no locale defines turns into the empty
     * string. No arguments are passed on, so $n placeholders in the found text stay as written.
     */
    String localizeMessage(String basePath, String src, ArrayList<String> extensionArgs) {
        if (src.startsWith("__MSG_") && src.endsWith("__")) {
            src = loadMessage(basePath, src.substring(6, src.length() - 2), null);
        }

        return src;
    }

    /**
     * With null arguments the message is returned as is. Otherwise $1 takes the first argument, $2
     * the second and so on, replaced in index order: "Hi $1 and $2" with ["x","y"] becomes "Hi x
     * and y".
     */
    String substitutePlaceholders(String message, ArrayList<String> extensionArgs) {
        if (extensionArgs == null) {
            return message;
        } else {
            for(int id = 0; id < extensionArgs.size(); ++id) {
                String placeHolder = "$" + (id + 1);
                message = message.replace(placeHolder, (CharSequence)extensionArgs.get(id));
            }

            return message;
        }
    }

    // Looks up the message for the current locale first, then falls back to en-US.
    String loadMessage(String basePath, String key, ArrayList<String> extensionArgs) {
        String locale = SystemUtils.getLocaleTag();
        // Two sources are handled. If basePath is an existing directory,
        // _locales/<tag>/messages.json is read from disk; if basePath starts with http, the same
        // relative path is fetched over HTTP. Any other basePath yields the empty string.
        File file = new File(basePath);
        int result = 0;
        String jsonString;
        String message;
        if (file.exists() && file.isDirectory()) {
            // result counts attempts. The first pass uses the locale folder, the update step
            // switches file to the en-US folder, and the loop stops after two passes.
            for(file = new File(basePath + "/_locales/" + locale); result < 2; file = new File(basePath + "/_locales/en-US")) {
                if (file.exists() && file.isDirectory()) {
                    File msgFile = new File(file.getAbsolutePath() + "/messages.json");
                    if (msgFile.exists() && msgFile.isFile()) {
                        jsonString = FileUtils2.readFileAsString(msgFile, "UTF-8");

                        try {
                            // Each messages.json maps a key to an object whose message string is
                            // returned. Malformed JSON is printed and moves on to the next
                            // attempt.
                            JSONObject jsonObject = new JSONObject(jsonString);
                            if (jsonObject.has(key)) {
                                JSONObject messageObject = jsonObject.getJSONObject(key);
                                // getString throws when the key's object has no message entry.
                                // That JSONException is printed, and the loop goes on to the en-US
                                // attempt, or to the empty-string result after the second pass.
                                message = messageObject.getString("message");
                                if (message != null) {
                                    message = this.substitutePlaceholders(message, extensionArgs);
                                    return message;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                ++result;
            }
        } else if (basePath.startsWith("http")) {
            // Here jsonString holds the URL, not JSON. It starts as the locale's messages.json
            // under basePath and is replaced at the end of each pass by the en-US one.
            jsonString = basePath + "/_locales/" + locale + "/messages.json";

            for(int i = 0; i < 2; ++i) {
                final FmResult result1 = new FmResult();
                // A final copy is needed because the anonymous Runnable can only read effectively
                // final locals, and jsonString is reassigned later in the loop.
                final String captured = jsonString;
                // On the main thread the request is run on a worker thread and waited for, and the
                // result is handed back through result1, because a local cannot be assigned from
                // inside the Runnable.
                if (AppController.getInstance().getToolbar().isMainThread()) {
                    AppController.getInstance().getToolbar().runAndWait(new Runnable() {
                        @Override
                        public void run() {
                            result1.mResult = HttpUtil.get(null, captured, null);
                        }
                    });
                } else {
                    // Off the main thread the request runs directly on the calling thread.
                    result1.mResult = HttpUtil.get(null, jsonString, null);
                }

                // mResult is cast to String. A body that CommonUtil.isEmpty rejects skips parsing
                // and goes straight to the next URL.
                String content = (String)result1.mResult;
                if (!CommonUtil.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        if (jsonObject.has(key)) {
                            JSONObject messageObject = jsonObject.getJSONObject(key);
                            message = messageObject.getString("message");
                            if (message != null) {
                                message = this.substitutePlaceholders(message, extensionArgs);
                                return message;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                jsonString = basePath + "/_locales/en-US/messages.json";
            }
        }

        // Reached when neither attempt yields a message, or when basePath is neither an existing
        // directory nor an http address.
        return "";
    }

    /**
     * Slots 1 to 13 hold the DRM options. An absent key gives 0, an empty string or an empty page
     * list. Any JSONException, such as a key holding a non-numeric string, aborts before the first
     * setValue, so params stays untouched and 0 is still returned.
     */
    int parseDrmParams(String json, FmParams params) {
        try {
            JSONObject jObject = new JSONObject(json);
            Integer offlineTrack = 0;
            Integer offlineDuration = 0;
            Integer multipleDeviceTrack = 0;
            Integer multipleDeviceSessions = 0;
            Integer forSupportPdf2Disc = 0;
            Integer canForkcPdf = 0;
            Integer permissionDenyTrack = 0;
            Integer offlineAccessDays = 0;
            Integer isAccessPages = 0;
            ArrayList<Point> pages = new ArrayList();
            String wrapperContent = "";
            Integer securedType = 0;
            String watermarkContent = "";
            if (jObject.has("offline")) {
                offlineTrack = jObject.getInt("offline");
            }

            if (jObject.has("offlineDuration")) {
                offlineDuration = jObject.getInt("offlineDuration");
            }

            if (jObject.has("multipleDevice")) {
                multipleDeviceTrack = jObject.getInt("multipleDevice");
            }

            // Only a value parsed as an Integer is taken. Any other JSON type, such as a string or
            // a fractional number, leaves slot 4 at 0 instead of going through getInt like the
            // other keys.
            if (jObject.has("onlineDuration")) {
                Object sessionObject = jObject.get("onlineDuration");
                if (sessionObject != null && sessionObject instanceof Integer) {
                    multipleDeviceSessions = jObject.getInt("onlineDuration");
                }
            }

            if (jObject.has("permission")) {
                forSupportPdf2Disc = jObject.getInt("permission");
            }

            if (jObject.has("canForkcPDF")) {
                canForkcPdf = jObject.getInt("canForkcPDF");
            }

            if (jObject.has("permissionDeny")) {
                permissionDenyTrack = jObject.getInt("permissionDeny");
            }

            if (jObject.has("OfflineAccessDays")) {
                offlineAccessDays = jObject.getInt("OfflineAccessDays");
            }

            if (jObject.has("accessPages")) {
                JSONObject accessPagesObj = jObject.getJSONObject("accessPages");
                if (accessPagesObj.has("isAccessPages")) {
                    isAccessPages = accessPagesObj.getInt("isAccessPages");
                }

                if (accessPagesObj.has("wrapperContent")) {
                    wrapperContent = accessPagesObj.getString("wrapperContent");
                }

                if (accessPagesObj.has("Pages")) {
                    JSONArray pagingArr = accessPagesObj.getJSONArray("Pages");

                    // Each Pages entry is either a 1-based page number or a [from, to] array of
                    // 1-based pages, and both become 0-based Points: 3 becomes (2,2) and [4,7]
                    // becomes (3,6). A number below 1, or an entry that is not a number, drops to
                    // -1 or less and falls into the array branch. Arrays shorter than two or with
                    // a bound below 1 are discarded.
                    for(int i = 0; i < pagingArr.length(); ++i) {
                        int page = pagingArr.optInt(i, -1) - 1;
                        if (page >= 0) {
                            pages.add(new Point(page, page));
                        } else {
                            JSONArray ranges = pagingArr.optJSONArray(i);
                            if (ranges != null && ranges.length() >= 2) {
                                Point range = new Point();
                                range.x = ranges.optInt(0, -1) - 1;
                                range.y = ranges.optInt(1, -1) - 1;
                                if (range.x >= 0 && range.y >= 0) {
                                    pages.add(range);
                                }
                            }
                        }
                    }
                }
            }

            if (jObject.has("securedType")) {
                securedType = jObject.getInt("securedType");
            }

            if (jObject.has("drmWaterMarks")) {
                watermarkContent = jObject.getString("drmWaterMarks");
            }

            // All thirteen slots are written together, only after every present key has been read
            // without error.
            params.setValue(1, offlineTrack);
            params.setValue(2, offlineDuration);
            params.setValue(3, multipleDeviceTrack);
            params.setValue(4, multipleDeviceSessions);
            params.setValue(5, forSupportPdf2Disc);
            params.setValue(6, canForkcPdf);
            params.setValue(7, permissionDenyTrack);
            params.setValue(8, offlineAccessDays);
            params.setValue(9, isAccessPages);
            params.setValue(10, wrapperContent);
            params.setValue(11, pages);
            params.setValue(12, securedType);
            params.setValue(13, watermarkContent);
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Each key is written only when present, so slots for absent keys keep whatever params held
     * before. toRecipientList is tested with isNull, so an explicit JSON null is skipped like a
     * missing key. A JSONException stops at the failing key and leaves earlier slots already set.
     */
    int parseMailParams(String json, FmParams params) {
        try {
            JSONObject jObject = new JSONObject(json);
            if (!jObject.isNull("toRecipientList")) {
                params.setValue(1, jObject.getString("toRecipientList"));
            }

            if (jObject.has("ccRecipientList")) {
                params.setValue(2, jObject.getString("ccRecipientList"));
            }

            if (jObject.has("subject")) {
                params.setValue(3, jObject.getString("subject"));
            }

            if (jObject.has("message")) {
                params.setValue(4, jObject.getString("message"));
            }

            if (jObject.has("attachmentPath")) {
                params.setValue(5, jObject.getString("attachmentPath"));
            }

            if (jObject.has("attachmentName")) {
                params.setValue(6, jObject.getString("attachmentName"));
            }

            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * A null or empty json sets slot 0 to 0 without parsing. Otherwise slot 0 gets
     * bEnforcedTracking, or 0 when the key is absent. On malformed JSON slot 0 is not written at
     * all.
     */
    int parseTrackingParams(String json, FmParams params) {
        if(json == null || json.length() == 0) {
            params.setValue(0, 0);
            return 0;
        } else {
            Integer bEnforcedTracking = 0;

            try {
                JSONObject jObject = new JSONObject(json);
                if (jObject.has("bEnforcedTracking")) {
                    bEnforcedTracking = jObject.getInt("bEnforcedTracking");
                }

                params.setValue(0, bEnforcedTracking);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return 0;
        }
    }

    /**
     * Follows the same pattern as parseMailParams for slots 1 to 4. category is skipped when
     * missing or JSON null, and the other keys are written only when present.
     */
    int parseButtonParams(String json, FmParams params) {
        try {
            JSONObject jObject = new JSONObject(json);
            if (!jObject.isNull("category")) {
                params.setValue(1, jObject.getString("category"));
            }

            if (jObject.has("buttonID")) {
                params.setValue(2, jObject.getString("buttonID"));
            }

            if (jObject.has("title")) {
                params.setValue(3, jObject.getString("title"));
            }

            if (jObject.has("description")) {
                params.setValue(4, jObject.getString("description"));
            }

            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * When isContent is true, path is the manifest text itself; otherwise it is a file path, and a
     * missing file leaves the text empty, which fails to parse and returns 10. name, version and a
     * panel object with url, title, tooltip and icon are required, and any missing one throws,
     * giving 10. A present but empty scripts array returns 4 at once. A missing panel also returns
     * 4, but only after slots 0 to 2 are written.
     */
    int parseManifest(String path, Boolean isContent, FmParams params) {
        String jsonString = "";
        if (isContent != null && isContent) {
            jsonString = path;
        } else {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                jsonString = FileUtils2.readFileAsString(file, "UTF-8");
            }
        }

        try {
            JSONObject jObject = new JSONObject(jsonString);
            String name = jObject.getString("name");
            String version = jObject.getString("version");
            ArrayList<String> scripts = new ArrayList();
            if (jObject.has("scripts")) {
                JSONArray lockerManifestNameObj = jObject.getJSONArray("scripts");
                if (lockerManifestNameObj != null) {
                    for(int i = 0; i < lockerManifestNameObj.length(); ++i) {
                        scripts.add(lockerManifestNameObj.getString(i));
                    }
                }

                if (scripts.size() == 0) {
                    return 4;
                }
            }

            if (name != null) {
                params.setValue(0, name);
            } else {
                params.setValue(0, "");
            }

            if (version != null) {
                params.setValue(1, version);
            } else {
                params.setValue(1, "");
            }

            params.setValue(2, scripts);
            if (!jObject.has("panel")) {
                return 4;
            } else {
                JSONObject lockerManifestNameObj = jObject.getJSONObject("panel");
                String url = lockerManifestNameObj.getString("url");
                String title = lockerManifestNameObj.getString("title");
                String tooltip = lockerManifestNameObj.getString("tooltip");
                String icon = lockerManifestNameObj.getString("icon");
                params.setValue(100, url);
                params.setValue(101, title);
                params.setValue(102, tooltip);
                params.setValue(103, icon);
                // Slot 200 is written in both branches: 1 or 0 from drm_handler as a boolean, or 0
                // when the key is absent.
                boolean bDrmHandler = false;
                if (jObject.has("drm_handler")) {
                    bDrmHandler = jObject.getBoolean("drm_handler");
                    params.setValue(200, bDrmHandler ? 1 : 0);
                } else {
                    params.setValue(200, 0);
                }

                ArrayList categories;
                ArrayList toolIds;
                ArrayList positions;
                ArrayList texts;
                ArrayList tips;
                ArrayList icons;
                JSONArray toolArray;
                JSONObject tooltipsObj;
                String category;
                String toolId;
                int position;
                String text;
                String tip;
                String icon1;
                // Only entries whose category is Connect are kept; any other entry, including one
                // without a category, counts as a skip. Slot 300 is therefore the kept count and
                // matches the size of each list in slots 301 to 306. For categories Connect, View,
                // Connect it is 3 - 1 = 2. The lists are parallel, so index i in each describes
                // the same button.
                if (jObject.has("toolButtons")) {
                    toolArray = jObject.getJSONArray("toolButtons");
                    categories = new ArrayList();
                    toolIds = new ArrayList();
                    positions = new ArrayList();
                    texts = new ArrayList();
                    tips = new ArrayList();
                    icons = new ArrayList();
                    int skips = 0;

                    for(int i = 0; i < toolArray.length(); ++i) {
                        tooltipsObj = toolArray.getJSONObject(i);
                        if (tooltipsObj.has("category")) {
                            category = tooltipsObj.getString("category");
                            if (!CommonUtil.isEqual(category, "Connect")) {
                                ++skips;
                            } else {
                                toolId = "";
                                if (tooltipsObj.has("id")) {
                                    toolId = tooltipsObj.getString("id");
                                }

                                position = 0;
                                if (tooltipsObj.has("position")) {
                                    position = tooltipsObj.getInt("position");
                                }

                                text = "";
                                if (tooltipsObj.has("text")) {
                                    text = tooltipsObj.getString("text");
                                }

                                tip = "";
                                if (tooltipsObj.has("tip")) {
                                    tip = tooltipsObj.getString("tip");
                                }

                                icon1 = "";
                                if (tooltipsObj.has("icons")) {
                                    icon1 = tooltipsObj.getString("icons");
                                }

                                categories.add(category);
                                toolIds.add(toolId);
                                positions.add(position);
                                texts.add(text);
                                tips.add(tip);
                                icons.add(icon1);
                            }
                        } else {
                            ++skips;
                        }
                    }

                    params.setValue(300, toolArray.length() - skips);
                    params.setValue(301, categories);
                    params.setValue(302, toolIds);
                    params.setValue(303, positions);
                    params.setValue(304, texts);
                    params.setValue(305, tips);
                    params.setValue(306, icons);
                }

                // Slot 400 is set to 1 as a presence flag. Text and tip come from title and
                // tooltip here rather than text and tip. Missing fields default to empty strings
                // or position 0. Without pinTool, slots 400 to 406 are not written.
                if (jObject.has("pinTool")) {
                    tooltipsObj = jObject.getJSONObject("pinTool");
                    category = "";
                    if (tooltipsObj.has("category")) {
                        category = tooltipsObj.getString("category");
                    }

                    position = 0;
                    if (tooltipsObj.has("position")) {
                        position = tooltipsObj.getInt("position");
                    }

                    text = "";
                    if (tooltipsObj.has("title")) {
                        text = tooltipsObj.getString("title");
                    }

                    tip = "";
                    if (tooltipsObj.has("tooltip")) {
                        tip = tooltipsObj.getString("tooltip");
                    }

                    icon1 = "";
                    if (tooltipsObj.has("icons")) {
                        icon1 = tooltipsObj.getString("icons");
                    }

                    String pinIcons = "";
                    if (tooltipsObj.has("pinIcons")) {
                        pinIcons = tooltipsObj.getString("pinIcons");
                    }

                    params.setValue(400, 1);
                    params.setValue(401, category);
                    params.setValue(402, position);
                    params.setValue(403, text);
                    params.setValue(404, tip);
                    params.setValue(405, icon1);
                    params.setValue(406, pinIcons);
                }

                // No category filter is applied here, so slot 500 is the full array length and
                // every entry lands in lists 501 to 506. Absent fields default to empty strings or
                // 0.
                if (jObject.has("mobileExtToolButtons")) {
                    toolArray = jObject.getJSONArray("mobileExtToolButtons");
                    categories = new ArrayList();
                    toolIds = new ArrayList();
                    positions = new ArrayList();
                    texts = new ArrayList();
                    tips = new ArrayList();
                    icons = new ArrayList();

                    for(int i = 0; i < toolArray.length(); ++i) {
                        tooltipsObj = toolArray.getJSONObject(i);
                        category = "";
                        if (tooltipsObj.has("category")) {
                            category = tooltipsObj.getString("category");
                        }

                        toolId = "";
                        if (tooltipsObj.has("id")) {
                            toolId = tooltipsObj.getString("id");
                        }

                        position = 0;
                        if (tooltipsObj.has("position")) {
                            position = tooltipsObj.getInt("position");
                        }

                        text = "";
                        if (tooltipsObj.has("text")) {
                            text = tooltipsObj.getString("text");
                        }

                        tip = "";
                        if (tooltipsObj.has("tip")) {
                            tip = tooltipsObj.getString("tip");
                        }

                        icon1 = "";
                        if (tooltipsObj.has("icons")) {
                            icon1 = tooltipsObj.getString("icons");
                        }

                        categories.add(category);
                        toolIds.add(toolId);
                        positions.add(position);
                        texts.add(text);
                        tips.add(tip);
                        icons.add(icon1);
                    }

                    params.setValue(500, toolArray.length());
                    params.setValue(501, categories);
                    params.setValue(502, toolIds);
                    params.setValue(503, positions);
                    params.setValue(504, texts);
                    params.setValue(505, tips);
                    params.setValue(506, icons);
                }

                // Slot 600 is always written, as an empty list when loadflags is absent.
                ArrayList<String> loadFlagArray = new ArrayList();
                if (jObject.has("loadflags")) {
                    toolArray = jObject.getJSONArray("loadflags");

                    for(int i = 0; i < toolArray.length(); ++i) {
                        loadFlagArray.add(toolArray.getString(i));
                    }
                }

                params.setValue(600, loadFlagArray);
                // Slot 700 is written only when Promotion exists. -1 marks a Promotion that has no
                // Frequency.
                if (jObject.has("Promotion")) {
                    tooltipsObj = jObject.getJSONObject("Promotion");
                    int freq = -1;
                    if (tooltipsObj.has("Frequency")) {
                        freq = tooltipsObj.getInt("Frequency");
                    }

                    params.setValue(700, freq);
                }

                return 0;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 10;
        }
    }

    /**
     * type is required: if it is missing or the JSON is malformed, neither slot is written, yet 0
     * is returned. password defaults to the empty string.
     */
    int parsePasswordParams(String json, FmParams params) {
        try {
            JSONObject jObject = new JSONObject(json);
            String type = jObject.getString("type");
            String password = "";
            if (jObject.has("password")) {
                password = jObject.getString("password");
            }

            params.setValue(0, type);
            params.setValue(1, password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Returns 1 when platform_base or plugins is missing, leaving result and plugins unchanged.
     * Otherwise result.mResult gets platform_base, and each plugin path is appended in the order
     * keys() yields, except the one named connected_review. A JSONException is swallowed and 0
     * returned, and paths appended before the failure remain in the list.
     */
    int parsePluginList(String json, FmResult result, ArrayList<String> plugins) {
        try {
            JSONObject jObject = new JSONObject(json);
            if (!jObject.has("platform_base") || !jObject.has("plugins")) {
                return 1;
            }

            result.mResult = jObject.getString("platform_base");

            JSONObject pluginsObj = jObject.getJSONObject("plugins");
            Iterator<String> keys = pluginsObj.keys();
            while (keys.hasNext()) {
                String pluginName = keys.next();
                String pluginPath = pluginsObj.getString(pluginName);
                if (!CommonUtil.isEqual(pluginName, "connected_review")) {
                    plugins.add(pluginPath);
                }
            }
        } catch (JSONException e) {
        }

        return 0;
    }

    /**
     * Text content, rotation, opacity, font size, font type and fontColor throw on a wrong type
     * and abort before any slot is written. Image size, position, layout, ownerShow, format and
     * cDocID are each read inside their own try and stay null when absent or unreadable. On
     * success all 15 slots are written, nulls included.
     */
    int parseWatermarkParams(String json, FmParams params) {
        try {
            Integer textRotate = 0;
            Integer textOpacity = 0;
            float textFontSize = 0.0F;
            Integer textFontColor = 0;
            String textFontType = "";
            String textContent = "";
            Float watermarkImageWidth = null;
            Float watermarkImageHeight = null;
            Float watermarkImagePositionX = null;
            Float watermarkImagePositionY = null;
            JSONObject jObject = new JSONObject(json);
            if(jObject.has("textContent")) {
                textContent = jObject.getString("textContent");
            }

            if(jObject.has("textRotate")) {
                textRotate = jObject.getInt("textRotate");
            }

            if(jObject.has("textOpacity")) {
                textOpacity = jObject.getInt("textOpacity");
            }

            if(jObject.has("fontSize")) {
                textFontSize = (float)jObject.getDouble("fontSize");
            }

            if(jObject.has("fontType")) {
                textFontType = jObject.getString("fontType");
            }

            int red;
            int green;
            int blue;
            if(jObject.has("fontColor")) {
                JSONArray fontArray = jObject.getJSONArray("fontColor");
                red = fontArray.optInt(0, 0);
                green = fontArray.optInt(1, 0);
                blue = fontArray.optInt(2, 0);
                // Packs the channels as 0xRRGGBB, with missing channels counted as 0. For
                // [255,128,0] this is 16711680 | 32768 | 0 = 16744448, which is 0xFF8000.
                textFontColor = red << 16 | green << 8 | blue;
            }

            if(jObject.has("watermarkSize")) {
                // The height is only read when the width could be read.
                try {
                    JSONArray watermarkSize = jObject.getJSONArray("watermarkSize");
                    watermarkImageWidth = (float)watermarkSize.getDouble(0);
                    watermarkImageHeight = (float)watermarkSize.getDouble(1);
                } catch (Exception ignored) {
                }
            }

            if(jObject.has("position")) {
                // The y position is only read when the x position could be read.
                try {
                    JSONArray jSONArray = jObject.getJSONArray("position");
                    watermarkImagePositionX = (float)jSONArray.getDouble(0);
                    watermarkImagePositionY = (float)jSONArray.getDouble(1);
                } catch (Exception ignored) {
                }
            }

            Integer layoutMode = null;
            Integer layoutType = null;
            // layout comes in two shapes. A plain integer sets only layoutType. An object supplies
            // type and mode, and if it has type but no mode, layoutType keeps its value while
            // layoutMode stays null.
            if(jObject.has("layout")) {
                try {
                    layoutType = jObject.getInt("layout");
                } catch (Exception e2) {
                    try{
                        JSONObject layoutObject = jObject.getJSONObject("layout");
                        layoutType = layoutObject.getInt("type");
                        layoutMode = layoutObject.getInt("mode");
                    }catch (Exception e3) {
                    }
                }

            }

            Integer ownerShow = null;
            if(jObject.has("ownerShow")) {
                try {
                    ownerShow = jObject.getInt("ownerShow");
                } catch (Exception ignored) {
                }
            }

            Integer format = null;
            if(jObject.has("format")) {
                try {
                    format = jObject.getInt("format");
                } catch (Exception ignored) {
                }
            }

            String gid = null;
            if(jObject.has("cDocID")) {
                try {
                    gid = jObject.getString("cDocID");
                } catch (Exception ignored) {
                }
            }

            params.setValue(1, textContent);
            params.setValue(2, textRotate);
            params.setValue(3, textOpacity);
            // Float.valueOf boxes the primitive font size. The image, layout, ownerShow, format
            // and cDocID slots may receive null.
            params.setValue(4, Float.valueOf(textFontSize));
            params.setValue(5, textFontColor);
            params.setValue(6, textFontType);
            params.setValue(7, watermarkImageWidth);
            params.setValue(8, watermarkImageHeight);
            params.setValue(9, watermarkImagePositionX);
            params.setValue(10, watermarkImagePositionY);
            params.setValue(11, layoutType);
            params.setValue(12, ownerShow);
            params.setValue(13, format);
            params.setValue(14, layoutMode);
            params.setValue(15, gid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Only the action cDrmKey parses json; any other action returns 0 without touching params. For
     * cDrmKey, slot 1 gets key unless it is missing or JSON null, and slot 2 gets algorithm when
     * present. Malformed JSON returns -1.
     */
    int parseDrmKeyParams(String action, String json, FmParams params) {
        switch(action) {
            case "cDrmKey":
                try {
                    JSONObject jObject = new JSONObject(json);
                    if(!jObject.isNull("key")) {
                        params.setValue(1, jObject.getString("key"));
                    }

                    if(jObject.has("algorithm")) {
                        params.setValue(2, jObject.getString("algorithm"));
                    }

                    return 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return -1;
                }
            default:
                return 0;
        }
    }
}

/*
 * Wraps the AI assistant's HTTP endpoints. Each public request method builds a URL from the
 * account region and a service config key, adds a bearer token and app headers, and does its work
 * inside a Runnable handed to the toolbar's runInBackground. Results return through
 * DM_Event.EventCallback from inside that Runnable, with payloads in numbered mDatas slots, a
 * success flag and an int code. Most calls exchange JSON strings through WebUtils, while
 * generateReadingAudio and splitSpeechText use the private postForBytes to receive raw response
 * bytes. fetchUserInfo stores a privacy link that getPrivacyUrl reads later, and
 * adjustBookmarkHeaders uses requestTag to drop replies from a call that a newer call has
 * replaced.
 */
package com.fx.module.ai;

import com.fx.app.old.DM_Event;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.ServiceConfigManager;

import app.log.AppLog;
import app.module.AppController;
import app.net.download.WebUtils;
import app.ui.support.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields shared across calls are privacyLink and requestTag. Both are touched from caller
 * threads and from background Runnables.
 */
public class AiAssistantApi {
    /**
     * Mutable box for the error code sent by the final failure dispatch in adjustBookmarkHeaders.
     * It stays 0 unless the server returned a non-zero submit code or a failed task status.
     */
    private class ErrorCodeHolder {
        public int errorCode = 0;
    }


    /**
     * Path appended to the assistant domain to build the fallback privacy page when no link has
     * been fetched.
     */
    private final String privacyPath = "/plugin/master/privacy/index.html";
    /**
     * Privacy policy link taken from the web-config reply in fetchUserInfo. It is empty until that
     * succeeds, and while empty getPrivacyUrl uses the fallback.
     */
    private String privacyLink = "";
    /**
     * Tag of the latest adjustBookmarkHeaders call. An older call's Runnable compares its own tag
     * against this after its POST and stops silently when they no longer match.
     */
    String requestTag;
    List tasks = new ArrayList();

    /**
     * Sends data as a JSON POST body and returns the whole response body as bytes. It returns null
     * when the status is not 200 or when any step throws. headerMap entries are applied after the
     * default Content-Type, so a Content-Type key in the map replaces it.
     */
    private byte[] postForBytes(String url, Map headerMap, String data) {
        try {
            URL httpurl = new URL(url);

            HttpURLConnection connection = (HttpURLConnection) httpurl.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            // Both the connect and read timeouts are 50 seconds, so a stalled server makes this
            // call throw and return null.
            connection.setConnectTimeout(50000);
            connection.setReadTimeout(50000);  // read timeout
            connection.setDoOutput(true); // Open output stream, then you can write data to interface
            connection.setDoInput(true);   //Open input stream, then you can get return data
            // Map values are cast to String, so a non-String value throws and the method returns
            // null.
            if (headerMap != null) {
                Set<String> keys = headerMap.keySet();
                for (String key : keys) {
                    connection.setRequestProperty(key, (String) headerMap.get(key));
                }
            }

            //output data
            if (data != null && data.length() > 0) {
                // The body is only written when data is non-empty. An empty string sends a POST
                // with no body.
                OutputStream os = connection.getOutputStream();
                byte[] d = data.getBytes();
                os.write(d);
                os.flush();
                os.close();

            }
            //read data
            int code = connection.getResponseCode();
            // Any other status falls through to the null return without reading the response.
            if (code == 200) {
                InputStream inStrm = connection.getInputStream();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                // Reads in chunks of up to 1024 bytes until end of stream. For example, a
                // 2500-byte reply takes at least three reads and is joined into one 2500-byte
                // array.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inStrm.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                byte[] array = outputStream.toByteArray();
                inStrm.close();
                outputStream.close();
                connection.disconnect();
                return array;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Posts the given parameters to the AI settings bridge endpoint and hands the JSON
     * response back wrapped under "data".
     *
     * @param params   request body
     * @param callback result callback
     */
    public void callBridge(JSONObject params, DM_Event.EventCallback callback) {
        // The callback is invoked from inside this Runnable, not from the method's caller.
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                DM_Event event = new DM_Event();
                try {
                    // The token is fetched inside the Runnable on every call, so each request
                    // carries the token current at that moment.
                    String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                            "fcp_ai_assistant_domain") + "/api/v5/ai-settings/bridge-call";
                    Map headerMap = new HashMap();
                    headerMap.put("Authorization", "Bearer " + AppZalteroAccount.getInstance().getAccessTokenBlocking());
                    // X-EnterpriseID is only sent when a license key exists. An empty key leaves
                    // the header out rather than sending a blank value.
                    if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getLicenseKey())) {
                        headerMap.put("X-EnterpriseID", AppZalteroAccount.getInstance().getLicenseKey());
                    }
                    headerMap.put("X-App-Platform", "Android");
                    headerMap.put("X-App-Version", "2026.6.0.1026.0325");
                    String ret = WebUtils.postJsonString(url, params.toString(), headerMap, null);
                    if (!CommonUtil.isEmpty(ret)) {
                        JSONObject jsonObject = new JSONObject(ret);
                        // The parsed reply is nested under "data" in a new object. For example, a
                        // reply {"a":1} reaches slot 1 as {"data":{"a":1}}.
                        JSONObject object = new JSONObject();
                        object.put("data", jsonObject);
                        event.mDatas.setValue(1, object);
                        callback.onEventDispatched(event, true, 0);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached on an empty reply or on any exception, including a reply that is not a
                // JSON object. In those cases the event carries no payload from this method.
                callback.onEventDispatched(event, false, 0);
            }
        });
    }

    public void contactAdmin(DM_Event.EventCallback callback) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                        "fcp_pheecws_url") + "/cpdfapi/v1/client/ai-user";
                // The license key is added to the query even when empty, unlike the methods that
                // skip the header when there is no key.
                url += String.format(Locale.ROOT, "?enterpriseId=%s&dist=AI", AppZalteroAccount.getInstance().getLicenseKey());
                Map headerMap = new HashMap();
                headerMap.put("Authorization", "Bearer " + AppZalteroAccount.getInstance().getAccessTokenBlocking());
                headerMap.put("X-App-Platform", "Android");
                headerMap.put("X-App-Version", "2026.6.0.1026.0325");
                // This GET carries no X-EnterpriseID header. The enterprise is passed only as the
                // query parameter.
                String ret = WebUtils.getWithAuth(url, headerMap, null);
                if (!CommonUtil.isEmpty(ret)) {
                    try {
                        JSONObject jsonObject = new JSONObject(ret);
                        AppLog.debug("suyu","contactAdmin: "+jsonObject.toString());
                        // Success means the reply's "ret" field is 0. A missing field throws and
                        // is reported as failure. Every dispatch in this method passes a null
                        // event.
                        callback.onEventDispatched(null, (jsonObject.getInt("ret") == 0), 0);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onEventDispatched(null, false, 0);
                        return;
                    }
                }
                callback.onEventDispatched(null, false, 0);
            }
        });

    }

    /**
     * Submits headings for adjustment, then polls the task result until it finishes or fails. The
     * int passed to the callback also marks the stage. Stage 1 is sent before the request and
     * stage 2 once a reply arrives, both with success true. The final dispatch carries 0 on
     * success or an error code on failure.
     */
    public void adjustBookmarkHeaders(String tag, JSONArray headings, DM_Event.EventCallback callback) {
        // Set before the work is scheduled. If a later call replaces it before this call's POST
        // returns, this call's Runnable exits without a final dispatch.
        this.requestTag = tag;
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                DM_Event event = new DM_Event();
                ErrorCodeHolder errorCodeHolder = new ErrorCodeHolder();
                // Stage 1 is sent with a null event before any network work, even if the request
                // later fails.
                callback.onEventDispatched(null, true, 1);
                try {
                    String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                            "fcp_ai_assistant_domain") + "/api/v5/bookmark/adjust-headers";
                    Map headerMap = new HashMap();
                    headerMap.put("Authorization", "Bearer " + AppZalteroAccount.getInstance().getAccessTokenBlocking());
                    if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getLicenseKey())) {
                        headerMap.put("X-EnterpriseID", AppZalteroAccount.getInstance().getLicenseKey());
                    }
                    headerMap.put("X-App-Platform", "Android");
                    headerMap.put("X-App-Version", "2026.6.0.1026.0325");
                    JSONObject params = new JSONObject();
                    params.put("product", "Zaltero MobilePDF for Android");
                    // body_font_size is always sent as 0.
                    params.put("body_font_size", 0);
                    params.put("headings", headings);
                    String ret = WebUtils.postJsonString(url, params.toString(), headerMap,null);
                    // A call that stops here has reported only stage 1, never a result or a
                    // failure.
                    if (!tag.equals(requestTag))//A newer request has replaced this one
                        return;
                    if (!CommonUtil.isEmpty(ret)) {
                        // Stage 2 is sent as soon as a non-empty reply arrives, before its code is
                        // checked, so a rejected submit still reports stage 2 before its failure.
                        callback.onEventDispatched(null, true, 2);
                        JSONObject jsonObject = new JSONObject(ret);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            String taskId = jsonObject.getJSONObject("data").getString("task_id");
                            String taskUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                                    "fcp_ai_assistant_domain") + "/api/v5/bookmark/adjust-headers/result?task_id=" + taskId;
                            // Polls the result URL with the same headers and no pause between
                            // GETs. Any status other than finished or failed repeats the request.
                            // The requestTag check is not repeated inside this loop, so a call
                            // that is replaced during polling keeps polling until it ends.
                            while (true) {
                                String result = WebUtils.getWithAuth(taskUrl, headerMap, null);
                                if (!CommonUtil.isEmpty(result)) {
                                    JSONObject jsonObject2 = new JSONObject(result);
                                    String status = jsonObject2.getJSONObject("data").getString("status");
                                    if (status.equals("finished")) {
                                        String adjustResult = jsonObject2.getJSONObject("data").optString("result");
                                        // On finished, slot 1 holds the result string, or an empty
                                        // string when the reply has no result field.
                                        event.mDatas.setValue(1, adjustResult);
                                        callback.onEventDispatched(event, true, 0);
                                        break;
                                    } else if (status.equals("failed")) {
                                        // On failed, the error code becomes the callback code and
                                        // slot 1 holds the message, a space and the code. For
                                        // example, message "timeout" with code 7 gives "timeout
                                        // 7"; a missing message gives " 7".
                                        errorCodeHolder.errorCode = jsonObject2.getJSONObject("data").getInt("error_code");
                                        event.mDatas.setValue(1, jsonObject2.getJSONObject("data").optString("error_message") + " " + errorCodeHolder.errorCode);
                                        callback.onEventDispatched(event, false, errorCodeHolder.errorCode);
                                        break;
                                    }
                                } else {
                                    // An empty poll reply ends polling with failure code 0.
                                    callback.onEventDispatched(event, false, 0);
                                    break;
                                }

                            }
                            // Returning here keeps the shared failure dispatch below from also
                            // being sent after polling ends.
                            return;
                        } else {
                            // A non-zero submit code is kept for the final failure dispatch, and
                            // the message goes to slot 1.
                            errorCodeHolder.errorCode = jsonObject.getInt("code");
                            String message = jsonObject.optString("message");
                            event.mDatas.setValue(1, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached for an empty submit reply, a non-zero submit code, or an exception. The
                // code is 0 unless a server code was stored first.
                callback.onEventDispatched(event, false, errorCodeHolder.errorCode);
            }
        });
    }


    /**
     * Turns content into audio bytes with one POST. checkkey is sent as credit_id and voiceStyle
     * as style.
     */
    public void generateReadingAudio(String checkkey, String voiceStyle, String content, DM_Event.EventCallback callback) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                        "fcp_ai_assistant_domain") + "/api/v5/speech/text";
                Map headerMap = new HashMap();
                headerMap.put("Authorization", "Bearer " + AppZalteroAccount.getInstance().getAccessTokenBlocking());
                if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getLicenseKey())) {
                    headerMap.put("X-EnterpriseID", AppZalteroAccount.getInstance().getLicenseKey());
                }
                headerMap.put("X-App-Platform", "Android");
                headerMap.put("X-App-Version", "2026.6.0.1026.0325");
                JSONObject params = new JSONObject();
                try {
                    params = new JSONObject();
                    params.put("product", "Zaltero MobilePDF for Android");
                    params.put("style", voiceStyle);
                    params.put("credit_id", checkkey);
                    params.put("feature", "generate_reading_audio");
                    params.put("content", content);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The request is sent even if building params threw, in which case it carries
                // whatever fields were added before the failing put.
                bytes = postForBytes(url, headerMap, params.toString());
                if (bytes != null) {
                    DM_Event event = new DM_Event();
                    // Slot 1 holds the full body of the 200 response as bytes.
                    event.mDatas.setValue(1, bytes);
                    callback.onEventDispatched(event, true, 0);
                    return;
                }
                // Any null from postForBytes, from a non-200 status or an exception, becomes
                // failure code 0 with a null event.
                callback.onEventDispatched(null, false, 0);
            }
        });

    }


    /**
     * Asks the server to split content into pieces, then requests audio for each piece in order,
     * one blocking POST at a time, and returns both lists together.
     */
    public void splitSpeechText(String checkkey, String voiceStyle, String content,
                                DM_Event.EventCallback callback) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                List<byte[]> audios = new ArrayList();
                byte[] bytes = null;
                String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                        "fcp_ai_assistant_domain") + "/api/v5/speech/split";
                Map headerMap = new HashMap();
                headerMap.put("Authorization", "Bearer " + AppZalteroAccount.getInstance().getAccessTokenBlocking());
                if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getLicenseKey())) {
                    headerMap.put("X-EnterpriseID", AppZalteroAccount.getInstance().getLicenseKey());
                }
                headerMap.put("X-App-Platform", "Android");
                headerMap.put("X-App-Version", "2026.6.0.1026.0325");

                JSONObject params = new JSONObject();
                try {
                    params.put("product", "Zaltero MobilePDF for Android");
                    params.put("content", content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                List<String> texts = new ArrayList();
                String ret = WebUtils.postJsonString(url, params.toString(), headerMap, null);
                if (!CommonUtil.isEmpty(ret)) {
                    try {
                        JSONObject jsonObject = new JSONObject(ret);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            // A code 0 reply without data.texts throws and ends in the code 0
                            // failure below.
                            JSONArray textsArray = jsonObject.getJSONObject("data").getJSONArray("texts");
                            // One params object is reused for every piece; only content is
                            // replaced on each pass.
                            JSONObject paramsAudio = new JSONObject();
                            paramsAudio.put("product", "Zaltero MobilePDF for Android");
                            paramsAudio.put("style", voiceStyle);
                            paramsAudio.put("credit_id", checkkey);
                            paramsAudio.put("feature", "generate_reading_audio");
                            String textUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                                    "fcp_ai_assistant_domain") + "/api/v5/speech/text";
                            for (int i = 0; i < textsArray.length(); i++) {
                                String text = textsArray.getString(i);
                                texts.add(text);
                                paramsAudio.put("content", text);
                                bytes = postForBytes(textUrl, headerMap, paramsAudio.toString());
                                // A piece whose audio request fails is still added to texts but
                                // adds nothing to audios, so the two lists can differ. For
                                // example, with three texts and the second failing, texts has 3
                                // entries and audios has 2, and audios[1] belongs to the third
                                // text.
                                if (bytes != null) {
                                    audios.add(bytes);
                                }
                            }

                            DM_Event event = new DM_Event();
                            // Slot 1 holds the text pieces and slot 2 the audio byte arrays.
                            // Success is reported even if every audio request returned null.
                            event.mDatas.setValue(1, texts);
                            event.mDatas.setValue(2, audios);
                            callback.onEventDispatched(event, true, 0);
                            return;
                        } else {
                            // A non-zero split code is passed through as the callback code with a
                            // null event.
                            callback.onEventDispatched(null, false, jsonObject.getInt("code"));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reached on an empty split reply or on any exception while parsing or fetching
                // pieces.
                callback.onEventDispatched(null, false, 0);
            }
        });

    }

    /**
     * Translates one block of text. content is wrapped as the only element of contents, and only
     * the first element of the returned texts is read.
     */
    public void translatePage(String content, String language, String checkKey, DM_Event.EventCallback callback) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                DM_Event event = new DM_Event();
                // Declared outside try so that a server code parsed before an exception still
                // reaches the final failure dispatch.
                int code = 0;
                try {
                    String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                            "fcp_ai_assistant_domain") + "/api/v5/translate/page";
                    Map headerMap = new HashMap();
                    headerMap.put("Authorization", "Bearer " + AppZalteroAccount.getInstance().getAccessTokenBlocking());
                    if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getLicenseKey())) {
                        headerMap.put("X-EnterpriseID", AppZalteroAccount.getInstance().getLicenseKey());
                    }
                    headerMap.put("X-App-Platform", "Android");
                    headerMap.put("X-App-Version", "2026.6.0.1026.0325");
                    JSONArray textsArray = new JSONArray();
                    textsArray.put(content);
                    JSONObject params = new JSONObject();
                    params.put("product", "Zaltero MobilePDF for Android");
                    params.put("contents", textsArray);
                    params.put("output_language", language);
                    params.put("credit_id", checkKey);

                    String ret = WebUtils.postJsonString(url, params.toString(), headerMap, null);
                    if (!CommonUtil.isEmpty(ret)) {
                        JSONObject jsonObject = new JSONObject(ret);
                        code = jsonObject.getInt("code");
                        if (code == 0) {
                            // An empty texts array throws here, and the call ends as a failure
                            // with code 0.
                            String text = jsonObject.getJSONObject("data").getJSONArray("texts").getString(0);
                            event.mDatas.setValue(1, text);
                            callback.onEventDispatched(event, true, 0);
                            return;
                        } else {
                            String message = jsonObject.optString("message");
                            // On a non-zero code, slot 1 holds the server message and the code is
                            // reported by the dispatch below. For example, code 3 gives failure
                            // with code 3 and the message in slot 1.
                            event.mDatas.setValue(1, message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onEventDispatched(event, false, code);
            }
        });

    }

    /**
     * Loads the user's AI access state and credits. On success it also loads the web config to
     * refresh privacyLink before reporting.
     */
    public void fetchUserInfo(DM_Event.EventCallback callback) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                        "fcp_ai_assistant_domain") + "/api/v5/account/userinfo";
                Map headerMap = new HashMap();
                headerMap.put("Authorization", "Bearer " + AppZalteroAccount.getInstance().getAccessTokenBlocking());
                if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getLicenseKey())) {
                    headerMap.put("X-EnterpriseID", AppZalteroAccount.getInstance().getLicenseKey());
                }
                // Unlike the other calls, this GET also sends product and version headers.
                headerMap.put("product", "Zaltero MobilePDF for Android");
                headerMap.put("version", "2026.6.0.1026.0325");
                headerMap.put("X-App-Platform", "Android");
                headerMap.put("X-App-Version", "2026.6.0.1026.0325");

                String ret = WebUtils.getWithAuth(url, headerMap, null);
                if (!CommonUtil.isEmpty(ret)) {
                    DM_Event event = new DM_Event();
                    int code = 0;
                    try {

                        JSONObject jsonObject = new JSONObject(ret);
                        code = jsonObject.getInt("code");
                        if (code == 0) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            boolean allowToUse = dataObject.getBoolean("allow_to_use");
                            int policy = dataObject.getInt("policy");
                            int creditsTotal = dataObject.getJSONObject("usage").getInt("credits_total");
                            // Remaining credits are the total minus the usage. For example,
                            // credits_total 100 and credits_usage 30 put 70 in slot 3 and 100 in
                            // slot 4. A usage above the total gives a negative value.
                            int leftCredit = creditsTotal - dataObject.getJSONObject("usage").getInt("credits_usage");
                            event.mDatas.setValue(1, allowToUse);
                            event.mDatas.setValue(2, policy);
                            event.mDatas.setValue(3, leftCredit);
                            event.mDatas.setValue(4, creditsTotal);

                        }
                        // Re-reads the same code, so this branch follows the same outcome as the
                        // one above.
                        code = jsonObject.getInt("code");
                        if (code == 0) {
                            String webconfigUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                                    "fcp_ai_assistant_domain") + "/api/v5/config/web-config";
                            // The web-config GET sends only the token and enterprise headers,
                            // without the platform and version headers.
                            Map headerMap2 = new HashMap();
                            headerMap2.put("Authorization", "Bearer " + AppZalteroAccount.getInstance().getAccessTokenBlocking());
                            if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getLicenseKey())) {
                                headerMap2.put("X-EnterpriseID", AppZalteroAccount.getInstance().getLicenseKey());
                            }
                            String ret1 = WebUtils.getWithAuth(webconfigUrl, headerMap2, null);
                            if (!CommonUtil.isEmpty(ret1)) {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(ret1);
                                    // A reply without a limitation object throws here, so
                                    // privacyLink keeps its previous value.
                                    jsonObject1.getJSONObject("limitation");
                                    // A reply without the link sets privacyLink to an empty
                                    // string, which sends getPrivacyUrl back to the fallback.
                                    privacyLink = jsonObject1.optString("ai_privacy_policy_link");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Success is reported whether or not the web-config call worked; the
                            // code here is 0.
                            callback.onEventDispatched(event, true, code);
                        } else {
                            String message = jsonObject.optString("message");
                            event.mDatas.setValue(1, message);
                            callback.onEventDispatched(event, false, code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The code holds the server code if it was parsed before the exception,
                        // otherwise 0. The event is not passed.
                        callback.onEventDispatched(null, false, code);
                    }


                    return;
                }
                // An empty userinfo reply is a failure with code 0 and no event.
                callback.onEventDispatched(null, false, 0);
            }
        });

    }

    /**
     * Returns the fetched link when present. Otherwise it returns the assistant domain for the
     * current region plus privacyPath.
     */
    public String getPrivacyUrl() {
        return CommonUtil.isEmpty(privacyLink) ? (ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_ai_assistant_domain") + privacyPath) : privacyLink;
    }

    /**
     * Maps four fixed style labels to voice identifiers by exact, case-sensitive match. Any other
     * label gives an empty string, and a null label throws.
     */
    public String getVoiceName(String value) {
        String voice = "";
        if (value.equals("Formal Female")) {
            voice = "en-GB-AdaMultilingualNeural";
        } else if (value.equals("Formal Male")) {
            voice = "en-GB-OllieMultilingualNeural";
        } else if (value.equals("Gentle Female")) {
            voice = "zh-CN-XiaoxiaoMultilingualNeural";
        } else if (value.equals("Gentle Male")) {
            voice = "en-US-BrandonMultilingualNeural";
        }
        return voice;
    }

    /**
     * Writes the policy by POSTing to the same userinfo path that fetchUserInfo reads with a GET.
     */
    public void updatePolicy(int policy, DM_Event.EventCallback callback) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                DM_Event event = new DM_Event();
                String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                        "fcp_ai_assistant_domain") + "/api/v5/account/userinfo";
                Map headerMap = new HashMap();
                headerMap.put("Authorization", "Bearer " + AppZalteroAccount.getInstance().getAccessTokenBlocking());
                if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getLicenseKey())) {
                    headerMap.put("X-EnterpriseID", AppZalteroAccount.getInstance().getLicenseKey());
                }
                headerMap.put("X-App-Platform", "Android");
                headerMap.put("X-App-Version", "2026.6.0.1026.0325");
                JSONObject params = new JSONObject();
                try {
                    params.put("policy", policy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String ret = WebUtils.postJsonString(url, params.toString(), headerMap, null);
                // An empty reply or a failed request is reported as a failure with code 0.
                if (!CommonUtil.isEmpty(ret)) {
                    // Stays 0 if the reply is not valid JSON, so a parse failure reports code 0
                    // with an event that carries no message.
                    int code = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(ret);
                        if (jsonObject.getInt("code") == 0) {
                            callback.onEventDispatched(null, true, 0);
                            return;
                        }
                        // A non-zero code goes to the callback, and the server message goes to
                        // slot 1.
                        code = jsonObject.getInt("code");
                        String message = jsonObject.optString("message");
                        event.mDatas.setValue(1, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onEventDispatched(event, false, code);
                } else {
                    callback.onEventDispatched(null, false, 0);
                }
            }
        });


    }

}

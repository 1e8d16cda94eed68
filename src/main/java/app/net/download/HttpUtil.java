/*
 * Sends JSON requests over HttpURLConnection for GET, POST and PUT, with checks that run before
 * any network traffic. The public helpers all funnel into request. It rejects an empty URL, checks
 * the named API's required parameters against the URL query, the JSON body and the token argument,
 * compares any access-token carried in the request with the account's current one, and may append
 * the token to the query. doGet, doPost and doPut then build the connection with createConnection
 * and read it with readResponse; when refreshTokenIfExpired matches the server's error code, they
 * refresh the token and send once more. fetchCasTicket uses the GET path in a background task and
 * hands a ticket-bearing URL back on the main thread.
 */
package app.net.download;

import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.CpdfHttpConfig;
import com.fx.module.cpdf.ServiceConfigManager;

import config.FeatureFlags;
import app.log.AppLog;
import app.log.FileLog;
import app.module.AppController;
import app.ui.support.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds only static members, and is declared abstract so it cannot be instantiated directly.
 */
public abstract class HttpUtil {
    /**
     * Builds a request that is not yet connected: HttpURLConnection only contacts the server when
     * the response code or output stream is first requested, so callers can still set doOutput
     * afterwards. Both timeouts are 50000 ms, so 50 seconds to connect and 50 seconds for each
     * read. The Authorization header is added only for a non-empty token, so get and post send
     * none.
     */
    static HttpURLConnection createConnection(String method, String requestUrl, String accessToken) throws IOException {
        URL url = new URL(requestUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(50000);
        conn.setReadTimeout(50000);
        conn.setRequestProperty("Content-Type", "application/json");
        // Every request carries the client descriptor built by CpdfHttpConfig, while User-Agent is
        // replaced only when a value is configured.
        conn.setRequestProperty("X-connectedpdf-UA", CpdfHttpConfig.buildParamsString());
        if (!CommonUtil.isEmpty(CpdfHttpConfig.getUserAgent())) {
            conn.setRequestProperty("User-Agent", CpdfHttpConfig.getUserAgent());
        }
        conn.setRequestProperty("Accept-Language", CpdfHttpConfig.getLocaleCode());
        if (!CommonUtil.isEmpty(accessToken)) {
            conn.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        return conn;
    }

    /**
     * Asks for the status first, then reads the whole body in 1024-character chunks using the
     * platform's default charset. The status is copied into outResult only after the body has been
     * read. If getInputStream throws, as HttpURLConnection does for error statuses such as 404 or
     * 500, the caller's catch block sets the code instead.
     */
    static String readResponse(HttpURLConnection conn, FmResult outResult) throws IOException {
        int responseCode = conn.getResponseCode();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer buffer = new StringBuffer();
            int readed;
            char[] tmp = new char[1024];
            while ((readed = reader.read(tmp, 0, 1024)) > 0) {
                buffer.append(tmp, 0, readed);
            }
            if (outResult != null) {
                outResult.mResult = responseCode;
            }
            // A 404 status yields an empty string rather than the body.
            return (responseCode == HttpURLConnection.HTTP_NOT_FOUND) ? "" : buffer.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when every parameter that the rule table lists for this method and API name is
     * supplied. A name counts as supplied if it has a non-empty query value in url or a non-empty
     * string in the JSON body; "access-token" can also come from a non-empty accessToken argument.
     * Example: a POST to "fcp_documents_cpdf" with the token given only as an argument and the
     * other eight names in the body passes.
     */
    private static boolean validateParams(String method, String params, String url, String data, String accessToken) {
        String[] reqParams = HttpUtil.getRequiredParams(method, params);
        ArrayList<String> missParams = new ArrayList<String>();
        if (reqParams != null && reqParams.length > 0) {
            // The query is parsed only when the table lists requirements; an unknown or empty API
            // name gives null and so passes.
            HashMap<String, String> urlParams = HttpUtil.parseQuery(url);
            for (int i = 0; i < reqParams.length; i++) {
                if (CommonUtil.isEmpty(urlParams.get(reqParams[i]))) {
                    missParams.add(reqParams[i]);
                }
            }
        }
        // The body is consulted only if something is still missing. Iterating backwards lets
        // entries be removed by index without skipping the next one. If parsing or reading throws,
        // the names not yet removed stay missing.
        if (missParams.size() > 0 && !CommonUtil.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                for (int i = missParams.size() - 1; i >= 0; i--) {
                    if (obj.has(missParams.get(i))) {
                        if (!CommonUtil.isEmpty(obj.getString(missParams.get(i)))) {
                            missParams.remove(i);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The token argument stands in for a missing "access-token" entry, because request may add
        // the token to the query only after this check.
        if (missParams.size() > 0 && !CommonUtil.isEmpty(accessToken)) {
            for (int i = missParams.size() - 1; i >= 0; i--) {
                if (CommonUtil.isEqual(missParams.get(i), "access-token")) {
                    missParams.remove(i);
                    break;
                }
            }
        }
        return missParams.size() <= 0;
    }

    /**
     * Rejects a request whose own "access-token", in the query or the JSON body, is empty or
     * differs from the account's current token. A request that carries none passes, and so does a
     * body that is not valid JSON. The token argument, and any token appended later by request,
     * are not examined here.
     */
    static boolean isTokenValid(String url, String data) {
        HashMap<String, String> urlParams = HttpUtil.parseQuery(url);
        if (urlParams.containsKey("access-token")) {
            String accessToken = urlParams.get("access-token");
            String currentToken = AppZalteroAccount.getInstance().getAccessToken();
            if (CommonUtil.isEmpty(accessToken) || !CommonUtil.isEqual(accessToken, currentToken)) {
                return false;
            }
        }
        if (!CommonUtil.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj.has("access-token")) {
                    String accessToken = obj.getString("access-token");
                    String currentToken = AppZalteroAccount.getInstance().getAccessToken();
                    // Reaching here means the query token, if any, already matched, so the body's
                    // token settles the result.
                    return !CommonUtil.isEmpty(accessToken) && CommonUtil.isEqual(accessToken, currentToken);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Rule tables built on first use, one per HTTP method, mapping an API name to the parameter
     * names it needs; a null value means the API needs none.
     */
    static HashMap getParamRules;
    static HashMap postParamRules;
    static HashMap putParamRules;
    /**
     * Returns the required names for params under method, or null when params is empty, when the
     * method is not GET, PUT or POST (rules stays an empty map), or when the name has no entry.
     * Each table is filled on its first use and reused by later calls. Example: ("PUT",
     * "fcp_messages") gives access-token, msgType and id.
     */
    static String[] getRequiredParams(String method, String params) {
        if (CommonUtil.isEmpty(params)) {
            return null;
        }
        HashMap rules = new HashMap();
        switch (method) {
            case "GET":
                if (HttpUtil.getParamRules == null) {
                    HttpUtil.getParamRules = new HashMap();
                    // Mapping a name to null records the API while requiring nothing, which has
                    // the same effect as leaving it out.
                    HttpUtil.getParamRules.put("fcp_server_time", null);
                    HttpUtil.getParamRules.put("fcp_users", new String[] {
                        "access-token"
                    });
                    HttpUtil.getParamRules.put("fcp_messages_polling_config", new String[] {
                        "access-token"
                    });
                    HttpUtil.getParamRules.put("fcp_documents_version_notification", new String[] {
                        "access-token", "cDocID", "cVersionID", "latest"
                    });
                    HttpUtil.getParamRules.put("fcp_users", new String[] {
                        "access-token"
                    });
                    HttpUtil.getParamRules.put("fcp_documents_appe_doc_permission", new String[] {
                        "access-token", "cDocID"
                    });
                    HttpUtil.getParamRules.put("fcp_documents_versions", new String[] {
                        "access-token", "cVersionID"
                    });
                    HttpUtil.getParamRules.put("fcp_documents", new String[] {
                        "cDocID"
                    });
                    HttpUtil.getParamRules.put("fcp_request_permission", new String[] {
                        "access-token", "docId", "permission"
                    });
                    HttpUtil.getParamRules.put("fcp_documents_drm_acl", new String[] {
                        "access-token", "cDocID"
                    });
                    HttpUtil.getParamRules.put("fcp_message_notification", new String[] {
                        "access-token"
                    });
                    HttpUtil.getParamRules.put("Internal_ZalteroIapBuy", new String[] {
                            "access-token"
                    });
                }
                rules = HttpUtil.getParamRules;
                break;
            case "PUT":
                if (HttpUtil.putParamRules == null) {
                    HttpUtil.putParamRules = new HashMap();
                    HttpUtil.putParamRules.put("fcp_messages", new String[] {
                        "access-token", "msgType", "id"
                    });
                    HttpUtil.putParamRules.put("fcp_documents_versions", new String[] {
                        "access-token", "cVersionID"
                    });
                }
                rules = HttpUtil.putParamRules;
                break;
            case "POST":
                if (HttpUtil.postParamRules == null) {
                    HttpUtil.postParamRules = new HashMap();
                    HttpUtil.postParamRules.put("fcp_server_client_id", null);
                    HttpUtil.postParamRules.put("fcp_users_online_state", new String[] {
                        "access-token", "cAppID", "cState"
                    });
                    HttpUtil.postParamRules.put("fcp_messages_polling", null);
                    HttpUtil.postParamRules.put("fcp_documents_cpdf", new String[] {
                        "access-token", "cAppID", "cDocID", "createTime", "docName", "modifiedTime", "cVersionID", "docSize", "docPageCount"
                    });
                    HttpUtil.postParamRules.put("fcp_documents_appe_doc_permission", new String[] {
                        "access-token", "cDocID", "newVersion", "review"
                    });
                    HttpUtil.postParamRules.put("fcp_documents_log", new String[] {
                        "cAppID", "cDocID", "cVersionID", "startTime", "operatorType", "operator", "docName"
                    });
                    HttpUtil.postParamRules.put("fcp_documents", new String[] {
                        "cAppID", "cDocID", "createTime", "docName", "modifiedTime"
                    });
                    HttpUtil.postParamRules.put("fcp_documents_versions", new String[] {
                        "access-token", "cAppID", "cDocID", "cVersionID", "docName", "docSize", "docPageCount"
                    });
                    HttpUtil.postParamRules.put("fcp_send_ga_event", new String[]{
                        "eventName"
                    });
                }
                rules = HttpUtil.postParamRules;
                break;
        }
        return (String[]) rules.get(params);
    }

    /**
     * Runs in a background task and reports through callback on the main thread. The target url is
     * encoded as the CAS service value. If url is empty, or the encoded value is empty, equals
     * "null" or starts with "null", the callback gets false and an empty string. Otherwise the
     * account's token is fetched with a blocking call, and a ticket is requested by user id or by
     * email depending on needCustomerId.
     */
    public static void fetchCasTicket(final String appName, final String url, final boolean needCustomerId, final ResultCallback callback) {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                String ticket = "";
                String service = WebUtils.encodeUrl(url);
                if (!CommonUtil.isEmpty(url) && !CommonUtil.isEmpty(service) && !CommonUtil.isEqualIgnoreCase("null", service)
                        && !service.startsWith("null")) {
                    String accessToken = AppZalteroAccount.getInstance().getAccessTokenBlocking();
                    // The casid value is the account's user id.
                    String customerId = AppZalteroAccount.getInstance().getUserId();
                    String email = AppZalteroAccount.getInstance().getUserEmail();
                    String ret = "";
                    if (needCustomerId) {
                        // These API names have no entry in the rule tables, so parameter
                        // validation finds nothing required. The token travels in the
                        // Authorization header and, depending on FeatureFlags, in the query.
                        ret = getWithAccessToken("fcp_cas_ticket_by_id", ServiceConfigManager.getInstance().getThirdApiUrl(appName,
                                        "fcp_cas_ticket_by_id")  + "?casid=" + customerId +
                                        "&service=" + service, accessToken, null);
                    } else {
                        ret = getWithAccessToken("fcp_cas_ticket_by_email", ServiceConfigManager.getInstance().getThirdApiUrl(appName,
                                        "fcp_cas_ticket_by_email")  + "?userEmail=" + email +
                                        "&service=" + service, accessToken, null);
                    }
                    // Only a reply whose "ret" is 0 is searched for data.ticket; any parse failure
                    // leaves ticket empty.
                    try {
                        if (!CommonUtil.isEmpty(ret)) {
                            JSONObject obj = (JSONObject) new JSONTokener(ret).nextValue();
                            if (obj.getInt("ret") == 0) {
                                JSONObject data = obj.getJSONObject("data");
                                if (data.has("ticket")) {
                                    // getJSONObject throws when "ticket" is a plain string, so the
                                    // catch branch then reads it as a string instead.
                                    try {
                                        // ticket given as an object holding "st" or "ticket"
                                        JSONObject resultObj = data.getJSONObject("ticket");
                                        if (resultObj.has("st")) {
                                            ticket = resultObj.getString("st");
                                        } else if (resultObj.has("ticket")) {
                                            ticket = resultObj.getString("ticket");
                                        }
                                    } catch (Exception e) {
                                        // ticket given as a plain string
                                        ticket = data.getString("ticket");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (callback != null) {
                            // Copied into a final local so the main-thread Runnable can capture
                            // it.
                            final String result = ticket;
                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    String ssoQuery = url.contains("?") ? url + "&ticket=" + result : url + "?ticket=" + result;
                                    callback.onResult(true, ssoQuery, null, null);
                                }
                            });
                        }
                    }
                } else {
                    if (callback != null) {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResult(false, "", null, null);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Sends a GET and returns the body. On any IOException it returns "" and sets the code to 404.
     * Only one retry follows a token refresh, and the second reply is returned whatever it says.
     * The connection last held in conn is disconnected in finally.
     */
    private static String doGet(String url, FmResult outResult, String accessToken) {
        String ret = "";
        HttpURLConnection conn = null;
        try {
            conn = createConnection("GET", url, accessToken);
            ret = readResponse(conn, outResult);

            // refresh token and repeat the request
            if (refreshTokenIfExpired(ret)) {
                // The first connection is disconnected here before it is replaced, since finally
                // only disconnects the one that conn refers to at the end.
                conn.disconnect();
                conn = createConnection("GET", url, accessToken);
                ret = readResponse(conn, outResult);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (outResult != null) {
                outResult.mResult = HttpURLConnection.HTTP_NOT_FOUND;
            }
            ret = "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ret;
    }

    // keeps the access token out of log output
    private static String maskToken(String text, String token) {
        if (text == null || CommonUtil.isEmpty(token)) {
            return text;
        }
        return text.replace(token, "***");
    }

    /**
     * Same flow as doGet, with a body. The body is written only if it is non-empty, encoded with
     * the platform default charset through getBytes(). It is written again on the retry because
     * the retry uses a fresh connection. An IOException is also written to the file log.
     */
    private static String doPost(String url, String data, FmResult outResult, String accessToken) {
        // Only the body length is logged; the URL is masked.
        FileLog.write("httpPostRequst", maskToken(url, accessToken) + " | " + (data == null ? 0 : data.length()));
        String ret = "";
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            conn = createConnection("POST", url, accessToken);
            conn.setDoOutput(true);
            if (data != null && data.length() > 0) {
                os = conn.getOutputStream();
                os.write(data.getBytes());
                os.flush();
                // The stream is closed before the response is read; the finally block closes os
                // again and ignores any error from that.
                os.close();
            }
            ret = readResponse(conn, outResult);

            // refresh token and repeat the request
            if (refreshTokenIfExpired(ret)) {
                conn.disconnect();
                conn = createConnection("POST", url, accessToken);
                conn.setDoOutput(true);
                if (data != null && data.length() > 0) {
                    os = conn.getOutputStream();
                    os.write(data.getBytes());
                    os.flush();
                    os.close();
                }
                ret = readResponse(conn, outResult);
            }
        } catch (IOException e) {
            e.printStackTrace();
            FileLog.write("httpPostRequst", "IOException: " + e.getMessage());
            if (outResult != null) {
                outResult.mResult = HttpURLConnection.HTTP_NOT_FOUND;
            }
            ret = "";
        } finally {
            // os refers to the last stream opened; errors on closing are swallowed so they cannot
            // replace the result.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {}
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ret;
    }

    /**
     * Same flow as doPost but for PUT. The masked URL and the body go to the debug log, and an
     * IOException is not written to the file log.
     */
    private static String doPut(String url, String data, FmResult outResult, String accessToken) {
        AppLog.debug("httpRequest", maskToken(url, accessToken) + " | " + data);
        String ret = "";
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            conn = createConnection("PUT", url, accessToken);
            conn.setDoOutput(true);
            if (data != null && data.length() > 0) {
                os = conn.getOutputStream();
                os.write(data.getBytes());
                os.flush();
                os.close();
            }
            ret = readResponse(conn, outResult);

            // refresh token and repeat the request
            if (refreshTokenIfExpired(ret)) {
                conn.disconnect();
                conn = createConnection("PUT", url, accessToken);
                conn.setDoOutput(true);
                if (data != null && data.length() > 0) {
                    os = conn.getOutputStream();
                    os.write(data.getBytes());
                    os.flush();
                    os.close();
                }
                ret = readResponse(conn, outResult);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (outResult != null) {
                outResult.mResult = HttpURLConnection.HTTP_NOT_FOUND;
            }
            ret = "";
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return ret;
    }

    /**
     * Refreshes the account's token and returns true when ret is a JSON object whose integer "ret"
     * satisfies isKnownErrorCode. An empty reply (for example after a 404), non-JSON text or a
     * missing "ret" raises JSONException and yields false, so no retry happens.
     */
    static boolean refreshTokenIfExpired(String ret) {
        try {
            JSONObject retObj = new JSONObject(ret);
            int errorCode = retObj.getInt("ret");
            if (AppZalteroAccount.getInstance().isKnownErrorCode(errorCode)) {
                AppZalteroAccount.getInstance().refreshToken();
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Splits the text after the first "?" into name/value pairs without URL-decoding them. A "?"
     * at index 0 or at the very end yields an empty map. A pair is kept only if it has exactly one
     * "=" with both sides non-empty: "h/p?a=1&b=&c=x=y&d" gives only {a=1}. A later duplicate name
     * overwrites the earlier one.
     */
    public static HashMap parseQuery(String queryStr) {
        HashMap params = new HashMap();
        int idx = queryStr.indexOf("?");
        if (idx > 0 && idx < queryStr.length() - 1) {
            String query = queryStr.substring(idx + 1);
            String[] pairs = query.split("&");
            for (String pair : pairs) {
                String[] tmp = pair.split("=");
                if (tmp.length == 2 && !CommonUtil.isEmpty(tmp[0]) && !CommonUtil.isEmpty(tmp[1])) {
                    params.put(tmp[0], tmp[1]);
                }
            }
        }
        return params;
    }

    /**
     * The wrappers differ only in method, token and accessTokenPosition; without a token, as here,
     * no header is set and nothing is appended to the query.
     */
    public static String get(String params, String url, FmResult outResult) {
        return request("GET", params, url, null, null, 0, outResult);
    }

    /**
     * Position 1: the token goes in the Authorization header and, when FeatureFlags enables it,
     * into the query as access-token.
     */
    public static String getWithAccessToken(String params, String url, String accessToken, FmResult outResult) {
        return request("GET", params, url, null, accessToken, 1, outResult);
    }

    /**
     * Position 2: as with position 1, but the query name is access_token.
     */
    public static String getWithAccessTokenParam(String params, String url, String accessToken, FmResult outResult) {
        return request("GET", params, url, null, accessToken, 2, outResult);
    }

    public static String post(String params, String url, String data, FmResult outResult) {
        return request("POST", params, url, data, null, 0, outResult);
    }

    public static String postWithAccessToken(String params, String url, String data, String accessToken, FmResult outResult) {
        return request("POST", params, url, data, accessToken, 1, outResult);
    }

    public static String postWithAccessTokenParam(String params, String url, String data, String accessToken, FmResult outResult) {
        return request("POST", params, url, data, accessToken, 2, outResult);
    }

    /**
     * PUT with the token at position 1; a PUT always goes through this path with a token argument.
     */
    public static String put2(String params, String url, String data, String accessToken, FmResult outResult) {
        return request("PUT", params, url, data, accessToken, 1, outResult);
    }

    /**
     * Checks run in order, and the first failure returns "" before any network call. An empty url
     * sets 110001, failed parameter validation sets 110001, and a mismatched request token sets
     * 210007 unless FeatureFlags skips that check. The code goes into outResult only when it is
     * not null.
     */
    private static String request(String method, String params, String url, String data, String accessToken, int accessTokenPosition, FmResult outResult) {
        if (CommonUtil.isEmpty(url)) {
            String errorReport = "--- ### HTTP BAD REQUEST " + method + ": NULL url \n" + "url = " + "\n" + "data = " + data;
            AppLog.warn("HTTP ERROR", errorReport);
            if (outResult != null) {
                outResult.mResult = 110001;
            }
            return "";
        }
        boolean valid = HttpUtil.validateParams(method, params, url, data, accessToken);
        if (!valid) {
            String errorReport = "--- ### HTTP BAD REQUEST " + method + ": Wrong param \n" + "url = " + url + "\n" + "data = " + data;
            AppLog.warn("HTTP ERROR", errorReport);
            if (outResult != null) {
                outResult.mResult = 110001;
            }
            return "";
        }
        if (!FeatureFlags.isSkipTokenCheck()) {
            boolean tokenValid = HttpUtil.isTokenValid(url, data);
            if (!tokenValid) {
                String errorReport = "--- ### HTTP BAD REQUEST " + method + ": Wrong Token \n" + "url = " + url + "\n" + "data = " + data;
                AppLog.warn("HTTP ERROR", errorReport);
                if (outResult != null) {
                    outResult.mResult = 210007;
                }
                return "";
            }
        }
        // The token is appended after validation and the token check, so neither of them sees it.
        // Example: "h/p?x=1" with token "t" at position 1 becomes "h/p?x=1&access-token=t"; "h/p"
        // at position 2 becomes "h/p?access_token=t". Any position other than 1 uses access_token.
        if (FeatureFlags.isAccessTokenInQuery() && !CommonUtil.isEmpty(accessToken)) {
            int idx = url.indexOf('?');
            if (accessTokenPosition == 1) {
                if (idx > 0) {
                    url = url + "&access-token=" + accessToken;
                } else {
                    url += "?access-token=" + accessToken;
                }
            }
            else {
                if (idx > 0) {
                    url = url + "&access_token=" + accessToken;
                } else {
                    url += "?access_token=" + accessToken;
                }
            }
        }
        String ret = "";
        // A local FmResult is always passed down, so the do methods can record a status even when
        // the caller passed null; its code is copied out afterwards. A method other than GET, POST
        // or PUT sends nothing and returns "".
        FmResult nativeResult = new FmResult();
        switch (method) {
            case "GET":
                ret = doGet(url, nativeResult, accessToken);
                break;
            case "POST":
                ret = doPost(url, data, nativeResult, accessToken);
                break;
            case "PUT":
                ret = doPut(url, data, nativeResult, accessToken);
                break;
        }
        if (outResult != null) {
            outResult.mResult = nativeResult.mResult;
        }
        return ret;
    }
}

/*
 * Calls the signature web service to list, upload and delete a user's signatures, and encodes
 * bitmaps to Base64 for upload. Each request gets its endpoint from ServiceConfigManager for the
 * account's server type, returns early when the access token is empty, and sends the token as a
 * bearer header. Enterprise accounts also send their enterprise id. Success means HTTP 200, as
 * read back from FmResult.mResult, plus a JSON body whose ret is 0 and whose message equals
 * SUCCESS in any case. Most methods return "" for success and null for failure; deleteSign also
 * returns "" when there is no token or the JSON fails.
 */
package app.ui.support;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.modules.signature.SignatureListItem;
import com.fx.data.FmResult;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.util.res.FmResource;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.download.WebUtils;

public abstract class SignApi {

    /**
     * Compresses into memory and encodes with NO_WRAP, so the string has no line breaks and can go
     * directly into a JSON field. A null bitmap gives null.
     */
    public static String bitmapToBase64(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Compress the bitmap into the output stream
        bitmap.compress(format, quality, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        // Encode the byte array to a Base64 string
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    public static String deleteSign(String id) {
        // The endpoint is looked up by key for the current account's server type before the token
        // check, so the lookup runs even when the call later returns early.
        String thirdApiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getServerType(), "fcp_fill_sign_delete");
        String signAuthorization = AppZalteroAccount.getInstance().getAccessToken();
        if (TextUtils.isEmpty(signAuthorization)) {
            return "";
        }
        // Fixed app-name and app-version query parameters go on every request to this service.
        String thirdApisUrl = thirdApiUrl + "?an=Sample Reader App&av=2026.6.0.1026.0325";
        FmResult result = new FmResult();
        Map<String, String> head = new HashMap();
        // The header value is built from a fresh read of the access token, not from
        // signAuthorization.
        head.put("Authorization", "Bearer  " + AppZalteroAccount.getInstance().getAccessToken());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("signId", id);
            if (!AppZalteroAccount.getInstance().isNotEnterprise()) {
                jsonObject.put("enterpriseId", AppZalteroAccount.getInstance().getEnterpriseId());
            }
            String ret = WebUtils.postJsonString(thirdApisUrl, jsonObject.toString(), head, result);
            // WebUtils reports the HTTP status through result.mResult, which is cast to Integer;
            // the body is parsed only for status 200.
            if (((Integer) result.mResult).intValue() == 200) {
                JSONObject returnObject = new JSONObject(ret);
                int retRet = returnObject.optInt("ret", -1);
                String retMessage = returnObject.optString("message", FmResource.getString(R.string.esign_unknown_error_occurred));
                if (retRet == 0 && "SUCCESS".equalsIgnoreCase(retMessage)) {
                    return "";
                }
            }
            // Reached for any status other than 200, or for a body without ret 0 and message
            // SUCCESS.
            return null;
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed response body is reported as "", the same value as success.
            return "";
        }
    }

    /**
     * The token is only checked for presence here and is not passed to downloadBitmap.
     */
    public static Bitmap downloadSignImage(String url) {
        String signAuthorization = AppZalteroAccount.getInstance().getAccessToken();
        if (TextUtils.isEmpty(signAuthorization)) {
            return null;
        }
        return WebUtils.downloadBitmap(url);
    }

    /**
     * Adds one SignatureListItem to files for each entry whose delFlag is 0 and returns "". It returns null when
     * there is no token, the status is not 200, or the server does not report success.
     */
    public static String fetchSignList(List files) {
        String thirdApiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getServerType(), "fcp_fill_sign_list");
        String signAuthorization = AppZalteroAccount.getInstance().getAccessToken();
        if (TextUtils.isEmpty(signAuthorization)) {
            return null;
        }
        // This GET request carries the list flags, and for enterprise accounts the enterprise id,
        // in the query string rather than in a JSON body.
        thirdApiUrl = thirdApiUrl + "?an=Sample Reader App&av=2026.6.0.1026.0325&getZalteroSign=0";
        if (!AppZalteroAccount.getInstance().isNotEnterprise()) {
            thirdApiUrl += "&enterpriseId=" + AppZalteroAccount.getInstance().getEnterpriseId();
        }
        FmResult result = new FmResult();
        Map<String, String> head = new HashMap();
        head.put("Authorization", "Bearer  " + AppZalteroAccount.getInstance().getAccessToken());
        String ret = WebUtils.getWithAuth(thirdApiUrl, head, result);
        if (((Integer) result.mResult).intValue() == 200) {
            try {
                JSONObject returnObject = new JSONObject(ret);
                int retRet = returnObject.optInt("ret", -1);
                String retMessage = returnObject.optString("message", FmResource.getString(R.string.esign_unknown_error_occurred));
                if (retRet == 0 && "SUCCESS".equalsIgnoreCase(retMessage)) {
                    // The signatures are read from data.signList; each entry's id is the $oid
                    // string nested under _id.
                    JSONArray jsonArray = returnObject.getJSONObject("data").getJSONArray("signList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject signEntry = jsonArray.getJSONObject(i);
                        String id = signEntry.getJSONObject("_id").getString("$oid");
                        // imgType and imgUrl are passed to SignatureListItem in the order id, url, type.
                        String imgType = signEntry.getString("imgType");
                        String imgUrl = signEntry.getString("imgUrl");
                        int isDeleted = signEntry.getInt("delFlag");
                        // Only entries whose delFlag is 0 are added; other entries are skipped
                        // without error.
                        if (0 == isDeleted) {
                            SignatureListItem info = new SignatureListItem(id, imgUrl, imgType);
                            files.add(info);
                        }
                    }
                    return "";
                }
                return null;
            } catch (JSONException e) {
                // A missing field or wrong type in any entry turns into an unchecked exception,
                // and entries already added to files remain there.
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * The base64 content and imageType are sent in a JSON body; enterprise accounts add
     * enterpriseId to that body.
     */
    public static String uploadSign(String base64, String imageType) {
        String thirdApiUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getServerType(), "fcp_upload_sign");
        String signAuthorization = AppZalteroAccount.getInstance().getAccessToken();
        if (TextUtils.isEmpty(signAuthorization)) {
            return null;
        }
        String thirdApisUrl = thirdApiUrl + "?an=Sample Reader App&av=2026.6.0.1026.0325";
        FmResult result = new FmResult();
        Map<String, String> head = new HashMap();
        head.put("Authorization", "Bearer  " + AppZalteroAccount.getInstance().getAccessToken());
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", base64);
            jsonObject.put("imageType", imageType);
            if (!AppZalteroAccount.getInstance().isNotEnterprise()) {
                jsonObject.put("enterpriseId", AppZalteroAccount.getInstance().getEnterpriseId());
            }
            String ret = WebUtils.postJsonString(thirdApisUrl, jsonObject.toString(), head, result);
            if (((Integer) result.mResult).intValue() == 200) {
                JSONObject returnObject = new JSONObject(ret);
                int retRet = returnObject.optInt("ret", -1);
                String retMessage = returnObject.optString("message", FmResource.getString(R.string.esign_unknown_error_occurred));
                if (retRet == 0 && "SUCCESS".equalsIgnoreCase(retMessage)) {
                    // Requires a data field on success; if it is absent, getString throws and the
                    // catch below rethrows the error.
                    String data = returnObject.getString("data");
                    return "";
                }
            }
            return null;
        } catch (Exception e) {
            // Every checked or unchecked failure inside the try, including JSON building and
            // parsing, reaches the caller as a RuntimeException.
            throw new RuntimeException(e);
        }

    }


}

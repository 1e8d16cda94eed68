/*
 * Wraps the HTTP calls an e-signing web service needs: getting a service access token, listing the
 * user's companies, managing default signature and initial images, creating envelopes, signing
 * digests and recording envelope history. getAccessToken swaps the app account's token for a JWT,
 * then posts that JWT to the service's OAuth endpoint. It caches the resulting token as
 * ESignState's account id and the service host as its account name, and most other calls reuse
 * both. getApiUrl turns a numeric code into a full URL by prefixing that cached host, fetching the
 * host through fetchHostUrl when none is cached. Calls report failure by storing a Label with the
 * server's message in ESignState.setSignatureInfo and returning null, false or an empty string,
 * rather than throwing.
 */
package app.esign;

import android.util.Base64;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.data.FmResult;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.module.esign.ESignState;
import com.fx.util.res.FmResource;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.module.AppController;
import app.log.AppLog;
import app.model.DocumentInfo;
import app.model.GeoLocation;
import app.model.GroupInfo;
import app.model.KeyValueItem;
import app.model.Label;
import app.model.PageLayoutHelper;
import app.net.download.HttpUtil;
import app.net.download.UrlConfig;
import app.net.download.WebUtils;
import app.share2.SystemUtils;
import app.ui.support.CommonUtil;

public abstract class EsignApi {
    /**
     * Companies found through the enterprise lookup in loadEnterprises. initCompanies clears this
     * list, and it is what the later lookups check against to skip company ids already seen.
     */
    static private List companyEntries = new ArrayList();
    /**
     * The merged company list that initCompanies sorts, marks one entry of as selected, and hands
     * to ESignState.setCachedList.
     */
    static private List sortedCompanyEntries = new ArrayList();

    /**
     * Runs two requests: a JWT is fetched with the account token, then a client request carries
     * that JWT plus the optional enterprise and company ids. A non-zero ret from the second call
     * is returned unchanged. Any other outcome returns 0, including an empty response or a caught
     * exception, so 0 by itself does not prove the status was saved.
     */
    public static int loadSubscriptionStatus() {
        try {
            // The account token goes both into the query string and into the header argument of
            // getWithAccessToken.
            String strResult = HttpUtil.getWithAccessToken(null, ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getServerType(), "fcp_users_jwt") + String.format("?usedFor=ZalteroSign&access-token=%s", AppZalteroAccount.getInstance().getAccessToken()), AppZalteroAccount.getInstance().getAccessToken(), null);
            if (!CommonUtil.isEmpty(strResult)) {
                JSONTokener jsonTokener = new JSONTokener(strResult);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                String tokenStr = jsonObject.getJSONObject("data").getString("jwt");

                // The _csrf value is the current time in milliseconds, so each call produces a
                // different URL.
                String apiName = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getServerType(), "fcp_client_request") + String.format("?dist=%s&JWT=%s&_csrf=%s", "SIGN", tokenStr, System.currentTimeMillis() + "");
                // The enterprise id and the stored esign company id are appended only when
                // present, so either one may be absent from the request.
                if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getEnterpriseId())) {
                    apiName += ("&enterpriseId=" + AppZalteroAccount.getInstance().getEnterpriseId());
                }

                if (!CommonUtil.isEmpty(AppController.getInstance().getSettings().getEsignAccount())) {
                    apiName += ("&companyId=" + AppController.getInstance().getSettings().getEsignAccount());
                }

                // Null headers and a null status holder are passed, so the HTTP status of this
                // call is never checked, only whether the body is empty.
                strResult = WebUtils.getWithAuth(apiName, null, null);
                if (!CommonUtil.isEmpty(strResult)) {
                    jsonTokener = new JSONTokener(strResult);
                    jsonObject = (JSONObject) jsonTokener.nextValue();
                    int ret = jsonObject.getInt("ret");
                    // A server error code is returned before any subscription fields are read, so
                    // the saved status stays as it was.
                    if (ret != 0) return ret;

                    JSONObject data = jsonObject.getJSONObject("data");

                    // getInt throws when any of the three fields is missing; the exception is
                    // caught below and 0 is returned without saving anything.
                    AppZalteroAccount.getInstance().saveSubscribeStatus(data.getInt("subscribe_status"), data.getInt("subscribe_type"), data.getInt("envelop_status"));
                }

                // When a service token is already cached, getAccessToken returns it at once
                // without a network call.
                if (!CommonUtil.isEmpty(ESignState.getInstance().getAccountId())) {
                    getAccessToken();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * On success returns a GroupInfo whose generic fields carry envelope data: title holds the
     * result string, author the message, count the envelopeId, expanded the saveDocumentOnline
     * flag, and items the document ids as Integers. The same object is stored as ESignState's sign
     * profile. Returns null when there is no token, the status is not 200, the result is not
     * "success", or the JSON lacks a required field.
     */
    public static GroupInfo createEnvelope(String pdfName) {
        int result = 0;
        try {
            // getAccessToken returns an empty string on failure and has already recorded the error
            // message, so this method only needs to stop.
            String accessToken = getAccessToken();
            if (CommonUtil.isEmpty(accessToken)) {
                return null;
            }

            // Code 3 resolves to the envelope creation path under the cached host.
            String strApiUrl = getApiUrl(3);

            JSONArray fileNames = new JSONArray();
            fileNames.put(pdfName);

            JSONObject postData = new JSONObject();
            postData.put("fileNames", fileNames);
            postData.put("envelopeName", pdfName);
            postData.put("envelopeTransactionSource", "zalteroEditor");

            Map headers = new HashMap();
            // The bearer token and the app_id value from UrlConfig form the header pair that every
            // authenticated call in this class sends.
            headers.put("Authorization", "Bearer  " + accessToken);
            headers.put("app_id", UrlConfig.cwsEndpoint);

            FmResult resultStatus = new FmResult();

            String response = WebUtils.postJsonString(strApiUrl, postData.toString(), headers, resultStatus);

            GroupInfo signProfile = null;

            // postJsonString reports the HTTP status through resultStatus.mResult, which is
            // unboxed here as an Integer.
            result = (Integer) resultStatus.mResult;
            if (result != 200) {
                Label signatureInfo = new Label();
                // A non-empty error body is shown to the user as is; an empty one falls back to
                // the localized unknown-error string.
                signatureInfo.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
                ESignState.getInstance().setSignatureInfo(signatureInfo);

                return null;
            }

            // A 200 response that is not valid JSON throws JSONException, which the catch below
            // turns into a null return with no error label.
            JSONObject cwsCreateEnvelopeResp = new JSONObject(response);

            String strResult = cwsCreateEnvelopeResp.optString("result");
            String strMessage = cwsCreateEnvelopeResp.optString("message");

            // Any result other than exactly "success", including a missing one (optString gives
            // ""), takes the error branch.
            if (strResult.equals("success")) {
                signProfile = new GroupInfo();
                signProfile.title = strResult;
                signProfile.author = strMessage;
                // getInt and getBoolean throw if envelopeId or saveDocumentOnline is missing, so a
                // success reply without them still ends as null.
                signProfile.count = cwsCreateEnvelopeResp.getInt("envelopeId");
                signProfile.expanded = cwsCreateEnvelopeResp.getBoolean("saveDocumentOnline");

                // The ids are boxed Integers because uploadExecutedDocument later casts each
                // element of this list back to Integer.
                JSONArray documentIds = cwsCreateEnvelopeResp.getJSONArray("documentIds");
                List docIdList = new ArrayList();
                for (int i = 0; i < documentIds.length(); i++) {
                    docIdList.add(documentIds.getInt(i));
                }
                signProfile.items = docIdList;
                ESignState.getInstance().setSignProfile(signProfile);
            } else {
                // The message field wins; error_description is used only when the message is
                // empty.
                Label signatureInfo = new Label();
                signatureInfo.text = CommonUtil.isEmpty(strMessage) ? cwsCreateEnvelopeResp.optString("error_description") : strMessage;
                ESignState.getInstance().setSignatureInfo(signatureInfo);
            }

            return signProfile;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uploads a base64 image as the account's default signature or initial. The signatureInfo
     * argument is sent unchanged as the "source" field. Returns true only on HTTP 200 with result
     * "success"; every other outcome stores an error label or is a caught JSON error, and returns
     * false.
     */
    public static boolean saveDefaultSignature(boolean isSignature, String signatureInfo) {
        try {
            String accessToken = getAccessToken();
            if (CommonUtil.isEmpty(accessToken)) {
                return false;
            }

            String strUrl = EsignApi.getApiUrl(1);
            JSONObject postData = new JSONObject();
            // The flag picks both the field type and the image file name, so a signature and an
            // initial are stored as separate images.
            if (isSignature) {
                postData.put("fieldType", "signature");
                postData.put("imageName", "signature.png");
            } else {
                postData.put("fieldType", "initial");
                postData.put("imageName", "initial.png");
            }
            // inputType tells the server that source holds base64 data rather than a URL.
            postData.put("inputType", "base64");
            postData.put("source", signatureInfo);

            Map headers = new HashMap();
            headers.put("Authorization", "Bearer  " + accessToken);
            headers.put("app_id", UrlConfig.cwsEndpoint);
            FmResult resultStatus = new FmResult();

            // Code 1 was resolved to the save-default-signature path just above.
            String response = WebUtils.postJsonString(strUrl, postData.toString(), headers, resultStatus);

            int result = (Integer) resultStatus.mResult;
            if (result != 200) {
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);

                return false;
            }

            JSONObject signingResp = new JSONObject(response);
            String strResult = signingResp.optString("result");
            String strMessage = signingResp.optString("message");

            // A 200 response that lacks "result" reads as "" through optString and counts as a
            // failure.
            if (strResult.equals("success")) {
                return true;
            } else {
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = CommonUtil.isEmpty(strMessage) ? signingResp.optString("error_description") : strMessage;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Deletes the default signature or initial through a GET request that carries the field type
     * as a query parameter. A failure reply whose message contains "not be found" is still treated
     * as success, so deleting an image that does not exist returns true.
     */
    public static boolean deleteDefaultSignature(boolean isSignature) {
        String accessToken = getAccessToken();
        if (CommonUtil.isEmpty(accessToken)) {
            return false;
        }

        // Code 2 maps to the delete path; the query string is appended to it afterwards.
        String strUrl = EsignApi.getApiUrl(2);

        // Exactly one of the two query values is added, for example "?fieldType=initial" when
        // isSignature is false.
        if (isSignature) {
            strUrl += "?fieldType=signature";
        } else {
            strUrl += "?fieldType=initial";
        }

        Map headers = new HashMap();
        headers.put("Authorization", "Bearer  " + accessToken);
        headers.put("app_id", UrlConfig.cwsEndpoint);
        FmResult resultStatus = new FmResult();
        // getWithAuth fills resultStatus with the HTTP status, which the next check relies on.
        String response = WebUtils.getWithAuth(strUrl, headers, resultStatus);

        int result = (Integer) resultStatus.mResult;
        // Unlike the other methods, this status check sits outside the try block, because only the
        // JSON parsing below can throw JSONException.
        if (result != 200) {
            Label signatureInfoObj = new Label();
            signatureInfoObj.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
            ESignState.getInstance().setSignatureInfo(signatureInfoObj);
            return false;
        }

        try {
            JSONObject signingResp = new JSONObject(response);
            String strResult = signingResp.optString("result");
            String strMessage = signingResp.optString("message");

            if (strResult.equals("success")) {
                return true;
            } else {
                // The fallback message is resolved before the not-found test, so that test also
                // looks at error_description when the message is empty.
                if (CommonUtil.isEmpty(strMessage)) {
                    strMessage = signingResp.optString("error_description");
                }

                // For example, a reply with result "error" and message "Default image could not be
                // found" returns true and records no error.
                if (strMessage.contains("not be found")) {
                    return true;
                }

                // Only failures other than not-found reach the user as an error label.
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = strMessage;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Fetches a party sign image for a given image source. It shares the request code with
     * getDefaultPartySignImage, which passes null to ask for the default image.
     */
    public static DocumentInfo getPartySignImage(boolean isSignature, String imageSource) {
        return requestPartySignImage(isSignature, imageSource);
    }

    /**
     * Fills companyEntries from the users-by-JWT reply in two passes over the same response. The
     * first pass takes the company ids the user's enterprise owns; the second takes ids from
     * companies that invited the user and skips ids already collected. Each new entry gets the
     * account region as its label and, when the subscription-details call succeeds, the plan name
     * as its value.
     */
    private static void loadEnterprises(String jwtToken) {
        FmResult resultStatus = new FmResult();
        // The JWT is appended to the URL unencoded.
        String strUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getServerType(), "fcp_get_users_by_jwt") + "?JWT=" + jwtToken;
        String response = WebUtils.getWithAuth(strUrl, null, resultStatus);
        int nStatusCode = (Integer) resultStatus.mResult;
        // When this call fails, companyEntries stays as initCompanies left it, which is empty.
        if (nStatusCode != 200) {
            Label signatureInfoObj = new Label();
            signatureInfoObj.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
            ESignState.getInstance().setSignatureInfo(signatureInfoObj);
            return;
        }

        // Subscription-detail lookups send only app_id and no bearer token.
        Map headers = new HashMap();
        headers.put("app_id", UrlConfig.cwsEndpoint);

        try {

            // The two passes sit in separate try blocks, so a reply without invitedByEnts still
            // keeps the owned companies, and a failure in the first pass does not stop the second.
            JSONObject resp = new JSONObject(response);
            // The owned ids sit at data.enterpriseList.enterprise.companyId; if any level is
            // missing the whole first pass is skipped.
            JSONArray list = resp.getJSONObject("data").getJSONObject("enterpriseList").getJSONObject("enterprise").getJSONArray("companyId");
            for (int i = 0; i < list.length(); i++) {
                KeyValueItem companyEntry = new KeyValueItem();
                companyEntry.key = list.getString(i);
                companyEntry.label = AppZalteroAccount.getInstance().getRegion();
                // A null status holder is passed, so only an empty body or a failed parse is
                // detected; the entry is still added, with no plan name.
                String detailResponse = WebUtils.getWithAuth(EsignApi.getApiUrl(17) + "?companyId=" + companyEntry.key, headers, null);
                // A bad detail reply is caught inside the loop, so one failing company does not
                // stop the remaining ids.
                if (!CommonUtil.isEmpty(detailResponse)) {
                    try {
                        JSONObject resultObject = new JSONObject(detailResponse);
                        String strResult = resultObject.getString("result");
                        if (strResult.equals("success")) {
                            JSONObject planObject = resultObject.getJSONObject("plan");
                            companyEntry.value = planObject.getString("planName");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Entries are added whether or not a plan name was found.
                companyEntries.add(companyEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The original users response is parsed again here; the loop below reuses the response
        // variable for detail calls, but only after sharedCompanies has been read from it.
        try {
            JSONObject resp = new JSONObject(response);
            JSONObject enterListObject = resp.getJSONObject("data").getJSONObject("enterpriseList");
            // Each invited-by record carries its own companyId array, which gives two nested
            // loops.
            JSONArray sharedCompanies = enterListObject.getJSONArray("invitedByEnts");
            for (int i = 0; i < sharedCompanies.length(); i++) {
                JSONObject entInfo = sharedCompanies.getJSONObject(i);
                JSONArray companyIds = entInfo.getJSONArray("companyId");
                for (int j = 0; j < companyIds.length(); j++) {
                    KeyValueItem companyEntry = new KeyValueItem();
                    companyEntry.key = companyIds.getString(j);

                    // The duplicate check is a linear scan of companyEntries, so an id that is
                    // both owned and shared appears only once.
                    boolean shouldContinue = false;
                    for (Iterator iterator = companyEntries.iterator(); iterator.hasNext(); ) {
                        KeyValueItem company = (KeyValueItem) iterator.next();
                        if (company.key.equals(companyEntry.key)) {
                            shouldContinue = true;
                            break;
                        }
                    }

                    if (shouldContinue) {
                        continue;
                    }

                    // Region labelling and the plan lookup run only for ids that pass the
                    // duplicate check, which avoids a detail request per duplicate.
                    companyEntry.label = AppZalteroAccount.getInstance().getRegion();
                    // This response is the subscription-detail reply for one company, not the
                    // users response parsed above.
                    response = WebUtils.getWithAuth(EsignApi.getApiUrl(17) + "?companyId=" + companyEntry.key, headers, null);
                    if (!CommonUtil.isEmpty(response)) {
                        try {
                            JSONObject resultObject = new JSONObject(response);
                            String strResult = resultObject.getString("result");
                            if (strResult.equals("success")) {
                                JSONObject planObject = resultObject.getJSONObject("plan");
                                companyEntry.value = planObject.getString("planName");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Shared companies join the same companyEntries list as owned ones, so
                    // initCompanies cannot tell them apart.
                    companyEntries.add(companyEntry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up companies linked to the login email and appends each one not already in
     * companyEntries to sortedCompanyEntries, with its plan name fetched the same way
     * loadEnterprises does. initCompanies calls it only after copying companyEntries into
     * sortedCompanyEntries, so these results are added on top of the enterprise companies.
     */
    private static void loadCompaniesByEmail(String email) {
        // A null or empty email makes no request and records no error.
        if (CommonUtil.isEmpty(email)) {
            return;
        }

        try {
            FmResult resultStatus = new FmResult();
            String strUrl = EsignApi.getApiUrl(16) + "?email=" + URLEncoder.encode(email, "UTF-8");
            Map headers = new HashMap();
            headers.put("app_id", UrlConfig.cwsEndpoint);
            // Only app_id is sent; the lookup uses the email and no bearer token.
            String response = WebUtils.getWithAuth(strUrl, headers, resultStatus);
            int result = (Integer) resultStatus.mResult;
            if (result != 200) {
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
                return;
            }

            // A non-JSON body throws here and is caught at the end without recording an error.
            JSONObject resp = new JSONObject(response);
            String strStatus = resp.getString("result");

            // Here result is read with getString, so a reply without it throws and is caught
            // instead of taking the else branch.
            if (strStatus.equals("success")) {
                JSONArray list = resp.getJSONArray("companies");
                for (int i = 0; i < list.length(); i++) {
                    KeyValueItem companyEntry = new KeyValueItem();
                    JSONObject company = list.getJSONObject(i);

                    // getString throws when a company object lacks companyId, which ends the whole
                    // loop through the outer catch.
                    companyEntry.key = company.getString("companyId");

                    // Only companyEntries is searched, so an id already taken from the enterprise
                    // lookup is skipped.
                    boolean shouldContinue = false;
                    for (Iterator iterator = companyEntries.iterator(); iterator.hasNext(); ) {
                        KeyValueItem company2 = (KeyValueItem) iterator.next();
                        if (company2.key.equals(companyEntry.key)) {
                            shouldContinue = true;
                            break;
                        }
                    }

                    if (shouldContinue) {
                        continue;
                    }

                    // The label is the region of the signed-in account, the same value
                    // loadEnterprises uses.
                    companyEntry.label = AppZalteroAccount.getInstance().getRegion();

                    String tmp = EsignApi.getApiUrl(17) + "?companyId=" + companyEntry.key;
                    AppLog.debug("esign", "getDetail info: " + tmp);
                    // The status holder is null, so a non-200 detail reply is noticed only when
                    // its body fails to parse or lacks a success result.
                    response = WebUtils.getWithAuth(tmp, headers, null);
                    if (!CommonUtil.isEmpty(response)) {
                        try {
                            JSONObject resultObject = new JSONObject(response);
                            String strResult = resultObject.getString("result");
                            if (strResult.equals("success")) {
                                JSONObject planObject = resultObject.getJSONObject("plan");
                                companyEntry.value = planObject.getString("planName");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // New companies go straight into the sorted list, which initCompanies then
                    // sorts together with the copied enterprise entries.
                    sortedCompanyEntries.add(companyEntry);
                }
            } else {
                // A non-success reply records error_description, or the localized unknown-error
                // string when that field is absent.
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = resp.optString("error_description", FmResource.getString(R.string.esign_unknown_error_occurred));
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the documents-list page URL with the service token as the accessToken parameter and
     * the device locale tag as lang. getAccessToken runs first so a token is cached; if it fails,
     * the cached id is still empty and goes into the URL as such.
     */
    public static String getDocumentsListUrl() {
        getAccessToken();
        // Code 14 shares the "/documentsList" path with code 6 and is prefixed with the cached
        // host.
        return EsignApi.getApiUrl(14) + "?accessToken=" + ESignState.getInstance().getAccountId() + "&lang=" + SystemUtils.getLocaleTag();
    }

    /**
     * Returns the cached service token when there is one. Otherwise it fetches a JWT with the
     * account token, requires ret 0 and the message "SUCCESS" in any letter case, then posts the
     * JWT and the stored company id as a form to the OAuth endpoint. A reply with access_token
     * caches that token as the account id and the instance URL as the host. Each failure path
     * records an error and returns "".
     */
    public static String getAccessToken() {
        // The cached token lives in ESignState's account-id field, so whatever clears that field
        // forces a fresh exchange on the next call.
        String accessToken = ESignState.getInstance().getAccountId();
        if (!CommonUtil.isEmpty(accessToken)) {
            return accessToken;
        }

        // The stored company id is read before any request, so the token is issued for the company
        // currently selected in settings.
        String companyId = AppController.getInstance().getSettings().getEsignAccount();
        // This is the same JWT request that initCompanies makes.
        String apiName = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getServerType(), "fcp_idoxai_user_jwt") + "?usedFor=ZalteroSign&access-token=" + AppZalteroAccount.getInstance().getAccessToken();
        FmResult resultStatus = new FmResult();
        String response = HttpUtil.getWithAccessToken(null, apiName, AppZalteroAccount.getInstance().getAccessToken(), resultStatus);

        int result = (Integer) resultStatus.mResult;
        // A non-200 JWT reply takes the final else branch and returns "".
        if (result == 200) {
            try {
                JSONObject uploadResp = new JSONObject(response);

                // A missing ret defaults to -1 and a missing message to the localized
                // unknown-error text, so either absence counts as failure.
                int ret = uploadResp.optInt("ret", -1);
                String strMessage = uploadResp.optString("message", FmResource.getString(R.string.esign_unknown_error_occurred));
                // Both checks must pass; for example, ret 0 with message "success" passes, while
                // ret 0 with message "expired" fails and shows "expired".
                if (ret != 0 || !"SUCCESS".equalsIgnoreCase(strMessage)) {
                    Label signatureInfoObj = new Label();
                    signatureInfoObj.text = strMessage;
                    ESignState.getInstance().setSignatureInfo(signatureInfoObj);
                    return "";
                }

                // getJSONObject throws if data is missing; that is caught below and the empty
                // value read at the start is returned.
                JSONObject dataObj = uploadResp.getJSONObject("data");
                String jwt = dataObj.optString("jwt");
                // getApiUrl(7) runs before any token exists, so it uses the cached host or makes
                // fetchHostUrl look it up.
                String strApiUrl = getApiUrl(7);

                // The JWT is URL-encoded for the form body; the company id is appended as read
                // from settings.
                String strPostData = "zaltero_access_token=" + URLEncoder.encode(jwt, "UTF-8") + "&companyId=" + companyId;
                Map headers1 = new HashMap();
                headers1.put("app_id", UrlConfig.cwsEndpoint);
                // This Content-Type header marks the body as form data even though postJsonString
                // sends it.
                headers1.put("Content-Type", "application/x-www-form-URLencoded");

                // resultStatus is reused, so its value from the JWT call is replaced by the OAuth
                // call's status.
                response = WebUtils.postJsonString(strApiUrl, strPostData, headers1, resultStatus);
                result = (Integer) resultStatus.mResult;
                // A failing OAuth status stores the raw body, or the fallback text, as the error.
                if (result != 200) {
                    Label signatureInfoObj = new Label();
                    signatureInfoObj.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
                    ESignState.getInstance().setSignatureInfo(signatureInfoObj);
                    return "";
                }

                // Success is judged by the presence of access_token, not by a result field as in
                // the other calls.
                JSONObject resp = new JSONObject(response);
                if (resp.has("access_token")) {
                    // After this line the token is cached, so later calls skip the whole exchange
                    // until the account id is cleared.
                    accessToken = resp.optString("access_token");
                    ESignState.getInstance().setAccountId(accessToken);

                    // An instance URL missing from the reply leaves the cached host unchanged.
                    String instanceUrl = resp.optString("instance_url");
                    // Only a trailing slash causes the host to be replaced, for example "x/" is
                    // stored as "x"; an instance URL without one is not stored.
                    if (!CommonUtil.isEmpty(instanceUrl) && instanceUrl.charAt(instanceUrl.length() - 1) == '/') {
                        ESignState.getInstance().setAccountName(instanceUrl.substring(0, instanceUrl.length() - 1));
                    }
                } else {
                    Label signatureInfoObj = new Label();
                    signatureInfoObj.text = resp.optString("error_description", FmResource.getString(R.string.esign_unknown_error_occurred));
                    ESignState.getInstance().setSignatureInfo(signatureInfoObj);
                    return "";
                }
            } catch (Exception e) {
                // An exception after the token was cached still returns that token; one before it
                // returns the empty value read at the start.
                e.printStackTrace();
            }
        } else {
            // Reached when the JWT request does not return HTTP 200.
            Label signatureInfoObj = new Label();
            signatureInfoObj.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
            ESignState.getInstance().setSignatureInfo(signatureInfoObj);
            return "";
        }

        // On the success path this is the newly issued access_token.
        return accessToken;
    }

    /**
     * Rebuilds the company list: clears both lists, fetches a JWT, loads enterprise companies,
     * adds email-linked companies for email logins, sorts, and marks one entry as selected.
     * Returns true when the stored company id was missing or unknown and the first entry was saved
     * as the new selection. Returns false when the stored id was found, on any request failure,
     * and on any exception.
     */
    public static boolean initCompanies() {
        // Both lists are cleared first, so a failure part-way leaves them partly filled rather
        // than holding stale entries.
        companyEntries.clear();
        sortedCompanyEntries.clear();
        // This is the same JWT request getAccessToken uses, made here every time because the list
        // needs a fresh JWT.
        String apiName = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getServerType(), "fcp_idoxai_user_jwt") + "?usedFor=ZalteroSign&access-token=" + AppZalteroAccount.getInstance().getAccessToken();
        FmResult resultStatus = new FmResult();
        String response = HttpUtil.getWithAccessToken(null, apiName, AppZalteroAccount.getInstance().getAccessToken(), resultStatus);

        int result = (Integer) resultStatus.mResult;
        if (result != 200) {
            Label signatureInfoObj = new Label();
            signatureInfoObj.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
            ESignState.getInstance().setSignatureInfo(signatureInfoObj);
            return false;
        }

        try {
            JSONObject uploadResp = new JSONObject(response);
            int ret = uploadResp.optInt("ret", -1);
            String strMessage = uploadResp.optString("message", FmResource.getString(R.string.esign_unknown_error_occurred));
            // Same rule as in getAccessToken: ret must be 0 and the message must equal "SUCCESS"
            // ignoring case.
            if (ret != 0 || !"SUCCESS".equalsIgnoreCase(strMessage)) {
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = strMessage;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
                return false;
            }

            {
                // A reply without data throws and is caught below, returning false.
                JSONObject dataObj = uploadResp.getJSONObject("data");
                String jwtToken = dataObj.optString("jwt");
                // loadEnterprises fills companyEntries before they are copied, so the copy holds
                // the enterprise companies.
                loadEnterprises(jwtToken);
                //load company info
                if (AppZalteroAccount.getInstance().isEmailLogin()) {
                    // The enterprise companies are copied first so that loadCompaniesByEmail
                    // appends its own ids after them.
                    sortedCompanyEntries.addAll(companyEntries);
                    loadCompaniesByEmail(AppZalteroAccount.getInstance().getEmail());
                } else {
                    sortedCompanyEntries.addAll(companyEntries);
                }

                // sort by numeric company id, highest first
                Collections.sort(sortedCompanyEntries, new Comparator() {
                    // Compares company ids as integers and turns a positive difference into -1,
                    // which puts the larger id first; for example, ids "12", "305" and "7" end up
                    // ordered 305, 12, 7. A non-numeric id makes parseInt throw
                    // NumberFormatException, which the outer catch turns into a false return.
                    int compareByKey(KeyValueItem left, KeyValueItem right) {
                        int n = Integer.parseInt(left.key) - Integer.parseInt(right.key);
                        if (n > 0) {
                            return -1;
                        } else if (n < 0) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }

                    @Override
                    public int compare(Object o1, Object o2) {
                        return this.compareByKey((KeyValueItem) o1, (KeyValueItem) o2);
                    }
                });

                String companyId = AppController.getInstance().getSettings().getEsignAccount();
                if (CommonUtil.isEmpty(companyId)) {
                    ((KeyValueItem) sortedCompanyEntries.get(0)).selected = true;
                    // With no stored company the highest id is selected and saved; if the list is
                    // empty, get(0) throws and the method returns false.
                    AppController.getInstance().getSettings().setEsignAccount(((KeyValueItem) sortedCompanyEntries.get(0)).key);
                    ESignState.getInstance().setCachedList(sortedCompanyEntries);
                    return true;
                }
                // A stored id that is still present is marked selected and settings stay
                // unchanged, so this path returns false.
                for (Iterator iterator = sortedCompanyEntries.iterator(); iterator.hasNext(); ) {
                    KeyValueItem keyValueItem = (KeyValueItem) iterator.next();
                    if (keyValueItem.key.equals(companyId)) {
                        keyValueItem.selected = true;
                        ESignState.getInstance().setCachedList(sortedCompanyEntries);
                        return false;
                    }
                }
                ((KeyValueItem) sortedCompanyEntries.get(0)).selected = true;
                // A stored id that is no longer in the list falls back to the highest id, and that
                // choice is saved to settings.
                AppController.getInstance().getSettings().setEsignAccount(((KeyValueItem) sortedCompanyEntries.get(0)).key);
                ESignState.getInstance().setCachedList(sortedCompanyEntries);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Uploads one base64 PDF into a new folder and asks the service for an embedded sending
     * session. On success returns the session URL with the device locale appended as lang. Returns
     * "" in every other case, and records no error label.
     */
    public static String createEmbeddedSendingSession(String pdfName, String sourceBase64) {
        // Called only so a token is cached; the token is then read back from ESignState instead of
        // taken from the return value.
        getAccessToken();
        try {
            // This call sends the token as an access_token query parameter rather than as an
            // Authorization header.
            String strApiUrl = EsignApi.getApiUrl(13) + "?access_token=" + ESignState.getInstance().getAccountId();

            JSONObject postData = new JSONObject();
            postData.put("folderName", "android");
            postData.put("inputType", "base64");
            JSONArray base64FileStrings = new JSONArray();
            base64FileStrings.put(sourceBase64);
            // base64FileString is an array holding the single file, matched by position with the
            // single name in fileNames.
            postData.put("base64FileString", base64FileStrings);
            postData.put("envelopeTransactionSource", "zalteroEditor-txn");

            JSONArray fileNames = new JSONArray();
            fileNames.put(pdfName);
            postData.put("fileNames", fileNames);
            postData.put("enableStepByStep", true);
            postData.put("createEmbeddedSendingSession", true);

            // No headers and a null status holder are passed, so only an empty body or a
            // non-success result is noticed.
            String strResult = WebUtils.postJsonString(strApiUrl, postData.toString(), null, null);

            if (!CommonUtil.isEmpty(strResult)) {
                JSONTokener jsonTokener = new JSONTokener(strResult);
                JSONObject resp = (JSONObject) jsonTokener.nextValue();

                // getString throws if result is missing, which is caught and gives "".
                String strMax = resp.getString("result");
                if (strMax.equals("success")) {
                    JSONObject version = resp.getJSONObject("embeddedSendingSession");
                    // The language tag is joined with "&", so the session URL is assumed to
                    // already have a query string.
                    return version.getString("embeddedSessionURL") + "&lang=" + SystemUtils.getLocaleTag();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached on an empty reply, a non-success result or any exception.
        return "";
    }

    /**
     * Posts a field type and optional image source, and on success returns a DocumentInfo whose
     * generic fields carry the reply. subject holds the result, author the message, creator
     * signerId, producer addDateTime, keywords imageSourceWithDetails, and title imageSource.
     * Returns null on failure after recording an error label, except when the reply is not valid
     * JSON.
     */
    static private DocumentInfo requestPartySignImage(boolean isSignature, String imageSource) {
        try {
            String accessToken = getAccessToken();
            if (CommonUtil.isEmpty(accessToken)) {
                return null;
            }

            String strUrl = getApiUrl(4);
            JSONObject postData = new JSONObject();

            // The flag selects "signature" or "initial", matching the names that
            // saveDefaultSignature and deleteDefaultSignature use.
            postData.put("fieldType", isSignature ? "signature" : "initial");
            // Leaving imageSource out of the request is how getDefaultPartySignImage asks for the
            // default image.
            if (imageSource != null) {
                postData.put("imageSource", imageSource);
            }

            Map headers = new HashMap();
            headers.put("Authorization", "Bearer  " + accessToken);
            headers.put("app_id", UrlConfig.cwsEndpoint);
            FmResult resultStatus = new FmResult();

            String response = WebUtils.postJsonString(strUrl, postData.toString(), headers, resultStatus);

            // docInfo stays null on every failure path, and that is what the method returns.
            DocumentInfo docInfo = null;

            int result = (Integer) resultStatus.mResult;
            if (result == 200) {
                JSONObject signingResp = new JSONObject(response);

                String strResult = signingResp.optString("result");
                String strMessage = signingResp.optString("message");
                if (strResult.equals("success")) {
                    // The four getString calls throw if any field is missing, so a partial success
                    // reply ends as null through the catch.
                    docInfo = new DocumentInfo();
                    docInfo.subject = strResult;
                    docInfo.author = strMessage;
                    docInfo.creator = signingResp.getString("signerId");
                    docInfo.producer = signingResp.getString("addDateTime");
                    docInfo.keywords = signingResp.getString("imageSourceWithDetails");
                    docInfo.title = signingResp.getString("imageSource");
                } else {
                    Label signatureInfoObj = new Label();
                    signatureInfoObj.text = CommonUtil.isEmpty(strMessage) ? signingResp.optString("error_description") : strMessage;
                    ESignState.getInstance().setSignatureInfo(signatureInfoObj);
                }
            } else {
                // A non-200 status records the body, or the fallback text, while docInfo remains
                // null.
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
            }

            return docInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Asks the endpoint-lookup URL for the service host for the account's region, caches the url
     * field as ESignState's account name, and returns it. A reply without url caches an empty
     * string, which getApiUrl then treats as a known host and does not look up again.
     */
    private static String fetchHostUrl() {
        // The "?region=" suffix makes url non-empty, so the emptiness check that follows always
        // passes.
        String url = getApiUrl(12) + "?region=" + AppZalteroAccount.getInstance().getRegion();
        if (!CommonUtil.isEmpty(url)) {
            String response = WebUtils.getWithAuth(url, null, null);
            String hostUrl = "";
            try {
                JSONObject hostResp = new JSONObject(response);
                hostUrl = hostResp.optString("url");
                // Storing the host here is what lets getApiUrl skip this request on later calls.
                ESignState.getInstance().setAccountName(hostUrl);
                AppLog.debug("mytag", "host:  " + hostUrl);
                return hostUrl;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Fetches the list of supported language codes and copies them into ESignState's shared id
     * list, under a lock on that list, replacing its old contents. The shared list itself is
     * returned. If the reply cannot be parsed, the list is cleared and left empty.
     */
    public static List getLanguageCodes() {
        String strApiUrl = getApiUrl(15);

        Map headers = new HashMap();
        headers.put("app_id", UrlConfig.cwsEndpoint);
        // No bearer token is sent; the lookup needs only the app_id header.
        String response = WebUtils.getWithAuth(strApiUrl, headers, null);

        List languageCodes = new ArrayList();

        try {
            // A missing or non-JSON reply throws JSONException, which is caught so the method
            // still reaches the list replacement with no codes.
            JSONObject languageCodeResp = new JSONObject(response);
            JSONArray codesArray = languageCodeResp.getJSONArray("languageCode");
            for (int i = 0; i < codesArray.length(); i++) {
                languageCodes.add(codesArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Holding the list's monitor while clearing and refilling it stops other threads that lock
        // the same list from seeing a half-filled list.
        List idList = ESignState.getInstance().getIdList();
        // The return is inside the synchronized block, so the lock is released only after the
        // refill is complete.
        synchronized (idList) {
            idList.clear();
            idList.addAll(languageCodes);
            return idList;
        }
    }

    /**
     * Looks up the device's public IP and location. The primary endpoint returns JSON with ip,
     * country, region, city and latlong. If it fails or returns an empty body, each fallback
     * service in UrlConfig.ipCheckServices is tried in order, and the first 200 reply with a body
     * becomes the raw IP with country "unknown". Any result is cached in ESignState; when none is
     * found an error label is stored and null returned.
     */
    public static GeoLocation getIpLocation() {
        FmResult resultStatus = new FmResult();
        try {
            GeoLocation geoLocation = null;
            // Code 8 is an absolute URL, so getApiUrl returns it without the service host prefix.
            String strApiUrl = EsignApi.getApiUrl(8);
            String response = WebUtils.getWithAuth(strApiUrl, null, resultStatus);
            int result = (Integer) resultStatus.mResult;
            // Either a non-200 status or an empty body sends control to the fallback services.
            if (result != 200 || CommonUtil.isEmpty(response)) {
                // The loop stops at the first service that answers, so the later services are
                // contacted only when the earlier ones fail.
                for (String ipCheckService : UrlConfig.ipCheckServices) {
                    response = WebUtils.getWithAuth(ipCheckService, null, resultStatus);
                    result = (Integer) resultStatus.mResult;
                    if (result == 200 && !CommonUtil.isEmpty(response)) {
                        geoLocation = new GeoLocation();
                        // Fallback replies are taken as the IP text as is, and region, city and
                        // latLong stay unset.
                        geoLocation.ip = response;
                        geoLocation.country = "unknown";
                        ESignState.getInstance().setUserLocation(geoLocation);
                        break;
                    }
                }
            } else {
                // The primary reply must carry all five fields; if any is missing, getString
                // throws and the method returns null without storing an error.
                geoLocation = new GeoLocation();
                JSONObject geoLocationResp = new JSONObject(response);
                geoLocation.ip = geoLocationResp.getString("ip");
                geoLocation.country = geoLocationResp.getString("country");
                geoLocation.region = geoLocationResp.getString("region");
                geoLocation.city = geoLocationResp.getString("city");
                geoLocation.latLong = geoLocationResp.getString("latlong");
                ESignState.getInstance().setUserLocation(geoLocation);
            }

            // Reached when the primary endpoint and every fallback have failed.
            if (geoLocation == null) {
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = FmResource.getString(R.string.esign_unknown_error_occurred);
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
            }

            // A non-null result has already been cached, so later callers such as
            // updateEnvelopeHistory reuse it through ESignState.
            return geoLocation;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps a numeric code to a URL path and prefixes the cached service host. Several codes share
     * a path: 0 and 4, 6 and 14, 11 and 13. An unknown code leaves apiName null, which is returned
     * as is. For example, with host "H", code 17 gives "H/api/v1/accounts/subscriptiondetails".
     */
    static public String getApiUrl(int no) {
        String apiName = null;
        switch (no) {
            case 0: // fall through
            case 4:
                apiName = "/api/parties/getPartySignImage";
                break;
            case 1:
                apiName = "/api/parties/saveDefaultSignature";
                break;
            case 2:
                apiName = "/api/parties/deleteDefaultSignImage";
                break;
            case 3:
                apiName = "/api/folders/createEnvelope";
                break;
            case 5:
                apiName = "/api/folders/getPKCS7";
                break;
            case 6: // fall through
            case 14:
                apiName = "/documentsList";
                break;
            case 7:
                apiName = "/api/v1/oauth2/access_token";
                break;
            case 8:
                apiName = "https://getipgsb.appspot.com/getip";
                break;
            case 9:
                apiName = "/api/folders/updateEnvelopeHistory";
                break;
            case 10:
                apiName = "/api/folders/uploadExecutedDocument";
                break;
            case 11: // fall through
            case 13:
                apiName = "/api/folders/createfolder";
                break;
            case 12:
                // Code 12 comes from UrlConfig, and the prefix rule below decides whether it gets
                // the cached host.
                apiName = UrlConfig.getUrlEndpoint;
                break;
            case 15:
                apiName = "/api/v1/accounts/getLanguageCode";
                break;
            case 16:
                apiName = "/api/v1/accounts/usercompanydetail";
                break;
            case 17:
                apiName = "/api/v1/accounts/subscriptiondetails";
                break;
        }

        // Absolute URLs skip the host prefix, so getApiUrl(8) never triggers a host lookup.
        if (CommonUtil.isEmpty(apiName) || apiName.startsWith("http")) {
            return apiName;
        }

        // The host comes from the token exchange's instance_url or from fetchHostUrl, whichever
        // stored it first.
        String hostEndpoint = ESignState.getInstance().getAccountName();
        // Only null triggers a lookup; a cached empty string leaves every path relative without
        // asking again.
        if (hostEndpoint == null) {
            hostEndpoint = fetchHostUrl();
        }
        // The path already begins with "/", so a host stored without a trailing slash joins
        // cleanly.
        apiName = hostEndpoint + apiName;

        return apiName;
    }

    /**
     * Asks for the default image by leaving imageSource out of the request.
     */
    public static DocumentInfo getDefaultPartySignImage(boolean isSignature) {
        return requestPartySignImage(isSignature, null);
    }

    /**
     * Sends a base64 digest to the signing endpoint and returns the pkcs7Data string from a
     * success reply. Returns null only when no token can be obtained. Every other failure returns
     * "", so callers must treat both null and "" as failure.
     */
    public static String signDigest(String digest) {
        try {
            String accessToken = getAccessToken();
            // This is the only failure that returns null rather than "".
            if (CommonUtil.isEmpty(accessToken)) {
                return null;
            }

            String strApiUrl = getApiUrl(5);
            JSONObject postData = new JSONObject();
            postData.put("digestBASE64", digest);

            Map headers = new HashMap();
            headers.put("Authorization", "Bearer  " + accessToken);
            headers.put("app_id", UrlConfig.cwsEndpoint);
            FmResult resultStatus = new FmResult();
            String response = WebUtils.postJsonString(strApiUrl, postData.toString(), headers, resultStatus);
            int result = (Integer) resultStatus.mResult;
            // A non-200 status records the body, or the fallback text, and returns "".
            if (result != 200) {
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
                return "";
            }
            JSONObject signingResp = new JSONObject(response);
            // A success reply without pkcs7Data yields "" from optString, which looks the same as
            // a failure.
            if (signingResp.optString("result").equals("success")) {
                return signingResp.optString("pkcs7Data");
            } else {
                String strMessage = signingResp.optString("message");

                Label signatureInfoObj = new Label();
                signatureInfoObj.text = CommonUtil.isEmpty(strMessage) ? signingResp.optString("error_description") : strMessage;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
                return "";
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when the reply is not valid JSON.
        return "";
    }

    /**
     * Records an envelope event with the device's location and IP, and on success returns a
     * PageLayoutHelper holding the result, the message and optional envelope details with their
     * activity list. Details are read with opt* getters, so missing fields become "" or 0 instead
     * of failing the call. Returns null when there is no token, the status is not 200, the result
     * is not "success", or the JSON is invalid.
     */
    public static PageLayoutHelper updateEnvelopeHistory(int status, int documentInfoId) {
        try {
            String accessToken = getAccessToken();
            if (CommonUtil.isEmpty(accessToken)) {
                return null;
            }

            String strApiUrl = getApiUrl(9);

            JSONObject postData = new JSONObject();

            postData.put("envelopeId", documentInfoId);

            // Status codes map to change types: 0 sends an empty string, 1
            // "EnvelopeViewedInSession", 2 "EnvelopeSigned", 3 "EnvelopeExecuted"; any other
            // value, for example 4, sends no change_type at all.
            if (status == 0) {
                postData.put("change_type", "");
            } else if (status == 1) {
                postData.put("change_type", "EnvelopeViewedInSession");
            } else if (status == 2) {
                postData.put("change_type", "EnvelopeSigned");
            } else if (status == 3) {
                postData.put("change_type", "EnvelopeExecuted");
            }

            // The envelope id key is filled from the documentInfoId argument.
            postData.put("source", "zalteroEditor");

            // A cached location avoids the IP lookup; getIpLocation caches its own result, so
            // later calls skip it as well.
            GeoLocation ipLocation = ESignState.getInstance().getUserLocation();
            if (ipLocation == null) {
                ipLocation = EsignApi.getIpLocation();
            }

            // When no location can be found, the event is still sent, without location and
            // ipAddress.
            if (ipLocation != null) {
                postData.put("location", ipLocation.country);
                postData.put("ipAddress", ipLocation.ip);
            }


            Map headers = new HashMap();
            headers.put("Authorization", "Bearer  " + accessToken);
            headers.put("app_id", UrlConfig.cwsEndpoint);
            FmResult resultStatus = new FmResult();
            String response = WebUtils.postJsonString(strApiUrl, postData.toString(), headers, resultStatus);
            int result = (Integer) resultStatus.mResult;
            if (result != 200) {
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);

                return null;
            }
            // Reached only on HTTP 200; a body that is not JSON throws and ends in a null return.
            JSONObject signingResp = new JSONObject(response);

            String strResult = signingResp.optString("result");
            String strMessage = signingResp.optString("message");
            if (strResult.equals("success")) {
                PageLayoutHelper layout = new PageLayoutHelper();
                layout.result = strResult;
                layout.message = strMessage;

                // Without details, the returned layout carries only the result and message.
                JSONObject details = signingResp.optJSONObject("details");
                if (details != null) {
                    PageLayoutHelper.Details layoutInfo = new PageLayoutHelper.Details();
                    // optInt gives 0 for a missing or non-numeric envelopeId.
                    layoutInfo.envelopeId = details.optInt("envelopeId");
                    layoutInfo.enclosedDocuments = details.optString("enclosedDocuments");
                    layoutInfo.envelopeRecipients = details.optString("envelopeRecipients");
                    layoutInfo.status = details.optString("status");
                    layoutInfo.dateCreated = details.optString("dateCreated");
                    layoutInfo.dateSent = details.optString("dateSent");
                    layoutInfo.latestActivityDate = details.optString("latestActivityDate");
                    // Without an activities array, layoutInfo.activities is left unset rather than
                    // set to an empty list.
                    JSONArray activities = details.optJSONArray("activities");
                    if (activities != null) {
                        List ourActivities = new ArrayList();
                        for (int i = 0; i < activities.length(); i++) {
                            // Array elements that are not objects are skipped, so the list can be
                            // shorter than the array.
                            JSONObject details2 = activities.optJSONObject(i);
                            if (details2 != null) {
                                PageLayoutHelper.Details.Activity details3 = new PageLayoutHelper.Details.Activity();
                                details3.activity = details2.optString("activity");
                                details3.ipAddress = details2.optString("ipAddress");
                                details3.action = details2.optString("action");
                                details3.time = details2.optString("time");
                                details3.source = details2.optString("source");
                                details3.envelopeStatus = details2.optString("envelopeStatus");
                                ourActivities.add(details3);
                            }
                        }
                        layoutInfo.activities = ourActivities;
                    }
                    layout.details = layoutInfo;
                }
                // The success result does not depend on details being present.
                return layout;
            } else {
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = CommonUtil.isEmpty(strMessage) ? signingResp.optString("error_description") : strMessage;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Uploads the signed PDF for an envelope: envelopeId, document ids, the file at cachedPdfPath
     * as base64, the signature source and the device's location. documentIds must hold Integer
     * values such as the ones createEnvelope stores. Returns true only on HTTP 200 with result
     * "success"; an unreadable file returns false without recording an error.
     */
    public static boolean uploadExecutedDocument(int envelopeId, List documentIds, String cachedPdfPath, String singatureInfo) {
        try {
            String accessToken = getAccessToken();
            if (CommonUtil.isEmpty(accessToken)) {
                return false;
            }

            // Code 10 maps to the executed-document upload path.
            String strUrl = EsignApi.getApiUrl(10);
            JsonObject postData = new JsonObject();

            postData.addProperty("envelopeId", envelopeId);
            JsonArray docIds = new JsonArray();
            // Each id is cast to Integer; any other element type throws ClassCastException, which
            // the outer catch turns into false.
            for (Iterator iterator = documentIds.iterator(); iterator.hasNext(); ) {
                int nDocId = ((Integer) iterator.next()).intValue();
                docIds.add(nDocId);
            }
            postData.add("documentIds", docIds);
            // File errors get their own catch so they return false before any request is sent.
            try {
                File file = new File(cachedPdfPath);

                // The whole file is read into memory, so memory use grows with the PDF size.
                FileInputStream inputStream = new FileInputStream(file);
                // The buffer is sized to the file length reported by File.length.
                byte[] bytes = new byte[(int) file.length()];
                inputStream.read(bytes);
                inputStream.close();

                JsonArray base64FileString = new JsonArray();
                // Base64.DEFAULT inserts a line break every 76 characters of output.
                base64FileString.add(Base64.encodeToString(bytes, Base64.DEFAULT));
                postData.add("base64FileString", base64FileString);
            } catch (IOException e) {
                return false;
            }

            // The signature source is sent as given; the name of the parameter carrying it is kept
            // as it stands.
            postData.addProperty("signatureSource", singatureInfo);

            // Location handling matches updateEnvelopeHistory: the cached value is used first, the
            // IP lookup runs only when nothing is cached, and the fields are left out when neither
            // gives a result.
            GeoLocation ipLocation = ESignState.getInstance().getUserLocation();
            if (ipLocation == null) {
                ipLocation = EsignApi.getIpLocation();
            }

            if (ipLocation != null) {
                postData.addProperty("ipAddress", ipLocation.ip);
                postData.addProperty("location", ipLocation.country);
            }

            Map headers = new HashMap();
            headers.put("Authorization", "Bearer  " + accessToken);
            headers.put("app_id", UrlConfig.cwsEndpoint);
            FmResult resultStatus = new FmResult();
            // The body is built with Gson's JsonObject, but the reply is parsed with org.json
            // below.
            String response = WebUtils.postJsonString(strUrl, postData.toString(), headers, resultStatus);
            int result = (Integer) resultStatus.mResult;
            if (result != 200) {
                Label signatureInfoObj = new Label();
                signatureInfoObj.text = CommonUtil.isEmpty(response) ? FmResource.getString(R.string.esign_unknown_error_occurred) : response;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
                return false;
            }

            JSONObject signingResp = new JSONObject(response);
            // getString throws when result is missing; the exception is caught by the outer
            // handler and false is returned.
            if (signingResp.getString("result").equals("success")) {
                return true;
            } else {
                String strMessage = signingResp.optString("message");

                Label signatureInfoObj = new Label();
                signatureInfoObj.text = CommonUtil.isEmpty(strMessage) ? signingResp.optString("error_description") : strMessage;
                ESignState.getInstance().setSignatureInfo(signatureInfoObj);
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}

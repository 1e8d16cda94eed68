/*
 * Supplies OAuth access tokens to the rights-management SDK through the MSAL library. Each
 * getToken call stores the authority, resource, scope and user id from the request map in fields.
 * It creates a multiple-account MSAL client from a raw config the first time, then looks the
 * account up and acquires a token interactively from the view's attached activity. Every step runs
 * asynchronously and reports through the completion callback passed along the chain. Building an
 * instance also clears the WebView session cookies.
 */
package com.zaltero.sdk.rms;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.R;
import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.Prompt;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

class RMSAuthenticationCallback implements AuthenticationRequestCallback {
    private static final String TAG = "RMSAuthenticationCallback";
    private Context mContext;
    /**
     * Read from the request map on each getToken call and used both as the account lookup key and
     * as the login hint; on success it is replaced with the signed-in account's id.
     */
    private String mCurrentUserId;
    /**
     * Null until MSAL reports the client as created, then reused by later getToken calls.
     */
    private IMultipleAccountPublicClientApplication mAuthContext;
    private String mAuthority;
    private String mResource;
    private String mScope;
    private PDFViewCtrl mPdfViewCtrl;

    /**
     * CookieSyncManager.createInstance must run before clearCookies, because clearCookies calls
     * CookieSyncManager.getInstance, which throws if no instance exists.
     */
    RMSAuthenticationCallback(Context context, PDFViewCtrl pdfViewCtrl)
            throws NoSuchAlgorithmException, InvalidKeySpecException, UnsupportedEncodingException {
        mContext = context;
        mPdfViewCtrl = pdfViewCtrl;
        CookieSyncManager.createInstance(mContext);
        clearCookies();
        setADALKeyStore();
    }

    private void setADALKeyStore() throws NoSuchAlgorithmException, InvalidKeySpecException,
            UnsupportedEncodingException {
    }

    /**
     * Returns null until the first asynchronous client creation has succeeded.
     */
    public IPublicClientApplication getAuthContext() {
        return mAuthContext;
    }

    @Override
    public void getToken(Map<String, String> requestInfoMap,
                         AuthenticationCompletionCallback authenticationCompletionCallback) {
        // Absent keys leave these fields null; every call overwrites the values left by the
        // previous request.
        mAuthority = requestInfoMap.get("oauth2.authority");
        mResource = requestInfoMap.get("oauth2.resource");
        mScope = requestInfoMap.get("oauth2.scope");
        mCurrentUserId = requestInfoMap.get("userId");

        if (mAuthContext == null) {
            // Client creation is asynchronous: the token flow continues only from onCreated, after
            // the client has been stored.
            try {
                PublicClientApplication.createMultipleAccountPublicClientApplication(mContext, R.raw.msal_auth_config,
                        new IPublicClientApplication.IMultipleAccountApplicationCreatedListener() {
                            @Override
                            public void onCreated(IMultipleAccountPublicClientApplication application) {
                                mAuthContext = application;
                                getAccount(authenticationCompletionCallback);
                            }

                            @Override
                            public void onError(MsalException exception) {
                                authenticationCompletionCallback.onFailure();
                            }
                        });
            } catch (Exception e) {
                // A synchronous exception during creation is reported to the caller as a failure,
                // just like an asynchronous onError.
                e.printStackTrace();
                authenticationCompletionCallback.onFailure();
            }
        } else {
            getAccount(authenticationCompletionCallback);
        }
    }

    /**
     * The account found is not used; any completed lookup, including one with no match, continues
     * to interactive acquisition, and only a lookup error ends in failure.
     */
    private void getAccount(final AuthenticationCompletionCallback authenticationCompletionCallback) {
        mAuthContext.getAccount(mCurrentUserId, new IMultipleAccountPublicClientApplication.GetAccountCallback() {

            @Override
            public void onTaskCompleted(IAccount account) {
                acquireToken(authenticationCompletionCallback);
            }

            @Override
            public void onError(MsalException exception) {
                authenticationCompletionCallback.onFailure();
            }
        });
    }

    private void acquireToken(final AuthenticationCompletionCallback authenticationCompletionCallback) {
        // The request carries exactly one scope, the value taken from the request map.
        final ArrayList<String> scopes = new ArrayList<>();
        scopes.add(mScope);

        // SELECT_ACCOUNT always shows the account picker, and each request gets a fresh random
        // correlation id.
        AcquireTokenParameters parameters = new AcquireTokenParameters.Builder()
                .startAuthorizationFromActivity(mPdfViewCtrl.getAttachedActivity())
                .fromAuthority(mAuthority)
                .withLoginHint(mCurrentUserId)
                .withCorrelationId(UUID.randomUUID())
                .withResource(mResource)
                .withPrompt(Prompt.SELECT_ACCOUNT)
                .withCallback(new AuthenticationCallback() {
                    @Override
                    public void onCancel() {
                        authenticationCompletionCallback.onCancel();
                    }

                    @Override
                    public void onError(MsalException exception) {
                        authenticationCompletionCallback.onFailure();
                    }

                    @Override
                    public void onSuccess(IAuthenticationResult authenticationResult) {
                        // A result that is null or holds an empty access token counts as a
                        // failure, so onSuccess is only called with a usable token.
                        if (authenticationResult == null) {
                            authenticationCompletionCallback.onFailure();
                            return;
                        }

                        if (RMSUtil.isEmpty(authenticationResult.getAccessToken())) {
                            authenticationCompletionCallback.onFailure();
                            return;
                        }

                        // The signed-in account id replaces the requested user id, but the next
                        // getToken call overwrites it again from its map.
                        mCurrentUserId = authenticationResult.getAccount().getId();
                        authenticationCompletionCallback.onSuccess(authenticationResult.getAccessToken());
                    }
                })
                .build();

        // Returns at once; the outcome comes later through the callback set on the parameters.
        mAuthContext.acquireToken(parameters);
    }

    /**
     * Cookies are cleared only once a client exists; accounts held by MSAL are left untouched.
     */
    public void removeCaches() {
        if (mAuthContext != null) {
            clearCookies();
        }
    }


    /**
     * Removes session cookies only, then sync writes the change to persistent cookie storage.
     */
    private void clearCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }
}

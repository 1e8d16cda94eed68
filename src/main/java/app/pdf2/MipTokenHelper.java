/*
 * Gets access tokens through MSAL, both for the rights-management SDK and for an explicit sign-in.
 * getToken (the SDK's callback) and login each store the request's values in fields and create the
 * shared public client application if it doesn't exist yet. Each then builds a "resource/.default"
 * scope and hands off to the static acquireToken. That method reuses the signed-in account
 * silently when it matches the requested user; otherwise it signs that account out and falls back
 * to an interactive request with the user as login hint. Results come back through AuthCallback
 * and, for getToken, go on to the SDK's completion callback.
 */
package app.pdf2;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.microsoft.identity.client.AcquireTokenParameters;
import com.microsoft.identity.client.AcquireTokenSilentParameters;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.ICurrentAccountResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.rightsmanagement.AuthenticationCompletionCallback;
import com.microsoft.rightsmanagement.AuthenticationRequestCallback;

import java.util.Collections;
import java.util.Map;

import com.fx.security.aip.AuthCallback;

import app.module.AppController;
import app.log.AppLog;
import app.ui.support.CommonUtil;
import config.FeatureFlags;

public class MipTokenHelper implements AuthenticationRequestCallback {
    /**
     * These hold the values from the most recent getToken or login call. login's background thread
     * reads resource and userId from here when it runs, and a successful getToken replaces userId
     * with the signed-in account name.
     */
    private String userId;
    private String resource;
    private String authority;
    /**
     * Created by whichever of getToken or login runs first, using that method's config resource,
     * and reused by both after that.
     */
    private IPublicClientApplication application;
    private String scope;

    public MipTokenHelper() {
        // createInstance has to run before clearSessionCookies, because
        // CookieSyncManager.getInstance throws until an instance exists.
        CookieSyncManager.createInstance(AppController.getInstance().getContext());
        clearSessionCookies();
    }

    /**
     * Asks for a token for the account without any UI, using the account's own authority and
     * allowing a cached token (forceRefresh false). An exception, a null result or an empty access
     * token all give null, which acquireToken treats as the signal to go interactive.
     */
    private static IAuthenticationResult acquireSilentToken(IPublicClientApplication pca, IAccount account, String scope) {
        AcquireTokenSilentParameters silentParameters =
                new AcquireTokenSilentParameters.Builder()
                        .withScopes(Collections.singletonList(scope))
                        .forAccount(account)
                        .fromAuthority(account.getAuthority())
                        .forceRefresh(false)
                        .build();

        IAuthenticationResult authenticationResult = null;
        try {
            authenticationResult = pca.acquireTokenSilent(silentParameters);

            if (authenticationResult != null && !CommonUtil.isEmpty(authenticationResult.getAccessToken())) {
                return authenticationResult;
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * pca must be a single-account application: otherwise the cast throws and the caller gets
     * onFailure. Silent success answers at once; the interactive path answers later through MSAL's
     * callback.
     */
    public static void acquireToken(Activity activity, IPublicClientApplication pca, String userName, String scope, AuthCallback callback) {
        try {
            ICurrentAccountResult result = ((ISingleAccountPublicClientApplication) pca).getCurrentAccount();
            if (result != null) {
                IAccount account = result.getCurrentAccount();
                if (account != null) {
                    // A different signed-in account is signed out so the interactive request below
                    // can sign in the requested user; no silent attempt is made for it.
                    if (!account.getUsername().equals(userName)) {
                        String oldUserName = account.getUsername();
                        ((ISingleAccountPublicClientApplication) pca).signOut();

                    } else {
                        // Same user: a silent token ends the call here, and a null falls through
                        // to the interactive request.
                        IAuthenticationResult authenticationResult = acquireSilentToken(pca, account, scope);
                        if (authenticationResult != null) {
                            callback.onSuccess(authenticationResult);
                            return;
                        }
                    }
                }
            }

            // Reached when no account is signed in, the account was switched, or the silent
            // attempt gave nothing. userName goes in as the login hint.
            AcquireTokenParameters parameters = new AcquireTokenParameters.Builder()
                    .startAuthorizationFromActivity(activity)
                    .withScopes(Collections.singletonList(scope))
                    .withLoginHint((userName))
                    .withCallback(new AuthenticationCallback() {
                        @Override
                        public void onSuccess(IAuthenticationResult authenticationResult) {
                            // A null result is reported as a failure rather than passed on.
                            if (authenticationResult != null) {
                                String accessToken = authenticationResult.getAccessToken();
                                final IAccount account = authenticationResult.getAccount();
                                String username = account.getUsername();
                                String id = account.getId();
                                String tenantId = account.getTenantId();
                                String authority = account.getAuthority();
                                callback.onSuccess(authenticationResult);
                                return;
                            }
                            callback.onFailure();
                        }

                        @Override
                        public void onError(MsalException exception) {
                            AppLog.debug("Msal Login", exception.getMessage());
                            callback.onFailure();
                        }

                        @Override
                        public void onCancel() {
                            callback.onCancel();
                        }
                    })
                    .build();
            pca.acquireToken(parameters);

        } catch (Exception exception) {
            // Any exception thrown before the request reaches MSAL, including from the cast or the
            // sign-out, ends as onFailure.
            exception.printStackTrace();
            callback.onFailure();
        }
    }

    /**
     * Drops session cookies from the WebView cookie store and syncs the change, so a later sign-in
     * page starts without them.
     */
    private void clearSessionCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        CookieSyncManager.getInstance().sync();
    }

    @Override
    public void getToken(Map<String, String> map, AuthenticationCompletionCallback authenticationCompletionCallback) {
        authority = map.get("oauth2.authority");
        resource = map.get("oauth2.resource");
        scope = map.get("oauth2.scope");
        userId = map.get("userId");

        if (application == null) {
            try {
                application = PublicClientApplication.create(AppController.getInstance().getContext().getApplicationContext(), FeatureFlags.getTokenConfigResId());
            } catch (Exception e) {
                AppLog.debug("Msal login", e.getMessage());
                authenticationCompletionCallback.onFailure();
                return;
            }
        }

        // The slash is added only when missing: resource "res" gives "res/.default", and "res/"
        // gives the same.
        String calcScope = resource;
        if (!CommonUtil.isEmpty(calcScope) && !calcScope.endsWith("/")) {
            calcScope = resource + "/";
        }
        calcScope = calcScope + ".default";

        // The userId from this request, not the previously signed-in name, picks the account, so a
        // different current account is signed out first.
        acquireToken(AppController.getInstance().getActivity(), application, userId, calcScope, new AuthCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {

                // acquireToken filters empty tokens only on the silent path, so the interactive
                // result is checked again here.
                if (CommonUtil.isEmpty(authenticationResult.getAccessToken())) {
                    authenticationCompletionCallback.onFailure();
                    return;
                }

                IAccount account = authenticationResult.getAccount();
                String username = account.getUsername();
                String id = account.getId();
                String tenantId = account.getTenantId();
                String authority = account.getAuthority();

                // From here on getUserId returns the name MSAL actually signed in with.
                userId = username;
                authenticationCompletionCallback.onSuccess(authenticationResult.getAccessToken());
            }

            @Override
            public void onFailure() {
                authenticationCompletionCallback.onFailure();
            }

            @Override
            public void onCancel() {
                authenticationCompletionCallback.onCancel();
            }
        });

    }

    /**
     * Runs the same flow as getToken with explicit values, but the caller's callback is passed
     * straight through, so userId stays the requested id after success. If the application is
     * created here, it uses the login config resource rather than the token one.
     */
    public void login(String authority, String resource, String userId, AuthCallback authCallbackRef) {
        this.authority = authority;
        this.resource = resource;
        this.userId = userId;

        AppLog.debug("TEST", "TEST");

        if (application == null) {
            try {
                int appId = FeatureFlags.getLoginConfigResId();
                application = PublicClientApplication.create(AppController.getInstance().getContext().getApplicationContext(), appId);
            } catch (Exception e) {
                AppLog.debug("Msal login", e.getMessage());
                authCallbackRef.onFailure();
                return;
            }
        }

        // A background thread runs the request, since the account lookup and silent acquisition
        // block. The scope and user are read from the fields when the runnable runs, not when
        // login is called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Same scope rule as getToken: "res" becomes "res/.default".
                String calcScope = MipTokenHelper.this.resource;
                if (!CommonUtil.isEmpty(calcScope) && !calcScope.endsWith("/")) {
                    calcScope = calcScope + "/";
                }
                calcScope = calcScope + ".default";

                acquireToken(AppController.getInstance().getActivity(), application, MipTokenHelper.this.userId, calcScope, authCallbackRef);
            }
        }).start();

    }

    public void setCredentials(String userName, String password) {

    }

    /**
     * Remembers, in the preferences, which account a protected file's policy was issued to for the
     * user id entered at the prompt.
     */
    public void saveUserMapping(String enteredId, String issuedTo) {
        // An empty entered id or issued-to account stores nothing.
        if (CommonUtil.isEmpty(enteredId) || CommonUtil.isEmpty(issuedTo)) {
            return;
        }
        AppController.getInstance().getPreferences().putString2("rms_user_mapping", enteredId, issuedTo);
    }

    /**
     * Returns the id last requested or, after a successful getToken, the signed-in name; it is
     * null before either call.
     */
    public String getUserId() {
        return userId;
    }
}

package com.microsoft.identity.client;

import android.app.Activity;
import android.content.Context;

import com.microsoft.identity.client.exception.MsalException;

/**
 * Stand-in for MSAL's PublicClientApplication (a sign-in service, which can't run here): no
 * account is signed in at first; an interactive sign-in signs in the account its login hint names
 * (none named: it ends in an error), with a locally made token; silent token requests succeed only
 * for the account signed in on this client.
 */
public class PublicClientApplication implements ISingleAccountPublicClientApplication,
        IMultipleAccountPublicClientApplication {
    private static final String NO_ACCOUNT = "no account is signed in";

    private IAccount account;

    PublicClientApplication() {
    }

    public static IPublicClientApplication create(Context context, int configFileResourceId)
            throws MsalException, InterruptedException {
        return new PublicClientApplication();
    }

    public static ISingleAccountPublicClientApplication createSingleAccountPublicClientApplication(Context context,
            int configFileResourceId) throws MsalException, InterruptedException {
        return new PublicClientApplication();
    }

    public static void createMultipleAccountPublicClientApplication(Context context, int configFileResourceId,
            IMultipleAccountApplicationCreatedListener listener) {
        listener.onCreated(new PublicClientApplication());
    }

    @Override
    public void acquireToken(AcquireTokenParameters parameters) {
        if (parameters.callback != null) {
            signIn(null, parameters.loginHint, null, parameters.callback);
        }
    }

    @Override
    public IAuthenticationResult acquireTokenSilent(AcquireTokenSilentParameters parameters) throws MsalException {
        if (account == null || parameters.account != account) {
            throw new MsalException(NO_ACCOUNT);
        }
        return token();
    }

    @Override
    public IAuthenticationResult acquireTokenSilent(String[] scopes, String authority) throws MsalException {
        if (account == null) {
            throw new MsalException(NO_ACCOUNT);
        }
        return token();
    }

    @Override
    public ICurrentAccountResult getCurrentAccount() {
        return new ICurrentAccountResult() {
            @Override
            public IAccount getCurrentAccount() {
                return account;
            }
        };
    }

    @Override
    public void signIn(Activity activity, String loginHint, String[] scopes, AuthenticationCallback callback) {
        if (loginHint == null || loginHint.isEmpty()) {
            callback.onError(new MsalException(NO_ACCOUNT));
            return;
        }
        account = new LocalAccount(loginHint);
        callback.onSuccess(token());
    }

    @Override
    public boolean signOut() {
        account = null;
        return true;
    }

    @Override
    public IAccount getAccount(String identifier) {
        return account != null && account.getId().equals(identifier) ? account : null;
    }

    @Override
    public void getAccount(String identifier, GetAccountCallback callback) {
        callback.onTaskCompleted(getAccount(identifier));
    }

    /** A locally made token of the signed-in account, good for an hour. */
    private IAuthenticationResult token() {
        final IAccount signedIn = account;
        final java.util.Date expiresOn = new java.util.Date(System.currentTimeMillis() + 3600000L);
        return new IAuthenticationResult() {
            @Override
            public String getAccessToken() {
                return "local-" + signedIn.getId();
            }

            @Override
            public IAccount getAccount() {
                return signedIn;
            }

            @Override
            public java.util.Date getExpiresOn() {
                return expiresOn;
            }
        };
    }

    private static class LocalAccount implements IAccount {
        private final String username;

        LocalAccount(String username) {
            this.username = username;
        }

        @Override
        public String getId() {
            return username;
        }

        @Override
        public String getUsername() {
            return username;
        }

        @Override
        public String getTenantId() {
            return "local";
        }

        @Override
        public String getAuthority() {
            return "local";
        }
    }
}

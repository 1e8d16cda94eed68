// Stand-in for the Google sign-in credential (a plain stand-in: no account picker, no server).
// The chosen account name is the whole sign-in; its token is a local one the Drive stand-in takes.
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.http.HttpRequestInitializer;

import java.io.IOException;
import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer {
    private String accountName;

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    public void setSelectedAccountName(String accountName) {
        this.accountName = accountName;
    }

    /** The account chooser's answer: an intent that carries the local account's name. */
    public Intent newChooseAccountIntent() {
        return new Intent().putExtra("authAccount", "local@drive");
    }

    public String getToken() throws IOException, GoogleAuthException {
        if (accountName == null || accountName.isEmpty()) throw new GoogleAuthException("no account selected");
        return "local-" + accountName;
    }
}

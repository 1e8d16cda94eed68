// Stand-in for the Dropbox Android sign-in (com.dropbox.core.android.Auth): a plain stand-in,
// no browser or server; once started, the sign-in hands back a local access token.
package com.dropbox.core.android;

import android.content.Context;

public class Auth {
    private static String token;

    public static void startOAuth2Authentication(Context context, String appKey) {
        token = "local-" + appKey;
    }

    public static String getOAuth2Token() {
        return token;
    }
}

/*
 * Runs the Dropbox OAuth2 sign-in and hands the result to DropboxModule. onCreate starts
 * authentication, which moves away from this activity; the return shows up as a later onResume,
 * where the token is read and passed on, after which the activity finishes.
 */
package com.ralderia.home.cloud;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dropbox.core.android.Auth;
import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.ClickUtil;
import com.ralderia.home.cloud.dropbox.DropboxModule;

public class HM_CloudDropBoxAuthAct extends FragmentActivity {

    private String authToken;

    /**
     * True until the first onResume, which follows onCreate directly before any sign-in has
     * happened and so must be ignored.
     */
    private boolean firstResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_Main_White);
        firstResume = true;
        Auth.startOAuth2Authentication(this, "YOUR_DROPBOX_APP_KEY");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLogger.info("dbx_auth", "------------- Resume() ");

        if (firstResume) {
            firstResume = false;
        } else {
            // Read on the resume after the user returns from the sign-in screen.
            authToken = Auth.getOAuth2Token();

            AppLogger.info("dbx_auth", "Resume() : " + authToken);
            // An empty token is passed on as null, so the module receives either a non-empty token
            // or null, for example when sign-in did not complete.
            if (!ClickUtil.isEmpty((CharSequence) authToken)) {
                ((DropboxModule) AppContext.getInstance().getModule("Dropbox"))
                        .onAuthTokenReceived(authToken);
            } else {
                ((DropboxModule) AppContext.getInstance().getModule("Dropbox"))
                        .onAuthTokenReceived((String) null);
            }
            finish();
        }
    }
}

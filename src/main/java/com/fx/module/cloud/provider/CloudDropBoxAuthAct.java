package com.fx.module.cloud.provider;

import android.os.Bundle;

import theme.ThemeUtil2;

import com.fx.app.plat.FxFragmentActivityV4;

import app.cloud.DropboxCloudProvider;

import app.module.AppController;

import com.dropbox.core.android.Auth;

import app.log.AppLog;

/**
 * Runs the Dropbox sign-in flow and passes the resulting token, which may be null, to the
 * "Dropbox" module.
 */
public class CloudDropBoxAuthAct extends FxFragmentActivityV4
{
    private boolean skipNextResume;
    private String accessToken;
    private boolean finished;

    @Override
    public void onMAMCreate( Bundle savedInstanceState )
    {
        super.onMAMCreate( savedInstanceState );
        setTheme( ThemeUtil2.getActivityTheme() );
        // The first resume comes right after startAuthentication has launched the external
        // sign-in, before any token can exist, so it is skipped. An activity recreated after a
        // configuration change keeps the sign-in already running and reads its token on resume.
        skipNextResume = savedInstanceState == null;
        finished = false;
        accessToken = null;
        if ( savedInstanceState == null )
            Auth.startOAuth2Authentication( this, "DROPBOX_APP_KEY_PLACEHOLDER" );
    }

    @Override
    public void onMAMDestroy()
    {
        super.onMAMDestroy();
        AppLog.debug( "CloudAuth", "------------- onDestroy() " );
        if ( !finished && !isChangingConfigurations() )
        {
        	DropboxCloudProvider provider = (DropboxCloudProvider)AppController.getInstance().findModule("Dropbox");
            // Reached when the activity closes before a later resume has run, other than for a
            // configuration change; accessToken is still null here, so the provider is told that
            // sign-in produced nothing.
            provider.onAccessToken( accessToken );
        }
    }

    @Override
    public void onMAMResume()
    {
        super.onMAMResume();
        AppLog.debug( "CloudAuth", "------------- Resume() " );
        if ( skipNextResume )
        {
            skipNextResume = false;
            return;
        }

        // A resume after returning from the external sign-in is when the token is read; a null
        // result means it was cancelled or failed.
        accessToken = Auth.getOAuth2Token();
        AppLog.debug( "CloudAuth", "Resume() : token " + ( accessToken != null ? "received" : "missing" ) );
        DropboxCloudProvider provider = (DropboxCloudProvider)AppController.getInstance().findModule("Dropbox");
        provider.onAccessToken( accessToken );
        // finished is set before finish() so that onMAMDestroy does not report a second time.
        finished = true;
        finish();
    }
}

/*
 * Runs an OAuth sign-in inside a full-screen web view and hands the outcome to the
 * BoxCloudProvider module looked up through AppController. On create it builds a white container
 * holding the web view and a centred spinner, then loads the authorize URL built from the state
 * string passed in the intent. The web view client intercepts navigation to the local redirect
 * prefix, reads the code and error query parameters, and passes them on through finishWithResult.
 * The finished flag keeps the provider to at most one result: if the activity is destroyed before
 * a redirect arrives, the provider gets a null code and a null error instead.
 */
package com.fx.module.cloud.provider;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fx.app.plat.FxFragmentActivityV4;
import com.microsoft.intune.mam.client.widget.MAMWebView;

import java.util.HashMap;

import app.cloud.BoxCloudProvider;
import app.module.AppController;

import theme.ThemeUtil2;

import app.net.download.WebUtils;
import app.net.download.HttpUtil;

import app.ui.support.CommonUtil;

import app.log.AppLog;

public class CloudBoxAuthAct extends FxFragmentActivityV4
{
    /** The WebView that handles the OAuth flow. */
    private WebView webView;
    /** Progress indicator shown while the page is loading. */
    private ProgressBar progressBar;
    /** Whether the result has already been delivered. */
    private boolean finished;

    /**
     * Resetting finished here means a new instance reports a cancellation on destroy until a
     * redirect has been handled.
     */
    @Override
    public void onMAMCreate( Bundle savedInstanceState )
    {
        super.onMAMCreate( savedInstanceState );
        setTheme( ThemeUtil2.getActivityTheme() );
        finished = false;

        // Build a simple container with a WebView + progress
        android.widget.FrameLayout container = new android.widget.FrameLayout( this );
        container.setLayoutParams( new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT ) );

        webView = new MAMWebView( this );
        WebUtils.setupWebView( webView, null, true, true );
        // The redirect-watching client is installed before loadUrl so that even the first
        // navigation passes through it.
        webView.setWebViewClient( new RedirectWebViewClient() );
        android.widget.FrameLayout.LayoutParams wvParams = new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT );
        container.addView( webView, wvParams );

        progressBar = new ProgressBar( this );
        // The spinner is indeterminate because page progress is not tracked; it is hidden on the
        // first finished page load and is not shown again.
        progressBar.setIndeterminate( true );
        android.widget.FrameLayout.LayoutParams pbParams = new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT );
        pbParams.gravity = android.view.Gravity.CENTER;
        container.addView( progressBar, pbParams );
        container.setBackgroundColor( Color.WHITE );
        setContentView( container );

        // Load OAuth authorize URL
        String authUrl = BoxCloudProvider.buildAuthorizeUrl( getIntent().getStringExtra( "box_oauth_state" ) );
        // The state comes from the "box_oauth_state" extra and is passed unchanged, null included,
        // to buildAuthorizeUrl.
        AppLog.debug( "HM_Box2", "CloudBoxAuthAct authorize url = " + authUrl );
        webView.loadUrl( authUrl );
    }

    @Override
    public void onMAMDestroy()
    {
        super.onMAMDestroy();
        // Closing without a handled redirect, for example on back press, counts as a cancel: the
        // provider receives null for both code and error, so it learns that sign-in produced
        // nothing.
        if ( !finished )
        {
            BoxCloudProvider provider = (BoxCloudProvider) AppController.getInstance().findModule( "Box" );
            if ( provider != null )
            {
                provider.handleAuthCode( null, null );
            }
        }
        // The web view is destroyed and the reference dropped after the result is settled, so it
        // does not outlive the activity.
        if ( webView != null )
        {
            webView.destroy();
            webView = null;
        }
    }

    /**
     * Delivers the result only once; a second call, such as a redirect seen through both
     * overloads, stops at the guard. finished is set before the provider call so that the
     * onDestroy triggered by finish() does not report a second, null result.
     */
    private void finishWithResult( String code, String error )
    {
        if ( finished )
            return;
        finished = true;
        BoxCloudProvider provider = (BoxCloudProvider) AppController.getInstance().findModule( "Box" );
        // If no module is registered under that key, the result is dropped but the activity still
        // finishes.
        if ( provider != null )
        {
            provider.handleAuthCode( code, error );
        }
        finish();
    }

    /**
     * WebViewClient that watches for the redirect to https://localhost:8080/...
     * and captures the authorization code.
     */
    private class RedirectWebViewClient extends WebViewClient
    {
        /**
         * Returns true only for URLs starting with the local redirect prefix, consuming them so
         * the web view never loads that address; empty or other URLs fall through to default
         * handling. A key missing from the parsed query gives null, so a redirect with only an
         * error yields a null code.
         */
        private boolean handleRedirect( String url )
        {
            if ( CommonUtil.isEmpty( url ) )
                return false;
            if ( url.startsWith( "https://localhost:8080" ) ||
                 url.startsWith( "https://localhost:8080/" ) )
            {
                HashMap<String, String> params = HttpUtil.parseQuery( url );
                String code = params.get( "code" );
                String error = params.get( "error" );
                // Only whether a code is present is logged, never its value.
                AppLog.debug( "HM_Box2", "CloudBoxAuthAct redirect: code=" + ( code != null ? "<hidden>" : null ) + ", error=" + error );
                finishWithResult( code, error );
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished( WebView view, String url )
        {
            super.onPageFinished( view, url );
            if ( progressBar != null )
            {
                progressBar.setVisibility( View.GONE );
            }
        }

        /**
         * Newer platform versions call this request-based overload and older ones the string
         * overload; both route through handleRedirect, so either path catches the redirect.
         */
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, WebResourceRequest request )
        {
            if ( request != null && request.getUrl() != null )
            {
                if ( handleRedirect( request.getUrl().toString() ) )
                    return true;
            }
            return super.shouldOverrideUrlLoading( view, request );
        }

        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url )
        {
            if ( handleRedirect( url ) )
                return true;
            return super.shouldOverrideUrlLoading( view, url );
        }
    }

}

/*
 * Routes the FragmentActivity callbacks to the ActivityBehavior taken from MAMComponents. Most
 * callbacks come in a triple: a framework override that hands off to mBehavior, an overridable
 * onMAM* method that by default also calls mBehavior, and a final *Real method that calls the
 * FragmentActivity implementation. The overrides never call super themselves. For these callbacks,
 * framework code runs only when a *Real method is called. Identity switching goes to the behavior
 * as well, while the offline identity is a plain string kept on the instance.
 */
package com.microsoft.intune.mam.client.support.v4.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.assist.AssistContent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.SearchEvent;

import androidx.fragment.app.FragmentActivity;

import com.microsoft.intune.mam.client.MAMIdentitySwitchResult;
import com.microsoft.intune.mam.client.app.ActivityBehavior;
import com.microsoft.intune.mam.client.app.AppIdentitySwitchReason;
import com.microsoft.intune.mam.client.app.AppIdentitySwitchResultCallback;
import com.microsoft.intune.mam.client.app.HookedActivity;
import com.microsoft.intune.mam.client.app.MAMComponents;
import com.microsoft.intune.mam.log.MAMLogger;
import com.microsoft.intune.mam.log.MAMLoggerProvider;

/**
 * A {@link FragmentActivity} whose lifecycle methods are routed through the MAM {@link ActivityBehavior}.
 *
 * <p>Subclasses override the onMAM* methods; the *Real methods call the framework implementation.
 *
 * @see HookedActivity
 */
@SuppressWarnings("AndroidJdkLibsChecker")
public abstract class MAMFragmentActivity extends FragmentActivity implements HookedActivity {

    /**
     * CLASS, CLASS_NAME and LOGGER serve only the entering/exiting traces around some of the
     * calls.
     */
    private static final Class<?> CLASS = MAMFragmentActivity.class;

    private static final String CLASS_NAME = CLASS.getName();

    private static final MAMLogger LOGGER = MAMLoggerProvider.getLogger(CLASS);

    /**
     * Resolved once, when the instance is constructed, so it is already set when the framework
     * calls attachBaseContext. Every override below relies on it.
     */
    final ActivityBehavior mBehavior = MAMComponents.get(ActivityBehavior.class);
    /**
     * Read and written only through setMAMOfflineIdentity and getMAMOfflineIdentity.
     */
    private String mOfflineIdentity;

    @Override
    protected void attachBaseContext(Context newBase) {
        LOGGER.entering(CLASS_NAME, "attachBaseContext");
        // The finally block logs the exit even when the behavior throws, so each entering trace
        // has a matching exiting trace.
        try {
            mBehavior.attachBaseContext(this, newBase);
        } finally {
            LOGGER.exiting(CLASS_NAME, "attachBaseContext");
        }
    }

    /**
     * The only path to the framework attachBaseContext, because the override above does not call
     * super.
     */
    public final void attachBaseContextReal(Context newBase) {
        super.attachBaseContext(newBase);
    }

    /**
     * Lint's missing-super-call warning is suppressed because super.onCreate is made in
     * onCreateReal. The method is final, so subclasses put their own setup in onMAMCreate.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        LOGGER.entering(CLASS_NAME, "onCreate");
        try {
            mBehavior.onCreate(savedInstanceState);
        } finally {
            LOGGER.exiting(CLASS_NAME, "onCreate");
        }
    }

    public void onMAMCreate(Bundle savedInstanceState) {
        LOGGER.entering(CLASS_NAME, "onMAMCreate");
        try {
            // Subclasses that override onMAMCreate and still want the default handling must call
            // super, which hands the call back to the behavior.
            mBehavior.onMAMCreate(savedInstanceState);
        } finally {
            LOGGER.exiting(CLASS_NAME, "onMAMCreate");
        }
    }

    public final void onCreateReal(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Follows the same final-override, onMAM*, *Real pattern as onCreate.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected final void onResume() {
        LOGGER.entering(CLASS_NAME, "onResume");
        try {
            mBehavior.onResume();
        } finally {
            LOGGER.exiting(CLASS_NAME, "onResume");
        }
    }

    public void onMAMResume() {
        LOGGER.entering(CLASS_NAME, "onMAMResume");
        try {
            mBehavior.onMAMResume();
        } finally {
            LOGGER.exiting(CLASS_NAME, "onMAMResume");
        }
    }

    public final void onResumeReal() {
        super.onResume();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected final void onPause() {
        // Unlike onCreate and onResume, onPause and onDestroy are delegated without logger traces.
        mBehavior.onPause();
    }

    public void onMAMPause() {
        mBehavior.onMAMPause();
    }

    public final void onPauseReal() {
        super.onPause();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected final void onPostCreate(Bundle savedInstanceState) {
        LOGGER.entering(CLASS_NAME, "onPostCreate");
        try {
            mBehavior.onPostCreate(savedInstanceState);
        } finally {
            LOGGER.exiting(CLASS_NAME, "onPostCreate");
        }
    }

    public void onMAMPostCreate(Bundle savedInstanceState) {
        LOGGER.entering(CLASS_NAME, "onMAMPostCreate");
        try {
            mBehavior.onMAMPostCreate(savedInstanceState);
        } finally {
            LOGGER.exiting(CLASS_NAME, "onMAMPostCreate");
        }
    }

    public final void onPostCreateReal(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected final void onPostResume() {
        LOGGER.entering(CLASS_NAME, "onPostResume");
        try {
            mBehavior.onPostResume();
        } finally {
            LOGGER.exiting(CLASS_NAME, "onPostResume");
        }
    }

    public void onMAMPostResume() {
        LOGGER.entering(CLASS_NAME, "onMAMPostResume");
        try {
            mBehavior.onMAMPostResume();
        } finally {
            LOGGER.exiting(CLASS_NAME, "onMAMPostResume");
        }
    }

    public final void onPostResumeReal() {
        super.onPostResume();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected final void onDestroy() {
        mBehavior.onDestroy();
    }

    public void onMAMDestroy() {
        mBehavior.onMAMDestroy();
    }

    public final void onDestroyReal() {
        super.onDestroy();
    }

    /**
     * Final like the lifecycle overrides. Subclasses handle new intents in onMAMNewIntent.
     */
    @Override
    protected final void onNewIntent(Intent intent) {
        mBehavior.onNewIntent(intent);
    }

    public void onMAMNewIntent(Intent intent) {
        mBehavior.onMAMNewIntent(intent);
    }

    /** @see android.app.Activity#onNewIntent */
    public final void onNewIntentReal(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        mBehavior.onSaveInstanceState(outState);
    }

    /**
     * @see Activity#onSaveInstanceState
     */
    public void onMAMSaveInstanceState(Bundle outState) {
        mBehavior.onMAMSaveInstanceState(outState);
    }

    public final void onSaveInstanceStateReal(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The startActivity* overrides are not final. A subclass that overrides one without calling
     * super takes that call away from the behavior.
     */
    @Override
    public void startActivityForResult(
            Intent intent, int requestCode) {
        mBehavior.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(
            Intent intent, int requestCode, Bundle options) {
        mBehavior.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivityFromFragment(
            Fragment fragment, Intent intent, int requestCode) {
        mBehavior.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public void startActivityFromFragment(
            Fragment fragment, Intent intent, int requestCode, Bundle options) {
        mBehavior.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @SuppressLint("NewApi") // startActivityForResult has 2-arg version
    public final void startActivityForResultReal(Intent intent, int requestCode) {
        // On API 16 and above, the three-argument form is used with null options. Older versions
        // take the two-argument form. The NewApi suppression covers the three-argument call, which
        // only runs past the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.startActivityForResult(intent, requestCode, null);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /** @see android.app.Activity#startActivityForResult */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void startActivityForResultReal(
            Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @SuppressLint("NewApi") // startActivityFromFragment has 2-arg version
    public final void startActivityFromFragmentReal(
            Fragment fragment, Intent intent, int requestCode) {
        // Same version split as startActivityForResultReal, applied to fragment-started
        // activities.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.startActivityFromFragment(fragment, intent, requestCode, null);
        } else {
            super.startActivityFromFragment(fragment, intent, requestCode);
        }
    }

    /** @see android.app.Activity#startActivityFromFragment */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public final void startActivityFromFragmentReal(
            Fragment fragment, Intent intent, int requestCode, Bundle options) {
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request and result codes go to the behavior unchanged.
        mBehavior.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * @see Activity#onActivityResult(int, int, android.content.Intent)
     */
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        mBehavior.onMAMActivityResult(requestCode, resultCode, data);
    }

    /**
     * See {@link Activity#onActivityResult(int, int, android.content.Intent)}
     */
    public final void onActivityResultReal(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * finish itself is not overridden here. This method is simply a direct path to the framework
     * finish.
     */
    public final void finishReal() {
        super.finish();
    }

    @Override
    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        // Whatever the behavior returns is passed back to the framework as the thumbnail result.
        return mBehavior.onCreateThumbnail(outBitmap, canvas);

    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public final void onProvideAssistContent(AssistContent assistContent) {
        mBehavior.onProvideAssistContent(assistContent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onMAMProvideAssistContent(AssistContent assistContent) {
        mBehavior.onMAMProvideAssistContent(assistContent);
    }

    /**
     * Untyped entry point; casts to {@link AssistContent} and forwards to
     * {@link #onMAMProvideAssistContent(AssistContent)}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void onMAMRawProvideAssistContent(Object rawAssistContent) {
        // Throws ClassCastException if the argument is not an AssistContent.
        onMAMProvideAssistContent((AssistContent) rawAssistContent);
    }

    /**
     * Untyped entry point; casts to {@link AssistContent} and calls the framework implementation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final void onProvideAssistContentReal(Object rawAssistContent) {
        // Throws ClassCastException if the argument is not an AssistContent.
        super.onProvideAssistContent((AssistContent) rawAssistContent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        return mBehavior.onSearchRequested(searchEvent);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean onMAMSearchRequested(SearchEvent searchEvent) {
        return mBehavior.onMAMSearchRequested(searchEvent);
    }

    /**
     * Untyped entry point; casts to {@link SearchEvent} and forwards to
     * {@link #onMAMSearchRequested(SearchEvent)}.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean onMAMRawSearchRequested(Object rawSearchEvent) {
        // Throws ClassCastException if the argument is not a SearchEvent.
        return onMAMSearchRequested((SearchEvent) rawSearchEvent);
    }

    /**
     * Untyped entry point; casts to {@link SearchEvent} and calls the framework implementation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean onSearchRequestedReal(Object rawSearchEvent) {
        // Throws ClassCastException if the argument is not a SearchEvent.
        return super.onSearchRequested((SearchEvent) rawSearchEvent);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public Uri onProvideReferrer() {
        return mBehavior.onProvideReferrer();
    }


    @TargetApi(Build.VERSION_CODES.M)
    public Uri onMAMProvideReferrer() {
        return mBehavior.onMAMProvideReferrer();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final Uri onProvideReferrerReal() {
        return super.onProvideReferrer();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onStateNotSaved() {
        mBehavior.onStateNotSaved();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onMAMStateNotSaved() {
        mBehavior.onMAMStateNotSaved();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void onStateNotSavedReal() {
        super.onStateNotSaved();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Final, so subclasses customise menu preparation through onMAMPrepareOptionsMenu.
        return mBehavior.onPrepareOptionsMenu(menu);
    }

    /**
     * Unlike the other onMAM* defaults, this one calls the framework directly rather than
     * mBehavior, so by default it gives the same result as onPrepareOptionsMenuReal.
     */
    public boolean onMAMPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Calls the framework implementation.
     */
    public final boolean onPrepareOptionsMenuReal(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Forwards to
     * {@link #onMAMIdentitySwitchRequired(String, AppIdentitySwitchReason, AppIdentitySwitchResultCallback)}
     * with no reason.
     *
     * @param newIdentity The new MAM identity to switch to.
     * @param identitySwitchResultCallback Used to report back the success or failure of the identity switch request.
     */
    @Deprecated
    public final void onMAMIdentitySwitchRequired(
            String newIdentity, AppIdentitySwitchResultCallback identitySwitchResultCallback) {
        // Passes a null reason. Callers of this overload therefore always reach the three-argument
        // form with no reason.
        onMAMIdentitySwitchRequired(newIdentity, null, identitySwitchResultCallback);
    }

    /**
     * Passes an identity switch request on to the MAM behavior.
     *
     * @param identity The new MAM identity to switch to.
     * @param identitySwitchReason The reason for requesting the identity switch.
     * @param identitySwitchResultCallback Used to report back the success or failure of the identity switch request.
     */
    public void onMAMIdentitySwitchRequired(
            String identity,
            AppIdentitySwitchReason identitySwitchReason,
            AppIdentitySwitchResultCallback identitySwitchResultCallback) {
        mBehavior.onMAMIdentitySwitchRequired(identity, identitySwitchReason, identitySwitchResultCallback);
    }

    /**
     * Does nothing by default.
     *
     * @param result The MAM identity switch result.
     */
    public void onSwitchMAMIdentityComplete(MAMIdentitySwitchResult result) {}

    /**
     * Switch MAM identity.
     */
    public final void switchMAMIdentity(String newIdentity) {
        // Final, so every identity switch started from the activity goes through the behavior.
        mBehavior.switchMAMIdentity(newIdentity);
    }

    /**
     * Does nothing by default.
     *
     * @param offlineMAMIdentity MAM identity which must be signed in to MAM, if not null.
     */
    public void onMAMCompanyPortalRequired(String offlineMAMIdentity) {}

    /**
     * Sets the offline MAM Identity.
     *
     * @param offlineMAMIdentity The old MAM identity that the app was using before logging into the new identity.
     */
    public void setMAMOfflineIdentity(String offlineMAMIdentity) {mOfflineIdentity = offlineMAMIdentity;}


    /**
     * Gets the additional offline MAM Identity as set by
     * {@link #setMAMOfflineIdentity(String)}
     */
    public String getMAMOfflineIdentity() {
        return mOfflineIdentity;
    }

    /**
     * Returns this instance as an {@link Activity}.
     */
    public final Activity asActivity() {
        // Handy for code that holds the HookedActivity interface and needs the Activity type.
        return this;
    }
}

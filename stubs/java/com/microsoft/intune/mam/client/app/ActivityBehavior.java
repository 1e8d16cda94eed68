package com.microsoft.intune.mam.client.app;

import android.app.Fragment;
import android.app.assist.AssistContent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.SearchEvent;

/**
 * Stand-in for the Intune App SDK's ActivityBehavior (Intune MAM is not served): with no app-protection layer, each framework callback goes to the activity's onMAM* hook and each hook to the framework's own method (*Real).
 */
public class ActivityBehavior {
    private HookedActivity activity;

    public void attachBaseContext(HookedActivity hookedActivity, Context newBase) {
        activity = hookedActivity;
        hookedActivity.attachBaseContextReal(newBase);
    }

    public void onCreate(Bundle savedInstanceState) {
        activity.onMAMCreate(savedInstanceState);
    }

    public void onMAMCreate(Bundle savedInstanceState) {
        activity.onCreateReal(savedInstanceState);
    }

    public void onResume() {
        activity.onMAMResume();
    }

    public void onMAMResume() {
        activity.onResumeReal();
    }

    public void onPause() {
        activity.onMAMPause();
    }

    public void onMAMPause() {
        activity.onPauseReal();
    }

    public void onPostCreate(Bundle savedInstanceState) {
        activity.onMAMPostCreate(savedInstanceState);
    }

    public void onMAMPostCreate(Bundle savedInstanceState) {
        activity.onPostCreateReal(savedInstanceState);
    }

    public void onPostResume() {
        activity.onMAMPostResume();
    }

    public void onMAMPostResume() {
        activity.onPostResumeReal();
    }

    public void onDestroy() {
        activity.onMAMDestroy();
    }

    public void onMAMDestroy() {
        activity.onDestroyReal();
    }

    public void onNewIntent(Intent intent) {
        activity.onMAMNewIntent(intent);
    }

    public void onMAMNewIntent(Intent intent) {
        activity.onNewIntentReal(intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        activity.onMAMSaveInstanceState(outState);
    }

    public void onMAMSaveInstanceState(Bundle outState) {
        activity.onSaveInstanceStateReal(outState);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        activity.startActivityForResultReal(intent, requestCode);
    }

    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        activity.startActivityForResultReal(intent, requestCode, options);
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        activity.startActivityFromFragmentReal(fragment, intent, requestCode);
    }

    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        activity.startActivityFromFragmentReal(fragment, intent, requestCode, options);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        activity.onMAMActivityResult(requestCode, resultCode, data);
    }

    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        activity.onActivityResultReal(requestCode, resultCode, data);
    }

    public boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        return false;
    }

    public void onProvideAssistContent(AssistContent assistContent) {
        activity.onMAMRawProvideAssistContent(assistContent);
    }

    public void onMAMProvideAssistContent(AssistContent assistContent) {
        activity.onProvideAssistContentReal(assistContent);
    }

    public boolean onSearchRequested(SearchEvent searchEvent) {
        return activity.onMAMRawSearchRequested(searchEvent);
    }

    public boolean onMAMSearchRequested(SearchEvent searchEvent) {
        return activity.onSearchRequestedReal(searchEvent);
    }

    public Uri onProvideReferrer() {
        return activity.onMAMProvideReferrer();
    }

    public Uri onMAMProvideReferrer() {
        return activity.onProvideReferrerReal();
    }

    public void onStateNotSaved() {
        activity.onMAMStateNotSaved();
    }

    public void onMAMStateNotSaved() {
        activity.onStateNotSavedReal();
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        return activity.onMAMPrepareOptionsMenu(menu);
    }

    /** Without MAM there is no identity to switch away from: the switch succeeds. */
    public void onMAMIdentitySwitchRequired(String identity, AppIdentitySwitchReason reason,
            AppIdentitySwitchResultCallback callback) {
        callback.reportIdentitySwitchResult(AppIdentitySwitchResult.SUCCESS);
    }

    public void switchMAMIdentity(String newIdentity) {
    }
}

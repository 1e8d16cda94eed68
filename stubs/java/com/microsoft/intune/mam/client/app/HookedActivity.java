package com.microsoft.intune.mam.client.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

/**
 * Stand-in for the Intune App SDK's HookedActivity (Intune MAM is not served): what an activity base class offers its behavior: the onMAM* hooks and the *Real framework calls.
 */
public interface HookedActivity {
    void attachBaseContextReal(Context newBase);

    void onMAMCreate(Bundle savedInstanceState);

    void onCreateReal(Bundle savedInstanceState);

    void onMAMResume();

    void onResumeReal();

    void onMAMPause();

    void onPauseReal();

    void onMAMPostCreate(Bundle savedInstanceState);

    void onPostCreateReal(Bundle savedInstanceState);

    void onMAMPostResume();

    void onPostResumeReal();

    void onMAMDestroy();

    void onDestroyReal();

    void onMAMNewIntent(Intent intent);

    void onNewIntentReal(Intent intent);

    void onMAMSaveInstanceState(Bundle outState);

    void onSaveInstanceStateReal(Bundle outState);

    void startActivityForResultReal(Intent intent, int requestCode);

    void startActivityForResultReal(Intent intent, int requestCode, Bundle options);

    void startActivityFromFragmentReal(Fragment fragment, Intent intent, int requestCode);

    void startActivityFromFragmentReal(Fragment fragment, Intent intent, int requestCode, Bundle options);

    void onMAMActivityResult(int requestCode, int resultCode, Intent data);

    void onActivityResultReal(int requestCode, int resultCode, Intent data);

    void onMAMRawProvideAssistContent(Object rawAssistContent);

    void onProvideAssistContentReal(Object rawAssistContent);

    boolean onMAMRawSearchRequested(Object rawSearchEvent);

    boolean onSearchRequestedReal(Object rawSearchEvent);

    Uri onMAMProvideReferrer();

    Uri onProvideReferrerReal();

    void onMAMStateNotSaved();

    void onStateNotSavedReal();

    boolean onMAMPrepareOptionsMenu(Menu menu);

    boolean onPrepareOptionsMenuReal(Menu menu);

    Activity asActivity();
}

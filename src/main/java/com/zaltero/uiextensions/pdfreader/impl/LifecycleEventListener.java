package com.zaltero.uiextensions.pdfreader.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaltero.uiextensions.pdfreader.ILifecycleEventListener;

/**
 * An {@link ILifecycleEventListener} that does nothing; a listener overrides only the steps it
 * follows.
 */
public class LifecycleEventListener implements ILifecycleEventListener {
    @Override
    public void onCreate(Activity act, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity act) {
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onStop(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }

    @Override
    public void onSaveInstanceState(Activity act, Bundle bundle) {
    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
    }
}

/*
 * Base for UI modules: it provides a no-op activity-created hook and returns the activity held by
 * AppController.
 */
package com.fx.app.ui;

import android.app.Activity;
import android.os.Bundle;

import app.module.AppController;

public abstract class BaseModule {
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public Activity getActivity() {
        return AppController.getInstance().getActivity();
    }
}

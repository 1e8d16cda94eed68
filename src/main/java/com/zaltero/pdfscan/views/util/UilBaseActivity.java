/*
 * Base activity that sets up a full-screen, title-less window with sensor orientation and a fixed
 * theme, and registers itself in ActivityStack for its lifetime. It keeps a destroyed flag and a
 * launch gate. startActivityForResult lets one launch through, then drops further calls until the
 * activity resumes again, so repeated quick taps start only one activity.
 */
package com.zaltero.pdfscan.views.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.microsoft.intune.mam.client.support.v7.app.MAMAppCompatActivity;

import com.zaltero.pdfscan.R;

import java.lang.reflect.Field;

/**
 * Base activity: full screen without title, allowing one launch until resumed.
 */
public class UilBaseActivity extends MAMAppCompatActivity {

    protected boolean destroyed;

    private boolean canLaunch = true;

    private void enableFullscreen(@NonNull Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @SuppressWarnings("NullableProblems")
    private void enableMenuKey(@NonNull Activity activity) {
        // Sets the window attributes' needsMenuKey field to NEEDS_MENU_SET_TRUE by reflection; if
        // either field is absent, the exception is printed and nothing changes.
        try {
            WindowManager.LayoutParams viewManager = activity.getWindow().getAttributes();
            Field needsMenuKey = WindowManager.LayoutParams.class.getField("needsMenuKey");
            Field needsMenuKeySet = WindowManager.LayoutParams.class.getField("NEEDS_MENU_SET_TRUE");
            needsMenuKey.setInt(viewManager, needsMenuKeySet.getInt(null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isLaunchAllowed() {
        return canLaunch;
    }

    protected void blockLaunch() {
        canLaunch = false;
    }

    @Override
    public void onMAMCreate(Bundle bundle) {
        // Placed before super.onMAMCreate and before any content is set, as requestWindowFeature
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onMAMCreate(bundle);
		destroyed = false;

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        enableFullscreen(this);

        setTheme(R.style.Theme_Read_White);

        enableMenuKey(this);

        // Paired with finishActivity in onMAMDestroy, so the activity stays registered from create
        // to destroy.
        ActivityStack.getInstance().push(this);
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        destroyed = true;

        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Reopens the launch gate when this activity comes back to the foreground, for example
        // after the launched one finishes.
        canLaunch = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // A blocked call is dropped silently: no activity starts and no result arrives for that
        // requestCode.
        if (isLaunchAllowed()) {
            blockLaunch();
            super.startActivityForResult(intent, requestCode, options);
        }
    }
}

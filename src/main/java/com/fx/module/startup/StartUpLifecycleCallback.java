/*
 * Reacts to an activity being created, and handles only AppActivity instances. If the policy still
 * needs showing, it opens the startup page and sets the module's pendingCopy flag. Otherwise, on a
 * new version, it either asks for all-files storage permission or starts the copy guide. Either
 * way it then asks the module to check for a policy update, passing a StartUpPermissionCallback
 * that continues the flow on the main thread.
 */
package com.fx.module.startup;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.event.ActivityLifecycleListener;
import com.fx.app.ui.AppActivity;

import app.log.AppLog;

import app.module.AppController;

import app.ui.support.CommonUtil;

import dialog.InputDialog;

class StartUpLifecycleCallback extends ActivityLifecycleListener.ActivityLifecycleAdapter {
    final StartUpPageModule module;
    StartUpLifecycleCallback(StartUpPageModule param0) {
        module = param0;
    }

    @Override
    public void onCreate(Activity activity,Bundle param1) {
        InputDialog mInputDialog;
        // instanceof binds tighter than ==, so this reads as "not an AppActivity". Null would also
        // fail instanceof, but it is checked first.
        if (activity == null || (activity instanceof AppActivity == false)) {
            return;
        }
        if (module.shouldShowPolicy()) {
            module.showStartupPage(activity);
            // Set only after the startup page has been requested.
            module.pendingCopy = true;
        } else if (AppController.getInstance().getVersionInfo().isNewVersion()) {
            // The prompt appears only on API 30 (R) or newer with storage permission missing. A
            // new version on older SDKs, or with permission already held, goes to the copy guide
            // instead.
            if (AppController.getInstance().getVersionInfo().isNewVersion() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && CommonUtil.hasStoragePermission() == false) {
                AppLog.debug("jdoe","new update version");
                // The dialog is built on the controller's current activity, not on the activity
                // passed in.
                mInputDialog = new InputDialog(AppController.getInstance().getActivity());
                mInputDialog.setTitle(R.string.nui_warning);
                mInputDialog.getPromptView().setText(R.string.r_store_permission_prompt);
                mInputDialog.getPromptView().setVisibility(View.VISIBLE);
                mInputDialog.getInputView().setVisibility(View.GONE);
                mInputDialog.getOkButton().setText(R.string.fx_string_go_to_settings);
                mInputDialog.getCancelButton().setText(R.string.fx_string_not_now);
                mInputDialog.showButtons();
                // Neither an outside touch nor back can close the dialog, so the user leaves it
                // through one of its two buttons.
                mInputDialog.getDialog().setCanceledOnTouchOutside(false);
                mInputDialog.getDialog().setCancelable(false);
                mInputDialog.show();
                // The listeners are attached after show. Both hold the dialog so they can dismiss
                // it.
                mInputDialog.getOkButton().setOnClickListener(new GoToSettingsClickListener(this,mInputDialog));
                mInputDialog.getCancelButton().setOnClickListener(new NotNowClickListener(this,mInputDialog));
            } else {
                module.startCopyGuide();
            }
        }
        // Runs for every AppActivity, whichever branch above was taken, or none.
        module.checkPolicyUpdate(new StartUpPermissionCallback(this,activity));
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

}

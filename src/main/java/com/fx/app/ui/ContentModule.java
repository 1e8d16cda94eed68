/*
 * Forwards the activity-created event to AppController's event manager when an activity is
 * available. It also supplies a new empty MAMRelativeLayout as the module's content, first passing
 * the home view's root view to CommonUtil.removeViewFromParent.
 */
package com.fx.app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.module.AppController;
import app.ui.support.CommonUtil;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

public class ContentModule extends BaseModule {
    private ViewGroup rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        // This fallback reads the same AppController activity that getActivity returns, adding
        // only a check that the activity is not destroyed.
        if (activity == null && AppController.getInstance().getActivity() != null &&
                !AppController.getInstance().getActivity().isDestroyed()) {
            activity = AppController.getInstance().getActivity();
        }
        if (activity != null) {
            AppController.getInstance().getEventMgr().dispatchActivityCreated(activity, savedInstanceState);
        }

    }

    ViewGroup findRootView() {
        return AppController.getInstance().getHomeView().getRootView();
    }
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call creates a new layout and replaces rootView.
        rootView = new MAMRelativeLayout(AppController.getInstance().getContext());
        ViewGroup findParent = AppController.getInstance().getHomeView().getRootView();
        if (findParent != null) {
            CommonUtil.removeViewFromParent(findParent);
        }
        return rootView;
    }

}

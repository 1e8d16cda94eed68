package com.fx.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import app.module.AppController;
import app.ui.support.CommonUtil;

/**
 * Hosts an already created view inside a new relative layout.
 */

public class WrappedViewFragment extends BaseModule {
    ViewGroup rootLayout;
    View contentView;

    public WrappedViewFragment(View transientView) {
        contentView=transientView;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new layout is built on every call, so contentView moves into the newest one.
        rootLayout = new MAMRelativeLayout(AppController.getInstance().getContext());

        //Remove the contentView from its parent, then add it to
        //the rootLayout.
        if (contentView.getParent() != null) {
            CommonUtil.removeViewFromParent(contentView);
        }
        // The view is removed from any old parent first because addView throws if the child
        // already has a parent.
        rootLayout.addView(contentView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

}

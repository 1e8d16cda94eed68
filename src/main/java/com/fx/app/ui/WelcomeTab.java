/*
 * Home page that shows a supplied view across the whole detail area, or falls back to the left
 * content when given none.
 */
package com.fx.app.ui;

import android.view.View;
import android.view.ViewGroup;

import ui.DisplayUtil;

public class WelcomeTab extends HomeTab implements ToolbarCallbackExtension {

    WelcomeTab(int id) {
        super(id);
    }

    /**
     * The border and zoom button are hidden on every call. A non-null view replaces all detail
     * children and fills them edge to edge, and on pads the detail parent is also widened to full
     * width. A null view hides the detail area and shows the left content.
     */
    @Override
    public void onPageAttached(View rootView) {
        masterRightBorder.setVisibility(View.GONE);
        detailZoomButton.setVisibility(View.GONE);

        if (rootView != null) {
            detailParentLayout.setVisibility(View.VISIBLE);
            setLeftContentVisible(false);
            getDetailViewContainer().removeAllViews();
            if (DisplayUtil.isPad()) {
                detailParentLayout.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                getDetailViewContainer().addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                getDetailViewContainer().addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            detailParentLayout.setVisibility(View.GONE);
            setLeftContentVisible(true);
        }
    }
}

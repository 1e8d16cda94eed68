/*
 * A CoordinatorLayout behaviour that makes its child depend on any AppBarLayout. On phones only,
 * it turns the app bar's movement into a ratio, which it passes as title alpha to the
 * HomeFileSelectView stored in the child's tag. The bar height is read once from the view with id
 * home_select_app_bar and then cached.
 */
package com.fx.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.google.android.material.appbar.AppBarLayout;

import app.files.HomeFileSelectView;

import ui.DisplayUtil;

public class HmEditContentBehavior extends CoordinatorLayout.Behavior {
    /**
     * Zero means not yet measured, so a measurement of 0 taken before layout is retried on the
     * next change.
     */
    float appBarHeight;

    public HmEditContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void measureAppBarHeight(View dependency) {
        if (appBarHeight == 0) {
            appBarHeight = dependency.findViewById(R.id.home_select_app_bar).getHeight();
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (child.isInEditMode()) {
            return true;
        }
        // Tablets skip the fade completely.
        if (DisplayUtil.isPad()) {
            return true;
        }
        measureAppBarHeight(dependency);

        float top = dependency.getBottom();
        float total = dependency.getHeight();
        // With appBarHeight 100 and total 300: an expanded bar with bottom 300 gives
        // 100-(300-200)=0, so the ratio is 0. After scrolling up by 100, bottom is 200 and gives
        // 100, so the ratio is 1.
        float visibleHeight = appBarHeight - (top - (total - appBarHeight));
        float ratio = visibleHeight / appBarHeight;

        HomeFileSelectView selectView = (HomeFileSelectView) child.getTag();
        if (selectView != null) {
            selectView.applyTitleAlpha(ratio);
        }

        return true;
    }
}

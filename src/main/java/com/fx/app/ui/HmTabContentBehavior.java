/*
 * A CoordinatorLayout behaviour that makes its child depend on any AppBarLayout. It converts the
 * bar's movement into a progress value for the HomeTab stored in the child's tag. The bar height
 * is read once from home_tab_app_bar and cached. Unlike the edit-content behaviour, this one also
 * runs on tablets.
 */
package com.fx.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.google.android.material.appbar.AppBarLayout;

public class HmTabContentBehavior extends CoordinatorLayout.Behavior {
    /**
     * Zero means not yet measured, so a reading of 0 taken before layout is repeated on the next
     * change.
     */
    float appBarHeight;

    public HmTabContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void measureAppBarHeight(View dependency) {
        if (appBarHeight == 0)
            appBarHeight = dependency.findViewById(R.id.home_tab_app_bar).getHeight();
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
        measureAppBarHeight(dependency);

        float top = dependency.getBottom();
        float total = dependency.getHeight();
        // With appBarHeight 80 and total 240: bottom 240 gives 80-(240-160)=0, so the progress is
        // 0. Bottom 200 gives 40, so the progress is 0.5.
        float visibleHeight = appBarHeight - (top - (total - appBarHeight));
        float ratio = visibleHeight / appBarHeight;

        HomeTab tab = (HomeTab) child.getTag();
        if (tab != null) {
            tab.updateScrollProgress(ratio);
        }
        return true;
    }

}

/*
 * Fades the header in step with how far the content view at child index 1 is translated: alpha is
 * (height - |translationY|) / height, so a 100 px header with the content at -40 gets 0.6.
 */
package com.zaltero.uiextensions.browser.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class NestedHeaderScrollBehavior extends CoordinatorLayout.Behavior<View> {

    public NestedHeaderScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency == parent.getChildAt(1);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (dependency.getTag() instanceof Integer) {
            int tag = (int) dependency.getTag();
            // With tag 1 or 2 the fade is skipped and false reports the header as unchanged.
            if (tag == 1 || tag == 2) {
                return false;
            }
        }
        float offset = Math.abs(dependency.getTranslationY());
        child.setAlpha((child.getMeasuredHeight() - offset) / child.getMeasuredHeight());
        return true;
    }
}

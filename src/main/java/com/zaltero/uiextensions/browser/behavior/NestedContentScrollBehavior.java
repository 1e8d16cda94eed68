/*
 * Coordinator behavior for a content view below a header at child index 0: scrolling the content
 * up first slides it over the header with translationY, scrolling down at the list's top slides it
 * back, and a half-way position left when scrolling stops is animated to the nearer end.
 * onLayoutChild caches the content view and header height used by the other callbacks. An Integer
 * tag of 2 on the content view pins it below the header through its top margin with no
 * translation, and a tag of 1 keeps it fully up during nested scrolls.
 */
package com.zaltero.uiextensions.browser.behavior;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

public class NestedContentScrollBehavior extends CoordinatorLayout.Behavior<View> {
    private View contentView;
    private int headerHeight;
    /**
     * Kept so that a new nested scroll can cancel a snap animation that is still running.
     */
    private ValueAnimator translationAnimator;

    public NestedContentScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void animateTranslationY(float startY, final float endY) {
        translationAnimator = ValueAnimator.ofFloat(startY, endY);
        translationAnimator.setDuration(400).start();
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (contentView != null) {
                    contentView.setTranslationY((Float) valueAnimator.getAnimatedValue());
                }
            }
        });
    }

    private void cancelAnimation() {
        if (translationAnimator != null) {
            translationAnimator.cancel();
            // Listeners are dropped as well so a cancelled animator stops writing translation to
            // the content view.
            translationAnimator.removeAllUpdateListeners();
            translationAnimator = null;
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Normal layout first; the content is then placed below the header, either by top margin
        // or by offset.
        parent.onLayoutChild(child, layoutDirection);
        contentView = child;
        View headerView = parent.getChildAt(0);
        headerHeight = headerView.getMeasuredHeight();
        if (child.getTag() instanceof Integer && (int) child.getTag() == 2) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            // Changing the margin requests another layout pass, which puts the content at the
            // header's bottom.
            if (layoutParams.topMargin != headerHeight) {
                layoutParams.topMargin = headerHeight;
                child.setLayoutParams(layoutParams);
            }
            return true;
        }
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        if (layoutParams.topMargin != 0) {
            layoutParams.topMargin = 0;
            child.setLayoutParams(layoutParams);
        }
        // An offset rather than a margin, so a translationY of minus headerHeight brings the
        // content back to the parent's top.
        ViewCompat.offsetTopAndBottom(child, headerHeight);
        return true;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child,
                                  View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        cancelAnimation();

        if (child.getTag() instanceof Integer && (int) child.getTag() == 2) {
            child.setTranslationY(0);
            return;
        }

        // An upward scroll is consumed by moving the content up until it covers the header; with a
        // 120 px header, translation -100 and dy 30, 20 px are consumed, translation stops at -120
        // and 10 px go on to the list.
        if (dy > 0) {
            float alterD = child.getTranslationY() - dy;
            if (alterD >= -headerHeight) {
                consumed[1] = dy;
                child.setTranslationY(alterD);
            } else {
                consumed[1] = headerHeight + (int) child.getTranslationY();
                child.setTranslationY(-headerHeight);
            }
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, int[] consumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, type, consumed);
        cancelAnimation();

        if (child.getTag() instanceof Integer && (int) child.getTag() == 1) {
            child.setTranslationY(-headerHeight);
            return;
        } else if (child.getTag() instanceof Integer && (int) child.getTag() == 2) {
            child.setTranslationY(0);
            return;
        }

        float translateY = child.getTranslationY();
        // Only finger-driven scroll that the list could not use upwards, that is a pull down at
        // its top while partly hidden, moves the content down, clamped at 0; from -80 with -30
        // unconsumed it becomes -50.
        if (type != ViewCompat.TYPE_NON_TOUCH && !(translateY >= 0) && dyUnconsumed <= 0) {
            if (dyUnconsumed < 0) {
                float alterd = child.getTranslationY() - dyUnconsumed;
                child.setTranslationY(alterd <= 0 ? alterd : 0);
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        // Nothing to settle when the content is fully shown or fully hidden.
        if (child.getTranslationY() >= 0 || child.getTranslationY() <= -headerHeight) {
            return;
        }
        // Snaps to the nearer end: with a 120 px header, -70 goes to -120 and -40 goes to 0.
        if (child.getTranslationY() <= -headerHeight * 0.5f) {
            cancelAnimation();
            animateTranslationY((int) child.getTranslationY(), -headerHeight);
        } else {
            cancelAnimation();
            animateTranslationY(child.getTranslationY(), 0);
        }
    }
}

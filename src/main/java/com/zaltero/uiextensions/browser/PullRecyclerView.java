/*
 * CoordinatorLayout holding a header above a RecyclerView, where hiding the header means shifting
 * the list up by the header height and making the header transparent. The list's tag holds an
 * Integer mode, 0 at start and 1 or 2 after setHeaderState, and these are the values the nested
 * scroll behaviors in this package test on the content view's tag.
 */
package com.zaltero.uiextensions.browser;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppUtil;

public class PullRecyclerView extends CoordinatorLayout {
    private final LinearLayout headerLayout;
    private final RecyclerView contentRecyclerView;
    private int headerHeight;

    public PullRecyclerView(Context context) {
        this(context, null);
    }

    public PullRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.nested_scroll_behavior_layout, this);
        headerLayout = view.findViewById(R.id.pull_header_layout);
        contentRecyclerView = view.findViewById(R.id.pull_recycler_layout);
        // 0 is neither 1 nor 2, so tag checks for those values see no fixed mode.
        contentRecyclerView.setTag(0);
        //for init header height.
        headerHeight = AppDisplay.dp2px(45);
    }

    public void addHeaderView(View view) {
        AppUtil.removeViewFromParent(view);
        headerLayout.addView(view, 0);
        headerLayout.post(new Runnable() {
            @Override
            public void run() {
                // The measured height is read after layout; until then headerHeight keeps the 45
                // dp default or the previous header's value, and that is what the translation
                // below uses.
                headerHeight = headerLayout.getMeasuredHeight();
            }
        });
        headerLayout.setAlpha(0);
        // Starts hidden: the header is invisible and the list is moved up over it.
        contentRecyclerView.setTranslationY(-headerHeight);
    }

    public void hideHeader() {
        headerLayout.setAlpha(0);
        contentRecyclerView.setTranslationY(-headerHeight);
    }

    public void showHeader() {
        headerLayout.setAlpha(1);
        contentRecyclerView.setTranslationY(0);
    }

    public RecyclerView getContentRV() {
        return contentRecyclerView;
    }

    //1:hidden 2:show
    public void setHeaderState(int state) {
        contentRecyclerView.setTag(state);
        if (state == 1) {
            // Animates only when the list is not already fully up; the animation always starts
            // from translation 0 and full opacity, whatever the current values.
            if (contentRecyclerView.getTranslationY() != -headerHeight) {
                ObjectAnimator translationAnim = ObjectAnimator.ofFloat(contentRecyclerView, "translationY", 0, -headerHeight).setDuration(500);
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(headerLayout, "alpha", 1, 0).setDuration(500);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(translationAnim, alphaAnim);
                set.start();
            }
        } else if (state == 2) {
            if (contentRecyclerView.getTranslationY() != 0) {
                // Moves the list back down at once, without animation.
                contentRecyclerView.setTranslationY(0);
            }
        }
    }

}

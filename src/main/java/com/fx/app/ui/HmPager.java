/*
 * A relative layout that shows one page at a time. showPage asks the adapter's page source for the
 * view at the index and makes it the only child, filling the layout. setAdapter must be called
 * first because showPage reads the adapter directly. smoothScroll and setScrollable have no
 * effect.
 */
package com.fx.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fx.base.BasePageAdapter;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

public class HmPager extends MAMRelativeLayout {
    BasePageAdapter adapter;

    public HmPager(Context context) {
        super(context);
    }

    public HmPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HmPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    //must call after setAdapter.
    public void showPage(int pageIndex, boolean smoothScroll) {
        View view = adapter.source.viewAt(pageIndex);
        // Clearing all children first leaves exactly one page view after each call.
        removeAllViews();
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(@Nullable BasePageAdapter adapter) {
        this.adapter = adapter;
    }

    void setScrollable(boolean scrollable) {

    }
}

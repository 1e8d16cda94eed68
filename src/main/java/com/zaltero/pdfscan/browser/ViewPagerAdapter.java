/*
 * Two-page pager adapter in which every page is a BrowserItemView showing the same document.
 * Creating a page also resizes the pager to that page's measured height, and all pages are rebuilt
 * whenever the data set changes.
 */
package com.zaltero.pdfscan.browser;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaltero.pdfscan.views.BrowserItemView;
import com.pellenia.android.appframework.Document;

public abstract class ViewPagerAdapter extends PagerAdapter {
    private Document document;

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged.
     */
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public boolean isViewFromObject(View object, Object other) {
        return object == other;
    }

    public void destroyItem(ViewGroup container, int position, Object view) {
        // Removes the view that belongs to this page.
        container.removeView((View) view);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        ViewPager viewPager = (ViewPager) container;
        BrowserItemView browserItemView = new BrowserItemView(container.getContext());
        browserItemView.setItem(document);
        // The item is measured before it is attached so its height can be copied into the pager's
        // layout params, making the pager as tall as the item.
        browserItemView.measure(-2, -2);
        viewPager.getLayoutParams().height = browserItemView.getMeasuredHeight();
        container.addView(browserItemView);
        return browserItemView;
    }
}

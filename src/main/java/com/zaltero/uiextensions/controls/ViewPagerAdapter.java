/*
 * A PagerAdapter whose pages are the Views in the given list, each used as its own page key.
 * instantiateItem adds a page's view to the container, and destroyItem removes it. The list keeps
 * the views for reuse.
 */
package com.zaltero.uiextensions.controls;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

@SuppressWarnings("unused")
public class ViewPagerAdapter extends PagerAdapter {

    private final List items;

    public ViewPagerAdapter(List items) {
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for an object no longer in the list makes the pager drop that
        // page.
        if (items.contains(object)) {
            return items.indexOf(object);
        }
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) items.get(position);
        // The view is added only if it is not already a child, because a reused view cannot have
        // two parents.
        if (container.indexOfChild(view) == -1) {
            container.addView(view);
        }

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}

/*
 * Serves a fixed list of fragments to a pager. The page count is the list size, and each position
 * returns the fragment at that index.
 */
package com.zaltero.uiextensions.controls;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BaseFragPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    /**
     * Holds the caller's list itself, not a copy.
     */
    private List items;

    public BaseFragPagerAdapter(FragmentManager fm, List<T> t) {
        super(fm);
        items = t;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) items.get(position);
    }
}

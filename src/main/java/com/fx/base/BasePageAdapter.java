/*
 * Feeds a ViewPager from a PageSource, using each page's View itself as the page key.
 * instantiateItem adds the source's view to the container and returns it, and destroyItem removes
 * that same view, so isViewFromObject is a plain identity check.
 */
package com.fx.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class BasePageAdapter extends PagerAdapter {
	public static interface PageSource {
		public View viewAt(int position);
		public int getCount();		
	}
	
	public PageSource source;
	public BasePageAdapter(PageSource source) {
		this.source = source;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return source.getCount();
	}
	
	/**
	 * Scans the source by identity; returning POSITION_NONE for a view no longer present makes
	 * ViewPager remove that page on notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		for (int i = 0; i < source.getCount(); i++) {
			if (source.viewAt(i) == object) {
				return i;
			}
		}
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = source.viewAt(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View argView, Object object) {
		return argView == object;
	}
}

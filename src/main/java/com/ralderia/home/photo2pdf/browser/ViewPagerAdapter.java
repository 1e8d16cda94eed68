/*
 * Pager adapter that shows a Document in BrowserItemView pages, with rename and delete left to
 * subclasses. Each page is built on demand from the current document, measured, and returned as
 * its own page key, and the pager's height is resized to fit it.
 */
package com.ralderia.home.photo2pdf.browser;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.home.photo2pdf.views.BrowserItemView;
import com.pellenia.android.appframework.Document;

public abstract class ViewPagerAdapter extends PagerAdapter {

	private Document document;

	public ViewPagerAdapter(Document doc) {
		this.document = doc;
	}

	public void setDocument(Document doc) {
		this.document = doc;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {	
		// Fixed at two pages, and both are built from the same document.
		return 2;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPager vp = (ViewPager) container;
		BrowserItemView browser = new BrowserItemView(container.getContext());

		browser.setItem(document);
		browser.measure(ViewPager.LayoutParams.WRAP_CONTENT,
				ViewPager.LayoutParams.WRAP_CONTENT);
		vp.getLayoutParams().height = browser.getMeasuredHeight();
		container.addView(browser);
		return browser;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view that belongs to this page.
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a document
		// passed to setDocument appears after that call.
		return POSITION_NONE;
	}
	
	@SuppressWarnings("unused")
	protected abstract void rename();

	@SuppressWarnings("unused")
	protected abstract void delete();
}

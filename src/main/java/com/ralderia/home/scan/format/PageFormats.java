/*
 * Builds a fixed list of page formats from app resources and tracks which one is currently
 * selected. The constructor fills the list first, then creates the original format with zero width
 * and height and makes it the current one. That original format is held in a static field and is
 * not part of the list. Lookups by name or by position run over the list in the order the formats
 * were added.
 */
package com.ralderia.home.scan.format;

import android.content.res.Resources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageFormats implements Serializable {
	private static final long serialVersionUID = -2303987212305380141L;
	/**
	 * Static, so every construction replaces it and Java serialization does not store it; the last
	 * instance built decides its value for all code.
	 */
	public static PageFormat ORIGINAL_PAGE_FORMAT;
	private List<PageFormat> pageFormats;
	private PageFormat currentPageFormat;

	public PageFormats(Resources res) {
		setSupportedPageFormats(res);
		ORIGINAL_PAGE_FORMAT = new PageFormat(res.getString(2131231553), 0, 0);
		setCurrentPageFormat(ORIGINAL_PAGE_FORMAT);
	}

	/**
	 * The null check fills the list only once per instance; the nine adds run in this order, and
	 * that order defines the positions used by indexOf and get.
	 */
	private List<PageFormat> setSupportedPageFormats(Resources res) {
		if (pageFormats == null) {
			pageFormats = new ArrayList<PageFormat>();
			PageFormat format = new PageFormat(res.getString(2131231539),
					res.getInteger(2131623960),
					res.getInteger(2131623959));
			pageFormats.add(format);

			format = new PageFormat(res.getString(2131231540), 
					res.getInteger(2131623962),
					res.getInteger(2131623961));
			pageFormats.add(format);

			format = new PageFormat(res.getString(2131231541), 
					res.getInteger(2131623964),
					res.getInteger(2131623963));
			pageFormats.add(format);

			format = new PageFormat(res.getString(2131231547), 
					res.getInteger(2131623968),
					res.getInteger(2131623967));
			pageFormats.add(format);

			format = new PageFormat(res.getString(2131231542),
					res.getInteger(2131623966),
					res.getInteger(2131623965));
			pageFormats.add(format);

			format = new PageFormat(res.getString(2131231548), 
					res.getInteger(2131623970),
					res.getInteger(2131623969));
			pageFormats.add(format);

			format = new PageFormat(res.getString(2131231550),
					res.getInteger(2131623974),
					res.getInteger(2131623973));
			pageFormats.add(format);

			format = new PageFormat(res.getString(2131231551), 
					res.getInteger(2131623976),
					res.getInteger(2131623975));
			pageFormats.add(format);

			format = new PageFormat(res.getString(2131231549), 
					res.getInteger(2131623972),
					res.getInteger(2131623971));
			pageFormats.add(format);
		}

		return pageFormats;
	}

	public PageFormat getCurrentPageFormat() {
		return currentPageFormat;
	}

	public void setCurrentPageFormat(PageFormat currentPageFormat) {
		this.currentPageFormat = currentPageFormat;
	}

	public List<PageFormat> getPageFormats() {
		return pageFormats;
	}

	/**
	 * Returns the position of the first format whose name equals the given one, or -1; the
	 * original format is not listed, so its name matches only if a listed format has the same
	 * name.
	 */
	public int indexOf(String name) {
		for (int i = 0; i < pageFormats.size(); i++) {
			if (pageFormats.get(i).getName().equals(name)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Returns null for any index below zero or at or past the list size, where List.get would
	 * throw.
	 */
	public PageFormat get(int index) {
		for (int i = 0; i < pageFormats.size(); i++) {
			if (index == i) {
				return pageFormats.get(i);
			}
		}

		return null;
	}
}

/*
 * Pairs an ImageProcessor colorspace with either an icon resource id or a title. Whichever
 * constructor is used, the other field keeps its default of 0 or null.
 */
package com.ralderia.home.photo2pdf.editimage;

import com.pellenia.android.appframework.ImageProcessor;

public class ColorspaceItem {
	private int resourceId;
	private String title;
	private ImageProcessor.Colorspace colorspace;

	public ColorspaceItem(ImageProcessor.Colorspace colorspace, int resourceId) {
		this.colorspace = colorspace;
		this.resourceId = resourceId;
	}

	public ColorspaceItem(ImageProcessor.Colorspace colorspace, String title) {
		this.colorspace = colorspace;
		this.title = title;
	}

	public ImageProcessor.Colorspace getColorspace() {
		return colorspace;
	}

	public int getResourceId() {
		return resourceId;
	}

	@Override
	public String toString() {
		// Returns an empty string, so a text view filled from toString, as ArrayAdapter does,
		// stays blank.
		return "";
	}
}

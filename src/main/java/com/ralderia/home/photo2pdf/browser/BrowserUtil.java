/*
 * Static helper class that cannot be instantiated. defaultSections returns a new, empty, mutable
 * list on every call and does not read its context.
 */
package com.ralderia.home.photo2pdf.browser;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BrowserUtil
{
	private BrowserUtil()
	{
	}

	public static List<SectionList.SectionInfo> defaultSections(Context ctx)
	{
		List<SectionList.SectionInfo> sections = new ArrayList<SectionList.SectionInfo>();
		return sections;
	}
}

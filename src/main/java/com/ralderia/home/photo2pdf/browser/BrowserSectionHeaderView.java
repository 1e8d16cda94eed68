/*
 * A FrameLayout section header that inflates its layout into itself and sets the text of the title
 * view inside that layout.
 */
package com.ralderia.home.photo2pdf.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

public class BrowserSectionHeaderView extends FrameLayout
{
	private TextView mHeader;

	public BrowserSectionHeaderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public BrowserSectionHeaderView(Context context)
	{
		super(context);
		initView();
	}

	private void initView()
	{
		// Inflated with no root and then added as the only child, so findViewById below searches
		// that child.
		addView(inflate(getContext(), R.layout._60000_photo2pdf_fragment_browser_list_header, null));
		mHeader = (TextView) findViewById(R.id.browser_header_title);
	}

	public void setTitle(String title)
	{
		// mHeader is set by both constructors, so this works on any instance.
		mHeader.setText(title);
	}
}

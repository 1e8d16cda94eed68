/*
 * Section header for the browser list: a FrameLayout that inflates its header layout from either
 * constructor and exposes only the title text.
 */
package com.zaltero.pdfscan.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaltero.pdfscan.R;

public class BrowserSectionHeaderView extends FrameLayout {

    private TextView titleView;

    public BrowserSectionHeaderView(Context context) {
        super(context);
        initView();
    }

    public BrowserSectionHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added, so the inflated root becomes a child of this
        // frame and findViewById searches inside it.
        View view = inflate(getContext(), R.layout.fx_photo2pdf_fragment_browser_list_header,null);
        addView(view);
        titleView= (TextView) findViewById(R.id.browser_header_title);
    }

    public void setTitle(String title){
        // Depends on initView having run, which both constructors guarantee.
        titleView.setText(title);
    }
}

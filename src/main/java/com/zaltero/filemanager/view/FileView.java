package com.zaltero.filemanager.view;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaltero.filemanager.controller.ViewController;

/**
 * The file manager's page area: one page per tab of the adapter, each in its own content layout,
 * and only the selected tab's page shown.
 */
public class FileView extends FrameLayout {
    private final RelativeLayout[] mPages;
    private ViewController mController;

    public FileView(Context context, int count) {
        super(context);
        mPages = new RelativeLayout[count];
    }

    /** Makes a page of each tab of the adapter. */
    public void setAdapter(BaseAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < mPages.length; i++) {
            RelativeLayout page = new RelativeLayout(getContext());
            View content = adapter.getView(i, null, page);
            page.addView(content, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mPages[i] = page;
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** The controller that selects the tabs; the page of its current tab is shown. */
    public void setController(ViewController controller) {
        mController = controller;
        showPage(mController.getCurrentTab());
    }

    public void showPage(int index) {
        for (int i = 0; i < mPages.length; i++) {
            mPages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    public RelativeLayout getPage(int index) {
        return mPages[index];
    }
}

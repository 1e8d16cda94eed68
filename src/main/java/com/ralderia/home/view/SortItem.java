/*
 * Toolbar item for one sort key that shows an up or a down arrow. The arrow's direction is stored
 * in the sort preferences under the item's tag, so a new item with the same tag starts in the last
 * direction shown. setSelected shows the arrow only on the selected item.
 */
package com.ralderia.home.view;

import android.content.Context;
import app.module.AppController;
import android.graphics.Color;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.common.PrefKeys;
import com.fx.util.res.FmResource;
import com.ralderia.view.toolbar.imp.ToolbarItemImpl;

class SortItem extends ToolbarItemImpl{
    private int mImgResUp;
    private int mImgResDown;
    private boolean mImgStateUp;
    private boolean mSelected;
    private String mTag;

    public SortItem(Context context, String text, int imgResUp, int imgResDown, String tag) {
        super(context, text, imgResDown, 10);
        mSelectTextColor = AppContext.getInstance().getApplicationContext().getResources().getColor(FmResource.getResId(FmResource.R2.color,
                "home_sort_select", R.color.ui_color_blue_ff179cd8));
        mNoSelectTextColor = Color.BLACK;
        mImgResUp = imgResUp;
        mImgResDown = imgResDown;
        mTag = tag;
        // The stored flag defaults to false, so a tag that has never been saved starts with the
        // down image.
        mImgStateUp = checkImgStateUp(tag);
        // Applying the image also writes the flag back, so construction itself stores the
        // direction.
        if (mImgStateUp) {
            setImgUp();
        } else {
            setImgDown();
        }
        setTextSize(18f);
    }

    /**
     * Pads the item's root layout instead of the item view; the call is ignored while mRootLayout
     * is null.
     */
    public void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if (mRootLayout != null) {
            mRootLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }
    /**
     * Each change of direction is written to preferences at once, keyed by this item's tag.
     */
    public void setImgUp() {
        setImageResource(mImgResUp);
        mImgStateUp = true;
        setImgState(mTag, mImgStateUp);
    }

    public void setImgDown() {
        setImageResource(mImgResDown);
        mImgStateUp = false;
        setImgState(mTag, mImgStateUp);
    }

    private boolean checkImgStateUp(String sortTag) {
        return (AppController.getInstance().getPreferences().getBoolean2(PrefKeys.SORT_PREFS, sortTag, false));
    }

    private void setImgState(String sortTag, boolean flag) {

        AppController.getInstance().getPreferences().putBoolean2(PrefKeys.SORT_PREFS, sortTag, flag);
    }

    public boolean getImgStateUp() {
        return mImgStateUp;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mSelected = selected;
        if (mSelected) {
            mImage.setVisibility(View.VISIBLE);
        } else {
            mImage.setVisibility(View.INVISIBLE);
        }
    }

    public boolean getSelect() {
        return mSelected;
    }
}

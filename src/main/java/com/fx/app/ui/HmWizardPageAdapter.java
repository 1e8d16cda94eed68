/*
 * A page adapter that groups items six to a page, rounding up. For example, 13 items give 2+1=3
 * pages, and 12 items give 2.
 */
package com.fx.app.ui;

import com.fx.base.BasePageAdapter;

import java.util.ArrayList;

public class HmWizardPageAdapter extends BasePageAdapter {
    static int pageSize = 6;

    ArrayList items;

    @Override
    public int getCount() {
        return items.size() / pageSize + ((items.size() % pageSize) > 0 ? 1 : 0);
    }

    protected HmWizardPageAdapter() {
        super(null);
    }
}

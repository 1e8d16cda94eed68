/*
 * Sort control contract: its view, the current order code and a change listener.
 */
package com.ralderia.home.view;

import android.view.View;

interface ISortBtn {
    /**
     * -1 means no ordering; in 0–5, even codes are up and odd codes are down.
     */
    public final static int SORT_NULL = -1;
    public final static int SORT_NAME_UP = 0;
    public final static int SORT_NAME_DOWN = 1;
    public final static int SORT_TIME_UP = 2;
    public final static int SORT_TIME_DOWN = 3;
    public final static int SORT_SIZE_UP = 4;
    public final static int SORT_SIZE_DOWN = 5;

    public View getContentView();

    public int getOrder();

    public void setOrder(int order);

    public void setSortChangeListener(HM_SortView.SortChangeListener sortChangeListener);
}

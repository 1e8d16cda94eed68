/*
 * Measures a ListView to the full height of its rows, instead of the height the parent offers.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView measured with a large AT_MOST height so that all items are shown.
 * **/
public class CommonListView extends ListView
{

  public CommonListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public CommonListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public CommonListView(Context context)
  {
    super(context);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // MeasureSpec keeps the mode in the top two bits, so the size is shifted right by two to fit
    // in the rest. With AT_MOST, ListView sums its rows' heights up to that bound.
    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
    super.onMeasure(widthMeasureSpec, expandSpec);
  }

}

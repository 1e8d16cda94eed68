/*
 * ScrollView that forwards each scroll position change, after the base class handles it, to an
 * optional ScrollListener with the new and old horizontal and vertical offsets.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObserveScrollView extends ScrollView {

    private ScrollListener mListener;
    public ObserveScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObserveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObserveScrollView(Context context) {
        super(context);
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only one listener is held: setScrollListener replaces the previous one, and passing null
        // stops the callbacks.
        if (mListener!=null){
            mListener.scrollOritention(l, t, oldl, oldt);
        }
    }
    public void setScrollListener(ScrollListener listener){
        mListener = listener;
    }

    public interface ScrollListener{
        public void scrollOritention(int l, int t, int oldl, int oldt);
    }
}

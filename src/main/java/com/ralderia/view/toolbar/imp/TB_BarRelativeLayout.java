/*
 * A RelativeLayout that hands each measure and layout pass on to an optional BarLayoutCallback,
 * and by default absorbs the touch events that reach it. Only the callback constructor sets the
 * callback, so layouts inflated from XML skip those calls.
 */
package com.ralderia.view.toolbar.imp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TB_BarRelativeLayout extends RelativeLayout {

    /**
     * Null unless the callback constructor was used; both overrides check it before calling.
     */
    private  BarLayoutCallback layoutCallback;
    public TB_BarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs); 
    }
    
    public TB_BarRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public TB_BarRelativeLayout(Context context, BarLayoutCallback callback) {
        super(context);
        this.layoutCallback = callback;
    }
    
    /**
     * 重写onMeasure()函数
     */
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
        // super runs first, so by the time the callback is called this layout and its children
        // already have measured sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
        if (layoutCallback != null) {
            layoutCallback.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }  
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The callback gets the new bounds before super.onLayout places the children.
        if (layoutCallback != null) {
            layoutCallback.onLayout(l,t,r,b);
        }
        super.onLayout(changed, l, t, r, b);
    }

    private boolean consumeTouch = true;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true takes every touch that reaches this view, so taps on empty bar space
        // never fall through to views beneath it.
        if(consumeTouch){
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }
    
    /**
     * 拦截Touch事件
     * @param comsume 是否拦截
     */
    public void setConsumeTouch(boolean comsume){
        consumeTouch = comsume;
    }
}

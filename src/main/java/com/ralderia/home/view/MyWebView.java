/*
 * WebView subclass that reports drags. It records the ACTION_DOWN position and, on an ACTION_UP
 * more than 5 px away on either axis, calls the registered ITouchListener before normal WebView
 * handling.
 */
package com.ralderia.home.view;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

class MyWebView extends WebView {
    private ITouchListener mListener;
    private float x = 0;
    private float y = 0;

    public MyWebView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mListener!=null){
            if(ev.getAction() == MotionEvent.ACTION_DOWN){
                x = ev.getX();
                y = ev.getY();
            }
            if (ev.getAction()==MotionEvent.ACTION_UP){
                // Example: down at (100,100) and up at (103,108) moves 8 px vertically, so it
                // counts; a tap within 5 px does not.
                if (Math.abs(x-ev.getX())>5 || Math.abs(y - ev.getY())>5){
                    mListener.onTouch();
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setTouchListener(ITouchListener listener){
        mListener = listener;
    }
    interface ITouchListener{
        void onTouch();
    }
}

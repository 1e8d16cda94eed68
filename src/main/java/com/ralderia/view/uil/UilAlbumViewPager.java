package com.ralderia.view.uil;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.d.a_2;
import com.nostra13.universalimageloader.core.d_2;
import com.nostra13.universalimageloader.core.e_2;

/**
 * Pager that can stop intercepting touches, so a zoomed child image gets swipe gestures instead of
 * the pager.
 */
public class UilAlbumViewPager extends ViewPager implements TapListener
{

    private boolean swipeLocked = false;
    ScaleListener pageListener;

    public UilAlbumViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // While locked the pager never intercepts, so its swipe paging is off.
        return (swipeLocked) ? false : super.onInterceptTouchEvent(ev);
    }


    @Override
    public void lockSwipe()
    {
        swipeLocked = true;
    }

    @Override
    public void unlockSwipe()
    {
        swipeLocked = false;
    }

    public void setPageListener(ScaleListener scaleListener)
    {
        this.pageListener = scaleListener;
    }

    a_2 loadingListener = new PagerImageLoadingListener(this);

    /**
     * Display options shared by the pager's images: RGB_565 bitmaps with EXACTLY scaling.
     */
    d_2 displayOptions =
            new e_2().a(true).b(false).a(Bitmap.Config.RGB_565).a(ImageScaleType.EXACTLY)
                   .a(new com.nostra13.universalimageloader.core.b.b()).a();

}

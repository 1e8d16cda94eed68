/*
 * ViewPager for album photos whose swiping can be locked through the TapListener methods. While
 * locked, it never intercepts touches, so each gesture stays with the child view instead of
 * turning the page. It also holds the scale listener it is given, a loading listener bound to this
 * pager, and image display options. Those options cache in memory but not on disk, decode RGB_565
 * bitmaps and scale them exactly.
 */
package com.ralderia.view.uil;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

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
        // Paging starts only when the pager intercepts a gesture, so returning false while locked
        // leaves the whole gesture with the page's view.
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

    ImageLoadingListener loadingListener = new PagerImageLoadingListener(this);

    DisplayImageOptions displayOptions =
            new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                   .displayer(new SimpleBitmapDisplayer()).build();

}

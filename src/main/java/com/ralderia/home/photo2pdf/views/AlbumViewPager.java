package com.ralderia.home.photo2pdf.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Container view for all image previews
 *
 */
public class AlbumViewPager extends ViewPager implements PagingLockListener {

	/** Listener to handle extra view changed caused by user operation */
	OverlayListener pagerListener;

	/** If view pager is locked by being touched */
	private boolean touchLocked = false;

	/** Listener to receive image load events */
	ImageLoadingListener imageLoadingListener = new PreviewLoadingListener(this);

	/** Display options of image loader */
	DisplayImageOptions displayOptions;

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and has no alpha, which
		// halves memory for large previews.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * Set view change listener
	 */
	public void setPagerListener(OverlayListener pagerListener) {
		this.pagerListener = pagerListener;
	}

	@Override
	public void lockTouch() {
		touchLocked = true;
	}

	@Override
	public void unlockTouch() {
		touchLocked = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While locked, touches are not intercepted, so they go to the child image instead of
		// swiping pages.
		if (touchLocked) {
			return false;
		}

		return super.onInterceptTouchEvent(event);
	}

}

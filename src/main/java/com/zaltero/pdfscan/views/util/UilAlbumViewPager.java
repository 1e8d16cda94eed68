/*
 * A view pager whose inner adapter shows a list of album images, one per page. Each page's image
 * loads asynchronously through Universal Image Loader, cached in memory with RGB_565 bitmaps.
 * instantiateItem inflates a page, starts the load into its ImageView, and attaches a progress
 * listener that writes a percentage into that page's label. On completion the shared listener
 * shows the image and brings it in front of the label. getItemPosition returns POSITION_NONE, so
 * every data change rebuilds all pages.
 */
package com.zaltero.pdfscan.views.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import com.zaltero.pdfscan.R;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.controls.toolbar.impl.AUIFrameLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * ViewPager which uses UIL to load the album bitmaps
 */
public class UilAlbumViewPager extends ViewPager {
    /**
     * Shared by every page: memory cache only, no disk cache; RGB_565 uses 2 bytes per pixel, and
     * EXACTLY decodes to the target view size.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(false)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .imageScaleType(ImageScaleType.EXACTLY)
            .displayer(new SimpleBitmapDisplayer())
            .build();

    public UilAlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    public class LocalViewPagerAdapter extends PagerAdapter {
        /**
         * Untyped list; instantiateItem casts each element to AlbumImage.
         */
        private List items;

        public LocalViewPagerAdapter(List imageList) {
            this.items = imageList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object given here is the page root returned by instantiateItem, so it is removed
            // from the container directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page on each
            // notifyDataSetChanged, so changes to the list always show.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the pager's container.
            AUIFrameLayout rootView = (AUIFrameLayout) View.inflate(getContext(), R.layout.fx_photo2pdf_item_album_pager, null);
            container.addView(rootView);
            final ImageView imageView = (ImageView) rootView.findViewById(R.id.fx_photo2pdf_item__album_image);
            AlbumImage albumImage = (AlbumImage) items.get(position);

            // Load the image asynchronously and display it in the ImageView
            ImageLoader.getInstance().displayImage(albumImage.getImageUri(), new ImageViewAware(imageView), displayOptions, null, imageListener, new ProgressListener(rootView));
            rootView.useWhiteStroke();

            // The label is the scan-photo string followed by the 1-based page number: position 0
            // gets 1.
            rootView.setContentDescription(AppResource.getString(getContext(), R.string.atb_scan_photo) + (position + 1));
            return rootView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // True only for the exact root view that instantiateItem returned.
            return view == object;
        }
    }

    /**
     * Shared by all pages; only onLoadingComplete does any work.
     */
    ImageLoadingListener imageListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // view is the page's ImageView; moving it in front of its siblings covers the progress
            // label once the bitmap is shown.
            view.setVisibility(View.VISIBLE);
            view.getParent().bringChildToFront(view);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    class ProgressListener implements ImageLoadingProgressListener {
        private View itemView;

        public ProgressListener(View container) {
            itemView = container;
        }

        @Override
        public void onProgressUpdate(String imageUri, View view, int current, int total) {
            TextView progressBar = (TextView) itemView.findViewById(R.id.fx_photo2pdf_item__album_current_procress);
            // Integer math: current 512 of total 2048 gives 512*100/2048 = 25, shown as 25%. The
            // label is looked up and raised on each update.
            progressBar.setText(String.valueOf(current * 100 / total) + "%");
            progressBar.bringToFront();
        }
    }

}

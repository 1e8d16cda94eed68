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

import b7.c_2;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.utils.ResourceUtils;
import com.zaltero.uiextensions.controls.toolbar.impl.AUIFrameLayout;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * ViewPager which uses UIL to load the album bitmaps
 */
public class UilAlbumViewPager extends ViewPager {
    /**
     * One option set per pager is shared by all its pages. It passes Bitmap.Config.RGB_565, two
     * bytes per pixel, and ImageScaleType.EXACTLY.
     */
    c_2 displayOptions = new c_2.b_2()
            .v(true)
            .w(false)
            .t(Bitmap.Config.RGB_565)
            .z(ImageScaleType.EXACTLY)
            .y(new e7.b_2())
            .u();

    public UilAlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Every list item must be an AlbumImage, because each one is cast when its page is built.
     */
    public class LocalViewPagerAdapter extends PagerAdapter {
        private List items;

        public LocalViewPagerAdapter(List imageList) {
            this.items = imageList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AUIFrameLayout rootView = (AUIFrameLayout) View.inflate(getContext(), R.layout.fx_photo2pdf_item_album_pager, null);
            // The inflated root is both added to the container and returned. destroyItem and
            // isViewFromObject rely on that same identity.
            container.addView(rootView);
            final ImageView imageView = (ImageView) rootView.findViewById(R.id.fx_photo2pdf_item__album_image);
            AlbumImage albumImage = (AlbumImage) items.get(position);

            // Load the image asynchronously and display it in the ImageView
            b7.d_2.d().c(albumImage.getImageUri(), new f7.b_2(imageView), displayOptions, null, imageListener, new ProgressListener(rootView));
            rootView.init();

            // The label is the string plus a 1-based page index: position 0 ends in 1.
            rootView.setContentDescription(ResourceUtils.getString(getContext(), R.string.atb_scan_photo) + (position + 1));
            return rootView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    g7.a_2 imageListener = new g7.a_2() {
        @Override
        public void a(String imageUri, View view) {
        }

        @Override
        public void b(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void c(String imageUri, View view, Bitmap loadedImage) {
            // On success the image is shown and raised above the progress text in its parent.
            view.setVisibility(View.VISIBLE);
            view.getParent().bringChildToFront(view);
        }

        @Override
        public void d(String imageUri, View view) {
        }
    };

    class ProgressListener implements g7.b_2 {
        private View itemView;

        public ProgressListener(View container) {
            itemView = container;
        }

        @Override
        public void a(String imageUri, View view, int current, int total) {
            TextView progressBar = (TextView) itemView.findViewById(R.id.fx_photo2pdf_item__album_current_procress);
            // Integer percentage: 512 of 2048 gives 25%. A total of 0 throws ArithmeticException.
            progressBar.setText(String.valueOf(current * 100 / total) + "%");
            // This keeps the percentage above the image until a loaded image is raised over it.
            progressBar.bringToFront();
        }
    }

}

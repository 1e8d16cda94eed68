/*
 * Backs a reorderable strip of captured photo thumbnails, each one a fifth of the screen width
 * wide less one pixel. Its items live in a list handed in by the caller and shared with it, so
 * onMove, which TakePhotoTouchHelper calls during a drag, reorders that list in place before
 * RecyclerView is told of the move. Clicks go to the registered listener together with the
 * holder's adapter position. The rotateBitmap and scaleBitmap helpers build transformed bitmaps
 * and return the input bitmap when memory runs out.
 */
package com.zaltero.pdfscan.takephotolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.pdfscan.R;
import com.zaltero.pdfscan.utils.DisplayUtils;
import com.zaltero.uiextensions.browser.adapter.SuperAdapter;
import com.zaltero.uiextensions.browser.adapter.viewholder.SuperViewHolder;
import com.zaltero.uiextensions.modules.panel.bean.BaseBean;

import java.util.ArrayList;
import java.util.Collections;

public class TakePhotoListAdapter extends SuperAdapter<TakePhotoItem> implements TakePhotoTouchHelper.OnItemMoveListener  {

    /**
     * The constructor replaces this with the caller's list, and entries are cast to TakePhotoItem
     * on every read.
     */
    private ArrayList photos = new ArrayList<>();
    private OnPhotoClickListener listener;
    /**
     * Read once at construction, so every holder created later uses this same width.
     */
    private int screenWidth = 0;

    public TakePhotoListAdapter(Context context, ArrayList data) {
        super(context);
        this.photos = data;
        this.screenWidth = DisplayUtils.getInstance(getContext()).getScreenWidth();
    }

    /**
     * Moves the item by adjacent swaps so that the items in between each slide one place, as
     * notifyItemMoved expects: moving 1 to 3 swaps (1,2) and then (2,3), turning A B C D into A C
     * D B.
     */
    private void swapItems(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(photos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(photos, i, i - 1);
            }
        }
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public TakePhotoItem getDataItem(int position) {
        return (TakePhotoItem) photos.get(position);
    }

    /**
     * Rotates about the origin with filtering; createBitmap fits the output to the rotated bounds,
     * so a 90 degree turn of a 400x300 bitmap gives 300x400. On out-of-memory the input is
     * returned unrotated.
     */
    public Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            // fall back to the original bitmap below
        }
        if (resizedBitmap == null) {
            resizedBitmap = bitmap;
        }
        return resizedBitmap;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    class PhotoViewHolder extends SuperViewHolder {

        private ImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.scanner_take_photo_img);
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Gives five thumbnails per screen width, less one pixel each: a 1080 pixel wide
            // screen gives each image 215 pixels. The cast requires the image's parent to be a
            // LinearLayout.
            params.width = screenWidth / 5 - 1;
            imageView.setLayoutParams(params);
        }

        @Override
        public void bind(BaseBean baseBean, int position) {
            TakePhotoItem item = (TakePhotoItem) baseBean;
            imageView.setImageBitmap(item.getBitmap());
            // Appends the one-based place, so the photo at position 2 is described as the label
            // followed by 3.
            itemView.setContentDescription(getContext().getString(R.string.atb_scan_photo) + (position + 1));
        }

        @Override
        public void onClick(View v) {
            int position = this.getAdapterPosition();
            // The listener must be registered before any click arrives.
            listener.onItemClick(v, position, this);
        }
    }

    /**
     * Downscales by a whole-number factor that brings the width close to 360: a width of 1000
     * gives factor 2 and a width of 500, while any width up to 719 keeps factor 1 and keeps its
     * size.
     */
    public Bitmap scaleBitmap(Bitmap bitmap) {
        float bmpWidth = bitmap.getWidth();
        int sampleSize = 1;
        if (bmpWidth > 360) {
            float zoomRatio = bmpWidth / 360;
            sampleSize = (int) zoomRatio;
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        Matrix matrix = new Matrix();
        float scaSize = 1 / (float) sampleSize;
        matrix.setScale(scaSize, scaSize);
        try {
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (java.lang.OutOfMemoryError e) {
            // keep the original bitmap
        }
        return bitmap;
    }

    public void notifyUpdateData() {
        this.notifyDataSetChanged();
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fx_photo2pdf_item_take_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // The data moves first, so the notification describes a list that already has the new
        // order.
        swapItems(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public interface OnPhotoClickListener {
        void onItemClick(View v, int position, RecyclerView.ViewHolder holder);
    }
}

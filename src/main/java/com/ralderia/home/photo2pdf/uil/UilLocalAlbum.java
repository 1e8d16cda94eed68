/*
 * Shows the device's photo folders as a list, each row with a cover thumbnail and a photo count.
 * onCreate starts a rotating loading image and asks the shared UilLocalImageHelper to load
 * folders. The helper's callback then builds a FolderAdapter from the helper's folder list, hides
 * the loading area and shows the list. The adapter fills this activity's parallel path and name
 * lists, and the item click handler reads them by row position to open UilLocalAlbumDetail for the
 * tapped folder.
 */
package com.ralderia.home.photo2pdf.uil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class UilLocalAlbum extends UilBaseActivity {

    ListView mFolderListView;
    ImageView mLoadingProgress;
    /**
     * Parallel to mFolderPathes: both are created and filled only by the FolderAdapter
     * constructor, in folder order, so they stay null until the load callback has built the
     * adapter.
     */
    List<String> mFolderNames;
    List<String> mFolderPathes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._50300_photo2pdf_local_album);
        findViewById(R.id.scanner_local_album_back_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        mFolderListView = (ListView) findViewById(R.id.scanner_local_album_folder_list);
        mFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(UilLocalAlbum.this, UilLocalAlbumDetail.class);
                intent.putExtra("local_folder_path", mFolderPathes.get(position));
                intent.putExtra("local_folder_name", mFolderNames.get(position));
                // With FORWARD_RESULT, if this activity was started for a result, the detail
                // screen takes over that reply target, so its result goes straight to this
                // activity's caller.
                intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                UilLocalAlbum.this.startActivity(intent);
            }
        });
        mLoadingProgress = (ImageView) findViewById(R.id.scanner_local_album_progress);
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.photo2pdf_rotate_loading);
        mLoadingProgress.startAnimation(rotate);
        UilLocalImageHelper.getmInstance()
                .loadImages(this, new Runnable() {
                    @Override public void run() {
                        // isDestroy comes from the base activity; returning here keeps a late load
                        // from touching the views of an activity that has already been torn down.
                        if (isDestroy)
                            return;
                        // The adapter is given the helper's own folder list, not a copy, so it
                        // sees whatever the helper later puts into that list.
                        mFolderListView.setAdapter(new FolderAdapter(UilLocalAlbum.this, UilLocalImageHelper.getmInstance().getFolders()));
                        mLoadingProgress.clearAnimation();
                        ((View) mLoadingProgress.getParent()).setVisibility(View.GONE);
                        mFolderListView.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            default:
                break;
            }
        }
    }

    /**
     * One row per folder. Its constructor also rebuilds the outer activity's path and name lists,
     * which is what makes row position usable in the click handler.
     */
    class FolderAdapter extends BaseAdapter {

        Context mContext;
        List<UilPhotoDirectory> mFolders;
        DisplayImageOptions mDisplayOptions;
        ImageSize mTargetSize;

        FolderAdapter(Context context, List<UilPhotoDirectory> folders) {
            mContext = context;
            mFolders = folders;
            mFolderPathes = new ArrayList<String>();
            mFolderNames = new ArrayList<String>();
            // Thumbnails are cached in memory only and decoded as RGB_565, which uses 2 bytes per
            // pixel instead of 4 for ARGB_8888. The same app icon stands in while loading, on
            // failure and for an empty URI.
            mDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                    .cacheOnDisk(false)
                    .showImageForEmptyUri(R.drawable.zaltero_icon)
                    .showImageOnFail(R.drawable.zaltero_icon)
                    .showImageOnLoading(R.drawable.zaltero_icon)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();
            // The target width is a quarter of the screen width, for example 1080 px gives 270.
            // The height is passed as 0.
            mTargetSize = new ImageSize(AppContext.getInstance().getDisplay().getScreenWidth() / 4, 0);

            for (UilPhotoDirectory dir : folders) {
                mFolderPathes.add(dir.getPath());
                mFolderNames.add(dir.getName());
            }
        }

        @Override public int getCount() {
            return mFolders.size();
        }

        /**
         * getItem and getItemId carry no data, so callers must work from the position, as the
         * click handler does with the parallel lists.
         */
        @Override public Object getItem(int position) {
            return null;
        }

        @Override public long getItemId(int position) {
            return 0;
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view is reused only if its tag holds a ViewHolder; otherwise a fresh row
            // is inflated and its child views are looked up once and cached in the tag.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout._50300_photo2pdf_item_albumfoler, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id._50300_photo2pdf_item_albumfoler_imageView);
                holder.textView = (TextView) convertView.findViewById(R.id._50300_photo2pdf_item_albumfoler_textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String label = mFolders.get(position).getName();
            // The label is the folder name followed by its photo count, for example "Camera(12)".
            holder.textView.setText(label + "(" + mFolders.get(position).getPhotos().size() + ")");
            // Thumbnail loads only when the folder has photos; an empty folder keeps whatever
            // image the recycled view last showed.
            if (mFolders.get(position).getPhotos().size() > 0) {
                // The folder's first photo supplies the cover thumbnail. ImageViewAware wraps the
                // row's image view, and no loading or progress listeners are passed.
                ImageLoader.getInstance().displayImage(mFolders.get(position).getPhotos().get(0).getThumbnailUri(), new ImageViewAware(holder.imageView), mDisplayOptions, mTargetSize, null, null);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
            TextView textView;
        }
    }

}

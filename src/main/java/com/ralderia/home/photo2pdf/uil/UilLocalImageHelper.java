/*
 * Holds one process-wide instance with the photo folders loaded from the media store, the photos
 * the user has checked, a size counter and a result flag. loadImages passes SHOW_GIF false to
 * UilMediaStoreHelper.getPhotoDirs. Its callback replaces the folder list's contents and then runs
 * the caller's runnable. getFolder looks up one folder's photos by path. The lists are final and
 * returned directly, so every caller shares and can change the same instances.
 */
package com.ralderia.home.photo2pdf.uil;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.ralderia.app.AppContext;
import com.ralderia.app.util.ClickUtil;

import java.util.ArrayList;
import java.util.List;

public class UilLocalImageHelper {
    final List<UilPhotoDirectory> mFolders = new ArrayList<UilPhotoDirectory>();
    final List<UilPhoto> mCheckedItems = new ArrayList<UilPhoto>();
    private static final String[] STORE_IMAGES = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
    private static final String[] THUMBNAIL_STORE_IMAGE = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA};
    private boolean resultOk;
    private int currentSize;

    private final Context mContext;
    private static UilLocalImageHelper mInstance = null;

    private UilLocalImageHelper(Context context) {
        this.mContext = context;
    }

    /**
     * The instance is created lazily on the first call, using AppContext's context, and the same
     * one is returned afterwards.
     */
    public static UilLocalImageHelper getmInstance() {
        if (mInstance == null) {
            mInstance = new UilLocalImageHelper(AppContext.getInstance().getContext());
        }
        return mInstance;
    }

    public int getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(int currentSize) {
        this.currentSize = currentSize;
    }

    public List<UilPhotoDirectory> getFolders() {
        return mFolders;
    }

    public List<UilPhoto> getCheckedItems() {
        return mCheckedItems;
    }

    public boolean isResultOk() {
        return resultOk;
    }

    public void setResultOk(boolean resultOk) {
        this.resultOk = resultOk;
    }

    public synchronized void loadImages(FragmentActivity activity, final Runnable runnable) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_GIF", false);
        UilMediaStoreHelper.getPhotoDirs(activity, bundle, new UilMediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<UilPhotoDirectory> dirs) {
                // Clearing and refilling the same list keeps its identity, so adapters already
                // holding the getFolders() list see the new contents. The runnable is optional and
                // runs only after the list has been replaced.
                mFolders.clear();
                mFolders.addAll(dirs);
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Looks up the media store thumbnail row for the image id and builds its content URI from the
     * first row's _ID. For example, thumbnail id 42 gives the thumbnails URI with "/42" appended.
     * The method returns null when the image has no thumbnail.
     */
    private String getThumbnail(int imageId, String imagePath) {
        String result = null;
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, THUMBNAIL_STORE_IMAGE, MediaStore.Images.Thumbnails.IMAGE_ID + " = ?", new String[]{imageId + ""}, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int thumbnailId = cursor.getInt(0);
            result = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI.buildUpon()
                    .appendPath(Integer.toString(thumbnailId)).build().toString();
            cursor.close();
        } else {
            cursor.close();
        }
        return result;
    }

    /**
     * Paths are compared with ClickUtil.isEqual, and the photos of the first match are returned.
     * When no folder matches, a new empty list is returned that is not stored in the helper.
     */
    public List<UilPhoto> getFolder(String dirPath) {
        for (UilPhotoDirectory photoDir : mFolders) {
            if (ClickUtil.isEqual((CharSequence) photoDir.getPath(), (CharSequence) dirPath)) {
                return photoDir.getPhotos();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Resets only the checked selection and the counter; the loaded folders and the result flag
     * are kept.
     */
    public void clear() {
        mCheckedItems.clear();
        currentSize = 0;
    }
}

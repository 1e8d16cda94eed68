package com.zaltero.pdfscan.views.util;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from the media store and groups them into albums, one per folder,
 * newest photos first. The work runs off the UI thread; the callback runs on it.
 */
class LocalPhotoLoader {

    interface LoadCallback {
        void onAlbumsLoaded(List albums);
    }

    private LocalPhotoLoader() {
    }

    /**
     * @param args "SHOW_GIF": whether GIF images are listed
     */
    static void loadAlbums(final FragmentActivity activity, Bundle args, final LoadCallback callback) {
        final boolean showGif = args != null && args.getBoolean("SHOW_GIF", false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List albums = queryAlbums(activity, showGif);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAlbumsLoaded(albums);
                    }
                });
            }
        }).start();
    }

    private static List queryAlbums(FragmentActivity activity, boolean showGif) {
        String[] columns = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE};
        Map<String, AlbumInfo> albums = new LinkedHashMap<String, AlbumInfo>();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String mimeType = cursor.getString(6);
                if (!showGif && "image/gif".equals(mimeType)) {
                    continue;
                }
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                String bucketId = cursor.getString(4);
                AlbumInfo album = albums.get(bucketId);
                if (album == null) {
                    album = new AlbumInfo();
                    album.setAlbumId(bucketId);
                    album.setName(cursor.getString(5));
                    album.setPath(new File(path).getParent());
                    albums.put(bucketId, album);
                }
                album.addPhoto(cursor.getInt(0), path, cursor.getString(2), cursor.getInt(3));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        List result = new ArrayList();
        for (AlbumInfo album : albums.values()) {
            if (!album.getPhotos().isEmpty()) {
                result.add(album);
            }
        }
        return result;
    }
}

/*
 * Shared single store of the device's photo albums and the photos the user has picked across album
 * screens. loadAlbums replaces the album list with what LocalPhotoLoader delivers and then runs
 * the caller's callback; getPhotosOf looks up one folder's photos in that list. The selected list,
 * the count and the changed flag are shared state that album screens read and write between
 * visits.
 */
package com.zaltero.pdfscan.views.util;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.pdfscan.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LocalPhotoManager {
    final List<AlbumInfo> albums;
    /**
     * Handed out as-is by getSelected, so screens that keep this reference add to and remove from
     * the shared selection directly.
     */
    final List<AlbumImage> selected;
    private static LocalPhotoManager instance = null;
    /**
     * Set only through setCount and zeroed by clearSelection; screens add it to their own
     * selection size when deciding whether a done button is enabled.
     */
    private int count;
    private boolean changed;

    private LocalPhotoManager(Context context) {
        albums = new ArrayList<AlbumInfo>();
        selected = new ArrayList<AlbumImage>();
    }

    /**
     * The context is used only when the first instance is created; later calls return that
     * instance whatever context they pass.
     */
    public static LocalPhotoManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalPhotoManager(context);
        }
        return instance;
    }

    public void clearSelection() {
        selected.clear();
        count = 0;
    }

    public List getSelected() {
        return selected;
    }

    public int getCount() {
        return count;
    }

    /**
     * Scans the albums in order and returns the photo list of the first album whose path matches,
     * as judged by AppUtils.isEqual. When nothing matches it returns a new empty list rather than
     * null, so callers can bind it straight to an adapter.
     */
    public List getPhotosOf(String path) {
        List<AlbumInfo> albums = this.albums;
        for (int i = 0, count = albums.size(); i < count; i++) {
            AlbumInfo album = albums.get(i);
            if (AppUtils.isEqual(album.getPath(),path)) {
                return album.getPhotos();
            }
        }
        return new ArrayList();
    }
    public List getAlbums() {
        return albums;
    }

    public boolean isChanged() {
        return changed;
    }

    /**
     * Asks the loader to leave out GIFs. When the albums arrive, the list is cleared and refilled
     * in place, so references obtained from getAlbums stay valid and show the new contents. The
     * callback runs only after that refill.
     */
    public synchronized void loadAlbums(FragmentActivity activity, final Runnable callback) {
        Bundle args = new Bundle();
        args.putBoolean("SHOW_GIF", false);
        LocalPhotoLoader.loadAlbums(activity, args, new LocalPhotoLoader.LoadCallback() {
            @Override
            public void onAlbumsLoaded(List iAlbums) {
                LocalPhotoManager.this.albums.clear();
                LocalPhotoManager.this.albums.addAll(iAlbums);
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}

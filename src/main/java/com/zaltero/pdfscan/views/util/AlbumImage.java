package com.zaltero.pdfscan.views.util;

/**
 * A photo of the device's gallery, as the album screens list and select it.
 */
public class AlbumImage {
    private final int imageId;
    private final String path;
    private final String name;
    private final int orientation;

    public AlbumImage(int imageId, String path, String name, int orientation) {
        this.imageId = imageId;
        this.path = path;
        this.name = name;
        this.orientation = orientation;
    }

    public String getPath() {
        return path;
    }

    /** The rotation of the photo in degrees, as the media store records it. */
    public int getOrientation() {
        return orientation;
    }

    /** The photo's address for the image loader. */
    public String getImageUri() {
        return "file://" + path;
    }
}

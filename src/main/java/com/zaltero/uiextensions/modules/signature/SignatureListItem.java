package com.zaltero.uiextensions.modules.signature;

import android.graphics.Bitmap;

/**
 * A signature in a signature list tab: its id, the address of its image and the image's type,
 * and the image once it was loaded.
 */
public class SignatureListItem {
    private final String mId;
    private final String mUrl;
    private final String mType;
    private Bitmap mBitmap;

    public SignatureListItem(String id, String url, String type) {
        mId = id;
        mUrl = url;
        mType = type;
    }

    /** The loaded image, or null. */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /** The address of the image. */
    public String getUrl() {
        return mUrl;
    }

    /** The id. */
    public String getId() {
        return mId;
    }

    /** The image's type. */
    public String getType() {
        return mType;
    }
}

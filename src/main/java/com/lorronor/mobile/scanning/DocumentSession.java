package com.lorronor.mobile.scanning;

import android.graphics.Bitmap;

import com.pellenia.android.appframework.BitmapWithMetadata;
import com.pellenia.android.appframework.Document;

/**
 * Read access to the pages of a document.
 */
public interface DocumentSession {

    /**
     * The source document this session belongs to.
     * 
     * @return the document
     */
    Document getSourceDocument();

    /**
     * Returns a cached image when still reachable, otherwise one rendered by the native side.
     */
    BitmapWithMetadata getImageForPage(int pageNo);

    /**
     * Thumbnails are not cached by the session.
     */
    Bitmap getThumbnailForPage(int pageNo);

    /**
     * Returns the number of pages of the current document.
     * 
     * @return the number of pages of the current document
     */
    int getPageCount();

}

package com.pellenia.android.appframework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * This class serves as abstraction for a stored document.
 *
 */
public class Document {

    // ---------------------------------------------------------------------------------------------
    // Public constants
    // ---------------------------------------------------------------------------------------------
    /** 
     * The key used to store the representation of a document.
     */
    @Deprecated
    public static final String DOCUMENT_KEY = "appframework.document";

    // ---------------------------------------------------------------------------------------------
    // Private constants
    // ---------------------------------------------------------------------------------------------
    /** The tag used for Android log messages. */
    private static final String TAG = Document.class.getSimpleName();
    
    // ----------------------------------------------
    //  DOCUMENT DATA
    // ----------------------------------------------
    private int mNativeId;
    /** The name of the document. */
    private native String documentName_native();
    /**
     * Path of the stored file.
     */
    private native String filename_native();
    /** The size of the file in bytes. */
    private native int fileSize_native();
    /** The type of the stored document: 0 is PDF, 1 is Image, 2 is ImageSeries. */
    private native char documentType_native();
    /** The number of pages that a document has. */
    private native int pageCount_native();
    /** A path to a thumbnail of the document. */
    private native String thumbnailFilename_native();
    /** The date of the document in seconds since the epoch. */
    private native long secondsSinceEpoch_native();
    /** Release the native document. */
    private native void unregister_native();
    
    // ---------------------------------------------------------------------------------------------
    // Construction and finalization
    // ---------------------------------------------------------------------------------------------
    /**
     * Create a document abstraction based on the Document object created by the JNI support.
     * @see JniService#nextId()
     */
    private Document() {
        if (!AppFrameworkSDK.isLicenseValid()) {
            throw new RuntimeException("Invalid license!");
        }
        // The id links this object to its native document; unregister_native releases it in
        // finalize.
        mNativeId = JniService.nextId();
    }

    
    // ---------------------------------------------------------------------------------------------
    // Public types
    // ---------------------------------------------------------------------------------------------
    /**
     * The desired version of PDF/A that is to be created.
     *
     */
    public enum PDFAVersion {
    	/** No PDF/A conformance. */
    	None,
    	/** PDF/A-1a. */
        PDFA_1A,
        /** PDF/A-1b. */
        PDFA_1B,
        /** PDF/A-2a. */
        PDFA_2A,
        /** PDF/A-2u. */
        PDFA_2U,
        /** PDF/A-2b. */
        PDFA_2B,
        /** PDF/A-3a. */
        PDFA_3A,
        /** PDF/A-3u. */
        PDFA_3U,
        /** PDF/A-3b. */
        PDFA_3B
    }

    /**
     * All known types of documents.
     * <ul>
     * <li>PDF</li>
     * <li>Image</li>
     * <li>Image Series</li>
     * </ul>
     */
    public enum DocumentType {
        PDF, Image, ImageSeries
    }

    // ---------------------------------------------------------------------------------------------
    // Private methods
    // ---------------------------------------------------------------------------------------------
    /** 
     * @param path the path of the file to check 
     * @return true if and only if there is a file at the given path
     */
    private boolean fileExists(String path){
        Log.isLoggable(TAG, Log.DEBUG);

        // Only a regular file counts; directories and null paths give false.
        return (null != path ? (new File(path)).exists() && (new File(path)).isFile() : false);
    }

    /**
     * Load a bitmap from the given path string.
     * @param path the absolute path of the bitmap
     * @return the bitmap, or {@code null} if the decoding failed
     */
    private Bitmap loadBitmap(String path){
        Log.isLoggable(TAG, Log.DEBUG);

        return BitmapFactory.decodeFile(path, new BitmapFactory.Options());
    }

    // ---------------------------------------------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------------------------------------------

    @Override
    public boolean equals(Object object) {
        // Documents are equal when their names are equal; hashCode uses the same name so the two
        // stay consistent.
        return (object instanceof Document && ((Document)object).getDocumentName().equals(getDocumentName()));
    }

    @Override
    public void finalize() throws Throwable {
        Log.isLoggable(TAG, Log.DEBUG);

        super.finalize();
        // The native document is released after super.finalize().
        unregister_native();
    }

    /**
     * @return the {@link Date} of the document
     */
    public Date getDate() {
        Log.isLoggable(TAG, Log.DEBUG);

        Calendar calendar = Calendar.getInstance();
        // Converts seconds to milliseconds; multiplying as long avoids int overflow.
        calendar.setTimeInMillis(secondsSinceEpoch_native()*1000L);
        return calendar.getTime();
    }

    /**
     * Fetch the document's name.
     * @return the display name of the document
     */
    public String getDocumentName() {
        Log.isLoggable(TAG, Log.DEBUG);

        return documentName_native();
    }

    public DocumentType getDocumentType() {
        Log.isLoggable(TAG, Log.DEBUG);

        char nativeType = documentType_native();
        // These are the numeric codes 0, 1 and 2, not the digit characters.
        switch (nativeType) {
            case 0: return DocumentType.PDF;
            case 1: return DocumentType.Image;
            case 2: return DocumentType.ImageSeries;
            // Any unknown code is reported as PDF.
            default: return DocumentType.PDF;
        }
    }

    /**
     * @return the file size in bytes of the document represented by this instance
     */
    public int getFileSize() {
        Log.isLoggable(TAG, Log.DEBUG);

        return fileSize_native();
    }

    public String getFilename() {
        Log.isLoggable(TAG, Log.DEBUG);

        return filename_native();
    }

    /**
     * @return the number of pages contained inside the document represented by this instance
     */
    public int getPageCount() {
        Log.isLoggable(TAG, Log.DEBUG);

        return pageCount_native();
    }

    /**
     * @return the thumbnail of the document represented by this instance, or null if its file doesn't exist
     */
    public Bitmap getThumbnail(){
        Log.isLoggable(TAG, Log.DEBUG);

        String thumbnailPath = thumbnailFilename_native();
        // Returns null without decoding when no thumbnail file exists.
        return (fileExists(thumbnailPath) ? loadBitmap(thumbnailPath) : null);
    }

    @Override
    public int hashCode() {
        return getDocumentName().hashCode();
    }

    @Override
    public String toString() {
        return getDocumentName();
    }
}

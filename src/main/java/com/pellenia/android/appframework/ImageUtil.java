/*
 * Provides two static helpers: one maps an ImageFormat constant to its name, and the other writes
 * JPEG bytes under a random UUID name to external storage. The write prefers a "download"
 * subfolder when it exists and is writable, and the helper reports whether the write happened.
 */
package com.pellenia.android.appframework;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * A utility class for image and storage operations.
 */
class ImageUtil {
    private static final String TAG = "ImageUtil";
    private static final String DOWNLOAD_DIR = "download";

    /**
     * Returns the constant's name for the nine listed formats and null for any other value, so
     * callers must handle null.
     */
    public static String imageFormatToString(int format)
    {
        switch (format) {
            case ImageFormat.RGB_565: return "RGB_565";
            case ImageFormat.NV16: return "NV16";
            case ImageFormat.NV21: return "NV21";
            case ImageFormat.YUY2: return "YUY2";
            case ImageFormat.YV12: return "YV12";
            case ImageFormat.JPEG: return "JPEG";
            case ImageFormat.RAW10: return "RAW10";
            case ImageFormat.RAW_SENSOR: return "RAW_SENSOR";
            case ImageFormat.YUV_420_888: return "YUV_420_888";
            default: return null;
        }
    }

    /**
     * Returns true only when the storage state is mounted read-write, the chosen directory is
     * writable and the write call did not throw; every other path returns false.
     */
    public static boolean saveJpegImage(byte[] jpegData, Camera camera) {
        boolean mExternalStorageAvailable;
        boolean mExternalStorageWriteable;
        String state = Environment.getExternalStorageState();
        boolean saved = false;

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = mExternalStorageWriteable = true;
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "mExternalStorageAvailable && mExternalStorageWriteable");
            }
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = true;
            mExternalStorageWriteable = false;
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "mExternalStorageAvailable && !mExternalStorageWriteable");
            }
        } else {
            // Something else is wrong. It may be one of many other states, but all we need
            // to know is we can neither read nor write
            mExternalStorageAvailable = mExternalStorageWriteable = false;
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "!mExternalStorageAvailable && !mExternalStorageWriteable");
            }
        }
        // A fresh random UUID per call gives each saved image its own file name.
        String filename = UUID.randomUUID().toString() + ".jpg";

        BufferedOutputStream bos = null;
        File jpegFile = null;
        File parent = Environment.getExternalStorageDirectory();
        File downloadDir = new File(parent, DOWNLOAD_DIR);
        // Falls back to the storage root when the subfolder is missing or not writable; the folder
        // is never created here.
        if (downloadDir.exists() && downloadDir.canWrite()) {
            parent = downloadDir;
        }

        jpegFile = new File(parent, filename);

        try {
            // Only MEDIA_MOUNTED sets both flags true, so a read-only or unmounted state skips the
            // write and just logs.
            if (mExternalStorageAvailable && mExternalStorageWriteable && parent.canWrite()) {
                bos = new BufferedOutputStream(new FileOutputStream(jpegFile));
                bos.write(jpegData);
                saved = true;
            }
            else {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "SD Card not writable!");
                }
            }

        } catch (IOException e) {
            Log.e(TAG, "Error writing to file " + jpegFile, e);
        } finally {
            // bos stays null when the write branch was skipped or the stream constructor threw, so
            // close runs only on an opened stream; a close failure is logged but leaves saved
            // unchanged.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing file " + jpegFile, e);
                }
            }
        }
        return saved;
    }
}

package com.pellenia.android.appframework;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

public class BitmapWithMetadata implements Parcelable {



    /**
     * The estimateResolution method treats 0 as unset.
     */
    private int resolutionX = 0; /**< horizontal resolution, 0 while not set */
    private int resolutionY = 0; /**< vertical resolution, 0 while not set */
    private int rotation;
    private int colorspace;
    private Bitmap bitmap;


    /**
     * Required by Parcelable. Both methods delegate to the Parcel constructor and array
     * allocation.
     */
    public static final Parcelable.Creator<BitmapWithMetadata> CREATOR
            = new Parcelable.Creator<BitmapWithMetadata>() {
        public BitmapWithMetadata createFromParcel(Parcel in) {
            return new BitmapWithMetadata(in);
        }

        public BitmapWithMetadata[] newArray(int size) {
            return new BitmapWithMetadata[size];
        }
    };

    public BitmapWithMetadata() {

    }

    public BitmapWithMetadata(Parcel in) {
        /* read in the order written by writeToParcel */
        int[] tmp = {0, 0, 0, 0};
        // Must match writeToParcel: four ints in the order x, y, rotation, colorspace, then the
        // bitmap.
        in.readIntArray(tmp);
        resolutionX = tmp[0];
        resolutionY = tmp[1];
        rotation = tmp[2];
        colorspace = tmp[3];

        bitmap = (Bitmap) in.readValue(Bitmap.class.getClassLoader());

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int[] tmp = {resolutionX, resolutionY, rotation, colorspace};
        dest.writeIntArray(tmp);
        dest.writeValue(bitmap);
    }

    /**
     * Returns the bitmap
     *
     * @return the bitmap
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Returns the colorspace
     *
     * @return the colorspace
     */
    public int getColorspace() {
        return colorspace;
    }


    /**
     * Returns the height of the bitmap
     *
     * @return the height of the bitmap
     */
    public int getHeight() {
        // Throws NullPointerException if no bitmap is set. The same holds for getWidth.
        return bitmap.getHeight();
    }

    /**
     * Returns a pair with horizontal and vertical resolution of the bitmap
     *
     * @return resolution of the bitmap
     */
    public Pair<Integer, Integer> getResolution() {
        return new Pair<>(resolutionX, resolutionY);
    }

    /**
     * Returns the rotation of the image
     *
     * @return the rotation of the image
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * Returns the width of the bitmap
     *
     * @return the width of the bitmap
     */
    public int getWidth() {
        return bitmap.getWidth();
    }


    /**
     * Sets the bitmap for this instance
     *
     * @param bitmap new bitmap
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Sets the colorspace for this instance
     *
     * @param colorspace new colorspace
     */
    public void setColorspace(int colorspace) {
        this.colorspace = colorspace;
    }

    /**
     * Sets the resolution of the bitmap (0 means not set)
     *
     * @param resolutionX new horizontal resolution
     * @param resolutionY new vertical resolution
     */
    public void setResolution(int resolutionX, int resolutionY) {
        this.resolutionX = resolutionX;
        this.resolutionY = resolutionY;
    }

    /**
     * Sets the rotation for this instance
     *
     * @param rotation new rotation
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }


    /**
     * Create an item with the given picture size
     *
     * @param width       horizontal size in Pixel
     * @param height      vertical size in Pixel
     * @param config      force a special {@link android.graphics.Bitmap.Config}
     * @param resolutionX horizontal resolution
     * @param resolutionY vertical resolution
     * @return new item with the given picture size
     */
    static BitmapWithMetadata createBitmap(int width, int height, Bitmap.Config config, int resolutionX, int resolutionY) {
        BitmapWithMetadata result = new BitmapWithMetadata();
        result.setBitmap(Bitmap.createBitmap(width, height, config));
        result.setResolution( resolutionX, resolutionY);
        return result;
    }

    /**
     * Fills unset resolutions and never overwrites a nonzero one. A lone resolutionX is copied to
     * Y. Otherwise both are derived from the bitmap size and dpi. For example, width 2480 at xdpi
     * 100 gives (int)(2480*25.4/100) = 629.
     */
    public void estimateResolution(int xdpi, int ydpi) {

        // Needs no bitmap here. The branches below call getWidth or getHeight and need one.
        if (resolutionX != 0 && resolutionY != 0) {
            /* resolution is already set, be happy */
            return;
        }

        if (resolutionX != 0) {
            /* automatically calculate and set resY */
            resolutionY = resolutionX;
            return;
        }

        /* resX is not set, try to calculate the resolution from the HW provided data */
        if (xdpi != 0) {
            resolutionX = (int) (this.getWidth() * 25.4f / xdpi);
        }
        if (ydpi != 0) {
            resolutionY = (int) (this.getHeight() * 25.4f / ydpi);
        }

        // With xdpi 0, X takes the Y value; if ydpi is also 0, both stay 0.
        if (xdpi == 0) {
            /* automatically calculate and set resX */
            resolutionX = resolutionY;
        }

        if (ydpi == 0) {
            /* automatically calculate and set resY */
            resolutionY = resolutionX;
        }

    }
}

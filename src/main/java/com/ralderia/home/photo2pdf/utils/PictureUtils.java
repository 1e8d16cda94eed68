/*
 * Decodes bitmaps at reduced resolution. A bounds-only first pass reads the image size, and a
 * power-of-two sample size is then chosen so the result stays at least as large as requested. Also
 * holds small view helpers for hit tests and dp-based sizes.
 */
package com.ralderia.home.photo2pdf.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;

public class PictureUtils
	{
		public static Bitmap decodeSampledBitmapFromURI(Context context, Uri uri, int reqWidth,
				int reqHeight) throws FileNotFoundException {

			// The descriptor is closed once decoding finishes.
			AssetFileDescriptor assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");

			try {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// The bounds-only pass fills outWidth and outHeight without allocating pixels.
				BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);

				options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

				options.inJustDecodeBounds = false;
				return BitmapFactory.decodeFileDescriptor(assetFileDescriptor.getFileDescriptor(), null, options);
			} finally {
				if (assetFileDescriptor != null) {
					try {
						assetFileDescriptor.close();
					} catch (IOException ignored) {
					}
				}
			}
		}


		public static Bitmap decodeSampledBitmapFromResource(Resources res, int resourceID,
				int reqWidth, int reqHeight) {

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, resourceID, options);

			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeResource(res, resourceID, options);
		}

		/**
		 * Doubles the factor while both halved dimensions, divided by it, still exceed the
		 * request. Example: a 4000x3000 image requested at 1000x750 has halves 2000x1500. Both
		 * exceed the request, so the factor becomes 2. Next, 2000/2 = 1000 is not above 1000, so 2
		 * is returned and the image decodes at 2000x1500. An image already within the request
		 * returns 1.
		 */
		public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

			final int height = options.outHeight;
			final int width = options.outWidth;
			int inSampleSize = 1;

			if (height > reqHeight || width > reqWidth) {

				final int halfHeight = height / 2;
				final int halfWidth = width / 2;

				while ((halfHeight / inSampleSize) > reqHeight
						&& (halfWidth / inSampleSize) > reqWidth) {
					inSampleSize *= 2;
				}
			}

			return inSampleSize;
		}

		/**
		 * Compares against the view's on-screen position, so x and y must be screen coordinates.
		 * Points on the border count as outside, and a null view returns false.
		 */
		public static boolean isPointInsideView(float x, float y, View view) {
			
			boolean insideView = false;
			int[] location = new int[2];
			
			if( view == null )
				return false;
			
			view.getLocationOnScreen( location );
			int viewX = location[0];
			int viewY = location[1];

			if ((x > viewX && x < (viewX + view.getWidth()))
				&& (y > viewY && y < (viewY + view.getHeight())))
				insideView = true;

			return insideView;
		}

		/**
		 * Reads the resource as an integer in dp and converts it to pixels, rounded up.
		 */
		public static float getSizeInPx(Activity activity, int resID ){
			float sizeInDP = activity.getResources().getInteger(resID);
			float sizeInPx = PointUtil.dpToPx(activity, sizeInDP);
			
			return sizeInPx;
		}

	}

package com.pellenia.android.appframework;

import android.graphics.PointF;

/**
 * <p>
 * The result of a document detection.
 * </p>
 * <p>
 * It holds the corner points of the detected border rectangle, the image width and height
 * which the points refer to, and flags for glare, too-darkness and whether the detected
 * rectangle is large enough.
 * </p>
 * <p>
 * A result can be obtained from a {@link com.pellenia.android.appframework.DocumentDetection}:
 * </p>
 * <pre>
 * documentDetection = new DocumentDetection(Context)
 * detectionResult = documentDetection.detect(BitmapWithMetadata)
 * </pre>
 * <p>
 * or from the {@link com.pellenia.android.appframework.CaptureService} listeners.
 * Check the result with {@link #isValid()} before using the points.
 * </p>
 */
public class DetectionResult {

	// ---------------------------------------------------------------------------------------------
	// Private fields
	// ---------------------------------------------------------------------------------------------

	private PointF[] mPoints;
	/**
	 * Must be positive for isValid() and for the scaling in getPoints(int, int).
	 */
	private int mImageWidth;
	private int mImageHeight;
	private boolean mGlare = false;
	private boolean mTooDark = false;
	private boolean mLargeEnough  = false;
	
	// ---------------------------------------------------------------------------------------------
	// Public constructors
	// ---------------------------------------------------------------------------------------------

	public DetectionResult() {
		// Does nothing
	}
	
	/**
	 * Leaves the points null, so the result stays invalid until setPoints is called.
	 */
	public DetectionResult(int width, int height) {
		mImageWidth = width;
		mImageHeight = height;
	}
	
	// ---------------------------------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------------------------------
	
	/**
	 * <p>Get the maximum pixel value for the Y coordinate of the points in {@link #getPoints()}.</p>
	 * <p>The values x and y of the point correspond to a coordinate in any of those ranges:
	 * </p>
	 * <pre class="prettyprint">
	 * ranges = [0, {@link #getImageWidth()}] and [0, getImageHeight()].
	 * </pre>
	 * @return maximum pixel value for the Y coordinate of the points in {@link #getPoints()}
	 */
	public int getImageHeight() {
		return mImageHeight;
	}

	/**
	 * <p>Get the maximum pixel value for the X coordinate of the points in {@link #getPoints()}.</p>
	 * <p>The values x and y of the point correspond to a coordinate in any of those ranges:
	 * </p>
	 * <pre class="prettyprint">
	 * ranges = [0, getImageWidth()] and [0, {@link #getImageHeight()}].
	 * </pre>
	 * @return maximum pixel value for the X coordinate of the points in {@link #getPoints()}
	 */
	public int getImageWidth() {
		return mImageWidth;
	}

	/**
	 * <p>Get the points defining the corners of the detected rectangle.</p>
	 * <p>The points are returned as stored, also for an invalid result; see {@link #isValid()}.</p>
	 * @return an array of Android-type {@link android.graphics.PointF corners}
	 */
	public PointF[] getPoints() {
		return mPoints;
	}

	/**
	 * Scales the detected points from the image size to the given target size.
	 * @param targetWidth the X coordinate range to scale the points to
	 * @param targetHeight the Y coordinate range to scale the points to
	 * @return the scaled points, or {@code null} if the result is not valid
	 */
	public PointF[] getPoints(int targetWidth, int targetHeight) {
		if (!isValid()){
			return null;
		}

		// Returns new points; the stored ones are never modified.
		PointF[] desiredPoints = new PointF[mPoints.length];
		for (int i = 0; i < mPoints.length; ++i) {
			PointF currentPoint = mPoints[i];
			// For example, x = 320 in a 640-wide image scales to 540 for a target width of 1080.
			PointF realScreenPoint = new PointF(currentPoint.x/(float)mImageWidth*targetWidth,
					currentPoint.y/(float)mImageHeight*targetHeight);
			desiredPoints[i] = realScreenPoint;
		}
		return desiredPoints;
	}
	
	/**
	 * <p>Reports whether there was a glare on the document or not.</p>
	 * @return {@code true} if there is a glare on the document.
	 */
	public boolean hasGlare(){
		return mGlare;
	}
	
	/**
	 * <p>Reports whether the detected area is large enough.</p>
	 * @return true if the area in {@link #getPoints()} is large enough.
	 */
	public boolean isLargeEnough() {
		return mLargeEnough;
	}

	/**
	 * <p>Reports whether the scene was too dark.</p>
	 * @return true if it was too dark.
	 */
	public boolean isTooDark() {
		return mTooDark;
	}

	/**
	 * @return true if and only if the border rectangle points are set and neither
	 * image dimension is zero or negative.
	 */
	public boolean isValid() {
		// An empty points array still counts as valid.
		return null != mPoints && mImageWidth > 0 && mImageHeight > 0;
	}

	public void setImageHeight(int height) {
		mImageHeight = height;
	}

	public void setImageWidth(int width) {
		mImageWidth = width;
	}

	/**
	 * The array is stored by reference, not copied.
	 */
	public void setPoints(PointF[] points) {
		mPoints = points;
	}
	
	public void setTooDark(boolean tooDark) {
		mTooDark = tooDark;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		// The flags are printed only when points are set.
		if (null != mPoints) {
			for (int i = 0; i < mPoints.length; ++i) {
				result.append(mPoints[i].toString());
				result.append("\t");
			}
			result.append("\n");
			result.append("Glare: ");
			result.append(mGlare);
			result.append("\n");
			result.append("Too dark: ");
			result.append(mTooDark);
			result.append("\n");
			result.append("Large: ");
			result.append(mLargeEnough);
			result.append("\n");
		} else {
			result.append("Empty result");
		}
		return result.toString();
	}
}

package com.zaltero.sdk;

import android.graphics.Point;
import android.os.Build;

class Constants {
	/**
	 * Minimum scale factor
	 */
	protected static final float MIN_SCALE = 1.0f;
	/**
	 * Maximum scale factor
	 */
	protected static final float MAX_SCALE = 8.0f;
	/**
	 * gap between pages in Single page view mode
	 */
	protected static final int SINGLE_PAGEGAP = 20;
	/**
	 * gap between pages in Continuous page view mode
	 */
	protected static final int CONTINUOUS_PAGEGAP = 10;
	/**
	 * gap between pages in facing page view mode
	 */
	protected static final int FACING_PAGEGAP = 10;
	
	/**
	 * gap between pages in reflow page mode.
	 */
	protected static final int REFLOW_PAGEGAP = 5;
	
	protected static final int REFLOW_LEFTEDGE = 10;
	
	protected static final int REFLOW_TOPEDGE = 20;
	/**
	 * max patch size;used to break the image to patch block.
	 */
	protected static final int PATCH_SIZE = 512;

	/**
	 * Reads the platform API level by parsing the string form of the SDK version.
	 */
	protected static final int SYSTEM_VERSION = Integer.parseInt(Build.VERSION.SDK);

	protected static boolean ST_FOR_AUTOSCROLL = false;

	/**
	 * PDF draw state mode
	 */
	public static final int DRAWPAGE_UNKNOWN = -1;
	public static final int DRAWPAGE_DRAWING = 1;
	public static final int DRAWPAGE_BACKIMAGE = 2;
	public static final int DRAWPAGE_PATCH = 4;
	public static final int DRAWPAGE_THUMBNAIL = 8;
	
	/**
	 * BackImage size
	 */
	protected static Point BACKIMAGE_SIZE = null;
	
	/**
	 * Background color, opaque color
	 */
	protected static int BACK_COLOR = 0xFFFFFFFF;
	
	protected static int TEXT_COLOR = 0xFF000000;

	/**
	 * Fixed pdf file
	 */
	public static final int DOC_TYPE_PDF  = 1;

	/**
	 * Portable Collections files
	 */
	public static final int DOC_TYPE_PPDF = 2;
	
	/**
	 * rms 1.0 : wrapper name
	 */
	public static final String WRAPPER_NAME_FOIXTRMSV1 = "ZalteroRMS";
	/**
	 * rms 2.0 : wrapper name
	 */
	public static final String WRAPPER_NAME_FOIXTRMSV2 = "ZalteroRMSV2";
	
	/**
	 * Microsoft RMS wrapper name
	 */	
	public static final String WRAPPER_NAME_MICROSOFTRMS = "MicrosoftIRMServices";
	
	/**
	 * Connected PDF wrapper name
	 */	
	public static final String WRAPPER_NAME_CTPDRM= "ZalteroConnectedPDFDRM";
	
	public static final String ENCRYPT_FILTER_FOIXTRMS = "ZalteroRMS";
	
	public static final String ENCRYPT_FILTER_MICROSOFTRMS = "MicrosoftIRMServices";
	
	public static final String ENCRYPT_FILTER_CTPDRM = "ZalteroConnectedPDFDRM";
	
	public static final String SECURITY_HANDLER_FILTER_FOXITRMS = "ZalteroRMS";
	
	public static final String SECURITY_HANDLER_FILTER_MICROSOFTRMS = "MicrosoftIRMServices";
	
	public static final String SECURITY_HANDLER_FILTER_CTPDRM = "ZalteroConnectedPDFDRM";
	
	/**
	 * Dictionary key names used for RMS publishing data and version lookups.
	 */
	public static final String PUBLISH_KEY_FX_RMS = "ZalteroRMSData";
	/**
	 * Publish license name
	 */	
	public static final String PUBLISH_KEY_MS_RMS = "PublishingLicense";
	/**
	 * RMS version name
	 */	
	public static final String VERSION_KEY_MS_RMS = "MicrosoftIRMVersion";
	
	public static final String VERSION_KEY_FX_RMS = "ZalteroIRMVersion";
}

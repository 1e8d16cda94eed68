/*
 * String constants shared by the app. They are three fixed opaque names for saved files, a
 * preferences file name built from this package's name, and two preference keys.
 */
package com.ralderia.home.photo2pdf;

public class HM_ScanerConstants {

	public static final String TEMP_SAVE_IMAGE_NAME = "21A58E89_B44D_4A94_5441_B3E1269A5021";
	public static final String TEMP_SAVE_PDF_NAME = "C8E9AF0A_2056_0076_3F2A_E54D05334DAC";
	public static final String TEMP_RENAME_NAME = "D8E9AF0A_2056_0076_3F2A_E54D05334DAd";
	
	/**
	 * Computed from this class's package when the class loads, so moving the class to another
	 * package changes this name.
	 */
	public static final String PREFS_NAME = HM_ScanerConstants.class.getPackage().getName() + ".SharedPreferences";
	public static final String PREF_AUTO_DETECT = "AUTO_DETECT";
	public static final String PREF_SINGLE_SNAP = "SINGLE_SNAP";
}

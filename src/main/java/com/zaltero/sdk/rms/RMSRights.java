/*
 * Groups the right names for PDF operations, such as annotating, printing at high or low quality,
 * assembling, filling forms, modifying and extracting, as string constants other classes in the
 * package compare against.
 */
package com.zaltero.sdk.rms;

final class RMSRights {

	public final static String PDF_PID_ANNOT_FORM = "ANNOTATE";
	public final static String PDF_PID_PRINT = "PRINT";
	public final static String PDF_PID_ASSEMBLE= "ASSEMBLE";
	public final static String PDF_PID_PRINT_HIGH = "PRINTHIGH";
	public final static String PDF_PID_PRINT_LOW = "PRINTLOW";
	public final static String PDF_PID_FILL_FORM = "FILLFORM";
	public final static String PDF_PID_MODIFY = "MODIFY";
	public final static String PDF_PID_EXTRACT = "EXTRACT";
	public final static String PDF_PID_EXTRACT_ACCESS = "EXTRACTACCESS";
	public final static String PDF_PID_PRINT_RUNJAVASCRIPT ="RUNJAVASCRIPT";
}

/*
 * Declares an empty class with no members; the file access classes carry its name as a prefix.
 */
package com.zaltero.pdfviewer.pdfcore;

public class FPV_PdfUtil {
}

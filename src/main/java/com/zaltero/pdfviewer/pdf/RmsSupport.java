package com.zaltero.pdfviewer.pdf;

/**
 * The RMS decryption engine registered with RM_Context.
 */
public interface RmsSupport {
}

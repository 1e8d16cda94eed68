package com.zaltero.pdfviewer.pdf;

/**
 * The DRM decryption engine registered with RM_Context.
 */
public interface DrmSupport {
}

package com.zaltero.pdfviewer.config;

/**
 * Features of the older viewer. rmsSupported: whether RMS-protected files are checked before they
 * open; this viewer's reader registers no RMS engine, so it is off.
 */
public class ViewerConfig {
    public static final boolean rmsSupported = false;
}

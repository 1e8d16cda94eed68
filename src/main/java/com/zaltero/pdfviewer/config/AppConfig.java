package com.zaltero.pdfviewer.config;

/**
 * Build settings of the older viewer. version is major * 10000 + minor * 100 + patch; from 2.1.0
 * (20100) the viewer carries the signature and public-key security supports of RM_Context, whose
 * crypto library the reader screen loads.
 */
public class AppConfig {
    public static final int version = 20100;
}

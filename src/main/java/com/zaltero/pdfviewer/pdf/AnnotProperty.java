package com.zaltero.pdfviewer.pdf;

/**
 * The annotation property bar the UI manager holds.
 */
public interface AnnotProperty {
}

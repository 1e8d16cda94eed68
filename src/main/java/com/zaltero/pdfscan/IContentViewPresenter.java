package com.zaltero.pdfscan;

/**
 * A content view the app puts into the scanner's screens, set with
 * {@link PDFScanManager#setContentView}.
 */
public interface IContentViewPresenter {

    UIContentViewBuilder getViewBuilder();
}

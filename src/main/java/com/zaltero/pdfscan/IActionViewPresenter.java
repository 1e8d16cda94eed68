package com.zaltero.pdfscan;

/**
 * An action view the app puts into the scanner's screens, set with
 * {@link PDFScanManager#setActionView}.
 */
public interface IActionViewPresenter {

    UIActionViewBuilder getViewBuilder();
}

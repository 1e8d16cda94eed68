package com.zaltero.pdfscan.utils;

/**
 * Told whether a file operation of {@link FileUtils} worked.
 */
public interface IResultCallback {

    void onResult(boolean success);
}

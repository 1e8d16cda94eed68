package com.zaltero.pdfscan;

/**
 * Told the name of the scanned document whenever the edit screen sets or changes it.
 */
public interface ObtainDocumentNameCallback {

    void onDocumentName(String name);
}

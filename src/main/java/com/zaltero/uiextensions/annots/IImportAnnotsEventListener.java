package com.zaltero.uiextensions.annots;

/**
 * Told when annotations were imported into the open document.
 */
public interface IImportAnnotsEventListener {
    void onAnnotsImported();
}

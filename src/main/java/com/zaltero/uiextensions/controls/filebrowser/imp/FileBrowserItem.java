package com.zaltero.uiextensions.controls.filebrowser.imp;

/** A file of a file browser, given by its path. */
public class FileBrowserItem {
    public String path;

    public FileBrowserItem(String path) {
        this.path = path;
    }
}

package com.zaltero.uiextensions.controls.filebrowser.imp;

/** A file of a file browser: b is its path. */
public class c_2 {
    public String b;

    public c_2(String path) {
        this.b = path;
    }
}

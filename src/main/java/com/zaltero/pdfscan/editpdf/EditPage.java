/*
 * Holds one page's title, thumbnail bitmap and DocumentEditingSession, each null until its setter
 * runs; toString returns the title, so list widgets that print items show the page title.
 */
package com.zaltero.pdfscan.editpdf;

import android.graphics.Bitmap;

import com.lorronor.mobile.scanning.DocumentEditingSession;

public class EditPage {
    private String title;
    private Bitmap thumbnail;
    private DocumentEditingSession session;

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public DocumentEditingSession getSession() {
        return session;
    }

    public String getTitle() {
        return title;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSession(DocumentEditingSession session) {
        this.session = session;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return getTitle();
    }
}

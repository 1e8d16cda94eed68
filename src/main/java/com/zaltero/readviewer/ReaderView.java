package com.zaltero.readviewer;

import android.content.Context;
import android.view.View;

import com.zaltero.pdfviewer.PdfViewer;

/**
 * The reader screen around the document view: its context, its toolbars (by index) and the
 * cursor shown for the current tool.
 */
public interface ReaderView {
    Context getContext();

    PdfViewer getPdfViewer();

    Toolbar getToolbar(int index);

    void setCursorType(int cursorType);

    interface Toolbar {
        void addView(View view);

        void removeViewById(int id);
    }
}

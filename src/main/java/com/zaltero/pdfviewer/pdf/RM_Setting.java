/*
 * Reads the highlight-link preference from the AppContextManager instance obtained with a null
 * Context.
 */
package com.zaltero.pdfviewer.pdf;

import android.content.Context;

import com.zaltero.appcontext.AppContextManager;

public class RM_Setting
{
    public boolean isHighlightLink() {
        return AppContextManager.getInstance((Context) null).isHighlightLink();
    }
}

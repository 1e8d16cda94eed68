/*
 * Holds one grid entry of the PDF editors: its thumbnail bitmap, a title, an optional selection
 * icon bitmap and the DocumentSession that owns the page, which adapters use to move or remove it.
 * All fields start null until their setters are called.
 */
package com.ralderia.home.photo2pdf.editpdf;

import android.graphics.Bitmap;

import com.pellenia.android.appframework.DocumentSession;

public class PDFPage
{
    private Bitmap bitmap;

    private String title;

    private DocumentSession session;
    
    /**
     * Separate bitmap for a selection icon, kept apart from the page thumbnail.
     */
    private Bitmap chooseIcon;

    public  Bitmap getBitmap()
    {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }
    
    public Bitmap getChooseIconBitmap()
    {
        return chooseIcon;
    }

    public void setChooseIconBitmap(Bitmap chooseIcon)
    {
        this.chooseIcon = chooseIcon;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setSession(DocumentSession session)
    {
        this.session = session;
    }

    public DocumentSession getSession()
    {
        return session;
    }

    /**
     * Ignores the position and always allows the page to be dragged.
     */
    public boolean canReorder(int position)
    {
        return true;
    }
    
    @Override
    public String toString()
    {
        // Returns the title as it is, so the result is null until setTitle has been called.
        return getTitle();
    }
}

/*
 * Builds the list of page sizes a user can choose from: nine named formats whose names, widths and
 * heights come from app resources, in a fixed order. An extra "original" format with zero width
 * and height is kept outside the list and is the current format at construction. Lookups go by
 * position in the list or by exact name. The current format is plain mutable state that callers
 * change through setCurrentPageFormat.
 */
package com.ralderia.home.photo2pdf.format;

import android.content.res.Resources;

import com.zaltero.mobile.pdf.lite.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageFormats implements Serializable
{
    private static final long serialVersionUID = -2303987212305380141L;

    private List<PageFormat> pageFormats;
    
    private PageFormat currentPageFormat;
    
    /**
     * Static, so it is shared by all instances, is replaced each time a PageFormats is
     * constructed, and is not written out when an instance is serialized.
     */
    public static PageFormat ORIGINAL_PAGE_FORMAT;
    
    public PageFormats(Resources resources)
    {
        // The list is filled before ORIGINAL_PAGE_FORMAT is made, and the original format is never
        // added to it.
        setSupportedPageFormats(resources);
        // Width and height of 0 mark this format as having no fixed size.
        ORIGINAL_PAGE_FORMAT = new PageFormat(resources.getString(R.string.format_original), 0, 0);
        setCurrentPageFormat(ORIGINAL_PAGE_FORMAT);
    }
    
    /**
     * Fills the list only while it is null, so it runs once per instance; the constructor ignores
     * the returned list.
     */
    private List<PageFormat> setSupportedPageFormats(Resources resources)
    {
        if (pageFormats == null)
        {
            pageFormats = new ArrayList<PageFormat>();

            PageFormat A3 = new PageFormat(resources.getString(R.string.format_A3),
                    resources.getInteger(R.integer.scanner_format_A3_width), resources
                            .getInteger(R.integer.scanner_format_A3_height));
            // The order of these add calls fixes the indexes that indexOf and get work with: A3 is
            // 0 and ledger is 8.
            pageFormats.add(A3);

            PageFormat A4 = new PageFormat(resources.getString(R.string.format_A4),
                    resources.getInteger(R.integer.scanner_format_A4_width), resources
                            .getInteger(R.integer.scanner_format_A4_height));
            pageFormats.add(A4);

            PageFormat A5 = new PageFormat(resources.getString(R.string.format_A5),
                    resources.getInteger(R.integer.scanner_format_A5_width), resources
                            .getInteger(R.integer.scanner_format_A5_height));
            pageFormats.add(A5);

            PageFormat envelope = new PageFormat(
                    resources.getString(R.string.format_envelope), resources
                            .getInteger(R.integer.scanner_format_envelope_width),
                    resources.getInteger(R.integer.scanner_format_envelope_height));
            pageFormats.add(envelope);

            PageFormat businessCard = new PageFormat(
                    resources.getString(R.string.format_business_card),
                    resources.getInteger(R.integer.scanner_format_businessCard_width), resources
                            .getInteger(R.integer.scanner_format_businessCard_height));
            pageFormats.add(businessCard);

            PageFormat executive = new PageFormat(
                    resources.getString(R.string.format_executive),
                    resources.getInteger(R.integer.scanner_format_executive_width), resources
                            .getInteger(R.integer.scanner_format_executive_height));
            pageFormats.add(executive);

            PageFormat legal = new PageFormat(resources.getString(R.string.format_legal),
                    resources.getInteger(R.integer.scanner_format_legal_width), resources
                            .getInteger(R.integer.scanner_format_legal_height));
            pageFormats.add(legal);

            PageFormat letter = new PageFormat(resources.getString(R.string.format_letter),
                    resources.getInteger(R.integer.scanner_format_letter_width), resources
                            .getInteger(R.integer.scanner_format_letter_height));
            pageFormats.add(letter);

            PageFormat ledger = new PageFormat(resources.getString(R.string.format_ledger),
                    resources.getInteger(R.integer.scanner_format_ledger_width), resources
                            .getInteger(R.integer.scanner_format_ledger_height));
            pageFormats.add(ledger);

        }

        return pageFormats;
    }

    public PageFormat getCurrentPageFormat()
    {
        return currentPageFormat;
    }

    public void setCurrentPageFormat(PageFormat currentPageFormat)
    {
        this.currentPageFormat = currentPageFormat;
    }

    public List<PageFormat> getPageFormats()
    {
        return pageFormats;
    }

    /**
     * Finds a format by exact, case-sensitive name, returning its list index or -1 when nothing
     * matches; the original format is only found if a listed format shares its name.
     */
    public int indexOf(String format)
    {
        for (int i = 0; i < pageFormats.size(); i++)
        {
            if (pageFormats.get(i).getName().equals(format))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans for the index instead of calling list.get, so an index out of range, including a
     * negative one, returns null instead of throwing.
     */
    public PageFormat get(int index)
    {
        for (int i = 0; i < pageFormats.size(); i++)
        {
            if (index == i)
            {
                return pageFormats.get(i);
            }
        }
        return null;
    }

}

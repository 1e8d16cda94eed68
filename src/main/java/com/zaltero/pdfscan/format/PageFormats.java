package com.zaltero.pdfscan.format;

import android.content.res.Resources;

import com.zaltero.pdfscan.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The page sizes the format screen offers, in display order, and the one chosen. The original size
 * is not in the list; it is the choice a new instance starts with.
 */
public class PageFormats implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Set by each new instance, so it is the original-size format of the last one made. */
    public static PageFormat ORIGINAL_PAGE_FORMAT;

    private final List<PageFormat> pageFormats = new ArrayList<PageFormat>();
    private PageFormat currentPageFormat;

    public PageFormats(Resources res) {
        add(res, R.string.scan_format_A3, R.integer.scanner_format_A3_width, R.integer.scanner_format_A3_height);
        add(res, R.string.scan_format_A4, R.integer.scanner_format_A4_width, R.integer.scanner_format_A4_height);
        add(res, R.string.scan_format_A5, R.integer.scanner_format_A5_width, R.integer.scanner_format_A5_height);
        add(res, R.string.scan_format_envelope, R.integer.scanner_format_envelope_width, R.integer.scanner_format_envelope_height);
        add(res, R.string.scan_format_business_card, R.integer.scanner_format_businessCard_width, R.integer.scanner_format_businessCard_height);
        add(res, R.string.scan_format_executive, R.integer.scanner_format_executive_width, R.integer.scanner_format_executive_height);
        add(res, R.string.scan_format_legal, R.integer.scanner_format_legal_width, R.integer.scanner_format_legal_height);
        add(res, R.string.scan_format_letter, R.integer.scanner_format_letter_width, R.integer.scanner_format_letter_height);
        add(res, R.string.scan_format_ledger, R.integer.scanner_format_ledger_width, R.integer.scanner_format_ledger_height);

        ORIGINAL_PAGE_FORMAT = new PageFormat(res.getString(R.string.scan_string_original), 0, 0);
        currentPageFormat = ORIGINAL_PAGE_FORMAT;
    }

    private void add(Resources res, int nameId, int widthId, int heightId) {
        pageFormats.add(new PageFormat(res.getString(nameId), res.getInteger(widthId), res.getInteger(heightId)));
    }

    public PageFormat getCurrentPageFormat() {
        return currentPageFormat;
    }

    public void setCurrentPageFormat(PageFormat currentPageFormat) {
        this.currentPageFormat = currentPageFormat;
    }

    public List<PageFormat> getPageFormats() {
        return pageFormats;
    }

    /** The index of the listed format with this name, or -1. */
    public int indexOf(String name) {
        for (int i = 0; i < pageFormats.size(); i++) {
            if (pageFormats.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The listed format at this index, or null outside the list. */
    public PageFormat get(int index) {
        return index >= 0 && index < pageFormats.size() ? pageFormats.get(index) : null;
    }
}

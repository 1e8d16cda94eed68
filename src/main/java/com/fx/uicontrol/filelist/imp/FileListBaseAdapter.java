/*
 * Decides whether a path names a PDF-family file and picks a list icon drawable from a path's
 * lower-cased extension. Both are static, so adapters call them without an instance. A nested
 * abstract click listener lets subclasses attach one listener to a row view together with that
 * row's position.
 */
package com.fx.uicontrol.filelist.imp;

import android.view.View;
import android.widget.BaseAdapter;

import com.zaltero.mobile.pdf.lite.R;

import java.util.Locale;

import app.file.FileUtils2;

import app.ui.support.CommonUtil;

/**
 * Shared helpers for file-list adapters.
 */
public abstract class FileListBaseAdapter extends BaseAdapter {
    /**
     * Takes the text after the last dot, so "Report.PDF" gives index 6 and extension "pdf"; with
     * no dot the index is -1 and the whole path is compared. A trailing dot leaves an empty
     * extension, which goes through the same isEmpty check, and only "pdf" and "cpdf" return true.
     */
    public static boolean isPdfFile(String filePath) {
        if (CommonUtil.isEmpty(filePath)) {
            return false;
        }
        int index = filePath.lastIndexOf(".");
        String ext = filePath.substring(index + 1, filePath.length()).toLowerCase(Locale.ROOT);
        if (CommonUtil.isEmpty(ext)) {
            return false;
        }
        return ext.equals("pdf") || ext.equals("cpdf");
    }

    /**
     * Lower-casing with Locale.ROOT makes "DOCX" and "docx" match alike. Several extensions share
     * an icon: png uses the jpg one, xml the html one and rtf the txt one. Anything unmatched
     * falls back to the generic file icon.
     */
    public static int getFileIconRes(String filePath) {
        String ext = FileUtils2.getExtension(filePath).toLowerCase(Locale.ROOT);
        if (CommonUtil.isEmpty(ext)) {
            return R.drawable.nui_ic_file_other;
        }
        if (ext.equals("doc") || ext.equals("docx")) {
            return R.drawable.nui_ic_file_word;
        }
        if (ext.equals("xls") || ext.equals("xlsx")) {
            return R.drawable.nui_ic_file_xls;
        }
        if (ext.equals("ppt") || ext.equals("pptx")) {
            return R.drawable.nui_ic_file_ppt;
        }
        if (ext.equals("jpg")) {
            return R.drawable.nui_ic_file_jpg;
        }
        if (ext.equals("png")) {
            return R.drawable.nui_ic_file_jpg;
        }
        if (ext.equals("txt")) {
            return R.drawable.nui_ic_file_txt;
        }
        if (ext.equals("xml")) {
            return R.drawable.nui_ic_file_html;
        }
        if (ext.equals("pdf")) {
            return R.drawable._trademark_file_pdf;
        }
        if (ext.equals("ppdf")) {
            return R.drawable._trademark_file_ppdf;
        }
        if (ext.equals("html")) {
            return R.drawable.nui_ic_file_html;
        }
        if (ext.equals("rtf")) {
            return R.drawable.nui_ic_file_txt;
        }
        if (ext.equals("cpdf")) {
            return R.drawable._70300_fb_file_cpdf;
        }
        if (ext.equals("zip")) {
            return R.drawable.nui_ic_file_zip_large;
        }
        return R.drawable.nui_ic_file_other;
    }

    /**
     * Its constructor registers the instance as the given view's click listener, so constructing
     * it is enough to wire the click; subclasses supply onClick.
     */
    protected abstract static class PositionClickListener implements View.OnClickListener {
        private int position;

        PositionClickListener(View view, int position) {
            view.setOnClickListener(this);
            this.position = position;
        }
    }
}

/*
 * Converts Word, Excel, PowerPoint and image files to PDF. The conversion page and convert type
 * are chosen from the file extension rather than a fixed value, and the source tag comes from the
 * intent action. Recognised files also log an analytics event through reportConvertClick.
 */
package com.calrilin.pdf365.view;

import android.content.Intent;

import com.calrilin.common.ConvertUrls;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.EventTracker;
import com.lantelix.commonlibrary.utils.StringUtils;

public class OtherToPdfActivity extends BaseConvertActivity{
    @Override
    public void prepareConversion(String action, String filePath) {
        // Any action other than VIEW or SEND keeps the default "adof".
        sourceType="adof";
        if("android.intent.action.VIEW".equals(action)){
            sourceType="adof";
        }
        else if(Intent.ACTION_SEND.equals(action)){
            sourceType="adsf";
        }

        // With no file, the Word page is used, and the method returns before the language suffix
        // is appended.
        if(StringUtils.isEmpty(filePath)){
            url= ConvertUrls.getWordUrl(sourceType);
            return;
        }
        else if(filePath.toLowerCase().endsWith(".doc")||filePath.toLowerCase().endsWith(".docx")){
            url=ConvertUrls.getWordUrl(sourceType);
            convertType="Word2PDF";
            reportConvertClick(action, filePath);
        }
        else if(filePath.toLowerCase().endsWith(".xls")||filePath.toLowerCase().endsWith(".xlsx")){
            url=ConvertUrls.getXlsUrl(sourceType);
            convertType="Excel2PDF";
            reportConvertClick(action, filePath);
        }
        else if(filePath.toLowerCase().endsWith(".ppt")||filePath.toLowerCase().endsWith(".pptx")){
            url=ConvertUrls.getPptUrl(sourceType);
            convertType="PPT2PDF";
            reportConvertClick(action, filePath);
        }
        else if(filePath.toLowerCase().endsWith(".jpg")||filePath.toLowerCase().endsWith(".jpeg")||filePath.toLowerCase().endsWith(".gif")||filePath.toLowerCase().endsWith(".png")){
            url=ConvertUrls.getJpgUrl(sourceType);
            convertType="JPG2PDF";
            reportConvertClick(action, filePath);
        }
        // serviceUrl keeps the suffixed URL, which Pdf365Activity.loadServiceUrl later encodes as
        // the service parameter.
        if(!StringUtils.isEmpty(url)) {
            url = url + AppContext.getInstance().getLanguageParam(OtherToPdfActivity.this);
            serviceUrl=url;
        }
    }

    /**
     * Logs one event per extension and action: VIEW maps to the open-with event and SEND to the
     * share event. Any other action logs nothing. ".doc" cannot shadow ".docx", since a path
     * ending in ".docx" does not end in ".doc".
     */
    private void reportConvertClick(String action, String filePath) {
        if(filePath.toLowerCase().endsWith(".doc")) {
            if ("android.intent.action.VIEW".equals(action))
                EventTracker.getInstance().logEvent("New_chooseotherapplicationtoopen_docfile_click_toPDF");
            else if (Intent.ACTION_SEND.equals(action))
                EventTracker.getInstance().logEvent("New_Systemsharepopup_docfile_click_toPDF");
        }
        else if (filePath.toLowerCase().endsWith(".docx")) {
            if ("android.intent.action.VIEW".equals(action))
                EventTracker.getInstance().logEvent("New_chooseotherapplicationtoopen_docxfile_click_toPDF");
            else if (Intent.ACTION_SEND.equals(action))
                EventTracker.getInstance().logEvent("New_Systemsharepopup_docxfile_click_toPDF");
        }
        else if (filePath.toLowerCase().endsWith(".xls")) {
            if ("android.intent.action.VIEW".equals(action))
                EventTracker.getInstance().logEvent("New_chooseotherapplicationtoopen_xlsfile_click_toPDF");
            else if (Intent.ACTION_SEND.equals(action))
                EventTracker.getInstance().logEvent("New_SystemSharePopup_xlsFile_Click_ConverttoPDF");
        }
        else if (filePath.toLowerCase().endsWith(".xlsx")) {
            if ("android.intent.action.VIEW".equals(action))
                EventTracker.getInstance().logEvent("New_chooseotherapplicationtoopen_xlsxfile_click_toPDF");
            else if (Intent.ACTION_SEND.equals(action))
                EventTracker.getInstance().logEvent("New_Systemsharepopup_xlsxfile_click_toPDF");
        }
        else if (filePath.toLowerCase().endsWith(".ppt")) {
            if ("android.intent.action.VIEW".equals(action))
                EventTracker.getInstance().logEvent("New_chooseotherapplicationtoopen_pptfile_click_toPDF");
            else if (Intent.ACTION_SEND.equals(action))
                EventTracker.getInstance().logEvent("New_Systemsharepopup_pptfile_click_toPDF");
        }
        else if (filePath.toLowerCase().endsWith(".pptx")) {
            if ("android.intent.action.VIEW".equals(action))
                EventTracker.getInstance().logEvent("New_chooseotherapplicationtoopen_pptxfile_click_toPDF");
            else if (Intent.ACTION_SEND.equals(action))
                EventTracker.getInstance().logEvent("New_Systemsharepopup_pptxfile_click_toPDF");
        }
        else if (filePath.toLowerCase().endsWith(".jpg")) {
            if ("android.intent.action.VIEW".equals(action))
                EventTracker.getInstance().logEvent("New_chooseotherapplicationtoopen_jpgfile_click_toPDF");
            else if (Intent.ACTION_SEND.equals(action))
                EventTracker.getInstance().logEvent("New_Systemsharepopup_Jpgfile_click_ConverttoPDF");
        }
        else if (filePath.toLowerCase().endsWith(".png")) {
            if ("android.intent.action.VIEW".equals(action))
                EventTracker.getInstance().logEvent("New_chooseotherapplicationtoopen_pngfile_click_toPDF");
            else if (Intent.ACTION_SEND.equals(action))
                EventTracker.getInstance().logEvent("New_Systemsharepopup_pngfile_click_toPDF");
        }
    }

    @Override
    public String getPageTitle() {
        return "";
    }

    /**
     * Returns empty because convertType is filled in later by prepareConversion from the
     * extension.
     */
    @Override
    public String getConvertType() {
        return "";
    }
}

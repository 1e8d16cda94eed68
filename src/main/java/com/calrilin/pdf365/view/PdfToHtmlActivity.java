/*
 * Converts a PDF to HTML. prepareConversion logs an open-with or share event depending on the
 * intent action, sets the source tag to "adof" or "adsf", and builds the HTML conversion URL with
 * the language suffix. Title and convert type are fixed.
 */
package com.calrilin.pdf365.view;

import android.content.Intent;

import com.calrilin.common.ConvertUrls;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.EventTracker;
import com.lantelix.commonlibrary.utils.StringUtils;

public class PdfToHtmlActivity extends BaseConvertActivity{
    @Override
    public void prepareConversion(String action, String filePath) {
        sourceType="adof";
        if("android.intent.action.VIEW".equals(action)){
            EventTracker.getInstance().logEvent("New_Chooseanotherapplicationtoopen_PDFfile_click_toHtml");
            sourceType="adof";
        }
        else if(Intent.ACTION_SEND.equals(action)){
            EventTracker.getInstance().logEvent("New_Systemsharepopup_PDFfile_Click_toHtml");
            sourceType="adsf";
        }
        // The URL does not depend on the file path; only sourceType varies it.
        url= ConvertUrls.getHtmlUrl(sourceType);
        if(!StringUtils.isEmpty(url)) {
            url = url + AppContext.getInstance().getLanguageParam(PdfToHtmlActivity.this);
            serviceUrl=url;
        }
    }
    @Override
    public String getPageTitle() {
        return "PDF转Html";
    }

    @Override
    public String getConvertType() {
        return "PDF2Html";
    }
}

/*
 * Sets up the PDF-to-image conversion screen on the shared conversion base. prepareConversion
 * picks a source tag from the launch action, logs a tracking event and builds the service URL. The
 * two getters supply the page title and the conversion type string.
 */
package com.calrilin.pdf365.view;

import android.content.Intent;

import com.calrilin.api.ConvertUrls;
import com.ralderia.app.AppContext;
import com.lantelix.commonlibrary.utils.EventTracker;
import com.lantelix.commonlibrary.utils.StringUtils;

public class PdfToImgActivity extends BaseConvertActivity {
    @Override
    public void prepareConversion(String action, String type) {
        // This default tag is kept for any action other than VIEW or SEND, including a null
        // action, because equals is called on the constant.
        sourceType = "adof";
        if (Intent.ACTION_VIEW.equals(action)) {
            EventTracker.getInstance().onEvent("New_Chooseanotherapplicationtoopen_PDFfile_click_toimage");
            sourceType = "adof";
        } else if (Intent.ACTION_SEND.equals(action)) {
            EventTracker.getInstance().onEvent("New_Systemsharepopup_PDFfile_click_turntopicture");
            sourceType = "adsf";
        }
        url = ConvertUrls.getPdfToImageUrl(sourceType);
        // If ConvertUrls returns nothing, url stays empty and serviceUrl is left as it was.
        if (!StringUtils.isEmpty(url)) {
            url += AppContext.getInstance().getUrlParams(this);
            serviceUrl = url;
        }
    }

    @Override
    public String getPageTitle() {
        return "PDF转图片";
    }

    @Override
    public String getConvertType() {
        return "PDF2JPG";
    }
}

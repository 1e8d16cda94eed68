/*
 * Builds a parsed ReflowPage for a PDF page index, sized from the view's display area and zoom.
 * getReflowPage first makes sure the PDF page itself is parsed. It then configures a new
 * ReflowPage and runs its parse to completion without pausing. A parse that does not finish, or
 * any exception, yields null. The returned page is not stored in pages, which clear empties.
 */
package com.zaltero.uiextensions.modules.reflow;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.ReflowPage;

import java.util.HashMap;
import java.util.Map;

public class ReflowPageCache {

    PDFViewCtrl pdfViewCtrl;
    Map pages = new HashMap();

    public ReflowPageCache(PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
    }

    public void clear() {
        pages.clear();
    }

    public ReflowPage getReflowPage(int index) {
        ReflowPage reflowPage = null;
        try {
            PDFDoc doc = pdfViewCtrl.getDoc();
            PDFPage page = doc.getPage(index);
            // Resumes until the parse leaves the to-be-continued state, and gives up with null
            // unless it finished.
            if (!page.isParsed()) {
                Progressive progressive = page.startParse(0, null, false);
                int state = Progressive.e_ToBeContinued;
                while (state == Progressive.e_ToBeContinued) {
                    state = progressive.resume();
                }
                progressive.delete();
                if (state != Progressive.e_Finished) return null;
            }

            reflowPage = new ReflowPage(page);

            float zoom = pdfViewCtrl.getZoom();

            // The view's height minus 40 and width minus 20 are taken here; the larger becomes the
            // screen width and the smaller the height. A 1080 by 1920 view gives width 1880,
            // height 1060.
            int padding = 40, width = pdfViewCtrl.getDisplayViewHeight() - padding, height = pdfViewCtrl.getDisplayViewWidth() - 20;
            int deviceScreenWidth = Math.max(width, height);
            int deviceScreenHeight = Math.min(width, height);

            // The fit rate is the smaller ratio, floored at 0.25. For a 612 by 792 page that is
            // min(1060/612, 1880/792), which is about 1.73.
            float minRate = Math.min(1.0f * deviceScreenHeight / page.getWidth(), 1.0f * deviceScreenWidth / page.getHeight());
            float rate = Math.max(0.25f, minRate);

            {
                reflowPage.setScreenSize(height, width);
                reflowPage.setLineSpace(2.0f * rate);

                // With zoom 1.0 and rate 1.73 the scale is 173, and it is clamped to the range 25
                // to 1000.
                int reflowScale = (int) (100 * zoom * rate);
                if (reflowScale < 25) {
                    reflowScale = 25;
                } else if (reflowScale > 1000) {
                    reflowScale = 1000;
                }

                reflowPage.setZoom(reflowScale);
                reflowPage.setImageScale(zoom * rate);
                reflowPage.setParseFlags(pdfViewCtrl.getReflowMode());
            }


            // needToPauseNow always returns false, so each resume runs without yielding.
            Progressive progressive = reflowPage.startParse(new PauseCallback() {
                @Override
                public boolean needToPauseNow() {
                    return false;
                }
            });
            int state = Progressive.e_ToBeContinued;
            while (state == Progressive.e_ToBeContinued) {
                state = progressive.resume();
            }
            progressive.delete();

            if (state == Progressive.e_Finished) {

            } else {
                // An unfinished parse frees the native page before null is returned.
                if (reflowPage != null)
                    reflowPage.delete();

                reflowPage = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (reflowPage != null)
                reflowPage.delete();
            reflowPage = null;
        }
        return reflowPage;
    }
}

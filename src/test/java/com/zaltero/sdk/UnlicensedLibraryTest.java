package com.zaltero.sdk;

import static com.fx.app.ui.FileMenu.onePagePdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zaltero.sdk.common.Constants;
import com.zaltero.sdk.common.Library;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.PDFDoc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The PDF library's licence check stays in force: with the serial and key the tree holds
 * (ReaderHost's placeholders) it refuses, and a document then does not load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UnlicensedLibraryTest {
    @Test
    public void placeholderKeyIsRefusedAndNoDocumentLoads() throws Exception {
        assertEquals(Constants.e_ErrInvalidLicense,
                Library.initialize("YOUR_ZALTERO_LICENSE_SN", "YOUR_ZALTERO_LICENSE_KEY"));

        File pdf = onePagePdf("one-page");
        PDFDoc doc = new PDFDoc(pdf.getPath());
        assertEquals(Constants.e_ErrInvalidLicense, doc.load(null));
        try {
            doc.startLoad(null, true, new PauseCallback() {
                @Override
                public boolean needToPauseNow() {
                    return false;
                }
            });
            fail("an unlicensed library loaded a document");
        } catch (PDFException e) {
            assertEquals(Constants.e_ErrInvalidLicense, e.getLastError());
        }
    }
}

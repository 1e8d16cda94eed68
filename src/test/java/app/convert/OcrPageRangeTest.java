package app.convert;

import static com.fx.app.ui.FileMenu.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.module.AppController;

/**
 * OCR's settings: the page-range row opens the page-range dialog, whose pickers hold pages 1 to
 * the document's page count only, so a start page beyond the document is refused (held at the
 * last page). No document opens (the PDF library refuses its licence), so the count is the
 * reader's empty one.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrPageRangeTest {

    @Test
    public void pageRangeBeyondTheDocumentIsRefused() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);

        OcrModule ocr = (OcrModule) AppController.getInstance().findModule("ocr");
        assertNotNull("the OCR module is registered", ocr);
        ocr.openOcrSettings(false);
        idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        View row = settings.findViewById(R.id.recognize_text_all_pages_ll);
        assertNotNull("the OCR settings show the page-range row", row);
        row.performClick();
        idle();

        Dialog range = ShadowDialog.getLatestDialog();
        assertTrue("the page-range dialog is up", range != settings && range.isShowing());
        NumberPicker start = range.findViewById(R.id.page_range_start_number_picker);
        int pages = AppController.getInstance().getReader().getUiManager().getPDFViewCtrl().getPageCount();
        assertEquals("the start picker ends at the document's page count", pages, start.getMaxValue());
        start.setValue(pages + 5);
        assertEquals("a start page beyond the document is held at its last page", pages, start.getValue());
    }

}

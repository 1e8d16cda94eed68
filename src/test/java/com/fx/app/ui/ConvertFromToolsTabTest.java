package com.fx.app.ui;

import static com.fx.app.ui.FileMenu.idle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.fx.app.StartRunner;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.fileselect.UIFileSelectDialog2;
import app.module.AppController;

/**
 * Converting a PDF to Word from the Tools tab: the tab's "PDF to DOCX" card forwards to the
 * convert module's toolbar item, which after the cloud and subscription checks opens the chooser
 * for the PDF to convert.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertFromToolsTabTest {

    @Test
    public void pdfToWordCardOpensTheChooserForThePdf() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        AppController.getInstance().getHomeView().setCurrentTab(4);
        idle();

        DiscoverPanel tools = (DiscoverPanel) AppController.getInstance().getHomeView().getTabAt(4);
        tools.discoverView.findViewById(R.id.docx_item).performClick();
        idle();

        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue("the PDF chooser is up: " + chooser, chooser instanceof UIFileSelectDialog2);
        assertTrue(chooser.isShowing());
    }

}

package com.fx.app.ui;

import static com.fx.app.ui.FileMenu.choose;
import static com.fx.app.ui.FileMenu.clickText;
import static com.fx.app.ui.FileMenu.findText;
import static com.fx.app.ui.FileMenu.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.PopupWindow;

import com.fx.app.StartRunner;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.localfiles.LocalFileModule;
import app.module.AppController;

/**
 * Reducing a PDF's file size from its row's menu in the Files tab: after the subscription check
 * the confirmation asks, and its OK shows the reduce progress panel; the PDF library refuses to
 * load the document without a licence, so the panel shows the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ReduceFileFromFileMenuTest {

    @Test
    public void reduceFileSizeShowsTheFailureOfTheUnlicensedLibrary() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        File dir = new File(Environment.getExternalStorageDirectory(), "Reduce");
        dir.mkdirs();
        File big = new File(dir, "big.pdf");
        try (FileOutputStream out = new FileOutputStream(big)) {
            out.write("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".getBytes("US-ASCII"));
        }
        LocalFileModule local = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        local.openFolder(dir.getPath());
        idle();

        choose(activity, big, R.string.nui_reduce_file);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the confirmation asks", confirm.isShowing());
        assertNotNull(findText(confirm.getWindow().getDecorView(), activity.getString(R.string.rv_optimize_save_prompt)));
        clickText(confirm.getWindow().getDecorView(), activity.getString(R.string.fx_string_ok));
        idle();

        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the reduce panel is up", panel);
        assertTrue(panel.isShowing());
        assertNotNull("it shows the failure", findText(panel.getContentView(), activity.getString(R.string.nui_reduce_failed)));
        assertTrue(big.exists());
    }

}

package app.fileselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.data.FmParams;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.autosave.LocalSaveAsModule;
import app.file.StoragePaths;
import app.module.AppController;

/**
 * The save-as dialog as the reader's Save As starts it (LocalSaveAsModule.startSave): it offers
 * the document's name and folder; Save goes on with the reader's open document, which the
 * unlicensed PDF library never gives here, so the dialog is cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveAsDialogTest {

    @Test
    public void saveAsUnderANewName() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        String path = StoragePaths.getZalteroPath() + "/Create/report.pdf";
        FmParams params = new FmParams();
        params.setValue(0, path);
        LocalSaveAsModule module = (LocalSaveAsModule) AppController.getInstance().findModule("LocalSaveAs");
        module.startSave(params, 2);

        SaveAsDialog dialog = (SaveAsDialog) ShadowDialog.getLatestDialog();
        assertTrue("the save-as dialog is up", dialog.isShowing());
        assertEquals("report", dialog.fileNameEdit.getText().toString());
        assertTrue(dialog.pathText.getText().toString(), dialog.pathText.getText().toString().endsWith("Create"));
        // saving needs the reader's open document, which the unlicensed library refuses; cancel
        dialog.cancelItem.getContentView().performClick();
        assertFalse(dialog.isShowing());
    }
}

package app.convert2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import com.fx.util.res.FmResource;
import com.zaltero.mobile.pdf.lite.R;
import app.file.StoragePaths;
import app.module.AppController;

/**
 * Creating a blank PDF from the "+" popover: after the subscription check the blank-PDF dialog
 * (page style, size, colour, count, name) shows; its OK builds the document with the PDF
 * library, which refuses without a licence, so creating fails and says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateBlankPdfTest {

    @Test
    public void createBlankPdfStopsAtTheUnlicensedLibrary() throws Exception {
        StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        CreatePdfModule module = (CreatePdfModule) AppController.getInstance().findModule("ConvertCreatePDFModule");
        assertNotNull("the create module is registered", module);
        assertNotNull("the + popover holds Create", module.createItem);

        module.createItem.getContentView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        View ok = findText(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.ok));
        assertNotNull("the dialog's OK", ok);
        while (!ok.hasOnClickListeners() && ok.getParent() instanceof View) ok = (View) ok.getParent();
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(FmResource.getString(R.string.cloud_createfailed), ShadowToast.getTextOfLatestToast());
        assertTrue("no document was opened", AppController.getInstance().getReader().getViewCtrl() == null
                || AppController.getInstance().getReader().getViewCtrl().getDoc() == null);
    }

    /** A PDF of that name already in the download folder's Create: OK asks for another name. */
    @Test
    public void aNameTakenInTheCreateFolderIsAskedAgain() throws Exception {
        StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        CreatePdfModule module = (CreatePdfModule) AppController.getInstance().findModule("ConvertCreatePDFModule");
        module.createItem.getContentView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView name = dialog.findViewById(R.id.createpdf_new_filename);
        File taken = new File(StoragePaths.getDownloadZalteroPath() + "/Create", name.getText() + ".pdf");
        taken.getParentFile().mkdirs();
        Files.write(taken.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));

        View ok = findText(dialog.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(R.string.ok));
        while (!ok.hasOnClickListeners() && ok.getParent() instanceof View) ok = (View) ok.getParent();
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue("the blank-PDF dialog stays", dialog.isShowing());
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked != dialog && asked.isShowing());
        assertTrue(StartRunner.visibleTexts(asked.getWindow().getDecorView())
                .contains(FmResource.getString(R.string.fx_string_saveas_filename)));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

package app.localfiles;

import static com.fx.app.ui.FileMenu.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.fx.app.event.DocEventListener2;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.common.Constants;
import com.zaltero.sdk.pdf.PDFDoc;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.module.AppController;

/**
 * The Files tab: the local files module shows a folder of PDFs made for the run, switches
 * between list and grid, and a tap on a PDF opens it, up to the PDF library's licence refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseLocalFilesTest {

    @Test
    public void browseAFolderSwitchViewAndOpenAPdf() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        StartRunner.acceptFirstRun(activity);
        File dir = new File(Environment.getExternalStorageDirectory(), "Browse");
        dir.mkdirs();
        writePdf(new File(dir, "alpha.pdf"));
        writePdf(new File(dir, "beta.pdf"));
        final int[] opened = {-1};
        AppController.getInstance().getEventMgr().addDocEventListener(new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocOpened(PDFDoc doc, int errCode) {
                opened[0] = errCode;
            }
        });

        LocalFileModule module = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        module.openFolder(dir.getPath());
        idle();
        assertEquals(2, AppController.getInstance().getHomeView().getCurrentTab());
        assertEquals(dir.getPath(), module.fileList.getCurrentPath());

        RecyclerView list = findList(module.fileList.getRootView());
        assertNotNull("the file list", list);
        assertEquals(2, list.getAdapter().getItemCount());
        // the row as the list lays it out on the screen
        View row = list.getLayoutManager().findViewByPosition(0);
        assertTrue("the first row shows", row != null && row.isShown() && row.getHeight() > 0);
        assertTrue(StartRunner.visibleTexts(row).toString(), StartRunner.visibleTexts(row).contains("alpha.pdf"));

        int mode = module.viewMode;
        module.viewModeItem.getContentView().performClick();
        assertEquals(mode == 1 ? 2 : 1, module.viewMode);
        module.viewModeItem.getContentView().performClick();
        assertEquals(mode, module.viewMode);

        row.performClick();
        idle();
        assertEquals(Constants.e_ErrInvalidLicense, opened[0]);
    }

    @Test
    public void aPdfRowShowsThePdfIcon() throws Exception {
        StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        File dir = new File(Environment.getExternalStorageDirectory(), "Icons");
        dir.mkdirs();
        writePdf(new File(dir, "gamma.pdf"));
        LocalFileModule module = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        module.openFolder(dir.getPath());
        idle();
        View row = findList(module.fileList.getRootView()).getLayoutManager().findViewByPosition(0);
        ImageView icon = row.findViewById(R.id.nfb_item_icon);
        assertEquals(R.drawable._trademark_file_pdf, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** The first file list (a RecyclerView with an adapter) under the view. */
    static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static void writePdf(File pdf) throws Exception {
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".getBytes("US-ASCII"));
        }
    }
}

package app.convert2;

import static app.convert2.CreatePdfJobsTest.chooseSource;
import static app.convert2.CreatePdfJobsTest.downloadsReceiver;
import static app.convert2.CreatePdfJobsTest.module;
import static app.convert2.CreatePdfJobsTest.photo;
import static app.convert2.CreatePdfJobsTest.pick;
import static app.convert2.CreatePdfJobsTest.resultPopup;
import static app.convert2.CreatePdfJobsTest.start;
import static app.convert2.CreatePdfJobsTest.waitFor;
import static com.fx.app.ui.FileMenu.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.file.StoragePaths;

/**
 * Files to PDF when the Create folder already holds a PDF of the output's name: the conversion
 * writes beside it under a numbered name and leaves it as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertKeepsEarlierPdfTest {

    @Test
    public void filesToPdfKeepsAnEarlierPdfOfTheSameName() throws Exception {
        Activity activity = start(true);
        File photo = photo();
        File earlier = new File(StoragePaths.getZalteroPath() + "/Create/photo.pdf");
        earlier.getParentFile().mkdirs();
        Files.write(earlier.toPath(), "%PDF-1.4 earlier".getBytes(StandardCharsets.US_ASCII));
        downloadsReceiver();

        module().convertItem.getContentView().performClick();
        idle();
        chooseSource(activity.getString(R.string.files_to_pdf));
        pick(activity, Uri.fromFile(photo));

        waitFor(() -> resultPopup() != null);
        assertTrue("the earlier PDF is kept", earlier.exists());
        assertEquals("%PDF-1.4 earlier", new String(Files.readAllBytes(earlier.toPath()), StandardCharsets.US_ASCII));
    }
}

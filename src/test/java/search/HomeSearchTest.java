package search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen's search: after the first-run pages its button opens the search panel, and a
 * word typed there finds the PDFs on the storage whose names hold it, and no others.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {

    @Test
    public void searchFindsPdfsByName() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        File dir = new File(Environment.getExternalStorageDirectory(), "Search");
        dir.mkdirs();
        for (String name : new String[]{"budget2026.pdf", "letter.pdf"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
            }
        }
        // the search button on the home tab's top bar, as the user finds and taps it
        View button = activity.getWindow().getDecorView().findViewById(R.id.id_search_btn);
        assertTrue("the search button shows", button != null && button.isShown() && button.getWidth() > 0);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EditText query = findEditText(activity.getWindow().getDecorView());
        assertNotNull("the search panel's field shows", query);
        query.setText("budget");
        // the rows the panel's list shows between its Documents and Tags headers
        View list = activity.getWindow().getDecorView().findViewById(R.id.search_result_ll_1);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < 30 && !found.contains("budget2026.pdf"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<String> shown = StartRunner.visibleTexts(list);
            found = shown.subList(shown.indexOf(activity.getString(R.string.nui_documents)) + 1, shown.indexOf(activity.getString(R.string.nui_tag)));
        }
        assertTrue(found.toString(), found.contains("budget2026.pdf"));
        assertTrue(found.toString(), !found.contains("letter.pdf"));
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText && view.isShown()) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

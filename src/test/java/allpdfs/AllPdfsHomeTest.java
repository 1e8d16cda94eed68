package allpdfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.module.allpdfs.SearchService;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.module.AppController;

/**
 * The Home tab's all-PDFs list: the start asks the search service to scan the storage; the
 * service finds the PDFs of a folder made for the run and the home list shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AllPdfsHomeTest {

    @Test
    public void homeListsThePdfsOnTheStorage() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        for (String name : new String[]{"Papers/minutes.pdf", "Papers/invoice.pdf", "Garden/pond.pdf"}) {
            File pdf = new File(Environment.getExternalStorageDirectory(), name);
            pdf.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(pdf)) {
                out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
            }
        }

        Application app = RuntimeEnvironment.getApplication();
        Intent scan = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (SearchService.class.getName().equals(started.getComponent().getClassName())) scan = started;
        }
        assertNotNull("the start asks for a scan", scan);
        Robolectric.buildService(SearchService.class, scan).create().startCommand(0, 1);
        AllPdfsModule module = (AllPdfsModule) AppController.getInstance().findModule("AllPdfs");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 30 && !shown.containsAll(java.util.Arrays.asList("invoice.pdf", "pond.pdf")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            shown = rows(module.listView);
        }
        // the walk has gone on past the folders' first visit
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shown = rows(module.listView);
        // each PDF once, though the storage is reachable under more than one root
        for (String name : new String[]{"minutes.pdf", "invoice.pdf", "pond.pdf"}) {
            assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, name));
        }
    }

    /**
     * The texts of the rows the list shows on the screen, from its top down, a screenful at a
     * time as the user scrolls it; each row counted once, by its place in the list.
     */
    private static List<String> rows(RecyclerView list) {
        assertTrue("the list shows", list.isShown() && list.getHeight() > 0);
        java.util.TreeMap<Integer, List<String>> seen = new java.util.TreeMap<>();
        list.scrollToPosition(0);
        for (boolean more = true; more; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                seen.put(list.getChildAdapterPosition(list.getChildAt(i)), StartRunner.visibleTexts(list.getChildAt(i)));
            }
            more = list.canScrollVertically(1);
            if (more) list.scrollBy(0, list.getHeight());
        }
        List<String> texts = new ArrayList<>();
        for (List<String> row : seen.values()) texts.addAll(row);
        return texts;
    }
}

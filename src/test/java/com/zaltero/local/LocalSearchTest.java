package com.zaltero.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The local search screen opens on its own with a folder and lists the files whose names hold
 * the typed text, from sub-folders too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LocalSearchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsMatchingFiles() throws Exception {
        File root = folder.getRoot();
        new File(root, "report-2024.pdf").createNewFile();
        new File(root, "notes.txt").createNewFile();
        File sub = new File(root, "old");
        sub.mkdirs();
        new File(sub, "Report-draft.pdf").createNewFile();

        Intent intent = new Intent().putExtra("path", root.getPath());
        LFM_LocalSearchAct activity = Robolectric.buildActivity(LFM_LocalSearchAct.class, intent).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        LocalSearchView view = (LocalSearchView) content.getChildAt(0);
        ((EditText) view.getChildAt(0)).setText("report");

        ListView results = view.resultView;
        for (int i = 0; i < 50 && results.getAdapter().getCount() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, results.getAdapter().getCount());
    }
}

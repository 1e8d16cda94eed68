package com.zaltero.pdfviewer.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.zaltero.pdfviewer.PageView;
import com.zaltero.readviewer.RV_ReadViewerAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * An annotation of a PDF open in the older reader is deleted from its page through the page's
 * generic delete (no handler is registered for its type), which records an undo item; the reader's
 * undo and redo buttons then move that item between the stacks. That item's undo and redo do
 * nothing, so the annotation stays deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeleteAnnotUndoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deletesAnnotThenUndoRedoMovesItsItem() throws Exception {
        File pdf = new File(folder.getRoot(), "annotated.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                    + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 400]/Annots[4 0 R 5 0 R]>>endobj\n"
                    + "4 0 obj<</Type/Annot/Subtype/Square/Rect[10 10 60 60]>>endobj\n"
                    + "5 0 obj<</Type/Annot/Subtype/Line/Rect[20 100 120 140]>>endobj\n"
                    + "trailer<</Root 1 0 R>>\n%%EOF\n").getBytes("US-ASCII"));
        }
        RV_ReadViewerAct reader = Robolectric.buildActivity(RV_ReadViewerAct.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(pdf))).setup().get();
        ViewGroup contentLayout = (ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup documentView = (ViewGroup) contentLayout.getChildAt(0);
        ViewGroup pages = (ViewGroup) ((ViewGroup) documentView.getChildAt(1)).getChildAt(0);
        RM_Page page = ((PageView) pages.getChildAt(0)).getRmPage();
        RM_Document document = page.getDocument();
        assertEquals(2, page.getAnnotCount());

        final boolean[] done = new boolean[1];
        document.annot_RemoveAnnot(0, 1, new RM_Event.ICallback() {
            @Override
            public void result(RM_Event event, boolean success, RM_Page p) {
                done[0] = success;
            }
        });
        assertTrue(done[0]);
        assertEquals(1, page.getAnnotCount());
        assertEquals("Square", page.getAnnot(0).getType());
        assertTrue(document.isModified());
        assertTrue(document.canUndo());

        // the undo and redo buttons sit on tool bar 6, the row above the pages
        ViewGroup undoBar = (ViewGroup) ((ViewGroup) documentView.getChildAt(0)).getChildAt(0);
        ((ViewGroup) undoBar.getChildAt(0)).getChildAt(0).performClick();
        assertFalse(document.canUndo());
        assertTrue(document.canRedo());
        assertEquals(1, page.getAnnotCount());
        ((ViewGroup) undoBar.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(document.canUndo());
        assertFalse(document.canRedo());
        assertEquals(1, page.getAnnotCount());
    }
}

package com.fx.module.tags;

import static com.fx.app.ui.FileMenu.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.app.ui.FileMenu;
import com.zaltero.mobile.pdf.lite.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.fileselect.SaveAsDialog;
import app.files.FileRenameHelper;
import app.module.AppController;

/**
 * Tags a file as the save-as step does (SaveTagsDone): the new tag joins the tag list with the
 * file under it; saving the file again without tags takes it off the tag. The tags page's Create
 * button's dialog keeps a new tag's name to its filters, and the page's search finds a tag
 * whatever the case of the query. Renaming a folder moves the tags of every file in it.
 */
@RunWith(RobolectricTestRunner.class)
public class TagsTest {

    @Test
    public void addListAndRemoveATag() throws Exception {
        TagsModule tags = start();
        File file = new File(Environment.getExternalStorageDirectory(), "tagged.pdf");
        final boolean[] done = {false};

        SaveAsDialog.saveTags(file.getPath(), new ArrayList<>(Arrays.asList("Work")), (ok, a, b, c) -> done[0] = ok);
        assertTrue(done[0]);
        TagItem work = find(tags, "Work");
        assertNotNull("the tag is listed", work);
        assertEquals(file.getPath(), ((TagSnapshot) work.tags.get(0)).name);

        SaveAsDialog.saveTags(file.getPath(), new ArrayList<>(), null);
        for (Object snapshot : find(tags, "Work").tags) {
            assertFalse(file.getPath().equals(((TagSnapshot) snapshot).name));
        }
    }

    @Test
    public void aNewTagsNameKeepsOutInvalidCharsAndKeepsToItsLength() throws Exception {
        TagsModule tags = start();
        tags.createItem.getContentView().performClick();
        idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText name = FileMenu.find(dialog, EditText.class);
        name.setText("Garden:Plans/2024-Spring-Summer");
        // ":" and "/" are dropped, then the name is cut to 20 characters
        assertEquals("GardenPlans2024-Spri", name.getText().toString());
        FileMenu.clickText(dialog, AppController.getInstance().getActivity().getString(R.string.fx_string_ok));
        idle();
        assertNotNull("the tag is listed", find(tags, "GardenPlans2024-Spri"));
    }

    @Test
    public void searchFindsATagWhateverTheCaseOfTheQuery() throws Exception {
        TagsModule tags = start();
        File file = new File(Environment.getExternalStorageDirectory(), "receipt.pdf");
        SaveAsDialog.saveTags(file.getPath(), new ArrayList<>(Arrays.asList("Receipts")), null);

        View search = tags.searchController.getView();
        search.findViewById(R.id.tag_search_entry).performClick();
        ((EditText) search.findViewById(R.id.tag_search_edit)).setText("RECEIPTS");
        idle();
        assertEquals(1, tags.tagList.getAdapter().getItemCount());
    }

    @Test
    public void renamingAFolderKeepsTheTagsOfEveryFileInIt() throws Exception {
        TagsModule tags = start();
        File dir = new File(Environment.getExternalStorageDirectory(), "Plans");
        dir.mkdirs();
        String[] names = {"a.pdf", "b.pdf"};
        for (String name : names) {
            File file = new File(dir, name);
            file.createNewFile();
            SaveAsDialog.saveTags(file.getPath(), new ArrayList<>(Arrays.asList("Work")), null);
        }

        File renamed = new File(dir.getParentFile(), "Archive");
        assertTrue(FileRenameHelper.renameFile(dir.getPath(), renamed.getPath()));
        for (String name : names) {
            assertEquals(name, "Work", tags.getFileTagsText(new File(renamed, name).getPath()));
        }
    }

    /** Starts the program past its first-run pages and gives its tags module. */
    private static TagsModule start() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        return (TagsModule) AppController.getInstance().findModule("TagsModule");
    }

    private static TagItem find(TagsModule tags, String name) {
        for (Object tag : tags.allTags) {
            if (name.equals(((TagItem) tag).name)) return (TagItem) tag;
        }
        return null;
    }
}

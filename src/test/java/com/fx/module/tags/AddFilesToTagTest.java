package com.fx.module.tags;

import static com.fx.app.ui.FileMenu.clickText;
import static com.fx.app.ui.FileMenu.findList;
import static com.fx.app.ui.FileMenu.findText;
import static com.fx.app.ui.FileMenu.idle;
import static com.fx.app.ui.FileMenu.rowFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.file.StoragePaths;
import app.module.AppController;

/**
 * The file-select dialog as the tags page opens it: a tag's file list, its add-file button, a PDF
 * ticked in the dialog and Done; the file then stands under the tag.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFilesToTagTest {

    @Test
    public void pickAFileForATagInTheFileSelectDialog() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        // the dialog opens at the app's own folder
        File pdf = new File(StoragePaths.getZalteroPath(), "picked.pdf");
        pdf.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
        TagsModule tags = (TagsModule) AppController.getInstance().findModule("TagsModule");
        // a tag made as the save-as step makes one, for another file
        String tagName = "Trips";
        app.fileselect.SaveAsDialog.saveTags(new File(pdf.getParentFile(), "first.pdf").getPath(),
                new java.util.ArrayList<>(java.util.Arrays.asList(tagName)), null);
        idle();
        View tagRow = rowFor(tags.tagList, tagName, 0);
        assertNotNull("the tags page lists " + tagName, tagRow);
        tagRow.performClick();
        idle();

        tags.addFileItem.getContentView().performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the file-select dialog is up", dialog instanceof app.fileselect.UIFileSelectDialog2 && dialog.isShowing());
        View decor = dialog.getWindow().getDecorView();
        RecyclerView files = findList(decor, pdf.getName(), 0);
        assertNotNull("the dialog lists " + pdf.getName(), files);
        rowFor(files, pdf.getName(), 0).performClick();
        idle();
        clickText(decor, activity.getString(R.string.fx_string_done));
        idle();

        TagItem work = null;
        for (Object tag : tags.allTags) {
            if (tagName.equals(((TagItem) tag).name)) work = (TagItem) tag;
        }
        boolean listed = false;
        for (Object file : work.tags) {
            listed |= pdf.getPath().equals(((TagSnapshot) file).name);
        }
        assertTrue("the file stands under the tag", listed);
    }
}

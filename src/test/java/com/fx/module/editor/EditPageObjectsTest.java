package com.fx.module.editor;

import static com.fx.app.ui.FileMenu.onePagePdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.common.Constants;
import com.zaltero.sdk.pdf.IEditor;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.drag.DragEditToolBar;
import com.zaltero.uiextensions.event.DocEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.module.AppController;

/**
 * Editing the text and image objects of a page, from the program's start: the reader's edit
 * module (made by the reader's UI manager) hears the document's open refused by the PDF library's
 * licence check, so it makes no page editor: the edit tab's tool buttons stand disabled, and the
 * add-text button's tap turns the edit tool on with nothing to edit.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPageObjectsTest {

    @Test
    public void editingPageObjectsStopsAtTheLicenceRefusal() throws Exception {
        File pdf = onePagePdf("edit");
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        UIExtensionsManager ui = AppController.getInstance().getReader().getUiManager();
        final int[] opened = {-1};
        ui.getPDFViewCtrl().registerDocEventListener(new DocEventListener() {
            @Override
            public void onDocOpened(PDFDoc doc, int errCode) {
                opened[0] = errCode;
            }
        });

        AppController.getInstance().getReader().openDocument(pdf.getAbsolutePath(), null);
        for (int i = 0; i < 100 && opened[0] == -1; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(Constants.e_ErrInvalidLicense, opened[0]);

        EditModule module = (EditModule) ui.getModuleByName(IEditor.MODULE_NAME_EDITOR);
        EditToolHandler tool = (EditToolHandler) module.getToolHandler();
        assertSame(tool, ui.getToolHandlerByType(IEditor.TH_TYPE_EDITOR));

        // the edit tab shows the edit toolbar; its add-text button (the edit tool's item, type 0)
        ui.getMainFrame().setCurrentTab(ToolbarItemConfig.ITEM_EDIT_TAB);
        DragEditToolBar bar = (DragEditToolBar) ui.getMainFrame().getCurToolbar();
        ToolItemBean addText = null;
        for (Object item : bar.getToolItems()) {
            if (((ToolItemBean) item).type == 0) addText = (ToolItemBean) item;
        }
        assertNotNull(addText);
        assertFalse(addText.toolItem.getContentView().isEnabled());
        addText.toolItem.performClick();

        assertTrue(addText.toolItem.isSelected());
        assertEquals(activity.getString(R.string.edit_add_text_prompt), ShadowToast.getTextOfLatestToast());
        assertEquals(2, tool.getEditToolState());
        assertSame(tool, ui.getCurrentToolHandler());
        assertNull(IEditor.getEditor());
        assertFalse(ui.getDocumentManager().canUndo());
        assertFalse(ui.getDocumentManager().isDocModified());
    }
}

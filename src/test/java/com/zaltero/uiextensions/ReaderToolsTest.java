package com.zaltero.uiextensions;

import static com.fx.app.ui.FileMenu.onePagePdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.fx.app.StartRunner;
import com.fx.app.read.ReaderHost;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.toolbar.IToolBar;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.drag.AddToolsBar;
import com.zaltero.uiextensions.controls.toolbar.drag.DragCommentToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.DragDrawingToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.DragEditToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.DragFillSignToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.DragFormToolBar;
import com.zaltero.uiextensions.controls.toolbar.drag.ProtectBar;
import com.zaltero.uiextensions.controls.toolbar.drag.ReadingViewSettingsBar;
import com.zaltero.uiextensions.controls.toolbar.drag.addtools.AddToolsDialog;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.pdfreader.tab.ITabSelectedListener;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.module.AppController;

/**
 * The reader's tools that the UI framework registers, from the program's start: registered in the
 * reader's UI manager, and reached as the reader's code reaches them. The PDF library refuses its
 * licence, so a tool that needs an open document runs up to that refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderToolsTest {

    private static Activity start() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        return activity;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Each module and tool the tree holds is registered, found by name or type as the code finds it. */
    @Test
    public void toolsAreRegisteredInTheReader() throws Exception {
        start();
        UIExtensionsManager ui = AppController.getInstance().getReader().getUiManager();

        // loaded with the reader
        for (String name : new String[]{"More Menu Module", "Page Navigation Module", "Pan Zoom Module",
                "FillSign Module", "Sound Module", "Document Save as Module", "Digital Signature Module",
                "Password Module", "Link Module", "Multimedia Module", "Edit Object Module", "TTS Module",
                "Thumbnail Module", "Reflow Module"}) {
            assertNotNull(name, ui.getModuleByName(name));
        }
        // loaded when asked for by name (the e-sign screen asks for the signature module so)
        for (String name : new String[]{"Bookmark Module", "Outline Module", "PDFImage Module",
                "PSI Signature Module", "Annotations Panel Module", "Redact Module", "Signature Panel Module"}) {
            assertTrue(name, ui.loadModule(name));
            assertNotNull(name, ui.getModuleByName(name));
        }
        for (String type : new String[]{"TextSelect Tool", "BlankSelect Tool", "Highlight Tool",
                "Underline Tool", "Strikeout Tool", "Squiggly Tool", "FillSign Tool"}) {
            assertNotNull(type, ui.getToolHandlerByType(type));
        }
    }

    /** The reader's "more" menu opens from its helper and lists its entries. */
    @Test
    public void moreMenuShowsItsEntries() throws Exception {
        Activity activity = start();

        ReaderHost.MoreMenuHelper.showMoreMenu();
        idle(1);

        assertTrue(ReaderHost.MoreMenuHelper.isMoreMenuShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String shown = String.join("\n", StartRunner.visibleTexts(popup.getContentView()));
        assertTrue(shown, shown.contains(activity.getString(R.string.nui_save_as)));
        assertTrue(shown, shown.contains(activity.getString(R.string.menu_more_group_protect)));
        ReaderHost.MoreMenuHelper.hideMoreMenu();
        assertFalse(ReaderHost.MoreMenuHelper.isMoreMenuShowing());
    }

    /**
     * Annotating and editing need the open document: after the refused open the edit tab's state
     * takes no tool, and the highlight tool, chosen by its button in the comment tab's toolbar,
     * finds no page text to mark. Each other tab shows its own toolbar in the drag tool bar.
     */
    @Test
    public void annotationToolsStopAtTheLicenceRefusal() throws Exception {
        File pdf = onePagePdf("tools");
        start();
        AppController.getInstance().getReader().openDocument(pdf.getAbsolutePath(), null);
        idle(3);
        UIExtensionsManager ui = AppController.getInstance().getReader().getUiManager();
        assertNull(ui.getPDFViewCtrl().getDoc());

        ui.changeState(11);
        assertNull(ui.getCurrentToolHandler());

        ToolHandler highlight = ui.getToolHandlerByType("Highlight Tool");
        // the Comment tab, tapped in the reader's top bar, is selected (its listeners told) and shows its tool bar
        final List<Integer> selected = new ArrayList<>();
        ui.getMainFrame().addTabSelectedListener(new ITabSelectedListener() {
            @Override
            public void onTabSelected(int tabId) {
                selected.add(tabId);
            }

            @Override
            public void onTabUnselected(int tabId) {
            }
        });
        View topBar = ((MainFrame) ui.getMainFrame()).getTopBarLayout();
        tap(topBar, string(R.string.fx_string_comment));
        assertEquals(Arrays.asList(ToolbarItemConfig.ITEM_COMMENT_TAB), selected);
        assertShown(ui, DragCommentToolBar.class);
        // every comment tool stands in the bar at its own width, brought into view by a finger's swipes
        Rect visible = new Rect();
        View frame = ui.getRootView();
        View commentRow = ui.getMainFrame().getCurToolbar().getContentView().findViewById(R.id.toolbar_hs_view);
        for (Object item : ((DragCommentToolBar) ui.getMainFrame().getCurToolbar()).getToolItems()) {
            View tool = ((ToolItemBean) item).toolItem.getContentView();
            for (int i = 0; i < 3 && !(tool.getGlobalVisibleRect(visible) && visible.width() == tool.getWidth()); i++) {
                touch(frame, commentRow, commentRow.getWidth() - 5, 5);
            }
            assertTrue(isIn(tool, ui.getMainFrame().getDragToolBar().getContentView()) && tool.getWidth() > 0
                    && tool.getGlobalVisibleRect(visible) && visible.width() == tool.getWidth());
        }
        for (Object item : ((DragCommentToolBar) ui.getMainFrame().getCurToolbar()).getToolItems()) {
            if (((ToolItemBean) item).type == 106) ((ToolItemBean) item).toolItem.performClick();
        }
        assertEquals(highlight, ui.getCurrentToolHandler());
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0);
        assertFalse(ui.onTouchEvent(0, down));
        assertFalse(ui.getDocumentManager().isDocModified());

        int[] tabs = {ToolbarItemConfig.ITEM_EDIT_TAB, ToolbarItemConfig.ITEM_DRAWING_TAB, ToolbarItemConfig.ITEM_VIEW_TAB,
                ToolbarItemConfig.ITEM_FORM_TAB, ToolbarItemConfig.ITEM_FILLSIGN_TAB, ToolbarItemConfig.ITEM_PROTECT_TAB,
                ToolbarItemConfig.ITEM_HOME_TAB};
        Class<?>[] bars = {DragEditToolBar.class, DragDrawingToolBar.class, ReadingViewSettingsBar.class,
                DragFormToolBar.class, DragFillSignToolBar.class, ProtectBar.class, AddToolsBar.class};
        for (int i = 0; i < tabs.length; i++) {
            ui.getMainFrame().setCurrentTab(tabs[i]);
            assertShown(ui, bars[i]);
        }
        // the home tab's bar holds the tools the editor registers for it (edit text 0, edit image 1)
        List<Integer> homeTools = new ArrayList<>();
        for (Object item : ((AddToolsBar) ui.getMainFrame().getToolbar(ToolbarItemConfig.ITEM_HOME_TAB)).getToolItems()) {
            homeTools.add(((ToolItemBean) item).type);
        }
        assertEquals(Arrays.asList(0, 1), homeTools);
        // and its add-tools item opens the add-tools dialog
        ArrayList<View> addTools = new ArrayList<>();
        ui.getMainFrame().getCurToolbar().getContentView().findViewsWithText(addTools,
                RuntimeEnvironment.getApplication().getString(R.string.add_tools_title), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        addTools.get(0).performClick();
        idle(1);
        AddToolsDialog dialog = (AddToolsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // below the added tools, the groups show their titles and each tool its name
        assertOnScreen(dialog.getWindow().getDecorView(), string(R.string.atb_tool_edit_list));
        assertOnScreen(dialog.getWindow().getDecorView(), string(R.string.fx_string_edit_text));
        // two comment tools tapped in the dialog, which is then closed, stand in the home tab's bar
        RecyclerView comments = dialog.findViewById(R.id.rv_comment_tools);
        comments.getChildAt(0).performClick();
        comments.getChildAt(1).performClick();
        tap(dialog.getWindow().getDecorView(), string(R.string.fx_string_close));
        idle(1);
        assertFalse(dialog.isShowing());
        List<ToolItemBean> shown = ((AddToolsBar) ui.getMainFrame().getCurToolbar()).getToolItems();
        assertEquals(4, shown.size());
        for (ToolItemBean item : shown) {
            assertTrue(isIn(item.toolItem.getContentView(), ui.getMainFrame().getDragToolBar().getContentView()));
            assertTrue(item.toolItem.getContentView().getWidth() > 0);
        }
        // the view tab's bar holds the reading settings, each under its name, and is the frame's settings window
        ReadingViewSettingsBar viewBar = (ReadingViewSettingsBar) ui.getMainFrame().getSettingWindow();
        assertFalse(viewBar.getToolItems().isEmpty());
        List<String> viewNames = StartRunner.visibleTexts(viewBar.getContentView());
        assertTrue(viewNames.toString(), viewNames.contains(string(R.string.rd_fitpage_topbar_title)));
        // it is wider than the screen: a finger's swipes scroll its row to the end, where Pan and
        // zoom and then Rotate view take taps (Rotate view's tap clears the tool chosen before it)
        tap(topBar, string(R.string.rd_bar_setting));
        View row = viewBar.getContentView().findViewById(R.id.toolbar_hs_view);
        View panZoom = null, rotate = null;
        for (Object item : viewBar.getToolItems()) {
            if (((ToolItemBean) item).type == 810) panZoom = ((ToolItemBean) item).toolItem.getContentView();
            if (((ToolItemBean) item).type == 809) rotate = ((ToolItemBean) item).toolItem.getContentView();
        }
        for (int i = 0; i < 3 && !(panZoom.getGlobalVisibleRect(visible) && visible.width() == panZoom.getWidth()); i++) {
            touch(frame, row, row.getWidth() - 5, 5);
        }
        assertTrue(panZoom.getGlobalVisibleRect(visible) && visible.width() == panZoom.getWidth());
        touch(frame, panZoom, panZoom.getWidth() / 2f, panZoom.getWidth() / 2f);
        assertTrue(panZoom.isSelected());
        touch(frame, rotate, rotate.getWidth() / 2f, rotate.getWidth() / 2f);
        assertFalse(panZoom.isSelected());

        // narrowed to two tabs, the top bar shows those two alone
        AppController.getInstance().getReader().filterCenterItems(Arrays.asList(ToolbarItemConfig.ITEM_HOME_TAB, ToolbarItemConfig.ITEM_COMMENT_TAB));
        List<String> strip = StartRunner.visibleTexts(topBar);
        assertTrue(strip.toString(), strip.contains(string(R.string.fx_string_comment)));
        assertFalse(strip.toString(), strip.contains(string(R.string.fx_string_edit)));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps the view showing the text, as a finger on it does (its nearest clickable ancestor takes the tap). */
    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle(1);
    }

    /**
     * A finger on the reader's frame: down at x within the view, moving along it to toX, held
     * there, then lifted (a tap when x is toX).
     */
    private static void touch(View frame, View view, float x, float toX) {
        int[] at = new int[2], origin = new int[2];
        view.getLocationInWindow(at);
        frame.getLocationInWindow(origin);
        float left = at[0] - origin[0], y = at[1] - origin[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + x, y, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 30 * i, MotionEvent.ACTION_MOVE, left + x + (toX - x) * i / 10, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 590, MotionEvent.ACTION_MOVE, left + toX, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, left + toX, y, 0));
        idle(1);
    }

    /** A view showing the text is drawn within the window. */
    private static void assertOnScreen(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        assertTrue(text, found.get(0).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    private static boolean isIn(View view, View ancestor) {
        while (view != null && view != ancestor) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view != null;
    }

    /** The current toolbar is of the class and stands in the frame's drag tool bar. */
    private static void assertShown(UIExtensionsManager ui, Class<?> bar) {
        IToolBar toolbar = ui.getMainFrame().getCurToolbar();
        assertTrue(String.valueOf(toolbar), bar.isInstance(toolbar));
        assertTrue(isIn(toolbar.getContentView(), ui.getMainFrame().getDragToolBar().getContentView()));
    }
}

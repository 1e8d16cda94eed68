package com.fx.app.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.zaltero.mobile.pdf.lite.R;

import java.io.File;
import java.time.Duration;

/** Taps in the Files tab's lists, the row menu and dialogs, as the user does. */
public final class FileMenu {
    private FileMenu() {
    }

    /** Taps the file's menu button in the Files tab's list and then the action's row. */
    public static void choose(Activity activity, File file, int action) throws Exception {
        RecyclerView list = findList(activity.getWindow().getDecorView(), file.getName(), R.id.nfb_item_func);
        assertNotNull("the list showing " + file.getName(), list);
        rowFor(list, file.getName(), R.id.nfb_item_func).findViewById(R.id.nfb_item_func).performClick();
        idle();
        View menu = findMenuRow(activity, activity.getString(action));
        assertNotNull("menu row " + activity.getString(action), menu);
        menu.performClick();
        idle();
    }

    /** The row of the open file menu showing the action's text. */
    public static View findMenuRow(Activity activity, String text) {
        FileActionPopup popup = app.module.AppController.getInstance().getHomeView().getNavigator();
        assertTrue("the file menu is up", popup.isPopupShowing());
        for (FileActionPopup.MenuEntry entry : popup.entries) {
            // the menu shows only the rows of actions that apply to the file
            if (text.equals(entry.target.getText()) && entry.target.isEnabled(popup.currentItem)) return entry.view.getView();
        }
        return null;
    }

    /** Taps the folder's row in the first list under the root that shows it. */
    public static void openFolderRow(View root, String name) throws Exception {
        RecyclerView list = findList(root, name, 0);
        assertNotNull("a list showing " + name, list);
        rowFor(list, name, 0).performClick();
        idle();
    }

    public static void clickText(View root, String text) {
        View button = findText(root, text);
        assertNotNull(text, button);
        while (!button.hasOnClickListeners() && button.getParent() instanceof View) button = (View) button.getParent();
        button.performClick();
    }

    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static RecyclerView findList(View view, String name, int rowView) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && rowFor((RecyclerView) view, name, rowView) != null) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i), name, rowView);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The row for the named entry, as the list shows it: the row the list laid out, or for a row
     * out of view the one the list's adapter makes for it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View rowFor(RecyclerView list, String name, int rowView) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(i);
            if (row == null) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                row = holder.itemView;
            }
            if ((rowView == 0 || row.findViewById(rowView) != null)
                    && StartRunner.visibleTexts(row).contains(name)) return row;
        }
        return null;
    }

    public static void idle() throws InterruptedException {
        idle(10);
    }

    /** Lets the main looper and the app's background threads run for the given tenths of a second. */
    public static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits (up to a minute) for the module the start loads later, then lets it settle. */
    @SuppressWarnings("unchecked")
    public static <T extends app.module.AppModule> T waitForModule(String name) throws InterruptedException {
        for (int i = 0; i < 600 && app.module.AppController.getInstance().findModule(name) == null; i++) idle(1);
        T module = (T) app.module.AppController.getInstance().findModule(name);
        assertNotNull(name + " is loaded", module);
        idle(10);
        return module;
    }

    /** A one-page PDF (200 x 200) in a new temporary file. */
    public static File onePagePdf(String prefix) throws java.io.IOException {
        File pdf = File.createTempFile(prefix, ".pdf");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(pdf)) {
            out.write(ONE_PAGE_PDF.getBytes("US-ASCII"));
        }
        return pdf;
    }

    static final String ONE_PAGE_PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 200 200]>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
}

package com.fx.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.zaltero.mobile.pdf.lite.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.localfiles.LocalFileModule;
import app.module.AppController;

/**
 * File actions on a PDF of the Files tab, from its row's menu button: rename (a name already
 * taken is refused with the code's toast) and delete after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {

    @Test
    public void renameAndDeleteFromTheFileMenu() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        File dir = new File(Environment.getExternalStorageDirectory(), "Actions");
        dir.mkdirs();
        File report = new File(dir, "report.pdf");
        write(report);
        write(new File(dir, "taken.pdf"));
        LocalFileModule local = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        local.openFolder(dir.getPath());
        idle();

        // rename to a taken name: refused, the file stays
        choose(activity, report, R.string.fx_string_rename);
        submit(activity, "taken");
        assertEquals(activity.getString(R.string.fm_file_exist), ShadowToast.getTextOfLatestToast());
        assertTrue(report.exists());
        Thread.sleep(600);
        submit(activity, "final");
        File renamed = new File(dir, "final.pdf");
        assertTrue(renamed.exists());
        assertFalse(report.exists());

        local.openFolder(dir.getPath());
        idle();
        choose(activity, renamed, R.string.fx_string_delete);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.fx_string_ok));
        idle();
        assertFalse(renamed.exists());
    }

    /** Taps the file's menu button in the Files tab's list and then the action's row. */
    private static void choose(Activity activity, File file, int action) throws Exception {
        RecyclerView list = findList(activity.getWindow().getDecorView(), file.getName());
        assertNotNull("the list showing " + file.getName(), list);
        View row = rowFor(list, file.getName());
        row.findViewById(R.id.nfb_item_func).performClick();
        idle();
        FileActionPopup popup = AppController.getInstance().getHomeView().getNavigator();
        assertTrue("the file menu is up", popup.isPopupShowing());
        for (FileActionPopup.MenuEntry entry : popup.entries) {
            if (entry.target.getText().equals(activity.getString(action))) {
                entry.view.getView().performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + activity.getString(action));
    }

    /** Types the name into the open input dialog and presses OK. */
    private static void submit(Activity activity, String name) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(name);
        clickText(dialog.getWindow().getDecorView(), activity.getString(R.string.fx_string_ok));
        idle();
    }

    private static void clickText(View root, String text) {
        View button = findText(root, text);
        assertNotNull(text, button);
        button.performClick();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText) && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static RecyclerView findList(View view, String name) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && rowFor((RecyclerView) view, name) != null) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row the list's adapter makes for the named file, as the list shows it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View rowFor(RecyclerView list, String name) {
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder.itemView.findViewById(R.id.nfb_item_func) != null
                    && StartRunner.visibleTexts(holder.itemView).contains(name)) return holder.itemView;
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void write(File pdf) throws Exception {
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        }
    }
}

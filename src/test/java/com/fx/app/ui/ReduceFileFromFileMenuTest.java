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
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.zaltero.mobile.pdf.lite.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.localfiles.LocalFileModule;
import app.module.AppController;

/**
 * Reducing a PDF's file size from its row's menu in the Files tab: after the subscription check
 * the confirmation asks, and its OK shows the reduce progress panel; the PDF library refuses to
 * load the document without a licence, so the panel shows the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ReduceFileFromFileMenuTest {

    @Test
    public void reduceFileSizeShowsTheFailureOfTheUnlicensedLibrary() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        File dir = new File(Environment.getExternalStorageDirectory(), "Reduce");
        dir.mkdirs();
        File big = new File(dir, "big.pdf");
        try (FileOutputStream out = new FileOutputStream(big)) {
            out.write("%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[]/Count 0>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n".getBytes("US-ASCII"));
        }
        LocalFileModule local = (LocalFileModule) AppController.getInstance().findModule("LocalFile");
        local.openFolder(dir.getPath());
        idle();

        choose(activity, big, R.string.nui_reduce_file);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue("the confirmation asks", confirm.isShowing());
        assertNotNull(findText(confirm.getWindow().getDecorView(), activity.getString(R.string.rv_optimize_save_prompt)));
        clickText(confirm.getWindow().getDecorView(), activity.getString(R.string.fx_string_ok));
        idle();

        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the reduce panel is up", panel);
        assertTrue(panel.isShowing());
        assertNotNull("it shows the failure", findText(panel.getContentView(), activity.getString(R.string.nui_reduce_failed)));
        assertTrue(big.exists());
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

}

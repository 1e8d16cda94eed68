package com.fx.security.pubkey;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.module.AppController;

/**
 * Remove security from the reader's More menu: the removal is confirmed, then the save step finds
 * no open document (the PDF library refuses its licence, so none opens) and nothing is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoveSecurityTest {

    @Test
    public void removeSecurityConfirmedThenStopsWithoutADocument() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        PubkeyModule module = null;
        for (int i = 0; i < 600 && module == null; i++) {
            idle(1);
            module = (PubkeyModule) AppController.getInstance().findModule("PubkeyModule");
        }
        assertNotNull("the certificate module is loaded", module);
        idle(10);

        SubgroupMenuItemImpl more = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(1);
        more.getSubItem(6).getRootView().performClick();
        idle(10);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        List<String> texts = StartRunner.visibleTexts(confirm.getWindow().getDecorView());
        assertTrue(texts.contains(activity.getString(R.string.rv_doc_encrpty_cert_removepassword_confirm)));

        find(confirm.getWindow().getDecorView(), activity.getString(R.string.fx_string_ok)).performClick();
        idle(10);
        assertFalse(confirm.isShowing());
        assertNull(AppController.getInstance().getReader().getViewCtrl().getDoc());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}

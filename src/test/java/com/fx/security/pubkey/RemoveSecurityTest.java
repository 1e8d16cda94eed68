package com.fx.security.pubkey;

import static com.fx.app.ui.FileMenu.findText;
import static com.fx.app.ui.FileMenu.idle;
import static com.fx.app.ui.FileMenu.waitForModule;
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
        waitForModule("PubkeyModule");

        SubgroupMenuItemImpl more = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(1);
        more.getSubItem(6).getRootView().performClick();
        idle(10);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        List<String> texts = StartRunner.visibleTexts(confirm.getWindow().getDecorView());
        assertTrue(texts.contains(activity.getString(R.string.rv_doc_encrpty_cert_removepassword_confirm)));

        findText(confirm.getWindow().getDecorView(), activity.getString(R.string.fx_string_ok)).performClick();
        idle(10);
        assertFalse(confirm.isShowing());
        assertNull(AppController.getInstance().getReader().getViewCtrl().getDoc());
    }


}

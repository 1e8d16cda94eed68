package com.fx.security.rms;

import static com.fx.app.ui.FileMenu.idle;
import static com.fx.app.ui.FileMenu.waitForModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.app.ui.FileMenu;
import com.fx.security.rms.template.PolicyPickerDialog;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.module.AppController;

/**
 * The RMS protect flow from the reader's More menu (Protect -> RMS), for the user last entered:
 * the saved templates load, the service's templates are asked with that user's token (the sign-in
 * stand-in signs the user in), the template picker opens; Custom permissions -> OK asks the rights
 * management service for the policy, whose stand-in fails; the flow shows that failure as a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class RmsProtectTest {

    @Test
    public void customPermissionsShowTheServiceFailure() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        View root = openCustomPermissions(activity).getWindow().getDecorView();
        FileMenu.clickText(root, activity.getString(R.string.fx_string_ok));
        idle(10);

        assertEquals("no rights management service is reachable", ShadowToast.getTextOfLatestToast());
        assertEquals("run@example.com", AppController.getInstance().getSettings().getRmsOwner());
    }

    /**
     * From the start (first-run pages accepted, an RMS user set): Protect -> RMS signs in, opens the
     * template picker, and Custom permissions is chosen. Returns the picker.
     */
    public static Dialog openCustomPermissions(Activity activity) throws Exception {
        StartRunner.acceptFirstRun(activity);
        waitForModule("RmsModule");
        AppController.getInstance().getSettings().setRmsCurUser("run@example.com");
        SubgroupMenuItemImpl protect = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(1);
        protect.getSubItem(12).getRootView().performClick();
        idle(30);

        Dialog picker = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PolicyPickerDialog && d.isShowing()) picker = d;
        assertNotNull("the template picker is up", picker);
        View root = picker.getWindow().getDecorView();
        String custom = activity.getString(R.string.custom_permissions);
        RecyclerView list = FileMenu.findList(root, custom, 0);
        for (int i = 0; i < list.getChildCount(); i++) if (StartRunner.visibleTexts(list.getChildAt(i)).contains(custom)) list.getChildAt(i).performClick();
        idle(10);
        return picker;
    }
}

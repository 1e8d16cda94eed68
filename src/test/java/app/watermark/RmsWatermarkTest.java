package app.watermark;

import static com.fx.app.ui.FileMenu.idle;
import static com.fx.app.ui.FileMenu.waitForModule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.app.ui.FileMenu;
import com.fx.security.rms.RmsProtectTest;
import com.fx.security.rms.RmsModule;
import com.fx.security.rms.template.PolicyPickerDialog;
import com.fx.security.rms.watermark.RMS_WatermarkPageContainer;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.module.AppController;

/**
 * Adding a text watermark to a new RMS template, from the reader's More menu (Protect -> RMS) for
 * the user last entered, whom the sign-in stand-in signs in: the template picker -> Custom
 * permissions -> More options -> add watermark opens the watermark editor, a tap on its page adds
 * a text; Save hands the watermark to the PDF library's codec, which the unlicensed library
 * refuses, so the template keeps no watermark.
 */
@RunWith(RobolectricTestRunner.class)
public class RmsWatermarkTest {

    @Test
    public void addTextWatermarkRunsUpToTheLicenceRefusal() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        Dialog picker = RmsProtectTest.openCustomPermissions(activity);
        View root = picker.getWindow().getDecorView();
        root.findViewById(R.id.rms_create_template_tab_more_options_textview).performClick();
        idle(10);
        ExpandableListView options = FileMenu.find(root, ExpandableListView.class);
        ExpandableListAdapter rows = options.getExpandableListAdapter();
        int watermarks = rows.getGroupCount() - 1;
        rows.getChildView(watermarks, rows.getChildrenCount(watermarks) - 1, true, null, options).performClick();
        idle(10);
        Dialog name = ShadowDialog.getLatestDialog();
        FileMenu.find(name.getWindow().getDecorView(), EditText.class).setText("Run mark");
        FileMenu.clickText(name.getWindow().getDecorView(), activity.getString(R.string.fx_string_ok));
        idle(20);

        Fragment editor = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("RMS_WatermarkFragment");
        RMS_WatermarkPageContainer page = FileMenu.find(editor.getView(), RMS_WatermarkPageContainer.class);
        withDescription(editor.getView(), activity.getString(R.string.atb_rms_watermark_add_text)).performClick();
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(10);
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.getWindow().getDecorView().findViewById(R.id.fx_dialog_edittext)).setText("RUN MARK");
        text.getWindow().getDecorView().findViewById(R.id.fx_dialog_ok).performClick();
        idle(10);
        assertEquals("the text is on the watermark's page", 1, page.getTextMarkupList().size());

        withDescription(editor.getView(), activity.getString(R.string.fx_string_close)).performClick();
        idle(10);
        FileMenu.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.fx_string_save));
        idle(20);
        assertTrue("back at the template", picker.isShowing());
        assertEquals("the refused watermark is not in the template", 1, rows.getChildrenCount(watermarks));
    }

    private static View withDescription(View view, String description) {
        if (view.getContentDescription() != null && description.equals(view.getContentDescription().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withDescription(((ViewGroup) view).getChildAt(i), description);
                if (found != null) return found;
            }
        }
        return null;
    }

}

package com.fx.module.esign;

import static com.fx.app.ui.FileMenu.onePagePdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.ServiceConfigManager;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.model.SignatureBean;
import app.module.AppController;

/**
 * The e-sign jobs run in the reader, which comes up when a PDF is opened from the start (the PDF
 * library then refuses the document, but the reader and its e-sign module are there): creating a
 * signature from the e-sign toolbar's signature list stores it in the signature list table and
 * lists it. The user is signed in, as stored on the device: the account reads it when the program
 * starts, so this test has a JVM of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class ESignJobsTest {

    /**
     * The reader's e-sign tab asks the e-sign service for its languages: the service is the local
     * replacement, reached through the code's own settings (ESignServiceTest says which).
     */
    @Before
    public void pointTheESignServiceAtTheLocalReplacement() throws Exception {
        ESignServiceTest.pointTheESignServiceAtTheLocalReplacement();
    }

    static ESignToolHandler startReaderESign() throws Exception {
        File pdf = onePagePdf("esign");
        StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pdf), "application/pdf"));
        ESignModule module = (ESignModule) AppController.getInstance().findModule("ZalteroESign");
        assertNotNull("the e-sign module is loaded with the reader", module);
        return module.getToolHandler();
    }

    /** Taps the e-sign toolbar's item of this type, as its tool item provider is told. */
    static void tapTool(ESignToolHandler handler, int type) {
        ToolItemBean bean = new ToolItemBean();
        bean.type = type;
        bean.toolItem = new BaseItemImpl(AppController.getInstance().getActivity());
        bean.toolItem.setSelected(true);
        ((ESignToolHandler.ToolItemProvider) handler.getToolBar()).onToolItemClicked(bean);
    }

    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * Signed in with an email (as a sign-in stores the user), the e-sign tab asks the e-sign
     * service for the user's companies, by the JWT's user and by the email; both are answered, so
     * no error is kept for a message. The typed signature then saved is stored, no error shows, and
     * the signature list lists it under "Full name" with the others.
     */
    @Test
    public void typedSignatureCreatedFromTheSignatureListIsStoredAndListed() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("zaltero_hm_foxitaccout", 0).edit()
                .putString("zaltero_hm_accesstoken", "token-1").putString("zaltero_hm_user_id", "1001")
                .putString("zaltero_hm_email", "jane@example.com")
                .putString("sp_region_apilist_host", ESignServiceTest.service.getBaseUrl()).commit();
        ESignServiceTest.service.signIn("token-1", "jane@example.com");
        ESignToolHandler handler = startReaderESign();
        final Activity activity = AppController.getInstance().getActivity();
        idleUntil(() -> ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getServerType(), "fcp_idoxai_user_jwt") != null);
        AppController.getInstance().getReader().getUiManager().getMainFrame().setCurrentTab(ToolbarItemConfig.ITEM_ESIGN_TAB);
        // the tab's account checks end in the offer to subscribe (no subscription is sold here)
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.esign_close_ly) != null);
        assertNull("no e-sign request went unanswered", ESignState.getInstance().getSignatureInfo());
        ShadowDialog.getLatestDialog().findViewById(R.id.esign_close_ly).performClick();

        tapTool(handler, 700);
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the signature list shows", list);

        list.getContentView().findViewById(R.id.esign_list_create_signatures_tv).performClick();
        idleUntil(() -> ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("ESignCreateFragment") != null);
        Fragment create = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("ESignCreateFragment");
        assertNotNull("the create screen shows", create);
        shadowOf(Looper.getMainLooper()).idle();
        View root = create.getView();
        // the draw page comes first, laid out with its top bar's Save
        idleUntil(() -> root.findViewById(com.zaltero.uiextensions.R.id.sig_create_save) != null
                && root.findViewById(com.zaltero.uiextensions.R.id.sig_create_save).getHeight() > 0);
        View save = root.findViewById(com.zaltero.uiextensions.R.id.sig_create_save);
        assertTrue("the draw page's top bar shows", save.isShown() && save.getHeight() > 0);
        click(findByText(root, activity.getString(R.string.esign_create_change_style)));
        findEdit(root).setText("Jane Doe");
        click(findByText(root, activity.getString(com.zaltero.uiextensions.R.string.fx_string_save)));
        shadowOf(Looper.getMainLooper()).idle();

        SignatureBean stored = null;
        for (Object o : (List<?>) EsignDao.loadAll()) {
            SignatureBean b = (SignatureBean) o;
            if (b.order == 0 && b.primary != null && "Jane Doe".equals(b.primary.sourcePath)) stored = b;
        }
        assertNotNull("the typed signature is in the signature list table", stored);
        assertNotNull(EsignDao.loadBitmap(stored.timestamp, true));
        String error = activity.getString(R.string.esign_unknown_error_occurred);
        assertFalse(ShadowToast.showedToast(error));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog.isShowing() && StartRunner.visibleTexts(dialog.getWindow().getDecorView()).contains(error));
        tapTool(handler, 700);
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        List<String> listed = StartRunner.visibleTexts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals("each stored signature is listed under Full name", EsignDao.loadAll().size(),
                Collections.frequency(listed, activity.getString(R.string.esign_signature_full_name)));
    }
}

package com.fx.security.pubkey;

import static com.fx.app.ui.FileMenu.idle;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.keystore.CertInfoParams;
import app.keystore.CertListPanel;
import app.keystore.CertStore;
import app.module.AppController;

/**
 * Certificate encryption's key store step: the reader's Protect -> Certificate protect entry,
 * past the subscription check, opens the certificate list, which finds a .p12 made for the run (an encryption certificate); a wrong password is refused, the right one opens it and
 * the certificate is taken into the list's selection and stored with its password encrypted.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateImportTest {

    @Test
    public void importAP12WrongPasswordRefusedRightOneTaken() throws Exception {
        Activity activity = StartRunner.launch(AppActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        StartRunner.acceptFirstRun(activity);
        PubkeyModule module = null;
        for (int i = 0; i < 600 && module == null; i++) {
            idle(1);
            Dialog policy = ShadowDialog.getLatestDialog();
            View accept = policy == null ? null : policy.findViewById(R.id.policy_accept);
            if (accept != null && policy.isShowing()) accept.performClick();
            module = (PubkeyModule) AppController.getInstance().findModule("PubkeyModule");
        }
        assertNotNull("the certificate module is loaded", module);

        File dir = new File(Environment.getExternalStorageDirectory(), "Certs");
        dir.mkdirs();
        writeP12(new File(dir, "mine.p12"), "right".toCharArray());

        SubgroupMenuItemImpl protect = (SubgroupMenuItemImpl) AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(1);
        protect.getSubItem(7).getRootView().performClick();
        idle(20);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue("the certificate list is shown", panel instanceof CertListPanel && panel.isShowing());
        RecyclerView list = findList(panel.getWindow().getDecorView());
        assertNotNull("the certificate list", list);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = bindRow(list, 0);
        assertTrue(StartRunner.visibleTexts(row).contains("mine.p12"));

        row.performClick();
        enterPassword("wrong");
        assertEquals(activity.getString(R.string.rv_security_certfrompfx_failed), ShadowToast.getTextOfLatestToast());

        row = bindRow(list, 0);
        row.performClick();
        enterPassword("right");
        row = bindRow(list, 0);
        assertTrue("the certificate is selected", ((CheckBox) find(row, CheckBox.class, null)).isChecked());
        String stored = activity.getSharedPreferences("cert_store", 0).getString("pfx", "");
        assertFalse("the password is not kept in plain text: " + stored, stored.contains("\"right\""));
        List<CertInfoParams> saved = new ArrayList<>();
        new CertStore(activity).loadPfxList(saved);
        assertEquals("right", saved.get(0).password);
    }

    private static void enterPassword(String password) throws Exception {
        idle(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the password is asked for", dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        ((EditText) find(root, EditText.class, null)).setText(password);
        find(root, TextView.class, dialog.getContext().getString(R.string.fx_string_ok)).performClick();
        idle(2);
    }

    private static void writeP12(File file, char[] password) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Run Certificate");
        Date now = new Date();
        X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.valueOf(now.getTime()), new Date(now.getTime() - 86400000L),
                new Date(now.getTime() + 365L * 86400000L), name, pair.getPublic())
                .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.keyEncipherment | KeyUsage.dataEncipherment))
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("run", pair.getPrivate(), password, new Certificate[]{cert});
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
    }


    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view of the type under the view (with the text, where one is given). */
    private static View find(View view, Class<?> type, String text) {
        if (type.isInstance(view) && (text == null || text.contentEquals(((TextView) view).getText()))) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bindRow(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}

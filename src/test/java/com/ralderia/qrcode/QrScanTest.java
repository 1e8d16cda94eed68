package com.ralderia.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralderia.view.webview.WebviewCommonActivity;
import com.zaltero.mobile.pdf.lite.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The QR scanner opens on its own; a code picked from a photo that holds a web link opens the
 * common web screen on that link and closes the scanner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrScanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void linkFromPhotoOpensWebScreen() throws Exception {
        String link = "https://example.com/help";
        BitMatrix matrix = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File photo = folder.newFile("code.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ControlPCScanActivity activity = Robolectric.buildActivity(ControlPCScanActivity.class).setup().get();
        activity.findViewById(R.id._70000_control_pc_qrcode_scan_photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadow.getNextStartedActivity();
        assertEquals(WebviewCommonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getStringExtra("UMENG_URL"));
        assertTrue(activity.isFinishing());
        WebviewCommonActivity web = Robolectric.buildActivity(WebviewCommonActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, web.findViewById(R.id.activity_webview_head_ll).getVisibility());
    }

    @Test
    public void scannerStaysWhilePhotoPickerIsOpen() {
        ActivityController<ControlPCScanActivity> controller = Robolectric.buildActivity(ControlPCScanActivity.class).setup();
        ControlPCScanActivity activity = controller.get();
        activity.findViewById(R.id._70000_control_pc_qrcode_scan_photo).performClick();
        // the picker covers the scanner, which pauses; it must still be there for the picker's result
        controller.pause().stop();
        assertFalse(activity.isFinishing());
    }
}

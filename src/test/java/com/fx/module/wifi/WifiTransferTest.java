package com.fx.module.wifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.fx.app.StartRunner;
import com.fx.app.ui.AppActivity;
import com.zaltero.mobile.pdf.lite.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import app.file.StoragePaths;
import app.module.AppController;

/**
 * Wi-Fi transfer: from the Files tab's "PC" entry the dialog's button starts the Wi-Fi service,
 * whose HTTP server on this machine's loopback serves the browser's front page (from the app's
 * assets), and through the routes that page calls takes an uploaded file, lists it and gives it back.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTransferTest {

    @Test
    public void startServerUploadListAndDownload() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = StartRunner.launch(AppActivity.class, intent);
        StartRunner.acceptFirstRun(activity);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The delayed modules load once the start's policy dialog is accepted; it comes up when the
        // start's policy lookup has its answer (here: no network), which may take a while.
        WifiModule module = null;
        for (int i = 0; i < 600 && module == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog policy = ShadowDialog.getLatestDialog();
            View accept = policy == null ? null : policy.findViewById(R.id.policy_accept);
            if (accept != null && policy.isShowing()) accept.performClick();
            module = (WifiModule) AppController.getInstance().findModule("WiFi");
        }
        assertNotNull("the Wi-Fi module is loaded", module);
        module.pcItem.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(module.dialog.isShowing());
        module.button.performClick();
        assertTrue(module.isRunning());
        Intent started = null;
        for (Intent next; (next = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (WifiService.class.getName().equals(next.getComponent().getClassName())) started = next;
        }
        assertNotNull("the button starts the Wi-Fi service", started);

        ServiceController<WifiService> service = Robolectric.buildService(WifiService.class, started).create().startCommand(0, 1);
        try {
            byte[] data = "%PDF-1.4\nWi-Fi transfer\n%%EOF\n".getBytes("US-ASCII");
            String reply = upload("sent.pdf", data);
            assertEquals("{\"ret\":0}", reply);
            File saved = new File(StoragePaths.getZalteroPath(), "sent.pdf");
            assertArrayEquals(data, Files.readAllBytes(saved.toPath()));

            HttpURLConnection front = (HttpURLConnection) new URL("http://localhost:8080/").openConnection();
            front.setReadTimeout(10000);
            assertEquals(200, front.getResponseCode());
            String page = new String(read(front.getInputStream()), "UTF-8");
            // the page lists a folder, links each file to its download and posts its form's file
            for (String route : new String[] {"\"/list&path=\"", "\"/download?\"", "\"/upload&path=\""}) {
                assertTrue(route, page.contains(route));
            }

            JSONArray list = new JSONArray(new String(get("/list&path=/"), "UTF-8"));
            boolean listed = false;
            for (int i = 0; i < list.length(); i++) {
                listed |= "sent.pdf".equals(list.getJSONObject(i).getString("name"));
            }
            assertTrue(list.toString(), listed);
            assertArrayEquals(data, get("/download?/sent.pdf"));
        } finally {
            module.button.performClick();
            service.destroy();
        }
    }

    private static byte[] get(String path) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:8080" + path).openConnection();
        return read(conn.getInputStream());
    }

    private static String upload(String name, byte[] data) throws Exception {
        String b = "--WifiTest";
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write((b + "\r\nContent-Disposition: form-data; name=\"filename\"\r\n\r\n" + name + "\r\n"
                + b + "\r\nContent-Disposition: form-data; name=\"size\"\r\n\r\n" + data.length + "\r\n"
                + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n"
                + "Content-Type: application/pdf\r\n\r\n").getBytes("US-ASCII"));
        body.write(data);
        body.write(("\r\n" + b + "--\r\n").getBytes("US-ASCII"));
        // The server may still be opening its socket on its own thread: try for a few seconds.
        for (int i = 0; ; i++) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL("http://localhost:8080/upload&path=").openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.size());
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=WifiTest");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toByteArray());
                }
                return new String(read(conn.getInputStream()), "UTF-8");
            } catch (java.net.ConnectException e) {
                if (i > 50) throw e;
                Thread.sleep(100);
            }
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }
}

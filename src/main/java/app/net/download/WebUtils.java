package app.net.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.module.cloud.ProgressCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.IDN;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import dialog.InputDialog;

import app.module.AppController;

/**
 * Network state, web views and plain HTTP requests with caller-given headers. A request returns
 * the response body ("" on failure) and, when result is given, sets result.mResult to the HTTP
 * status (or -1 when no connection could be made).
 */
public class WebUtils {
    private static final int TIMEOUT_MS = 30000;

    private static ConnectivityManager connectivity() {
        Context context = AppController.getInstance().getContext();
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = connectivity();
        if (cm == null || cm.getActiveNetwork() == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected() {
        ConnectivityManager cm = connectivity();
        if (cm == null || cm.getActiveNetwork() == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Opens the url in the device's browser; false when no app can show it. */
    public static boolean openUrlInBrowser(Context context, String url) {
        if (context == null || url == null) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static String encodeUrl(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /** Turns on what the app's pages need: JavaScript, DOM storage and, if asked, zoom and file access. */
    public static void setupWebView(WebView webView, WebViewClient client, boolean zoom, boolean fileAccess) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(zoom);
        settings.setBuiltInZoomControls(zoom);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(fileAccess);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(client != null ? client : new LinkWebViewClient());
    }

    /** Loads the url, first clearing the view's history when clearHistory is true. */
    public static void loadUrl(WebView webView, String url, boolean clearHistory) {
        if (webView == null || url == null) return;
        if (clearHistory) webView.clearHistory();
        webView.loadUrl(url);
    }

    /** Keeps http(s) links inside the web view and hands other schemes (mailto:, tel:, market:) to the system. */
    public static class LinkWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return false;
            }
            return openUrlInBrowser(view.getContext(), url);
        }
    }

    public static String getWithAuth(String url, Map<String, String> headers, FmResult result) {
        return request("GET", url, null, null, headers, result);
    }

    public static String postJsonString(String url, String json, Map<String, String> headers, FmResult result) {
        return request("POST", url, json, "application/json; charset=utf-8", headers, result);
    }

    public static String postJsonObject(String url, JSONObject json, Map<String, String> headers, FmResult result) {
        return postJsonString(url, json == null ? "" : json.toString(), headers, result);
    }

    public static String putJsonString(String url, String json, Map<String, String> headers, FmResult result) {
        return request("PUT", url, json, "application/json; charset=utf-8", headers, result);
    }

    public static String deleteJson(String url, String json, Map<String, String> headers, FmResult result) {
        return request("DELETE", url, json, "application/json; charset=utf-8", headers, result);
    }

    public static Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open("GET", url, null);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private static HttpURLConnection open(String method, String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return conn;
    }

    private static String request(String method, String url, String body, String contentType, Map<String, String> headers, FmResult result) {
        return send(method, url, body == null ? null : body.getBytes(StandardCharsets.UTF_8), contentType, headers, result);
    }

    private static String send(String method, String url, byte[] body, String contentType, Map<String, String> headers, FmResult result) {
        if (result != null) result.mResult = -1;
        if (url == null || url.length() == 0) return "";
        HttpURLConnection conn = null;
        try {
            conn = open(method, url, headers);
            if (body != null && !"GET".equals(method)) {
                conn.setDoOutput(true);
                if (contentType != null && (headers == null || !headers.containsKey("Content-Type"))) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (result != null) result.mResult = code;
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) return "";
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] tmp = new byte[4096];
                int n;
                while ((n = in.read(tmp)) > 0) buffer.write(tmp, 0, n);
                return code >= 400 ? "" : buffer.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Asks before leaving the app for a link: OK opens it in the browser. */
    public static void showOpenUrlDialog(final Activity activity, final String url) {
        final InputDialog dialog = new InputDialog(activity);
        dialog.setTitle(com.zaltero.mobile.pdf.lite.R.string.fx_open_url_title);
        dialog.getInputView().setVisibility(View.GONE);
        dialog.getPromptView().setText(url);
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openUrlInBrowser(activity, url);
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /** The url with its host in ASCII (punycode) form, as sent on the wire. */
    public static String toPunycodeUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (host == null) return url;
            String ascii = IDN.toASCII(host);
            return ascii.equals(host) ? url : url.replaceFirst(java.util.regex.Pattern.quote(host), ascii);
        } catch (Exception e) {
            return url;
        }
    }

    public static String getUserAgent() {
        String agent = System.getProperty("http.agent");
        return agent != null ? agent : "Android";
    }

    /** GET with the status and the response headers: result.mResult = FmParams (1: status, 2: header map). */
    public static String getWithResponseHeaders(String url, Map<String, String> headers, FmResult result) {
        HttpURLConnection conn = null;
        FmParams params = new FmParams();
        params.setValue(1, -1);
        params.setValue(2, new HashMap<String, List<String>>());
        if (result != null) result.mResult = params;
        try {
            conn = open("GET", url, headers);
            int code = conn.getResponseCode();
            params.setValue(1, code);
            params.setValue(2, conn.getHeaderFields());
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) return "";
            try {
                return code >= 400 ? "" : readAll(in).toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** GET of binary content: result.mResult = the bytes, or stays null on failure. */
    public static void downloadBytes(String url, Map<String, String> headers, FmResult result) {
        HttpURLConnection conn = null;
        try {
            conn = open("GET", url, headers);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return;
            InputStream in = conn.getInputStream();
            try {
                if (result != null) result.mResult = readAll(in).toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // result stays empty
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** The size the server gives for the url (HEAD), -1 when unknown. */
    public static long getRemoteContentLength(String url) {
        HttpURLConnection conn = null;
        try {
            conn = open("HEAD", url, null);
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getContentLengthLong() : -1;
        } catch (IOException e) {
            return -1;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** Downloads the url into the file; 1 when done, 0 on failure. */
    public static int downloadToFile(String url, String path, Map<String, String> headers) {
        return downloadFile(url, path, headers, null, null);
    }

    /**
     * Downloads the url into the file, reporting whole percents to progress (true, percent). A
     * non-null cancel.mResult stops it. Returns 1 when done, 2 when cancelled, 0 on failure; a
     * partial file is deleted.
     */
    public static int downloadFile(String url, String path, Map<String, String> headers, FmResult cancel, ResultCallback progress) {
        HttpURLConnection conn = null;
        File file = new File(path);
        try {
            conn = open("GET", url, headers);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) return 0;
            long total = conn.getContentLengthLong();
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (cancel != null && cancel.mResult != null) {
                        out.close();
                        file.delete();
                        return 2;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (progress != null && total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            progress.onResult(true, percent, null, null);
                        }
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            return 1;
        } catch (IOException e) {
            file.delete();
            return 0;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** PUTs the file as the request body, reporting bytes sent to the listener. */
    public static String putFile(String url, File file, FmResult result, ProgressCallback listener) {
        if (result != null) result.mResult = -1;
        HttpURLConnection conn = null;
        try {
            conn = open("PUT", url, null);
            conn.setDoOutput(true);
            long total = file.length();
            conn.setFixedLengthStreamingMode(total);
            OutputStream out = conn.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    if (listener != null) listener.onProgress(total, sent);
                }
            } finally {
                in.close();
                out.close();
            }
            int code = conn.getResponseCode();
            if (result != null) result.mResult = code;
            InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (body == null) return "";
            try {
                return code >= 400 ? "" : readAll(body).toString("UTF-8");
            } finally {
                body.close();
            }
        } catch (IOException e) {
            return "";
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /** POSTs the stream as the request body (a submitted form's data). */
    public static String postStream(String url, InputStream data, Map<String, String> headers, FmResult result) {
        try {
            return send("POST", url, readAll(data).toByteArray(), "application/octet-stream", headers, result);
        } catch (IOException e) {
            if (result != null) result.mResult = -1;
            return "";
        }
    }

    /** The entries of a folder as JSON: [{"name", "size", "dir", "time"}...], for the Wi-Fi transfer page. */
    public static String listFiles(String path) {
        JSONArray list = new JSONArray();
        File[] children = new File(Uri.decode(path)).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isHidden()) continue;
                try {
                    JSONObject item = new JSONObject();
                    item.put("name", child.getName());
                    item.put("size", child.length());
                    item.put("dir", child.isDirectory());
                    item.put("time", child.lastModified());
                    list.put(item);
                } catch (Exception e) {
                    // a name JSON can't hold is left out
                }
            }
        }
        return list.toString();
    }

    /** The text of an app asset (the Wi-Fi transfer page's files), "" when there is none. */
    public static String loadAsset(Context context, String path) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        try (InputStream in = context.getAssets().open(name)) {
            return readAll(in).toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    private static ByteArrayOutputStream readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] tmp = new byte[4096];
        int n;
        while ((n = in.read(tmp)) > 0) buffer.write(tmp, 0, n);
        return buffer;
    }
}

package app.net.download;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fx.data.FmResult;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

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
                    out.write(body.getBytes("UTF-8"));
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
}

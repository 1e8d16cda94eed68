package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for xUtils3's entry class (called under shrunk member names): http().b posts a
 * request's form parameters (or its multipart body), http().a sends them as a GET query, each on a
 * background thread, and reports the text answer to the callback on the main thread.
 */
public final class x {
    private static final Http HTTP = new Http();

    private x() {
    }

    public static Http http() {
        return HTTP;
    }

    public static final class Http {
        private final Handler main = new Handler(Looper.getMainLooper());

        public <T> Callback.Cancelable a(RequestParams params, Callback.CommonCallback<T> callback) {
            return send(false, params, callback);
        }

        public <T> Callback.Cancelable b(RequestParams params, Callback.CommonCallback<T> callback) {
            return send(true, params, callback);
        }

        private <T> Callback.Cancelable send(final boolean post, final RequestParams params,
                final Callback.CommonCallback<T> callback) {
            final boolean[] cancelled = new boolean[1];
            final Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (callback instanceof Callback.ProgressCallback) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                ((Callback.ProgressCallback<T>) callback).onStarted();
                            }
                        });
                    }
                    String answer = null;
                    Throwable failure = null;
                    try {
                        answer = request(post, params);
                    } catch (Throwable t) {
                        failure = t;
                    }
                    final String result = answer;
                    final Throwable error = failure;
                    main.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (cancelled[0]) {
                                callback.onCancelled(new Callback.CancelledException("cancelled"));
                            } else if (error != null) {
                                callback.onError(error, false);
                            } else {
                                callback.onSuccess((T) result);
                            }
                            callback.onFinished();
                        }
                    });
                }
            });
            worker.start();
            return new Callback.Cancelable() {
                @Override
                public void a() {
                    cancelled[0] = true;
                    worker.interrupt();
                }
            };
        }

        private static String request(boolean post, RequestParams params) throws Exception {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "utf-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "utf-8"));
            }
            String uri = params.getUri();
            if (!post && body.length() > 0) {
                uri += (uri.indexOf('?') < 0 ? "?" : "&") + body;
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            try {
                conn.setConnectTimeout(params.getConnectTimeout());
                if (post) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    MultipartBody multipart = params.getBody();
                    conn.setRequestProperty("Content-Type", multipart != null
                            ? multipart.getContentType() : "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    if (multipart != null) {
                        multipart.writeTo(out);
                    } else {
                        out.write(body.toString().getBytes("utf-8"));
                    }
                    out.close();
                }
                if (conn.getResponseCode() >= 400) {
                    throw new java.io.IOException("HTTP " + conn.getResponseCode());
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
                return buf.toString("utf-8");
            } finally {
                conn.disconnect();
            }
        }
    }
}

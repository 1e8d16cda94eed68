package app.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fx.data.ResultCallback;
import com.zaltero.uiextensions.utils.AppDmUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.module.AppController;

/**
 * Receives a document that another app shares (a stream) or that a link names, into a local
 * file, showing a progress view meanwhile. The callback gets (true, path) when the file is
 * written, (false, message) when the transfer was cancelled or superseded, and (false, null) when
 * it failed.
 */
public class CpdfShareSession {
    private volatile boolean active;
    private volatile int sessionMode;
    private volatile boolean cancelled;
    private String cancelMessage;
    private View shareView;

    /** A share intent carries its document as a stream extra. */
    public static boolean isShareIntent(Intent intent) {
        return intent != null && Intent.ACTION_SEND.equals(intent.getAction())
                && intent.getParcelableExtra(Intent.EXTRA_STREAM) != null;
    }

    public boolean isSessionActive() {
        return active;
    }

    /**
     * Set when another open arrives while a transfer runs (1: a plain open, 2: another share):
     * the running transfer's result is then dropped.
     */
    public void setSessionMode(int mode) {
        this.sessionMode = mode;
    }

    static Uri sourceOf(Intent intent) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        return uri != null ? uri : intent.getData();
    }

    /** A free file name in dir for the intent's document, named as its source names it. */
    public String resolveFileName(Intent intent, String dir) {
        Uri uri = sourceOf(intent);
        String name = null;
        if (uri != null) {
            name = UriHelper.isContentUri(uri.toString()) ? UriHelper.getDisplayName(uri.toString()) : uri.getLastPathSegment();
        }
        if (name == null || name.trim().length() == 0) {
            name = AppDmUtil.randomUUID(null);
        }
        name = new File(name).getName();
        if (FileUtils2.getExtension(name).length() == 0) {
            name = name + ".pdf";
        }
        return FileUtils2.getFileName(FileUtils2.getUniquePath(dir + "/" + name));
    }

    /** The progress view shown over the screen while the document comes in. */
    public View createShareView() {
        Context context = AppController.getInstance().getActivity();
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setClickable(true);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        shareView = layout;
        return layout;
    }

    /** Copies the intent's document to path in the background; see the class comment for the result. */
    public void receiveShare(final Intent intent, final String path, final ResultCallback callback) {
        active = true;
        cancelled = false;
        sessionMode = 0;
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean written = copy(sourceOf(intent), path);
                active = false;
                if (cancelled || sessionMode != 0) {
                    FileUtils2.deleteFile(path);
                    callback.onResult(false, cancelled ? cancelMessage : "", null, null);
                } else if (written) {
                    callback.onResult(true, path, null, null);
                } else {
                    FileUtils2.deleteFile(path);
                    callback.onResult(false, null, null, null);
                }
            }
        });
    }

    /** Stops the transfer and takes the progress view down; the callback gets the message. */
    public void cancel(String message) {
        cancelMessage = message;
        cancelled = true;
        if (shareView != null && shareView.getParent() instanceof ViewGroup) {
            ((ViewGroup) shareView.getParent()).removeView(shareView);
        }
    }

    boolean copy(Uri uri, String path) {
        if (uri == null) return false;
        InputStream in = null;
        OutputStream out = null;
        try {
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
                in = connection.getInputStream();
            } else {
                in = AppController.getInstance().getContext().getContentResolver().openInputStream(uri);
            }
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while (!cancelled && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return !cancelled;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}

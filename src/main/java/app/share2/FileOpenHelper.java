package app.share2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

import config.FeatureFlags;

/**
 * Files the reader does not open itself: their MIME type, and opening them in another app.
 */
public class FileOpenHelper {

    /** The MIME type for a file name or bare extension ("docx", "a.docx"); any type when unknown. */
    public static String getMimeType(String nameOrExtension) {
        String extension = nameOrExtension == null ? "" : nameOrExtension;
        int dot = extension.lastIndexOf('.');
        if (dot >= 0) {
            extension = extension.substring(dot + 1);
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return mime != null ? mime : "*/*";
    }

    /** Asks the system for an app that views the file; false when none can. */
    public static boolean openFile(Activity activity, String path) {
        if (activity == null || path == null) return false;
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(activity, FeatureFlags.getAuthority(), file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

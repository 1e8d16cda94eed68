package app.file;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import app.module.AppController;

/**
 * Paths that are content:// URIs (files opened from another app) rather than file paths.
 */
public class UriHelper {

    public static boolean isContentUri(String path) {
        return path != null && path.startsWith("content://");
    }

    /** The name the providing app shows for the URI, or its last segment when it tells none. */
    public static String getDisplayName(String path) {
        Uri uri = Uri.parse(path);
        String name = null;
        Cursor cursor = null;
        try {
            cursor = AppController.getInstance().getContext().getContentResolver()
                    .query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return name != null ? name : uri.getLastPathSegment();
    }
}

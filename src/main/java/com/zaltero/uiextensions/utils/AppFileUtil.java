package com.zaltero.uiextensions.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.UriPermission;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.zaltero.uiextensions.theme.ThemeConfig;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * File helpers of the reader: names and types of files, the app's cache, pictures' rotation, the
 * file paths behind content Uris, and files in folders the app reaches only through a document
 * tree the user granted (see {@link AppStorageManager#getOpenTreeRequestCode()}).
 */
public class AppFileUtil {
    private static final String SCOPED_CACHE_FOLDER = "/scoped_cache";

    public static boolean isSDAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean canRead(File file) {
        return file != null && file.canRead();
    }

    /** The app's cache folder, on the external storage when there is one. */
    public static String getAppCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String getFileNameWithoutExt(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** The MIME type of the file by its extension; "application/octet-stream" when unknown. */
    public static String getMimeType(String path) {
        String name = getFileName(path);
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.US));
        }
        return type != null ? type : "application/octet-stream";
    }

    /** "0 B", "12.5 KB", "3.1 MB", "1.2 GB". */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        DecimalFormat format = new DecimalFormat("#.#");
        double value = size / 1024.0;
        if (value < 1024) {
            return format.format(value) + " KB";
        }
        value /= 1024.0;
        if (value < 1024) {
            return format.format(value) + " MB";
        }
        return format.format(value / 1024.0) + " GB";
    }

    /** The rotation of a picture in degrees, from its EXIF orientation; 0 when it has none. */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing to do
        }
    }

    /**
     * The file path behind a Uri: a file Uri's path, a document of the primary storage, or the
     * media store's path of a content Uri; null when none is known.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            if (documentId.startsWith("raw:")) {
                return documentId.substring(4);
            }
            if (documentId.startsWith("primary:")) {
                return Environment.getExternalStorageDirectory() + "/" + documentId.substring(8);
            }
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /** The file path of a path that may be given as a content or file Uri. */
    public static String getAdaptedFilePath(Context context, String path) {
        if (path != null && (path.startsWith(ContentResolver.SCHEME_CONTENT + ":") || path.startsWith(ContentResolver.SCHEME_FILE + ":"))) {
            String filePath = getFilePathFromUri(context, Uri.parse(path));
            if (filePath != null) {
                return filePath;
            }
        }
        return path;
    }

    /**
     * Copies the content of the Uri into the app's cache and gives the copy's path, which the app
     * may always read; {@link #deleteScopedCacheFile} removes it when done. Null when it can't be
     * read.
     */
    public static String saveToScopedCache(String path, Uri uri) {
        Context context = ThemeConfig.getContext();
        String name = getFileName(path);
        if (name == null || name.length() == 0) {
            name = String.valueOf(System.currentTimeMillis());
        }
        File copy = new File(getAppCacheDir(context) + SCOPED_CACHE_FOLDER, name);
        copy.getParentFile().mkdirs();
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Deletes a copy made by {@link #saveToScopedCache}; other files are left alone. */
    public static void deleteScopedCacheFile(String path) {
        if (path != null && path.startsWith(getAppCacheDir(ThemeConfig.getContext()) + SCOPED_CACHE_FOLDER)) {
            new File(path).delete();
        }
    }

    /**
     * The document Uri of a file of the primary storage, in a document tree the user granted the
     * app; null when no granted tree holds it.
     */
    public static Uri toDocumentUriFromPath(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (path == null || !path.startsWith(root + "/")) {
            return null;
        }
        String documentId = "primary:" + path.substring(root.length() + 1);
        for (UriPermission permission : ThemeConfig.getContext().getContentResolver().getPersistedUriPermissions()) {
            Uri treeUri = permission.getUri();
            if (!permission.isWritePermission() || !DocumentsContract.isTreeUri(treeUri)) {
                continue;
            }
            String treeId = DocumentsContract.getTreeDocumentId(treeUri);
            if (documentId.equals(treeId) || documentId.startsWith(treeId.endsWith(":") ? treeId : treeId + "/")) {
                return DocumentsContract.buildDocumentUriUsingTree(treeUri, documentId);
            }
        }
        return null;
    }

    /** Creates the file (or folder) the document Uri names, in its parent folder of the tree. */
    public static boolean createNewDocument(Uri documentUri, boolean isDirectory) {
        if (documentUri == null) {
            return false;
        }
        String documentId = DocumentsContract.getDocumentId(documentUri);
        int slash = documentId.lastIndexOf('/');
        int colon = documentId.indexOf(':');
        int split = Math.max(slash, colon);
        String parentId = slash > colon ? documentId.substring(0, slash) : documentId.substring(0, colon + 1);
        String name = documentId.substring(split + 1);
        Uri parentUri = DocumentsContract.buildDocumentUriUsingTree(documentUri, parentId);
        String mimeType = isDirectory ? DocumentsContract.Document.MIME_TYPE_DIR : getMimeType(name);
        try {
            return DocumentsContract.createDocument(ThemeConfig.getContext().getContentResolver(), parentUri, mimeType, name) != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Deletes a file through the document tree that holds it. */
    public static boolean deleteDocumentFile(String path) {
        Uri documentUri = toDocumentUriFromPath(path);
        if (documentUri == null) {
            return false;
        }
        try {
            return DocumentsContract.deleteDocument(ThemeConfig.getContext().getContentResolver(), documentUri);
        } catch (Exception e) {
            return false;
        }
    }
}

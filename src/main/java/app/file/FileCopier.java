/*
 * Copies files and content-provider documents into the app's cache directory so they can be opened
 * as plain files. resolveIntentFile handles view intents. A file URI is used directly. For a
 * content URI, it first looks for a real path in the _data column, then takes a name from the
 * display name or a random .pdf name, and copies through a file descriptor, falling back to an
 * input stream. copyFileToCache and copyUriToCache copy a path or an external-storage document,
 * the latter through DocumentFileUtil's single-URI and stored-tree lookups. Each copy replaces any
 * cache file of the same name.
 */
package app.file;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import app.share2.SystemUtils;

import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.data.FmResult;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.module.AppController;

public abstract class FileCopier
{
    private static String copyDescriptorToCache(Context context, FileDescriptor descriptor, String name) {
        // cacheFileFor drops any directory part of the name. A null result means the name would
        // land outside the cache directory, so nothing is copied.
        File file = cacheFileFor(name);
        if (file != null) {
            try {
                if (file.exists())
                    file.delete();

                file.createNewFile();

                FileInputStream inputStream = new FileInputStream(descriptor);
                FileOutputStream outputStream = new FileOutputStream(file);

                byte[] buf = new byte[8192];
                int bytes = -1;
                // Copies in 8 KiB chunks until read returns zero or -1 at end of stream.
                while ((bytes = inputStream.read(buf)) > 0)
                    outputStream.write(buf, 0, bytes);

                inputStream.close();
                outputStream.flush();
                outputStream.close();

                // Returns the absolute cache path; an IOException at any step returns null.
                return file.getAbsolutePath();

            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String copyStreamToCache(Context context, InputStream inputStream, String name) {
        // Same copy as copyDescriptorToCache, but from an already opened stream, which is closed
        // here once copying finishes.
        File file = cacheFileFor(name);
        if (file != null) {
            try {
                if (file.exists())
                    file.delete();

                file.createNewFile();
                FileOutputStream outputStream = new FileOutputStream(file);

                byte[] buf = new byte[8192];
                int bytes = -1;
                while ((bytes = inputStream.read(buf)) > 0)
                    outputStream.write(buf, 0, bytes);

                inputStream.close();
                outputStream.flush();
                outputStream.close();

                return file.getAbsolutePath();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String copyFileToCache(String file) {
        // The destination takes the name FileUtils2.getFileName derives from the source and goes
        // straight into the cache directory, replacing any earlier copy. Any failure returns null.
        String path = StoragePaths.getCachePath() + "/" + FileUtils2.getFileName(file);
        File dest = new File(path);
        try {
            if (dest.exists())
                dest.delete();

            dest.createNewFile();
            FileInputStream inputStream = new FileInputStream(file);
            FileOutputStream outputStream = new FileOutputStream(dest);

            byte[] buf = new byte[8192];
            int bytes = -1;
            while ((bytes = inputStream.read(buf)) > 0)
                outputStream.write(buf, 0, bytes);

            inputStream.close();
            outputStream.flush();
            outputStream.close();

            return dest.getAbsolutePath();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String copyUriToCache(String docUri) {
        String path = StoragePaths.getCachePath() + "/" + FileUtils2.getFileName(docUri);
        File dest = new File(path);
        try {
            if (dest.exists())
                dest.delete();

            dest.createNewFile();

            // Tries the URI as a single document first. If that is null or unreadable, it looks
            // the document up under the stored trees; if both fail, getUri throws and null is
            // returned.
            DocumentFile documentFile = DocumentFileUtil.toDocumentFile(docUri);
            if (documentFile == null || !documentFile.canRead())
                documentFile = DocumentFileUtil.resolveDocumentFile(docUri);

            ContentResolver resolver = AppController.getInstance().getContext().getContentResolver();
            InputStream inputStream = MAMContentResolverManagement.openInputStream(resolver, documentFile.getUri());
            FileOutputStream outputStream = new FileOutputStream(dest);

            byte[] buf = new byte[8192];
            int bytes = -1;
            while ((bytes = inputStream.read(buf)) > 0)
                outputStream.write(buf, 0, bytes);

            inputStream.close();
            outputStream.flush();
            outputStream.close();

            return dest.getAbsolutePath();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static File cacheFileFor(String name) {
        File dir = new File(StoragePaths.getCachePath());
        // Keeps only the last name element, so docs/a.pdf becomes a.pdf. The file is rejected
        // unless its canonical parent is the canonical cache directory, so a name such as .. gives
        // null.
        File file = new File(dir, new File(name).getName());
        try {
            File parent = file.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(dir.getCanonicalFile()))
                return null;
        }
        catch (IOException e) {
            return null;
        }
        return file;
    }

    public static String resolveIntentFile(Context context, Intent intent, FmResult result) {
        String fileName = null;
        // Only view intents are inspected; for any other action the result comes from the filePath
        // extra alone.
        if (SystemUtils.isViewIntentAction(intent.getAction()))
        {
            Uri uri = intent.getData();
            if (uri != null)
            {
                // A file URI's path is returned as is, without copying.
                if (uri.getScheme().equals("file"))
                    fileName = uri.getPath();
                else {

                    try {
                        String uriString = uri.toString();
                        // A URI that isAccessibleLocation accepts is recorded in result.mResult,
                        // and its content is still copied below.
                        if (DocumentFileUtil.isAccessibleLocation(uriString)) {
                            result.mResult = uriString;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        ContentResolver resolver = context.getContentResolver();
                        // Columns are queried one at a time in this order: a filesystem path, then
                        // the display name, then a filename column.
                        String[][] columns = new String[][]{
                                new String[]{"_data"},
                                new String[]{"_display_name"},
                                new String[]{"filename"}
                        };
                        String displayName = null;
                        for (int i = 0; i < columns.length; i++) {
                            try {
                                Cursor cursor = MAMContentResolverManagement.query(resolver, uri, columns[i], null, null, null);
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                    int nameIndex = cursor.getColumnIndex(columns[i][0]);
                                    if (nameIndex >= 0) {
                                        displayName = cursor.getString(nameIndex);

                                        cursor.close();

                                        // An existing _data path is returned directly and nothing
                                        // is copied. A path that does not exist stays in
                                        // displayName, and cacheFileFor later cuts it to its last
                                        // element if no later column replaces it.
                                        if (i == 0 && !AppUtil.isEmpty(displayName) && new File(displayName).exists())
                                            return displayName;

                                        // A non-empty display name ends the search. Otherwise the
                                        // filename column may overwrite displayName, even with
                                        // null.
                                        if (i == 1 && !AppUtil.isEmpty(displayName))
                                            break;
                                    }

                                    cursor.close();
                                }
                            } catch (Exception e) {
                            }
                        }

                        // If no column yields a name, the copy gets a random name with a .pdf
                        // extension.
                        if (displayName == null)
                            displayName = AppDmUtil.randomUUID(null) + ".pdf";

                        try {
                            // Tries a file descriptor first. Any exception there, including one
                            // from a null descriptor, falls back to reading an input stream.
                            ParcelFileDescriptor descriptor = MAMContentResolverManagement.openFileDescriptor(resolver, uri, "r");
                            String copiedPath = copyDescriptorToCache(context, descriptor.getFileDescriptor(), displayName);
                            fileName = copiedPath;
                        }
                        catch (Exception e) {
                            try {
                                InputStream inputStream = MAMContentResolverManagement.openInputStream(resolver, uri);
                                String copiedPath = copyStreamToCache(context, inputStream, displayName);
                                fileName = copiedPath;
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Any case that yields no path, including failed copies, falls back to the filePath extra,
        // which may itself be null.
        if (fileName == null)
            fileName = intent.getStringExtra("filePath");

        return fileName;
    }
}

package storage;

import android.media.MediaScannerConnection;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.file.FileUtils2;
import app.module.AppController;

/**
 * File checks the reader makes on opened and cached documents.
 */
public class AppFileUtils {

    public static boolean canWriteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        return file.isFile() && file.canWrite();
    }

    /** True when both files hold the same bytes. */
    public static boolean isSameFile(String path1, String path2) {
        if (path1 == null || path2 == null) return false;
        File f1 = new File(path1);
        File f2 = new File(path2);
        if (!f1.isFile() || !f2.isFile() || f1.length() != f2.length()) return false;
        try (InputStream in1 = new BufferedInputStream(new FileInputStream(f1));
             InputStream in2 = new BufferedInputStream(new FileInputStream(f2))) {
            int b;
            while ((b = in1.read()) != -1) {
                if (b != in2.read()) return false;
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The path itself when nothing is there, else the first free "name (n).ext"; every taken
     * candidate on the way is added to existingFiles.
     */
    public static String getAvailablePath(String path, List existingFiles) {
        String candidate = path;
        for (int n = 1; new File(candidate).exists(); n++) {
            if (existingFiles != null) existingFiles.add(candidate);
            candidate = FileUtils2.addSuffix(path, " (" + n + ")");
        }
        return candidate;
    }

    /** Hands the written file back to the system, so other apps see its current content. */
    public static void releaseFile(String path) {
        if (!FileUtils2.fileExists(path)) return;
        MediaScannerConnection.scanFile(AppController.getInstance().getContext(), new String[]{path}, null, null);
    }
}

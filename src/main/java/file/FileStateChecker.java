package file;

import java.io.File;

import app.file.StoragePaths;

/** Where a file lies and whether it can be written: a temp copy, a read-only file. */
public class FileStateChecker {

    /** A copy the app keeps in its own cache folder (opened from a share or a content URI). */
    public static boolean isTempFile(String path) {
        return path != null && path.startsWith(StoragePaths.getCachePath());
    }

    /** A file that exists and can't be written. */
    public static boolean isReadOnly(String path) {
        File file = new File(path);
        return file.exists() && !file.canWrite();
    }
}

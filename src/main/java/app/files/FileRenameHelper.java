/*
 * Renames a file or folder on disk and, only when the rename succeeds, logs the event and updates
 * the stored opened-file path so it follows the new name.
 */
package app.files;

import java.io.File;

import app.module.AppController;

public abstract class FileRenameHelper {

    public static boolean renameFile(String oldPath, String newPath) {
        File file = new File(oldPath);
        if (!file.exists()) {
            return false;
        }

        File newFile = new File(newPath);
        boolean result = file.renameTo(newFile);
        if (result) {
            AppController.getInstance().getEventMgr().logAccountEvent(newFile.isDirectory(), newFile.getPath(), oldPath);
            // Both calls take the new path first and the old path second.
            OpenedFilesDb.replaceOpenedPath(newFile.getPath(), oldPath);
        }

        return result;
    }

}

/*
 * Receives the answer to the replace prompt. Replacing moves the current file on a background
 * thread, while declining ends edit mode and stops the remaining moves.
 */
package app.localfiles;

import app.module.AppController;
import app.file.FileUtils2;

class MoveFileCallback implements FileUtils2.ReplaceCallback {

    final MoveFileTask task;

    MoveFileCallback(MoveFileTask task) {
        this.task = task;
    }
    @Override
    public void onChoice(boolean replace, int operation) {
        if (replace) {
            AppController.getInstance().getToolbar().runInBackground(new MoveFileRunnable(this));
        } else {
            task.module.exitEditMode();
        }
    }
}

/*
 * Holds one pending move whose name already exists in the destination. Posted to the main thread,
 * it shows the replace prompt and hands itself to MoveFileCallback.
 */
package app.localfiles;

import java.util.List;

import app.file.FileUtils2;

class MoveFileTask implements Runnable {

    final String filePath;
    final String folder;
    final int index;
    final List items;
    final LocalFileModule module;

    MoveFileTask(LocalFileModule module, String filePath, String folder, int index, List items) {
        this.module = module;
        this.filePath = filePath;
        this.folder = folder;
        this.index = index;
        this.items = items;
    }
    @Override
    public void run() {
        FileUtils2.showReplaceDialog(FileUtils2.getFileName(filePath), new MoveFileCallback(this));
    }
}

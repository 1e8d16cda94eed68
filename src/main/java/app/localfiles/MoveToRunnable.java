/*
 * Starts the module's moveFiles chain at index 0 on the background thread this runs on.
 */
package app.localfiles;

class MoveToRunnable implements Runnable {

    final MoveToCallback parent;
    final String folder;

    MoveToRunnable(MoveToCallback parent, String folder) {
        this.parent = parent;
        this.folder = folder;
    }
    @Override
    public void run() {
        parent.module.moveFiles(0, parent.items, folder);
    }
}

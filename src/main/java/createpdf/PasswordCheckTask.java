/*
 * Runs on the UI thread, posted by verifyPasswords, and opens the password dialog for one record;
 * the latch it carries is released later by PasswordResultCallback, not here.
 */
package createpdf;

import app.files.FileRecord;

import java.util.concurrent.CountDownLatch;

class PasswordCheckTask implements Runnable {
    final MergePdfController controller;
    final FileRecord record;
    final CountDownLatch latch;

    PasswordCheckTask(MergePdfController controller, FileRecord record, CountDownLatch latch) {
        this.controller = controller;
        this.record = record;
        this.latch = latch;
    }

    @Override
    public void run() {
        this.controller.showPasswordDialog(this.record.path, new PasswordResultCallback(this));
    }
}

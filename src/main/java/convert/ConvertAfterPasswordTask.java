/*
 * Runs on the main thread once PasswordVerifier accepts a password, replacing the module's export
 * dialog and starting the export with the stored paths, the chosen format and the verified
 * password.
 */
package convert;

class ConvertAfterPasswordTask implements Runnable {
    final PasswordVerifier verifier;

    ConvertAfterPasswordTask(PasswordVerifier verifier) {
        this.verifier = verifier;
    }

    @Override
    public void run() {
        verifier.confirmListener.convertModule.convertTask = new ConvertExportDialog();
        verifier.confirmListener.convertModule.convertTask.startExport(verifier.confirmListener.fileType, verifier.confirmListener.convertModule.sourcePath, verifier.confirmListener.convertModule.outputPath, verifier.confirmListener.convertModule.password);
    }
}

/*
 * Receives the ticket fetched by CtpMessageBox.requestPermission and starts downloading the shared
 * file into the download folder. The ticket becomes the download intent's URI, and a view from the
 * session's createShareView is added to the screen while the session receives the file. The
 * container follows orientation: portrait uses the home root view with PhoneDocCallback, any other
 * value the reader main frame with PadDocCallback, and each callback later removes the view from
 * that same container and opens the file on success.
 */
package com.fx.module.cpdf;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import app.module.AppController;
import app.file.CpdfShareSession;
import app.file.StoragePaths;
import com.fx.data.ResultHandlerBase;

class FileShareCallback extends ResultHandlerBase {
    final CtpMessageBox owner;
    final String fileName;

    FileShareCallback(CtpMessageBox owner, String fileName) {
        this.owner = owner;
        this.fileName = fileName;
    }

    public void onFileReady(boolean isPhoneType, String casTicket, Void var2, Void var3) {
        owner.fileTask = new CpdfShareSession();
        Intent downloadIntent = new Intent();
        downloadIntent.setData(Uri.parse(casTicket));
        if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            String downloadDir = StoragePaths.getDownloadZalteroPath();
            Intent nameIntent = new Intent();
            // endsWith is case-sensitive: "report" becomes "/report.pdf", "report.pdf" stays as it
            // is, and "report.PDF" becomes "/report.PDF.pdf".
            if (fileName.endsWith(".pdf")) {
                nameIntent.setData(Uri.parse("/" + fileName));
            } else {
                nameIntent.setData(Uri.parse("/" + fileName + ".pdf"));
            }
            // The name is resolved against the download folder, and the joined path is kept so the
            // callback can open the file once it arrives.
            String fullPath = downloadDir + "/" + owner.fileTask.resolveFileName(nameIntent, downloadDir);
            owner.tempFileView = owner.fileTask.createShareView();
            AppController.getInstance().getHomeView().getRootView().addView(owner.tempFileView);
            owner.fileTask.receiveShare(downloadIntent, fullPath, new PhoneDocCallback(this, fullPath));
        } else {
            String downloadDir = StoragePaths.getDownloadZalteroPath();
            Intent nameIntent = new Intent();
            if (fileName.endsWith(".pdf")) {
                nameIntent.setData(Uri.parse("/" + fileName));
            } else {
                nameIntent.setData(Uri.parse("/" + fileName + ".pdf"));
            }
            String fullPath = downloadDir + "/" + owner.fileTask.resolveFileName(nameIntent, downloadDir);
            owner.tempFileView = owner.fileTask.createShareView();
            AppController.getInstance().getReader().getUiManager().getMainFrame().getContentView().addView(owner.tempFileView);
            owner.fileTask.receiveShare(downloadIntent, fullPath, new PadDocCallback(this, fullPath));
        }
    }

    /**
     * The ticket arrives as the second argument; the last two are cast to Void, so they must be
     * null or the cast fails.
     */
    @Override
    public void onResult(boolean isPhoneType, Object casTicketObj, Object var3, Object var4) {
        onFileReady(isPhoneType, (String) casTicketObj, (Void) var3, (Void) var4);
    }
}

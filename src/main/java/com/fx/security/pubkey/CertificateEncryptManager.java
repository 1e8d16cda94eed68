/*
 * Encrypts the open PDF for a set of recipient certificates, or saves it with its security
 * removed, and reports the outcome through callbacks and an EncryptListener. In a typical flow,
 * selectCertificates lets the user pick certificates and encryptAndSave shows a progress dialog
 * and calls encryptDocument. encryptDocument builds one native envelope per certificate in
 * prepareCertificates, and applySecurityAndSave writes the secured file. Every write goes to a
 * temp file first, which is then streamed to the reader's save writer or copied to the target
 * path. fetchPendingCerts fills pendingCerts, either from the primary certificate or through the
 * account check in the helper classes.
 */
package com.fx.security.pubkey;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.pdf.CertificateEncryptData;
import com.zaltero.sdk.pdf.CertificateSecurityHandler;
import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;

import java.io.File;
import java.io.FileInputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.fileselect.SaveAsDialog2;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.keystore.CertConfig;
import app.keystore.CertBuilder;
import app.keystore.CertController;
import app.keystore.CertInfo;
import app.keystore.CertInfoParams;
import app.keystore.CertListPanel;
import app.keystore.KeyStoreLoader;
import app.keystore.Sha1Digester;
import app.module.AppController;
import app.pdf.PdfDocumentUtil;
import com.fx.security.aip.MipModule;
import toast.ToastUtil;
import app.ui.support.CommonUtil;
import dialog.InputDialog;
import android.app.ProgressDialog;
import theme.ThemeUtil2;

public class CertificateEncryptManager{
    /**
     * Created on first use and reused by every save and encrypt path; each result handler
     * dismisses it if it is still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Set true by a finished saveDocument, and set false again by a successful encryptAndSave or
     * by reset.
     */
    private boolean saved = false;
    /**
     * Set by pickPrimaryCert after a successful preparation. fetchPendingCerts offers it alone as
     * the pending list when it is not a plain certificate file, and saveDocument and reset clear
     * it.
     */
    private CertInfoParams primaryCertItem;

    CertController certSession;
    /**
     * Written by fetchPendingCerts, by the helper callbacks of the account path and by reset; null
     * means no certificates are pending.
     */
    protected List<CertInfoParams> pendingCerts = new ArrayList<>();

    private CertConfig config = new CertConfig();
    private EncryptListener listener;

    /**
     * In this class it is set only on the in-place path of encryptDocument and never cleared;
     * while it is true, reset leaves all state untouched.
     */
    boolean encrypted;

    public CertificateEncryptManager(){
        // The version is set on the config before the controller is built from it.
        config.setVersion(4);
        certSession = new CertController(config);
    }

    /**
     * Packs a 20-byte digest and the big-endian 4 bytes of the given value into a 24-byte block.
     * The inner form puts the value after the digest and sets flag bits in its last byte;
     * the outer form puts the value first.
     */
    private byte[] buildCipherBlock(boolean inner, byte[] digestInfo, long expiryTime) {
        // Example: for a value of 0x01020304 the four bytes are 01 02 03 04. The inner form gives
        // the 20 digest bytes, then 01 02 03 and 05 (04 with the low bit set). The outer form
        // gives 01 02 03 04 and then the digest. Only the low 32 bits of the value are kept, and
        // digestInfo must hold at least 20 bytes or arraycopy throws.
        byte[] headerBlock = new byte[24];
        byte[] length = new byte[4];
        length[0] = (byte) (0xff & (expiryTime >> 24));
        length[1] = (byte) (0xff & (expiryTime >> 16));
        length[2] = (byte) (0xff & (expiryTime >> 8));
        length[3] = (byte) (0xff & (expiryTime));
        if (inner) {
            System.arraycopy(digestInfo, 0, headerBlock, 0, 20);
            headerBlock[20] = length[0];
            headerBlock[21] = length[1];
            headerBlock[22] = length[2];
            if (expiryTime == 0xfffffffc) {
                headerBlock[23] = (byte)((length[3]) | 0x03);
            } else {
                headerBlock[23] = (byte)((length[3]) | 0x01);
            }
        } else {
            System.arraycopy(length, 0, headerBlock, 0, 4);
            System.arraycopy(digestInfo, 0, headerBlock, 4, 20);
        }
        return headerBlock;
    }

    /**
     * Hashes 20 bytes from SecureRandom with computeSha1, giving a fresh seed for each encryption.
     * The seed goes into every per-certificate block and at the front of the final digest. Returns
     * null when hashing throws.
     */
    private byte[] createTimestampToken(){
        byte[] seedBytes = new byte[20];
        new SecureRandom().nextBytes(seedBytes);

        Sha1Digester tsClient = new Sha1Digester();
        try {
            byte[] tsToken = tsClient.computeSha1(seedBytes);
            return tsToken;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Turns each selected entry into an X509Certificate, builds one envelope per certificate
     * around a shared random seed, and passes the envelopes and their digest to
     * applySecurityAndSave. Any failure, including one from the save, is printed and rethrown as a
     * RuntimeException, which encryptDocument catches to report failure.
     */
    private void prepareCertificates(List<CertInfoParams> pendingList, String savePath, int permission) {
        try {
            List<X509Certificate> certChain = new ArrayList<>();
            KeyStoreLoader sscLoader;
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            X509Certificate cert;

            for (CertInfoParams item : pendingList) {
                // An entry that is not a plain certificate file is opened as a key store with the
                // entry's password, and only its certificate is taken; the loader is cleared and
                // the stream closed before the next entry.
                if (!item.isCertFile) {
                    FileInputStream inStream = new FileInputStream(item.filePath);
                    sscLoader = new KeyStoreLoader(inStream);
                    sscLoader.load2(item.password);
                    cert = sscLoader.getCertificate();
                    certChain.add(cert);

                    sscLoader.clear();
                    inStream.close();
                } else {
                    // A plain certificate file is parsed directly by the X.509 factory.
                    FileInputStream in = new FileInputStream(new File(item.filePath));
                    cert = (X509Certificate) certFactory.generateCertificate(in);
                    certChain.add(cert);
                }
                // When the first entry has no info yet, it is filled from the certificate parsed
                // in the first pass; later passes find it set and skip this step.
                if (pendingList.get(0).info == null) {
                    pendingList.get(0).info = new CertInfo();
                    certSession.getCertParser().readCertInfo(cert, pendingList.get(0).info);
                }
            }

            // A null token here makes buildCipherBlock and computeDigest throw. The outer catch
            // then passes the error on, so nothing is saved.
            byte[] timestampHash = createTimestampToken();
            ArrayList<byte[]> certChallengeHashes = new ArrayList<>();
            CertBuilder certBuilder = new CertBuilder();
            byte[] innerBlock;
            int certIdx = 0;

            // certIdx always equals k, so each envelope uses the flags, path and password of the
            // entry at the same position as its certificate. The lists line up because every entry
            // either adds exactly one certificate or throws.
            for (int k = 0; k < certChain.size(); k++) {
                X509Certificate certItem = certChain.get(k);
                innerBlock = buildCipherBlock(true, timestampHash, pendingList.get(certIdx).flags);
                // Returns the envelope bytes for the entry's file and password with the inner
                // block as payload; results are kept in list order for both the digest and the
                // encryption data.
                byte[] challengeHash = FmNativeUtil.generateEnvelopeData(
                        pendingList.get(k).filePath, pendingList.get(k).password, innerBlock);
                certChallengeHashes.add(challengeHash);
                certIdx++;
            }

            // The digest covers the seed followed by all envelopes in order, so reordering the
            // entries changes the digest.
            byte[] finalDigest = computeDigest(timestampHash, certChallengeHashes, false);
            applySecurityAndSave(finalDigest, permission, pendingList, certChallengeHashes, savePath);

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Concatenates timestampHash, every chunk in buf and, when withPadding is set, four 0xff
     * bytes, then keeps the first 16 bytes of the SHA-1. Example: a 20-byte seed with envelopes of
     * 100 and 120 bytes gives 240 hashed bytes, or 244 with padding. If hashing throws, the error
     * is printed and the array is returned without the hash copied in.
     */
    private byte[] computeDigest(byte[] timestampHash, List<byte[]> buf, boolean withPadding) {
        byte[] digestOutput = new byte[16];
        byte[] paddingBlock = new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};
        Sha1Digester tsReq = new Sha1Digester();
        byte[] combinedData;

        int totalLength = 0;
        for (byte[] b : buf) {
            totalLength += b.length;
        }
        if (withPadding) {
            combinedData = new byte[timestampHash.length + totalLength + 4];
        } else {
            combinedData = new byte[timestampHash.length + totalLength];
        }

        System.arraycopy(timestampHash, 0, combinedData, 0, timestampHash.length);
        int writePos = timestampHash.length;
        for (byte[] chunk : buf) {
            System.arraycopy(chunk, 0, combinedData, writePos, chunk.length);
            writePos += chunk.length;
        }
        if (withPadding) {
            System.arraycopy(paddingBlock, 0, combinedData, writePos, 4);
        }
        try {
            byte[] tsToken = tsReq.computeSha1(combinedData);
            System.arraycopy(tsToken, 0, digestOutput, 0, 16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return digestOutput;
    }

    /**
     * Returns the first entry that is not a plain certificate file, or else the first entry; an
     * empty list makes get(0) throw IndexOutOfBoundsException.
     */
    private CertInfoParams pickPrimaryCert(ArrayList certParamsList) {
        for (Object certObj : certParamsList) {
            if (!((CertInfoParams) certObj).isCertFile) {
                return (CertInfoParams) certObj;
            }
        }
        return (CertInfoParams) certParamsList.get(0);
    }

    /**
     * When the file can only be saved under a new name, opens a save-as dialog with the current
     * file path and the pdf extension, then encrypts to the chosen path; cancelling does nothing.
     * Otherwise it encrypts in place with a null path.
     */
    private void promptSaveAs(ArrayList selectedCerts) {
        if (AppController.getInstance().getReader().getUiManager().getDocumentManager().canSaveAsFile()
                && !AppController.getInstance().getReader().getUiManager().getDocumentManager().canModifyFile()) {
            new SaveAsDialog2(AppController.getInstance().getActivity(), AppController.getInstance().getReader().getViewCtrl()
                    .getFilePath(), "pdf", new SaveAsDialog2.ResultListener() {
                @Override
                public void onOkClick(String newPath) {
                    encryptAndSave(selectedCerts, newPath);
                }

                @Override
                public void onCancelClick() {
                }
            }).show();
        } else {
            encryptAndSave(selectedCerts, null);
        }
    }

    /**
     * Clears the selection state unless an in-place encryption has already happened.
     */
    public void reset() {
        if (encrypted) return;

        saved = false;
        primaryCertItem = null;
        pendingCerts = null;
    }

    /**
     * Saves the open document with its security removed. A null or empty outputPath means an
     * in-place save: the will-save and saved events fire, the file goes to the save writer when
     * one exists, and the modified flag and path are reset. Any other path gets a plain copy with
     * no events.
     */
    void saveDocument(String outputPath, ResultCallback callback) {
        FileWriterCallback writer = AppController.getInstance().getReader().getUiManager().getSaveWriter();
        String originalPath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
        String targetPath = CommonUtil.isEmpty(outputPath) ? originalPath : outputPath;

        try {
            PDFDoc document = AppController.getInstance().getReader().getViewCtrl().getDoc();
            String fmPath = StoragePaths.nextTempPath() + ".pdf";
            // Security is removed from the in-memory document before it is written, so the temp
            // file holds the unprotected content.
            document.removeSecurity();
            document.saveAs(fmPath, 0);

            if (CommonUtil.isEmpty(outputPath)) {
                AppController.getInstance().getEventMgr().docEventListener.onDocWillSave(document);
            }

            // With a writer, the temp file is streamed to it and its path is kept in preferences
            // under rms_cloud_save_back, so it is not deleted here; otherwise it is copied to
            // targetPath and deleted.
            if (CommonUtil.isEmpty(outputPath) && writer != null) {
                PdfDocumentUtil.streamFileToWriter(fmPath, writer);
                AppController.getInstance().getPreferences().putString2(
                        "rms_cloud_save_back", "path", fmPath);
            } else {
                FileUtils2.copyFile(new File(fmPath), new File(targetPath));
                FileUtils2.deleteFile(fmPath);
            }

            if (CommonUtil.isEmpty(outputPath)) {
                AppController.getInstance().getEventMgr().docEventListener.onDocSaved(document, 0);
            }

            if (CommonUtil.isEmpty(outputPath)) {
                // These steps are posted to the toolbar's handler instead of running inline, so
                // they may run after the callback below has been called.
                AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        AppController.getInstance().getReader().getUiManager().getDocumentManager()
                                .setDocModified(false);
                        PdfDocumentUtil.updatePath(originalPath, null);
                    }
                });
            }

            saved = true;
            if (listener != null) {
                listener.onFinish();
            }
            // Any failure before this point is printed and reported to the callback as
            // unsuccessful.
            primaryCertItem = null;
            AppController.getInstance().getSettings().setEncryptedState(true);
            if (callback != null) {
                callback.onResult(true, null, null, null);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
        }
    }

    /**
     * Shows the shared progress dialog, runs encryptDocument on the calling thread and handles the
     * result. Success clears saved and notifies the listener. Failure shows an open-failed toast
     * when a document is still loaded and returns to the previous activity.
     */
    void encryptAndSave(final ArrayList pendingList, final String outputPath) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(AppController.getInstance().getActivity(), ThemeUtil2.getDialogTheme());
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        encryptDocument(pendingList, outputPath, new ResultHandlerBase() {
            @Override
            public void onResult(boolean success, Object errorCode, Object customInfo, Object extra) {
                // The casts to Void work because encryptDocument passes null for all three extra
                // arguments.
                handleResult(success, (Void) errorCode, (Void) customInfo, (Void) extra);
            }

            public void handleResult(boolean success, Void errorCode, Void customInfo, Void extra) {
                // Called with success=false when the certificates cannot be prepared or the
                // encrypted file cannot be saved.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (success) {
                    saved = false;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
                        AppController.getInstance().getResources();
                        String msg = FmResource.getString(R.string.nui_open_doc_failed);
                        ToastUtil.show(msg);
                    }
                    AppController.getInstance().getReader().getUiManager().backToPrevActivity();
                }
            }
        });
    }

    /**
     * Prepares and saves the encrypted file, then records which certificate is primary. On failure
     * it reports false and leaves primaryCertItem and the document state unchanged.
     */
    void encryptDocument(ArrayList selectedCerts, final String targetPath, ResultCallback done) {
        final String origFile = AppController.getInstance().getReader().getViewCtrl().getFilePath();
        // Certificates are processed synchronously on the calling thread. savePath is null for an
        // in-place save, so the encrypted file goes to the current document path or its writer;
        // otherwise it goes to targetPath.
        try {
            prepareCertificates(selectedCerts, CommonUtil.isEqual(targetPath, origFile) ? null : targetPath, 1);
        } catch (RuntimeException e) {
            if (done != null) {
                done.onResult(false, null, null, null);
            }
            return;
        }
        // primaryCertItem is set only after preparation and saving succeed, so fetchPendingCerts
        // sees the new choice only after a successful encryption.
        primaryCertItem = pickPrimaryCert(selectedCerts);

        // A different target path ends here; an in-place save goes on to mark the document as secured
        if (CommonUtil.isEmpty(targetPath) || CommonUtil.isEqual(targetPath, origFile)) {
            done.onResult(true, null, null, null);
        } else {
            if (done != null) {
                done.onResult(true, null, null, null);
            }
            return;
        }

        // For an in-place save, the reader is told its security changed and the document is marked
        // unmodified; encrypted then makes reset a no-op.
        encrypted = true;
        AppController.getInstance().getReader().setSecurityChanged(true);
        AppController.getInstance().getReader().getUiManager().getDocumentManager().setDocModified(false);
        PdfDocumentUtil.updatePath(origFile, null);
    }

    /**
     * Installs a certificate security handler built from the envelopes and the digest on the open
     * document, then writes it out using the same temp-file, writer and event steps as
     * saveDocument. An empty savePath means the current file path or its writer.
     */
    void applySecurityAndSave(byte[] encryptDict, int permission, List pendingList,
                              ArrayList encryptedKeys, String savePath) {
        try {
            PDFDoc document = AppController.getInstance().getReader().getViewCtrl().getDoc();
            FileWriterCallback writer = AppController.getInstance().getReader().getUiManager().getSaveWriter();
            String outputFilePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();

            if (!CommonUtil.isEmpty(savePath)) {
                outputFilePath = savePath;
            }

            CertificateEncryptData encryptData = new CertificateEncryptData(true, 1, encryptedKeys);
            CertificateSecurityHandler secHandler = new CertificateSecurityHandler();
            secHandler.initialize(encryptData, encryptDict);

            // When a module found under MipModule is present and loaded, the document's existing
            // security is removed through the view controller before the new handler is set.
            MipModule mipModule = (MipModule) AppController.getInstance().findModule("MipModule");
            if (mipModule != null && mipModule.getMipController().isLoaded()) {
                AppController.getInstance().getReader().getViewCtrl().removeSecurity(document);
            }

            document.setSecurityHandler(secHandler);
            String fmPath = StoragePaths.nextTempPath() + ".pdf";
            // If saveAs throws here, the target file has not been touched yet.
            document.saveAs(fmPath, 0);

            if (CommonUtil.isEmpty(savePath)) {
                AppController.getInstance().getEventMgr().docEventListener.onDocWillSave(document);
            }

            if (CommonUtil.isEmpty(savePath) && writer != null) {
                PdfDocumentUtil.streamFileToWriter(fmPath, writer);
                AppController.getInstance().getPreferences().putString2(
                        "rms_cloud_save_back", "path", fmPath);
            } else {
                FileUtils2.copyFile(new File(fmPath), new File(outputFilePath));
                FileUtils2.deleteFile(fmPath);
            }

            if (CommonUtil.isEmpty(savePath)) {
                AppController.getInstance().getEventMgr().docEventListener.onDocSaved(document, 0);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // The failure is rethrown unchecked; prepareCertificates wraps it again, and
            // encryptDocument catches that to report false.
            throw new RuntimeException(ex);
        }
    }

    /**
     * With show set, asks for confirmation in an InputDialog that shows only the prompt, and saves
     * without security when OK is pressed; without it, saves at once. Both paths save in place
     * through saveDocument with a null path, and their handlers only dismiss the progress dialog,
     * whatever the success flag.
     */
    public void showStandardDialog(boolean show) {
        if (show) {
            final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
            dialog.getPromptView().setVisibility(View.VISIBLE);
            dialog.getInputView().setVisibility(View.GONE);
            dialog.refreshLayout();

            dialog.setTitle(AppController.getInstance().getContext().getString(R.string.rv_doc_encrpty_standard_remove));
            dialog.getPromptView().setText(AppController.getInstance().getContext()
                    .getString(R.string.rv_doc_encrpty_cert_removepassword_confirm));
            dialog.getInputView().setVisibility(View.GONE);

            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(AppController.getInstance().getActivity(), ThemeUtil2.getDialogTheme());
                    }
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    saveDocument(null, new ResultHandlerBase() {
                        @Override
                        public void onResult(boolean success, Object errorCode, Object customInfo, Object extra) {
                            handleResult(success, (Void) errorCode, (Void) customInfo, (Void) extra);
                        }

                        public void handleResult(boolean success, Void errorCode, Void customInfo, Void extra) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }
            });

            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(AppController.getInstance().getActivity(), ThemeUtil2.getDialogTheme());
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            saveDocument(null, new ResultHandlerBase() {
                @Override
                public void onResult(boolean success, Object errorCode, Object customInfo, Object extra) {
                    handleResult(success, (Void) errorCode, (Void) customInfo, (Void) extra);
                }

                public void handleResult(boolean success, Void errorCode, Void customInfo, Void extra) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Opens the certificate list. A failed pick clears the session, and a successful pick with
     * null data does nothing. If the document is unmodified or can be overwritten, the selection
     * is encrypted in place; otherwise, when save-as is allowed, a SavePromptFragment asks first
     * and promptSaveAs picks the path. If neither applies, nothing happens.
     */
    public void selectCertificates() {
        certSession.loadCertificates(false, false, new CertListPanel.CertResultCallback() {
            @Override
            public void onResult(boolean success, Object certData, Bitmap barcodeImg) {
                if (success) {
                    if (certData != null) {
                        ArrayList selected = (ArrayList) certData;
                        if (!AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified()
                                || AppController.getInstance().getReader().getUiManager().getDocumentManager()
                                .canModifyFile()) {
                            encryptAndSave(selected, null);
                        } else if (AppController.getInstance().getReader().getUiManager().getDocumentManager()
                                .canSaveAsFile()) {
                            FragmentManager fm = AppController.getInstance().getActivity().getSupportFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            // Any earlier prompt with the same tag is removed in the same
                            // transaction, so only one is added.
                            Fragment prev = fm.findFragmentByTag("ZALTERO_SAVEDOC_ENCRYPT");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            SavePromptFragment frag = SavePromptFragment.newInstance(true);
                            frag.setConfirmCallback(new SavePromptFragment.ConfirmCallback() {
                                @Override
                                public void onConfirmed(boolean isBackup) {
                                    promptSaveAs(selected);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            ft.add(frag, "ZALTERO_SAVEDOC_ENCRYPT");
                            // commitAllowingStateLoss lets the prompt be added even after the
                            // activity state has been saved, at the cost of losing it if that
                            // state is restored.
                            ft.commitAllowingStateLoss();
                        }
                    }
                } else {
                    certSession.clearSession();
                }
            }
        });
    }

    /**
     * Fills pendingCerts and reports whether any are available. A primary entry that is not a
     * plain certificate file is used alone and reported as success. Otherwise, on the main thread
     * it clears pendingCerts and reports failure at once.
     */
    public void fetchPendingCerts(final ResultHandlerBase onComplete) {
        if (primaryCertItem == null || primaryCertItem.isCertFile) {
            // Off the main thread, ask on the UI thread and wait for the answer
            if (!AppController.getInstance().getToolbar().isMainThread()) {
                // The single count is released by AccountResultHandler on failure, or by
                // CertLoadCallback once the list returns or is dismissed, after onComplete has
                // been called. An interrupt ends the wait early, possibly before onComplete has
                // run.
                CountDownLatch latch = new CountDownLatch(1);
                AppController.getInstance().getActivity().runOnUiThread(new AccountSyncTask(this, onComplete, latch));
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return;
            }
            pendingCerts = null;
            if (onComplete != null) {
                onComplete.onResult(false, null, null, null);
            }
        } else {
            pendingCerts = new ArrayList<>();
            pendingCerts.add(primaryCertItem);
            if (onComplete != null) {
                onComplete.onResult(true, null, null, null);
            }
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null turns notifications off.
     */
    public void setListener(EncryptListener l) {
        listener = l;
    }

    /**
     * onSuccess follows a successful encryptAndSave; onFinish follows a finished saveDocument,
     * before its callback runs.
     */
    public interface EncryptListener {
        void onSuccess();

        void onFinish();
    }
}

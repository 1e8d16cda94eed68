/*
 * Handles rights-managed PDFs for the open document: it saves them protected or plain and serves
 * per-stream encrypt and decrypt calls. beginStream takes a key from a static counter and stores
 * the current RmsFlows policy under that key in a SparseArray. encryptStream and decryptStream
 * look the policy up by key, and endStream removes it. refreshPolicy lets the user pick a policy,
 * then saveDocument picks encryptAndSave or decryptAndSave and, where the file can only be saved
 * as a copy, asks for a path first. Status updates from those saves, and from RmsFlows, go to one
 * lazily built listener that shows or dismisses the progress fragment and records the last fault
 * message.
 */
package com.fx.security.rms;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.common.Codec;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.WrapperData;
import com.zaltero.sdk.rms.RMSManager;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.ActivityListener.ActivityListenerAdapter;
import com.fx.app.plat.FxDialogFragmentV4;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.security.aip.MipModule;
import com.fx.uicontrol.dialog.UIProgressDialogFragment;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;
import com.microsoft.identity.client.Logger;
import com.microsoft.rightsmanagement.EditableDocumentRights;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.internal.CryptoException;
import com.microsoft.rightsmanagement.policies.InternalUserPolicy;
import com.microsoft.rightsmanagement.streams.crypto.CryptoProviderFactory;
import com.microsoft.rightsmanagement.streams.crypto.interfaces.ICryptoProviderFactory;
import userid.UserIdListener;
import app.module.AppController;
import config.FeatureFlags;
import app.fileselect.SaveAsDialog2;
import app.pdf.PdfDocumentUtil;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.ui.support.CommonUtil;
import toast.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

public class RmsSecurityHandler {

    /**
     * Stream key counter, static and so shared by every instance; nextKey raises it and endStream
     * lowers it.
     */
    private static int keySequence;
    /**
     * Owning module; encryptDocument and writeWrapperFile read and write its schemeConfig and
     * docHelper.
     */
    RmsModule host;
    private RmsFlows flows;
    private FxDialogFragmentV4 progressDialog;
    /**
     * Policies of the open streams, keyed by the value beginStream returned; built lazily by
     * getPolicyMap.
     */
    private SparseArray streamPolicies;
    private RmsFlows.StatusListener flowListener;
    /**
     * Policy captured by refreshPolicy before the user picks another, so a cancelled save-as
     * dialog can put it back.
     */
    private UserPolicy policy;
    /** The message of the last failed flow, until the next stream begins. */
    private String lastError;
    /**
     * Set true after a plain copy is written and false after an encrypted save.
     */
    boolean saved   ;
	/**
	 * Turns off logcat output of the identity client logger and of the rights management UI logger
	 * before anything else runs.
	 */
	public RmsSecurityHandler(RmsModule owner) {
        Logger.getInstance().setEnableLogcatLog(false);
        com.microsoft.rightsmanagement.ui.utils.Logger.getInstance().setAndroidLogEnabled(false);
        host = owner;
    }

    // debug logging, intentionally disabled
    /*package*/ void log(Object msg) {
    }

    /*package*/ void startFlows(Activity activity, UserIdListener idListener) {
        // Delegates the user identity request to the lazily created flows, which report back
        // through idListener.
        getFlows().requestUserId(activity, idListener);
    }

    /*package*/ synchronized private int nextKey() {
        // Synchronized so concurrent stream begins get distinct keys; the first key after start is
        // 1, so a valid key is always positive.
        SessionState.getInstance().deactivate();
        return ++keySequence;
    }

    // wraps the encrypted payload file into a wrapper PDF
    void writeWrapperFile(int version, int scheme, int algo,
        String wrapperFile, ResultCallback callback) {
        // Version 1 writes the template as a wrapper file, and version 5 embeds the file as a
        // payload; any other version leaves wrapperFile untouched.
        if(version == 1) {

            try {
                byte[] data = loadWrapperTemplate(scheme);
                PDFDoc document = new PDFDoc(data);
                document.load(null);
                // WrapperData takes its filter name, content id, template id and issuer from the
                // host's schemeConfig, so setSchemeParams must have run first.
                document.saveAsWrapperFile(wrapperFile, new WrapperData(algo, host.schemeConfig.filterName,
                    host.schemeConfig.contentId, host.schemeConfig.templateId,
                    host.schemeConfig.issuer), document.getUserPermissions(), null);
                document.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(version == 5) {
            try {
                byte[] data = loadWrapperTemplate(scheme);
                PDFDoc document = new PDFDoc(data);
                document.load(null);
                // The payload wrapper is built in a separate temp file because wrapperFile itself
                // is the payload being embedded.
                String tempPath = StoragePaths.nextTempPath();
                File file = new File(tempPath);
                Progressive progressive = null;
                // Scheme 3 uses the Zaltero RMS payload filter, and every other scheme uses the
                // Microsoft IRM filter. The same scheme value also picks the template.
                if(scheme == 3) {
                    progressive =  document.startSaveAsPayloadFile(tempPath, wrapperFile, "ZalteroRMS", "This embedded file is encrypted using ZalteroIRMServices filter", algo, 0, null);
                } else {
                    progressive =  document.startSaveAsPayloadFile(tempPath, wrapperFile, "MicrosoftIRMServices", "This embedded file is encrypted using MicrosoftIRMServices filter",	algo, 0, null);
                }
                // resume is called again while it returns 1; only a final state of 2 replaces
                // wrapperFile with the finished temp file.
                int state = 1;
                while(state == 1) {
                    state = progressive.resume();
                }
                if(state == 2) {
                    FileUtils2.deleteFile(wrapperFile);
                    FileUtils2.copyFile(file, new File(wrapperFile));
                }
                // The temp file is removed in every non-exception outcome, whether or not it was
                // copied.
                if (file.exists()) {
                    file.delete();
                }

                document.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole "rms_wrapper" asset into memory, whatever scheme is passed.
     */
    public byte[] loadWrapperTemplate(int scheme) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();

            InputStream is = AppController.getInstance().getContext().getAssets().open("rms_wrapper");
            try {
                int count = 0;
                byte[] b = new byte[8192];
                // Copies in 8 KB chunks until read returns -1; the finally block closes both
                // streams even when a read throws.
                while ((count = is.read(b)) != -1) {
                    os.write(b, 0, count);
                }
                os.flush();
                return os.toByteArray();
            } finally {
                is.close();
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any I/O failure is printed and ends here with null.
        return null;
    }

    /**
     * Returns a positive stream key when keyBlock was filled from the current policy, or -1 when
     * not. Each call, successful or not, advances the key counter.
     */
    public int beginStream(boolean isEncrypting, byte[] wrapperKey, KeyBlock keyBlock) {
        log("### begin RMS is encrypt:" + isEncrypting);

        int key = nextKey();
        // Cleared so getLastError only reports faults raised after this stream began.
        lastError = null;
        // When decrypting, the policy is first acquired from the wrapper key bytes; when
        // encrypting, the policy already held by the flows is used.
        if (!isEncrypting) {
            getFlows().acquirePolicyForBytes(wrapperKey);
        }

        boolean success = fillCryptoInfo(keyBlock, getFlows().getPolicy());

        if (success) {
            // The policy is stored under the key so later encryptStream or decryptStream calls
            // with that key use it even if the flows' current policy changes.
            getPolicyMap().put(key, getFlows().getPolicy());
            log("### begin RMS end succeed!");
            return key;
        }

        log("### begin RMS end failed!");
        return -1;  // negative means error
    }

    public void encryptFile(String srcfile, String dstFile, String password, ResultCallback callback) {
        try {
            // The streams opened here are handed to the flows; if opening either file throws, the
            // callback receives a false result with null payloads.
            getFlows().decryptFile(new FileInputStream(srcfile), new FileOutputStream(dstFile), password, callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
        }
    }
    public byte[] encryptStream(int key, byte[] data) {
        log("### encrypt stream key = " + key);
        // Uses the policy stored for key, so the key must come from beginStream and not yet be
        // passed to endStream.
        SessionState.getInstance().deactivate();
        return getFlows().encryptBytes((UserPolicy)getPolicyMap().get(key), data);
    }

    public void decryptFile(String srcfile, String dstFile, ResultCallback callback) {
        try {
            // As in encryptFile, a failure to open either file reports false through the callback,
            // which may be null.
            getFlows().encryptFile(new FileInputStream(srcfile), new FileOutputStream(dstFile), callback);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
        }
    }
    public byte[] decryptStream(int key, byte[] data) {
        log("### decrypt stream key = " + key);
        SessionState.getInstance().deactivate();
        // Same key contract as encryptStream, applied to the decrypting side.
        return getFlows().decryptBytes((UserPolicy)getPolicyMap().get(key), data);
    }

    /**
     * Returns the value, as bytes, of the first encrypted app data entry whose trimmed key starts
     * with "FXRMSDWM-", or null when there is no policy or no such entry. Which entry is first
     * follows the map's iteration order.
     */
    public byte[] getWrapperKeyBytes() {
        UserPolicy policy = getFlows().getPolicy();
        if(policy == null) {
            return null;
        }
        Map<String, String> appData = policy.getEncryptedAppData();
        if (appData != null && appData.keySet() != null) {
            Iterator<String> it = appData.keySet().iterator();
            String s;
            while (it.hasNext())
                if ((s = it.next()).trim().startsWith("FXRMSDWM-"))
                    return appData.get(s).getBytes();
        }
        return null;
    }

    /**
     * Same search as getWrapperKeyBytes, but for keys starting with "FXRMSExtension_".
     */
    public byte[] getExtensionBytes() {
        UserPolicy policy = getFlows().getPolicy();
        if(policy == null) {
            return null;
        }
        Map<String, String> appData = policy.getEncryptedAppData();
        if (appData != null && appData.keySet() != null) {
            Iterator<String> it = appData.keySet().iterator();
            String s;
            while (it.hasNext())
                if ((s = it.next()).trim().startsWith("FXRMSExtension_"))
                    return appData.get(s).getBytes();
        }
        return null;
    }
    /**
     * Fills keyBlock from the policy and returns true, or returns false for a null or non-internal
     * policy or a CryptoException. Other exceptions reach the caller.
     */
    private boolean fillCryptoInfo(KeyBlock keyBlock, UserPolicy policy) {
        if (policy == null || !(policy instanceof InternalUserPolicy))
            return false;
        try {
            ICryptoProviderFactory factory = new CryptoProviderFactory();
            InternalUserPolicy internalUserPolicy = (InternalUserPolicy)policy;
            int blockSize = factory.create(internalUserPolicy.getPublishingPolicy().getUsageRestrictions().getCryptoProtocol()).getBlockSize();
            // keyBlock.flags carries the block size of the policy's crypto protocol, permissions
            // the permission flags, and data the serialized content policy; encryptDocument reads
            // them under these same names.
            keyBlock.flags = blockSize;
            keyBlock.permissions = 	RmsHelper.getPermissionFlags(policy);
            keyBlock.data = internalUserPolicy.getSerializedContentPolicy();
            return true;
        } catch (CryptoException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void refreshPolicy() {
        // Captured before selectUserThen may replace the flows' policy.
        policy = getFlows().getPolicy();
        // Only a successful selection continues to saveDocument; a failed one saves nothing.
        getFlows().selectUserThen(false, new ResultHandlerBase() {
            @Override
            public void onResult(boolean success, Object handle, Object arg1, Object arg2) {
                if(success) {
                    saveDocument();
                }
            }
        });
    }

    /**
     * Chooses between four paths from two facts: whether a policy is held, and whether the
     * document can be saved as a copy but not modified in place. A held policy leads to an
     * encrypted save and no policy to a plain one; save-as-only documents ask for a path first.
     */
    private void saveDocument() {
        if(!FeatureFlags.rmsEnabled) {
            return;
        }
        // A policy is held and the file cannot be modified in place, so a save-as dialog asks for
        // a new path.
        if (getFlows().getPolicy() != null && AppController.getInstance().getReader().getUiManager().getDocumentManager().canSaveAsFile() && !AppController.getInstance().getReader().getUiManager().getDocumentManager().canModifyFile()) {
            // The dialog is posted to the toolbar handler so it is built on that handler's thread.
            AppController.getInstance().getToolbar().getHandler().post(new Runnable() {
                public void run() {
                    String suffix = "pdf";
                    // A current file ending in ".ppdf" keeps that suffix in the proposed name;
                    // otherwise "pdf" is offered.
                    if(AppController.getInstance().getReader().getViewCtrl().getFilePath().endsWith(".ppdf")) {
                        suffix = "ppdf";
                    }
                    new SaveAsDialog2(AppController.getInstance().getActivity(),
                            AppController.getInstance().getReader().getViewCtrl().getFilePath(), suffix, new SaveAsDialog2.ResultListener() {
                        @Override
                        public void onOkClick(String filePath) {
                            encryptAndSave(filePath);
                        }

                        @Override
                        public void onCancelClick() {
                            log("Old_UISaveAsDialog cancel");
                            // Cancelling restores the policy captured in refreshPolicy, undoing
                            // the user's selection.
                            if (getFlows() != null) {
                                getFlows().setPolicy(policy);
                            }
                        }
                    }).show();
                }
            });
        } else if(getFlows().getPolicy() != null) {
            // A null path means an in-place save to the current file path.
            encryptAndSave(null);
        } else if(AppController.getInstance().getReader().getUiManager().getDocumentManager().canSaveAsFile() && !AppController.getInstance().getReader().getUiManager().getDocumentManager().canModifyFile()){
            new SaveAsDialog2(AppController.getInstance().getActivity(),
                    AppController.getInstance().getReader().getViewCtrl().getFilePath(), "pdf", new SaveAsDialog2.ResultListener() {
                @Override
                public void onOkClick(String filePath) {
                    decryptAndSave(filePath);
                }

                @Override
                public void onCancelClick() {
                    log("Old_UISaveAsDialog cancel");
                    if (getFlows() != null) {
                        getFlows().setPolicy(policy);
                    }
                }
            }).show();
        } else {
            decryptAndSave(null);
        }
    }
    /**
     * Strips security and writes a plain copy. An exception is reported as a fault instead of a
     * completion.
     */
    private void decryptAndSave(String savePath) {
        // Works on the document and path of the current view, not on a file passed in.
        PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
        String filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();

        // The Starting status makes the listener show the progress fragment.
        getFlowListener().onStatusChanged(new RmsFlows.StatusUpdate(RmsFlows.TaskState.Starting, FmResource.getString("", R.string.fm_processing), true));
        try {

            String tempPath = StoragePaths.nextTempPath() + ".pdf";


            // Security is removed from the open document before saving, so the temp copy is
            // written without protection.
            doc.removeSecurity();
            doc.saveAs(tempPath, 0);
            FileWriterCallback callback = AppController.getInstance().getReader().getUiManager().getSaveWriter();
            if(!CommonUtil.isEmpty(savePath))
                filePath = savePath;
            // A ".ppdf" target, in any letter case, is redirected to an unused ".pdf" path; for
            // example "a/x.ppdf" becomes a unique name derived from "a/x.pdf". Setting savePath
            // here also sends the result to the copy branch below instead of the writer.
            if(!CommonUtil.isEmpty(filePath) && filePath.toLowerCase().endsWith(".ppdf")) {
                savePath = FileUtils2.getUniquePath(FileUtils2.replaceFileExtension(filePath, "pdf"));
                filePath = savePath;
            }
            // stream the result back only when saving in place with a writer
            if(CommonUtil.isEmpty(savePath) && callback != null) {
                PdfDocumentUtil.streamFileToWriter(tempPath, callback);
                // Records the temp path under the "rms_cloud_save_back" preference; the temp file
                // is kept, not deleted, in this branch.
                AppController.getInstance().getPreferences().putString2("rms_cloud_save_back", "path", tempPath);
            } else {
                // Otherwise the temp file is copied over the target and then removed.
                FileUtils2.copyFile(new File(tempPath), new File(filePath));
                FileUtils2.deleteFile(tempPath);
            }
            saved = true;
            // Clears the modified flag and points the view at the written path so later saves
            // target it.
            AppController.getInstance().getReader().getUiManager().getDocumentManager().setDocModified(false);
            PdfDocumentUtil.updatePath(filePath, null);
        } catch (Exception e) {
            // A fault skips the Completed update; the listener records the message as lastError
            // and shows it in a toast.
            e.printStackTrace();
            getFlowListener().onStatusChanged(new RmsFlows.StatusUpdate(RmsFlows.TaskState.Faulted, "decrypt failed", true));
            return;
        }
        getFlowListener().onStatusChanged(new RmsFlows.StatusUpdate(RmsFlows.TaskState.Completed, "decrypt succeed", true,
                RmsFlows.Signal.Decrypted));

    }
    /**
     * Writes the current document protected under the flows' policy, either to savePath or, when
     * it is empty, in place. Afterwards it notifies listeners of the owner name and unlock key.
     */
    private void encryptAndSave(String savePath) {
        PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
        String filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
        // Returns without any status update when no document is open.
        if(doc == null)
            return;
        // Picks the format from the file: ".ppdf" gives version 3. RMS type 32 or 64 gives version
        // 1 with scheme 0. Otherwise version 5 is used, with scheme 3 when the policy carries a
        // non-empty wrapper key or extension, and scheme 2 when it carries neither.
        int version = 5;
        int scheme = 0;
        if (!CommonUtil.isEmpty(filePath) && filePath.endsWith(".ppdf")) {
            version = 3;
        } else if (RMSManager.getRMSType(doc) == 32
                || RMSManager.getRMSType(doc) == 64) {
            version = 1;
        } else {
            byte[] wrapperkey = getWrapperKeyBytes();
            byte[] extension = getExtensionBytes();
            if((wrapperkey != null && wrapperkey.length > 0) || (extension != null && extension.length > 0)) {
                scheme = 3;
            } else {
                scheme = 2;
            }

        }
        FileWriterCallback callback = AppController.getInstance().getReader().getUiManager().getSaveWriter();
        if(!CommonUtil.isEmpty(savePath))
            filePath = savePath;
        // Both the view path and savePath are empty, so there is nowhere to write; this is
        // reported as a fault.
        if(CommonUtil.isEmpty(filePath)) {
            getFlowListener().onStatusChanged(new RmsFlows.StatusUpdate(RmsFlows.TaskState.Faulted, "encrypt failed, save path is empty", true));
            return;
        }
        // Version 3 only saves the document as it stands, through a temp file, without calling
        // encryptDocument.
        if(version == 3){
            try {
                {
                    String tempPath = StoragePaths.nextTempPath();

                    doc.saveAs(tempPath, 0);
                    if(CommonUtil.isEmpty(savePath) && callback != null) {
                        PdfDocumentUtil.streamFileToWriter(tempPath, callback);
                        AppController.getInstance().getPreferences().putString2("rms_cloud_save_back", "path", tempPath);
                    } else {
                        FileUtils2.copyFileByPath(tempPath, filePath);
                        FileUtils2.deleteFile(tempPath);
                    }
                    AppController.getInstance().getReader().getUiManager().getDocumentManager().setDocModified(false);
                    PdfDocumentUtil.updatePath(filePath, null);
                }
            } catch (Exception e){
                e.printStackTrace();
                getFlowListener().onStatusChanged(new RmsFlows.StatusUpdate(RmsFlows.TaskState.Faulted, "encrypt failed", true));
                return;
            }

        } else {
            // The will-save and saved events are fired only for in-place saves, never for a
            // save-as copy.
            if(CommonUtil.isEmpty(savePath))
                AppController.getInstance().getEventMgr().docEventListener.onDocWillSave(doc);

            // An in-place save with a writer encrypts into a temp file and streams it out,
            // recording the temp path as decryptAndSave does.
            if(CommonUtil.isEmpty(savePath) && callback != null) {
                String tempPath = StoragePaths.nextTempPath();
                encryptDocument(doc, version, scheme, tempPath);
                PdfDocumentUtil.streamFileToWriter(tempPath, callback);
                AppController.getInstance().getPreferences().putString2("rms_cloud_save_back", "path", tempPath);
            } else {
                // Otherwise the encrypted output goes straight to the target path.
                encryptDocument(doc, version, scheme, filePath);
            }

            if(CommonUtil.isEmpty(savePath))
                AppController.getInstance().getEventMgr().docEventListener.onDocSaved(doc, 0);
            saved = false;
            AppController.getInstance().getReader().getUiManager().getDocumentManager().setDocModified(false);
            PdfDocumentUtil.updatePath(filePath, null);
        }
        // Shows progress again with the processing message while listeners are notified.
        getFlowListener().onStatusChanged(new RmsFlows.StatusUpdate(RmsFlows.TaskState.Starting, FmResource.getString("rv_sign_waiting", R.string.fm_processing), true));

        // Both stay empty when there is no policy or no matching app data key.
        String username = "";
        String unlockKey = "";
        UserPolicy policy = getFlows().getPolicy();
        if(policy != null) {
            username = policy.getName();
            Map<String, String> appData = policy.getEncryptedAppData();
            if (appData != null && appData.keySet() != null) {
                Iterator<String> it = appData.keySet().iterator();
                String s;
                while (it.hasNext())
                    if ((s = it.next()).trim().startsWith("FXRMSDWM-")) {
                        // Unlike getWrapperKeyBytes, the trimmed key itself is taken here, not its
                        // value.
                        unlockKey = s.trim();
                        break;
                    }
            }
        }
        AppController.getInstance().getEventMgr().notifyDocumentChanged(doc, username, unlockKey);

        // The Encrypted signal makes the listener ask the flows to show the user's rights after
        // dismissing progress.
        getFlowListener().onStatusChanged(new RmsFlows.StatusUpdate(RmsFlows.TaskState.Completed, "encrypt succeed", true, RmsFlows.Signal.Encrypted));
    }
    /**
     * Opens an encrypting stream, copies its key block into the host's schemeConfig, then calls
     * the native "RMS" extension. The resulting temp file is wrapped per version and copied to
     * dstFile.
     */
    void encryptDocument(PDFDoc document, int version, int scheme, String dstFile){
        try {
            String destFile = StoragePaths.nextTempPath();

            KeyBlock keyBlock = new KeyBlock();
            // A null wrapper key is enough because encrypting uses the flows' current policy.
            int status = beginStream(true, null, keyBlock);

            // schemeConfig is filled only when beginStream returned a positive key.
            if (status > 0) {
                host.setSchemeParams(scheme);
                // The stream key is stored as version so endStream below can release the same
                // policy.
                host.schemeConfig.version = status;
                host.schemeConfig.offset = keyBlock.permissions;
                host.schemeConfig.length = keyBlock.flags;
                host.schemeConfig.key = keyBlock.data;
                host.schemeConfig.encrypted = false;


                // Schemes 2 and 3 pass the serialized policy as is; any other scheme, such as 0
                // for version 1, passes it flate-compressed and then base64 encoded.
                if (scheme == 3 || scheme == 2) {
                    host.schemeConfig.key = keyBlock.data;
                } else {
                    byte[] bytes = Codec.flateCompress(keyBlock.data);
                    bytes = Codec.base64Encode(bytes);
                    host.schemeConfig.key = bytes;
                }
            }

            // Algorithm code follows the scheme: 2 gives 2, 3 gives 4, anything else stays 1.
            int algo = 1;

            host.docHelper.setSecurityMode(scheme);
            host.docHelper.setPermissions(keyBlock.permissions);
            if(scheme == 2) {
                algo = 2;
            }else if (scheme == 3) {
                algo = 4;
            }

            MipModule mipModule = (MipModule) AppController.getInstance().findModule("MipModule");
            // When the MIP module is present and loaded, the view first strips the document's
            // existing security.
            if(mipModule != null && mipModule.getMipController().isLoaded()) {
                AppController.getInstance().getReader().getViewCtrl().removeSecurity(document);
            }

            FmParams in = new FmParams();
            FmParams out = new FmParams();
            // Slots -101 and -102 carry the document's native pointer and the object itself. Slots
            // 1 to 7 carry schemeConfig values, the scheme and the temp output path.
            in.setValue(-101, PDFDoc.getCPtr(document));
            in.setValue(-102, document);
            in.setValue(0, 1);
            in.setValue(1, host.schemeConfig.version);
            in.setValue(2, host.schemeConfig.offset);
            in.setValue(3, host.schemeConfig.encrypted);
            in.setValue(4, host.schemeConfig.length);
            in.setValue(5, new String(host.schemeConfig.key));
            in.setValue(6, scheme);
            in.setValue(7, destFile);

            FmNativeUtil.invokeRdkExt("RMS", in, out, null);
            // The wrapper step reads and rewrites destFile, so it must follow the native call.
            writeWrapperFile(version, scheme, algo, destFile, null);
            FileUtils2.copyFileByPath(destFile, dstFile);
            FileUtils2.deleteFile(destFile);
            // Releases the stream's stored policy and key only after the file has been copied.
            endStream(host.schemeConfig.version);

        } catch (Exception e) {
            // On an exception the progress fragment is dismissed, and endStream is not reached.
            e.printStackTrace();
            dismissProgress();
        }
    }
    /**
     * Removes the policy stored for key and lowers the shared counter, returning its new value.
     */
    public int endStream(int key) {
        log("### end RMS key = " + key);
        getPolicyMap().remove(key);
        return --keySequence;
    }

    public int reportUnsupported() {
        String msg = FmResource.getString(R.string.rv_security_rms_ext_unsupport);
        // The app name is substituted only when the message has a first positional placeholder.
        if (msg.contains("%1$s")) {
            msg = String.format(msg, AppController.getInstance().getVersionInfo().getAppName());
        }
        // Any current toast is cancelled so this message shows at once; the caller gets -1.
        AppController.getInstance().cancelToast();
        ToastUtil.show(msg);
        return -1;	// negative means error
    }
    public String getContentId() {
        UserPolicy policy = getFlows().getPolicy();
        // Without a policy the literal "Content Id" is returned, not null.
        if (policy == null)
            return "Content Id";
        return policy.getContentId();
    }

    public String getIssuedTo() {
        UserPolicy policy = getFlows().getPolicy();
        if(policy == null) {
            return null;
        }
        return policy.getIssuedTo();
    }

    public String getOwner() {
        UserPolicy policy = getFlows().getPolicy();
        if(policy == null) {
            return null;
        }
        return policy.getOwner();
    }
    /**
     * Holds the message of the last Faulted status, set by the flow listener.
     */
    public String getLastError() {
        return lastError;
    }

    /** The rights the current policy grants, comma separated; null without a policy. */
    public String getRights() {
        UserPolicy policy = getFlows().getPolicy();
        if (policy == null) {
            return null;
        }
        // Granted rights are joined in the order of EditableDocumentRights.ALL; for example rights
        // A and B give "A, B". A policy granting none gives an empty string.
        StringBuilder rights = new StringBuilder();
        for (String right : EditableDocumentRights.ALL) {
            if (policy.accessCheck(right)) {
                if (rights.length() > 0) {
                    rights.append(", ");
                }
                rights.append(right);
            }
        }
        return rights.toString();
    }

    /**
     * Reflects the flows' current policy, which refreshPolicy and the save dialogs can change.
     */
    public boolean hasPolicy() {
        return getFlows().getPolicy() != null;
    }

    /**
     * Does nothing when no activity is attached. The fragment found by tag takes precedence over
     * the stored reference, and the field is cleared even when dismissal throws.
     */
    public void dismissProgress() {
        FragmentActivity activity = AppController.getInstance().getActivity();
        if (activity == null)
            return;
        try {
            FragmentManager fm = activity.getSupportFragmentManager();
            UIProgressDialogFragment fragment = (UIProgressDialogFragment) fm.findFragmentByTag(TAG_FRAGMENT_PROGRESS);
            if (fragment != null)
                AppController.getInstance().getScreenMgr().dismissFragment(fragment);
            else if(progressDialog != null)
                AppController.getInstance().getScreenMgr().dismissFragment(progressDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }
    /**
     * Tag shared by showProgress and dismissProgress so each can find the single progress
     * fragment.
     */
    private static final String TAG_FRAGMENT_PROGRESS = "TAG_FRAGMENT_PROGRESS";

    /**
     * Cancelling the progress dialog cancels whatever the flows have pending.
     */
    private UIProgressDialogFragment.ProgressCancelListener progressCallback = new UIProgressDialogFragment.ProgressCancelListener(){

        @Override
        public void onCancelProgressDialog(DialogInterface paramDialogInterface) {
            getFlows().cancelPending();
        }

    };

    /**
     * Shows a progress fragment with message, replacing any one already shown under the tag.
     */
    public void showProgress(String message) {
        FragmentActivity activity = AppController.getInstance().getActivity();
        if (activity == null)
            return;
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The previous fragment is removed in the same transaction as the new one is added, so at
        // most one stays shown.
        Fragment prev = fm.findFragmentByTag(TAG_FRAGMENT_PROGRESS);
        if (prev != null) {
            ft.remove(prev);
        }
        UIProgressDialogFragment fragment = UIProgressDialogFragment.newInstance(message, false);
        fragment.setCancelListener(progressCallback);
        ft.add(fragment, TAG_FRAGMENT_PROGRESS);
        // Allowing state loss lets progress appear even after the activity has saved its state, at
        // the cost of the fragment not being restored.
        ft.commitAllowingStateLoss();
        // Stored so dismissProgress still has a reference when the tag lookup finds nothing.
        progressDialog = fragment;
    }

    /**
     * Created on first use and kept for the life of this handler.
     */
    private SparseArray getPolicyMap() {
        if (streamPolicies == null) {
            streamPolicies = new SparseArray();
        }
        return streamPolicies;
    }
    /**
     * Every flows call goes through here, so the flows are created once and wired to the same
     * status listener before first use.
     */
    private RmsFlows getFlows() {
        if (flows == null) {
            flows = new RmsFlows();
            flows.setStatusListener(getFlowListener());
        }
        return flows;
    }
    /**
     * Built once and shared by the flows and this class's own save methods.
     */
    private RmsFlows.StatusListener getFlowListener() {
        if (flowListener == null) {
            flowListener = new RmsFlows.StatusListener() {

                @Override
                public void onStatusChanged(RmsFlows.StatusUpdate status) {
                    // Starting and Running show or refresh progress; Cancelled and Completed
                    // dismiss it.
                    switch (status.getState()) {
                        case Starting:
                        case Running:
                            showProgress(status.getMessage());
                            break;
                        case Cancelled:
                        case Completed:
                            dismissProgress();
                            break;
                        // A fault also records lastError and shows the message in a toast for 6000
                        // ms.
                        case Faulted:
                            lastError = status.getMessage();
                            dismissProgress();
                            AppController.getInstance().cancelToast();
                            ToastUtil.show(status.getMessage(), 6000L);
                            break;
                    }
                    // Only the Encrypted signal acts; any other signal is ignored.
                    switch (status.getSignal()) {
                        case Encrypted:
                            getFlows().showUserRights();
                            break;
                    }

                }

            };
        }
        return flowListener;
    }

    /**
     * Forwards activity results to the static RmsFlows handler, which needs them for flows that
     * start other activities.
     */
    ActivityListener activityResultListener = new ActivityListenerAdapter() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            RmsFlows.onActivityResult(requestCode, resultCode, data);
        }
    };
}

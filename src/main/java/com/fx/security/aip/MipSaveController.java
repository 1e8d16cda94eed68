package com.fx.security.aip;

import android.app.Activity;
import android.content.Intent;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.fx.app.event.ActivityListener;
import com.fx.util.res.FmResource;
import com.microsoft.mip.MIPException;

import app.file.FileUtils2;
import app.file.StoragePaths;
import app.fileselect.SaveAsDialog2;
import app.module.AppController;
import app.pdf.PdfDocumentUtil;
import app.protect.holder.ProtectionCallback;
import app.ui.support.CommonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * The MIP module's flows: its requests to the protection service, run with the module's MIP
 * action after the identity is known, and the saves of a labeled or protected document.
 */
public class MipSaveController extends MipFlows {
    private final MipModule owner;
    /** The protection info of each template loaded, by template id. */
    private final HashMap<String, ProtectionInfo> protectionCache = new HashMap<String, ProtectionInfo>();

    /** Hands the result of the identity prompt (EmailActivity) to the flows. */
    final ActivityListener activityResultListener = new ActivityListener.ActivityListenerAdapter() {
        @Override
        public void onActivityResult(Activity curActivity, int reqCode, int resCode, Intent intent) {
            MipFlows.handleActivityResult(reqCode, resCode, intent);
        }
    };

    public MipSaveController(MipModule owner) {
        this.owner = owner;
    }

    /** The default sensitivity label, as a list of at most one label. */
    void scanMipLabels(ProtectionCallback callback) throws MIPException {
        getDefaultSensitivityLabel(owner.getMipAction(), callback);
    }

    /** All the sensitivity labels the identity may apply. */
    void runMipActionForDocument(ProtectionCallback callback) throws MIPException {
        getLabels(owner.getMipAction(), callback);
    }

    /** The descriptor of the label with the id. */
    void getLabelById(String labelId, ProtectionCallback callback) throws MIPException {
        computeActions(owner.getMipAction(), labelId, callback);
    }

    /** The protection handler of a label's template. */
    void getHandlerFromTemplate(String templateId, ProtectionCallback callback) throws MIPException {
        getProtectionHandler(owner.getMipAction(), templateId, callback);
    }

    /** The protection handler of a protected document, from its publishing license. */
    void getHandlerFromLicense(byte[] publishingLicense, ProtectionCallback callback) throws MIPException {
        protectData(owner.getMipAction(), publishingLicense, callback);
    }

    /**
     * The protection handler of an ad hoc label: the users and the rights each list of users gets,
     * valid for the given time (0: no expiry).
     */
    void createAdHocHandler(String labelId, String name, String description, long validTime, List users,
            List rights, ProtectionCallback callback) throws MIPException {
        protectFile(owner.getMipAction(), labelId, name, description, validTime, users, rights, callback);
    }

    void cacheProtectionInfo(String templateId, ProtectionInfo info) {
        protectionCache.put(templateId, info);
    }

    /**
     * Decrypts a block of the open protected document with its protection handler; null when no
     * protection is loaded or the handler refuses.
     */
    public byte[] decryptData(String path, byte[] data) {
        ProtectionInfo info = owner.getMipController().getProtectionInfo();
        if (info == null || info.handler == null || data == null) {
            return null;
        }
        return info.handler.decryptBuffer(data);
    }

    /**
     * After a save-as of a loaded protected document, writes the label properties of the opened
     * document (its export map) into the saved copy.
     */
    void saveWithExportMap(String path) {
        HashMap properties = owner.getMipController().getCustomProperties();
        if (CommonUtil.isEmpty(path) || properties == null || properties.isEmpty()) {
            return;
        }
        try {
            PDFDoc saved = new PDFDoc(path);
            if (saved.load(null) != 0) {
                return;
            }
            owner.applyLabelParams(saved, properties);
            String tempPath = StoragePaths.nextTempPath();
            saved.saveAs(tempPath, 0);
            saved.delete();
            FileUtils2.copyFile(tempPath, path);
            FileUtils2.deleteFile(tempPath);
        } catch (Exception e) {
            notifyStatus(new TaskStatus(TaskState.Faulted, e.getMessage(), true));
        }
    }

    /**
     * Takes the label off the open document and saves the result where the user picks; the
     * callback gets false when the prompt is cancelled or the save fails.
     */
    void saveWithFilePrompt(final ProtectionInfo info, final Event.Callback callback) {
        final PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
        String filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
        new SaveAsDialog2(AppController.getInstance().getActivity(), filePath, "pdf", new SaveAsDialog2.ResultListener() {
            @Override
            public void onOkClick(String path) {
                boolean success = false;
                try {
                    owner.cleanDocument(doc);
                    if (!AppUtil.isEmpty(info.password)) {
                        doc.removeSecurity();
                    }
                    success = writeDoc(doc, path);
                    if (success) {
                        AppController.getInstance().getReader().getUiManager().getDocumentManager().setDocModified(false);
                        PdfDocumentUtil.updatePath(path, null);
                    }
                } catch (Exception e) {
                    success = false;
                }
                if (!success) {
                    notifyStatus(new TaskStatus(TaskState.Faulted, FmResource.getString(R.string.aip_msg_remove_label_failed), true));
                }
                if (callback != null) {
                    callback.result(null, success);
                }
            }

            @Override
            public void onCancelClick() {
                if (callback != null) {
                    callback.result(null, false);
                }
            }
        }).show();
    }

    /**
     * Saves the open document after a protecting label was applied to it: with saveAs, where the
     * user picks, else over its own file.
     */
    void postSave(final ProtectionInfo info, boolean saveAs) {
        final PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
        String filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
        if (!saveAs) {
            saveProtected(info, doc, filePath, false, true);
            return;
        }
        new SaveAsDialog2(AppController.getInstance().getActivity(), filePath, "pdf", new SaveAsDialog2.ResultListener() {
            @Override
            public void onOkClick(String path) {
                saveProtected(info, doc, path, true, true);
            }

            @Override
            public void onCancelClick() {
                notifyStatus(new TaskStatus(TaskState.Cancelled, "", true));
            }
        }).show();
    }

    /**
     * Writes the document, which carries the label's protection parameters, to the file. The
     * encrypt flag marks a save of the open document itself, which is then no longer modified; a
     * save-as then shows the saved copy.
     */
    void saveProtected(ProtectionInfo info, PDFDoc doc, String filePath, boolean saveAs, boolean encrypt) {
        if (doc == null || CommonUtil.isEmpty(filePath)) {
            notifyStatus(new TaskStatus(TaskState.Faulted, FmResource.getString(R.string.aip_msg_apply_label_failed), true));
            return;
        }
        if (!writeDoc(doc, filePath)) {
            notifyStatus(new TaskStatus(TaskState.Faulted, FmResource.getString(R.string.aip_msg_apply_label_failed), true));
            return;
        }
        if (encrypt && doc == AppController.getInstance().getReader().getViewCtrl().getDoc()) {
            AppController.getInstance().getReader().getUiManager().getDocumentManager().setDocModified(false);
            if (saveAs) {
                PdfDocumentUtil.updatePath(filePath, null);
            }
        }
        notifyStatus(new TaskStatus(TaskState.Completed, "Save protected completed", true));
    }

    /**
     * Saves a labeled document: the given one to the path, or with no document the open one to
     * its own file. notify posts the completed status.
     */
    void saveDocument(PDFDoc doc, String filePath, boolean notify) {
        PDFDoc target = doc;
        String path = filePath;
        if (target == null) {
            target = AppController.getInstance().getReader().getViewCtrl().getDoc();
            if (CommonUtil.isEmpty(path)) {
                path = AppController.getInstance().getReader().getViewCtrl().getFilePath();
            }
        }
        if (target == null || CommonUtil.isEmpty(path) || !writeDoc(target, path)) {
            notifyStatus(new TaskStatus(TaskState.Faulted, FmResource.getString(R.string.aip_msg_apply_label_failed), true));
            return;
        }
        if (target == AppController.getInstance().getReader().getViewCtrl().getDoc()) {
            AppController.getInstance().getReader().getUiManager().getDocumentManager().setDocModified(false);
        }
        notifyStatus(new TaskStatus(TaskState.Completed, "Save completed", notify));
    }

    /** Saves the document to a temp file first, then puts it in place. */
    private boolean writeDoc(PDFDoc doc, String path) {
        try {
            String tempPath = StoragePaths.nextTempPath();
            if (!doc.saveAs(tempPath, 0)) {
                return false;
            }
            boolean copied = FileUtils2.copyFile(tempPath, path);
            FileUtils2.deleteFile(tempPath);
            return copied;
        } catch (Exception e) {
            return false;
        }
    }
}

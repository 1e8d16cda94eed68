/*
 * Opens files the app cannot write directly: document URIs, or plain paths that File.canWrite
 * rejects, inside locations DocumentFileUtil accepts. The reader gets a cached copy and, where
 * possible, a DocumentWriter for the original. handle copies the file and calls back at once when
 * the original is writable; otherwise it asks the user, starts the document-tree picker with
 * request code 10 and stores the callback in pendingCallbacks under the path.
 * handleSdPermissionResult takes that callback when the picker returns, persists the granted tree,
 * copies the file again and reports either the copy with a writer or a refusal after a read-only
 * prompt.
 */
package com.fx.app.read;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.dispatch2.Handler2;
import app.file.DocumentFileUtil;
import app.file.FileCopier;
import app.module.AppController;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.pdfreader.config.AppBuildConfig;
import com.fx.data.BlockDataSource;
import com.fx.data.FileBlockSource;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.util.res.FmResource;
import toast.ToastUtil;
import dialog.InputDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SdPermissionHandler implements Handler2
{
    /**
     * These name the preference flag that limits the picker-failure toast to one showing.
     */
    String dbName = "db_name_read";
    String openSdFailedKey = "db_key_open_sd_failed";

    /**
     * Maps a file path to the ResultCallback waiting for the picker result.
     * handleSdPermissionResult serves whichever key the iterator yields first, so each result
     * answers one waiting request.
     */
    HashMap pendingCallbacks = new HashMap();

    /**
     * Does nothing unless the SDK version is 19 or higher and requestCode is 10, the code handle
     * passes to safeStartActivityForResult.
     */
    void handleSdPermissionResult(Activity activity, int requestCode, int responseCode, Intent data)
    {
        if (AppBuildConfig.SDK_VERSION < 19
                || requestCode != 10)
            return;
        String uriString = null;
        Set keySet = pendingCallbacks.keySet();
        Iterator iterator = keySet.iterator();
        if (iterator.hasNext())
            uriString = (String) iterator.next();

        // Removing the entry means a repeated result finds no callback and returns. A null data
        // intent reports failure with an empty string as the fourth argument, the same value the
        // prompt's cancel button sends.
        final ResultCallback callback = (ResultCallback) pendingCallbacks.remove(uriString);
        if (callback == null)
            return;
        if (data == null) {
            callback.onResult(false, null, null, "");
            return;
        }
        Uri sdRootUri = data.getData();
        final String filePath = uriString;

        // The chosen tree is registered and its read and write grant persisted before the copy and
        // the DocumentWriter below are tried.
        DocumentFileUtil.addDocumentTree(sdRootUri.toString());

        AppController.getInstance().getActivity().getContentResolver().takePersistableUriPermission(sdRootUri, 3);//Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        // For a document URI the URI copy is tried first, then a copy of the mapped file path; a
        // plain path tries the file copy first and the URI copy second. If both return null, the
        // method reports failure.
        if (DocumentFileUtil.isDocumentUri(filePath)) {
            String realPath = FileCopier.copyUriToCache(filePath);
            if (realPath == null) {
                realPath = FileCopier.copyFileToCache(DocumentFileUtil.uriToFilePath(filePath));
            }
            uriString = realPath;
        } else {
            String realPath = FileCopier.copyFileToCache(filePath);
            if (realPath == null) {
                realPath = FileCopier.copyUriToCache(filePath);
            }
            uriString = realPath;
        }
        if (uriString == null) {
            callback.onResult(false, null, null, null);
            return;
        }
        FileBlockSource output = new FileBlockSource(uriString, 0);

        // Even with RESULT_OK, a DocumentWriter whose document is null leads to the read-only
        // prompt. Its OK button reports a null fourth argument and its cancel button an empty
        // string.
        if (responseCode == Activity.RESULT_OK) {
            try {
                DocumentFileUtil.DocumentWriter info = new DocumentFileUtil.DocumentWriter(filePath);
                if (info.document == null) {
                    final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
                    dialog.setTitle(FmResource.getString(R.string.fx_string_warning));
                    dialog.getPromptView().setVisibility(View.VISIBLE);
                    dialog.getInputView().setVisibility(View.GONE);
                    dialog.getPromptView().setText(String.format(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.sd_card_file_readonly_prompt), filePath));
                    dialog.getDialog().setCanceledOnTouchOutside(false);
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            callback.onResult(false, null, null, null);
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            callback.onResult(false, null, null, "");
                        }
                    });
                    dialog.show();
                } else {
                    callback.onResult(true, output, info, null);
                }
            } catch (Exception e) {
                callback.onResult(false, null, null, null);
                e.printStackTrace();
            }
        } else {
            // Any other result code shows the same prompt without trying a writer.
            final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
            dialog.setTitle(FmResource.getString(R.string.fx_string_warning));
            dialog.getPromptView().setVisibility(View.VISIBLE);
            dialog.getInputView().setVisibility(View.GONE);
            dialog.getPromptView().setText(String.format(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.sd_card_file_readonly_prompt), filePath));
            dialog.getDialog().setCanceledOnTouchOutside(false);
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    callback.onResult(false, null, null, null);
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    callback.onResult(false, null, null, "");
                }
            });
            dialog.show();
        }
    }

    /**
     * This handler has nothing to do at this step and reports success at once.
     */
    @Override
    public void process(ReadManager.OpenRecord record, ReadManager.OpenRecord target, ResultCallback callback) {
        callback.onResult(true, null, null, null);
    }

    /**
     * Paths outside accessible locations are declined. Inside them, every document URI is
     * accepted, as is any plain path the process cannot write.
     */
    @Override
    public boolean accepts(String filePath, BlockDataSource dataSrc) {
        if (!DocumentFileUtil.isAccessibleLocation(filePath))
            return false;
        if (DocumentFileUtil.isDocumentUri(filePath))
            return true;
        return !(new File(filePath)).canWrite();
    }

    @Override
    public void handle(final String filePath, final BlockDataSource dataSrc, final ResultCallback callback) {
        try {
            String realPath = null;
            if (DocumentFileUtil.isDocumentUri(filePath)) {
                realPath = FileCopier.copyUriToCache(filePath);
                if (realPath == null) {
                    realPath = FileCopier.copyFileToCache(DocumentFileUtil.uriToFilePath(filePath));
                }
            } else {
                realPath = FileCopier.copyFileToCache(filePath);
                if (realPath == null) {
                    realPath = FileCopier.copyUriToCache(filePath);
                }
            }
            FileBlockSource output = null;
            if (realPath != null) {
                output = new FileBlockSource(realPath, 0);
            }

            final FmResult result = new FmResult();

            result.mResult = output;
            if (result.mResult != null &&
                    DocumentFileUtil.canWriteLocation(filePath)) {
                final DocumentFileUtil.DocumentWriter info = new DocumentFileUtil.DocumentWriter(filePath);
                callback.onResult(true, (FileBlockSource) result.mResult, info, null);
                return;
            }

            final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
            dialog.getPromptView().setVisibility(View.VISIBLE);
            dialog.getInputView().setVisibility(View.GONE);
            dialog.getCancelButton().setVisibility(View.GONE);
            dialog.refreshLayout();
            dialog.setTitle(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.rd_menu_file));
            dialog.getPromptView().setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.ext_sd_permission_prompt_70200));
            dialog.getOkButton().setText(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.fx_string_ok));
            dialog.getDialog().show();

            // Set in the OK handler before dialog.dismiss(), so the dismiss listener reports
            // failure only when the dialog closes without OK.
            final FmResult pickerResult = new FmResult();
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean bRet = false;
                    // The picker intent carries the path as the SdFilePath extra, and the callback
                    // is stored under the same path so handleSdPermissionResult can find it.
                    Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                    intent.putExtra("SdFilePath", filePath);
                    bRet = AppController.getInstance().getActivity().safeStartActivityForResult(intent, 10);
                    pendingCallbacks.put(filePath, callback);
                    pickerResult.mResult = Boolean.TRUE;
                    dialog.dismiss();
                    if (bRet) {
                        pendingCallbacks.put(filePath, callback);
                    } else {
                        // When the picker cannot start, failure is reported. The toast appears
                        // only while the preference flag is false, and the flag is then set so it
                        // does not appear again.
                        callback.onResult(false, null, null, null);
                        if (!AppController.getInstance().getPreferences().getBoolean2(dbName, openSdFailedKey, false)) {
                            AppController.getInstance().getResources();
                            ToastUtil.show(com.zaltero.mobile.pdf.lite.R.string.open_sd_file_failed_prompt);
                            AppController.getInstance().getPreferences().putBoolean2(dbName, openSdFailedKey, true);
                        }
                    }
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (pickerResult.mResult == null) {
                        callback.onResult(false, null, null, null);
                    }
                }
            });
        } catch (Exception e) {
            // An exception while copying or building the dialog reports failure to the callback.
            e.printStackTrace();
            callback.onResult(false, null, null, null);
        }
    }
}

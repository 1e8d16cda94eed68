/*
 * Collects the string result of the MIP controller's loadEncrypted call into an FmResult shared
 * with DocumentOpenTask, which treats a non-null mResult as the expired-permission case.
 */
package com.fx.security.rms;

import com.fx.data.FmResult;
import com.fx.data.ResultHandlerBase;
import com.fx.security.aip.ProtectionInfo;

import app.ui.support.CommonUtil;

class MipResultCallback extends ResultHandlerBase {
    final DocumentOpenTask task;
    final FmResult result;

    MipResultCallback(DocumentOpenTask task, FmResult result) {
        this.task = task;
        this.result = result;
    }

    public void handleResult(boolean success, ProtectionInfo response, String response1, Void response2) {
        // A null or empty string leaves mResult untouched, so a failure without a message stays a
        // plain failure. DocumentOpenTask reads mResult right after loadEncrypted returns, so only
        // a value stored by then is seen.
        if (!CommonUtil.isEmpty(response1)) {
            result.mResult = response1;
        }
    }

    @Override
    public void onResult(boolean success, Object response, Object response1, Object response2) {
        handleResult(success, (ProtectionInfo) response, (String) response1, (Void) response2);
    }
}

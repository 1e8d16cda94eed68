/*
 * Finishes the ad hoc branch of a label fetch. It receives the handler created from the dialog's
 * rights and fills the manager's current ProtectionInfo with it, reaching the manager, latch and
 * result handler through DismissCallback's LabelCallback.
 */
package com.fx.security.aip;

import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_ProtectionHandler;
import app.protect.holder.MipResult;
import app.protect.holder.ProtectionCallback;
import app.protect.holder.ProtectionHandlerHolder;

class ConfirmProtectionCallback implements ProtectionCallback {
  final DismissCallback dismissCallback;

  ConfirmProtectionCallback(DismissCallback dismissCallback) {
    this.dismissCallback = dismissCallback;
  }

  @Override
  public void handleResult(
      MipResult result) {
    MIP_ProtectionHandler handler = ((ProtectionHandlerHolder)result).getProtectionHandler();
    dismissCallback.labelCallback.manager.protectionInfo.handler = handler;
    dismissCallback.labelCallback.manager.protectionInfo.contentExpires = handler.doesContentExpire();
    dismissCallback.labelCallback.manager.protectionInfo.publishingLicense = handler.getSerializedPublishingLicense();
    dismissCallback.labelCallback.manager.protectionInfo.validUntil = handler.getContentValidUntil();
    dismissCallback.labelCallback.manager.protectionInfo.accessFlags = dismissCallback.labelCallback.manager.buildAccessFlags(handler);
    // Releases the latch before reporting, unlike the publishing-license callbacks, which report
    // first.
    dismissCallback.labelCallback.latch.release();
    if (dismissCallback.labelCallback.callback != null) {
      dismissCallback.labelCallback.callback.onResult(true, dismissCallback.labelCallback.manager.protectionInfo, null, null);
    }
  }

  @Override
  public void onFailure(MIPException e) {
    // Failure still hands over the label data LabelCallback gathered, but with success false and
    // without the handler fields.
    dismissCallback.labelCallback.latch.release();
    if (dismissCallback.labelCallback.callback != null) {
      dismissCallback.labelCallback.callback.onResult(false, dismissCallback.labelCallback.manager.protectionInfo, null, null);
    }
  }
};

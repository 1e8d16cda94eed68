/*
 * Second step of the publishing-license path. After ProtectionDescriptorCallback has built the
 * ProtectionInfo, this adds the label's metadata, description, tooltip, flags and header, footer
 * and watermark info, then reports and releases the latch.
 */
package com.fx.security.aip;

import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_LabelDescriptor;
import app.protect.holder.LabelDescriptorHolder;
import app.protect.holder.MipResult;
import app.protect.holder.ProtectionCallback;

class LabelFetchCallback implements ProtectionCallback {
  final ProtectionDescriptorCallback descriptorCallback;

  LabelFetchCallback(ProtectionDescriptorCallback descriptorCallback) {
    this.descriptorCallback = descriptorCallback;
  }

  @Override
  public void handleResult(MipResult result) {
    MIP_LabelDescriptor ld = ((LabelDescriptorHolder)result).getLabelDescriptor();
    // Every outcome reports success because the protection itself is already resolved; a missing
    // label leaves the fields as ProtectionDescriptorCallback set them.
    if (ld == null) {
      if (descriptorCallback.callback != null){
        descriptorCallback.callback.onResult(true, descriptorCallback.manager.protectionInfo, null, null);
      }
      descriptorCallback.latch.release();
      return;
    }
    descriptorCallback.manager.protectionInfo.metadata = ld.mapMetaData;
    descriptorCallback.manager.protectionInfo.description = ld.description;
    // Overwrites the tooltip that ProtectionDescriptorCallback took from the descriptor's
    // description.
    descriptorCallback.manager.protectionInfo.tooltip = ld.labelTooltip;
    descriptorCallback.manager.protectionInfo.flags = ld.flags;
    descriptorCallback.manager.protectionInfo.footerInfo = ld.footer_info;
    descriptorCallback.manager.protectionInfo.headerInfo = ld.header_info;
    descriptorCallback.manager.protectionInfo.watermarkInfo = ld.watermark_info;
    if (descriptorCallback.callback != null){
      descriptorCallback.callback.onResult(true, descriptorCallback.manager.protectionInfo, null, null);
    }
    descriptorCallback.latch.release();
  }

  @Override
  public void onFailure(MIPException e) {
    if (descriptorCallback.callback != null){
      descriptorCallback.callback.onResult(true, descriptorCallback.manager.protectionInfo, null, null);
    }
    descriptorCallback.latch.release();
  }
};

/*
 * Reacts to documents opening and closing in the reader. On open, it adds the protect tool to the
 * home toolbar. It then uses the protection manager's state to choose one step: close an expired
 * document, show a label already read, or read the label of an unencrypted file on a worker thread
 * via StartProtectRunnable and OpenLabelCallback. The last step needs RmsHelper to have a current
 * path. On close, it clears the module's current label, resets the manager and removes action view
 * 4.
 */
package com.fx.security.aip;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.drag.AddToolsBar;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.utils.UIToast;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.fx.app.event.DocEventListener2;
import com.fx.util.res.FmResource;

import app.module.AppController;
import com.fx.security.rms.RmsHelper;
import app.ui.support.CommonUtil;

class MipDocListener
  extends DocEventListener2.DocEventAdapter
{
  final MipModule owner;
  
  MipDocListener(MipModule owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onDocOpened(PDFDoc doc, int errCode)
  {
    AddToolsBar toolbar = (AddToolsBar)((MainFrame)AppController.getInstance().getReader().getUiManager().getMainFrame()).getToolbar(ToolbarItemConfig.ITEM_HOME_TAB);
    if (toolbar != null) {
      // The protect item with id 607 is offered in the home toolbar's add-tools dialog each time a document opens.
      toolbar.addProtectTool(607);
    }
    // The toolbar step above runs even for a null document, which then stops here.
    if (doc == null) {
      return;
    }
    // A labeled file whose protection info has not been read yet is left alone.
    if ((this.owner.mipController.isLabeled()) && (this.owner.mipController.getProtectionInfo() == null)) {
      return;
    }
    try
    {
      // A loaded label that has expired closes the document and shows a toast for 6000 ms before
      // returning.
      if ((this.owner.mipController.isLoaded()) && (this.owner.mipController.isExpired()))
      {
        AppController.getInstance().getReader().closeDoc();
        UIToast.getInstance(AppController.getInstance().getContext()).show(FmResource.getString(R.string.aip_permission_expired), 6000L);
        return;
      }
      if (this.owner.mipController.getProtectionInfo() != null)
      {
        this.owner.showLabelInfo(doc, this.owner.mipController.getProtectionInfo());
        return;
      }
      // Files already encrypted, or opened while RmsHelper has no current path, are not checked
      // for a label.
      if ((doc.getEncryptionType() != 0) || (CommonUtil.isEmpty(RmsHelper.getCurrentPath()))) {
        return;
      }
      OpenLabelCallback callback = new OpenLabelCallback(this, doc);
      AppThreadManager.getInstance().startThread(new StartProtectRunnable(this, doc, callback));
      return;
    }
    catch (PDFException e)
    {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onDocWillClose(PDFDoc doc)
  {
    this.owner.currentLabel = null;
    this.owner.mipController.reset();
    AppController.getInstance().getReader().getUiManager().getMenuViewManager().setActionView(4, null);
  }
}

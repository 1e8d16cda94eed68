/*
 * Adds sensitivity labeling to the PDF reader: a protect menu item and tool open a label picker,
 * and labels are applied to, read from or removed from the open document. Long steps run on worker
 * threads through AipProtectionManager.fetchLabel. Anonymous ResultHandlerBase handlers or
 * ApplyLabelCallback then post the outcome back to the main thread. MipSaveController does the
 * saving and status reporting. currentLabel holds the open document's label, and the pending
 * fields hold a request from encryptDocument until its TaskResult fires. loadModule must run
 * registerListeners so the menu, toolbar and document hooks exist.
 */
package com.fx.security.aip;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.TaskResult;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.WStringArray;
import com.zaltero.sdk.pdf.Metadata;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.uiextensions.controls.menu.IMenuItem;
import com.zaltero.uiextensions.controls.menu.SubgroupMenuItemImpl;
import com.zaltero.uiextensions.controls.menu.action.IActionMenuPresenter;
import com.zaltero.uiextensions.controls.menu.action.IActionView;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolProperty;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolItemProviderBase;
import com.zaltero.uiextensions.data.RestrictionPolicy;
import com.zaltero.uiextensions.event.IUISaveasEventListener;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.zaltero.uiextensions.utils.UIToast;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.DocStateListener;
import com.fx.app.event.StateChangeListener;
import com.fx.app.event.ViewListener;
import com.fx.data.FmParams;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.mip.MIPException;
import com.microsoft.mip.MIP_Action;
import com.microsoft.mip.MIP_Label;

import app.module.AppController;
import app.module.AppModule;
import app.module.VersionInfo;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.protect.holder.ItemListHolder;
import app.protect.holder.MipResult;
import app.protect.holder.ProtectionCallback;
import app.pdf.PdfDocumentUtil;
import com.fx.security.rms.RmsHelper;
import dialog.BaseDialog;
import dialog.InputDialog;
import config.FeatureFlags;
import statusbar.StatusBarHelper;
import analytics.Analytics;
import callback.BooleanCallback;
import permission.PermissionChecker;
import app.ui.support.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MipModule
  extends AppModule.ModuleBase
{
  /**
   * Label of the open document. showLabelInfo sets it; close, rename and removal clear it. Most
   * menu, picker and remove decisions test it for null.
   */
  ProtectionInfo currentLabel;
  /**
   * Created together with the MIP action. Its authority and resource are reused when switching
   * accounts, and clearAuthentication and a successful switch call its clear.
   */
  private MIP_AuthenticationHandler authHandler;
  private InputDialog switchDialog;
  private BaseDialog sensitivityDialog;
  private IMenuItem protectMenuItem;
  private SensitivityAdapter sensitivityAdapter;
  private TextView removeLabelView;
  private IUIBaseBarItem cancelItem;
  private IUIBaseBarItem applyItem;
  /**
   * pendingDoc, pendingName, pendingResult and pendingFlag describe a request from
   * encryptDocument. LabelQueryListener sets them, the picker's Apply, Cancel and change-account
   * paths read them, and ClearStateResult resets them.
   */
  PDFDoc pendingDoc;
  String pendingName;
  TaskResult pendingResult;
  private ProtectToolItem protectToolItem;
  private RecyclerView contentList;
  private InputDialog changeAccountDialog;
  /**
   * Encrypt flag of the pending request; it starts as true and ClearStateResult sets it back to
   * true.
   */
  boolean pendingFlag = true;
  /**
   * Renaming the open document drops the current label, resets the manager and clears action view
   * 4, the same cleanup MipDocListener does on close.
   */
  private final DocStateListener docCloseListener = new DocStateListener.DocStateAdapter()
  {
    @Override
    public void onDocNamed(PDFDoc doc, String oldName, String newName)
    {
      MipModule.this.currentLabel = null;
      MipModule.this.mipController.reset();
      AppController.getInstance().getReader().getUiManager().getMenuViewManager().setActionView(4, null);
    }
  };
  private final IUISaveasEventListener saveAsListener = new IUISaveasEventListener()
  {
    @Override
    public int getEventType()
    {
      return 0;
    }
    
    @Override
    public void saveasBegin(String path) {}
    
    @Override
    public boolean isAvailablePath(String path)
    {
      // While a label is loaded, save-as over the file now open is refused, and the error dialog
      // is shown on the main thread instead.
      if ((MipModule.this.mipController.isLoaded()) && (path.equals(AppController.getInstance().getReader().getViewCtrl().getFilePath())))
      {
        AppController.getInstance().getToolbar().runOnMain(new Runnable()
        {
          @Override
          public void run()
          {
            MipModule.this.showLabelErrorDialog();
          }
        });
        return false;
      }
      return true;
    }
    
    @Override
    public boolean reOpenDoc(String path)
    {
      // With a label loaded, only the stored path is updated and true is returned; without one it
      // returns false.
      if (MipModule.this.mipController.isLoaded())
      {
        PdfDocumentUtil.updatePath(path, null);
        return true;
      }
      return false;
    }
    
    @Override
    public void saveasFinished(boolean success, String path)
    {
      // After a successful save-as of a labeled document, the new path is passed to
      // saveWithExportMap.
      if ((success) && (MipModule.this.mipController.isLoaded())) {
        MipModule.this.flows.saveWithExportMap(path);
      }
    }
  };
  /**
   * Field order matters: instance fields initialize top to bottom, so flows exists before
   * createMipAction runs and passes it to the authentication handler.
   */
  final AipProtectionManager mipController = new AipProtectionManager(this);
  final MipSaveController flows = new MipSaveController(this);
  private MIP_Action action = createMipAction(this.flows);
  private final PermissionInfoView actionView = new PermissionInfoView();
  
  /**
   * Sends operation code 2 for the document to the native MIP extension; applyLabelParams calls it
   * once after writing all keys.
   */
  private void commitNative(PDFDoc doc)
  {
    FmParams input = new FmParams();
    FmParams output = new FmParams();
    // Each native call carries the document twice: its native pointer under -101 and the Java
    // object under -102.
    input.setValue(-101, PDFDoc.getCPtr(doc));
    input.setValue(-102, doc);
    input.setValue(0, 2);
    FmNativeUtil.invokeRdkExt("MIP", input, output, null);
  }
  
  /**
   * Removes the current label in memory without saving. It fetches the label again on a worker
   * thread to get its cleanFlags. Then, on the main thread, it strips metadata, headers, footers
   * and watermarks from the open document, and for a password label also its security. The
   * callback receives true at once when there is no label.
   */
  private void removeLabel(final Event.Callback callback)
  {
    if (this.currentLabel == null)
    {
      if (callback != null) {
        callback.result(null, true);
      }
      return;
    }
    // Starting is reported before the worker thread runs; each branch of the handler later reports
    // Completed or Faulted.
    this.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Starting, AppController.getInstance().getContext().getString(R.string.fm_processing), true));
    final ResultHandlerBase handler = new ResultHandlerBase()
    {
      public void postToMainThread(final boolean success, final ProtectionInfo fetchedLabel, Void extra1, Void extra2)
      {
        AppThreadManager.getInstance().getMainThreadHandler().post(new Runnable()
        {
          @Override
          public void run()
          {
            if (!success)
            {
              MipModule.this.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Faulted, FmResource.getString(R.string.aip_msg_remove_label_failed), true));
              return;
            }
            // Only cleanFlags is taken from the fresh fetch; the other fields of currentLabel stay
            // as they were.
            MipModule.this.currentLabel.cleanFlags = fetchedLabel.cleanFlags;
            try
            {
              // Works on the document open in the viewer, not on any pending document.
              PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
              MipModule.this.cleanDocument(doc);
              // Password labels also lose the document's security; cleanDocument cleared their
              // metadata from the wrapper document.
              if (!AppUtil.isEmpty(MipModule.this.currentLabel.password)) {
                doc.removeSecurity();
              }
              if (callback != null) {
                callback.result(null, true);
              }
              MipModule.this.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Completed, "Removed label completed", true));
              return;
            }
            catch (PDFException e)
            {
              if (callback != null) {
                callback.result(null, false);
              }
              MipModule.this.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Faulted, FmResource.getString(R.string.aip_msg_remove_label_failed), true));
            }
          }
        });
      }
      
      @Override
      public void onResult(boolean success, Object info, Object extra1, Object extra2)
      {
        postToMainThread(success, (ProtectionInfo)info, (Void)extra1, (Void)extra2);
      }
    };
    AppThreadManager.getInstance().startThread(new Runnable()
    {
      @Override
      public void run()
      {
        MipModule.this.mipController.fetchLabel(MipModule.this.currentLabel.labelId, false, handler);
      }
    });
  }
  
  private void showLabelErrorDialog()
  {
    // Single-button warning that the file cannot be saved; shown when save-as targets the open
    // labeled file.
    createMessageDialog(false, AppController.getInstance().getContext().getString(R.string.nui_warning), AppController.getInstance().getContext().getString(R.string.aip_file_could_not_be_saved), null).show();
  }
  
  /**
   * A document encrypted with a password (type 1) needs owner permission first. Types 2 and 5
   * first ask the user to confirm the switch from standard encryption. Any other type goes
   * straight to loading the labels.
   */
  private void startProtect()
  {
    // Hides the submenu holding the protect item before any dialog appears.
    if (this.protectMenuItem != null) {
      ((SubgroupMenuItemImpl)this.protectMenuItem.getMenuGroup().getParentItem()).hide();
    }
    // The restriction policy is checked under the "Signature" key; when it is disallowed, only its
    // dialog is shown.
    if (!RestrictionPolicy.getInstance().isAllowed("Signature"))
    {
      RestrictionPolicy.getInstance().showRestrictionDialog("Signature", AppController.getInstance().getActivity());
      return;
    }
    try
    {
      int encryptionType = AppController.getInstance().getReader().getEncryptionType();
      if (encryptionType == 1)
      {
        // The OK listener is attached after show, replacing the one createMessageDialog set.
        // isFastDoubleClick drops a repeated tap, so the labels load once.
        PermissionChecker.checkOwnerPermission(new Event.Callback()
        {
          @Override
          public void result(Event event, boolean granted)
          {
            if (granted)
            {
              MipModule.this.showEncryptSwitchDialog();
              MipModule.this.switchDialog.show();
              MipModule.this.switchDialog.getOkButton().setOnClickListener(new View.OnClickListener()
              {
                @Override
                public void onClick(View v)
                {
                  if (CommonUtil.isFastDoubleClick()) {
                    return;
                  }
                  MipModule.this.switchDialog.dismiss();
                  MipModule.this.fetchLabels();
                }
              });
            }
          }
        });
        return;
      }
      if ((encryptionType == 2) || (encryptionType == 5))
      {
        showEncryptSwitchDialog();
        this.switchDialog.show();
        this.switchDialog.getOkButton().setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            if (CommonUtil.isFastDoubleClick()) {
              return;
            }
            MipModule.this.switchDialog.dismiss();
            MipModule.this.fetchLabels();
          }
        });
        return;
      }
      fetchLabels();
      return;
    }
    catch (Exception e) {}
  }
  
  /**
   * Builds a new two-button dialog on each call, replacing switchDialog. Callers then show it and
   * attach their own OK listener, which must dismiss the dialog itself.
   */
  private void showEncryptSwitchDialog()
  {
    this.switchDialog = createMessageDialog(true, AppController.getInstance().getContext().getString(R.string.rv_doc_encrypt_standard_switch_title), AppController.getInstance().getContext().getString(R.string.rv_doc_encrypt_standard_switch_content), null);
  }
  
  /**
   * Adds the protect item as sub item 13 under item 1 of menu group 1000. It registers the protect
   * tool, id 607, in tool group 7, then rebuilds the protect tab. Runs on each screen creation;
   * the tool provider is made once and reused.
   */
  private void addProtectMenu()
  {
    if (AppController.getInstance().getReader().getUiManager().getMenuView() != null)
    {
      SubgroupMenuItemImpl protectSubmenu = (SubgroupMenuItemImpl)AppController.getInstance().getReader().getUiManager().getMenuView().getGroup(1000).getItem(1);
      this.protectMenuItem = protectSubmenu.addSubItem(13, FmResource.getDrawable(R.drawable.more_aip_protect), FmResource.getString(R.string.aip_menu_item_text));
      this.protectMenuItem.setOnMenuItemClickListener(new IMenuItem.OnMenuItemClickListener()
      {
        @Override
        public void onClick(IMenuItem paramAnonymousIMenuItem)
        {
          Analytics.logEvent("Reading_More_Protect_AIPProtect");
          // When the edition needs no subscription (StatusBarHelper.isAvailable) and the app is online, the subscription check is skipped.
          if ((FeatureFlags.isOfflineMode()) || (!StatusBarHelper.isAvailable(AppController.getInstance().getActivity())))
          {
            AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback()
            {
              @Override
              public void onResult(boolean paramAnonymous2Boolean)
              {
                if (paramAnonymous2Boolean) {
                  AppController.getInstance().getToolbar().runOnMain(new Runnable()
                  {
                    @Override
                    public void run()
                    {
                      MipModule.this.startProtect();
                    }
                  });
                }
              }
            });
            return;
          }
          MipModule.this.startProtect();
        }
      });
    }
    if (this.protectToolItem == null) {
      this.protectToolItem = new ProtectToolItem(AppController.getInstance().getContext(), R.drawable.more_aip_protect);
    }
    AppController.getInstance().getReader().getUiManager().getToolsManager().addToolItem(7, 607, R.string.aip_menu_item_text, R.drawable.more_aip_protect, this.protectToolItem);
    ((MainFrame)AppController.getInstance().getReader().getUiManager().getMainFrame()).resetToolbar(ToolbarItemConfig.ITEM_PROTECT_TAB);
  }
  
  /**
   * Writes each label key/value to the document through the native MIP extension with operation
   * code 1, one call per entry, then commits with commitNative. An empty map still commits. For
   * example, two entries make three native calls.
   */
  void applyLabelParams(PDFDoc doc, HashMap labelParams)
  {
    for (Map.Entry entry : (Set<Map.Entry>)labelParams.entrySet())
    {
      FmParams input = new FmParams();
      FmParams output = new FmParams();
      input.setValue(-101, PDFDoc.getCPtr(doc));
      input.setValue(-102, doc);
      input.setValue(0, 1);
      input.setValue(1, entry.getKey());
      input.setValue(2, entry.getValue());
      FmNativeUtil.invokeRdkExt("MIP", input, output, null);
    }
    commitNative(doc);
  }
  
  final void applyLabelProperties(PDFDoc doc, ProtectionInfo label)
  {
    applyLabelParams(doc, label.labelParams);
  }
  
  final void applyProtectionParams(PDFDoc doc, ProtectionInfo label)
  {
    // A label with cleanFlags 0 writes no protection data at all.
    if (label.cleanFlags == 0) {
      return;
    }
    FmParams input = new FmParams();
    FmParams output = new FmParams();
    input.setValue(-101, PDFDoc.getCPtr(doc));
    input.setValue(-102, doc);
    input.setValue(0, 3);
    // Operation code 3 passes cleanFlags, protectionType, ownerName and ownerId in slots 1 to 4.
    input.setValue(1, label.cleanFlags);
    input.setValue(2, label.protectionType);
    input.setValue(3, label.ownerName);
    input.setValue(4, label.ownerId);
    FmNativeUtil.invokeRdkExt("MIP", input, output, null);
  }
  
  /**
   * Strips label content from doc according to currentLabel, which must be non-null. Custom
   * metadata is cleared from the wrapper document for password labels, otherwise from doc itself.
   * cleanFlags bits 0x1 or 0x2 remove headers and footers, and bit 0x4 removes watermarks from
   * every page. For example, 5 removes both and 2 removes only headers and footers. A PDFException
   * silently skips the remaining steps.
   */
  public void cleanDocument(PDFDoc doc)
  {
    try
    {
      if (!AppUtil.isEmpty(this.currentLabel.password))
      {
        if (this.mipController.getWrapperDoc() != null) {
          clearCustomMetadata(this.mipController.getWrapperDoc());
        }
      }
      else {
        clearCustomMetadata(doc);
      }
      if (((this.currentLabel.cleanFlags & 0x1) == 1) || ((this.currentLabel.cleanFlags & 0x2) == 2)) {
        doc.removeAllHeaderFooters();
      }
      if ((this.currentLabel.cleanFlags & 0x4) == 4)
      {
        int pageCount = doc.getPageCount();
        int pageIndex = 0;
        while (pageIndex < pageCount)
        {
          PDFPage page = doc.getPage(pageIndex);
          Progressive progressive;
          // Unparsed pages are parsed first, calling resume until it returns a state other than 1;
          // the progressive is then deleted.
          if (!page.isParsed())
          {
            progressive = page.startParse(0, null, false);
            int progressState = 1;
            while (progressState == 1) {
              progressState = progressive.resume();
            }
            progressive.delete();
          }
          page.removeAllWatermarks();
          pageIndex += 1;
        }
      }
      return;
    }
    catch (PDFException e) {}
  }
  
  public void clearAuthentication()
  {
    // Has no effect until createMipAction has built the handler.
    if (this.authHandler != null) {
      this.authHandler.clear();
    }
  }
  
  /**
   * Removes every custom key listed when the method starts; metadata that is empty returns at
   * once.
   */
  private void clearCustomMetadata(PDFDoc doc)
    throws PDFException
  {
    Metadata metadata = new Metadata(doc);
    if (metadata.isEmpty()) {
      return;
    }
    WStringArray customKeys = metadata.getCustomerKeys();
    int index = 0;
    while (index < customKeys.getSize())
    {
      metadata.removeCustomerKey(customKeys.getAt(index));
      index += 1;
    }
  }
  
  /**
   * Requires a non-empty access token, mandatory labeling on, no current label, and an unencrypted
   * document. An error while checking encryption counts as false.
   */
  public boolean canEncryptDoc(PDFDoc doc)
  {
    if (doc == null) {
      return false;
    }
    if ((!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) && (AppController.getInstance().getSettings().isAipMandatoryLabel()))
    {
      if (this.currentLabel != null) {
        return false;
      }
      boolean encrypted;
      try
      {
        encrypted = doc.isEncrypted();
      }
      catch (Exception e)
      {
        return false;
      }
      return !encrypted;
    }
    return false;
  }
  
  /**
   * Entry point for labeling a document before saving. When canEncryptDoc refuses, the result
   * receives true at once and nothing is labeled. Otherwise the labels are scanned, and
   * LabelQueryListener takes over the request.
   */
  public void encryptDocument(PDFDoc doc, String filePath, boolean encrypt, TaskResult result)
  {
    if (!canEncryptDoc(doc))
    {
      if (result != null) {
        result.onResult(true, null, null, null);
      }
      return;
    }
    try
    {
      this.flows.scanMipLabels(new LabelQueryListener(this, doc, filePath, encrypt, result));
      return;
    }
    catch (MIPException e)
    {
      // A thrown scan failure becomes an unchecked exception, and result is not called.
      throw new RuntimeException(e);
    }
  }
  
  /**
   * Always returns 0; the labels load asynchronously into the picker.
   */
  public int refreshLabels()
  {
    fetchLabels();
    return 0;
  }
  
  /**
   * Creates the MIP action and its authentication handler once. A MIPException leaves action null,
   * so getMipAction can return null.
   */
  private MIP_Action createMipAction(MipSaveController saveController)
  {
    try
    {
      if (this.action == null)
      {
        this.authHandler = new MIP_AuthenticationHandler(saveController);
        this.action = MIP_Action.create("YOUR_MIP_CLIENT_ID", "Example Reader for Android", VersionInfo.getMajorMinorVersion(), StoragePaths.getCachePath() + "/mip");
        this.action.setAuthenticationCallback(this.authHandler);
      }
    }
    catch (MIPException e)
    {
      this.action = null;
    }
    return this.action;
  }
  
  /**
   * Loads the label list for the open document and opens the picker with it. A failure, whether
   * reported or thrown, shows nothing, so any pendingResult is not called from here.
   */
  final void fetchLabels()
  {
    try
    {
      this.flows.runMipActionForDocument(new ProtectionCallback()
      {
        @Override
        public void handleResult(MipResult result)
        {
          ArrayList labels = ((ItemListHolder)result).getItems();
          MipModule.this.onLabelsLoaded(labels);
        }
        
        @Override
        public void onFailure(MIPException e) {}
      });
      return;
    }
    catch (MIPException e)
    {
      e.printStackTrace();
    }
  }
  
  public MIP_Action getMipAction()
  {
    return this.action;
  }
  
  public AipProtectionManager getMipController()
  {
    return this.mipController;
  }
  
  public MipSaveController getMipFlows()
  {
    return this.flows;
  }
  
  @Override
  public String getName()
  {
    return "MipModule";
  }
  
  private boolean hasLabelPermission()
  {
    // Label changes are allowed with owner access, or when no label is loaded.
    return (this.mipController.hasOwnerAccess()) || (!this.mipController.isLoaded());
  }
  
  /**
   * Decides whether the protect menu item and tool are active. False comes from demo mode, no open
   * document or a zero native pointer, no modification rights, XFA, read-only, UI state 6, or
   * signing. A non-owner is allowed only in UI states 1 or 2 or with a label loaded. An exception
   * while checking gives true.
   */
  public boolean isProtectEnabled()
  {
    try
    {
      if (FeatureFlags.isDemoMode()) {
        return false;
      }
      if ((AppController.getInstance().getReader().getViewCtrl().getDoc() != null) && (PDFDoc.getCPtr(AppController.getInstance().getReader().getViewCtrl().getDoc()) != 0L))
      {
        if (!AppController.getInstance().getReader().getUiManager().isEnableModification()) {
          return false;
        }
        if (AppController.getInstance().getReader().getUiManager().getDocumentManager().isXFA()) {
          return false;
        }
        if (AppController.getInstance().getReader().isReadOnlyDoc(AppController.getInstance().getReader().getViewCtrl().getDoc())) {
          return false;
        }
        if (AppController.getInstance().getReader().getUiManager().getState() == 6) {
          return false;
        }
        if ((!AppController.getInstance().getReader().getViewCtrl().isOwner()) && (AppController.getInstance().getReader().getUiManager().getState() != 1) && (AppController.getInstance().getReader().getUiManager().getState() != 2) && (!this.mipController.isLoaded())) {
          return false;
        }
        if (AppController.getInstance().getReader().getUiManager().getDocumentManager().isSign()) {
          return false;
        }
        // Returns true unless the file is a ".ppdf" and the path is not empty. After that, cloud
        // files give false and other files give true.
        if ((!CommonUtil.isEqualIgnoreCase("ppdf", FileUtils2.getExtension(AppController.getInstance().getReader().getViewCtrl().getFilePath()))) || (CommonUtil.isEmpty(AppController.getInstance().getReader().getViewCtrl().getFilePath()))) {
          return true;
        }
        if (!CloudModule.isCloudFile(AppController.getInstance().getReader().getViewCtrl().getFilePath())) {
          return true;
        }
      }
      return false;
    }
    catch (Exception e) {}
    return true;
  }
  
  @Override
  public boolean loadModule()
  {
    registerListeners();
    return true;
  }
  
  /**
   * Shows the picker and fills it: labels become items, and the current label's item, top level or
   * child, is pre-selected. Remove is enabled only with a current label and label permission.
   * Without a current label nothing is selected.
   */
  private void onLabelsLoaded(ArrayList labels)
  {
    showSensitivityDialog();
    this.sensitivityDialog.showDialog();
    if (this.sensitivityAdapter != null)
    {
      List items = toLabelItems(labels);
      if (this.currentLabel != null)
      {
        for (SensitivityAdapter.SensitivityItem item : (List<SensitivityAdapter.SensitivityItem>)items)
        {
          // A top-level match breaks the outer loop; a child match breaks only the inner loop, so
          // later groups are still scanned.
          if (item.code.equals(this.currentLabel.labelId))
          {
            item.selected = true;
            this.sensitivityAdapter.setSelectedItem(item);
            break;
          }
          if (item.expandable)
          {
            for (SensitivityAdapter.SensitivityItem child : (List<SensitivityAdapter.SensitivityItem>)item.children)
            {
              if (child.code.equals(this.currentLabel.labelId))
              {
                child.selected = true;
                this.sensitivityAdapter.setSelectedItem(child);
                break;
              }
            }
          }
        }
      }
      this.sensitivityAdapter.setItems(items);
      this.sensitivityAdapter.notifyUpdateData();
    }
    if (this.removeLabelView != null)
    {
      this.removeLabelView.setEnabled((this.currentLabel != null) && (hasLabelPermission()));
      // Removing a label is always disabled while signed in with mandatory labeling on.
      if ((!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) && (AppController.getInstance().getSettings().isAipMandatoryLabel())) {
        this.removeLabelView.setEnabled(false);
      }
    }
  }
  
  /**
   * Asks for confirmation before removing a password label. saveToFile true picks
   * removeLabelAndNotify, which saves through the file prompt; false picks removeLabel, which only
   * changes the open document. Cancel does nothing and calls no callback.
   */
  private void confirmRemoveLabel(final Event.Callback callback, final boolean saveToFile)
  {
    createMessageDialog(true, AppController.getInstance().getContext().getString(R.string.nui_warning), AppController.getInstance().getContext().getString(R.string.rv_doc_encrpty_standard_removepassword_confirm), new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (saveToFile)
        {
          MipModule.this.removeLabelAndNotify(callback);
          return;
        }
        MipModule.this.removeLabel(callback);
      }
    }).show();
  }
  
  /**
   * Hooks the module into the app's events; unloadModule removes only the document-state,
   * activity-result and save-as listeners.
   */
  void registerListeners()
  {
    AppController.getInstance().getEventMgr().addScreenListener(new AppEventListener.AppEventAdapter()
    {
      @Override
      public void onScreenCreated()
      {
        MipModule.this.addProtectMenu();
      }
    });
    AppController.getInstance().getEventMgr().addDocEventListener(new MipDocListener(this));
    AppController.getInstance().getEventMgr().addStateChangeListener(new StateChangeListener()
    {
      // Each UI state change re-evaluates isProtectEnabled for both the menu item and the tool,
      // then rebuilds the protect tab.
      @Override
      public void onStateChanged(int oldState, int curState)
      {
        if (MipModule.this.protectMenuItem != null) {
          MipModule.this.protectMenuItem.setEnabled(MipModule.this.isProtectEnabled());
        }
        if ((MipModule.this.protectToolItem != null) && (MipModule.this.protectToolItem.getCurrentItem() != null))
        {
          MipModule.this.protectToolItem.getCurrentItem().setEnable(MipModule.this.isProtectEnabled());
          ((MainFrame)AppController.getInstance().getReader().getUiManager().getMainFrame()).resetToolbar(ToolbarItemConfig.ITEM_PROTECT_TAB);
        }
      }
    });
    AppController.getInstance().getEventMgr().addToolEventListener(new ViewListener.ViewListenerAdapter()
    {
      @Override
      public void onNameChanged(String oldName, String newName)
      {
        if (AppController.getInstance().getReader().getUiManager() != null)
        {
          if (MipModule.this.protectMenuItem != null) {
            MipModule.this.protectMenuItem.setVisible(MipModule.this.isProtectEnabled());
          }
          if (MipModule.this.protectToolItem != null)
          {
            if (MipModule.this.isProtectEnabled()) {
              AppController.getInstance().getReader().getUiManager().getToolsManager().addToolItem(7, 607, R.string.aip_menu_item_text, R.drawable.more_aip_protect, MipModule.this.protectToolItem);
            } else {
              AppController.getInstance().getReader().getUiManager().getToolsManager().removeToolItem(7, 607);
            }
            ((MainFrame)AppController.getInstance().getReader().getUiManager().getMainFrame()).resetToolbar(ToolbarItemConfig.ITEM_PROTECT_TAB);
          }
        }
      }
    });
    AppController.getInstance().getEventMgr().addActivityResultListener(this.flows.activityResultListener);
    AppController.getInstance().getEventMgr().addDocumentStateListener(this.docCloseListener);
    AppController.getInstance().getEventMgr().addSaveasListener(this.saveAsListener);
  }
  
  /**
   * Lets the user sign in with another account from the picker; this is refused while a label is
   * applied. The address field starts with RmsHelper.getCurrentPath. On OK, the same address shows
   * a warning, and a different one closes the picker and authenticates with the handler's
   * authority and resource.
   */
  private void showChangeAccountDialog()
  {
    if (this.currentLabel != null)
    {
      createMessageDialog(false, AppController.getInstance().getContext().getString(R.string.nui_warning), AppController.getInstance().getContext().getString(R.string.aip_change_account_failed), null).show();
      return;
    }
    this.changeAccountDialog = new InputDialog(AppController.getInstance().getActivity());
    this.changeAccountDialog.getPromptView().setVisibility(View.VISIBLE);
    this.changeAccountDialog.getInputView().setVisibility(View.VISIBLE);
    this.changeAccountDialog.getOkButton().setEnabled(false);
    this.changeAccountDialog.getInputView().setEnabled(true);
    this.changeAccountDialog.setTitle(AppController.getInstance().getContext().getString(R.string.rv_security_information_clist_email));
    this.changeAccountDialog.getPromptView().setText(AppController.getInstance().getContext().getString(R.string.aip_change_account_prompt));
    this.changeAccountDialog.getInputView().setText(RmsHelper.getCurrentPath());
    this.changeAccountDialog.getCancelButton().setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        MipModule.this.changeAccountDialog.dismiss();
      }
    });
    this.changeAccountDialog.getOkButton().setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        MipModule.this.changeAccountDialog.dismiss();
        String account = MipModule.this.changeAccountDialog.getInputView().getText().toString();
        if (account.equals(RmsHelper.getCurrentPath()))
        {
          MipModule.this.createMessageDialog(false, AppController.getInstance().getContext().getString(R.string.nui_warning), AppController.getInstance().getContext().getString(R.string.aip_change_account_already_signed_in), null).show();
          return;
        }
        MipModule.this.sensitivityDialog.dismiss();
        // Cancel and failure report false to any pending request. Success clears the old
        // authentication and reloads the labels only when a request is pending.
        MipModule.this.flows.authenticateWith(MipModule.this.authHandler.getAuthority(), MipModule.this.authHandler.getResource(), account, true, new AuthCallback()
        {
          @Override
          public void onCancel()
          {
            if (MipModule.this.pendingResult != null) {
              MipModule.this.pendingResult.onResult(false, null, null, null);
            }
          }
          
          @Override
          public void onFailure()
          {
            if (MipModule.this.pendingResult != null) {
              MipModule.this.pendingResult.onResult(false, null, null, null);
            }
          }
          
          @Override
          public void onSuccess(IAuthenticationResult authResult)
          {
            if (MipModule.this.authHandler != null) {
              MipModule.this.authHandler.clear();
            }
            if (MipModule.this.pendingResult != null) {
              MipModule.this.fetchLabels();
            }
          }
        });
      }
    });
    this.changeAccountDialog.show();
  }
  
  /**
   * A label with a password also installs the permissions action view and marks the document's
   * entry 4096 (protected by a label).
   */
  final void showLabelInfo(PDFDoc doc, ProtectionInfo label)
  {
    if (label != null)
    {
      // Replaces any label already held.
      this.currentLabel = label;
      String heading;
      if (!AppUtil.isEmpty(label.password))
      {
        heading = AppResource.getString(AppController.getInstance().getContext(), R.string.aip_menu_item_text);
        AppController.getInstance().getReader().getUiManager().getMenuViewManager().setActionView(4, new IActionMenuPresenter()
        {
          @Override
          public IActionView getActionView()
          {
            return MipModule.this.actionView;
          }
        });
        this.actionView.updatePermissions(this.mipController, this.currentLabel);
        AppController.getInstance().getReader().setEntryExtra(doc, Integer.valueOf(4096));
      }
      else
      {
        heading = AppResource.getString(AppController.getInstance().getContext(), R.string.aip_sensitivity_label);
      }
      // The toast shows the heading, the label name and the description on three lines.
      UIToast.getInstance(AppController.getInstance().getContext()).show(heading + "\n" + this.currentLabel.labelName + "\n" + this.currentLabel.description);
    }
  }
  
  /**
   * Builds the picker dialog once and reuses it until updateTheme drops it. The Apply and Cancel
   * listeners are rebound on every call and read the module's fields when clicked. Apply starts
   * disabled until a leaf item is clicked.
   */
  private void showSensitivityDialog()
  {
    if (this.sensitivityDialog == null)
    {
      this.sensitivityDialog = new BaseDialog(AppController.getInstance().getActivity());
      this.sensitivityDialog.setContentView(createSensitivityView());
      IUIBaseBar titleBar = this.sensitivityDialog.getTitleBar();
      titleBar.removeAllItems();
      titleBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
      titleBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin));
      this.cancelItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.fx_string_cancel));
      this.cancelItem.getTextView().setThemeTextColorAttr(R.attr.theme_color_primary_text);
      this.cancelItem.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
      this.applyItem = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.fx_string_apply));
      this.applyItem.getTextView().setThemeTextColorAttr(R.attr.theme_color_primary_text);
      this.applyItem.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
      titleBar.insertItem(this.cancelItem, IUIBaseBar.ItemPosition.Position_LT);
      titleBar.insertItem(this.applyItem, IUIBaseBar.ItemPosition.Position_RB);
      titleBar.setTitle(FmResource.getString("", R.string.aip_sensitivity_title));
      this.sensitivityDialog.setOnShowListener(new DialogInterface.OnShowListener()
      {
        @Override
        public void onShow(DialogInterface dialog)
        {
          // On show, focus moves to the first row when the list has one.
          if (MipModule.this.contentList.getLayoutManager() != null)
          {
            View firstChild = MipModule.this.contentList.getLayoutManager().getChildAt(0);
            if (firstChild != null) {
              firstChild.requestFocus();
            }
          }
        }
      });
    }
    this.applyItem.setEnabled(false);
    this.applyItem.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Nothing happens when nothing is selected or the selection is already the current label.
        if ((MipModule.this.sensitivityAdapter.getSelectedItem() == null) || ((MipModule.this.currentLabel != null) && (MipModule.this.currentLabel.labelId.equals(MipModule.this.sensitivityAdapter.getSelectedItem().code)))) {
          return;
        }
        // Changing a password label needs confirmation. In either branch, the old label is first
        // removed in memory through removeLabel, without saving. Then the chosen label is applied
        // to the pending document, with saveAs true when there is no pending name.
        if ((MipModule.this.currentLabel != null) && (!AppUtil.isEmpty(MipModule.this.currentLabel.password)))
        {
          MipModule.this.confirmRemoveLabel(new Event.Callback()
          {
            @Override
            public void result(Event event, boolean success)
            {
              if (success)
              {
                MipModule.this.currentLabel = null;
                MipModule.this.mipController.reset();
                MipModule.this.removeLabelView.setEnabled(false);
                MipModule.this.protectWithLabel(MipModule.this.sensitivityAdapter.getSelectedItem().code, MipModule.this.pendingDoc, MipModule.this.pendingName, MipModule.this.pendingName == null, MipModule.this.pendingFlag, MipModule.this.pendingResult);
              }
            }
          }, false);
          return;
        }
        MipModule.this.removeLabel(new Event.Callback()
        {
          @Override
          public void result(Event event, boolean success)
          {
            if (success)
            {
              MipModule.this.currentLabel = null;
              MipModule.this.mipController.reset();
              MipModule.this.removeLabelView.setEnabled(false);
              MipModule.this.protectWithLabel(MipModule.this.sensitivityAdapter.getSelectedItem().code, MipModule.this.pendingDoc, MipModule.this.pendingName, MipModule.this.pendingName == null, MipModule.this.pendingFlag, MipModule.this.pendingResult);
            }
          }
        });
      }
    });
    // Cancel reports false to any pending request; the pending fields are reset only through that
    // ClearStateResult.
    this.cancelItem.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        MipModule.this.sensitivityDialog.dismiss();
        if (MipModule.this.pendingResult != null) {
          MipModule.this.pendingResult.onResult(false, null, null, null);
        }
      }
    });
  }
  
  /**
   * Turns the label list into a two-level item tree: top-level labels at level 0 and their childs
   * at level 1. Each item takes hasLabelPermission at build time as its enabled state. Null or
   * empty input gives an empty list.
   */
  private List toLabelItems(ArrayList labels)
  {
    List items = new ArrayList();
    if ((labels != null) && (labels.size() > 0))
    {
      for (MIP_Label label : (ArrayList<MIP_Label>)labels)
      {
        SensitivityAdapter.SensitivityItem item = new SensitivityAdapter.SensitivityItem();
        item.tooltip = label.tooltip;
        item.code = label.id;
        item.expandable = label.hasChild;
        item.name = label.name;
        item.level = 0;
        item.enabled = hasLabelPermission();
        if (item.expandable)
        {
          List children = new ArrayList();
          for (MIP_Label childLabel : label.childs)
          {
            SensitivityAdapter.SensitivityItem childItem = new SensitivityAdapter.SensitivityItem();
            childItem.tooltip = childLabel.tooltip;
            childItem.code = childLabel.id;
            childItem.expandable = false;
            childItem.name = childLabel.name;
            childItem.level = 1;
            childItem.enabled = hasLabelPermission();
            children.add(childItem);
          }
          item.children = children;
        }
        items.add(item);
      }
    }
    return items;
  }
  
  /**
   * Inflates the picker body and keeps its list, adapter and Remove text for the other methods;
   * only showSensitivityDialog calls it, when it first builds the dialog.
   */
  private View createSensitivityView()
  {
    View view = View.inflate(AppController.getInstance().getContext(), R.layout.nui_mip_sensitivity_layout, null);
    this.contentList = (RecyclerView)view.findViewById(R.id.sensitivity_content_list);
    LinearLayoutManager layoutManager = new LinearLayoutManager(AppController.getInstance().getContext(), LinearLayoutManager.VERTICAL, false);
    this.contentList.setLayoutManager(layoutManager);
    this.contentList.setItemAnimator(new DefaultItemAnimator());
    this.sensitivityAdapter = new SensitivityAdapter(AppController.getInstance().getContext());
    this.contentList.setAdapter(this.sensitivityAdapter);
    this.removeLabelView = (TextView)view.findViewById(R.id.aip_remove_label_tv);
    this.removeLabelView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // Remove applies only when a current label exists; password labels need confirmation, and
        // both paths save through removeLabelAndNotify. Afterwards the label, selection and button
        // are cleared whatever the success value.
        if (MipModule.this.currentLabel != null)
        {
          if (!AppUtil.isEmpty(MipModule.this.currentLabel.password))
          {
            MipModule.this.confirmRemoveLabel(new Event.Callback()
            {
              @Override
              public void result(Event event, boolean success)
              {
                MipModule.this.currentLabel = null;
                MipModule.this.mipController.reset();
                MipModule.this.sensitivityAdapter.clearSelection();
                MipModule.this.removeLabelView.setEnabled(false);
              }
            }, true);
            return;
          }
          MipModule.this.removeLabelAndNotify(new Event.Callback()
          {
            @Override
            public void result(Event event, boolean success)
            {
              MipModule.this.currentLabel = null;
              MipModule.this.mipController.reset();
              MipModule.this.sensitivityAdapter.clearSelection();
              MipModule.this.removeLabelView.setEnabled(false);
            }
          });
        }
      }
    });
    this.sensitivityAdapter.setOnItemClickListener(new SensitivityAdapter.OnItemClickListener()
    {
      @Override
      public void onItemClick(int position, SensitivityAdapter.SensitivityItem item)
      {
        // Group headers only expand; they cannot be applied as a label
        if (item.expandable) {
          return;
        }
        // Apply is enabled for any leaf except the current label; clicking the label already
        // applied disables it.
        MipModule.this.applyItem.setEnabled((MipModule.this.currentLabel == null) || (!MipModule.this.currentLabel.labelId.equals(item.code)));
      }
    });
    ((TextView)view.findViewById(R.id.aip_change_account_label_tv)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        MipModule.this.showChangeAccountDialog();
      }
    });
    return view;
  }
  
  /**
   * Builds a prompt-only dialog. OK always dismisses before calling okListener, and Cancel only
   * dismisses.
   */
  private InputDialog createMessageDialog(boolean showCancel, String title, String prompt, final View.OnClickListener okListener)
  {
    final InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
    dialog.getPromptView().setVisibility(View.VISIBLE);
    dialog.getInputView().setVisibility(View.GONE);
    // The cancel button shows only when showCancel is set.
    int cancelVisibility = !showCancel ? View.GONE : View.VISIBLE;
    dialog.getCancelButton().setVisibility(cancelVisibility);
    dialog.refreshLayout();
    dialog.setTitle(title);
    dialog.getPromptView().setText(prompt);
    dialog.getOkButton().setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dialog.dismiss();
        if (okListener != null) {
          okListener.onClick(v);
        }
      }
    });
    dialog.getCancelButton().setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        dialog.dismiss();
      }
    });
    return dialog;
  }
  
  /**
   * Applies labelId: closes the picker, reports Starting, then fetches the label on a worker
   * thread. ApplyLabelCallback and ApplyLabelRunnable finish on the main thread and notify result.
   */
  final void protectWithLabel(final String labelId, PDFDoc doc, String filePath, boolean saveAs, boolean encrypt, TaskResult result)
  {
    if ((this.sensitivityDialog != null) && (this.sensitivityDialog.isShowing())) {
      this.sensitivityDialog.dismiss();
    }
    this.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Starting, AppController.getInstance().getContext().getString(R.string.fm_processing), true));
    final ResultHandlerBase handler = new ApplyLabelCallback(this, doc, filePath, saveAs, encrypt, result);
    AppThreadManager.getInstance().startThread(new Runnable()
    {
      @Override
      public void run()
      {
        MipModule.this.mipController.fetchLabel(labelId, true, handler);
      }
    });
  }
  
  /**
   * Like removeLabel, but after fetching cleanFlags again it hands currentLabel and the callback
   * to saveWithFilePrompt instead of changing the open document here. Completed is reported right
   * after that call returns.
   */
  private void removeLabelAndNotify(final Event.Callback callback)
  {
    if (this.currentLabel == null)
    {
      if (callback != null) {
        callback.result(null, true);
      }
      return;
    }
    this.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Starting, AppController.getInstance().getContext().getString(R.string.fm_processing), true));
    final ResultHandlerBase handler = new ResultHandlerBase()
    {
      public void postToMainThread(final boolean success, final ProtectionInfo fetchedLabel, Void extra1, Void extra2)
      {
        AppThreadManager.getInstance().getMainThreadHandler().post(new Runnable()
        {
          @Override
          public void run()
          {
            if (!success)
            {
              MipModule.this.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Faulted, FmResource.getString(R.string.aip_msg_remove_label_failed), true));
              return;
            }
            MipModule.this.currentLabel.cleanFlags = fetchedLabel.cleanFlags;
            MipModule.this.flows.saveWithFilePrompt(MipModule.this.currentLabel, callback);
            MipModule.this.flows.notifyStatus(new MipFlows.TaskStatus(MipFlows.TaskState.Completed, "Removed label completed", true));
          }
        });
      }
      
      @Override
      public void onResult(boolean success, Object info, Object extra1, Object extra2)
      {
        postToMainThread(success, (ProtectionInfo)info, (Void)extra1, (Void)extra2);
      }
    };
    AppThreadManager.getInstance().startThread(new Runnable()
    {
      @Override
      public void run()
      {
        MipModule.this.mipController.fetchLabel(MipModule.this.currentLabel.labelId, false, handler);
      }
    });
  }
  
  /**
   * Removes only the listeners held as fields; the screen, document, state and tool listeners stay
   * registered.
   */
  @Override
  public boolean unloadModule()
  {
    AppController.getInstance().getEventMgr().removeDocumentStateListener(this.docCloseListener);
    AppController.getInstance().getEventMgr().removeActivityResultListener(this.flows.activityResultListener);
    AppController.getInstance().getEventMgr().removeSaveasListener(this.saveAsListener);
    return true;
  }
  
  @Override
  public void updateTheme()
  {
    // Dropping the picker makes the next showSensitivityDialog rebuild it, including the button,
    // list and adapter fields, with the new theme.
    if (this.sensitivityDialog != null)
    {
      this.sensitivityDialog.dismiss();
      this.sensitivityDialog = null;
    }
  }
  
  /**
   * Provider for the protect tool, id 607; only the click does anything, and the property hooks
   * return null or do nothing.
   */
  class ProtectToolItem
    extends ToolItemProviderBase
  {
    public ProtectToolItem(Context context, int itemIconRes)
    {
      super(context, itemIconRes);
    }
    
    /** Runs the protect command when the item is tapped. */
    public void onToolItemClicked(ToolItemBean paramToolItemBean)
    {
      // Same gate as the protect menu item; a failed subscription check does nothing.
      if ((FeatureFlags.isOfflineMode()) || (!StatusBarHelper.isAvailable(AppController.getInstance().getActivity())))
      {
        AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback()
        {
          @Override
          public void onResult(boolean paramAnonymousBoolean)
          {
            if (paramAnonymousBoolean) {
              AppController.getInstance().getToolbar().runOnMain(new Runnable()
              {
                @Override
                public void run()
                {
                  MipModule.this.startProtect();
                }
              });
            }
          }
        });
        return;
      }
      MipModule.this.startProtect();
    }
    
    public void preparePropertyBar(ToolItemBean paramToolItemBean, com.zaltero.uiextensions.controls.propertybar.PropertyBar.PropertyChangeListener paramPropertyChangeListener) {}
    
    @Override
    public ToolProperty getDefaultProperty(int itemId)
    {
      return null;
    }
    
    public com.zaltero.uiextensions.controls.propertybar.PropertyBar getPropertyBar()
    {
      return null;
    }
    
    @Override
    public String getPrefKey(int itemId)
    {
      return FmResource.getString(R.string.aip_menu_item_text);
    }
  }
}

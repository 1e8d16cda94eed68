package com.zaltero.sdk;

import com.zaltero.sdk.pdf.actions.Destination;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.common.Range;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.Signature;
import com.zaltero.sdk.common.WStringArray;

/**
 * Callback object whose methods the native library calls back (through ActionCallbackModuleJNI); subclasses
 * override the ones they answer.
 */
public class ActionCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ActionCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ActionCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
      }
      swigCPtr = 0;
    }
  }

  public ActionCallback() {
    this(ActionCallbackModuleJNI.new_ActionCallback(), true);
    ActionCallbackModuleJNI.ActionCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void notifyAfterDataChange(PDFDoc pdfdoc, JavascriptModifyItemInfo javascriptmodifyiteminfo) {
    ActionCallbackModuleJNI.ActionCallback_notifyAfterDataChange(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, JavascriptModifyItemInfo.getCPtr(javascriptmodifyiteminfo), javascriptmodifyiteminfo);
  }

  public void notifyBeginDoJob(PDFDoc pdfdoc, int jobType) {
    ActionCallbackModuleJNI.ActionCallback_notifyBeginDoJob(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, jobType);
  }

  public void notifyEndDoJob(PDFDoc pdfdoc, int jobType) {
    ActionCallbackModuleJNI.ActionCallback_notifyEndDoJob(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, jobType);
  }

  public boolean initModifyItem(PDFDoc pdfdoc, int pageIndex, int itemType, String name) {
    return ActionCallbackModuleJNI.ActionCallback_initModifyItem(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, pageIndex, itemType, name);
  }

  public void resetModifyItem(PDFDoc pdfdoc) {
    ActionCallbackModuleJNI.ActionCallback_resetModifyItem(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc);
  }

  public boolean launchURL(String url) {
    return ActionCallbackModuleJNI.ActionCallback_launchURL(swigCPtr, this, url);
  }

  public boolean mailData(Object data, boolean isUI, String to, String subject, String cc, String bcc, String message) {
    return ActionCallbackModuleJNI.ActionCallback_mailData(swigCPtr, this, data, isUI, to, subject, cc, bcc, message);
  }

  public int mailDoc(PDFDoc pdfdoc, String to, String cc, String bcc, String subject, String message, boolean isUI) {
    return ActionCallbackModuleJNI.ActionCallback_mailDoc(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, to, cc, bcc, subject, message, isUI);
  }

  public int alert(String message, String title, int type, int icon) {
    return ActionCallbackModuleJNI.ActionCallback_alert(swigCPtr, this, message, title, type, icon);
  }

  public String response(String question, String title, String defaultValue, String label, boolean isPassword) {
    return ActionCallbackModuleJNI.ActionCallback_response(swigCPtr, this, question, title, defaultValue, label, isPassword);
  }

  public String getAppInfo(int type) {
    return ActionCallbackModuleJNI.ActionCallback_getAppInfo(swigCPtr, this, type);
  }

  public boolean beep(int type) {
    return ActionCallbackModuleJNI.ActionCallback_beep(swigCPtr, this, type);
  }

  public void query(String keywords, int scope, SearchOption searchoption, String directory) {
    ActionCallbackModuleJNI.ActionCallback_query(swigCPtr, this, keywords, scope, SearchOption.getCPtr(searchoption), searchoption, directory);
  }

  public int getLanguage() {
    return ActionCallbackModuleJNI.ActionCallback_getLanguage(swigCPtr, this);
  }

  public void selectPageNthWord(int pageIndex, int startOffset, int endOffset, boolean isShowSelection) {
    ActionCallbackModuleJNI.ActionCallback_selectPageNthWord(swigCPtr, this, pageIndex, startOffset, endOffset, isShowSelection);
  }

  public void scroll(PointF pointf) {
    ActionCallbackModuleJNI.ActionCallback_scroll(swigCPtr, this, PointF.getCPtr(pointf), pointf);
  }

  public RectF getPageWindowRect() {
    return new RectF(ActionCallbackModuleJNI.ActionCallback_getPageWindowRect(swigCPtr, this), true);
  }

  public WStringArray getPrinterNameList() {
    return new WStringArray(ActionCallbackModuleJNI.ActionCallback_getPrinterNameList(swigCPtr, this), true);
  }

  public boolean showDialog(DialogDescriptionConfig dialogdescriptionconfig) {
    return ActionCallbackModuleJNI.ActionCallback_showDialog(swigCPtr, this, DialogDescriptionConfig.getCPtr(dialogdescriptionconfig), dialogdescriptionconfig);
  }

  public String getJapaneseEras(int era, int year, int month) {
    return ActionCallbackModuleJNI.ActionCallback_getJapaneseEras(swigCPtr, this, era, year, month);
  }

  public IdentityProperties getIdentityProperties() {
    return new IdentityProperties(ActionCallbackModuleJNI.ActionCallback_getIdentityProperties(swigCPtr, this), true);
  }

  public boolean setIdentityProperties(IdentityProperties identityproperties) {
    return ActionCallbackModuleJNI.ActionCallback_setIdentityProperties(swigCPtr, this, IdentityProperties.getCPtr(identityproperties), identityproperties);
  }

  public String getTemporaryDirectory() {
    return ActionCallbackModuleJNI.ActionCallback_getTemporaryDirectory(swigCPtr, this);
  }

  public SearchIndexConfig addSearchIndex(String path, boolean isSelected) {
    return new SearchIndexConfig(ActionCallbackModuleJNI.ActionCallback_addSearchIndex(swigCPtr, this, path, isSelected), true);
  }

  public boolean removeSearchIndex(SearchIndexConfig searchindexconfig) {
    return ActionCallbackModuleJNI.ActionCallback_removeSearchIndex(swigCPtr, this, SearchIndexConfig.getCPtr(searchindexconfig), searchindexconfig);
  }

  public boolean addMenuItem(MenuItemConfig menuitemconfig, boolean isPrepend) {
    return ActionCallbackModuleJNI.ActionCallback_addMenuItem(swigCPtr, this, MenuItemConfig.getCPtr(menuitemconfig), menuitemconfig, isPrepend);
  }

  public boolean addSubMenu(MenuItemConfig menuitemconfig) {
    return ActionCallbackModuleJNI.ActionCallback_addSubMenu(swigCPtr, this, MenuItemConfig.getCPtr(menuitemconfig), menuitemconfig);
  }

  public MenuListArray getMenuItemNameList() {
    return new MenuListArray(ActionCallbackModuleJNI.ActionCallback_getMenuItemNameList(swigCPtr, this), true);
  }

  public void release() {
    ActionCallbackModuleJNI.ActionCallback_release(swigCPtr, this);
  }

  public boolean executeNamedAction(PDFDoc pdfdoc, String name) {
    return ActionCallbackModuleJNI.ActionCallback_executeNamedAction(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, name);
  }

  public PDFDoc openDoc(String filePath, String password) {
    return new PDFDoc(ActionCallbackModuleJNI.ActionCallback_openDoc(swigCPtr, this, filePath, password), true);
  }

  public PDFDoc createBlankDoc() {
    return new PDFDoc(ActionCallbackModuleJNI.ActionCallback_createBlankDoc(swigCPtr, this), true);
  }

  public boolean print(PDFDoc pdfdoc, boolean isUI, Range range, boolean isSilent, boolean isShrunkToFit, boolean isPrintAsImage, boolean isReverse, boolean isAnnotations) {
    return ActionCallbackModuleJNI.ActionCallback_print__SWIG_0(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, isUI, Range.getCPtr(range), range, isSilent, isShrunkToFit, isPrintAsImage, isReverse, isAnnotations);
  }

  public boolean print(PDFDoc pdfdoc, PrintParams printparams) {
    return ActionCallbackModuleJNI.ActionCallback_print__SWIG_1(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, PrintParams.getCPtr(printparams), printparams);
  }

  public void setDefaultPageTransitionMode(String type, String direction) {
    ActionCallbackModuleJNI.ActionCallback_setDefaultPageTransitionMode(swigCPtr, this, type, direction);
  }

  public boolean addToolButton(ButtonItem builtinuibutton) {
    return ActionCallbackModuleJNI.ActionCallback_addToolButton(swigCPtr, this, ButtonItem.getCPtr(builtinuibutton), builtinuibutton);
  }

  public boolean removeToolButtom(String name) {
    return ActionCallbackModuleJNI.ActionCallback_removeToolButtom(swigCPtr, this, name);
  }

  public SOAPResponseInfo soapRequest(SOAPRequestProperties soaprequestproperties) {
    return new SOAPResponseInfo(ActionCallbackModuleJNI.ActionCallback_soapRequest(swigCPtr, this, SOAPRequestProperties.getCPtr(soaprequestproperties), soaprequestproperties), true);
  }

  public String popupMenu(MenuListArray tmenulistvector, boolean isSelectedItem) {
    return ActionCallbackModuleJNI.ActionCallback_popupMenu(swigCPtr, this, MenuListArray.getCPtr(tmenulistvector), tmenulistvector, isSelectedItem);
  }

  public MenuItemEx popupMenuEx(MenuItemExArray menuitemexarray, boolean isSelectedItem) {
    return new MenuItemEx(ActionCallbackModuleJNI.ActionCallback_popupMenuEx(swigCPtr, this, MenuItemExArray.getCPtr(menuitemexarray), menuitemexarray, isSelectedItem), true);
  }

  public String browseFile() {
    return ActionCallbackModuleJNI.ActionCallback_browseFile__SWIG_0(swigCPtr, this);
  }

  public String browseFile(boolean isOpenDialog, String fileFormat, String fileFilter) {
    return ActionCallbackModuleJNI.ActionCallback_browseFile__SWIG_1(swigCPtr, this, isOpenDialog, fileFormat, fileFilter);
  }

  public WStringArray getSignatureAPStyleNameList() {
    return new WStringArray(ActionCallbackModuleJNI.ActionCallback_getSignatureAPStyleNameList(swigCPtr, this), true);
  }

  public void postMessageToHtml(WStringArray wstringarray) {
    ActionCallbackModuleJNI.ActionCallback_postMessageToHtml(swigCPtr, this, WStringArray.getCPtr(wstringarray), wstringarray);
  }

  public boolean submitForm(PDFDoc pdfdoc, byte[] data, String url, int fileFormatType) {
    return ActionCallbackModuleJNI.ActionCallback_submitForm(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, data, url, fileFormatType);
  }

  public PointF getMousePosition() {
    return new PointF(ActionCallbackModuleJNI.ActionCallback_getMousePosition(swigCPtr, this), true);
  }

  public void closeDoc(PDFDoc pdfdoc, boolean isPromptToSave) {
    ActionCallbackModuleJNI.ActionCallback_closeDoc(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, isPromptToSave);
  }

  public PDFDoc getCurrentDoc() {
    return new PDFDoc(ActionCallbackModuleJNI.ActionCallback_getCurrentDoc(swigCPtr, this), true);
  }

  public PDFDoc getOpenedDoc(int index) {
    return new PDFDoc(ActionCallbackModuleJNI.ActionCallback_getOpenedDoc(swigCPtr, this, index), true);
  }

  public int getOpenedDocCount() {
    return ActionCallbackModuleJNI.ActionCallback_getOpenedDocCount(swigCPtr, this);
  }

  public boolean getFullScreen() {
    return ActionCallbackModuleJNI.ActionCallback_getFullScreen(swigCPtr, this);
  }

  public void setFullScreen(boolean isFullScreen) {
    ActionCallbackModuleJNI.ActionCallback_setFullScreen(swigCPtr, this, isFullScreen);
  }

  public String getUntitledBookmarkName() {
    return ActionCallbackModuleJNI.ActionCallback_getUntitledBookmarkName(swigCPtr, this);
  }

  public int getCurrentPage(PDFDoc pdfdoc) {
    return ActionCallbackModuleJNI.ActionCallback_getCurrentPage(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc);
  }

  public void setCurrentPage(PDFDoc pdfdoc, int pageIndex) {
    ActionCallbackModuleJNI.ActionCallback_setCurrentPage__SWIG_0(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, pageIndex);
  }

  public void setCurrentPage(PDFDoc pdfdoc, Destination destination) {
    ActionCallbackModuleJNI.ActionCallback_setCurrentPage__SWIG_1(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, Destination.getCPtr(destination), destination);
  }

  public float getPageScale() {
    return ActionCallbackModuleJNI.ActionCallback_getPageScale(swigCPtr, this);
  }

  public void setPageScale(int zoomMode, Destination destination) {
    ActionCallbackModuleJNI.ActionCallback_setPageScale(swigCPtr, this, zoomMode, Destination.getCPtr(destination), destination);
  }

  public int getPageZoomMode() {
    return ActionCallbackModuleJNI.ActionCallback_getPageZoomMode(swigCPtr, this);
  }

  public int getLayoutMode() {
    return ActionCallbackModuleJNI.ActionCallback_getLayoutMode(swigCPtr, this);
  }

  public void setLayoutMode(int layoutMode, boolean isCoverMode) {
    ActionCallbackModuleJNI.ActionCallback_setLayoutMode(swigCPtr, this, layoutMode, isCoverMode);
  }

  public boolean getDocChangeMark(PDFDoc pdfdoc) {
    return ActionCallbackModuleJNI.ActionCallback_getDocChangeMark(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc);
  }

  public boolean setDocChangeMark(PDFDoc pdfdoc, boolean changeMark) {
    return ActionCallbackModuleJNI.ActionCallback_setDocChangeMark(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, changeMark);
  }

  public String getTemporaryFileName(PDFDoc pdfdoc, String fileSuffixName) {
    return ActionCallbackModuleJNI.ActionCallback_getTemporaryFileName(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, fileSuffixName);
  }

  public String getFilePath(PDFDoc pdfdoc) {
    return ActionCallbackModuleJNI.ActionCallback_getFilePath(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc);
  }

  public boolean isLocalFile(PDFDoc pdfdoc) {
    return ActionCallbackModuleJNI.ActionCallback_isLocalFile(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc);
  }

  public boolean isPageLoop() {
    return ActionCallbackModuleJNI.ActionCallback_isPageLoop(swigCPtr, this);
  }

  public void enablePageLoop(boolean enable) {
    ActionCallbackModuleJNI.ActionCallback_enablePageLoop(swigCPtr, this, enable);
  }

  public boolean isCurrentDocOpenedInBrowser() {
    return ActionCallbackModuleJNI.ActionCallback_isCurrentDocOpenedInBrowser(swigCPtr, this);
  }

  public int getPageRotation(PDFDoc pdfdoc, int pageIndex) {
    return ActionCallbackModuleJNI.ActionCallback_getPageRotation(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, pageIndex);
  }

  public boolean setPageRotation(PDFDoc pdfdoc, int pageIndex, int rotation) {
    return ActionCallbackModuleJNI.ActionCallback_setPageRotation(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, pageIndex, rotation);
  }

  public String getExtractedEmbeddedFilePath(PDFDoc pdfdoc, String name) {
    return ActionCallbackModuleJNI.ActionCallback_getExtractedEmbeddedFilePath(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, name);
  }

  public boolean invalidateRect(PDFDoc pdfdoc, int pageIndex, RectF rectf) {
    return ActionCallbackModuleJNI.ActionCallback_invalidateRect(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, pageIndex, RectF.getCPtr(rectf), rectf);
  }

  public String getAttachmentsFilePath(PDFDoc pdfdoc, String name) {
    return ActionCallbackModuleJNI.ActionCallback_getAttachmentsFilePath(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, name);
  }

  public void onFieldValueChanged(String fieldName, int type, WStringArray valueBefore, WStringArray valueAfter) {
    ActionCallbackModuleJNI.ActionCallback_onFieldValueChanged(swigCPtr, this, fieldName, type, WStringArray.getCPtr(valueBefore), valueBefore, WStringArray.getCPtr(valueAfter), valueAfter);
  }

  public int verifySignature(PDFDoc pdfdoc, Signature signature) {
    return ActionCallbackModuleJNI.ActionCallback_verifySignature(swigCPtr, this, PDFDoc.getCPtr(pdfdoc), pdfdoc, Signature.getCPtr(signature), signature);
  }

  public void updateLogicalLabel() {
    ActionCallbackModuleJNI.ActionCallback_updateLogicalLabel(swigCPtr, this);
  }

  public MediaPlayerCallback openMediaPlayer(PlayerArgs playerargs) {
    return new MediaPlayerCallback(ActionCallbackModuleJNI.ActionCallback_openMediaPlayer(swigCPtr, this, PlayerArgs.getCPtr(playerargs), playerargs), true);
  }

}

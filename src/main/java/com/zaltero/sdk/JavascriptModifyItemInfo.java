/*
 * Java handle to a native record describing one modification: four int codes (modify, item,
 * property and event type), a page index, a field control index, a field or annotation name, and
 * old and new string values. The record lives on the native side at the address in swigCPtr; every
 * constructor creates or copies it through ActionCallbackModuleJNI and takes ownership, and every
 * accessor forwards the address and this wrapper to a matching native function. The int fields are
 * plain ints, and the static constants at the end name the values for each of the four code
 * fields. delete frees an owned record once; finalize calls delete.
 */
package com.zaltero.sdk;

public class JavascriptModifyItemInfo {
  /**
   * Native address of the record; 0 once delete has run or when no record is attached, and also
   * the value getCPtr returns for a null wrapper.
   */
  private transient long swigCPtr;
  /**
   * Whether delete should free the native record. Apart from delete, which clears it, only the
   * address-taking constructor can make it false, for records freed by some other owner.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Adopts an existing native address without copying the record. Passing true hands freeing to
   * this wrapper, so it must be the only owning wrapper of that address.
   */
  public JavascriptModifyItemInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Creates a native record with whatever defaults the native side applies, and owns it.
   */
  public JavascriptModifyItemInfo() {
    this(ActionCallbackModuleJNI.new_JavascriptModifyItemInfo__SWIG_0(), true);
  }

  /**
   * Static so it accepts null, mapping it to address 0. It does not change ownership, so the
   * caller must keep obj reachable while using the returned address.
   */
  public static long getCPtr(JavascriptModifyItemInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized so concurrent calls cannot both free the record. Ownership is dropped before the
   * native free and the address is zeroed afterward, so repeated calls, including the one from
   * finalize, do nothing more. Accessors used after this pass address 0 to the native side.
   */
  public synchronized void delete() {
    if(swigCPtr != 0) {
      if(swigCMemOwn) {
        swigCMemOwn = false;
        ActionCallbackModuleJNI.delete_JavascriptModifyItemInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Lets the garbage collector free an owned record once the wrapper becomes unreachable; an
   * explicit delete beforehand makes this a no-op.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Builds and owns a native record from all nine values in one call. The four leading ints are
   * stored as given; for example, passing 2, 1, 4 stores the codes named
   * e_JavascriptModifyTypeModify, e_JavascriptModifyItemTypeField and
   * e_JavascriptModifyPropertyTypeValue, with the event code after them.
   */
  public JavascriptModifyItemInfo(int modify_type, int modify_item_type, int modify_property_type, int event_type, int page_index, int field_control_index, java.lang.String field_or_annot_name, java.lang.String old_value, java.lang.String new_value) {
    this(ActionCallbackModuleJNI.new_JavascriptModifyItemInfo__SWIG_1(modify_type, modify_item_type, modify_property_type, event_type, page_index, field_control_index, field_or_annot_name, old_value, new_value), true);
  }

  /**
   * Copies src into a new owned native record. src is passed together with its address so it stays
   * reachable, and its record is not freed by finalize, while the native copy runs.
   */
  public JavascriptModifyItemInfo(JavascriptModifyItemInfo src) {
    this(ActionCallbackModuleJNI.new_JavascriptModifyItemInfo__SWIG_2(JavascriptModifyItemInfo.getCPtr(src), src), true);
  }

  /**
   * No range check happens in Java; any int is forwarded, and the named values for this field are
   * the e_JavascriptModifyType constants, 0 to 3.
   */
  public void setModify_type(int modify_type) {
    ActionCallbackModuleJNI.JavascriptModifyItemInfo_modify_type_set(swigCPtr, this, modify_type);
  }

  /**
   * Reads the code from the native record on every call; compare it with the
   * e_JavascriptModifyType constants.
   */
  public int getModify_type() {
    return ActionCallbackModuleJNI.JavascriptModifyItemInfo_modify_type_get(swigCPtr, this);
  }

  /**
   * Forwarded unchecked; the e_JavascriptModifyItemType constants run from 0 to 4.
   */
  public void setModify_item_type(int modify_item_type) {
    ActionCallbackModuleJNI.JavascriptModifyItemInfo_modify_item_type_set(swigCPtr, this, modify_item_type);
  }

  public int getModify_item_type() {
    return ActionCallbackModuleJNI.JavascriptModifyItemInfo_modify_item_type_get(swigCPtr, this);
  }

  /**
   * Forwarded unchecked; the e_JavascriptModifyPropertyType constants run without gaps from 0 to
   * 100.
   */
  public void setModify_property_type(int modify_property_type) {
    ActionCallbackModuleJNI.JavascriptModifyItemInfo_modify_property_type_set(swigCPtr, this, modify_property_type);
  }

  /**
   * The result is a raw int, so a code outside 0 to 100 comes back as is rather than failing.
   */
  public int getModify_property_type() {
    return ActionCallbackModuleJNI.JavascriptModifyItemInfo_modify_property_type_get(swigCPtr, this);
  }

  /**
   * Forwarded unchecked; the e_JavascriptEventType constants run from 0 to 45.
   */
  public void setEvent_type(int event_type) {
    ActionCallbackModuleJNI.JavascriptModifyItemInfo_event_type_set(swigCPtr, this, event_type);
  }

  public int getEvent_type() {
    return ActionCallbackModuleJNI.JavascriptModifyItemInfo_event_type_get(swigCPtr, this);
  }

  /**
   * Forwarded as is; Java applies no bounds check to the index, so a negative value reaches the
   * native side unchanged.
   */
  public void setPage_index(int page_index) {
    ActionCallbackModuleJNI.JavascriptModifyItemInfo_page_index_set(swigCPtr, this, page_index);
  }

  public int getPage_index() {
    return ActionCallbackModuleJNI.JavascriptModifyItemInfo_page_index_get(swigCPtr, this);
  }

  /**
   * Same as the page index: any int, negative included, is passed through without a check.
   */
  public void setField_control_index(int field_control_index) {
    ActionCallbackModuleJNI.JavascriptModifyItemInfo_field_control_index_set(swigCPtr, this, field_control_index);
  }

  public int getField_control_index() {
    return ActionCallbackModuleJNI.JavascriptModifyItemInfo_field_control_index_get(swigCPtr, this);
  }

  /**
   * The string is handed to the native side on each set; later reads come back from the native
   * record, not from a Java copy.
   */
  public void setField_or_annot_name(java.lang.String field_or_annot_name) {
    ActionCallbackModuleJNI.JavascriptModifyItemInfo_field_or_annot_name_set(swigCPtr, this, field_or_annot_name);
  }

  public java.lang.String getField_or_annot_name() {
    return ActionCallbackModuleJNI.JavascriptModifyItemInfo_field_or_annot_name_get(swigCPtr, this);
  }

  /**
   * Paired with new_value. Both are Strings whatever property code is set, so values for non-text
   * properties also travel here as text.
   */
  public void setOld_value(java.lang.String old_value) {
    ActionCallbackModuleJNI.JavascriptModifyItemInfo_old_value_set(swigCPtr, this, old_value);
  }

  public java.lang.String getOld_value() {
    return ActionCallbackModuleJNI.JavascriptModifyItemInfo_old_value_get(swigCPtr, this);
  }

  public void setNew_value(java.lang.String new_value) {
    ActionCallbackModuleJNI.JavascriptModifyItemInfo_new_value_set(swigCPtr, this, new_value);
  }

  public java.lang.String getNew_value() {
    return ActionCallbackModuleJNI.JavascriptModifyItemInfo_new_value_get(swigCPtr, this);
  }

  /**
   * Codes for modify_type. All four groups start at 0, so the same number means different things
   * in different fields; read a code only together with the field it came from. These are
   * compile-time constants, so classes using them embed the numbers and must be recompiled if a
   * value here changes.
   */
  public final static int e_JavascriptModifyTypeNone = 0;
  public final static int e_JavascriptModifyTypeAdd = 1;
  public final static int e_JavascriptModifyTypeModify = 2;
  public final static int e_JavascriptModifyTypeDelete = 3;
  /**
   * Named values for modify_item_type, numbered 0 to 4 in declaration order.
   */
  public final static int e_JavascriptModifyItemTypeNone = 0;
  public final static int e_JavascriptModifyItemTypeField = 1;
  public final static int e_JavascriptModifyItemTypeAnnot = 2;
  public final static int e_JavascriptModifyItemTypePage = 3;
  public final static int e_JavascriptModifyItemTypeDoc = 4;
  /**
   * Named values for modify_property_type. The sequence is dense from 0 to 100, so an int is one
   * of these codes exactly when it lies in that range.
   */
  public final static int e_JavascriptModifyPropertyTypeNone = 0;
  public final static int e_JavascriptModifyPropertyTypeBorderColor = 1;
  public final static int e_JavascriptModifyPropertyTypeFillColor = 2;
  public final static int e_JavascriptModifyPropertyTypeTextColor = 3;
  public final static int e_JavascriptModifyPropertyTypeValue = 4;
  public final static int e_JavascriptModifyPropertyTypeCharLimit = 5;
  public final static int e_JavascriptModifyPropertyTypeButtonPosition = 6;
  public final static int e_JavascriptModifyPropertyTypeSelectChange = 7;
  public final static int e_JavascriptModifyPropertyTypeAlignment = 8;
  public final static int e_JavascriptModifyPropertyTypeBorderStyle = 9;
  public final static int e_JavascriptModifyPropertyTypeButtonAlignX = 10;
  public final static int e_JavascriptModifyPropertyTypeButtonAlignY = 11;
  public final static int e_JavascriptModifyPropertyTypeButtonFitBounds = 12;
  public final static int e_JavascriptModifyPropertyTypeButtonScaleHow = 13;
  public final static int e_JavascriptModifyPropertyTypeButtonScaleWhen = 14;
  public final static int e_JavascriptModifyPropertyTypeComb = 15;
  public final static int e_JavascriptModifyPropertyTypeDefaultStyle = 16;
  public final static int e_JavascriptModifyPropertyTypeDefaultValue = 17;
  public final static int e_JavascriptModifyPropertyTypeDoNotScroll = 18;
  public final static int e_JavascriptModifyPropertyTypeDelay = 19;
  public final static int e_JavascriptModifyPropertyTypeDisplay = 20;
  public final static int e_JavascriptModifyPropertyTypeEditable = 21;
  public final static int e_JavascriptModifyPropertyTypeNotSpellCheck = 22;
  public final static int e_JavascriptModifyPropertyTypeHidden = 23;
  public final static int e_JavascriptModifyPropertyTypeHighlight = 24;
  public final static int e_JavascriptModifyPropertyTypeLineWidth = 25;
  public final static int e_JavascriptModifyPropertyTypeMultiline = 26;
  public final static int e_JavascriptModifyPropertyTypePassword = 27;
  public final static int e_JavascriptModifyPropertyTypeRect = 28;
  public final static int e_JavascriptModifyPropertyTypeRequired = 29;
  public final static int e_JavascriptModifyPropertyTypeRichText = 30;
  public final static int e_JavascriptModifyPropertyTypeRichValue = 31;
  public final static int e_JavascriptModifyPropertyTypeRotation = 32;
  public final static int e_JavascriptModifyPropertyTypeNormalCaption = 33;
  public final static int e_JavascriptModifyPropertyTypeDownCaption = 34;
  public final static int e_JavascriptModifyPropertyTypeRolloverCaption = 35;
  public final static int e_JavascriptModifyPropertyTypeTextFont = 36;
  public final static int e_JavascriptModifyPropertyTypeUserName = 37;
  public final static int e_JavascriptModifyPropertyTypeButtonSetIcon = 38;
  public final static int e_JavascriptModifyPropertyTypeCheckThisBox = 39;
  public final static int e_JavascriptModifyPropertyTypeClearItems = 40;
  public final static int e_JavascriptModifyPropertyTypeDefaultIsChecked = 41;
  public final static int e_JavascriptModifyPropertyTypeDeleteItemAt = 42;
  public final static int e_JavascriptModifyPropertyTypeInsertItemAt = 43;
  public final static int e_JavascriptModifyPropertyTypeSetItems = 44;
  public final static int e_JavascriptModifyPropertyTypeActivated = 45;
  public final static int e_JavascriptModifyPropertyTypeArrowBegin = 46;
  public final static int e_JavascriptModifyPropertyTypeArrowEnd = 47;
  public final static int e_JavascriptModifyPropertyTypeAttachIcon = 48;
  public final static int e_JavascriptModifyPropertyTypeBorderEffectIntensity = 49;
  public final static int e_JavascriptModifyPropertyTypeBorderEffectStyle = 50;
  public final static int e_JavascriptModifyPropertyTypeCallout = 51;
  public final static int e_JavascriptModifyPropertyTypeCaretSymbol = 52;
  public final static int e_JavascriptModifyPropertyTypeContents = 53;
  public final static int e_JavascriptModifyPropertyTypeDash = 54;
  public final static int e_JavascriptModifyPropertyTypeDoCaption = 55;
  public final static int e_JavascriptModifyPropertyTypeGestures = 56;
  public final static int e_JavascriptModifyPropertyTypeIntent = 57;
  public final static int e_JavascriptModifyPropertyTypeLeaderExtend = 58;
  public final static int e_JavascriptModifyPropertyTypeLeaderLength = 59;
  public final static int e_JavascriptModifyPropertyTypeLineEnding = 60;
  public final static int e_JavascriptModifyPropertyTypeNoteIcon = 61;
  public final static int e_JavascriptModifyPropertyTypeToggleNoView = 62;
  public final static int e_JavascriptModifyPropertyTypeOpacity = 63;
  public final static int e_JavascriptModifyPropertyTypePoints = 64;
  public final static int e_JavascriptModifyPropertyTypeQuads = 65;
  public final static int e_JavascriptModifyPropertyTypeTextSize = 66;
  public final static int e_JavascriptModifyPropertyTypeRichContents = 67;
  public final static int e_JavascriptModifyPropertyTypeRichDefaults = 68;
  public final static int e_JavascriptModifyPropertyTypeSoundIcon = 69;
  public final static int e_JavascriptModifyPropertyTypeSubject = 70;
  public final static int e_JavascriptModifyPropertyTypeVertices = 71;
  public final static int e_JavascriptModifyPropertyTypeImport = 72;
  public final static int e_JavascriptModifyPropertyTypeRemoveDataObject = 73;
  public final static int e_JavascriptModifyPropertyTypeImportDataObject = 74;
  public final static int e_JavascriptModifyPropertyTypeRemoveTemplate = 75;
  public final static int e_JavascriptModifyPropertyTypeAddPageTemplate = 76;
  public final static int e_JavascriptModifyPropertyTypeRsetForms = 77;
  public final static int e_JavascriptModifyPropertyTypeRsetAllForms = 78;
  public final static int e_JavascriptModifyPropertyTypeTitle = 79;
  public final static int e_JavascriptModifyPropertyTypeResizePage = 80;
  public final static int e_JavascriptModifyPropertyTypeSpawnPageFromTemplate = 81;
  public final static int e_JavascriptModifyPropertyTypeAddWeblinks = 82;
  public final static int e_JavascriptModifyPropertyTypeRemoveWeblinks = 83;
  public final static int e_JavascriptModifyPropertyTypeRemoveLinks = 84;
  public final static int e_JavascriptModifyPropertyTypePageRotations = 85;
  public final static int e_JavascriptModifyPropertyTypeNewPage = 86;
  public final static int e_JavascriptModifyPropertyTypeMovePage = 87;
  public final static int e_JavascriptModifyPropertyTypeInsertPages = 88;
  public final static int e_JavascriptModifyPropertyTypeReplacePages = 89;
  public final static int e_JavascriptModifyPropertyTypeImportAnnotFromXFDF = 90;
  public final static int e_JavascriptModifyPropertyTypeDeleteAnnot = 91;
  public final static int e_JavascriptModifyPropertyTypeAddWatermark = 92;
  public final static int e_JavascriptModifyPropertyTypeFlatDocument = 93;
  public final static int e_JavascriptModifyPropertyTypeAddFileAttachment = 94;
  public final static int e_JavascriptModifyPropertyTypeRuntimeHighlight = 95;
  public final static int e_JavascriptModifyPropertyTypeRuntimeHighlightColor = 96;
  public final static int e_JavascriptModifyPropertyTypeInsertFromTemplates = 97;
  public final static int e_JavascriptModifyPropertyTypeAddLink = 98;
  public final static int e_JavascriptModifyPropertyTypeMultipleSelection = 99;
  public final static int e_JavascriptModifyPropertyTypeSetPageTemplateVisible = 100;
  /**
   * Named values for event_type, dense from 0 to 45; 0 is the name for an unknown event, and each
   * other number in range matches exactly one constant here.
   */
  public final static int e_JavascriptEventTypeUnknown = 0;
  public final static int e_JavascriptEventTypeAppInit = 1;
  public final static int e_JavascriptEventTypeHtmlCallback = 2;
  public final static int e_JavascriptEventTypeDocOpen = 3;
  public final static int e_JavascriptEventTypeDocWillPrint = 4;
  public final static int e_JavascriptEventTypeDocDidprint = 5;
  public final static int e_JavascriptEventTypeDocWillSave = 6;
  public final static int e_JavascriptEventTypeDocDidSave = 7;
  public final static int e_JavascriptEventTypeDocWillClose = 8;
  public final static int e_JavascriptEventTypePageOpen = 9;
  public final static int e_JavascriptEventTypePageClose = 10;
  public final static int e_JavascriptEventTypePageInView = 11;
  public final static int e_JavascriptEventTypePageOutView = 12;
  public final static int e_JavascriptEventTypeFieldMouseDown = 13;
  public final static int e_JavascriptEventTypeFieldMouseUp = 14;
  public final static int e_JavascriptEventTypeFieldMouseEnter = 15;
  public final static int e_JavascriptEventTypeFieldMouseExit = 16;
  public final static int e_JavascriptEventTypeFieldFocus = 17;
  public final static int e_JavascriptEventTypeFieldBlur = 18;
  public final static int e_JavascriptEventTypeFieldKeyStroke = 19;
  public final static int e_JavascriptEventTypeFieldValidate = 20;
  public final static int e_JavascriptEventTypeFieldCalculate = 21;
  public final static int e_JavascriptEventTypeFieldFormat = 22;
  public final static int e_JavascriptEventTypeScreenFocus = 23;
  public final static int e_JavascriptEventTypeScreenBlur = 24;
  public final static int e_JavascriptEventTypeScreenOpen = 25;
  public final static int e_JavascriptEventTypeScreenClose = 26;
  public final static int e_JavascriptEventTypeScreenMouseDown = 27;
  public final static int e_JavascriptEventTypeScreenMouseUp = 28;
  public final static int e_JavascriptEventTypeScreenMouseEnter = 29;
  public final static int e_JavascriptEventTypeScreenMouseExit = 30;
  public final static int e_JavascriptEventTypeScreenInview = 31;
  public final static int e_JavascriptEventTypeScreenOutview = 32;
  public final static int e_JavascriptEventTypeBatchExec = 33;
  public final static int e_JavascriptEventTypeMenuExec = 34;
  public final static int e_JavascriptEventTypeConsoleExec = 35;
  public final static int e_JavascriptEventTypeExternalExec = 36;
  public final static int e_JavascriptEventTypeBookmarkMouseUp = 37;
  public final static int e_JavascriptEventTypeLinkMouseUp = 38;
  public final static int e_JavascriptEventTypeMediaBlur = 39;
  public final static int e_JavascriptEventTypeMediaClose = 40;
  public final static int e_JavascriptEventTypeMediaDone = 41;
  public final static int e_JavascriptEventTypeMediaPlay = 42;
  public final static int e_JavascriptEventTypeMediaReady = 43;
  public final static int e_JavascriptEventTypeMediaSeek = 44;
  public final static int e_JavascriptEventTypeMediaStop = 45;

}

/*
 * Java peer for an application-level callback in the XFA module. The no-argument constructor
 * creates a native object and then calls director_connect, linking that native object back to this
 * instance. Each ordinary method forwards swigCPtr together with this to XFAModuleJNI and returns
 * the native result unchanged, converting only pointer results into wrapper objects. The int codes
 * declared below are plain constants: no method checks that an argument belongs to a given group.
 * Ownership is tracked in swigCMemOwn and can be moved to or from the native side with
 * swigReleaseOwnership and swigTakeOwnership.
 */
package com.zaltero.sdk.addon.xfa;

import com.zaltero.sdk.common.WStringArray;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;

public class AppProviderCallback {
  /**
   * App-info codes run 0 to 5. Values repeat across groups: 1 is both e_AppInfoLanguage and
   * e_BeepTypeWarning, so a code has meaning only together with the method it is passed to.
   */
  public final static int e_AppInfoVersion = 0;
  public final static int e_AppInfoLanguage = 1;
  public final static int e_AppInfoPlatform = 2;
  public final static int e_AppInfoVariation = 3;
  public final static int e_AppInfoName = 4;
  public final static int e_AppInfoType = 5;

  /**
   * Beep codes run 0 to 4; beep(int) forwards any int unchanged.
   */
  public final static int e_BeepTypeError = 0;
  public final static int e_BeepTypeWarning = 1;
  public final static int e_BeepTypeQuestion = 2;
  public final static int e_BeepTypeStatus = 3;
  public final static int e_BeepTypeDefault = 4;

  /**
   * Icon codes run 0 to 3 and share their numbers with the beep codes of the same names.
   */
  public final static int e_MsgBoxIconError = 0;
  public final static int e_MsgBoxIconWarning = 1;
  public final static int e_MsgBoxIconQuestion = 2;
  public final static int e_MsgBoxIconStatus = 3;

  /**
   * Button IDs start at 1, unlike the button-type group below that starts at 0, so e_MsgBtnIDOK
   * (1) equals e_MsgBtnTypeOKCancel (1) numerically.
   */
  public final static int e_MsgBtnIDOK = 1;
  public final static int e_MsgBtnIDCancel = 2;
  public final static int e_MsgBtnIDNo = 3;
  public final static int e_MsgBtnIDYes = 4;

  /**
   * Button-layout codes run 0 to 3.
   */
  public final static int e_MsgBtnTypeOK = 0;
  public final static int e_MsgBtnTypeOKCancel = 1;
  public final static int e_MsgBtnTypeYesNo = 2;
  public final static int e_MsgBtnTypeYesNoCancel = 3;

  /**
   * String IDs run 1 to 104 with no entry for 0; loadString(int) forwards any int, including ones
   * outside this range.
   */
  public final static int e_StringIDValidateFailed = 1;
  public final static int e_StringIDCalcOverride = 2;
  public final static int e_StringIDModifyField = 3;
  public final static int e_StringIDNotModifyField = 4;
  public final static int e_StringIDAppName = 5;
  public final static int e_StringIDImageFilter = 6;
  public final static int e_StringIDUnknownCaught = 7;
  public final static int e_StringIDUnableToSet = 8;
  public final static int e_StringIDValueExcalmatory = 9;
  public final static int e_StringIDInvalidEnumValue = 10;
  public final static int e_StringIDUnsupportMethod = 11;
  public final static int e_StringIDUnsupportProperty = 12;
  public final static int e_StringIDInvalidPropertySetOperation = 13;
  public final static int e_StringIDNotDefaultValue = 14;
  public final static int e_StringIDUnableSetLanguage = 15;
  public final static int e_StringIDUnableSetNumPages = 16;
  public final static int e_StringIDUnableSetPlatformValue = 17;
  public final static int e_StringIDUnableSetValidationsEnabledValue = 18;
  public final static int e_StringIDUnableSetValidationsValue = 19;
  public final static int e_StringIDUnableSetVersion = 20;
  public final static int e_StringIDUnableSetReady = 21;
  public final static int e_StringIDNumberOfOccur = 22;
  public final static int e_StringIDUnableSetClassName = 23;
  public final static int e_StringIDUnableSetLengthValue = 24;
  public final static int e_StringIDUnsupportChar = 25;
  public final static int e_StringIDBadSuffix = 26;
  public final static int e_StringIDExpectedIdent = 27;
  public final static int e_StringIDExpectedString = 28;
  public final static int e_StringIDInvalidateChar = 29;
  public final static int e_StringIDRedefinition = 30;
  public final static int e_StringIDInvalidToken = 31;
  public final static int e_StringIDInvalidExpression = 32;
  public final static int e_StringIDUndefineIdentifier = 33;
  public final static int e_StringIDInvalidateLeftValue = 34;
  public final static int e_StringIDCompilerError = 35;
  public final static int e_StringIDCannotModifyValue = 36;
  public final static int e_StringIDParametersError = 37;
  public final static int e_StringIDExpectedEndIf = 38;
  public final static int e_StringIDUnexpectedExpression = 39;
  public final static int e_StringIDConditionIsNull = 40;
  public final static int e_StringIDIllegalBreak = 41;
  public final static int e_StringIDIllegalContinue = 42;
  public final static int e_StringIDExpectedOperator = 43;
  public final static int e_StringIDDivideZero = 44;
  public final static int e_StringIDCannotCovertToObject = 45;
  public final static int e_StringIDNotFoundContainer = 46;
  public final static int e_StringIDNotFoundProperty = 47;
  public final static int e_StringIDNotFoundMethod = 48;
  public final static int e_StringIDNotFoundConst = 49;
  public final static int e_StringIDNotAssignObject = 50;
  public final static int e_StringIDInvalidateInstruction = 51;
  public final static int e_StringIDExpectedNumber = 52;
  public final static int e_StringIDValidateOutOfArray = 53;
  public final static int e_StringIDCannotAssign = 54;
  public final static int e_StringIDNotFoundFunction = 55;
  public final static int e_StringIDIsNotArray = 56;
  public final static int e_StringIDOutOfArrayRange = 57;
  public final static int e_StringIDNotSupportArrayCalculate = 58;
  public final static int e_StringIDArgumentNotArray = 59;
  public final static int e_StringIDArgumentExpectContainer = 60;
  public final static int e_StringIDAccessProertyInNotObject = 61;
  public final static int e_StringIDFunctionBuildIn = 62;
  public final static int e_StringIDErrorMessage = 63;
  public final static int e_StringIDIndexValueOutOfBounds = 64;
  public final static int e_StringIDIncorrectNumberOfMethod = 65;
  public final static int e_StringIDArgumentMismatch = 66;
  public final static int e_StringIDInvalidEnumerate = 67;
  public final static int e_StringIDInvalidAppend = 68;
  public final static int e_StringIDSOMExpectedList = 69;
  public final static int e_StringIDNotHaveProperty = 70;
  public final static int e_StringIDInvalidNodeType = 71;
  public final static int e_StringIDViolateBoundary = 72;
  public final static int e_StringIDServerDeny = 73;
  public final static int e_StringIDWeekDaySun = 74;
  public final static int e_StringIDWeekDayMon = 75;
  public final static int e_StringIDWeekDayTue = 76;
  public final static int e_StringIDWeekDayWed = 77;
  public final static int e_StringIDWeekDayThu = 78;
  public final static int e_StringIDWeekDayFri = 79;
  public final static int e_StringIDWeekDaySat = 80;
  public final static int e_StringIDMonthJan = 81;
  public final static int e_StringIDMonthFeb = 82;
  public final static int e_StringIDMonthMarch = 83;
  public final static int e_StringIDMonthApril = 84;
  public final static int e_StringIDMonthMay = 85;
  public final static int e_StringIDMonthJune = 86;
  public final static int e_StringIDMonthJuly = 87;
  public final static int e_StringIDMonthAug = 88;
  public final static int e_StringIDMonthSep = 89;
  public final static int e_StringIDMonthOct = 90;
  public final static int e_StringIDMonthNov = 91;
  public final static int e_StringIDMonthDec = 92;
  public final static int e_StringIDToday = 93;
  public final static int e_StringIDValidateLimit = 94;
  public final static int e_StringIDValidateNullWarning = 95;
  public final static int e_StringIDValidateNullError = 96;
  public final static int e_StringIDValidateWarning = 97;
  public final static int e_StringIDValidateError = 98;
  public final static int e_StringIDValidateNumberError = 99;
  public final static int e_StringIDScriptFailedError = 100;
  public final static int e_StringIDScriptInvalidValue = 101;
  public final static int e_StringIDSubmitValidateNullError = 102;
  public final static int e_StringIDInvalidBarcodeValue = 103;
  public final static int e_StringIDScriptArgumentMismatch = 104;

  /**
   * True while this wrapper is responsible for the native object; delete(), swigDirectorDisconnect
   * and the two ownership methods all read or change it.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address passed on every call; 0 after delete() or swigDirectorDisconnect, and then
   * every method passes 0 to native code.
   */
  private transient long swigCPtr;

  /**
   * Wraps an existing native pointer without calling director_connect, so unlike the no-argument
   * constructor it does not link the native object back to this instance.
   */
  public AppProviderCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Null maps to 0, which lets callers pass an absent callback through as a zero pointer.
   */
  public static long getCPtr(AppProviderCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized, so concurrent calls cannot interleave the ownership check and the reset of the
   * pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        // The flag is cleared before the throw. A first call on an owned object therefore throws
        // and leaves swigCPtr set, and a second call passes the ownership check and only zeroes
        // the pointer.
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public AppProviderCallback() {
    this(XFAModuleJNI.new_AppProviderCallback(), true);
    // This must follow the this(...) call, because it needs swigCPtr and swigCMemOwn already set
    // from the freshly created native object.
    XFAModuleJNI.AppProviderCallback_director_connect(this, swigCPtr, swigCMemOwn, false);
  }

  public FileReaderCallback downLoadUrl(String fullUrl) {
    long cPtr = XFAModuleJNI.AppProviderCallback_downLoadUrl(swigCPtr, this, fullUrl);
    // A zero pointer comes back as null. Otherwise the wrapper is built with ownership false, so
    // its own delete() will not free the native reader.
    return (cPtr == 0) ? null : new FileReaderCallback(cPtr, false);
  }

  public int msgBox(String message, String title, int type, int icon) {
    // The int type and icon arguments and the int result pass through unchanged; no conversion to
    // or from the constants above happens here.
    return XFAModuleJNI.AppProviderCallback_msgBox(swigCPtr, this, message, title, type, icon);
  }

  public WStringArray showFileDialog(String title, String filter, boolean open) {
    // The returned array wrapper is created with ownership true, so it becomes responsible for
    // freeing the native array it wraps.
    return new WStringArray(XFAModuleJNI.AppProviderCallback_showFileDialog(swigCPtr, this, title, filter, open), true);
  }

  public String response(String response, String title, String label, boolean mask) {
    return XFAModuleJNI.AppProviderCallback_response(swigCPtr, this, response, title, label, mask);
  }

  public void beep(int type) {
    XFAModuleJNI.AppProviderCallback_beep(swigCPtr, this, type);
  }

  public String getAppInfo(int nRef) {
    // nRef is forwarded as a raw int; pairing it with the e_AppInfo codes is up to the caller.
    return XFAModuleJNI.AppProviderCallback_getAppInfo(swigCPtr, this, nRef);
  }

  public String loadString(int nRef) {
    return XFAModuleJNI.AppProviderCallback_loadString(swigCPtr, this, nRef);
  }

  public String postRequestURL(String url, String data, String contentType, String encode, String header) {
    // All five strings go to native code in one call, and the returned string is passed back as
    // is.
    return XFAModuleJNI.AppProviderCallback_postRequestURL(swigCPtr, this, url, data, contentType, encode, header);
  }

  public boolean putRequestURL(String url, String data, String encode) {
    // Same forwarding as postRequestURL but with three arguments, and it returns the native
    // boolean result.
    return XFAModuleJNI.AppProviderCallback_putRequestURL(swigCPtr, this, url, data, encode);
  }

  public void release() {
    // Only forwards to native code; it changes neither swigCPtr nor swigCMemOwn.
    XFAModuleJNI.AppProviderCallback_release(swigCPtr, this);
  }

  protected void swigDirectorDisconnect() {
    // Ownership is cleared first so the following delete() skips the throwing branch and just
    // zeroes swigCPtr.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // The Java flag is updated before the native side is told, so both sides agree that this
    // wrapper no longer owns the object.
    swigCMemOwn = false;
    XFAModuleJNI.AppProviderCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    // The mirror of swigReleaseOwnership: the flag is set to true and the native side is told
    // through the same change_ownership call.
    swigCMemOwn = true;
    XFAModuleJNI.AppProviderCallback_change_ownership(this, swigCPtr, true);
  }

}

/*
 * Wraps one native widget-modify record behind a raw pointer, so every field read or write is a
 * call into XFAModuleJNI that carries the pointer together with the wrapper itself. The three
 * public constructors that take no pointer ask the native side for a new record and take ownership
 * of it, while the two-argument constructor adopts a pointer with ownership chosen by the caller.
 * delete releases an owned record at most once and zeroes the pointer, and finalize routes garbage
 * collection through the same path. The integer constants name the codes used for the element and
 * attribute type fields.
 */
package com.zaltero.sdk.addon.xfa;

public class XFAWidgetModifyInfo {
  /**
   * Address of the native record, or 0 once delete has run or when the wrapper was built around a
   * zero pointer. It is transient because a native address means nothing after Java serialization.
   * Every accessor below passes it unchanged to the native layer, so a zero here reaches native
   * code as-is.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper is responsible for freeing the native record. delete clears it
   * before freeing, and a wrapper built with false never frees anything, only forgets its pointer.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Adopts an existing native pointer without allocating. Pass cMemoryOwn as true only when
   * nothing else will free that record, since an owning wrapper frees it in delete or on
   * finalization. With false, the record must outlive every use of this wrapper. The public
   * constructors further down all delegate here with true.
   */
  public XFAWidgetModifyInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Static so it accepts null: a null wrapper maps to 0 instead of throwing, which lets the copy
   * constructor hand a possibly-null argument straight to the native call. For a deleted wrapper
   * it also returns 0, because delete zeroes the field.
   */
  public static long getCPtr(XFAWidgetModifyInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the collector reclaims this wrapper, so an owned native record not released
   * by hand is still freed eventually. The annotation only silences the warning for overriding the
   * deprecated Object.finalize. Because finalization timing is up to the collector, calling delete
   * directly frees native memory sooner, after which this call finds a zero pointer and does
   * nothing.
   */
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit call racing the finalizer, or two threads calling at once, cannot
   * both see an owned nonzero pointer and free the record twice. Repeated calls are harmless:
   * after the first, the pointer is 0 and the outer test skips everything. Example: an owning
   * wrapper calls delete_XFAWidgetModifyInfo once and is left with pointer 0 and ownership false;
   * a non-owning one only drops the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free, so even if that call throws, later calls
        // will not try to free the same record again.
        swigCMemOwn = false;
        XFAModuleJNI.delete_XFAWidgetModifyInfo(swigCPtr);
      }
      // Zeroed whether or not this wrapper owned the record, so a borrowed pointer is forgotten
      // too. Any accessor called after this point passes 0 to the native layer, so the object must
      // not be used once deleted.
      swigCPtr = 0;
    }
  }

  /**
   * Stores the element code in the native record with no range check on the Java side; the
   * e_WidgetElement constants below name the codes 0 to 313. Passing this along with the pointer
   * keeps the wrapper reachable for the whole native call, so the finalizer cannot free the record
   * while the call is using it.
   */
  public void setElement(int value) {
    XFAModuleJNI.XFAWidgetModifyInfo_element_set(swigCPtr, this, value);
  }

  /**
   * Reads the element code from the native record on each call with nothing cached in Java. A
   * value changed through another wrapper of the same pointer therefore shows up here.
   */
  public int getElement() {
    return XFAModuleJNI.XFAWidgetModifyInfo_element_get(swigCPtr, this);
  }

  /**
   * Stores the attribute type code, whose values are named by the e_WidgetAttributeType constants
   * below. Those codes also start at 0, so the same int means different things here and in
   * setElement. Each value must be taken from the list that matches its field.
   */
  public void setAttribute_type(int value) {
    XFAModuleJNI.XFAWidgetModifyInfo_attribute_type_set(swigCPtr, this, value);
  }

  /**
   * Read from the native record on every call, like the other getters in this class.
   */
  public int getAttribute_type() {
    return XFAModuleJNI.XFAWidgetModifyInfo_attribute_type_get(swigCPtr, this);
  }

  /**
   * Stores the event type code. This class declares no constants for event codes, and no check is
   * made in Java, so the caller is responsible for the value.
   */
  public void setEvent_type(int value) {
    XFAModuleJNI.XFAWidgetModifyInfo_event_type_set(swigCPtr, this, value);
  }

  /**
   * Returns the event code exactly as the native record holds it.
   */
  public int getEvent_type() {
    return XFAModuleJNI.XFAWidgetModifyInfo_event_type_get(swigCPtr, this);
  }

  /**
   * Stores the page index as given. Negative or out-of-range values are not rejected in this
   * class.
   */
  public void setPage_index(int value) {
    XFAModuleJNI.XFAWidgetModifyInfo_page_index_set(swigCPtr, this, value);
  }

  /**
   * Returns the page index held in the native record.
   */
  public int getPage_index() {
    return XFAModuleJNI.XFAWidgetModifyInfo_page_index_get(swigCPtr, this);
  }

  /**
   * Hands the Java string to the native layer for storage in the record. old_value and new_value
   * below use the same path, each through its own native setter and getter.
   */
  public void setWidget_name(String value) {
    XFAModuleJNI.XFAWidgetModifyInfo_widget_name_set(swigCPtr, this, value);
  }

  /**
   * Builds the returned String from the native field on each call.
   */
  public String getWidget_name() {
    return XFAModuleJNI.XFAWidgetModifyInfo_widget_name_get(swigCPtr, this);
  }

  public void setOld_value(String value) {
    XFAModuleJNI.XFAWidgetModifyInfo_old_value_set(swigCPtr, this, value);
  }

  public String getOld_value() {
    return XFAModuleJNI.XFAWidgetModifyInfo_old_value_get(swigCPtr, this);
  }

  public void setNew_value(String value) {
    XFAModuleJNI.XFAWidgetModifyInfo_new_value_set(swigCPtr, this, value);
  }

  public String getNew_value() {
    return XFAModuleJNI.XFAWidgetModifyInfo_new_value_get(swigCPtr, this);
  }

  /**
   * Asks the native layer for a fresh record and takes ownership of it, so delete or finalization
   * frees it.
   */
  public XFAWidgetModifyInfo() {
    this(XFAModuleJNI.new_XFAWidgetModifyInfo__SWIG_0(), true);
  }

  /**
   * Builds a second wrapper around the pointer the native copy call returns and owns that result,
   * while rhs keeps its own pointer and ownership. A null rhs reaches the native call as pointer 0
   * through getCPtr.
   */
  public XFAWidgetModifyInfo(XFAWidgetModifyInfo rhs) {
    this(XFAModuleJNI.new_XFAWidgetModifyInfo__SWIG_1(XFAWidgetModifyInfo.getCPtr(rhs), rhs), true);
  }

  /**
   * Creates and owns a record filled in one step. The first int is named type and the second
   * element, the opposite order from the getElement and getAttribute_type pair, so argument order
   * must be checked against this signature rather than the getters. Example: new
   * XFAWidgetModifyInfo(e_WidgetAttributeTypeW, e_WidgetElementField, ev, 0, name, oldV, newV)
   * passes 1 as type and 93 as element.
   */
  public XFAWidgetModifyInfo(int type, int element, int event_type, int page_index, String name, String old_value, String new_value) {
    this(XFAModuleJNI.new_XFAWidgetModifyInfo__SWIG_2(type, element, event_type, page_index, name, old_value, new_value), true);
  }

  /**
   * Element codes for setElement and getElement, numbered consecutively from 0 here to 313 at
   * e_WidgetElementItems: 314 codes in all, each value one more than the line before. Because they
   * are plain ints rather than an enum, the compiler will not stop an attribute code or any other
   * int from being passed where an element code is meant.
   */
  public final static int e_WidgetElementPs = 0;
  public final static int e_WidgetElementTo = 1;
  public final static int e_WidgetElementUi = 2;
  public final static int e_WidgetElementRecordSet = 3;
  public final static int e_WidgetElementSubsetBelow = 4;
  public final static int e_WidgetElementSubformSet = 5;
  public final static int e_WidgetElementAdobeExtensionLevel = 6;
  public final static int e_WidgetElementTypeface = 7;
  public final static int e_WidgetElementBreak = 8;
  public final static int e_WidgetElementFontInfo = 9;
  public final static int e_WidgetElementNumberPattern = 10;
  public final static int e_WidgetElementDynamicRender = 11;
  public final static int e_WidgetElementPrintScaling = 12;
  public final static int e_WidgetElementCheckButton = 13;
  public final static int e_WidgetElementDatePatterns = 14;
  public final static int e_WidgetElementSourceSet = 15;
  public final static int e_WidgetElementAmd = 16;
  public final static int e_WidgetElementArc = 17;
  public final static int e_WidgetElementDay = 18;
  public final static int e_WidgetElementEra = 19;
  public final static int e_WidgetElementJog = 20;
  public final static int e_WidgetElementLog = 21;
  public final static int e_WidgetElementMap = 22;
  public final static int e_WidgetElementMdp = 23;
  public final static int e_WidgetElementBreakBefore = 24;
  public final static int e_WidgetElementOid = 25;
  public final static int e_WidgetElementPcl = 26;
  public final static int e_WidgetElementPdf = 27;
  public final static int e_WidgetElementRef = 28;
  public final static int e_WidgetElementUri = 29;
  public final static int e_WidgetElementXdc = 30;
  public final static int e_WidgetElementXdp = 31;
  public final static int e_WidgetElementXfa = 32;
  public final static int e_WidgetElementXsl = 33;
  public final static int e_WidgetElementZpl = 34;
  public final static int e_WidgetElementCache = 35;
  public final static int e_WidgetElementMargin = 36;
  public final static int e_WidgetElementKeyUsage = 37;
  public final static int e_WidgetElementExclude = 38;
  public final static int e_WidgetElementChoiceList = 39;
  public final static int e_WidgetElementLevel = 40;
  public final static int e_WidgetElementLabelPrinter = 41;
  public final static int e_WidgetElementCalendarSymbols = 42;
  public final static int e_WidgetElementPara = 43;
  public final static int e_WidgetElementPart = 44;
  public final static int e_WidgetElementPdfa = 45;
  public final static int e_WidgetElementFilter = 46;
  public final static int e_WidgetElementPresent = 47;
  public final static int e_WidgetElementPagination = 48;
  public final static int e_WidgetElementEncoding = 49;
  public final static int e_WidgetElementEvent = 50;
  public final static int e_WidgetElementWhitespace = 51;
  public final static int e_WidgetElementDefaultUi = 52;
  public final static int e_WidgetElementDataModel = 53;
  public final static int e_WidgetElementBarcode = 54;
  public final static int e_WidgetElementTimePattern = 55;
  public final static int e_WidgetElementBatchOutput = 56;
  public final static int e_WidgetElementEnforce = 57;
  public final static int e_WidgetElementCurrencySymbols = 58;
  public final static int e_WidgetElementAddSilentPrint = 59;
  public final static int e_WidgetElementRename = 60;
  public final static int e_WidgetElementOperation = 61;
  public final static int e_WidgetElementTypefaces = 62;
  public final static int e_WidgetElementSubjectDNs = 63;
  public final static int e_WidgetElementIssuers = 64;
  public final static int e_WidgetElementSignaturePseudoModel = 65;
  public final static int e_WidgetElementWsdlConnection = 66;
  public final static int e_WidgetElementDebug = 67;
  public final static int e_WidgetElementDelta = 68;
  public final static int e_WidgetElementEraNames = 69;
  public final static int e_WidgetElementModifyAnnots = 70;
  public final static int e_WidgetElementStartNode = 71;
  public final static int e_WidgetElementButton = 72;
  public final static int e_WidgetElementFormat = 73;
  public final static int e_WidgetElementBorder = 74;
  public final static int e_WidgetElementArea = 75;
  public final static int e_WidgetElementHyphenation = 76;
  public final static int e_WidgetElementText = 77;
  public final static int e_WidgetElementTime = 78;
  public final static int e_WidgetElementType = 79;
  public final static int e_WidgetElementOverprint = 80;
  public final static int e_WidgetElementCertificates = 81;
  public final static int e_WidgetElementEncryptionMethods = 82;
  public final static int e_WidgetElementSetProperty = 83;
  public final static int e_WidgetElementPrinterName = 84;
  public final static int e_WidgetElementStartPage = 85;
  public final static int e_WidgetElementPageOffset = 86;
  public final static int e_WidgetElementDateTime = 87;
  public final static int e_WidgetElementComb = 88;
  public final static int e_WidgetElementPattern = 89;
  public final static int e_WidgetElementIfEmpty = 90;
  public final static int e_WidgetElementSuppressBanner = 91;
  public final static int e_WidgetElementOutputBin = 92;
  public final static int e_WidgetElementField = 93;
  public final static int e_WidgetElementAgent = 94;
  public final static int e_WidgetElementOutputXSL = 95;
  public final static int e_WidgetElementAdjustData = 96;
  public final static int e_WidgetElementAutoSave = 97;
  public final static int e_WidgetElementContentArea = 98;
  public final static int e_WidgetElementEventPseudoModel = 99;
  public final static int e_WidgetElementWsdlAddress = 100;
  public final static int e_WidgetElementSolid = 101;
  public final static int e_WidgetElementDateTimeSymbols = 102;
  public final static int e_WidgetElementEncryptionLevel = 103;
  public final static int e_WidgetElementEdge = 104;
  public final static int e_WidgetElementStipple = 105;
  public final static int e_WidgetElementAttributes = 106;
  public final static int e_WidgetElementVersionControl = 107;
  public final static int e_WidgetElementMeridiem = 108;
  public final static int e_WidgetElementExclGroup = 109;
  public final static int e_WidgetElementToolTip = 110;
  public final static int e_WidgetElementCompress = 111;
  public final static int e_WidgetElementReason = 112;
  public final static int e_WidgetElementExecute = 113;
  public final static int e_WidgetElementContentCopy = 114;
  public final static int e_WidgetElementDateTimeEdit = 115;
  public final static int e_WidgetElementConfig = 116;
  public final static int e_WidgetElementImage = 117;
  public final static int e_WidgetElementSharpxHTML = 118;
  public final static int e_WidgetElementNumberOfCopies = 119;
  public final static int e_WidgetElementBehaviorOverride = 120;
  public final static int e_WidgetElementTimeStamp = 121;
  public final static int e_WidgetElementMonth = 122;
  public final static int e_WidgetElementViewerPreferences = 123;
  public final static int e_WidgetElementScriptModel = 124;
  public final static int e_WidgetElementDecimal = 125;
  public final static int e_WidgetElementSubform = 126;
  public final static int e_WidgetElementSelect = 127;
  public final static int e_WidgetElementWindow = 128;
  public final static int e_WidgetElementLocaleSet = 129;
  public final static int e_WidgetElementHandler = 130;
  public final static int e_WidgetElementHostPseudoModel = 131;
  public final static int e_WidgetElementPresence = 132;
  public final static int e_WidgetElementRecord = 133;
  public final static int e_WidgetElementEmbed = 134;
  public final static int e_WidgetElementVersion = 135;
  public final static int e_WidgetElementCommand = 136;
  public final static int e_WidgetElementCopies = 137;
  public final static int e_WidgetElementStaple = 138;
  public final static int e_WidgetElementSubmitFormat = 139;
  public final static int e_WidgetElementBoolean = 140;
  public final static int e_WidgetElementMessage = 141;
  public final static int e_WidgetElementOutput = 142;
  public final static int e_WidgetElementPsMap = 143;
  public final static int e_WidgetElementExcludeNS = 144;
  public final static int e_WidgetElementAssist = 145;
  public final static int e_WidgetElementPicture = 146;
  public final static int e_WidgetElementTraversal = 147;
  public final static int e_WidgetElementSilentPrint = 148;
  public final static int e_WidgetElementWebClient = 149;
  public final static int e_WidgetElementLayoutPseudoModel = 150;
  public final static int e_WidgetElementProducer = 151;
  public final static int e_WidgetElementCorner = 152;
  public final static int e_WidgetElementMsgId = 153;
  public final static int e_WidgetElementColor = 154;
  public final static int e_WidgetElementKeep = 155;
  public final static int e_WidgetElementQuery = 156;
  public final static int e_WidgetElementInsert = 157;
  public final static int e_WidgetElementImageEdit = 158;
  public final static int e_WidgetElementValidate = 159;
  public final static int e_WidgetElementDigestMethods = 160;
  public final static int e_WidgetElementNumberPatterns = 161;
  public final static int e_WidgetElementPageSet = 162;
  public final static int e_WidgetElementInteger = 163;
  public final static int e_WidgetElementSoapAddress = 164;
  public final static int e_WidgetElementEquate = 165;
  public final static int e_WidgetElementFormFieldFilling = 166;
  public final static int e_WidgetElementPageRange = 167;
  public final static int e_WidgetElementUpdate = 168;
  public final static int e_WidgetElementConnectString = 169;
  public final static int e_WidgetElementMode = 170;
  public final static int e_WidgetElementLayout = 171;
  public final static int e_WidgetElementSharpxml = 172;
  public final static int e_WidgetElementXsdConnection = 173;
  public final static int e_WidgetElementTraverse = 174;
  public final static int e_WidgetElementEncodings = 175;
  public final static int e_WidgetElementTemplate = 176;
  public final static int e_WidgetElementAcrobat = 177;
  public final static int e_WidgetElementValidationMessaging = 178;
  public final static int e_WidgetElementSigning = 179;
  public final static int e_WidgetElementDataWindow = 180;
  public final static int e_WidgetElementScript = 181;
  public final static int e_WidgetElementAddViewerPreferences = 182;
  public final static int e_WidgetElementAlwaysEmbed = 183;
  public final static int e_WidgetElementPasswordEdit = 184;
  public final static int e_WidgetElementNumericEdit = 185;
  public final static int e_WidgetElementEncryptionMethod = 186;
  public final static int e_WidgetElementChange = 187;
  public final static int e_WidgetElementPageArea = 188;
  public final static int e_WidgetElementSubmitUrl = 189;
  public final static int e_WidgetElementOids = 190;
  public final static int e_WidgetElementSignature = 191;
  public final static int e_WidgetElementADBE_JSConsole = 192;
  public final static int e_WidgetElementCaption = 193;
  public final static int e_WidgetElementRelevant = 194;
  public final static int e_WidgetElementFlipLabel = 195;
  public final static int e_WidgetElementExData = 196;
  public final static int e_WidgetElementDayNames = 197;
  public final static int e_WidgetElementSoapAction = 198;
  public final static int e_WidgetElementDefaultTypeface = 199;
  public final static int e_WidgetElementManifest = 200;
  public final static int e_WidgetElementOverflow = 201;
  public final static int e_WidgetElementLinear = 202;
  public final static int e_WidgetElementCurrencySymbol = 203;
  public final static int e_WidgetElementDelete = 204;
  public final static int e_WidgetElementDeltas = 205;
  public final static int e_WidgetElementDigestMethod = 206;
  public final static int e_WidgetElementInstanceManager = 207;
  public final static int e_WidgetElementEquateRange = 208;
  public final static int e_WidgetElementMedium = 209;
  public final static int e_WidgetElementTextEdit = 210;
  public final static int e_WidgetElementTemplateCache = 211;
  public final static int e_WidgetElementCompressObjectStream = 212;
  public final static int e_WidgetElementDataValue = 213;
  public final static int e_WidgetElementAccessibleContent = 214;
  public final static int e_WidgetElementNodeList = 215;
  public final static int e_WidgetElementIncludeXDPContent = 216;
  public final static int e_WidgetElementXmlConnection = 217;
  public final static int e_WidgetElementValidateApprovalSignatures = 218;
  public final static int e_WidgetElementSignData = 219;
  public final static int e_WidgetElementPackets = 220;
  public final static int e_WidgetElementDatePattern = 221;
  public final static int e_WidgetElementDuplexOption = 222;
  public final static int e_WidgetElementBase = 223;
  public final static int e_WidgetElementBind = 224;
  public final static int e_WidgetElementCompression = 225;
  public final static int e_WidgetElementUser = 226;
  public final static int e_WidgetElementRectangle = 227;
  public final static int e_WidgetElementEffectiveOutputPolicy = 228;
  public final static int e_WidgetElementADBE_JSDebugger = 229;
  public final static int e_WidgetElementAcrobat7 = 230;
  public final static int e_WidgetElementInteractive = 231;
  public final static int e_WidgetElementLocale = 232;
  public final static int e_WidgetElementCurrentPage = 233;
  public final static int e_WidgetElementData = 234;
  public final static int e_WidgetElementDate = 235;
  public final static int e_WidgetElementDesc = 236;
  public final static int e_WidgetElementEncrypt = 237;
  public final static int e_WidgetElementDraw = 238;
  public final static int e_WidgetElementEncryption = 239;
  public final static int e_WidgetElementMeridiemNames = 240;
  public final static int e_WidgetElementMessaging = 241;
  public final static int e_WidgetElementSpeak = 242;
  public final static int e_WidgetElementDataGroup = 243;
  public final static int e_WidgetElementCommon = 244;
  public final static int e_WidgetElementSharptext = 245;
  public final static int e_WidgetElementPaginationOverride = 246;
  public final static int e_WidgetElementReasons = 247;
  public final static int e_WidgetElementSignatureProperties = 248;
  public final static int e_WidgetElementThreshold = 249;
  public final static int e_WidgetElementAppearanceFilter = 250;
  public final static int e_WidgetElementFill = 251;
  public final static int e_WidgetElementFont = 252;
  public final static int e_WidgetElementForm = 253;
  public final static int e_WidgetElementMediumInfo = 254;
  public final static int e_WidgetElementCertificate = 255;
  public final static int e_WidgetElementPassword = 256;
  public final static int e_WidgetElementRunScripts = 257;
  public final static int e_WidgetElementTrace = 258;
  public final static int e_WidgetElementFloat = 259;
  public final static int e_WidgetElementRenderPolicy = 260;
  public final static int e_WidgetElementLogPseudoModel = 261;
  public final static int e_WidgetElementDestination = 262;
  public final static int e_WidgetElementValue = 263;
  public final static int e_WidgetElementBookend = 264;
  public final static int e_WidgetElementExObject = 265;
  public final static int e_WidgetElementXMLData = 266;
  public final static int e_WidgetElementOpenAction = 267;
  public final static int e_WidgetElementNeverEmbed = 268;
  public final static int e_WidgetElementBindItems = 269;
  public final static int e_WidgetElementCalculate = 270;
  public final static int e_WidgetElementPrint = 271;
  public final static int e_WidgetElementExtras = 272;
  public final static int e_WidgetElementProto = 273;
  public final static int e_WidgetElementDSigData = 274;
  public final static int e_WidgetElementCreator = 275;
  public final static int e_WidgetElementConnect = 276;
  public final static int e_WidgetElementPermissions = 277;
  public final static int e_WidgetElementConnectionSet = 278;
  public final static int e_WidgetElementSubmit = 279;
  public final static int e_WidgetElementRange = 280;
  public final static int e_WidgetElementLinearized = 281;
  public final static int e_WidgetElementPacket = 282;
  public final static int e_WidgetElementRootElement = 283;
  public final static int e_WidgetElementPlaintextMetadata = 284;
  public final static int e_WidgetElementNumberSymbols = 285;
  public final static int e_WidgetElementPrintHighQuality = 286;
  public final static int e_WidgetElementDriver = 287;
  public final static int e_WidgetElementIncrementalLoad = 288;
  public final static int e_WidgetElementSubjectDN = 289;
  public final static int e_WidgetElementCompressLogicalStructure = 290;
  public final static int e_WidgetElementIncrementalMerge = 291;
  public final static int e_WidgetElementRadial = 292;
  public final static int e_WidgetElementVariables = 293;
  public final static int e_WidgetElementTimePatterns = 294;
  public final static int e_WidgetElementEffectiveInputPolicy = 295;
  public final static int e_WidgetElementNameAttr = 296;
  public final static int e_WidgetElementConformance = 297;
  public final static int e_WidgetElementTransform = 298;
  public final static int e_WidgetElementLockDocument = 299;
  public final static int e_WidgetElementBreakAfter = 300;
  public final static int e_WidgetElementLine = 301;
  public final static int e_WidgetElementList = 302;
  public final static int e_WidgetElementSource = 303;
  public final static int e_WidgetElementOccur = 304;
  public final static int e_WidgetElementPickTrayByPDFSize = 305;
  public final static int e_WidgetElementMonthNames = 306;
  public final static int e_WidgetElementSeverity = 307;
  public final static int e_WidgetElementGroupParent = 308;
  public final static int e_WidgetElementEncryptData = 309;
  public final static int e_WidgetElementDocumentAssembly = 310;
  public final static int e_WidgetElementNumberSymbol = 311;
  public final static int e_WidgetElementTagged = 312;
  /**
   * Highest element code, 313. The attribute list that follows restarts at 0, so its values
   * overlap these.
   */
  public final static int e_WidgetElementItems = 313;
  /**
   * Attribute type codes for setAttribute_type and the first constructor argument. From 0 here
   * through 40 at UnderlinePeriod they run in declaration order, one per line.
   */
  public final static int e_WidgetAttributeTypeH = 0;
  public final static int e_WidgetAttributeTypeW = 1;
  public final static int e_WidgetAttributeTypeX = 2;
  public final static int e_WidgetAttributeTypeY = 3;
  public final static int e_WidgetAttributeTypeLineThrough = 4;
  public final static int e_WidgetAttributeTypeLineHAlign = 5;
  public final static int e_WidgetAttributeTypeTypeface = 6;
  public final static int e_WidgetAttributeTypeFontHorizontalScale = 7;
  public final static int e_WidgetAttributeTypeTextIndent = 8;
  public final static int e_WidgetAttributeTypeLeftInset = 9;
  public final static int e_WidgetAttributeTypeBottomInset = 10;
  public final static int e_WidgetAttributeTypeAllowRichText = 11;
  public final static int e_WidgetAttributeTypeTopInset = 12;
  public final static int e_WidgetAttributeTypeAccess = 13;
  public final static int e_WidgetAttributeTypeMarginRight = 14;
  public final static int e_WidgetAttributeTypeRotate = 15;
  public final static int e_WidgetAttributeTypeUnderline = 16;
  public final static int e_WidgetAttributeTypeBaselineShift = 17;
  public final static int e_WidgetAttributeTypeOverlinePeriod = 18;
  public final static int e_WidgetAttributeTypeFracDigits = 19;
  public final static int e_WidgetAttributeTypeMarginLeft = 20;
  public final static int e_WidgetAttributeTypeStroke = 21;
  public final static int e_WidgetAttributeTypePresence = 22;
  public final static int e_WidgetAttributeTypeMultiLine = 23;
  public final static int e_WidgetAttributeTypeSpaceBelow = 24;
  public final static int e_WidgetAttributeTypeNumberOfCells = 25;
  public final static int e_WidgetAttributeTypeLetterSpacing = 26;
  public final static int e_WidgetAttributeTypePasswordChar = 27;
  public final static int e_WidgetAttributeTypeVAlign = 28;
  public final static int e_WidgetAttributeTypeMaxH = 29;
  public final static int e_WidgetAttributeTypeMaxW = 30;
  public final static int e_WidgetAttributeTypeMinH = 31;
  public final static int e_WidgetAttributeTypeMinW = 32;
  public final static int e_WidgetAttributeTypeLayout = 33;
  public final static int e_WidgetAttributeTypeRightInset = 34;
  public final static int e_WidgetAttributeTypeLineThroughPeriod = 35;
  public final static int e_WidgetAttributeTypeShape = 36;
  public final static int e_WidgetAttributeTypeBorderWidth = 37;
  public final static int e_WidgetAttributeTypeLocale = 38;
  public final static int e_WidgetAttributeTypeWeight = 39;
  public final static int e_WidgetAttributeTypeUnderlinePeriod = 40;
  /**
   * From here the declaration order and the values part ways: Value is 44, LineHeight 43, Overline
   * 42, LeadDigits 46 and TextEncoding 45, then SpaceAbove through Unknown run from 47 to 52. Code
   * comparing or looping over these must use the values, not their position. A new constant needs
   * a check against every value already taken.
   */
  public final static int e_WidgetAttributeTypeValue = 44;
  public final static int e_WidgetAttributeTypeLineHeight = 43;
  public final static int e_WidgetAttributeTypeOverline = 42;
  public final static int e_WidgetAttributeTypeLeadDigits = 46;
  public final static int e_WidgetAttributeTypeTextEncoding = 45;
  public final static int e_WidgetAttributeTypeSpaceAbove = 47;
  public final static int e_WidgetAttributeTypePlacement = 48;
  public final static int e_WidgetAttributeTypeBorderColor = 49;
  public final static int e_WidgetAttributeTypeFillColor = 50;
  public final static int e_WidgetAttributeTypeFontColor = 51;
  /**
   * Largest attribute code, 52. A bound written as value <= e_WidgetAttributeTypeUnknown covers
   * every attribute constant declared here.
   */
  public final static int e_WidgetAttributeTypeUnknown = 52;
}

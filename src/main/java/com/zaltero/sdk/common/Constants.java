/*
 * Wraps one native object through a raw pointer and an ownership flag, and holds integer constants
 * grouped by prefix: error codes, file format types, fill modes, color spaces, positions,
 * alignments, locale IDs, rotation points, rotations and module names. An instance is made by the
 * no-argument constructor, which allocates and owns a native object, or by wrapping an existing
 * pointer. getCPtr hands that pointer to native calls. delete, or finalize as a fallback, releases
 * it once.
 */
package com.zaltero.sdk.common;

public class Constants {
  /**
   * Address of the native object; 0 means no object is attached or it has been released, and
   * delete relies on that to stay idempotent.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native object; a wrapper around a pointer owned
   * elsewhere leaves it alone.
   */
  protected transient boolean swigCMemOwn;
  
  /**
   * Wraps a pointer without allocating anything; cMemoryOwn decides whether a later delete frees
   * the native object or just forgets it.
   */
  public Constants(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Returns 0 for a null wrapper, so native calls receive a null pointer instead of the Java side
   * throwing NullPointerException.
   */
  public static long getCPtr(Constants obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Runs delete when the garbage collector reclaims the wrapper, but that timing is not
   * guaranteed, so callers should call delete themselves to free native memory promptly.
   */
  @Override
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so the finalizer thread and an explicit caller cannot both free the same native
   * object; a second call finds swigCPtr at 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native destructor runs, so the wrapper no longer counts
        // as owner once destruction has begun.
        swigCMemOwn = false;
        CommonModuleJNI.delete_Constants(swigCPtr);
      }
      // Zeroed even when not owned, so the wrapper stops referring to memory it never freed and
      // later getCPtr calls yield 0.
      swigCPtr = 0;
    }
  }
  
  /**
   * Allocates a fresh native object and takes ownership, so delete will free it.
   */
  public Constants() {
    this(CommonModuleJNI.new_Constants(), true);
  }
  
  /**
   * Error codes run without gaps from e_ErrSuccess at 0 to e_ErrNoImageObject at 93. As static
   * final ints with constant values they are inlined into compiled callers, so changing a number
   * requires recompiling every user.
   */
  public final static int e_ErrSuccess = 0,e_ErrFile = 1,e_ErrFormat = 2,e_ErrPassword = 3,e_ErrHandle = 4,e_ErrCertificate = 5,e_ErrUnknown = 6,e_ErrInvalidLicense = 7,e_ErrParam = 8;
  
  public final static int e_ErrUnsupported = 9,e_ErrOutOfMemory = 10,e_ErrSecurityHandler = 11,e_ErrNotParsed = 12,e_ErrNotFound = 13,e_ErrInvalidType = 14,e_ErrConflict = 15,e_ErrUnknownState = 16,e_ErrDataNotReady = 17,e_ErrInvalidData = 18,e_ErrXFALoadError = 19;
  
  public final static int e_ErrNotLoaded = 20;
  public final static int e_ErrInvalidState = 21;
  public final static int e_ErrNotCDRM = 22;
  public final static int e_ErrCanNotConnectToServer = 23;
  public final static int e_ErrInvalidUserToken = 24;
  public final static int e_ErrNoRights = 25;
  public final static int e_ErrRightsExpired = 26;
  public final static int e_ErrDeviceLimitation = 27;
  public final static int e_ErrCanNotRemoveSecurityFromServer = 28;
  public final static int e_ErrCanNotGetACL = 29;
  public final static int e_ErrCanNotSetACL = 30;
  public final static int e_ErrIsAlreadyCPDF = 31;
  public final static int e_ErrIsAlreadyCDRM = 32;
  public final static int e_ErrCanNotUploadDocInfo = 33;
  public final static int e_ErrCanNotUploadCDRMInfo = 34;
  public final static int e_ErrInvalidWrapper = 35;
  public final static int e_ErrCanNotGetClientID = 36;
  public final static int e_ErrCanNotGetUserToken = 37;
  public final static int e_ErrInvalidACL = 38;
  public final static int e_ErrInvalidClientID = 39;
  public final static int e_ErrOCREngineNotInit = 40;
  public final static int e_ErrDiskFull = 41;
  public final static int e_ErrOCRTrialIsEnd = 42;
  public final static int e_ErrFilePathNotExist = 43;
  public final static int e_ErrComplianceEngineNotInit = 44;
  public final static int e_ErrComplianceEngineInvalidUnlockCode = 45;
  public final static int e_ErrComplianceEngineInitFailed = 46;
  public final static int e_ErrTimeStampServerMgrNotInit = 47;
  public final static int e_ErrLTVVerifyModeNotSet = 48;
  public final static int e_ErrLTVRevocationCallbackNotSet = 49;
  public final static int e_ErrLTVCannotSwitchVersion = 50;
  public final static int e_ErrLTVCannotCheckDTS = 51;
  public final static int e_ErrLTVCannotLoadDSS = 52;
  public final static int e_ErrLTVCannotLoadDTS = 53;
  public final static int e_ErrNeedSigned = 54;
  public final static int e_ErrComplianceResourceFile = 55;
  public final static int e_ErrTimeStampServerMgrNoDefaltServer = 56;
  public final static int e_ErrDefaultTimeStampServer = 57;
  public final static int e_ErrNoConnectedPDFModuleRight = 58;
  public final static int e_ErrNoXFAModuleRight = 59;
  public final static int e_ErrNoRedactionModuleRight = 60;
  public final static int e_ErrNoRMSModuleRight = 61;
  public final static int e_ErrNoOCRModuleRight = 62;
  public final static int e_ErrNoComparisonModuleRight = 63;
  public final static int e_ErrNoComplianceModuleRight = 64;
  public final static int e_ErrNoOptimizerModuleRight = 65;
  public final static int e_ErrNoConversionModuleRight = 66;
  public final static int e_ErrOfficeComNotInit = 67;
  public final static int e_ErrNoMicroOfficeInstalled = 68;
  public final static int e_ErrExcelHasNoContent = 69;
  public final static int e_ErrNoLayoutRecognitionModuleRight = 70;
  public final static int e_ErrWPSEngineNotFound = 71;
  public final static int e_ErrLibreofficeEngineNotFound = 72;
  public final static int e_ErrNoAccessibilityModuleRight = 73;
  public final static int e_ErrODAEngineNotFound = 74;
  public final static int e_ErrNoTableMakerModuleRight = 75;
  public final static int e_ErrNoDWG2PDFModuleRight = 76;
  public final static int e_ErrNoAdvEditModuleRight = 77;
  public final static int e_ErrNoPDF2OfficeModuleRight = 78;
  public final static int e_ErrURLInBlackList = 79;
  public final static int e_ErrOFDEngineNotInit = 80;
  public final static int e_ErrNoOFDModuleRight = 81;
  public final static int e_ErrNo3DModuleRight = 82;
  public final static int e_ErrInvalidRegex = 83;
  public final static int e_ErrNoDocumentPermission = 84;
  public final static int e_ErrNoOffice2PDFModuleRight = 85;
  public final static int e_ErrMIPUPEEngineInitFailed = 86;
  public final static int e_ErrMIPProtectionEngineInitFailed = 87;
  public final static int e_ErrMIPCreateProtectionHandlerFailed = 88;
  public final static int e_ErrMIPGetExtendedLabelInfoByIdFailed = 89;
  public final static int e_ErrNoPrint2PDFModuleRight = 90;
  public final static int e_ErrResponseDataError = 91;
  public final static int e_ErrTimeout = 92;
  public final static int e_ErrNoImageObject = 93;
  /**
   * File format values reuse small numbers that also serve as error codes; 6 is both
   * e_FileFormatTypePDF and e_ErrUnknown, so an int alone does not show which group it came from.
   */
  public final static int e_FileFormatTypeFDF = 0;
  public final static int e_FileFormatTypeXFDF = 1;
  public final static int e_FileFormatTypeHTML = 2;
  public final static int e_FileFormatTypeXDP = 3;
  public final static int e_FileFormatTypeXML = 4;
  public final static int e_FileFormatTypeXFD = 5;
  public final static int e_FileFormatTypePDF = 6;
  public final static int e_FileFormatTypeTXT = 7;
  /**
   * Three fill modes, with 0 meaning no fill rule.
   */
  public final static int e_FillModeNone = 0,e_FillModeAlternate = 1,e_FillModeWinding = 2;
  /**
   * Color space 0 marks an invalid space, so a zero-initialized int reads as invalid rather than
   * as a real space.
   */
  public final static int e_ColorSpaceInvalid = 0;
  public final static int e_ColorSpaceDeviceGray = 1;
  public final static int e_ColorSpaceDeviceRGB = 2;
  public final static int e_ColorSpaceDeviceCMYK = 3;
  public final static int e_ColorSpaceCalGray = 4;
  public final static int e_ColorSpaceCalRGB = 5;
  public final static int e_ColorSpaceLab = 6;
  public final static int e_ColorSpaceICCBased = 7;
  public final static int e_ColorSpaceSeparation = 8;
  public final static int e_ColorSpaceDeviceN = 9;
  public final static int e_ColorSpaceIndexed = 10;
  public final static int e_ColorSpacePattern = 11;
  public final static int e_ColorSpaceICCBasedDeviceGray = 12;
  public final static int e_ColorSpaceICCBasedDeviceRGB = 13;
  public final static int e_ColorSpaceICCBasedDeviceCMYK = 14;
  /**
   * Positions form a 3 by 3 grid numbered row by row, so value = row * 3 + column;
   * e_PosCenterRight is row 1, column 2, giving 1 * 3 + 2 = 5.
   */
  public final static int e_PosTopLeft = 0;
  public final static int e_PosTopCenter = 1;
  public final static int e_PosTopRight = 2;
  public final static int e_PosCenterLeft = 3;
  public final static int e_PosCenter = 4;
  public final static int e_PosCenterRight = 5;
  public final static int e_PosBottomLeft = 6;
  public final static int e_PosBottomCenter = 7;
  public final static int e_PosBottomRight = 8;
  /**
   * Horizontal alignments 0 to 2, running left to right.
   */
  public final static int e_AlignmentLeft = 0;
  public final static int e_AlignmentCenter = 1;
  public final static int e_AlignmentRight = 2;
  /**
   * Locale IDs start with 0 as unspecified; the named locales take 1 to 8.
   */
  public final static int e_LocaleIDUnspecified = 0,e_LocaleIDHongKong = 1,e_LocaleIDTaiwan = 2,e_LocaleIDNetherlands = 3;
  public final static int e_LocaleIDFrance = 4;
  public final static int e_LocaleIDGermany = 5;
  public final static int e_LocaleIDItaly = 6;
  public final static int e_LocaleIDKorea = 7;
  public final static int e_LocaleIDJapan = 8;
  /**
   * Rotation points: 0 is the center, then the four corners from 1 to 4.
   */
  public final static int e_RotationPointCenter = 0;
  public final static int e_RotationPointLeftTop = 1;
  public final static int e_RotationPointRightTop = 2;
  public final static int e_RotationPointLeftBottom = 3;
  public final static int e_RotationPointRightBottom = 4;
  /**
   * Rotations are quarter-turn indices, not degrees: degrees = value * 90 for 0 to 3, so
   * e_Rotation270 is 3 * 90 = 270, while e_RotationUnknown at 4 lies outside that mapping.
   */
  public final static int e_Rotation0 = 0,e_Rotation90 = 1,e_Rotation180 = 2,e_Rotation270 = 3,e_RotationUnknown = 4;
  /**
   * Module names run from 1 to 19 with no entry for 0, unlike the other groups here, so 0 matches
   * no module.
   */
  public final static int e_ModuleNameConnectedPDF = 1;
  public final static int e_ModuleNameXFA = 2;
  public final static int e_ModuleNameRedaction = 3;
  public final static int e_ModuleNameRMS = 4;
  public final static int e_ModuleNameOCR = 5;
  public final static int e_ModuleNameComparison = 6;
  public final static int e_ModuleNameCompliance = 7;
  public final static int e_ModuleNameOptimizer = 8;
  public final static int e_ModuleNameConversion = 9;
  public final static int e_ModuleNameLayoutRecognition = 10;
  public final static int e_ModuleNameAccessibility = 11;
  public final static int e_ModuleNameTableMaker = 12;
  public final static int e_ModuleNameDWG2PDF = 13;
  public final static int e_ModuleNameAdvEdit = 14;
  public final static int e_ModuleNamePDF2Office = 15;
  public final static int e_ModuleName3D = 16;
  public final static int e_ModuleNameOFD = 17;
  public final static int e_ModuleNameOffice2PDF = 18;
  public final static int e_ModuleNamePrint2PDF = 19;
}

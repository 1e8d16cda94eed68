package shadows.rdk;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Constants;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.PauseCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFModuleJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "rdk" behind PDFModuleJNI (PDFDoc, PDFPage...). A document
 * object can be made, but the library is not licensed: loading answers e_ErrInvalidLicense, and
 * page access, the catalog, the trailer, the wrapper and encryption queries and page insertion (making a new document's pages) refuse with that error. Natives not listed here throw UnsatisfiedLinkError.
 */
@Implements(value = PDFModuleJNI.class, callNativeMethodsByDefault = true)
public class ShadowPDFModuleJNI {

  @Implementation
  protected static void swig_module_init() {
  }

  @Implementation
  protected static long new_PDFDoc__SWIG_0() {
    return RdkHandles.next();
  }

  @Implementation
  protected static long new_PDFDoc__SWIG_1(String path) {
    return RdkHandles.next();
  }

  @Implementation
  protected static long new_PDFDoc__SWIG_2(byte[] buffer) {
    return RdkHandles.next();
  }

  @Implementation
  protected static long new_PDFDoc__SWIG_3(long reader, FileReaderCallback readerObj, boolean isDetectCorrupt) {
    return RdkHandles.next();
  }

  @Implementation
  protected static long PDFDoc_SWIGUpcast(long cPtr) {
    return cPtr;
  }

  @Implementation
  protected static void delete_PDFDoc(long cPtr) {
  }

  @Implementation
  protected static boolean PDFDoc_isEmpty(long cPtr, PDFDoc doc) {
    return false;
  }

  @Implementation
  protected static int PDFDoc_load(long cPtr, PDFDoc doc, byte[] password) {
    return Constants.e_ErrInvalidLicense;
  }

  @Implementation
  protected static int PDFDoc_loadW(long cPtr, PDFDoc doc, String password) {
    return Constants.e_ErrInvalidLicense;
  }

  @Implementation
  protected static long PDFDoc_startLoad(long cPtr, PDFDoc doc, byte[] password, boolean isCacheStream, long pause, PauseCallback pauseObj) throws PDFException {
    throw RdkHandles.unlicensed();
  }

  @Implementation
  protected static long PDFDoc_startLoadW(long cPtr, PDFDoc doc, String password, boolean isCacheStream, long pause, PauseCallback pauseObj) throws PDFException {
    throw RdkHandles.unlicensed();
  }

  @Implementation
  protected static int PDFDoc_getPageCount(long cPtr, PDFDoc doc) throws PDFException {
    throw RdkHandles.unlicensed();
  }

  @Implementation
  protected static long PDFDoc_getPage(long cPtr, PDFDoc doc, int index) throws PDFException {
    throw RdkHandles.unlicensed();
  }

  @Implementation
  protected static long PDFDoc_getCatalog(long cPtr, PDFDoc doc) throws PDFException {
    throw RdkHandles.unlicensed();
  }

  @Implementation
  protected static boolean PDFDoc_isWrapper(long cPtr, PDFDoc doc) throws PDFException {
    throw RdkHandles.unlicensed();
  }

  @Implementation
  protected static long PDFDoc_getTrailer(long cPtr, PDFDoc doc) throws PDFException {
    throw RdkHandles.unlicensed();
  }

  @Implementation
  protected static long PDFDoc_insertPage__SWIG_0(long cPtr, PDFDoc doc, int index, float width, float height) throws PDFException {
    throw RdkHandles.unlicensed();
  }
}

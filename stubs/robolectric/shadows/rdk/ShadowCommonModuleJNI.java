package shadows.rdk;

import com.zaltero.sdk.common.CommonModuleJNI;
import com.zaltero.sdk.common.Constants;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.addon.xfa.AppProviderCallback;
import com.zaltero.sdk.pdf.SecurityCallback;
import com.zaltero.sdk.pdf.SignatureCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "rdk" behind CommonModuleJNI (Library, Renderer...). The
 * library is not licensed: Library.initialize answers e_ErrInvalidLicense for any serial and key,
 * rendering and the codec (flate, base64) refuse with that error, and the library takes no
 * callback registration. Natives not listed here throw UnsatisfiedLinkError.
 */
@Implements(value = CommonModuleJNI.class, callNativeMethodsByDefault = true)
public class ShadowCommonModuleJNI {

  @Implementation
  protected static void swig_module_init() {
  }

  @Implementation
  protected static int Library_initialize__SWIG_0(String sn, String key) {
    return Constants.e_ErrInvalidLicense;
  }

  @Implementation
  protected static int Library_initialize__SWIG_1(String sn, String key, boolean enableJS, boolean enableXFA) {
    return Constants.e_ErrInvalidLicense;
  }

  @Implementation
  protected static int Library_initializeWithAppName(String sn, String key, String deviceUniqueId) {
    return Constants.e_ErrInvalidLicense;
  }

  @Implementation
  protected static int Library_reinitialize() {
    return Constants.e_ErrInvalidLicense;
  }

  @Implementation
  protected static boolean Library_hasModuleLicenseRight(int module) {
    return false;
  }

  @Implementation
  protected static void Library_release() {
  }

  @Implementation
  protected static void delete_Library(long cPtr) {
  }

  @Implementation
  protected static long new_Renderer__SWIG_0(android.graphics.Bitmap bitmap, boolean rgbOrder) throws PDFException {
    throw RdkHandles.unlicensed();
  }

  @Implementation
  protected static boolean Library_registerSecurityCallback(String filter, long callback, SecurityCallback callbackObj) {
    return false;
  }

  @Implementation
  protected static boolean Library_unregisterSecurityCallback(String filter) {
    return false;
  }

  @Implementation
  protected static boolean Library_registerSignatureCallback(String filter, String subFilter, long callback, SignatureCallback callbackObj) {
    return false;
  }

  @Implementation
  protected static void Library_unregisterSignatureCallback(String filter, String subFilter) {
  }

  @Implementation
  protected static void Library_registerXFAAppProviderCallback(long appProvider, AppProviderCallback appProviderObj) {
  }

  @Implementation
  protected static byte[] Codec_base64Encode(byte[] data) throws PDFException {
    throw RdkHandles.unlicensed();
  }

  @Implementation
  protected static byte[] Codec_base64Decode(byte[] data) throws PDFException {
    throw RdkHandles.unlicensed();
  }

  @Implementation
  protected static byte[] Codec_flateCompress(byte[] data) throws PDFException {
    throw RdkHandles.unlicensed();
  }

  @Implementation
  protected static byte[] Codec_flateDecompress(byte[] data) throws PDFException {
    throw RdkHandles.unlicensed();
  }
}

package shadows.rdk;

import com.zaltero.sdk.common.CommonModuleJNI;
import com.zaltero.sdk.common.Constants;
import com.zaltero.sdk.PDFException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "rdk" behind CommonModuleJNI (Library, Renderer...). The
 * library is not licensed: Library.initialize answers e_ErrInvalidLicense for any serial and key,
 * and rendering refuses with that error. Natives not listed here throw UnsatisfiedLinkError.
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
}

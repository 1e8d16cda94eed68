package shadows.rdk;

import android.graphics.Bitmap;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Constants;
import com.zaltero.sdk.pdf.PSIModuleJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "rdk" behind PSIModuleJNI (the pressure-sensitive ink used to
 * draw a signature): the library is not licensed, so making an ink on a bitmap refuses with
 * e_ErrInvalidLicense. Natives not listed here throw UnsatisfiedLinkError.
 */
@Implements(value = PSIModuleJNI.class, callNativeMethodsByDefault = true)
public class ShadowPSIModuleJNI {

  @Implementation
  protected static void swig_module_init() {
  }

  @Implementation
  protected static long new_PSI__SWIG_0(Bitmap bitmap, boolean simulate) throws PDFException {
    throw new PDFException(Constants.e_ErrInvalidLicense);
  }
}

package shadows.scanning;

import com.lorronor.mobile.scanning.Library;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native scanning library "MobileScanningRDK" behind
 * com.lorronor.mobile.scanning.Library. No licence is valid: the licence check answers invalid
 * (code 2) for any id and key, and no document session may start. Natives not listed here throw
 * UnsatisfiedLinkError.
 */
@Implements(value = Library.class, callNativeMethodsByDefault = true)
public class ShadowScanningLibrary {

  @Implementation
  protected static int registerMobileScanningRdkLicense_native(String packageName, long licenseId, long licenseKeyBA) {
    return 2;
  }

  @Implementation
  protected static boolean licenseValidOrDemo() {
    return false;
  }
}

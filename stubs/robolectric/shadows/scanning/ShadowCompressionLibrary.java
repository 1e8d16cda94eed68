package shadows.scanning;

import com.lorronor.mobile.compression.Library;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "MobileScanningRDK" behind
 * com.lorronor.mobile.compression.Library: the licence check answers invalid (code 2) for any id
 * and key. Natives not listed here throw UnsatisfiedLinkError.
 */
@Implements(value = Library.class, callNativeMethodsByDefault = true)
public class ShadowCompressionLibrary {

  @Implementation
  protected static int registerMobileCompressionSdkLicense_native(String packageName, long licenseId, long licenseKeyBA) {
    return 2;
  }
}

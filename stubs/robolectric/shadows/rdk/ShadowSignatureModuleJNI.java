package shadows.rdk;

import com.zaltero.sdk.pdf.SignatureCallback;
import com.zaltero.sdk.pdf.SignatureModuleJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "rdk" behind SignatureModuleJNI: the signature callback objects the code makes
 * (before registering them with Library) get an address and are wired to their Java object.
 * Natives not listed here throw UnsatisfiedLinkError.
 */
@Implements(value = SignatureModuleJNI.class, callNativeMethodsByDefault = true)
public class ShadowSignatureModuleJNI {

  @Implementation
  protected static void swig_module_init() {
  }

  @Implementation
  protected static long new_SignatureCallback() {
    return RdkHandles.next();
  }

  @Implementation
  protected static void SignatureCallback_change_ownership(SignatureCallback obj, long cptr, boolean take_or_release) {
  }

  @Implementation
  protected static void SignatureCallback_director_connect(SignatureCallback obj, long cptr, boolean mem_own, boolean weak_global) {
  }
}

package shadows.rdk;

import com.zaltero.sdk.pdf.CertificateSecurityCallback;
import com.zaltero.sdk.pdf.CustomSecurityCallback;
import com.zaltero.sdk.pdf.DRMSecurityCallback;
import com.zaltero.sdk.pdf.RMSSecurityCallback;
import com.zaltero.sdk.pdf.SecurityCallback;
import com.zaltero.sdk.pdf.SecurityModuleJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "rdk" behind SecurityModuleJNI: the security callback objects the code makes
 * (before registering them with Library) get an address and are wired to their Java object.
 * Natives not listed here throw UnsatisfiedLinkError.
 */
@Implements(value = SecurityModuleJNI.class, callNativeMethodsByDefault = true)
public class ShadowSecurityModuleJNI {

  @Implementation
  protected static void swig_module_init() {
  }

  @Implementation
  protected static long new_CertificateSecurityCallback() {
    return RdkHandles.next();
  }

  @Implementation
  protected static void CertificateSecurityCallback_director_connect(CertificateSecurityCallback obj, long cptr, boolean mem_own, boolean weak_global) {
  }

  @Implementation
  protected static void CertificateSecurityCallback_change_ownership(CertificateSecurityCallback obj, long cptr, boolean take_or_release) {
  }

  @Implementation
  protected static long CertificateSecurityCallback_SWIGUpcast(long jarg1) {
    return jarg1;
  }

  @Implementation
  protected static long new_CustomSecurityCallback() {
    return RdkHandles.next();
  }

  @Implementation
  protected static void CustomSecurityCallback_director_connect(CustomSecurityCallback obj, long cptr, boolean mem_own, boolean weak_global) {
  }

  @Implementation
  protected static void CustomSecurityCallback_change_ownership(CustomSecurityCallback obj, long cptr, boolean take_or_release) {
  }

  @Implementation
  protected static long CustomSecurityCallback_SWIGUpcast(long jarg1) {
    return jarg1;
  }

  @Implementation
  protected static long new_DRMSecurityCallback() {
    return RdkHandles.next();
  }

  @Implementation
  protected static void DRMSecurityCallback_director_connect(DRMSecurityCallback obj, long cptr, boolean mem_own, boolean weak_global) {
  }

  @Implementation
  protected static void DRMSecurityCallback_change_ownership(DRMSecurityCallback obj, long cptr, boolean take_or_release) {
  }

  @Implementation
  protected static long DRMSecurityCallback_SWIGUpcast(long jarg1) {
    return jarg1;
  }

  @Implementation
  protected static long new_RMSSecurityCallback() {
    return RdkHandles.next();
  }

  @Implementation
  protected static void RMSSecurityCallback_director_connect(RMSSecurityCallback obj, long cptr, boolean mem_own, boolean weak_global) {
  }

  @Implementation
  protected static void RMSSecurityCallback_change_ownership(RMSSecurityCallback obj, long cptr, boolean take_or_release) {
  }

  @Implementation
  protected static long RMSSecurityCallback_SWIGUpcast(long jarg1) {
    return jarg1;
  }

  @Implementation
  protected static long new_SecurityCallback() {
    return RdkHandles.next();
  }

  @Implementation
  protected static void SecurityCallback_director_connect(SecurityCallback obj, long cptr, boolean mem_own, boolean weak_global) {
  }

  @Implementation
  protected static void SecurityCallback_change_ownership(SecurityCallback obj, long cptr, boolean take_or_release) {
  }
}

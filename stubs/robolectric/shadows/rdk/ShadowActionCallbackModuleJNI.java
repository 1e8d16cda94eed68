package shadows.rdk;

import com.zaltero.sdk.ActionCallback;
import com.zaltero.sdk.ActionCallbackModuleJNI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "rdk" behind ActionCallbackModuleJNI: the action callback objects the code makes get an
 * address and are wired to their Java object.
 * Natives not listed here throw UnsatisfiedLinkError.
 */
@Implements(value = ActionCallbackModuleJNI.class, callNativeMethodsByDefault = true)
public class ShadowActionCallbackModuleJNI {

  @Implementation
  protected static void swig_module_init() {
  }

  @Implementation
  protected static long new_ActionCallback() {
    return RdkHandles.next();
  }

  @Implementation
  protected static void ActionCallback_change_ownership(ActionCallback actioncallback, long cPtr, boolean takeOwnership) {
  }

  @Implementation
  protected static void ActionCallback_director_connect(ActionCallback actioncallback, long cPtr, boolean memoryOwn, boolean weakGlobal) {
  }
}

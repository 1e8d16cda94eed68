package shadows.fm;

import com.fx.util.nativ.FmNativeUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's own native library behind com.fx.util.nativ.FmNativeUtil. It takes the
 * reader-support callback that the start hands it and answers success; it has no reader of its own
 * that would call it back. It holds no e-sign service app id, so that lookup answers empty. Its
 * request dispatcher (ExecuteImp) handles no request and answers a nonzero status. It has no
 * device-bound file cipher: encrypting a temporary copy (EncryptTmpFileImp) answers a nonzero
 * status. It loads no extension (the connected-PDF script core "JSC"...): invoking one
 * (_invokeRdkExt) calls nothing back and answers a nonzero status. It verifies no RSA signature
 * (verifyRsaSignImp answers false), so stored service credentials are not taken as signed. Natives
 * not listed here throw UnsatisfiedLinkError.
 */
@Implements(value = FmNativeUtil.class, callNativeMethodsByDefault = true)
public class ShadowFmNativeUtil {

  @Implementation
  protected static int setReadSupport(FmNativeUtil.RdkExtCallback callback) {
    return 0;
  }

  @Implementation
  protected static String GetEsignAppIDImp(int index) {
    return "";
  }

  @Implementation
  protected static int EncryptTmpFileImp(String uuid, String filename, String tempFileName) {
    return -1;
  }

  @Implementation
  protected static boolean verifyRsaSignImp(String text, String signature, String base64Pubkey) {
    return false;
  }

  @Implementation
  protected static int ExecuteImp(com.fx.data.FmParams input, com.fx.data.FmParams output) {
    return -1;
  }

  @Implementation
  protected static int _invokeRdkExt(String extName, com.fx.data.FmParams input, com.fx.data.FmParams output,
      FmNativeUtil.RdkExtCallback cb) {
    return -1;
  }
}

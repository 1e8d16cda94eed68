package shadows.rdk;

import com.zaltero.sdk.common.fxcrt.FXCRTModuleJNI;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileStreamCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.common.fxcrt.PauseCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library "rdk" behind FXCRTModuleJNI: the callback objects (pause, file
 * reader, writer and stream) that the code makes before calling the library get an address and
 * are wired to their Java object. Natives not listed here throw UnsatisfiedLinkError.
 */
@Implements(value = FXCRTModuleJNI.class, callNativeMethodsByDefault = true)
public class ShadowFXCRTModuleJNI {

  @Implementation
  protected static void swig_module_init() {
  }

  @Implementation
  protected static long new_PauseCallback() {
    return RdkHandles.next();
  }

  @Implementation
  protected static void PauseCallback_director_connect(PauseCallback obj, long cptr, boolean memOwn, boolean weakGlobal) {
  }

  @Implementation
  protected static void delete_PauseCallback(long cPtr) {
  }

  @Implementation
  protected static long new_FileReaderCallback() {
    return RdkHandles.next();
  }

  @Implementation
  protected static void FileReaderCallback_director_connect(FileReaderCallback obj, long cptr, boolean memOwn, boolean weakGlobal) {
  }

  @Implementation
  protected static void delete_FileReaderCallback(long cPtr) {
  }

  @Implementation
  protected static long new_FileWriterCallback() {
    return RdkHandles.next();
  }

  @Implementation
  protected static void FileWriterCallback_director_connect(FileWriterCallback obj, long cptr, boolean memOwn, boolean weakGlobal) {
  }

  @Implementation
  protected static void delete_FileWriterCallback(long cPtr) {
  }

  @Implementation
  protected static long new_FileStreamCallback() {
    return RdkHandles.next();
  }

  @Implementation
  protected static void FileStreamCallback_director_connect(FileStreamCallback obj, long cptr, boolean memOwn, boolean weakGlobal) {
  }

  @Implementation
  protected static void delete_FileStreamCallback(long cPtr) {
  }
}

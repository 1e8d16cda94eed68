package shadows.rdk;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Constants;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the native PDF library "rdk" (not rebuilt here): the addresses it hands out for
 * the objects the wrappers create, and the refusal of an unlicensed library. The licence check is
 * never passed: there is no key and no setting that lets a gated call through.
 */
final class RdkHandles {
  private static final AtomicLong NEXT = new AtomicLong(0x1000);

  private RdkHandles() {
  }

  /** A fresh non-zero address for a native object. */
  static long next() {
    return NEXT.getAndAdd(16);
  }

  /** What an unlicensed library answers to a gated call. */
  static PDFException unlicensed() {
    return new PDFException(Constants.e_ErrInvalidLicense, "invalid license");
  }
}

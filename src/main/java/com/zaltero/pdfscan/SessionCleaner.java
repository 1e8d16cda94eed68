/*
 * Static switches with no instances. Cleanup starts enabled, session keeping starts off and the
 * page format starts null. reset() restores exactly these three defaults, and other code sets and
 * reads them through the accessors.
 */
package com.zaltero.pdfscan;

import com.zaltero.pdfscan.format.PageFormat;

public abstract class SessionCleaner {
  private static boolean cleanupEnabled = true;
  private static boolean keepSession = false;
  private static PageFormat pageFormat = null;

  public static void reset() {
    cleanupEnabled = true;
    keepSession = false;
    pageFormat = null;
  }

  public static PageFormat getPageFormat() {
    return pageFormat;
  }

  public static boolean isKeepSession() {
    return keepSession;
  }

  public static boolean isCleanupEnabled() {
    return cleanupEnabled;
  }

  public static void setKeepSession(boolean keep) {
    keepSession = keep;
  }

  public static void setCleanupEnabled(boolean enable) {
    cleanupEnabled = enable;
  }

  public static void setPageFormat(PageFormat format) {
    pageFormat = format;
  }
}

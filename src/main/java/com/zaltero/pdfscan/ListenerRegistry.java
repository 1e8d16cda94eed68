/*
 * Holds state shared across the process for the scan manager. One instance, created when the class
 * loads, keeps the manager listeners and two flags. The flags record whether the compression and
 * scanning libraries initialized without throwing. PDFScanManager's static methods delegate here,
 * and its save flow reads the listener list to report a finished document.
 */
package com.zaltero.pdfscan;

import android.app.Application;

import com.lorronor.mobile.compression.Library;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
  private static final ListenerRegistry INSTANCE = new ListenerRegistry();
  private boolean scannerInitialized = false;
  private boolean compressionInitialized = false;
  private List listeners;

  private ListenerRegistry() {
    listeners = new ArrayList<IPDFScanManagerListener>();
  }

  public static ListenerRegistry getInstance() {
    return INSTANCE;
  }

  public void registerListener(IPDFScanManagerListener listener) {
    // Duplicates are detected with equals, so registering the same listener twice keeps one entry
    // and it is notified once.
    if (listeners.contains(listener)) return;
    listeners.add(listener);
  }

  public void unregisterListener(IPDFScanManagerListener listener) {
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  /**
   * Returns the backing list itself, not a copy, so callers see later registrations and removals.
   */
  public List getListeners() {
    return listeners;
  }

  public void initializeCompression(Application application, long companyId, long serialNumber) {
    try {
      Library.initialize(application, companyId, serialNumber);
      compressionInitialized = true;
    } catch (RuntimeException e) {
      // A RuntimeException leaves the flag false, even when an earlier call had set it true.
      compressionInitialized = false;
    }
  }

  public void initializeScanner(Application application, long companyId, long serialNumber) {
    try {
      com.lorronor.mobile.scanning.Library.initialize(application, companyId, serialNumber);
      scannerInitialized = true;
    } catch (RuntimeException e) {
      scannerInitialized = false;
    }
  }

  public boolean isCompressionInitialized() {
    return compressionInitialized;
  }

  public boolean isScannerInitialized() {
    return scannerInitialized;
  }
}

/*
 * Connects Java and a native library in both directions. An ExtCallbackHandler is handed to native
 * entry points such as invokeRdkExt and setReadSupport. It receives a command tag in data slot 0
 * and answers by filling rdkParams with paths, dates, document state, preferences or dialog
 * results, or by acting on the open document. In the other direction, static wrappers surround
 * most native calls with the toolbar's acquireKey and releaseKey. Several helpers pack a command
 * name and its arguments into an FmParams for the generic execute entry. A static name-to-callback
 * map lets the HandleEventFromJni tag forward events to handlers that were added earlier through
 * registerCallback.
 */
package com.fx.util.nativ;

import android.graphics.Bitmap;
import android.text.format.Time;

import com.zaltero.sdk.pdf.EditorPage;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.annots.Annot;
import com.fx.app.old.DM_RectF;
import com.fx.data.FmParams;
import com.fx.data.FmResult;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.util.res.FmResource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.module.AppController;
import config.FeatureFlags;
import ui.DeviceIdProvider;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.net.download.WebUtils;
import app.pdf.PdfDocumentUtil;
import app.threading.CompletionLatch;
import app.share2.SystemUtils;
import app.ui.support.CommonUtil;

/**
 * Declared abstract and holds only static members and nested types, so it is used without creating
 * instances.
 */
public abstract class FmNativeUtil {

    /**
     * In the handler below, data slot 0 holds the command tag and later data slots hold its
     * arguments. Answers are written into rdkParams, and the returned int is the status, which is
     * 0 unless a case returns something else.
     */
    static public interface RdkExtCallback {

        public int callback(final String extName, final int iResult, final FmParams data, final FmParams rdkParams);
    }

    /**
     * Keeps no state of its own. Each call switches on the tag and reads the reader, view, toolbar
     * and preferences from the AppController singleton at that moment, so every answer reflects
     * whatever document is open when the call arrives.
     */
    static public class ExtCallbackHandler implements RdkExtCallback {

        @Override
        public int callback(String extName, int iResult, FmParams data, FmParams rdkParams) {
            // The tag must be a String in data slot 0. A null tag makes the string switch throw
            // NullPointerException, and a tag with no matching case goes straight to the final
            // return 0 and leaves rdkParams unchanged.
            String tag = (String) data.getValue(0);
            switch (tag) {
                case "GetCacheFolder":
                    String filePath = StoragePaths.getCachePath();
                    rdkParams.setValue(0, filePath);
                    break;
                case "getCurrentDate":
                    // A new android.text.format.Time set to now holds the current wall-clock time
                    // in the device's default time zone.
                    Time time = new Time();
                    time.setToNow();
                    int year = time.year;
                    // Time.month counts from 0, so one is added: a January date reads 0 here and
                    // is sent as 1. The six fields go to slots 0 to 5 as year, month, day, hour,
                    // minute and second.
                    int month = time.month + 1;
                    int day = time.monthDay;
                    int hour = time.hour;
                    int minute = time.minute;
                    int second = time.second;
                    rdkParams.setValue(0, year);
                    rdkParams.setValue(1, month);
                    rdkParams.setValue(2, day);
                    rdkParams.setValue(3, hour);
                    rdkParams.setValue(4, minute);
                    rdkParams.setValue(5, second);
                    break;
                case "GetCurrentDocument":
                    // Hands over the native pointer of the open PDFDoc as a long rather than a
                    // Java object, so the native side can address the same document directly.
                    long dd = PDFDoc.getCPtr(AppController.getInstance().getReader().getViewCtrl().getDoc());
                    rdkParams.setValue(0, dd);
                    break;
                case "GetCurrentPageIndex":
                    final int index = AppController.getInstance().getReader().getViewCtrl().getCurrentPage();
                    rdkParams.setValue(0, index);
                    break;
                case "GetFileDuplicateName":
                    String filePath1 = (String) data.getValue(1);
                    // Slot 1 carries the path to make unique, and FileUtils2 chooses the new name.
                    String uniquePath = FileUtils2.getUniquePath(filePath1);
                    rdkParams.setValue(0, uniquePath);
                    break;
                case "GetFileOrigPath":
                    final String locpath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
                    rdkParams.setValue(0, locpath);
                    break;
                case "GetFilesFolder":
                    final String fileFolder = StoragePaths.getFilesPath();
                    rdkParams.setValue(0, fileFolder);
                    break;
                case "getCpdfBaseUrl":
                    String cpdfBaseUrl = FeatureFlags.getCpdfBaseUrl();
                    rdkParams.setValue(0, cpdfBaseUrl);
                    break;
                case "GetCWebPdfDomain":
                    // Read from the service configuration under the key fcp_cwebpdf_domain, not
                    // from FeatureFlags as in the case above.
                    String cwebpdfUrl = com.fx.module.cpdf.ServiceConfigManager.getInstance().getUrl(
                            "fcp_cwebpdf_domain");
                    rdkParams.setValue(0, cwebpdfUrl);
                    break;
                case "GetLanguage":
                    String language = SystemUtils.getLocaleTag();
                    rdkParams.setValue(0, language);
                    break;
                case "getUuid":
                    // Slot 1 must be a non-null Boolean, because unboxing null throws
                    // NullPointerException. True asks for a UUID with a dash separator and false
                    // for one with an empty separator.
                    Boolean with_dash = (Boolean) data.getValue(1);
                    String uuid = null;
                    if (with_dash)
                        uuid = PdfDocumentUtil.randomUUID("-");
                    else
                        uuid = PdfDocumentUtil.randomUUID("");
                    rdkParams.setValue(0, uuid);
                    break;
                case "Alert":
                    // Slots 1 to 4 carry the message, the title, the dialog options and whether to
                    // block.
                    final String message = (String) data.getValue(1);
                    final String title = (String) data.getValue(2);
                    final Integer appOptions = (Integer) data.getValue(3);
                    final Boolean waitForResult = (Boolean) data.getValue(4);

                    // All three dialog branches share this one result, which starts at 0. Whatever
                    // it holds when the case returns becomes the status of this call, in place of
                    // the usual 0.
                    final FmResult result = new FmResult();
                    result.mResult = 0;
                    // On the main thread the dialog is shown directly and nothing waits, so the
                    // return sees 0 unless the handler has already stored a choice by then.
                    if (AppController.getInstance().getToolbar().isMainThread()) {
                        CommonUtil.createMessageDialog(AppController.getInstance().getActivity(), message, title,
                                appOptions, new ResultHandlerBase() {
                                    public void setResult(boolean success, Integer resId,
                                            Void userData, Void userData1) {
                                        result.mResult = resId;
                                    }

                                    @Override
                                    public void onResult(boolean success, Object resId,
                                            Object userData, Object userData1) {
                                        setResult(success, (Integer) resId, (Void) userData, (Void) userData1);
                                    }
                                });
                    } else {
                        // Off the main thread the dialog is posted to the main thread.
                        // waitForResult is unboxed only on this branch, so a null there throws
                        // here and only here.
                        if (waitForResult) {
                            final CompletionLatch latch = new CompletionLatch();
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtil.createMessageDialog(AppController.getInstance().getActivity(), message,
                                            title, appOptions, new ResultHandlerBase() {
                                                public void setResult(boolean success, Integer resId,
                                                        Void userData, Void userData1) {
                                                    // The choice is stored before the latch is released,
                                                    // so the waiting thread reads the chosen id once it
                                                    // wakes.
                                                    result.mResult = resId;
                                                    latch.release();
                                                }

                                                @Override
                                                public void onResult(boolean success, Object resId,
                                                        Object userData, Object userData1) {
                                                    setResult(success, (Integer) resId, (Void) userData,
                                                            (Void) userData1);
                                                }
                                            });
                                }
                            };
                            AppController.getInstance().getToolbar().runOnMain(runnable);
                            // Blocks this non-main thread after the dialog has been posted, until
                            // setResult releases the latch. This is why the waiting path returns
                            // the chosen id rather than 0.
                            latch.await();
                        } else {
                            // This is the non-blocking variant: the dialog is posted and the case
                            // returns 0 at once. Any later choice is stored after this method has
                            // already returned.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtil.createMessageDialog(AppController.getInstance().getActivity(), message,
                                            title, appOptions, new ResultHandlerBase() {
                                                public void setResult(boolean success, Integer resId,
                                                        Void userData, Void userData1) {
                                                    result.mResult = resId;
                                                }

                                                @Override
                                                public void onResult(boolean success, Object resId,
                                                        Object userData, Object userData1) {
                                                    setResult(success, (Integer) resId, (Void) userData,
                                                            (Void) userData1);
                                                }
                                            });
                                }
                            };
                            AppController.getInstance().getToolbar().runOnMain(runnable);
                        }
                    }

                    // Returns here instead of breaking, so the dialog id, or 0, becomes the
                    // callback status.
                    return (Integer) result.mResult;
                case "GetStringRes":
                    // Slot 1 names the string resource. Unlike most tags, the looked-up text is
                    // written to rdkParams slot 1, not slot 0.
                    final String strRes = (String) data.getValue(1);
                    String destStr = "";

                    try {
                        destStr = FmResource.getString(strRes, 0);
                    } catch (Exception exception) {
                        // falls back to the empty string
                    }
                    rdkParams.setValue(1, destStr);

                    break;
                case "ReadSP":
                    String readsvalue = "";

                    final String section = (String) data.getValue(1);
                    final String key = (String) data.getValue(2);

                    // A preference is addressed by the section and key from slots 1 and 2, and a
                    // missing entry yields the empty-string default.
                    readsvalue = AppController.getInstance().getPreferences().getString2(section, key, "");
                    rdkParams.setValue(0, readsvalue);
                    break;
                case "WriteSP":
                    final String wsection = (String) data.getValue(1);
                    final String wkey = (String) data.getValue(2);
                    final String wvalue = (String) data.getValue(3);
                    // Stores the slot 3 value under the section and key from slots 1 and 2.
                    // Nothing is written to rdkParams, so the status stays 0.
                    AppController.getInstance().getPreferences().putString2(wsection, wkey, wvalue);

                    break;
                case "RemoveSP":
                    final String dsection = (String) data.getValue(1);
                    final String dkey = (String) data.getValue(2);
                    final String dvalue = (String) data.getValue(3);
                    // Removes the entry addressed by the section and key from slots 1 and 2.
                    AppController.getInstance().getPreferences().remove2(dsection, dkey);
                    break;

                case "GetSubscriptionInfo":
                    // Builds a bit set. Bit 0x0001 is set when either check in the first pair
                    // holds, and bit 0x0002 when either check in the second pair holds. Both pairs
                    // true gives 3, only the second gives 2, and neither gives 0.
                    int info = 0;
                    if (AppZalteroAccount.getInstance().isMobilePdfProduct() ||
                            AppZalteroAccount.getInstance().isZalteroStoreActivated()) {
                        info |= 0x0001;
                    }

                    if (AppZalteroAccount.getInstance().isRecognizedProduct() ||
                            AppZalteroAccount.getInstance().isIapActive()) {
                        info |= 0x0002;
                    }

                    rdkParams.setValue(0, info);
                    break;
                case "GetPluginsPath":
                    // Answers with a new empty list, so no plugin folders are reported.
                    rdkParams.setValue(0, new ArrayList<>());
                    break;
                case "GetZalteroFolder":
                    // Reuses filePath, which is declared in the GetCacheFolder case. A local
                    // declared in a case is in scope for the rest of the switch block, and it is
                    // assigned here before use.
                    filePath = StoragePaths.getZalteroPath();
                    rdkParams.setValue(0, filePath);
                    break;
                case "CurrentToTDateHHMM":
                    // dataString is declared here and reused by the next case.
                    String dataString = CommonUtil.formatIsoMinuteUtc(new Date());
                    rdkParams.setValue(0, dataString);
                    break;
                case "CurrentDateToDocumentDate":
                    dataString = PdfDocumentUtil.currentDateToDocumentDateString();
                    rdkParams.setValue(0, dataString);
                    break;
                case "ReloadDoc":
                    // Acts on the open document's view control and writes no answer, so the status
                    // stays 0.
                    PdfDocumentUtil.reloadDocument(AppController.getInstance().getReader().getViewCtrl(), null);
                    break;
                case "SaveDoc":
                    boolean createCopy = false;
                    // Saves through the current view control with createCopy false. Like
                    // ReloadDoc, it writes no answer.
                    PdfDocumentUtil.save(AppController.getInstance().getReader().getViewCtrl(), createCopy, null);
                    break;
                case "GetAppName":
                    String appName = AppController.getInstance().getVersionInfo().getAppName();
                    rdkParams.setValue(0, appName);
                    break;
                case "IsBusinessVersion":
                    // Always answers false, whatever the account state.
                    rdkParams.setValue(0, false);
                    break;
                case "GetAppNameApi":
                    appName = AppController.getInstance().getVersionInfo().getProductName();
                    rdkParams.setValue(0, appName);
                    break;

                case "IsShareUsageData":

                    // Starts at false and is overwritten with true only when the settings report
                    // that data statistics are enabled.
                    rdkParams.setValue(0, false);
                    if (AppController.getInstance().getSettings().isDataStatistic()) {
                        rdkParams.setValue(0, true);
                    }
                    break;
                case "IsNetworkAvailable":
                    // As with GetStringRes, the answer goes into slot 1.
                    rdkParams.setValue(1, WebUtils.isNetworkAvailable());
                    break;
                case "IsCloudFile":
                    // Slot 1 must hold the path to test.
                    boolean isCloudFile = CloudModule.isCloudFile((String) data.getValue(1));
                    rdkParams.setValue(0, isCloudFile);
                    break;
                case "SetModifyFlag": {
                    // The Boolean from slot 2 goes to the document manager of the currently open
                    // document. With no open PDFDoc nothing changes, and the status is 0 either
                    // way.
                    String path = (String) data.getValue(1);
                    Boolean flag = (Boolean) data.getValue(2);
                    PDFDoc pdfDoc = AppController.getInstance().getReader().getViewCtrl().getDoc();
                    if (pdfDoc != null) {
                        AppController.getInstance().getReader().getUiManager()
                                .getDocumentManager().setDocModified(flag);
                    }
                    break;
                }
                case "IsDocumentModified": {
                    String path = (String) data.getValue(1);
                    // With no open document the answer is false. Otherwise it is the document
                    // manager's modified flag.
                    PDFDoc pdfDoc = AppController.getInstance().getReader().getViewCtrl().getDoc();
                    if (pdfDoc != null) {
                        boolean isModified = (AppController.getInstance().getReader().getUiManager()
                                .getDocumentManager().isDocModified());
                        rdkParams.setValue(0, isModified);
                    } else {
                        rdkParams.setValue(0, false);
                    }
                    break;
                }
                // When the open document is not active, the case answers 0 and returns status 9.
                // An exception is printed, and the case then falls through to break, returning 0
                // with whatever slot 0 already held.
                case "GetDocSecurityType":
                    try {
                        PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
                        if (!AppController.getInstance().getReader().isDocActive(doc)) {
                            rdkParams.setValue(0, 0);
                            return 9;
                        }
                        rdkParams.setValue(0, AppController.getInstance().getReader().encryptionTypeOf(doc));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case "SetCpdfReviewType": {
                    // Only slot 2 is used. With an open document, the flag is passed to
                    // setProtectedFlag for that document.
                    Boolean flag = (Boolean) data.getValue(2);
                    PDFDoc pdfDoc = AppController.getInstance().getReader().getViewCtrl().getDoc();
                    if (pdfDoc != null) {
                        AppController.getInstance().getReader().setProtectedFlag(pdfDoc, flag);
                    }
                    break;
                }
                case "SetForceUpdate": {
                    // Only slot 2 is used. With an open document, the flag is passed to
                    // setCloseAfterSave for that document.
                    Boolean flag = (Boolean) data.getValue(2);
                    PDFDoc pdfDoc = AppController.getInstance().getReader().getViewCtrl().getDoc();
                    if (pdfDoc != null) {
                        AppController.getInstance().getReader().setCloseAfterSave(pdfDoc, flag);
                    }
                    break;
                }
                case "InvalidateAllPageViews":
                    // The layout refresh is posted to the main thread. The view control and its
                    // document are checked inside the runnable, when it executes, rather than when
                    // it is posted. The case itself returns 0 at once.
                    Runnable web3dRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (AppController.getInstance().getReader().getViewCtrl() != null) {
                                if (AppController.getInstance().getReader().getViewCtrl().getDoc() != null) {
                                    AppController.getInstance().getReader().getViewCtrl().updatePagesLayout();
                                }
                            }
                        }
                    };
                    AppController.getInstance().getToolbar().runOnMain(web3dRunnable);
                    break;
                case "HandleEventFromJni":
                    // Forwards the nested FmParams from data slot 1, in place of data, to the
                    // callback registered under extName. The registered callback's status is
                    // returned, or -1 when nothing is registered under that name.
                    FmParams fmParams = (FmParams) data.getValue(1);
                    RdkExtCallback callback = FmNativeUtil.getCallback(extName);
                    if (callback != null) {
                        return callback.callback(extName, iResult, fmParams, rdkParams);
                    }
                    return -1;
            }

            // Every case that breaks ends here, and so does any tag with no matching case.
            return 0;
        }
    }

    /**
     * A raw static map from extension name to RdkExtCallback, written by registerCallback and read
     * by getCallback. A second registration under the same name replaces the first.
     */
    public static Map callbacks = new HashMap();

    public static void registerCallback(final String name, final RdkExtCallback cb) {
        callbacks.put(name, cb);
    }

    /**
     * This native entry receives the callback object directly. The public wrapper below passes its
     * arguments through without acquireKey or releaseKey, unlike the other wrappers.
     */
    static native int _invokeRdkExt(final String extName, final FmParams input, final FmParams output,
            final RdkExtCallback cb);

    public static int invokeRdkExt(final String extName, final FmParams input, final FmParams output,
            final RdkExtCallback cb) {
        return FmNativeUtil._invokeRdkExt(extName, input, output, cb);
    }

    /**
     * Returns null for a name that was never registered, and HandleEventFromJni turns that into
     * -1.
     */
    static RdkExtCallback getCallback(final String name) {
        return (RdkExtCallback) callbacks.get(name);

    }

    private native static boolean verifyRsaSignImp(String text, String signature, String base64Pubkey);

    /**
     * The wrappers that follow use the same pattern: acquireKey before the native call, releaseKey
     * after it, and the native result returned unchanged.
     */
    static public boolean verifyRsaSign(String text, String signature, String base64Pubkey) {
        AppController.getInstance().getToolbar().acquireKey();
        boolean ret = verifyRsaSignImp(text, signature, base64Pubkey);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    public static native int CloudCryptoReaderGetSizeImp(long hMap);

    /**
     * hMap is a native handle passed through as a long, and the size comes straight from native
     * code.
     */
    static public int cloudReaderGetSize(long hMap) {
        AppController.getInstance().getToolbar().acquireKey();
        int ret = CloudCryptoReaderGetSizeImp(hMap);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    public static native boolean CloudCryptoReaderReadBlockImp(long hMap, byte[] data, int size, long offset);

    /**
     * The caller's array, size and offset go to native code unchanged, and the boolean is the
     * native result.
     */
    static public boolean cloudReaderReadBlock(long hMap, byte[] data, int size, long offset) {
        AppController.getInstance().getToolbar().acquireKey();
        boolean ret = CloudCryptoReaderReadBlockImp(hMap, data, size, offset);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    public static native boolean CloudCryptoWriterFlushImp(long hMap);

    /**
     * Passes the handle through under the key bracket and returns the native boolean.
     */
    static public boolean cloudWriterFlush(long hMap) {
        AppController.getInstance().getToolbar().acquireKey();
        boolean ret = CloudCryptoWriterFlushImp(hMap);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    public static native int CloudCryptoWriterGetSizeImp(long hMap);

    /**
     * Same bracket as the reader size call, applied to the writer function.
     */
    static public int cloudWriterGetSize(long hMap) {
        AppController.getInstance().getToolbar().acquireKey();
        int ret = CloudCryptoWriterGetSizeImp(hMap);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    public static native boolean CloudCryptoWriterWriteBlockImp(long hMap, byte[] data, int size, long offset);

    /**
     * Mirrors the block read: the array, size and offset go through unchanged, and the boolean is
     * the native result.
     */
    static public boolean cloudWriterWriteBlock(long hMap, byte[] data, int size, long offset) {
        AppController.getInstance().getToolbar().acquireKey();
        boolean ret = CloudCryptoWriterWriteBlockImp(hMap, data, size, offset);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    public static native long CreateCloudCryptoReaderImp(String filename, String licenseId);

    /**
     * Sends the file name and license id to native code, which returns a handle as a long.
     */
    static public long createCloudReader(String filename, String licenseId) {
        AppController.getInstance().getToolbar().acquireKey();
        long ret = CreateCloudCryptoReaderImp(filename, licenseId);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    public static native long CreateCloudCryptoWriterImp(String filename, String licenseId);

    /**
     * Same as the reader creation call, but for the writer function.
     */
    static public long createCloudWriter(String filename, String licenseId) {
        AppController.getInstance().getToolbar().acquireKey();
        long ret = CreateCloudCryptoWriterImp(filename, licenseId);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    public static native int DecryptTmpFileImp(String uuid, String tmpfilename, String filename);

    /**
     * The native call takes a device id as its first argument. It is fetched from DeviceIdProvider
     * here, so callers supply only the two file names.
     */
    static public int decryptTmpFile(String tmpfilename, String filename) {
        AppController.getInstance().getToolbar().acquireKey();
        DeviceIdProvider.getDeviceId();
        int ret = DecryptTmpFileImp(DeviceIdProvider.getDeviceId(), tmpfilename, filename);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    public static native int EncryptTmpFileImp(String UUID, String filename, String tempFileName);

    /**
     * As with decryption, the device id from DeviceIdProvider is added in front of the two file
     * names.
     */
    static public int encryptTmpFile(String filename, String tempFileName) {
        AppController.getInstance().getToolbar().acquireKey();
        DeviceIdProvider.getDeviceId();
        int ret = EncryptTmpFileImp(DeviceIdProvider.getDeviceId(), filename, tempFileName);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    public static native int ExecuteImp(FmParams input, FmParams output);

    /**
     * The generic native entry behind the helpers below. Input slot 0 carries a command name and
     * later slots carry its arguments, answers come back in output, and the int is the native
     * status. Several helpers count only 0 as success.
     */
    static public int execute(FmParams input, FmParams output) {
        AppController.getInstance().getToolbar().acquireKey();
        int ret = ExecuteImp(input, output);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    /**
     * Registers a callback object with native code directly, with no wrapper and no key bracket.
     */
    public static native int setReadSupport(RdkExtCallback callback);

    private static native String GetEsignAppIDImp(int index);

    public static native void ReleaseCloudCryptoReaderImp(long hMap);

    /**
     * Releases the reader handle under the key bracket and returns nothing.
     */
    static public void releaseCloudReader(long hMap) {
        AppController.getInstance().getToolbar().acquireKey();
        ReleaseCloudCryptoReaderImp(hMap);
        AppController.getInstance().getToolbar().releaseKey();
    }

    public static native void ReleaseCloudCryptoWriterImp(long hMap);

    /**
     * Releases the writer handle under the key bracket and returns nothing.
     */
    static public void releaseCloudWriter(long hMap) {
        AppController.getInstance().getToolbar().acquireKey();
        ReleaseCloudCryptoWriterImp(hMap);
        AppController.getInstance().getToolbar().releaseKey();
    }

    private static native String checkLicenseImp(String licenseId, String deviceId, int year);

    /**
     * Adds the current calendar year from the device clock as a third argument to the native
     * check, so the caller passes only the license and device ids.
     */
    static public String checkLicense(String licenseId, String deviceId) {
        AppController.getInstance().getToolbar().acquireKey();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String ret = checkLicenseImp(licenseId, deviceId, year);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    private static native String encryptDataImp(String input, String password);

    /**
     * Both strings go to native code unchanged, and its string result is returned.
     */
    static public String encryptData(String input, String password) {
        AppController.getInstance().getToolbar().acquireKey();
        String ret = encryptDataImp(input, password);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    private static native String decryptDataImp(String input, String password);

    /**
     * Counterpart of encryptData, with the same bracket and pass-through.
     */
    static public String decryptData(String input, String password) {
        AppController.getInstance().getToolbar().acquireKey();
        String ret = decryptDataImp(input, password);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    private static native String getLicenseExpirationDateImp(String input, String password);

    /**
     * Both strings go to native code unchanged, and the native string result is returned as-is.
     */
    static public String getLicenseExpirationDate(String input, String password) {
        AppController.getInstance().getToolbar().acquireKey();
        String ret = getLicenseExpirationDateImp(input, password);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    /**
     * Passes the document's native pointer in slot 1. Answers land in the caller's params, and the
     * native status is returned.
     */
    static public int getZalteroBookMark(PDFDoc doc, FmParams params) {
        FmParams input = new FmParams();
        input.setValue(0, "getZalteroBookMark");
        input.setValue(1, PDFDoc.getCPtr(doc));
        return execute(input, params);
    }

    /**
     * Returns true only when execute reports 0 and output slot 0 holds a non-zero Integer. Status
     * 1 gives false, and status 0 with slot 0 equal to 5 gives true.
     */
    static public boolean isPubkeyProtected(String fileId) {
        FmParams input = new FmParams();
        FmParams output = new FmParams();
        input.setValue(0, "isPubkeyProtected");
        input.setValue(1, fileId);
        int iret = execute(input, output);

        if (iret != 0)
            return false;
        Integer value = (Integer) output.getValue(0);
        if (value == null || value == 0)
            return false;
        return true;
    }

    /**
     * Slots 1 to 3 carry the data, the login and the client certificate. The caller gets output
     * slot 1 cast to a byte array, whatever status execute returns.
     */
    static public byte[] generateEnvelopeData(String data, String login, byte[] clientCert) {
        FmParams input = new FmParams();
        FmParams output = new FmParams();
        input.setValue(0, "generateEnvelopData");
        input.setValue(1, data);
        input.setValue(2, login);
        input.setValue(3, clientCert);
        execute(input, output);
        return (byte[]) (output.getValue(1));
    }

    /**
     * envId is passed as the index argument of the native lookup, under the key bracket.
     */
    public static String getEsignAppId(int envId) {
        AppController.getInstance().getToolbar().acquireKey();
        String ret = GetEsignAppIDImp(envId);
        AppController.getInstance().getToolbar().releaseKey();
        return ret;
    }

    /**
     * The document and page go in as native pointers, and the point as floats in slots 3 and 4.
     * Status 0 yields the DM_RectF from slot 1, and any other status yields null.
     */
    public static DM_RectF getTextParagraphRectAtPoint(PDFDoc doc, EditorPage page, float x, float y) {
        FmParams input = new FmParams();
        FmParams params = new FmParams();
        input.setValue(0, "getTextParagraphRectAtPoint");
        input.setValue(1, PDFDoc.getCPtr(doc));
        input.setValue(2, EditorPage.getCPtr(page));
        input.setValue(3, x);
        input.setValue(4, y);
        if (execute(input, params) == 0) {
            return (DM_RectF) (params.getValue(1));
        }
        return null;
    }

    /**
     * The path, thumbnail bitmap and width go in slots 1 to 3. Results come back in the caller's
     * params, and the status is returned.
     */
    public static int loadDocInfo(String path, Bitmap thumbnail, int iWidth, FmParams params) {
        FmParams input = new FmParams();
        input.setValue(0, "loadDocInfo");
        input.setValue(1, path);
        input.setValue(2, thumbnail);
        input.setValue(3, iWidth);
        return execute(input, params);
    }

    /**
     * The command name sent here differs from the method name. The document pointer and page index
     * go in slots 1 and 2.
     */
    public static int getParsedPage(PDFDoc doc, int nPageIndex, FmParams params) {
        FmParams input = new FmParams();
        input.setValue(0, "lr_ParsedPage");
        input.setValue(1, PDFDoc.getCPtr(doc));
        input.setValue(2, nPageIndex);
        return execute(input, params);
    }

    /**
     * The annotation goes in as a native pointer. The XFDF string from output slot 1 is returned
     * on status 0, and null otherwise.
     */
    public static String exportDataToXfdf(Annot annot) {
        FmParams input = new FmParams();
        FmParams output = new FmParams();
        input.setValue(0, "exportDataToXfdf");
        input.setValue(1, Annot.getCPtr(annot));
        if (FmNativeUtil.execute(input, output) == 0) {
            return (String) (output.getValue(1));
        }
        return null;
    }

    /**
     * The annotation pointer and file path go in slots 1 and 2. Only the status reaches the
     * caller, and the output params are discarded.
     */
    public static int importDataFromXfdf(Annot annot, String filePath) {
        FmParams input = new FmParams();
        FmParams output = new FmParams();
        input.setValue(0, "importDataFromXfdf");
        input.setValue(1, Annot.getCPtr(annot));
        input.setValue(2, filePath);
        return FmNativeUtil.execute(input, output);
    }

    /**
     * keys and values are passed as raw lists in slots 2 and 3. Only the native status reaches the
     * caller.
     */
    public static int setDocInfo(String path, ArrayList keys, ArrayList values) {
        FmParams input = new FmParams();
        FmParams output = new FmParams();
        input.setValue(0, "setDocInfo");
        input.setValue(1, path);
        input.setValue(2, keys);
        input.setValue(3, values);
        return FmNativeUtil.execute(input, output);
    }
}

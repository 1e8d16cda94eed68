package com.fx.module.cpdf;

import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.fx.app.old.DM_Event;
import com.fx.data.FmParams;
import com.fx.util.nativ.FmNativeUtil;

import java.util.HashMap;
import java.util.Map;

import app.module.AppController;
import config.FeatureFlags;
import app.ui.support.CommonUtil;

/**
 * Static bridge to the native "CPDF" extension. Every request puts the event in slot 0 and the
 * native document pointer in slot -101, and reads any reply from slot 0 of the output params.
 */
public abstract class CpdfNative {
    /**
     * Asks the native side for document info (event type 10001) about an open document. The result
     * is whatever string the extension puts in output slot 0, possibly null.
     */
    public static String requestDocInfo(PDFDoc pDFDoc) {
        FmParams fmParams = new FmParams();
        FmParams fmParams2 = new FmParams();
        DM_Event dM_Event = new DM_Event();
        dM_Event.mType = 10001;
        fmParams.setValue(0, dM_Event);
        fmParams.setValue(-101, PDFDoc.getCPtr(pDFDoc));
        FmNativeUtil.invokeRdkExt("CPDF", fmParams, fmParams2, null);
        return (String) fmParams2.getValue(0);
    }

    /**
     * Same request type as requestDocInfo, but for a file not opened as a PDFDoc.
     */
    public static String requestFileInfo(String str) {
        FmParams fmParams = new FmParams();
        FmParams fmParams2 = new FmParams();
        DM_Event dM_Event = new DM_Event();
        dM_Event.mType = 10001;
        fmParams.setValue(0, dM_Event);
        // no native document: the file is passed by its string instead
        fmParams.setValue(-101, 0L);
        fmParams.setValue(-109, str);
        FmNativeUtil.invokeRdkExt("CPDF", fmParams, fmParams2, null);
        return (String) fmParams2.getValue(0);
    }

    /**
     * True only when the encryption dictionary names the "ZalteroConnectedPDFDRM" filter and its
     * EnforcedTracking entry is true. A missing dictionary, another filter, or any exception while
     * reading entries gives false.
     */
    static boolean isEnforcedTracking(PDFDoc pDFDoc) {
        try {
            PDFDictionary encryptDict = pDFDoc.getEncryptDict();
            if (encryptDict == null) {
                return false;
            }
            if (!CommonUtil.isEqual(encryptDict.getElement("Filter").getWideString(), "ZalteroConnectedPDFDRM")) {
                return false;
            }
            return encryptDict.getElement("EnforcedTracking").getBoolean();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Connected-PDF ids and product info bound to each open document, keyed by its native pointer. */
    private static final Map<Long, String[]> docRecords = new HashMap<>();

    private static String[] recordOf(PDFDoc pDFDoc, boolean create) {
        if (pDFDoc == null) {
            return null;
        }
        long key = PDFDoc.getCPtr(pDFDoc);
        String[] record = docRecords.get(key);
        if (record == null && create) {
            record = new String[4];
            docRecords.put(key, record);
        }
        return record;
    }

    public static synchronized String getDocId(PDFDoc pDFDoc) {
        String[] record = recordOf(pDFDoc, false);
        return record == null ? null : record[0];
    }

    public static synchronized void setDocId(PDFDoc pDFDoc, String docId) {
        String[] record = recordOf(pDFDoc, true);
        if (record != null) {
            record[0] = docId;
            // a document belongs to the server it was bound on
            record[3] = FeatureFlags.getServerUrl();
        }
    }

    /** The server the document's connected-PDF id was bound on; null when none is bound. */
    public static synchronized String getDocServer(PDFDoc pDFDoc) {
        String[] record = recordOf(pDFDoc, false);
        return record == null ? null : record[3];
    }

    public static synchronized String getVersionId(PDFDoc pDFDoc) {
        String[] record = recordOf(pDFDoc, false);
        return record == null ? null : record[1];
    }

    public static synchronized void setVersionId(PDFDoc pDFDoc, String versionId) {
        String[] record = recordOf(pDFDoc, true);
        if (record != null) {
            record[1] = versionId;
        }
    }

    public static synchronized void setProductInfo(PDFDoc pDFDoc, String productInfo) {
        String[] record = recordOf(pDFDoc, true);
        if (record != null) {
            record[2] = productInfo;
        }
    }

    /** Drops what was bound to a document once it is closed, as its native pointer may be reused. */
    static synchronized void releaseDoc(PDFDoc pDFDoc) {
        if (pDFDoc != null) {
            docRecords.remove(PDFDoc.getCPtr(pDFDoc));
        }
    }

    /** A document is connected once a connected-PDF doc id is bound to it. */
    public static boolean isCpdfDocument(PDFDoc pDFDoc) {
        return !CommonUtil.isEmpty(getDocId(pDFDoc));
    }

    static void recordDocEvent(PDFDoc pDFDoc, String str) {
    }

    static void recordDocUpdate(PDFDoc pDFDoc, String str) {
    }

    /**
     * Sends a caller-built event to the extension, then always reports the event as dispatched
     * with success true and code 0. The native result is never checked.
     */
    static void dispatchEvent(CTP_ToolHandler cTP_ToolHandler, DM_Event dM_Event, PDFDoc pDFDoc, DM_Event.EventCallback eventCallback, FmNativeUtil.RdkExtCallback rdkExtCallback) {
        FmParams fmParams = new FmParams();
        FmParams fmParams2 = new FmParams();
        fmParams.setValue(0, dM_Event);
        fmParams.setValue(-101, PDFDoc.getCPtr(pDFDoc));
        FmNativeUtil.invokeRdkExt("CPDF", fmParams, fmParams2, rdkExtCallback);
        eventCallback.onEventDispatched(dM_Event, true, 0);
    }

    /**
     * Hands the command (a tag such as "ReloadDoc" or "SaveDoc") to the reader's handler of
     * extension requests, as if the extension had sent it; nothing is sent through the native
     * extension here.
     */
    public static void handleCpdfCommand(PDFDoc pDFDoc, String str) {
        FmParams fmParams = new FmParams();
        fmParams.setValue(0, str);
        fmParams.setValue(-101, PDFDoc.getCPtr(pDFDoc));
        new FmNativeUtil.ExtCallbackHandler().callback("CPDF", 0, fmParams, new FmParams());
    }

    /**
     * Same shape as requestDocInfo, but with event type 10003.
     */
    public static String requestDocState(PDFDoc pDFDoc) {
        FmParams fmParams = new FmParams();
        FmParams fmParams2 = new FmParams();
        DM_Event dM_Event = new DM_Event();
        dM_Event.mType = 10003;
        fmParams.setValue(0, dM_Event);
        fmParams.setValue(-101, PDFDoc.getCPtr(pDFDoc));
        FmNativeUtil.invokeRdkExt("CPDF", fmParams, fmParams2, null);
        return (String) fmParams2.getValue(0);
    }

    /**
     * Same shape as requestDocInfo, but with event type 10005.
     */
    public static String requestDocProperty(PDFDoc pDFDoc) {
        FmParams fmParams = new FmParams();
        FmParams fmParams2 = new FmParams();
        DM_Event dM_Event = new DM_Event();
        dM_Event.mType = 10005;
        fmParams.setValue(0, dM_Event);
        fmParams.setValue(-101, PDFDoc.getCPtr(pDFDoc));
        FmNativeUtil.invokeRdkExt("CPDF", fmParams, fmParams2, null);
        return (String) fmParams2.getValue(0);
    }
}

/*
 * Manages one RMS-protected document for a PDFViewCtrl. getRMSType classifies a document from its
 * wrapper type or its encrypt dictionary, and initialize picks the security handler filter and
 * publish key for that type. installSecurityHandler then registers RMSSecurityCallbackImp and
 * begins a session whose permission, block size and id are kept in fields. getRealDoc opens the
 * inner document either through an offset reader (version 1 types) or by extracting the payload
 * into a cache file (version 2 types); stream encryption, watermark loading and saving reuse that
 * session id, type and cache path. Files with a .ppdf extension take a separate path through
 * parsePPDF and savePPDF with no session, and release undoes registrations, ends the session and
 * deletes the wrapper handle and cache file.
 */
package com.zaltero.sdk.rms;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.SDKSharedPreferences;
import com.zaltero.sdk.common.Codec;
import com.zaltero.sdk.common.Library;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PayLoadData;
import com.zaltero.sdk.pdf.RMSSecurityCallback;
import com.zaltero.sdk.pdf.WrapperData;
import com.zaltero.sdk.pdf.objects.PDFArray;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;

import java.io.File;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * <p>
 * Class <code>RMSManager</code> handles RMS protected documents: it begins and ends an RMS session,
 * installs the security handler, opens the real document from a wrapper or payload document,
 * loads the dynamic watermark and saves the document back.
 *  <p>
 * The session carries a group of permission flags that tell which operations on the document
 * are allowed, such as edit, print and extract.
 *  <p>
 *
 */
public class RMSManager {
    /**
     * Type codes returned by getRMSType and held in mRmsType; the _V2 codes select the
     * payload-file path in getRealDoc and saveDoc, the other two select the wrapper-offset path.
     */
    protected static final int RMS_TYPE_MICROSOFTRMS = 0;
    protected static final int RMS_TYPE_FOXITRMS = 1;
    protected static final int RMS_TYPE_MICROSOFTRMS_V2 = 2;
    protected static final int RMS_TYPE_FOXITRMS_V2 = 3;
    protected static final int RMS_TYPE_NONE = -1;

    /**
     * Bit flags of mPermission as filled in by the session; GetMergedPermissions turns them into
     * PDF user permission bits.
     */
    private static final int RMS_PERMISSION_COMMON_OWNER = 0x00000001;
    private static final int RMS_PERMISSION_COMMON_VIEW = 0x00000002;
    private static final int RMS_PERMISSION_EDIT_EDIT = 0x00000008;
    private static final int RMS_PERMISSION_EDIT_PRINT = 0x00000004;
    private static final int RMS_PERMISSION_EDIT_EXTRACT= 0x00000010;
    private static final int RMS_PERMISSION_NONE = 0;

    /**
     * Keys under which installSecurityHandler reads the publishing license from the encrypt
     * dictionary, one per family.
     */
    private static final String PUBLISH_KEY_MS_RMS = "PublishingLicense";
    private static final String PUBLISH_KEY_FX_RMS = "ZalteroRMSData";
    private static final String ENCRYPT_FILTER_MICROSOFTRMS = "MicrosoftIRMServices";
    private static final String ENCRYPT_FILTER_FOIXTRMS = "ZalteroRMS";
    private static final String SECURITY_HANDLER_FILTER_MICROSOFTRMS = "MicrosoftIRMServices";
    private static final String SECURITY_HANDLER_FILTER_FOXITRMS = "ZalteroRMS";
    /**
     * Compared ignoring case against the payload crypto filter or the wrapper type in getRMSType;
     * both the V1 and V2 names map to the same family.
     */
    private static final String WRAPPER_NAME_MICROSOFTRMS = "MicrosoftIRMServices";
    private static final String WRAPPER_NAME_FOIXTRMSV2 = "ZalteroRMSV2";
    private static final String WRAPPER_NAME_FOIXTRMSV1 = "ZalteroRMS";
    /**
     * Integer entries of the encrypt dictionary read by getRmsVersion to tell version 1 from
     * version 2 when the document has no wrapper.
     */
    private static final String VERSION_KEY_FX_RMS = "ZalteroIRMVersion";
    private static final String VERSION_KEY_MS_RMS = "MicrosoftIRMVersion";

    /**
     * Preference file and key under which getRMSUser and setRMSUser keep the user name.
     */
    private static final String SETTINGS_PREFERENCE_NAME = "Settings";
    private static final String SETTINGS_RMS_USER = "RMS_EMAIL_KEY";


    /**
     * Creates the RMSSupport helper bound to the view's context and registers its activity result
     * listener; release unregisters that same listener.
     */
    public RMSManager(PDFViewCtrl pdfViewCtrl) {
        mPDFViewCtrl = pdfViewCtrl;
        rmsSupport = new RMSSupport(mPDFViewCtrl.getContext(), mPDFViewCtrl, this);
        mPDFViewCtrl.registerActivityResultListener(rmsSupport.getActivityResultListener());
    }

    /**
     * Returns the text after the last '/', or the whole string if there is none; for example
     * "/sdcard/docs/a.pdf" gives "a.pdf". Used for the watermark's file title.
     */
    private static String getFileName(String pathandname) {
        int start = pathandname.lastIndexOf('/');

        if (start < 0) {
            return pathandname;
        } else {
            return pathandname.substring(start + 1, pathandname.length());
        }
    }

    /**
     * Wrapper type 2 is classified by the payload crypto filter, type 1 by the wrapper data type,
     * and any other value by the encrypt dictionary, where a version entry of at least 4
     * (isZalteroRms) or at least 2 (isMicrosoftRms) selects the V2 code. For example, a dictionary
     * matching isZalteroRms with version 3 yields RMS_TYPE_FOXITRMS. Unknown names and any
     * PDFException end in RMS_TYPE_NONE.
     */
    public static int getRMSType(PDFDoc doc) {
        try {
            int wrapperType = doc.getWrapperType();
            if (wrapperType == 2) {
                String cryptoFilter = doc.getPayLoadData().getCrypto_filter();
                if (cryptoFilter.equalsIgnoreCase(WRAPPER_NAME_MICROSOFTRMS)) {
                    return RMS_TYPE_MICROSOFTRMS_V2;
                }
                if (cryptoFilter.equalsIgnoreCase(WRAPPER_NAME_FOIXTRMSV1) || cryptoFilter.equalsIgnoreCase(WRAPPER_NAME_FOIXTRMSV2)) {
                    return RMS_TYPE_FOXITRMS_V2;
                }
            } else if (wrapperType == 1) {
                String type = doc.getWrapperData().getType();
                if (type.equalsIgnoreCase(WRAPPER_NAME_MICROSOFTRMS)) {
                    return RMS_TYPE_MICROSOFTRMS;
                }
                if (type.equalsIgnoreCase(WRAPPER_NAME_FOIXTRMSV1) || type.equalsIgnoreCase(WRAPPER_NAME_FOIXTRMSV2)) {
                    return RMS_TYPE_FOXITRMS;
                }
            } else {
                if (isZalteroRms(doc, null)) {
                    if (getRmsVersion(doc) >= 4) {
                        return RMS_TYPE_FOXITRMS_V2;
                    }
                    return RMS_TYPE_FOXITRMS;
                }
                if (isMicrosoftRms(doc, null)) {
                    if (getRmsVersion(doc) >= 2) {
                        return RMS_TYPE_MICROSOFTRMS_V2;
                    }
                    return RMS_TYPE_MICROSOFTRMS;
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return RMS_TYPE_NONE;
    }

    /**
     * Reads the version integer under the key matching the dictionary's Filter; returns 0 when
     * there is no encrypt dictionary, the filter belongs to neither family, the key is absent or a
     * PDFException is thrown.
     */
    protected static int getRmsVersion(PDFDoc doc) {
        try {
            PDFDictionary encryptDict = doc.getEncryptDict();
            if (encryptDict == null) {
                return 0;
            }
            String filter = encryptDict.getElement("Filter").getWideString();
            if (filter.equalsIgnoreCase(ENCRYPT_FILTER_MICROSOFTRMS)) {
                PDFObject version = encryptDict.getElement(VERSION_KEY_MS_RMS);
                if (version == null) {
                    return 0;
                }
                return version.getInteger();
            }
            if (filter.equalsIgnoreCase(ENCRYPT_FILTER_FOIXTRMS)) {
                PDFObject version = encryptDict.getElement(VERSION_KEY_FX_RMS);
                if (version == null) {
                    return 0;
                }
                return version.getInteger();
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True when the encrypt dictionary's Filter equals ENCRYPT_FILTER_FOIXTRMS ignoring case; a
     * null subFilter accepts any SubFilter, otherwise SubFilter must match as well. A missing
     * dictionary or a PDFException gives false.
     */
    protected static boolean isZalteroRms(PDFDoc doc, String subFilter) {
        try {
            PDFDictionary encryptDict = doc.getEncryptDict();
            if (encryptDict == null) {
                return false;
            }
            if (encryptDict.getElement("Filter").getWideString().equalsIgnoreCase(ENCRYPT_FILTER_FOIXTRMS)) {
                return subFilter == null || encryptDict.getElement("SubFilter").getWideString().equalsIgnoreCase(subFilter);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same test as isZalteroRms, made against ENCRYPT_FILTER_MICROSOFTRMS.
     */
    protected static boolean isMicrosoftRms(PDFDoc doc, String subFilter) {
        try {
            PDFDictionary encryptDict = doc.getEncryptDict();
            if (encryptDict == null) {
                return false;
            }
            if (encryptDict.getElement("Filter").getWideString().equalsIgnoreCase(ENCRYPT_FILTER_MICROSOFTRMS)) {
                return subFilter == null || encryptDict.getElement("SubFilter").getWideString().equalsIgnoreCase(subFilter);
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Stores the helper's path in mCachePath even when it is empty, but reports an empty path as
     * null; release later deletes whatever mCachePath holds.
     */
    public String createCacheFilePathByFileName(String fileName) {
        mCachePath = rmsSupport.createCacheFilePathByFileName(fileName, true);
        if (RMSUtil.isEmpty(mCachePath)) {
            return null;
        }
        return mCachePath;
    }

    /**
     * Same as createCacheFilePathByFileName, but derives the cache path from a full file path.
     */
    public String createCachePath(String filePath) {
        mCachePath = rmsSupport.createCacheFilePath(filePath, true);
        if (RMSUtil.isEmpty(mCachePath)) {
            return null;
        }
        return mCachePath;
    }

    public int getBlockSize() {
        return mBlockSize;
    }

    public String getCachePath() {
        return mCachePath;
    }

    public String getOriPath() {
        return mOriPath;
    }

    public int getPermission() {
        return mPermission;
    }

    public String getPublishKey() {
        return mPublishKey;
    }

    /**
     * Returns an empty string until setSharedPreferences has supplied a store.
     */
    protected String getRMSUser() {
        if (mSP == null)
            return "";
        return mSP.getString(SETTINGS_PREFERENCE_NAME, SETTINGS_RMS_USER, "");
    }

    /**
     * Maps the two plain types to 1, the two V2 types to 2 and anything else to 0.
     */
    public int getRMSVersion() {
        if (mRmsType == RMS_TYPE_MICROSOFTRMS || mRmsType == RMS_TYPE_FOXITRMS) {
            return 1;
        } else if (mRmsType == RMS_TYPE_FOXITRMS_V2 || mRmsType == RMS_TYPE_MICROSOFTRMS_V2) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns null unless a wrapper document and at least one source (path, buffer or reader) are
     * given, or when mRmsType is none of the four types; initialize or setRmsType must run first.
     * It keeps a wrapper handle and its user permissions, which saveDoc needs later. Version 1
     * types read the inner document straight from the source, skipping getWrapperOffset bytes of a
     * buffer or path; version 2 types copy the payload into a cache file and open that.
     */
    public PDFDoc getRealDoc(PDFDoc pdfDoc, String originFilePath, byte[] buffer, FileReaderCallback fileReader) throws PDFException {
        if (pdfDoc != null && (originFilePath != null || buffer != null || fileReader != null)) {
            setWrapperDoc(pdfDoc);
            mWrapperDocUserPermission = pdfDoc.getUserPermissions();
            if (mRmsType == RMS_TYPE_MICROSOFTRMS || mRmsType == RMS_TYPE_FOXITRMS) {
                // A supplied reader is used as it is, without the wrapper offset.
                if (null != fileReader) {
                    return new PDFDoc(fileReader, false);
                }
                FileReadCallbackImpl reader = null;
                int offset = pdfDoc.getWrapperOffset();
                if (buffer != null) {
                    reader = new FileReadCallbackImpl(buffer, offset);
                } else if (originFilePath != null) {
                    reader = new FileReadCallbackImpl(originFilePath, offset);
                }
                return new PDFDoc(reader, false);

            } else if (mRmsType == RMS_TYPE_FOXITRMS_V2 || mRmsType == RMS_TYPE_MICROSOFTRMS_V2) {
                String cacheName;
                // In-memory sources have no file name, so a random UUID name keeps their cache
                // files apart.
                if (buffer != null || fileReader != null) {
                    UUID uuid = UUID.randomUUID();
                    String uuidStr = uuid.toString();
                    cacheName = createCacheFilePathByFileName(uuidStr + ".pdf");
                } else {
                    cacheName = originFilePath != null ? createCachePath(originFilePath) : "";
                }
                FileWriterCallbackImpl writeCallBack = new FileWriterCallbackImpl(cacheName);
                Progressive progressive = pdfDoc.startGetPayloadFile(writeCallBack, null);
                // progress state: 1 = to be continued, 0 = failed
                int ret = 1;

                // Runs the extraction to completion; only 0 counts as failure, any other final
                // value goes on to open the cache file.
                while (ret == 1) {
                    ret = progressive.resume();
                }
                if (ret == 0) {
                    throw new PDFException(6);
                }
                // Remembered so that release deletes the extracted payload.
                mCachePath = cacheName;
                return new PDFDoc(cacheName);
            }
        }
        return null;
    }

    public int getRmsType() {
        return mRmsType;
    }

    public RMSWatermark getRmsWatermark() {
        return mRmsWatermark;
    }

    public String getSecurityHandlerFilter() {
        return mSecurityHandlerFilter;
    }


    public SDKSharedPreferences getSharedPreferences() {
        return mSP;
    }

    public PDFDoc getWrapperDoc() {
        return mWrapperDoc;
    }


    public String getWrapperName() {
        return mWrapperName;
    }

    /**
     * Versions 1 and 2 of a family share the same filter and publish key; an unknown type leaves
     * the earlier filter and key in place. Any callback already registered under the filter is
     * removed so installSecurityHandler can register afresh, and a failure of that removal is
     * ignored.
     */
    public void initialize( int rmsType) {
        mRmsType = rmsType;
        switch (rmsType) {
            case RMS_TYPE_FOXITRMS:
                mSecurityHandlerFilter = SECURITY_HANDLER_FILTER_FOXITRMS;
                mPublishKey = PUBLISH_KEY_FX_RMS;
                break;

            case RMS_TYPE_MICROSOFTRMS:
                mSecurityHandlerFilter = SECURITY_HANDLER_FILTER_MICROSOFTRMS;
                mPublishKey = PUBLISH_KEY_MS_RMS;
                break;

            case RMS_TYPE_FOXITRMS_V2:
                mSecurityHandlerFilter = SECURITY_HANDLER_FILTER_FOXITRMS;
                mPublishKey = PUBLISH_KEY_FX_RMS;
                break;

            case RMS_TYPE_MICROSOFTRMS_V2:
                mSecurityHandlerFilter = SECURITY_HANDLER_FILTER_MICROSOFTRMS;
                mPublishKey = PUBLISH_KEY_MS_RMS;
                break;
            default:
                break;
        }

        try {
            Library.unregisterSecurityCallback(mSecurityHandlerFilter);
        } catch (PDFException e) {
        }
    }

    /**
     * Needs initialize first: without a filter it throws code 6. The callback is registered before
     * the session begins, then the license is read from the encrypt dictionary under mPublishKey.
     * Version 1 licenses are stored base64 encoded and deflated, so they are decoded first;
     * version 2 data is passed raw. A started session loads the watermark, otherwise the nonzero
     * code is thrown.
     */
    public void installSecurityHandler(PDFDoc doc) throws PDFException {
        if (mSecurityHandlerFilter == null)
            throw new PDFException(6);

        mRmsSecurityCallback = new RMSSecurityCallbackImp(this);
        Library.registerSecurityCallback(mSecurityHandlerFilter, mRmsSecurityCallback);

        PDFObject requestPublish = doc.getEncryptDict().getElement(mPublishKey);
        byte[] data = requestPublish.getString();
        if (mRmsType == RMS_TYPE_FOXITRMS || mRmsType == RMS_TYPE_MICROSOFTRMS) {            
            data = Codec.base64Decode(data);
            data = Codec.flateDecompress(data);
        }

        int nRet = rmsBeginSession(false, data);
        if (nRet == 0)
            loadWatermark(doc);
        else
            throw new PDFException(nRet);
    }

    public boolean isPPDF() {
        return mIsPPDF;
    }

    /**
     * Only the owner bit decides; other bits are ignored.
     */
    public boolean isRmsOwner() {
        return (mPermission & RMS_PERMISSION_COMMON_OWNER) != 0;
    }

    /**
     * Converts session flags into PDF user permission bits. The owner bit gives -1, all bits set;
     * exactly the view flag gives 0. Otherwise edit, extract and print each add their group of
     * bits, and the low 16 bits of mPermission are kept. Example: 0x0C (edit and print) gives
     * 0x528 | 0x804 = 0xD2C, and 0x0C | 0xD2C stays 0xD2C.
     */
    public int GetMergedPermissions() {
        if ((mPermission & RMS_PERMISSION_COMMON_OWNER) != 0)
            return -1;
        if (mPermission == RMS_PERMISSION_COMMON_VIEW)
            return 0;

        int user_permission = 0;

        if ((mPermission & RMS_PERMISSION_EDIT_EDIT) != 0) {
            // assemble, fill form, annotate and modify
            user_permission = 0x528;
        } if ((mPermission & RMS_PERMISSION_EDIT_EXTRACT) != 0) {
            // extract access and extract
            user_permission |= 0x210;
        } if ((mPermission & RMS_PERMISSION_EDIT_PRINT) != 0) {
            // high quality print and print
            user_permission |= 0x804;
        }

        return (mPermission & 0xffff) | user_permission;
    }

    /**
     * Acts only on a .ppdf extension, compared ignoring case. The file is decrypted into a cache
     * path; when the callback reports success, that path, the original path and the returned
     * rights become the manager's state, and on failure the cache directory is removed. Exceptions
     * are printed and swallowed.
     */
    public void parsePPDF(final String filename) {
        String fileExtension = RMSUtil.getFileExtension(filename);
        if (!"PPDF".equalsIgnoreCase(fileExtension)) {
            return;
        }
        mIsPPDF = true;

        // create cache file path
        final String cachePath = rmsSupport.createCacheFilePath(filename, true);
        if (RMSUtil.isEmpty(cachePath)) return;

        try {
            // do decrypt
            rmsSupport.decryptPFileSync(filename, cachePath, "", new TaskResult<Integer, Void, Void>( ) {
                @Override
                public void onResult(boolean success, Integer rightStatus, Void aVoid, Void result) {
                    if (success) {
                        mCachePath = cachePath;
                        mOriPath = filename;
                        mPermission = rightStatus;
                    }else {
                        rmsSupport.deleteCacheDir();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The listener and security callback are removed first. The session is ended unless this is a
     * .ppdf file, which never begins one. Then the wrapper handle is deleted, and the cache file
     * is removed when its path is longer than one character, so the empty default is skipped.
     */
    public void release() throws PDFException {
        if (mPDFViewCtrl != null) {
            mPDFViewCtrl.unregisterActivityResultListener(rmsSupport.getActivityResultListener());
        }
        if (mRmsSecurityCallback != null) {
            Library.unregisterSecurityCallback(mSecurityHandlerFilter);
            mRmsSecurityCallback = null;
        }

        if (!mIsPPDF)
            rmsEndSession();

        if (mWrapperDoc != null) {
            mWrapperDoc.delete();
            mWrapperDoc = null;
        }

        if (mCachePath != null && mCachePath.length() > 1) {
            RMSUtil.delete(mCachePath);
        }
    }

    /**
     * A positive result from beginRms is the session id, and the envelope then holds the
     * permission flags and block size. Success returns 0; any other result returns 6 and leaves
     * the earlier values in place.
     */
    public int rmsBeginSession(boolean online, byte[] publishingLicense) {
        RMSEnvelope envelope = new RMSEnvelope();
        int nRet = rmsSupport.beginRms(online, publishingLicense, envelope);
        if (nRet > 0) {
            mPermission = envelope.permission;
            mBlockSize = envelope.blockSize;
            mSessionId = nRet;
            return 0;
        }
        return 6;
    }

    /**
     * Null or empty input returns null without touching the session; otherwise the id from
     * rmsBeginSession is used.
     */
    public byte[] rmsDecryptStream(byte[] buffer) {
        if (buffer == null || buffer.length <= 0)
            return null;

        return rmsSupport.decryptStream(mSessionId, buffer);
    }

    /**
     * Same input checks as rmsDecryptStream.
     */
    public byte[] rmsEncryptStream(byte[] buffer) {
        if (buffer == null || buffer.length <= 0)
            return null;

        return rmsSupport.encryptStream(mSessionId, buffer);
    }

    public int rmsEndSession() {
        return rmsSupport.endRms(mSessionId);
    }

    public byte[] rmsGetWrapperData() {
        return rmsSupport.getWrapperData(mRmsType);
    }

    /**
     * Builds mRmsWatermark from the session's watermark, owner, current user and content id, with
     * the view's file name as title or a fixed placeholder. If any of those four is missing, the
     * watermark bytes are taken instead from the second entry of the encrypt dictionary's
     * DynamicWatermarks array. Either source is then base64 decoded, inflated and read as UTF-16LE
     * text. Any missing piece along the way returns without a watermark.
     */
    private void loadWatermark(PDFDoc doc) {
        byte[] re = rmsSupport.getWatermark();
        String owner = rmsSupport.getOwner();
        String current_user = rmsSupport.getCurrentUser();
        String fileTitle = "Document Title";

        if (mPDFViewCtrl.getFilePath() != null)
            fileTitle = getFileName(mPDFViewCtrl.getFilePath());

        String contentId = rmsSupport.getContentId();

        // fall back to the watermark stored in the document's encrypt dictionary
        if (re == null || owner == null || current_user == null || contentId == null) {
            try {
                PDFDictionary trailer = doc.getTrailer();
                PDFObject encrypt = trailer.getElement("Encrypt");
                PDFDictionary encryptDict = encrypt.getDict();
                if (null == encryptDict)
                    return;
                PDFObject dynamicWatermarksObj = encryptDict.getElement("DynamicWatermarks");
                if (null == dynamicWatermarksObj)
                    return;
                PDFArray dynamicWatermarksArr = dynamicWatermarksObj.getArray();
                if (null == dynamicWatermarksArr)
                    return;
                // At least two entries are needed because only index 1 is read.
                if (dynamicWatermarksArr.getElementCount() < 2)
                    return;

                PDFObject strObj = dynamicWatermarksArr.getElement(1);
                byte[] b = strObj.getString();
                // ISO-8859-1 maps each byte to one char and back, so the bytes survive the string
                // round trip through RMSUtil.arcFourCrypt.
                String strRes1 = new String(Codec.base64Decode(b), Charset.forName("ISO-8859-1"));

                String strRes2 = RMSUtil.arcFourCrypt(new String("ZalteroPassword"), strRes1);

                byte[] flateB = Codec.flateDecompress(strRes2.getBytes(Charset.forName("ISO-8859-1")));
                if (null == flateB || flateB.length < 16)
                    return;
                // The inflated data is stripped of its last 16 bytes; for example, a 100-byte
                // result keeps bytes 0 to 83.
                re = new byte[flateB.length - 16];
                System.arraycopy(flateB, 0, re, 0, flateB.length - 16);

            } catch (PDFException e) {
                e.printStackTrace();
            }
        }

        if (re != null && re.length > 0) {
            try {
                re = Codec.base64Decode(re);
                re = Codec.flateDecompress(re);
            } catch (PDFException e) {
                e.printStackTrace();
                return;
            }
            String wbStr = new String(re, Charset.forName("UTF-16LE"));
            mRmsWatermark = new RMSWatermark(doc, owner, current_user, fileTitle, contentId);
            mRmsWatermark.parse(wbStr);
        }
    }

    /**
     * A .ppdf file is re-encrypted by savePPDF and reported as saved whatever its callback
     * reports. Version 1 types rewrite the wrapper with its existing wrapper data and the
     * permissions captured in getRealDoc. Version 2 types save a payload file to a cache path and
     * copy it to filePath only when the progressive save ends with 2. A missing wrapper handle
     * counts as success; an unknown type or a PDFException counts as failure.
     */
    public boolean saveDoc(String filePath, int encodeType) {
        try {
            if (isPPDF()) {
                savePPDF(filePath);
                return true;

            } else if (mRmsType == RMS_TYPE_FOXITRMS || mRmsType == RMS_TYPE_MICROSOFTRMS) {
                if (mWrapperDoc == null)
                    return true;
                WrapperData oldData = mWrapperDoc.getWrapperData();
                boolean result = mWrapperDoc.saveAsWrapperFile(filePath, oldData, mWrapperDocUserPermission, null);
                return result;

            } else if (mRmsType == RMS_TYPE_FOXITRMS_V2 || mRmsType == RMS_TYPE_MICROSOFTRMS_V2) {
                if (mWrapperDoc == null)
                    return true;
                boolean result = false;
                PayLoadData payLoadData = mWrapperDoc.getPayLoadData();
                String cachePath = createCachePath(filePath);
                File cacheFile = new File(cachePath);

                // save as payload file
                Progressive progressive = mWrapperDoc.startSaveAsPayloadFile(
                        cachePath, filePath, payLoadData.getCrypto_filter(),
                        payLoadData.getDescription(),
                        payLoadData.getVersion(), encodeType, null);
                // progress state: 1 = to be continued, 2 = finished
                int ret = 1;

                while (ret == 1) {
                    ret = progressive.resume();
                }

                if (ret == 2) {
                    File downloadFile = new File(filePath);
                    result = RMSUtil.copyFile(cacheFile, downloadFile);
                }
                // The cache copy is removed whether or not the copy succeeded.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                return result;
            }
            return false;
        } catch (PDFException e) {
            return false;
        }
    }

    /**
     * Encrypts filePath into a duplicate-named temporary file. On success it is copied to the same
     * path with a .ppdf extension, or to a duplicate name if that file exists, and the source is
     * deleted only when the copy worked and the new path differs. The temporary file is always
     * deleted in the callback.
     */
    public void savePPDF(final String filePath) {
        final String tempFilePath = RMSUtil.getFileDuplicateName(filePath);
        final File tmpFile = new File(tempFilePath);
        rmsSupport.encryptPFileSync(filePath, tmpFile.getPath(), new TaskResult<Void, Void, Void>() {
            @Override
            public void onResult(boolean success, Void aVoid, Void aVoid2, Void aVoid3) {
                if (success) {
                    String newPPDFPath = RMSUtil.replaceFileExtension(filePath, ".ppdf");
                    File ppdfFile = new File(newPPDFPath);
                    if (ppdfFile.exists()) {
                        String fileDuplicateName = RMSUtil.getFileDuplicateName(newPPDFPath);
                        ppdfFile = new File(fileDuplicateName);
                    }
                    if (RMSUtil.copyFile(tmpFile, ppdfFile) && !newPPDFPath.equals(filePath)) {
                        RMSUtil.delete(filePath);
                    }
                }
                tmpFile.delete();
            }
        });
    }

    public void setCachePath(String path) {
        mCachePath = path;
    }

    public void setPermission(int permission) {
        mPermission = permission;
    }

    public void setPublishKey(String publishKey) {
        mPublishKey = publishKey;
    }


    protected void setRMSUser(String user) {
        if (mSP != null)
            mSP.setString(SETTINGS_PREFERENCE_NAME, SETTINGS_RMS_USER, user);
    }

    public void setRmsType(int rmsType) {
        mRmsType = rmsType;
    }

    public void setSecurityHandlerFilter(String securityHandlerFilter) {
        mSecurityHandlerFilter = securityHandlerFilter;
    }

    public void setSharedPreferences(SDKSharedPreferences preferences) {
        mSP = preferences;
    }

    /**
     * Wraps the given document in a new PDFDoc handle that release deletes.
     */
    public void setWrapperDoc(PDFDoc doc) {
        mWrapperDoc = new PDFDoc(doc);
    }

    public void setWrapperName(String wrapperName) {
        mWrapperName = wrapperName;
    }

    private PDFViewCtrl mPDFViewCtrl;
    private RMSSupport rmsSupport;
    /**
     * Starts at 0, which equals RMS_TYPE_MICROSOFTRMS, until initialize or setRmsType runs.
     */
    private int mRmsType;
    private int mPermission;
    private int mBlockSize;
    /**
     * Session id returned by beginRms and passed to every encrypt, decrypt and end call.
     */
    private int mSessionId;
    /**
     * User permissions of the wrapper document read in getRealDoc, reused when saving a version 1
     * wrapper.
     */
    private int mWrapperDocUserPermission;
    private String mSecurityHandlerFilter;
    private String mPublishKey;
    private String mWrapperName;
    private RMSSecurityCallback mRmsSecurityCallback;
    private RMSWatermark mRmsWatermark;
    private boolean mIsPPDF;
    /**
     * Empty by default; release deletes the path only when it is longer than one character.
     */
    private String mCachePath = "";
    private String mOriPath = "";
    private PDFDoc mWrapperDoc;
    private SDKSharedPreferences mSP;
    private PayLoadData mPayLoadData;
    private WrapperData mWrapperData;
}

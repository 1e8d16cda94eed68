/*
 * Detects which of four protection schemes a PDF uses, then opens, decrypts, re-encrypts and saves
 * it. detectSecurityType yields the scheme code: 0 and 2 for the IRM filter, 1 and 3 for the RMS
 * filter, with the higher code of each pair for payload-wrapped files or higher version numbers.
 * setSecurityType must then run so that loadEncryption knows which dictionary key holds the
 * license data. loadEncryption and parseHeader open a stream handle on host.protectController that
 * decrypt, encrypt and release all reuse. openWrapper keeps a copy of the source document, which
 * saveDocument later writes back and deletes.
 */
package com.fx.security.rms;

import app.module.AppController;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Codec;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.objects.PDFArray;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.fx.data.FileBlockSource;
import com.fx.data.FmParams;
import com.fx.data.ResultHandlerBase;
import com.fx.security.aip.ProtectionInfo;
import com.fx.util.nativ.FmNativeUtil;
import app.file.FileUtils2;
import app.file.StoragePaths;
import watermark.DynamicWatermark;

import java.io.File;
import java.nio.charset.Charset;

public class PdfRmsHandler {
    /**
     * Module whose protectController performs every stream and file crypto call made by this
     * handler.
     */
    private RmsModule host;

    /**
     * Scheme code from detectSecurityType: -1 for none, 0 to 3 otherwise; RmsCallback also
     * branches on it through getSecurityType.
     */
    private int securityType;
    /**
     * filterName and dataKeyName are set only by setSecurityType; loadEncryption throws while
     * filterName is null.
     */
    private String filterName;
    private String dataKeyName;
    /**
     * Stream handle from beginStream, passed on every encrypt, decrypt and release call.
     */
    private int cryptoHandle;

    /**
     * Permission bits read from the header block; bit 0x1 means full rights to getPermissions and
     * isRestricted.
     */
    private int permissions;
    private int flags;

    private boolean authorized = false;

    /**
     * openWrapper sets this to null for types 0 and 1, because the document is read in place, and
     * to the written file for types 2 and 3.
     */
    private String outputPath = "";
    private String tempPath = "";

    /**
     * Copy made by openWrapper; saveDocument writes from it, then deletes it and sets it to null.
     */
    private PDFDoc document;
    private DynamicWatermark callback = null;
    /**
     * Captured from the outer document in openWrapper and reused when saveAsWrapperFile rebuilds
     * the wrapper.
     */
    private int userPermissions;

    public PdfRmsHandler(RmsModule host, PDFViewCtrl pdfViewCtrl)
    {
        this.host = host;
    }
    /**
     * Checks the wrapper type first and falls back to the encryption dictionary only when the file
     * has neither wrapper form. For example, an unwrapped file whose RMS version key is 4 gives 3,
     * and version 3 gives 1. A wrapper with an unknown filter, or any PDFException, leaves -1,
     * with no fallback.
     */
    public static int detectSecurityType(PDFDoc doc)
    {
        int ret = -1;

        try {
            int type = doc.getWrapperType();
            if (type == 2) {
                String filter = doc.getPayLoadData().getCrypto_filter();
                if (filter.equalsIgnoreCase("MicrosoftIRMServices")) {
                    ret = 2;
                } else if ((filter.equalsIgnoreCase("ZalteroRMS")) || (filter.equalsIgnoreCase("ZalteroRMSV2"))) {
                    ret = 3;
                }
            } else if (type == 1) {
                String filter = doc.getWrapperData().getType();
                if (filter.equalsIgnoreCase("MicrosoftIRMServices")) {
                    ret = 0;
                } else if ((filter.equalsIgnoreCase("ZalteroRMS")) || (filter.equalsIgnoreCase("ZalteroRMSV2"))) {
                    ret = 1;
                }
            } else if (isZalteroRms(doc, null)) {
                int version = getEncryptVersion(doc);
                ret = version >= 4 ? 3 : 1;
            } else if (isMicrosoftIrm(doc, null)) {
                int version = getEncryptVersion(doc);
                ret = version >= 2 ? 2 : 0;
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads the version key that matches the Filter value; no dictionary, no key, another filter
     * or a PDFException all give 0, which detectSecurityType maps to the lower code.
     */
    protected static int getEncryptVersion(PDFDoc doc) {
        try {
            PDFDictionary dict = doc.getEncryptDict();
            if (dict == null) {
                return 0;
            }
            String filterName = dict.getElement("Filter").getWideString();
            if (filterName.equalsIgnoreCase("MicrosoftIRMServices")) {
                PDFObject obj = dict.getElement("MicrosoftIRMVersion");
                if (obj == null)
                    return 0;
                return obj.getInteger();
            }
            if (filterName.equalsIgnoreCase("ZalteroRMS")) {
                PDFObject obj = dict.getElement("ZalteroIRMVersion");
                if (obj == null)
                    return 0;
                return obj.getInteger();
            }
        } catch (PDFException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * True when Filter names the RMS filter; a non-null subFilterName must also match SubFilter,
     * ignoring case. Exceptions give false.
     */
    protected static boolean isZalteroRms(PDFDoc doc, String subFilterName) {
        try {
            PDFDictionary dict = doc.getEncryptDict();
            if (dict == null) {
                return false;
            }
            String filterName = dict.getElement("Filter").getWideString();
            if (filterName.equalsIgnoreCase("ZalteroRMS")) {
                if (subFilterName == null) {
                    return true;
                }
                return dict.getElement("SubFilter").getWideString().equalsIgnoreCase(subFilterName);
            }
        } catch (PDFException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Same test as isZalteroRms, made against the IRM filter name.
     */
    protected static boolean isMicrosoftIrm(PDFDoc doc, String subFilterName) {
        try {
            PDFDictionary dict = doc.getEncryptDict();
            if (dict == null) {
                return false;
            }
            String filterName = dict.getElement("Filter").getWideString();
            if (filterName.equalsIgnoreCase("MicrosoftIRMServices")) {
                if (subFilterName == null) {
                    return true;
                }
                return dict.getElement("SubFilter").getWideString().equalsIgnoreCase(subFilterName);
            }
        } catch (PDFException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    void clearState() {
    }

    /**
     * Bit 0x1 returns -1, with all bits set; exactly 2 returns 0; otherwise bits 0x8, 0x10 and 0x4
     * each add a wider mask to the low 16 bits. Example: 0x18 gives 1320|528 = 0x738, and ORed
     * with 0x18 it stays 0x738.
     */
    public int getPermissions() {
        int permissions = this.permissions;
        if ((permissions & 0x1) != 0) {
            return -1;
        }
        if (permissions == 2) {
            return 0;
        }
        int option = 0;
        if ((permissions & 0x8) != 0) {
            option = 1320;
        }
        if ((permissions & 0x10) != 0) {
            option |= 528;
        }
        if ((permissions & 0x4) != 0) {
            option |= 2052;
        }
        return permissions & 0xFFFF | option;
    }

    /**
     * Authorized documents go through commitTempFile, and true is returned without waiting for its
     * result handler. Types 0 and 1 save the kept copy back into a wrapper; types 2 and 3 have the
     * native extension (operation 4) write a temp file, which is then copied over savePath.
     */
    public boolean saveDocument(String oriFilePath, String savePath) {
        try {
            boolean result = false;
            if (this.isAuthorized()) {
                commitTempFile(savePath);
                return true;
            } else if (this.securityType == 1 || this.securityType == 0) {
                // A null copy (openWrapper not called, or a save already done) counts as success.
                if (this.document == null) {
                    return true;
                }
                result = this.document.saveAsWrapperFile(savePath, this.document.getWrapperData(), this.userPermissions, null);
            } else if (this.securityType == 3 || this.securityType == 2) {

                if (this.document == null) {
                    return true;
                }

                String tmpPath = StoragePaths.nextTempPath();

                FmParams fmParams = new FmParams();
                FmParams fmResult = new FmParams();
                fmParams.setValue(0, 4);
                fmParams.setValue(1, securityType);
                fmParams.setValue(2, oriFilePath);
                fmParams.setValue(3, savePath);
                fmParams.setValue(4, tmpPath);
                FmNativeUtil.invokeRdkExt("RMS", fmParams, fmResult, null);
                // The copy step decides the result; the temp file is deleted either way.
                result = FileUtils2.copyFile(tmpPath, savePath);
                FileUtils2.deleteFile(tmpPath);
            }
            // Releases the copy from openWrapper, so a repeated save returns true early.
            this.document.delete();
            document = null;
            return result;
        } catch (PDFException e) {
            return false;
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public int getFlags() {
        return permissions;
    }

    /**
     * Keeps a copy of doc for saveDocument and records its user permissions, then opens the inner
     * document according to securityType, which must already be set. Types 0 and 1 read it in
     * place from filePath, starting at the wrapper offset. For types 2 and 3, the native extension
     * (operation 5) gets the document pointer and object under keys -101 and -102, writes the
     * decrypted payload to outputfile, and that file is opened from disk. Null input or any other
     * type returns null.
     */
    public PDFDoc openWrapper(PDFDoc doc, String filePath, String outputfile) throws PDFException {
        if ((doc == null) || (filePath == null)) {
            outputPath = null;
            return null;
        }

        copyDocument(doc);

        userPermissions = doc.getUserPermissions();
        if ((securityType == 0) || (securityType == 1)) {
            int offset = doc.getWrapperOffset();
            FileBlockSource source = new FileBlockSource(filePath, offset);
            PDFDoc pdfdoc = new PDFDoc(source, false);

            outputPath = null;

            return pdfdoc;
        }
        if ((securityType == 3) || (securityType == 2)) {

            FmParams fmParams = new FmParams();
            FmParams fmResult = new FmParams();
            fmParams.setValue(-101, PDFDoc.getCPtr(doc));
            fmParams.setValue(-102, doc);
            fmParams.setValue(0, 5);
            fmParams.setValue(1, securityType);
            fmParams.setValue(2, outputfile);
            FmNativeUtil.invokeRdkExt("RMS", fmParams, fmResult, null);

            outputPath = outputfile;

            return new PDFDoc(outputPath);
        }

        return null;
    }

    public int getSecurityType() {
        return securityType;
    }

    public DynamicWatermark getCallback() {
        return callback;
    }

    public PDFDoc getDocument() {
        return document;
    }

    /**
     * Must run before loadEncryption: it picks the filter name and the key under which the license
     * data sits, pairing 1 with 3 and 0 with 2. Other codes leave both unchanged.
     */
    public void setSecurityType(int rmsSecurityType) {
        securityType = rmsSecurityType;
        if ((securityType == 1) || (securityType == 3)) {
            filterName = "ZalteroRMS";
            dataKeyName = "ZalteroRMSData";
        } else if ((securityType == 0) || (securityType == 2)) {
            filterName = "MicrosoftIRMServices";
            dataKeyName = "PublishingLicense";
        }
    }

    /**
     * Reads license data from the encryption dictionary, opens a stream handle through
     * parseHeader, then hands the handle, permissions, flags and data to the native extension
     * (operation 2). True only means the native call was made.
     */
    public boolean loadEncryption(PDFDoc pDoc) throws PDFException {
        if (filterName == null) {
            throw new PDFException(6);
        }

        PDFDictionary encryptDict = pDoc.getEncryptDict();
        String filter = encryptDict.getElement("Filter").getWideString();

        boolean enableMetaEncryption = true;
        if (encryptDict.hasKey("EncryptMetadata")) {
            enableMetaEncryption = encryptDict.getElement("EncryptMetadata").getBoolean();
        }

        byte[] defaultData = encryptDict.getElement(dataKeyName).getString();

        // Types 0 and 1 store the license base64-encoded and deflated, so it is decoded and
        // inflated before parsing; types 2 and 3 store it raw.
        if ((securityType == 0) || (securityType == 1)) {
            byte[] compressed = Codec.base64Decode(defaultData);
            defaultData = Codec.flateDecompress(compressed);
        }

        int ret = parseHeader(false, defaultData);
        if (ret != 0) {
            return false;
        }
        // parseHeader can succeed while protectController still reports an error; the handle it
        // just opened is released before returning false.
        boolean enabled = host.protectController.getLastError() != null;
        if (enabled) {
            release();
            return false;
        }

        FmParams fmParams = new FmParams();
        FmParams fmResult = new FmParams();
        fmParams.setValue(-101, PDFDoc.getCPtr(pDoc));
        fmParams.setValue(-102, pDoc);
        fmParams.setValue(0, 2);
        fmParams.setValue(1, cryptoHandle);
        fmParams.setValue(2, permissions);
        fmParams.setValue(3, enableMetaEncryption);
        fmParams.setValue(4, flags);
        fmParams.setValue(5, new String(defaultData));
        fmParams.setValue(6, securityType);

        // With MIP on and protection info present, that info's permissions replace slot 2, and
        // slots 7 and 8 carry a flag and the protection data.
        if (this.host.isMipEnabled()) {
            ProtectionInfo protectionInfo = host.getMipModule().getMipController().getProtectionInfo();
            if (protectionInfo != null) {
                fmParams.setValue(2, protectionInfo.permissions);
                fmParams.setValue(7, Boolean.TRUE);
                fmParams.setValue(8, protectionInfo.protectionData);
            }
        }
        FmNativeUtil.invokeRdkExt("RMS", fmParams, fmResult, null);
        return true;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    /**
     * True for bit 0x1, the same bit that makes getPermissions return -1; RmsCallback.isOwner
     * returns this value.
     */
    public boolean isRestricted() {
        return (permissions & 0x1) != 0;
    }

    /**
     * Builds the dynamic watermark for pDoc. Template, content id, owner and rights come from
     * protectController. If any of them is missing, only the template is recovered, from element 1
     * of the encryption dictionary's DynamicWatermarks array, so the other values can still be
     * null when the watermark is built.
     */
    void initCallback(PDFDoc pDoc) {

        byte[] templateIdData = null;
        String contentId = null;
        String ownerEmail = null;
        String rights = null;
        templateIdData = host.protectController.getWrapperKeyBytes();
        contentId = host.protectController.getContentId();
        ownerEmail = host.protectController.getOwner();
        String documentName = FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath());
        if (AppController.getInstance().getReader().getViewCtrl().getFilePath() != null) {
            documentName = FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath());
        }
        rights = host.protectController.getRights();
        boolean rCheck = (templateIdData == null) || (contentId == null) || (ownerEmail == null) || (rights == null);

        if (rCheck) {
            try {
                PDFDictionary trailer = pDoc.getTrailer();
                if (trailer.hasKey("Encrypt")) {
                    PDFDictionary encryptDict = trailer.getElement("Encrypt").getDict();
                    if (encryptDict == null) {
                        return;
                    }
                    PDFObject watermarkObj = encryptDict.getElement("DynamicWatermarks");
                    if (watermarkObj == null) {
                        return;
                    }
                    PDFArray watermarkArray = watermarkObj.getArray();
                    if ((watermarkArray == null) || (watermarkArray.getElementCount() < 2)) {
                        return;
                    }
                    byte[] encryptedToken = watermarkArray.getElement(1).getString();
                    byte[] decodedToken = Codec.base64Decode(encryptedToken);
                    // ISO-8859-1 maps each byte 0-255 to one char and back, so the bytes pass
                    // through the String-based rc4Crypt and come back at the same length.
                    String decryptedToken = RmsModule.rc4Crypt(new String("ZalteroPassword"), new String(decodedToken, Charset.forName("ISO-8859-1")));
                    byte[] tokenData = Codec.flateDecompress(decryptedToken.getBytes(Charset.forName("ISO-8859-1")));
                    // the last 16 bytes are not part of the template data
                    int tokenLen = tokenData.length - 16;
                    templateIdData = new byte[tokenLen];
                    System.arraycopy(tokenData, 0, templateIdData, 0, tokenLen);
                }
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        // Template data from either source is base64, then deflated UTF-16LE text for
        // DynamicWatermark.load; without it, callback is left as it was.
        if ((templateIdData != null) && (templateIdData.length > 0)) {
            try {
                byte[] tokenData = Codec.base64Decode(templateIdData);
                byte[] resourceData = Codec.flateDecompress(tokenData);
                String resource = new String(resourceData, Charset.forName("UTF-16LE"));
                callback = new DynamicWatermark(pDoc, contentId, ownerEmail, documentName, rights);
                callback.load(resource);
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a crypto stream for data and records its handle, permissions and flags for later
     * calls. A non-positive handle returns 6 and leaves earlier state untouched; success returns
     * 0.
     */
    public int parseHeader(boolean isTempFile, byte[] data) {
        KeyBlock block = new KeyBlock();
        int handle = host.protectController.beginStream(isTempFile, data, block);

        if (handle <= 0) {
            return 6;
        }
        permissions = block.permissions;
        flags = block.flags;
        cryptoHandle = handle;
        return 0;
    }

    /**
     * Null or empty input returns null without using the stream; otherwise parseHeader must
     * already have set the handle.
     */
    public byte[] decrypt(byte[] inputData) {
        if ((inputData == null) || (inputData.length <= 0)) {
            return null;
        }

        byte[] retArr = host.protectController.decryptStream(cryptoHandle, inputData);
        return retArr;
    }

    /**
     * Mirrors decrypt, with the same handle and empty-input rule.
     */
    public byte[] encrypt(byte[] inputData) {
        if ((inputData == null) || (inputData.length <= 0)) {
            return null;
        }

        byte[] retArr = this.host.protectController.encryptStream(cryptoHandle, inputData);

        return retArr;
    }

    public int release() {
        return this.host.protectController.endStream(cryptoHandle);
    }

    /**
     * Decrypts destFile into a unique sibling path; on success, copies the result to destFile's
     * name with a .ppdf extension, picking a unique name if that file exists. The original is
     * deleted only when the copy succeeded and the new name differs. The temp file is deleted on
     * every outcome.
     */
    public void commitTempFile(final String destFile) {
        String fileUniqueFileName = FileUtils2.getUniquePath(destFile);
        final File tempFile = new File(fileUniqueFileName);

        this.host.protectController.decryptFile(destFile, tempFile.getPath(), new ResultHandlerBase() {
            public void handleResult(boolean isSuccess, Void result1, Void result2, Void extra) {
                if (isSuccess) {
                    String ppdfDestFile = FileUtils2.replaceFileExtension(destFile, ".ppdf");
                    File ppdfFile = new File(ppdfDestFile);
                    if (ppdfFile.exists()) {
                        ppdfFile = new File(FileUtils2.getUniquePath(ppdfDestFile));
                    }
                    if (FileUtils2.copyFile(tempFile, ppdfFile) && (!ppdfDestFile.equals(destFile))) {
                        FileUtils2.deleteFileOrDir(destFile);
                    }
                }
                tempFile.delete();
            }

            @Override
            public void onResult(boolean isSuccess, Object result1, Object result2, Object extra) {
                handleResult(isSuccess, (Void) result1, (Void) result2, (Void) extra);
            }
        });
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    /**
     * Unlike setSecurityType, leaves filterName and dataKeyName unchanged.
     */
    public void setSecurityMode(int securityType) {
        this.securityType = securityType;
    }

    void clearCallback(DynamicWatermark callback2) {
        callback = null;
    }

    /**
     * Called by openWrapper; saveDocument later deletes this copy.
     */
    public void copyDocument(PDFDoc doc) {
        this.document = new PDFDoc(doc);
    }
}

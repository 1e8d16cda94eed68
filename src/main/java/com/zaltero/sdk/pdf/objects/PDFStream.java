/*
 * Wraps a native stream, a PDFObject subtype, forwarding each call to ObjectsModuleJNI with the
 * stream's native pointer. create makes a stream from a dictionary. A stream exposes its
 * dictionary and an int filter code. Its content moves either through byte arrays, using
 * getDataSize, getData and setData, or through a FileReaderCallback, using exportData and
 * importData. Native memory is freed once, through delete.
 */
package com.zaltero.sdk.pdf.objects;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;

public class PDFStream extends PDFObject {
    /**
     * These are integer filter codes, and e_Unknown is the only negative one.
     */
    public static final int e_ASCII85Decode = 2;
    public static final int e_ASCIIHexDecode = 1;
    public static final int e_CCITTFaxDecode = 6;
    public static final int e_Crypt = 10;
    public static final int e_DCTDecode = 8;
    public static final int e_FlateDecode = 4;
    public static final int e_JBIG2Decode = 7;
    public static final int e_JPXDecode = 9;
    public static final int e_LZWDecode = 3;
    public static final int e_NoneDecode = 0;
    public static final int e_RunLengthDecode = 5;
    public static final int e_Unknown = -1;
    private transient long swigCPtr;

    public PDFStream(long cPtr, boolean cMemoryOwn) {
        // PDFObject gets the upcast pointer, while this class keeps the stream pointer for stream
        // calls.
        super(ObjectsModuleJNI.PDFStream_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public static long getCPtr(PDFStream stream) {
        return stream == null ? 0 : stream.swigCPtr;
    }

    public static PDFStream create(PDFDictionary dictionary) throws PDFException {
        // The dictionary is passed both by pointer and by reference; a null dictionary becomes
        // pointer 0.
        long cPtr = ObjectsModuleJNI.PDFStream_create(PDFDictionary.getCPtr(dictionary),
                dictionary);
        // The result is built with ownership false, so its delete never calls delete_PDFStream; a
        // pointer of 0 yields null.
        return cPtr == 0 ? null : new PDFStream(cPtr, false);
    }

    public PDFDictionary getDictionary() throws PDFException {
        long cPtr = ObjectsModuleJNI.PDFStream_getDictionary(this.swigCPtr, this);
        return cPtr == 0 ? null : new PDFDictionary(cPtr, false);
    }

    public int getStreamFilter() throws PDFException {
        return ObjectsModuleJNI.PDFStream_getStreamFilter(this.swigCPtr, this);
    }

    public int getDataSize(boolean z) throws PDFException {
        return ObjectsModuleJNI.PDFStream_getDataSize(this.swigCPtr, this, z);
    }

    /**
     * The caller supplies the buffer array, and success comes back as the boolean result.
     */
    public boolean getData(boolean z, long j, byte[] buffer) throws PDFException {
        return ObjectsModuleJNI.PDFStream_getData(this.swigCPtr, this, z, j, buffer);
    }

    public void setData(byte[] data) throws PDFException {
        ObjectsModuleJNI.PDFStream_setData(this.swigCPtr, this, data);
    }

    public FileReaderCallback exportData(boolean z) throws PDFException {
        long cPtr = ObjectsModuleJNI.PDFStream_exportData(this.swigCPtr, this, z);
        // The callback wrapper does not own its native object; a pointer of 0 yields null.
        return cPtr == 0 ? null : new FileReaderCallback(cPtr, false);
    }

    public void importData(FileReaderCallback callback, int i) throws PDFException {
        ObjectsModuleJNI.PDFStream_importData(this.swigCPtr, this,
                FileReaderCallback.getCPtr(callback), callback, i);
    }

    @Override
    protected void finalize() {
        delete();
    }

    @Override
    public synchronized void delete() {
        if (this.swigCPtr != 0) {
            // Clearing ownership first stops a second delete, such as the one from finalize, from
            // freeing twice; super.delete then runs regardless.
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                ObjectsModuleJNI.delete_PDFStream(this.swigCPtr);
            }
            this.swigCPtr = 0;
        }
        super.delete();
    }
}

/*
 * Tells whether a PDF carries the connected DRM markers by reading its encryption dictionary and
 * trailer. isEncryptedByDrm checks the encryption Filter. hasConnectedWrapper checks the Type of
 * the trailer's Wrapper dictionary. getWrapperOffset reads the trailer's WrapperOffset. Caught
 * exceptions are printed and turned into 0 or false.
 */
package com.fx.module.cpdf.jscore;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

import app.ui.support.CommonUtil;

public abstract class ConnectedPdfDrm {

    /**
     * WrapperOffset is read only when Wrapper resolves to a dictionary. No Wrapper dictionary, or
     * any exception while reading either entry, gives 0, so callers cannot tell that case from a
     * real offset of 0.
     */
    static int getWrapperOffset(PDFDoc doc) {
        try {
            PDFDictionary trailer = doc.getTrailer();
            PDFDictionary wrapper = trailer.getElement("Wrapper").getDict();
            if (wrapper == null) {
                return 0;
            } else {
                int offset = trailer.getElement("WrapperOffset").getInteger();
                return offset;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * True only when the encryption Filter is ZalteroConnectedPDFDRM, compared without regard to
     * case.
     */
    public static boolean isEncryptedByDrm(PDFDoc doc) {
        try {
            PDFDictionary encryptDict = doc.getEncryptDict();
            if (encryptDict == null) {
                return false;
            } else {
                String filter = encryptDict.getElement("Filter").getWideString();
                if (filter.equalsIgnoreCase("ZalteroConnectedPDFDRM"))
                    return true;
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The Wrapper entry is null-checked before getDict. Its Type is then matched against the same
     * name isEncryptedByDrm checks, but through CommonUtil.isEqual instead of equalsIgnoreCase.
     */
    static boolean hasConnectedWrapper(PDFDoc doc) {
        try {
            PDFDictionary trailer = doc.getTrailer();
            if (trailer.getElement("Wrapper") == null) {
                return false;
            }

            PDFDictionary wrapper = trailer.getElement("Wrapper").getDict();
            if (wrapper == null) {
                return false;
            }
            String type = wrapper.getElement("Type").getWideString();
            return CommonUtil.isEqual(type, "ZalteroConnectedPDFDRM");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

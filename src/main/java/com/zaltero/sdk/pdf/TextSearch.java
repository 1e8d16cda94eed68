/*
 * Runs text searches through a native searcher built over a PDF document, an XFA document, one
 * text page or an annotation. Pattern, flags, start page, start character and end page are set
 * through setters that return the native boolean result. findNext and findPrev step through
 * matches, while getters report the match's page, character indexes, sentence, sentence indexes
 * and rectangles. The wrapper keeps its own pointer in swigCPtr and gives Base an upcast pointer,
 * so delete frees this type's native object and then lets Base clean up.
 */
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.addon.xfa.XFADoc;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.fxcrt.RectFArray;
import com.zaltero.sdk.pdf.annots.Annot;

public class TextSearch extends Base {
    /**
     * Apart from e_SearchNormal at 0, the option values are distinct bits (1, 2, 4, 32), so match
     * case with whole word is 1 | 2 = 3 for setSearchFlags.
     */
    public static final int e_SearchConsecutive = 4;
    public static final int e_SearchMatchCase = 1;
    public static final int e_SearchMatchWholeWord = 2;
    public static final int e_SearchNormal = 0;
    public static final int e_SearchNotMatchFullWidth = 32;
    private transient long swigCPtr;

    public TextSearch(long swigCPtr, boolean swigCMemOwn) {
        // Base receives the pointer converted by TextSearch_SWIGUpcast, while swigCPtr keeps the
        // original for this type's own native calls.
        super(PDFModuleJNI.TextSearch_SWIGUpcast(swigCPtr), swigCMemOwn);
        this.swigCPtr = swigCPtr;
    }

    public TextSearch(XFADoc xfaDoc, SearchCancelCallback searchCancelCallback) throws PDFException {
        this(PDFModuleJNI.new_TextSearch__SWIG_1(XFADoc.getCPtr(xfaDoc), xfaDoc, SearchCancelCallback.getCPtr(searchCancelCallback), searchCancelCallback), true);
    }

    public TextSearch(PDFDoc pdfDoc, SearchCancelCallback searchCancelCallback, int i) throws PDFException {
        // The int argument reaches the native constructor unchanged; a null document or callback
        // becomes pointer 0.
        this(PDFModuleJNI.new_TextSearch__SWIG_0(PDFDoc.getCPtr(pdfDoc), pdfDoc, SearchCancelCallback.getCPtr(searchCancelCallback), searchCancelCallback, i), true);
    }

    public TextSearch(TextPage textPage) throws PDFException {
        this(PDFModuleJNI.new_TextSearch__SWIG_2(TextPage.getCPtr(textPage), textPage), true);
    }

    public TextSearch(TextSearch textSearch) {
        // Copies through the native side; a null source is passed as pointer 0.
        this(PDFModuleJNI.new_TextSearch__SWIG_4(getCPtr(textSearch), textSearch), true);
    }

    public TextSearch(Annot annot) throws PDFException {
        this(PDFModuleJNI.new_TextSearch__SWIG_3(Annot.getCPtr(annot), annot), true);
    }

    public static long getCPtr(TextSearch textSearch) {
        return textSearch == null ? 0L : textSearch.swigCPtr;
    }

    @Override
    public synchronized void delete() {
        // Frees the native searcher only when owned, then always calls super.delete; on repeated
        // calls swigCPtr is already 0, so the native free is skipped.
        long ptr = this.swigCPtr;
        if (ptr != 0) {
            if (this.swigCMemOwn) {
                this.swigCMemOwn = false;
                PDFModuleJNI.delete_TextSearch(ptr);
            }
            this.swigCPtr = 0L;
        }
        super.delete();
    }

    @Override
    protected void finalize() {
        delete();
    }

    public boolean findNext() throws PDFException {
        return PDFModuleJNI.TextSearch_findNext(this.swigCPtr, this);
    }

    public boolean findPrev() throws PDFException {
        return PDFModuleJNI.TextSearch_findPrev(this.swigCPtr, this);
    }

    public int getMatchEndCharIndex() throws PDFException {
        return PDFModuleJNI.TextSearch_getMatchEndCharIndex(this.swigCPtr, this);
    }

    public int getMatchPageIndex() throws PDFException {
        return PDFModuleJNI.TextSearch_getMatchPageIndex(this.swigCPtr, this);
    }

    public RectFArray getMatchRects() throws PDFException {
        // The rectangle array pointer is wrapped with ownership true, so the returned RectFArray
        // is responsible for freeing it.
        return new RectFArray(PDFModuleJNI.TextSearch_getMatchRects(this.swigCPtr, this), true);
    }

    public String getMatchSentence() throws PDFException {
        return PDFModuleJNI.TextSearch_getMatchSentence(this.swigCPtr, this);
    }

    public int getMatchSentenceEndIndex() throws PDFException {
        return PDFModuleJNI.TextSearch_getMatchSentenceEndIndex(this.swigCPtr, this);
    }

    public int getMatchSentenceStartIndex() throws PDFException {
        return PDFModuleJNI.TextSearch_getMatchSentenceStartIndex(this.swigCPtr, this);
    }

    public int getMatchStartCharIndex() throws PDFException {
        return PDFModuleJNI.TextSearch_getMatchStartCharIndex(this.swigCPtr, this);
    }

    public boolean isEmpty() {
        return PDFModuleJNI.TextSearch_isEmpty(this.swigCPtr, this);
    }

    public boolean setEndPage(int i) throws PDFException {
        return PDFModuleJNI.TextSearch_setEndPage(this.swigCPtr, this, i);
    }

    public boolean setPattern(String str, boolean z) throws PDFException {
        // Passes the pattern string and the boolean flag to native code unchanged and returns its
        // boolean result.
        return PDFModuleJNI.TextSearch_setPattern(this.swigCPtr, this, str, z);
    }

    public boolean setSearchFlags(int i) throws PDFException {
        return PDFModuleJNI.TextSearch_setSearchFlags(this.swigCPtr, this, i);
    }

    public boolean setStartCharacter(int i) throws PDFException {
        return PDFModuleJNI.TextSearch_setStartCharacter(this.swigCPtr, this, i);
    }

    public boolean setStartPage(int i) throws PDFException {
        return PDFModuleJNI.TextSearch_setStartPage(this.swigCPtr, this, i);
    }
}

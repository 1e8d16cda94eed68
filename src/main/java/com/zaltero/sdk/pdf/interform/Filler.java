/*
 * Forwards keyboard, clipboard, focus and mouse events to a native filler built from a Form and a
 * FillerAssistCallback, and renders a page or reports a caret point through it. Each call passes
 * this wrapper's handle plus the handles of its arguments to a matching InterFormModuleJNI method
 * and returns that method's result unchanged. A Filler made by either public constructor owns its
 * native object; delete() frees it once and finalize() calls delete(). The class ends with
 * virtual-key codes and event-flag bits as plain int constants.
 */
package com.zaltero.sdk.pdf.interform;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.PointF;
import com.zaltero.sdk.pdf.PDFPage;

public class Filler extends Base {
    /**
     * Handle of the Filler-typed native object; Base gets the upcast handle, so Filler calls use
     * this one, and it is 0 after delete().
     */
    private transient long swigCPtr;

    public Filler(long cPtr, boolean cMemoryOwn) {
        super(InterFormModuleJNI.Filler_SWIGUpcast(cPtr), cMemoryOwn);
        this.swigCPtr = cPtr;
    }

    public Filler(Filler other) {
        this(InterFormModuleJNI.new_Filler__SWIG_1(getCPtr(other), other), true);
    }

    /**
     * Both handles go to the native constructor; a null form or provider becomes handle 0.
     */
    public Filler(Form form, FillerAssistCallback provider) throws PDFException {
        this(InterFormModuleJNI.new_Filler__SWIG_0(Form.getCPtr(form), form, FillerAssistCallback.getCPtr(provider), provider), true);
    }

    public static long getCPtr(Filler obj) {
        return obj == null ? 0 : obj.swigCPtr;
    }

    @Override
    public synchronized void delete() {
        if (swigCPtr != 0) {
            // Ownership is cleared before the native delete and the handle zeroed after, so
            // repeated calls from user code and finalize() free the native Filler at most once.
            if (swigCMemOwn) {
                swigCMemOwn = false;
                InterFormModuleJNI.delete_Filler(swigCPtr);
            }
            swigCPtr = 0;
        }

        // Called whether or not this wrapper owned anything, so Base releases its own part.
        super.delete();
    }

    @Override
    protected void finalize() {
        delete();
    }

    /**
     * matrix goes to the native call as a handle, and the returned PointF is a new wrapper that
     * owns its native point.
     */
    public PointF getEditingTextCaretPosition(Matrix2D matrix) throws PDFException {
        return new PointF(InterFormModuleJNI.Filler_getEditingTextCaretPosition(swigCPtr, this, Matrix2D.getCPtr(matrix), matrix), true);
    }

    public void highlightFormFields(boolean highlight) throws PDFException {
        InterFormModuleJNI.Filler_highlightFormFields__SWIG_0(swigCPtr, this, highlight);
    }

    /**
     * The one-argument overload calls a separate native entry rather than passing a default for
     * onlyShowHideAnnot.
     */
    public void highlightFormFields(boolean highlight, boolean onlyShowHideAnnot) throws PDFException {
        InterFormModuleJNI.Filler_highlightFormFields__SWIG_1(swigCPtr, this, highlight, onlyShowHideAnnot);
    }

    /**
     * Declares no PDFException, unlike the event methods.
     */
    public boolean isEmpty() {
        return InterFormModuleJNI.Filler_isEmpty(swigCPtr, this);
    }

    public boolean killFocus() throws PDFException {
        return InterFormModuleJNI.Filler_killFocus(swigCPtr, this);
    }

    /**
     * charCode and flag are forwarded as given, and the boolean comes straight from the native
     * call with no Java-side check.
     */
    public boolean onChar(int charCode, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onChar(swigCPtr, this, charCode, flag);
    }

    public boolean onCopy() throws PDFException {
        return InterFormModuleJNI.Filler_onCopy(swigCPtr, this);
    }

    public boolean onCut() throws PDFException {
        return InterFormModuleJNI.Filler_onCut(swigCPtr, this);
    }

    public boolean onDelete() throws PDFException {
        return InterFormModuleJNI.Filler_onDelete(swigCPtr, this);
    }

    /**
     * keyCode is forwarded without range checks; the e_Vkey constants below are ints that fit it.
     */
    public boolean onKeyDown(int keyCode, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onKeyDown(swigCPtr, this, keyCode, flag);
    }

    public boolean onKeyUp(int keyCode, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onKeyUp(swigCPtr, this, keyCode, flag);
    }

    /**
     * Each pointer handler from here through the wheel-button ones passes the page handle, the
     * point handle and flag in that order; a null page or point is sent as handle 0.
     */
    public boolean onLButtonDoubleClick(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onLButtonDoubleClick(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    public boolean onLButtonDown(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onLButtonDown(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    public boolean onLButtonUp(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onLButtonUp(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    public boolean onMouseEnter(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onMouseEnter(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    public boolean onMouseHover(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onMouseHover(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    public boolean onMouseLeave(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onMouseLeave(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    public boolean onMouseMove(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onMouseMove(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    /**
     * Differs from the other pointer handlers only by zDelta after nFlag, forwarded as a signed
     * int.
     */
    public boolean onMouseWheel(PDFPage page, PointF point, int nFlag, int zDelta) throws PDFException {
        return InterFormModuleJNI.Filler_onMouseWheel(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, nFlag, zDelta);
    }

    public boolean onPaste() throws PDFException {
        return InterFormModuleJNI.Filler_onPaste(swigCPtr, this);
    }

    public boolean onRButtonDoubleClick(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onRButtonDoubleClick(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    public boolean onRButtonDown(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onRButtonDown(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    public boolean onRButtonUp(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onRButtonUp(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    public boolean onSelectAll() throws PDFException {
        return InterFormModuleJNI.Filler_onSelectAll(swigCPtr, this);
    }

    public boolean onWheelButtonDoubleClick(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onWheelButtonDoubleClick(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    public boolean onWheelButtonDown(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onWheelButtonDown(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    public boolean onWheelButtonUp(PDFPage page, PointF point, int flag) throws PDFException {
        return InterFormModuleJNI.Filler_onWheelButtonUp(swigCPtr, this, PDFPage.getCPtr(page), page, PointF.getCPtr(point), point, flag);
    }

    /**
     * Takes three handles, page, matrix and renderer, in that order; none is checked for null
     * here, so a null argument reaches the native call as 0.
     */
    public void render(PDFPage page, Matrix2D matrix, Renderer renderer) throws PDFException {
        InterFormModuleJNI.Filler_render(swigCPtr, this, PDFPage.getCPtr(page), page, Matrix2D.getCPtr(matrix), matrix, Renderer.getCPtr(renderer), renderer);
    }

    /**
     * The control's handle is passed on, and a null control is sent as 0.
     */
    public boolean setFocus(Control control) throws PDFException {
        return InterFormModuleJNI.Filler_setFocus(swigCPtr, this, Control.getCPtr(control), control);
    }

    /**
     * color is forwarded as a raw int; no packing or channel order is applied on this side.
     */
    public void setHighlightColor(int color) throws PDFException {
        InterFormModuleJNI.Filler_setHighlightColor(swigCPtr, this, color);
    }

    public void showOverflowIndicator(boolean show) throws PDFException {
        InterFormModuleJNI.Filler_showOverflowIndicator(swigCPtr, this, show);
    }
    /**
     * Digits 48 to 57 and letters 65 to 90 match the ASCII codes of '0' to '9' and 'A' to 'Z', so
     * e_Vkey0 + 7 is e_Vkey7 (55) and e_VkeyA + 2 is e_VkeyC (67).
     */
    public static final int e_VkeyUnknown = 0;

    public static final int e_VkeyBack = 8;
    public static final int e_VkeyTab = 9;
    public static final int e_VkeyReturn = 13;
    public static final int e_VkeyShift = 16;
    public static final int e_VkeyControl = 17;
    public static final int e_VkeyMenu = 18;
    public static final int e_VkeyPause = 19;
    public static final int e_VkeyEscape = 27;
    public static final int e_VkeySpace = 32;
    public static final int e_VkeyPrior = 33;
    public static final int e_VkeyNext = 34;
    public static final int e_VkeyEnd = 35;
    public static final int e_VkeyHome = 36;
    public static final int e_VkeyLeft = 37;
    public static final int e_VkeyUp = 38;
    public static final int e_VkeyRight = 39;
    public static final int e_VkeyDown = 40;
    public static final int e_VkeyPrint = 42;
    public static final int e_VkeySnapshot = 44;
    public static final int e_VkeyInsert = 45;
    public static final int e_VkeyDelete = 46;
    public static final int e_VkeyHelp = 47;
    public static final int e_Vkey0 = 48;
    public static final int e_Vkey1 = 49;
    public static final int e_Vkey2 = 50;
    public static final int e_Vkey3 = 51;
    public static final int e_Vkey4 = 52;
    public static final int e_Vkey5 = 53;
    public static final int e_Vkey6 = 54;
    public static final int e_Vkey7 = 55;
    public static final int e_Vkey8 = 56;
    public static final int e_Vkey9 = 57;

    public static final int e_VkeyA = 65;
    public static final int e_VkeyB = 66;
    public static final int e_VkeyC = 67;
    public static final int e_VkeyD = 68;
    public static final int e_VkeyE = 69;
    public static final int e_VkeyF = 70;
    public static final int e_VkeyG = 71;
    public static final int e_VkeyH = 72;
    public static final int e_VkeyI = 73;
    public static final int e_VkeyJ = 74;
    public static final int e_VkeyK = 75;
    public static final int e_VkeyL = 76;
    public static final int e_VkeyM = 77;
    public static final int e_VkeyN = 78;
    public static final int e_VkeyO = 79;
    public static final int e_VkeyP = 80;
    public static final int e_VkeyQ = 81;
    public static final int e_VkeyR = 82;
    public static final int e_VkeyS = 83;
    public static final int e_VkeyT = 84;
    public static final int e_VkeyU = 85;
    public static final int e_VkeyV = 86;
    public static final int e_VkeyW = 87;
    public static final int e_VkeyX = 88;
    public static final int e_VkeyY = 89;
    public static final int e_VkeyZ = 90;

    /**
     * Numpad digits run 96 to 105, so numpad n is e_VkeyNumpad0 + n, for example 4 gives 100;
     * F-keys run 112 to 123, so Fn is 111 + n, for example F5 is 116.
     */
    public static final int e_VkeyNumpad0 = 96;
    public static final int e_VkeyNumpad1 = 97;
    public static final int e_VkeyNumpad2 = 98;
    public static final int e_VkeyNumpad3 = 99;
    public static final int e_VkeyNumpad4 = 100;
    public static final int e_VkeyNumpad5 = 101;
    public static final int e_VkeyNumpad6 = 102;
    public static final int e_VkeyNumpad7 = 103;
    public static final int e_VkeyNumpad8 = 104;
    public static final int e_VkeyNumpad9 = 105;
    public static final int e_VkeyMultiply = 106;
    public static final int e_VkeyAdd = 107;
    public static final int e_VkeySeparator = 108;
    public static final int e_VkeySubtract = 109;
    public static final int e_VkeyDecimal = 110;
    public static final int e_VkeyDivide = 111;
    public static final int e_VkeyF1 = 112;
    public static final int e_VkeyF2 = 113;
    public static final int e_VkeyF3 = 114;
    public static final int e_VkeyF4 = 115;
    public static final int e_VkeyF5 = 116;
    public static final int e_VkeyF6 = 117;
    public static final int e_VkeyF7 = 118;
    public static final int e_VkeyF8 = 119;
    public static final int e_VkeyF9 = 120;
    public static final int e_VkeyF10 = 121;
    public static final int e_VkeyF11 = 122;
    public static final int e_VkeyF12 = 123;

    /**
     * Distinct powers of two, so several combine with bitwise OR in one int such as the flag
     * arguments above: Shift held with the left button is 1 | 64 = 65, and (flag &
     * e_EventFlagLeftButtonDown) != 0 tests one bit.
     */
    public static final int e_EventFlagShiftKey = 1;
    public static final int e_EventFlagControlKey = 2;
    public static final int e_EventFlagAltKey = 4;
    public static final int e_EventFlagMetaKey = 8;
    public static final int e_EventFlagKeyPad = 16;
    public static final int e_EventFlagAutoRepeat = 32;
    public static final int e_EventFlagLeftButtonDown = 64;
    public static final int e_EventFlagMiddleButtonDown = 128;
    public static final int e_EventFlagRightButtonDown = 256;

    /**
     * 512 sits just above the right-button bit 256, so it combines with every other flag without
     * overlap.
     */
    public static final int e_EventFlagCommand = 512;
}

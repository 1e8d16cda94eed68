/*
 * Adds editor overlays to page rendering and routes editor UI callbacks to a pluggable handler.
 * renderGraphicsObject() is the entry point: when enabled, it outlines visible image objects in
 * dark gray while no add mode is active. It then lets the shared static Editor draw paragraph
 * borders and its editing content for the page. The state from setEditState() and the enable flag
 * decide which layers draw, and the UI methods forward straight to the IEditorSupport given to
 * setEditorSupport().
 */
package com.zaltero.sdk.pdf;

import android.graphics.Color;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.Renderer;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.graphics.FormXObject;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.sdk.pdf.objects.PDFDictionary;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class IEditor extends Base {

    /**
     * Marks ints meant as EDITSTATE_ values; retention is source-only and no value list is given,
     * so nothing checks them at compile or run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EditState {
    }

    /**
     * Starts false, so renderGraphicsObject() draws nothing until
     * enableRenderGraphicsObjects(true) is called.
     */
    private boolean mIsRenderGraphicsObjects = false;
    /**
     * Must be set before any UI callback runs, since those methods call it without a null check.
     */
    private IEditorSupport mEditorSupport;


    /**
     * Defaults to 0, EDITSTATE_NONE, so image outlines and paragraph borders both draw until
     * another state is set.
     */
    private int mEditState;

    /**
     * Static, so one Editor is shared by every IEditor instance; renderTextObject() draws nothing
     * while it is null.
     */
    private static Editor mEditor;

    public static final int EDITSTATE_NONE = 0;
    public static final int EDITSTATE_ADD_TEXTOBJECT = 1;
    public static final int EDITSTATE_ADD_IMAGEOBJECT = 2;


    public static final String TH_TYPE_EDITOR = "Edit Text Object Tool";

    public static final String MODULE_NAME_EDITOR = "Edit Object Module";

    public IEditor(long cPtr, boolean bool) {
        super(cPtr, bool);
    }

    public static Editor getEditor() {
        return mEditor;
    }

    /**
     * True only when the form stream's dictionary has a _FillSign entry whose Type reads
     * FillSignData, compared case-insensitively; a missing dictionary or a PDFException yields
     * false, the latter after its stack trace is printed.
     */
    private boolean isFillSign(FormXObject form) {
        try {
            PDFDictionary dic = form.getStream().getDict();
            if (dic == null)
                return false;
            if (dic.hasKey("_FillSign")) {
                PDFDictionary fillsign_dic = dic.getElement("_FillSign").getDict();
                if ("FillSignData".equalsIgnoreCase(fillsign_dic.getElement("Type").getWideString())) {
                    return true;
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void renderImageObject(GraphicsObjects objs, Renderer renderer, Matrix2D displayMatrix) {
        try {
            for (int i = 0, size = objs.getGraphicsObjectCount(); i < size; i++) {
                GraphicsObject obj = objs.getGraphicsObject(i);
                // type 3: image object
                if (obj.getType() == 3) {
                    RectF imageRect = obj.getRect();
                    // Grows the box by 1 unit on each side so the outline sits just outside the
                    // image.
                    imageRect.inflate(1.0f, 1.0f, 1.0f, 1.0f);
                    Matrix2D matrix = new Matrix2D();
                    // Inverting the display matrix turns a device distance into page units: with a
                    // display scale of 2, a width of 1 becomes 0.5, so the stroke keeps the same
                    // device width at any zoom.
                    matrix.setReverse(displayMatrix);
                    float width = matrix.transformDistance(1.0f);
                    // Images with zero fill opacity get no outline.
                    if (obj.getFillOpacity() > 0) {
                        renderer.drawStrokeRect(displayMatrix, imageRect,
                                Color.argb(255, 63, 63, 63), width);
                    }
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    private void renderTextObject(PDFPage page, Renderer renderer, Matrix2D displayMatrix) {
        if (getEditor() == null)
            return;

        EditorPage editpage = getEditor().loadEditorPage(page);
        // Paragraph borders draw only when no add mode is active, while the editor content itself
        // draws in every state.
        if (mEditState == EDITSTATE_NONE)
            editpage.drawParagraphBorder(renderer, displayMatrix, Color.BLACK);
        editpage.drawEditor(renderer, displayMatrix, true);
    }

    public void renderGraphicsObject(PDFPage page, Renderer renderer, Matrix2D displayMatrix) {
        if (!mIsRenderGraphicsObjects)
            return;
        if (mEditState == EDITSTATE_NONE)
            renderImageObject(page, renderer, displayMatrix);
        renderTextObject(page, renderer, displayMatrix);
    }

    public static void setEditor(Editor editor) {
        IEditor.mEditor = editor;
    }

    public void enableRenderGraphicsObjects(boolean enable) {
        this.mIsRenderGraphicsObjects = enable;
    }

    public boolean isEditorTool(String type) {
        // Exact, case-sensitive match against TH_TYPE_EDITOR; null returns false.
        if (type == null) {
            return false;
        } else if (type.equals(TH_TYPE_EDITOR)) {
            return true;
        }
        return false;
    }

    public void setEditorSupport(IEditorSupport editorSupport) {
        this.mEditorSupport = editorSupport;
    }

    public void setEditState(@EditState int state) {
        mEditState = state;
    }

    public boolean canFullScreen() {
        return mEditorSupport.canFullScreen();
    }

    public void exitEdit() {
        mEditorSupport.exitEdit();
    }

    public void onLinkAnnotModified() {
        mEditorSupport.onLinkAnnotModified();
    }


    public void onCreateDone() {
        mEditorSupport.onCreateDone();
    }

    public boolean onScroll(MotionEvent s, MotionEvent e, float distanceX, float distanceY) {
        return mEditorSupport.onScroll(s, e, distanceX, distanceY);
    }

    public interface IEditorSupport {
        boolean canFullScreen();

        void exitEdit();

        void onLinkAnnotModified();

        void onCreateDone();

        boolean onScroll(MotionEvent s, MotionEvent e, float distanceX, float distanceY);
    }
}

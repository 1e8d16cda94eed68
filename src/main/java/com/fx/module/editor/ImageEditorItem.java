/*
 * Wraps one image graphics object on a PDF page as an editor item of type 1. Page index, bounds
 * and object index come from the SDK, falling back to -1 or an empty rectangle when a call throws.
 * removeImage deletes the wrapped object and drops the reference.
 */
package com.fx.module.editor;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.EditorPage;
import com.zaltero.sdk.pdf.GraphicsObjects;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.graphics.GraphicsObject;
import com.zaltero.sdk.pdf.graphics.ImageObject;

public class ImageEditorItem implements EditorItem {

    private PDFPage page;
    private ImageObject imageObject;

    public ImageEditorItem(PDFPage page, ImageObject imageObject) {
        this.page = page;
        this.imageObject = imageObject;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public PDFPage getPage() {
        return page;
    }

    @Override
    public EditorPage getEditorPage() {
        // Images have no editor page, so callers get null here.
        return null;
    }

    @Override
    public int getPageIndex() {
        if (page != null) {
            try {
                return page.getIndex();
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    @Override
    public RectF getBounds() {
        try {
            return imageObject.getRect();
        } catch (PDFException e) {
            e.printStackTrace();
            return new RectF();
        }
    }

    public int getObjectIndex() {
        // The page itself serves as the graphics object collection, so the result is the image's
        // position in the page's objects, or -1 when the page is null or the lookup fails.
        GraphicsObjects objects = page;
        if (objects != null) {
            try {
                return objects.getGraphicsObjectIndex(imageObject);
            } catch (PDFException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public GraphicsObject getGraphicsObject() {
        return imageObject;
    }

    public void removeImage() {
        // Deletes the object and then clears the field, so a second call does nothing.
        if (imageObject != null) {
            imageObject.delete();
            imageObject = null;
        }
    }

    @Override
    public boolean isSameObject(EditorItem ei) {
        if (ei == null) {
            return false;
        }

        // Checking the type code first guards the cast below, since only type 1 items are cast;
        // equality is then decided by the SDK's equal on the two objects.
        if (ei.getType() != getType()) {
            return false;
        }

        GraphicsObject image_other = ((ImageEditorItem) ei).getGraphicsObject();
        try {
            if (image_other.equal(imageObject)) {
                return true;
            } else {
                return false;
            }
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }
}

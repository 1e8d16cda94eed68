package com.zaltero.uiextensions.modules.textselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.ToolHandler;
import com.zaltero.uiextensions.UIExtensionsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The blank selection tool ("BlankSelect Tool"). A long press on a page that no other tool or the
 * text selection took, while no other tool is current, shows a menu of the entries other modules
 * add (recognize text, ...) by the pressed point; an entry's listener gets the page and the point
 * in PDF coordinates. A tap closes the menu.
 */
public class BlankSelectToolHandler implements ToolHandler, UIExtensionsManager.ITouchEventListener {
    private final PDFViewCtrl mPdfViewCtrl;
    private final UIExtensionsManager mUiExtensionsManager;
    private final List<ExtensionMenuItem> mExtensionItems = new ArrayList<>();
    private final SelectionMenu mMenu;
    private boolean mContinueAddAnnot;

    public BlankSelectToolHandler(Context context, PDFViewCtrl pdfViewCtrl, UIExtensionsManager uiExtensionsManager) {
        mPdfViewCtrl = pdfViewCtrl;
        mUiExtensionsManager = uiExtensionsManager;
        mMenu = new SelectionMenu(context);
    }

    @Override
    public String getType() {
        return "BlankSelect Tool";
    }

    public void addExtensionMenuItem(ExtensionMenuItem item) {
        if (item != null && !mExtensionItems.contains(item)) {
            mExtensionItems.add(item);
        }
    }

    public void removeExtensionMenuItem(ExtensionMenuItem item) {
        mExtensionItems.remove(item);
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onDeactivate() {
        mMenu.dismiss();
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onLongPress(final int pageIndex, MotionEvent motionEvent) {
        ToolHandler current = mUiExtensionsManager.getCurrentToolHandler();
        if ((current != null && current != this) || pageIndex < 0 || mPdfViewCtrl.getDoc() == null
                || mExtensionItems.isEmpty()) {
            return false;
        }
        PointF displayPt = new PointF(motionEvent.getX(), motionEvent.getY());
        PointF pvPt = new PointF();
        mPdfViewCtrl.convertDisplayViewPtToPageViewPt(displayPt, pvPt, pageIndex);
        final PointF pdfPt = new PointF();
        mPdfViewCtrl.convertPageViewPtToPdfPt(pvPt, pdfPt, pageIndex);
        List<SelectionMenu.Entry> entries = new ArrayList<>();
        for (final ExtensionMenuItem item : new ArrayList<>(mExtensionItems)) {
            entries.add(new SelectionMenu.Entry(item.getEntry().getText(), new Runnable() {
                @Override
                public void run() {
                    if (item.getListener() != null) {
                        item.getListener().onItemClick(item.getEntry(), pageIndex, pdfPt);
                    }
                }
            }));
        }
        mMenu.show(mPdfViewCtrl, displayPt, entries);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent) {
        if (!mMenu.isShowing()) {
            return false;
        }
        mMenu.dismiss();
        return true;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
    }

    @Override
    public boolean isContinueAddAnnot() {
        return mContinueAddAnnot;
    }

    @Override
    public void setContinueAddAnnot(boolean continueAddAnnot) {
        mContinueAddAnnot = continueAddAnnot;
    }
}

/*
 * Selects, hit-tests, outlines, copies and deletes text-markup annotations shown on reflowed
 * pages, each wrapped as a ReflowAnnotWrapper. When the view's page layout mode is 2, a single tap
 * or long press goes through toggleAnnotSelection, which sets or clears the document manager's
 * current annotation. onAnnotSelected measures the annotation, fills the menu from
 * updatePermissions, adds the magnifier and wires the copy and delete actions. drawSelectedBox
 * outlines the selection on the page it is given and keeps the menu next to it. setPropertyBar
 * must be called before any selection, because propertyBar is used without a null check;
 * addReflowMarkup creates new markups and hands them to the matching tool handler for undo.
 */
package com.zaltero.uiextensions.modules.reflow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.fxcrt.RectFArray;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.ReflowAnnot;
import com.zaltero.sdk.pdf.ReflowPage;
import com.zaltero.sdk.pdf.TextPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Highlight;
import com.zaltero.sdk.pdf.annots.Squiggly;
import com.zaltero.sdk.pdf.annots.StrikeOut;
import com.zaltero.sdk.pdf.annots.TextMarkup;
import com.zaltero.sdk.pdf.annots.Underline;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotContent;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.annots.common.UIMagnifierView;
import com.zaltero.uiextensions.annots.textmarkup.TextSelector;
import com.zaltero.uiextensions.annots.textmarkup.highlight.HighlightToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.squiggly.SquigglyToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.strikeout.StrikeoutToolHandler;
import com.zaltero.uiextensions.annots.textmarkup.underline.UnderlineToolHandler;
import com.zaltero.uiextensions.controls.propertybar.AnnotMenu;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AnnotPermissionUtil;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.microsoft.intune.mam.client.content.MAMClipboard;

import java.util.ArrayList;
import java.util.List;

public class ReflowAnnotHandler implements AnnotHandler, PDFViewCtrl.IDrawEventListener {
    /**
     * Fields shared by the selection, drawing and menu paths; paint and boxOutset are fixed here
     * except for the paint colour, which each selection sets.
     */
    private PDFViewCtrl pdfViewCtrl;
    private UIExtensionsManager uiExtensionsManager;
    private Context context;
    private Paint paint;
    private int boxOutset;
    private AnnotMenu propertyBar;
    /**
     * Set by onAnnotSelected and cleared by onAnnotDeselected; drawSelectedBox and the copy action
     * read it, not the annotation passed to the menu listener.
     */
    private ReflowAnnotWrapper selectedAnnot;
    private UIMagnifierView magnifierView;

    ReflowModule reflowModule;

    /**
     * Registers this handler as a draw listener on the view and prepares the stroke paint and the
     * outset used for the selection outline. permissions is created here because its field is
     * declared further down.
     */
    public ReflowAnnotHandler(Context context, final PDFViewCtrl pdfViewCtrl, ReflowModule reflowModule) {
        this.context = context;
        this.reflowModule = reflowModule;
        this.pdfViewCtrl = pdfViewCtrl;
        uiExtensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        this.pdfViewCtrl.registerDrawEventListener(this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(AppAnnotUtil.getInstance(context).getAnnotBBoxStrokeWidth());
        paint.setPathEffect(AppAnnotUtil.getInstance(context).getAnnotBBoxPathEffect());
        boxOutset = AppResource.getDimensionPixelSize(context, R.dimen.annot_highlight_paintbox_outset);
        permissions = new ArrayList<>();
    }

    @Override
    public int getType() {
        // Returns the same type code that ReflowAnnotWrapper.getType reports.
        return 302;
    }

    @Override
    public void onAnnotSelected(Annot annot, final boolean reRender) {
        try {
            // The page comes from the wrapper, so setPage must have been called on it, or the call
            // throws and is caught below.
            final int pageIndex = annot.getPage().getIndex();

            final ReflowPage reflowPage = ReflowModule.getReflowManager().getReflowPage(pageIndex);
            if (reflowPage == null)
                return;

            // Union of the annotation's rectangles in page-view coordinates, converted in place to
            // display-view coordinates, which is where the menu is shown.
            RectF _BoxRect = getAnnotRect((ReflowAnnotWrapper) annot, reflowPage);
            pdfViewCtrl.convertPageViewRectToDisplayViewRect(_BoxRect, _BoxRect, pageIndex);

            String.format("reflowAnnotHandler : _BoxRect : %s", _BoxRect.toString());

            // ORing with 0xff000000 forces the alpha byte to opaque, so a border colour of
            // 0x00ff0000 is drawn as 0xffff0000.
            this.paint.setColor(((ReflowAnnotWrapper) annot).getColor() | 0xff000000);

            // The magnifier is added hidden on every selection, and hideMagnifier removes it on
            // deselection.
            showMagnifier();
            updatePermissions(annot);
            propertyBar.setMenuItems(permissions);
            propertyBar.setListener(new AnnotMenu.ClickListener() {
                @Override
                public void onClick(int viewId) {
                    try {
                        // menu item 2: delete
                        if (viewId == 2) {
                            // Delete: gets the PDF annotation behind the reflow annotation on the
                            // same page and wraps it in the TextMarkup subclass matching its type.
                            PDFDoc doc = pdfViewCtrl.getDoc();
                            PDFPage pdfPage = doc.getPage(pageIndex);

                            ReflowAnnot reflowAnnot = ((ReflowAnnotWrapper) annot).reflowAnnot;
                            Annot annot = reflowAnnot.getAnnot(pdfPage);
                            if (!annot.isEmpty()) {
                                int type = annot.getType();
                                TextMarkup textMarkup = null;

                                switch (type) {
                                    case Annot.e_Highlight:
                                        textMarkup = new Highlight(annot);
                                        break;
                                    case Annot.e_Underline:
                                        textMarkup = new Underline(annot);
                                        break;
                                    case Annot.e_StrikeOut:
                                        textMarkup = new StrikeOut(annot);
                                        break;
                                    case Annot.e_Squiggly:
                                        textMarkup = new Squiggly(annot);
                                        break;
                                }

                                // Any other annotation type makes the click return here without
                                // removing anything or clearing the selection.
                                if (textMarkup == null) return;

                                final TextMarkup tempTextMarkup = textMarkup;
                                // On success the reflow layout is rebuilt, but only while the page
                                // is visible.
                                uiExtensionsManager.getDocumentManager().removeAnnot(tempTextMarkup, true, new Event.Callback() {

                                    public void result(Event event, boolean success) {
                                        if (success) {
                                            if (pdfViewCtrl.isPageVisible(pageIndex))
                                                pdfViewCtrl.refreshReflowPage();
                                        }
                                    }
                                });
                            }

                            // Runs after the delete request even when the underlying annotation
                            // was empty.
                            uiExtensionsManager.getDocumentManager().setCurrentAnnot(null);
                            return;
                        }

                        // menu item 1: copy
                        if (viewId == 1) {
                            // The rectangles are in raw reflow-page coordinates: the start point
                            // is the first one's top-left and the end point is the last one's
                            // bottom-right. For rects (10,20,100,30) and (10,35,60,45) this gives
                            // start (10,20) and end (60,45). An empty list makes get(0) throw, and
                            // the catch below then clears the selection.
                            List rectList = getRectList(selectedAnnot, reflowPage);
                            PointF startPoint = new PointF(((RectF)rectList.get(0)).left, ((RectF)rectList.get(0)).top);
                            PointF endPoint = new PointF(((RectF)rectList.get(rectList.size() - 1)).right, ((RectF)rectList.get(rectList.size() - 1)).bottom);

                            PDFPage pdfPage = pdfViewCtrl.getDoc().getPage(pageIndex);
                            // The TextPage is built over the reflow page, so character indices
                            // follow the reflowed layout that the points were taken from.
                            TextPage textPage = new TextPage(pdfPage, reflowPage, 0);
                            int startIndex = textPage.getIndexAtPos(startPoint.x, startPoint.y, 3);
                            int endIndex = textPage.getIndexAtPos(endPoint.x, endPoint.y, 3);

                            // Both ends must resolve to a character index (non-negative).
                            // Otherwise nothing is copied and the selection is kept.
                            if (startIndex >= 0 && endIndex >= 0) {
                                TextSelector textSelect = new TextSelector(pdfViewCtrl);
                                textSelect.setStart(startIndex);
                                textSelect.setEnd(endIndex);
                                String text = textSelect.getText(pdfPage, reflowPage);
                                if (text != null) {
                                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                    if (clipboard != null) {
                                        // The text is written through MAMClipboard rather than
                                        // directly to ClipboardManager.
                                        MAMClipboard.setPrimaryClip(clipboard, ClipData.newPlainText("null", text));
                                        if (MAMClipboard.hasPrimaryClip(clipboard)) {
                                            ClipData cdText = MAMClipboard.getPrimaryClip(clipboard);
                                            ClipData.Item item = cdText.getItemAt(0);
                                            item.getText();
                                        }
                                    }

                                    AppAnnotUtil.toastAnnotCopy(context);
                                    uiExtensionsManager.getDocumentManager().setCurrentAnnot(null);
                                    return;
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Any failure in either action still clears the current annotation.
                        e.printStackTrace();
                        uiExtensionsManager.getDocumentManager().setCurrentAnnot(null);
                    }
                }
            });

            // When the page is visible, invalidating lets drawSelectedBox outline the annotation;
            // in that case selectedAnnot is stored only if this annotation is already the document
            // manager's current one.
            if (pdfViewCtrl.isPageVisible(pageIndex)) {
                pdfViewCtrl.invalidate();
                if (annot == uiExtensionsManager.getDocumentManager().getCurrentAnnot())
                    this.selectedAnnot = (ReflowAnnotWrapper) annot;
            } else {
                this.selectedAnnot = (ReflowAnnotWrapper) annot;
            }

            // The menu is placed at the display-view rectangle computed above.
            propertyBar.show(_BoxRect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        try {
            // Even if hiding the magnifier or invalidating throws, the menu is still dismissed and
            // the selection state is cleared below.
            hideMagnifier();
            if (reRender) {
                int pageIndex = annot.getPage().getIndex();
                if (pdfViewCtrl.isPageVisible(pageIndex))
                    pdfViewCtrl.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        permissions.clear();
        propertyBar.dismiss();
        selectedAnnot = null;
    }

    /**
     * Left empty: reflow markups are created through addReflowMarkup and deleted by the menu's
     * delete action.
     */
    @Override
    public void removeAnnot(Annot annot, boolean refresh, Event.Callback result) {

    }

    @Override
    public void addAnnot(int pageIndex, AnnotContent content, boolean addUndo, Event.Callback result) {

    }

    @Override
    public void modifyAnnot(Annot annot, AnnotContent content, boolean addUndo, Event.Callback result) {

    }

    @Override
    public boolean annotCanAnswer(Annot annot) {
        // Claims every annotation it is asked about.
        return true;
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        // Measures against the reflow page of the view's current page, not of the annotation's own
        // page; it returns an empty rectangle when that page cannot be built.
        ReflowPage reflowPage = ReflowModule.getReflowManager().getReflowPage(pdfViewCtrl.getCurrentPage());
        if (reflowPage == null) {
            return new RectF();
        }
        RectF _BoxRect = getAnnotRect((ReflowAnnotWrapper) annot, reflowPage);
        return _BoxRect;
    }

    @Override
    public boolean shouldViewCtrlDraw(Annot annot) {
        return false;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {

    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent, Annot annot) {
        // Both branches return false, so touch events are never consumed here.
        if (pdfViewCtrl.getPageLayoutMode() == 2) {
            return false;
        }
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent, Annot annot) {
        if (pdfViewCtrl.getPageLayoutMode() == 2) {
            // Long presses and single taps are handled only in layout mode 2.
            return toggleAnnotSelection(pageIndex, motionEvent, annot);
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot) {
        if (pdfViewCtrl.getPageLayoutMode() == 2) {
            return toggleAnnotSelection(pageIndex, motionEvent, annot);
        }
        return false;
    }

    @Override
    public boolean isHitAnnot(Annot annot, PointF point) {
        try {
            // The point is in page-view coordinates. Each reflow rectangle is converted into that
            // space and tested, and the first one that contains the point decides. Failures report
            // a miss.
            ReflowAnnot reflowAnnot = ((ReflowAnnotWrapper) annot).reflowAnnot;
            ReflowPage reflowPage = ReflowModule.getReflowManager().getReflowPage(pdfViewCtrl.getCurrentPage());
            if (reflowPage == null) {
                return false;
            }
            RectFArray rectFArray = reflowAnnot.getRects(reflowPage);
            com.zaltero.sdk.common.fxcrt.RectF rectF = new com.zaltero.sdk.common.fxcrt.RectF();

            for (int i = 0; i < rectFArray.getSize(); i++) {
                RectF rect = AppUtil.toRectF(rectFArray.getAt(i));
                pdfViewCtrl.convertReflowPageRectToPageViewRect(rect, rect, reflowPage, annot.getPage().getIndex());
                if (rect.contains((point.x), (point.y))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * textStart and textCount give a character range on the reflow page, and type is an Annot.e_*
     * markup code. The code is mapped to the reflow type number, with 1 used for any code outside
     * the four. Each failed step reports false through result, but a missing reflow page or an
     * exception returns without calling it.
     */
    public void addReflowMarkup(int pageIndex, int textStart, int textCount, int type, Event.Callback result) {
        try {

            ReflowPage reflowPage = ReflowModule.getReflowManager().getReflowPage(pageIndex);
            if (reflowPage == null)
                return;

            // reflow annot types: 1 highlight, 2 underline, 3 squiggly, 4 strikeout
            int reflowAnnotType = 1;
            switch (type) {
                case Annot.e_Highlight:
                    reflowAnnotType = 1;
                    break;
                case Annot.e_Underline:
                    reflowAnnotType = 2;
                    break;
                case Annot.e_Squiggly:
                    reflowAnnotType = 3;
                    break;
                case Annot.e_StrikeOut:
                    reflowAnnotType = 4;
                    break;
            }

            // New reflow markups are always created blue.
            int color = Color.BLUE;

            ReflowAnnot reflowAnnot = reflowPage.addReflowAnnot(textStart, textCount, reflowAnnotType, color);
            if (reflowAnnot == null || reflowAnnot.isEmpty()) {
                result.result(null, false);
                return;
            }
            PDFPage pdfPage = uiExtensionsManager.getDocumentManager().getPage(pageIndex, true);
            if (pdfPage == null) {
                result.result(null, false);
                return;
            }
            Annot annot = reflowAnnot.getAnnot(pdfPage);
            // Turns the generic annotation into its typed subclass before it is handed to a tool
            // handler.
            annot = AppAnnotUtil.createAnnot(annot);
            if (annot == null || annot.isEmpty()) {
                result.result(null, false);
                return;
            }

            // The tool handler is looked up by name and records the undo step, passing result on.
            if (type == Annot.e_Highlight) {
                HighlightToolHandler highlightToolHandler = ((HighlightToolHandler) uiExtensionsManager.getToolHandlerByType("Highlight Tool"));
                highlightToolHandler.addUndoFromReflow(annot, result);
            } else if (type == Annot.e_Underline) {
                UnderlineToolHandler underlineToolHandler = ((UnderlineToolHandler) uiExtensionsManager.getToolHandlerByType("Underline Tool"));
                underlineToolHandler.addUndoFromReflow(annot, result);
            } else if (type == Annot.e_StrikeOut) {
                StrikeoutToolHandler strikeoutToolHandler = ((StrikeoutToolHandler) uiExtensionsManager.getToolHandlerByType("Strikeout Tool"));
                strikeoutToolHandler.addUndoFromReflow(annot, result);
            } else if (type == Annot.e_Squiggly) {
                SquigglyToolHandler squigglyToolHandler = ((SquigglyToolHandler) uiExtensionsManager.getToolHandlerByType("Squiggly Tool"));
                squigglyToolHandler.addUndoFromReflow(annot, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on the current annotation keeps it selected only when it is on the same page and hits
     * one of its rectangles; any other tap on it deselects it. A tap on a different annotation
     * selects that one. The method returns true even on failure, so the gesture is always
     * consumed.
     */
    private boolean toggleAnnotSelection(int pageIndex, MotionEvent motionEvent, Annot annot) {
        try {
            PointF point = AppAnnotUtil.getPageViewPoint(pdfViewCtrl, pageIndex, motionEvent);

            if (annot == uiExtensionsManager.getDocumentManager().getCurrentAnnot()) {
                if (!(pageIndex == annot.getPage().getIndex() && isHitAnnot(annot, point))) {
                    uiExtensionsManager.getDocumentManager().setCurrentAnnot(null);
                }
            } else {
                uiExtensionsManager.getDocumentManager().setCurrentAnnot(annot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public void drawSelectedBox(int pageIndex, Canvas canvas) {

        // Draws only while this handler owns the current annotation and something is selected.
        if (((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getCurrentAnnotHandler() != this)
            return;
        if (selectedAnnot == null) {
            return;
        }

        try {
            int annotPageIndex = selectedAnnot.getPage().getIndex();

            final ReflowPage reflowPage = ReflowModule.getReflowManager().getReflowPage(annotPageIndex);
            RectF _BoxRect = getAnnotRect(selectedAnnot, reflowPage);
            // The outline is grown by boxOutset on every side: with outset 5, a box
            // (100,200,300,240) becomes (95,195,305,245).
            RectF _BoxRectOutset = new RectF(_BoxRect.left - boxOutset, _BoxRect.top - boxOutset, _BoxRect.right + boxOutset, _BoxRect.bottom + boxOutset);

            if (pageIndex == selectedAnnot.getPage().getIndex()) {
                String.format("reflowAnnotHandler : _BoxRect : %s", _BoxRect.toString());

                // The outline is drawn in page-view coordinates. It must be drawn before the
                // conversion below, which overwrites the same rectangle with display-view
                // coordinates for the menu.
                canvas.save();
                canvas.drawRect(_BoxRectOutset, this.paint);
                canvas.restore();
            }

            if (pdfViewCtrl.isPageVisible(annotPageIndex)) {

                pdfViewCtrl.convertPageViewRectToDisplayViewRect(_BoxRectOutset, _BoxRectOutset, annotPageIndex);

                propertyBar.update(_BoxRectOutset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The magnifier view is created once, then reused and added to the main frame's content view
     * again on each selection.
     */
    private void showMagnifier() {
        MainFrame mainFrame = (MainFrame) ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getMainFrame();
        if (magnifierView == null)
            magnifierView = new UIMagnifierView(ThemeConfig.getContext());

        magnifierView.setTargetView(pdfViewCtrl);
        magnifierView.setVisibility(View.GONE);
        mainFrame.getContentView().addView(magnifierView);
    }

    private void hideMagnifier() {
        if (magnifierView != null) {
            MainFrame mainFrame = (MainFrame) ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getMainFrame();
            // The magnifier instance is kept after removal so showMagnifier can reuse it.
            mainFrame.getContentView().removeView(magnifierView);
            magnifierView.setTargetView(null);
        }
    }

    /**
     * Union of all the annotation's rectangles, each converted from reflow-page to page-view
     * coordinates; rects (10,10,50,20) and (10,25,40,35) give (10,10,50,35). There is no reflow
     * page, no rectangles, or an exception at the first one, the result is an empty RectF. An
     * exception later leaves the union built so far.
     */
    private RectF getAnnotRect(ReflowAnnotWrapper annot, ReflowPage reflowPage) {
        RectF _AnnotRect = new RectF();
        try {
            if (reflowPage == null) {
                return _AnnotRect;
            }
            RectFArray rectFArray = ((ReflowAnnotWrapper) annot).reflowAnnot.getRects(reflowPage);
            com.zaltero.sdk.common.fxcrt.RectF rectF = new com.zaltero.sdk.common.fxcrt.RectF();

            for (int i = 0; i < rectFArray.getSize(); i++) {
                RectF rect = AppUtil.toRectF(rectFArray.getAt(i));
                pdfViewCtrl.convertReflowPageRectToPageViewRect(rect, rect, reflowPage, annot.getPage().getIndex());

                if (i == 0)
                    _AnnotRect.set(rect);
                else
                    _AnnotRect.union(rect);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _AnnotRect;
    }

    /**
     * Unlike getAnnotRect, this keeps the rectangles in reflow-page coordinates and does not
     * convert them; it returns an empty list on failure.
     */
    private List getRectList(ReflowAnnotWrapper annot, ReflowPage reflowPage) {
        List rectList = new ArrayList();
        try {
            RectFArray rects = annot.reflowAnnot.getRects(reflowPage);

            for (int i = 0; i < rects.getSize(); i++) {
                rectList.add(new RectF(rects.getAt(i).getLeft(),
                        rects.getAt(i).getTop(),
                        rects.getAt(i).getRight(),
                        rects.getAt(i).getBottom()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rectList;
    }

    public void refreshPage() {
        pdfViewCtrl.refreshReflowPage();
    }

    /**
     * Menu item ids for the current selection: filled by updatePermissions and emptied on
     * deselection.
     */
    private ArrayList permissions;

    public void updatePermissions(Annot annot) {
        // Copy is added first and delete second, so the menu order is fixed. Delete needs either
        // add or modification rights, an annotation that is neither locked nor read-only, and
        // delete permission on it.
        permissions.clear();
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        if (uiExtensionsManager.getDocumentManager().canCopy()) {
            // menu item 1: copy
            permissions.add(1);
        }

        boolean isModified = (uiExtensionsManager.getDocumentManager().canAddAnnot() || uiExtensionsManager.isEnableModification());
        if (isModified && !AppAnnotUtil.isLocked(annot) && !AppAnnotUtil.isReadOnly(annot)
                && AnnotPermissionUtil.canDeleteAnnot(uiExtensionsManager.getDocumentManager(), annot)) {
            // menu item 2: delete
            permissions.add(2);
        }
    }

    /**
     * Must be set before the first selection.
     */
    public void setPropertyBar(AnnotMenu propertyBar) {
        this.propertyBar = propertyBar;
    }
}

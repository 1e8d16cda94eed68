package com.zaltero.uiextensions.annots.form;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Widget;
import com.zaltero.sdk.pdf.interform.ChoiceOption;
import com.zaltero.sdk.pdf.interform.ChoiceOptionArray;
import com.zaltero.sdk.pdf.interform.Field;
import com.zaltero.uiextensions.DocumentManager;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.AnnotContent;
import com.zaltero.uiextensions.annots.AnnotHandler;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.Event;
import com.zaltero.uiextensions.utils.IResult;

import java.util.ArrayList;

/**
 * Handler of the form fields' widget annotations. A selected choice field (combo box or list box)
 * opens its options in the choice-options dialog; once confirmed, the options go back to the field
 * and the picked option becomes the field's value. Widgets are made by the form itself, so this
 * handler neither adds nor removes them.
 */
public class FormWidgetAnnotHandler implements AnnotHandler {
    /** Widget: the 20th PDF annotation subtype, as Annot.getType() gives it. */
    private static final int TYPE_WIDGET = 20;
    /** The list box's MultiSelect field flag (bit 22 of the PDF field flags). */
    private static final int FLAG_CHOICE_MULTI_SELECT = 1 << 21;

    private Context context;
    private PDFViewCtrl pdfViewCtrl;
    /** The choice-options dialog, made on the first choice field picked. */
    FormChoiceOptionsDialog u;

    public FormWidgetAnnotHandler(Context context, PDFViewCtrl pdfViewCtrl) {
        this.context = context;
        this.pdfViewCtrl = pdfViewCtrl;
    }

    @Override
    public int getType() {
        return TYPE_WIDGET;
    }

    @Override
    public boolean annotCanAnswer(Annot annot) {
        Field field = getChoiceField(annot);
        if (field == null) return false;
        try {
            return (field.getFlags() & Field.e_FlagReadOnly) == 0;
        } catch (PDFException e) {
            return false;
        }
    }

    @Override
    public RectF getAnnotBBox(Annot annot) {
        try {
            return AppUtil.toRectF(annot.getRect());
        } catch (PDFException e) {
            return null;
        }
    }

    @Override
    public boolean isHitAnnot(Annot annot, PointF point) {
        try {
            RectF rect = AppUtil.toRectF(annot.getRect());
            pdfViewCtrl.convertPdfRectToPageViewRect(rect, rect, annot.getPage().getIndex());
            return rect.contains(point.x, point.y);
        } catch (PDFException e) {
            return false;
        }
    }

    @Override
    public void onAnnotSelected(final Annot annot, boolean reRender) {
        final Field field = getChoiceField(annot);
        if (field == null || !annotCanAnswer(annot)) return;
        UIExtensionsManager uiExtensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        if (!uiExtensionsManager.getDocumentManager().canFillForm()) return;
        try {
            final boolean multiSelect = field.getType() == Field.e_TypeListBox
                    && (field.getFlags() & FLAG_CHOICE_MULTI_SELECT) != 0;
            ArrayList options = new ArrayList();
            ChoiceOptionArray optionArray = field.getOptions();
            for (long i = 0; i < optionArray.getSize(); i++) {
                options.add(optionArray.getAt(i));
            }
            if (u == null) {
                u = new FormChoiceOptionsDialog(uiExtensionsManager.getAttachedActivity() != null
                        ? uiExtensionsManager.getAttachedActivity() : context, pdfViewCtrl);
            }
            u.setChoiceOptions(multiSelect ? ChoiceOptionsAdapter.SelectMode.MULTI_SELECT
                    : ChoiceOptionsAdapter.SelectMode.SINGLE_SELECT, options, new IResult<ArrayList, Void, Void>() {
                @Override
                public void onResult(boolean success, ArrayList result, Void p2, Void p3) {
                    if (success) {
                        setFieldOptions(annot, field, result, multiSelect);
                    }
                    uiExtensionsManager.getDocumentManager().setCurrentAnnot(null);
                }
            });
            u.show();
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnnotDeselected(Annot annot, boolean reRender) {
        if (u != null && u.isShowing()) {
            u.dismiss();
        }
    }

    @Override
    public void addAnnot(int pageIndex, AnnotContent content, boolean addUndo, Event.Callback result) {
        if (result != null) {
            result.result(null, false);
        }
    }

    @Override
    public void modifyAnnot(Annot annot, AnnotContent content, boolean addUndo, Event.Callback result) {
        if (result != null) {
            result.result(null, false);
        }
    }

    @Override
    public void removeAnnot(Annot annot, boolean addUndo, Event.Callback result) {
        if (result != null) {
            result.result(null, false);
        }
    }

    @Override
    public boolean onTouchEvent(int pageIndex, MotionEvent motionEvent, Annot annot) {
        return false;
    }

    @Override
    public boolean onLongPress(int pageIndex, MotionEvent motionEvent, Annot annot) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(int pageIndex, MotionEvent motionEvent, Annot annot) {
        // A tap on the selected field opens its options again; a tap elsewhere deselects it.
        if (annot == null || u == null || u.isShowing()) return false;
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        if (!isHitAnnot(annot, point)) return false;
        onAnnotSelected(annot, false);
        return true;
    }

    @Override
    public boolean shouldViewCtrlDraw(Annot annot) {
        return true;
    }

    @Override
    public void onDraw(int pageIndex, Canvas canvas) {
    }

    /** The widget's field when it is a combo box or a list box, else null. */
    private Field getChoiceField(Annot annot) {
        if (annot == null) return null;
        try {
            if (annot.getType() != TYPE_WIDGET) return null;
            Field field = new Widget(annot).getField();
            if (field == null || field.isEmpty()) return null;
            int type = field.getType();
            return type == Field.e_TypeComboBox || type == Field.e_TypeListBox ? field : null;
        } catch (PDFException e) {
            return null;
        }
    }

    /** Writes the confirmed options to the field; a single-choice field takes the picked
     * option's value (none picked: empty). */
    private void setFieldOptions(Annot annot, Field field, ArrayList options, boolean multiSelect) {
        try {
            ChoiceOptionArray optionArray = new ChoiceOptionArray();
            String value = "";
            for (Object item : options) {
                ChoiceOption option = (ChoiceOption) item;
                optionArray.add(option);
                if (option.getSelected() && value.length() == 0) {
                    value = option.getOption_value();
                }
            }
            field.setOptions(optionArray);
            if (!multiSelect) {
                field.setValue(value);
            }
            PDFPage page = annot.getPage();
            DocumentManager documentManager = ((UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager()).getDocumentManager();
            documentManager.onAnnotModified(page, annot);
            documentManager.setDocModified(true);
            int pageIndex = page.getIndex();
            if (pdfViewCtrl.isPageVisible(pageIndex)) {
                RectF viewRect = AppUtil.toRectF(annot.getRect());
                pdfViewCtrl.convertPdfRectToPageViewRect(viewRect, viewRect, pageIndex);
                pdfViewCtrl.refresh(pageIndex, AppDmUtil.rectFToRect(viewRect));
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
    }
}

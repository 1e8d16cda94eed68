package com.zaltero.uiextensions.utils;

import android.content.Context;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.FloatArray;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.PDFPage;
import com.zaltero.sdk.pdf.ReflowAnnot;
import com.zaltero.sdk.pdf.TextPage;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.BorderInfo;
import com.zaltero.sdk.pdf.annots.Caret;
import com.zaltero.sdk.pdf.annots.Circle;
import com.zaltero.sdk.pdf.annots.FileAttachment;
import com.zaltero.sdk.pdf.annots.FreeText;
import com.zaltero.sdk.pdf.annots.Highlight;
import com.zaltero.sdk.pdf.annots.Ink;
import com.zaltero.sdk.pdf.annots.Line;
import com.zaltero.sdk.pdf.annots.Link;
import com.zaltero.sdk.pdf.annots.Markup;
import com.zaltero.sdk.pdf.annots.Note;
import com.zaltero.sdk.pdf.annots.PolyLine;
import com.zaltero.sdk.pdf.annots.Polygon;
import com.zaltero.sdk.pdf.annots.Popup;
import com.zaltero.sdk.pdf.annots.RichMedia;
import com.zaltero.sdk.pdf.annots.Screen;
import com.zaltero.sdk.pdf.annots.Sound;
import com.zaltero.sdk.pdf.annots.Square;
import com.zaltero.sdk.pdf.annots.Squiggly;
import com.zaltero.sdk.pdf.annots.Stamp;
import com.zaltero.sdk.pdf.annots.StrikeOut;
import com.zaltero.sdk.pdf.annots.Underline;
import com.zaltero.sdk.pdf.annots.Widget;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.annots.AnnotUndoItem;
import com.zaltero.uiextensions.modules.reflow.ReflowAnnotWrapper;

/**
 * Helpers around the PDF library's annotations: the typed annotation for a plain one, finding
 * one by id or by a tap, their flags, fill colours and border line styles, and how the reader
 * draws a selected annotation's box.
 * <p>
 * Annotation types are the PDF subtypes in order (1 Text, 2 Link, 3 FreeText ... 21 Screen).
 * Line styles, as the property bar shows them: 0 solid, 1 dashed, 2 dotted, 3 dash-dot,
 * 4 long dash, 5 cloudy.
 */
public class AppAnnotUtil {
    /** How far (in device pixels) a tap may be from an annotation and still pick it. */
    public static final float ANNOT_SELECT_TOLERANCE = 10.0f;

    // Annotation flag bits of the PDF format.
    private static final int FLAG_READ_ONLY = 64;
    private static final int FLAG_LOCKED = 128;
    // Border styles of BorderInfo besides e_Solid and e_Cloudy.
    private static final int BORDER_DASHED = 1;

    private static final int LINE_STYLE_CLOUDY = 5;
    private static final float CLOUD_INTENSITY = 2.0f;
    /**
     * Dash patterns of line styles 1 to 4, in multiples of the border width; no two have the same
     * proportions, so a border's style is found again whatever its width.
     */
    private static final float[][] DASHES = {
            {3, 3},
            {1, 2},
            {3, 2, 1, 2},
            {6, 2},
    };

    private static AppAnnotUtil instance;
    private final Context context;

    protected AppAnnotUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AppAnnotUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AppAnnotUtil(context);
        }
        return instance;
    }

    /** Width of the dashed box drawn round a selected annotation. */
    public float getAnnotBBoxStrokeWidth() {
        return 2 * context.getResources().getDisplayMetrics().density;
    }

    /** The dash of the box drawn round a selected annotation. */
    public static PathEffect getAnnotBBoxPathEffect() {
        return new DashPathEffect(new float[]{AppDisplay.dp2px(6), AppDisplay.dp2px(2)}, 0);
    }

    /** Space (pixels) between an annotation and the box drawn round it. */
    public static int getAnnotBBoxSpace() {
        return AppDisplay.dp2px(5);
    }

    public static void toastAnnotCopy(Context context) {
        UIToast.getInstance(context).show(context.getString(R.string.fm_annot_copy));
    }

    /** The annotation as its own type (Polygon, Highlight ...), or itself when the type has none. */
    public static Annot createAnnot(Annot annot) {
        if (annot == null) {
            return null;
        }
        try {
            if (annot.isEmpty()) {
                return annot;
            }
            return createAnnot(annot, annot.getType());
        } catch (PDFException e) {
            e.printStackTrace();
            return annot;
        }
    }

    public static Annot createAnnot(Annot annot, int type) {
        if (annot == null) {
            return null;
        }
        switch (type) {
            case 1: return new Note(annot);
            case 2: return new Link(annot);
            case 3: return new FreeText(annot);
            case 4: return new Line(annot);
            case 5: return new Square(annot);
            case 6: return new Circle(annot);
            case 7: return new Polygon(annot);
            case 8: return new PolyLine(annot);
            case 9: return new Highlight(annot);
            case 10: return new Underline(annot);
            case 11: return new Squiggly(annot);
            case 12: return new StrikeOut(annot);
            case 13: return new Stamp(annot);
            case 14: return new Caret(annot);
            case 15: return new Ink(annot);
            case 16: return new Popup(annot);
            case 17: return new FileAttachment(annot);
            case 18: return new Sound(annot);
            case 20: return new Widget(annot);
            case 21: return new Screen(annot);
            case 28: return new RichMedia(annot);
            default: return annot;
        }
    }

    /** The annotation of the page with the given unique id, or null. */
    public static Annot getAnnot(PDFPage page, String uniqueId) {
        if (page == null || uniqueId == null) {
            return null;
        }
        try {
            int count = page.getAnnotCount();
            for (int i = 0; i < count; i++) {
                Annot annot = page.getAnnot(i);
                if (annot != null && !annot.isEmpty() && uniqueId.equals(annot.getUniqueID())) {
                    return createAnnot(annot);
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The reflow view's annotation standing for the page's annotation with the given id. */
    public static Annot getReflowAnnotationByPdfAnnot(PDFPage page, String uniqueId) {
        Annot annot = getAnnot(page, uniqueId);
        if (annot == null) {
            return null;
        }
        try {
            ReflowAnnotWrapper wrapper = new ReflowAnnotWrapper(new ReflowAnnot(annot, new TextPage(page, 0)));
            wrapper.setPage(page);
            return wrapper;
        } catch (PDFException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAnnotUniqueID(Annot annot) {
        try {
            return annot.getUniqueID();
        } catch (PDFException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The topmost annotation under the device point (within tolerance), or null. */
    public static Annot getAnnotationAtDevicePoint(PDFViewCtrl pdfViewCtrl, PDFPage page,
                                                   com.zaltero.sdk.common.fxcrt.PointF point, float tolerance, Matrix2D matrix) {
        try {
            for (int i = page.getAnnotCount() - 1; i >= 0; i--) {
                Annot annot = page.getAnnot(i);
                if (annot == null || annot.isEmpty() || annot.getType() == 16) {
                    continue;
                }
                RectF rect = annot.getRect();
                rect.transform(matrix);
                rect.normalize();
                rect.inflate(tolerance, tolerance);
                if (rect.contains(point.getX(), point.getY())) {
                    return annot;
                }
            }
        } catch (PDFException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The touch point in the page view's coordinates. */
    public static PointF getPageViewPoint(PDFViewCtrl pdfViewCtrl, int pageIndex, MotionEvent motionEvent) {
        PointF point = new PointF(motionEvent.getX(), motionEvent.getY());
        pdfViewCtrl.convertDisplayViewPtToPageViewPt(point, point, pageIndex);
        return point;
    }

    public static boolean isLocked(Annot annot) {
        try {
            return (annot.getFlags() & FLAG_LOCKED) != 0;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isReadOnly(Annot annot) {
        try {
            return (annot.getFlags() & FLAG_READ_ONLY) != 0;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isGrouped(Annot annot) {
        try {
            return annot.isMarkup() && new Markup(annot).isGrouped();
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Whether the reader can edit annotations of this type (the markup types it has tools for). */
    public static boolean isSupportEditAnnot(Annot annot) {
        try {
            if (annot == null || annot.isEmpty()) {
                return false;
            }
            int type = annot.getType();
            return (type >= 1 && type <= 15 && type != 2) || type == 17;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isSupportDeleteAnnot(Annot annot) {
        return isSupportEditAnnot(annot);
    }

    /** Whether replies can be added to the annotation (an editable markup annotation). */
    public static boolean isAnnotSupportReply(Annot annot) {
        try {
            return isSupportEditAnnot(annot) && annot.isMarkup();
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Whether a comment's contents are edited in the comment list: not for the text boxes, whose
     * contents are their text, edited on the page.
     */
    public static boolean contentsModifiable(String subject) {
        return !("Typewriter".equals(subject) || "Textbox".equals(subject) || "Callout".equals(subject)
                || "FreeText".equals(subject));
    }

    public static boolean isSameAnnot(Annot annot, Annot other) {
        if (annot == null || other == null) {
            return false;
        }
        if (annot == other) {
            return true;
        }
        try {
            if (annot.isEmpty() || other.isEmpty()) {
                return false;
            }
            return annot.getIndex() == other.getIndex()
                    && annot.getPage().getIndex() == other.getPage().getIndex();
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean equals(Annot annot, Annot other) {
        return isSameAnnot(annot, other);
    }

    /** The annotation's subtype name ("Highlight", "Line" ...; text boxes by their intent). */
    public static String getTypeString(Annot annot) {
        try {
            switch (annot.getType()) {
                case 1: return "Text";
                case 2: return "Link";
                case 3: {
                    String intent = new Markup(annot).getIntent();
                    if ("FreeTextTypewriter".equals(intent) || "FreeTextCallout".equals(intent)) {
                        return intent;
                    }
                    return "FreeTextTextBox";
                }
                case 4: return "Line";
                case 5: return "Square";
                case 6: return "Circle";
                case 7: return "PolygonCloud".equals(new Markup(annot).getIntent()) ? "PolygonCloud" : "Polygon";
                case 8: return "PolyLine";
                case 9: return "Highlight";
                case 10: return "Underline";
                case 11: return "Squiggly";
                case 12: return "StrikeOut";
                case 13: return "Stamp";
                case 14: return "Replace".equals(new Markup(annot).getIntent()) ? "Replace" : "Caret";
                case 15: return "Ink";
                case 16: return "Popup";
                case 17: return "FileAttachment";
                case 18: return "Sound";
                case 20: return "Widget";
                case 21: return "Screen";
                default: return "Unknown";
            }
        } catch (PDFException e) {
            e.printStackTrace();
            return "Unknown";
        }
    }

    /** The type of the tool handler that makes annotations of this type ("Highlight Tool" ...). */
    public static String getTypeToolName(Annot annot) {
        String type = getTypeString(annot);
        switch (type) {
            case "StrikeOut": return "Strikeout Tool";
            case "PolygonCloud": return "Polygon Tool";
            case "FreeTextTypewriter":
            case "FreeTextCallout":
            case "FreeTextTextBox": return "FreeText Tool";
            default: return type + " Tool";
        }
    }

    public static int getFillColor(Annot annot) {
        try {
            switch (annot.getType()) {
                case 3: return new FreeText(annot).getFillColor();
                case 4: return new Line(annot).getStyleFillColor();
                case 5: return new Square(annot).getFillColor();
                case 6: return new Circle(annot).getFillColor();
                case 7: return new Polygon(annot).getFillColor();
                default: return 0;
            }
        } catch (PDFException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void setFillColor(Annot annot, int color) throws PDFException {
        switch (annot.getType()) {
            case 3: new FreeText(annot).setFillColor(color); break;
            case 4: new Line(annot).setStyleFillColor(color); break;
            case 5: new Square(annot).setFillColor(color); break;
            case 6: new Circle(annot).setFillColor(color); break;
            case 7: new Polygon(annot).setFillColor(color); break;
            default: break;
        }
    }

    public static boolean isCloudBorder(Annot annot) {
        try {
            return annot.getBorderInfo().getStyle() == BorderInfo.e_Cloudy;
        } catch (PDFException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The line style (0 solid ... 5 cloudy) of a border. */
    public static int getLineStyleFromBorderInfo(BorderInfo borderInfo) {
        try {
            int style = borderInfo.getStyle();
            if (style == BorderInfo.e_Cloudy) {
                return LINE_STYLE_CLOUDY;
            }
            if (style != BORDER_DASHED) {
                return 0;
            }
            FloatArray dashes = borderInfo.getDashes();
            for (int i = 0; i < DASHES.length; i++) {
                if (dashes.getSize() != DASHES[i].length || dashes.getAt(0) <= 0) {
                    continue;
                }
                boolean same = true;
                for (int j = 0; j < DASHES[i].length; j++) {
                    if (Math.abs(dashes.getAt(j) / dashes.getAt(0) - DASHES[i][j] / DASHES[i][0]) > 0.01f) {
                        same = false;
                        break;
                    }
                }
                if (same) {
                    return i + 1;
                }
            }
            return 1;
        } catch (PDFException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int getBorderStyleFromLineStyle(int lineStyle) {
        if (lineStyle == LINE_STYLE_CLOUDY) {
            return BorderInfo.e_Cloudy;
        }
        return lineStyle >= 1 && lineStyle <= DASHES.length ? BORDER_DASHED : BorderInfo.e_Solid;
    }

    /** The dash pattern of a line style, in multiples of the border width (empty when solid). */
    public static FloatArray getDashesFromLineStyle(int lineStyle) throws PDFException {
        FloatArray dashes = new FloatArray();
        if (lineStyle >= 1 && lineStyle <= DASHES.length) {
            for (float dash : DASHES[lineStyle - 1]) {
                dashes.add(dash);
            }
        }
        return dashes;
    }

    public static float getCloudIntensityFromLineStyle(int lineStyle) {
        return lineStyle == LINE_STYLE_CLOUDY ? CLOUD_INTENSITY : 0;
    }

    /** The path effect drawing a line style, one pattern unit being unitWidth pixels; null when solid. */
    public static DashPathEffect getDashPathEffectFromLineStyle(int lineStyle, float unitWidth) {
        if (lineStyle < 1 || lineStyle > DASHES.length) {
            return null;
        }
        float[] intervals = new float[DASHES[lineStyle - 1].length];
        for (int i = 0; i < intervals.length; i++) {
            intervals[i] = DASHES[lineStyle - 1][i] * unitWidth;
        }
        return new DashPathEffect(intervals, 0);
    }

    /** Sets a border's style, dash pattern and cloud intensity from a line style. */
    public static void setBorderStyleInfoToBorderInfo(BorderInfo borderInfo, int lineStyle) throws PDFException {
        borderInfo.setStyle(getBorderStyleFromLineStyle(lineStyle));
        borderInfo.setDashes(getDashesFromLineStyle(lineStyle));
        borderInfo.setDash_phase(0);
        if (lineStyle == LINE_STYLE_CLOUDY) {
            borderInfo.set(borderInfo.getWidth(), BorderInfo.e_Cloudy, CLOUD_INTENSITY, 0, new FloatArray());
        }
    }

    /** Keeps a line style's border style, dash pattern and cloud intensity in an undo step. */
    public static void setBorderStyleInfoToUndoItem(AnnotUndoItem undoItem, int lineStyle) throws PDFException {
        undoItem.mBorderStyle = getBorderStyleFromLineStyle(lineStyle);
        undoItem.mDashes = getDashesFromLineStyle(lineStyle);
        undoItem.mCloudIntensity = getCloudIntensityFromLineStyle(lineStyle);
    }

    /** Sets a border's width, scaling its dash pattern (kept in widths) to the new width. */
    public static void setBorderWidthAffectStyle(BorderInfo borderInfo, float width) throws PDFException {
        int lineStyle = getLineStyleFromBorderInfo(borderInfo);
        borderInfo.setWidth(width);
        if (borderInfo.getStyle() == BORDER_DASHED && lineStyle >= 1 && lineStyle <= DASHES.length) {
            FloatArray dashes = new FloatArray();
            for (float dash : DASHES[lineStyle - 1]) {
                dashes.add(dash * width);
            }
            borderInfo.setDashes(dashes);
        }
    }
}

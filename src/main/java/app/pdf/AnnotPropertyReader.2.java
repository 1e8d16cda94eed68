package app.pdf;

import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Path;
import com.zaltero.sdk.common.fxcrt.FloatArray;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.FileAttachment;
import com.zaltero.sdk.pdf.annots.FreeText;
import com.zaltero.sdk.pdf.annots.Ink;
import com.zaltero.sdk.pdf.objects.PDFArray;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.old.DM_PointF;

import java.util.ArrayList;

import app.module.AppController;
import app.settings.AppSettings;
import app.ui.support.CommonUtil;

/**
 * Static helpers that read annotation properties from the PDF dictionary and store per-type UI
 * defaults in preferences. Read failures are logged and turned into empty or default values rather
 * than thrown.
 */
public abstract class AnnotPropertyReader extends AppAnnotUtil {

    public static final int TYPE_CODE_U;
    public static final int TYPE_CODE_S;
    public static final int TYPE_CODE_O;
    public static final int TYPE_CODE_C;
    public static final int TYPE_CODE_I;
    public static final int TYPE_CODE_F;
    public static final int TYPE_CODE_T;
    public static final int TYPE_CODE_P;
    public static final int TYPE_CODE_SQ;
    public static final int TYPE_CODE_CI;
    public static final int TYPE_CODE_L;
    public static final int TYPE_CODE_K;
    public static final int TYPE_CODE_A;
    public static final int TYPE_CODE_H;
    public static final int TYPE_CODE_Y;
    public static final int TYPE_CODE_E;
    public static final int TYPE_CODE_W;
    public static final int TYPE_CODE_M;
    public static final int TYPE_CODE_X;
    public static final int TYPE_CODE_N;

    protected AnnotPropertyReader() {
        super(null);
    }

    public static void gotoAnnot(PDFViewCtrl pdfViewCtrl, Annot annot) {
        try {
            if (annot != null && !annot.isEmpty()) {
                RectF pdfRect = AppUtil.toRectF(annot.getRect());
                int pageIndex = annot.getPage().getIndex();
                RectF displayRect = new RectF();
                if (pdfViewCtrl.convertPdfRectToPageViewRect(pdfRect, displayRect, pageIndex)) {
                    // These offsets centre the annotation in the view. With a view width of 1000
                    // and a rect at left 300, width 200, x = 300 - (1000 - 200) / 2 = -100, which
                    // puts the rect at 400..600.
                    pdfViewCtrl.gotoPage(pageIndex, displayRect.left - (pdfViewCtrl.getWidth() - displayRect.width()) / 2f, displayRect.top - (pdfViewCtrl.getHeight() - displayRect.height()) / 2f);
                } else {
                    // When the rect can't be converted, this falls back to the raw PDF corner
                    // without centring.
                    pdfViewCtrl.gotoPage(pageIndex, new PointF(pdfRect.left, pdfRect.top));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setIntProperty(String annotType, String propertyName, int value) {
        // The key is matched exactly against stored preferences. The same spelling must be used
        // wherever this value is read, or saved values will not be found.
        String uiIdentifier = "App.Annnotation." + annotType + "." + propertyName;
        AppController.getInstance().getPreferences().putInt2(AppSettings.ANNOTATION_NAME, uiIdentifier, value);
    }

    /**
     * Writes exactly the same key as setIntProperty.
     */
    public static void saveIntProperty(String annotType, String propertyName, int value) {
        String uiIdentifier = "App.Annnotation." + annotType + "." + propertyName;
        AppController.getInstance().getPreferences().putInt2(AppSettings.ANNOTATION_NAME, uiIdentifier, value);
    }

    public static int getIntProperty(String annotType, String propertyName) {
        String uiIdentifier = "App.Annnotation." + annotType + "." + propertyName;
        // An unset value reads as 0.
        return AppController.getInstance().getPreferences().getInt2(AppSettings.ANNOTATION_NAME, uiIdentifier, 0);
    }

    public static String getAuthor(Annot annot) {
        try {
            // Any failure reading T, including a missing entry, falls through to "".
            PDFObject tObj = annot.getDict().getElement("T");
            return tObj.getWideString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getModifiedDate(Annot annot) {
        try {
            PDFDictionary annotDic = annot.getDict();
            // Returns the raw PDF date string without parsing it, or "" when M is absent.
            if (annotDic.hasKey("M")) {
                PDFObject mObj = annotDic.getElement("M");
                return mObj.getWideString();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCreationDate(Annot annot) {
        try {
            PDFDictionary annotDic = annot.getDict();
            // Returns the raw string, or "" when CreationDate is absent.
            if (annotDic.hasKey("CreationDate")) {
                PDFObject mObj = annotDic.getElement("CreationDate");
                return mObj.getWideString();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getUniqueId(Annot annot) {
        try {
            return annot.getUniqueID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The list holds boxed Float values. It is empty unless the border is dashed or when the
     * border info can't be read.
     */
    public static ArrayList getDashArray(Annot annot) {
        ArrayList dashArray = new ArrayList<>();
        try {
            // style 1 is the dashed border style
            if (annot.getBorderInfo().getStyle() == 1) {
                FloatArray floatArray = annot.getBorderInfo().getDashes();
                int size = floatArray.getSize();
                for (int i = 0; i < size; i++) {
                    float value = floatArray.getAt(i);
                    dashArray.add(value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dashArray;
    }

    /**
     * A font size of 0 signals that the default appearance could not be read.
     */
    public static float getFontSize(FreeText freeText) {
        try {
            return freeText.getDefaultAppearance().getText_size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static ArrayList getInkPoints(Ink ink) {
        // Returns one list of PointF per stroke, or an empty list when the ink list can't be read.
        ArrayList inkList = new ArrayList<ArrayList<PointF>>();
        try {
            Path path = ink.getInkList();
            int count = path.getPointCount();
            ArrayList<PointF> arc = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                int type = path.getPointType(i);
                // point type 1 (move-to) starts a new stroke
                if (type == 1) {
                    arc = new ArrayList<>();
                }
                arc.add(AppUtil.toPointF(path.getPoint(i)));
                // A stroke is closed when the next point starts a new one or the path ends. Types
                // [1,2,2,1,2] give two strokes of 3 and 2 points. Points before any type-1 point
                // still land in the first stroke.
                if (i == count - 1 || (i + 1) < count && path.getPointType(i + 1) == 1) {
                    inkList.add(arc);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inkList;
    }

    public static ArrayList getQuadPoints(Annot annot) {
        ArrayList quadList = new ArrayList();
        try {
            PDFDictionary annotDic = annot.getDict();
            if (annotDic.hasKey("QuadPoints")) {
                PDFObject pdfObj = annotDic.getElement("QuadPoints");
                PDFArray pdfArray = pdfObj.getArray();
                int count = pdfArray.getElementCount();
                // The flat array is read as x,y pairs, so 8 numbers (one quad) give 4 points. With
                // an odd count the last getElement(i + 1) fails and the points read so far are
                // returned.
                for (int i = 0; i < count; i += 2) {
                    PointF point = new PointF();
                    point.x = pdfArray.getElement(i).getFloat();
                    point.y = pdfArray.getElement(i + 1).getFloat();
                    quadList.add(point);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quadList;
    }

    public static float getOpacity(Annot annot) {
        try {
            PDFDictionary annotDic = annot.getDict();
            // The default of 1.0 when CA is absent means fully opaque.
            if (annotDic.hasKey("CA")) {
                PDFObject caObj = annotDic.getElement("CA");
                return caObj.getFloat();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1.0f;
    }

    public static String getIconType(Annot annot) {
        try {
            PDFObject IT = annot.getDict().getElement("IT");
            // A missing IT entry is handled here as well as by the catch, and both yield "".
            if (IT != null) {
                return IT.getWideString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLineEndingStart(Annot annot) {
        try {
            PDFDictionary annotDic = annot.getDict();
            if (annotDic.hasKey("LE")) {
                PDFObject leObj = annotDic.getElement("LE");
                PDFArray pdfArray = leObj.getArray();
                if (pdfArray != null) {
                    // Both ends require at least two entries, so a one-entry LE array yields ""
                    // for the start as well.
                    if (pdfArray.getElementCount() > 1) {
                        PDFObject element = pdfArray.getElement(0);
                        return element.getWideString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getLineEndingEnd(Annot annot) {
        try {
            PDFDictionary annotDic = annot.getDict();
            if (annotDic.hasKey("LE")) {
                PDFObject leObj = annotDic.getElement("LE");
                PDFArray pdfArray = leObj.getArray();
                if (pdfArray != null) {
                    if (pdfArray.getElementCount() > 1) {
                        PDFObject element = pdfArray.getElement(1);
                        return element.getWideString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps a PDF line-ending name to this app's numeric code. Empty, null or unknown names map to
     * 0.
     */
    public static int getLineEndType(String lineEnding) {
        if (CommonUtil.isEmpty(lineEnding)) {
            return 0;
        }
        switch (lineEnding) {
            case "OpenArrow":
                return 4;
            case "ClosedArrow":
                return 5;
            case "Square":
                return 1;
            case "Circle":
                return 2;
            case "Diamond":
                return 3;
            case "Butt":
                return 6;
            case "ROpenArrow":
                return 7;
            case "RClosedArrow":
                return 8;
            case "Slash":
                return 9;
            default:
                return 0;
        }
    }

    /**
     * The point is returned as freshly constructed when CL is absent, too short or unreadable.
     */
    public static DM_PointF getCalloutStartPoint(FreeText annot) {
        DM_PointF point = new DM_PointF();
        try {
            PDFDictionary annotDic = annot.getDict();
            if (annotDic.hasKey("CL")) {
                PDFArray arrayCl = annotDic.getElement("CL").getArray();
                // Both CL layouts begin with the start point, so any array with at least one pair
                // has one.
                if (arrayCl.getElementCount() >= 2) {
                    point.x = arrayCl.getElement(0).getFloat();
                    point.y = arrayCl.getElement(1).getFloat();
                    return point;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    public static DM_PointF getCalloutKneePoint(FreeText annot) {
        DM_PointF point = new DM_PointF();
        try {
            PDFDictionary annotDic = annot.getDict();
            if (annotDic.hasKey("CL")) {
                PDFArray arrayCl = annotDic.getElement("CL").getArray();
                // Only a six-number CL array (start, knee, end) has a knee. A four-number array
                // yields the new default point.
                if (arrayCl.getElementCount() == 6) {
                    point.x = arrayCl.getElement(2).getFloat();
                    point.y = arrayCl.getElement(3).getFloat();
                    return point;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }


    public static DM_PointF getCalloutEndPoint(FreeText annot) {
        DM_PointF point = new DM_PointF();
        try {
            PDFDictionary annotDic = annot.getDict();
            if (annotDic.hasKey("CL")) {
                PDFArray arrayCl = annotDic.getElement("CL").getArray();
                // Four numbers are start and end, six are start, knee and end. The end is always
                // the last pair.
                if (arrayCl.getElementCount() == 4) {
                    point.x = arrayCl.getElement(2).getFloat();
                    point.y = arrayCl.getElement(3).getFloat();
                    return point;
                }
                if (arrayCl.getElementCount() == 6) {
                    point.x = arrayCl.getElement(4).getFloat();
                    point.y = arrayCl.getElement(5).getFloat();
                    return point;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    public static void setStringProperty(String annotType, String propertyName, String value) {
        // String keys use their own prefix and default to null when unset, not "".
        String uiIdentifier = "App.Annotation.String." + annotType + "." + propertyName;
        AppController.getInstance().getPreferences().putString2(AppSettings.ANNOTATION_NAME, uiIdentifier, value);
    }

    public static String getStringProperty(String annotType, String propertyName) {
        String uiIdentifier = "App.Annotation.String." + annotType + "." + propertyName;
        return AppController.getInstance().getPreferences().getString2(AppSettings.ANNOTATION_NAME, uiIdentifier, null);
    }

    public static void setFloatProperty(String annotType, String propertyName, float value) {
        // The ".F." segment keeps float keys apart from int keys that share the same type and
        // property name.
        String uiIdentifier = "App.Annnotation.F." + annotType + "." + propertyName;
        AppController.getInstance().getPreferences().putFloat2(AppSettings.ANNOTATION_NAME, uiIdentifier, value);
    }

    public static float getFloatProperty(String annotType, String propertyName) {
        String uiIdentifier = "App.Annnotation.F." + annotType + "." + propertyName;
        // An unset value reads as 0.
        return AppController.getInstance().getPreferences().getFloat2(AppSettings.ANNOTATION_NAME, uiIdentifier, 0);
    }

    public static String getAttachmentName(FileAttachment attachment) {
        try {
            PDFDictionary fsDict = attachment.getDict();
            // The name is read from the annotation's own dictionary. A missing entry gives "".
            if (fsDict.hasKey("Name")) {
                return fsDict.getElement("Name").getWideString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static int[] presetColors;
    private static int[] defaultColors;

    public static PathEffect getAnnotBBoxPathEffect() {
        // This is a new effect on each call: dashes 6 units on, 2 units off, starting at phase 0.
        return new DashPathEffect(new float[]{6, 2}, 0);
    }

    public static String getReplyType(Annot annot) {
        try {
            PDFDictionary annotDic = annot.getDict();
            if (annotDic.hasKey("RT")) {
                // RT is returned as its raw name string. It is "" when absent.
                PDFObject rtObj = annotDic.getElement("RT");
                return rtObj.getWideString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

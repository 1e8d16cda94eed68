/*
 * Reads annotation properties from each annotation's PDF dictionary or from SDK accessors and
 * returns them as plain Java values: strings, numbers, point lists and rectangles. It also stores
 * and reads per-type UI defaults as int, float and string preferences. Every method is static and
 * keeps no state of its own; the only shared state is the preference store reached through
 * AppController, so the methods can be called in any order. The PDF readers catch every exception,
 * print the stack trace and return an empty string, zero, an empty list or a newly constructed
 * default object instead of throwing. The preference helpers build dotted keys from an annotation
 * type and a property name, so a value must be read back with the same prefix and spelling it was
 * written with.
 */
package app.pdf;
import android.graphics.RectF;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.common.Font;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.sdk.pdf.annots.Caret;
import com.zaltero.sdk.pdf.annots.FileAttachment;
import com.zaltero.sdk.pdf.annots.FreeText;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.uiextensions.utils.AppAnnotUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.old.DM_RectF;
import com.fx.util.res.FmResource;
import app.module.AppController;
import app.settings.AppSettings;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import android.graphics.DashPathEffect;
import android.graphics.PathEffect;
import android.graphics.PointF;
import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.common.Path;
import com.zaltero.sdk.common.fxcrt.FloatArray;
import com.zaltero.sdk.pdf.annots.Ink;
import com.zaltero.sdk.pdf.annots.Stamp;
import com.zaltero.sdk.pdf.objects.PDFStream;
import android.util.Base64;
import com.zaltero.sdk.pdf.objects.PDFArray;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.fx.app.old.DM_PointF;
import java.util.ArrayList;
import app.ui.support.CommonUtil;

/**
 * Static helpers that read annotation properties from the PDF dictionary and store per-type UI
 * defaults in preferences. Read failures are logged and turned into empty or default values rather
 * than thrown.
 */
public abstract class AnnotPropertyReader extends AppAnnotUtil {

    /**
     * These label ids are public static finals, so each FmResource.getResId call runs once when
     * the class is initialised. FmResource must therefore be usable before any member of this
     * class is first touched. Each call passes a resource name together with an R.string constant,
     * and the two are kept side by side here.
     */
    public static final int copyText = FmResource.getResId(FmResource.R2.string, "fx_string_copy", R.string.fx_string_copy);
    public static final int commentText = FmResource.getResId(FmResource.R2.string, "fx_string_comment", R.string.fx_string_comment);
    public static final int replyText = FmResource.getResId(FmResource.R2.string, "fx_string_reply", R.string.fx_string_reply);
    public static final int deleteText = FmResource.getResId(FmResource.R2.string, "fx_string_delete", R.string.fx_string_delete);
    public static final int colorText = FmResource.getResId(FmResource.R2.string, "fx_string_color", R.string.fx_string_color);
    public static final int opacityText = FmResource.getResId(FmResource.R2.string, "fx_string_opacity", R.string.fx_string_opacity);
    public static final int lineWidthText = FmResource.getResId(FmResource.R2.string, "fx_string_linewidth", R.string.fx_string_linewidth);
    public static final int editText = FmResource.getResId(FmResource.R2.string, "fx_string_edit", R.string.fx_string_edit);
    public static final int fontNameText = FmResource.getResId(FmResource.R2.string, "fx_string_fontname", R.string.fx_string_fontname);
    public static final int fontSizeText = FmResource.getResId(FmResource.R2.string, "fx_string_fontsize", R.string.fx_string_fontsize);
    public static final int borderText = FmResource.getResId(FmResource.R2.string, "fx_string_border", R.string.fx_string_border);
    public static final int iconTypeText = FmResource.getResId(FmResource.R2.string, "fx_string_icontype", R.string.fx_string_icontype);

    /**
     * The same pattern continues for the markup, note and signature labels. The resource names are
     * matched as strings, so they must stay spelled exactly as they are here, including
     * "fx_string_strickout".
     */
    public static final int highlightText = FmResource.getResId(FmResource.R2.string, "fx_string_highlight", R.string.fx_string_highlight);
    public static final int underlineText = FmResource.getResId(FmResource.R2.string, "fx_string_underline", R.string.fx_string_underline);
    public static final int strikeoutText = FmResource.getResId(FmResource.R2.string, "fx_string_strickout", R.string.fx_string_strickout);
    public static final int squigglyText = FmResource.getResId(FmResource.R2.string, "fx_string_squiggly", R.string.fx_string_squiggly);
    public static final int noteText = FmResource.getResId(FmResource.R2.string, "fx_string_note", R.string.fx_string_note);
    public static final int signatureText = FmResource.getResId(FmResource.R2.string, "fx_string_signature", R.string.fx_string_signature);
    public static final int signListText = FmResource.getResId(FmResource.R2.string, "rv_sign_list", R.string.rv_sign_list);
    public static final int verifySignatureText = FmResource.getResId(FmResource.R2.string, "rv_security_dsg_verify", R.string.rv_security_dsg_verify);
    public static final int cancelText = FmResource.getResId(FmResource.R2.string, "fx_string_cancel", R.string.fx_string_cancel);

    /**
     * The entries are opaque ARGB ints: the top byte 0xFF is full alpha and the remaining bytes
     * are red, green and blue. The order runs from red first to black last.
     */
    private static int[] defaultColors = {
            0xFFFF0000, // red
            0xFF0000FF, // blue
            0xFF00FFFF, // cyan
            0xFF00FF00, // green
            0xFFFFFF00, // yellow
            0xFFFFFFFF, // white
            0xFF000000, // black
    };

    /**
     * A larger palette of twelve opaque ARGB colors, also with alpha 0xFF. Its order differs from
     * defaultColors, so the same index picks a different color in each array; for example, index 1
     * is yellow here and blue there.
     */
    private static int[] presetColors = {
            0xFFFF0000, // red
            0xFFFFFF00, // yellow
            0xFF00FF00, // green
            0xFFFF00FF, // magenta
            0xFF0000FF, // blue
            0xFF669999, // grey teal
            0xFF9706DB, // purple
            0xFF00FFFF, // cyan
            0xFF009900, // dark green
            0xFF858585, // grey
            0xFFFFFFFF, // white
            0xFF000000 // black
    };

    /**
     * Besides standard PDF Subtype names, this list has UI-level variants that split FreeText into
     * Typewriter, TextBox and Callout and adds LineArrow, Replace and PolygonCloud. Position
     * matters because annotTypeIds holds the icon for each name at the same index. The list is
     * unmodifiable, so add or set calls on it throw UnsupportedOperationException.
     */
    private final static List annotSubtypeNames = Collections.unmodifiableList(Arrays.asList(
            "Highlight",
            "Text",
            "Ink",
            "Square",
            "Circle",
            "StrikeOut",
            "Underline",
            "FreeTextTypewriter",
            "FreeTextTextBox",
            "FreeTextCallout",
            "Squiggly",
            "Line",
            "LineArrow",
            "Caret",
            "Replace",
            "Stamp",
            "Polygon",
            "PolyLine",
            "PolygonCloud",
            "FileAttachment",
            "Redact"));

    // Icon ids in the same order as annotSubtypeNames
    private final static List annotTypeIds = Collections.unmodifiableList(Arrays.asList(
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_highlight_type", R.drawable._70000_annot_type_highlight),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_text_type", R.drawable._70000_annot_type_note),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_ink_type", R.drawable._70000_annot_type_ink),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_square_type", R.drawable._70000_annot_type_rectangle),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_circle_type", R.drawable._70000_annot_type_cicle),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_strikeout_type", R.drawable._70000_annot_type_strikeout),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_underline_type", R.drawable._70000_annot_type_underline),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_freetext_type", R.drawable._70000_annot_type_typewriter),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_freetext_type", R.drawable._70200_annot_type_textbox),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_freetext_type", R.drawable._70000_annot_type_callout),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_squiggly_type", R.drawable._70000_annot_type_squiggly),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_line_type", R.drawable._70000_annot_type_line),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_arrow_type", R.drawable._70000_annot_type_arrow),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_caret_type", R.drawable._70000_annot_type_insert),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_replace_type", R.drawable._70000_annot_type_replace),
            FmResource.getResId(FmResource.R2.drawable, "_30500_rv_panel_annot_stamp_type", R.drawable._70000_annot_type_stamp),
            FmResource.getResId(FmResource.R2.drawable, "_50200_rv_panel_annot_polygon_type", R.drawable._70000_annot_polygon_type),
            FmResource.getResId(FmResource.R2.drawable, "_50200_rv_panel_annot_polyline_type", R.drawable._70000_annot_polyline_type),
            FmResource.getResId(FmResource.R2.drawable, "_50200_rv_panel_annot_polygoncloud_type", R.drawable._70000_annot_polygoncloud_type),
            FmResource.getResId(FmResource.R2.drawable, "_50200_rv_panel_annot_accthment_type", R.drawable._70000_annot_type_attachment),
            FmResource.getResId(FmResource.R2.drawable, "_60600_annot_redac", R.drawable._70000_annot_redacion_type)));


    /**
     * Follows IRT, the PDF reference to the annotation this one replies to, and returns that
     * parent's NM name entry. The result is "" when there is no IRT entry, when the parent has no
     * NM entry, or when any step of the lookup throws.
     */
    public static String getReplyToName(Annot annot) {
        try {
            PDFDictionary dict = annot.getDict();
            if( dict.hasKey("IRT") ) {
                PDFDictionary irt = dict.getElement("IRT").getDict();
                if( irt.hasKey("NM")) {
                    return irt.getElement("NM").getWideString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the Subj text, or "" when the entry is missing. The subject starts as "", so an
     * exception thrown after the hasKey check also leaves "".
     */
    public static String getSubject(Annot annot){
        String subject ="";
        try {
            PDFDictionary dict =annot.getDict();
            if( dict.hasKey("Subj") ) {
                subject = dict.getElement("Subj").getWideString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return subject;
    }

    // Reads the annotation's Subtype name from its dictionary.
    public static String getSubtype(Annot annot) {
        // Unlike most readers here, this one skips the hasKey check. A missing Subtype ends in the
        // catch whether getElement throws or returns null for an absent key, and the result is
        // then "".
        try {
            return annot.getDict().getElement("Subtype").getWideString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Transponse string subtypes to Zaltero annotation type values
    public static int subtypeToType(String subtype) {
        // Switching on a null String throws NullPointerException, which the catch turns into 0. So
        // null, "" and unknown names all give 0. Matching is case-sensitive: "FreeText" and
        // "Freetext" are listed separately, while "freetext" gives 0.
        try {
            switch (subtype) {
                case "Text":
                    return 1;
                case "Link":
                    return 2;
                // Both spellings fall through to the same return, so either one gives 3.
                case "Freetext":
                case "FreeText":
                    return 3;
                case "Line":
                    return 4;
                case "Square":
                    return 5;
                case "Circle":
                    return 6;
                case "Polygon":
                    return 7;
                case "PolyLine":
                    return 8;
                case "Highlight":
                    return 9;
                case "Underline":
                    return 10;
                case "Squiggly":
                    return 11;
                case "StrikeOut":
                    return 12;
                case "Stamp":
                    return 13;
                case "Caret":
                    return 14;
                case "Ink":
                    return 15;
                case "PSInk":
                    return 16;
                case "FileAttachment":
                    return 17;
                case "Sound":
                    return 18;
                case "Movie":
                    return 19;
                case "Widget":
                    return 20;
                case "Screen":
                    return 21;
                case "PrinterMark":
                    return 22;
                case "TrapNet":
                    return 23;
                case "Watermark":
                    return 24;
                case "3D":
                    return 25;
                // "Redact" and "Redaction" both give 27. No case returns 26, so this method never
                // produces that value.
                case "Redact":
                case "Redaction":
                    return 27;
                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads a Preference integer value from the Annotation preferences file
     */
    public static int getPreferenceInt(String property, String name, int defval) {
        // The full key is "App.Annnotation.", then property, a dot, then name. This is the same
        // key setIntProperty and saveIntProperty write. For example, property "Square" and name
        // "Opacity" read "App.Annnotation.Square.Opacity". Unlike getIntProperty, the caller
        // chooses the value returned for an unset key.
        name = "App.Annnotation." + property + "." + name;
        return AppController.getInstance().getPreferences().getInt2(AppSettings.ANNOTATION_NAME, name, defval);
    }

    /**
     * Reads the whole embedded file into one array through the file spec's FileReaderCallback. If
     * getting the spec or its size fails, buf is never allocated and null is returned. If
     * readBlock throws, the already allocated buffer is returned in whatever state the read left
     * it.
     */
    public static byte[] getFileData2(FileAttachment annot)  {
        byte[] buf = null;
        try {
            FileReaderCallback callback = annot.getFileSpec().getFileData();
            int streamSize = (int) callback.getSize();
            buf = new byte[streamSize];
            callback.readBlock(buf, 0, (int) streamSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buf;
    }

    /**
     * The stamp's normal appearance stream, decoded and base64-encoded as XFDF carries it; "" when
     * it has none or it can't be read.
     */
    public static String getStampAppearance(Stamp annot) {
        try {
            // Walks AP, then its N entry, then that entry's stream. If any link is missing or of
            // the wrong kind, the chain ends in the catch and "" is returned.
            PDFStream stream = annot.getDict().getElement("AP").getDict().getElement("N").getStream();
            // The buffer is sized by getDataSize with the same false flag that is later passed to
            // getData, so both calls describe the same form of the data. Only a true result from
            // getData is encoded; a false result falls through to "".
            int size = stream.getDataSize(false);
            byte[] data = new byte[size];
            if (stream.getData(false, size, data)) {
                // NO_WRAP keeps the whole Base64 output on one line, with no inserted line breaks.
                return Base64.encodeToString(data, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getDefaultEdgeSize() {
        // A fixed value of 5; it is not read from any annotation or preference.
        return 5;
    }

    public static String getFontName(FreeText annot) {
        String fontName = "";
        try {
            // The font comes from the FreeText default appearance. A null font gives "", as does
            // an exception anywhere in the chain.
            Font font = annot.getDefaultAppearance().getFont();
            if (font != null) {
                fontName = font.getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fontName;
    }

    public static int getTextColor(FreeText annot) {
        int color = 0;
        try {
            // The color is read from the default appearance as an int. If reading throws, the
            // initial 0 is returned.
            color = annot.getDefaultAppearance().getText_color();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    // Inset of a fifth of the caret rectangle's smaller side on every edge
    public static DM_RectF getCaretBounds(Caret annot) {
        DM_RectF caret_ = new DM_RectF();
        try {
            // The rectangle is in PDF page space, where top lies above bottom, so the height is
            // top minus bottom rather than the other way round.
            RectF bounds = AppUtil.toRectF(annot.getRect());
            float w = bounds.right - bounds.left;
            float h = bounds.top - bounds.bottom;
            float tmpX;
            // Worked example: with w 50 and h 20, h is not greater than w, so tmpX is 20 / 5 = 4
            // and the result is (4, 4, 4, 4). When the sides are equal, the height is used.
            if (h > w) {
                tmpX = w / 5f;
            } else {
                tmpX = h / 5f;
            }
            return new DM_RectF(tmpX, tmpX, tmpX, tmpX);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when reading or converting the rect throws. The DM_RectF built at the start
        // is then returned unchanged.
        return caret_;
    }

    /**
     * These fields are public, static and not final, so any code can assign them. Until something
     * does, each holds the int default 0.
     */
    public static int TYPE_CODE_U;
    public static int TYPE_CODE_S;
    public static int TYPE_CODE_O;
    public static int TYPE_CODE_C;
    public static int TYPE_CODE_I;
    public static int TYPE_CODE_F;
    public static int TYPE_CODE_T;
    public static int TYPE_CODE_P;
    public static int TYPE_CODE_SQ;
    public static int TYPE_CODE_CI;
    public static int TYPE_CODE_L;
    public static int TYPE_CODE_K;
    public static int TYPE_CODE_A;
    public static int TYPE_CODE_H;
    public static int TYPE_CODE_Y;
    public static int TYPE_CODE_E;
    public static int TYPE_CODE_W;
    public static int TYPE_CODE_M;
    public static int TYPE_CODE_X;
    public static int TYPE_CODE_N;

    /**
     * The class is abstract and the constructor protected, so only a subclass can create an
     * instance; the constructor passes null to AppAnnotUtil's constructor.
     */
    protected AnnotPropertyReader() {
        super(null);
    }

    /**
     * Scrolls the viewer to an annotation's page. Null and empty annotations are ignored, and any
     * exception from the SDK is caught and printed.
     */
    public static void gotoAnnot(PDFViewCtrl pdfViewCtrl, Annot annot) {
        try {
            if (annot != null && !annot.isEmpty()) {
                RectF pdfRect = AppUtil.toRectF(annot.getRect());
                // The page index is needed because convertPdfRectToPageViewRect maps into that
                // page's own view space and gotoPage needs the same page.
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

    /**
     * Stores a per-type UI default. For example, ("Ink", "Thickness", 3) writes 3 under
     * "App.Annnotation.Ink.Thickness" in the ANNOTATION_NAME preference file.
     */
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

    /**
     * Reads the key that setIntProperty writes. Because the default is fixed at 0, a saved 0 and a
     * never-set key look the same here; getPreferenceInt with a distinct default can tell them
     * apart.
     */
    public static int getIntProperty(String annotType, String propertyName) {
        String uiIdentifier = "App.Annnotation." + annotType + "." + propertyName;
        // An unset value reads as 0.
        return AppController.getInstance().getPreferences().getInt2(AppSettings.ANNOTATION_NAME, uiIdentifier, 0);
    }

    /**
     * T is the entry that PDF markup annotations use for the author's name, returned here as text.
     */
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

    /**
     * Delegates to the SDK's unique id and returns "" if that call throws.
     */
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
        // This is a raw ArrayList. The float values are autoboxed to Float as they are added.
        ArrayList dashArray = new ArrayList<>();
        try {
            // style 1 is the dashed border style
            if (annot.getBorderInfo().getStyle() == 1) {
                FloatArray floatArray = annot.getBorderInfo().getDashes();
                int size = floatArray.getSize();
                for (int i = 0; i < size; i++) {
                    // The dash values are copied in order; for example, dashes [3, 2] give a list
                    // of 3.0 followed by 2.0.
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
            // The SDK returns the whole ink list as a single Path, in which each point's type
            // marks whether it starts a new stroke.
            Path path = ink.getInkList();
            int count = path.getPointCount();
            ArrayList<PointF> arc = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                int type = path.getPointType(i);
                // point type 1 (move-to) starts a new stroke
                if (type == 1) {
                    arc = new ArrayList<>();
                }
                // Each point is converted to an Android PointF before it is added, so every stroke
                // list holds only PointF values.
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
        // Each element is an Android PointF. For example, QuadPoints [0,10, 20,10, 0,0, 20,0] give
        // four points: (0,10), (20,10), (0,0) and (20,0).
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
                // The stored CA value is returned as it is. Both a missing entry and a read
                // failure fall through to 1.0.
                return caObj.getFloat();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1.0f;
    }

    public static String getIconType(Annot annot) {
        try {
            // IT is read straight from the dictionary as its raw name string. A non-name value
            // makes getWideString either throw into the catch or return whatever the SDK produces
            // for it.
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

    /**
     * LE holds two line-ending names, the start first and then the end. This method returns the
     * first one; for example, LE [/OpenArrow /None] gives "OpenArrow", which getLineEndType maps
     * to 4.
     */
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

    /**
     * Returns the second LE name, under the same two-entry rule as the start. For example,
     * [/Square /Circle] gives "Circle", which getLineEndType maps to 2.
     */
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
        // Names are matched case-sensitively, so "openarrow" falls to the default. The standard
        // name "None" has no case of its own and also gives 0, the same as an unknown name.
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
                    // Worked example: CL [100,200, 150,250, 180,250] gives a start point of
                    // (100,200).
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
                    // With the six-number example [100,200, 150,250, 180,250], the knee point is
                    // (150,250).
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
                    // For example, CL [100,200, 180,250] gives an end point of (180,250). An array
                    // with five, or more than six, numbers matches neither check and returns the
                    // new default point.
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
        // Because null is passed as the default, an unset key returns null, and callers must
        // handle that before using the string.
        return AppController.getInstance().getPreferences().getString2(AppSettings.ANNOTATION_NAME, uiIdentifier, null);
    }

    public static void setFloatProperty(String annotType, String propertyName, float value) {
        // The ".F." segment keeps float keys apart from int keys that share the same type and
        // property name.
        String uiIdentifier = "App.Annnotation.F." + annotType + "." + propertyName;
        AppController.getInstance().getPreferences().putFloat2(AppSettings.ANNOTATION_NAME, uiIdentifier, value);
    }

    public static float getFloatProperty(String annotType, String propertyName) {
        // Reads the ".F." key that setFloatProperty writes. A saved 0 and an unset key both read
        // as 0 here.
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


    /**
     * Worked example: along a 16-unit line the dash pattern draws 0 to 6, skips 6 to 8, draws 8 to
     * 14 and skips 14 to 16.
     */
    public static PathEffect getAnnotBBoxPathEffect() {
        // This is a new effect on each call: dashes 6 units on, 2 units off, starting at phase 0.
        return new DashPathEffect(new float[]{6, 2}, 0);
    }

    public static String getReplyType(Annot annot) {
        try {
            PDFDictionary annotDic = annot.getDict();
            // In the PDF standard, RT is "R" for a reply or "Group" for a grouped annotation. No
            // mapping is applied here.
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

    public static String getIntent(Annot annot) {
        try {
            // Wraps the annotation as a Markup to read its intent. Any exception returns null, not
            // the "" that the other string readers in this class return, so callers must check for
            // null before using the result.
            return new com.zaltero.sdk.pdf.annots.Markup(annot).getIntent();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

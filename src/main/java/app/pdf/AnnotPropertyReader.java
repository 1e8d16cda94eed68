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

public abstract class AnnotPropertyReader extends AppAnnotUtil {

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

    public static final int highlightText = FmResource.getResId(FmResource.R2.string, "fx_string_highlight", R.string.fx_string_highlight);
    public static final int underlineText = FmResource.getResId(FmResource.R2.string, "fx_string_underline", R.string.fx_string_underline);
    public static final int strikeoutText = FmResource.getResId(FmResource.R2.string, "fx_string_strickout", R.string.fx_string_strickout);
    public static final int squigglyText = FmResource.getResId(FmResource.R2.string, "fx_string_squiggly", R.string.fx_string_squiggly);
    public static final int noteText = FmResource.getResId(FmResource.R2.string, "fx_string_note", R.string.fx_string_note);
    public static final int signatureText = FmResource.getResId(FmResource.R2.string, "fx_string_signature", R.string.fx_string_signature);
    public static final int signListText = FmResource.getResId(FmResource.R2.string, "rv_sign_list", R.string.rv_sign_list);
    public static final int verifySignatureText = FmResource.getResId(FmResource.R2.string, "rv_security_dsg_verify", R.string.rv_security_dsg_verify);
    public static final int cancelText = FmResource.getResId(FmResource.R2.string, "fx_string_cancel", R.string.fx_string_cancel);

    private static int[] defaultColors = {
            0xFFFF0000, // red
            0xFF0000FF, // blue
            0xFF00FFFF, // cyan
            0xFF00FF00, // green
            0xFFFFFF00, // yellow
            0xFFFFFFFF, // white
            0xFF000000, // black
    };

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
        try {
            return annot.getDict().getElement("Subtype").getWideString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Transponse string subtypes to Zaltero annotation type values
    public static int subtypeToType(String subtype) {
        try {
            switch (subtype) {
                case "Text":
                    return 1;
                case "Link":
                    return 2;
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
        name = "App.Annnotation." + property + "." + name;
        return AppController.getInstance().getPreferences().getInt2(AppSettings.ANNOTATION_NAME, name, defval);
    }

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

    public static int getDefaultEdgeSize() {
        return 5;
    }

    public static String getFontName(FreeText annot) {
        String fontName = "";
        try {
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
            RectF bounds = AppUtil.toRectF(annot.getRect());
            float w = bounds.right - bounds.left;
            float h = bounds.top - bounds.bottom;
            float tmpX;
            if (h > w) {
                tmpX = w / 5f;
            } else {
                tmpX = h / 5f;
            }
            return new DM_RectF(tmpX, tmpX, tmpX, tmpX);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return caret_;
    }
}

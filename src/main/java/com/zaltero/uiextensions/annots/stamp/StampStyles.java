package com.zaltero.uiextensions.annots.stamp;

import com.zaltero.uiextensions.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * The stamp types the stamp tool offers and their pictures: 0 to 11 the standard stamps, 12 to 16
 * the sign-here stamps, 17 to 21 the dynamic stamps (with the date), 22 to 35 the electronic
 * identity stamps; 10000 and 10001 the user's custom text and image stamps.
 */
public class StampStyles {
    public static final int STYLE_CUSTOM_TEXT = 10000;
    public static final int STYLE_CUSTOM_IMAGE = 10001;

    private static final String[] NAMES = {
            "Approved", "Completed", "Confidential", "Draft", "Emergency", "Expired",
            "Final", "Received", "Reviewed", "Revised", "Verified", "Void",
            "Accepted", "Initial", "Rejected", "Sign Here", "Witness",
            "Approved", "Confidential", "Received", "Reviewed", "Revised"};

    /** The picture of each stamp type, by type. */
    public static final int[] iconResIds = {
            R.drawable.stamp_standard_approved,
            R.drawable.stamp_standard_completed,
            R.drawable.stamp_standard_confidential,
            R.drawable.stamp_standard_draft,
            R.drawable.stamp_standard_emergency,
            R.drawable.stamp_standard_expired,
            R.drawable.stamp_standard_final,
            R.drawable.stamp_standard_received,
            R.drawable.stamp_standard_reviewed,
            R.drawable.stamp_standard_revised,
            R.drawable.stamp_standard_verified,
            R.drawable.stamp_standard_void,
            R.drawable.stamp_sign_accepted,
            R.drawable.stamp_sign_initial,
            R.drawable.stamp_sign_rejected,
            R.drawable.stamp_sign_signhere,
            R.drawable.stamp_sign_witness,
            R.drawable.stamp_dynamic_approved,
            R.drawable.stamp_dynamic_confidential,
            R.drawable.stamp_dynamic_received,
            R.drawable.stamp_dynamic_reviewed,
            R.drawable.stamp_dynamic_revised,
            R.drawable.stamp_electronic, R.drawable.stamp_electronic, R.drawable.stamp_electronic,
            R.drawable.stamp_electronic, R.drawable.stamp_electronic, R.drawable.stamp_electronic,
            R.drawable.stamp_electronic, R.drawable.stamp_electronic, R.drawable.stamp_electronic,
            R.drawable.stamp_electronic, R.drawable.stamp_electronic, R.drawable.stamp_electronic,
            R.drawable.stamp_electronic, R.drawable.stamp_electronic,
    };

    private static final int[] TOOL_ICONS = {
            R.drawable._feature_annot_stamp_style0, R.drawable._feature_annot_stamp_style1,
            R.drawable._feature_annot_stamp_style2, R.drawable._feature_annot_stamp_style3,
            R.drawable._feature_annot_stamp_style4, R.drawable._feature_annot_stamp_style5,
            R.drawable._feature_annot_stamp_style6, R.drawable._feature_annot_stamp_style7,
            R.drawable._feature_annot_stamp_style8, R.drawable._feature_annot_stamp_style9,
            R.drawable._feature_annot_stamp_style10, R.drawable._feature_annot_stamp_style11,
            R.drawable._feature_annot_stamp_style12, R.drawable._feature_annot_stamp_style13,
            R.drawable._feature_annot_stamp_style14, R.drawable._feature_annot_stamp_style15,
            R.drawable._feature_annot_stamp_style16, R.drawable._feature_annot_stamp_style17,
            R.drawable._feature_annot_stamp_style18, R.drawable._feature_annot_stamp_style19,
            R.drawable._feature_annot_stamp_style20, R.drawable._feature_annot_stamp_style21,
            R.drawable._feature_annot_stamp_style22, R.drawable._feature_annot_stamp_style23,
            R.drawable._feature_annot_stamp_style24,
    };

    /** The spoken description of a stamp type. */
    public static String getStampDescription(int type) {
        if (type >= 0 && type < NAMES.length) {
            return type >= 17 ? NAMES[type] + " (dynamic)" : NAMES[type];
        }
        if (type >= 22 && type < iconResIds.length) {
            return "Electronic stamp " + (type - 21);
        }
        return "Stamp";
    }

    /** The date line of a dynamic stamp: today's date, with the time when withTime. */
    public static String getCenterText(boolean withTime) {
        DateFormat format = withTime
                ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
                : DateFormat.getDateInstance(DateFormat.SHORT);
        return format.format(new Date());
    }

    /** The stamp tool's icon for a stamp style. */
    public static int getStampResource(int style) {
        if (style == STYLE_CUSTOM_TEXT) {
            return R.drawable.stamp_custom_text;
        }
        if (style == STYLE_CUSTOM_IMAGE) {
            return R.drawable.stamp_custom_image;
        }
        if (style >= 0 && style < TOOL_ICONS.length) {
            return TOOL_ICONS[style];
        }
        if (style >= 0 && style < iconResIds.length) {
            return iconResIds[style];
        }
        return TOOL_ICONS[0];
    }
}

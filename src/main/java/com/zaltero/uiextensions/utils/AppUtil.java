package com.zaltero.uiextensions.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.uiextensions.R;

/**
 * General helpers of the framework: text checks, views and the soft keyboard, file paths, and the
 * conversions between Android geometry and the PDF library's (fxcrt) geometry.
 */
public class AppUtil {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(CharSequence str1, CharSequence str2) {
        if (str1 == str2)
            return true;
        if (str1 == null || str2 == null)
            return false;
        return str1.toString().contentEquals(str2);
    }

    /** A second click within half a second of the last one counts as a double click. */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long delta = now - sLastClickTime;
        if (delta >= 0 && delta < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static void removeViewFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null)
            return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void dismissInputSoft(View view) {
        if (view == null)
            return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isDarkMode(Context context) {
        if (context == null)
            return false;
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The folder part of a path, without the trailing separator. */
    public static String getFileFolder(String path) {
        if (path == null)
            return null;
        int index = path.lastIndexOf('/');
        if (index < 0)
            return "";
        return path.substring(0, index);
    }

    /** The last part of a path. */
    public static String getFileName(String path) {
        if (path == null)
            return null;
        int index = path.lastIndexOf('/');
        return path.substring(index + 1);
    }

    /**
     * The value of one entry of a distinguished name, e.g. "CN=" in "CN=Name, O=Org" gives "Name".
     * Null when the name has no such entry.
     */
    public static String getEntryName(String name, String entry) {
        if (name == null || entry == null)
            return null;
        int start = name.indexOf(entry);
        if (start < 0)
            return null;
        start += entry.length();
        int end = name.indexOf(',', start);
        if (end < 0)
            end = name.length();
        return name.substring(start, end).trim();
    }

    /** Near-white pixels: each of red, green and blue is 200 or more. */
    public static boolean isWhiteColorRange(int color) {
        return Color.red(color) >= 200 && Color.green(color) >= 200 && Color.blue(color) >= 200;
    }

    public static void openUrl(Activity activity, String url) {
        if (activity == null || isEmpty(url))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Shows a message with an OK button; buttonCount 2 adds a Cancel button. */
    public static void alert(Activity activity, String title, String message, int buttonCount) {
        if (activity == null || activity.isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
        if (buttonCount > 1)
            builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    /**
     * The name of a toolbar item type: the edit tab's tools (0..4), the comment tab's text markup
     * tools (106..109), the protect tools (604..607), the e-sign tab's tools (700..705) and the
     * view tab's reading settings (800..810; 801 is the day/night item by day, 811 by night). An
     * unknown type has no name, so its item shows its icon only.
     */
    public static String getToolbarItemString(Context context, int itemId) {
        int res = 0;
        switch (itemId) {
            case 0: res = R.string.fx_string_edit_text; break;
            case 1: res = R.string.fx_string_edit_image; break;
            case 2: res = R.string.fx_string_audio; break;
            case 3: res = R.string.fx_string_video; break;
            case 4: res = R.string.fx_string_link; break;
            case 106: res = R.string.fx_string_highlight; break;
            case 107: res = R.string.fx_string_underline; break;
            case 108: res = R.string.fx_string_squiggly; break;
            case 109: res = R.string.fx_string_strikeout; break;
            case 604: res = R.string.menu_more_item_cert; break;
            case 605: res = R.string.menu_more_item_remove_encrytion; break;
            case 606: res = R.string.rms_menu_item_text; break;
            case 607: res = R.string.aip_menu_item_text; break;
            case 700: res = R.string.esign_create_title; break;
            case 701: res = R.string.esign_manage_title; break;
            case 702: res = R.string.esign_apply_all_title; break;
            case 703: res = R.string.esign_request_title; break;
            case 704: res = R.string.esign_document_status_title; break;
            case 705: res = R.string.esign_switch_account_title; break;
            case 800: res = R.string.bottom_bar_view_setting; break;
            case 801: res = R.string.view_day_mode; break;
            case 802: res = R.string.view_setting_page_color; break;
            case 803: res = R.string.rd_fitpage_topbar_title; break;
            case 804: res = R.string.rd_fitwidth_topbar_title; break;
            case 805: res = R.string.rd_reflow_topbar_title; break;
            case 806: res = R.string.rd_crop_topbar_title; break;
            case 807: res = R.string.rd_tts_speak; break;
            case 808: res = R.string.view_setting_auto_flip; break;
            case 809: res = R.string.rd_rotateview_topbar_title; break;
            case 810: res = R.string.rd_panzoom_topbar_title; break;
            case 811: res = R.string.ml_day_night; break;
        }
        return res == 0 ? "" : context.getString(res);
    }

    public static String getToolbarItemContentDescription(Context context, int itemId) {
        return getToolbarItemString(context, itemId);
    }

    public static RectF toRectF(com.zaltero.sdk.common.fxcrt.RectF rectF) {
        if (rectF == null)
            return new RectF();
        return new RectF(rectF.getLeft(), rectF.getTop(), rectF.getRight(), rectF.getBottom());
    }

    public static com.zaltero.sdk.common.fxcrt.RectF toFxRectF(RectF rectF) {
        if (rectF == null)
            return new com.zaltero.sdk.common.fxcrt.RectF();
        return new com.zaltero.sdk.common.fxcrt.RectF(rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    public static PointF toPointF(com.zaltero.sdk.common.fxcrt.PointF pointF) {
        if (pointF == null)
            return new PointF();
        return new PointF(pointF.getX(), pointF.getY());
    }

    public static com.zaltero.sdk.common.fxcrt.PointF toFxPointF(PointF pointF) {
        if (pointF == null)
            return new com.zaltero.sdk.common.fxcrt.PointF();
        return new com.zaltero.sdk.common.fxcrt.PointF(pointF.x, pointF.y);
    }

    /** Android's matrix maps x' = sx*x + kx*y + tx, y' = ky*x + sy*y + ty; Matrix2D is (a b c d e f) = (sx ky kx sy tx ty). */
    public static Matrix2D toMatrix2D(Matrix matrix) {
        if (matrix == null)
            return null;
        float[] values = new float[9];
        matrix.getValues(values);
        return new Matrix2D(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y], values[Matrix.MSKEW_X],
                values[Matrix.MSCALE_Y], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /** A PDF rectangle (top above bottom) with no width or no height. */
    public static boolean isEmptyPDFRect(RectF rect) {
        return rect == null || rect.left == rect.right || rect.top == rect.bottom;
    }

    /**
     * Grows dst, a PDF rectangle (top above bottom), to hold src. An empty dst takes src.
     */
    public static void unionFxRectF(RectF dst, RectF src) {
        if (src == null || isEmptyPDFRect(src))
            return;
        if (isEmptyPDFRect(dst)) {
            dst.set(src);
            return;
        }
        dst.left = Math.min(dst.left, src.left);
        dst.right = Math.max(dst.right, src.right);
        dst.top = Math.max(dst.top, src.top);
        dst.bottom = Math.min(dst.bottom, src.bottom);
    }
}

/*
 * Static helpers for the collaboration screens: conversions between server strings or codes and
 * the integers used in lists, locale-dependent date text, URL building for message notifications
 * and collaboration sessions, and avatar loading into an ImageView. The methods keep no state of
 * their own. Each call reads the current account region, locale and dark-mode setting, so results
 * follow any change to those. parseStatus and statusToString invert each other for codes 1 to 6,
 * as do parseReviewType and reviewTypeToString for 2 and 1. The private circle-avatar builder is
 * reached only through loadAvatar.
 */
package com.fx.module.cooperation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.view.Gravity;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.annots.Annot;
import com.zaltero.uiextensions.utils.AppResource;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.CpdfHttpConfig;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.util.res.FmResource;

import app.pdf.AnnotPropertyReader;
import app.module.AppController;
import app.files.FileRecord;
import app.net.download.HttpUtil;
import app.file.StoragePaths;
import theme.ThemeUtil2;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class CooperationUtils {

    /**
     * Returns a circular drawable at a fixed 28dp size, scaling each axis on its own so any aspect
     * ratio becomes square; if dp2px(28) is 56, a 200x100 source gets factors 0.28 and 0.56 and
     * ends up 56x56.
     */
    private static RoundedBitmapDrawable createCircleAvatar(Bitmap original, boolean needBorder) {
        Matrix matrix = new Matrix();
        int width = original.getWidth();
        int height = original.getHeight();
        matrix.preScale(
                (float) DisplayUtil.dp2px(28.0F) / (float) width,
                (float) DisplayUtil.dp2px(28.0F) / (float) height);
        Bitmap scaled = Bitmap.createBitmap(original, 0, 0, width, height, matrix, false);
        int borderPx = DisplayUtil.dp2px(2.0F);
        Bitmap bmp = scaled;
        int w = bmp.getWidth();
        // The ring is drawn into the scaled bitmap itself, so its pixels change before the
        // drawable wraps it.
        Canvas canvas = new Canvas(bmp);
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setAntiAlias(true);
        // Without needBorder the paint keeps its default stroke width of zero, which Android draws
        // as a one-pixel hairline in the paint's default color.
        if (needBorder) {
            p.setStrokeWidth(borderPx);
            p.setColor(0xFFFFFFFF);
        }
        // The stroke is centred on a radius of half the width, so half of it falls outside the
        // bitmap; with a 2dp border only the inner 1dp shows, and setCircular then crops to the
        // same circle.
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2, w / 2, p);
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(AppController.getInstance().getContext().getResources(), bmp);

        dr.setGravity(Gravity.CENTER);
        dr.setCircular(true);

        return dr;
    }

    /**
     * Maps an activity code string to English text: "1" to "4" each pick their own label, and
     * anything else, such as "5", falls back to "Commented file"; a null code throws
     * NullPointerException from the string switch.
     */
    public static String describeFileAction(String activity) {
        int action;
        switch (activity) {
            case "1":
                action = 1;
                break;
            case "2":
                action = 2;
                break;
            case "3":
                action = 3;
                break;
            case "4":
                action = 4;
                break;
            default:
                action = -1;
        }
        switch (action) {
            case 1:
                return "Commented file";
            case 2:
                return "Created file";
            case 3:
                return "Not opened file";
            case 4:
                return "Opened file";
            default:
        }
        return "Commented file";
    }

    /**
     * Japanese and Chinese get a year-month-day pattern with CJK unit characters; all other
     * languages get an abbreviated month name before day and year, formatted in the default
     * locale.
     */
    public static String formatDate(Date d) {
        String lang = Locale.getDefault().getLanguage();
        if ("ja".equals(lang) || "zh".equals(lang)) {
            return new SimpleDateFormat("yyyy年MM月dd日").format(d);
        } else {
            return new SimpleDateFormat("MMM dd, yyyy").format(d);
        }
    }

    /**
     * Prefixes the localized "shared by" text to the share time; the creation time is read as epoch
     * milliseconds by Date.
     */
    public static String formatSharedBy(FileRecord file) {
        String lang = Locale.getDefault().getLanguage();
        SimpleDateFormat format;
        // Uses the same language split as formatDate but appends a 24-hour time.
        if ("ja".equals(lang) || "zh".equals(lang)) {
            format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
        } else {
            format = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault());
        }

        return FmResource.getString(R.string.shared_by) + " " + format.format(new Date(file.createdTime));
    }

    /**
     * Builds the URL from the region's notification endpoint plus the enterprise id, locale code,
     * fixed client and app identifiers, and isBlack (1 in dark mode, 0 otherwise), then hands it
     * to HttpUtil.fetchCasTicket; the outcome arrives only through callback.
     */
    public static void fetchMessageNotifications(ResultCallback callback) {
        String url = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_message_notification")
                + "?enterpriseId=" + AppZalteroAccount.getInstance().getEnterpriseId()
                + String.format("&al=%s&cv=%s&an=%s&av=%s&isBlack=%s", CpdfHttpConfig.getLocaleCode(), "2.0.0.0",
                        "Sample Viewer App", "2026.6.0.1026.0325", Integer.valueOf(ThemeUtil2.isDarkMode() ? 1 : 0));
        HttpUtil.fetchCasTicket(AppZalteroAccount.getInstance().getRegion(), url, false, callback);
    }

    // Maps an annotation type to the category id used by the collaboration list.
    public static int getAnnotCategory(Annot annot) throws PDFException {
        // PDFException from the SDK calls propagates to the caller. Type 1 splits on its reply-to
        // name: an empty name gives 7, and any name gives 28. Types 18, 19 and 28 share category
        // 25, and unlisted types, including 16, give 0.
        int annotType = annot.getType();
        switch (annotType) {
            case 1:
                if (CommonUtil.isEmpty(AnnotPropertyReader.getReplyToName(annot))) {
                    return 7;
                }
                return 28;
            case 2:
                return 26;
            case 3:
                return 8;
            case 4:
                return 15;
            case 5:
                return 11;
            case 6:
                return 14;
            case 7:
                return 12;
            case 8:
                return 13;
            case 9:
                return 1;
            case 10:
                return 3;
            case 11:
                return 2;
            case 12:
                return 4;
            case 13:
                return 23;
            case 14:
                return 6;
            case 15:
                return 18;
            case 17:
                return 27;
            case 18:
            case 19:
            case 28:
                return 25;
            default:
                return 0;
        }
    }

    /**
     * Returns the region's collaboration endpoint with docUrl and title percent-encoded and
     * sessionId appended as given; if building fails, the exception is printed and an empty string
     * is returned, so callers must check for that.
     */
    public static String buildCollaborationUrl(String docUrl, String title, String sessionId) {
        try {
            // Uri.encode's second argument lists characters to leave unencoded, not a charset; the
            // letters, digit and hyphen given are ones it already keeps, so the title is encoded
            // just like docUrl.
            return String.format("%s?docUrl=%s&fileName=%s&reviewSessionID=%s",
                    ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_collaboration_url"),
                    Uri.encode(docUrl),
                    Uri.encode(title, "UTF-8"),
                    sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only the exact, case-sensitive "Review" gives 2; every other string gives 1, and null throws
     * NullPointerException.
     */
    public static int parseReviewType(String type) {
        if (type.equals("Review")) {
            return 2;
        }
        return 1;
    }

    /**
     * Inverse of parseReviewType for 2; every other value reads as "Marked", so an unknown string
     * that parsed to 1 comes back as "Marked".
     */
    public static String reviewTypeToString(int type) {
        if(type == 2){
            return "Review";
        }
        return "Marked";
    }

    /**
     * Null, empty and unrecognized names give 0; matching is case-sensitive, so "accepted" also
     * gives 0.
     */
    public static int parseStatus(String type) {
        if(CommonUtil.isEmpty(type)){
            return 0;
        }
        switch (type) {
            case "Marked":
                return 1;
            case "Unmarked":
                return 2;
            case "Accepted":
                return 3;
            case "Rejected":
                return 4;
            case "Cancelled":
                return 5;
            case "Completed":
                return 6;
            default: {
                return 0;
            }
        }
    }

    /**
     * Inverse of parseStatus for 1 to 6; 0 and any other value give "None", which parseStatus maps
     * back to 0 through its default.
     */
    public static String statusToString(int status){
        switch (status) {
            case 1:
                return "Marked";
            case 2:
                return "Unmarked";
            case 3:
                return "Accepted";
            case 4:
                return "Rejected";
            case 5:
                return "Cancelled";
            case 6:
                return "Completed";
            default: {
                return "None";
            }
        }
    }

    /**
     * 24-hour time of day only, in the default locale, with no date part.
     */
    public static String formatTime(Date d) {
        return new SimpleDateFormat("HH:mm:ss").format(d);
    }

    /**
     * True only for a non-empty path beginning with the storage root followed by "/cReview/";
     * because of the trailing slash, the folder path itself written without a slash returns false.
     */
    public static boolean isCollaborationPath(String path) {
        if (!CommonUtil.isEmpty(path)) {
            if (path.startsWith(StoragePaths.getZalteroPath() + "/cReview/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * With no avatar, the built-in default is shown at once, using the dark image in dark mode and
     * the white border only in light mode. Otherwise the image is downloaded on a background
     * thread and set on the main thread; a null download leaves the view unchanged.
     */
    public static void loadAvatar(ImageView view, String avatar) {
        if (CommonUtil.isEmpty(avatar)) {
            Bitmap bitmap = AppResource.getBitmapFromDrawable(AppController.getInstance().getContext(), R.drawable.nui_default_avatar_light);
            Bitmap finalDarkBitmap = ThemeUtil2.isDarkMode() ? AppResource.getBitmapFromDrawable(AppController.getInstance().getContext(), R.drawable.nui_default_avatar_dark) : bitmap;
            view.setImageDrawable(createCircleAvatar(finalDarkBitmap, !ThemeUtil2.isDarkMode()));
            return;
        }
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmapDownload = CommonUtil.downloadBitmap(avatar);
                if (bitmapDownload != null) {
                    try {
                        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // Dark mode is read again when this main-thread task runs, so the
                                // border follows the theme at display time rather than at request
                                // time.
                                view.setImageDrawable(createCircleAvatar(bitmapDownload, !ThemeUtil2.isDarkMode()));
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}

/*
 * Static helpers for the UI layer: string slicing and comparison, date formatting and parsing,
 * version comparison, a bit-masked message dialog, storage permission checks, network and link
 * helpers, and a bitmap download. Several helpers reach the app through
 * AppController.getInstance() for the current context or activity, so that controller must be set
 * up before they are called. The date helpers share the static DateFormat fields and the public
 * calendar. The UTC variants set the UTC time zone on their own format right before each use.
 * isFastDoubleClick keeps its state in lastClickTime across calls.
 */
package app.ui.support;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.app.ui.AppActivity;
import com.fx.data.FmResult;
import com.fx.data.ResultHandlerBase;
import com.fx.module.cloud.CloudModule;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.log.AppLog;
import app.module.AppController;
import dialog.MessageDialog;
import ui.DisplayUtil;

/**
 * Being abstract, it cannot be instantiated directly; callers use its static members, and it
 * inherits the static helpers of AppUtil.
 */
public abstract class CommonUtil extends AppUtil{

    /**
     * Time in milliseconds of the last click accepted by isFastDoubleClick; it starts at 0, so the
     * first call is accepted.
     */
    private static long lastClickTime;

    /**
     * Uses the default time zone; it backs compareDateStrings, formatTimestamp, formatDateTime and
     * getDateTimeFormat.
     */
    private static DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static DateFormat dateTimeMillisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    private static DateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Same pattern as dateTimeFormat, but every method that uses it first switches it to UTC;
     * keeping a separate object leaves dateTimeFormat in local time.
     */
    private static DateFormat utcDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static DateFormat isoMinuteFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
    /**
     * Minute-precision pattern with a literal T, switched to UTC by formatIsoMinuteUtc before each
     * use.
     */
    private static DateFormat utcIsoMinuteFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
    /**
     * Uses underscores in place of the dashes and colons of dateTimeFormat, and is formatted in
     * local time by getFileTimestamp.
     */
    private static DateFormat fileTimeFormat = new SimpleDateFormat("yyyy_MM_dd HH_mm_ss");
    /**
     * Millisecond pattern with a colon before the milliseconds; formatUtcMillisTimestamp and
     * parseUtcMillis both set UTC on it before use.
     */
    private static DateFormat utcMillisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
    /**
     * Shared and public; formatAmPmTime overwrites its time on each call, so any value another
     * caller left in it is lost.
     */
    public static Calendar calendar = Calendar.getInstance();
    /**
     * Short month names indexed 0 to 11, matching Calendar.MONTH values; September is the
     * four-letter "Sept".
     */
    public static final String[] monthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"};
    public static int optionOne = 1;
    public static int optionTwo = 2;

    public static void requestAllFilesAccess() {
        // Opens the settings screen from the controller's current activity; the outcome comes back
        // to that activity's onActivityResult with request code 504.
        startAllFilesAccessSettings(AppController.getInstance().getActivity(), 504);
    }

    public static void startAllFilesAccessSettings(final Activity activity, final int requestCode) {
        // The all-files-access settings action exists from API 30 on.
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
        // The package: URI points the settings screen at this app; the package name comes from the
        // controller's context, not from the activity passed in.
        intent.setData(Uri.parse("package:" + AppController.getInstance().getContext().getPackageName()));
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getSuffixAfter(String value, String delimiter) {
        // Returns the text after the last delimiter, or an empty string when either argument is
        // null or the delimiter is absent. start + 1 skips one character past the match: "a.b.pdf"
        // with "." gives "pdf".
        if (value == null || delimiter == null) {
            return "";
        }
        int start = value.lastIndexOf(delimiter);
        if (start < 0) {
            return "";
        }
        // A delimiter in the last position leaves nothing after it, so "name." gives an empty
        // string instead of calling substring at the end.
        if (start >= value.length() - 1) {
            return "";
        }
        return value.substring(start + 1);
    }

    public static String getPrefixBefore(String value, String delimiter) {
        // Returns the text before the last delimiter. Unlike getSuffixAfter, a missing delimiter
        // returns the whole value. For example, "a.b.pdf" with "." gives "a.b", and null input
        // gives "".
        if (value == null || delimiter == null) {
            return "";
        }
        int start = value.lastIndexOf(delimiter);
        if (start < 0) {
            return value;
        }
        return value.substring(0, start);
    }

    public static int compareUtcDateStrings(String date1, String date2) {
        // Both strings are parsed as yyyy-MM-dd HH:mm:ss in UTC. The result is 1 when date1 is the
        // same as or later than date2, 2 when it is earlier, and 0 when either fails to parse. For
        // example, 10:00:00 against 09:59:59 gives a positive difference and 1.
        utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        long time = 0;
        try {
            Date date1Value = utcDateTimeFormat.parse(date1);
            Date date2Value = utcDateTimeFormat.parse(date2);
            time = (date1Value.getTime() - date2Value.getTime());
        } catch (Exception e) {
            return 0;
        }
        return time >= 0 ? 1 : 2;
    }

    public static int compareDateStrings(String date1, String date2) {
        // Same three-way result as compareUtcDateStrings, but the strings are read in the default
        // time zone.
        long time = 0;
        try {
            Date date1Value = dateTimeFormat.parse(date1);
            Date date2Value = dateTimeFormat.parse(date2);
            time = (date1Value.getTime() - date2Value.getTime());
        } catch (Exception e) {
            return 0;
        }
        return time >= 0 ? 1 : 2;
    }

    public static String trimChar(final String src, final char c) {
        // Moves start forward and end backward past every c at either end. A string made only of c
        // collapses to empty. "//a/" with '/' stops with start 2 and end 3, giving "a". When
        // nothing is stripped, src itself is returned.
        final char[] chArr = src.toCharArray();
        int start = 0;
        int end = chArr.length;
        while (start < end && chArr[start] == c) {
            ++start;
        }
        while (start < end && chArr[end - 1] == c) {
            --end;
        }
        if (start > 0 || end < chArr.length) {
            return src.substring(start, end);
        }
        return src;
    }

    public static int compareVersions(String remoteVersion, String localVersion) {
        // Compares the dot-separated integer parts from left to right. It returns 1 when remote is
        // newer and -1 when it is older. Only the parts both versions have are compared, so "2.1"
        // and "2.1.5" give 0. Empty input or a non-numeric part also gives 0. For example, "3.10"
        // against "3.9" has 3 equal to 3, then 10 greater than 9, giving 1.
        if (isEmpty(remoteVersion) || isEmpty(localVersion)) {
            return 0;
        }
        try {
            String[] remoteParts = remoteVersion.split("\\.");
            String[] localParts = localVersion.split("\\.");
            int version1Part = 0, version2Part = 0;
            if (remoteParts == null || localParts == null || remoteParts.length == 0 || localParts.length == 0) {
                return 0;
            }
            int min = Math.min(remoteParts.length, localParts.length);
            for (int i = 0; i < min; ++i) {
                version1Part = Integer.parseInt(remoteParts[i]);
                version2Part = Integer.parseInt(localParts[i]);
                if (version1Part > version2Part) {
                    return 1;
                }
                if (version1Part < version2Part) {
                    return -1;
                }
                // All shared parts were equal once the last one matches, so the result is 0.
                if (i == min - 1) {
                    return 0;
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * buttonStyle is a bit mask of the buttons to show (1, 2, 4, 8); the handler gets the bit of the pressed button.
     */
    public static MessageDialog createMessageDialog(Activity activity, final String title, String message, final int buttonStyle, final ResultHandlerBase handler) {
        // The dialog is built and shown before the listeners are wired. Each button dismisses it
        // and reports its own bit to the handler, then marks result so the dismiss listener does
        // not report a second time.
        final MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setTitle(title);
        messageDialog.getMessageView().setText(message);
        Dialog dialog = messageDialog.getDialog();
        // With outside touches and the back key both disabled, the dialog closes only through its
        // buttons or an explicit dismiss.
        dialog.setCanceledOnTouchOutside(false);
        messageDialog.getDialog().setCancelable(false);
        if (isEmpty(title)) {
            messageDialog.getTitleView().setVisibility(View.GONE);
        }
        // Bits map to buttons as 1 positive, 2 negative, 4 neutral and 8 close, so a style of 3
        // shows only the positive and negative buttons.
        messageDialog.getPositiveButton().setVisibility((buttonStyle & 1) != 0 ? View.VISIBLE : View.GONE);
        messageDialog.getNegativeButton().setVisibility((buttonStyle & 2) != 0 ? View.VISIBLE : View.GONE);
        messageDialog.getNeutralButton().setVisibility((buttonStyle & 4) != 0 ? View.VISIBLE : View.GONE);
        messageDialog.getCloseButton().setVisibility((buttonStyle & 8) != 0 ? View.VISIBLE : View.GONE);
        messageDialog.show();
        // FmResult serves as a mutable flag shared by the anonymous listeners; mResult stays null
        // until a button click with a non-null handler reports.
        final FmResult result = new FmResult();
        messageDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
                if (handler != null) {
                    handler.onResult(true, 1, null, null);
                    result.mResult = Boolean.TRUE;
                }
            }
        });
        messageDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
                if (handler != null) {
                    handler.onResult(true, 2, null, null);
                    result.mResult = Boolean.TRUE;
                }
            }
        });
        messageDialog.getNeutralButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
                if (handler != null) {
                    handler.onResult(true, 4, null, null);
                    result.mResult = Boolean.TRUE;
                }
            }
        });
        messageDialog.getCloseButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                messageDialog.dismiss();
                if (handler != null) {
                    handler.onResult(true, 8, null, null);
                    result.mResult = Boolean.TRUE;
                }
            }
        });
        messageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                // Dismissed without a button press: report the close button if shown, else button 2
                if (handler != null && result.mResult == null) {
                    if ((buttonStyle & 8) != 0) {
                        handler.onResult(true, 8, null, null);
                        return;
                    }
                    handler.onResult(true, 2, null, null);
                }
            }
        });
        return messageDialog;
    }

    public static boolean hasStoragePermission() {

        // From API 30 (Android 11) on, the all-files access grant is the only check. Older
        // versions need both the read and the write runtime permissions granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }


        return AppController.getInstance().getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                AppController.getInstance().getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isWithinSevenDays(Long lastEmailModifed) {

        // 604800000 ms is 7 × 24 × 3600 × 1000.
        long sevenDays = 604800000;
        long startDate = lastEmailModifed;
        long currentDate = new Date().getTime();

        AppLog.debug("jdoe", String.format("7Day: %d, Start: %d, Now: %d", sevenDays, startDate, currentDate));

        // True when the start time plus seven days is not before now, which includes any start
        // time in the future.
        return (startDate + sevenDays) >= currentDate;
    }

    public static String formatTimestamp(long timestamp) {
        // DateFormat.format accepts a Number, so the long is taken as epoch milliseconds and shown
        // in local time.
        return dateTimeFormat.format(timestamp);
    }

    public static String formatDateTime(Date date) {
        return dateTimeFormat.format(date);
    }

    public static void fixBackgroundRepeat(View view) {
        // Only a BitmapDrawable background is changed. mutate() gives this view its own drawable
        // state, so the repeat tiling does not spread to other views that share the same resource.
        Drawable bg = view.getBackground();
        if (bg != null) {
            if (bg instanceof BitmapDrawable) {
                BitmapDrawable bmp = (BitmapDrawable) bg;
                bmp.mutate();
                bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            }
        }
    }

    public static String formatDateTimeMillis(Date date) {
        return dateTimeMillisFormat.format(date);
    }

    public static String formatIsoMinuteUtc(Date date) {
        // Produces minute precision with a literal T, always in UTC, whatever the device's zone.
        utcIsoMinuteFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcIsoMinuteFormat.format(date);
    }

    public static String formatUtcTimestamp(long timestamp) {
        utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcDateTimeFormat.format(timestamp);
    }

    public static boolean isEmailFormatForRMS(String email) {
        Pattern p = Pattern.compile("[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*" + "@" + "(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?");
        Matcher m = p.matcher(email);
        return m.find();
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEqual(CharSequence str1, CharSequence str2) {
        // Both null counts as equal
        if (str1 == null && str2 == null) {
            return true;
        }
        // Only one of them is null
        if ((str1 == null) || (str2 == null)) {
            return false;
        }
        // For a String, equals compares only with another String, so a String and a StringBuilder
        // holding the same text are not equal here.
        return str1.equals(str2);
    }

    public static boolean isFastDoubleClick() {
        // A call within 500 ms of the last accepted click returns true and leaves the stored time
        // unchanged. For example, after a click accepted at 1000, a call at 1300 is rejected, and
        // a call at 1600 is accepted and stored. abs also rejects a clock that moved back by under
        // 500 ms.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (Math.abs(timeD) < 500) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    public static String formatUtcDate(Date date) {
        utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcDateTimeFormat.format(date);
    }

    public static String formatUtcMillisTimestamp(long timestamp) {
        utcMillisFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcMillisFormat.format(timestamp);
    }

    public static DateFormat getMillisDateFormat() {
        // Returns the shared instance itself, so changes made to it also affect
        // formatDateTimeMillis.
        return dateTimeMillisFormat;
    }

    public static String formatMonthDateTime(long timestamp) {
        // Gives the month abbreviation, day and year, a middle dot, then 24-hour time; the
        // formatting is delegated to AppDmUtil.
        return AppDmUtil.formatJavaDate("MMM dd, yyyy · HH:mm:ss", new Date(timestamp));
    }

    public static long getJsonLong(JSONObject json, String nickName, long defaultValue) {
        try {
            // A missing key returns defaultValue. So do value types other than Integer, Long or
            // String, such as Double or Boolean. A null json throws inside the try and also ends
            // with defaultValue.
            if (json.has(nickName)) {
                Object value = json.get(nickName);
                // Integer and Long values are returned as longs. A non-numeric string throws,
                // which is logged, and defaultValue is returned.
                if (value instanceof Long || value instanceof Integer) {
                    return ((Number) value).longValue();
                }
                if (value instanceof String) {
                    return Long.parseLong((String) value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static String getFileTimestamp() {
        // Formats the current time with fileTimeFormat in local time.
        return fileTimeFormat.format(new Date());
    }

    public static boolean isEqualIgnoreCase(CharSequence str1, CharSequence str2) {
        // Both null counts as equal
        if (str1 == null && str2 == null) {
            return true;
        }
        // Only one of them is null
        if ((str1 == null) || (str2 == null)) {
            return false;
        }
        // Both values are converted to String first, so any CharSequence types compare by their
        // text with case ignored.
        return str1.toString().equalsIgnoreCase(str2.toString());
    }

    public static DateFormat getDateTimeFormat() {
        return dateTimeFormat;
    }

    public static DateFormat getUtcDateTimeFormat() {
        // Sets UTC on the shared format before handing it out, so a caller that changed its zone
        // gets UTC back.
        utcDateTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utcDateTimeFormat;
    }

    public static String formatAmPmTime(long timestamp) {
        try {
            // The hour is not zero-padded, so midnight comes out as "AM 12:00". Any exception
            // yields an empty string.
            calendar.setTimeInMillis(timestamp);
            // HOUR is the 12-hour field, where noon and midnight give 0 and are shown as 12. The
            // minutes are zero-padded: 9:05 PM becomes "PM 9:05".
            int hours = calendar.get(Calendar.HOUR);
            if (hours == 0) hours = 12;
            int m = calendar.get(Calendar.MINUTE);
            // AM_PM is 0 for AM and 1 for PM, and the AM or PM prefix comes before the time.
            return String.format(Locale.getDefault(), "%s %s:%s", calendar.get(Calendar.AM_PM) > 0 ? "PM" : "AM", "" + hours, (m < 10 ? "0" : "") + m);
        } catch (Exception e) {
            return "";
        }
    }

    public static void removeViewFromParent(View view) {
        if (view != null && view.getParent() != null) {
            // Casts the parent to ViewGroup and removes the view only after finding it among that
            // parent's direct children.
            ViewGroup vg = (ViewGroup) view.getParent();
            for (int i = 0; i < vg.getChildCount(); i++) {
                if (vg.getChildAt(i) == view) {
                    vg.removeView(view);
                    break;
                }
            }
        }
    }

    /**
     * download and convert to bitmap
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL urlConnection = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Only a 200 response is decoded. Any other code, a network exception or an
            // undecodable stream leaves the result null. On the main thread, connect throws
            // NetworkOnMainThreadException, which is caught here, so the caller also gets null.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void setWebViewZoomControlButtonGone(WebView webView) {
        // Hides the on-screen zoom buttons only; other zoom settings of the WebView are left as
        // they are.
        webView.getSettings().setDisplayZoomControls(false);
    }

    public static AppActivity getCurrentActivity(int flags) {
        return AppController.getInstance().getActivity();
    }

    public static int getWhereIconResource(String where) {

        // An empty location gives 0, meaning no resource. A positive id from CloudModule is used
        // as is; otherwise a generic icon sized for tablet or phone is returned.
        if (isEmpty(where)) {
            return 0;
        }

        int id = CloudModule.getLocationIconRes(where);
        if (id > 0) {
            return id;
        }
        return DisplayUtil.isPad() ?
                R.drawable.fm_where_pad : R.drawable.fm_where_phone;
    }

    public static boolean isNetworkConnected() {
        // Mobile, Wi-Fi and WiMAX are queried separately. getNetworkInfo can return null for a
        // type the device lacks, so each is null-checked before isConnected.
        ConnectivityManager connectivityManager = (ConnectivityManager) AppController.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean gprs = (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
        boolean wifi = (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        boolean wimax = (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) != null) && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX).isConnected();
        return gprs || wifi || wimax;
    }

    public static void openLink(Activity activity, String linkStr, boolean useUIExtBrower) {
        if (useUIExtBrower) {
            AppUtil.openUrl(activity, linkStr);
            return;
        }
        Uri uri = null;
        if ((linkStr.toLowerCase().startsWith("http://") || linkStr.toLowerCase().startsWith("https://"))) {
            uri = Uri.parse(linkStr);
        } else {
            uri = Uri.parse("http://" + linkStr);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    public static Date parseUtcMillis(String str) {
        try {
            // Parses the yyyy-MM-dd HH:mm:ss:SSS form as UTC; any parse failure returns null.
            utcMillisFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            return utcMillisFormat.parse(str);
        } catch (Exception e) {
        }
        return null;
    }

    public static int daysSince(Long timestamp) {
        // A timestamp of 0 means none is set and gives 0. Otherwise whole elapsed days count up
        // from 1: under 24 hours ago gives 1, and 25 hours ago gives 2. A time less than a day in
        // the future also gives 1, because integer division truncates toward zero.
        if (timestamp == 0) return 0;

        // 24 * 3600 * 1000 is 86400000, which fits in an int, so the product does not overflow
        // before the long division.
        long daysSinceSubmit = (new Date().getTime() - timestamp) / (24 * 3600 * 1000);
        return (int) daysSinceSubmit + 1;
    }
}

package com.zaltero.uiextensions.utils;

import android.graphics.Rect;
import android.graphics.RectF;

import com.zaltero.sdk.common.DateTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Data helpers of the document manager: dates between Java and the PDF library, rectangles,
 * opacity scales and ids.
 */
public class AppDmUtil {

    public static Rect rectFToRect(RectF rectF) {
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
    }

    public static RectF rectToRectF(Rect rect) {
        return new RectF(rect.left, rect.top, rect.right, rect.bottom);
    }

    /** A random UUID; a non-null separator takes the place of its dashes. */
    public static String randomUUID(String separator) {
        String uuid = UUID.randomUUID().toString();
        if (separator != null)
            uuid = uuid.replace("-", separator);
        return uuid;
    }

    /** 0..100 to 0..255. */
    public static int opacity100To255(int opacity) {
        if (opacity <= 0)
            return 0;
        if (opacity >= 100)
            return 255;
        return (int) (opacity * 255 / 100f + 0.5f);
    }

    /** 0..255 to 0..100. */
    public static int opacity255To100(int opacity) {
        if (opacity <= 0)
            return 0;
        if (opacity >= 255)
            return 100;
        return (int) (opacity * 100 / 255f + 0.5f);
    }

    public static String formatJavaDate(String format, Date date) {
        if (date == null)
            return "";
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /** Formats a document date in local time; an invalid or missing date gives "". */
    public static String formatDocumentDate(String format, DateTime dateTime) {
        Date date = documentDateToJavaDate(dateTime);
        if (date == null)
            return "";
        return formatJavaDate(format, date);
    }

    private static Date documentDateToJavaDate(DateTime dateTime) {
        if (dateTime == null || !dateTime.isValid())
            return null;
        int offset = (dateTime.getUtc_hour_offset() * 60 + (dateTime.getUtc_hour_offset() < 0 ? -dateTime.getUtc_minute_offset() : dateTime.getUtc_minute_offset())) * 60000;
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(dateTime.getYear(), dateTime.getMonth() - 1, dateTime.getDay(),
                dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond());
        calendar.set(Calendar.MILLISECOND, dateTime.getMilliseconds());
        return new Date(calendar.getTimeInMillis() - offset);
    }

    /** The date in the local time zone, with the zone's offset. Null date gives null. */
    public static DateTime javaDateToDocumentDate(Date date) {
        if (date == null)
            return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int offsetMinutes = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000;
        short hourOffset = (short) (offsetMinutes / 60);
        int minuteOffset = Math.abs(offsetMinutes % 60);
        return new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                calendar.get(Calendar.MILLISECOND), hourOffset, minuteOffset);
    }

    public static DateTime currentDateToDocumentDate() {
        return javaDateToDocumentDate(new Date());
    }

    /** The current date as PDF date text, e.g. "D:20240131120000+05'30'". */
    public static String currentDateToDocumentDateString() {
        Calendar calendar = Calendar.getInstance();
        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(calendar.getTime());
        int offsetMinutes = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)) / 60000;
        if (offsetMinutes == 0)
            return "D:" + date + "Z00'00'";
        char sign = offsetMinutes > 0 ? '+' : '-';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "D:%s%c%02d'%02d'", date, sign, offsetMinutes / 60, offsetMinutes % 60);
    }
}

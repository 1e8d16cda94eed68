/*
 * Converts between Date and text with fixed patterns: ISO-like minute stamps, slash dates,
 * separate year, month, day, hour, minute and second parts, and locale-picked forms for Japanese
 * and Chinese versus other languages. Fixed patterns use shared SimpleDateFormat instances, which
 * are not thread-safe, so each method holds the DateUtils class lock while it formats or parses.
 * The localized methods create a new formatter on each call instead. Parsers use a ParsePosition,
 * so bad input yields null rather than an exception. Only addDays changes a Date, and it changes
 * the caller's object.
 */
package app.rms.template;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {
    /**
     * Every shared pattern below uses the default locale from when the class was loaded.
     */
    private static DateFormat isoMinuteFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private static DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
    private static DateFormat isoMinuteFormatT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
    private static DateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static DateFormat yearFormat = new SimpleDateFormat("yyyy");
    private static DateFormat monthFormat = new SimpleDateFormat("MM");
    private static DateFormat dayFormat = new SimpleDateFormat("dd");
    private static DateFormat timeSecondFormat = new SimpleDateFormat("HH:mm:ss");
    private static DateFormat hourFormat = new SimpleDateFormat("HH");
    private static DateFormat minuteFormat = new SimpleDateFormat("mm");
    private static DateFormat secondFormat = new SimpleDateFormat("ss");

    /**
     * Gives the yyyy-MM-dd'T'HH:mm form, the same pattern parseIso reads.
     */
    public static synchronized String formatIso(Date date) {
        String format;
        synchronized (DateUtils.class) {
            format = isoMinuteFormatT.format(date);
        }
        return format;
    }

    public static synchronized String formatLocalizedDate(Date date) {
        String format;
        synchronized (DateUtils.class) {
            String language = Locale.getDefault().getLanguage();
            // Japanese and Chinese get a year-month-day form with CJK markers; every other
            // language gets an abbreviated month name, day and year.
            if ("ja".equals(language) || "zh".equals(language)) {
                format = new SimpleDateFormat("yyyy年MM月dd日").format(date);
            } else {
                format = new SimpleDateFormat("MMM dd, yyyy").format(date);
            }
        }
        return format;
    }

    /**
     * Changes and returns the same Date object. Time is cut to whole seconds: 1500 ms plus one day
     * becomes (1 + 86400) × 1000 = 86401000 ms. An exception, such as a null date, returns null.
     */
    public static Date addDays(Date date, int days) {
        try {
            date.setTime(((date.getTime() / 1000) + ((long) (days * 86400))) * 1000);
            return date;
        } catch (Exception ex) {
            return null;
        }
    }

    public static Date now() {
        return new Date();
    }

    public static synchronized String formatTime(Date date) {
        String format;
        synchronized (DateUtils.class) {
            format = timeFormat.format(date);
        }
        return format;
    }

    /**
     * Chooses the pattern by language as formatLocalizedDate does; both patterns hold only year,
     * month and day.
     */
    public static synchronized String formatLocalizedDateTime(Date date) {
        String format;
        synchronized (DateUtils.class) {
            String language = Locale.getDefault().getLanguage();
            if ("ja".equals(language) || "zh".equals(language)) {
                format = new SimpleDateFormat("yyyy年MM月dd日").format(date);
            } else {
                format = new SimpleDateFormat("MMM dd, yyyy").format(date);
            }
        }
        return format;
    }

    public static synchronized String formatDay(Date date) {
        String format;
        synchronized (DateUtils.class) {
            format = dayFormat.format(date);
        }
        return format;
    }

    public static synchronized String formatHour(Date date) {
        String format;
        synchronized (DateUtils.class) {
            format = hourFormat.format(date);
        }
        return format;
    }

    public static synchronized String formatMinute(Date date) {
        String format;
        synchronized (DateUtils.class) {
            format = minuteFormat.format(date);
        }
        return format;
    }

    public static synchronized String formatMonth(Date date) {
        String format;
        synchronized (DateUtils.class) {
            format = monthFormat.format(date);
        }
        return format;
    }

    public static synchronized String formatSecond(Date date) {
        String format;
        synchronized (DateUtils.class) {
            format = secondFormat.format(date);
        }
        return format;
    }

    public static synchronized String formatTimeWithSeconds(Date date) {
        String format;
        synchronized (DateUtils.class) {
            format = timeSecondFormat.format(date);
        }
        return format;
    }

    public static synchronized String formatYear(Date date) {
        String format;
        synchronized (DateUtils.class) {
            format = yearFormat.format(date);
        }
        return format;
    }

    /**
     * Must be given text in the same locale-chosen form that formatLocalizedDate writes; null
     * means it did not match.
     */
    public static synchronized Date parseLocalizedDate(String value) {
        Date parse;
        synchronized (DateUtils.class) {
            ParsePosition position = new ParsePosition(0);
            String language = Locale.getDefault().getLanguage();
            if ("ja".equals(language) || "zh".equals(language)) {
                parse = new SimpleDateFormat("yyyy年MM月dd日").parse(value, position);
            } else {
                parse = new SimpleDateFormat("MMM dd, yyyy").parse(value, position);
            }
        }
        return parse;
    }

    public static synchronized Date parseIso(String value) {
        Date parse;
        synchronized (DateUtils.class) {
            // Parsing starts at index 0 and may stop early; text after a valid match is ignored.
            parse = isoMinuteFormatT.parse(value, new ParsePosition(0));
        }
        return parse;
    }

    public static synchronized Date parseLocalizedDateTime(String value) {
        Date parse;
        synchronized (DateUtils.class) {
            ParsePosition position = new ParsePosition(0);
            String language = Locale.getDefault().getLanguage();
            if ("ja".equals(language) || "zh".equals(language)) {
                // These patterns expect an HH:mm time after the date, unlike the format methods
                // above.
                parse = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(value, position);
            } else {
                parse = new SimpleDateFormat("MMM dd, yyyy HH:mm").parse(value, position);
            }
        }
        return parse;
    }

    public static synchronized Date parseDate(String value) {
        Date parse;
        synchronized (DateUtils.class) {
            // Reads yyyy/MM/dd, which also takes single-digit month and day, as getSelectedDate
            // builds.
            parse = dateFormat.parse(value, new ParsePosition(0));
        }
        return parse;
    }

    public static synchronized Date parseTime(String value) {
        Date parse;
        synchronized (DateUtils.class) {
            parse = timeFormat.parse(value, new ParsePosition(0));
        }
        return parse;
    }
}

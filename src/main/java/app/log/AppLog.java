/*
 * Static logging front end: the level methods pass the LevelFilter.isEnabled() gate to a shared
 * Logger2, which buffers each record and then calls back into dispatch to reach android.util.Log.
 * Loading this class builds DefaultLogger, whose constructor creates CrashHandler and installs it
 * as the default uncaught-exception handler. writeToFile is a separate path that appends one
 * formatted line directly to a file, using its own lock.
 */
package app.log;

import android.content.Context;

import app.file.StoragePaths;
import app.ui.support.CommonUtil;

import com.fx.util.log.FmLoggerLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public abstract class AppLog {
    private static Logger2 logger = DefaultLogger.getInstance();

    /**
     * Serializes appends from writeToFile, so lines written by different threads of this process
     * do not interleave within a file.
     */
    private static final Object logLock = new Object();

    /**
     * Each level method returns the logger's result, or 0 when LevelFilter.isEnabled() is false,
     * which it always is as written.
     */
    public static int wtf(String tag, String message)
    {
        if (LevelFilter.isEnabled()) {
            return logger.log(tag, null, FmLoggerLevel.Assert, message);
        }

        return 0;
    }

    /**
     * Appends to logs/<fileName> under the app files path, creating the folder first. A null
     * context or an empty file name writes nothing, and any failure, including a failed mkdirs, is
     * dropped silently.
     */
    public static void writeToFile(Context context, String fileName, String logLevel, String tag, String msArgs) {   //write to file with custom level and tag
        if (null == context) return;
        if(CommonUtil.isEmpty(fileName)) return;
        try {
            File logFolder = new File(StoragePaths.getFilesPath() + "/logs");
            if (!logFolder.exists()) {
                if (!logFolder.mkdirs()) {
                    return;
                }
            }

            File file = new File(logFolder, fileName);

            // Blank arguments get defaults so the record never prints the text null: the level
            // falls back to D, and the tag and message fall back to empty strings.
            String level = CommonUtil.isEmpty(logLevel) ? "D" : logLevel;
            String logTag = CommonUtil.isEmpty(tag) ? "" : tag;
            String mArg = CommonUtil.isEmpty(msArgs) ? "" : msArgs;
            // One millisecond value fills the date, time and milliseconds in the default time
            // zone. Level E, tag Net and message timeout give the date, then time.millis, then
            // [E/Net] timeout and a newline.
            String recordMsg = String.format(Locale.ROOT,
                    "%1$tF %1$tT.%1$tL [%2$s/%3$s] %4$s\n",
                    System.currentTimeMillis(),
                    level, logTag, mArg);
            byte[] buffer = recordMsg.getBytes(StandardCharsets.UTF_8);
            synchronized (logLock) {
                try(FileOutputStream out = new FileOutputStream(file, true)) {
                    out.write(buffer);
                }
            }
        } catch (Throwable e) {
            // file logging failures are ignored
        }
    }

    public static int debug(String tag, String message) {
        if (LevelFilter.isEnabled()) {
            return logger.log(tag, null, FmLoggerLevel.Debug, message);
        }

        return 0;
    }

    public static int error(String tag, String message) {
        if (LevelFilter.isEnabled()) {
            return logger.log(tag,  null, FmLoggerLevel.Error, message);
        }

        return 0;
    }

    public static int info(String tag, String message) {
        if (LevelFilter.isEnabled()) {
            return logger.log(tag, null, FmLoggerLevel.Info, message);
        }

        return 0;
    }

    /**
     * Accepts every tag and level, so the tag check is dispatch's only filter.
     */
    private static boolean isLoggable(String tag, int level) {
        return true;
    }

    /**
     * Called back by DefaultLogger after the record is buffered. It maps the level to the matching
     * android.util.Log call, passes the throwable when there is one, and returns that call's
     * result.
     */
    protected static int dispatch(String tag, FmLoggerLevel level, Throwable tr, String msg) {
        // android.util.Log rejects tags longer than 23 characters
        if (tag == null || tag.length() > 23) {
            // A null or too-long tag returns 0 without logging, but the copy already buffered by
            // DefaultLogger stays.
            return 0;
        }

        switch (level) {
            case Verbose:
                if (isLoggable(tag, android.util.Log.VERBOSE)) {
                    return tr == null ? android.util.Log.v(tag, msg) :
                            android.util.Log.v(tag, msg, tr);
                }
                break;
            case Debug:
                if (isLoggable(tag, android.util.Log.DEBUG)) {
                    return tr == null ? android.util.Log.d(tag, msg) :
                            android.util.Log.d(tag, msg, tr);
                }
                break;
            case Info:
                if (isLoggable(tag, android.util.Log.INFO)) {
                    return tr == null ? android.util.Log.i(tag, msg) :
                            android.util.Log.i(tag, msg, tr);
                }
                break;
            case Warn:
                if (isLoggable(tag, android.util.Log.WARN)) {
                    return tr == null ? android.util.Log.w(tag, msg) :
                            android.util.Log.w(tag, msg, tr);
                }
                break;
            case Error:
                if (isLoggable(tag, android.util.Log.ERROR)) {
                    return tr == null ? android.util.Log.e(tag, msg) :
                            android.util.Log.e(tag, msg, tr);
                }
                break;
            case Assert:
                if (isLoggable(tag, android.util.Log.ASSERT)) {
                    return tr == null ? android.util.Log.wtf(tag, msg) :
                            android.util.Log.wtf(tag, msg, tr);
                }
                break;
        }

        return 0;
    }

    public static int warn(String tag, String message) {
        if (LevelFilter.isEnabled()) {
            return logger.log(tag, null, FmLoggerLevel.Warn, message);
        }

        return 0;
    }

}

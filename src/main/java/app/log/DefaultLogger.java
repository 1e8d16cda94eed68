/*
 * Singleton Logger2 that drops levels below its minimum, copies each accepted record into
 * BufferedLogRecorder, and then hands it to AppLog.dispatch for android.util.Log output. Its
 * constructor also creates the CrashHandler.
 */
package app.log;

import com.fx.util.log.FmLoggerLevel;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

class DefaultLogger implements Logger2 {
    private LevelFilter filter;
    private FmLoggerLevel level;

    private DefaultLogger()
    {
        init();
        CrashHandler.getInstance();
    }

    public static Logger2 getInstance()
    {
        return LoggerHolder.instance;
    }

    private int logMessage(String tag, Throwable throwable, FmLoggerLevel level, String message)
    {
        LogRecorder recorder = BufferedLogRecorder.getInstance();
        if(throwable == null) {
            recorder.record(level, message);
        } else {
            // Prints the stack trace into memory, so the buffered entry reads Message: text, then
            // StackTrace: trace, on separate lines.
            ByteArrayOutputStream storage = new ByteArrayOutputStream();
            PrintStream output = new PrintStream(storage);
            throwable.printStackTrace(output);
            String stackTrace = "Unavailable";
            try {
                stackTrace = storage.toString("UTF-8");
            } catch (Exception e) {
                // keep the placeholder text
            }
            StringBuilder messageStack = new StringBuilder();
            messageStack.append("Message: " + message + "\n");
            messageStack.append("StackTrace: " + stackTrace + "\n");
            recorder.record(level, messageStack.toString());
        }
        // Buffering happens first, so a record is kept even when dispatch rejects its tag. The
        // Android log gets tag: message as the text.
        return AppLog.dispatch(tag, level, throwable, (tag + ": " + message));
    }

    private void init()
    {
        this.level = FmLoggerLevel.Verbose;
        this.filter = new LevelFilter(this.level);
    }

    @Override
    public int log(String tag, Throwable throwable, FmLoggerLevel level, String message)
    {
        // Levels whose enum ordinal is below the minimum's ordinal are dropped with a 0 result.
        if (this.filter.getMinLevel().ordinal() > level.ordinal()) {
            return 0;
        }

        return this.logMessage(tag, throwable, level, message);
    }

    private static abstract class LoggerHolder {
        private static final DefaultLogger instance = new DefaultLogger();
    }
}

package app.log;

import com.fx.util.log.FmLoggerLevel;

/**
 * One log record kept by BufferedLogRecorder: level, thread, UTC timestamp and message.
 */
class LogEntry {
    final FmLoggerLevel level;
    final long threadId;
    final String timestamp;
    final String message;

    LogEntry(FmLoggerLevel level, long threadId, String timestamp, String message) {
        this.level = level;
        this.threadId = threadId;
        this.timestamp = timestamp;
        this.message = message;
    }

    @Override
    public String toString() {
        return timestamp + " [" + threadId + "] " + level + ": " + message;
    }
}

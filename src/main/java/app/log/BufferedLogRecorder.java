/*
 * Keeps the most recent 1000 log entries in memory as a lazily created singleton. Each entry is
 * stamped with the calling thread's id and a UTC time to the second.
 */
package app.log;

import com.fx.util.log.FmLoggerLevel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class BufferedLogRecorder implements LogRecorder {
    private BoundedQueue queue = new BoundedQueue(1000);
    private SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    private BufferedLogRecorder()
    {
        timestampFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Synchronized because one SimpleDateFormat instance is shared, and that class is not
     * thread-safe.
     */
    private synchronized String currentTimestamp()
    {
        long l = System.currentTimeMillis();
        Date date = new Date(l);
        return this.timestampFormat.format(date);
    }

    public static LogRecorder getInstance()
    {
        return RecorderHolder.instance;
    }

    @Override
    public void record(FmLoggerLevel level, String message)
    {
        long threadId = Thread.currentThread().getId();
        LogEntry entry = new LogEntry(level, threadId, currentTimestamp(), message);
        this.queue.offer(entry);
    }

    /**
     * The holder class delays building the singleton until getInstance first runs.
     */
    private static abstract class RecorderHolder {
        private static final BufferedLogRecorder instance = new BufferedLogRecorder();
    }

}

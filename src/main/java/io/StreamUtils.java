package io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.commons.net.io.CopyStreamException;

public abstract class StreamUtils {
    /** Closes a socket without throwing an exception. */
    public static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                // Null does nothing, and a failure while closing is swallowed.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * <p>
     * Copies and optionally flushes a stream.
     * </p>
     *
     * @param source
     *            The source stream
     * @param dest
     *            The destination stream
     * @param bufferSize
     *            The size of the copy buffer
     * @param streamSize
     *            The source stream size
     * @param listener
     *            The listener to notify of progress
     * @param flush
     *            True if dest should be flushed after each write, false
     *            otherwise
     * @return The number of bytes copied
     * @exception CopyStreamException
     *                If an error occurs while reading from the source stream
     *                or writing to the destination stream. The exception
     *                carries the total number of bytes transferred up to the
     *                point of the error.
     */
    public static final long copyStream(InputStream source, OutputStream dest,
                                        int bufferSize, long streamSize, ProgressListener listener,
                                        boolean flush)
            throws CopyStreamException {
        int bytes;
        long total = 0;

        // A negative size throws outside the try, so the exception is not wrapped. A size of zero
        // makes every read(buffer) return 0, so the whole copy goes one byte at a time.
        final byte[] buffer = new byte[bufferSize];

        for (;;) {
            try {
                if ((bytes = source.read(buffer)) == -1){
                    break;
                } else if (bytes == 0) {
                    bytes = source.read();
                    if (bytes < 0) {
                        break;
                    }
                    dest.write(bytes);
                    if (flush){
                        dest.flush();
                    }
                    ++total;
                    if (listener != null) {
                        listener.onProgress(total, 1, streamSize);
                    }
                    continue;
                }

                dest.write(buffer, 0, bytes);
                if (flush){
                    dest.flush();
                }
                // Total counts only bytes already written. Reads of 4096, 4096 and 100 report
                // totals of 4096, 8192 and 8292.
                total += bytes;
                if (listener != null) {
                    // streamSize is passed through unchanged and never compared with total.
                    listener.onProgress(total, bytes, streamSize);
                }
            } catch (final IOException e) {
                // Covers read, write and flush failures. The count excludes the chunk whose write
                // failed, and runtime exceptions from the listener propagate unwrapped.
                throw new CopyStreamException("IOException caught while copying.", total, e);
            }
        }

        return total;
    }
}

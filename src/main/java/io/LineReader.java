package io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A customized version of BufferedReader that reads lines terminated by
 * CR/LF line endings.
 */
public final class LineReader extends BufferedReader {

    /**
     * <p>
     * Constructor for the LineReader object.
     * </p>
     *
     * @param reader
     *            The Reader instance used to construct the BufferedReader
     */
    public LineReader(final Reader reader) {
        super(reader);
    }

    /**
     * <p>
     * Read the next line of text available from the reader. The line is
     * considered terminated by a carriage-return (CR) immediately followed by a
     * linefeed (LF).
     * </p>
     *
     * <p>
     * Overrides: readLine in class BufferedReader
     * </p>
     *
     * @return The line of text without line termination characters or null if
     *         the end of the stream has been reached without having read any
     *         characters
     * @exception IOException
     *                if an I/O error occurs
     */
    @Override
    public String readLine() throws IOException {
        boolean foundCR = false;
        int intchar;
        final StringBuilder sb = new StringBuilder();

        // Holding the lock across the loop keeps another reader thread from taking characters out
        // of this line. BufferedReader's lock is reentrant, so the nested read() calls do not
        // block.
        synchronized (lock) {
            while ((intchar = read()) != -1) {
                // Only CR immediately followed by LF ends a line. A lone CR or a lone LF stays in
                // the text, so "a\rb\nc\r\n" yields "a\rb\nc".
                if (foundCR && intchar == '\n') {
                    // The CR was appended but the LF was not, so only the last character is
                    // dropped.
                    return (sb.substring(0, sb.length() - 1));
                }
                foundCR = (intchar == '\r');
                sb.append((char) intchar);
            }
        }

        final String line = sb.toString();
        // At end of stream the remainder is returned as is. Null comes only when nothing was read,
        // so "\r\n" still yields "".
        return (line.length() == 0 ? null : line);
    }

}

package io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * This class wraps an output stream and enforces CRLF line separators.
 */
public final class CrLfOutputStream extends FilterOutputStream {
    /**
     * Kept across write calls, so a CR ending one buffer and an LF starting the next are not split
     * by an extra CR.
     */
    private boolean lastWasCr = false;

    /**
     * Constructor for the CrLfOutputStream object.
     *
     * @param stream The OutputStream to filter.
     */
    public CrLfOutputStream(OutputStream stream) {
        super(stream);
    }

    /**
     * Writes an <code>int</code> to the underlying output stream as eight
     * bits, converting CR and/or LF to CRLF where needed.
     */
    @Override
    public synchronized void write(int b) throws IOException {
        switch (b) {
            case '\n':
                // A bare LF gets a CR in front, so "a\nb" becomes "a\r\nb". An LF after a CR
                // passes through unchanged.
                if (!lastWasCr) {
                    out.write('\r');
                }
                break;
            case '\r':
                lastWasCr = true;
                out.write('\r');
                // Returning here skips the reset below, so the flag survives until the next byte.
                return;
            default:
                // nothing
        }
        // Any byte other than CR clears the flag.
        lastWasCr = false;
        out.write(b);
    }

    /**
     * Writes <code>b.length</code> bytes from the specified byte array to the
     * underlying output stream converting CR and/or LF to CRLF where needed.
     */
    @Override
    public synchronized void write(byte[] buf) throws IOException {
        // Routed through the byte loop, so every byte passes the conversion in write(int).
        write(buf, 0, buf.length);
    }

    /**
     * Writes <code>len</code> bytes from the specified byte array starting at
     * offset <code>off</code> to the underlying output stream converting
     * CR and/or LF to CRLF where needed.
     */
    @Override
    public synchronized void write(byte[] buf, int off, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            // Bytes at or above 0x80 arrive as negative ints. They never match CR or LF, and the
            // underlying write keeps only the low eight bits.
            write(buf[off + i]);
        }
    }

}

package autodetect;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class that is used to access buffered incoming byte stream, usually
 * in context of format auto-detection.
 */
public interface ByteSource
{
	/**
	 * Method used to ensure that at least one more byte can be read
	 * via {@link #nextByte}.
	 *
	 * @return {@code true}, if we have more content accessible, and {@code false} if not.
	 */
	boolean fillBuffer() throws IOException;

	/**
	 * Main byte accessor method.
	 *
	 * @return Next byte from the stream
	 */
	public byte nextByte() throws IOException;

	/*
	/**********************************************************************
	/* Helper classes
	/**********************************************************************
	 */

	/**
	 * {@link ByteSource} implementation that reads data from given {@link InputStream}
	 * or from a given byte array range.
	 */
	abstract class BufferedByteSource implements ByteSource
    {
        /**
         * Shared by both modes: filled from the stream in one mode, or wrapping caller-supplied
         * content in the other.
         */
        protected final byte[] buffer;
 
        /**
         * Null when constructed over a byte array range; fillBuffer relies on that to report end
         * of content.
         */
        protected final InputStream inputStream;

        /**
         * Offset of the position in buffer where we started
         */
        protected final int startOffset;
 
        /**
         * Offset that points to position beyond last valid content
         * position in buffer.
         */
        protected int limit;

        /**
         * Index of the next byte nextByte returns; always between startOffset and limit.
         */
        protected int position;

        public BufferedByteSource(InputStream is, byte[] buffer)
        {
            inputStream = is;
            this.buffer = buffer;
            startOffset = 0;
            limit = 0;
	    position = 0;
        }

        /**
         * No stream is attached, so the readable content is exactly offset to offset+len; for
         * example offset 4, len 10 gives bytes 4 through 13.
         */
        public BufferedByteSource(byte[] buffer, int offset, int len)
        {
            inputStream = null;
            this.buffer = buffer;
	    position = limit = offset;
            startOffset = offset;
            // Overrides the limit set two lines above, so limit ends as offset+len.
            limit = offset + len;
        }

	@Override
	public boolean fillBuffer() throws IOException {
            // anything left in current buffer?
            if (position < limit) {
                return true;
            }
            // if not backed by input source, no more
            if (inputStream == null) {
                return false;
            }
            // otherwise attempt to read more
            int free = buffer.length - position;
            // The buffer never grows or compacts, so once position reaches its end no more can be
            // read, and detection fails with EOF in nextByte.
            if (free < 1) { // sanity check
                return false;
            }
            // Reads into the free tail after position, so bytes already consumed stay in place and
            // reset can replay them.
            int count = inputStream.read(buffer, position, free);
            // A read of 0 or -1 is treated as end of input, so a stream that returns 0 bytes stops
            // the fill.
            if (count <= 0) {
                return false;
            }
            // Only the bytes actually returned are added; a short read still counts as success.
            limit += count;
            return true;
	}

        /**
         * Rewinds to the start offset so that the same bytes can be
         * processed again.
         */
	public void reset() {
            // The limit is kept, so bytes already read are replayed without touching the stream
            // again.
            position = startOffset;
        }

	@Override
	public byte nextByte() throws IOException {
            // If no content, must read more
            if (position >= limit) {
                if (!fillBuffer()) {
                    // The message reports how far detection got and the buffer capacity, to tell a
                    // short input from a full buffer.
                    throw new EOFException("Failed auto-detect: could not read more than "+position
                            +" bytes (max buffer size: "+buffer.length+")");
                }
            }
            // note: we do NOT convert to unsigned here
            return buffer[position++];
	}
    }
}

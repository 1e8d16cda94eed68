/*
 * Finds the last %%EOF marker of a PDF file and can cut the file back to it. findEofOffset reads
 * the file backward in 4096-byte blocks and scans each block backward with searchEofInBlock, so
 * the first hit is the marker nearest the end. hasEofMarker and truncateAfterEof build on that
 * lookup and turn every failure into false. Truncation keeps the marker itself and drops every
 * byte after it.
 */
package com.fx.app.read;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Utility for PDF %%EOF marker operations.
 *
 */
public abstract class PdfEofUtil {

    private static final byte[] EOF_MARKER = "%%EOF".getBytes(StandardCharsets.US_ASCII);

    private static final int EOF_MARKER_LENGTH = EOF_MARKER.length;

    /**
     * Check if a PDF file has the %%EOF marker.
     * Returns true if the file exists and contains the %%EOF marker.
     *
     * @param file the PDF file to check
     * @return true if the %%EOF marker exists
     */
    public static boolean hasEofMarker(File file) {
        try {
            // Any exception from the lookup, I/O or otherwise, counts as no marker.
            return findEofOffset(file) != -1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Find the absolute byte offset where the last %%EOF marker starts.
     *
     * <p>Searches backward from end of file in 4 KB chunks.</p>
     *
     * @param file the PDF file
     * @return absolute offset of %%EOF, or -1 if not found
     * @throws IOException if file I/O fails
     */
    public static long findEofOffset(File file) throws IOException {
        // A missing file, or one shorter than the five marker bytes, yields -1 without being
        // opened.
        if (!file.exists() || file.length() < EOF_MARKER_LENGTH) {
            return -1;
        }

        long fileSize = file.length();
        int blockSize = 4096;

        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long searchPos = fileSize;
            byte[] buf = new byte[blockSize];

            while (searchPos > 0) {
                // The front block may be short. For a 5000-byte file the first pass reads bytes
                // 904..4999 and then moves back to 908. The second pass reads bytes 0..907,
                // re-covering 904..907 so that a marker crossing byte 904 is still found.
                int blockLen = (int) Math.min(blockSize, searchPos);
                searchPos -= blockLen;

                raf.seek(searchPos);
                raf.readFully(buf, 0, blockLen);

                // The block's absolute start is passed in so the result is a file offset, not a
                // buffer index.
                long offset = searchEofInBlock(buf, blockLen, searchPos);
                if (offset != -1) {
                    return offset;
                }

                // Next block overlaps this block by EOF_MARKER_LENGTH - 1 bytes
                searchPos += searchPos > 0 ? EOF_MARKER_LENGTH - 1 : 0;
            }
        }

        return -1;
    }

    /**
     * Search for %%EOF marker in a memory block, scanning backward.
     * Returns the absolute offset of the marker, or -1 if not found.
     */
    private static long searchEofInBlock(byte[] block, int blockLen, long blockStartPos) {
        // i starts at blockLen - 5 so i + j never runs past the filled part of the buffer. Walking
        // toward the front returns the last match in the block.
        for (int i = blockLen - EOF_MARKER_LENGTH; i >= 0; i--) {
            boolean match = true;
            for (int j = 0; j < EOF_MARKER_LENGTH; j++) {
                if (block[i + j] != EOF_MARKER[j]) {
                    match = false;
                    break;
                }
            }
            if (match) {
                // For a block starting at 8192 with a match at index 10, the result is 8202.
                return blockStartPos + i;
            }
        }
        return -1;
    }

    /**
     * Truncate PDF trailing content after %%EOF marker.
     * Returns true if the file length was set, false if the file doesn't have
     * the %%EOF marker or an error occurred.
     *
     * @param file the PDF file to truncate
     * @return true if the file length was set
     */
    public static boolean truncateAfterEof(File file) {
        try {
            long eofOffset = findEofOffset(file);
            if (eofOffset == -1) {
                return false;
            }
            // The cut point lies just past the marker. For a marker at offset 1200 the file keeps
            // bytes 0..1204 and becomes 1205 bytes long, so a trailing newline after %%EOF is
            // removed too.
            long truncatePos = eofOffset + EOF_MARKER_LENGTH;
            // Use RandomAccessFile to truncate the file
            try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
                // The call still returns true when nothing followed the marker and the length is
                // unchanged.
                raf.setLength(truncatePos);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Writes SDK-supplied blocks into a file opened once in the constructor in "rwd" mode, where each
 * content write reaches storage synchronously. If opening fails, or after release, the file stays
 * null, so writeBlock returns false and getSize returns 0.
 */
package com.fx.data;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileBlockWriter extends BlockWriter {

    String path;

    public FileBlockWriter(String path) {
        this.path = path;

        try {
            file = new RandomAccessFile(path, "rwd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getPath() {
        return path;
    }

    RandomAccessFile file;

    /**
     * Does no work of its own, since no writes are buffered here.
     */
    @Override
    public boolean flush() {
        return true;
    }

    @Override
    public int getSize() {
        int size = 0;
        if (file != null) {
            try {
                size = (int) file.length();
            } catch (IOException e) {
                return 0;
            }
        }
        return size;
    }

    @Override
    public void release() {
        if (file != null) {
            try {
                file.close();
                file = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Seeks to offset in the file and writes size bytes taken from src starting at index 0;
     * writing past the end extends the file.
     */
    @Override
    public boolean writeBlock(byte[] src, int offset, long size) {
        boolean result = true;

        if (file == null) {
            return false;
        }

        if (file != null) {
            try {
                file.seek(offset);
                file.write(src, 0, (int) size);
            } catch (IOException e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }
}

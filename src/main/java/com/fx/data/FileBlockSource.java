/*
 * Serves reads from a file on disk to the SDK, optionally capping the readable length at maxSize
 * bytes. The file is opened read-only in the constructor and again lazily by getSize and
 * readBlock, so calls made after release reopen it.
 */
package com.fx.data;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Limit how many bytes can be read out.<br>
 */
public class FileBlockSource extends BlockDataSource {
    int maxSize = 0;
    String path;

    public FileBlockSource(String path, int maxSize) {
        this.path = path;
        this.maxSize = maxSize;

        openFile();
    }

    public String getPath() {
        return path;
    }

    RandomAccessFile file;

    void openFile() {
        if (file == null) {
            try {
                file = new RandomAccessFile(path, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The length is truncated to int, then capped when maxSize is positive: a 10,000-byte file
     * gives 4096 with maxSize 4096 and 10,000 with maxSize 0, and a file that cannot be opened
     * gives 0.
     */
    @Override
    public int getSize() {
        openFile();

        int size = 0;
        if (file != null) {
            try {
                size = (int) file.length();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (maxSize > 0) {
            size = Math.min(maxSize, size);
        }
        return size;
    }

    @Override
    public boolean readBlock(byte[] dest, int offset, long size) {
        openFile();

        int totalFileSize = getSize();
        // The offset is a file position while dest is filled from index 0; offset 4000 with size
        // 200 against a size of 4096 fails because 4200 exceeds it.
        if (offset < 0 || offset >= totalFileSize || size <= 0 || size > totalFileSize || offset + size > totalFileSize) {
            return false;
        }

        if (file == null) {
            return false;
        }

        boolean result = true;
        if (file != null) {
            try {
                file.seek(offset);
                file.read(dest, 0, (int) size);
            } catch (IOException e) {
                return false;
            }
        }
        return result;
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
}

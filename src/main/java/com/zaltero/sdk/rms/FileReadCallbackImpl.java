package com.zaltero.sdk.rms;

import androidx.annotation.NonNull;

import com.zaltero.sdk.common.fxcrt.FileReaderCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * @brief  A function prototype for data reading.
 */
class FileReadCallbackImpl extends FileReaderCallback {
    private byte[] mBuffer;
    private RandomAccessFile mRandomAccessFile;
    private int mOffset;

    /**
     * The buffer is copied, so later changes to the caller's array do not reach this reader.
     */
    FileReadCallbackImpl(@NonNull byte[] buffer, int offset) {
        mOffset = offset;
        mBuffer = new byte[buffer.length];
        System.arraycopy(buffer, 0, mBuffer, 0, buffer.length);
    }

    /**
     * If the file cannot be opened, the error is printed and swallowed; getSize then returns 0 and
     * every readBlock fails.
     */
    FileReadCallbackImpl(@NonNull String encryptedFilePath, int offset) {
        mOffset = offset;

        try {
            mRandomAccessFile = new RandomAccessFile(encryptedFilePath, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief Destructor method.
     */
    @Override
    public void release() {
        // Both sources are dropped so that getSize and readBlock report an empty, unreadable file
        // after release.
        mBuffer = null;
        if (mRandomAccessFile != null) {
            try {
                mRandomAccessFile.close();
                mRandomAccessFile = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @brief Get the size of the file, limited by the offset.
     * @return The size of the file.
     */
    @Override
    public int getSize() {
        // The byte buffer wins over the file when both could apply; only one is ever set by the
        // constructors.
        int fileSize = 0;

        if (mBuffer != null) {
            fileSize = mBuffer.length;
        } else if (mRandomAccessFile != null) {
            try {
                // Lengths past Integer.MAX_VALUE do not fit the int cast.
                fileSize = (int) mRandomAccessFile.length();
            } catch (IOException e) {
                fileSize = 0;
            }
        }

        // The reported size is capped at the constructor offset, e.g. offset 1000 on a 4096-byte
        // source gives 1000; bytes past it are never readable.
        fileSize = Math.min(mOffset, fileSize);

        return fileSize;
    }

    /**
     * @brief Read a data block.
     * @param[out] buffer   A buffer as a destination of reading data. You need to copy the data from original <br>
     *                      file to buffer. The buffer's size is specified by size parameter.
     * @param[in]  offset   The byte offset from beginning of file. It is used to get the offset of data you need <br>
     *                      to read from original file.
     * @param[in]  size   The number of bytes you need to read. It is used to get the length of data you need <br>
     *                        to read from original file.
     * @return <b>true</b> means success, whereas <b>false</b> means failure.
     */
    @Override
    public boolean readBlock(byte[] buffer, int offset, long size) {
        int fileSize = getSize();
        // Rejects any block not wholly inside the capped size, e.g. size 1000 allows offset 900
        // with size 100 but not size 101.
        if (offset < 0 || offset >= fileSize || size <= 0 || size > fileSize || (offset + size) > fileSize) {
            return false;
        }

        if (mBuffer == null && mRandomAccessFile == null) {
            return false;
        }

        if (mBuffer != null) {
            System.arraycopy(mBuffer, offset, buffer, 0, (int) size);
        } else if (mRandomAccessFile != null) {
            try {
                mRandomAccessFile.seek(offset);
                // A short read is not checked, so true can be returned with part of the buffer
                // unfilled.
                mRandomAccessFile.read(buffer, 0, (int) size);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }
}

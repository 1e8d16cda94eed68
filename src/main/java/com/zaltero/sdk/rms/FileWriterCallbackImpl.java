package com.zaltero.sdk.rms;

import androidx.annotation.NonNull;

import com.zaltero.sdk.common.fxcrt.FileWriterCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FileWriterCallbackImpl extends FileWriterCallback {

    private RandomAccessFile mRandomAccessFile;

    /**
     * Mode "rwd" writes file content through to the device on every write, so nothing is left to
     * flush.
     */
    FileWriterCallbackImpl(@NonNull String filePath) {
        try {
            // On failure the error is printed and swallowed; every writeBlock then returns false.
            mRandomAccessFile = new RandomAccessFile(filePath, "rwd");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief Destructor method.
     */
    @Override
    public void release() {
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
     * @brief Get the size of the file.
     * @return The size of writer file.
     */
    @Override
    public int getSize() {
        int fileSize = 0;
        if (mRandomAccessFile != null) {
            try {
                // Reports the current file length, which grows as blocks are written past its end.
                fileSize = (int) mRandomAccessFile.length();
            } catch (IOException e) {
                fileSize = 0;
            }
        }
        return fileSize;
    }

    /**
     * @brief Write a data block.
     * @param[in] buffer A buffer used to write data. You need to copy the data from buffer to the file stream.
     * @param[in] offset The byte offset from beginning of file. It is used to get the offset information to write data.
     * @param[in] size The number of bytes you need write. It is used to get the length of data you need to write.
     * @return <b>true</b> means success, whereas <b>false</b> means failure.
     */
    @Override
    public boolean writeBlock(byte[] buffer, int offset, long size) {
        if (mRandomAccessFile == null) {
            return false;
        }

        try {
            // Seeking beyond the end and writing extends the file; the gap in between has
            // unspecified content.
            mRandomAccessFile.seek(offset);
            // Only the first size bytes of buffer are written, always from its start.
            mRandomAccessFile.write(buffer, 0, (int) size);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * @brief Flush the data.
     * @return <b>true</b> means success, whereas <b>false</b> means failure.
     */
    @Override
    public boolean flush() {
        // Always succeeds because "rwd" mode has already synced each write.
        return true;
    }
}

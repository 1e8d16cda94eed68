package com.ralderia.app.common;

import com.ralderia.app.AppResult;

/**
 * Block access to a document's bytes, handed to the native engine when a document opens.
 */
public interface IAppFileAccess {
    boolean canRead();

    boolean canWrite();

    int getSize();

    int readBlock(int offset, byte[] buffer, int offset2, int size);

    int writeBlock(int offset, byte[] buffer, int offset2, int size);

    int getSchema(AppResult result, String key);

    void flush();
}

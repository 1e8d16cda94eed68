/*
 * Serves reads to the SDK from a private copy of a byte array, optionally capped at limit bytes.
 * release drops the copy, after which getSize is 0 and every read fails its bounds check.
 */
package com.fx.data;

/**
 * Limit how many bytes can be read out.<br>
 */
public class MemoryBlockSource extends BlockDataSource {
    byte[] data;
    int limit = 0;

    public MemoryBlockSource(byte[] data, int limit) {
        this.limit = limit;

        this.data = new byte[data.length];
        System.arraycopy(data, 0, this.data, 0, data.length);
    }

    @Override
    public int getSize() {
        int size = 0;

        if (data != null) {
            size = data.length;
        }

        if (limit > 0) {
            size = Math.min(limit, size);
        }

        return size;
    }

    /**
     * The offset indexes the copy and dest is filled from index 0; with a 100-byte array and limit
     * 64, offset 60 with size 10 fails because 70 exceeds 64.
     */
    @Override
    public boolean readBlock(byte[] dest, int offset, long size) {
        int totalFileSize = getSize();
        if (offset < 0 || offset >= totalFileSize || size <= 0 || size > totalFileSize || offset + size > totalFileSize) {
            return false;
        }

        if (data == null) {
            return false;
        }

        if (data != null) {
            System.arraycopy(data, offset, dest, 0, (int) size);
        }

        return true;
    }

    @Override
    public void release() {
        data = null;
    }
}

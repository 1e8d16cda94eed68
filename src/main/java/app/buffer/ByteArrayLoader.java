/*
 * A Glide Resource that wraps one non-null byte array. get returns that same array, getSize
 * reports its length in bytes, and recycle has nothing to release.
 */
package app.buffer;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayLoader implements Resource<byte[]> {
    private final byte[] bytes;

    @Override
    public void recycle() {
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    public ByteArrayLoader(byte[] bArr) {
        // checkNotNull throws for null input, so bytes is never null.
        this.bytes = (byte[]) Preconditions.checkNotNull(bArr);
    }

    @Override
    public byte[] get() {
        return this.bytes;
    }

    @Override
    public int getSize() {
        return this.bytes.length;
    }
}

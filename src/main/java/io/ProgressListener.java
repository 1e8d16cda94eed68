package io;

import java.util.EventListener;

/**
 * <p>
 * The ProgressListener interface is intended to provide a means for users to be notified
 * when stream activity has occurred, typically when performing stream copying operations.
 * It is a specific type of {@link EventListener}.
 */
public interface ProgressListener extends EventListener {
    /**
     * Receives a notification of bytes read.
     *
     * @param totalBytesTransferred The total number of bytes copied at the point that this notification has been issued.
     * @param bytesTransferred The number of bytes which have just been read.
     * @param streamSize The total size of the stream.
     */
    void onProgress(long totalBytesTransferred, int bytesTransferred, long streamSize);
}

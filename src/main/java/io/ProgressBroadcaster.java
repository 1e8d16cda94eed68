package io;

import java.util.EventListener;
import java.util.Iterator;

import org.apache.commons.net.util.ListenerList;

/**
 * <p>
 * Broadcasts changes to the number of bytes read to all registered listeners.
 */
public class ProgressBroadcaster implements ProgressListener {

    private final ListenerList listeners;

    /**
     * Default constructor.
     */
    public ProgressBroadcaster() {
        listeners = new ListenerList();
    }

    /**
     * Receives a notification of bytes read.
     *
     * @param totalBytesTransferred The total number of bytes copied at the point that this notification has been issued.
     * @param bytesTransferred The number of bytes which have just been read.
     * @param streamSize The total size of the stream.
     */
    @Override
    public void onProgress(long totalBytesTransferred, int bytesTransferred, long streamSize) {
        final Iterator<EventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            // The cast holds because addListener accepts only ProgressListener.
            final ProgressListener l = (ProgressListener) iterator.next();
            // A listener that throws stops the remaining listeners from being notified, and the
            // exception propagates to the caller.
            l.onProgress(totalBytesTransferred, bytesTransferred, streamSize);
        }
    }

    /**
     * Adds the specified listener to be notified about the streams copy progress.
     * @param listener The listener to be notified.
     */
    public void addListener(ProgressListener listener) {
        listeners.addListener(listener);
    }
}

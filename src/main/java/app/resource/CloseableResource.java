/*
 * A Closeable whose close drops the checked IOException, so callers need no catch.
 */
package app.resource;

import java.io.Closeable;

public interface CloseableResource extends Closeable {
    @Override
    void close();
}

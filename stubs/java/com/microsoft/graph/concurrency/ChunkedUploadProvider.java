// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here;
// see requests/extensions/GraphServiceClient for the local folder that holds the drive.
package com.microsoft.graph.concurrency;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.models.extensions.IGraphServiceClient;
import com.microsoft.graph.models.extensions.UploadSession;

import java.io.IOException;
import java.io.InputStream;

/** Writes the stream to the session's target in the local drive, chunk by chunk, reporting progress. */
public class ChunkedUploadProvider<UploadType> {
    private final UploadSession session;
    private final InputStream input;
    private final long size;
    private final Class<UploadType> type;

    public ChunkedUploadProvider(UploadSession session, IGraphServiceClient client, InputStream input, long size, Class<UploadType> type) {
        this.session = session;
        this.input = input;
        this.size = size;
        this.type = type;
    }

    public void upload(IProgressCallback<UploadType> callback, int... configs) throws IOException {
        int chunk = configs.length > 0 && configs[0] > 0 ? configs[0] : 5 * 320 * 1024;
        try {
            callback.success(type.cast(session.write(input, size, chunk, callback)));
        } catch (ClientException ex) {
            callback.failure(ex);
        }
    }
}

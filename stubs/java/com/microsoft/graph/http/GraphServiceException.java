// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here;
// see requests/extensions/GraphServiceClient for the local folder that holds the drive.
package com.microsoft.graph.http;

import com.microsoft.graph.core.ClientException;
import com.microsoft.graph.core.GraphErrorCodes;

public class GraphServiceException extends ClientException {
    private final GraphErrorResponse error = new GraphErrorResponse();

    public GraphServiceException(GraphErrorCodes code, String message) {
        super(GraphError.codeOf(code) + ": " + message, null);
        error.error = new GraphError();
        error.error.code = GraphError.codeOf(code);
    }

    public GraphErrorResponse getError() {
        return error;
    }
}

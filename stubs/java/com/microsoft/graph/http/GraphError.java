// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here;
// see requests/extensions/GraphServiceClient for the local folder that holds the drive.
package com.microsoft.graph.http;

import com.microsoft.graph.core.GraphErrorCodes;

public class GraphError {
    public String code;

    public boolean isError(GraphErrorCodes expected) {
        return expected.name().equalsIgnoreCase(code);
    }
}

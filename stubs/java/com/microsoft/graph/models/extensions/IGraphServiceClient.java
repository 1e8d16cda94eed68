// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here;
// see requests/extensions/GraphServiceClient for the local folder that holds the drive.
package com.microsoft.graph.models.extensions;

import com.microsoft.graph.requests.extensions.GraphServiceClient;

public interface IGraphServiceClient {
    GraphServiceClient.UserRequestBuilder me();
}

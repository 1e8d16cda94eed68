// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here;
// see requests/extensions/GraphServiceClient for the local folder that holds the drive.
package com.microsoft.graph.requests.extensions;

import com.microsoft.graph.models.extensions.DriveItem;

import java.util.List;

public interface IDriveItemCollectionPage {
    List<DriveItem> getCurrentPage();

    GraphServiceClient.DriveItemCollectionRequestBuilder getNextPage();
}

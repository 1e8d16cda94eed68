// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here;
// see requests/extensions/GraphServiceClient for the local folder that holds the drive.
package com.microsoft.graph.models.extensions;

import java.util.Calendar;

public class BaseItem {
    public String id;
    public String name;
    public Calendar createdDateTime;
    public Calendar lastModifiedDateTime;
    private final AdditionalDataManager additionalData = new AdditionalDataManager();

    public AdditionalDataManager additionalDataManager() {
        return additionalData;
    }
}

// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here;
// see requests/extensions/GraphServiceClient for the local folder that holds the drive.
package com.microsoft.graph.models.extensions;

public class User {
    public String displayName;
    public String mail;
    public String userPrincipalName;
}

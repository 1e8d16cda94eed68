// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here;
// see requests/extensions/GraphServiceClient for the local folder that holds the drive.
package com.microsoft.graph.core;

public enum GraphErrorCodes {
    ITEM_NOT_FOUND, NAME_ALREADY_EXISTS
}

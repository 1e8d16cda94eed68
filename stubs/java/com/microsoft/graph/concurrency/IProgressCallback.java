// Stand-in for the Microsoft Graph SDK for Java (OneDrive): the Graph server can't be reached here;
// see requests/extensions/GraphServiceClient for the local folder that holds the drive.
package com.microsoft.graph.concurrency;

public interface IProgressCallback<Result> extends ICallback<Result> {
    void progress(long current, long max);
}

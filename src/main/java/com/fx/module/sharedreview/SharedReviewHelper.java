package com.fx.module.sharedreview;

import java.io.File;

/**
 * Shared review helper class.
 */
public class SharedReviewHelper
{
    /**
     * Whether the document at pdfPath can be browsed: 0 when it is a readable file, 1 otherwise.
     */
    int checkAccess(String pdfPath, CollabSyncManager manager)
    {
        File file = new File(pdfPath);
        return file.isFile() && file.canRead() ? 0 : 1;
    }
}

package com.fx.app.read.record;

import app.sync.CloudFile;

/**
 * One record of a document the reader opened from a cloud service: the cloud file it is the local
 * copy of.
 */
public class CloudDocRecord {
    public CloudFile cloudInfo;
}

/*
 * Package-private field holder for a share record with no behavior; its created and modified times
 * are kept as strings.
 */
package com.fx.module.cooperation;

class ShareRecordInfo {
    String docUrl;
    String sessionId;
    String filePath;
    String fileName;
    int pageCount;
    int version;
    int permission;

    String message;
    String ownerName;
    String ownerEmail;
    String createdTime;
    int status;
    int flags;

    String modifiedTime;
}

/*
 * Session holder for a cloud account: a provider and five strings. reset clears the provider and
 * sets every string to empty, while folderId and remoteName start as null until the first reset.
 */
package com.fx.module.cloud;

/**
 * 保存云文档账号会话信息。
 */
public class  CloudState extends Object {

    public void reset() {

        document = null;
        ownerId = "";
        shareLink = "";
        fileId = "";
        folderId = "";
        remoteName = "";
    }

    public CloudProvider document;
    public String ownerId = "";
    public String shareLink = "";
    public String fileId = "";
    public String folderId;
    public String remoteName;
}

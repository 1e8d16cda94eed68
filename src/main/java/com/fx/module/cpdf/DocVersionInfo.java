/*
 * Holds the fields of one connected-PDF document version and turns them into the JSON body for the
 * fcp_documents_versions service, with getPath and getUrl naming that service.
 */
package com.fx.module.cpdf;

import com.fx.module.account.AppZalteroAccount;
import app.ui.support.CommonUtil;

import org.json.JSONObject;

class DocVersionInfo extends FileNameSanitizer {
    String appId;
    String docId;
    String versionId;
    String parentId;
    String userId;
    String createTime;
    String docName;
    String modifiedTime;
    String originalAuthor;
    String docPath;
    String docUri;
    String docSize;
    String docPageCount;
    /**
     * Not written by toJson.
     */
    String extra;

    DocVersionInfo() {
    }

    /**
     * Same key that getUrl looks up in ServiceConfigManager.
     */
    public String getPath() {
        return "fcp_documents_versions";
    }

    /**
     * Either branch looks up the fcp_documents_versions URL, so the access-token check does not
     * change the result, though the token is still fetched first.
     */
    public String getUrl() {
        if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return ServiceConfigManager.getInstance().getUrl("fcp_documents_versions");
        }
        return ServiceConfigManager.getInstance().getUrl("fcp_documents_versions");
    }

    /**
     * Writes thirteen fields under the service's key names, and a null field is sent as an empty
     * string rather than left out. Example: docId null and versionId "3" give "cDocID":"" and
     * "cVersionID":"3". Returns null if building the object throws.
     */
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            String emptyValue = "";
            if (this.appId != null) {
                // cAppID, cDocID and cVersionID are the keys DocVersionSyncService.isSyncable
                // checks; an empty value under any of them makes such a body be dropped instead of
                // sent.
                json.put("cAppID", this.appId);
            } else {
                json.put("cAppID", emptyValue);
            }
            if (this.docId != null) {
                json.put("cDocID", this.docId);
            } else {
                json.put("cDocID", emptyValue);
            }
            if (this.versionId != null) {
                json.put("cVersionID", this.versionId);
            } else {
                json.put("cVersionID", emptyValue);
            }
            if (this.parentId != null) {
                json.put("parentID", this.parentId);
            } else {
                json.put("parentID", emptyValue);
            }
            if (this.userId != null) {
                json.put("cUserID", this.userId);
            } else {
                json.put("cUserID", emptyValue);
            }
            if (this.createTime != null) {
                json.put("createTime", this.createTime);
            } else {
                json.put("createTime", emptyValue);
            }
            if (this.docName != null) {
                json.put("docName", this.docName);
            } else {
                json.put("docName", emptyValue);
            }
            if (this.modifiedTime != null) {
                json.put("modifiedTime", this.modifiedTime);
            } else {
                json.put("modifiedTime", emptyValue);
            }
            if (this.originalAuthor != null) {
                json.put("originalAuthor", this.originalAuthor);
            } else {
                json.put("originalAuthor", emptyValue);
            }
            if (this.docPath != null) {
                // The key is docURI, spelled differently from the field docUri.
                json.put("docPath", this.docPath);
            } else {
                json.put("docPath", emptyValue);
            }
            if (this.docUri != null) {
                json.put("docURI", this.docUri);
            } else {
                json.put("docURI", emptyValue);
            }
            if (this.docSize != null) {
                json.put("docSize", this.docSize);
            } else {
                json.put("docSize", emptyValue);
            }
            if (this.docPageCount != null) {
                json.put("docPageCount", this.docPageCount);
            } else {
                json.put("docPageCount", emptyValue);
            }
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

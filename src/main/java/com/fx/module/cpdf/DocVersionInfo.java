package com.fx.module.cpdf;

import com.fx.module.account.AppZalteroAccount;
import app.ui.support.CommonUtil;

import org.json.JSONObject;

/**
 * Version record for a document, serialized to the JSON body posted to "fcp_documents_versions".
 */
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
    String extra;

    DocVersionInfo() {
    }

    public String getPath() {
        return "fcp_documents_versions";
    }

    /**
     * Both branches return the same URL. The token lookup still runs and may block.
     */
    public String getUrl() {
        if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return ServiceConfigManager.getInstance().getUrl("fcp_documents_versions");
        }
        return ServiceConfigManager.getInstance().getUrl("fcp_documents_versions");
    }

    /**
     * Every field is written, and null fields become empty strings, so the keys checked in
     * isSyncable are always present. The extra field is never written. Returns null if building
     * fails.
     */
    public String toJson() {
        try {
            JSONObject jSONObject = new JSONObject();
            String str = "";
            if (this.appId != null) {
                jSONObject.put("cAppID", this.appId);
            } else {
                jSONObject.put("cAppID", str);
            }
            if (this.docId != null) {
                jSONObject.put("cDocID", this.docId);
            } else {
                jSONObject.put("cDocID", str);
            }
            if (this.versionId != null) {
                jSONObject.put("cVersionID", this.versionId);
            } else {
                jSONObject.put("cVersionID", str);
            }
            if (this.parentId != null) {
                jSONObject.put("parentID", this.parentId);
            } else {
                jSONObject.put("parentID", str);
            }
            if (this.userId != null) {
                jSONObject.put("cUserID", this.userId);
            } else {
                jSONObject.put("cUserID", str);
            }
            if (this.createTime != null) {
                jSONObject.put("createTime", this.createTime);
            } else {
                jSONObject.put("createTime", str);
            }
            if (this.docName != null) {
                jSONObject.put("docName", this.docName);
            } else {
                jSONObject.put("docName", str);
            }
            if (this.modifiedTime != null) {
                jSONObject.put("modifiedTime", this.modifiedTime);
            } else {
                jSONObject.put("modifiedTime", str);
            }
            if (this.originalAuthor != null) {
                jSONObject.put("originalAuthor", this.originalAuthor);
            } else {
                jSONObject.put("originalAuthor", str);
            }
            if (this.docPath != null) {
                jSONObject.put("docPath", this.docPath);
            } else {
                jSONObject.put("docPath", str);
            }
            if (this.docUri != null) {
                jSONObject.put("docURI", this.docUri);
            } else {
                jSONObject.put("docURI", str);
            }
            if (this.docSize != null) {
                jSONObject.put("docSize", this.docSize);
            } else {
                jSONObject.put("docSize", str);
            }
            if (this.docPageCount != null) {
                jSONObject.put("docPageCount", this.docPageCount);
            } else {
                jSONObject.put("docPageCount", str);
            }
            return jSONObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Document record posted to the fcp_documents_cpdf URL, filled by CpdfHelper.fillDocumentInfo and
 * serialized by toJson. Each string field becomes a JSON string, and null is written as an empty
 * string so the server always gets every key.
 */
package com.fx.module.cpdf;

import app.ui.support.CommonUtil;
import com.fx.module.account.AppZalteroAccount;

import java.util.Date;

import org.json.JSONObject;

class DocumentInfoPayload extends FileNameSanitizer
{
	String appId;
	/**
	 * fillDocumentInfo leaves docId, parentId, originalFilename, versionId and docPath null, so
	 * toJson sends them as empty strings unless they are set elsewhere.
	 */
	String docId;
	String parentId;
	String userId;

	String createTime;
	String docName;
	String locale;

	String originalAuthor;
	String originalFilename;
	String versionId;
	String docPath;
	String docUri;
	String docSize;
	/**
	 * pageCount and docSize hold decimal strings, not numbers.
	 */
	String pageCount;

	public String getConfigKey()
	{
		return "fcp_documents_cpdf";
	}

	/**
	 * Both branches look up the same fcp_documents_cpdf URL, so the result does not depend on the
	 * access token.
	 */
	public String getConfigValue()
	{
		String url;

		if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking()))
		{
			url = ServiceConfigManager.getInstance().getUrl("fcp_documents_cpdf");
		}
		else
		{
			url = ServiceConfigManager.getInstance().getUrl("fcp_documents_cpdf");
		}

		return url;
	}

	/**
	 * JSON keys differ from field names, for example appId becomes cAppID and pageCount becomes
	 * docPageCount. modifiedTime is always the current date at serialization, and
	 * connectedNotification is always empty. Returns null if building the JSON throws.
	 */
	public String toJson()
	{
		try
		{
			JSONObject json = new JSONObject();
			
			if (appId != null) {
				json.put("cAppID", appId);
			} else {
				json.put("cAppID", "");
			}
			
			if (docId != null) {
				json.put("cDocID", docId);
			} else {
				json.put("cDocID", "");
			}
			
			if (parentId != null) {
				json.put("parentID", parentId);
			} else {
				json.put("parentID", "");
			}
			
			if (userId != null) {
				json.put("cUserID", userId);
			} else {
				json.put("cUserID", "");
			}
			
			if (createTime != null) {
				json.put("createTime", createTime);
			} else {
				json.put("createTime", "");
			}
			
			if (docName != null) {
				json.put("docName", docName);
			} else {
				json.put("docName", "");
			}
			
			json.put("modifiedTime", CommonUtil.formatUtcDate(new Date()));
			
			if (originalAuthor != null) {
				json.put("originalAuthor", originalAuthor);
			} else {
				json.put("originalAuthor", "");
			}
			
			if (originalFilename != null) {
				json.put("originalFilename", originalFilename);
			} else {
				json.put("originalFilename", "");
			}
			
			json.put("connectedNotification", "");
			
			if (versionId != null) {
				json.put("cVersionID", versionId);
			} else {
				json.put("cVersionID", "");
			}
			
			if (docPath != null) {
				json.put("docPath", docPath);
			} else {
				json.put("docPath", "");
			}
			
			if (docUri != null) {
				json.put("docURI", docUri);
			} else {
				json.put("docURI", "");
			}
			
			if (docSize != null) {
				json.put("docSize", docSize);
			} else {
				json.put("docSize", "");
			}
			
			if (pageCount != null) {
				json.put("docPageCount", pageCount);
			} else {
				json.put("docPageCount", "");
			}
			
			return json.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
}

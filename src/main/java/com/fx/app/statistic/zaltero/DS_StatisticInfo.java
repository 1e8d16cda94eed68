/*
 * Holds one statistic record, a header string plus a list of extra content strings, as a
 * Serializable value object whose fields are read and replaced through getters and setters.
 */
package com.fx.app.statistic.zaltero;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DS_StatisticInfo implements Serializable {
	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1L;
	private String mHeader;
	/**
	 * The only constructor overwrites this empty default, so the field holds whatever list the
	 * caller passed, including null.
	 */
	private List<String> mContentList = new ArrayList<String>();

	/**
	 * @param header
	 *            用户行为
	 * @param contentList
	 *            附加信息
	 */
	public DS_StatisticInfo(String header, List<String> contentList) {
		this.mHeader = header;
		// The list is stored by reference, so later changes the caller makes to it show through
		// getContentList.
		this.mContentList = contentList;
	}

	public String getHeader() {
		return mHeader;
	}

	public void setHeader(String header) {
		this.mHeader = header;
	}

	public List<String> getContentList() {
		return mContentList;
	}

	public void setContentList(List<String> contentList) {
		this.mContentList = contentList;
	}
}

/*
 * Accumulates text in a StringBuilder through chainable appends, each of which returns this.
 */
package com.fx.data;

import app.ui.support.CommonUtil;

/**
 * Builds a string, skipping empty string parts.
 */
public class TextBuilder {
	StringBuilder builder = new StringBuilder();
	public TextBuilder appendInt(int value) {
		builder.append(value);
		return this;		
	}
	/**
	 * Empty values, as judged by CommonUtil.isEmpty, add nothing, so calls can be chained
	 * unconditionally.
	 */
	public TextBuilder appendString(String value) {
		if (CommonUtil.isEmpty(value)) {
			return this;
		}
		
		builder.append(value);
		return this;		
	}
	@Override
	public String toString() {
		return builder.toString();
	}	
}

/*
 * Static helper returning the FmParams value at index i, or null when the params are null.
 */
package com.fx.app.event;

import com.fx.data.FmParams;

public abstract class PositionListener {
	public static Object getParamValue(FmParams args, int i) {
		if (null == args) return null;
		return args.getValue(i);
	}
}

/*
 * Mutable event record with type, tag, name and an FmParams payload created empty per instance,
 * plus a callback reporting dispatch success and error type.
 */
package com.fx.app.old;

import com.fx.data.FmParams;

public class DM_Event {
	public int mType;
	public int mTag;
	public String mNM;
	public FmParams mDatas = new FmParams();

	public interface EventCallback {
		void onEventDispatched(DM_Event event, boolean success, int errType);
	}
}

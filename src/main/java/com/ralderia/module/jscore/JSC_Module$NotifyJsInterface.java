/*
 * Object exposed to a WebView's JavaScript; DispatchFun chooses an action from the fn name.
 */
package com.ralderia.module.jscore;

import android.webkit.JavascriptInterface;

import com.ralderia.app.util.StringUtil;

class JSC_Module$NotifyJsInterface {
	private static final String FALSE = "false";
	private static final String TRUE = "true";
	final JSC_Module module;

	JSC_Module$NotifyJsInterface(JSC_Module module) {
		this.module = module;
	}

	@JavascriptInterface
	public String DispatchFun(String rwSessionId, String fn, String args) {
		if (StringUtil.isEmpty(fn))
			return "";

		switch (fn) {
			case "AllMessagesAreChecked":
				// Clears the menu item's notified flag only when it is set. In either case the
				// caller receives an empty string.
				if (false == module.jsMenuItem.isNotified())
					return "";
				module.jsMenuItem.setNotified(false);
				break;
			case "Embedded_Ph_Rd":
				// "Embedded_Ph_Rd" is the only name answered with "true". Any other name gets an
				// empty string.
				return "true";
			default:
				break;
		}
		return "";
	}
}

/*
 * Holds the picker's outcome: type says whether policy (Custom) or template is filled; the custom
 * path leaves template null.
 */
package com.fx.security.rms.template;

import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.TemplateDescriptor;

public class RMS_PolicyPickerResult {

	public static enum PolicyPickerResultType {
		Custom, Template
	}

	public PolicyPickerResultType type;
	public PolicyDescriptor policy;
	public TemplateDescriptor template;

}

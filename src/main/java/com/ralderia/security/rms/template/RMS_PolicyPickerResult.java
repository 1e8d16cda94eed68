/*
 * Plain holder for a policy picker outcome: a Custom or Template type plus a template descriptor
 * and a policy descriptor, all public fields that stay null until set.
 */
package com.ralderia.security.rms.template;

import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.TemplateDescriptor;

public class RMS_PolicyPickerResult {
    public enum PolicyPickerResultType {
        Custom,
        Template
    }

    public PolicyPickerResultType type;
    public TemplateDescriptor templateDescriptor;
    public PolicyDescriptor policyDescriptor;
}

/*
 * Declares a panel that lists templates or policies with one preselected, reports through a result
 * and a state callback, and can show a policy's detail or replace one policy with another.
 */
package app.rms.template;

import android.view.View;

import com.microsoft.rightsmanagement.PolicyDescriptor;
import com.microsoft.rightsmanagement.TemplateDescriptor;

import java.util.List;

public interface TemplatePanel {

    void loadTemplates(List list, TemplateDescriptor template, ResultCallback callback,
                       StateCallback stateCallback);

    void showPolicyDetail(PolicyDescriptor policy);

    void replacePolicy(PolicyDescriptor oldPolicy, PolicyDescriptor newPolicy);

    void loadPolicies(List list, PolicyDescriptor policy, ResultCallback callback,
                      StateCallback stateCallback);

    View getContentView();
}

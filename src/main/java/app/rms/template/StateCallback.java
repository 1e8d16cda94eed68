/*
 * Notifies about policy changes and when a view is shown or dismissed.
 */
package app.rms.template;

import com.microsoft.rightsmanagement.PolicyDescriptor;

public interface StateCallback {

    void onPolicyChanged(PolicyDescriptor policy);

    void onShow();

    void onDismiss();

}

/*
 * Declares the view host of an options dialog: policy, title, subtitle and watermark item, its
 * list and detail panels, and building a policy from a name and edit text.
 */
package app.rms.template;

import android.view.View;

import app.watermark.WatermarkSettings;

import com.microsoft.rightsmanagement.PolicyDescriptor;

public interface OptionsDialogHost {

    void applyPolicy(PolicyDescriptor policy);

    void setValueListener(ValueListener listener);

    void setItem(WatermarkSettings item);

    void setTitle(String title);

    void setSubtitle(String date);

    boolean isVisible();

    String getTitle();

    View getContentView();

    PolicyDescriptor createPolicy(String name, String lastEdit);

    OptionPanel getListPanel();

    ListPanel getDetailPanel();

    PolicyDescriptor getPolicy();

    String getName();
}

/*
 * Declares a panel that takes a policy and exposes its items and view.
 */
package app.rms.template;

import android.view.View;

import com.microsoft.rightsmanagement.PolicyDescriptor;

import java.util.ArrayList;

public interface OptionPanel {

    void applyPolicy(PolicyDescriptor policy);

    ArrayList getItems();

    View getContentView();
}

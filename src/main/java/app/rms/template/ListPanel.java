/*
 * Declares a list view that holds WatermarkSettings items with one selected item, takes a policy
 * and reports values through a ValueListener.
 */
package app.rms.template;

import android.view.View;

import app.watermark.WatermarkSettings;

import com.microsoft.rightsmanagement.PolicyDescriptor;

import java.util.ArrayList;

public interface ListPanel {

    void applyPolicy(PolicyDescriptor policy);

    void setValueListener(ValueListener listener);

    void setSelectedItem(WatermarkSettings item);

    ArrayList getItems();

    WatermarkSettings getSelectedItem();

    View getContentView();
}

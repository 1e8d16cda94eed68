/*
 * Declares the policy operations the template screens use, all keyed by PolicyDescriptor. It
 * covers reading and changing watermarks; checking expiry, protection, edit and export rights, and
 * ownership; listing users, templates and policies; and loading, refreshing and updating them.
 * Calls that take a ResultCallback report their outcome through it rather than by return value.
 */
package app.rms.template;

import app.watermark.WatermarkSettings;

import com.microsoft.rightsmanagement.PolicyDescriptor;

import java.util.ArrayList;

public interface RmsPolicyManager {

    ArrayList getWatermarks(PolicyDescriptor policy);

    ArrayList getSavedWatermarks(PolicyDescriptor policy);

    ArrayList getAllPolicies();

    PolicyDescriptor addWatermark(String name, String text, OptionsDialogHost callback);

    void removeWatermark(WatermarkSettings setting);

    String getWatermarkText(PolicyDescriptor policy);

    boolean isWatermarkEnabled(PolicyDescriptor policy);

    void applyWatermark(WatermarkSettings item, ResultCallback callback);

    boolean isExpired(PolicyDescriptor policy);

    ArrayList getTemplates();

    String getPolicyName(PolicyDescriptor policy);

    boolean isProtected(PolicyDescriptor policy);

    void loadPolicies(ResultCallback callback);

    WatermarkSettings getWatermark(PolicyDescriptor policy);

    boolean isEditable(PolicyDescriptor policy);

    boolean isExportable(PolicyDescriptor policy);

    void updatePolicy(PolicyDescriptor policy, ResultCallback callback);

    ArrayList getUsers(PolicyDescriptor policy);

    boolean isOwner(PolicyDescriptor policy);

    void refreshPolicies(ResultCallback callback);

    String getOwner(PolicyDescriptor policy);

}

/*
 * Keeps one shared JSON object that maps a restriction type to its policy object, answers whether
 * a type is allowed, and shows a warning dialog with the policy's reason. No config, or no policy
 * for a type, counts as no restriction.
 */
package com.zaltero.uiextensions.data;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.dialog.UITextEditDialog;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppResource;

import org.json.JSONException;
import org.json.JSONObject;

public class RestrictionPolicy {
    private static final RestrictionPolicy INSTANCE = new RestrictionPolicy();

    /**
     * Null until the first putPolicy; each key is a type and each value is that type's policy.
     */
    private JSONObject config;

    private RestrictionPolicy() {
    }

    public static RestrictionPolicy getInstance() {
        return INSTANCE;
    }

    @Nullable
    public JSONObject getPolicy(String type) {
        if (config == null) {
            return null;
        }
        return config.optJSONObject(type);
    }

    public boolean isAllowed(String type) {
        if (config == null) {
            return true;
        }
        JSONObject policy = config.optJSONObject(type);
        if(policy == null) {
            return true;
        }
        // A policy without an "allowed" key counts as allowed; only an explicit false denies.
        return policy.optBoolean("allowed", true);
    }

    public void putPolicy(String type, JSONObject policy) {
        try {
            if (config == null) {
                config = new JSONObject();
            }
            // Putting the same type again replaces its earlier policy.
            config.put(type, policy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dialog whenever a policy exists for the type, without reading its allowed value;
     * the hidden cancel button leaves OK, which only dismisses, as the single action.
     */
    public void showRestrictionDialog(String type, Activity activity) {
        if (config == null) {
            return;
        }
        JSONObject policy = config.optJSONObject(type);
        if (policy == null) {
            return;
        }
        UITextEditDialog dialog = new UITextEditDialog(activity, 0);
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getOKButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setTitle(AppResource.getString(ThemeConfig.getContext(), R.string.fx_string_warning));
        // Falls back to the literal text "unknown" when the policy has no reason.
        dialog.getPromptTextView().setText(policy.optString("reason", "unknown"));
        dialog.show();
    }
}

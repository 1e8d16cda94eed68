/*
 * Shows a full-screen privacy consent dialog and reports the user's answer through one stored
 * callback: true with code 1 on consent, false with code 2 on decline, and false with code 0 when
 * the dialog is dismissed any other way. show stores the callback and hands createDialog to the
 * toolbar's runOnMain, and createDialog builds the whole dialog and shows it. createDialog
 * inflates the layout, picks EU or US text by account region, adds a clickable mailto link and
 * sizes the content for phone or pad. The consent button stays disabled until the checkbox is
 * checked. The userResponded flag is shared by the button handlers and the dismiss listener, so a
 * button press is not followed by a second, code-0 report.
 */
package com.fx.module.cooperation;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.dialog.MatchDialog;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.fx.app.old.DM_Event;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.util.res.FmResource;

import app.module.AppController;
import theme.ThemeUtil2;
import ui.DisplayUtil;

import java.util.Locale;

public class PrivacyConsentDialog {

    /**
     * Used twice when the contact text is built: with a mailto: prefix as the link target, and
     * alone as the visible link text.
     */
    final String privacyEmail = "privacy@vendor.example";

    UIMatchDialog dialog;
    DM_Event.EventCallback callback;
    /**
     * Set to true by either button before it dismisses the dialog, so the dismiss listener can
     * tell an explicit choice from a plain dismissal.
     */
    private boolean userResponded;


    /**
     * A disabled view is drawn at 0.6 alpha so it looks greyed out. A null view is ignored.
     */
    private void setViewEnabledWithAlpha(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setAlpha(enabled ? 1.0f : 0.6f);
        }
    }

    private void createDialog() {
        // Reset on every build so that a reused instance reports code 0 again when its new dialog
        // is dismissed without a choice.
        userResponded = false;
        View view = LayoutInflater.from(AppController.getInstance().getActivity()).inflate(R.layout.cooperation_privacy, null);
        dialog = new UIMatchDialog(AppController.getInstance().getActivity(), com.zaltero.uiextensions.R.style.rd_dialog_fullscreen_style);
        dialog.setTitleBarVisible(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.ux_color_mask_background)));
        dialog.setBackgroundColor(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.ux_color_translucent));
        dialog.setContentView(view);

        ((TextView)view.findViewById(R.id.privacy_content)).setText(AppZalteroAccount.getInstance().getRegion().equalsIgnoreCase("eu") ? FmResource.getString(R.string.cooperation_privacy_desp1_eu) : FmResource.getString(R.string.cooperation_privacy_desp1_us));

        TextView contactEmail = (TextView)view.findViewById(R.id.mail);
        // The anchor markup is formatted into the resource string, and Html.fromHtml then turns it
        // into a link span. Locale.ROOT keeps the formatting independent of the device locale.
        contactEmail.setText(Html.fromHtml(String.format(Locale.ROOT, FmResource.getString(R.string.cooperation_privacy_desp2), String.format(Locale.ROOT, "<a href='%s'>%s</a>", "mailto:" + privacyEmail, privacyEmail))));
        contactEmail.setLinkTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_link));
        // Without LinkMovementMethod the link would be drawn but would not respond to taps.
        contactEmail.setMovementMethod(LinkMovementMethod.getInstance());

        UIThemeRelativeLayout contentViewUI = view.findViewById(R.id.content_area);
        // On phones the content area spans the full width, sits at the bottom of the screen and
        // has square corners. On pads the root view takes the screen height and the content gets
        // rounded corners.
        if (!DisplayUtil.isPad()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentViewUI.setLayoutParams(layoutParams);
            contentViewUI.setThemeBackgroundRadius(0);
            contentViewUI.onViewEvent();
        } else {
            view.getLayoutParams().height = DisplayUtil.getScreenHeight();
            contentViewUI.setThemeBackgroundRadius(8);
            contentViewUI.setThemeBackgroundType(1);
            contentViewUI.onViewEvent();
        }

        final View consentButton = view.findViewById(R.id.consentBtn);
        // Consent starts disabled, so the user must check the box before agreeing.
        setViewEnabledWithAlpha(consentButton, false);
        consentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag must be set before dismiss(), because the dismiss listener reads it to
                // decide whether to report code 0.
                userResponded = true;
                dialog.dismiss();
                // callback is the one stored by show before createDialog was scheduled.
                callback.onEventDispatched(null, true, 1);
            }
        });

        CheckBox cooperationPrivacyCheckBox = (CheckBox) view.findViewById(R.id.cooperation_privacy_checkbox);
        ThemeUtil.setTintList(cooperationPrivacyCheckBox, ThemeUtil.getCheckboxColor(AppController.getInstance().getContext()));
        // SRC_IN keeps the shape of the checkbox background and replaces its color with b1.
        cooperationPrivacyCheckBox.getBackground().setColorFilter(new PorterDuffColorFilter(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.b1), PorterDuff.Mode.SRC_IN));
        cooperationPrivacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The consent button follows the checkbox both ways, so unchecking the box
                // disables the button again.
                setViewEnabledWithAlpha(consentButton, b);
            }
        });
        view.findViewById(R.id.declineBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userResponded = true;
                dialog.dismiss();
                callback.onEventDispatched(null, false, 2);
            }
        });
        dialog.setOnDLDismissListener(new MatchDialog.DismissListener() {
            @Override
            public void onDismiss() {
                // Report a dismissal without an explicit choice
                if (!userResponded) {
                    callback.onEventDispatched(null, false, 0);
                }
            }
        });
        dialog.show();
    }

    /**
     * Each call stores the new callback and builds a fresh dialog. The callback is stored before
     * the build is scheduled, so every handler sees it.
     */
    public void show(DM_Event.EventCallback callback) {
        this.callback = callback;
        AppController.getInstance().getToolbar().runOnMain(new Runnable() {
            @Override
            public void run() {
                createDialog();
            }
        });
    }
}

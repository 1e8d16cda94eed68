/*
 * Shows a dialog that asks for a template name and description. The constructor inflates the
 * layout, turns off the base dialog's buttons, makes cancel dismiss, hides the keyboard on Enter
 * in the name field or a tap on the background, and attaches one text watcher to both fields. OK
 * starts disabled; the watcher enables it only for valid, unused input. Callers pass existing
 * policies through setPolicies so names already in use are rejected, attach their own OK handling
 * through getOkButton and read input with getName and getDescription. applyButtonStyles is public
 * and is not called by the constructor.
 */
package app.rms.template;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.toolbar.impl.AUITextView;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.fx.uicontrol.button.UIBtnTextView;
import com.fx.util.res.FmResource;
import com.microsoft.rightsmanagement.PolicyDescriptor;

import java.util.ArrayList;

import dialog.BaseDialog;
import ui.DisplayUtil;
import graphics.StrokeColorDrawable;
import app.log.AppLog;
import theme.ThemeUtil2;
import app.ui.support.CommonUtil;

public class SaveAsDialog extends BaseDialog {
    TextView nameLabel;
    EditText nameEdit;
    TextView descriptionLabel;
    EditText descriptionEdit;

    UIBtnTextView okButton;
    UIBtnTextView cancelButton;
    /**
     * Names of existing policies, null until setPolicies gets a non-null list; the watcher rejects
     * any name found here.
     */
    ArrayList policyNames;

    public SaveAsDialog(Context context) {
        super(context, FmResource.getResId(FmResource.R2.layout, "", R.layout.old_30700_rms_dialog_template_save_as), ThemeUtil2.getDialogTheme(), DisplayUtil.getDialogMode());
        // The layout has its own OK and cancel buttons.
        setButton(0L);

        nameLabel = getContentView().findViewById(R.id.rms_dialog_save_as_textview_name);
        nameEdit = getContentView().findViewById(R.id.rms_dialog_save_as_edittext_name);
        descriptionLabel = getContentView().findViewById(R.id.rms_dialog_save_as_textview_description);
        descriptionEdit = getContentView().findViewById(R.id.rms_dialog_save_as_edittext_description);
        // On pads both fields get IME_FLAG_NO_EXTRACT_UI so the keyboard does not switch to the
        // full-screen extract editor, even in landscape.
        if (AppDisplay.isPad()) {
            nameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            descriptionEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        if (DisplayUtil.isPad()) {
            applyPadMargins();
        }

        okButton = (UIBtnTextView) getContentView().findViewById(R.id.rms_dialog_save_as_ok);
        cancelButton = (UIBtnTextView) getContentView().findViewById(R.id.rms_dialog_save_as_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        nameEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the ACTION_DOWN of Enter is consumed: the keyboard is hidden and true stops
                // the field from handling the key; the matching ACTION_UP and all other keys pass
                // through.
                if (KeyEvent.KEYCODE_ENTER == i && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        // A tap on any non-consuming area of the dialog content hides the soft keyboard.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
        // The same watcher on both fields means editing either one re-checks the whole input.
        nameEdit.addTextChangedListener(textWatcher);
        descriptionEdit.addTextChangedListener(textWatcher);
        initTexts();
        // Caps the description at three fifths of the shorter screen side, multiplying before
        // dividing in integers; a 1080 by 2340 screen gives 1080 * 3 / 5 = 648 px.
        descriptionEdit.setMaxHeight(Math.min(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()) * 3 / 5);
        // OK stays disabled until a text change passes every check in the watcher.
        okButton.setEnabled(false);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Null is ignored; the platform focus highlight is turned off, and AUITextView instances get
     * nothing else. Other views get the stroke drawable as foreground while focused; the initial
     * foreground is set to match current focus because the listener only fires on later changes.
     */
    private void applyFocusHighlight(TextView textView) {
        if (textView == null) return;
        textView.setDefaultFocusHighlightEnabled(false);
        if (textView instanceof AUITextView) return;
        
        textView.setOnFocusChangeListener((v, hasFocus) -> {
            v.setForeground(hasFocus ? 
                v.getContext().getDrawable(com.zaltero.uiextensions.R.drawable.ux_focus_stroke_t4) : null);
        });
        textView.setForeground(textView.hasFocus() ? 
            textView.getContext().getDrawable(com.zaltero.uiextensions.R.drawable.ux_focus_stroke_t4) : null);
    }

    private void initTexts() {
        setTitle(FmResource.getString("rms_create_template_save_as_title", R.string.rms_create_template_save_as_title));
        nameLabel.setText(FmResource.getString("rms_create_template_save_as_name", R.string.rms_create_template_save_as_name));
        descriptionLabel.setText(FmResource.getString("rms_create_template_save_as_description", R.string.rms_create_template_save_as_description));
    }

    /**
     * Sets 24 dp left and right margins on the title bar and the four fields, with casts that
     * require LinearLayout parents. Any exception, such as a failed cast, is logged with its
     * message or a fixed text, and the margins set before it stay in place.
     */
    private void applyPadMargins() {
        try {
            int padMargin24 = DisplayUtil.dp2px(24.0F);

            // Title
            ((LinearLayout.LayoutParams) getTitleBar().getContentView().getLayoutParams()).leftMargin = padMargin24;
            ((LinearLayout.LayoutParams) getTitleBar().getContentView().getLayoutParams()).rightMargin = padMargin24;

            // Name
            ((LinearLayout.LayoutParams) nameLabel.getLayoutParams()).leftMargin = padMargin24;
            ((LinearLayout.LayoutParams) nameLabel.getLayoutParams()).rightMargin = padMargin24;

            // Name Edit
            ((LinearLayout.LayoutParams) nameEdit.getLayoutParams()).leftMargin = padMargin24;
            ((LinearLayout.LayoutParams) nameEdit.getLayoutParams()).rightMargin = padMargin24;

            // Description
            ((LinearLayout.LayoutParams) descriptionLabel.getLayoutParams()).leftMargin = padMargin24;
            ((LinearLayout.LayoutParams) descriptionLabel.getLayoutParams()).rightMargin = padMargin24;

            // Description Edit
            ((LinearLayout.LayoutParams) descriptionEdit.getLayoutParams()).leftMargin = padMargin24;
            ((LinearLayout.LayoutParams) descriptionEdit.getLayoutParams()).rightMargin = padMargin24;
        } catch (Exception e) {
            if (e.getMessage() != null) {
                AppLog.error("RMS_Template_Save_As_Dialog", e.getMessage());
            } else {
                AppLog.error("RMS_Template_Save_As_Dialog", "usePadDimes_has_an_error");
            }
        }
    }

    /**
     * The button backgrounds and focus handling of the layout's own OK and cancel buttons.
     */
    public void applyButtonStyles() {
        // Both buttons share the white background color; only the positive or negative position
        // given to the drawable differs.
        StrokeColorDrawable bg = new StrokeColorDrawable(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white), StrokeColorDrawable.STYLE_DIALOG_BUTTON, StrokeColorDrawable.POSITION_POSITIVE);
        okButton.setBackground(bg);
        StrokeColorDrawable bg1 = new StrokeColorDrawable(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white), StrokeColorDrawable.STYLE_DIALOG_BUTTON, StrokeColorDrawable.POSITION_NEGATIVE);
        cancelButton.setBackground(bg1);
        applyFocusHighlight(cancelButton);
        applyFocusHighlight(okButton);
    }

    public String getDescription() {
        return descriptionEdit.getText().toString();
    }

    public EditText getDescriptionEdit() {
        return descriptionEdit;
    }

    public String getName() {
        return nameEdit.getText().toString();
    }

    public EditText getNameEdit() {
        return nameEdit;
    }

    public View getOkButton() {
        return okButton;
    }

    /**
     * A null list leaves the previous names in place; a non-null list replaces them, and an empty
     * one disables the duplicate check. Every element is cast to PolicyDescriptor, so another
     * element type fails in the loop. The new names take effect only on the next text change,
     * since the watcher is not re-run here.
     */
    public void setPolicies(ArrayList list) {
        if (list != null) {
            policyNames = new ArrayList();
            for (PolicyDescriptor p : (ArrayList<PolicyDescriptor>) list) {
                policyNames.add(p.getName());
            }
        }
    }

    // Enables OK only for a non-empty description and a valid, not yet used template name.
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1,
                                  int arg2, int arg3) {
            // Treats a missing text in either field as invalid input.
            if (descriptionEdit.getText() == null || nameEdit.getText() == null) {
                okButton.setEnabled(false);
                return;
            }

            // Rejects an empty description or name, the exact case-sensitive name "Restricted
            // Access", names over 100 characters (100 passes, 101 fails) and names starting with a
            // dot, such as ".draft".
            if (CommonUtil.isEmpty(descriptionEdit.getText().toString())
            || CommonUtil.isEmpty(nameEdit.getText().toString())
            || "Restricted Access".equals(nameEdit.getText().toString())
            || nameEdit.getText().toString().length() > 100
            || nameEdit.getText().toString().startsWith(".")) {
                okButton.setEnabled(false);
                return;
            }
            // The duplicate test uses exact, case-sensitive equality, so "Draft" is accepted when
            // "draft" exists; without stored names, any name that passed the checks above enables
            // OK.
            if (policyNames != null && policyNames.size() > 0) {
                if (policyNames.contains(nameEdit.getText().toString())) {
                    okButton.setEnabled(false);
                } else {
                    okButton.setEnabled(true);
                }
            } else {
                okButton.setEnabled(true);
            }
        }
    };
}

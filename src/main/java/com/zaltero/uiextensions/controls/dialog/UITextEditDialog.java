package com.zaltero.uiextensions.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;

import java.util.regex.Pattern;

/**
 * The reader's small dialog: a title, a prompt, an optional text input, an optional check box, and
 * Cancel and OK buttons. Cancel dismisses the dialog; the caller sets what OK does
 * ({@link #getOKButton()}).
 */
public class UITextEditDialog {
    /** Prompt only, no text input. */
    public static final int TYPE_PROMPT = 0;
    /** Prompt and a text input. */
    public static final int TYPE_INPUT = 1;
    /** Prompt and a check box. */
    public static final int TYPE_CHECK = 2;

    private final Dialog mDialog;
    private final TextView mTitleView;
    private final TextView mPromptView;
    private final EditText mInputEditText;
    private final LinearLayout mCheckLayout;
    private final CheckBox mCheckBox;
    private final TextView mCheckTextView;
    private final Button mCancelButton;
    private final Button mOKButton;

    public UITextEditDialog(Context context) {
        this(context, TYPE_INPUT);
    }

    public UITextEditDialog(Context context, int type) {
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int margin = AppResource.getDimensionPixelSize(context, R.dimen.ux_margin_16dp);
        int smallMargin = AppResource.getDimensionPixelSize(context, R.dimen.ux_margin_8dp);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(AppResource.getColor(context, R.color.b2));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(AppResource.getColor(context, R.color.t4));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppResource.getDimension(context, R.dimen.ux_text_size_18sp));
        mTitleView.setPadding(margin, margin, margin, smallMargin);
        root.addView(mTitleView, matchWidth());

        mPromptView = new TextView(context);
        mPromptView.setTextColor(AppResource.getColor(context, R.color.t4));
        mPromptView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppResource.getDimension(context, R.dimen.ux_text_size_15sp));
        mPromptView.setPadding(margin, smallMargin, margin, smallMargin);
        root.addView(mPromptView, matchWidth());

        mInputEditText = new EditText(context);
        mInputEditText.setSingleLine(true);
        LinearLayout.LayoutParams inputParams = matchWidth();
        inputParams.setMargins(margin, smallMargin, margin, smallMargin);
        root.addView(mInputEditText, inputParams);
        mInputEditText.setVisibility(type == TYPE_INPUT ? View.VISIBLE : View.GONE);

        mCheckLayout = new LinearLayout(context);
        mCheckLayout.setOrientation(LinearLayout.HORIZONTAL);
        mCheckLayout.setGravity(Gravity.CENTER_VERTICAL);
        mCheckLayout.setPadding(margin, smallMargin, margin, smallMargin);
        mCheckBox = new CheckBox(context);
        mCheckTextView = new TextView(context);
        mCheckTextView.setTextColor(AppResource.getColor(context, R.color.t4));
        mCheckLayout.addView(mCheckBox);
        mCheckLayout.addView(mCheckTextView);
        mCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCheckBox.toggle();
            }
        });
        mCheckLayout.setVisibility(type == TYPE_CHECK ? View.VISIBLE : View.GONE);
        root.addView(mCheckLayout, matchWidth());

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        int buttonHeight = AppResource.getDimensionPixelSize(context, R.dimen.ux_dialog_button_height);
        mCancelButton = new Button(context);
        mCancelButton.setText(AppResource.getString(context, R.string.fx_string_cancel));
        mCancelButton.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
        mCancelButton.setBackgroundColor(0);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mOKButton = new Button(context);
        mOKButton.setText(AppResource.getString(context, R.string.fx_string_ok));
        mOKButton.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
        mOKButton.setBackgroundColor(0);
        buttons.addView(mCancelButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight));
        buttons.addView(mOKButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight));
        buttons.setPadding(smallMargin, 0, smallMargin, smallMargin);
        root.addView(buttons, matchWidth());

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = AppDisplay.getDialogWidth();
            window.setAttributes(lp);
        }
        mDialog.setCanceledOnTouchOutside(false);
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public TextView getPromptTextView() {
        return mPromptView;
    }

    public EditText getInputEditText() {
        return mInputEditText;
    }

    public void setEditVisible(boolean visible) {
        mInputEditText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Characters of the input that match the regular expression are rejected as they are typed. */
    public void setPattern(String regex) {
        final Pattern pattern = Pattern.compile(regex);
        mInputEditText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean changed = false;
                for (int i = start; i < end; i++) {
                    String c = String.valueOf(source.charAt(i));
                    if (pattern.matcher(c).matches()) {
                        changed = true;
                    } else {
                        kept.append(c);
                    }
                }
                return changed ? kept.toString() : null;
            }
        }});
    }

    public LinearLayout getCheckLayout() {
        return mCheckLayout;
    }

    public CheckBox getCheckBox() {
        return mCheckBox;
    }

    public TextView getCheckTextView() {
        return mCheckTextView;
    }

    public Button getOKButton() {
        return mOKButton;
    }

    public Button getCancelButton() {
        return mCancelButton;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}

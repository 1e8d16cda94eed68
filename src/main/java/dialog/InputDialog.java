package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppResource;

import theme.ThemeUtil2;
import ui.DisplayUtil;

/**
 * A small dialog with a title, a prompt text, a text field and Cancel/OK buttons; callers hide
 * what they don't need (a message box hides the field, a rename dialog the prompt) and set the
 * buttons' texts and click listeners. The buttons don't close the dialog by themselves.
 */
public class InputDialog {
    private final Dialog dialog;
    private final LinearLayout contentView;
    private final ImageView iconView;
    private final TextView titleView;
    private final TextView promptView;
    private final EditText inputView;
    private final LinearLayout buttonBar;
    private final TextView cancelButton;
    private final TextView okButton;
    /**
     * Enables OK while the field holds text; subclasses with their own checks remove it. It acts in
     * onTextChanged, as it is added first, so a caller's own watcher decides after it.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            okButton.setEnabled(s != null && s.toString().trim().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public InputDialog(Context context) {
        dialog = new Dialog(context, ThemeUtil2.getDialogTheme());
        int pad = DisplayUtil.dp2px(24);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setPadding(pad, pad, pad, DisplayUtil.dp2px(8));

        iconView = new ImageView(context);
        contentView.addView(iconView);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setVisibility(View.GONE);
        contentView.addView(titleView);

        promptView = new TextView(context);
        promptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        promptView.setPadding(0, DisplayUtil.dp2px(12), 0, 0);
        contentView.addView(promptView);

        inputView = new EditText(context);
        inputView.setSingleLine(true);
        contentView.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputView.addTextChangedListener(textWatcher);

        buttonBar = new LinearLayout(context);
        buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.setGravity(Gravity.END);
        buttonBar.setPadding(0, DisplayUtil.dp2px(16), 0, 0);
        cancelButton = makeButton(context, R.string.fx_string_cancel);
        okButton = makeButton(context, R.string.fx_string_ok);
        buttonBar.addView(cancelButton);
        buttonBar.addView(okButton);
        contentView.addView(buttonBar);

        dialog.setContentView(contentView);
    }

    private static TextView makeButton(Context context, int textId) {
        TextView button = new TextView(context);
        button.setText(textId);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = DisplayUtil.dp2px(12);
        button.setPadding(pad, pad, pad, pad);
        int primary = ThemeUtil2.getAttrColor(R.attr.theme_color_primary);
        button.setTextColor(AppResource.createColorStateList(primary, primary, ThemeUtil2.getAttrColor(R.attr.theme_color_text_disable)));
        button.setClickable(true);
        button.setFocusable(true);
        return button;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public View getContentView() {
        return contentView;
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setTitle(int titleId) {
        setTitle(dialog.getContext().getString(titleId));
    }

    /** The icon above the title; empty unless a caller sets one. */
    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getPromptView() {
        return promptView;
    }

    public EditText getInputView() {
        return inputView;
    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    public TextView getOkButton() {
        return okButton;
    }

    public TextView getCancelButton() {
        return cancelButton;
    }

    /** Shows both buttons and the bar holding them. */
    public void showButtons() {
        buttonBar.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
    }

    /** A confirmation: the prompt and both buttons show, the text field doesn't. */
    public void setConfirmMode() {
        setMessageMode();
        showButtons();
    }

    /** The button bar at the bottom. */
    public LinearLayout getFooterView() {
        return buttonBar;
    }

    /** Characters the text field refuses (a file name's / \\ : * ? " < > |, for example). */
    public void setInvalidChars(final String chars) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (chars.indexOf(c) < 0) kept.append(c);
                }
                return kept.length() == end - start ? null : kept.toString();
            }
        };
        addFilter(filter);
    }

    /** Adds the filter after the field's others, so that each holds. */
    private void addFilter(InputFilter filter) {
        InputFilter[] old = inputView.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        inputView.setFilters(filters);
    }

    /** A message box: the prompt shows, the text field doesn't. */
    public void setMessageMode() {
        promptView.setVisibility(View.VISIBLE);
        inputView.setVisibility(View.GONE);
    }

    /** Lays the content out again after its parts were shown or hidden. */
    public void refreshLayout() {
        contentView.requestLayout();
    }

    public void setMaxLength(int length) {
        addFilter(new InputFilter.LengthFilter(length));
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        dialog.setOnCancelListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}

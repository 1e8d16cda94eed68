package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;

import theme.ThemeUtil2;
import ui.DisplayUtil;

/**
 * A message box: title, message and up to four buttons (OK, Cancel, Continue and a close cross),
 * all shown until the caller hides the ones it does not use (CommonUtil.createMessageDialog).
 */
public class MessageDialog {
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final Button positiveButton;
    private final Button negativeButton;
    private final Button neutralButton;
    private final ImageView closeButton;

    public MessageDialog(Activity activity) {
        dialog = new Dialog(activity, ThemeUtil2.getDialogTheme());
        int pad = DisplayUtil.dp2px(16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(activity);
        titleView.setTextSize(18);
        titleView.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t4_text));
        header.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        closeButton = new ImageView(activity);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setContentDescription(activity.getString(R.string.fx_string_close));
        header.addView(closeButton);
        root.addView(header);

        messageView = new TextView(activity);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        messageView.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_text_t2));
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        negativeButton = addButton(activity, buttons, R.string.fx_string_cancel);
        neutralButton = addButton(activity, buttons, R.string.nui_continue);
        positiveButton = addButton(activity, buttons, R.string.fx_string_ok);
        root.addView(buttons);

        dialog.setContentView(root);
    }

    private static Button addButton(Activity activity, LinearLayout parent, int textId) {
        Button button = new Button(activity, null, android.R.attr.borderlessButtonStyle);
        button.setText(textId);
        button.setTextColor(ThemeUtil2.getAttrColor(R.attr.theme_color_primary));
        parent.addView(button);
        return button;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public Button getNeutralButton() {
        return neutralButton;
    }

    public View getCloseButton() {
        return closeButton;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

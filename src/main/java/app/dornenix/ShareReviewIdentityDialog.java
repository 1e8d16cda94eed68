/*
 * Modal dialog that asks for a reviewer name and email. Text watchers copy the two fields into
 * reviewerId and reviewEmail and enable OK only while both are non-empty. OK trims and validates
 * the email, shows a toast and stays open if the email is invalid, and otherwise saves both values
 * to preferences under "ShareReviewModule", dismisses, and calls ActionListener.onConfirm. Cancel
 * dismisses without saving and calls onCancel.
 */
package app.dornenix;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.share2.KeyboardUtil;
import toast.ToastUtil;
import dialog.BaseDialog;
import ui.DisplayUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareReviewIdentityDialog extends BaseDialog {

    private EditText nameEditText;
    private EditText emailEditText;
    private UIBaseBar toolbar;
    private ToolbarItem okButton;
    private ToolbarItem cancelButton;
    private ToolbarItem titleItem;
    /**
     * Both fields stay null until their field is first edited, and they hold the raw text, spaces
     * included.
     */
    private String reviewerId, reviewEmail;
    private ActionListener actionListener;

    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    public ShareReviewIdentityDialog(Context context, int themeResId) {
        super(context);
        initView();
    }

    private boolean isValidEmail(String email) {
        String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        boolean isMatched = matcher.matches();
        if (isMatched) {
            return true;
        } else {
            return false;
        }
    }

    private void initView() {
        toolbar = new UIBaseBar(AppController.getInstance().getContext());
        toolbar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        toolbar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));

        okButton = new ToolbarItem(AppController.getInstance().getContext());
        okButton.setSubtitle(FmResource.getString(R.string.fx_string_ok));
        okButton.setTextResId(R.attr.theme_color_primary_text);
        okButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));

        cancelButton = new ToolbarItem(AppController.getInstance().getContext());
        cancelButton.setSubtitle(FmResource.getString(R.string.fx_string_cancel));
        cancelButton.setTextResId(R.attr.theme_color_primary_text);
        cancelButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));

        titleItem = new ToolbarItem(AppController.getInstance().getContext());
        titleItem.setText(FmResource.getString(R.string.rv_sharereview_identity_dgtitle));
        titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        titleItem.setTypeface(Typeface.DEFAULT_BOLD);
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));

        // Cancel goes at the start, the title in the center and OK at the end of the custom title
        // bar.
        toolbar.insertItem(cancelButton, IUIBaseBar.ItemPosition.Position_LT);
        toolbar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        toolbar.insertItem(okButton, IUIBaseBar.ItemPosition.Position_RB);

        setTitleBar(toolbar.getContentView());

        View mainContent = View.inflate(AppController.getInstance().getCompatContext(), R.layout.old_30500_rv_dornenix_identity, null);
        nameEditText = mainContent.findViewById(FmResource.getResId(FmResource.R2.id, "rv_dornenix_identity_editText_name", R.id.rv_dornenix_identity_editText_name));
        emailEditText = mainContent.findViewById(FmResource.getResId(FmResource.R2.id, "rv_dornenix_identity_editText_email", R.id.rv_dornenix_identity_editText_email));
        if (DisplayUtil.isPad()) {
            nameEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            emailEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        // Focuses the name field and opens the keyboard as soon as the dialog is built.
        nameEditText.requestFocus();
        KeyboardUtil.showKeyboard(nameEditText);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel saves nothing and leaves the stored preferences unchanged.
                dismiss();
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Safe from null here because OK is only enabled once the email text is non-empty.
                // The emptiness check does not trim, so an all-space email such as "   " enables
                // OK, trims to "" and fails validation here.
                reviewEmail = reviewEmail.trim();
                if (!isValidEmail(reviewEmail)) {
                    AppController.getInstance().getResources();
                    int id = FmResource.getResId(FmResource.R2.string, "rv_sharereview_toast_emailstring", R.string.rv_sharereview_toast_emailstring);
                    ToastUtil.show(id, Toast.LENGTH_SHORT);
                    return;
                }
                // Only the email is trimmed; the name is stored exactly as typed.
                AppController.getInstance().getPreferences().putString2("ShareReviewModule", "ReviewerID", reviewerId);
                AppController.getInstance().getPreferences().putString2("ShareReviewModule", "ReviewEmail", reviewEmail);
                ShareReviewIdentityDialog.this.dismiss();
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reviewerId = s.toString();
                // The name watcher and the email watcher apply the same rule, so OK reflects both
                // fields whichever one changed last.
                if (reviewerId == null || reviewEmail == null || reviewerId.length() <= 0 || reviewEmail.length() <= 0) {
                    okButton.setEnabled(false);
                    okButton.setTextResId(0);
                    okButton.setTextResId(R.attr.theme_color_text_disable);
                } else {
                    okButton.setEnabled(true);
                    okButton.setTextResId(R.attr.theme_color_primary_text);

                }
            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reviewEmail = s.toString();
                if (reviewerId == null || reviewEmail == null || reviewerId.length() <= 0 || reviewEmail.length() <= 0) {
                    okButton.setEnabled(false);
                    okButton.setTextResId(0);
                    okButton.setTextResId(R.attr.theme_color_text_disable);
                } else {
                    okButton.setEnabled(true);
                    okButton.setTextResId(R.attr.theme_color_primary_text);

                }
            }
        });

        // Starts with OK disabled to match the two empty fields, until both watchers have seen
        // text.
        setButton(0L);
        okButton.setEnabled(false);
        okButton.setTextResId(0);
        okButton.setTextResId(R.attr.theme_color_text_disable);

        setContentView(mainContent);
        setTitle(FmResource.getString(AppController.getInstance().getContext(), "rv_sharereview_identity_dgtitle", R.string.rv_sharereview_identity_dgtitle));
        setBackButtonVisible(View.GONE);
        // Back press and outside touch cannot close the dialog, so it ends only through OK or
        // Cancel.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
}

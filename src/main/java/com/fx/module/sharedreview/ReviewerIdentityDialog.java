/*
 * Presents a modal form where the user enters a reviewer name, email, title, organization name and
 * organization unit for shared review. Callers construct the dialog, may set a ConfirmListener,
 * then call init, which builds a toolbar with Cancel, title and OK items, inflates the form,
 * prefills each field from the "ShareReviewModule" preferences and wires the listeners. OK is
 * enabled only while both name and email are non-empty. On OK the email is trimmed and validated,
 * all five values are saved back to preferences, the shared review title becomes "name(email)",
 * the dialog dismisses and the listener gets 1. Cancel, Back or Escape clear that title and
 * dismiss without saving.
 */
package com.fx.module.sharedreview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import dialog.BaseDialog;
import toast.ToastUtil;
import ui.DisplayUtil;

import java.util.regex.Pattern;

/**
 * Reviewer identity dialog class.
 */
public class ReviewerIdentityDialog extends BaseDialog
{
    private UIBaseBar toolBar;
    private ToolbarItem okButton;
    private ToolbarItem cancelButton;
    private ToolbarItem titleView;
    private View contentView;
    /**
     * Tracks the name field's text, kept current by its TextWatcher and read when OK is pressed.
     */
    private String reviewerId;
    /**
     * Tracks the email field's text the same way; OK trims it in place before validating.
     */
    private String reviewEmail;
    /**
     * Like reviewOrgName and reviewOrgUnit, loaded from preferences in setupViews and refreshed
     * from its field only when OK passes validation.
     */
    private String reviewTitle;
    private String reviewOrgName;
    private String reviewOrgUnit;
    /**
     * May stay null; it is read at click time, so setting it before or after init both work.
     */
    private ConfirmListener confirmListener;
    /**
     * The handler thread starts in the constructor and quits when the dialog is dismissed.
     */
    private HandlerThread handlerThread = new HandlerThread("srFragmentDlg");
    /**
     * Bound to handlerThread's looper, which exists only because the constructor starts the thread
     * first.
     */
    private Handler handler;

    /**
     * Confirm listener
     */
    public interface ConfirmListener
    {
        /**
         * The OK path passes 1, the only value sent from this class.
         */
        public void onConfirm(int callId);

    }

    /**
     * Review callback
     */
    public interface ReviewCallback
    {
    }

    public ReviewerIdentityDialog(Context context, int themeResId) {
        super(context);
        // Must come before getLooper, which returns null for a thread that has not started.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Quitting drops any messages still queued on handler, so a dismissed dialog runs
                // no more posted work.
                handlerThread.quit();
            }
        });
    }

    /**
     * Whether is valid email
     */
    private boolean isValidEmail(String emailStr)
    {
        Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$");
        return pattern.matcher(emailStr).matches();
    }

    /**
     * Sets up the views
     */
    private void setupViews()
    {
        toolBar = new UIBaseBar(AppController.getInstance().getContext());
        toolBar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        toolBar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        okButton = new ToolbarItem(AppController.getInstance().getContext());
        okButton.setSubtitle(FmResource.getString(R.string.fx_string_ok));
        okButton.setTextResId(R.attr.theme_color_primary_text);
        okButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        cancelButton = new ToolbarItem(AppController.getInstance().getContext());
        cancelButton.setSubtitle(FmResource.getString(R.string.fx_string_cancel));
        cancelButton.setTextResId(R.attr.theme_color_primary_text);
        cancelButton.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        titleView = new ToolbarItem(AppController.getInstance().getContext());
        titleView.setText(FmResource.getString(R.string.rv_sharereview_identity_dgtitle));
        titleView.setTextResId(R.attr.theme_color_text_t4_text);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        // Cancel goes to the leading side, the title to the centre and OK to the trailing side.
        toolBar.insertItem(cancelButton, IUIBaseBar.ItemPosition.Position_LT);
        toolBar.insertItem(titleView, IUIBaseBar.ItemPosition.Position_CENTER);
        toolBar.insertItem(okButton, IUIBaseBar.ItemPosition.Position_RB);

        // The toolbar replaces the dialog's own title bar, so these three items are the dialog's
        // only buttons.
        setTitleBar(toolBar.getContentView());
        contentView = View.inflate(AppController.getInstance().getCompatContext(), FmResource.getResId(FmResource.R2.layout, "rv_sharereview_identity", R.layout.old_30500_rv_sharereview_identity), null);

        final EditText editNameView = (EditText) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "rv_shareview_identity_editText_name", R.id.rv_shareview_identity_editText_name));

        final EditText editTitleView = (EditText) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "rv_shareview_identity_editText_title", R.id.rv_shareview_identity_editText_title));
        final EditText editONameView = (EditText) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "rv_shareview_identity_editText_oname", R.id.rv_shareview_identity_editText_oname));
        final EditText editUNameView = (EditText) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "rv_shareview_identity_editText_ounit", R.id.rv_shareview_identity_editText_ounit));
        final EditText editEMailView = (EditText) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "rv_shareview_identity_editText_email", R.id.rv_shareview_identity_editText_email));
        if (DisplayUtil.isPad()) {
            // On tablets the email field is the last one in the form.
            editNameView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
            editTitleView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
            editONameView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
            editUNameView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NEXT);
            editEMailView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        }
        reviewerId = AppController.getInstance().getPreferences().getString2("ShareReviewModule", "ReviewerID", "");
        reviewEmail = AppController.getInstance().getPreferences().getString2("ShareReviewModule", "ReviewEmail", "");
        if (reviewerId.length() > 0)
            setButtonEnable(true, 4L);
        reviewTitle = AppController.getInstance().getPreferences().getString2("ShareReviewModule", "ReviewTitle", "");
        reviewOrgName = AppController.getInstance().getPreferences().getString2("ShareReviewModule", "ReviewOName", "");
        reviewOrgUnit = AppController.getInstance().getPreferences().getString2("ShareReviewModule", "ReviewOUnit", "");

        // The fields are filled before the TextWatchers are attached, so prefilled text does not
        // run them; OK's starting state is set near the end of this method instead.
        editNameView.setText(reviewerId);
        editEMailView.setText(reviewEmail);
        editTitleView.setText(reviewTitle);
        editONameView.setText(reviewOrgName);
        editUNameView.setText(reviewOrgUnit);

        // The name field takes focus and the keyboard opens on it.
        editNameView.requestFocus();
        KeyboardUtil.showKeyboard(editNameView);

        editNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: name "Ann" with empty email disables OK; typing any character into
                // email enables it. Whitespace counts as text here, but OK trims the email, so "
                // " becomes empty and fails validation.
                reviewerId = s.toString();
                if (reviewerId == null || reviewEmail == null
                        || reviewerId.length() <= 0 || reviewEmail.length() <= 0) {
                    okButton.setEnabled(false);
                    okButton.setTextResId(0);
                    okButton.setTextResId(R.attr.theme_color_text_disable);
                } else {
                    okButton.setEnabled(true);
                    okButton.setTextResId(R.attr.theme_color_primary_text);
                }
            }
        });

        editEMailView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reviewEmail = s.toString();
                if (reviewerId == null || reviewEmail == null
                        || reviewerId.length() <= 0 || reviewEmail.length() <= 0) {
                    okButton.setEnabled(false);
                    okButton.setTextResId(0);
                    okButton.setTextResId(R.attr.theme_color_text_disable);
                } else {
                    okButton.setEnabled(true);
                    okButton.setTextResId(R.attr.theme_color_primary_text);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                // The trimmed value is what gets validated, saved to preferences and put in the
                // shared review title.
                reviewEmail = reviewEmail.trim();
                if(!isValidEmail(reviewEmail))
                {
                    AppController.getInstance().getActivity();
                    // On a bad email the dialog stays open and nothing is saved.
                    ToastUtil.show(FmResource.getResId(FmResource.R2.string, "rv_sharereview_toast_emailstring", R.string.rv_sharereview_toast_emailstring), Toast.LENGTH_SHORT);
                    return;
                }

                // The other three fields have no watchers, so their text is read directly at
                // confirm time.
                reviewTitle = editTitleView.getText().toString();
                reviewOrgName = editONameView.getText().toString();
                reviewOrgUnit = editUNameView.getText().toString();

                // These keys match the reads in setupViews, so the next init prefills the values
                // saved here.
                AppController.getInstance().getPreferences().putString2("ShareReviewModule", "ReviewerID", reviewerId);
                AppController.getInstance().getPreferences().putString2("ShareReviewModule", "ReviewTitle", reviewTitle);
                AppController.getInstance().getPreferences().putString2("ShareReviewModule", "ReviewOName", reviewOrgName);
                AppController.getInstance().getPreferences().putString2("ShareReviewModule", "ReviewOUnit", reviewOrgUnit);
                AppController.getInstance().getPreferences().putString2("ShareReviewModule", "ReviewEmail", reviewEmail);
                AppController.getInstance().getSettings().setSharedReviewTitle(reviewerId + "(" + reviewEmail + ")");
                // dismiss comes first, so the handler thread has already quit when onConfirm runs.
                dismiss();

                if(null != confirmListener) {
                    confirmListener.onConfirm(1);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0)
            {
                // Only the shared review title is cleared; saved preferences stay as they were.
                AppController.getInstance().getSettings().setSharedReviewTitle("");
                dismiss();
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for Back and Escape keeps the default handling from also running;
                // other keys pass through.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    AppController.getInstance().getSettings().setSharedReviewTitle("");
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        setButton(0L);
        // OK starts disabled, even when both saved name and email are non-empty, until the user
        // edits one of those fields.
        okButton.setEnabled(false);
        okButton.setTextResId(0);
        okButton.setTextResId(R.attr.theme_color_text_disable);

        setContentView(contentView);
        setBackButtonVisible(View.GONE);
        // With cancelling and outside touches turned off, the dialog closes only through OK,
        // Cancel or the key listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Set confirm listener
     */
    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Init
     */
    public void init() {
        setupViews();
    }
}

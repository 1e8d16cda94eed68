/*
 * Builds a progress dialog with a circular bar, a prompt line, a stop button and a bottom bar of
 * two result buttons, and passes each button press and the dismissal to one
 * ReduceProgressListener. The views are inflated once in the constructor and reused, while
 * showDialog wraps them in a new BaseDialog on each call. Callers drive it with updateProgress
 * during work, then with setResultBarVisible and setOpenFileVisible to reveal results; revealing
 * the bar moves keyboard focus onto a visible result button.
 */
package com.fx.module.ai;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.uicontrol.view.UICircleProgressBar;
import com.fx.util.res.FmResource;
import com.zaltero.mobile.pdf.lite.R;

import dialog.BaseDialog;
import app.module.AppController;
import ui.DisplayUtil;

public class ReduceProgressDialog {

    /**
     * The folder button carries the cancel string and the file button the view-now string, but
     * their presses still arrive through onOpenFolderClick and onOpenFileClick.
     */
    public interface ReduceProgressListener {
        void onStopClick(View v);

        void onOpenFolderClick(View v);

        void onOpenFileClick(View v);

        void onDismiss();
    }

    private BaseDialog dialog;
    private Context context;
    private View contentView;
    private ImageView stopButton;
    private UICircleProgressBar progressBar;
    private TextView promptText;
    private TextView openFolderButton, openFileButton;
    private RelativeLayout resultBar;

    private ReduceProgressListener listener;

    /**
     * Views are built here, so updateProgress and the visibility setters work before showDialog is
     * called.
     */
    public ReduceProgressDialog(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Replaces the default focus highlight with a stroke drawable set as the foreground only while
     * the button has focus; the last call sets the starting state in case the button already holds
     * focus.
     */
    private void applyFocusHighlight(TextView btn) {
        btn.setDefaultFocusHighlightEnabled(false);
        btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                btn.setForeground(hasFocus
                        ? btn.getContext().getDrawable(com.zaltero.uiextensions.R.drawable.ux_focus_stroke_t4)
                        : null);
            }
        });
        btn.setForeground(btn.hasFocus()
                ? btn.getContext().getDrawable(com.zaltero.uiextensions.R.drawable.ux_focus_stroke_t4)
                : null);
    }

    /**
     * Inflates the layout with the compat context from AppController, hides the result container,
     * starts progress at 0, and gives the buttons labels, content descriptions and button roles.
     * Click handlers read listener at press time, so setListener may be called after this.
     */
    private void initViews() {
        contentView = View.inflate(AppController.getInstance().getCompatContext(), com.zaltero.mobile.pdf.lite.R.layout.nui_reduce_progress_dlg, null);
        stopButton = (ImageView) contentView.findViewById(com.zaltero.mobile.pdf.lite.R.id.saveas_optimize_stop);
        progressBar = (UICircleProgressBar) contentView.findViewById(com.zaltero.mobile.pdf.lite.R.id.saveas_optimize_progress);
        View resultContainer = contentView.findViewById(com.zaltero.mobile.pdf.lite.R.id.reduce_result_container);
        resultContainer.setVisibility(View.GONE);
        promptText = (TextView) contentView.findViewById(com.zaltero.mobile.pdf.lite.R.id.reduce_prompt_tv);

        resultBar = (RelativeLayout) contentView.findViewById(com.zaltero.mobile.pdf.lite.R.id.reduce_result_bottombar);
        openFolderButton = (TextView) contentView.findViewById(com.zaltero.mobile.pdf.lite.R.id.reduce_result_openfolder_bt);
        openFileButton = (TextView) contentView.findViewById(com.zaltero.mobile.pdf.lite.R.id.reduce_result_openfile_bt);

        progressBar.setProgress(0);
        openFolderButton.setText(R.string.cancel);
        openFileButton.setText(com.zaltero.mobile.pdf.lite.R.string.ai_outline_view_now);
        openFolderButton.setContentDescription(FmResource.getString(R.string.cancel));
        openFileButton.setContentDescription(FmResource.getString(com.zaltero.mobile.pdf.lite.R.string.ai_outline_view_now));
        UIAcrRoleUtil.setButtonRole(openFolderButton);
        UIAcrRoleUtil.setButtonRole(openFileButton);
        UIAcrRoleUtil.setButtonRole(stopButton);
        applyFocusHighlight(openFolderButton);
        applyFocusHighlight(openFileButton);

        openFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenFolderClick(v);
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStopClick(v);
                }
            }
        });

        openFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOpenFileClick(v);
                }
            }
        });
    }

    /**
     * Prefers the open-file button and falls back to the folder button when that one is hidden.
     * The focus request is posted to run after layout, and it rechecks visibility then because the
     * bar or button may have been hidden in between.
     */
    private void focusResultButton() {
        final View focusTarget = (openFileButton.getVisibility() == View.VISIBLE)
                ? openFileButton
                : openFolderButton;
        focusTarget.post(new Runnable() {
            @Override
            public void run() {
                if (resultBar.getVisibility() == View.VISIBLE && focusTarget.getVisibility() == View.VISIBLE) {
                    focusTarget.requestFocus();
                }
            }
        });
    }

    /**
     * Calling this when nothing is showing does nothing.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void setListener(ReduceProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Hiding the bar also drops any focus it holds, so focus does not stay on buttons that are
     * gone.
     */
    public void setResultBarVisible(boolean visible) {
        if (resultBar != null) {
            resultBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            focusResultButton();
        } else if (resultBar != null && resultBar.hasFocus()) {
            resultBar.clearFocus();
        }
    }

    public void setOpenFileVisible(boolean visible) {
        if (openFileButton != null) {
            openFileButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Each call builds a new BaseDialog with style 0 and a pad flag from DisplayUtil, which a
     * touch outside does not cancel. On dismissal the listener is told and the dialog reference is
     * cleared. If the result bar was revealed before showing, focus goes to its button at once.
     */
    public void showDialog() {
        int style = 0;
        boolean isTablet = DisplayUtil.isPad();
        dialog = new BaseDialog(AppController.getInstance().getActivity(), false, style, isTablet ? 1 : 0);
        dialog.setTitle(null);
        dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onDismiss();
                }
                dialog = null;
            }
        });
        dialog.showDialog();
        if (resultBar.getVisibility() == View.VISIBLE) {
            focusResultButton();
        }
    }

    /**
     * progress goes straight to the circle bar; no range check is done here.
     */
    public void updateProgress(String prompt, int progress) {
        promptText.setText(prompt);
        progressBar.setProgress(progress);
    }
}

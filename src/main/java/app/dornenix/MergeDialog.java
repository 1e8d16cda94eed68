/*
 * Modal dialog that offers three choices for a review file: merge, discard or keep both. Each
 * button first dismisses the dialog and then calls the matching MergeListener method, if a
 * listener is set. Back press and outside touch cannot close it.
 */
package app.dornenix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import app.module.AppController;
import ui.DisplayUtil;
import dialog.BaseDialog;
import dialog.DialogListener;

public class MergeDialog extends BaseDialog {

    /**
     * May stay null; in that case a button only dismisses the dialog.
     */
    private MergeListener mergeListener;

    public interface MergeListener {
        void onMerge();

        void onDiscard();

        void onKeepBoth();
    }

    /**
     * The themeResId argument is not used; the base dialog gets 0.
     */
    public MergeDialog(Context context, int themeResId) {
        super(context, 0);
        initView();
    }

    private void initView() {
        View mainContent = View.inflate(AppController.getInstance().getCompatContext(), FmResource.getResId(FmResource.R2.layout, "rv_dornenix_merge_dialog", R.layout.old_30500_rv_dornenix_merge_dialog), null);
        LinearLayout mergedly = mainContent.findViewById(FmResource.getResId(FmResource.R2.id, "rv_dornenix_mergedlg_ly", R.id.rv_dornenix_mergedlg_ly));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same content width is used on all devices, with side margins taken from the pad or
        // phone dimension pair.
        if (DisplayUtil.isPad()) {
            FmResource.R2 dimens = FmResource.R2.dimen;
            String name = "ux_horz_left_margin_pad";
            int defaultVal = FmResource.getResId(dimens, name, R.dimen.ux_left_margin_pad);
            int left_margin = FmResource.getDimensionPixelSize(name, defaultVal);
            name = "ux_horz_right_margin_pad";
            defaultVal = FmResource.getResId(dimens, name, R.dimen.ux_right_margin_pad);
            int right_margin = FmResource.getDimensionPixelSize(name, defaultVal);
            layoutParams.setMargins(left_margin, 0, right_margin, 0);
        } else {
            FmResource.R2 dimens = FmResource.R2.dimen;
            String name = "ux_horz_left_margin_phone";
            int defaultVal = FmResource.getResId(dimens, name, R.dimen.ux_left_margin_phone);
            int left_margin = FmResource.getDimensionPixelSize(name, defaultVal);
            name = "ux_horz_right_margin_phone";
            defaultVal = FmResource.getResId(dimens, name, R.dimen.ux_right_margin_phone);
            int right_margin = FmResource.getDimensionPixelSize(name, defaultVal);
            layoutParams.setMargins(left_margin, 0, right_margin, 0);
        }
        mergedly.setLayoutParams(layoutParams);

        setContentView(mainContent);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setTitle(FmResource.getString(AppController.getInstance().getContext(), "rv_dornenix_mergedlg_title", R.string.rv_dornenix_mergedlg_title));

        setBackButtonVisible(View.GONE);
        // 13 is 1 + 4 + 8, the three button codes that onResult handles.
        setButton(13L);
        setDialogListener(new DialogListener() {
            @Override
            public void onBackClick() {
            }

            @Override
            public void onResult(long which) {
                // The codes map as 4 to onMerge, 1 to onDiscard and 8 to onKeepBoth; any other
                // code is ignored and leaves the dialog open.
                if (which == 4L) {
                    MergeDialog.this.dismiss();
                    if (mergeListener != null) {
                        mergeListener.onMerge();
                    }
                } else if (which == 1L) {
                    MergeDialog.this.dismiss();
                    if (mergeListener != null) {
                        mergeListener.onDiscard();
                    }
                } else if (which == 8L) {
                    MergeDialog.this.dismiss();
                    if (mergeListener != null) {
                        mergeListener.onKeepBoth();
                    }
                }
            }
        });
        // With both of these false, the dialog closes only through one of the three buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setMergeListener(MergeListener mergeListener) {
        this.mergeListener = mergeListener;
    }
}

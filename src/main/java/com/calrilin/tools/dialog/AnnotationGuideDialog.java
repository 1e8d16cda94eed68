/*
 * Shows an annotation-tool guide, one step per instance. Steps 0 to 2 show the portrait panel with
 * a title and an image loaded through Glide, sized from dimension resources, and each step stores
 * a boolean flag in shared preferences. Step 3 shows the note panel instead. The dialog cannot be
 * cancelled, and either of its two buttons only dismisses it.
 */
package com.calrilin.tools.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.util.AppResource;
import com.lantelix.commonlibrary.config.BundleKeys;
import com.lantelix.commonlibrary.utils.SharedPrefUtils;

import java.util.Objects;

/**
 * Description : 注释工具指南
 */
public class AnnotationGuideDialog extends AlertDialog implements View.OnClickListener {
    private RelativeLayout portraitLayout, noteLayout;
    private ImageView gifView;
    private TextView titleView;
    private Context context;

    /**
     * step selects the content; a value outside 0 to 3 leaves both panels as the layout defines
     * them.
     */
    public AnnotationGuideDialog(Context context, int step) {
        super(context);
        this.context = context;
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        View view = View.inflate(context, R.layout.dialog_annotation_guide, null);
        portraitLayout = view.findViewById(R.id.ll_portrait);
        noteLayout = view.findViewById(R.id.ll_portrait_note);
        titleView = view.findViewById(R.id.tv_title);
        gifView = view.findViewById(R.id.iv_gif);
        Button button = view.findViewById(R.id.bt_know);
        Button buttonNote = view.findViewById(R.id.bt_know_note);
        // The buttons are null-checked, so a layout lacking one of them still shows.
        if (button != null) button.setOnClickListener(this);
        if (buttonNote != null) buttonNote.setOnClickListener(this);

        setView(view);
        setCancelable(false);

        // Called after the view references above are assigned, because showStep uses all of them.
        showStep(step);
    }

    private void showStep(int step) {
        // Steps 0 and 1 share the dimension pair named for 280 and 420 and differ only in
        // preference key, title and image. Step 2 uses the smaller pair named for 240 and 280.
        if (step == 0) {
            portraitLayout.setVisibility(View.VISIBLE);
            noteLayout.setVisibility(View.GONE);
            // getDimensionPixelSize turns each resource value into whole pixels for the layout
            // params.
            int width = AppContext.getInstance().getAppContext().getResources().getDimensionPixelSize(AppResource.getResId(AppResource.R2.dimen, "", R.dimen.ux_dialog_width_280));
            int height = AppContext.getInstance().getAppContext().getResources().getDimensionPixelSize(AppResource.getResId(AppResource.R2.dimen, "", R.dimen.ux_dialog_height_420));
            setPortraitSize(width, height);

            // The flag is written as soon as the step is shown, not when the user taps a button.
            SharedPrefUtils.getInstance(AppContext.getInstance().getAppContext()).putBoolean(BundleKeys.ACTION_HIGH_PRICE_GIFT, true);
            titleView.setText(context.getString(R.string.text_annotation_highlight));
            // Integer.valueOf makes Glide treat the value as a drawable resource id, which it
            // decodes into gifView.
            Glide.with(context).load(Integer.valueOf(R.drawable.ic_gif_highlight)).into(gifView);

        } else if (step == 1) {
            portraitLayout.setVisibility(View.VISIBLE);
            noteLayout.setVisibility(View.GONE);
            int width = AppContext.getInstance().getAppContext().getResources().getDimensionPixelSize(AppResource.getResId(AppResource.R2.dimen, "", R.dimen.ux_dialog_width_280));
            int height = AppContext.getInstance().getAppContext().getResources().getDimensionPixelSize(AppResource.getResId(AppResource.R2.dimen, "", R.dimen.ux_dialog_height_420));
            setPortraitSize(width, height);

            SharedPrefUtils.getInstance(AppContext.getInstance().getAppContext()).putBoolean(BundleKeys.KEY_GUIDE_RECT, true);
            titleView.setText(context.getString(R.string.text_annotation_rect));
            Glide.with(context).load(Integer.valueOf(R.drawable.ic_gif_boxselect)).into(gifView);

        } else if (step == 2) {
            portraitLayout.setVisibility(View.VISIBLE);
            noteLayout.setVisibility(View.GONE);
            int width = AppContext.getInstance().getAppContext().getResources().getDimensionPixelSize(AppResource.getResId(AppResource.R2.dimen, "", R.dimen.ux_dialog_width_240));
            int height = AppContext.getInstance().getAppContext().getResources().getDimensionPixelSize(AppResource.getResId(AppResource.R2.dimen, "", R.dimen.ux_dialog_height_280));
            setPortraitSize(width, height);

            SharedPrefUtils.getInstance(AppContext.getInstance().getAppContext()).putBoolean(BundleKeys.KEY_GUIDE_CLOUD_NOTE, true);
            titleView.setText(context.getString(R.string.text_annotation_cloudnote));
            Glide.with(context).load(Integer.valueOf(R.drawable.ic_resume_note)).into(gifView);

        } else if (step == 3) {
            portraitLayout.setVisibility(View.GONE);
            noteLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setPortraitSize(int width, int height) {
        // The cast requires portraitLayout's parent to be a RelativeLayout; any other parent makes
        // it throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) portraitLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // Setting the params back on the view is what applies the new size on the next layout
        // pass.
        portraitLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_know_note:
                dismiss();
                break;
            case R.id.bt_know:
                dismiss();
                break;
        }
    }
}

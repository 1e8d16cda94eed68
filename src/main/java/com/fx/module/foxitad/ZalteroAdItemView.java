/*
 * Builds a themed card row that shows either a share prompt or an SDK ad line, chosen by the type
 * passed to the constructor. The constructor sets padding and background, inflates the row layout,
 * wires the close and action buttons, then fills the title and description text. Tapping the
 * action button reports 0 or 1 to the module registered as "ZalteroAD", decided by the title text.
 * Each time the view is attached it schedules a callback on the main handler two seconds later,
 * and a close tap cancels that callback before passing the tap to the listener given through
 * setCloseListener.
 */
package com.fx.module.foxitad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.app.App;
import com.fx.app.card.CardManager;
import com.fx.app.theme.ThemeColors;
import com.fx.uicontrol.theme.StrokeRoundDrawable;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import ui.DisplayUtil;
import com.fx.util.res.FmResource;
import com.fx.util.text.TextUtil;

public class ZalteroAdItemView extends UIThemeRelativeLayout implements CardManager.ClosableCard {

    private View contentView;
    private View closeButton;
    private AppCompatTextView titleView;
    private AppCompatTextView descriptionView;
    private TextView actionView;

    /**
     * Supplied through setCloseListener; while it is still null, a close tap only cancels the
     * pending timed callback.
     */
    View.OnClickListener closeListener;

    int adType;

    ZalteroAdItemView(Context context,int type) {
        super(context);
        adType = type;
        setPadding(FmResource.getDimensionPixelSize(R.dimen.ui_content_margin),
                DisplayUtil.dp2px(10.0F),
                FmResource.getDimensionPixelSize(R.dimen.ui_content_margin),
                DisplayUtil.dp2px(10.0F));
        setThemeBackgroundColorAttr(R.attr.theme_color_background_b1_white);
        initView(context);
        bindListeners();
        // type 0 shows the "tell your friends" item, any other type the SDK ad
        if (adType == 0) {
            titleView.setText(FmResource.getString(R.string.nui_tell_your_friends));
            descriptionView.setText(FmResource.getString(R.string.nui_share_with_friends));
        } else {
            titleView.setText(FmResource.getString(R.string.nui_sdk_ad_text));
            descriptionView.setText(FmResource.getString(R.string.nui_sdk_ad_desp));
        }
    }

    void initView(Context context) {
        contentView = View.inflate(context, R.layout.nui_zaltero_ad_item, null);
        addView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        closeButton = contentView.findViewById(R.id.ad_item_close);
        titleView = contentView.findViewById(R.id.ad_item_text);
        descriptionView = contentView.findViewById(R.id.ad_item_desp);
        actionView = contentView.findViewById(R.id.ad_item_click);
        // Unit 1 is dip, so the title shrinks in 1dp steps from 12dp down to 5dp to fit its box;
        // the description does the same with a 10dp ceiling.
        titleView.setAutoSizeTextTypeUniformWithConfiguration(5,12,1,1);
        descriptionView.setAutoSizeTextTypeUniformWithConfiguration(5,10,1,1);
        actionView.setBackground(new StrokeRoundDrawable(DisplayUtil.dp2px(1.0F), ThemeColors.getColor(R.attr.theme_color_primary), DisplayUtil.dp2px(12.0F)));
    }

    void bindListeners() {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick(v);
            }
        });
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported code comes from the displayed title rather than adType: a view
                // built with type 2 shows nui_sdk_ad_text, matches, and reports 1, while type 0
                // shows the share title and reports 0.
                if (TextUtil.isEqual((CharSequence) titleView.getText().toString(), (CharSequence) FmResource.getString(R.string.nui_sdk_ad_text))) {
                    ((ZalteroAdCallback) App.getInstance().getModule("ZalteroAD")).onAdClick(1);
                } else {
                    ((ZalteroAdCallback) App.getInstance().getModule("ZalteroAD")).onAdClick(0);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timed callback runs on the main thread 2000 ms after attach unless a close tap
        // removes it first.
        App.getInstance().getThreadManager().getMainHandler().postDelayed(dismissRunnable,2000L);
    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            onAutoDismiss();
        }
    };

    @Override
    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    private void onCloseClick(View view) {
        // Removing the runnable before notifying the listener keeps the timed callback from
        // running after the card has been closed.
        App.getInstance().getThreadManager().getMainHandler().removeCallbacks(dismissRunnable);
        if (closeListener != null) {
            closeListener.onClick(view);
        }
    }

    private void onAutoDismiss() {
    }

    @Override
    public View getView() {
        // Returns the layout itself, so whoever asks the card for its view gets this whole row.
        return this;
    }

}

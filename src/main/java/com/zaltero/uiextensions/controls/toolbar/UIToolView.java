package com.zaltero.uiextensions.controls.toolbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.theme.ThemeConfig;

/**
 * The icon of a tool in the tool bars: a background layer (the tool's outline, tinted with the
 * theme's icon colour) under a foreground layer tinted with the tool's colour, and the paid
 * marker in the corner for tools of the paid editor.
 */
public class UIToolView extends FrameLayout {
    private final ImageView backgroundView;
    private final ImageView foregroundView;
    private final ImageView paidTagView;
    private int backgroundRes;
    private int foregroundRes;
    private Integer backgroundColor;
    private Integer foregroundColor;

    public UIToolView(Context context) {
        super(context);
        backgroundView = new ImageView(context);
        foregroundView = new ImageView(context);
        paidTagView = new ImageView(context);
        addView(backgroundView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(foregroundView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(paidTagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        paidTagView.setImageResource(R.drawable.paid_content);
        paidTagView.setVisibility(View.GONE);
    }

    public void setFillBackgroundResource(int res) {
        backgroundRes = res;
        backgroundView.setImageResource(res);
        if (backgroundColor != null) {
            backgroundView.setColorFilter(backgroundColor);
        }
    }

    public void setBackgroundColorFilter(int color) {
        backgroundColor = color;
        backgroundView.setColorFilter(color);
    }

    public void setFillForegroundResource(int res) {
        foregroundRes = res;
        foregroundView.setImageResource(res);
        if (foregroundColor != null) {
            foregroundView.setColorFilter(foregroundColor);
        }
    }

    /** Tints the foreground layer with the tool's colour. */
    public void setForegroundColorFilter(int color) {
        foregroundColor = color;
        foregroundView.setColorFilter(color);
    }

    /** Shows the paid marker (the tool needs the paid editor). */
    public void setFillViewPaidTag(boolean paid) {
        paidTagView.setVisibility(paid ? View.VISIBLE : View.GONE);
    }

    /** Reloads the layers with the current theme's resources. */
    public void refreshTheme() {
        Context context = ThemeConfig.getContext();
        if (backgroundRes != 0) {
            backgroundView.setImageDrawable(context.getDrawable(backgroundRes));
        }
        if (foregroundRes != 0) {
            foregroundView.setImageDrawable(context.getDrawable(foregroundRes));
        }
        if (backgroundColor != null) {
            backgroundView.setColorFilter(backgroundColor);
        }
        if (foregroundColor != null) {
            foregroundView.setColorFilter(foregroundColor);
        }
        paidTagView.setImageDrawable(context.getDrawable(R.drawable.paid_content));
    }
}

package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.module.AppController;
import com.fx.uicontrol.button.UISpotImageView;
import com.fx.uicontrol.theme.UIThemeImageView;
import theme.ThemeUtil2;
import ui.DisplayUtil;

/**
 * One row of a menu: either a given view, or a row built from an icon, a text, an optional sub
 * text and an optional view at its end (the "third view": an arrow, a check mark...). The row's
 * id tells the rows of a group apart; a tap goes to the row's ItemClickListener.
 */
public class MenuItem2 {
    protected final int id;
    protected final View rootView;
    protected UIThemeImageView iconView;
    protected TextView textView;
    protected TextView subTextView;
    protected FrameLayout thirdContainer;
    protected boolean dividerVisible;
    protected ItemClickListener listener;
    public Object tag;

    /** A row showing the given view. */
    public MenuItem2(int id, View view) {
        this.id = id;
        this.rootView = view;
        attachClick();
    }

    public MenuItem2(Context context, int id, String text, int iconRes, ItemClickListener listener) {
        this(context, id, text, iconRes != 0 ? context.getResources().getDrawable(iconRes, context.getTheme()) : null, listener);
    }

    public MenuItem2(Context context, int id, String text, Drawable icon, ItemClickListener listener) {
        this.id = id;
        this.listener = listener;
        this.rootView = buildRow(context, text, icon);
        attachClick();
    }

    // A RelativeLayout row: callers set margins on the icon through RelativeLayout.LayoutParams.
    private View buildRow(Context context, String text, Drawable icon) {
        RelativeLayout row = new RelativeLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(DisplayUtil.dp2px(48));
        int margin = DisplayUtil.dp2px(16);
        row.setPadding(margin, 0, margin, 0);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        iconView = new UISpotImageView(context);
        iconView.setId(View.generateViewId());
        int iconSize = DisplayUtil.dp2px(24);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.rightMargin = margin;
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconView.setLayoutParams(iconParams);
        iconView.setImageDrawable(icon);
        iconView.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        row.addView(iconView);

        thirdContainer = new FrameLayout(context);
        thirdContainer.setId(View.generateViewId());
        RelativeLayout.LayoutParams thirdParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        thirdParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        thirdParams.addRule(RelativeLayout.CENTER_VERTICAL);
        thirdContainer.setLayoutParams(thirdParams);
        row.addView(thirdContainer);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.END_OF, iconView.getId());
        textParams.addRule(RelativeLayout.START_OF, thirdContainer.getId());
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        texts.setLayoutParams(textParams);
        textView = new TextView(context);
        textView.setText(text);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        texts.addView(textView);
        subTextView = new TextView(context);
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTextView.setVisibility(View.GONE);
        texts.addView(subTextView);
        // the mark of a paid feature's row, shown by FileActionPopup.setPaidVisible
        ImageView paidView = new ImageView(context);
        paidView.setId(com.zaltero.mobile.pdf.lite.R.id.menu_item_icon_paid);
        paidView.setImageResource(com.zaltero.mobile.pdf.lite.R.drawable.paid_content);
        paidView.setVisibility(View.GONE);
        texts.addView(paidView);
        row.addView(texts);
        return row;
    }

    private void attachClick() {
        if (rootView == null) return;
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(MenuItem2.this);
            }
        });
    }

    public int getId() {
        return id;
    }

    public View getView() {
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    /** The view that takes focus for keyboard navigation. */
    public View getFocusView() {
        return rootView;
    }

    public UIThemeImageView getIconView() {
        return iconView;
    }

    /** Shows or hides the dot on the row's icon that marks something new. */
    public void setHotspot(boolean hotspot) {
        if (iconView instanceof UISpotImageView) ((UISpotImageView) iconView).setHotspot(hotspot);
    }

    public boolean hasHotspot() {
        return iconView instanceof UISpotImageView && ((UISpotImageView) iconView).isHotspot();
    }

    public String getText() {
        return textView != null ? textView.getText().toString() : null;
    }

    public void setText(String text) {
        if (textView != null) textView.setText(text);
    }

    public void setTextSize(float sp) {
        if (textView != null) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextColorAttr(int attr) {
        if (textView != null) textView.setTextColor(ThemeUtil2.getAttrColor(attr));
    }

    public void setSubText(String text) {
        if (subTextView == null) return;
        subTextView.setText(text);
        subTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** Puts a view at the row's end, replacing the one there; null clears it. */
    public void setThirdView(View view) {
        if (thirdContainer == null) return;
        thirdContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            thirdContainer.addView(view);
        }
    }

    /** Whether a divider line follows this row in its group. */
    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    public boolean isDividerVisible() {
        return dividerVisible;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        if (rootView != null) {
            rootView.setEnabled(enabled);
            rootView.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    /** While loading, a spinner stands at the row's end and the row takes no clicks. */
    public void setLoading(boolean loading) {
        if (rootView == null) return;
        if (loading) {
            ProgressBar spinner = new ProgressBar(rootView.getContext());
            int size = DisplayUtil.dp2px(20);
            spinner.setLayoutParams(new FrameLayout.LayoutParams(size, size));
            setThirdView(spinner);
        } else {
            setThirdView(null);
        }
        rootView.setEnabled(!loading);
    }

    public void setSelected(boolean selected) {
        if (rootView != null) rootView.setSelected(selected);
    }

    public void setContentDescription(String description) {
        if (rootView != null) rootView.setContentDescription(description);
    }

    public void setBackgroundColor(int color) {
        if (rootView != null) rootView.setBackgroundColor(color);
    }

    public void requestFocus() {
        if (rootView != null) rootView.requestFocus();
    }

    protected static Context context() {
        return AppController.getInstance().getContext();
    }
}

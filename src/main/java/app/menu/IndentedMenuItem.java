package app.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * A menu row that can be indented (sub entries of a place list), with an extra line of text under
 * its title and a spoken description made of a prefix, its title and a suffix.
 */
public class IndentedMenuItem extends MenuItem2 {
    private TextView extraTextView;
    private String prefix = "";
    private String suffix = "";

    public IndentedMenuItem(int id, View view) {
        super(id, view);
    }

    public IndentedMenuItem(Context context, int id, String text, Drawable icon, ItemClickListener listener) {
        super(context, id, text, icon, listener);
    }

    public IndentedMenuItem(Context context, int id, String text, int iconRes, ItemClickListener listener) {
        super(context, id, text, iconRes, listener);
    }

    public void setIndent(float indent) {
        if (rootView != null) {
            rootView.setPaddingRelative((int) indent + rootView.getPaddingEnd(), rootView.getPaddingTop(), rootView.getPaddingEnd(), rootView.getPaddingBottom());
        }
    }

    /** A second line under the title; empty hides it. */
    public void setExtraText(String text) {
        if (subTextView == null) return;
        if (extraTextView == null) {
            extraTextView = new TextView(subTextView.getContext());
            extraTextView.setTextSize(12);
            ((android.view.ViewGroup) subTextView.getParent()).addView(extraTextView);
        }
        extraTextView.setText(text);
        extraTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setDescription(String description) {
        setContentDescription(description);
    }

    public String getMiddleText() {
        return getText();
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
    }

    public String getSuffix() {
        return suffix;
    }
}

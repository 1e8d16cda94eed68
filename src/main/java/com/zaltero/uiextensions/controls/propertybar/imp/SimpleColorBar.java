/*
 * Builds a single row of color swatches from a fixed palette and tracks which color is chosen. The
 * constructor inflates the layout and calls populateColors, which sizes the row to the screen,
 * adds one clickable swatch per palette entry and marks the current color with a tinted
 * background. Tapping a swatch updates selectedColor, repaints the backgrounds and reports the
 * color to the value listener. setSelectedColor only stores a value, so refresh must follow for
 * the row to show it.
 */
package com.zaltero.uiextensions.controls.propertybar.imp;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;

public class SimpleColorBar {
    private int[] colors;
    /**
     * Taken from ThemeConfig rather than the passed activity, so inflation and strings use the
     * themed context.
     */
    private Context context;
    private int selectedColor;
    private Activity activity;
    private View root;
    private int pickerWidth;
    private LinearLayout colorContainer;
    private PropertyBar.PropertyChangeListener valueListener;
    private boolean enabled = true;
    private TextView titleView;
    private ImageView dragImage;

    public SimpleColorBar(Activity parentActivity, int initialColor, int[] palette) {
        this.activity = parentActivity;
        this.context = ThemeConfig.getContext();
        this.selectedColor = initialColor;
        this.colors = palette;
        initViews();
    }

    private void initViews() {
        root = LayoutInflater.from(context).inflate(R.layout.simple_color_layout, null);
        titleView = root.findViewById(R.id.simple_color_title);
        dragImage = root.findViewById(R.id.simple_drag_image);
        LinearLayout container = root.findViewById(R.id.simple_color_container);
        colorContainer = container;
        populateColors(container);
        // When disabled, the whole bar is drawn at 60% opacity.
        if (!enabled) {
            root.setAlpha(0.6f);
        }
        // Posted so the focus request runs once the swatches are attached; it targets the first
        // swatch.
        root.post(new Runnable() {
            @Override
            public void run() {
                colorContainer.getChildAt(0).requestFocus();
            }
        });
    }

    private void populateColors(LinearLayout container) {
        // Clearing first lets refresh rebuild the row without duplicating swatches.
        container.removeAllViews();

        int sizePx = AppDisplay.dp2px(24);
        int marginPx = AppDisplay.dp2px(4);

        // Usable row width: the shorter side of the activity, cut to three fifths on a tablet,
        // minus 16 dp of padding per side.
        int maxWidth;
        if (AppDisplay.isPad()) {
            maxWidth = Math.min(AppDisplay.getActivityWidth(), AppDisplay.getActivityHeight());
            maxWidth = (maxWidth * 3 / 5);
            maxWidth = maxWidth - AppDisplay.dp2px(16) * 2;
        } else {
            maxWidth = Math.min(AppDisplay.getActivityWidth(), AppDisplay.getActivityHeight());
            maxWidth = maxWidth - AppDisplay.dp2px(16) * 2;
        }
        
        // The picker width adds that padding back: on a phone whose shorter side is 1080 px and
        // where 16 dp is 48 px, maxWidth is 984 and pickerWidth is 1080.
        pickerWidth = maxWidth + AppDisplay.dp2px(16) * 2;

        // Each cell is 24 dp plus 4 dp margin on both sides; the leftover width is split evenly
        // between cells, e.g. eight 96 px cells use 768 px, leaving (984 - 768) / 7 = 30 px per
        // gap. One color gets no gap, and a negative gap from an overfull row is clamped to zero.
        int swatchWidthWithMargin = sizePx + (marginPx * 2);
        int totalSwatchWidth = colors.length * swatchWidthWithMargin;
        int spacing = colors.length > 1 ? (maxWidth - totalSwatchWidth) / (colors.length - 1) : 0;
        spacing = Math.max(0, spacing);

        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

        boolean hasSelected = false;
        for (int i = 0; i < this.colors.length; i++) {
            AnnotItem annotItem = new AnnotItem(context);
            annotItem.setChecked(false);
            annotItem.setColor(colors[i]);

            UIAcrRoleUtil.setButtonRole(annotItem.getContentView());
            annotItem.getContentView().setContentDescription(
                    AppResource.getString(ThemeConfig.getContext(), R.string.view_setting_page_color)
                            + AppResource.getString(ThemeConfig.getContext(), R.string.atb_connector_char)
                            + AppResource.getString(ThemeConfig.getContext(), R.string.atb_createpdf_hex_color)
                            + AppResource.getString(ThemeConfig.getContext(), R.string.atb_connector_char)
                            + UIAcrRoleUtil.intColorToHex6(colors[i]));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizePx + (marginPx * 2), sizePx + (marginPx * 2));
            // Only cells after the first get the gap, so the first swatch sits flush with the left
            // edge.
            if (i > 0) {
                params.leftMargin = spacing;
            } else {
                params.leftMargin = 0;
            }
            annotItem.getContentView().setLayoutParams(params);
            // The tag holds the palette index that the click listener reads back.
            annotItem.getContentView().setTag(i);
            container.addView(annotItem.getContentView());

            ColorStateList colorStateList = ColorStateList.valueOf(ThemeConfig.getInstance().getPrimaryColor());

            Drawable tintSelectedDrawable =
                    AppResource.createTintedDrawable(AppResource.getDrawable(context, R.drawable.pb_color_bg), colorStateList);
            // Only the first swatch matching selectedColor is highlighted, so a color repeated in
            // the palette is marked once.
            if (!hasSelected && selectedColor == colors[i]) {
                annotItem.getContentView().setBackground(tintSelectedDrawable);
                hasSelected = true;
            } else {
                annotItem.getContentView().setBackgroundColor(Color.TRANSPARENT);
            }
            if (enabled) {
                annotItem.getContentView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v instanceof LinearLayout) {
                            // Children were added in palette order, so the index from the tag also
                            // addresses the sibling views in the parent.
                            int i = (int) v.getTag();
                            selectedColor = colors[i];
                            for (int j = 0; j < colors.length; j++) {
                                if (j == i) {
                                    v.setBackground(tintSelectedDrawable);
                                } else {
                                    ((LinearLayout) ((LinearLayout) v.getParent()).getChildAt(j)).setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                            if (valueListener != null) {
                                // The new color is reported under the fixed key 1L.
                                valueListener.onValueChanged(1L, selectedColor);
                            }
                        }
                    }
                });
            } else {
                // A disabled bar adds no click listener and disables each swatch.
                annotItem.getContentView().setEnabled(false);
            }
        }
    }

    /**
     * Set by populateColors, so it reflects the screen size at construction or at the last
     * refresh.
     */
    public int getPickerWidth() {
        return pickerWidth;
    }

    public View getRootView() {
        return root;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Rebuilds every swatch from the palette and selectedColor; this is how a value from
     * setSelectedColor becomes visible.
     */
    public void refresh() {
        populateColors(colorContainer);
    }

    public void setDragVisibility(int visibility) {
        dragImage.setVisibility(visibility);
    }

    public void setValueListener(PropertyBar.PropertyChangeListener listener) {
        this.valueListener = listener;
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }
}

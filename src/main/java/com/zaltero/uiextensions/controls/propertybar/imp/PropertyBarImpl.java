package com.zaltero.uiextensions.controls.propertybar.imp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.SystemUiHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The property bar as a popup window: one row per property bit set by {@link #reset}, built from
 * the palettes and values set on it; a change in a row is passed to the listener at once.
 */
public class PropertyBarImpl implements PropertyBar {
    private static final long COLOR = 1L;
    private static final long OPACITY = 2L;
    private static final long LINE_WIDTH = 4L;
    private static final long FONT_NAME = 8L;
    private static final long FONT_SIZE = 16L;
    private static final long LINE_STYLE = 32L;
    private static final long TEXT_COLOR = 128L;
    private static final long FILL_COLOR = 524288L;
    // The text editor's own items, shown only after initEditorItems().
    private static final long EDIT_SPACING = 1L << 21;
    private static final long EDIT_BULLETS = 1L << 22;
    private static final long EDIT_TEXT_COLOR = 1L << 23;
    private static final long EDIT_FONT_STYLE = 1L << 24;
    private static final long EDIT_FONT_NAME = 1L << 25;
    private static final long EDIT_FONT_SIZE = 1L << 26;
    private static final long EDIT_FONT_NAME_LIST = 1L << 29;
    private static final long EDIT_FONT_SIZE_LIST = 1L << 30;
    private static final long EDITOR_ITEMS = EDIT_SPACING | EDIT_BULLETS | EDIT_TEXT_COLOR | EDIT_FONT_STYLE
            | EDIT_FONT_NAME | EDIT_FONT_SIZE | EDIT_FONT_NAME_LIST | EDIT_FONT_SIZE_LIST;

    private static final int FONT_STYLE_BOLD = 0x8000000;
    private static final int FONT_STYLE_ITALIC = 0x10000000;

    private static final String[] FONT_NAMES = {"Courier", "Helvetica", "Times"};
    private static final float[] FONT_SIZES = {6, 8, 10, 12, 14, 16, 18, 20, 24, 36, 48, 72};
    private static final String[] LINE_STYLES = {"\u2014\u2014\u2014", "- - - -", "\u00b7 \u00b7 \u00b7 \u00b7", "\u2014 \u00b7 \u2014", "\u2014 \u2014 \u2014"};
    private static final int[] SPACINGS = {1, 2, 3};
    private static final String[] BULLETS = {"\u2205", "1.", "1)", "a.", "\u2022", "\u25a0", "\u2713"};

    private final Context context;
    /** The view the bar is shown over (the reader's PDF view). */
    private final View parentView;
    private int[] colors = PropertyBar.COLORS;
    private int[] fillColors = PropertyBar.FILL_COLORS;
    private final Map<Long, Integer> intValues = new HashMap<>();
    private final Map<Long, Float> floatValues = new HashMap<>();
    private final Map<Long, String> stringValues = new HashMap<>();
    private final Map<Long, String> titles = new HashMap<>();
    private final Map<Long, View> customItems = new LinkedHashMap<>();
    private long properties;
    private boolean editorItems;
    private boolean fillColorEnabled = true;
    private boolean editable = true;
    private boolean arrowVisible = true;
    private boolean showOnKeyboard;
    private boolean autoResetSystemUiOnDismiss = true;
    private boolean autoResetSystemUiOnShow = true;
    private boolean scrollingEnabled = true;
    private int maxHeight;
    private PropertyChangeListener listener;
    private DismissListener dismissListener;

    private PopupWindow popup;
    private LinearLayout contentLayout;
    private ViewGroup container;
    private View rootView;
    private RectF anchor = new RectF();
    private int arrowPosition;
    private int gap;

    public PropertyBarImpl(Context context, View pdfViewCtrl) {
        this.context = context;
        this.parentView = pdfViewCtrl;
    }

    /** Lets the bar show the text editor's items (paragraph spacing, bullets, font style ...). */
    public void initEditorItems() {
        editorItems = true;
    }

    /** Rebuilds a shown bar's rows with the theme's current colours. */
    public void refreshThemeViews() {
        if (popup != null && popup.isShowing()) {
            buildContent();
            attachContent();
        }
    }

    @Override
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    @Override
    public void setFillColors(int[] colors) {
        this.fillColors = colors;
    }

    @Override
    public void setProperty(long property, int value) {
        intValues.put(property, value);
    }

    @Override
    public void setProperty(long property, float value) {
        floatValues.put(property, value);
    }

    @Override
    public void setProperty(long property, String value) {
        stringValues.put(property, value);
    }

    @Override
    public int getProperty(long property) {
        return intValue(property, 0);
    }

    @Override
    public String getStringProperty(long property) {
        return stringValues.get(property);
    }

    @Override
    public long getProperties() {
        return properties;
    }

    @Override
    public void setPropertyTitle(long property, String title) {
        titles.put(property, title);
    }

    @Override
    public void setFillColorEnabled(boolean enabled) {
        fillColorEnabled = enabled;
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void setArrowVisible(boolean visible) {
        arrowVisible = visible;
    }

    @Override
    public void setShowOnKeyboard(boolean showOnKeyboard) {
        this.showOnKeyboard = showOnKeyboard;
    }

    @Override
    public void setAutoResetSystemUiOnDismiss(boolean autoReset) {
        autoResetSystemUiOnDismiss = autoReset;
    }

    @Override
    public void setAutoResetSystemUiOnShow(boolean autoReset) {
        autoResetSystemUiOnShow = autoReset;
    }

    @Override
    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public void setMaxHeight(int height) {
        maxHeight = height;
    }

    @Override
    public void reset(long properties) {
        this.properties = properties;
        customItems.keySet().retainAll(bitsOf(properties));
        titles.keySet().retainAll(bitsOf(properties));
    }

    @Override
    public void addCustomItem(long property, View view, int tabIndex, int index) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        customItems.put(property, view);
    }

    @Override
    public void setPropertyChangeListener(PropertyChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void show(RectF anchor, boolean showInCenter) {
        show(null, anchor, showInCenter, 0, 0);
    }

    @Override
    public void show(RectF anchor, boolean showInCenter, int arrowPosition) {
        show(null, anchor, showInCenter, arrowPosition, 0);
    }

    @Override
    public void show(RectF anchor, boolean showInCenter, int arrowPosition, int gap) {
        show(null, anchor, showInCenter, arrowPosition, gap);
    }

    @Override
    public void show(View rootView, RectF anchor, boolean showInCenter, int arrowPosition) {
        show(rootView, anchor, showInCenter, arrowPosition, 0);
    }

    private void show(View root, RectF anchor, boolean showInCenter, int arrowPosition, int gap) {
        this.rootView = root != null ? root : parentView;
        this.anchor = new RectF(anchor);
        this.arrowPosition = arrowPosition;
        this.gap = gap;
        buildContent();
        if (popup == null) {
            popup = new PopupWindow(context);
            popup.setContentView(new FrameLayout(context));
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            popup.setFocusable(showOnKeyboard);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (autoResetSystemUiOnDismiss) {
                        resetSystemUi();
                    }
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });
        }
        attachContent();
        int[] size = measure();
        popup.setWidth(size[0]);
        popup.setHeight(size[1]);
        int[] pos = position(size[0], size[1], !AppDisplay.isPad() && showInCenter);
        if (popup.isShowing()) {
            popup.update(pos[0], pos[1], size[0], size[1]);
        } else {
            popup.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP, pos[0], pos[1]);
        }
        if (autoResetSystemUiOnShow) {
            resetSystemUi();
        }
    }

    @Override
    public void update(RectF anchor, int arrowPosition) {
        if (popup == null || !popup.isShowing()) {
            return;
        }
        this.anchor = new RectF(anchor);
        this.arrowPosition = arrowPosition;
        int[] size = measure();
        int[] pos = position(size[0], size[1], false);
        popup.update(pos[0], pos[1], size[0], size[1]);
    }

    @Override
    public void relayout() {
        update(anchor, arrowPosition);
    }

    @Override
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    @Override
    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void updateTheme() {
        refreshThemeViews();
    }

    private void resetSystemUi() {
        Context c = parentView != null ? parentView.getContext() : context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity && SystemUiHelper.getInstance().isFullScreen()) {
            SystemUiHelper.getInstance().hideSystemUI((Activity) c);
        }
    }

    private void attachContent() {
        ViewGroup frame = (ViewGroup) popup.getContentView();
        frame.removeAllViews();
        frame.addView(container);
    }

    private static java.util.Set<Long> bitsOf(long flags) {
        java.util.Set<Long> bits = new java.util.HashSet<>();
        for (int i = 0; i < 63; i++) {
            if ((flags & (1L << i)) != 0) {
                bits.add(1L << i);
            }
        }
        return bits;
    }

    private int[] measure() {
        int width = AppDisplay.isPad() ? AppDisplay.dp2px(320) : AppDisplay.getScreenWidth();
        container.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = container.getMeasuredHeight();
        if (maxHeight > 0 && height > maxHeight) {
            height = maxHeight;
        }
        return new int[]{width, height};
    }

    private int[] position(int width, int height, boolean center) {
        int screenWidth = AppDisplay.getScreenWidth();
        int screenHeight = AppDisplay.getScreenHeight();
        if (center) {
            // On a phone the bar stands at the bottom of the screen, full width.
            return new int[]{0, Math.max(0, screenHeight - height)};
        }
        int x;
        int y;
        int position = arrowPosition;
        if (position == 0) {
            position = anchor.top - height - gap >= 0 ? 4 : 2;
        }
        switch (position) {
            case 1:
                x = (int) anchor.left - width - gap;
                y = (int) anchor.centerY() - height / 2;
                break;
            case 3:
                x = (int) anchor.right + gap;
                if (x + width > screenWidth) {
                    x = (int) anchor.left - width - gap;
                }
                y = (int) anchor.centerY() - height / 2;
                break;
            case 2:
                x = (int) anchor.centerX() - width / 2;
                y = (int) anchor.bottom + gap;
                break;
            default:
                x = (int) anchor.centerX() - width / 2;
                y = (int) anchor.top - height - gap;
                break;
        }
        x = Math.max(0, Math.min(x, screenWidth - width));
        y = Math.max(0, Math.min(y, screenHeight - height));
        return new int[]{x, y};
    }

    private void buildContent() {
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = AppDisplay.dp2px(12);
        contentLayout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(ThemeConfig.getInstance().getB2());
        background.setCornerRadius(arrowVisible ? AppDisplay.dp2px(8) : 0);
        contentLayout.setBackground(background);

        for (int i = 0; i < 63; i++) {
            long bit = 1L << i;
            if ((properties & bit) == 0) {
                continue;
            }
            View custom = customItems.get(bit);
            if (custom != null) {
                if (custom.getParent() instanceof ViewGroup) {
                    ((ViewGroup) custom.getParent()).removeView(custom);
                }
                contentLayout.addView(custom);
                continue;
            }
            if ((bit & EDITOR_ITEMS) != 0 && !editorItems) {
                continue;
            }
            addRow(bit);
        }

        if (scrollingEnabled) {
            ScrollView scrollView = new ScrollView(context);
            scrollView.addView(contentLayout);
            container = scrollView;
        } else {
            LinearLayout frame = new LinearLayout(context);
            frame.addView(contentLayout);
            container = frame;
        }
        container.setEnabled(editable);
    }

    private void addRow(final long bit) {
        if (bit == COLOR || bit == TEXT_COLOR || bit == EDIT_TEXT_COLOR) {
            addColorRow(bit, colors, title(bit, R.string.pb_color));
        } else if (bit == FILL_COLOR) {
            if (fillColorEnabled) {
                addColorRow(bit, fillColors, title(bit, R.string.pb_fill_color));
            }
        } else if (bit == OPACITY) {
            addSeekRow(bit, title(bit, R.string.fx_string_opacity), 0, 100, intValue(bit, 100), false);
        } else if (bit == LINE_WIDTH) {
            addSeekRow(bit, title(bit, R.string.fx_string_linewidth), 1, 12, Math.round(floatValue(bit, 2f)), true);
        } else if (bit == FONT_NAME || bit == EDIT_FONT_NAME || bit == EDIT_FONT_NAME_LIST) {
            String[] labels = FONT_NAMES;
            addChoiceRow(bit, title(bit, R.string.fx_string_fontname), labels, indexOf(labels, stringValues.get(bit)), new Choice() {
                @Override
                public void chosen(int index) {
                    stringValues.put(bit, FONT_NAMES[index]);
                    if (listener != null) {
                        listener.onValueChanged(bit, FONT_NAMES[index]);
                    }
                }
            });
        } else if (bit == FONT_SIZE || bit == EDIT_FONT_SIZE || bit == EDIT_FONT_SIZE_LIST) {
            String[] labels = new String[FONT_SIZES.length];
            int selected = -1;
            for (int i = 0; i < FONT_SIZES.length; i++) {
                labels[i] = String.valueOf((int) FONT_SIZES[i]);
                if (floatValues.containsKey(bit) && floatValues.get(bit) == FONT_SIZES[i]) {
                    selected = i;
                }
            }
            addChoiceRow(bit, title(bit, R.string.fx_string_fontsize), labels, selected, new Choice() {
                @Override
                public void chosen(int index) {
                    floatValues.put(bit, FONT_SIZES[index]);
                    if (listener != null) {
                        listener.onValueChanged(bit, FONT_SIZES[index]);
                    }
                }
            });
        } else if (bit == LINE_STYLE) {
            addIntChoiceRow(bit, title(bit, R.string.fx_string_border_style), LINE_STYLES, null);
        } else if (bit == EDIT_SPACING) {
            String[] labels = new String[SPACINGS.length];
            for (int i = 0; i < SPACINGS.length; i++) {
                labels[i] = SPACINGS[i] + ".0";
            }
            addIntChoiceRow(bit, title(bit, R.string.pb_paragraph_spacing), labels, SPACINGS);
        } else if (bit == EDIT_BULLETS) {
            addIntChoiceRow(bit, title(bit, R.string.pb_bullets), BULLETS, null);
        } else if (bit == EDIT_FONT_STYLE) {
            addFontStyleRow(bit);
        }
    }

    private String title(long bit, int defaultRes) {
        String title = titles.get(bit);
        return title != null ? title : context.getString(defaultRes);
    }

    private int intValue(long bit, int defaultValue) {
        Integer value = intValues.get(bit);
        return value != null ? value : defaultValue;
    }

    private float floatValue(long bit, float defaultValue) {
        Float value = floatValues.get(bit);
        if (value != null) {
            return value;
        }
        Integer intValue = intValues.get(bit);
        return intValue != null ? intValue : defaultValue;
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private TextView addTitle(String title) {
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(ThemeConfig.getInstance().getPrimaryColor());
        titleView.setPadding(0, AppDisplay.dp2px(6), 0, AppDisplay.dp2px(6));
        contentLayout.addView(titleView);
        return titleView;
    }

    private LinearLayout addLine() {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        HorizontalScrollView scroller = new HorizontalScrollView(context);
        scroller.addView(line);
        contentLayout.addView(scroller);
        return line;
    }

    private void addColorRow(final long bit, final int[] palette, String title) {
        addTitle(title);
        final LinearLayout line = addLine();
        int size = AppDisplay.dp2px(30);
        int margin = AppDisplay.dp2px(4);
        final int selected = intValue(bit, palette.length > 0 ? palette[0] : 0);
        for (final int color : palette) {
            View swatch = new View(context);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            drawable.setStroke(AppDisplay.dp2px(color == selected ? 3 : 1),
                    color == selected ? ThemeConfig.getInstance().getPrimaryColor() : Color.GRAY);
            swatch.setBackground(drawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setEnabled(editable);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intValues.put(bit, color);
                    for (int i = 0; i < line.getChildCount(); i++) {
                        GradientDrawable d = (GradientDrawable) line.getChildAt(i).getBackground();
                        boolean on = line.getChildAt(i) == v;
                        d.setStroke(AppDisplay.dp2px(on ? 3 : 1), on ? ThemeConfig.getInstance().getPrimaryColor() : Color.GRAY);
                    }
                    if (listener != null) {
                        listener.onValueChanged(bit, color);
                    }
                }
            });
            line.addView(swatch, params);
        }
    }

    private void addSeekRow(final long bit, final String title, final int min, int max, int value, final boolean asFloat) {
        final TextView titleView = addTitle(title + "  " + value);
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(max - min);
        seekBar.setProgress(Math.max(0, Math.min(max, value) - min));
        seekBar.setEnabled(editable);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int newValue = progress + min;
                titleView.setText(title + "  " + newValue);
                if (!fromUser) {
                    return;
                }
                if (asFloat) {
                    floatValues.put(bit, (float) newValue);
                    if (listener != null) {
                        listener.onValueChanged(bit, (float) newValue);
                    }
                } else {
                    intValues.put(bit, newValue);
                    if (listener != null) {
                        listener.onValueChanged(bit, newValue);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        contentLayout.addView(seekBar);
    }

    private interface Choice {
        void chosen(int index);
    }

    private void addChoiceRow(long bit, String title, String[] labels, int selected, final Choice choice) {
        addTitle(title);
        final LinearLayout line = addLine();
        int padding = AppDisplay.dp2px(8);
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setPadding(padding, padding, padding, padding);
            item.setSelected(i == selected);
            item.setTextColor(i == selected ? ThemeConfig.getInstance().getPrimaryColor() : Color.DKGRAY);
            item.setEnabled(editable);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < line.getChildCount(); j++) {
                        TextView child = (TextView) line.getChildAt(j);
                        child.setSelected(child == v);
                        child.setTextColor(child == v ? ThemeConfig.getInstance().getPrimaryColor() : Color.DKGRAY);
                    }
                    choice.chosen(index);
                }
            });
            line.addView(item);
        }
    }

    /** A row whose choice is passed as an int: the given value, or else the index. */
    private void addIntChoiceRow(final long bit, String title, String[] labels, final int[] values) {
        int current = intValue(bit, values != null ? values[0] : 0);
        int selected = current;
        if (values != null) {
            selected = -1;
            for (int i = 0; i < values.length; i++) {
                if (values[i] == current) {
                    selected = i;
                }
            }
        }
        addChoiceRow(bit, title, labels, selected, new Choice() {
            @Override
            public void chosen(int index) {
                int value = values != null ? values[index] : index;
                intValues.put(bit, value);
                if (listener != null) {
                    listener.onValueChanged(bit, value);
                }
            }
        });
    }

    private void addFontStyleRow(final long bit) {
        addTitle(title(bit, R.string.pb_font_style_title));
        LinearLayout line = addLine();
        final int[] styles = {FONT_STYLE_BOLD, FONT_STYLE_ITALIC};
        String[] labels = {"B", "I"};
        int padding = AppDisplay.dp2px(10);
        for (int i = 0; i < styles.length; i++) {
            final int style = styles[i];
            final TextView item = new TextView(context);
            item.setText(labels[i]);
            item.setTypeface(null, i == 0 ? Typeface.BOLD : Typeface.ITALIC);
            item.setPadding(padding, padding, padding, padding);
            boolean on = (intValue(bit, 0) & style) != 0;
            item.setSelected(on);
            item.setTextColor(on ? ThemeConfig.getInstance().getPrimaryColor() : Color.DKGRAY);
            item.setEnabled(editable);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int flags = intValue(bit, 0) ^ style;
                    intValues.put(bit, flags);
                    boolean set = (flags & style) != 0;
                    item.setSelected(set);
                    item.setTextColor(set ? ThemeConfig.getInstance().getPrimaryColor() : Color.DKGRAY);
                    if (listener != null) {
                        listener.onValueChanged(bit, flags);
                    }
                }
            });
            line.addView(item);
        }
    }
}

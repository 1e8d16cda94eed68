/*
 * Drives the bottom text-editing bar and holds the current font name, size, text and fill colors,
 * bullet style, spacing and bold and italic state. It shows this state in a pad or phone layout
 * and opens one reusable PropertyBar popup anchored to the tapped control. Each setter updates its
 * field and views, and it forwards the value to EditToolHandler.changeFormat only when its
 * propertyChanged argument is true; show and restoreState pass false, so they only sync the
 * display. Popup edits come back through the onValueChanged overloads into the same setters with
 * true. The bar is added to the root view hidden at construction, and show and hide toggle it
 * together with the bottom toolbar and the system UI.
 */
package com.fx.module.editor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.common.UIFillView;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.controls.propertybar.imp.PropertyBarImpl;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;
import com.fx.util.res.FmResource;

import java.util.Objects;

import ui.DisplayUtil;

/**
 * Both taps on the bar's own controls and value changes in the popup end up in the same setters,
 * because this object listens to both.
 */
public class EditorNavBar implements View.OnClickListener, PropertyBar.PropertyChangeListener {
    /**
     * Decided once from AppDisplay.isPad and used to pick the layout in initViews. On phone the
     * font size, bold, italic and color views are never bound and stay null, so every use of them
     * is either behind this flag or reachable only through click listeners that are registered on
     * pad.
     */
    private boolean isPad;
    private Context context;
    private EditToolHandler toolHandler;
    private UIExtensionsManager extensionsManager;
    private View navBarView;
    private View containerView;
    private LinearLayout fontNameLayout;
    private TextView fontNameText;
    private ImageView fontNameIcon;
    private LinearLayout showKeyboardLayout;
    private ImageView keyboardIcon;
    private LinearLayout fontSizeLayout;
    private TextView fontSizeText;
    private ImageView fontSizeIcon;
    private ImageView boldIcon;
    private ImageView italicIcon;
    private LinearLayout fontColorLayout;
    private UIFillView fontColorView;
    private TextView doneText;

    /**
     * Current formatting state. resetDefaults seeds it, the setters change it, and fillPropertyBar
     * copies it into the popup before each show.
     */
    private String fontName;
    private float fontSize;
    private int fillColor;
    private int textColor;
    private int bulletStyle;
    private int spacing;
    private boolean bold;
    private boolean italic;

    /**
     * A single popup reused for every control. It is built once in the constructor with the editor
     * items loaded and this object as its listener.
     */
    private PropertyBar propertyBar;
    /**
     * Background tint for the bold and italic toggles: the theme primary color for the normal and
     * selected states, and the p3 resource color for both disabled slots.
     */
    private ColorStateList getBackgroundTintList(Context context) {
        int normalColor = ThemeConfig.getInstance().getPrimaryColor();
        int disableColor =  AppResource.getColor(this.context, R.color.p3);
        int disableColor2 =  AppResource.getColor(this.context, R.color.p3);
        int selectedColor = ThemeConfig.getInstance().getPrimaryColor();

        return AppResource.createColorStateList(normalColor,selectedColor,selectedColor,disableColor,disableColor2);
    }

    public EditorNavBar(Context context, PDFViewCtrl pdfViewCtrl, EditToolHandler toolHandler) {
        this.context = context;
        this.toolHandler = toolHandler;
        this.extensionsManager = (UIExtensionsManager) pdfViewCtrl.getUIExtensionsManager();
        this.isPad = AppDisplay.isPad();
        propertyBar = new PropertyBarImpl(context, pdfViewCtrl);
        ((PropertyBarImpl) propertyBar).initEditorItems();
        propertyBar.setPropertyChangeListener(this);
        // On pad, dismissal clears visibleRect so the layout listener stops repositioning. It also
        // detaches the listeners that onClick attached, shows the popup arrow again, and turns the
        // font name and size icons back to up arrows. On phone it only calls dismiss.
        propertyBar.setDismissListener(new PropertyBar.DismissListener() {
            @Override
            public void onDismiss() {
                if (isPad) {
                    visibleRect = null;
                    fontSizeLayout.removeOnLayoutChangeListener(layoutChangeListener);
                    fontNameLayout.removeOnLayoutChangeListener(layoutChangeListener);
                    fontColorLayout.removeOnLayoutChangeListener(layoutChangeListener);
                    propertyBar.setArrowVisible(true);
                    fontNameIcon.setImageDrawable(AppResource.getDrawable(context,
                            R.drawable.common_arrow_up));
                    fontSizeIcon.setImageDrawable(AppResource.getDrawable(context,
                            R.drawable.common_arrow_up));
                } else {
                    propertyBar.dismiss();
                }
            }
        });

        // initViews must run before resetDefaults, because resetDefaults writes into the views
        // that initViews inflates and binds.
        initViews();
        resetDefaults();
    }

    private View getNavBarView() {
        return this.navBarView;
    }

    /**
     * Inflates the pad or phone layout, tints the icons with the theme primary color and registers
     * this object as click listener on each bound control. The phone layout binds only the
     * keyboard, font name and done controls, so on phone any other formatting change reaches this
     * class only through popup callbacks.
     */
    private void initViews() {
        if (isPad) {
            navBarView = View.inflate(context, R.layout.editor_nav_bar_pad, null);
            containerView = navBarView.findViewById(R.id.editor_nav_bar_container);

            fontNameLayout = (LinearLayout) navBarView.findViewById(R.id.editor_nav_bar_font_name);
            fontNameText = (TextView) navBarView.findViewById(R.id.editor_nav_bar_font_name_tv);
            fontNameIcon = (ImageView) navBarView.findViewById(R.id.editor_nav_bar_font_name_iv);
            fontNameIcon.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
            showKeyboardLayout = (LinearLayout) navBarView.findViewById(R.id.editor_nav_bar_show_keyboard);
            keyboardIcon = (ImageView) navBarView.findViewById(R.id.editor_nav_bar_keyboard_iv);
            keyboardIcon.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
            fontSizeLayout = (LinearLayout) navBarView.findViewById(R.id.editor_nav_bar_font_size_ll);
            fontSizeText = (TextView) navBarView.findViewById(R.id.editor_nav_bar_font_size_tv);
            fontSizeIcon = (ImageView) navBarView.findViewById(R.id.editor_nav_bar_font_size_iv);
            fontSizeIcon.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
            boldIcon = (ImageView) navBarView.findViewById(R.id.editor_nav_bar_font_style_bold);
            italicIcon = (ImageView) navBarView.findViewById(R.id.editor_nav_bar_font_style_italic);

            // Force dark exists from API 29 and can recolor views; turning it off keeps the
            // toggles on the colors from the tint selector.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                boldIcon.setForceDarkAllowed(false);
                italicIcon.setForceDarkAllowed(false);
            }
            ColorStateList drawable = AppCompatResources.getColorStateList(context, R.color.pb_font_style_ic_selector);
            ThemeUtil.setTintList(boldIcon, drawable);
            ThemeUtil.setTintList(italicIcon, drawable);

            ThemeUtil.setBackgroundTintList(boldIcon, getBackgroundTintList(context));
            ThemeUtil.setBackgroundTintList(italicIcon, getBackgroundTintList(context));
            fontColorLayout = (LinearLayout) navBarView.findViewById(R.id.editor_nav_bar_font_color);
            fontColorView = (UIFillView) navBarView.findViewById(R.id.editor_nav_bar_font_color_view);
            // Turning off force dark here keeps the swatch showing the actual fill color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                fontColorView.setForceDarkAllowed(false);
            }
            doneText = (TextView) navBarView.findViewById(R.id.editor_nav_bar_done);
            doneText.setTextColor(ThemeUtil.getPrimaryTextColor(context));
            UIAcrRoleUtil.setButtonRole(boldIcon);
            UIAcrRoleUtil.setButtonRole(italicIcon);

            showKeyboardLayout.setOnClickListener(this);
            fontNameLayout.setOnClickListener(this);
            fontSizeLayout.setOnClickListener(this);
            boldIcon.setOnClickListener(this);
            italicIcon.setOnClickListener(this);
            fontColorLayout.setOnClickListener(this);
            doneText.setOnClickListener(this);
        } else {
            navBarView = View.inflate(context, R.layout.editor_nav_bar_phone, null);
            containerView = navBarView.findViewById(R.id.editor_nav_bar_container);

            showKeyboardLayout = (LinearLayout) navBarView.findViewById(R.id.editor_nav_bar_show_keyboard);
            keyboardIcon = (ImageView) navBarView.findViewById(R.id.editor_nav_bar_keyboard_iv);
            keyboardIcon.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
            fontNameLayout = (LinearLayout) navBarView.findViewById(R.id.editor_nav_bar_font_name);
            fontNameText = (TextView) navBarView.findViewById(R.id.editor_nav_bar_font_name_tv);
            fontNameIcon = (ImageView) navBarView.findViewById(R.id.editor_nav_bar_font_name_iv);
            fontNameIcon.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
            doneText = (TextView) navBarView.findViewById(R.id.editor_nav_bar_done);
            doneText.setTextColor(ThemeUtil.getPrimaryTextColor(context));
            showKeyboardLayout.setOnClickListener(this);
            fontNameLayout.setOnClickListener(this);
            doneText.setOnClickListener(this);
        }
        UIAcrRoleUtil.setButtonRole(doneText);

        // Padding starts at zero. After this only setPadding2 writes it, and hide resets it, so
        // getPadding reports what callers last set.
        navBarView.setPadding(0, 0, 0, 0);
        // Attached to the root view full width at the bottom, then hidden until show is called.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        extensionsManager.getRootView().addView(navBarView, layoutParams);
        navBarView.setVisibility(View.GONE);
    }

    public void setPadding2(int left, int top, int right, int bottom) {
        getNavBarView().setPadding(left, top, right, bottom);
    }

    /**
     * Last screen bounds of the anchor control. showPropertyBar sets it and pad dismissal clears
     * it. The layout listener acts only while it is non-null, so nothing is repositioned after
     * dismissal.
     */
    private Rect visibleRect = null;
    /**
     * On pad this listener is attached to the tapped layout in onClick. Example: if the anchor's
     * visible top moves from 900 to 600, the new rect differs from visibleRect. The listener then
     * stores the new rect, caps the popup height at root height minus the nav bar's measured
     * height minus the top bar height, and re-lays out the popup against the new bounds with the
     * same orientation value 4 used when it was opened.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (anchorView != null && null != propertyBar && propertyBar.isShowing()) {
                Rect clipRect = new Rect();
                anchorView.getGlobalVisibleRect(clipRect);
                if (null != visibleRect && !visibleRect.equals(clipRect)) {
                    visibleRect = clipRect;
                    int baseHeight = extensionsManager.getRootView().getHeight() - navBarView.getMeasuredHeight() - AppResource.getDimensionPixelSize(context, R.dimen.ux_topbar_height);
                    propertyBar.setMaxHeight(baseHeight);

                    propertyBar.relayout();
                    propertyBar.update(new RectF(clipRect), 4);
                }
            }
        }
    };

    public void onShown() {
    }

    /**
     * Disables the main bottom toolbar while the bar is visible. The setters get the stored values
     * with propertyChanged false, and each setter acts only on a different value, so these calls
     * normally change nothing and never reach the tool handler. When toolbars are visible, hiding
     * the system UI is blocked; otherwise the navigation bar is shown.
     */
    public void show() {
        extensionsManager.getMainFrame().enableBottomToolbar(false);
        getNavBarView().setVisibility(View.VISIBLE);

        setFontName(fontName, false);
        setFontSize(fontSize, false);
        setTextColor2(textColor, false);
        setBulletStyle(bulletStyle, false);
        setSpacing(spacing, false);
        setBold(bold, false);
        setItalic(italic, false);
        setFillColor(fillColor, false);

        if (extensionsManager.getMainFrame().isToolbarsVisible()) {
            SystemUiHelper.getInstance().setAllowedHideSystemUI(extensionsManager.getAttachedActivity(), false);
        } else {
            SystemUiHelper.getInstance().showNavigationBar(extensionsManager.getAttachedActivity());
        }
    }

    /**
     * Reverses show: re-enables the bottom toolbar, clears padding, hides the view, closes any
     * open popup and allows the system UI to hide again.
     */
    public void hide() {
        extensionsManager.getMainFrame().enableBottomToolbar(true);
        setPadding2(0, 0, 0, 0);
        getNavBarView().setVisibility(View.GONE);
        dismissPropertyBar();

        SystemUiHelper.getInstance().setAllowedHideSystemUI(extensionsManager.getAttachedActivity(), true);
    }

    /**
     * Moves an open popup to the last tapped control's current bounds. It does nothing before the
     * first tap, because anchorView starts null. Unlike the layout listener, it neither needs
     * visibleRect nor changes the maximum height.
     */
    public void updateAnchorPosition() {
        if (anchorView != null && propertyBar.isShowing()) {
            Rect clipRect = new Rect();
            anchorView.getGlobalVisibleRect(clipRect);
            propertyBar.update(new RectF(clipRect), 4);
        }
    }

    /**
     * Phone only: the conditions are checked when the runnable runs 200 ms later on the main
     * thread, not when it is posted, and the popup is re-anchored to the bounds measured at that
     * time.
     */
    void updateAnchorDelayed() {
        AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPad && propertyBar != null && propertyBar.isShowing() && anchorView != null) {
                    Rect cliRect = new Rect();
                    anchorView.getGlobalVisibleRect(cliRect);
                    propertyBar.update(new RectF(cliRect), 4);
                }
            }
        }, 200);
    }

    public boolean isVisible() {
        return getNavBarView().getVisibility() == View.VISIBLE;
    }


    /**
     * Re-applies theme colors to the views the current layout actually has. Pad colors the inner
     * container and the size, color and style controls; phone colors the whole nav view and the
     * font name control. The done label and the popup are refreshed in both cases.
     */
    void applyTheme(String themeName, int type) {
        if (isPad) {
            containerView.setBackgroundColor(AppResource.getColor(context, R.color.p1));
            fontNameText.setTextColor(AppResource.getColor(context, R.color.t4));
            fontNameIcon.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
            fontNameLayout.getBackground().setColorFilter(new PorterDuffColorFilter(AppResource.getColor(context, R.color.p3), PorterDuff.Mode.SRC_IN));
            fontSizeText.setTextColor(AppResource.getColor(context, R.color.t4));
            fontSizeIcon.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
            fontSizeLayout.getBackground().setColorFilter(new PorterDuffColorFilter(AppResource.getColor(context, R.color.p3), PorterDuff.Mode.SRC_IN));
            fontColorLayout.getBackground().setColorFilter(new PorterDuffColorFilter(AppResource.getColor(context, R.color.p3), PorterDuff.Mode.SRC_IN));
            ColorStateList drawable = AppCompatResources.getColorStateList(context, R.color.pb_font_style_ic_selector);
            ThemeUtil.setTintList(boldIcon, drawable);
            ThemeUtil.setTintList(italicIcon, drawable);

            ThemeUtil.setBackgroundTintList(boldIcon, getBackgroundTintList(context));
            ThemeUtil.setBackgroundTintList(italicIcon, getBackgroundTintList(context));
        } else {
            navBarView.setBackgroundColor(AppResource.getColor(context, R.color.p1));
            fontNameText.setTextColor(AppResource.getColor(context, R.color.t4));
            fontNameIcon.setColorFilter(ThemeConfig.getInstance().getPrimaryColor());
            fontNameLayout.getBackground().setColorFilter(new PorterDuffColorFilter(AppResource.getColor(context, R.color.p3), PorterDuff.Mode.SRC_IN));
        }
        doneText.setTextColor(ThemeUtil.getPrimaryTextColor(context));
        if (propertyBar != null) {
            propertyBar.updateTheme();
        }
    }

    /**
     * The setters share one pattern: an equal value returns at once; otherwise the field is
     * stored, and changeFormat is called only when propertyChanged is true. No view in this class
     * shows the text color, so only the field changes.
     */
    void setTextColor2(int textColor, boolean propertyChanged) {
        if (this.textColor != textColor) {
            if (propertyChanged) {
                this.textColor = textColor;
                this.toolHandler.changeFormat(8388608L, textColor);
            } else {
                this.textColor = textColor;
            }
        }
    }

    /**
     * Works like setTextColor2, but it also repaints the pad color swatch, since phone has no
     * swatch. onValueChanged routes both fill ids, 1 and 128, here, while changeFormat always
     * receives id 1.
     */
    void setFillColor(int fillColor, boolean propertyChanged) {
        if (this.fillColor != fillColor) {
            if (propertyChanged) {
                this.fillColor = fillColor;
                this.toolHandler.changeFormat(1L, fillColor);
            } else {
                this.fillColor = fillColor;
            }

            if (isPad) {
                fontColorView.setFillColorFilter(fillColor);
            }
        }
    }

    /**
     * Writes the defaults straight into fields and views without the setters, so the tool handler
     * is not told. Pad shows the size on its own, for example "18.0" because the float is
     * formatted with %s. Phone combines name and size as "Helvetica 18 pt" and copies that text
     * into the content description.
     */
    void resetDefaults() {
        this.fontName = "Helvetica";
        this.fontSize = 18;
        this.fillColor = PropertyBar.COLORS[6];
        this.textColor = 0;
        this.spacing = 0;
        this.bulletStyle = 0;
        this.italic = false;
        this.bold = false;

        if (isPad) {
            fontSizeText.setText(String.format("%s", this.fontSize));
            fontNameText.setText(this.fontName);
            fontColorView.setFillColorFilter(this.fillColor);
            this.boldIcon.setSelected(this.bold);
            this.italicIcon.setSelected(this.italic);
        } else {
            String text = String.format("%s %s %s", fontName, (int) fontSize, "pt");
            fontNameText.setText(text);
            fontNameLayout.setContentDescription(fontNameText.getText());
        }
    }

    // Font style flags: 0x8000000 marks bold, 0x10000000 marks italic.
    void setBold(boolean bold, boolean propertyChanged) {
        // An equal value returns at once, and then nothing is written to the view, the popup or
        // the handler.
        if (this.bold != bold) {
            this.bold = bold;

            if (isPad) {
                this.boldIcon.setSelected(this.bold);
            } else {
                // Phone only: an open popup gets a style value rebuilt from both flags, so the
                // italic bit survives while bold changes. It is written only when the popup's
                // stored bold bit differs and the mask from getProperties has no 0x1000000 bit.
                // Example: bold turning on while italic is on writes 0x18000000.
                if (propertyBar != null && propertyBar.isShowing() && ((propertyBar.getProperties() & 0x1000000L)==0)) {
                    boolean oldBold = (propertyBar.getProperty(16777216L) & 0x8000000L) != 0;
                    if (this.bold != oldBold) {
                        int flagStyle = 0x00000000;
                        if (this.bold) {
                            flagStyle = flagStyle | 0x8000000;
                        }
                        if (this.italic) {
                            flagStyle = flagStyle | 0x10000000;
                        }
                        propertyBar.setProperty(16777216L, flagStyle);
                    }
                }
            }

            // The handler is called last, after the view and popup already show the new state.
            if (propertyChanged) {
                this.toolHandler.changeFormat(134217728L, bold);
            }
        }
    }

    /**
     * Mirrors setBold with the italic bit. Turning italic on while bold is off writes 0x10000000
     * to an open popup on phone.
     */
    void setItalic(boolean italic, boolean propertyChanged) {
        if (this.italic != italic) {
            this.italic = italic;

            if (isPad) {
                this.italicIcon.setSelected(this.italic);
            } else {
                if (propertyBar != null && propertyBar.isShowing() && ((propertyBar.getProperties() & 0x1000000L)==0)) {
                    boolean oldItalic = (propertyBar.getProperty(16777216L) & 0x10000000L) != 0;
                    if (this.italic != oldItalic) {
                        int flagStyle = 0x00000000;
                        if (this.bold) {
                            flagStyle = flagStyle | 0x8000000;
                        }
                        if (this.italic) {
                            flagStyle = flagStyle | 0x10000000;
                        }
                        propertyBar.setProperty(16777216L, flagStyle);
                    }
                }
            }

            if (propertyChanged) {
                this.toolHandler.changeFormat(268435456L, italic);
            }
        }
    }

    /**
     * A null argument is stored as an empty string. The comparison uses the raw argument, so a
     * null passed while the field already holds "" still goes through and rewrites the views. On
     * phone the combined label is rebuilt, for example "Courier 12 pt", and an open popup is
     * updated only when its name differs.
     */
    void setFontName(String fontName, boolean propertyChanged) {
        if (!Objects.equals(this.fontName, fontName)) {
            this.fontName = fontName == null ? "" : fontName;

            if (propertyChanged) {
                this.toolHandler.changeFormat(33554432L, this.fontName);
            }

            if (isPad) {
                fontNameText.setText(fontName);
            } else {
                String text = String.format("%s %s %s", this.fontName, (int) fontSize, "pt");
                fontNameText.setText(text);

                if (propertyBar != null && propertyBar.isShowing() && (!this.fontName.equals(propertyBar.getStringProperty(33554432L)))) {
                    propertyBar.setProperty(33554432L, this.fontName);
                }
            }

        }
    }

    /**
     * Floats are compared exactly. Phone truncates the size in the label: 12.5 shows as "12 pt"
     * while the field keeps 12.5. Pad shows "12.5". Unlike setFontName, this does not update an
     * open popup.
     */
    public void setFontSize(float fontSize, boolean propertyChanged) {
        if (this.fontSize != fontSize) {
            this.fontSize = fontSize;

            if (propertyChanged) {
                this.toolHandler.changeFormat(67108864L, this.fontSize);
            }

            if (isPad) {
                fontSizeText.setText(String.format("%s", this.fontSize));
            } else {
                String text = String.format("%s %s %s", fontName, (int) fontSize, "pt");
                fontNameText.setText(text);
            }
        }
    }

    /**
     * Splits one popup style value into the two setters: 0x18000000 sets both flags and 0 clears
     * both. Bold is applied first, so when both change on phone, setBold's popup write carries the
     * new bold with the old italic, and setItalic then writes the combined value.
     */
    void setFontStyle(int flagStyles, boolean propertyChanged) {
        setBold((flagStyles & 0x8000000) != 0, propertyChanged);
        setItalic((flagStyles & 0x10000000) != 0, propertyChanged);
    }

    /**
     * Spacing reaches changeFormat only when propertyChanged is true. No view here shows it.
     */
    void setSpacing(int spacing, boolean propertyChanged) {
        if (this.spacing != spacing) {
            this.spacing = spacing;

            if (propertyChanged) {
                this.toolHandler.changeFormat(2097152L, spacing);
            }
        }
    }

    /**
     * Keeps bullets and spacing exclusive. The side not chosen is zeroed with propertyChanged
     * false, so only the chosen value can reach the handler. Example: choosing bullet 3 sets
     * spacing to 0 silently and sends 3 when propertyChanged is true; the spacing argument is not
     * read in that branch.
     */
    void setParagraphMode(int spacing, int bulletStyle, boolean hasBullet, boolean propertyChanged) {
        if (hasBullet) {
            setSpacing(0, false);
            setBulletStyle(bulletStyle, propertyChanged);
        } else {
            setBulletStyle(0, false);
            setSpacing(spacing, propertyChanged);
        }
    }

    void setBulletStyle(int bulletStyle, boolean propertyChanged) {
        if (this.bulletStyle != bulletStyle) {
            this.bulletStyle = bulletStyle;

            if (propertyChanged) {
                this.toolHandler.changeFormat(4194304L, bulletStyle);
            }
        }
    }

    /**
     * Loads an existing object's format without notifying the handler, because every call passes
     * false. Bullets win over spacing: bulletStyle 2 with spacing 5 keeps bullet 2 and sets
     * spacing to 0. If neither is positive, both are cleared.
     */
    void restoreState(String fontName,
                      float fontSize,
                      int textColor,
                      int fillColor,
                      int bulletStyle,
                      int spacing,
                      boolean bold,
                      boolean italic) {
        setFontName(fontName, false);
        setFontSize(fontSize, false);
        setFillColor(fillColor, false);
        setTextColor2(textColor, false);
        setBold(bold, false);
        setItalic(italic, false);
        if (bulletStyle > 0) {
            setParagraphMode(0, bulletStyle, true, false);
        } else if (spacing > 0) {
            setParagraphMode(spacing, 0, false, false);
        } else {
            setParagraphMode(0, 0, true, false);
        }
    }

    /**
     * Seeds the popup with the current state and lets it show over the keyboard without touching
     * the system UI. It then resets the popup to the given item mask and shows it at the tapped
     * view's screen bounds, with an offset of 30 dp converted to pixels. On pad the nav bar is
     * measured with unspecified specs, so its height is known even before layout, and the popup is
     * capped, for example 1600 minus 120 minus 56 gives 1424 px. visibleRect is stored last as the
     * layout listener's baseline.
     */
    void showPropertyBar(View view, long items, int orientation) {
        this.fillPropertyBar(propertyBar);

        propertyBar.setShowOnKeyboard(true);
        propertyBar.setAutoResetSystemUiOnDismiss(false);
        propertyBar.setAutoResetSystemUiOnShow(false);
        propertyBar.setPropertyChangeListener(this);

        if (isPad) {
            getNavBarView().measure(0, 0);
            int navBarHeight = getNavBarView().getMeasuredHeight();
            int baseHeight = extensionsManager.getRootView().getHeight() - navBarHeight - AppResource.getDimensionPixelSize(context, R.dimen.ux_topbar_height);
            propertyBar.setMaxHeight(baseHeight);
        } else {
            propertyBar.setScrollingEnabled(true);
        }

        propertyBar.setPropertyTitle(4194304L, FmResource.getString(R.string.pb_bullets));
        propertyBar.reset(items);

        Rect clipRect = new Rect();
        view.getGlobalVisibleRect(clipRect);
        propertyBar.show(AppDmUtil.rectToRectF(clipRect), false, orientation, DisplayUtil.dp2px(30f));

        visibleRect = clipRect;
    }

    /**
     * Reads 0 until the container has been laid out.
     */
    public int getContainerHeight() {
        return containerView.getHeight();
    }

    public int getFillColor() {
        return fillColor;
    }

    public String getFontName() {
        return fontName;
    }

    public float getFontSize() {
        return fontSize;
    }

    /**
     * Each side of the returned Rect holds a padding amount in pixels, not a coordinate.
     */
    public Rect getPadding() {
        Rect rect = new Rect();
        rect.left = getNavBarView().getPaddingLeft();
        rect.top = getNavBarView().getPaddingTop();
        rect.right = getNavBarView().getPaddingRight();
        rect.bottom = getNavBarView().getPaddingBottom();
        return rect;
    }

    int getTextColor() {
        return textColor;
    }

    /**
     * The control from the last tap. onClick records every tap, including bold, italic and done,
     * and the repositioning code reads it.
     */
    private View anchorView = null;

    /**
     * Dispatches on the view id. The keyboard control shows input and closes the popup. On pad,
     * font name, size and color attach the layout listener and open the popup with orientation 4;
     * name and size also swap to a down arrow and hide the popup arrow until dismissal. On phone,
     * font name opens the popup with its own mask and orientation 0. Bold and italic toggle with
     * notification, and done clears the current object and hides the bar.
     */
    @Override
    public void onClick(View v) {
        anchorView = v;
        int ID = v.getId();

        if (ID == R.id.editor_nav_bar_show_keyboard) {
            this.toolHandler.showInput();
            dismissPropertyBar();
        } else if (ID == R.id.editor_nav_bar_font_name) {
            if (isPad) {
                fontNameLayout.addOnLayoutChangeListener(layoutChangeListener);
                fontNameIcon.setImageDrawable(AppResource.getDrawable(context,
                        R.drawable.common_arrow_down));
                propertyBar.setArrowVisible(false);

                propertyBar.setScrollingEnabled(false);
                showPropertyBar(v, 536870912L, 4);
            } else {
                long flags = 132120577L;
                showPropertyBar(v, flags, 0);
            }
        } else if (ID == R.id.editor_nav_bar_font_size_ll) {
            fontSizeLayout.addOnLayoutChangeListener(layoutChangeListener);
            fontSizeIcon.setImageDrawable(AppResource.getDrawable(context,
                    R.drawable.common_arrow_down));
            propertyBar.setArrowVisible(false);

            propertyBar.setScrollingEnabled(false);
            showPropertyBar(v, 1073741824L, 4);
        } else if (ID == R.id.editor_nav_bar_font_style_bold) {
            setBold(!bold, true);
        } else if (ID == R.id.editor_nav_bar_font_style_italic) {
            setItalic(!italic, true);
        } else if (ID == R.id.editor_nav_bar_font_color) {
            fontColorLayout.addOnLayoutChangeListener(layoutChangeListener);

            propertyBar.setScrollingEnabled(true);
            showPropertyBar(v, 14680065L, 4);
        } else if (ID == R.id.editor_nav_bar_done) {
            this.toolHandler.clearCurrentObject();
            this.hide();
        }
    }

    /**
     * Accepts both the phone and the pad size ids, which are the ids fillPropertyBar seeds, and
     * forwards the value as a user change.
     */
    @Override
    public void onValueChanged(long property, float value) {
        if (property == 67108864L
                || property == 1073741824L) {
            setFontSize(value, true);
        }
    }

    /**
     * Routes integer popup edits. Both fill ids go to setFillColor. Spacing and bullet go through
     * setParagraphMode, so the other one is zeroed. The packed style value is split by
     * setFontStyle.
     */
    @Override
    public void onValueChanged(long property, int value) {
        if (property == 1L || property == 128L) {
            setFillColor(value, true);
        } else if (property == 8388608L) {
            setTextColor2(value, true);
        } else if (property == 2097152L) {
            this.setParagraphMode(value,  0, false, true);
        } else if (property == 4194304L) {
            this.setParagraphMode(0,  value, true, true);
        } else if (property == 16777216L) {
            this.setFontStyle(value, true);
        }
    }

    /**
     * Accepts both the phone and the pad font name ids and forwards the value as a user change.
     */
    @Override
    public void onValueChanged(long property, String value) {
        if (property == 33554432L
                || property == 536870912L) {
            setFontName(value, true);
        }
    }

    /**
     * The isShowing check lets hide and the keyboard control call this when no popup is open.
     */
    void dismissPropertyBar() {
        if (propertyBar.isShowing()) {
            propertyBar.dismiss();
        }
    }

    /**
     * Runs before each show. Pad and phone seed name and size under different ids, the same ones
     * onValueChanged accepts. Bold and italic are packed into one style value: bold alone gives
     * 0x8000000, and both together give 0x18000000.
     */
    void fillPropertyBar(PropertyBar propertyBar) {
        if (isPad) {
            propertyBar.setProperty(1073741824L, this.fontSize);
            propertyBar.setProperty(536870912L, this.fontName);
        } else {
            propertyBar.setProperty(33554432L, this.fontName);
            propertyBar.setProperty(67108864L, this.fontSize);
        }
        propertyBar.setProperty(8388608L, this.textColor);
        propertyBar.setProperty(1L, this.fillColor);
        propertyBar.setProperty(4194304L, bulletStyle);
        propertyBar.setProperty(2097152L, spacing);

        int flagStyle = 0x00000000;
        if (this.bold) {
            flagStyle = flagStyle | 0x8000000;
        }
        if (this.italic) {
            flagStyle = flagStyle | 0x10000000;
        }
        this.propertyBar.setProperty(16777216L, flagStyle);
    }
}

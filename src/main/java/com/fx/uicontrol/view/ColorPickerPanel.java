/*
 * Builds a colour-selection panel with seven fixed preset swatches, one custom swatch and an
 * embedded colour picker, and reports user choices through ColorSelectListener. The constructor
 * inflates the panel and swatches, then mounts the picker inside the panel, then attaches click
 * handlers. Tapping a preset or the custom swatch writes selectedColor and moves the highlight
 * border. Dragging the picker updates only customColor and the highlight. Swatches are addressed
 * by index: 0 is the custom swatch and 1 to 7 are the presets in slot order. showSwatchBorder and
 * syncSelectedSwatch translate between colours and those indices.
 */
package com.fx.uicontrol.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.util.res.FmResource;

import app.module.AppController;
import theme.ThemeUtil2;
import app.ui.support.CommonUtil;

/**
 * 颜色选择面板组件
 */
public class ColorPickerPanel {

    // 拾色器中选中的颜色表示
    private int customColor;
    /**
     * Colour returned by getSelectedColor. It is written only by swatch clicks and setColors, not
     * by picker drags.
     */
    private int selectedColor;

    /**
     * Root view inflated in createSwatches. The picker layout and all eight swatch slots are
     * looked up inside it, so it must exist before setupColorPicker runs.
     */
    private View panelView;
    /**
     * Swatch at index 0. It shows a ring instead of a front image, and its fill is repainted with
     * customColor by setCustomColor.
     */
    private View customSwatchView;
    private View whiteSwatchView;
    private View swatchView2;
    private View swatchView3;
    private View swatchView4;
    private View swatchView5;
    private View swatchView6;
    private View blackSwatchView;

    /**
     * Created and added to pickerLayout in setupColorPicker. Swatch clicks read its colour and
     * toggle its select point.
     */
    private UIColorPicker colorPicker;
    private RelativeLayout pickerLayout;

    /**
     * The order is required: createSwatches inflates panelView, which setupColorPicker searches,
     * and bindSwatchClicks touches both the swatches and colorPicker. The listener is stored
     * first, so handlers fired later see it; a null listener simply suppresses callbacks.
     */
    public ColorPickerPanel( ColorSelectListener listener) {
        this.listener = listener;
        createSwatches();
        setupColorPicker();
        bindSwatchClicks();
    }

    /**
     * Every handler is guarded by CommonUtil.isFastDoubleClick, so a rapid repeat tap is ignored.
     * Each handler sets selectedColor, moves the border to its own index and notifies the
     * listener.
     */
    private void bindSwatchClicks() {
        customSwatchView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    // OR-ing with 0xFF000000 forces the alpha byte to fully opaque in Android's
                    // ARGB int. For example, a picker value of 0x00123456 becomes 0xFF123456. The
                    // result becomes both the selected and the custom colour.
                    selectedColor = colorPicker.getColor() | 0xFF000000;
                    setCustomColor(selectedColor);
                    showSwatchBorder(0);

                    // Only the custom swatch fires both callbacks, because its tap also changes
                    // the custom colour. Preset taps fire only onSwatchSelected.
                    if (listener != null) {
                        listener.onSwatchSelected();
                        listener.onPickerColorChanged();
                    }
                }
            }
        });

        whiteSwatchView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    selectedColor = color_01;
                    showSwatchBorder(1);
                    // Preset taps hide the picker's select point, because the chosen colour no
                    // longer comes from the picker. The custom swatch handler leaves it as it is.
                    colorPicker.setSelectPointVisible(false);

                    if (listener != null)
                        listener.onSwatchSelected();
                }
            }
        });

        swatchView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    selectedColor = color_02;
                    showSwatchBorder(2);
                    colorPicker.setSelectPointVisible(false);

                    if (listener != null) {
                        listener.onSwatchSelected();
                    }
                }
            }
        });

        swatchView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    selectedColor = color_03;
                    showSwatchBorder(3);
                    colorPicker.setSelectPointVisible(false);

                    if (listener != null) {
                        listener.onSwatchSelected();
                    }
                }
            }
        });

        swatchView4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {

                    selectedColor = color_04;
                    showSwatchBorder(4);
                    colorPicker.setSelectPointVisible(false);

                    if (listener != null) {
                        listener.onSwatchSelected();
                    }
                }
            }
        });

        swatchView5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    selectedColor = color_05;
                    showSwatchBorder(5);
                    colorPicker.setSelectPointVisible(false);

                    if (listener != null) {
                        listener.onSwatchSelected();
                    }
                }
            }
        });

        swatchView6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    selectedColor = color_06;
                    showSwatchBorder(6);
                    colorPicker.setSelectPointVisible(false);

                    if (listener != null) {
                        listener.onSwatchSelected();
                    }
                }
            }
        });

        blackSwatchView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!CommonUtil.isFastDoubleClick()) {
                    selectedColor = color_07;
                    showSwatchBorder(7);
                    colorPicker.setSelectPointVisible(false);

                    if (listener != null) {
                        listener.onSwatchSelected();
                    }
                }
            }
        });
    }

    /**
     * Package-visible and set only in the constructor. All uses are null-checked.
     */
    ColorSelectListener listener;

    /**
     * onSwatchSelected follows any swatch tap. onPickerColorChanged follows a picker drag or a
     * custom-swatch tap, after customColor is updated.
     */
    public interface ColorSelectListener {
        void onSwatchSelected();
        void onPickerColorChanged();
    }

    /**
     * The picker is created from the application context and fills its host RelativeLayout,
     * centred. Its change callback keeps the custom swatch in step with the picker.
     */
    private void setupColorPicker() {
        colorPicker = new UIColorPicker(AppController.getInstance().getContext());
        pickerLayout = (RelativeLayout) panelView.findViewById(R.id.read_select_color_picker_layout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pickerLayout.addView(colorPicker, layoutParams);
        colorPicker.setOnColorChangedListener(new UIColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Only customColor is updated here, forced opaque. selectedColor keeps its
                // previous value until the custom swatch is tapped or setColors is called.
                setCustomColor(0xFF000000 | color);
                // syncSelectedSwatch checks the presets before the custom colour. A picked colour
                // that exactly equals a preset highlights that preset rather than index 0.
                syncSelectedSwatch(customColor);
                if (listener != null) {
                    listener.onPickerColorChanged();
                }
            }
        });
    }

    /**
     * Preset colours for indices 1 to 7, in slot order. syncSelectedSwatch matches against them by
     * exact int equality, alpha included.
     */
    private final int color_01 = 0xffffffff;
    private final int color_02 = 0xffffffbf;
    private final int color_03 = 0xffddddff;
    private final int color_04 = 0xff669933;
    private final int color_05 = 0xffd8d8d8;
    private final int color_06 = 0xffb0b0b0;
    private final int color_07 = 0xff000000;

    /**
     * Inflates the panel and eight copies of the same swatch layout. It fills each preset's
     * background, places swatches into slots select_color_1 to select_color_8 (custom last), and
     * gives each swatch a radio-button accessibility role. It finishes by applying themed icons.
     */
    private void createSwatches() {
        panelView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_select_color_layout, null);

        customSwatchView = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_color_select_item, null);
        // The custom swatch shows the ring image and hides the front image that the presets use.
        customSwatchView.findViewById(R.id.color_ring_ly).setVisibility(View.VISIBLE);
        customSwatchView.findViewById(R.id.color_circle_front_ly).setVisibility(View.GONE);

        whiteSwatchView = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_color_select_item, null);

        swatchView2 = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_color_select_item, null);

        swatchView3 = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_color_select_item, null);

        swatchView4 = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_color_select_item, null);

        swatchView5 = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_color_select_item, null);

        swatchView6 = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_color_select_item, null);

        blackSwatchView = View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.nui_color_select_item, null);

        whiteSwatchView.findViewById(R.id.color_circle_bg_ly).setBackgroundColor(color_01);

        swatchView2.findViewById(R.id.color_circle_bg_ly).setBackgroundColor(color_02);

        swatchView3.findViewById(R.id.color_circle_bg_ly).setBackgroundColor(color_03);

        swatchView4.findViewById(R.id.color_circle_bg_ly).setBackgroundColor(color_04);

        swatchView5.findViewById(R.id.color_circle_bg_ly).setBackgroundColor(color_05);

        swatchView6.findViewById(R.id.color_circle_bg_ly).setBackgroundColor(color_06);
        // Presets get a fixed fill here. The custom swatch's fill is set only through
        // setCustomColor.
        blackSwatchView.findViewById(R.id.color_circle_bg_ly).setBackgroundColor(color_07);
        //添加
        ((RelativeLayout) panelView.findViewById(R.id.select_color_1)).addView(whiteSwatchView);
        ((RelativeLayout) panelView.findViewById(R.id.select_color_2)).addView(swatchView2);
        ((RelativeLayout) panelView.findViewById(R.id.select_color_3)).addView(swatchView3);
        ((RelativeLayout) panelView.findViewById(R.id.select_color_4)).addView(swatchView4);
        ((RelativeLayout) panelView.findViewById(R.id.select_color_5)).addView(swatchView5);
        ((RelativeLayout) panelView.findViewById(R.id.select_color_6)).addView(swatchView6);
        ((RelativeLayout) panelView.findViewById(R.id.select_color_7)).addView(blackSwatchView);
        ((RelativeLayout) panelView.findViewById(R.id.select_color_8)).addView(customSwatchView);
        //设置role
        UIAcrRoleUtil.setRadioButtonRole(whiteSwatchView,createRoleValueGetter( color_01));
        UIAcrRoleUtil.setRadioButtonRole(swatchView2,createRoleValueGetter( color_02));
        UIAcrRoleUtil.setRadioButtonRole(swatchView3,createRoleValueGetter( color_03));
        UIAcrRoleUtil.setRadioButtonRole(swatchView4,createRoleValueGetter( color_04));
        UIAcrRoleUtil.setRadioButtonRole(swatchView5,createRoleValueGetter( color_05));
        UIAcrRoleUtil.setRadioButtonRole(swatchView6,createRoleValueGetter( color_06));
        UIAcrRoleUtil.setRadioButtonRole(blackSwatchView,createRoleValueGetter( color_07));

        // Unlike the presets' fixed-colour getters, this one reads the customColor field each time
        // it is called, so the announced hex follows the latest custom colour.
        UIAcrRoleUtil.setRadioButtonRole(customSwatchView,new UIAcrRoleUtil.IStringValueGetter() {
            @Override
            public String getRoleValue() {
                return FmResource.getString(R.string.createpdf_new_pagecolor) + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char)
                        + FmResource.getString(com.zaltero.uiextensions.R.string.atb_createpdf_hex_color) + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char) + UIAcrRoleUtil.intColorToHex6(customColor);
            }
        });
        // Runs after all swatches exist, so the null guard in applyIconTheme passes on this first
        // call.
        applyIconTheme();
    }

    /**
     * Clears the selection border on all eight swatches. showSwatchBorder relies on this to keep
     * at most one border visible.
     */
    private void hideSwatchBorders() {
        customSwatchView.findViewById(R.id.color_border_ly).setVisibility(View.GONE);
        whiteSwatchView.findViewById(R.id.color_border_ly).setVisibility(View.GONE);
        swatchView2.findViewById(R.id.color_border_ly).setVisibility(View.GONE);
        swatchView3.findViewById(R.id.color_border_ly).setVisibility(View.GONE);
        swatchView4.findViewById(R.id.color_border_ly).setVisibility(View.GONE);
        swatchView5.findViewById(R.id.color_border_ly).setVisibility(View.GONE);
        swatchView6.findViewById(R.id.color_border_ly).setVisibility(View.GONE);
        blackSwatchView.findViewById(R.id.color_border_ly).setVisibility(View.GONE);
    }

    /**
     * Stores the colour exactly as given, with no alpha mask, and repaints the custom swatch's
     * fill.
     */
    private void setCustomColor(int color) {
        customColor = color;
        customSwatchView.findViewById(R.id.color_circle_bg_ly).setBackgroundColor(customColor);
    }

    /**
     * Maps a colour to a border index by exact int comparison. Presets are tested before
     * customColor, so if the custom colour equals a preset the preset wins. When nothing matches,
     * every border is hidden. When called from the picker callback with customColor, the custom
     * branch always matches unless a preset does.
     */
    private void syncSelectedSwatch(int color) {
        if (color == color_01) {
            showSwatchBorder(1);
        } else if (color == color_02) {
            showSwatchBorder(2);
        } else if (color == color_03) {
            showSwatchBorder(3);
        } else if (color == color_04) {
            showSwatchBorder(4);
        } else if (color == color_05) {
            showSwatchBorder(5);
        } else if (color == color_06) {
            showSwatchBorder(6);
        } else if (color == color_07) {
            showSwatchBorder(7);
        } else if (color == customColor) {
            showSwatchBorder(0);
        } else {
            hideSwatchBorders();
        }
    }

    /**
     * Hides all borders first, then shows one. An index outside 0 to 7 leaves every border hidden.
     */
    private void showSwatchBorder(int selectIndex) {
        hideSwatchBorders();
        if (selectIndex == 0) {
            customSwatchView.findViewById(R.id.color_border_ly).setVisibility(View.VISIBLE);
        } else if (selectIndex == 1) {
            whiteSwatchView.findViewById(R.id.color_border_ly).setVisibility(View.VISIBLE);
        } else if (selectIndex == 2) {
            swatchView2.findViewById(R.id.color_border_ly).setVisibility(View.VISIBLE);
        } else if (selectIndex == 3) {
            swatchView3.findViewById(R.id.color_border_ly).setVisibility(View.VISIBLE);
        } else if (selectIndex == 4) {
            swatchView4.findViewById(R.id.color_border_ly).setVisibility(View.VISIBLE);
        } else if (selectIndex == 5) {
            swatchView5.findViewById(R.id.color_border_ly).setVisibility(View.VISIBLE);
        } else if (selectIndex == 6) {
            swatchView6.findViewById(R.id.color_border_ly).setVisibility(View.VISIBLE);
        } else if (selectIndex == 7) {
            blackSwatchView.findViewById(R.id.color_border_ly).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the accessibility label from string resources joined by the connector string, plus
     * the six-digit hex of the colour. The string is built each time the getter is called, so
     * resource text is read at that moment.
     */
    UIAcrRoleUtil.IStringValueGetter createRoleValueGetter(final int color){
        return new UIAcrRoleUtil.IStringValueGetter() {
            @Override
            public String getRoleValue() {
                return FmResource.getString(R.string.createpdf_new_pagecolor) + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char)
                        + FmResource.getString(com.zaltero.uiextensions.R.string.atb_createpdf_hex_color) + FmResource.getString(com.zaltero.uiextensions.R.string.atb_connector_char) + UIAcrRoleUtil.intColorToHex6(color);
            }
        };
    }

    public View getView() {
        return panelView;
    }

    /**
     * The value last set by a swatch tap or setColors, always with full alpha from those paths.
     */
    public int getSelectedColor() {
        return selectedColor;
    }

    public int getCustomColor() {
        return customColor;
    }

    public View getWhiteSwatch() {
        return whiteSwatchView;
    }

    /**
     * Restores panel state, for example when the panel is shown again. The custom colour goes to
     * the custom swatch and to the picker, and the border then follows the selected colour.
     */
    public void setColors(int selectedColor, int customColor) {
        // Masked to opaque. For example, 0x00FFFFFF becomes 0xFFFFFFFF, which equals color_01 and
        // highlights index 1.
        this.selectedColor = selectedColor | 0xFF000000;
        // customColor is stored without the opaque mask. The selected colour matches the custom
        // swatch only if the caller passes customColor with its alpha bits already set.
        setCustomColor(customColor);
        // Setting the picker's colour may fire onColorChanged. In that case the border is computed
        // again, and syncSelectedSwatch below then sets it from selectedColor.
        colorPicker.setColor(customColor);
        syncSelectedSwatch(this.selectedColor);
    }

    /**
     * Public so it can be called again when the theme changes. It swaps the ring and front images
     * between the dark and light drawable sets according to ThemeUtil2.isDarkMode.
     */
    public void applyIconTheme() {
        // Returns without changes while the swatches have not been inflated.
        if (whiteSwatchView != null) {
            // 适配 Dark 模式
            if (ThemeUtil2.isDarkMode()) {
                // The custom swatch gets only the ring image, because its front image is hidden.
                ImageView colorRing = (ImageView) customSwatchView.findViewById(R.id.color_ring_ly);
                colorRing.setImageResource(R.drawable.nui_color_ring_dark);

                ImageView whiteFront = (ImageView) whiteSwatchView.findViewById(R.id.color_circle_front_ly);
                whiteFront.setImageResource(R.drawable.nui_color_white_dark);

                ImageView frontImg_2 = (ImageView) swatchView2.findViewById(R.id.color_circle_front_ly);
                frontImg_2.setImageResource(R.drawable.nui_color_front_dark);

                ImageView frontImg_3 = (ImageView) swatchView3.findViewById(R.id.color_circle_front_ly);
                frontImg_3.setImageResource(R.drawable.nui_color_front_dark);

                ImageView frontImg_4 = (ImageView) swatchView4.findViewById(R.id.color_circle_front_ly);
                frontImg_4.setImageResource(R.drawable.nui_color_front_dark);

                ImageView frontImg_5 = (ImageView) swatchView5.findViewById(R.id.color_circle_front_ly);
                frontImg_5.setImageResource(R.drawable.nui_color_front_dark);

                ImageView frontImg_6 = (ImageView) swatchView6.findViewById(R.id.color_circle_front_ly);
                frontImg_6.setImageResource(R.drawable.nui_color_front_dark);

                ImageView blackFront = (ImageView) blackSwatchView.findViewById(R.id.color_circle_front_ly);
                blackFront.setImageResource(R.drawable.nui_color_front_dark);
            } else {
                ImageView colorRing = (ImageView) customSwatchView.findViewById(R.id.color_ring_ly);
                colorRing.setImageResource(R.drawable.nui_color_ring);

                ImageView whiteFront = (ImageView) whiteSwatchView.findViewById(R.id.color_circle_front_ly);
                whiteFront.setImageResource(R.drawable.nui_color_white);

                ImageView frontImg_2 = (ImageView) swatchView2.findViewById(R.id.color_circle_front_ly);
                frontImg_2.setImageResource(R.drawable.nui_color_front);

                ImageView frontImg_3 = (ImageView) swatchView3.findViewById(R.id.color_circle_front_ly);
                frontImg_3.setImageResource(R.drawable.nui_color_front);

                ImageView frontImg_4 = (ImageView) swatchView4.findViewById(R.id.color_circle_front_ly);
                frontImg_4.setImageResource(R.drawable.nui_color_front);

                ImageView frontImg_5 = (ImageView) swatchView5.findViewById(R.id.color_circle_front_ly);
                frontImg_5.setImageResource(R.drawable.nui_color_front);

                ImageView frontImg_6 = (ImageView) swatchView6.findViewById(R.id.color_circle_front_ly);
                frontImg_6.setImageResource(R.drawable.nui_color_front);

                ImageView blackFront = (ImageView) blackSwatchView.findViewById(R.id.color_circle_front_ly);
                blackFront.setImageResource(R.drawable.nui_color_front);
            }
        }
    }
}

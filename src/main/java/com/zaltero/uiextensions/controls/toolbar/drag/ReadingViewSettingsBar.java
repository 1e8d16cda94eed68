/*
 * Runs the reading-view settings toolbar and its two popover panels, one for page layout and one
 * for page color. At construction, init fixes colorMode from the config and the view control,
 * builds the tag-to-icon map, and builds one ToolbarLayoutItem per tag. That map must exist first,
 * because buildToolItems loops over it and getItemTitle reads it. Taps arrive at
 * itemClickListener, pageLayoutClickListener or colorChangeListener, which report to
 * IValueChangeListener objects kept in listeners by type. setProperty goes the other way and
 * pushes outside state back into the items and panels. colorMode, selectedItem and pageLayoutMode
 * are shared by all these paths, and several paths call listeners without a null check, so those
 * types must be registered first.
 */
package com.zaltero.uiextensions.controls.toolbar.drag;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.annots.common.UIFillView;
import com.zaltero.uiextensions.config.Config;
import com.fx.uicontrol.popup.UIPopoverFragment;
import com.zaltero.uiextensions.controls.propertybar.IViewSettingsWindow;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.controls.propertybar.imp.SimpleColorBar;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.ToolItemBean;
import com.zaltero.uiextensions.controls.toolbar.ToolbarItemConfig;
import com.zaltero.uiextensions.controls.toolbar.UIToolView;
import com.zaltero.uiextensions.controls.toolbar.impl.ToolbarLayoutItem;
import com.zaltero.uiextensions.controls.toolbar.tabmenu.TabMenuDialog;
import com.zaltero.uiextensions.pdfreader.MainCenterItemBean;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDevice;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.thread.AppThreadManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements IViewSettingsWindow over drag-toolbar items, with numeric tags as item ids. Bar
 * numbers 2, 4, 64 and 608 name rows of the layout panel rather than toolbar items.
 */
public class ReadingViewSettingsBar extends AbstractDragToolBar implements IViewSettingsWindow {
    // Page background colors offered by the color panel; FOREGROUND_COLORS holds the matching text color at the same index.
    private static final int[] BACKGROUND_COLORS = new int[]{
            0xffffffff, 0xffe8e8e8, 0xfff0e8d8,
            0xffccc5b2, 0xff99cfa1, 0xff2e5073, 0xff644f47, 0xff9a9a9a
    };
    /**
     * colorChangeListener and onColorChanged read this by the index of the matching background. A
     * picked color that is not in BACKGROUND_COLORS leaves the view's foreground mapping color
     * unchanged.
     */
    private static final int[] FOREGROUND_COLORS = new int[]{
            0xff323232, 0xff2b2b2b, 0xff323232,
            0xff5f3811, 0xff323232, 0xff6d7e88, 0xff95938f, 0xff000000
    };

    private View settingsLayout;
    private UIFillView singlePageIcon;
    private TextView facingPageTitle;
    private UIFillView facingPageIcon;
    private TextView coverPageTitle;
    private UIFillView coverPageIcon;
    private ImageView continuousPageIcon;
    private TextView continuousPageTitle;
    private Switch continuousPageSwitch;
    private ImageView rtlIcon;
    private TextView rtlTitle;
    private Switch rtlSwitch;
    private TabMenuDialog tabMenu;
    private UIPopoverFragment popover;
    private UIDragToolBar dragToolBar;
    /**
     * Maps item tag to drawable id. Its size sets how many items buildToolItems creates, eleven
     * here, and the icon stored for tag 8 also picks that item's title.
     */
    private SparseIntArray iconResources = new SparseIntArray();
    /**
     * Maps build index 0..10 to item tag, which fixes the order items are created in. This is the
     * same order as the 800..810 types from toItemType.
     */
    private SparseIntArray itemIdsByIndex = new SparseIntArray();
    /**
     * Maps Integer tag to its ToolbarLayoutItem. setProperty, isSelected, getVisible and enableBar
     * look items up here, and it stays empty when no MainCenterItemBean was given.
     */
    private HashMap items = new HashMap();
    /**
     * Maps listener type to IValueChangeListener. registerListener keeps only the first listener
     * per type.
     */
    private Map listeners = new HashMap();

    private SimpleColorBar colorPanel;
    /**
     * The one toolbar item held in the selected state, or null. Tags 320 and 544 never become it,
     * and the fit and color items never touch it.
     */
    private IBaseItem selectedItem = null;
    private UIExtensionsManager uiExtensionsManager;
    /**
     * 0, 1 or 2. The config value "Night" gives 1 and "Map" gives 2, and picking a page color also
     * sets 2. It is sent as the value to the tag 8 listener.
     */
    private int colorMode = 0;
    /**
     * True while the tag 8 item shows the night icon and title. setProperty uses it to switch back
     * to the day look when mode 2 arrives.
     */
    private boolean nightSelected = false;
    /**
     * Lets initColorPanel resync colorMode from the view control only on its first run after init.
     */
    private boolean colorModeInitialized = false;
    /**
     * Dispatches toolbar taps by tag. Some tags are one-shot actions that return early, some open
     * a panel, and the rest toggle, with at most one item selected at a time.
     */
    IBaseItem.OnItemClickListener itemClickListener = new IBaseItem.OnItemClickListener() {
        @Override
        public void onClick(IBaseItem item, View view) {
            // Tags 128 and 256 send fixed integers, 3 and 1, and return before any selection
            // handling. setProperty later marks the matching item from these same values.
            if (item.getTag() == 128) {
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_FitPage");
                if (listeners.get(item.getTag()) != null)
                    ((IValueChangeListener) listeners.get(item.getTag())).onValueChanged(item.getTag(), 3);
                return;
            } else if (item.getTag() == 256) {
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_FitWidth");
                if (listeners.get(item.getTag()) != null)
                    ((IValueChangeListener) listeners.get(item.getTag())).onValueChanged(item.getTag(), 1);
                return;
            } else if (item.getTag() == 8) {
                // Toggles 0 and 1. From mode 2 the result is 1, so tapping the item after choosing
                // a page color switches to night.
                if (colorMode == 0) {
                    colorMode = 1;
                    uiExtensionsManager.onUIInteractElementClicked("Reading_View_Night");
                } else if (colorMode == 1) {
                    colorMode = 0;
                    uiExtensionsManager.onUIInteractElementClicked("Reading_View_Day");
                } else {
                    colorMode = (colorMode == 2) ? 1 : 0;
                }
                ((IValueChangeListener) listeners.get(item.getTag())).onValueChanged(item.getTag(), colorMode);
                // When the manager's state is 4, the listener registered under 576 also gets the
                // new mode, still tagged 8. That listener must exist in that state.
                if (uiExtensionsManager.getState() == 4)
                    ((IValueChangeListener) listeners.get(576)).onValueChanged(item.getTag(), colorMode);
                return;
            } else if (item.getTag() == 16) {
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_PageColor");
                // The page color item only opens its panel and returns, so the current selection
                // is left as it is.
                showPanelFor(item.getTag(), view);
                return;
            } else if (item.getTag() == 288) {
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_Reflow");
            } else if (item.getTag() == 320) {
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_CropMode");
            } else if (item.getTag() == 384) {
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_Speak");
            } else if (item.getTag() == 512) {
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_AutoFlip");
            } else if (item.getTag() == 544) {
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_RotateView");
            } else if (item.getTag() == 576) {
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_PanZoom");
            }

            // When suppressSelection is set, tapping the already selected tag 384 item sends TRUE
            // again instead of switching it off.
            if (item.isSelected() && selectedItem != null && selectedItem.getTag() == 384 && item.getTag() == 384 && suppressSelection) {
                if (listeners.get(selectedItem.getTag()) != null)
                    ((IValueChangeListener) listeners.get(selectedItem.getTag())).onValueChanged(selectedItem.getTag(), Boolean.TRUE);
                return;
            }

            // Tapping a selected item turns it off with FALSE. Tag 320 is left out, so it always
            // falls to the else branch and sends TRUE again.
            if (item.isSelected() && item.getTag() != 320) {
                ((IValueChangeListener) listeners.get(item.getTag())).onValueChanged(item.getTag(), Boolean.FALSE);
                if (selectedItem != null && selectedItem.getTag() == item.getTag()) {
                    selectedItem = null;
                }
            } else {
                // Before anything new takes effect, the previously selected item is cleared and
                // its listener told FALSE.
                if (selectedItem != null) {
                    selectedItem.setSelected(false);
                    if (listeners.get(selectedItem.getTag()) != null)
                        ((IValueChangeListener) listeners.get(selectedItem.getTag())).onValueChanged(selectedItem.getTag(), Boolean.FALSE);
                    selectedItem = null;
                }

                // Tag 1 opens the layout panel only after the earlier selection is dropped, and it
                // never becomes selected itself.
                if (item.getTag() == 1) {
                    showPanelFor(item.getTag(), view);
                    return;
                }

                // Tags 544 and 320 still send TRUE but are not kept as selected, so the next tap
                // treats them as fresh again.
                if (item.getTag() != 544 && item.getTag() != 320) {
                    selectedItem = item;
                    item.setSelected(true);
                }
                if (listeners.get(item.getTag()) != null)
                    ((IValueChangeListener) listeners.get(item.getTag())).onValueChanged(item.getTag(), Boolean.TRUE);
            }

        }
    };
    /**
     * The last page background color chosen, or null until one is set. initColorPanel reads it to
     * mark the starting swatch in mode 2.
     */
    private Integer backgroundColorValue;
    /**
     * Read only in the tag 384 re-tap check above.
     */
    public boolean suppressSelection = false;
    /**
     * Anchor, panel type and content are kept so that updatePopover can measure and place the same
     * popover again later.
     */
    private View anchorView;
    private int popoverType;
    private View popoverContent;
    private MainCenterItemBean mainCenterItem;

    public ReadingViewSettingsBar(Context context, int style, UIExtensionsManager uiExtensionsManager, UIDragToolBar dragToolBar, MainCenterItemBean mainCenterItem) {
        // Uses false for needCustomBuiltinItems and zero side padding.
        this(context, style, false, uiExtensionsManager, dragToolBar, mainCenterItem);
    }

    protected ReadingViewSettingsBar(Context context, int style, boolean needCustomBuiltinItems, UIExtensionsManager uiExtensionsManager, UIDragToolBar dragToolBar, MainCenterItemBean mainCenterItem) {
        this(context, style, 0, 0, needCustomBuiltinItems, uiExtensionsManager, dragToolBar, mainCenterItem);
    }

    protected ReadingViewSettingsBar(Context context, int style, int leftPadding, int rightPadding, boolean needCustomBuiltinItems, UIExtensionsManager uiExtensionsManager, UIDragToolBar dragToolBar, MainCenterItemBean mainCenterItem) {
        super(context, style, leftPadding, rightPadding, needCustomBuiltinItems, uiExtensionsManager, dragToolBar);
        this.mainCenterItem = mainCenterItem;
        // Stored before init, because init reads the config and view control through it.
        this.uiExtensionsManager = uiExtensionsManager;
        init(dragToolBar);
    }

    /**
     * Shows a popover next to anchor. Type 1 is the color panel and type 0 the layout panel. The
     * toolbar hide timer stops here, and the popover's dismiss listener starts it again.
     */
    private void showPopover(int type, View anchor, View content) {
        uiExtensionsManager.stopHideToolbarsTimer();
        anchorView = anchor;
        popoverType = type;
        popoverContent = content;

        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);

        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural size.
        content.measure(0, 0);

        int contentWidth;
        if (type == 1) {
            // For example, on a 1200x1920 activity the base width is 3*1200/5 = 720, widened to
            // the color picker's width if that is larger.
            contentWidth = Math.max(3 * Math.min(AppDisplay.getActivityWidth(), AppDisplay.getActivityHeight()) / 5, colorPanel.getPickerWidth());
        } else {
            contentWidth = content.getMeasuredWidth() + 100;
        }
        int contentHeight = content.getMeasuredHeight();
        // A panel taller than it is wide falls back to the same three-fifths-of-the-short-side
        // width.
        if (contentWidth < contentHeight) {
            contentWidth = 3 * Math.min(AppDisplay.getActivityWidth(), AppDisplay.getActivityHeight()) / 5;
        }
        // When mOrientation is 0 the gravity is always 2. Otherwise the anchor's left edge picks 1
        // for the left half of the activity and 3 for the right half.
        int gravity = (mOrientation == 0)
                ? 2 : (rect.left < (AppDisplay.getActivityWidth() / 2)) ? 1 : 3;

        // createPopover does nothing while a popover still exists, so new content only takes
        // effect after the earlier one was dismissed.
        createPopover();
        popover.showAt(rect, contentWidth, contentHeight, gravity, 0);
    }


    /**
     * Tint for the single, facing and cover layout icons, built from the theme's primary color and
     * R.color.b2.
     */
    private ColorStateList createIconTint() {
        int color = AppResource.getColor(context, R.color.b2);
        return AppResource.createColorStateList(
                ThemeConfig.getInstance().getPrimaryColor(),
                color,
                AppResource.getColor(context, R.color.b2));
    }

    /**
     * Turns an item tag into the toolbar item type used in MainCenterItemBean configs. Tags 1
     * through 576 give 800 through 810 in build order, and any other tag gives 0.
     */
    private int toItemType(int itemTag) {
        if (itemTag == 1)
            return 800;
        if (itemTag == 8)
            return 801;
        if (itemTag == 16)
            return 802;
        if (itemTag == 128)
            return 803;
        if (itemTag == 256)
            return 804;
        if (itemTag == 288)
            return 805;
        if (itemTag == 320)
            return 806;
        if (itemTag == 384)
            return 807;
        if (itemTag == 512)
            return 808;
        if (itemTag == 544)
            return 809;
        if (itemTag == 576)
            return 810;
        return 0;
    }

    /**
     * The tab menu dialog is created once, on first tap. Each tap then syncs its night mode with
     * the view and gives it the list captured when setToolItems was called.
     */
    private void setupTabMenu(final List tools) {
        this.setTabMenuItemPosition(BaseBar.TB_Position.Position_RB);
        this.tabMenuItem.setOnItemClickListener(new IBaseItem.OnItemClickListener() {
            @Override
            public void onClick(IBaseItem item, View view) {
                if (tabMenu == null) {
                    tabMenu = new TabMenuDialog(
                            uiExtensionsManager.getAttachedActivity(),
                            uiExtensionsManager,
                            ToolbarItemConfig.ITEM_VIEW_TAB);
                }
                if (ReadingViewSettingsBar.this.isNightMode() != tabMenu.isNightMode()) {
                    tabMenu.setNightMode(ReadingViewSettingsBar.this.isNightMode());
                }

                tabMenu.setTools(tools);
                tabMenu.showDialog();
            }
        });
    }

    /**
     * Builds the popover around popoverContent, so popoverType and popoverContent must be set
     * before this is called.
     */
    private void createPopover() {
        if (popover != null) {
            return;
        }

        popover = UIPopoverFragment.create((FragmentActivity) uiExtensionsManager.getAttachedActivity(), popoverContent, false, false);

        if (popoverType == 0) {
            // The layout panel uses arrow color b1 and the color panel uses b2.
            popover.setArrowColor(AppResource.getColor(context, R.color.b1));
        } else {
            popover.setArrowColor(AppResource.getColor(context, R.color.b2));
        }
        popover.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                uiExtensionsManager.startHideToolbarsTimer();
                // The content view is detached and popover cleared, so the next show can attach
                // the same view to a new popover.
                AppUtil.removeViewFromParent(popoverContent);
                popover = null;
            }
        });
    }

    private void init(UIDragToolBar uiDragToolBar) {
        colorModeInitialized = false;
        // Matches the value getBarType returns.
        barType = 4;
        dragToolBar = uiDragToolBar;
        Config uiConfig = uiExtensionsManager.getConfig();
        if (uiConfig.uiSettings.colorMode.equals("Night")) {
            colorMode = 1;
        } else if (uiConfig.uiSettings.colorMode.equals("Map")) {
            colorMode = 2;
        } else {
            colorMode = 0;
        }
        // The live view state wins over the config. Mode 1 or 2 with the exact night color pair
        // counts as night, and any other pair counts as a page color whose background is
        // remembered.
        if (uiExtensionsManager.getPDFViewCtrl().getColorMode() == 1
                || uiExtensionsManager.getPDFViewCtrl().getColorMode() == 2) {
            if (isNightMode()) {
                colorMode = 1;
            } else {
                colorMode = 2;
                backgroundColorValue = uiExtensionsManager.getPDFViewCtrl().getMappingModeBackgroundColor();
            }
        }
        initIconMap();
        buildToolItems();
        initSettingsLayout();
    }

    /**
     * The tag 8 icon is chosen from the current night state. getItemTitle compares against this
     * icon to pick title 801 or 811.
     */
    private void initIconMap() {
        itemIdsByIndex.put(0, 1);
        itemIdsByIndex.put(1, 8);
        itemIdsByIndex.put(2, 16);
        itemIdsByIndex.put(3, 128);
        itemIdsByIndex.put(4, 256);
        itemIdsByIndex.put(5, 288);
        itemIdsByIndex.put(6, 320);
        itemIdsByIndex.put(7, 384);
        itemIdsByIndex.put(8, 512);
        itemIdsByIndex.put(9, 544);
        itemIdsByIndex.put(10, 576);

        iconResources.put(1, R.drawable.view_setting_page_setting_pad);
        if (isNightMode()) {
            iconResources.put(8, R.drawable.view_setting_night_ipad);
        } else {
            iconResources.put(8, R.drawable.view_setting_day_ipad);
        }
        iconResources.put(16, R.drawable.view_setting_page_color_ipad);
        iconResources.put(128, R.drawable.view_settings_fit_page);
        iconResources.put(256, R.drawable.view_settings_fit_width);
        iconResources.put(288, R.drawable.view_settings_reflow);
        iconResources.put(320, R.drawable.view_settings_crop);
        iconResources.put(384, R.drawable.view_settings_speak);

        iconResources.put(512, R.drawable.view_settings_auto_flip);
        iconResources.put(544, R.drawable.view_settings_rotate);
        iconResources.put(576, R.drawable.view_settings_pan_zoom);
    }

    /**
     * With no MainCenterItemBean the method returns at once and items stays empty, so later
     * lookups by tag find nothing.
     */
    private void buildToolItems() {
        if (mainCenterItem == null) {
            return;
        }
        List<ToolItemBean> settingsItemList = new ArrayList<>();
        List<ToolItemBean> resultList = new ArrayList<>();
        for (int i = 0; i < iconResources.size(); i++) {
            ToolbarLayoutItem item = new ToolbarLayoutItem(context);
            item.setImageResource(iconResources.get(itemIdsByIndex.get(i)));
            item.setImageTintList(ThemeUtil.getTextDesImageColorStateList(context));
            item.setTextAndRole(getItemTitle(itemIdsByIndex.get(i)));
            item.setTextColor(ThemeUtil.getTextDesTextColorStateList(context));
            item.setForceDarkAllowed(true);
            item.setOnItemClickListener(itemClickListener);
            item.setTag(itemIdsByIndex.get(i));
            // Every built item is kept in items, even one the config below leaves out, so
            // setProperty and enableBar can still reach it.
            items.put(itemIdsByIndex.get(i), item);

            if (mainCenterItem != null) {
                ToolItemBean toolItem = new ToolItemBean();
                toolItem.itemStyle = 1;
                toolItem.toolItem = item;
                toolItem.type = toItemType(item.getTag());
                settingsItemList.add(toolItem);
            }
        }
        // Keep only the configured items, in the configured order.
        if (mainCenterItem != null && mainCenterItem.toolItems != null && mainCenterItem.toolItems.size() > 0) {
            // The outer loop follows config order and the inner loop matches types. Config entries
            // with unknown types are dropped, and a type listed twice adds the same item twice.
            // For example, a config of [808, 800] gives the tag 512 item and then the tag 1 item.
            for (int i = 0; i < mainCenterItem.toolItems.size(); i++) {
                for (ToolItemBean toolItem : settingsItemList) {
                    if (mainCenterItem.toolItems.get(i).type == toolItem.type) {
                        resultList.add(toolItem);
                    }
                }
            }
            mainCenterItem.toolItems = resultList;
        } else {
            // With no config list, or an empty one, all eleven items are used in build order.
            mainCenterItem.toolItems = settingsItemList;
        }
    }


    /**
     * Creates the color panel. Its starting selection comes from colorMode, read again from the
     * view control on the first call after init.
     */
    private void initColorPanel(Activity context) {
        int initialColor = 0xffffffff;

        if (!colorModeInitialized) {
            colorModeInitialized = true;
            PDFViewCtrl pdfViewCtrl = uiExtensionsManager.getPDFViewCtrl();
            if (pdfViewCtrl.getColorMode() == 1
                    || pdfViewCtrl.getColorMode() == 2) {
                if (isNightMode()) {
                    colorMode = 1;
                } else {
                    colorMode = 2;
                    backgroundColorValue = pdfViewCtrl.getMappingModeBackgroundColor();
                }
            }
        }

        if (colorMode == 0 || colorMode == 1) {
            // In day or night mode the starting value is fully transparent, which matches none of
            // BACKGROUND_COLORS.
            initialColor = 0x00000000;
        } else if (colorMode == 2) {
            initialColor = backgroundColorValue != null ? backgroundColorValue : 0xffffffff;
        }

        colorPanel = new SimpleColorBar(context, initialColor, BACKGROUND_COLORS);
        colorPanel.getRootView().setBackgroundResource(R.drawable.dlg_bg_4circle_corner_10dp_grayf4f4f4);
        colorPanel.setDragVisibility(View.INVISIBLE);
        colorPanel.setValueListener(colorChangeListener);
    }

    /**
     * Inflates a fresh layout panel and binds every control to pageLayoutClickListener.
     * resetLayout calls this again, replacing all the view fields.
     */
    private void initSettingsLayout() {
        settingsLayout = View.inflate(context, R.layout.view_setting_layout_pad, null);
        singlePageIcon = settingsLayout.findViewById(R.id.iv_single_page_icon_pad);
        singlePageIcon.setOnClickListener(pageLayoutClickListener);
        singlePageIcon.setTintColors(createIconTint(), ThemeUtil.getPrimaryIconColor(context, true));

        facingPageTitle = settingsLayout.findViewById(R.id.tv_facing_page_icon_pad);
        ThemeUtil.setTintList(facingPageTitle, ThemeUtil.getToolbarTextColor(context));

        facingPageIcon = settingsLayout.findViewById(R.id.iv_facing_page_icon_pad);
        facingPageIcon.setOnClickListener(pageLayoutClickListener);
        facingPageIcon.setTintColors(createIconTint(), ThemeUtil.getPrimaryIconColor(context, true));

        coverPageTitle = settingsLayout.findViewById(R.id.tv_cover_page_icon_pad);
        ThemeUtil.setTintList(coverPageTitle, ThemeUtil.getToolbarTextColor(context));
        coverPageIcon = settingsLayout.findViewById(R.id.iv_cover_page_icon_pad);
        coverPageIcon.setOnClickListener(pageLayoutClickListener);
        coverPageIcon.setTintColors(createIconTint(), ThemeUtil.getPrimaryIconColor(context, true));

        continuousPageIcon = settingsLayout.findViewById(R.id.iv_continuous_page_icon_pad);
        ThemeUtil.setTintList(continuousPageIcon, ThemeUtil.getPrimaryIconColor(context));
        continuousPageTitle = settingsLayout.findViewById(R.id.tv_continuous_page_title_pad);
        ThemeUtil.setTintList(continuousPageTitle, ThemeUtil.getToolbarTextColor(context));
        continuousPageSwitch = settingsLayout.findViewById(R.id.ll_continuous_page_switch_pad);
        continuousPageSwitch.setOnClickListener(pageLayoutClickListener);

        rtlIcon = settingsLayout.findViewById(R.id.iv_rtl_icon_pad);
        ThemeUtil.setTintList(rtlIcon, ThemeUtil.getPrimaryIconColor(context));

        rtlTitle = settingsLayout.findViewById(R.id.tv_rtl_title_pad);
        ThemeUtil.setTintList(rtlTitle, ThemeUtil.getToolbarTextColor(context));
        rtlSwitch = settingsLayout.findViewById(R.id.ll_rtl_switch_pad);
        rtlSwitch.setOnClickListener(pageLayoutClickListener);
    }

    /**
     * True only in color mode 1 or 2 with background 0xff0a0a0a and foreground 0xff9b9b9b. Any
     * other mapping pair counts as a page color.
     */
    private boolean isNightMode() {
        PDFViewCtrl pdfViewCtrl = uiExtensionsManager.getPDFViewCtrl();
        return ((pdfViewCtrl.getColorMode() == 1)
                || (pdfViewCtrl.getColorMode() == 2))
                && pdfViewCtrl.getMappingModeBackgroundColor() == 0xff0a0a0a
                && pdfViewCtrl.getMappingModeForegroundColor() == 0xff9b9b9b;
    }

    /**
     * The panel is built lazily. resetLayout clears it so the next show builds it again with the
     * current context.
     */
    private void showColorPanel(View anchor) {
        uiExtensionsManager.stopHideToolbarsTimer();
        if (colorPanel == null) {
            initColorPanel(uiExtensionsManager.getAttachedActivity());
        }

        showPopover(1, anchor, colorPanel.getRootView());
    }

    private void showLayoutPanel(View anchor) {
        if (settingsLayout == null) {
            initSettingsLayout();
        }
        // Resyncs the panel with the view before showing it. setProperty(1, ...) has no effect
        // unless the tag 1 toolbar item exists.
        if (pageLayoutMode != uiExtensionsManager.getPDFViewCtrl().getPageLayoutMode() || continuousPageSwitch.isSelected() != uiExtensionsManager.getPDFViewCtrl().isContinuous()) {
            pageLayoutMode = uiExtensionsManager.getPDFViewCtrl().getPageLayoutMode();
            setProperty(1, pageLayoutMode);
        }
        showPopover(0, anchor, settingsLayout);
    }

    private void showPanelFor(int itemTag, View anchor) {
        if (itemTag == 1) {
            showLayoutPanel(anchor);
        } else if (itemTag == 16) {
            showColorPanel(anchor);
        }
    }

    /**
     * Needs anchorView, so showPopover must have run first. If the popover was dismissed in the
     * meantime, createPopover makes a new one before it is updated.
     */
    private void updatePopover() {
        Rect rect = new Rect();
        anchorView.getGlobalVisibleRect(rect);

        popoverContent.measure(0, 0);

        int contentWidth;
        int contentHeight;
        if (popoverType == 1) {
            contentWidth = Math.max(3 * Math.min(AppDisplay.getActivityWidth(), AppDisplay.getActivityHeight()) / 5, colorPanel.getPickerWidth());
        } else {
            contentWidth = popoverContent.getMeasuredWidth() + 100;
        }
        contentHeight = popoverContent.getMeasuredHeight();

        if (contentWidth < contentHeight) {
            contentWidth = 3 * Math.min(AppDisplay.getActivityWidth(), AppDisplay.getActivityHeight()) / 5;
        }
        createPopover();
        popover.update(rect, contentWidth, contentHeight);
    }

    /**
     * Any color pick sets mode 2. For type 1 it sets the mapping colors before changing the color
     * mode. For example, picking 0xff2e5073, index 5, sets foreground 0xff6d7e88 and mode 2, or
     * mode 1 when the manager's page color mode is 1.
     */
    private PropertyBar.PropertyChangeListener colorChangeListener = new PropertyBar.PropertyChangeListener() {

        @Override
        public void onValueChanged(long type, int color) {
            colorMode = 2;
            if (type == 1) {
                backgroundColorValue = color;

                PDFViewCtrl pdfViewCtrl = uiExtensionsManager.getPDFViewCtrl();
                for (int i = 0; i < BACKGROUND_COLORS.length; i++) {
                    if (BACKGROUND_COLORS[i] == color) {
                        pdfViewCtrl.setMappingModeForegroundColor(FOREGROUND_COLORS[i]);
                        break;
                    }
                }
                pdfViewCtrl.setMappingModeBackgroundColor(color);

                pdfViewCtrl.setBackgroundColor(AppResource.getColor(context, R.color.ux_bg_color_docviewer));
                // Picking white sets the view back to color mode 0, yet the tag 8 listener below
                // is still given mode 2.
                if (backgroundColorValue == 0xffffffff) {
                    pdfViewCtrl.setColorMode(0);
                } else {
                    pdfViewCtrl.setColorMode(uiExtensionsManager.getPageColorMode() == 1 ? 1 : 2);
                }
            }

            ((IValueChangeListener) listeners.get(8)).onValueChanged(8, colorMode);
        }

        @Override
        public void onValueChanged(long type, float value) {
        }

        @Override
        public void onValueChanged(long type, String value) {
        }
    };

    /**
     * Starts at 1. The layout panel uses 1 for single, 3 for facing and 4 for cover pages.
     */
    private int pageLayoutMode = 1;
    /**
     * The layout icons report to the type 1 listener only when the mode actually changes, but
     * their selected look is updated in every case. Each tap is also reported to the manager.
     */
    private View.OnClickListener pageLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_single_page_icon_pad) {
                if (listeners.get(1) != null) {
                    if (pageLayoutMode != 1) {
                        pageLayoutMode = 1;
                        ((IValueChangeListener) listeners.get(1)).onValueChanged(1, pageLayoutMode);
                    }
                }
                singlePageIcon.setSelected(true);
                facingPageIcon.setSelected(false);
                coverPageIcon.setSelected(false);
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_SinglePage");

            } else if (v.getId() == R.id.iv_facing_page_icon_pad) {
                if (listeners.get(1) != null) {
                    if (pageLayoutMode != 3) {
                        pageLayoutMode = 3;
                        ((IValueChangeListener) listeners.get(1)).onValueChanged(1, pageLayoutMode);
                    }
                }
                singlePageIcon.setSelected(false);
                facingPageIcon.setSelected(true);
                coverPageIcon.setSelected(false);
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_Facing");
            } else if (v.getId() == R.id.iv_cover_page_icon_pad) {
                if (listeners.get(1) != null) {
                    if (pageLayoutMode != 4) {
                        pageLayoutMode = 4;
                        ((IValueChangeListener) listeners.get(1)).onValueChanged(1, pageLayoutMode);
                    }
                }
                singlePageIcon.setSelected(false);
                facingPageIcon.setSelected(false);
                coverPageIcon.setSelected(true);
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_CoverFacing");
            } else if (v.getId() == R.id.ll_continuous_page_switch_pad) {
                if (listeners.get(1) != null) {
                    // Flips the switch and the view's continuous setting together, then reads the
                    // layout mode back from the view so the listener gets the live value.
                    if (continuousPageSwitch.isSelected()) {
                        continuousPageSwitch.setSelected(false);
                        uiExtensionsManager.getPDFViewCtrl().setContinuous(false, true);
                    } else {
                        continuousPageSwitch.setSelected(true);
                        uiExtensionsManager.getPDFViewCtrl().setContinuous(true, true);
                    }
                    pageLayoutMode = uiExtensionsManager.getPDFViewCtrl().getPageLayoutMode();
                    ((IValueChangeListener) listeners.get(1)).onValueChanged(1, pageLayoutMode);
                }
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_ContinuousScrolling");
            } else if (v.getId() == R.id.ll_rtl_switch_pad) {
                // RTL only changes when a type 608 listener exists. It sets page binding 0 or 1
                // and reports the binding the view then returns.
                if (listeners.get(608) != null) {
                    if (rtlSwitch.isSelected()) {
                        rtlSwitch.setSelected(false);
                        uiExtensionsManager.getPDFViewCtrl().setPageBinding(0);
                    } else {
                        rtlSwitch.setSelected(true);
                        uiExtensionsManager.getPDFViewCtrl().setPageBinding(1);
                    }
                    ((IValueChangeListener) listeners.get(608)).onValueChanged(608, uiExtensionsManager.getPDFViewCtrl().getPageBinding());
                }
                uiExtensionsManager.onUIInteractElementClicked("Reading_View_Right_to_Left");

            }
        }
    };

    @Override
    public void dismiss() {

    }

    /**
     * Bar numbers 2, 4, 64 and 608 enable or disable layout panel rows. Any other number is looked
     * up as a toolbar item tag. The panel must already be inflated for the first four.
     */
    @Override
    public void enableBar(int barNum, boolean enabled) {
        if (barNum == 2) {
            facingPageIcon.setEnabled(enabled);
            facingPageTitle.setEnabled(enabled);
        } else if (barNum == 4) {
            coverPageIcon.setEnabled(enabled);
            coverPageTitle.setEnabled(enabled);
        } else if (barNum == 64) {
            continuousPageIcon.setEnabled(enabled);
            continuousPageTitle.setEnabled(enabled);
            continuousPageSwitch.setEnabled(enabled);
        } else if (barNum == 608) {
            rtlIcon.setEnabled(enabled);
            rtlTitle.setEnabled(enabled);
            rtlSwitch.setEnabled(enabled);
        } else {
            Iterator iterator = items.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                if (((Integer) entry.getKey()).intValue() == barNum) {
                    ((ToolbarLayoutItem) entry.getValue()).setEnable(enabled);
                }
            }
        }
    }

    /**
     * Uses the same string ids as toItemType. Tag 8 picks 801 for the day icon and 811 otherwise,
     * and unknown tags get an empty title.
     */
    private String getItemTitle(int itemTag) {
        String title = "";
        switch (itemTag) {
            case 1:
                title = AppUtil.getToolbarItemString(context, 800);
                break;
            case 16:
                title = AppUtil.getToolbarItemString(context, 802);
                break;
            case 128:
                title = AppUtil.getToolbarItemString(context, 803);
                break;
            case 256:
                title = AppUtil.getToolbarItemString(context, 804);
                break;
            case 8:
                if (iconResources.get(8) == R.drawable.view_setting_day_ipad) {
                    title = AppUtil.getToolbarItemString(context, 801);
                } else {
                    title = AppUtil.getToolbarItemString(context, 811);
                }
                break;
            case 288:
                title = AppUtil.getToolbarItemString(context, 805);
                break;
            case 320:
                title = AppUtil.getToolbarItemString(context, 806);
                break;
            case 384:
                title = AppUtil.getToolbarItemString(context, 807);
                break;
            case 512:
                title = AppUtil.getToolbarItemString(context, 808);
                break;
            case 544:
                title = AppUtil.getToolbarItemString(context, 809);
                break;
            case 576:
                title = AppUtil.getToolbarItemString(context, 810);
                break;
        }
        return title;
    }

    @Override
    public void setToolItems(List toolItems) {
        // The tab menu is bound again to the new list.
        super.setToolItems(toolItems);
        setupTabMenu(toolItems);
    }

    @Override
    public int getColorMode() {
        return colorMode;
    }

    @Override
    public IValueChangeListener getValueChangeListener(int id) {
        // Returns null when no listener of that type is registered.
        return (IValueChangeListener) listeners.get(id);
    }

    /**
     * Bar number 1 here means the single-page row of the panel, not the tag 1 toolbar item.
     * Unknown tags report not visible.
     */
    @Override
    public boolean getVisible(int barNum) {
        if (barNum == 1) {
            return settingsLayout.findViewById(R.id.ll_single_page_pad).getVisibility() == View.VISIBLE;
        } else if (barNum == 2) {
            return settingsLayout.findViewById(R.id.ll_facing_page_pad).getVisibility() == View.VISIBLE;
        } else if (barNum == 4) {
            return settingsLayout.findViewById(R.id.ll_cover_page_pad).getVisibility() == View.VISIBLE;
        } else if (barNum == 64) {
            return settingsLayout.findViewById(R.id.ll_continuous_page_pad).getVisibility() == View.VISIBLE;
        } else if (barNum == 608) {
            return settingsLayout.findViewById(R.id.ll_rtl_pad).getVisibility() == View.VISIBLE;
        } else {
            ToolbarLayoutItem toolbarLayoutItem = (ToolbarLayoutItem) items.get(barNum);
            if (toolbarLayoutItem == null) {
                return false;
            }
            return toolbarLayoutItem.getContentView().getVisibility() == View.VISIBLE;
        }
    }

    @Override
    public boolean isSelected(int id) {
        ToolbarLayoutItem item = (ToolbarLayoutItem) items.get(id);
        if (item != null) {
            return item.isSelected();
        }
        return false;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    /**
     * A later listener with a type already present is ignored until unRegisterListener removes the
     * first one.
     */
    @Override
    public void registerListener(IValueChangeListener listener) {
        int key = listener.getType();
        if (!listeners.containsKey(key)) {
            listeners.put(key, listener);
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {

    }

    /**
     * Pushes outside state into the UI, and only when a toolbar item with this tag exists.
     * Booleans set selection. Integers set layout, color mode and the fit items.
     */
    @Override
    public void setProperty(int type, Object value) {
        ToolbarLayoutItem item = (ToolbarLayoutItem) items.get(type);
        if (item != null) {
            if (value instanceof Boolean) {
                // When tag 320 changes, tag 576 is enabled only if the document is not dynamic XFA
                // and 320 is being turned off. For example, setting true disables 576.
                if (type == 320) {
                    IBaseItem ret = (IBaseItem) items.get(576);
                    if (ret != null) {
                        ret.setEnable(uiExtensionsManager.getPDFViewCtrl().isDynamicXFA() || (boolean) value ? false : true);
                    }
                }
                item.setSelected((Boolean) value);
                // Keeps selectedItem in step. If a different item is already selected, turning
                // this one on does not replace it.
                if (selectedItem != null && selectedItem.getTag() == item.getTag() && !(boolean) value) {
                    selectedItem = null;
                } else if ((boolean) value && selectedItem == null && type != 320 && type != 544) {
                    selectedItem = item;
                }
            } else if (value instanceof Integer) {
                boolean nightMode;
                if (type == 1) {
                    pageLayoutMode = (Integer) value;
                    // Layout sync also reads continuous and page binding from the view. The local
                    // variable holds whether binding is 1, which drives the RTL switch.
                    continuousPageSwitch.setSelected(uiExtensionsManager.getPDFViewCtrl().isContinuous());
                    nightMode = uiExtensionsManager.getPDFViewCtrl().getPageBinding() == 1;
                    rtlSwitch.setSelected(nightMode);
                    if (pageLayoutMode == 1) {
                        singlePageIcon.setSelected(true);
                        facingPageIcon.setSelected(false);
                        coverPageIcon.setSelected(false);
                    } else if (pageLayoutMode == 3) {
                        singlePageIcon.setSelected(false);
                        facingPageIcon.setSelected(true);
                        coverPageIcon.setSelected(false);
                    } else if (pageLayoutMode == 4) {
                        singlePageIcon.setSelected(false);
                        facingPageIcon.setSelected(false);
                        coverPageIcon.setSelected(true);
                    }
                } else if (type == 8) {
                    colorMode = (Integer) value;
                    int currentPdfMode = uiExtensionsManager.getPDFViewCtrl().getColorMode();
                    // Mode 0 clears the color panel's mark but shows the day icon only once the
                    // view itself is in color mode 0.
                    if (colorMode == 0) {
                        if (colorPanel != null) {
                            colorPanel.setSelectedColor(0x00000000);
                            colorPanel.refresh();
                        }
                        if (currentPdfMode == 0) {
                            nightSelected = false;
                            item.setImageResource(R.drawable.view_setting_day_ipad);
                            item.setTextAndRole(AppUtil.getToolbarItemString(context, 801));
                        }
                    } else if (colorMode == 2) {
                        if (nightSelected) {
                            nightSelected = false;
                            item.setImageResource(R.drawable.view_setting_day_ipad);
                            item.setTextAndRole(AppUtil.getToolbarItemString(context, 801));
                        }
                    } else if (colorMode == 1) {
                        if (colorPanel != null) {
                            colorPanel.setSelectedColor(0x00000000);
                            colorPanel.refresh();
                        }
                        // The night icon and title are shown only if the view is already in color
                        // mode 1 or 2.
                        if (currentPdfMode == 2
                                || currentPdfMode == 1) {
                            nightSelected = true;
                            item.setImageResource(R.drawable.view_setting_night_ipad);
                            item.setTextAndRole(AppUtil.getToolbarItemString(context, 811));
                        }
                    }

                } else if (type == 128) {
                    ((ToolbarLayoutItem) items.get(256)).setSelected(false);
                    if ((Integer) value == 3) {
                        ((ToolbarLayoutItem) items.get(128)).setSelected(true);
                    } else {
                        ((ToolbarLayoutItem) items.get(128)).setSelected(false);
                    }
                } else if (type == 256) {
                    ((ToolbarLayoutItem) items.get(128)).setSelected(false);
                    if ((Integer) value == 1) {
                        ((ToolbarLayoutItem) items.get(256)).setSelected(true);
                    } else {
                        ((ToolbarLayoutItem) items.get(256)).setSelected(false);
                    }
                } else if (type == 512) {
                    ((ToolbarLayoutItem) items.get(512)).setSelected((Boolean) value);
                }
            }
        }
    }

    /**
     * Does the same work as colorChangeListener's color callback, for callers outside this class.
     * A type 8 listener must be registered.
     */
    public void onColorChanged(long type, int color) {
        colorMode = 2;
        if (type == 1) {
            backgroundColorValue = color;

            PDFViewCtrl pdfViewCtrl = uiExtensionsManager.getPDFViewCtrl();
            for (int i = 0; i < BACKGROUND_COLORS.length; i++) {
                if (BACKGROUND_COLORS[i] == color) {
                    pdfViewCtrl.setMappingModeForegroundColor(FOREGROUND_COLORS[i]);
                    break;
                }
            }
            pdfViewCtrl.setMappingModeBackgroundColor(color);

            pdfViewCtrl.setBackgroundColor(AppResource.getColor(context, R.color.ux_bg_color_docviewer));
            if (backgroundColorValue == 0xffffffff) {
                pdfViewCtrl.setColorMode(0);
            } else {
                pdfViewCtrl.setColorMode(uiExtensionsManager.getPageColorMode() == 1 ? 1 : 2);
            }
        }

        ((IValueChangeListener) listeners.get(8)).onValueChanged(8, colorMode);
    }

    @Override
    public void setVisible(int barNum, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (barNum == 1) {
            settingsLayout.findViewById(R.id.ll_single_page_pad).setVisibility(visibility);
        } else if (barNum == 2) {
            settingsLayout.findViewById(R.id.ll_facing_page_pad).setVisibility(visibility);
        } else if (barNum == 4) {
            settingsLayout.findViewById(R.id.ll_cover_page_pad).setVisibility(visibility);
        } else if (barNum == 64) {
            settingsLayout.findViewById(R.id.ll_continuous_page_pad).setVisibility(visibility);
        } else if (barNum == 608) {
            settingsLayout.findViewById(R.id.ll_rtl_pad).setVisibility(visibility);
        } else {
            // Type 32 is shown through the color mode item.
            if (barNum == 32)
                barNum = 8;
            ToolbarLayoutItem item = (ToolbarLayoutItem) items.get(barNum);
            if (item == null) {
                return;
            }
            item.getContentView().setVisibility(visibility);
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void unRegisterListener(IValueChangeListener listener) {
        // Removes by type, so whichever listener holds that type is dropped, even if it is a
        // different object.
        listeners.remove(Integer.valueOf(listener.getType()));
    }

    /**
     * Takes the current theme context, rebuilds the panels, and refreshes every item. Layout state
     * is then applied again and MainFrame resets its page layout, but only if the panel exists.
     * The top and bottom bars turn transparent so the root color shows, and this instance is
     * returned.
     */
    @Override
    public IViewSettingsWindow updateTheme() {
        context = ThemeConfig.getContext();
        resetLayout();
        Collection itemcollect = items.values();
        Iterator iterator = itemcollect.iterator();
        while (iterator.hasNext()) {
            ToolbarLayoutItem item = ((ToolbarLayoutItem) iterator.next());
            if (item.getItemView() instanceof UIToolView) {
                ((UIToolView) item.getItemView()).refreshTheme();
            } else {
                item.updateThemeColor();
            }
        }
        if (singlePageIcon != null) {
            setProperty(1, pageLayoutMode);
            ((MainFrame) uiExtensionsManager.getMainFrame()).resetPageLayout();
        }
        int color = ThemeConfig.getInstance().getBackgroundColorProvider().getColor(AppUtil.isDarkMode(context));
        if (topBar != null) {
            topBar.setBackgroundColor(0);
        }
        if (bottomBar != null) {
            bottomBar.setBackgroundColor(0);
        }
        mRootLayout.setBackgroundColor(color);
        setBackgroundColor(color);
        return this;
    }

    @Override
    public int getBarType() {
        return 4;
    }

    /**
     * Only acts while a popover is showing. The update is posted to the main thread, delayed 400
     * ms when mOrientation is non-zero. On Chrome OS the color panel is refreshed first.
     */
    public void refreshPopover() {
        if (popover == null || !popover.isShowing()) {
            return;
        }
        if (AppDevice.isChromeOs(uiExtensionsManager.getAttachedActivity()) && popoverType == 1) {
            colorPanel.refresh();
        }
        int delay = mOrientation == 0 ? 0 : 400;
        AppThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePopover();
            }
        },delay);
    }

    /**
     * Only refreshes the panel and does not hide the popover.
     */
    public void dismissColorPanel() {
        if (colorPanel != null)
            colorPanel.refresh();
    }

    /**
     * Dismissing runs the popover's dismiss listener, which restarts the hide timer and detaches
     * the content. The color panel is dropped so it is rebuilt on next use.
     */
    public void resetLayout() {
        if (popover != null) {
            popover.dismiss();
            popover = null;
        }
        if (colorPanel != null) {
            colorPanel = null;
        }
        if (settingsLayout != null) {
            int[] ids = new int[]{
                    R.id.ll_single_page_pad,
                    R.id.ll_facing_page_pad,
                    R.id.ll_cover_page_pad,
                    R.id.ll_continuous_page_pad,
                    R.id.ll_rtl_pad
            };
            // Rebuild the layout but keep each row's visibility.
            SparseIntArray visibilitys = new SparseIntArray();
            // Visibility is saved per row so the rebuilt layout matches. For example, a row hidden
            // with setVisible(608, false) stays GONE after a theme change.
            for (int id : ids) {
                visibilitys.put(id, settingsLayout.findViewById(id).getVisibility());
            }
            initSettingsLayout();
            for (int i = 0; i < visibilitys.size(); i++) {
                int id = visibilitys.keyAt(i);
                int visibility = visibilitys.valueAt(i);
                settingsLayout.findViewById(id).setVisibility(visibility);
            }
        }
    }

    /**
     * Turns off the selected item and tells its listener FALSE, as a new tap would.
     */
    public void clearSelection() {
        if (selectedItem != null) {
            selectedItem.setSelected(false);
            if (listeners.get(selectedItem.getTag()) != null)
                ((IValueChangeListener) listeners.get(selectedItem.getTag())).onValueChanged(selectedItem.getTag(), Boolean.FALSE);
            selectedItem = null;
        }
    }

    /**
     * Only affects re-taps of the tag 384 item in itemClickListener.
     */
    public void setSuppressSelection(boolean suppressSelection) {
        this.suppressSelection = suppressSelection;
    }
}

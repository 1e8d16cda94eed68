/*
 * Builds a tabbed annotation property panel from a bit mask of feature flags and shows it as an
 * anchored popover on phones or as a bottom popup on other devices. setFeatureFlags clears every
 * tab view, addTabsForFlags builds tabs with addTab, and it fills them with pages through
 * addItemView, which also refreshes separators and the shared content height. Each page keeps the
 * user's choice in fields of this instance (color, opacity, line width, font name, size and style,
 * alignment, note type), and each rebuild reads those fields back. Tabs and items that callers add
 * through addTitledTab and addItem are recorded, so a rebuild with rebuildTabs false, as after the
 * font list's back button, can replay them through restoreTabs. showAt, updateRect and the shared
 * dismissListener manage the popup's life cycle.
 */
package annot.propbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.data.FmResult;
import com.fx.uicontrol.button.UIBtnImageView;
import com.fx.uicontrol.dragable.UIDraggableView;
import com.fx.uicontrol.popup.UIPopoverFragment;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.propertybar.imp.PB_ColorPicker;
import com.fx.uicontrol.propertybar.imp.PB_ColorVPAdapter;
import com.fx.uicontrol.propertybar.imp.PB_ThicknessImage;
import com.fx.uicontrol.view.UIRectColorImageView;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.module.AppController;
import app.pdf.AnnotPropertyReader;
import panel.PanelHost;
import app.settings.AppSettings;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

/**
 * One instance owns every widget and every selected value, and it is reused across shows. Tab
 * positions are shared by three parallel layouts (icons, underline strip, content containers), so
 * any code that inserts or removes a tab must touch all three at the same index.
 */
public class AnnotPropertyBar implements PanelHost {
    /**
     * The color page's pager and dot row are reassigned each time createColorPage runs, so they
     * always point at the page built most recently.
     */
    private ViewPager colorPager;
    private LinearLayout colorGridLayout;
    private LinearLayout customColorLayout;
    private LinearLayout colorDotsLayout;
    private FontNameAdapter fontNameAdapter;
    private FontSizeAdapter fontSizeAdapter;
    private ListStyleAdapter listStyleAdapter;
    /**
     * Invoked from dismissListener whenever any of the three popups closes, and only when it is
     * non-null.
     */
    private PanelHost.DismissCallback dismissCallback;
    /**
     * Used only on phones; created on first use by getPopover and wrapping containerLayout.
     */
    private UIPopoverFragment popover;
    /**
     * Stays null until getPopup first runs. Code that runs before a non-phone show, such as the
     * font drill-down and updateDraggable, checks it for null first.
     */
    private UIDraggableView draggableView;
    private UIPopupFragment popupFragment;
    /**
     * Full-screen popup used instead of popupFragment when useStampPopup is set on a non-phone
     * device.
     */
    private UIPopupFragment stampPopupFragment;
    /**
     * Can only become true through setUseStampPopup on a non-phone device, and dismissListener
     * clears it again.
     */
    boolean useStampPopup;
    /**
     * Holds contentView for the normal popup. It becomes the content of either the phone popover
     * or the draggable wrapper, and showAt reattaches contentView to it after stamp mode has moved
     * contentView elsewhere.
     */
    private RelativeLayout containerLayout;
    private RelativeLayout contentView;
    /**
     * Strip holding the tab icons and underlines. It is hidden when the panel has exactly one tab
     * or no flags.
     */
    private LinearLayout tabTitleLayout;
    UIRectColorImageView customColorButton;
    /**
     * Child i here matches child i of tabSelectLayout and contentLayout. A Boolean true tag on a
     * child marks a tab during which dragging is turned off (see updateDraggable).
     */
    private LinearLayout tabIconsLayout;
    boolean showOnKeyboard;
    private LinearLayout tabSelectLayout;
    private LinearLayout contentLayout;
    /**
     * Computed by updateDraggable and applied to draggableView in showAt, because the view may not
     * exist yet when the tab is chosen.
     */
    private boolean draggableEnabled;
    private boolean isPhone;
    private boolean showArrow = false;
    /**
     * Index into the three parallel tab layouts. setFeatureFlags resets it to 0 only when
     * rebuildTabs is true, so the font list's back button returns to the same tab.
     */
    private int selectedTab = 0;
    /**
     * The mask last passed to setFeatureFlags. The font list's back button passes it again to
     * rebuild the same tabs.
     */
    private long featureFlags = 0;
    /**
     * Bitwise OR of the flags of every recorded caller item. restoreTabs replays an entry only
     * when all of that entry's bits are present here.
     */
    private long tabFlags = 0;
    /**
     * Opacity page button i/2 maps to entry i/2 here. defaultOpacity starts at the last entry, so
     * the last opacity button opens highlighted.
     */
    private int[] colorValues = PanelHost.COLOR_VALUES;
    private int defaultOpacity = colorValues[colorValues.length - 1];

    /**
     * Kept in half-pixel steps between 0.5 and 12 by the line width seek bar. The starting 6
     * corresponds to progress 11.
     */
    private float lineWidth = 6;
    private int[] listLevels = {1, 2, 3, 4, 5};
    private int listLevel = listLevels[0];
    private int alignIndex = 0;
    /**
     * A value below listThreshold selects that entry in the number row; a value at or above it
     * selects entry listIndex minus listThreshold in the symbol row.
     */
    private int listIndex = 0;

    /**
     * Bit mask toggled by the font style page and read back when that page is rebuilt.
     */
    private int fontStyleFlags = 0;
    /**
     * The align page walks every second child of its row and gives child i the icon at i / 2, so
     * this array needs one entry per visited child.
     */
    private int[] alignIcons = {
            R.drawable._60300_pb_align_left_btn,
            R.drawable._60300_pb_align_center_btn,
            R.drawable._60300_pb_align_right_btn,
            R.drawable._60300_pb_align_both_btn,
    };

    /**
     * Indexed by child index / 2 of the number row, with entry 0 shown highlighted when listIndex
     * is outside the number range.
     */
    private int[] listNumberIcons = new int[]{
            R.drawable._70300_list_none,
            R.drawable._70300_list_123_dot,
            R.drawable._70300_list_123_kuohao,
            R.drawable._70300_list_abc_,
            R.drawable._70300_list_abc,
            R.drawable._70300_list_abc_dot
    };
    /**
     * Indexed by child index / 2 of the symbol row. Entry 0 is highlighted when listIndex is below
     * listThreshold.
     */
    private int[] listSymbolIcons = new int[]{
            R.drawable._70300_list_none,
            R.drawable._70300_list_circle,
            R.drawable._70300_list_rect,
            R.drawable._70300_list_diamond,
            R.drawable._70300_list_check,
            R.drawable._70300_list_star,
            R.drawable._70300_list_arrow
    };

    /**
     * Entry i pairs with opacityPressedIcons[i] and colorValues[i]. The pressed variant marks the
     * opacity that matches defaultOpacity.
     */
    private int[] opacityIcons = {
            R.drawable._30500_pb_opacity25,
            R.drawable._30500_pb_opacity50,
            R.drawable._30500_pb_opacity75,
            R.drawable._30500_pb_opacity100,
    };
    private int[] opacityPressedIcons = {
            R.drawable._30500_pb_opacity25_pressed,
            R.drawable._30500_pb_opacity50_pressed,
            R.drawable._30500_pb_opacity75_pressed,
            R.drawable._30500_pb_opacity100_pressed,
    };
    /**
     * Row icons for the note type list, in the same order as noteTitles and as
     * PanelHost.NOTE_TYPE_VALUES, which maps a clicked row to the stored value.
     */
    private int[] noteIcons = {
            R.drawable._30500_pb_note_type_comment,
            R.drawable._30500_pb_note_type_key,
            R.drawable._30500_pb_note_type_note,
            R.drawable._30500_pb_note_type_help,
            R.drawable._30500_pb_note_type_new_paragraph,
            R.drawable._30500_pb_note_type_paragraph,
            R.drawable._30500_pb_note_type_insert,
    };
    /**
     * Holds a value from NOTE_TYPE_VALUES rather than a row position, and it is passed to the list
     * adapter's select as such.
     */
    private int noteType = 1;

    /**
     * Entry 0 marks the dot of the visible color page and entry 1 marks every other dot.
     */
    private int[] dotIcons = {
            R.drawable._30700_pb_ll_colors_dot_selected,
            R.drawable._30700_pb_ll_colors_dot,
    };

    /**
     * Pager position of the color page: 0 for the preset row, 1 for the custom row. It survives
     * rebuilds, so a new color page reopens on the same side.
     */
    private int colorPage = 0;
    private float[] fontSizes = PanelHost.FONT_SIZES;
    private float fontSize = 24;
    private String fontName = "Courier";
    private int fontIndex = 0;
    private Context context;
    /**
     * 320 dp in pixels. It is the popup width on phones, and it is also the minimum height given
     * to a font name or size page when that page is the only feature.
     */
    private int phoneWidth;
    /**
     * Preset swatches shown by fillColorRow. Entry 0 is read from preferences in the constructor,
     * and the rest come from PanelHost.CUSTOM_COLORS.
     */
    private int[] customColors;
    /**
     * The selected color. Swatch clicks, the custom button and the color picker all write it, and
     * the line width preview is recolored to match.
     */
    private int currentColor;
    /**
     * Order matters: the code matches titles by string equality, using entry 0 to find the list
     * tab, entry 2 to find the border tab and entries 1 to 3 to title the shared tab.
     */
    private String[] tabTitles;
    /**
     * Titles of tabs added through addTab, in tab order. indexOf on a title therefore gives that
     * tab's position in contentLayout.
     */
    private List topTitles;
    /**
     * Each entry is a map of the arguments of one addTitledTab call, kept so that restoreTabs can
     * rebuild the tab.
     */
    private List tabItems;
    /**
     * Each entry is a map of the flags, view, tab and position of one addItem call whose flags are
     * positive.
     */
    private List itemEntries;
    /**
     * One flag per entry of fontSizes. createFontPage recomputes it from fontSize, so at most the
     * matching size is marked.
     */
    private boolean[] fontSizeSelected;
    private String[] noteTitles;
    /**
     * Last anchor rectangle given to showAt or updateRect; the phone popover is positioned from
     * its rounded copy.
     */
    private RectF selectionRect = new RectF();
    private float opacityLeftValue = 0;
    /**
     * Normally true. When false, the next setFeatureFlags keeps the recorded caller tabs, items,
     * tabFlags and selectedTab, replays them, and then sets this back to true.
     */
    private boolean rebuildTabs = true;
    /**
     * Split point of listIndex between the number row and the symbol row of the list page.
     */
    int listThreshold = 6;
    /**
     * Swatch views of the current preset row, cleared and refilled by fillColorRow, so that any
     * click can deselect the others.
     */
    ArrayList colorViews = new ArrayList();

    public AnnotPropertyBar(Context context) {
        this.context = context;
        isPhone = DisplayUtil.isPhone();
        // Converted once here, so phoneWidth stays the same for the life of the instance.
        phoneWidth = DisplayUtil.dp2px(320.0F);
        // The preset colors are copied so that replacing entry 0 with the saved custom color does
        // not change the shared PanelHost.CUSTOM_COLORS array.
        int[] copy = new int[PanelHost.CUSTOM_COLORS.length];
        System.arraycopy(PanelHost.CUSTOM_COLORS, 0, copy, 0, copy.length);
        copy[0] = AnnotPropertyReader.getPreferenceInt("Text", "CUSTOMCOLOR", PanelHost.CUSTOM_COLORS[0]);
        customColors = copy;
        // currentColor starts equal to preset entry 0, so the preset row opens with that swatch
        // selected.
        currentColor = copy[0];

        tabTitles = new String[]{
                FmResource.getString("pb_type_tab", R.string.pb_type_tab),
                FmResource.getString("pb_fill_tab", R.string.pb_fill_tab),
                FmResource.getString("fx_string_border", R.string.fx_string_border),
                FmResource.getString("fx_string_fontname", R.string.fx_string_fontname),
                FmResource.getString("", R.string.fx_string_watermark),
        };

        topTitles = new ArrayList();
        tabItems = new ArrayList();
        itemEntries = new ArrayList();

        // Only the first size is marked at first; createFontPage replaces this with the entry that
        // equals fontSize.
        fontSizeSelected = new boolean[fontSizes.length];

        for (int i = 0; i < fontSizes.length; i++) {
            if (i == 0) {
                fontSizeSelected[i] = true;
            } else {
                fontSizeSelected[i] = false;
            }
        }
        // Must stay in the same order as noteIcons, since ListStyleAdapter receives both arrays
        // together.
        noteTitles = new String[]{
                FmResource.getString("annot_text_comment", R.string.annot_text_comment),
                FmResource.getString("annot_text_key", R.string.annot_text_key),
                FmResource.getString("annot_text_note", R.string.annot_text_note),
                FmResource.getString("annot_text_help", R.string.annot_text_help),
                FmResource.getString("annot_text_newparagraph", R.string.annot_text_newparagraph),
                FmResource.getString("annot_text_paragraph", R.string.annot_text_paragraph),
                FmResource.getString("annot_text_insert", R.string.annot_text_insert),};

        // Every tab method uses the layouts found here, so this must run before any tab or item is
        // added.
        initViews();
    }

    /**
     * Inserts a tab at tabIndex in the icon, underline and content layouts and records its title
     * in topTitles. An index outside 0..topTitles.size() changes nothing.
     */
    private void addTab(String tabTitle, int tabDrawableRes, final int tabIndex) {
        if (tabIndex > topTitles.size() || tabIndex < 0) {

        } else {
            if (tabTitle.isEmpty()) {
                topTitles.add(tabIndex, "");
            } else {
                topTitles.add(tabIndex, tabTitle);
            }
            final UIBtnImageView tab = new UIBtnImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1.f;
            tab.setLayoutParams(lp);
            tab.setImageResource(tabDrawableRes);
            tabIconsLayout.addView(tab, tabIndex);

            ImageView tabSelect = new ImageView(context);
            LinearLayout.LayoutParams lp_select = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp_select.weight = 1.f;
            tabSelect.setLayoutParams(lp_select);
            tabSelect.setImageResource(tabDrawableRes);
            tabSelect.setBackgroundColor(FmResource.getColor("", R.color.ui_color_toolbar));
            tabSelectLayout.addView(tabSelect, tabIndex);

            // The click scans for the view's current position instead of capturing tabIndex,
            // because later insertions before this tab shift its index.
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = 0;
                    for (int i = 0; i < tabIconsLayout.getChildCount(); i++) {
                        View child = tabIconsLayout.getChildAt(i);
                        if (v == child) {
                            index = i;
                            break;
                        }
                    }
                    if (selectedTab != index) {
                        selectedTab = index;
                        selectTab(selectedTab);
                    }
                }
            });
            lp.gravity = Gravity.CENTER;

            LinearLayout container = new LinearLayout(context);
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            container.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(container, tabIndex);
            // Tabs from both addTab and addTitledTab are counted. A single tab hides the strip;
            // with more, selectTab runs again so that the new tab's container is hidden unless it
            // is the selected one.
            if (topTitles.size() + tabItems.size() > 0) {
                if (topTitles.size() + tabItems.size() == 1) {
                    tabTitleLayout.setVisibility(View.GONE);
                } else {
                    tabTitleLayout.setVisibility(View.VISIBLE);
                    selectTab(selectedTab);
                }
            }
        }
    }

    /**
     * After any item is added, hides the separator of the last page in each tab and gives it 2 dp
     * of bottom padding, while showing every other page's separator. It then sizes the content
     * area and shows only the selected tab's container.
     */
    private void refreshTabs(Integer maxHeight) {
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            LinearLayout container = (LinearLayout) contentLayout.getChildAt(i);
            if (container != null && container.getChildCount() > 0) {
                for (int j = 0; j < container.getChildCount(); j++) {
                    View child = container.getChildAt(j);
                    if (child != null) {
                        // Each page is searched for its own separator view; pages without one are
                        // left unchanged.
                        View separator = child.findViewById(FmResource.getResId(FmResource.R2.id ,"pb_separator_iv", R.id.pb_separator_iv));
                        if (separator != null) {
                            if (j == (container.getChildCount() - 1)) {
                                separator.setVisibility(View.INVISIBLE);
                                separator.setPadding(0, 0, 0, DisplayUtil.dp2px(2.0F));
                            } else {
                                separator.setVisibility(View.VISIBLE);
                                separator.setPadding(0, 0, 0, 0);
                            }
                        }
                    }
                }
            }
        }
        // Every tab is sized to the height of the tallest one, so switching tabs does not resize
        // the popup.
        adjustContentHeight(maxHeight);
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            if (i == selectedTab) {
                contentLayout.getChildAt(i).setVisibility(View.VISIBLE);
            } else {
                contentLayout.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Child i of the align row, visited in steps of 2, becomes button i / 2. Its tag stores i, and
     * a click sets alignIndex to tag / 2; for example, the button at child 4 sets alignIndex 2 and
     * gets the highlight background while every other button loses it.
     */
    private View createAlignPage() {
        View page = LayoutInflater.from(context).inflate(FmResource.getResId(FmResource.R2.layout , "", R.layout.old_60300_pb_alignment), null, false);
        final LinearLayout alignLayout = page.findViewById(R.id.pb_ll_align);
        for (int i = 0; i < alignLayout.getChildCount(); i += 2) {
            LinearLayout container = (LinearLayout) alignLayout.getChildAt(i);
            final ImageView alignView = (ImageView) container.getChildAt(0);
            alignView.setTag(i);
            alignView.setImageResource(alignIcons[i / 2]);
            if (alignIndex == (i / 2)) {
                alignView.setBackgroundResource(R.drawable._9_70000_annot_property_color_bg);
            } else {
                alignView.setBackgroundResource(0);
            }
            alignView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = Integer.valueOf(v.getTag().toString());
                    alignIndex = index / 2;
                    for (int i = 0; i < alignLayout.getChildCount(); i += 2) {
                        LinearLayout container = (LinearLayout) alignLayout.getChildAt(i);
                        final ImageView alignView = (ImageView) container.getChildAt(0);
                        alignView.setImageResource(alignIcons[i / 2]);
                        if (index == i) {
                            alignView.setBackgroundResource(R.drawable._9_70000_annot_property_color_bg);
                        } else {
                            alignView.setBackgroundResource(0);
                        }
                    }
                }
            });
        }
        return page;
    }

    /**
     * Builds a two-page color pager. Page 0 is the preset swatch row and page 1 is a custom button
     * next to a color picker, and a row of dots switches between them. Every color change writes
     * currentColor and recolors the line width preview in the border tab.
     */
    private View createColorPage() {
        View page = LayoutInflater.from(context).inflate(FmResource.getResId(FmResource.R2.layout ,"", R.layout.old_30500_pb_color), null, false);
        colorPager = page.findViewById(R.id.pb_ll_colors_viewpager);
        colorDotsLayout = page.findViewById(R.id.pb_ll_colors_dots);


        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) colorPager.getLayoutParams();
        // The pager has no intrinsic height, so it is fixed to the bottom bar dimension.
        lp.height = FmResource.getDimensionPixelSize("", R.dimen.ui_bottombar_height);
        colorPager.setLayoutParams(lp);

        colorGridLayout = new LinearLayout(context);
        colorGridLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        colorGridLayout.setOrientation(LinearLayout.HORIZONTAL);
        colorGridLayout.setGravity(Gravity.CENTER_VERTICAL);

        fillColorRow(colorGridLayout);

        customColorLayout = new LinearLayout(context);
        customColorLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        customColorLayout.setOrientation(LinearLayout.HORIZONTAL);
        customColorLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        int icon_width = FmResource.getDimensionPixelSize("", R.dimen.ui_list_item_icon_width);
        customColorButton = new UIRectColorImageView(context, currentColor, 0);
        customColorButton.setMinimumWidth(icon_width);
        customColorButton.setMinimumHeight(icon_width);
        customColorButton.setMaxWidth(icon_width);
        customColorButton.setMaxHeight(icon_width);
        customColorLayout.addView(customColorButton);
        // The custom button starts selected. If currentColor matches any preset, the button is
        // deselected and shows the saved value under "ANNOT_CUSTOM_COLOR_VALUE_0"; otherwise it
        // keeps currentColor and stays selected.
        customColorButton.setSelected(true);
        for (int i = 0; i < customColors.length; i++) {
            if (customColors[i] == currentColor) {
                customColorButton.setSelected(false);
                customColorButton.setBgColor(AppController.getInstance().getPreferences().getInt2(AppSettings.SETTINGS_NAME, "ANNOT_CUSTOM_COLOR_VALUE_0", currentColor));
                break;
            }
        }
        customColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the custom button adopts whatever color it currently shows as the
                // selection and deselects every preset swatch.
                currentColor = customColorButton.getBgColor();
                customColorButton.setSelected(true);
                for (int i = 0; i < colorViews.size(); i++) {
                    UIRectColorImageView iv = (UIRectColorImageView) colorViews.get(i);
                    iv.setSelected(false);
                }

                // The border tab is found by its title. Its second page, the line width page when
                // the color page precedes it, holds the preview at child 0 of its child 1, and
                // that preview is recolored.
                if (topTitles.contains(tabTitles[2])) {
                    int index = topTitles.indexOf(tabTitles[2]);
                    LinearLayout linearLayout = (LinearLayout) contentLayout.getChildAt(index);
                    LinearLayout zePicture = (LinearLayout) linearLayout.getChildAt(1);
                    LinearLayout borderContainer = (LinearLayout) zePicture.getChildAt(1);
                    PB_ThicknessImage dotIv = (PB_ThicknessImage) borderContainer.getChildAt(0);
                    dotIv.setColor(currentColor);
                }
            }
        });

        final PB_ColorPicker colorPalette = new PB_ColorPicker(AppController.getInstance().getContext());
        customColorLayout.addView(colorPalette);
        LinearLayout.LayoutParams colorPaletteParams = (LinearLayout.LayoutParams) colorPalette.getLayoutParams();
        colorPaletteParams.width = 0;
        colorPaletteParams.weight = 1.f;
        colorPaletteParams.height = FmResource.getDimensionPixelSize("", R.dimen.ui_list_item_icon_width) - DisplayUtil.dp2px(4.0F);
        colorPalette.setPadding(FmResource.getDimensionPixelSize("", R.dimen.ui_screen_margin_icon), 0, 0, 0);
        customColorLayout.setContentDescription(FmResource.getString("read_custom_color_title", R.string.read_custom_color_title));
        UIAcrRoleUtil.setButtonRole(customColorLayout);
        // Each picker update becomes the current color and is saved under the same preference key
        // read above, so the next color page shows it on the custom button.
        colorPalette.setOnUpdateViewListener(new PanelHost.OnUpdateViewListener() {
            @Override
            public void onUpdateView(long flags, int value) {
                currentColor = value;
                customColorButton.setBgColor(currentColor);
                AppController.getInstance().getPreferences().putInt2(AppSettings.SETTINGS_NAME, "ANNOT_CUSTOM_COLOR_VALUE_0", currentColor);

                customColorButton.setSelected(true);
                for (int i = 0; i < colorViews.size(); i++) {
                    UIRectColorImageView iv = (UIRectColorImageView) colorViews.get(i);
                    iv.setSelected(false);
                }
                if (topTitles.contains(tabTitles[2])) {
                    int index = topTitles.indexOf(tabTitles[2]);
                    LinearLayout linearLayout = (LinearLayout) contentLayout.getChildAt(index);
                    LinearLayout zePicture = (LinearLayout) linearLayout.getChildAt(1);
                    LinearLayout borderContainer = (LinearLayout) zePicture.getChildAt(1);
                    PB_ThicknessImage dotIv = (PB_ThicknessImage) borderContainer.getChildAt(0);
                    dotIv.setColor(currentColor);
                }
            }
        });

        // The order here defines the pager positions: 0 is the preset row and 1 is the custom row,
        // which is what colorPage stores.
        List colorLayouts = new ArrayList();
        colorLayouts.add(colorGridLayout);
        colorLayouts.add(customColorLayout);

        PB_ColorVPAdapter colorVPAdapter = new PB_ColorVPAdapter(colorLayouts);
        colorPager.setAdapter(colorVPAdapter);
        colorPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recording the position lets the next rebuilt color page open on the same side.
                colorPage = position;
                for (int i = 0; i < colorDotsLayout.getChildCount(); i++) {
                    ImageView iv = (ImageView) colorDotsLayout.getChildAt(i);
                    if (i == position) {
                        iv.setImageResource(dotIcons[0]);
                    } else {
                        iv.setImageResource(dotIcons[1]);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each dot's tag is its position. Clicking a dot other than the current page updates the
        // dot icons and moves the pager.
        for (int i = 0; i < colorDotsLayout.getChildCount(); i++) {
            ImageView dotIv = (ImageView) colorDotsLayout.getChildAt(i);
            dotIv.setTag(i);
            dotIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) v.getTag();
                    if (colorPage != index) {
                        for (int i = 0; i < colorDotsLayout.getChildCount(); i++) {
                            ImageView iv = (ImageView) colorDotsLayout.getChildAt(i);
                            if (i == index) {
                                iv.setImageResource(dotIcons[0]);
                            } else {
                                iv.setImageResource(dotIcons[1]);
                            }
                        }
                        colorPager.setCurrentItem(index);
                    }
                }
            });
            if (i == 0) {
                dotIv.setImageResource(dotIcons[0]);
            } else {
                dotIv.setImageResource(dotIcons[1]);
            }
        }

        colorPager.setCurrentItem(colorPage);
        return page;
    }

    /**
     * Shared builder for the font name list (flags 8 or 1024, using FONT_NAMES or FONT_NAMES_ALT)
     * and the font size list (flags 16 or 2048). Flags 1024 and 2048 hide the back button, because
     * those pages sit inside a tab rather than replacing the tabs.
     */
    private View createFontPage(final long flags) {
        final View page = LayoutInflater.from(context).inflate(R.layout.old_30500_pb_fontstyle_set, null, false);
        ImageView back = page.findViewById(R.id.pb_iv_fontstyle_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing rebuildTabs before rebuilding makes setFeatureFlags keep and replay the
                // caller's tabs and items instead of forgetting them.
                rebuildTabs = false;
                showForFlags(featureFlags);
            }
        });

        if (flags == 1024L || flags == 2048L) {
            back.setVisibility(View.GONE);
        }
        TextView fontSetTitle = (TextView) page.findViewById(R.id.pb_font_select_title);
        ListView fontLv = (ListView) page.findViewById(R.id.pb_lv_font);
        if (flags == 8L || flags == 1024L) {
            fontSetTitle.setText(FmResource.getString("fx_string_fontname", R.string.fx_string_fontname));
            String[] fontNames = null;
            if (flags == 8L) {
                fontNames = PanelHost.FONT_NAMES;
            } else {
                fontNames = PanelHost.FONT_NAMES_ALT;
            }
            // Ends as the last index whose name equals fontName, or stays -1 when fontName is not
            // in the list.
            int selectedName = -1;
            for (int i = 0; i < fontNames.length; i++) {
                if (fontNames[i].equals(fontName)) {
                    selectedName = i;
                }
            }
            fontNameAdapter = new FontNameAdapter(context, fontNames, selectedName);
            fontLv.setAdapter(fontNameAdapter);
        } else if (flags == 16L || flags == 2048L) {
            fontSetTitle.setText(FmResource.getString("fx_string_fontsize", R.string.fx_string_fontsize));
            // Matches by exact float equality; if fontSize is not in fontSizes, no entry is
            // marked.
            for (int i = 0; i < fontSizes.length; i++) {
                if (fontSizes[i] == fontSize) {
                    fontSizeSelected[i] = true;
                } else {
                    fontSizeSelected[i] = false;
                }
            }
            fontSizeAdapter = new FontSizeAdapter(context, fontSizes, fontSizeSelected);
            fontLv.setAdapter(fontSizeAdapter);
        }

        // A click stores the chosen name or size in the fields that the font main page and later
        // rebuilds read back.
        fontLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flags == 8L || flags == 1024L) {
                    fontNameAdapter.selectedIndex = position;
                    fontNameAdapter.notifyDataSetChanged();

                    fontName = fontNameAdapter.names[position];
                } else if (flags == 16L || flags == 2048L) {
                    for (int i = 0; i < fontSizeSelected.length; i++) {
                        if (i == position) {
                            fontSizeSelected[i] = true;
                        } else {
                            fontSizeSelected[i] = false;
                        }
                    }
                    fontSizeAdapter.notifyDataSetChanged();

                    fontSize = fontSizes[position];
                }
            }
        });

        return page;
    }

    /**
     * Builds the bold and italic toggles. Each click flips its bit in fontStyleFlags and swaps the
     * icon to match, so the icons always reflect the mask.
     */
    private View createFontStylePage() {
        View page = LayoutInflater.from(context).inflate(FmResource.getResId(FmResource.R2.layout, "", R.layout.old_70400_pb_fontstyle), null, false);
        final ImageView fontBold = page.findViewById(R.id.pb_font_style_bold);
        final ImageView fontItalic = page.findViewById(R.id.pb_font_style_italic);
        // bit 1 is bold, bit 2 is italic
        if ((fontStyleFlags & 1) == 0) {
            fontBold.setImageResource(R.drawable._70400_pb_font_style_bold);
        } else {
            fontBold.setImageResource(R.drawable._70400_pb_font_style_bold_select);
        }
        if ((fontStyleFlags & 2) == 0) {
            fontItalic.setImageResource(R.drawable._70400_pb_font_style_italic);
        } else {
            fontItalic.setImageResource(R.drawable._70400_pb_font_style_italic_select);
        }
        fontBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((fontStyleFlags & 1) == 0) {
                    fontStyleFlags = fontStyleFlags | 1;
                    fontBold.setImageResource(R.drawable._70400_pb_font_style_bold_select);
                } else {
                    fontStyleFlags = fontStyleFlags & ~1;
                    fontBold.setImageResource(R.drawable._70400_pb_font_style_bold);
                }
            }
        });
        fontItalic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((fontStyleFlags & 2) == 0) {
                    fontStyleFlags = fontStyleFlags | 2;
                    fontItalic.setImageResource(R.drawable._70400_pb_font_style_italic_select);
                } else {
                    fontStyleFlags = fontStyleFlags & ~2;
                    fontItalic.setImageResource(R.drawable._70400_pb_font_style_italic);
                }
            }
        });

        return page;
    }

    /**
     * Shows the current font name and size. Tapping either one replaces all tab content with the
     * matching font list, hides the tab strip and stops dragging, until that list's back button
     * rebuilds the tabs.
     */
    private View createFontMainPage() {
        View page = LayoutInflater.from(context).inflate(FmResource.getResId(FmResource.R2.layout, "pb_fontstyle", R.layout.old_30500_pb_fontstyle), null, false);
        TextView fontName = (TextView) page.findViewById(R.id.pb_tv_font);
        fontName.setText(this.fontName);
        fontName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabTitleLayout.setVisibility(View.GONE);
                // Each tab container is emptied before contentLayout drops them, so the pages are
                // detached and can be added elsewhere.
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    ((LinearLayout) contentLayout.getChildAt(i)).removeAllViews();
                }
                contentLayout.removeAllViews();
                contentLayout.addView(createFontPage(8L));
                if (draggableView != null) {
                    draggableView.setDraggable(false);
                }
            }
        });

        TextView fontSize = (TextView) page.findViewById(R.id.pb_tv_fontSize);
        // The size is truncated for display; for example, 24.0 shows as "24px".
        fontSize.setText((int) this.fontSize + "px");
        fontSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabTitleLayout.setVisibility(View.GONE);
                for (int i = 0; i < contentLayout.getChildCount(); i++) {
                    ((LinearLayout) contentLayout.getChildAt(i)).removeAllViews();
                }
                contentLayout.removeAllViews();
                contentLayout.addView(createFontPage(16L));
                if (draggableView != null) {
                    draggableView.setDraggable(false);
                }
            }
        });
        return page;
    }

    /**
     * Maps seek bar progress p to lineWidth (p + 1) / 2, so progress 0..23 covers 0.5..12 px in
     * steps of 0.5. The initial progress comes from the inverse, lineWidth * 2 - 1.
     */
    private View createLineWidthPage() {
        View page = LayoutInflater.from(context).inflate(FmResource.getResId(FmResource.R2.layout, "pb_linewidth", R.layout.old_30500_pb_linewidth), null, false);
        PB_ThicknessImage dotIv = (PB_ThicknessImage) page.findViewById(R.id.pb_img_lineWidth_mypic);
        TextView sizeTv = (TextView) page.findViewById(R.id.pb_tv_lineWidth_size);
        SeekBar seekBarSingle = (SeekBar) page.findViewById(R.id.sb_lineWidth);
        dotIv.setColor(currentColor);
        dotIv.setBorderThickness(lineWidth);
        // Whole widths print without a decimal and half widths print with one: 3.0 shows "3px" and
        // 2.5 shows "2.5px".
        if ((int) (lineWidth * 2) % 2 == 0) {
            sizeTv.setText((int) (lineWidth * 2 / 2) + "px");
        } else {
            sizeTv.setText((int) (lineWidth * 2) / 2f + "px");
        }

        seekBarSingle.setProgress((int) (lineWidth * 2) - 1);
        seekBarSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The preview and label are found through the seek bar's parent, so the layout
                // must put the thickness image at child 0 and the label at child 1 of that parent.
                LinearLayout container = (LinearLayout) seekBar.getParent();
                PB_ThicknessImage dotIv = (PB_ThicknessImage) container.getChildAt(0);
                TextView sizeTv = (TextView) container.getChildAt(1);
                // Progress values outside 0..23 leave lineWidth and the label unchanged.
                if (progress >= 0 && progress <= 23) {
                    lineWidth = (progress + 1) / 2f;
                    dotIv.setBorderThickness(lineWidth);
                    if ((int) (lineWidth * 2) % 2 == 0) {
                        sizeTv.setText((int) (lineWidth * 2 / 2f) + "px");
                    } else {
                        sizeTv.setText((int) (lineWidth * 2) / 2f + "px");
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
        return page;
    }

    /**
     * Builds a full-size list of note types. A row click maps its position through
     * NOTE_TYPE_VALUES into noteType and refreshes the highlighted row.
     */
    private View createListPage() {
        LinearLayout page = new LinearLayout(context);
        page.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        page.setGravity(Gravity.CENTER);
        page.setOrientation(LinearLayout.HORIZONTAL);

        ListView lv = new ListView(context);
        lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        lv.setCacheColorHint(FmResource.getColor("", R.color.ui_color_translucent));
        lv.setDivider(new ColorDrawable(FmResource.getColor("", R.color.ui_color_list_item_divider)));
        lv.setDividerHeight(FmResource.getDimensionPixelSize("", R.dimen.ui_toolbar_solidLine_height));
        page.addView(lv);

        listStyleAdapter = new ListStyleAdapter(context, this.noteIcons, this.noteTitles);
        listStyleAdapter.select(noteType);
        lv.setAdapter(listStyleAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                noteType = PanelHost.NOTE_TYPE_VALUES[position];
                listStyleAdapter.select(noteType);
                listStyleAdapter.notifyDataSetChanged();
            }
        });
        return page;
    }

    /**
     * Each even child of the opacity row holds one button, and child i stands for colorValues[i /
     * 2]. The button whose value equals defaultOpacity starts with its pressed icon.
     */
    private View createOpacityPage() {
        View page = LayoutInflater.from(context).inflate(FmResource.getResId(FmResource.R2.layout, "pb_opacity", R.layout.old_30500_pb_opacity), null, false);
        final LinearLayout opacityLayout = page.findViewById(R.id.pb_ll_opacity);
        for (int i = 0; i < opacityLayout.getChildCount(); i++) {
            if (i % 2 == 0) {
                LinearLayout container = (LinearLayout) opacityLayout.getChildAt(i);
                final ImageView iv = (ImageView) container.getChildAt(0);
                iv.setTag(i);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = Integer.valueOf(v.getTag().toString());
                        // The tag holds the child index, so child 4 sets defaultOpacity to
                        // colorValues[2].
                        defaultOpacity = colorValues[index / 2];
                        for (int i = 0; i < opacityLayout.getChildCount(); i++) {
                            if (i % 2 == 0) {
                                // Sibling buttons are reached by walking up from the clicked view
                                // to the opacity row, rather than through captured references.
                                ImageView pressedIv = (ImageView) v;
                                LinearLayout container = (LinearLayout) pressedIv.getParent();
                                LinearLayout opacityContainer = (LinearLayout) container.getParent();
                                ImageView iv = (ImageView) ((LinearLayout) opacityContainer.getChildAt(i)).getChildAt(0);
                                if (index == i) {
                                    pressedIv.setImageResource(opacityPressedIcons[i / 2]);
                                } else {
                                    iv.setImageResource(opacityIcons[i / 2]);
                                }
                            }
                        }
                    }
                });

                if (defaultOpacity == colorValues[i / 2]) {
                    iv.setImageResource(opacityPressedIcons[i / 2]);
                } else {
                    iv.setImageResource(opacityIcons[i / 2]);
                }

            }
        }
        return page;
    }

    /**
     * Builds two icon rows: a number row and a symbol row. listIndex is split at listThreshold;
     * for example, with a threshold of 6, listIndex 8 highlights entry 0 in the number row and
     * entry 2 in the symbol row.
     */
    private View createSymbolListPage() {
        View page = LayoutInflater.from(context).inflate(FmResource.getResId(FmResource.R2.layout, "", R.layout.old_70300_pb_symbol_list), null, false);
        final LinearLayout numberList = page.findViewById(R.id.pb_ll_list_number);
        final LinearLayout symbolList = page.findViewById(R.id.pb_ll_list_symbol);
        final Runnable checkNumberList = new Runnable() {
            @Override
            public void run() {
                FmResult index = new FmResult();
                index.mResult = listIndex;
                if (listIndex >= listThreshold) {
                    index.mResult = 0;
                }

                for (int i = 0; i < numberList.getChildCount(); i = i + 2) {
                    LinearLayout container = (LinearLayout) numberList.getChildAt(i);
                    final ImageView iv = (ImageView) container.getChildAt(0);
                    // Each tag is set to the child index, which the click handlers below read
                    // back.
                    iv.setTag(i);
                    iv.setImageResource(listNumberIcons[i / 2]);
                    if (((Integer) index.mResult).intValue() == (i / 2)) {
                        iv.setBackgroundResource(R.drawable._9_70000_annot_property_color_bg);
                    } else {
                        iv.setBackgroundResource(0);
                    }
                }
            }
        };
        final Runnable checkSymbolList = new Runnable() {
            @Override
            public void run() {
                FmResult index = new FmResult();
                Integer symbolIndex = listIndex - listThreshold;
                index.mResult = symbolIndex;
                if (symbolIndex < 0) {
                    index.mResult = 0;
                }

                for (int i = 0; i < symbolList.getChildCount(); i = i + 2) {
                    LinearLayout container = (LinearLayout) symbolList.getChildAt(i);
                    final ImageView iv = (ImageView) container.getChildAt(0);
                    iv.setTag(i);
                    iv.setImageResource(listSymbolIcons[i / 2]);
                    if (((Integer) index.mResult).intValue() == (i / 2)) {
                        iv.setBackgroundResource(R.drawable._9_70000_annot_property_color_bg);
                    } else {
                        iv.setBackgroundResource(0);
                    }
                }
            }
        };

        checkNumberList.run();
        for (int i = 0; i < numberList.getChildCount(); i = i + 2) {
            LinearLayout container = (LinearLayout) numberList.getChildAt(i);
            final ImageView iv = (ImageView) container.getChildAt(0);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer.valueOf(v.getTag().toString());
                }
            });
        }

        checkSymbolList.run();
        for (int i = 0; i < symbolList.getChildCount(); i = i + 2) {
            LinearLayout container = (LinearLayout) symbolList.getChildAt(i);
            final ImageView iv = (ImageView) container.getChildAt(0);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer.valueOf(v.getTag().toString());
                }
            });
        }

        return page;
    }

    /**
     * Rebuilds the preset row from customColors and records each swatch in colorViews. Every
     * swatch equal to currentColor starts selected, so duplicate colors would both show as
     * selected.
     */
    private void fillColorRow(LinearLayout parent) {
        parent.removeAllViews();
        colorViews.clear();
        parent.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < customColors.length; i++) {
            final UIRectColorImageView colorView = new UIRectColorImageView(context, customColors[i], 0);
            int icon_width = FmResource.getDimensionPixelSize("", R.dimen.ui_list_item_icon_width);
            colorView.setMinimumWidth(icon_width);
            colorView.setMinimumHeight(icon_width);
            colorView.setMaxWidth(icon_width);
            colorView.setMaxHeight(icon_width);
            colorViews.add(colorView);
            parent.addView(colorView);

            if (currentColor == customColors[i]) {
                colorView.setSelected(true);
            } else {
                colorView.setSelected(false);
            }

            // A spacer of weight 1 follows every swatch except the last, so N swatches get N - 1
            // equal gaps and the row fills its width.
            LinearLayout.LayoutParams cv_lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            LinearLayout cv = new LinearLayout(context);
            cv.setLayoutParams(cv_lp);
            cv.setOrientation(LinearLayout.HORIZONTAL);
            if (i < customColors.length - 1) {
                parent.addView(cv);
            }

            final int index = i;
            colorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A swatch click selects only this swatch, deselects the custom button and
                    // then recolors the line width preview, as the other color sources do.
                    currentColor = customColors[index];
                    customColorButton.setSelected(false);
                    for (int i = 0; i < customColors.length; i++) {
                        if (i == index) {
                            colorView.setSelected(true);
                        } else {
                            UIRectColorImageView iv = (UIRectColorImageView) colorViews.get(i);
                            iv.setSelected(false);
                        }
                    }

                    if (topTitles.contains(tabTitles[2])) {
                        int index = topTitles.indexOf(tabTitles[2]);
                        LinearLayout linearLayout = (LinearLayout) contentLayout.getChildAt(index);
                        LinearLayout zePicture = (LinearLayout) linearLayout.getChildAt(1);
                        LinearLayout borderContainer = (LinearLayout) zePicture.getChildAt(1);
                        PB_ThicknessImage dotIv = (PB_ThicknessImage) borderContainer.getChildAt(0);
                        dotIv.setColor(currentColor);
                    }
                }
            });
        }
    }

    /**
     * Inflates the panel once and finds the three parallel tab layouts and the title strip. The
     * outer container keeps contentView so that later shows can move it between popups.
     */
    private void initViews() {
        containerLayout = new MAMRelativeLayout(context);
        contentView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.old_70000_annot_property_bar, null, false);
        tabTitleLayout = (LinearLayout) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.pb_top_tap_ll));
        tabIconsLayout = (LinearLayout) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.pb_top_tab_icons));
        tabSelectLayout = (LinearLayout) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.pb_top_tab_select));
        contentLayout = (LinearLayout) contentView.findViewById(FmResource.getResId(FmResource.R2.id, "", R.id.pb_content_ll));

        containerLayout.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Measures every tab container without limits and keeps the tallest, skipping the tab titled
     * tabTitles[0]. For example, heights of 120, 300 (list tab) and 200 give 200. A given
     * maxHeight wins over the measurement, and a MATCH_PARENT height, set in stamp mode, is left
     * untouched.
     */
    private void adjustContentHeight(Integer maxHeight) {
        int targetWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int targetHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int measureHeight = 0;

        int fontNameIdx = -1;
        if (topTitles.contains(tabTitles[0])) {
            fontNameIdx = topTitles.indexOf(tabTitles[0]);
        }
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            LinearLayout container = (LinearLayout) contentLayout.getChildAt(i);
            container.measure(targetWidth, targetHeight);
            int theGap = container.getMeasuredHeight();

            if (i == fontNameIdx) {
                theGap = 0;
            }
            if (theGap > measureHeight) {
                measureHeight = theGap;
            }
        }

        ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            if (maxHeight == null) {
                lp.height = measureHeight;
            } else {
                lp.height = maxHeight;
            }
        }
    }

    /**
     * Replays recorded caller tabs and items after a rebuild. rebuildTabs is still false while
     * this runs, so addTitledTab and addItemView do not record the entries a second time.
     */
    private void restoreTabs() {
        for (int i = 0; i < tabItems.size(); i++) {
            addTitledTab(((Map)tabItems.get(i)).get("topTitle").toString(), ((Map)tabItems.get(i)).get("title").toString(), (Integer) ((Map)tabItems.get(i)).get("resid_img"), (Integer) ((Map)tabItems.get(i)).get("tabIndex"), false);
        }
        for (int i = 0; i < itemEntries.size(); i++) {
            long flag = (Long) ((Map)itemEntries.get(i)).get("item");
            if ((tabFlags & flag) == flag) {
                addItem(flag, (View) ((Map)itemEntries.get(i)).get("itemView"), (Integer) ((Map)itemEntries.get(i)).get("tabIndex"), (Integer) ((Map)itemEntries.get(i)).get("index"));
            }
        }
    }

    /**
     * The first block builds one shared tab whose title is chosen as font first, then border, then
     * fill. Its pages are appended in a fixed order: font main, font name, font size, font style,
     * list symbols, alignment, color, line width, opacity. The 0x40 flag then adds the list tab
     * after it, or at position 0 when there is no shared tab.
     */
    private void addTabsForFlags(Integer height) {
        // each of these flag bits adds its page to one shared tab
        if ((featureFlags & 8L) == 8L ||
                (featureFlags & 0x10L) == 0x10L ||
                (featureFlags & 4L) == 4L ||
                (featureFlags & 1L) == 1L ||
                (featureFlags & 2L) == 2L ||
                (featureFlags & 0x400L) != 0 ||
                (featureFlags & 0x800L) != 0 ||
                (featureFlags & 0x1000L) != 0 ||
                (featureFlags & 0x20000L) != 0 ||
                (featureFlags & 0x40000L) != 0) {
            String title;
            if ((featureFlags & 8L) == 8L ||
                    (featureFlags & 0x10L) == 0x10L) {
                title = tabTitles[3];
            } else if ((featureFlags & 4L) == 4L) {
                title = tabTitles[2];
            } else {
                title = tabTitles[1];
            }
            int index = topTitles.size();
            addTab(title, R.drawable._70000_prop_tab_fill, index);
            if ((featureFlags & 8L) == 8L ||
                    (featureFlags & 0x10L) == 0x10L) {
                addItemView(0, createFontMainPage(), index, -1, height);
            }
            if ((featureFlags & 0x400L) != 0) {
                LinearLayout fillFontSelPage = (LinearLayout) createFontNamePage();
                // When the font name page is the only feature, it gets the phone width as its
                // minimum height, so the list is tall enough to use.
                if (featureFlags == 0x400L) {
                    fillFontSelPage.setMinimumHeight(phoneWidth);
                }
                addItemView(0, fillFontSelPage, index, -1, height);
                // Marks this tab so that updateDraggable turns dragging off while it is selected,
                // keeping list scrolling from moving the popup.
                tabIconsLayout.getChildAt(index).setTag(true);
            }
            if ((featureFlags & 0x800L) != 0) {
                LinearLayout fillFontSelPage = (LinearLayout) createFontSizePage();
                if (featureFlags == 0x800L) {
                    fillFontSelPage.setMinimumHeight(phoneWidth);
                }
                addItemView(0, fillFontSelPage, index, -1, height);
                tabIconsLayout.getChildAt(index).setTag(true);
            }
            if ((featureFlags & 0x40000L) != 0) {
                addItemView(0, createFontStylePage(), index, -1, height);
            }
            if ((featureFlags & 0x20000L) != 0) {
                addItemView(0, createSymbolListPage(), index, -1, height);
            }
            if ((featureFlags & 0x1000L) != 0) {
                addItemView(0, createAlignPage(), index, -1, height);
            }
            if ((featureFlags & 1L) == 1L) {
                addItemView(0, createColorPage(), index, -1, height);
            }
            if ((featureFlags & 4L) == 4L) {
                addItemView(0, createLineWidthPage(), index, -1, height);
            }
            if ((featureFlags & 2L) == 2L) {
                addItemView(0, createOpacityPage(), index, -1, height);
            }
        }
        if ((featureFlags & 0x40L) == 0x40L) {
            String title = tabTitles[0];
            int index = 0;
            if (topTitles.size() > 0) {
                if (topTitles.contains(title)) {
                    int write = topTitles.indexOf(title);
                    if (write < 0) {
                        write = 0;
                    }
                    index = write;
                } else {
                    index = topTitles.size();
                }
            }
            addTab(title, R.drawable._70000_prop_tab_icon, index);
            addItemView(0, createListPage(), index, -1, height);
            tabIconsLayout.getChildAt(index).setTag(true);
        }
        // addTab only selects a tab when there are at least two, so a single tab is selected here.
        if (tabIconsLayout.getChildCount() == 1) {
            selectTab(0);
        }
    }

    /**
     * Cleared again by dismissListener, so each show must set it anew.
     */
    public void setShowOnKeyboard(boolean showOnKeyboard) {
        this.showOnKeyboard = showOnKeyboard;
    }

    /**
     * Does nothing if the panel is already showing. Width is 320 dp on phones, 375 dp on pads and
     * the full screen width otherwise. Phones use an anchored popover; stamp mode uses a
     * full-screen bottom popup; any other device uses a draggable popup centered along the bottom
     * edge.
     */
    public void showAt(RectF anchor, boolean fromKeyboard, int gravity) {
        if (isShowing()) {
            return;
        }
        selectionRect.set(anchor);
        int measuredWidth;
        int screenWidth = DisplayUtil.getScreenWidth();
        int screenHeight = DisplayUtil.getScreenHeight();
        if (isPhone) {
            measuredWidth = phoneWidth;
        } else if (DisplayUtil.isPad()) {
            measuredWidth = DisplayUtil.dp2px(375f);
        } else {
            measuredWidth = screenWidth;
        }
        contentView.setBackgroundColor(FmResource.getColor("", R.color.ui_color_theme_background));
        if (isPhone) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.UNSPECIFIED));
            Rect rectToWindow = new Rect();
            selectionRect.round(rectToWindow);
            getPopover().setShowOnKeyboard(showOnKeyboard);
            getPopover().setShowArrow(showArrow);
            getPopover().showAt(rectToWindow, contentView.getMeasuredWidth(), contentView.getMeasuredHeight(), gravity, 0);
        } else if (useStampPopup) {
            contentView.setBackgroundColor(FmResource.getColor("", R.color.ui_color_theme_background));
            // Stamp mode moves contentView out of containerLayout and lets the content fill the
            // screen; the normal branch below undoes both.
            CommonUtil.removeViewFromParent(contentView);
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            stampPopupFragment = UIPopupFragment.create(AppController.getInstance().getActivity(), contentView, "UI_ANNOT_PHONE_PROPERTY_BAR_STAMP", true, false);
            stampPopupFragment.setOnDismissListener(dismissListener);
            stampPopupFragment.setAnimationStyle(R.style.View_Animation_BtoT);
            stampPopupFragment.setWidth(DisplayUtil.getScreenWidth());
            stampPopupFragment.setHeight(DisplayUtil.getScreenHeight());
            stampPopupFragment.showAtLocation(AppController.getInstance().getFontCache().getRootView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        } else {
            if (contentView.getParent() != containerLayout) {
                CommonUtil.removeViewFromParent(contentView);
                containerLayout.addView(contentView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            contentView.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.UNSPECIFIED));

            // This must come before draggableView is used, because getPopup creates it on the
            // first call.
            popupFragment = getPopup(false);

            draggableView.setDraggable(draggableEnabled);
            if (tabIconsLayout.getChildCount() > 1) {
                draggableView.setSliderBackgroundResource(R.color.ui_color_toolbar);
            } else {
                draggableView.setSliderBackgroundResource(R.color.ui_color_theme_background);
            }

            popupFragment.setAnimationStyle(R.style.View_Animation_BtoT);
            popupFragment.setShowOnKeyboard(showOnKeyboard);
            // The popup also holds the drag slider, so its height is the content plus the slider;
            // for example, 400 px of content and a 24 px slider give 424.
            int gg = contentView.getMeasuredHeight() + draggableView.getSliderHeight();
            popupFragment.setWidth(measuredWidth);
            popupFragment.setHeight(gg);
            // Centers the popup horizontally; for example, a 1200 px screen with a 750 px popup
            // gives an x offset of 225.
            popupFragment.showAtLocation(AppController.getInstance().getFontCache().getRootView(), Gravity.LEFT | Gravity.BOTTOM, (screenWidth - measuredWidth) / 2, 0);
        }
    }

    /**
     * Public entry point with no height limit; the content area then takes the measured height of
     * its tallest tab.
     */
    public void addItem(long flags, View view, int tabIndex, int insertIndex) {
        addItemView(flags, view, tabIndex, insertIndex, null);
    }

    /**
     * Adds a page to the tab container at tabIndex, either appended when insertIndex is -1 or
     * inserted at insertIndex. Negative flags, a missing view or an index outside the range make
     * it return without refreshing. Positive flags are recorded for replay while rebuildTabs is
     * true.
     */
    public void addItemView(long flags, View view, int tabIndex, int insertIndex, Integer maxHeight) {
        if (view == null || tabIndex < 0 || tabIndex > contentLayout.getChildCount() - 1) {
            return;
        }
        View container = (View) contentLayout.getChildAt(tabIndex);
        if (container != null) {
            LinearLayout cont = (LinearLayout) container;
            if (insertIndex == -1 || (insertIndex >= 0 && insertIndex <= cont.getChildCount())) {
                if (flags >= 0) {
                    if (flags > 0 && rebuildTabs) {
                        tabFlags |= flags;
                        Map entry = new HashMap();
                        entry.put("item", (long) flags);
                        entry.put("itemView", (View) view);
                        entry.put("tabIndex", (int) tabIndex);
                        entry.put("index", (int) insertIndex);
                        itemEntries.add(entry);
                    }
                    if (insertIndex == -1) {
                        cont.addView(view);
                    } else if (insertIndex >= 0 && insertIndex <= cont.getChildCount()) {
                        cont.addView(view, insertIndex);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        refreshTabs(maxHeight);
    }

    /**
     * Only acts while showing. It re-measures at the same width rules as showAt, then moves the
     * phone popover to the new anchor or resizes the bottom popup; stamp mode keeps its
     * full-screen size.
     */
    @Override
    public void updateRect(RectF rect) {
        if (!isShowing()) {
            return;
        }
        selectionRect.set(rect);
        int measuredWidth = 0;
        int screenWidth = DisplayUtil.getScreenWidth();
        int screenHeight = DisplayUtil.getScreenHeight();
        if (isPhone) {
            measuredWidth = phoneWidth;
        } else if (DisplayUtil.isPad()) {
            measuredWidth = DisplayUtil.dp2px(375f);
        } else {
            measuredWidth = screenWidth;
        }
        contentView.measure(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.UNSPECIFIED));

        if (isPhone) {
            Rect rectToWindow = new Rect();
            selectionRect.round(rectToWindow);
            getPopover().update(rectToWindow, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else if (useStampPopup) {
        } else {
            int gg = contentView.getMeasuredHeight() + draggableView.getSliderHeight();
            popupFragment.update((screenWidth - measuredWidth) / 2, 0, measuredWidth, gg);
        }
    }

    /**
     * Works like addTab, but it records its arguments for replay while rebuildTabs is true and can
     * mark the tab with the Boolean tag. It does not add to topTitles, so lookups by title never
     * find these tabs.
     */
    public void addTitledTab(String tabTopTitle, String tabTitle, int tabDrawableRes, int tabIndex, boolean isFillTab) {
        if (tabIndex > topTitles.size() + tabItems.size() || tabIndex < 0) {

        } else {
            if (rebuildTabs) {
                Map entry = new HashMap();
                if (tabTopTitle.isEmpty()) {
                    entry.put("topTitle", "");
                } else {
                    entry.put("topTitle", tabTopTitle);
                }
                if (tabTitle.isEmpty()) {
                    entry.put("title", "");
                } else {
                    entry.put("title", tabTitle);
                }
                entry.put("resid_img", tabDrawableRes);
                entry.put("tabIndex", tabIndex);
                tabItems.add(entry);
            }

            final UIBtnImageView tab = new UIBtnImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = 1.f;
            tab.setLayoutParams(lp);
            tab.setImageResource(tabDrawableRes);
            tabIconsLayout.addView(tab, tabIndex);
            if (isFillTab) {
                tab.setTag(isFillTab);
            }

            ImageView tabSelect = new ImageView(context);
            LinearLayout.LayoutParams lp_select = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp_select.weight = 1.f;
            tabSelect.setLayoutParams(lp_select);
            tabSelect.setImageResource(tabDrawableRes);
            tabSelect.setBackgroundColor(FmResource.getColor("", R.color.ui_color_toolbar));
            tabSelectLayout.addView(tabSelect, tabIndex);

            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = 0;
                    for (int i = 0; i < tabIconsLayout.getChildCount(); i++) {
                        View child = tabIconsLayout.getChildAt(i);
                        if (v == child) {
                            index = i;
                            break;
                        }
                    }
                    if (selectedTab != index) {
                        selectedTab = index;
                        selectTab(selectedTab);
                    }
                }
            });

            LinearLayout container = new LinearLayout(context);
            container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            container.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(container, tabIndex);

            if (topTitles.size() + tabItems.size() > 0) {
                if (topTitles.size() + tabItems.size() == 1) {
                    tabTitleLayout.setVisibility(View.GONE);
                } else {
                    tabTitleLayout.setVisibility(View.VISIBLE);
                    selectTab(selectedTab);
                }
            }
        }
    }

    /**
     * Shows with gravity 0, passing showInScreenCenter through as the fromKeyboard argument.
     */
    @Override
    public void show(RectF rectF, boolean showInScreenCenter) {
        showAt(rectF, showInScreenCenter, 0);
    }

    /**
     * On non-phones, turns dragging off when the selected tab's icon carries a true tag and on
     * otherwise. The result is stored for showAt and also applied at once if the draggable view
     * exists. A tab must exist at selectedTab.
     */
    void updateDraggable() {
        if (!isPhone) {
            Boolean isFillTab = (Boolean) tabIconsLayout.getChildAt(selectedTab).getTag();
            if (isFillTab == null || !isFillTab) {
                draggableEnabled = true;
                if (draggableView != null) {
                    draggableView.setDraggable(true);
                }
            } else {
                draggableEnabled = false;
                if (draggableView != null) {
                    draggableView.setDraggable(false);
                }
            }
        }
    }

    @Override
    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    /**
     * Rebuilds without a height limit; the font list's back button uses this with the saved mask.
     */
    @Override
    public void showForFlags(long flags) {
        setFeatureFlags(flags, null);
    }

    UIPopupFragment getPopupFragment() {
        return getPopup(false);
    }

    /**
     * Appends the view directly to contentLayout rather than into a tab container, after detaching
     * it from any current parent.
     */
    @Override
    public void addContentView(View view) {
        CommonUtil.removeViewFromParent(view);
        contentLayout.addView(view);
    }

    /**
     * Shared by the popover, the bottom popup and the stamp popup. Besides notifying the caller,
     * it ends stamp mode on non-phones and clears showOnKeyboard, so the next show starts from the
     * defaults.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
            if (!isPhone) {
                setUseStampPopup(false);
            }
            setShowOnKeyboard(false);
        }
    };

    /**
     * Creates the draggable wrapper and its popup when none exists or when showForStamp is true.
     * containerLayout is moved into the new wrapper, and a touch outside dismisses the popup.
     */
    UIPopupFragment getPopup(boolean showForStamp) {

        if (popupFragment == null || showForStamp) {
            draggableView = new UIDraggableView(AppController.getInstance().getContext(), null, false, true, true);
            draggableView.resetPosition();
            CommonUtil.removeViewFromParent(containerLayout);
            draggableView.setContentView(containerLayout);
            draggableView.setOnTouchOutsideListener(new UIDraggableView.OnTouchOutsideListener() {
                @Override
                public void onTouchOutside() {
                    if (getPopupFragment().isShowing()) {
                        getPopupFragment().dismiss();
                    }
                }
            });
            popupFragment = UIPopupFragment.create(AppController.getInstance().getActivity(), draggableView, "UI_ANNOT_PHONE_PROPERTY_BAR", true, false);
            popupFragment.setOnDismissListener(dismissListener);
        }
        return popupFragment;
    }

    @Override
    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * Font name list shown inside a tab, so it has no back button.
     */
    View createFontNamePage() {
        return createFontPage(1024L);
    }

    /**
     * Font size list shown inside a tab, so it has no back button.
     */
    View createFontSizePage() {
        return createFontPage(2048L);
    }

    /**
     * Created on first use around containerLayout and reused after that; phones only.
     */
    UIPopoverFragment getPopover() {
        if (popover == null) {
            popover = UIPopoverFragment.create(AppController.getInstance().getActivity(), containerLayout, false, false);
            popover.setOnDismissListener(dismissListener);
        }
        return popover;
    }

    /**
     * Whether the property bar is showing
     */
    public boolean isShowing() {
        // Phones check the popover without creating it. Other devices ask the stamp popup when
        // stamp mode is on and it exists, or otherwise the regular popup, and report false when
        // neither exists.
        if (isPhone) {
            if (popover == null) {
                return false;
            }
            return getPopover().isShowing();
        } else {
            if (popupFragment == null && stampPopupFragment == null) {
                return false;
            } else if (useStampPopup && stampPopupFragment != null) {
                return stampPopupFragment.isShowing();
            } else if (popupFragment != null) {
                return getPopupFragment().isShowing();
            }
            return false;
        }
    }

    public void setFeatureFlags(long flags, Integer maxHeight) {
        // On non-phones shown over the keyboard, the slider height is subtracted so that content
        // plus slider still fits; for example, 600 minus a 40 px slider leaves 560.
        if (maxHeight != null && !isPhone && showOnKeyboard) {
            maxHeight = maxHeight - UIDraggableView.getDefSliderHeight();
        }
        featureFlags = flags;
        // With rebuildTabs true, caller tabs and items are forgotten; with it false, they are kept
        // and replayed after the flag-built tabs.
        if (rebuildTabs) {
            tabFlags = 0;
            selectedTab = 0;
            tabItems.clear();
            itemEntries.clear();
        }
        topTitles.clear();

        tabIconsLayout.removeAllViews();
        tabSelectLayout.removeAllViews();
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            ((ViewGroup) contentLayout.getChildAt(i)).removeAllViews();
        }
        contentLayout.removeAllViews();

        // A mask of 0 leaves no tabs, hides the strip and lets the content area wrap its content.
        if (flags == 0) {
            tabTitleLayout.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = contentLayout.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            tabTitleLayout.setVisibility(View.VISIBLE);
            addTabsForFlags(maxHeight);
        }

        // Replayed tabs and items are added after the flag-built ones. rebuildTabs is restored
        // only afterwards, so the replay does not record them again.
        if (!rebuildTabs) {
            if (tabFlags != 0) {
                restoreTabs();
            }
            rebuildTabs = true;
        }
    }

    /**
     * Records the index, and with more than one tab it shows only that tab's container and gives
     * its underline the focus color. updateDraggable runs in every case, so a tab must exist at
     * the index on non-phones.
     */
    public void selectTab(int index) {
        selectedTab = index;
        if (tabIconsLayout.getChildCount() > 1) {
            for (int i = 0; i < tabIconsLayout.getChildCount(); i++) {
                if (i == index) {
                    View view = tabIconsLayout.getChildAt(i);
                    if (view instanceof LinearLayout) {
                        View iv = ((LinearLayout) view).getChildAt(0);
                        if (iv != null && iv instanceof ImageView) {
                            ImageView imageView = (ImageView) iv;
                            imageView.setImageState(new int[]{android.R.attr.state_selected}, true);
                            imageView.setSelected(true);
                        }
                    }
                    contentLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    tabSelectLayout.getChildAt(i).setBackgroundColor(FmResource.getColor("", R.color.ui_color_tab_line_focus));
                } else {
                    View view = tabIconsLayout.getChildAt(i);
                    if (view instanceof LinearLayout) {
                        View iv = ((LinearLayout) tabIconsLayout.getChildAt(i)).getChildAt(0);
                        if (iv != null && iv instanceof ImageView) {
                            ImageView imageView = (ImageView) iv;
                            imageView.setImageState(new int[]{}, true);
                            imageView.setSelected(false);
                        }
                    }
                    contentLayout.getChildAt(i).setVisibility(View.GONE);
                    tabSelectLayout.getChildAt(i).setBackgroundColor(FmResource.getColor("", R.color.ui_color_toolbar));
                }
            }
        }
        updateDraggable();
    }

    /**
     * Ignored on phones, so phones always use the anchored popover.
     */
    public void setUseStampPopup(boolean useStampPopup) {
        if (!isPhone) {
            this.useStampPopup = useStampPopup;
        }
    }
}

/*
 * Builds and runs a full-screen watermark editor: a root layout holding a page preview container,
 * a toolbar above it, and a hidden dim overlay added last so it draws over both. The editor works
 * on a new WatermarkSettings built from the passed settings. Toolbar buttons either switch the
 * container's creation mode or open popups (rotation, position, page range, property bar). A popup
 * edits the selected watermark, or the container's defaults for new watermarks when nothing is
 * selected. Opening a popup pauses the selection controller with onPageEnd, and dismissing it
 * resumes the controller with onPageStart. Closing offers Save or Cancel, reports the outcome to
 * the listener and pops the fragment back stack.
 */
package app.watermark;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.controls.propertybar.PropertyBar;
import com.zaltero.uiextensions.utils.UIAlertDialogUtil;
import com.fx.security.rms.watermark.RMS_WatermarkPageContainer;
import com.fx.security.rms.watermark.WatermarkBoxHandler;
import com.fx.security.rms.watermark.PageLayoutHelper;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMRelativeLayout;

import app.module.AppController;
import app.pdf.AnnotPropertyReader;
import app.rms.template.FileRightsRepository;
import app.rms.template.ResultCallback;
import app.rms.template.SelectionListener;
import app.share2.KeyboardUtil;
import app.ui.support.CommonUtil;
import theme.ThemeUtil2;
import panel.PanelHost;
import toast.ToastUtil;
import toolbar.DefaultToolbar;
import ui.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class WatermarkEditPanel {

    /**
     * Returned by getRootLayout. Its children are added in the order page container, toolbar, then
     * dim overlay, and that order sets their drawing order.
     */
    private RelativeLayout rootLayout;
    private RMS_WatermarkPageContainer pageContainer;
    /**
     * Built in createPageContainer and used by the constructor's addView, so createPageContainer
     * must run before that call.
     */
    private RelativeLayout.LayoutParams containerParams;
    private IUIBaseBar toolbar;
    /**
     * A full-size translucent view shown while a popup or the property bar is open and hidden
     * again when it is dismissed.
     */
    private View dimOverlay;
    private ToolbarItem closeButton;
    private ToolbarItem dividerItem;
    private ToolbarItem addTextButton;
    private ToolbarItem addDynamicTextButton;
    private ToolbarItem rotateButton;
    private ToolbarItem positionButton;
    private ToolbarItem pageRangeButton;
    private ToolbarItem settingsButton;

    /**
     * The settings object the page container edits and that Save writes. It is set to null once
     * the editor finishes through Save or Cancel.
     */
    private WatermarkSettings workingDocument;
    private PageLayoutHelper watermarkManager;
    /**
     * Told the outcome exactly once per finish: the saved settings on success, null on cancel. It
     * is then set to null.
     */
    private SelectionListener callback;
    /**
     * When null, every popup edit goes to the page container's create defaults instead of to a
     * watermark.
     */
    private Watermark selectedWatermark;
    /**
     * Non-null only while a watermark is selected, because setSelectedWatermark is the only place
     * that assigns it or selectedWatermark. Calls on it are therefore guarded by a selection check
     * or made only where a selection is required.
     */
    private WatermarkPageListener selectionController;
    /**
     * Rebuilt each time the property bar is set up, so it always shows the current selection's or
     * the defaults' scale.
     */
    private ScalePanel scaleSettings;
    /**
     * The single controller handed to selectionController whenever a watermark becomes selected.
     */
    private WatermarkPageListener defaultController;
    private int creationMode;

    /**
     * Reacts to the scale panel. With a selection and useScale true, a positive scale is applied
     * and the watermark is refitted, snapped and re-placed; a scale of 0 or below is ignored. With
     * useScale false, the watermark goes back to scale 0 and its padding is derived from its font
     * size. The create defaults are also updated when property syncing is on, and always when
     * nothing is selected.
     */
    private OnScaleChangedListener scaleListener = new OnScaleChangedListener() {
        @Override
        public void onScaleChanged(int scale, boolean useScale) {
            if (WatermarkEditPanel.this.selectedWatermark != null) {
                if (useScale) {
                    if (scale > 0) {
                        WatermarkEditPanel.this.selectedWatermark.setScale(scale);
                        // The width passed in is the current bounds width rounded up to a whole
                        // number, so 120.2 becomes 121.
                        WatermarkEditPanel.this.watermarkManager.fitWidth(WatermarkEditPanel.this.selectedWatermark, scale, (int) Math.ceil(WatermarkEditPanel.this.selectedWatermark.getBounds().width()));
                        WatermarkEditPanel.this.watermarkManager.snapPosition(WatermarkEditPanel.this.selectedWatermark);
                        WatermarkEditPanel.this.watermarkManager.placeWatermark(WatermarkEditPanel.this.selectedWatermark);
                        WatermarkEditPanel.this.pageContainer.invalidate();
                    }
                } else {
                    // Scale 0 is how the code marks fixed-font-size mode. The padding is
                    // recomputed in pixels from the font size so the box matches the text.
                    WatermarkEditPanel.this.selectedWatermark.setScale(0);
                    WatermarkEditPanel.this.selectedWatermark.setPadding(watermarkManager.toPixels(selectedWatermark.getFontSize()));
                    WatermarkEditPanel.this.watermarkManager.snapPosition(WatermarkEditPanel.this.selectedWatermark);
                    WatermarkEditPanel.this.watermarkManager.placeWatermark(WatermarkEditPanel.this.selectedWatermark);
                    WatermarkEditPanel.this.pageContainer.invalidate();
                }
                // Also keep the value as the default for newly created watermarks
                if (AppController.getInstance().getSettings().isSyncCreateProperties()) {
                    WatermarkEditPanel.this.pageContainer.setCreateScale(scale);
                    WatermarkEditPanel.this.pageContainer.setIsCreateUseScale(useScale);
                }
                // Returning here keeps the unconditional default update below for the no-selection
                // case only.
                return;
            }
            // With no selection, the values only become the defaults used for the next created
            // watermark.
            WatermarkEditPanel.this.pageContainer.setCreateScale(scale);
            WatermarkEditPanel.this.pageContainer.setIsCreateUseScale(useScale);
        }
    };

    /**
     * The order of steps matters. workingDocument and watermarkManager must exist before
     * createPageContainer passes them in. The toolbar items must exist before setCreationMode
     * toggles them. defaultController must exist before any non-null selection.
     */
    public WatermarkEditPanel(Context context, WatermarkSettings settings, SelectionListener listener) {
        this.callback = listener;
        // The container edits this new object rather than the caller's settings directly.
        this.workingDocument = new WatermarkSettings(settings);

        this.rootLayout = new MAMRelativeLayout(context);
        rootLayout.setBackgroundColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
        this.watermarkManager = new PageLayoutHelper();

        createPageContainer(context);
        createToolbar(context);
        rootLayout.addView(pageContainer, containerParams);
        rootLayout.addView(toolbar.getContentView());
        createDimOverlay(context);

        // Consume clicks so they do not reach views underneath
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Must be assigned before any call to setSelectedWatermark with a non-null watermark,
        // which copies it into selectionController.
        this.defaultController = new WatermarkBoxHandler(this.pageContainer);

        // No controller exists yet, so this only sets the selection to null and makes no listener
        // call.
        setSelectedWatermark(null);
        // Starts idle: no creation flag on the container, and the rotate, position, page range and
        // settings buttons disabled.
        setCreationMode(0);
        this.pageContainer.setFocusable(false);
    }

    private void hideDimOverlay() {
        if (this.dimOverlay != null) {
            this.dimOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * The close item goes on the left/top side and the six action items go on the right/bottom
     * side in insertion order. The items must be created first because insertItem receives the
     * fields.
     */
    private void createToolbar(Context context) {
        this.toolbar = new DefaultToolbar(context);
        createToolbarItems(context);
        this.toolbar.insertItem(this.closeButton, IUIBaseBar.ItemPosition.Position_LT);
        this.toolbar.insertItem(this.addTextButton, IUIBaseBar.ItemPosition.Position_RB);
        this.toolbar.insertItem(this.addDynamicTextButton, IUIBaseBar.ItemPosition.Position_RB);
        this.toolbar.insertItem(this.rotateButton, IUIBaseBar.ItemPosition.Position_RB);
        this.toolbar.insertItem(this.positionButton, IUIBaseBar.ItemPosition.Position_RB);
        this.toolbar.insertItem(this.pageRangeButton, IUIBaseBar.ItemPosition.Position_RB);
        this.toolbar.insertItem(this.settingsButton, IUIBaseBar.ItemPosition.Position_RB);
    }

    /**
     * Each action button gets a 40 dp minimum size, a centered icon and a content description for
     * accessibility. bindClickListeners runs last because it attaches listeners to every one of
     * these fields.
     */
    private void createToolbarItems(Context context) {
        this.closeButton = new ToolbarItem(context, R.drawable.nui_back);
        this.closeButton.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
        this.closeButton.setContentDescription2(FmResource.getString("fx_string_close", R.string.fx_string_close));

        this.dividerItem = new ToolbarItem(context);
        View divider = new View(context);
        divider.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dp2px(1.0f), DisplayUtil.dp2px(24.0f)));
        divider.setBackgroundColor(FmResource.getColor("", R.color.ui_color_theme_background));
        this.dividerItem.setCustomView(divider);
        this.dividerItem.getContentView().setFocusable(false);

        this.addTextButton = new ToolbarItem(context);
        this.addTextButton.setImageResource(FmResource.getResId(FmResource.R2.drawable,
                "_30700_rms_watermark_addtext_selector", R.drawable._30700_rms_watermark_addtext_selector));
        this.addTextButton.getImageView().setMinimumWidth(DisplayUtil.dp2px(40.0f));
        this.addTextButton.getImageView().setMinimumHeight(DisplayUtil.dp2px(40.0f));
        this.addTextButton.getImageView().setScaleType(ImageView.ScaleType.CENTER);
        this.addTextButton.setContentDescription2(FmResource.getString(R.string.atb_rms_watermark_add_text));

        this.addDynamicTextButton = new ToolbarItem(context);
        this.addDynamicTextButton.setImageResource(FmResource.getResId(FmResource.R2.drawable,
                "_30700_rms_watermark_dynamic_selector", R.drawable._30700_rms_watermark_dynamic_selector));
        this.addDynamicTextButton.getImageView().setMinimumWidth(DisplayUtil.dp2px(40.0f));
        this.addDynamicTextButton.getImageView().setMinimumHeight(DisplayUtil.dp2px(40.0f));
        this.addDynamicTextButton.getImageView().setScaleType(ImageView.ScaleType.CENTER);
        this.addDynamicTextButton.setContentDescription2(FmResource.getString(R.string.atb_rms_watermark_add_dynamic_text));

        this.rotateButton = new ToolbarItem(context);
        this.rotateButton.setImageResource(FmResource.getResId(FmResource.R2.drawable,
                "_30700_rms_watermark_rotation_selector", R.drawable._30700_rms_watermark_rotation_selector));
        this.rotateButton.getImageView().setMinimumWidth(DisplayUtil.dp2px(40.0f));
        this.rotateButton.getImageView().setMinimumHeight(DisplayUtil.dp2px(40.0f));
        this.rotateButton.getImageView().setScaleType(ImageView.ScaleType.CENTER);
        this.rotateButton.setContentDescription2(FmResource.getString(R.string.fx_string_rotate));

        this.positionButton = new ToolbarItem(context);
        this.positionButton.setImageResource(FmResource.getResId(FmResource.R2.drawable,
                "_30700_rms_watermark_position_selector", R.drawable._30700_rms_watermark_position_selector));
        this.positionButton.getImageView().setMinimumWidth(DisplayUtil.dp2px(40.0f));
        this.positionButton.getImageView().setMinimumHeight(DisplayUtil.dp2px(40.0f));
        this.positionButton.getImageView().setScaleType(ImageView.ScaleType.CENTER);
        this.positionButton.setContentDescription2(FmResource.getString(R.string.atb_rms_watermark_set_position));

        this.pageRangeButton = new ToolbarItem(context);
        this.pageRangeButton.setImageResource(FmResource.getResId(FmResource.R2.drawable,
                "_30700_rms_watermark_change_page_selector", R.drawable._30700_rms_watermark_change_page_selector));
        this.pageRangeButton.getImageView().setMinimumWidth(DisplayUtil.dp2px(40.0f));
        this.pageRangeButton.getImageView().setMinimumHeight(DisplayUtil.dp2px(40.0f));
        this.pageRangeButton.getImageView().setScaleType(ImageView.ScaleType.CENTER);
        this.pageRangeButton.setContentDescription2(FmResource.getString(R.string.atb_rms_watermark_set_page_range));

        this.settingsButton = new ToolbarItem(context);
        this.settingsButton.setImageResource(FmResource.getResId(FmResource.R2.drawable,
                "_30700_rms_watermark_setting_selector", R.drawable._30700_rms_watermark_setting_selector));
        this.settingsButton.getImageView().setMinimumWidth(DisplayUtil.dp2px(40.0f));
        this.settingsButton.getImageView().setMinimumHeight(DisplayUtil.dp2px(40.0f));
        this.settingsButton.getImageView().setScaleType(ImageView.ScaleType.CENTER);
        this.settingsButton.setContentDescription2(FmResource.getString(R.string.setting));

        bindClickListeners();
    }

    /**
     * Receives this editor, the working settings and the shared layout helper, so both fields must
     * be set before this call.
     */
    private void createPageContainer(Context context) {
        this.pageContainer = new RMS_WatermarkPageContainer(context, this, workingDocument, watermarkManager);
        // Fills the parent; the top margin equal to the toolbar height keeps
        // the page content below the toolbar.
        this.containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.containerParams.setMargins(0, (int) FmResource.getDimension("ux_toolbar_height_pad", R.dimen.ui_topbar_height), 0, 0);
    }

    /**
     * Added after the container and toolbar so it covers both when visible. It starts GONE until
     * showDimOverlay is called.
     */
    private void createDimOverlay(Context context) {
        this.dimOverlay = new View(context);
        this.dimOverlay.setBackgroundColor(FmResource.getColor("ui_color_black_7f000000", R.color.ui_color_black_7f000000));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.rootLayout.addView(this.dimOverlay, layoutParams);
        this.dimOverlay.setVisibility(View.GONE);
    }

    /**
     * Prepares the shared PanelHost with an arrow, flags cleared to 0 and the popup's content
     * view. Callers run this before showPopupAt.
     */
    private void setupPopup(PanelHost panel, View view) {
        panel.setShowArrow(true);
        panel.showForFlags(0L);
        panel.addContentView(view);
    }

    /**
     * Fills the shared property bar from the selected watermark, or from the container's create
     * defaults when property is null. The ids it uses are color 1, opacity 2, font name 8 and font
     * size 16, and the listener below handles those same ids. A new ScalePanel is built each time
     * and added as a custom item.
     */
    private void setupPropertyBar(PropertyBar bar, Watermark property) {
        int[] defaultItems = PropertyBar.COLORS;
        int[] items = new int[defaultItems.length];
        System.arraycopy(defaultItems, 0, items, 0, items.length);
        items[0] = defaultItems[0];
        bar.setColors(items);
        if (property == null) {
            bar.setProperty(1L, this.pageContainer.getCreateColor());
            bar.setProperty(2L, this.pageContainer.getCreateOpacity());
            bar.setProperty(8L, this.pageContainer.getCreateFontName());
            bar.setProperty(16L, this.pageContainer.getCreateFontSize());
            this.scaleSettings = new ScalePanel(AppController.getInstance().getContext(), this.pageContainer.getCreateScale(), this.pageContainer.getIsCreateUseScale());
        } else {
            bar.setProperty(1L, property.getColor());
            bar.setProperty(2L, property.getOpacity());
            bar.setProperty(8L, property.getFontName());
            bar.setProperty(16L, property.getFontSize());
            // The scale switch starts on when the watermark's scale is non-zero, so a scale of 0
            // means fixed font size.
            this.scaleSettings = new ScalePanel(AppController.getInstance().getContext(), this.selectedWatermark.getScale(), property.getScale() != 0);
        }
        bar.setArrowVisible(true);
        // The flag value 27 is 1 + 2 + 8 + 16, which selects the four properties set above.
        bar.reset(getDefaultFlags());
        bar.addCustomItem(134217728L, this.scaleSettings.getView(), 0, 4);
        // This is attached to the panel just built, because each setup replaces scaleSettings with
        // a new instance.
        this.scaleSettings.setOnScaleChangedListener(this.scaleListener);
        bar.setPropertyChangeListener(new PropertyBar.PropertyChangeListener() {
            @Override
            public void onValueChanged(long id, float value) {
                // A font size change always leaves scale mode. The watermark's scale is set to 0,
                // its padding is recomputed from the new size, and it is re-snapped and re-placed.
                // The scale switch is disabled in both branches.
                if (id == 16) {
                    if (WatermarkEditPanel.this.selectedWatermark != null) {
                        WatermarkEditPanel.this.selectedWatermark.setScale(0);
                        WatermarkEditPanel.this.selectedWatermark.setFontSize(value);
                        WatermarkEditPanel.this.selectedWatermark.setPadding(WatermarkEditPanel.this.watermarkManager.toPixels(WatermarkEditPanel.this.selectedWatermark.getFontSize()));
                        WatermarkEditPanel.this.watermarkManager.snapPosition(WatermarkEditPanel.this.selectedWatermark);
                        WatermarkEditPanel.this.watermarkManager.placeWatermark(WatermarkEditPanel.this.selectedWatermark);
                        WatermarkEditPanel.this.pageContainer.invalidate();
                        // When property syncing is on, the new size also becomes the default for
                        // new watermarks, with scale mode off.
                        if (AppController.getInstance().getSettings().isSyncCreateProperties()) {
                            WatermarkEditPanel.this.pageContainer.setCreateFontSize(value);
                            WatermarkEditPanel.this.pageContainer.setIsCreateUseScale(false);
                        }
                    } else {
                        WatermarkEditPanel.this.pageContainer.setCreateFontSize(value);
                        WatermarkEditPanel.this.pageContainer.setIsCreateUseScale(false);
                    }
                    WatermarkEditPanel.this.scaleSettings.setSwitchEnabled(false);
                }
            }

            @Override
            public void onValueChanged(long id, String value) {
                // A new font changes the text's size, so the watermark is snapped and placed again
                // before redrawing.
                if (id == 8) {
                    if (WatermarkEditPanel.this.selectedWatermark != null) {
                        WatermarkEditPanel.this.selectedWatermark.setFontName(value);
                        WatermarkEditPanel.this.watermarkManager.snapPosition(WatermarkEditPanel.this.selectedWatermark);
                        WatermarkEditPanel.this.watermarkManager.placeWatermark(WatermarkEditPanel.this.selectedWatermark);
                        WatermarkEditPanel.this.pageContainer.invalidate();
                        if (AppController.getInstance().getSettings().isSyncCreateProperties()) {
                            WatermarkEditPanel.this.pageContainer.setCreateFontName(value);
                        }
                    } else {
                        WatermarkEditPanel.this.pageContainer.setCreateFontName(value);
                    }
                }
            }

            @Override
            public void onValueChanged(long id, int value) {
                // Color for a selected watermark redraws it and, with syncing on, also updates the
                // default. Without a selection only the default changes.
                if (id == 1) {
                    if (WatermarkEditPanel.this.selectedWatermark == null) {
                        WatermarkEditPanel.this.pageContainer.setCreateColor(value);
                        return;
                    }
                    WatermarkEditPanel.this.selectedWatermark.setColor(value);
                    WatermarkEditPanel.this.pageContainer.invalidate();
                    if (AppController.getInstance().getSettings().isSyncCreateProperties()) {
                        WatermarkEditPanel.this.pageContainer.setCreateColor(value);
                        return;
                    }
                } else if (id == 128) {
                    if (WatermarkEditPanel.this.selectedWatermark == null) {
                        WatermarkEditPanel.this.pageContainer.setCreateColor(value);
                        return;
                    }
                    WatermarkEditPanel.this.selectedWatermark.setColor(value);
                    WatermarkEditPanel.this.pageContainer.invalidate();
                    if (AppController.getInstance().getSettings().isSyncCreateProperties()) {
                        WatermarkEditPanel.this.pageContainer.setCreateColor(value);
                        AnnotPropertyReader.saveIntProperty("WATERMARK", "CUSTOMCOLOR", value);
                        return;
                    }
                } else if (id == 2) {
                    if (WatermarkEditPanel.this.selectedWatermark != null) {
                        WatermarkEditPanel.this.selectedWatermark.setOpacity(value);
                        WatermarkEditPanel.this.pageContainer.invalidate();
                        if (AppController.getInstance().getSettings().isSyncCreateProperties()) {
                            WatermarkEditPanel.this.pageContainer.setCreateOpacity(value);
                            return;
                        }
                    } else {
                        WatermarkEditPanel.this.pageContainer.setCreateOpacity(value);
                    }
                }
            }
        });
    }

    /**
     * Wraps and snaps every element in place and returns the same list, so the caller gets the
     * list it passed in. An empty list comes back unchanged. Each element is cast to Watermark, so
     * any other element type throws ClassCastException.
     */
    private ArrayList applyMarkupList(ArrayList markupList) {
        Iterator it = markupList.iterator();
        while (it.hasNext()) {
            Watermark markup = (Watermark) it.next();
            this.watermarkManager.wrapText(markup);
            this.watermarkManager.snapPosition(markup);
        }
        return markupList;
    }

    private void showSoftKeyboard(EditText editText) {
        // showSoftInput runs 100 ms later on a new Timer's background thread, after the caller has
        // shown the popup and requested focus. Each call creates its own Timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
            }
        }, 100L);
    }

    private void showDimOverlay() {
        if (this.dimOverlay != null) {
            this.dimOverlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the dim overlay, then the popup anchored at the given screen rectangle. On dismiss the
     * overlay is hidden, the keyboard is closed and the panel flags are cleared. If a watermark is
     * still selected, the controller resumes with onPageStart, pairing with the onPageEnd each
     * button calls before opening.
     */
    private void showPopupAt(PanelHost panel, RectF anchor, boolean showDim) {
        showDimOverlay();
        panel.show(anchor, true);
        panel.setDismissCallback(new PanelHost.DismissCallback() {
            @Override
            public void onDismiss() {
                WatermarkEditPanel.this.hideDimOverlay();
                KeyboardUtil.hideKeyboard(AppController.getInstance().getFontCache().getRootView());
                panel.showForFlags(0L);
                if (WatermarkEditPanel.this.selectedWatermark != null) {
                    WatermarkEditPanel.this.selectionController.onPageStart();
                }
            }
        });
    }

    /**
     * Every handler ignores clicks that CommonUtil reports as fast double clicks.
     */
    private void bindClickListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtil.isFastDoubleClick()) {
                    showSaveDialog();
                }
            }
        });

        // Clears the selection, then toggles text creation: idle if already creating, otherwise
        // mode 1. The toast is checked after the mode change, so it appears only when creation was
        // just turned on.
        this.addTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtil.isFastDoubleClick()) {
                    WatermarkEditPanel.this.setSelectedWatermark(null);
                    if (WatermarkEditPanel.this.pageContainer.getIsCreating()) {
                        WatermarkEditPanel.this.setCreationMode(0);
                    } else {
                        WatermarkEditPanel.this.setCreationMode(1);
                    }
                    if (WatermarkEditPanel.this.pageContainer.getIsCreating()) {
                        AppController.getInstance().cancelToast();
                        ToastUtil.show(FmResource.getString("rms_template_create_watermark_textmarkup_toast", R.string.rms_template_create_watermark_textmarkup_toast));
                    }
                }
            }
        });

        // Same toggle as add text, but using the dynamic-text creation flag and mode 2.
        this.addDynamicTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtil.isFastDoubleClick()) {
                    WatermarkEditPanel.this.setSelectedWatermark(null);
                    if (WatermarkEditPanel.this.pageContainer.getIsDynamicTextCreating()) {
                        WatermarkEditPanel.this.setCreationMode(0);
                    } else {
                        WatermarkEditPanel.this.setCreationMode(2);
                    }
                    if (WatermarkEditPanel.this.pageContainer.getIsDynamicTextCreating()) {
                        AppController.getInstance().cancelToast();
                        ToastUtil.show(FmResource.getString("rms_template_create_watermark_dynamic_text_toast", R.string.rms_template_create_watermark_dynamic_text_toast));
                    }

                }
            }
        });

        // Works only with a selection. It pauses the controller, anchors the popup to the button's
        // visible screen rectangle, focuses the rotation field and shows the keyboard.
        this.rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtil.isFastDoubleClick() && WatermarkEditPanel.this.selectedWatermark != null) {
                    final WatermarkRotationPanel rotationPanel = new WatermarkRotationPanel(AppController.getInstance().getContext(), WatermarkEditPanel.this.selectedWatermark.getRotation());
                    WatermarkEditPanel.this.selectionController.onPageEnd();
                    Rect anchorRect = new Rect();
                    rotateButton.getContentView().getGlobalVisibleRect(anchorRect);
                    WatermarkEditPanel.this.setupPopup(AppController.getInstance().getFontCache().getPanelHost(), rotationPanel.getView());
                    WatermarkEditPanel.this.showPopupAt(AppController.getInstance().getFontCache().getPanelHost(), new RectF(anchorRect), true);
                    rotationPanel.getEditText().requestFocus();
                    WatermarkEditPanel.this.showSoftKeyboard(rotationPanel.getEditText());
                    rotationPanel.setListener(new OnSizeChangedListener() {
                        @Override
                        public void onSizeChanged(int rotation) {
                            // The text is wrapped and snapped before the new rotation is set, and
                            // placeWatermark then positions the rotated watermark. The
                            // controller's onDismiss is called before the redraw.
                            WatermarkEditPanel.this.watermarkManager.wrapText(WatermarkEditPanel.this.selectedWatermark);
                            WatermarkEditPanel.this.watermarkManager.snapPosition(WatermarkEditPanel.this.selectedWatermark);
                            WatermarkEditPanel.this.selectedWatermark.setRotation(rotation);
                            WatermarkEditPanel.this.watermarkManager.placeWatermark(WatermarkEditPanel.this.selectedWatermark);
                            WatermarkEditPanel.this.selectionController.onDismiss();
                            WatermarkEditPanel.this.pageContainer.invalidate();
                        }
                    });
                }
            }
        });

        // Works only with a selection and opens the location picker anchored to the button.
        this.positionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtil.isFastDoubleClick() && WatermarkEditPanel.this.selectedWatermark != null) {
                    final WatermarkPositionPanel positionPanel = new WatermarkPositionPanel(AppController.getInstance().getContext(), WatermarkEditPanel.this.selectedWatermark.getLocationType(), WatermarkEditPanel.this.positionButton);
                    WatermarkEditPanel.this.selectionController.onPageEnd();
                    Rect anchorRect = new Rect();
                    positionButton.getContentView().getGlobalVisibleRect(anchorRect);
                    WatermarkEditPanel.this.setupPopup(AppController.getInstance().getFontCache().getPanelHost(), positionPanel.getView3());
                    WatermarkEditPanel.this.showPopupAt(AppController.getInstance().getFontCache().getPanelHost(), new RectF(anchorRect), true);
                    positionPanel.setListener(new OnValueChangedListener() {
                        @Override
                        public void onValueChanged(int position) {
                            WatermarkEditPanel.this.watermarkManager.wrapText(WatermarkEditPanel.this.selectedWatermark);
                            WatermarkEditPanel.this.watermarkManager.snapPosition(WatermarkEditPanel.this.selectedWatermark);
                            // Both offsets are reset to 0 so the watermark sits exactly at the
                            // chosen preset location rather than keeping an earlier shift.
                            WatermarkEditPanel.this.selectedWatermark.setLocationType(position);
                            WatermarkEditPanel.this.selectedWatermark.setHorizontalOffset(0.0f);
                            WatermarkEditPanel.this.selectedWatermark.setVerticalOffset(0.0f);
                            WatermarkEditPanel.this.watermarkManager.placeWatermark(WatermarkEditPanel.this.selectedWatermark);
                            WatermarkEditPanel.this.selectionController.onDismiss();
                            WatermarkEditPanel.this.pageContainer.invalidate();
                        }
                    });
                }
            }
        });

        // Unlike rotate and position, this works without a selection, editing the default page
        // range instead. onPageEnd is guarded because selectionController is null when nothing is
        // selected.
        this.pageRangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtil.isFastDoubleClick()) {
                    final WatermarkPageRangePanel pageRangePanel;
                    if (WatermarkEditPanel.this.selectedWatermark != null) {
                        pageRangePanel = new WatermarkPageRangePanel(AppController.getInstance().getContext(), new PageRangeInfo(WatermarkEditPanel.this.selectedWatermark));
                    } else {
                        pageRangePanel = new WatermarkPageRangePanel(AppController.getInstance().getContext(), WatermarkEditPanel.this.pageContainer.getCreatePageRange());
                    }
                    if (WatermarkEditPanel.this.selectedWatermark != null) {
                        WatermarkEditPanel.this.selectionController.onPageEnd();
                    }
                    Rect anchorRect = new Rect();
                    pageRangeButton.getContentView().getGlobalVisibleRect(anchorRect);
                    WatermarkEditPanel.this.setupPopup(AppController.getInstance().getFontCache().getPanelHost(), pageRangePanel.getView());
                    WatermarkEditPanel.this.showPopupAt(AppController.getInstance().getFontCache().getPanelHost(), new RectF(anchorRect), true);
                    pageRangePanel.setListener(new OnSettingsChangedListener() {
                        @Override
                        public void onSettingsChanged(PageRangeInfo range) {
                            // The selected watermark receives the range through applyStyle.
                            // Otherwise the range is stored on the container for the next created
                            // watermark.
                            if (WatermarkEditPanel.this.selectedWatermark != null) {
                                WatermarkEditPanel.this.watermarkManager.applyStyle(WatermarkEditPanel.this.selectedWatermark, range);
                            } else {
                                WatermarkEditPanel.this.pageContainer.setCreatePageRange(range);
                            }
                        }
                    });
                }
            }
        });

        // Opens the shared property bar from the font cache, after setupPropertyBar has loaded it
        // from the selection or the defaults.
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!CommonUtil.isFastDoubleClick()) {
                    if (WatermarkEditPanel.this.selectedWatermark != null) {
                        WatermarkEditPanel.this.selectionController.onPageEnd();
                    }
                    Rect anchorRect = new Rect();
                    settingsButton.getContentView().getGlobalVisibleRect(anchorRect);
                    PropertyBar bar = AppController.getInstance().getFontCache().getPropertyBar();
                    WatermarkEditPanel.this.setupPropertyBar(bar, WatermarkEditPanel.this.selectedWatermark);
                    WatermarkEditPanel.this.showDimOverlay();
                    bar.show(new RectF(anchorRect), true);
                    bar.setDismissListener(new PropertyBar.DismissListener() {
                        @Override
                        public void onDismiss() {
                            WatermarkEditPanel.this.hideDimOverlay();
                            KeyboardUtil.hideKeyboard(AppController.getInstance().getFontCache().getRootView());
                            // Clears the bar's flags on dismiss so the next setup starts from a
                            // reset bar.
                            AppController.getInstance().getFontCache().getPropertyBar().reset(0L);
                            if (WatermarkEditPanel.this.selectedWatermark != null) {
                                WatermarkEditPanel.this.selectionController.onPageStart();
                            }
                        }
                    });
                }
            }
        });
    }

    // Property items shown in the property bar: color, opacity, font name and font size
    private long getDefaultFlags() {
        // 27 is 1 + 2 + 8 + 16.
        return 27L;
    }

    public PageLayoutHelper getWatermarkManager() {
        return this.watermarkManager;
    }

    /**
     * Clears the selection and creation mode before asking Save or Cancel. saveSettings on the
     * container runs right after the dialog is shown, before the user chooses. Touching outside
     * the dialog closes it without calling the listener, so the editor stays open.
     */
    public void showSaveDialog() {
        setSelectedWatermark(null);
        setCreationMode(0);
        String[] defaultItems = new String[]{FmResource.getString("fx_string_save", R.string.fx_string_save), FmResource.getString("cancel", R.string.cancel)};
        Dialog dialog = UIAlertDialogUtil.createAccessibleItemsDialog(AppController.getInstance().getActivity(), defaultItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (!CommonUtil.isFastDoubleClick()) {
                    switch (which) {
                        case 0:
                            // Every markup is wrapped and snapped before it is stored in the
                            // working settings and written by WatermarkXml.save, which reports
                            // back through the callback below.
                            WatermarkEditPanel.this.workingDocument.setTextMarkups(WatermarkEditPanel.this.applyMarkupList(WatermarkEditPanel.this.pageContainer.getTextMarkupList()));
                            WatermarkXml.save(WatermarkEditPanel.this.workingDocument, new ResultCallback<WatermarkSettings>() {
                                @Override
                                public void onSuccess(WatermarkSettings result) {
                                    onSaved(result);
                                }

                                // On success the saved settings are removed from
                                // FileRightsRepository, passed to the listener, and the editor's
                                // references are cleared before the back stack is popped. Any
                                // exception is only printed, which leaves the editor open.
                                public void onSaved(WatermarkSettings result) {
                                    try {
                                        FileRightsRepository.getInstance().removeWatermark(result);
                                        WatermarkEditPanel.this.callback.onItemSelected(result);
                                        WatermarkEditPanel.this.workingDocument = null;
                                        WatermarkEditPanel.this.callback = null;
                                        AppController.getInstance().getActivity().getSupportFragmentManager().popBackStack();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    try {
                                        WatermarkEditPanel.this.callback.onItemSelected(null);
                                        WatermarkEditPanel.this.workingDocument = null;
                                        WatermarkEditPanel.this.callback = null;
                                        AppController.getInstance().getActivity().getSupportFragmentManager().popBackStack();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            break;
                        // Cancel reports null to the listener and closes the editor without
                        // writing anything.
                        case 1:
                            try {
                                WatermarkEditPanel.this.callback.onItemSelected(null);
                                WatermarkEditPanel.this.workingDocument = null;
                                WatermarkEditPanel.this.callback = null;
                                AppController.getInstance().getActivity().getSupportFragmentManager().popBackStack();
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                    }
                    // Runs for both choices, but not for a click filtered as a fast double click,
                    // which leaves the dialog open.
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        this.pageContainer.saveSettings();
    }

    /**
     * A non-null watermark installs defaultController and notifies it with onWatermarkAdded.
     * Switching directly from one selection to another does not notify about the previous
     * watermark. Clearing the selection passes the previously selected watermark to
     * onWatermarkSelected, then drops the controller. For example, selecting A and then clearing
     * calls onWatermarkSelected(A), and clearing again calls nothing.
     */
    public void setSelectedWatermark(Watermark selected) {
        Watermark previous = this.selectedWatermark;
        this.selectedWatermark = selected;
        if (selected != null) {
            this.selectionController = this.defaultController;
            this.selectionController.onWatermarkAdded(selected);
            return;
        }
        if (this.selectionController != null) {
            this.selectionController.onWatermarkSelected(previous);
        }
        this.selectionController = null;
    }

    // 0: idle, 1: adding text, 2: adding dynamic text, 3: editing a selected watermark
    public void setCreationMode(int mode) {
        this.creationMode = mode;
        switch (mode) {
            case 0:
                this.pageContainer.setIsCreating(false);
                this.pageContainer.setIsDynamicTextCreating(false);
                this.addTextButton.setSelected(false);
                this.addDynamicTextButton.setSelected(false);
                this.rotateButton.setEnabled(false);
                this.positionButton.setEnabled(false);
                this.pageRangeButton.setEnabled(false);
                this.settingsButton.setEnabled(false);
                return;
            case 1:
                this.pageContainer.setIsCreating(true);
                this.pageContainer.setIsDynamicTextCreating(false);
                this.addDynamicTextButton.setSelected(false);
                this.addTextButton.setSelected(true);
                this.rotateButton.setEnabled(false);
                this.positionButton.setEnabled(false);
                this.pageRangeButton.setEnabled(true);
                this.settingsButton.setEnabled(true);
                return;
            case 2:
                this.pageContainer.setIsCreating(false);
                this.pageContainer.setIsDynamicTextCreating(true);
                this.addDynamicTextButton.setSelected(true);
                this.addTextButton.setSelected(false);
                this.rotateButton.setEnabled(false);
                this.positionButton.setEnabled(false);
                this.pageRangeButton.setEnabled(true);
                this.settingsButton.setEnabled(true);
                return;
            case 3:
                this.pageContainer.setIsCreating(false);
                this.pageContainer.setIsDynamicTextCreating(false);
                this.addDynamicTextButton.setSelected(false);
                this.addTextButton.setSelected(false);
                this.rotateButton.setEnabled(true);
                this.positionButton.setEnabled(true);
                this.pageRangeButton.setEnabled(true);
                this.settingsButton.setEnabled(true);
                return;
            default:
                return;
        }
    }

    public Watermark getSelectedWatermark() {
        return this.selectedWatermark;
    }

    public WatermarkPageListener getSelectionController() {
        return this.selectionController;
    }

    /**
     * Each call posts another request, 200 ms later on the toolbar's handler, to move focus to the
     * add text button.
     */
    public View getRootLayout() {
        AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WatermarkEditPanel.this.addTextButton.getContentView().requestFocus();
            }
        }, 200L);
        return this.rootLayout;
    }
}

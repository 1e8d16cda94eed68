/*
 * Builds a reusable dialog shell that places caller content between a title bar with a back item
 * and an optional row of buttons chosen by bit flags, and sizes itself as a full-screen window on
 * phones or a fixed-width window on tablets. Each constructor fixes the theme and the fullScreen
 * flag and then calls init, which inflates the root layout, wires the back item and the dismiss
 * listener, and sizes the window. Callers then fill the shell through setContentView, setTitle or
 * setTitleView, setButtons and setCallback. Showing goes through prepareToShow, which applies any
 * custom height and registers eventListener before handing the dialog to the app's dialog manager.
 * Button clicks report their flag value to buttonCallback, while back presses and dismissals go to
 * cancelCallback if one is set and to dismissFromStack otherwise.
 */
package com.ralderia.view.dialog.match;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.DialogListener;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.DimenUtil;
import com.ralderia.app.util.StringUtil;
import com.ralderia.view.toolbar.ITB_BaseBar;
import com.ralderia.view.toolbar.ITB_BaseItem;
import com.ralderia.view.toolbar.impl.DefaultToolBar;
import com.ralderia.view.toolbar.impl.ToolBarItem;

public class UIMatchDialog extends Dialog implements MatchDialogHost
{
    /**
     * True when the window uses the full-screen style; it decides the window background, the
     * button container padding and whether the custom height logic runs at all.
     */
    boolean fullScreen = false;
    /**
     * When false, the back item does nothing, so the dialog can still be closed only by code or by
     * the dismiss paths.
     */
    private boolean allowDismiss = true;
    /**
     * Height in pixels given to every generated button in setupButton.
     */
    private int buttonHeight;

    private Context context;
    private ITB_BaseBar toolBar;
    /**
     * Receives the flag value stored in a button's tag when that button is clicked.
     */
    MatchDialogHost.ButtonCallback buttonCallback;
    private MatchDialogHost.FocusCallback focusCallback;
    /**
     * When set, it replaces dismissFromStack for both the back item and the dismiss listener, so
     * the callback itself must close the dialog if that is wanted.
     */
    MatchDialogHost.CancelCallback cancelCallback;
    LinearLayout contentLayout;
    int orientation;
    /**
     * 1 selects applyStyleFullscreen and 2 selects applyStyleDialog; setLayoutMode turns any other
     * value into 1.
     */
    private int layoutMode = 1;
    private DisplayMetrics dm;

    private LinearLayout titleLayout;

    LinearLayout buttonContainer;
    private LinearLayout buttonLayout;
    ImageView separatorView;
    private Button cancelButton;
    private Button skipButton;
    private Button replaceButton;
    private Button copyButton;
    private Button moveButton;
    private Button okButton;
    private Button openButton;
    private Button joinButton;
    private Button uploadButton;
    private Button openFolderButton;
    private Button openFileButton;
    private Button okButtonAlt;
    private Button doneButton;

    private ToolBarItem backItem;
    private ImageView vipCrown;
    private View topLayout;
    /**
     * Set by onPause or by showWithSync(true); while it is true, each resume of the app triggers
     * another data sync.
     */
    boolean pendingSync = false;

    int customHeight = -100;// -100: no custom height set
    RelativeLayout rootLayout;
    DialogListener dialogListener;

    /**
     * Registered with the app event manager in prepareToShow. Cancel and dismiss events remove the
     * dialog from the dialog manager's stack, and a pause marks pendingSync so that the next
     * resume syncs data again.
     */
    DialogListener eventListener = new DialogListener()
    {
        @Override
        public void onCancel()
        {
            dismissFromStack();
        }

        @Override
        public void onDismiss()
        {
            dismissFromStack();
        }

        @Override
        public void onResume()
        {
            if (pendingSync)
            {
                AppContext.getInstance().getAppFrame().getController().syncData();
            }
        }

        @Override
        public void onPause()
        {
            pendingSync = true;
        }
    };

    public UIMatchDialog(Context context)
    {
        // Tablets get theme 0, which is the context's default dialog theme, and phones get the
        // full-screen style; fullScreen below is derived from the same isPad test so the two
        // always agree.
        super(context, AppContext.getInstance().getDisplay().isPad() ? 0 : R.style.rd_dialog_fullscreen_style);
        // The no-title feature must be requested before any content is set, which is why it runs
        // before init, since init calls setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        fullScreen = !AppContext.getInstance().getDisplay().isPad();
        allowDismiss = true;
        init();
    }

    public UIMatchDialog(Context context, int dialogType)
    {
        super(context, dialogType);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        // fullScreen is true only for the full-screen style resource; any other theme id,
        // including 0, gives a windowed dialog.
        if (dialogType == R.style.rd_dialog_fullscreen_style)
        {
            fullScreen = true;
        }
        else
        {
            fullScreen = false;
        }
        allowDismiss = true;
        init();
    }

    public UIMatchDialog(Context context, boolean allowDismiss)
    {
        super(context, AppContext.getInstance().getDisplay().isPad() ? 0 : R.style.rd_dialog_fullscreen_style);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        fullScreen = !AppContext.getInstance().getDisplay().isPad();
        this.allowDismiss = allowDismiss;
        init();
    }

    public UIMatchDialog(Context context, boolean fullScreen, boolean allowDismiss)
    {
        // Here the caller decides full screen directly, and the theme follows from it rather than
        // from the device type.
        super(context, fullScreen ? R.style.rd_dialog_fullscreen_style : 0);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.fullScreen = fullScreen;
        this.allowDismiss = allowDismiss;
        init();
    }

    public UIMatchDialog(Context context, int theme, boolean allowDismiss)
    {
        super(context, theme);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        if (theme == R.style.rd_dialog_fullscreen_style)
        {
            fullScreen = true;
        }
        else
        {
            fullScreen = false;
        }
        this.allowDismiss = allowDismiss;
        init();
    }

    private void init()
    {
        // Hides the status bar for every variant; forceNotFullscreen can undo this after
        // construction.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dm = context.getResources().getDisplayMetrics();
        orientation = context.getResources().getConfiguration().orientation;

        // Read once here, because setupButton uses it for every button it creates.
        buttonHeight = FmResource.getDimension("", R.dimen.ux_dialog_button_height);

        // Inflated without a parent, so the layout params from the XML root are not applied until
        // it becomes the window content below.
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout._30500_dlg_root, null, false);

        topLayout = rootLayout.findViewById(R.id.dlg_top_ly);
        titleLayout = (LinearLayout) rootLayout.findViewById(R.id.dlg_top_title);
        contentLayout = (LinearLayout) rootLayout.findViewById(R.id.dlg_contentview_root);
        buttonContainer = (LinearLayout) rootLayout.findViewById(R.id.dlg_buttonview_ly);
        buttonLayout = (LinearLayout) rootLayout.findViewById(R.id.dlg_buttonview);
        vipCrown = (ImageView) rootLayout.findViewById(R.id.iv_vip_crown);

        separatorView = (ImageView) rootLayout.findViewById(R.id.dlg_bottonview_separator);

        // Full-screen dialogs have no bottom padding under the buttons; windowed dialogs keep the
        // padding from the layout.
        if (fullScreen)
        {
            buttonContainer.setPadding(0, 0, 0, 0);
        }

        toolBar = new DefaultToolBar(context);
        toolBar.setHeight(DimenUtil.dp2px(48f));
        backItem = new ToolBarItem(context);
        backItem.setItemType(ITB_BaseItem.ItemType.Item_Image);
        // The back item shows only an image, although its text is set as well.
        backItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._70000_rd_back_normal));
        backItem.setText(FmResource.getString("", R.string.atb_hm_back_button));
        backItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With allowDismiss false the click is ignored entirely, so neither callback nor
                // dialog manager is reached.
                if (allowDismiss)
                {
                    if (cancelCallback != null)
                    {
                        cancelCallback.cancel();
                    }
                    else
                    {
                        dismissFromStack();
                    }
                }
            }
        });
        toolBar.addView(backItem, ITB_BaseBar.TB_Position.Position_LT);
        titleLayout.addView(toolBar.getContentView());

        // Calls the parent method on purpose: this class overrides setContentView to place views
        // inside contentLayout, and calling the override here would try to put the root inside its
        // own child.
        super.setContentView(rootLayout);

        // layoutMode is kept in step with fullScreen, so a full-screen dialog starts in mode 1 and
        // a windowed one in mode 2.
        if (fullScreen)
        {
            layoutMode = 1;
            applyStyleFullscreen();
        }
        else
        {
            layoutMode = 2;
            applyStyleDialog();
        }

        if (!fullScreen)
        {
            // A windowed dialog starts at the app's dialog width and at 70% of the screen height;
            // setCustomHeight and adjustLayout may change the height later.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = AppContext.getInstance().getDisplay().getDialogWidth();
            lp.height = getMaxHeight();
            getWindow().setAttributes(lp);
        }
        // Touching outside cancels the dialog, which also triggers the dismiss listener below.
        setCanceledOnTouchOutside(true);
        // Every dismissal, whatever its cause, is routed to cancelCallback if set and to the
        // dialog manager otherwise, so the manager's stack does not keep a closed dialog.
        setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (cancelCallback != null)
                {
                    cancelCallback.cancel();
                }
                else
                {
                    dismissFromStack();
                }
            }
        });
    }

    public void forceNotFullscreen()
    {
        // Adds the force-not-fullscreen flag and clears the fullscreen flag set in init, which
        // brings back the status bar; the fullScreen field and the window size are not changed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setDialogListener(DialogListener listener)
    {
        dialogListener = listener;
    }

    public void setBottomBarColor(int color)
    {
        // The radii array holds x and y pairs for top-left, top-right, bottom-right and
        // bottom-left, so only the two bottom corners are rounded by 5 dp.
        float r = (float) DimenUtil.dp2px(5f);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadii(new float[] { 0, 0, 0, 0, r, r, r, r });
        bg.setColor(color);
        buttonContainer.setBackgroundDrawable(bg);
    }

    /**
     * Rebuilds the button row from a set of bit flags, where each recognised bit creates one
     * button whose tag holds that bit. Buttons are added in the order of the checks below, not in
     * bit order, for example the 1024 button comes before the 512 button.
     */
    public void setButtons(long buttonTypes)
    {
        // With no flags the row, its separator and its children are removed from view, and
        // windowed dialogs get 5 dp of bottom padding in place of the buttons.
        if (buttonTypes == 0L)
        {
            buttonLayout.removeAllViews();
            buttonLayout.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
            buttonContainer.setPadding(0, 0, 0, fullScreen ? 0 : DimenUtil.dp2px(5f));
            return;
        }

        buttonLayout.removeAllViews();
        buttonLayout.setVisibility(View.VISIBLE);
        separatorView.setVisibility(View.VISIBLE);
        buttonContainer.setPadding(0, 0, 0, 0);

        // Each test keeps only one bit; for example flags 5 (1 plus 4) create the cancel button
        // and then the ok button, giving four children: separator, cancel, separator, ok.
        if ((buttonTypes & 1L) == 1L)
        {
            cancelButton = new Button(context);
            setupButton(cancelButton, FmResource.getString("", R.string.fx_string_cancel), 1L);
        }
        if ((buttonTypes & 2L) == 2L)
        {
            skipButton = new Button(context);
            setupButton(skipButton, FmResource.getString("", R.string.fm_paste_skip), 2L);
        }
        if ((buttonTypes & 16L) == 16L)
        {
            replaceButton = new Button(context);
            setupButton(replaceButton, FmResource.getString("", R.string.fm_paste_replace), 16L);
        }
        if ((buttonTypes & 32L) == 32L)
        {
            copyButton = new Button(context);
            setupButton(copyButton, FmResource.getString("", R.string.fx_string_copy), 32L);
        }

        if ((buttonTypes & 64L) == 64L)
        {
            moveButton = new Button(context);
            setupButton(moveButton, FmResource.getString("", R.string.fm_move), 64L);
        }
        if ((buttonTypes & 4L) == 4L)
        {
            okButton = new Button(context);
            setupButton(okButton, FmResource.getString("", R.string.fx_string_ok), 4L);
        }
        if ((buttonTypes & 8L) == 8L)
        {
            openButton = new Button(context);
            setupButton(openButton, FmResource.getString("", R.string.rv_dornenix_mergedlg_openbutton), 8L);
        }
        if ((buttonTypes & 128L) == 128L)
        {
            uploadButton = new Button(context);
            setupButton(uploadButton, FmResource.getString("", R.string.cloud_toolbar_more_upload), 128L);
        }
        if ((buttonTypes & 256L) == 256L)
        {
            joinButton = new Button(context);
            setupButton(joinButton, FmResource.getString("", R.string.rv_sharereview_dialog_join_button), 256L);
        }
        if ((buttonTypes & 1024L) == 1024L)
        {
            openFolderButton = new Button(context);
            setupButton(openFolderButton, FmResource.getString("", R.string.fx_string_openfolder), 1024L);
        }
        if ((buttonTypes & 512L) == 512L)
        {
            openFileButton = new Button(context);
            setupButton(openFileButton, FmResource.getString("", R.string.fx_string_openfile), 512L);
        }
        if ((buttonTypes & 2048L) == 2048L)
        {
            okButtonAlt = new Button(context);
            setupButton(okButtonAlt, FmResource.getString("", R.string.fx_string_ok), 2048L);
        }
        if ((buttonTypes & 4096L) == 4096L)
        {
            doneButton = new Button(context);
            setupButton(doneButton, FmResource.getString("", R.string.setting_tracker_done), 4096L);
        }

        // setupButton adds a separator before each button, so children alternate separator at even
        // indexes and button at odd indexes, and count / 2 is the number of buttons.
        if (buttonLayout.getChildCount() > 0)
        {
            // The first separator is hidden, since nothing sits to its left.
            buttonLayout.getChildAt(0).setVisibility(View.GONE);
            int count = buttonLayout.getChildCount();
            int number = count / 2;
            // One button gets the single background, two buttons get left and right backgrounds,
            // and with more the first and last get left and right while the middle ones keep the
            // plain background.
            if (number == 1)
            {
                buttonLayout.getChildAt(1).setBackgroundResource(R.drawable._30500_dialog_button_background_selector);
            }
            else if (number == 2)
            {
                buttonLayout.getChildAt(1).setBackgroundResource(R.drawable._30500_dialog_left_button_background_selector);
                buttonLayout.getChildAt(3).setBackgroundResource(R.drawable._30500_dialog_right_button_background_selector);
            }
            else if (number > 2)
            {
                buttonLayout.getChildAt(1).setBackgroundResource(R.drawable._30500_dialog_left_button_background_selector);
                // number * 2 - 1 is the index of the last button; for three buttons it is 5, and
                // the loop below then restyles index 3 as the middle button.
                buttonLayout.getChildAt(number * 2 - 1).setBackgroundResource(R.drawable._30500_dialog_right_button_background_selector);

                for (int i = 2; i < number; i++)
                {
                    buttonLayout.getChildAt(i * 2 - 1).setBackgroundResource(R.drawable._30500_dlg_bt_bg_selector);
                }
            }
        }
        else
        {
            // Reached when the flags were not zero but none of them matched a known bit, so no
            // child was added; the row is hidden the same way as for zero flags.
            buttonLayout.removeAllViews();
            buttonLayout.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
            buttonContainer.setPadding(0, 0, 0, fullScreen ? 0 : DimenUtil.dp2px(5f));
        }

        // Three buttons with the open button last: let every button wrap its text
        if (buttonLayout.getChildCount() == 6 && (Long) buttonLayout.getChildAt(5).getTag() == 8L)
        {
            // In this three-button case each button's width becomes WRAP_CONTENT, so each takes
            // the width of its own text and the weight from setupButton shares out only the space
            // left over.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonLayout.getChildAt(1).getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            buttonLayout.getChildAt(1).setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) buttonLayout.getChildAt(3).getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            buttonLayout.getChildAt(3).setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) buttonLayout.getChildAt(5).getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            buttonLayout.getChildAt(5).setLayoutParams(lp);
        }
        else
        {
            if (cancelButton != null)
            {
                // Width 0 together with the weight of 1 from setupButton makes the button's width
                // come from its weight alone, so the buttons share the row equally.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
                lp.width = 0;
                cancelButton.setLayoutParams(lp);
            }
            if (okButton != null)
            {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) okButton.getLayoutParams();
                lp.width = 0;
                okButton.setLayoutParams(lp);
            }
        }
    }

    private void setupButton(Button button, String name, long bt)
    {
        // Each button is preceded by a 0.5 dp wide grey separator that fills the row's height;
        // setButtons relies on this separator-then-button pairing when it indexes children.
        ImageView separator = new ImageView(context);
        AppContext.getInstance().getDisplay();
        separator.setLayoutParams(new LinearLayout.LayoutParams(DimenUtil.dp2px(0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
        separator.setImageResource(FmResource.getResId(FmResource.R2.color, "", R.color.ui_color_grey_ffdcdcdc));
        buttonLayout.addView(separator);

        // Width 0 with weight 1 means all buttons split the row evenly unless setButtons changes
        // their widths afterwards.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, buttonHeight, 1);
        button.setLayoutParams(lp);
        button.setBackgroundResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._30500_dlg_bt_bg_selector));
        button.setGravity(Gravity.CENTER);
        button.setText(name);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, FmResource.getDimension("", R.dimen.ux_text_height_button));
        button.setTextColor(FmResource.getColorStateList("", R.color.dlg_bt_text_selector));
        // The flag value is stored as a Long so the click listener and the open-last check in
        // setButtons can read it back from the view.
        button.setTag(bt);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                {
                    // The tag is unboxed back to the flag given to setupButton; with no
                    // buttonCallback set, the click has no effect.
                    long tag = (Long) v.getTag();
                    if (buttonCallback != null)
                    {
                        buttonCallback.callback(tag);
                    }
                }
            }
        });
        buttonLayout.addView(button);
    }

    @Override
    public boolean isShowing()
    {
        return super.isShowing();
    }

    /**
     * Shared by all three show methods: the custom height is applied before the window appears,
     * and the event listener is registered each time the dialog is shown.
     */
    private void prepareToShow()
    {
        adjustLayout();
        AppContext.getInstance().getEventManager().registerListener(eventListener);
    }

    public void showDialog()
    {
        prepareToShow();
        // Unlike showPopup and showWithSync, this hands the dialog to the manager even when it is
        // already showing.
        AppContext.getInstance().getDialogManager().showDialog(this, null);
    }

    public void showPopup()
    {
        prepareToShow();
        if (!isShowing())
        {
            AppContext.getInstance().getDialogManager().showDialogAsPopup(this, null);
        }
    }

    public void dismissFromStack()
    {
        AppContext.getInstance().getDialogManager().dismissDialog(this);
    }

    /**
     * With sync true, data is synced once right after showing and pendingSync stays set, so later
     * resumes sync again; with false, only a pause followed by a resume triggers a sync.
     */
    public void showWithSync(boolean sync)
    {
        prepareToShow();
        if (!isShowing())
        {
            AppContext.getInstance().getDialogManager().showDialog(this, null);

            pendingSync = sync;
            if (pendingSync)
            {
                AppContext.getInstance().getAppFrame().getController().syncData();
            }
        }
    }

    @Override
    public void dismiss()
    {
        // Dismissing a dialog that is not showing does nothing, so repeated calls from the manager
        // and from callbacks do not reach the parent method twice.
        if (isShowing())
        {
            super.dismiss();
        }
    }

    public View getRootView()
    {
        return this.rootLayout;
    }

    public void setTitle(String title)
    {
        toolBar.setTitle(title);
    }

    /**
     * A null view hides both the title area and the top layout and drops the content's top margin
     * so the content moves up. A non-null view replaces the toolbar, after which setTitle still
     * updates the toolbar, which is no longer in the layout.
     */
    public void setTitleView(View view)
    {
        if (view == null)
        {
            titleLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            lp.topMargin = 0;
            return;
        }

        titleLayout.removeAllViews();
        titleLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public ITB_BaseBar getToolBar()
    {
        return toolBar;
    }

    /**
     * Puts the view into contentLayout instead of replacing the window content, so the title bar
     * and buttons stay; null just empties the content area.
     */
    @Override
    public void setContentView(View view)
    {
        if (view != null)
        {
            contentLayout.removeAllViews();
            // A view can have only one parent, so it is detached from any earlier parent before
            // being added here.
            if (view.getParent() != null)
            {
                StringUtil.removeFromParent(view);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.addView(view, lp);
        }
        else
        {
            contentLayout.removeAllViews();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (focusCallback != null)
            focusCallback.onFocusChanged(hasFocus);
    }

    /**
     * Values other than 1 and 2 are stored as 1 and get the full-screen style.
     */
    public void setLayoutMode(int mode)
    {
        this.layoutMode = mode;
        if (mode == 1)
        {
            applyStyleFullscreen();
        }
        else if (mode == 2)
        {
            applyStyleDialog();
        }
        else
        {
            this.layoutMode = 1;
            applyStyleFullscreen();
        }
    }

    /**
     * The window background depends only on fullScreen, not on the mode: a white rounded drawable
     * for windowed dialogs and plain white for full-screen ones.
     */
    private void applyStyleFullscreen()
    {
        backItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._70000_rd_back_normal));
        if (!fullScreen)
        {
            getWindow().setBackgroundDrawableResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._30500_dlg_title_bg_4circle_corner_white));
        }
        else
        {
            getWindow().setBackgroundDrawableResource(FmResource.getResId(FmResource.R2.color, "", R.color.ui_color_white));
        }
    }

    private void applyStyleDialog()
    {
        backItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._70000_rd_back_normal));
        if (!fullScreen)
        {
            getWindow().setBackgroundDrawableResource(FmResource.getResId(FmResource.R2.drawable, "", R.drawable._30500_dlg_title_bg_4circle_corner_white));
        }
        else
        {
            getWindow().setBackgroundDrawableResource(FmResource.getResId(FmResource.R2.color, "", R.color.ui_color_white));
        }
    }

    public void setBackButtonVisibility(int visibility)
    {
        backItem.getContentView().setVisibility(visibility);
    }

    public void setVipCrownVisibility(int visibility)
    {
        vipCrown.setVisibility(visibility);
    }

    /**
     * Uses the same bit-to-button mapping as setButtons; a bit whose button has not been created
     * is skipped by the null check in setButtonEnabledState.
     */
    public void setButtonsEnabled(boolean enable, long buttonTypes)
    {
        if ((buttonTypes & 1L) == 1L)
        {
            setButtonEnabledState(cancelButton, enable);
        }
        if ((buttonTypes & 2L) == 2L)
        {
            setButtonEnabledState(skipButton, enable);
        }
        if ((buttonTypes & 16L) == 16L)
        {
            setButtonEnabledState(replaceButton, enable);
        }
        if ((buttonTypes & 32L) == 32L)
        {
            setButtonEnabledState(copyButton, enable);
        }
        if ((buttonTypes & 64L) == 64L)
        {
            setButtonEnabledState(moveButton, enable);
        }
        if ((buttonTypes & 4L) == 4L)
        {
            setButtonEnabledState(okButton, enable);
        }
        if ((buttonTypes & 8L) == 8L)
        {
            setButtonEnabledState(openButton, enable);
        }
        if ((buttonTypes & 128L) == 128L)
        {
            setButtonEnabledState(uploadButton, enable);
        }
        if ((buttonTypes & 256L) == 256L)
        {
            setButtonEnabledState(joinButton, enable);
        }
        if ((buttonTypes & 4096L) == 4096L)
        {
            setButtonEnabledState(doneButton, enable);
        }

    }

    /**
     * Besides enabling or disabling the button, it switches the text to the normal text color or
     * to grey, so a disabled button also looks disabled.
     */
    private void setButtonEnabledState(Button button, boolean enable)
    {
        if (button != null)
        {
            if (enable)
            {
                button.setTextColor(context.getResources().getColor(
                        FmResource.getResId(FmResource.R2.color, "dlg_bt_text_selector", R.color.dlg_bt_text_selector)));
            }
            else
            {
                button.setTextColor(context.getResources().getColor(
                        FmResource.getResId(FmResource.R2.color, "ui_color_grey_ff9a9a9a", R.color.ui_color_grey_ff9b9b9b)));
            }
            button.setEnabled(enable);
        }
    }

    /**
     * Seventy percent of the screen height in integer pixels; for a 1920 pixel tall display this
     * gives 1920 * 7 / 10 = 1344.
     */
    public int getMaxHeight()
    {
        return dm.heightPixels * 7 / 10;
    }

    /**
     * Ignored for full-screen dialogs. Otherwise a positive height below the maximum, WRAP_CONTENT
     * or MATCH_PARENT is used as is, and anything else falls back to the maximum; on a 1920 pixel
     * display 2000 or 0 both give 1344.
     */
    public void setCustomHeight(int height)
    {
        if (fullScreen)
        {
        }
        else
        {
            customHeight = height;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (customHeight < getMaxHeight() && (customHeight > 0 || customHeight == WindowManager.LayoutParams.WRAP_CONTENT || customHeight == WindowManager.LayoutParams.MATCH_PARENT))
            {
                lp.height = height;
            }
            else
            {
                lp.height = getMaxHeight();
            }

            // Only WRAP_CONTENT lets the content area shrink to its children; every other height
            // makes the content fill the window between title and buttons.
            if (height == WindowManager.LayoutParams.WRAP_CONTENT)
            {
                contentLayout.getLayoutParams().height = height;
            }
            else
            {
                contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Runs before each show. It does nothing for full-screen dialogs or when no custom height has
     * been set, and among custom heights only WRAP_CONTENT changes anything here.
     */
    private void adjustLayout()
    {
        if (fullScreen)
        {

        }
        else
        {
            if (customHeight == -100)
            {

            }
            else
            {
                // Measuring with spec 0 in both directions is an unspecified measure, so each part
                // reports its natural size regardless of the window.
                rootLayout.measure(0, 0);
                if (customHeight == ViewGroup.LayoutParams.WRAP_CONTENT)
                {
                    // Space left for the content once the title area and the button area are
                    // subtracted from the 70% maximum; for example 1344 - 144 - 120 gives 1080.
                    int contentMaxHeight = getMaxHeight() - topLayout.getMeasuredHeight() - buttonContainer.getMeasuredHeight();

                    // Content taller than that space caps the window at the maximum height, and
                    // the content then fills the area between title and buttons.
                    if (contentLayout.getMeasuredHeight() > contentMaxHeight)
                    {
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.height = getMaxHeight();
                        getWindow().setAttributes(lp);
                    }
                    else
                    {
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                        // Otherwise the content stops being pinned above the buttons and the
                        // buttons stop being pinned to the bottom; placing them directly below the
                        // content lets the whole dialog shrink to fit.
                        lp.addRule(RelativeLayout.ABOVE, 0);
                        contentLayout.setLayoutParams(lp);

                        lp = (RelativeLayout.LayoutParams) buttonContainer.getLayoutParams();
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                        lp.addRule(RelativeLayout.BELOW, R.id.dlg_contentview_root);
                        buttonContainer.setLayoutParams(lp);

                    }
                }
            }
        }
    }

    public MatchDialogHost.ButtonCallback getCallback()
    {
        return buttonCallback;
    }

    public void setCallback(MatchDialogHost.ButtonCallback callback)
    {
        this.buttonCallback = callback;
    }

    /**
     * Once set, both the back item and every dismissal call this callback instead of
     * dismissFromStack.
     */
    public void setOnCancelCallback(MatchDialogHost.CancelCallback cancelCallback)
    {
        this.cancelCallback = cancelCallback;
    }

    // Intentionally does nothing.
    public void setExtraOption(boolean enabled)
    {
    }
}

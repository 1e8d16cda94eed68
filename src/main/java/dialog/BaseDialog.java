package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.fx.app.event.ActivityListener;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.zaltero.mobile.pdf.lite.R;

import java.util.ArrayList;

import app.module.AppController;
import theme.ThemeUtil2;
import ui.DisplayUtil;

/**
 * The app's dialog: a title bar (back button and title, or a bar of the caller's), a content view
 * and a row of buttons chosen by bits (1 cancel, 2 skip, 4 ok, 8 open, 16 replace, 32 copy,
 * 64 move, 128 upload). Dialog mode 0 fills the screen (phones), 1 floats in the middle (tablets).
 */
public class BaseDialog extends Dialog {
    private static final long[] BUTTONS = {1L, 2L, 16L, 32L, 64L, 4L, 8L, 128L};
    private static final int[] BUTTON_TEXTS = {R.string.fx_string_cancel, R.string.fm_paste_skip,
            R.string.fm_paste_replace, R.string.fx_string_copy, R.string.fm_move, R.string.fx_string_ok,
            R.string.rv_dornenix_mergedlg_openbutton, R.string.cloud_toolbar_more_upload};

    protected final Context context;
    private final int dialogMode;
    private final LinearLayout rootView;
    private final LinearLayout topLayout;
    private final LinearLayout titleLayout;
    private final FrameLayout headerLayout;
    private final LinearLayout contentLayout;
    private final LinearLayout buttonContainer;
    private final LinearLayout buttonLayout;
    private final FrameLayout bottomLayout;
    private final UIBaseBar titleBar;
    private final ToolbarItem backItem;
    private final ArrayList<Button> buttons = new ArrayList<>();
    private final ArrayList<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
    private DialogListener dialogListener;
    private DismissListener dismissListener;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;

    public BaseDialog(Context context) {
        this(context, false, ThemeUtil2.getDialogTheme(), DisplayUtil.getDialogMode());
    }

    public BaseDialog(Context context, boolean fullScreen) {
        this(context, fullScreen, ThemeUtil2.getDialogTheme(), DisplayUtil.getDialogMode());
    }

    public BaseDialog(Context context, int theme) {
        this(context, false, theme, DisplayUtil.getDialogMode());
    }

    /** A dialog whose content is the given layout. */
    public BaseDialog(Context context, int layoutId, int theme, int dialogMode) {
        this(context, false, theme, dialogMode);
        setContentView(View.inflate(context, layoutId, null));
    }

    public BaseDialog(Context context, boolean fullScreen, int theme, int dialogMode) {
        super(context, theme);
        this.context = context;
        this.dialogMode = fullScreen ? 0 : dialogMode;
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        topLayout = new LinearLayout(context);
        topLayout.setId(R.id.dlg_top_ly);
        topLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout = new LinearLayout(context);
        titleLayout.setId(R.id.dlg_top_title);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.addView(titleLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        headerLayout = new FrameLayout(context);
        topLayout.addView(headerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(topLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        contentLayout = new LinearLayout(context);
        contentLayout.setId(R.id.dlg_contentview_root);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        buttonContainer = new LinearLayout(context);
        buttonContainer.setId(R.id.dlg_buttonview_ly);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.END);
        buttonContainer.addView(buttonLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rootView.addView(buttonContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        bottomLayout = new FrameLayout(context);
        rootView.addView(bottomLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        titleBar = new UIBaseBar(context);
        backItem = new ToolbarItem(context, R.drawable.nui_back);
        backItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFromBack();
            }
        });
        titleBar.insertItem(backItem, IUIBaseBar.ItemPosition.Position_LT);
        titleLayout.addView(titleBar.getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setButton(0L);
        super.setContentView(rootView);
        if (this.dialogMode != 0) {
            width = Math.min(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()) * 4 / 5;
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                for (DialogInterface.OnDismissListener listener : new ArrayList<>(dismissListeners)) {
                    listener.onDismiss(dialog);
                }
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /** Adds a listener: the screen manager and the caller both hear the dismissal. */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (listener != null && !dismissListeners.contains(listener)) {
            dismissListeners.add(listener);
        }
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    public void setDialogListener(DialogListener listener) {
        dialogListener = listener;
    }

    @Override
    public void setContentView(View view) {
        contentLayout.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            contentLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public LinearLayout getContentView() {
        return contentLayout;
    }

    public View getRootView() {
        return rootView;
    }

    /** The caller's bar in place of the default title bar; null leaves no title bar. */
    public void setTitleBar(View bar) {
        titleLayout.removeAllViews();
        if (bar != null) {
            if (bar.getParent() instanceof ViewGroup) {
                ((ViewGroup) bar.getParent()).removeView(bar);
            }
            titleLayout.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        topLayout.setVisibility(bar == null && headerLayout.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    public IUIBaseBar getTitleBar() {
        return titleBar;
    }

    public void setHeaderView(View view) {
        headerLayout.removeAllViews();
        if (view != null) {
            headerLayout.addView(view);
            topLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setBottomBar(ViewGroup bar) {
        bottomLayout.removeAllViews();
        if (bar != null) {
            if (bar.getParent() instanceof ViewGroup) {
                ((ViewGroup) bar.getParent()).removeView(bar);
            }
            bottomLayout.addView(bar);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleBar.setTitle(title == null ? "" : title.toString());
    }

    public void setBackButtonVisible(int visibility) {
        backItem.getContentView().setVisibility(visibility);
    }

    /** Shows the buttons whose bits are set; 0 hides the button row. */
    public void setButton(long buttonTypes) {
        buttonLayout.removeAllViews();
        buttons.clear();
        for (int i = 0; i < BUTTONS.length; i++) {
            final long which = BUTTONS[i];
            if ((buttonTypes & which) == 0) continue;
            Button button = new Button(context);
            button.setText(BUTTON_TEXTS[i]);
            button.setTag(which);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogListener != null) {
                        dialogListener.onResult(which);
                    } else {
                        dismissDialog();
                    }
                }
            });
            buttons.add(button);
            buttonLayout.addView(button);
        }
        buttonContainer.setVisibility(buttons.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setButtonEnable(boolean enable, long buttonTypes) {
        for (Button button : buttons) {
            if ((buttonTypes & (Long) button.getTag()) != 0) {
                button.setEnabled(enable);
            }
        }
    }

    public void setButtonBarHeight(int barHeight) {
        ViewGroup.LayoutParams params = buttonContainer.getLayoutParams();
        params.height = barHeight;
        buttonContainer.setLayoutParams(params);
    }

    public void setWidth(int width) {
        this.width = width;
        applySize();
    }

    public void setHeight(int height) {
        this.height = height;
        applySize();
    }

    /** Fills the screen below the status bar, which keeps showing. */
    public void setFullScreenWithStatusBar() {
        width = ViewGroup.LayoutParams.MATCH_PARENT;
        height = ViewGroup.LayoutParams.MATCH_PARENT;
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        applySize();
    }

    private void applySize() {
        Window window = getWindow();
        if (window == null) return;
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }

    /** Lays the dialog out again for the current screen size (rotation, theme change). */
    public void refresh() {
        if (dialogMode != 0 && width > 0) {
            width = Math.min(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight()) * 4 / 5;
        }
        applySize();
        rootView.requestLayout();
    }

    public void showDialog() {
        showDialog(true);
    }

    /**
     * managed: the screen manager keeps the dialog and closes it with the others when the screen
     * changes; otherwise the dialog stays until closed.
     */
    public void showDialog(boolean managed) {
        if (managed) {
            AppController.getInstance().getScreenMgr().showDialog(this);
        } else {
            show();
        }
        applySize();
    }

    /** Closes the dialog as its back button does: the dialog listener decides, else it is dismissed. */
    public void dismissFromBack() {
        if (dialogListener != null) {
            dialogListener.onBackClick();
        } else {
            dismissDialog();
        }
    }

    /** The listener hears the activity's events (configuration changes ...) until the dialog is dismissed. */
    public void registerActivityListener(final ActivityListener listener) {
        AppController.getInstance().getEventMgr().addActivityResultListener(listener);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppController.getInstance().getEventMgr().removeActivityResultListener(listener);
            }
        });
    }

    public void dismissDialog() {
        AppController.getInstance().getScreenMgr().dismissDialog(this);
        if (isShowing()) {
            dismiss();
        }
    }
}

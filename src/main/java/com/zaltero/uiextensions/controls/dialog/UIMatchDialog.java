package com.zaltero.uiextensions.controls.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.controls.toolbar.impl.BaseItemImpl;
import com.zaltero.uiextensions.controls.toolbar.impl.TopBarImpl;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.SystemUiHelper;

/**
 * The reader's full dialog: a title bar (back button, title, right button) over a content area.
 * Full screen on a phone; a floating window on a pad. The buttons' clicks go to the
 * {@link MatchDialog.DialogListener}, the dismissal to the {@link MatchDialog.DismissListener}.
 */
public class UIMatchDialog extends Dialog implements MatchDialog {
    /** Back button showing a text ("Cancel"). */
    public static final int BACK_STYLE_TEXT = 0;
    /** Back button showing the back arrow. */
    public static final int BACK_STYLE_ICON = 1;

    protected final Context mContext;
    private final boolean mFullScreen;
    private final LinearLayout mRootView;
    private final TopBarImpl mTitleBar;
    private final View mTitleBarView;
    private final FrameLayout mContentLayout;
    private final BaseItemImpl mBackItem;
    private final BaseItemImpl mTitleItem;
    protected final BaseItemImpl mRightItem;
    private BaseBar.TB_Position mTitlePosition = BaseBar.TB_Position.Position_LT;
    protected DialogListener mDialogListener;
    protected DismissListener mDismissListener;
    /** Whether the back button (and the device's Back) closes the dialog after telling the listener. */
    protected boolean mIsBackDismiss = true;
    /** Whether Enter, the center key and Space go to the focused row of a sortable list first. */
    private boolean mInterceptEnterForSortToolsRv;

    public UIMatchDialog(Context context) {
        this(context, AppDisplay.isPad() ? 0 : R.style.rd_dialog_fullscreen_style);
    }

    public UIMatchDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mFullScreen = theme == R.style.rd_dialog_fullscreen_style;

        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setBackgroundColor(AppResource.getColor(context, R.color.b2));

        mTitleBar = new TopBarImpl(context);
        mBackItem = new BaseItemImpl(context);
        mBackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogListener != null) {
                    mDialogListener.onBackClick();
                }
                if (mIsBackDismiss) {
                    dismiss();
                }
            }
        });
        setBackButtonStyle(BACK_STYLE_ICON);
        mTitleItem = new BaseItemImpl(context);
        mTitleItem.setTextColor(ColorStateList.valueOf(AppResource.getColor(context, R.color.t4)));
        mTitleItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AppResource.getDimension(context, R.dimen.ux_text_size_16sp));
        mRightItem = new BaseItemImpl(context, AppResource.getString(context, R.string.fx_string_done));
        mRightItem.setTextColor(ColorStateList.valueOf(ThemeConfig.getInstance().getPrimaryColor()));
        mRightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogListener != null) {
                    mDialogListener.onTitleRightButtonClick();
                }
            }
        });
        mRightItem.getContentView().setVisibility(View.GONE);
        mTitleBar.addView(mBackItem, BaseBar.TB_Position.Position_LT);
        mTitleBar.addView(mTitleItem, mTitlePosition);
        mTitleBar.addView(mRightItem, BaseBar.TB_Position.Position_RB);
        mTitleBarView = mTitleBar.getContentView();
        mRootView.addView(mTitleBarView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AppResource.getDimensionPixelSize(context, R.dimen.ux_topbar_height)));

        mContentLayout = new FrameLayout(context);
        mRootView.addView(mContentLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(mRootView);

        setCanceledOnTouchOutside(!mFullScreen);
        resetWH();
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    /** Sizes the window: the whole screen, or on a pad the dialog width and 70% of the height. */
    public void resetWH() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (mFullScreen) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = AppDisplay.getDialogWidth();
            lp.height = AppDisplay.getActivityHeight() * 7 / 10;
        }
        window.setAttributes(lp);
    }

    /** Applies the theme's colors again (background, title, right button) after they changed. */
    public void themeColorChanged() {
        mRootView.setBackgroundColor(AppResource.getColor(mContext, R.color.b2));
        mTitleItem.setTextColor(ColorStateList.valueOf(AppResource.getColor(mContext, R.color.t4)));
        mRightItem.setTextColor(ColorStateList.valueOf(ThemeConfig.getInstance().getPrimaryColor()));
    }

    /** The dialog's view: the title bar and the content. */
    public View getRootView() {
        return mRootView;
    }

    public TopBarImpl getTitleBar() {
        return mTitleBar;
    }

    /** Puts the view in the content area (under the title bar). */
    @Override
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        if (view == null) {
            return;
        }
        AppUtil.removeViewFromParent(view);
        mContentLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentLayout.removeAllViews();
        if (view == null) {
            return;
        }
        AppUtil.removeViewFromParent(view);
        mContentLayout.addView(view, params);
    }

    /** Shows or hides the title bar (the content then takes the whole dialog). */
    public void setTitleBarVisible(boolean visible) {
        mTitleBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackgroundColor(int color) {
        mRootView.setBackgroundColor(color);
    }

    @Override
    public void setTitle(String title) {
        mTitleItem.setText(title);
    }

    /** Where the title stands in the title bar (after the back button, or centered). */
    public void setTitlePosition(BaseBar.TB_Position position) {
        if (position == null || position == mTitlePosition) {
            return;
        }
        for (int i = 0; ; i++) {
            IBaseItem item = mTitleBar.getItem(mTitlePosition, i);
            if (item == null) {
                break;
            }
            if (item == mTitleItem) {
                mTitleBar.removeItemByIndex(mTitlePosition, i);
                break;
            }
        }
        mTitlePosition = position;
        mTitleBar.addView(mTitleItem, position);
    }

    /** 1: the title bar takes the dialog's background; 0: the theme's bar color. */
    public void setStyle(int style) {
        if (style == 1) {
            mTitleBar.setBackgroundColor(AppResource.getColor(mContext, R.color.b2));
        } else {
            mTitleBar.setBackgroundColor(AppResource.getColor(mContext, R.color.ui_color_top_bar_main));
        }
    }

    /** {@link #BACK_STYLE_TEXT} or {@link #BACK_STYLE_ICON}. */
    public void setBackButtonStyle(int style) {
        if (style == BACK_STYLE_TEXT) {
            mBackItem.setImageResource(0);
            if (TextUtils.isEmpty(mBackItem.getText())) {
                // a text the dialog gave its back button stays
                mBackItem.setText(AppResource.getString(mContext, R.string.fx_string_cancel));
            }
            mBackItem.setTextColor(ColorStateList.valueOf(ThemeConfig.getInstance().getPrimaryColor()));
        } else {
            mBackItem.setText(null);
            mBackItem.setImageResource(R.drawable.rd_back_vector);
        }
    }

    public void setBackButtonText(String text) {
        mBackItem.setText(text);
    }

    public void setBackButtonTintList(ColorStateList tintList) {
        mBackItem.setImageTintList(tintList);
    }

    /** View.VISIBLE, INVISIBLE or GONE. */
    public void setBackButtonVisible(int visibility) {
        mBackItem.getContentView().setVisibility(visibility);
    }

    /** View.VISIBLE, INVISIBLE or GONE. */
    public void setRightButtonVisible(int visibility) {
        mRightItem.getContentView().setVisibility(visibility);
    }

    public void setRightButtonEnable(boolean enable) {
        mRightItem.setEnable(enable);
    }

    public void setRightButtonText(String text) {
        mRightItem.setText(text);
    }

    @Override
    public void setListener(DialogListener listener) {
        mDialogListener = listener;
    }

    @Override
    public void setOnDLDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void showDialog() {
        resetWH();
        show();
    }

    /** Shows the dialog; with bNeedFullScreen its window also hides the system bars. */
    public void showDialog(boolean bNeedFullScreen) {
        showDialog();
        if (bNeedFullScreen) {
            SystemUiHelper.getInstance().hideSystemUI(getWindow());
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        if (mDialogListener != null) {
            mDialogListener.onBackClick();
        }
        if (mIsBackDismiss) {
            dismiss();
        }
    }

    public void setInterceptEnterForSortToolsRv(boolean intercept) {
        mInterceptEnterForSortToolsRv = intercept;
    }

    /**
     * With the flag set, the toggle keys (Enter, center, Space) are handed to the focused row
     * first, so a sortable list's row switches its move mode instead of the dialog taking the key.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (mInterceptEnterForSortToolsRv && (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_SPACE)) {
            View focused = getCurrentFocus();
            if (focused != null && focused.dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }
}

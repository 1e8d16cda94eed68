package com.zaltero.uiextensions.controls.toolbar.drag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zaltero.uiextensions.theme.DynamicColorProvider;
import com.zaltero.uiextensions.utils.AppDisplay;

/**
 * The reader's tool bar that the user can drag to dock at the top of the frame (horizontal) or at
 * its left or right side (vertical). It lives in a container laid over the document
 * ({@link #getContentView()}); the tab's tool bar view is put in it with {@link #setToolBarView}.
 */
public class UIDragToolBar {
    public static final int TOOLBAR_POS_TOP = 0;
    public static final int TOOLBAR_POS_LEFT = 1;
    public static final int TOOLBAR_POS_RIGHT = 2;

    private final Context mContext;
    private final UIDragToolBarRL mContainer;
    private final FrameLayout mToolBarLayout;
    private int mPosition = TOOLBAR_POS_TOP;
    private int mHorizontalHeight;
    private int mVerticalWidth;
    private DynamicColorProvider mColorProvider;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public UIDragToolBar(Context context) {
        mContext = context;
        mContainer = new UIDragToolBarRL(context);
        mContainer.setDragToolbar(this);
        mToolBarLayout = new FrameLayout(context);
        mHorizontalHeight = AppDisplay.dp2px(48);
        mVerticalWidth = AppDisplay.dp2px(48);
        mContainer.addView(mToolBarLayout, layoutParams());
        mToolBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onDrag(event);
            }
        });
    }

    /** The container laid over the document that holds the tool bar. */
    public ViewGroup getContentView() {
        return mContainer;
    }

    /** Shows the view as the tool bar (null: none). */
    public void setToolBarView(View view) {
        mToolBarLayout.removeAllViews();
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mToolBarLayout.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Where the tool bar is docked: {@link #TOOLBAR_POS_TOP}, LEFT or RIGHT. */
    public int getToolBarPosition() {
        return mPosition;
    }

    public void setToolBarPosition(int position) {
        if (position != TOOLBAR_POS_LEFT && position != TOOLBAR_POS_RIGHT) {
            position = TOOLBAR_POS_TOP;
        }
        mPosition = position;
        mToolBarLayout.setLayoutParams(layoutParams());
    }

    /** The tool bar's height when docked at the top. */
    public void setHorizontalHeight(int height) {
        mHorizontalHeight = height;
        mToolBarLayout.setLayoutParams(layoutParams());
    }

    /** The tool bar's width when docked at a side. */
    public void setVerticalWidth(int width) {
        mVerticalWidth = width;
        mToolBarLayout.setLayoutParams(layoutParams());
    }

    /** The height the tool bar takes at the top of the frame (0 when docked at a side). */
    public int getToolbarRealHeight() {
        if (mPosition != TOOLBAR_POS_TOP || mToolBarLayout.getChildCount() == 0) {
            return 0;
        }
        int height = mToolBarLayout.getHeight();
        return height > 0 ? height : mHorizontalHeight;
    }

    public void setBackgroundColorProvider(DynamicColorProvider provider) {
        mColorProvider = provider;
        applyBackgroundColor();
    }

    private void applyBackgroundColor() {
        if (mColorProvider == null) {
            return;
        }
        boolean nightMode = (mContext.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        mToolBarLayout.setBackgroundColor(mColorProvider.getColor(nightMode));
    }

    /**
     * Called by the container after each layout pass: when its bounds changed (e.g. the device
     * turned), the tool bar's color is applied again, as the night mode may have changed with it.
     */
    void onContainerLayout(boolean changed, int l, int t, int r, int b) {
        if (changed && !mDragging) {
            applyBackgroundColor();
        }
    }

    private RelativeLayout.LayoutParams layoutParams() {
        RelativeLayout.LayoutParams params;
        if (mPosition == TOOLBAR_POS_TOP) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHorizontalHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            params = new RelativeLayout.LayoutParams(mVerticalWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(mPosition == TOOLBAR_POS_LEFT ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        return params;
    }

    /**
     * A drag moves the tool bar with the finger; on release it docks at the top when let go in
     * the upper quarter of the frame, else at the nearer side.
     */
    private boolean onDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mDragging && Math.hypot(dx, dy) < AppDisplay.dp2px(8)) {
                    return true;
                }
                mDragging = true;
                mToolBarLayout.setTranslationX(dx);
                mToolBarLayout.setTranslationY(dy);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mToolBarLayout.setTranslationX(0);
                mToolBarLayout.setTranslationY(0);
                if (mDragging) {
                    int[] origin = new int[2];
                    mContainer.getLocationOnScreen(origin);
                    float x = event.getRawX() - origin[0];
                    float y = event.getRawY() - origin[1];
                    if (y < mContainer.getHeight() / 4f) {
                        setToolBarPosition(TOOLBAR_POS_TOP);
                    } else {
                        setToolBarPosition(x < mContainer.getWidth() / 2f ? TOOLBAR_POS_LEFT : TOOLBAR_POS_RIGHT);
                    }
                }
                mDragging = false;
                return true;
            }
            default:
                return false;
        }
    }
}

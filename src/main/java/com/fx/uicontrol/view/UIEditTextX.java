/*
 * Extends an EditText with an optional clear (X) button that is placed as a sibling inside a
 * parent FrameLayout, anchored at the right and vertically centred. The button appears only while
 * enabled and the text is non-empty. Right padding is widened so the text does not run under it.
 * Tab or D-pad right at the end of the text moves focus onto the button, and tapping it empties
 * the field. The button can be added only once a FrameLayout parent exists, so construction
 * enables it and attachment actually creates it.
 */
package com.fx.uicontrol.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatEditText;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.theme.UIThemeImageView;

public class UIEditTextX extends AppCompatEditText {

    /**
     * Requested state, which can be true while clearButton is still null because no FrameLayout
     * parent existed yet.
     */
    boolean clearButtonEnabled = false;
    UIThemeImageView clearButton = null;
    /**
     * Set once: the padding present at the first savePadding call becomes the baseline that every
     * later applyPadding restores from.
     */
    boolean paddingSaved = false;
    int savedPaddingLeft = 0;
    int savedPaddingTop = 0;
    int savedPaddingRight = 0;
    int savedPaddingBottom = 0;

    final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each text change shows or hides the button, so clearing the text also hides it.
            updateClearButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public UIEditTextX(Context context) {
        super(context);
        init();
    }

    public UIEditTextX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UIEditTextX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs in every constructor. The padding baseline is captured before anything widens it.
     * Enabling the button here reserves right padding, but adds no button yet because the view has
     * no parent during construction.
     */
    void init() {
        savePadding();
        addTextChangedListener(textWatcher);
        setXButtonVisibility(true);
    }

    /** Reapplies the clear button's padding and visibility, e.g. after a theme change. */
    public void updateAppearance() {
        setXButtonVisibility(clearButtonEnabled);
    }

    void clearText() {
        setText("");
    }

    /**
     * By now a parent may exist, so the button is added here. Padding is then recomputed using the
     * real button, visibility is set for the current text and the host height is adjusted.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        addClearButton();
        applyPadding();
        updateClearButton();
        updateHostHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Tab and D-pad right are offered to handleClearKey first. If it moves focus to the button the
     * key is consumed, otherwise normal editing handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (handleClearKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When the state is unchanged the button is not re-created; only padding and visibility are
     * refreshed. updateAppearance depends on this.
     */
    public void setXButtonVisibility(boolean visible) {
        if (clearButtonEnabled == visible) {
            applyPadding();
            updateClearButton();
            return;
        }

        clearButtonEnabled = visible;

        if (clearButtonEnabled) {
            addClearButton();
        } else {
            removeClearButton();
        }

        applyPadding();
        updateClearButton();
    }

    /**
     * Does nothing if the button is disabled, already created, or the parent is not a FrameLayout.
     * A later onAttachedToWindow retries.
     */
    private void addClearButton() {
        if (!clearButtonEnabled || clearButton != null) {
            return;
        }

        final FrameLayout hostContainer = getHostContainer();
        if (hostContainer == null) {
            return;
        }

        clearButton = new UIThemeImageView(getContext());
        clearButton.setImageResource(R.drawable.nui_et_x);
        clearButton.setClickable(true);
        clearButton.setFocusable(true);
        clearButton.setFocusableInTouchMode(false);
        clearButton.setVisibility(GONE);
        clearButton.setContentDescription(getResources().getString(R.string.hm_clear));

        // Anchor on right-center.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL);

        hostContainer.addView(clearButton, params);
        clearButton.setVisibility(GONE);

        updateHostHeight();

        // Lets D-pad left from the button return to this field. It is skipped when the field has
        // no id, because there is nothing to point at.
        if (getId() != NO_ID) {
            clearButton.setNextFocusLeftId(getId());
        }

        // Clearing triggers the text watcher, which hides the button. Focus is then returned to
        // the field.
        clearButton.setOnClickListener(v -> {
            clearText();
            requestFocus();
        });
    }

    /**
     * Detaches the button from a FrameLayout parent and drops the reference, so a later enable
     * builds a new one.
     */
    private void removeClearButton() {
        if (clearButton == null) {
            return;
        }

        // Remove from hierarchy.
        android.view.ViewParent parent = clearButton.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(clearButton);
        }
        clearButton = null;
    }

    /**
     * Right padding becomes the larger of the baseline and the button width. For example, a
     * baseline of 8 and a 24-pixel icon give 24. Padding set from outside after the baseline was
     * captured is replaced on the next call.
     */
    private void applyPadding() {
        savePadding();

        int targetRight = savedPaddingRight;
        if (clearButtonEnabled) {
            targetRight = Math.max(savedPaddingRight, getClearButtonWidth());
        }

        setPadding(savedPaddingLeft, savedPaddingTop, targetRight, savedPaddingBottom);
    }

    private void savePadding() {
        if (paddingSaved) {
            return;
        }

        paddingSaved = true;
        savedPaddingLeft = getPaddingLeft();
        savedPaddingTop = getPaddingTop();
        savedPaddingRight = getPaddingRight();
        savedPaddingBottom = getPaddingBottom();
    }

    /**
     * Prefers the icon's intrinsic width, then the measured width, then the intrinsic width of the
     * drawable loaded from resources. This lets padding be reserved before the button exists. The
     * result is 0 only if the resource cannot be loaded.
     */
    private int getClearButtonWidth() {
        if (clearButton != null) {
            Drawable buttonDrawable = clearButton.getDrawable();
            if (buttonDrawable != null && buttonDrawable.getIntrinsicWidth() > 0) {
                return buttonDrawable.getIntrinsicWidth();
            }

            if (clearButton.getMeasuredWidth() > 0) {
                return clearButton.getMeasuredWidth();
            }
        }

        Drawable existingDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.nui_et_x);
        if (existingDrawable != null) {
            return existingDrawable.getIntrinsicWidth();
        }

        return 0;
    }

    private void updateClearButton() {
        if (clearButton == null) {
            return;
        }

        boolean shouldShow = clearButtonEnabled && length() > 0;
        clearButton.setVisibility(shouldShow ? VISIBLE : GONE);

        // A GONE view cannot keep focus, so focus is pulled back to the field rather than left
        // nowhere.
        if (!shouldShow && clearButton.isFocused()) {
            requestFocus();
        }
    }

    /**
     * True only when both selection ends are at or past the text length. With no selection
     * (negative offsets) on non-empty text it is false.
     */
    private boolean isCursorAtEnd() {
        Editable text = getText();
        int textLength = text != null ? text.length() : 0;
        return getSelectionStart() >= textLength && getSelectionEnd() >= textLength;
    }

    /**
     * Reacts only to key-down events, and only while the button is visible and focusable.
     * Shift+Tab is left alone so backward traversal works normally.
     */
    private boolean handleClearKey(int keyCode, KeyEvent event) {
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (clearButton != null && clearButton.getVisibility() == VISIBLE && clearButton.isFocusable()) {
            if (keyCode == KeyEvent.KEYCODE_TAB && !event.isShiftPressed()) {
                return clearButton.requestFocus();
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && isCursorAtEnd()) {
                return clearButton.requestFocus();
            }
        }

        return false;
    }

    private FrameLayout getHostContainer() {
        android.view.ViewParent parent = getParent();
        if (parent instanceof FrameLayout) {
            return (FrameLayout) parent;
        }

        return null;
    }

    /**
     * Posted so that it runs after layout, when measured heights are known. The host's minimum
     * height becomes the largest of the host, field and button heights. If all are 0, nothing is
     * set.
     */
    private void updateHostHeight() {
        FrameLayout hostContainer = getHostContainer();
        if (hostContainer == null) {
            return;
        }

        hostContainer.post(() -> {
            int targetHeight = Math.max(hostContainer.getMeasuredHeight(),
                    Math.max(getMeasuredHeight(), clearButton != null ? clearButton.getMeasuredHeight() : 0));
            if (targetHeight > 0) {
                hostContainer.setMinimumHeight(targetHeight);
            }
        });
    }
}

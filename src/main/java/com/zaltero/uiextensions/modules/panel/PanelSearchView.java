/*
 * Search bar that inflates its own layout, sends typed text to a listener after a short debounce,
 * and controls keyboard focus order among the edit field, the clear button, the cancel button and
 * the first focusable view outside the bar. Collapsing and expanding through the
 * CollapsibleActionView callbacks toggles the cancel button, hint, width and backgrounds, then
 * recomputes focusability and focus links. A disabled flag makes the edit field unfocusable, wipes
 * the container and cancel links, and redirects any focus the field still receives to a
 * caller-supplied fallback id found in this view or its ancestors. updateNextFocusIds is the
 * central recompute, run after text edits, focus gains and state changes, and it finishes through
 * updateForwardFocusLinks.
 */
package com.zaltero.uiextensions.modules.panel;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.CollapsibleActionView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.toolbar.impl.AUITextView;
import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppKeyboardUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;

public class PanelSearchView extends LinearLayout implements CollapsibleActionView {
    private ImageView rightImageView;
    private EditText editText;
    private TextView cancelView;
    private ImageView clearView;
    private LinearLayout searchViewLayout;
    private View searchBarContainer;
    private View searchViewContainer;
    private View searchBarDivider;
    private SearchEventListener searchEventListener;
    private Context context;
    private Handler handler;
    /**
     * When true, the edit field and container refuse focus, TAB inside the field jumps to the
     * blocked fallback, and the container and cancel next-focus links are reset to NO_ID.
     */
    private boolean searchContainerDisabled;
    /**
     * Resolved lazily through findViewInAncestors each time focus is redirected; NO_ID means
     * redirected focus is simply dropped.
     */
    private int blockedFocusFallbackId = View.NO_ID;
    /**
     * When set, replaces the computed outside target for the forward links only; backward links
     * are still found by walking the focus chain.
     */
    private int externalForwardFocusId = View.NO_ID;
    /**
     * Reads the text when it runs, not when it was scheduled, so the listener gets the latest text
     * after the debounce.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchEventListener != null) {
                searchEventListener.onQueryTextChange(editText.getText().toString());
            }
        }
    };

    public PanelSearchView(Context context) {
        super(context);
        this.context = context;
        // A Handler built with no arguments uses the constructing thread's Looper, so the
        // debounced query runs on that thread.
        handler = new Handler();
        // Inflating with this as root attaches the layout's children to this LinearLayout, so the
        // returned view is this view.
        View layout = LayoutInflater.from(PanelSearchView.this.context).inflate(R.layout.rd_search_view, this);
        rightImageView = layout.findViewById(R.id.panel_search_right_view);
        rightImageView.setVisibility(GONE);

        searchBarContainer = layout.findViewById(R.id.panel_search_bar_container);
        searchViewLayout = layout.findViewById(R.id.panel_search_view_ll);
        searchViewContainer = (LinearLayout) layout.findViewById(R.id.panel_search_view_container);
        searchViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the keyboard only when the field is not already focused; does nothing
                // while disabled.
                if (!searchContainerDisabled && !editText.hasFocus()) {
                    editText.requestFocus();
                    AppKeyboardUtil.showInputMethodWindow(PanelSearchView.this.context, editText);
                }
            }
        });
        searchViewContainer.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires when the container itself takes focus through key navigation, since it is
                // never focusable in touch mode.
                if (hasFocus && !searchContainerDisabled) {
                    updateNextFocusIds();
                    if (searchEventListener != null) {
                        searchEventListener.onSearchFocused();
                    }
                    // Runs after the listener so the outside links reflect any state the listener
                    // changed.
                    updateForwardFocusLinks(false);
                }
            }
        });

        searchBarDivider = layout.findViewById(R.id.panel_search_bar_divider);
        searchBarDivider.setVisibility(GONE);

        cancelView = layout.findViewById(R.id.panel_search_view_cancel);
        if (cancelView instanceof AUITextView) {
            ((AUITextView) cancelView).setDisableStrokeForTouch(true);
        }

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEventListener != null) {
                    searchEventListener.onCancel();
                }
            }
        });
        cancelView.setTextColor(ThemeUtil.getPrimaryTextColor(PanelSearchView.this.context));
        cancelView.setVisibility(GONE);

        editText = layout.findViewById(R.id.panel_search_view_edit);
        if (AppDisplay.isPad()) {
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
        editText.setHint(AppResource.getString(PanelSearchView.this.context, R.string.fx_string_search));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only for non-empty text; its visibility changes the
                // forward fallback, so the links are recomputed right after.
                if (AppUtil.isEmpty(s)) {
                    clearView.setVisibility(GONE);
                } else {
                    clearView.setVisibility(VISIBLE);
                }
                updateNextFocusIds();
                // debounce query notifications while the user is typing
                if (searchRunnable != null) {
                    // Each keystroke cancels the pending query and restarts the 300 ms wait;
                    // typing "abc" at 100 ms intervals gives a single onQueryTextChange("abc") 300
                    // ms after the last key.
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, 300);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(final View v, boolean hasFocus) {
                // If the field gains focus while disabled, the undo is posted so it runs after the
                // current focus change completes; the listener is not told about this focus.
                if (hasFocus && searchContainerDisabled) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            editText.clearFocus();
                            AppKeyboardUtil.hideInputMethodWindow(PanelSearchView.this.context, editText);
                            focusBlockedFallback();
                        }
                    });
                    return;
                }
                if (searchEventListener != null) {
                    searchEventListener.onFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    updateNextFocusIds();
                }
                // Losing focus always hides the keyboard, whatever view takes focus next.
                if (!hasFocus) {
                    AppKeyboardUtil.hideInputMethodWindow(PanelSearchView.this.context, editText);
                }
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // TAB is consumed on both down and up while disabled, but only the down event
                // moves focus, so one press moves once.
                if (searchContainerDisabled && keyCode == KeyEvent.KEYCODE_TAB) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        focusBlockedFallback();
                    }
                    return true;
                }
                // Forward TAB goes to the clear or cancel button; Shift+TAB makes
                // requestFallbackFocus return false, leaving the default handling.
                if (keyCode == KeyEvent.KEYCODE_TAB && event.getAction() == KeyEvent.ACTION_DOWN) {
                    updateNextFocusIds();
                    return requestFallbackFocus(event.isShiftPressed());
                }
                return false;
            }
        });
        clearView = layout.findViewById(R.id.panel_search_view_clear);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text runs onTextChanged, which hides this button and schedules an
                // empty query.
                editText.setText("");
                editText.requestFocus();
                AppKeyboardUtil.showInputMethodWindow(PanelSearchView.this.context, editText);
            }
        });
        // Must come after clearView is found, because updateNextFocusIds calls clearView setters
        // without a null check.
        updateNextFocusIds();
    }

    /**
     * Returns false for backward moves, when neither the clear nor the cancel button is focusable
     * and visible, or when the focus request is refused.
     */
    private boolean requestFallbackFocus(boolean backward) {
        if (backward) {
            return false;
        }
        View fallbackView = getFallbackFocusView();
        if (fallbackView != null) {
            return fallbackView.requestFocus();
        }
        return false;
    }

    /**
     * Searches this subtree first, then each parent's whole subtree, so the nearest ancestor
     * holding the id wins; returns null once the root is passed without a match.
     */
    private View findViewInAncestors(int focusId) {
        View current = this;
        while (current != null) {
            View target = current.findViewById(focusId);
            if (target != null) {
                return target;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /**
     * isShown also requires every ancestor to be visible and the view to be attached, which a
     * VISIBLE flag alone does not prove.
     */
    private boolean isFocusableVisible(View view) {
        return view != null
                && view.getVisibility() == VISIBLE
                && view.isShown()
                && view.isEnabled()
                && view.isFocusable();
    }

    /**
     * True for this view and any descendant, found by walking the parent chain up to the root.
     */
    private boolean isInSearchView(View view) {
        if (view == null) {
            return false;
        }
        if (view == this) {
            return true;
        }
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            if (parent == this) {
                return true;
            }
            parent = ((View) parent).getParent();
        }
        return false;
    }

    /**
     * Unlike isFocusableVisible, this ignores enabled state and ancestor visibility; it decides
     * whether cancel, rather than the container, owns the container's forward links.
     */
    private boolean isCancelFocusable() {
        return cancelView != null
                && cancelView.getVisibility() == VISIBLE
                && cancelView.isFocusable();
    }

    /**
     * Focus is requested at once and again on the next frame, the retry only if the target is
     * still focusable and not yet focused.
     */
    private void focusBlockedFallback() {
        if (blockedFocusFallbackId == View.NO_ID) {
            return;
        }
        View target = findViewInAncestors(blockedFocusFallbackId);
        if (isFocusableVisible(target)) {
            target.requestFocus();
            target.post(new Runnable() {
                @Override
                public void run() {
                    if (isFocusableVisible(target) && !target.hasFocus()) {
                        target.requestFocus();
                    }
                }
            });
        }
    }

    // walks the focus chain (at most 12 steps) until a view outside this search view is found
    private int findNextFocusOutside(View origin, int direction) {
        View current = origin;
        for (int i = 0; i < 12; i++) {
            // Calls the parent's focusSearch to skip this class's own override; for example
            // container, edit field, clear, then an outside button returns the button's id, which
            // is NO_ID if that view has none.
            View next = super.focusSearch(current, direction);
            if (next == null || next == current) {
                return View.NO_ID;
            }
            if (!isInSearchView(next)) {
                return next.getId();
            }
            current = next;
        }
        return View.NO_ID;
    }

    /**
     * The clear button comes before cancel, matching the visual order inside the bar.
     */
    private View getFallbackFocusView() {
        if (isFocusableVisible(clearView)) {
            return clearView;
        }
        if (isFocusableVisible(cancelView)) {
            return cancelView;
        }
        return null;
    }

    /**
     * Every call in this view passes false; in that case the container links are written only when
     * cancel cannot take focus, since otherwise updateNextFocusIds already points the container at
     * cancel.
     */
    private void updateForwardFocusLinks(boolean backward) {
        if (searchViewContainer == null) {
            return;
        }
        if (searchContainerDisabled) {
            clearFocusLinks();
            return;
        }
        int targetId;
        if (!backward && externalForwardFocusId != View.NO_ID) {
            targetId = externalForwardFocusId;
        } else {
            targetId = findNextFocusOutside(searchViewContainer, backward ? View.FOCUS_BACKWARD : View.FOCUS_FORWARD);
        }
        if (backward) {
            searchViewContainer.setNextFocusLeftId(targetId);
            searchViewContainer.setNextFocusUpId(targetId);
            if (cancelView != null) {
                cancelView.setNextFocusLeftId(targetId);
                cancelView.setNextFocusUpId(targetId);
            }
        } else {
            // Collapsed example: cancel is GONE and unfocusable, so with an external id set the
            // container's forward, right and down links all point to that id.
            if (!isCancelFocusable()) {
                searchViewContainer.setNextFocusForwardId(targetId);
                searchViewContainer.setNextFocusRightId(targetId);
                searchViewContainer.setNextFocusDownId(targetId);
            }
            if (cancelView != null) {
                cancelView.setNextFocusForwardId(targetId);
                cancelView.setNextFocusRightId(targetId);
                cancelView.setNextFocusDownId(targetId);
            }
        }
    }

    private void clearFocusLinks() {
        if (searchViewContainer == null) {
            return;
        }
        searchViewContainer.setNextFocusForwardId(View.NO_ID);
        searchViewContainer.setNextFocusRightId(View.NO_ID);
        searchViewContainer.setNextFocusDownId(View.NO_ID);
        searchViewContainer.setNextFocusLeftId(View.NO_ID);
        searchViewContainer.setNextFocusUpId(View.NO_ID);
        if (cancelView != null) {
            cancelView.setNextFocusForwardId(View.NO_ID);
            cancelView.setNextFocusRightId(View.NO_ID);
            cancelView.setNextFocusDownId(View.NO_ID);
            cancelView.setNextFocusLeftId(View.NO_ID);
            cancelView.setNextFocusUpId(View.NO_ID);
        }
    }

    /**
     * The container can take focus only while enabled and collapsed, and never in touch mode, so a
     * tap runs its click handler instead of focusing it.
     */
    private void updateContainerFocusable() {
        if (searchViewContainer != null) {
            boolean focusable = !searchContainerDisabled && !isCancelFocusable();
            searchViewContainer.setFocusable(focusable);
            searchViewContainer.setFocusableInTouchMode(false);
            // Focus is dropped here because a container that just became unfocusable could
            // otherwise keep focus.
            if (!focusable && searchViewContainer.hasFocus()) {
                searchViewContainer.clearFocus();
            }
        }
    }

    /**
     * The edit field's forward links go to clear, else cancel, else NO_ID; clear links to cancel
     * only when both are focusable and visible.
     */
    private void updateNextFocusIds() {
        View fallbackView = getFallbackFocusView();
        int fallbackId = fallbackView != null ? fallbackView.getId() : View.NO_ID;
        editText.setNextFocusForwardId(fallbackId);
        editText.setNextFocusRightId(fallbackId);
        editText.setNextFocusDownId(fallbackId);
        if (searchViewContainer != null && !searchContainerDisabled) {
            if (isCancelFocusable() && isFocusableVisible(cancelView)) {
                int cancelId = cancelView.getId();
                searchViewContainer.setNextFocusForwardId(cancelId);
                searchViewContainer.setNextFocusRightId(cancelId);
                searchViewContainer.setNextFocusDownId(cancelId);
            } else {
                searchViewContainer.setNextFocusForwardId(fallbackId);
                searchViewContainer.setNextFocusRightId(fallbackId);
                searchViewContainer.setNextFocusDownId(fallbackId);
            }
        } else if (searchContainerDisabled) {
            clearFocusLinks();
        }
        if (isFocusableVisible(clearView) && isFocusableVisible(cancelView)) {
            clearView.setNextFocusForwardId(cancelView.getId());
            clearView.setNextFocusRightId(cancelView.getId());
            clearView.setNextFocusDownId(cancelView.getId());
        } else {
            clearView.setNextFocusForwardId(View.NO_ID);
            clearView.setNextFocusRightId(View.NO_ID);
            clearView.setNextFocusDownId(View.NO_ID);
        }
        // When cancel is not focusable this overwrites the container links set above, so in the
        // collapsed state the container moves forward out of the bar rather than to the clear
        // button.
        updateForwardFocusLinks(false);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Forward, right and down moves follow the in-bar order edit field, clear, cancel; other
        // directions use the default search.
        if (focused == editText && (direction == View.FOCUS_FORWARD || direction == View.FOCUS_RIGHT || direction == View.FOCUS_DOWN)) {
            View fallback = getFallbackFocusView();
            if (fallback != null) {
                return fallback;
            }
        }
        if (focused == clearView && (direction == View.FOCUS_FORWARD || direction == View.FOCUS_RIGHT || direction == View.FOCUS_DOWN)) {
            if (isFocusableVisible(cancelView)) {
                return cancelView;
            }
        }
        if (focused == cancelView && (direction == View.FOCUS_FORWARD || direction == View.FOCUS_RIGHT || direction == View.FOCUS_DOWN)) {
            // Searches from the container, so a result that is still inside the bar falls through
            // to the default search from cancel.
            View searchNext = super.focusSearch(searchViewContainer != null ? searchViewContainer : this, View.FOCUS_FORWARD);
            if (searchNext != null && !isInSearchView(searchNext)) {
                return searchNext;
            }
        }
        return super.focusSearch(focused, direction);
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * Returns the text right away, unlike the debounced listener callback.
     */
    public String getSearchText() {
        return editText.getText().toString();
    }

    @Override
    public void onActionViewCollapsed() {
        // Clearing the text also schedules a debounced empty query.
        if (!AppUtil.isEmpty(editText.getText())) {
            editText.setText("");
        }
        if (editText.hasFocus()) {
            editText.clearFocus();
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(params);
        editText.setHint(AppResource.getString(PanelSearchView.this.context, R.string.fx_string_search));
        cancelView.clearFocus();
        cancelView.setVisibility(GONE);
        cancelView.setFocusable(false);
        // Must follow the cancel changes, because the container's focusability and links depend on
        // whether cancel can take focus.
        updateContainerFocusable();
        updateNextFocusIds();
        searchViewLayout.setBackgroundResource(R.drawable.rd_search_normal_bg);
        searchBarDivider.setVisibility(GONE);
        searchBarContainer.setBackgroundColor(AppResource.getColor(context, R.color.b1));
    }

    @Override
    public void onActionViewExpanded() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(params);
        editText.setHint(AppResource.getString(PanelSearchView.this.context, R.string.rv_search_hint));
        // Cancel is made focusable before the recompute, so the container turns unfocusable and
        // its forward links lead to cancel.
        cancelView.setVisibility(VISIBLE);
        cancelView.setFocusable(true);
        cancelView.clearFocus();
        updateContainerFocusable();
        updateNextFocusIds();
        searchViewLayout.setBackgroundResource(R.drawable.rd_search_input_bg);
        searchBarDivider.setVisibility(VISIBLE);
        searchBarContainer.setBackgroundColor(AppResource.getColor(context, R.color.b2));
    }

    public void applyTheme() {
        // The replaced context is then used by later keyboard, hint and color calls in this view.
        context = ThemeConfig.getContext();
        cancelView.setTextColor(ThemeUtil.getPrimaryTextColor(context));
        // Applies the collapsed colors and background whatever the current expanded state.
        searchBarContainer.setBackgroundColor(AppResource.getColor(context, R.color.b1));
        searchViewLayout.setBackground(AppResource.getDrawable(context, R.drawable.rd_search_normal_bg));
        editText.setHintTextColor(AppResource.getColor(context, R.color.t3));
        editText.setTextColor(AppResource.getColor(context, R.color.t4));
        ThemeUtil.setTintList(clearView, ThemeUtil.getPrimaryIconColor(context));
        ThemeUtil.setTintList(rightImageView, ThemeUtil.getPrimaryIconColor(context));
        searchBarDivider.setBackgroundColor(AppResource.getColor(context, R.color.p1));
    }

    public void setBlockedFocusFallbackId(int focusId) {
        blockedFocusFallbackId = focusId;
    }

    public void setDisableSearchContainerNextFocus(boolean disable) {
        // Does nothing when the value is unchanged, so repeated calls never repeat the focus
        // redirect.
        if (searchContainerDisabled == disable) {
            return;
        }
        searchContainerDisabled = disable;
        // Read before setFocusable(false), because making a focused view unfocusable makes it drop
        // focus, which would hide that it had focus.
        boolean editTextHadFocus = editText != null && editText.hasFocus();
        if (editText != null) {
            editText.setFocusable(!disable);
            editText.setFocusableInTouchMode(!disable);
        }
        if (searchViewContainer != null) {
            updateContainerFocusable();
            if (disable && searchViewContainer.hasFocus()) {
                searchViewContainer.clearFocus();
            }
        }
        // The fallback redirect runs only if the field had focus; otherwise focus stays where it
        // is.
        if (disable && editText != null && editTextHadFocus) {
            editText.clearFocus();
            AppKeyboardUtil.hideInputMethodWindow(context, editText);
            focusBlockedFallback();
        }
        updateNextFocusIds();
    }

    public void setExternalForwardFocusId(int focusId) {
        externalForwardFocusId = focusId;
        // Takes effect at once; passing NO_ID restores the computed outside target.
        updateForwardFocusLinks(false);
    }

    /**
     * May be null; every callback site checks for null first.
     */
    public void setSearchEventListener(SearchEventListener searchEventListener) {
        this.searchEventListener = searchEventListener;
    }

    /**
     * onQueryTextChange is debounced, and onFocusChange covers the edit field only, skipping focus
     * redirected while disabled.
     */
    public interface SearchEventListener {
        void onSearchFocused();

        void onCancel();

        void onQueryTextChange(String query);

        void onFocusChange(View v, boolean hasFocus);
    }
}

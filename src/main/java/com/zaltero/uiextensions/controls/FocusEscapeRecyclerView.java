/*
 * Changes keyboard focus movement in a RecyclerView so focus can leave it when the adapter holds
 * exactly one item and the focused view sits at that item's edge. Tab handling in dispatchKeyEvent
 * and the overridden focusSearch both first try to move between an item's root view and its
 * descendants, and only at an edge ask findExitFocus for a target. Exit targets come from an
 * optional anchor per direction, then RecyclerView's own search from the list, then a FocusFinder
 * search over the window, and each must lie outside the list. Anchors are held weakly, so a
 * collected anchor drops out of the search.
 */
package com.zaltero.uiextensions.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class FocusEscapeRecyclerView extends RecyclerView {
    /**
     * Preferred exit target for backward and up moves. It is weak so the list does not keep the
     * anchor alive.
     */
    @Nullable
    private WeakReference backwardExitAnchor;
    /**
     * Preferred exit target for forward and down moves.
     */
    @Nullable
    private WeakReference forwardExitAnchor;

    public FocusEscapeRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FocusEscapeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusEscapeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Walks up the parent chain and returns the ancestor whose parent is this list, which is the
     * root view of the item holding descendant. Returns null when descendant is not inside the
     * list, including when it is the list itself.
     */
    private View getDirectChildOf(View descendant) {
        while (descendant != null) {
            ViewParent parent = descendant.getParent();
            if (parent == this) {
                return descendant;
            }

            descendant = parent instanceof View ? (View) parent : null;
        }

        return null;
    }

    /**
     * Tries, in order, the anchor for the direction, the superclass search started from the list,
     * and FocusFinder over the root view with the list as origin. The first candidate passing
     * isValidFocusTarget wins, so the result never lands back inside the list.
     */
    @Nullable
    private View findExitFocus(int focusDirection) {
        if (focusDirection == View.FOCUS_BACKWARD || focusDirection == View.FOCUS_UP) {
            View configuredBackwardTarget = getAnchorView(this.backwardExitAnchor);
            if (isValidFocusTarget(configuredBackwardTarget)) {
                return configuredBackwardTarget;
            }
        }

        if (focusDirection == View.FOCUS_FORWARD || focusDirection == View.FOCUS_DOWN) {
            View configuredForwardTarget = getAnchorView(this.forwardExitAnchor);
            if (isValidFocusTarget(configuredForwardTarget)) {
                return configuredForwardTarget;
            }
        }

        // Calls RecyclerView's search directly, bypassing this class's override, with the list
        // itself as the focused view.
        View target = super.focusSearch(this, focusDirection);
        if (isValidFocusTarget(target)) {
            return target;
        }

        View rootView = this.getRootView();
        if (rootView instanceof ViewGroup) {
            target = FocusFinder.getInstance().findNextFocus((ViewGroup) rootView, this, focusDirection);
            if (isValidFocusTarget(target)) {
                return target;
            }
        }

        return null;
    }

    /**
     * Searches children first to last, checking each focusable child before its own children.
     * Invisible, disabled or excluded children are skipped together with their whole subtree.
     */
    @Nullable
    private View findFocusableDescendant(@NonNull ViewGroup parent, @Nullable View excluded) {
        for (int i = 0; i < parent.getChildCount(); ++i) {
            View child = parent.getChildAt(i);
            if (child == null || child == excluded || child.getVisibility() != View.VISIBLE || !child.isEnabled()) {
                continue;
            }

            if (child.isFocusable()) {
                return child;
            }

            if (child instanceof ViewGroup) {
                View descendant = this.findFocusableDescendant((ViewGroup) child, excluded);
                if (descendant != null) {
                    return descendant;
                }
            }
        }

        return null;
    }

    /**
     * Handles Tab moves inside one item: forward from the item root goes to its first focusable
     * descendant, and backward from any descendant goes straight to the item root if that root is
     * focusable. Example: root R holds buttons A then B. Forward with R focused gives A; backward
     * with B focused gives R, not A. Every other case returns null so the normal search runs.
     */
    @Nullable
    private View findFocusInParent(@Nullable View focused, int direction) {
        if (!this.isInsideThis(focused)) {
            return null;
        }

        if (direction != View.FOCUS_FORWARD && direction != View.FOCUS_BACKWARD) {
            return null;
        }

        View directChild = this.getDirectChildOf(focused);
        if (!(directChild instanceof ViewGroup)) {
            return null;
        }

        if (direction == View.FOCUS_FORWARD && focused == directChild) {
            return this.findFocusableDescendant((ViewGroup) directChild, directChild);
        }

        if (direction == View.FOCUS_BACKWARD && focused != directChild) {
            return directChild.isFocusable() ? directChild : null;
        }

        return null;
    }

    /**
     * Mirror of findFocusableDescendant: it scans children last to first and checks a group's
     * children before the group, so the last focusable view in document order is found.
     */
    @Nullable
    private View findLastFocusableDescendant(@NonNull ViewGroup parent, @Nullable View excluded) {
        for (int i = parent.getChildCount() - 1; i >= 0; --i) {
            View child = parent.getChildAt(i);
            if (child == null || child == excluded || child.getVisibility() != View.VISIBLE || !child.isEnabled()) {
                continue;
            }

            if (child instanceof ViewGroup) {
                View descendant = this.findLastFocusableDescendant((ViewGroup) child, excluded);
                if (descendant != null) {
                    return descendant;
                }
            }

            if (child.isFocusable()) {
                return child;
            }
        }

        return null;
    }

    /**
     * Null when no anchor was set or the anchored view has been collected.
     */
    @Nullable
    private View getAnchorView(@Nullable WeakReference anchorReference) {
        return anchorReference != null ? (View) anchorReference.get() : null;
    }

    /**
     * Up or backward counts as an edge only when focus is on the item root. Down or forward counts
     * when the item is a plain view, or when focus is on the item's last focusable descendant (the
     * root if it has none). Example: with R holding A and B, B is the forward edge and R the
     * backward edge.
     */
    private boolean isAtFocusEdge(@Nullable View focused, int direction) {
        if (focused == null) {
            return false;
        }

        View directChild = this.getDirectChildOf(focused);
        if (directChild == null) {
            return false;
        }

        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_BACKWARD:
                return focused == directChild;
            case View.FOCUS_DOWN:
            case View.FOCUS_FORWARD:
                if (!(directChild instanceof ViewGroup)) {
                    return true;
                }

                View lastFocusable = this.findLastFocusableDescendant((ViewGroup) directChild, directChild);
                return lastFocusable == null ? focused == directChild : focused == lastFocusable;
            default:
                return false;
        }
    }

    /**
     * True for the list itself and for any view whose parent chain reaches it; null counts as
     * outside.
     */
    private boolean isInsideThis(@Nullable View view) {
        if (view == null) {
            return false;
        }

        if (view == this) {
            return true;
        }

        while (view != null) {
            if (view == this) {
                return true;
            }

            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }

        return false;
    }

    /**
     * Accepts only these four direction constants, so left and right moves never escape.
     */
    private boolean isFocusNavigationKey(int keyCode) {
        return keyCode == View.FOCUS_FORWARD || keyCode == View.FOCUS_BACKWARD || keyCode == View.FOCUS_DOWN || keyCode == View.FOCUS_UP;
    }

    /**
     * isShown also requires every ancestor to be visible. The final check keeps targets outside
     * the list.
     */
    private boolean isValidFocusTarget(@Nullable View targetView) {
        return targetView != null
                && targetView != this
                && targetView.getVisibility() == View.VISIBLE
                && targetView.isShown()
                && targetView.isEnabled()
                && targetView.isFocusable()
                && !this.isInsideThis(targetView);
    }

    // Focus leaves the list only when it holds a single item and the focused view sits at that item's edge.
    private boolean shouldEscapeFocus(@Nullable View focused, @Nullable View candidate, int direction) {
        // Every early false keeps the regular search result.
        if (!this.isFocusNavigationKey(direction)) {
            return false;
        }

        if (!this.isInsideThis(focused)) {
            return false;
        }

        RecyclerView.Adapter adapter = this.getAdapter();
        if (adapter == null || adapter.getItemCount() != 1) {
            return false;
        }

        if (!this.isAtFocusEdge(focused, direction)) {
            return false;
        }

        // No candidate, or one that stays on the focused view, means focus would not move, so it
        // escapes.
        if (candidate == null || candidate == focused) {
            return true;
        }

        // A candidate already outside the list leaves it without help, so the normal result is
        // kept.
        if (!this.isInsideThis(candidate)) {
            return false;
        }

        // Escapes when the candidate stays inside the focused view's item. A candidate in a
        // different child of the list is left to the normal search.
        View focusedDirectChild = this.getDirectChildOf(focused);
        View candidateDirectChild = this.getDirectChildOf(candidate);
        return focusedDirectChild == null || candidateDirectChild == null || focusedDirectChild == candidateDirectChild;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only Tab key-down with focus inside the list is handled, with Shift meaning backward.
        // Other events, and Tab when nothing below succeeds, go to the superclass.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
            View focused = this.findFocus();
            if (this.isInsideThis(focused)) {
                int direction = event.isShiftPressed() ? View.FOCUS_BACKWARD : View.FOCUS_FORWARD;
                View nextFocus = this.findFocusInParent(focused, direction);
                if (nextFocus != null && nextFocus.requestFocus()) {
                    return true;
                }

                // Passing focused as the candidate makes the candidate checks pass, so escaping
                // depends only on the item count and the edge position.
                if (this.shouldEscapeFocus(focused, focused, direction)) {
                    View exitFocus = this.findExitFocus(direction);
                    if (this.isValidFocusTarget(exitFocus) && exitFocus.requestFocus()) {
                        return true;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * In-item moves from findFocusInParent win. Otherwise the superclass result stands unless
     * shouldEscapeFocus agrees and findExitFocus finds a target.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        View candidate = this.findFocusInParent(focused, direction);
        if (candidate != null) {
            return candidate;
        }

        candidate = super.focusSearch(focused, direction);
        if (this.shouldEscapeFocus(focused, candidate, direction)) {
            View exitFocus = this.findExitFocus(direction);
            // Unlike the Tab path, the target is only returned here, so the caller does the focus
            // request.
            if (exitFocus != null) {
                return exitFocus;
            }
        }

        return candidate;
    }

    /**
     * Null clears the anchor, so backward and up exits fall back to the searches in findExitFocus.
     */
    public void setBackwardExitAnchor(@Nullable View anchorView) {
        this.backwardExitAnchor = anchorView == null ? null : new WeakReference(anchorView);
    }

    public void setForwardExitAnchor(@Nullable View anchorView) {
        this.forwardExitAnchor = anchorView == null ? null : new WeakReference(anchorView);
    }
}

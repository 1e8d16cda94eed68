/*
 * Extends a RecyclerView so that keyboard focus moves between focusable views inside one row
 * before moving to another row, and leaves the list at the first or last adapter item instead of
 * stopping there. Tab key-downs are intercepted in dispatchKeyEvent, and other searches go through
 * focusSearch. Both try the row's own children first, then the registered exit anchor for the
 * direction, then a FocusFinder search of the root with this list made temporarily unfocusable.
 * The two anchors are held through weak references, so setting one does not keep that view from
 * being garbage-collected.
 */
package com.fx.uicontrol.filelist.imp;

import android.content.Context;
import android.graphics.Rect;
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
import java.util.ArrayList;

/**
 * RecyclerView whose focus traversal can leave the list through exit anchors.
 */
public class FmFocusExitRecyclerView extends RecyclerView {
    /**
     * Views that receive focus when leaving past the last item (forward) or the first item
     * (backward); null or a collected referent means no anchor.
     */
    private WeakReference<View> forwardExitAnchor;
    private WeakReference<View> backwardExitAnchor;

    public FmFocusExitRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FmFocusExitRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FmFocusExitRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down is handled, so one Tab press moves focus once; key-up and other keys go
        // straight to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
            View focused = findFocus();
            // A null focus or a focus outside the list skips the custom handling, since
            // isDescendantOf returns false for null.
            if (isDescendantOf(focused, this)) {
                int direction = event.isShiftPressed() ? View.FOCUS_BACKWARD : View.FOCUS_FORWARD;
                View target = findFocusInItem(focused, direction);
                // If a row target exists but refuses focus, the edge branch below is skipped
                // because it needs target to be null, and the event falls to the default dispatch.
                if (target != null && target.requestFocus()) {
                    traceFocus("dispatch-item-target", focused, direction, target, null);
                    return true;
                }
                // Leaving the list here bypasses focusSearch: the anchor or outside view is
                // focused directly and the event is consumed.
                if (target == null && isAtAdapterEdge(focused, direction)) {
                    target = findExitAnchorFocus(focused, direction);
                    if (isValidFocusTarget(target, focused) && target.requestFocus()) {
                        traceFocus("dispatch-tab", focused, direction, target, null);
                        return true;
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Called for arrow and Tab moves. The result may be a view inside the row, an anchor, an
     * outside view or the default result, which can be null.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        // Give the item's own hierarchy a chance first.
        View itemTarget = findFocusInItem(focused, direction);
        if (itemTarget != null) {
            traceFocus("item-target", focused, direction, itemTarget, null);
            return itemTarget;
        }

        View target = super.focusSearch(focused, direction);
        if (!shouldLeaveRecycler(focused, target, direction)) {
            traceFocus("super", focused, direction, target, null);
            return target;
        }

        // Up and backward use only the backward anchor, and down and forward only the forward one;
        // an anchor that is gone, hidden, disabled, unfocusable or inside this list is skipped.
        if (direction == FOCUS_BACKWARD || direction == FOCUS_UP) {
            View anchor = resolveAnchor(backwardExitAnchor);
            if (isValidFocusTarget(anchor, focused)) {
                traceFocus("backward-anchor", focused, direction, anchor, target);
                return anchor;
            }
        }
        if (direction == FOCUS_FORWARD || direction == FOCUS_DOWN) {
            View anchor = resolveAnchor(forwardExitAnchor);
            if (isValidFocusTarget(anchor, focused)) {
                traceFocus("forward-anchor", focused, direction, anchor, target);
                return anchor;
            }
        }

        // With no usable anchor, the nearest focusable outside the list is tried; failing that,
        // the default result is returned even when it stays inside the list.
        View externalTarget = findFocusOutsideRoot(focused, direction);
        if (externalTarget != null) {
            traceFocus("external", focused, direction, externalTarget, target);
            return externalTarget;
        }
        traceFocus("fallback-next", focused, direction, target, null);
        return target;
    }

    /**
     * Passing null clears the anchor, so backward and up moves from the first item fall through to
     * the outside search.
     */
    public void setBackwardExitAnchor(@Nullable View anchor) {
        backwardExitAnchor = anchor == null ? null : new WeakReference<>(anchor);
    }

    /**
     * Passing null clears the anchor, so forward and down moves from the last item fall through to
     * the outside search.
     */
    public void setForwardExitAnchor(@Nullable View anchor) {
        forwardExitAnchor = anchor == null ? null : new WeakReference<>(anchor);
    }

    /**
     * True only at an adapter edge, in a vertical or Tab direction, when the default target is
     * null, maps to no row, or lies in the same adapter position as the focused row. Example:
     * focus is in row 9 of 10 items, the move is FOCUS_DOWN, and the default search returns
     * another view in row 9; positions 9 == 9, so the list is left.
     */
    private boolean shouldLeaveRecycler(View focused, View target, int direction) {
        if (focused == null || getAdapter() == null) {
            return false;
        }
        // Only vertical and tab directions may leave the list.
        if (direction != View.FOCUS_DOWN
            && direction != View.FOCUS_UP
            && direction != View.FOCUS_FORWARD
            && direction != View.FOCUS_BACKWARD) {
            return false;
        }
        if (!isAtAdapterEdge(focused, direction)) {
            return false;
        }
        if (target == null) {
            return true;
        }
        // A target outside the list is left to the default search.
        if (!isDescendantOf(target, this)) {
            return false;
        }

        // Leave when the default target stays on the focused item's position.
        View focusedItem = findContainingItemView(focused);
        View targetItem = findContainingItemView(target);
        // If either view cannot be mapped to a row, the default target is treated as not useful
        // and the list is left.
        if (focusedItem == null || targetItem == null) {
            return true;
        }
        int focusedPosition = getChildAdapterPosition(focusedItem);
        int targetPosition = getChildAdapterPosition(targetItem);
        return targetPosition == focusedPosition;
    }

    /**
     * Whether the focused item is the first (backward/up) or last (forward/down)
     * attached item that has focusable content, with no adapter item beyond the attached ones.
     */
    private boolean isAtAdapterEdge(View focused, int direction) {
        if (focused == null || getAdapter() == null) {
            return false;
        }
        if (direction != View.FOCUS_DOWN
            && direction != View.FOCUS_UP
            && direction != View.FOCUS_FORWARD
            && direction != View.FOCUS_BACKWARD) {
            return false;
        }
        View itemView = findContainingItemView(focused);
        if (itemView == null) {
            return false;
        }
        int position = getChildAdapterPosition(itemView);
        // A row without an adapter position, or an empty adapter, is never an edge.
        if (position == NO_POSITION || getAdapter().getItemCount() <= 0) {
            return false;
        }

        // The edges are found among attached children, and count only when no adapter item lies
        // beyond the first or last attached child; otherwise the default search scrolls on.
        int firstPosition = findBoundaryItemPosition(true);
        int lastPosition = findBoundaryItemPosition(false);
        if (firstPosition == NO_POSITION || lastPosition == NO_POSITION) {
            return false;
        }
        // Example with 10 items: rows at positions 5 to 9 are attached and focus is in row 9, the
        // last attached row with focusable content, so FOCUS_DOWN returns true. With rows 4 to 8
        // attached, the last child is 8, not 9, so it returns false and the default search can
        // scroll.
        return ((direction == View.FOCUS_UP || direction == View.FOCUS_BACKWARD)
            && position == firstPosition && getChildAdapterPosition(getChildAt(0)) == 0)
            || ((direction == View.FOCUS_DOWN || direction == View.FOCUS_FORWARD)
            && position == lastPosition
            && getChildAdapterPosition(getChildAt(getChildCount() - 1)) == getAdapter().getItemCount() - 1);
    }

    /**
     * Scans attached children from index 0 upward, or from the last index downward. It returns the
     * adapter position of the first child that holds visible, enabled, focusable content and has a
     * position, and NO_POSITION when none does or nothing is attached.
     */
    private int findBoundaryItemPosition(boolean first) {
        if (getChildCount() <= 0) {
            return NO_POSITION;
        }
        int start = first ? 0 : getChildCount() - 1;
        int end = first ? getChildCount() : -1;
        int step = first ? 1 : -1;
        for (int i = start; i != end; i += step) {
            View child = getChildAt(i);
            if (!hasFocusableDescendant(child)) {
                continue;
            }
            int position = getChildAdapterPosition(child);
            if (position != NO_POSITION) {
                return position;
            }
        }
        return NO_POSITION;
    }

    /**
     * Recursive: a hidden or disabled view excludes its whole subtree, a focusable view ends the
     * search at once, and a non-group view that is not focusable returns false.
     */
    private boolean hasFocusableDescendant(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE || !view.isEnabled()) {
            return false;
        }
        if (view.isFocusable()) {
            return true;
        }
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (hasFocusableDescendant(group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null when the anchor was never set, was cleared, or its referent has been garbage-collected.
     */
    private View resolveAnchor(WeakReference<View> reference) {
        return reference == null ? null : reference.get();
    }

    /**
     * Makes the same anchor choice as focusSearch, with the outside search as fallback, for the
     * Tab path in dispatchKeyEvent.
     */
    private View findExitAnchorFocus(View focused, int direction) {
        if (direction == View.FOCUS_BACKWARD || direction == View.FOCUS_UP) {
            View anchor = resolveAnchor(backwardExitAnchor);
            if (isValidFocusTarget(anchor, focused)) {
                return anchor;
            }
        }
        if (direction == View.FOCUS_FORWARD || direction == View.FOCUS_DOWN) {
            View anchor = resolveAnchor(forwardExitAnchor);
            if (isValidFocusTarget(anchor, focused)) {
                return anchor;
            }
        }
        return findFocusOutsideRoot(focused, direction);
    }

    private View findFocusOutsideRoot(View focused, int direction) {
        View root = getRootView();
        if (!(root instanceof ViewGroup)) {
            return null;
        }

        // The three focus settings are saved so the finally block can put them back exactly, even
        // if FocusFinder throws.
        int originalDescendantFocusability = getDescendantFocusability();
        boolean originalFocusable = isFocusable();
        boolean originalFocusableInTouchMode = isFocusableInTouchMode();
        // Temporarily hide the RecyclerView and its descendants so FocusFinder
        // can choose a genuinely external target instead of selecting another
        // row from the same list.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        setFocusable(false);
        setFocusableInTouchMode(false);
        try {
            // Three searches run in order: from the list as a whole, from the focused view, then a
            // geometric pick. Each result must pass isValidFocusTarget, which also rejects
            // anything inside the list.
            View target = FocusFinder.getInstance().findNextFocus((ViewGroup) root, this, direction);
            if (isValidFocusTarget(target, focused)) {
                return target;
            }

            target = FocusFinder.getInstance().findNextFocus((ViewGroup) root, focused, direction);
            if (isValidFocusTarget(target, focused)) {
                return target;
            }

            target = findClosestFocusable((ViewGroup) root, focused, direction);
            if (isValidFocusTarget(target, focused)) {
                return target;
            }
        } finally {
            setDescendantFocusability(originalDescendantFocusability);
            setFocusable(originalFocusable);
            setFocusableInTouchMode(originalFocusableInTouchMode);
        }
        return null;
    }

    /**
     * Returns null when the focused view has no visible area on screen. Otherwise it keeps, among
     * valid candidates on the correct vertical side, the one with the lowest distanceScore; on a
     * tie the first one found wins.
     */
    private View findClosestFocusable(ViewGroup root, View focused, int direction) {
        ArrayList<View> candidates = root.getFocusables(direction);
        if (candidates == null || candidates.isEmpty()) {
            return null;
        }

        Rect originRect = new Rect();
        if (!focused.getGlobalVisibleRect(originRect)) {
            return null;
        }

        View best = null;
        int bestScore = Integer.MAX_VALUE;
        for (View candidate : candidates) {
            if (!isValidFocusTarget(candidate, focused)) {
                continue;
            }
            Rect candidateRect = new Rect();
            if (!candidate.getGlobalVisibleRect(candidateRect)) {
                continue;
            }
            if (!isWithinBounds(originRect, candidateRect, direction)) {
                continue;
            }
            int score = distanceScore(originRect, candidateRect, direction);
            if (score < bestScore) {
                best = candidate;
                bestScore = score;
            }
        }
        return best;
    }

    /**
     * The candidate is compared against the origin's same edge, so a candidate may overlap the
     * origin. For up, a view whose bottom is at or above the origin's bottom qualifies.
     */
    private boolean isWithinBounds(Rect originRect, Rect candidateRect, int direction) {
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_BACKWARD:
                return candidateRect.bottom <= originRect.bottom;
            case View.FOCUS_DOWN:
            case View.FOCUS_FORWARD:
                return candidateRect.top >= originRect.top;
            default:
                return false;
        }
    }

    /**
     * The vertical gap is weighted by 1000 so that it outranks the horizontal left-edge offset. A
     * gap of 20 with an offset of 300 scores 20300 and beats a gap of 21 with an offset of 0,
     * which scores 21000.
     */
    private int distanceScore(Rect originRect, Rect candidateRect, int direction) {
        int primaryDistance;
        int secondaryDistance;
        switch (direction) {
            case View.FOCUS_UP:
            case View.FOCUS_BACKWARD:
                primaryDistance = Math.abs(originRect.top - candidateRect.bottom);
                secondaryDistance = Math.abs(originRect.left - candidateRect.left);
                break;
            case View.FOCUS_DOWN:
            case View.FOCUS_FORWARD:
                primaryDistance = Math.abs(candidateRect.top - originRect.bottom);
                secondaryDistance = Math.abs(originRect.left - candidateRect.left);
                break;
            default:
                primaryDistance = Integer.MAX_VALUE / 2;
                secondaryDistance = Integer.MAX_VALUE / 2;
                break;
        }
        return primaryDistance * 1000 + secondaryDistance;
    }

    /**
     * Handles only Tab directions. Forward from the row itself goes to its first focusable
     * descendant, and forward from a child goes to the next focusable in the row. Backward from a
     * child goes to the previous focusable, or else to the row if it is focusable. Backward from
     * the row returns null, so the search leaves the row.
     */
    private View findFocusInItem(View focused, int direction) {
        if (focused == null || (direction != View.FOCUS_FORWARD && direction != View.FOCUS_BACKWARD)) {
            return null;
        }
        View itemView = findContainingItemView(focused);
        if (!(itemView instanceof ViewGroup)) {
            return null;
        }

        ViewGroup itemGroup = (ViewGroup) itemView;
        if (direction == View.FOCUS_FORWARD) {
            if (focused == itemView) {
                return findFirstFocusableChild(itemGroup, focused);
            }
            return findSiblingFocusable(itemGroup, focused, true);
        }

        if (focused != itemView) {
            View previous = findSiblingFocusable(itemGroup, focused, false);
            if (previous != null) {
                return previous;
            }
            if (itemView.isFocusable()) {
                return itemView;
            }
        }
        return null;
    }

    /**
     * Searches depth-first in child order. A hidden or disabled child skips its subtree, and the
     * excluded view is neither returned nor searched into.
     */
    private View findFirstFocusableChild(ViewGroup parent, View excluded) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child == null || child == excluded || child.getVisibility() != View.VISIBLE || !child.isEnabled()) {
                continue;
            }
            if (child.isFocusable()) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View target = findFirstFocusableChild((ViewGroup) child, excluded);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * Walks the row's getFocusables list from the focused view's index in the given direction and
     * returns the first entry that is shown, enabled, focusable and inside the row. Returns null
     * if the focused view is not in that list or no entry qualifies.
     */
    private View findSiblingFocusable(ViewGroup parent, View focused, boolean forward) {
        ArrayList<View> focusables = parent.getFocusables(forward ? View.FOCUS_FORWARD : View.FOCUS_BACKWARD);
        if (focusables == null || focusables.isEmpty()) {
            return null;
        }
        int index = focusables.indexOf(focused);
        if (index < 0) {
            return null;
        }
        int step = forward ? 1 : -1;
        for (int i = index + step; i >= 0 && i < focusables.size(); i += step) {
            View candidate = focusables.get(i);
            if (candidate == null) {
                continue;
            }
            if (candidate == focused || candidate == parent) {
                continue;
            }
            if (candidate.getVisibility() != View.VISIBLE || !candidate.isShown()
                || !candidate.isEnabled() || !candidate.isFocusable()) {
                continue;
            }
            if (isDescendantOf(candidate, parent)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Rejects every view inside this list, so each exit target chosen through this check lies
     * outside it; isShown also requires every ancestor to be visible.
     */
    private boolean isValidFocusTarget(View target, View focused) {
        return target != null
            && target != focused
            && target != this
            && target.getVisibility() == View.VISIBLE
            && target.isShown()
            && target.isEnabled()
            && target.isFocusable()
            && !isDescendantOf(target, this);
    }

    /**
     * Inclusive: a view counts as its own descendant. The walk climbs parents until it reaches the
     * ancestor or a parent that is not a View.
     */
    private boolean isDescendantOf(View child, View ancestor) {
        View current = child;
        while (current != null && ancestor != null) {
            if (current == ancestor) {
                return true;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    private void traceFocus(String phase, View focused, int direction, View target, View fallback) {
    }
}

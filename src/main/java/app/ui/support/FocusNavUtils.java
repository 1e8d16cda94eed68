package app.ui.support;

import android.view.KeyEvent;
import android.view.View;

import app.log.AppLog;

/**
 * Helpers for explicit view-to-view keyboard and D-pad focus traversal.
 * An id that is not positive clears the corresponding direction.
 */
public abstract class FocusNavUtils {

    /**
     * Sets the Tab-forward and D-pad focus targets of a view.
     *
     * @param self       the view; nothing happens when it is null
     * @param prevId     target for Shift-Tab; a key listener is installed only
     *                   when {@code prevId > 0}
     * @param nextId     target for {@code FOCUS_FORWARD} (Tab)
     * @param upId       passed to {@code setNextFocusUpId}
     * @param downId     passed to {@code setNextFocusDownId}
     * @param leftId     passed to {@code setNextFocusLeftId}
     * @param rightId    passed to {@code setNextFocusRightId}
     */
    public static void setupFocusChain(View self,
                                       int prevId, int nextId,
                                       int upId, int downId,
                                       int leftId, int rightId) {
        // Every direction is written each time, so calling this again replaces the earlier targets
        // rather than merging with them.
        if (self == null) return;
        self.setNextFocusForwardId(nextId > 0 ? nextId : View.NO_ID);
        // With prevId of 0 or less, any key listener already on the view is left in place.
        if (prevId > 0) {
            installShiftTabListener(self, prevId);
        }
        self.setNextFocusUpId(upId > 0 ? upId : View.NO_ID);
        self.setNextFocusDownId(downId > 0 ? downId : View.NO_ID);
        self.setNextFocusLeftId(leftId > 0 ? leftId : View.NO_ID);
        self.setNextFocusRightId(rightId > 0 ? rightId : View.NO_ID);
    }

    /**
     * Sets the Tab-forward target and installs a key listener that moves focus
     * explicitly on Shift-Tab and on the D-pad arrow keys.
     *
     * @param self    the view
     * @param prevId  target for Shift-Tab
     * @param nextId  target for {@code FOCUS_FORWARD} (Tab)
     * @param upId    target for {@code KEYCODE_DPAD_UP}
     * @param downId  target for {@code KEYCODE_DPAD_DOWN}
     * @param leftId  target for {@code KEYCODE_DPAD_LEFT}
     * @param rightId target for {@code KEYCODE_DPAD_RIGHT}
     */
    public static void setupDirectionalFocus(View self,
                                             int prevId, int nextId,
                                             int upId, int downId,
                                             int leftId, int rightId) {
        // There is no null check here, unlike setupFocusChain. The key listener replaces any
        // listener on the view, including one set by setupFocusChain.
        self.setNextFocusForwardId(nextId > 0 ? nextId : View.NO_ID);
        installDirectionalKeyListener(self, prevId, upId, downId, leftId, rightId);
    }

    /**
     * Shift-Tab moves focus to the view with {@code targetId}.
     */
    private static void installShiftTabListener(View self, int targetId) {
        self.setOnKeyListener((v, keyCode, event) -> {
            // Only key-down events are handled. Returning false on the up event lets the default
            // handling still see it.
            if (keyCode != KeyEvent.KEYCODE_TAB || event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (event.isShiftPressed() && targetId > 0) {
                // The lookup searches from the root view, so the target can be anywhere in the
                // window. If the id is missing, the key falls through to the default handling.
                View target = v.getRootView().findViewById(targetId);
                if (target != null) {
                    return target.requestFocus();
                }
            }
            return false;
        });
    }

    /**
     * Handles the D-pad arrow keys and Shift-Tab with the given targets.
     */
    private static void installDirectionalKeyListener(View self,
                                                      int prevId,
                                                      int upId,
                                                      int downId,
                                                      int leftId,
                                                      int rightId) {
        self.setOnKeyListener((v, keyCode, event) -> {
            // The decision is made on key-down only, so one press moves focus once.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            int targetId;
            if (keyCode == KeyEvent.KEYCODE_TAB) {
                if (event.isShiftPressed() && prevId > 0) {
                    targetId = prevId;  // Shift+Tab = backward
                } else {
                    return false;  // Regular Tab handled by setNextFocusForwardId chain
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (upId <= 0) return false;
                targetId = upId;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (downId <= 0) return false;
                targetId = downId;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (leftId <= 0) return false;
                targetId = leftId;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (rightId <= 0) return false;
                targetId = rightId;
            } else {
                // Any other key falls through with no target and returns false, which leaves
                // default handling in place.
                targetId = View.NO_ID;
            }

            View ultimateTarget = targetId != View.NO_ID ? v.getRootView().findViewById(targetId) : null;
            AppLog.debug("FocusNav", "installShiftTabBackward: keyCode=" + keyCode + ", targetId=" + (ultimateTarget != null ? ultimateTarget.getId() : "null"));
            if (ultimateTarget != null) {
                return ultimateTarget.requestFocus();
            }
            return false;
        });
    }
}

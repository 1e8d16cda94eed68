/*
 * Shows one reusable text-input bar with a send button, either at the bottom of the document's
 * root view or in a showing dialog's content frame, and keeps it above the soft keyboard.
 * showWithOptions tears down any earlier host, sets up the edit field, attaches the view and
 * installs listeners for that host; hide and resetState remove them and put back the saved
 * soft-input mode, window flags and window callback. In the activity host the window is set to
 * adjust-nothing, the bar gets bottom padding equal to the keyboard height, and the PDF view can
 * be laid out shifted up so an anchor rectangle stays above the keyboard. In a dialog host the
 * window resizes instead, and the bar is translated up by however much it still overlaps the
 * keyboard. Registered listeners receive the sent text and the hide event, keyed by the id passed
 * to show.
 */
package com.zaltero.uiextensions.annots;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.UIExtensionsManager;
import com.zaltero.uiextensions.pdfreader.impl.MainFrame;
import com.zaltero.uiextensions.utils.AppKeyboardUtil;
import com.zaltero.uiextensions.utils.AppUtil;
import com.zaltero.uiextensions.utils.SystemUiHelper;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.microsoft.intune.mam.client.view.MAMWindowManagement;

import java.util.ArrayList;

public class AnnotInputBar implements View.OnClickListener {
    private static AnnotInputBar sInstance;
    private Context context;
    private UIExtensionsManager manager;
    private View navBarView;
    private ImageView sendButton;
    private EditText inputEditText;
    private View navBarContainer;
    /**
     * Bottom padding last applied in the activity host, in pixels. It equals the measured keyboard
     * height, or 0 when the keyboard is closed.
     */
    private int keyboardPadding;
    private Runnable focusRunnable;
    /**
     * True once showSoftInput reported success in the activity host. It is reset when the window
     * loses focus, so the keyboard is requested again on return.
     */
    private boolean focusShown;
    /**
     * Number of posted keyboard requests in the activity host. scheduleFocusInput stops after 3.
     */
    private int focusAttempts;

    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;
    private View.OnAttachStateChangeListener navViewAttachListener;
    /**
     * Set only after activateLocalFocusLoop has really been called, so that deactivateFocusLoop
     * never calls deactivate without a matching activate.
     */
    private boolean focusLoopActive;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private AppKeyboardUtil.IKeyboardListener keyboardListener;
    /**
     * Keyboard height from window insets. It is used only when AppKeyboardUtil reports no height.
     */
    private int imeInsetBottom;
    private boolean imeVisible;
    /**
     * Holds the id passed to show, not the typed text. It is handed back to listeners in
     * onTextSent and onHidden.
     */
    private String currentText;
    private ArrayList<NavBarListener> listeners;
    /**
     * Current upward shift of the PDF view, in pixels. 0 means the view is laid out normally.
     */
    private int layoutOffset;
    /**
     * Page of the anchor rectangle; -1 means no anchor. Together with pendingRect it lets
     * rescrollToAnchor repeat the scroll after the keyboard or layout changes.
     */
    private int pageIndex = -1;
    private RectF pendingRect;
    /**
     * Activity soft-input mode as it was before the first show on modifiedWindow. windowModified
     * guards it so later shows do not overwrite it with the adjust-nothing mode.
     */
    private int savedActivitySoftInputMode;
    private boolean windowModified;
    private Window modifiedWindow;
    private boolean allowEmptyText;
    private Runnable restoreWindowRunnable;

    private Dialog dialog;
    private Window hostWindow;
    private int savedSoftInputMode;
    /**
     * Only the fullscreen and no-limits bits that were set on the dialog window. These are the
     * only bits attachToDialog clears, so addFlags restores exactly them.
     */
    private int savedWindowFlags;
    /**
     * Screen y of the dialog decor's bottom edge, captured at attach time before any resize for
     * the keyboard. 0 means not yet captured.
     */
    private int baseScreenBottom;

    private View decorView;
    private View.OnAttachStateChangeListener decorDetachListener;
    private ViewTreeObserver.OnGlobalLayoutListener decorLayoutListener;
    private ViewTreeObserver.OnWindowFocusChangeListener decorFocusListener;
    private boolean keyboardShown;
    private Runnable showKeyboardRunnable;
    private View.OnAttachStateChangeListener navViewDetachListener;
    private int showKeyboardAttempts;
    /**
     * Callback the host window had before hookWindowCallback. It is put back only while the window
     * still holds interceptCallback.
     */
    private Window.Callback savedCallback;
    private Window.Callback interceptCallback;

    public interface NavBarListener {
        void onTextSent(String notificationId, String text);
        void onHidden(String notificationId);
    }

    /**
     * A single shared instance. A call with a different manager hides the bar and switches to that
     * manager, and the view is inflated from the application context.
     */
    public static AnnotInputBar getInstance(Context context, UIExtensionsManager manager) {
        if (sInstance == null) {
            sInstance = new AnnotInputBar(context, manager);
        } else if (sInstance.manager != manager) {
            // Runs while the old manager is still set, so the teardown acts on the old activity
            // and main frame before the switch.
            sInstance.hide();
            AppUtil.removeViewFromParent(sInstance.navBarView);
            sInstance.manager = manager;
        }
        return sInstance;
    }

    private AnnotInputBar(Context context, UIExtensionsManager manager) {
        this.listeners = new ArrayList<>();
        this.context = context.getApplicationContext();
        this.manager = manager;
        initViews();
    }

    public void addListener(NavBarListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NavBarListener listener) {
        listeners.remove(listener);
    }

    public void show(String notificationId, Dialog dialog) {
        // Plain reply mode: empty prefill, editable field, no hint, and sending is not allowed
        // while the text is empty.
        showWithOptions(notificationId, dialog, "", true, 0, false);
    }

    public void showWithOptions(String id, Dialog dialog,
                                String prefillText,
                                boolean reply,
                                int hintResId,
                                boolean allowEmptySend) {
        FrameLayout container = null;
        Window newHostWindow = null;

        // With a dialog, the bar can only be placed in its content frame. If the dialog is not
        // showing or that frame is not a FrameLayout, the call returns before any state changes.
        if (dialog != null) {
            newHostWindow = dialog.getWindow();
            View pidContent = newHostWindow != null ? newHostWindow.findViewById(android.R.id.content) : null;
            if (!dialog.isShowing() || !(pidContent instanceof FrameLayout)) {
                return;
            }
            container = (FrameLayout) pidContent;
        }

        // Re-showing over an existing host tears that host down first, without notifying
        // listeners. This happens before hostWindow is reassigned, because resetState restores the
        // soft-input mode and callback on the previous window.
        if (isShowing()) {
            resetState();
        }
        hostWindow = newHostWindow;

        allowEmptyText = allowEmptySend;

        // 1. control input visible and enabled state
        inputEditText.setEnabled(reply);
        inputEditText.setFocusable(reply);
        inputEditText.setFocusableInTouchMode(reply);
        inputEditText.setCursorVisible(reply);

        // 2. Set hint
        if (hintResId != 0) {
            inputEditText.setHint(hintResId);
        } else {
            inputEditText.setHint(null);
        }

        // 3. Set prefill content
        inputEditText.setText(prefillText != null ? prefillText : "");
        // Puts the cursor after the prefill. For example, the prefill "abc" gives selection 3.
        if (reply) {
            inputEditText.setSelection(inputEditText.length());
        }

        // 4. Control send button visibility
        sendButton.setVisibility(reply ? View.VISIBLE : View.GONE);

        // 5. Do other initialization
        currentText = id;

        // Activity host: hostWindow becomes the activity window, so hookWindowCallback and
        // resetState act on it.
        if (dialog == null) {
            hostWindow = manager.getAttachedActivity().getWindow();
            adjustActivityWindowInput();
            attachToRootView();
            manager.getMainFrame().enableBottomToolbar(false);
            boolean visible = manager.getMainFrame().isToolbarsVisible();
            if (visible) {
                // When the toolbars are visible, system-UI hiding is suspended while the bar
                // shows. Otherwise the navigation bar is shown explicitly.
                SystemUiHelper.getInstance().setAllowedHideSystemUI(manager.getAttachedActivity(), false);
            } else {
                SystemUiHelper.getInstance().showNavigationBar(manager.getAttachedActivity());
            }
        } else {
            attachToDialog(dialog, container);
        }
        // Needs hostWindow and the attached view from the step above, because its outside-touch
        // test reads the bar's position on screen.
        hookWindowCallback();
        navBarView.setVisibility(View.VISIBLE);

        if (dialog != null) {
            // Posted so the translation is computed after the freshly added bar has been laid out
            // in the dialog.
            navBarView.post(this::updateTranslationForIme);
        }

        if (dialog == null) {
            // Clears stale keyboard measurements from a previous activity session before the
            // listeners start updating them.
            keyboardPadding = 0;
            imeInsetBottom = 0;
            imeVisible = false;
            setupKeyboardListeners();
            activateFocusLoop();
            setupFocusListeners();
        }

        if (reply) {
            inputEditText.requestFocus();
            if (dialog == null) {
                scheduleFocusInput();
            } else {
                scheduleShowKeyboard();
            }
        }

        // Same rule as the text watcher. For example, with reply true, allowEmptySend false and an
        // empty prefill, the button starts disabled at half alpha.
        setViewEnabledState(sendButton, reply && (allowEmptyText || inputEditText.getText().length() > 0));
    }

    public void hide() {
        // A second call returns here, so listeners get onHidden only once per show.
        if (!isShowing()) return;
        if (dialog == null) {
            clearFocusListeners();
            deactivateFocusLoop();
        }
        inputEditText.clearFocus();
        resetState();
        // Cleared after resetState, so the text watcher runs once more and disables the send
        // button for the next show.
        inputEditText.setText("");

        // notify listeners
        ArrayList<NavBarListener> tempListeners = new ArrayList<>(listeners);
        for (NavBarListener listener : tempListeners) {
            listener.onHidden(currentText);
        }
        // The id is cleared only after every listener has received it.
        currentText = "";
    }

    public boolean isShowing() {
        // In the activity host resetState sets the bar to INVISIBLE, not GONE. Both count as not
        // showing.
        return navBarView.getVisibility() == View.VISIBLE;
    }

    public boolean isShowingFor(Dialog d) {
        return isShowing() && d != null && dialog == d;
    }

    public boolean isShowingInActivity() {
        return isShowing() && dialog == null;
    }

    public int getNavBarHeight() {
        // Height of the inner container, without the keyboard padding. It is 0 before the first
        // layout.
        return navBarContainer.getHeight();
    }

    public void refreshLayout() {
        // Re-measures the keyboard padding, then re-applies the last anchor rectangle.
        updateBottomPadding();
        rescrollToAnchor();
    }

    public void scrollPageToRect(int pageIdx, RectF pdfRect) {
        // Only scroll the content when the bar is shown in the main window
        if (dialog != null) {
            return;
        }
        if (pdfRect == null) {
            return;
        }
        // The anchor is stored before the validity checks so rescrollToAnchor can retry once the
        // view has a size.
        pageIndex = pageIdx;
        pendingRect = new RectF(pdfRect);

        PDFViewCtrl viewCtrl = manager.getPDFViewCtrl();
        if (viewCtrl == null || pageIdx < 0 || pageIdx >= viewCtrl.getPageCount()) {
            return;
        }

        int viewWidth = viewCtrl.getDisplayViewWidth();
        int viewHeight = viewCtrl.getDisplayViewHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        // The usable area is the display view minus the keyboard and bar heights. For example, a
        // view 2000 high with keyboard 800 and bar 120 gives offsetDis 920 and a viewRect bottom
        // of 1080.
        int keyboardH = AppKeyboardUtil.getKeyboardHeight(manager.getRootView());
        int navBarH = getNavBarHeight();
        int offsetDis = keyboardH + navBarH;

        final RectF viewRect = new RectF(0, 0, viewWidth, viewHeight - offsetDis);
        RectF viewPageRect = new RectF(pdfRect);
        viewCtrl.convertPdfRectToPageViewRect(viewPageRect, viewPageRect, pageIdx);
        RectF viewDisplayRect = new RectF(viewPageRect);
        viewCtrl.convertPageViewRectToDisplayViewRect(viewDisplayRect, viewDisplayRect, pageIdx);
        if (viewRect.contains(viewDisplayRect)) {
            return;
        }

        PointF showMove = new PointF(0, 0);
        // A rectangle that fits is scrolled just enough to bring the overflowing edge inside. For
        // example, top 1000 and bottom 1200 against bottom 1080 gives showMove.y 120. A rectangle
        // taller than the area is aligned by its top.
        if (viewDisplayRect.height() < viewRect.height()) {
            if (viewDisplayRect.bottom > viewRect.bottom) {
                showMove.y = viewDisplayRect.bottom - viewRect.bottom;
            } else if (viewDisplayRect.top < viewRect.top) {
                showMove.y = viewDisplayRect.top - viewRect.top;
            }
        } else {
            showMove.y = viewDisplayRect.top - viewRect.top;
        }

        if (showMove.y != 0) {
            // gotoPage takes a page-view point, so the display offset is converted first. The
            // rectangle is then re-projected, because the scroll moved it.
            viewCtrl.convertDisplayViewPtToPageViewPt(showMove, showMove, pageIdx);
            viewCtrl.gotoPage(pageIdx, showMove.x, showMove.y);
            viewPageRect = new RectF(pdfRect);
            viewCtrl.convertPdfRectToPageViewRect(viewPageRect, viewPageRect, pageIdx);
            viewDisplayRect = new RectF(viewPageRect);
            viewCtrl.convertPageViewRectToDisplayViewRect(viewDisplayRect, viewDisplayRect, pageIdx);
        }

        // Whatever still lies below the area after scrolling is covered by shifting the PDF view
        // up. A negative shift is clamped to 0, and the shift never exceeds offsetDis. For
        // example, a remaining bottom 1150 against 1080 gives shift 70.
        int shift = 0;
        if (viewDisplayRect.bottom > viewRect.bottom) {
            shift += (int) (viewDisplayRect.bottom - viewRect.bottom);
        } else if (viewDisplayRect.top < viewRect.top) {
            shift -= (int) (viewRect.top - viewDisplayRect.top);
        }
        if (shift != 0) {
            shift = Math.max(0, Math.min(offsetDis, shift));
            setContentOffset(shift);
        }
    }


    public void setNavBarPadding(int left, int top, int right, int bottom) {
        navBarView.setPadding(left, top, right, bottom);
    }

    private void attachToRootView() {
        // Detaches the bar from any earlier parent, such as a dialog frame, before adding it to
        // the root.
        AppUtil.removeViewFromParent(navBarView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Pinned to the bottom of the root. updateBottomPadding later adds padding equal to the
        // keyboard height so the field sits above it.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ViewGroup rootView = manager.getRootView();
        rootView.addView(navBarView, params);
    }

    private void attachToDialog(final Dialog d, FrameLayout container) {
        AppUtil.removeViewFromParent(navBarView);
        // Clears any keyboard padding left from the activity host. In a dialog the bar is lifted
        // by translation instead.
        navBarView.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
        );
        container.addView(navBarView, lp);

        dialog = d;
        // The mode and flags are saved before they are changed, and resetState writes them back.
        savedSoftInputMode = hostWindow.getAttributes().softInputMode;
        savedWindowFlags = hostWindow.getAttributes().flags
                & (WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        int[] d_loc = new int[2];
        hostWindow.getDecorView().getLocationOnScreen(d_loc);
        // Records the untranslated window bottom so later keyboard insets can be measured from a
        // fixed line.
        baseScreenBottom = d_loc[1] + hostWindow.getDecorView().getHeight();
        // Clears the fullscreen and no-limits flags on the dialog window.
        MAMWindowManagement.clearFlags(hostWindow, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // Let the dialog window resize for the IME
        hostWindow.setSoftInputMode((savedSoftInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST) | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        decorView = hostWindow.getDecorView();
        // Each layout pass re-checks the keyboard overlap and retries showing the keyboard, since
        // the dialog resizes as the IME appears.
        decorLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateTranslationForIme();
                scheduleShowKeyboard();
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(decorLayoutListener);

        decorFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Losing focus marks the keyboard as not shown. Regaining focus resets the retry
                // budget and asks again.
                if (!hasFocus) {
                    keyboardShown = false;
                    return;
                }
                showKeyboardAttempts = 0;
                scheduleShowKeyboard();
            }
        };
        decorView.getViewTreeObserver().addOnWindowFocusChangeListener(decorFocusListener);
        navViewDetachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                scheduleShowKeyboard();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        navBarView.addOnAttachStateChangeListener(navViewDetachListener);
        // If the dialog window goes away while the bar is still hosted for that same dialog, the
        // bar hides itself, which notifies listeners. The captured d stops a newer dialog's
        // session from being hidden by an old decor.
        decorDetachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (AnnotInputBar.this.dialog == d) {
                    hide();
                }
            }
        };
        decorView.addOnAttachStateChangeListener(decorDetachListener);

    }

    private void initViews() {
        // Inflated once from the application context and re-parented on each show. The bar starts
        // GONE.
        navBarView = View.inflate(context, R.layout.annot_kb_nav_bar, null);
        sendButton = navBarView.findViewById(R.id.send_btn);
        inputEditText = navBarView.findViewById(R.id.annot_nav_bar_et);
        navBarContainer = navBarView.findViewById(R.id.annot_nav_bar_container);

        // Accessibility
        UIAcrRoleUtil.setButtonRole(sendButton);

        sendButton.setOnClickListener(this);

        navBarView.setPadding(0, 0, 0, 0);
        navBarView.setVisibility(View.GONE);

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only when the field is editable and the text is
                // non-empty, or empty text is allowed.
                setViewEnabledState(sendButton, inputEditText.isEnabled() && (allowEmptyText || s.length() > 0));
            }
        });
    }

    private void resetState() {
        // dialog is still set here, so this branch choice reflects the host being torn down.
        if (dialog == null) {
            clearFocusListeners();
            clearKeyboardListeners();
            deactivateFocusLoop();
            manager.getMainFrame().enableBottomToolbar(true);
            setNavBarPadding(0, 0, 0, 0);
            resetContentOffset();
            pageIndex = -1;
            pendingRect = null;
            // The view stays in the root and is only made invisible. The next attachToRootView
            // removes and re-adds it.
            navBarView.setVisibility(View.INVISIBLE);
            AppUtil.dismissInputSoft(inputEditText);
            // The activity soft-input mode is restored after a delay. A show within that delay
            // cancels the restore in adjustActivityWindowInput.
            scheduleRestoreWindowInput();
            SystemUiHelper.getInstance().setAllowedHideSystemUI(manager.getAttachedActivity(), true);
        } else {
            if (showKeyboardRunnable != null) {
                inputEditText.removeCallbacks(showKeyboardRunnable);
                showKeyboardRunnable = null;
            }
            // Every dialog listener is unregistered from the same decorView before the field is
            // nulled. Nulling first would make these calls fail.
            navBarView.removeOnAttachStateChangeListener(navViewDetachListener);
            decorView.removeOnAttachStateChangeListener(decorDetachListener);
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(decorLayoutListener);
            decorView.getViewTreeObserver().removeOnWindowFocusChangeListener(decorFocusListener);
            // The window callback is restored by the shared check below in this case as well.
            navBarView.setTranslationY(0);
            navBarView.setVisibility(View.GONE);
            AppUtil.dismissInputSoft(inputEditText);
            AppUtil.removeViewFromParent(navBarView);

            decorView = null;
            decorDetachListener = null;
            navViewDetachListener = null;
            decorLayoutListener = null;
            decorFocusListener = null;
            keyboardShown = false;
            showKeyboardAttempts = 0;
            baseScreenBottom = 0;
            dialog = null;
            // Puts back the saved soft-input mode and the fullscreen and no-limits bits that were
            // cleared in attachToDialog.
            if (hostWindow != null) {
                hostWindow.setSoftInputMode(savedSoftInputMode);
                hostWindow.addFlags(savedWindowFlags);
            }
        }
        // The callback is replaced only if the window still holds this bar's interceptor, so a
        // callback installed later by other code is left in place.
        if (hostWindow != null && interceptCallback != null && hostWindow.getCallback() == interceptCallback) {
            hostWindow.setCallback(savedCallback);
        }
        interceptCallback = null;
        savedCallback = null;
    }

    private void resetContentOffset() {
        setContentOffset(0);
    }

    private boolean setContentOffset(int offset) {
        // Returns false when nothing changed. layoutOffset is updated even when the PDF view is
        // missing.
        if (layoutOffset == offset) {
            return false;
        }
        layoutOffset = offset;

        View content = manager.getPDFViewCtrl();
        if (content == null) {
            return false;
        }

        // Lays the view out in place, moved up by offset. For example, offset 70 on a view 2000
        // high gives top -70 and bottom 1930.
        content.layout(0, -offset, content.getWidth(), content.getHeight() - offset);
        return true;
    }

    private void rescrollToAnchor() {
        if (dialog != null) return;
        // Passes a copy, so the stored anchor stays as given.
        if (isShowingInActivity() && pendingRect != null) {
            RectF destRect = pendingRect;
            destRect = new RectF(destRect);
            scrollPageToRect(pageIndex, destRect);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            String text = inputEditText.getText().toString();
            // A copy guards against listeners changing the list inside onTextSent.
            ArrayList<NavBarListener> tempListeners = new ArrayList<>(listeners);
            for (NavBarListener listener : tempListeners) {
                listener.onTextSent(currentText, text);
            }
            // A listener may already have hidden the bar. Otherwise it is hidden here, which also
            // sends onHidden.
            if (isShowing()) {
                hide();
            }
        }
    }

    private void adjustActivityWindowInput() {
        Activity act = manager.getAttachedActivity();
        if (act == null || act.getWindow() == null) return;
        // Cancels a pending restore from an earlier hide, so the restore cannot undo this show's
        // mode.
        if (restoreWindowRunnable != null) {
            navBarView.removeCallbacks(restoreWindowRunnable);
            restoreWindowRunnable = null;
        }
        Window activityWindow = act.getWindow();
        // The original mode is captured only for a new window or after a restore. Repeated shows
        // keep the first saved value.
        if (!windowModified || modifiedWindow != activityWindow) {
            savedActivitySoftInputMode = activityWindow.getAttributes().softInputMode;
            modifiedWindow = activityWindow;
            windowModified = true;
        }
        // Keeps the state bits and replaces only the adjust bits with ADJUST_NOTHING, so the
        // window keeps its size and the bar lifts itself through padding.
        int newMode = (savedActivitySoftInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        activityWindow.setSoftInputMode(newMode);
    }

    private MainFrame getMainFrame() {
        if (manager == null) return null;
        // Returns null when the manager's main frame is not a MainFrame, in which case the focus
        // loop is skipped.
        if (!(manager.getMainFrame() instanceof MainFrame)) return null;
        return (MainFrame) manager.getMainFrame();
    }

    private void activateFocusLoop() {
        MainFrame mainFrame = getMainFrame();
        if (mainFrame == null) return;
        focusLoopActive = true;
        mainFrame.activateLocalFocusLoop(navBarView, inputEditText);
    }

    private void deactivateFocusLoop() {
        MainFrame mainFrame = getMainFrame();
        if (mainFrame != null && focusLoopActive) {
            focusLoopActive = false;
            mainFrame.deactivateLocalFocusLoop(navBarView);
        }
    }

    private void setupFocusListeners() {
        // Guards against double registration when show runs again without a reset in between.
        if (windowFocusListener != null) return;
        windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    focusShown = false;
                    return;
                }
                // Regaining focus resets the retry budget, then asks for the keyboard again while
                // the activity bar is visible.
                if (dialog != null || navBarView.getVisibility() != View.VISIBLE) {
                    return;
                }
                focusAttempts = 0;
                requestInputFocus();
            }
        };
        navBarView.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
        navViewAttachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                requestInputFocus();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        navBarView.addOnAttachStateChangeListener(navViewAttachListener);
    }

    private void requestInputFocus() {
        if (dialog == null && navBarView.getVisibility() == View.VISIBLE) {
            activateFocusLoop();
            scheduleFocusInput();
        }
    }

    private void setupKeyboardListeners() {
        // Registers three keyboard signals: layout passes, the keyboard callback for
        // adjust-nothing activities, and window insets. Each one ends in updateBottomPadding.
        if (keyboardLayoutListener != null) return;
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                updateBottomPadding();
            }
        };
        navBarView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        keyboardListener = new AppKeyboardUtil.IKeyboardListener() {
            @Override
            public void onKeyboardOpened(int keyboardHeight) {
                // Posted so the padding and anchor are recomputed after the keyboard's layout
                // change has settled.
                navBarView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateBottomPadding();
                        rescrollToAnchor();
                    }
                });
            }

            @Override
            public void onKeyboardClosed() {
                navBarView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateBottomPadding();
                    }
                });
            }
        };
        Activity act = manager.getAttachedActivity();
        if (act != null) {
            AppKeyboardUtil.addWndKeyboardListenerForNothingAct(act, manager.getRootView(), keyboardListener);
        }
        ViewCompat.setOnApplyWindowInsetsListener(navBarView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Insets are cached for updateBottomPadding and returned unchanged.
                imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime());
                imeInsetBottom = imeVisible ? insets.getInsets(WindowInsetsCompat.Type.ime()).bottom : 0;
                navBarView.post(new Runnable() {
                    @Override
                    public void run() {
                        updateBottomPadding();
                    }
                });
                return insets;
            }
        });
        // Initial measurement once the bar has been laid out.
        navBarView.post(new Runnable() {
            @Override
            public void run() {
                updateBottomPadding();
            }
        });
    }

    private void updateBottomPadding() {
        if (dialog != null) return;
        if (!isShowingInActivity()) return;
        if (!navBarView.isAttachedToWindow()) return;
        // AppKeyboardUtil's height is preferred, with the IME inset as fallback. For example, a
        // util height of 0 with the IME visible at inset 840 gives padding 840.
        int keyboardH = AppKeyboardUtil.getKeyboardHeight(manager.getRootView());
        if (keyboardH <= 0) {
            keyboardH = imeVisible ? Math.max(0, imeInsetBottom) : 0;
        }
        if (keyboardH < 0) {
            keyboardH = 0;
        }
        // Skips only when both the cached value and the real padding already match, so padding
        // changed elsewhere is still corrected.
        if (keyboardH == keyboardPadding && keyboardH == navBarView.getPaddingBottom()) {
            return;
        }
        keyboardPadding = keyboardH;
        setNavBarPadding(0, 0, 0, keyboardPadding);
    }

    private void updateTranslationForIme() {
        if (dialog == null) return;
        if (!navBarView.isAttachedToWindow()) return;
        Rect d_visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(d_visible);
        int[] d_loc = new int[2];
        decorView.getLocationOnScreen(d_loc);
        int screenBottom = d_loc[1] + decorView.getHeight();
        if (baseScreenBottom == 0) {
            baseScreenBottom = screenBottom;
        }
        int visibleBottom = d_visible.bottom;
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(decorView);
        // Null insets are treated as possibly visible, which sends the decision to the
        // visible-frame check below.
        boolean imeVisible = insets == null || insets.isVisible(WindowInsetsCompat.Type.ime());
        if (!imeVisible) {
            navBarView.setTranslationY(0);
            return;
        }
        int imeBottom;
        if (insets != null) {
            // The keyboard top is measured from the original window bottom. For example, base 2400
            // and IME inset 900 give imeTop 1500.
            int imeTop = baseScreenBottom - insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
            int deltaTop = baseScreenBottom - screenBottom;
            // If the window itself has moved up by more than a fifth of its height, the IME inset
            // is no longer measured from that line, so the visible frame's bottom is used instead.
            // A height of 2400 gives a threshold of 480.
            if (deltaTop > decorView.getHeight() / 5) {
                imeTop = visibleBottom;
            }
            imeBottom = Math.min(visibleBottom, imeTop);
        } else {
            // Without insets, a keyboard is assumed only when the visible frame is cut by more
            // than a fifth of the window height.
            int dPadding = screenBottom - d_visible.bottom;
            if (dPadding <= decorView.getHeight() / 5) {
                navBarView.setTranslationY(0);
                return;
            }
            imeBottom = visibleBottom;
        }
        int[] loc = new int[2];
        navBarView.getLocationOnScreen(loc);
        // Removes the current translation to get the resting bottom, so repeated calls do not
        // stack. For example, a resting bottom of 2400 with imeBottom 1500 gives translationY
        // -900.
        int baseBottom = loc[1] + navBarView.getHeight() - Math.round(navBarView.getTranslationY());
        int overlap = baseBottom - imeBottom;
        if (overlap < 0) {
            overlap = 0;
        }
        navBarView.setTranslationY(-overlap);
    }

    private void scheduleShowKeyboard() {
        // Dialog host only. The keyboard is asked for once per posted runnable, at most 3 times,
        // until showSoftInput reports success.
        if (dialog == null) return;
        if (keyboardShown) return;
        if (showKeyboardRunnable != null) return;
        if (showKeyboardAttempts >= 3) return;
        if (!inputEditText.isEnabled()) return;
        if (navBarView.getVisibility() != View.VISIBLE) return;
        if (!navBarView.isAttachedToWindow()) return;
        showKeyboardRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared first so a later layout pass can schedule again if this attempt fails.
                showKeyboardRunnable = null;
                if (dialog == null) return;
                if (!navBarView.isAttachedToWindow()) return;
                if (navBarView.getVisibility() != View.VISIBLE) return;
                inputEditText.requestFocus();
                inputEditText.setCursorVisible(true);
                inputEditText.setShowSoftInputOnFocus(true);
                InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // A failed attempt counts toward the limit. A focus regain resets the count to 0.
                showKeyboardAttempts++;
                keyboardShown = imm != null && imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        inputEditText.post(showKeyboardRunnable);
    }

    private void scheduleFocusInput() {
        // Activity counterpart of scheduleShowKeyboard with its own counters. It stops after 3
        // attempts or once showSoftInput succeeds.
        if (dialog != null) return;
        if (focusShown) return;
        if (focusRunnable != null) return;
        if (focusAttempts >= 3) return;
        if (!inputEditText.isEnabled()) return;
        if (navBarView.getVisibility() != View.VISIBLE) return;
        if (!navBarView.isAttachedToWindow()) return;
        // Posted so focus and the keyboard request run after the current layout pass, and only
        // while the bar is still visible and attached.
        focusRunnable = new Runnable() {
            @Override
            public void run() {
                focusRunnable = null;
                if (dialog != null) return;
                if (navBarView.getVisibility() != View.VISIBLE) return;
                if (!navBarView.isAttachedToWindow()) return;
                inputEditText.requestFocus();
                inputEditText.setCursorVisible(true);
                inputEditText.setShowSoftInputOnFocus(true);
                InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                focusAttempts++;
                focusShown = imm != null && imm.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        };
        inputEditText.post(focusRunnable);
    }

    private void clearFocusListeners() {
        if (windowFocusListener != null) {
            navBarView.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
            windowFocusListener = null;
        }
        if (navViewAttachListener != null) {
            navBarView.removeOnAttachStateChangeListener(navViewAttachListener);
            navViewAttachListener = null;
        }
        if (focusRunnable != null) {
            inputEditText.removeCallbacks(focusRunnable);
            focusRunnable = null;
        }
        // Resets the retry state so the next show starts with a full budget of attempts.
        focusShown = false;
        focusAttempts = 0;
    }

    private void clearKeyboardListeners() {
        if (keyboardLayoutListener != null) {
            navBarView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
        }
        if (keyboardListener != null) {
            AppKeyboardUtil.removeWndKeyboardListenerForNothingAct(keyboardListener);
            keyboardListener = null;
        }
        // Resets the keyboard measurements so a later show cannot reuse a stale height.
        keyboardPadding = 0;
        imeInsetBottom = 0;
        imeVisible = false;
    }

    private void restoreWindowInput() {
        restoreWindowRunnable = null;
        // Skips the restore if nothing was modified, or if the bar was shown again before the
        // delay ran out.
        if (!windowModified) {
            return;
        }
        if (isShowing()) {
            return;
        }
        Activity act = manager.getAttachedActivity();
        if (act != null && act.getWindow() != null) {
            act.getWindow().setSoftInputMode(savedActivitySoftInputMode);
        }
        // After a restore, the next show captures the window's mode afresh.
        windowModified = false;
        modifiedWindow = null;
    }

    private void scheduleRestoreWindowInput() {
        if (!windowModified) {
            return;
        }
        // At most one restore is pending at a time.
        if (restoreWindowRunnable != null) {
            return;
        }
        restoreWindowRunnable = new Runnable() {
            @Override
            public void run() {
                restoreWindowInput();
            }
        };
        navBarView.postDelayed(restoreWindowRunnable, 300);
    }

    private void setViewEnabledState(View v, boolean enabled) {
        v.setEnabled(enabled);
        // A disabled view is also drawn at half alpha.
        v.setAlpha(enabled ? 1.0f : 0.5f);
    }

    private void hookWindowCallback() {
        savedCallback = hostWindow.getCallback();
        // With no existing callback, nothing is intercepted, and resetState has nothing to
        // restore.
        if (savedCallback == null) return;

        final int touchSlop = ViewConfiguration.get(hostWindow.getContext()).getScaledTouchSlop();

        interceptCallback = new WatermarkDocument(savedCallback,
                new WatermarkDocument.TouchListener() {
                    private boolean downInside;
                    private float downX, downY;

                    @Override
                    public boolean onTouchEvent(MotionEvent ev) {
                        switch (ev.getActionMasked()) {
                            case android.view.MotionEvent.ACTION_DOWN:
                                // Despite its name, downInside holds whether the down event landed
                                // outside the bar.
                                downInside = isTouchOutside(ev);
                                downX = ev.getRawX();
                                downY = ev.getRawY();
                                break;
                            case android.view.MotionEvent.ACTION_UP: {
                                boolean shouldClose = downInside && isTouchOutside(ev);
                                downInside = false;
                                if (shouldClose && isShowing()) {
                                    hide();
                                }
                                break;
                            }
                            case android.view.MotionEvent.ACTION_CANCEL:
                            case android.view.MotionEvent.ACTION_POINTER_DOWN:
                                downInside = false;
                                break;
                            case android.view.MotionEvent.ACTION_MOVE:
                                if (Math.abs(ev.getRawX() - downX) > touchSlop || Math.abs(ev.getRawY() - downY) > touchSlop){
                                    downInside = false;
                                }
                                break;
                        }
                        return false;
                    }
                });

        hostWindow.setCallback(interceptCallback);
    }

    private boolean isTouchOutside(MotionEvent ev) {
        // Returns false before the bar is attached and laid out, so early touches never count as
        // outside.
        if (!navBarView.isAttachedToWindow() || navBarView.getWidth() == 0 || navBarView.getHeight() == 0)
            return false;

        int[] l = new int[2];
        navBarView.getLocationOnScreen(l);

        // The bounds are half-open: a touch at exactly left + width or top + height counts as
        // outside.
        return ev.getRawX() < l[0] || ev.getRawX() >= l[0] + navBarView.getWidth()
                || ev.getRawY() < l[1] || ev.getRawY() >= l[1] + navBarView.getHeight();
    }
}

/*
 * Queues and shows two kinds of notice at the top of the screen: plain text boxes, and balloons
 * with a title, content, an optional checkbox and clickable button labels. Callers append to
 * in-memory queues through enqueueMessage, queueFormattedMessage or queuePlainText. A background
 * looper thread polls every 5 s and, when nothing is showing, calls showNext, which posts to the
 * toolbar handler to fill the views and attach them by a PopupWindow or the WindowManager. Timed
 * and user-driven closing both go back through the looper as messages and end in dismissBox, which
 * reports an unanswered balloon to its callback. A file link in a granted-permission notice starts
 * a ticket request handled by FileShareCallback, which downloads the file and opens it.
 */
package com.fx.module.cpdf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.fx.app.event.ActivityLifecycleListener;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMPopupWindow;
import com.microsoft.intune.mam.client.widget.MAMTextView;

import app.module.AppController;
import app.file.CpdfShareSession;
import app.ui.support.CommonUtil;
import ui.DisplayUtil;
import app.log.AppLog;
import app.net.download.HttpUtil;

import java.util.ArrayList;

public class CtpMessageBox {
    /**
     * Views for the plain text box, inflated once in the constructor and reused for every queued
     * text.
     */
    private RelativeLayout phoneRoot;
    private TextView phoneText;
    private View phoneCloseButton;
    LinearLayout phoneBox;

    /**
     * Views for the balloon box; balloonRoot's tag holds the callback of the balloon on screen
     * until a button or close press clears it, and dismissBox treats a tag that is still set as a
     * dismissal nobody answered.
     */
    private RelativeLayout balloonRoot;
    LinearLayout balloonBox;
    private TextView balloonTitle;
    private TextView balloonContent;
    private CheckBox checkBox;
    /**
     * Bound to the looper thread started in startLooperThread; it stays null until that thread
     * runs, which is why enqueueMessage checks it.
     */
    private Handler messageHandler;
    private LinearLayout balloonButtons;
    private View balloonCloseButton;
    /**
     * Templates loaded once in loadStrings; grantedBlueText is the phrase searched for in texts to
     * turn into a link.
     */
    private String giveOwnerMsg, rejectedMsg, grantedMsg, grantedBlueText;
    /**
     * popupWindow is used when usePopup is true; windowManager and windowParams only when it is
     * false.
     */
    private PopupWindow popupWindow;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private Runnable looperTask;

    /**
     * Message codes for messageHandler: pollWhat is the periodic 5 s check, showWhat an immediate
     * check after enqueueMessage, delayWhat the timed dismissal of a shown box, closeWhat a
     * dismissal from a button or close press.
     */
    private final int pollWhat = 1;
    private final int showWhat = 2;
    private final int delayWhat = 3;
    private final int closeWhat = 4;

    // When false, the boxes are attached through the WindowManager instead of a PopupWindow.
    private boolean usePopup = true;

    /**
     * Set while a shared file downloads: tempFileView is the view FileShareCallback adds to the
     * screen and fileTask its session; the remove tasks clear both when the download ends.
     */
    View tempFileView;
    CpdfShareSession fileTask;

    /**
     * pendingTexts is the queue of plain texts. The six lists below are parallel queues for
     * balloons: enqueueMessage appends one entry to each and showNext removes index 0 from each,
     * so they must stay the same length and in the same order.
     */
    private ArrayList pendingTexts = new ArrayList();
    private ArrayList pendingTitles = new ArrayList();
    private ArrayList pendingContents = new ArrayList();
    private ArrayList pendingFlags = new ArrayList();
    private ArrayList pendingCheckTexts = new ArrayList();
    private ArrayList pendingButtonLists = new ArrayList();
    private ArrayList pendingCallbacks = new ArrayList();

    /**
     * Views, strings and window settings are prepared before the looper thread starts, so they
     * exist when its polls reach showNext and showInView.
     */
    public CtpMessageBox() {
        inflateViews();
        loadStrings();
        initWindowParams();
        startLooperThread();
        registerActivityListener();
    }

    /**
     * With no access token this does nothing; otherwise the ticket for shareId is fetched and
     * delivered to a FileShareCallback that downloads and opens the file under fileName.
     */
    private void requestPermission(String shareId, String fileName) {
        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return;
        }
        HttpUtil.fetchCasTicket(AppZalteroAccount.getInstance().getRegion(), shareId, false,
                new FileShareCallback(this, fileName));
    }

    /**
     * The looper thread must not touch views, so the dismissal is posted to the toolbar handler,
     * the same one showNext uses to show boxes.
     */
    private void postDismiss() {
        final Handler handler = AppController.getInstance().getToolbar().getHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissBox();
            }
        });
    }

    /**
     * Detaches whichever box is attached in window mode, or dismisses the popup; an exception from
     * dismissing is logged, not thrown.
     */
    private void dismissBox() {
        if (!usePopup) {
            if (phoneRoot.getParent() != null) {
                windowManager.removeView(phoneRoot);
            }
            if (balloonRoot.getParent() != null) {
                balloonButtons.removeAllViews();
                windowManager.removeView(balloonRoot);
            }
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                    if (e.getMessage() != null)
                        AppLog.error("CTP_MSG_BOX_POPUP", e.getMessage());
                }
            }
        }
        // A tag still set here means the balloon closed without a button or close press, for
        // example by the 5 s timer, so its callback gets onResult(false, -2, null, null); button
        // and close presses clear the tag first and report their own result.
        if (balloonRoot.getTag() instanceof ResultHandlerBase) {
            ResultHandlerBase cb = (ResultHandlerBase) balloonRoot.getTag();
            cb.onResult(false, -2, null, null);
        }
        // Cleared so a later dismissal of a plain text box does not report this balloon a second
        // time.
        balloonRoot.setTag(null);
    }

    private void registerActivityListener() {
        ActivityLifecycleListener.ActivityLifecycleAdapter actList = new ActivityLifecycleListener.ActivityLifecycleAdapter() {
            @Override
            public void onPause(Activity activity) {
                // In window mode only the plain text box is removed from the WindowManager on
                // pause; the balloon stays attached, and popup mode is left alone.
                if (!usePopup) {
                    if (windowManager != null) {
                        if (phoneRoot != null && phoneRoot.getParent() != null) {
                            windowManager.removeView(phoneRoot);
                        }
                    }
                }
                super.onDestroy(activity);
            }
        };

        AppController.getInstance().getEventMgr().addActivityLifecycleListener(actList);
    }

    /**
     * Loaded once, so the templates and grantedBlueText stay fixed for the life of this object.
     */
    private void loadStrings() {
        giveOwnerMsg = FmResource.getString("cpdf_msg_to_give_owner", R.string.cpdf_msg_to_give_owner);
        rejectedMsg = FmResource.getString("cpdf_msg_rejected_permission", R.string.cpdf_msg_rejected_permission);
        grantedMsg = FmResource.getString("cpdf_msg_granted_permission", R.string.cpdf_msg_granted_permission);
        grantedBlueText = FmResource.getString("cpdf_msg_granted_permission_blue_text", R.string.cpdf_msg_granted_permission_blue_text);
    }

    /**
     * Looper.prepare must run before the Handler is created so the Handler binds to this
     * background thread; Looper.loop then blocks the thread until release quits the looper.
     */
    private void startLooperThread() {
        looperTask = new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                messageHandler = new Handler() {
                    @Override
                    public void handleMessage(Message message) {
                        switch (message.what) {
                            // While a box shows or both queues are empty, the poll just
                            // reschedules itself. Otherwise showNext starts the next item: if it
                            // reports the item as auto-closing, delayWhat fires 5 s later to
                            // dismiss it, else polling resumes and the box stays until closed.
                            // Example: a plain text goes up at 0 s, delayWhat dismisses it at 5 s,
                            // and the poll at 6 s shows the next item.
                            case pollWhat:
                                if (isShowing()
                                        || (pendingTexts.size() == 0 && pendingContents.size() == 0)) {
                                    messageHandler.sendEmptyMessageDelayed(pollWhat, 5000);
                                } else {
                                    if (showNext())
                                        messageHandler.sendEmptyMessageDelayed(delayWhat, 5000);
                                    else
                                        messageHandler.sendEmptyMessageDelayed(pollWhat, 5000);
                                }
                                break;
                            // Timed dismissal; polling resumes after 1 s instead of 5 s, so the
                            // next queued item follows quickly.
                            case delayWhat:
                                postDismiss();
                                messageHandler.sendEmptyMessageDelayed(pollWhat, 1000);
                                break;
                            // Removing the pending delayWhat and pollWhat first stops the old
                            // timer from dismissing the next box and leaves a single poll chain
                            // running.
                            case closeWhat:
                                messageHandler.removeMessages(delayWhat);
                                messageHandler.removeMessages(pollWhat);
                                postDismiss();
                                messageHandler.sendEmptyMessageDelayed(pollWhat, 1000);
                                break;
                            // Sent by enqueueMessage; it cancels the pending poll and timer and
                            // runs the same check as pollWhat at once, so a new balloon need not
                            // wait up to 5 s.
                            case showWhat:
                                messageHandler.removeMessages(delayWhat);
                                messageHandler.removeMessages(pollWhat);
                                if (isShowing()
                                        || (pendingTexts.size() == 0 && pendingContents.size() == 0)) {
                                    messageHandler.sendEmptyMessageDelayed(pollWhat, 5000);
                                } else {
                                    if (showNext())
                                        messageHandler.sendEmptyMessageDelayed(delayWhat, 5000);
                                    else
                                        messageHandler.sendEmptyMessageDelayed(pollWhat, 5000);
                                }
                                break;
                        }
                    }
                };
                // Starts the poll chain; every case above schedules a next message, so the chain
                // continues for as long as the looper runs.
                messageHandler.sendEmptyMessage(pollWhat);
                Looper.loop();
            }
        };
        AppController.getInstance().getToolbar().runInBackground(looperTask);
    }

    /**
     * Both boxes are inflated once with no parent. On phones the main boxes get 24 dp side padding
     * and the checkbox row 20 dp left padding. Both close buttons go through closeWhat so the
     * looper cancels its timer before dismissing.
     */
    private void inflateViews() {
        phoneRoot = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.old_50000_ctp_msgbox_phone, null);
        phoneBox = phoneRoot.findViewById(R.id.ctp_msg_box_main);
        if (DisplayUtil.isPhone()) {
            phoneBox.setPadding(DisplayUtil.dp2px(24.0F), phoneBox.getPaddingTop(), DisplayUtil.dp2px(24.0F), phoneBox.getPaddingBottom());
        }
        phoneText = phoneRoot.findViewById(R.id.ctp_msg_box_text);
        phoneText.setMovementMethod(android.text.method.ScrollingMovementMethod.getInstance());
        phoneCloseButton = phoneRoot.findViewById(R.id.ctp_msg_box_close);
        phoneCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                messageHandler.sendEmptyMessage(closeWhat);
            }
        });

        balloonRoot = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(),
                R.layout.old_50300_ctp_msgbox_balloon_phone, null);
        balloonBox = balloonRoot.findViewById(R.id.ctp_msg_box_main);
        if (DisplayUtil.isPhone()) {
            balloonBox.setPadding(DisplayUtil.dp2px(24.0F), phoneBox.getPaddingTop(), DisplayUtil.dp2px(24.0F), phoneBox.getPaddingBottom());
        }
        balloonTitle = balloonRoot.findViewById(R.id.ctp_msg_box_title_text);
        balloonContent = balloonRoot.findViewById(R.id.ctp_msg_box_content_text);
        balloonContent.setMovementMethod(android.text.method.ScrollingMovementMethod.getInstance());
        checkBox = balloonRoot.findViewById(R.id.ctp_msg_box_cb);
        checkBox.setVisibility(View.GONE);
        if (DisplayUtil.isPhone()) {
            View boxlayout = balloonRoot.findViewById(R.id.ctp_msg_box_cbox_layout);
            boxlayout.setPadding(DisplayUtil.dp2px(20.0F), 0, 0, 0);
        }
        balloonButtons = balloonRoot.findViewById(R.id.ctp_msg_box_btns_layout);
        // This listener applies only until the first balloon is shown; showNext replaces it with
        // one that also reports to that balloon's callback.
        balloonCloseButton = balloonRoot.findViewById(R.id.ctp_msg_box_close);
        balloonCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                messageHandler.sendEmptyMessage(closeWhat);
            }
        });
    }

    /**
     * Used only in window mode: a window pinned to the top-left at 0,0, full width and content
     * height. FLAG_NOT_FOCUSABLE keeps key input with the window behind. The token is filled in by
     * showInView.
     */
    private void initWindowParams() {
        windowManager = (WindowManager) AppController.getInstance().getContext().getSystemService(
                Context.WINDOW_SERVICE);

        windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.format = android.graphics.PixelFormat.TRANSPARENT;
        windowParams.alpha = 1.0F;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Opens the downloaded file in the reader; the result is always true.
     */
    final boolean openDocument(final String path) {
        AppController.getInstance().getReader().openDocument(path, null);
        return true;
    }

    /**
     * Builds one clickable label per button. The span runs from text.indexOf(text), which is 0 for
     * any string, over text.length(), so the whole label is the link. A click reports
     * onResult(true, index, checkbox state, null), clears the balloon tag so dismissBox does not
     * also report -2, then closes through the looper.
     */
    private void addButton(String text, LinearLayout linearLayout, final ResultHandlerBase callback, final int index) {
        SpannableString spannableString = new SpannableString(text);
        int startIndex = text.indexOf(text);
        if (startIndex >= 0) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(true, index, checkBox.isChecked(), null);
                    }
                    balloonRoot.setTag(null);
                    messageHandler.sendEmptyMessage(closeWhat);
                }
            };
            spannableString.setSpan(clickableSpan, text.indexOf(text),
                    text.indexOf(text) + text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(AppController.getInstance().getContext().getResources().getColor(FmResource.getResId(FmResource.R2.color, "ui_color_blue_ff3399ff", R.color.ui_color_blue_ff3399ff))),
                    text.indexOf(text), text.indexOf(text) + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // LinkMovementMethod is what lets the ClickableSpan receive taps. Padding is 12 dp
            // left and 4 dp top and right, and the size 12 is converted by AppDisplay.dp2sp before
            // being set in sp.
            TextView linkText = new MAMTextView(AppController.getInstance().getContext());
            linkText.setPadding(DisplayUtil.dp2px(12.0F), DisplayUtil.dp2px(4.0F), DisplayUtil.dp2px(4.0F), 0);
            linkText.setMovementMethod(LinkMovementMethod.getInstance());
            linkText.setText(spannableString);
            linkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppDisplay.dp2sp(12.0F));
            linearLayout.addView(linkText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Colors the first occurrence of keyword blue and makes it open the message center; if keyword
     * is absent the text comes back with no spans.
     */
    private SpannableString makeHelpLink(String fullText, final String keyword) {
        SpannableString spannable = new SpannableString(fullText);
        int start = fullText.indexOf(keyword);
        if (start >= 0) {
            ClickableSpan link = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    CTP_ToolHandler.showMessageCenter(AppController.getInstance().getActivity(), true);
                }
            };
            spannable.setSpan(link, fullText.indexOf(keyword),
                    fullText.indexOf(keyword) + keyword.length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(AppController.getInstance().getContext().getResources().getColor(FmResource.getResId(FmResource.R2.color, "ui_color_blue_ff3399ff", R.color.ui_color_blue_ff3399ff))),
                    fullText.indexOf(keyword), fullText.indexOf(keyword) + keyword.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * Chooses which part of a granted-permission text is a link. When keyword is present and the
     * flag is not "3", keyword opens the message center. When the flag is "3" or keyword is
     * absent, the last occurrence of fileName becomes a link that requests the shared file, as
     * long as both token and name are non-empty; otherwise the text has no spans.
     */
    private SpannableString makeLinkSpannable(String fullText, String keyword, String boxMessageFlag, final String fileShareToken, final String fileName) {
        SpannableString spannable = new SpannableString(fullText);
        int start = fullText.indexOf(keyword);
        if (start >= 0 && !"3".equals(boxMessageFlag)) {
            ClickableSpan link = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    CTP_ToolHandler.showMessageCenter(AppController.getInstance().getActivity(), true);
                }
            };
            spannable.setSpan(link, fullText.indexOf(keyword),
                    fullText.indexOf(keyword) + keyword.length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(AppController.getInstance().getContext().getResources().getColor(FmResource.getResId(FmResource.R2.color, "ui_color_blue_ff3399ff", R.color.ui_color_blue_ff3399ff))),
                    fullText.indexOf(keyword), fullText.indexOf(keyword) + keyword.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (!CommonUtil.isEmpty(fileShareToken) && !CommonUtil.isEmpty(fileName)) {
                ClickableSpan openFile = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (CommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        requestPermission(fileShareToken, fileName);
                    }
                };
                spannable.setSpan(openFile, fullText.lastIndexOf(fileName),
                        fullText.lastIndexOf(fileName) + fileName.length(),
                        android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(AppController.getInstance().getContext().getResources().getColor(FmResource.getResId(FmResource.R2.color, "ui_color_blue_ff3399ff", R.color.ui_color_blue_ff3399ff))),
                        fullText.lastIndexOf(fileName), fullText.lastIndexOf(fileName) + fileName.length(), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Reads the auto-close flag on the looper thread, then posts the view work to the toolbar
     * handler, where the head item is removed and shown. Balloons go first: a plain text is shown
     * only when no balloon is queued. The result is true when no balloon is queued, since a plain
     * text always closes itself, and otherwise the head balloon's isPhoneType flag, which the
     * looper uses to decide on the 5 s timed dismissal.
     */
    private boolean showNext() {
        boolean isPhoneType = pendingContents.size() == 0 ? true : ((Boolean) pendingFlags.get(0)).booleanValue();
        final Handler handler = AppController.getInstance().getToolbar().getHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pendingContents.size() != 0) {
                    String title = (String) pendingTitles.remove(0);
                    String content = (String) pendingContents.remove(0);
                    Boolean isPhone = (Boolean) pendingFlags.remove(0);
                    String checkText = (String) pendingCheckTexts.remove(0);
                    ArrayList buttonList = (ArrayList) pendingButtonLists.remove(0);

                    // Not null, since enqueueMessage stores a no-op handler when none is given.
                    final ResultHandlerBase callback = (ResultHandlerBase) pendingCallbacks.remove(0);

                    if (!CommonUtil.isEmpty(title)) {
                        balloonTitle.setVisibility(View.VISIBLE);
                        balloonTitle.setText(title);
                    } else {
                        balloonTitle.setVisibility(View.GONE);
                    }
                    balloonContent.setText(content);

                    // The checkbox is reset to unchecked for each balloon, and its state is what
                    // button clicks pass to the callback.
                    if (CommonUtil.isEmpty(checkText)) {
                        checkBox.setVisibility(View.GONE);
                    } else {
                        checkBox.setVisibility(View.VISIBLE);
                        checkBox.setText(checkText);
                        checkBox.setChecked(false);
                    }

                    // Removes the previous balloon's buttons before adding this one's; each
                    // button's index is its position in buttonList.
                    balloonButtons.removeAllViews();
                    if (buttonList.size() != 0) {
                        balloonButtons.setVisibility(View.VISIBLE);
                        for (int i = 0; i < buttonList.size(); i++) {
                            addButton((String) buttonList.get(i), balloonButtons, callback, i);
                        }
                    } else {
                        balloonButtons.setVisibility(View.GONE);
                    }

                    // The tag marks this balloon as unanswered until a button or the close button
                    // clears it.
                    balloonRoot.setTag(callback);
                    // Replaced for each balloon so a close press reports onResult(false, -1,
                    // false, null) to this balloon's callback.
                    balloonCloseButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View widget) {
                            if (callback != null) {
                                callback.onResult(false, -1, false, null);
                            }
                            balloonRoot.setTag(null);
                            messageHandler.sendEmptyMessage(closeWhat);
                        }
                    });
                    // The anchor follows orientation: landscape uses the reader root view and
                    // portrait the home root view. With no activity, another orientation value or
                    // a null root, nothing is attached, and the item already taken from the queue
                    // is not shown.
                    if (!(AppController.getInstance().getActivity() == null)) {
                        if ((AppController.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE && AppController.getInstance().getReader().getUiManager().getRootView() != null)) {
                            showInView(AppController.getInstance().getReader().getUiManager().getRootView(), balloonRoot);
                        } else if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT && AppController.getInstance().getHomeView().getRootView() != null) {
                            showInView(AppController.getInstance().getHomeView().getRootView(), balloonRoot);
                        }
                    }
                } else if (pendingTexts.size() != 0) {
                    String message = (String) pendingTexts.remove(0);
                    // Encoded as "<text>##flag=<n>##fileLink=<token>##docName=<name>"
                    if (message.contains("##flag=") && message.contains("##fileLink=")) {
                        // Example: "T##flag=3##fileLink=abc##docName=a.pdf" splits on "##" into
                        // "T", "flag=3", "fileLink=abc" and "docName=a.pdf"; substring(5),
                        // substring(9) and substring(8) strip the 5-, 9- and 8-character prefixes,
                        // giving "3", "abc" and "a.pdf". The text itself must not contain "##", or
                        // the parts shift.
                        String contentStr = message.split("##")[0];
                        String boxMessageFlag = message.split("##")[1].substring(5);
                        String fileShareToken = message.split("##")[2].substring(9);
                        String fileName = message.split("##")[3].substring(8);
                        // Only texts containing grantedBlueText get spans. With flag "3" and an
                        // empty token there is nothing to link, so the text is shown plain; every
                        // other case goes through makeLinkSpannable.
                        if (contentStr.contains(grantedBlueText)) {
                            if ("3".equals(boxMessageFlag)) {
                                if (CommonUtil.isEmpty(fileShareToken)) {
                                    phoneText.setText(contentStr);
                                } else {
                                    // LinkMovementMethod also scrolls, and the text view keeps it
                                    // for later texts.
                                    phoneText.setMovementMethod(LinkMovementMethod.getInstance());
                                    phoneText.setText(makeLinkSpannable(contentStr, grantedBlueText, boxMessageFlag, fileShareToken, fileName));
                                }
                            } else {
                                phoneText.setMovementMethod(LinkMovementMethod.getInstance());
                                phoneText.setText(makeLinkSpannable(contentStr, grantedBlueText, boxMessageFlag, fileShareToken, fileName));
                            }
                        } else {
                            phoneText.setText(contentStr);
                        }
                    } else if (message.contains(grantedBlueText)) {
                        // A text without the appended fields still gets grantedBlueText linked to
                        // the message center.
                        phoneText.setMovementMethod(LinkMovementMethod.getInstance());
                        phoneText.setText(makeHelpLink(message, grantedBlueText));
                    } else {
                        phoneText.setText(message);
                    }
                    if (!(AppController.getInstance().getActivity() == null)) {
                        if ((AppController.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE && AppController.getInstance().getReader().getUiManager().getRootView() != null)) {
                            showInView(AppController.getInstance().getReader().getUiManager().getRootView(), phoneRoot);
                        } else if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT && AppController.getInstance().getHomeView().getRootView() != null) {
                            showInView(AppController.getInstance().getHomeView().getRootView(), phoneRoot);
                        }
                    }
                }
            }
        });
        return isPhoneType;
    }

    /**
     * Shows one box at a time. In window mode both boxes are detached first, the window token
     * comes from parentView, and a failed addView is logged instead of thrown. In popup mode the
     * old popup is dismissed and a new non-focusable one is made, full width and content height
     * with a transparent background, and shown at the top; its anchor is looked up again from
     * orientation as in showNext, so parentView is not used there.
     */
    private void showInView(View parentView, View viewToShow) {
        if (!usePopup) {
            if (phoneRoot.getParent() != null) {
                windowManager.removeView(phoneRoot);
            }
            if (balloonRoot.getParent() != null) {
                windowManager.removeView(balloonRoot);
            }

            windowParams.token = parentView.getWindowToken();

            try {
                windowManager.addView(viewToShow, windowParams);
            } catch (Exception e) {
                if (e.getMessage() != null)
                    AppLog.error("ctp_box", e.getMessage());
            }
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                try {
                    popupWindow.dismiss();
                } catch (Exception e) {
                }
            }

            popupWindow = new MAMPopupWindow(viewToShow, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            if (!(AppController.getInstance().getActivity() == null)) {
                if ((AppController.getInstance().getOrientation() == Configuration.ORIENTATION_LANDSCAPE
                        && AppController.getInstance().getReader().getUiManager().getRootView() != null)) {
                    popupWindow.showAtLocation(AppController.getInstance().getReader().getUiManager().getRootView(), android.view.Gravity.TOP, 0, 0);
                } else if (AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT
                        && AppController.getInstance().getHomeView().getRootView() != null) {
                    popupWindow.showAtLocation(AppController.getInstance().getHomeView().getRootView(), android.view.Gravity.TOP, 0, 0);
                }
            }
        }
    }

    /**
     * Appends one balloon to the six parallel queues: values CommonUtil.isEmpty rejects are stored
     * as empty strings, a null button list as an empty list and a null callback as a no-op.
     * isPhoneType true makes the balloon close itself 5 s after it shows. If something is showing
     * or the looper is not ready, no showWhat is sent and a later poll picks the balloon up.
     */
    public void enqueueMessage(boolean isPhoneType, String title, String content, String checkText, ArrayList buttonList, ResultHandlerBase callback) {
        pendingFlags.add(isPhoneType);
        if (!CommonUtil.isEmpty(title)) {
            pendingTitles.add(title);
        } else {
            pendingTitles.add("");
        }
        if (!CommonUtil.isEmpty(content)) {
            pendingContents.add(content);
        } else {
            pendingContents.add("");
        }
        if (!CommonUtil.isEmpty(checkText)) {
            pendingCheckTexts.add(checkText);
        } else {
            pendingCheckTexts.add("");
        }
        if (buttonList != null) {
            pendingButtonLists.add(buttonList);
        } else {
            pendingButtonLists.add(new ArrayList());
        }
        if (callback != null) {
            pendingCallbacks.add(callback);
        } else {
            pendingCallbacks.add(new ResultHandlerBase() {
                @Override
                public void onResult(boolean success, Object arg0, Object arg1, Object arg2) {

                }
            });
        }
        if (isShowing() || messageHandler == null) return;
        messageHandler.sendEmptyMessage(showWhat);
    }

    /**
     * Picks a template by type: 101 giveOwnerMsg, 102 rejectedMsg, 103 grantedMsg. -1 is ignored,
     * and any other type yields an empty text that is still queued.
     */
    public void queueFormattedMessage(int messageType, String target, String docName, int boxMessageFlag, String fileShareToken) {
        if (messageType == -1) return;
        String template = "";
        switch (messageType) {
            case 101:
                template = "" + giveOwnerMsg;
                break;
            case 102:
                template = "" + rejectedMsg;
                break;
            case 103:
                template = "" + grantedMsg;
                break;
            default:
                break;
        }
        // "xxx" is replaced by target and "%s" by docName; for type 103 the flag, token and name
        // are appended in the "##" form showNext splits back, for example flag 3 becomes
        // "##flag=3".
        String message = template.replace("xxx", target).replace("%s", docName);
        if (messageType == 103) {
            // Extra fields are appended and parsed back in showNext()
            message += "##flag=" + boxMessageFlag;
            message += "##fileLink=" + fileShareToken;
            message += "##docName=" + docName;
        }
        queuePlainText(message);
    }

    /**
     * No showWhat message is sent for plain texts; a later poll shows them.
     */
    public void queuePlainText(String text) {
        pendingTexts.add(text);
    }

    /**
     * In window mode only the balloon counts as showing, so an attached plain text box does not
     * hold back the queue; in popup mode any open popup counts.
     */
    public boolean isShowing() {
        if (!usePopup) {
            return balloonRoot.getParent() != null;
        } else {
            return (popupWindow != null && popupWindow.isShowing());
        }
    }

    /**
     * Quitting the looper ends the poll chain and drops its pending messages; all queues are then
     * emptied.
     */
    public void release() {
        messageHandler.getLooper().quit();
        pendingTexts.clear();
        pendingTitles.clear();
        pendingContents.clear();
        pendingFlags.clear();
        pendingCheckTexts.clear();
        pendingButtonLists.clear();
        pendingCallbacks.clear();
    }
}

/*
 * Drives the first-run and recurring prompts of the home screen. These are a consent page with a
 * data-statistics checkbox and linked legal text, optional AI feature pages that end in a
 * countdown, and a storage-permission step that can copy a bundled guide PDF into downloads and
 * the local file history. It also handles a server-driven update dialog and a periodic 1-to-10
 * rating survey. loadModule registers listener instances built in the constructor, and their
 * callbacks (document closed or opened, back key, configuration change, ready event, tool index
 * change) start the later flows. Accepting the consent page removes it and continues either
 * through the feature pages or directly to showPolicyOrUpdate, which asks for storage access and
 * then forces the login dialog. Fields such as startupView, featureViews, scoreView, score and
 * ratingState carry UI state between callbacks, while counters and timestamps stored under
 * SETTINGS_NAME throttle the update and rating dialogs across launches.
 */
package com.fx.module.startup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.theme.ThemeUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.UIAcrRoleUtil;
import com.fx.app.event.ActivityLifecycleListener;
import com.fx.app.event.ActivityListener;
import com.fx.app.event.DocEventListener2;
import com.fx.app.event.PermissionListener;
import com.fx.app.event.SimpleListener;
import com.fx.app.event.ViewListener;
import com.fx.app.event.WindowListener;
import com.fx.app.read.RenderSettings;
import com.fx.app.ui.AppActivity;
import com.fx.data.FmResult;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.uicontrol.theme.UIThemeImageView;
import com.fx.uicontrol.theme.UIThemeRelativeLayout;
import com.fx.uicontrol.theme.UIThemeTextView;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;

import analytics.Analytics;
import config.FeatureFlags;
import app.module.AppController;
import app.module.AppModule;
import app.module.VersionInfo;
import dialog.BaseDialog;
import ui.DisplayUtil;
import app.file.FileUtils2;
import app.file.StoragePaths;
import activation.HelpModule;
import app.history.HistoryManager;
import dialog.InputDialog;
import app.log.AppLog;
import app.menu.ItemClickListener;
import app.menu.MenuItem2;
import app.menu.ThemedMenuItem;
import app.net.download.UrlConfig;
import app.net.download.WebUtils;
import app.pdf.PdfDocumentUtil;
import app.prefs.PreferenceStore;
import app.threading.TaskBase;
import taskinfo.TaskData;
import theme.ThemeUtil2;
import app.ui.support.CommonUtil;
import app.ui.support.FocusNavUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static app.settings.AppSettings.SETTINGS_NAME;

public class StartUpPageModule extends AppModule.ModuleBase {
    /**
     * Registered in loadModule; closing a document may start the rating survey and opening one
     * hides it.
     */
    DocEventListener2 docEventListener;
    /**
     * Root of the consent page while it is attached. showStartupPage sets it and clearStartupView
     * nulls it, and both isSplashScreenShown and the back-key handler read its non-null state as
     * "page showing".
     */
    private View startupView;
    /**
     * Pager container inflated by showAiFeaturePages. dismissFeaturePage only detaches it from its
     * parent, so the field still holds the reference afterwards, and onConfigChanged uses it as
     * its non-null check.
     */
    private View featureView;
    private ImageView startupImage;
    private View imageLayout;
    private TextView titleView;
    private TextView promptView;
    private TextView acceptButton;
    private View textLayout;
    private CheckBox policyCheckBox;
    /**
     * Kept across bindPolicyText calls, so setLinks can detach the focus and attach listeners of
     * an earlier binding before it rebinds.
     */
    private LinkTextHelper policyTextHelper;
    private ActivityLifecycleListener lifecycleListener;
    private ActivityListener activityListener;
    private SimpleListener copyListener;
    private WindowListener dialogListener;
    /**
     * The rating survey dialog, replaced by each showScoreDialog call. The document-open callback
     * and the window listener's view event both dismiss it when it is showing.
     */
    UIMatchDialog scoreDialog;

    public final int modeFirst = 1;
    public final int modeSecond = 2;
    public final int modeThird = 3;
    /**
     * Holds the same literal key that checkPolicyUpdate reads and writes in the preference store.
     */
    final String policyVersionKey = "PolicyVersion";

    /**
     * Currently selected survey score from 1 to 10. showScoreDialog resets it to 10. On submit,
     * values above 6 send the user to the app store instead of the feedback view.
     */
    private int score;
    private View scoreView;
    /**
     * Store-rating menu entry. It is built in loadModule only outside the China channel, so it
     * stays null there.
     */
    private ThemedMenuItem ratingMenuItem;
    /**
     * Seconds left before the last feature page clicks its own start button. onPageSelected resets
     * it to 5 whenever that page is selected.
     */
    private int countdownSeconds;

    /**
     * Builds every listener object once, so loadModule and unloadModule add and remove the very
     * same instances.
     */
    public StartUpPageModule() {
        score = 10;
        scoreView = null;
        // Claims to be attached at all times, and on any view event it closes the rating survey if
        // that survey is on screen.
        dialogListener = new WindowListener() {
            @Override
            public boolean isAttachedToWindow() {
                return true;
            }

            @Override
            public void onViewEvent() {
                if (null != scoreDialog && scoreDialog.isShowing()) scoreDialog.dismiss();
            }
        };
        lifecycleListener = new StartUpLifecycleCallback(this);
        // Each closed document is a chance to show the survey, with checkRateDialog applying the
        // cycle and count rules. Opening a document hides any survey already showing so it does
        // not cover the reader.
        docEventListener = new DocEventListener2.DocEventAdapter() {
            @Override
            public void onDocClosed(PDFDoc doc, int errCode) {
                Activity activity = AppController.getInstance().getActivity();
                checkRateDialog(activity);
            }

            @Override
            public void onDocOpened(PDFDoc document, int errCode) {
                if (null != scoreDialog && scoreDialog.isShowing()) {
                    scoreDialog.dismiss();
                }
            }
        };
        // Reacts to key and configuration events only when the activity is an AppActivity, because
        // the consent page and the feature pages live in that activity's home root view.
        activityListener = new ActivityListener.ActivityListenerAdapter() {
            @Override
            public boolean onKeyDown(Activity activity, int keyCode, android.view.KeyEvent event) {
                // Returning true swallows the back key only while the consent page is attached in
                // portrait. Every other case returns false and passes the key on.
                if (null != activity && activity instanceof AppActivity) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && startupView != null && AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        // indexOfChild sees only direct children. showStartupPage adds the page
                        // straight to this root, so the lookup finds it there.
                        ViewGroup parent = AppController.getInstance().getHomeView().getRootView();
                        if (parent.indexOfChild(startupView) >= 0)
                            return true;
                    }
                }
                return false;
            }

            @Override
            public void onConfigChanged(Activity activity, Configuration newConfig) {
                // After a rotation in portrait mode, the consent page and each feature page
                // reapply their pad-dependent weights, images and margins. The portrait test
                // refers to the controller's orientation, not the new configuration.
                if (null != activity && activity instanceof AppActivity) {
                    if (startupView != null && AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        updateStartupLayout();
                    }
                    if (featureView != null && AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                        // The loop variable shadows the featureView field. The field serves only
                        // as the non-null gate in the condition above.
                        for (View featureView : featureViews) {
                            adjustLayoutWeights(featureView);
                        }
                    }
                }
            }
        };
        // Registered as the ready listener. When the event manager signals readiness and
        // pendingCopy is set, it clears the flag before copying, so a second ready event cannot
        // start a second copy.
        copyListener = new SimpleListener.SimpleListenerAdapter() {
            @Override
            public void onEvent() {
                if (pendingCopy) {
                    pendingCopy = false;
                    startCopyGuide();
                }
            }
        };
    }

    /**
     * Returns true only when the build either needs a policy prompt or is on the China channel,
     * and the stored version info also says the policy was accepted. All other builds return false
     * whatever the acceptance state.
     */
    public static boolean isAiEnabled() {
        if (FeatureFlags.needsPolicyPrompt() || FeatureFlags.isChinaChannel()) {
            if (AppController.getInstance().getVersionInfo().isPolicyAccepted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * isSplashScreenShown passes this exact string to findModule, so the two must change together.
     */
    @Override
    public String getName() {
        return "SplashScreen";
    }

    /**
     * Hooks the module into the event manager with the five listener fields. Outside the China
     * channel it also prepares the store-rating menu item, and with AI pages enabled it checks for
     * app updates on tool index changes.
     */
    @Override
    public boolean loadModule() {
        AppController.getInstance().getEventMgr().addActivityLifecycleListener(lifecycleListener);
        AppController.getInstance().getEventMgr().addActivityResultListener(activityListener);
        AppController.getInstance().getEventMgr().addDocEventListener(docEventListener);
        AppController.getInstance().getEventMgr().addReadyListener(copyListener);
        AppController.getInstance().getEventMgr().addWindowAttachListener(dialogListener);
        if (!FeatureFlags.isChinaChannel()) {
            // The item gets a trailing expand icon, is bound to account info, and opens the store
            // on click through openAppStore with the current activity.
            ratingMenuItem = new ThemedMenuItem(AppController.getInstance().getContext(), 6, FmResource.getString(R.string.rate_on_app_store), 0, null);
            ImageView rightIcon = new ImageView(AppController.getInstance().getContext());
            rightIcon.setImageResource(R.drawable.nui_menu_expand);
            ratingMenuItem.setThirdView(rightIcon);
            if (!FeatureFlags.isChinaChannel()) {
                AppZalteroAccount.getInstance().bindAccountInfo(ratingMenuItem);
            }
            ratingMenuItem.setListener(new ItemClickListener() {
                @Override
                public void onItemClick(MenuItem2 item) {
                    openAppStore(AppController.getInstance().getActivity());
                }
            });
        }
        // Every tool index change calls checkAppVersion. versionChecked inside that method limits
        // the network request to once per module instance.
        if (FeatureFlags.isAiPageEnabled()) {
            AppController.getInstance().getEventMgr().addToolEventListener(new ViewListener.ViewListenerAdapter() {
                @Override
                public void onIndexChanged(int index) {
                    checkAppVersion();
                }
            });
        }
        return true;
    }

    /**
     * Removes listeners by the same field references that loadModule registered. The anonymous
     * tool listener has no field, so it is not removed here.
     */
    @Override
    public boolean unloadModule() {
        AppController.getInstance().getEventMgr().removeActivityLifecycleListener(lifecycleListener);
        AppController.getInstance().getEventMgr().removeActivityResultListener(activityListener);
        AppController.getInstance().getEventMgr().removeDocEventListener(docEventListener);
        AppController.getInstance().getEventMgr().removeWindowAttachListener(dialogListener);
        return true;
    }

    @Override
    public void updateTheme() {
    }

    /**
     * Asset paths that copyAssetsToFile concatenates, in array order, into a single guide PDF.
     * Each list currently holds one part.
     */
    public String[] getCnGuideAssets() {
        return new String[]{"quickguide/guide_cn_part_a"};
    }

    public String[] getEnGuideAssets() {
        return new String[]{"quickguide/guide_en_part_a"};
    }

    /**
     * When true, the next ready event starts the guide copy and resets the flag through
     * copyListener.
     */
    boolean pendingCopy = false;

    /**
     * Copies the guide PDF in the background with GuideCopyTask, passing the cache directory as
     * its only parameter. On API 30 and above, or when storage permission is already held, it
     * copies at once. Otherwise it waits for a permission result that lists READ_EXTERNAL_STORAGE.
     */
    void startCopyGuide() {
        final Runnable copyGuide = new Runnable() {
            @Override
            public void run() {
                // The cache directory is created here if absent, because GuideCopyTask writes its
                // temporary file into it before publishing.
                File file = new File(StoragePaths.ensureCacheDir());
                if (!file.exists()) file.mkdirs();

                GuideCopyTask task = new GuideCopyTask();
                AppController.getInstance().getToolbar().executeTask(task, file.getPath());
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            copyGuide.run();
        } else if (CommonUtil.hasStoragePermission()) {
            copyGuide.run();
        } else {
            // The listener runs the copy once for every READ_EXTERNAL_STORAGE entry in the result
            // array, and it is registered anew on each call that reaches this branch.
            AppController.getInstance().getEventMgr().addPermissionListener(new PermissionListener.PermissionListenerAdapter() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (CommonUtil.isEqual(permissions[i], Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            copyGuide.run();
                        }
                    }
                }
            });
        }
    }

    /**
     * Requires the current policy to be accepted first. Then it returns true if version info asks
     * to show the policy or reports an upgrade. It returns false when the current policy is not
     * accepted.
     */
    boolean shouldShowPolicy() {
        if (AppController.getInstance().getVersionInfo().isCurrentPolicyAccepted()) {
            if (AppController.getInstance().getVersionInfo().shouldShowPolicy()) {
                return true;
            }
            if (AppController.getInstance().getVersionInfo().isUpgrade()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a fixed 268dp dialog whose prompt has clickable terms and privacy phrases. Accept
     * dismisses it and reports true to callback. Decline finishes the activity, so callback never
     * receives false from here.
     */
    final void showPolicyDialog(final Activity activity, final ResultCallback callback) {
        // content
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.nui_start_policy, null, false);
        TextView textView = view.findViewById(R.id.policy_prompt_content);
        TextView accept = view.findViewById(R.id.policy_accept);
        TextView notAccept = view.findViewById(R.id.policy_not_accept);

        String prompt = FmResource.getString(R.string.cn_welcome_policy_prompt);
        String terms = FmResource.getString(R.string.nui_legal_elua);
        String privacy = FmResource.getString(R.string.nui_legal_policy);
        LinkTextHelper helper = new LinkTextHelper();
        // Each phrase must appear verbatim in the prompt string, or setLinks skips it and the
        // phrase stays plain text. The actions run named bookmark-manager commands.
        helper.setLinks(textView, prompt, new LinkItem(terms, () -> AppController.getInstance().getBookmarkMgr().execute("Term Service",
                null, null)), new LinkItem(privacy, () -> AppController.getInstance().getBookmarkMgr().execute("Learn More",
                null, null)));

        // dialog
        final BaseDialog dialog = new BaseDialog(activity, R.style.selectorDialog);
        dialog.setTitleBar(null);
        dialog.setButton(0L);
        dialog.setButtonBarHeight(0);
        dialog.setContentView(view);
        int width = DisplayUtil.dp2px(268.0F);
        dialog.setWidth(width);
        dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back and outside taps are both disabled, so the two buttons are the only ways out of the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.isShowing()) dialog.dismiss();
        dialog.showDialog(false);

        // The listeners are attached after showDialog, which is enough because they only react to
        // later taps.
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callback.onResult(true, null, null, null);
            }
        });

        // Declining closes the whole activity instead of dismissing the dialog.
        notAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * Sets the welcome title to the app name. On pads it also picks the image, scale type,
     * image-to-text weights and prompt padding by orientation, while phones keep the layout's own
     * values. Both showStartupPage and portrait configuration changes call it, so it must work on
     * already attached views.
     */
    void updateStartupLayout() {
        if (null != titleView) {
            String text = String.format(FmResource.getString(R.string.nui_startup_welcome), AppController.getInstance().getVersionInfo().getAppName());
            titleView.setText(text);
        }
        if (null != startupImage && DisplayUtil.isPad()) {
            // Side padding is 100dp on both sides. In landscape the image and text split 5:5 with
            // 16dp bottom padding. In portrait they split 6:4 with 10dp bottom padding and a
            // center-cropped portrait image.
            int margin = DisplayUtil.dp2px(100.0F);
            if (DisplayUtil.isLandscape()) {
                startupImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ((LinearLayout.LayoutParams) imageLayout.getLayoutParams()).weight = 5;
                ((LinearLayout.LayoutParams) textLayout.getLayoutParams()).weight = 5;
                promptView.setPadding(margin, promptView.getPaddingTop(), margin, DisplayUtil.dp2px(16.0F));
                startupImage.setImageResource(R.drawable._trademark_startup_pad_h);
            } else {
                startupImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((LinearLayout.LayoutParams) imageLayout.getLayoutParams()).weight = 6;
                ((LinearLayout.LayoutParams) textLayout.getLayoutParams()).weight = 4;
                promptView.setPadding(margin, promptView.getPaddingTop(), margin, DisplayUtil.dp2px(10.0F));
                startupImage.setImageResource(R.drawable._trademark_startup_pad_v);
            }
        }
    }

    /**
     * Inflates the consent page, binds its views into fields, wires the checkbox row and accept
     * button, and attaches the page over the home root. Any earlier page is removed first, so only
     * one stays attached.
     */
    final void showStartupPage(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        startupView = inflater.inflate(R.layout.nui_startup_page, null, false);
        startupImage = startupView.findViewById(R.id.nui_startup_img);
        imageLayout = startupView.findViewById(R.id.image_ly);
        titleView = startupView.findViewById(R.id.nui_startup_title_tv);

        promptView = startupView.findViewById(R.id.nui_startup_prompt_tv);
        acceptButton = startupView.findViewById(R.id.nui_startup_button);
        UIAcrRoleUtil.setButtonRole(acceptButton);
        textLayout = startupView.findViewById(R.id.item_part);

        policyCheckBox = startupView.findViewById(R.id.nui_startup_checkbox);
        // bindPolicyText depends on promptView being assigned above, since it returns early when
        // promptView is null.
        bindPolicyText();

        // The data-statistics box starts unchecked on the China channel and checked elsewhere. Its
        // state when Accept is pressed becomes the stored setting.
        if (FeatureFlags.isChinaChannel()) {
            policyCheckBox.setChecked(false);
        } else {
            policyCheckBox.setChecked(true);
        }
        // The whole row acts as the control. A click, or D-pad centre, Enter or Space on key-up
        // while the row has focus, toggles the box and refreshes the row's spoken description.
        final LinearLayout checkboxLayout = startupView.findViewById(R.id.nui_startup_checkbox_ly);
        UIAcrRoleUtil.setButtonRole(checkboxLayout);
        checkboxLayout.setClickable(true);
        checkboxLayout.setLongClickable(false);
        updateCheckboxDescription(checkboxLayout);
        checkboxLayout.setOnClickListener(v -> toggleCheckbox(checkboxLayout));
        checkboxLayout.setOnKeyListener((v, keyCode, event) -> {
            // Only key-up is handled, so one press toggles once. Down events fall through
            // unconsumed.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }
            if (checkboxLayout.isFocused() && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_SPACE)) {
                toggleCheckbox(checkboxLayout);
                return true;
            }
            return false;
        });

        // Links the prompt, the checkbox row and the accept button into a wrapping D-pad focus
        // loop. A hidden view among them becomes unfocusable and is left out.
        updateStartupLayout();
        linkFocusChain(promptView, checkboxLayout, acceptButton);

        // show startup page
        startupView.setId(R.id.nui_startup_page_id);
        // The id is set before this lookup, so the search finds a page left over from an earlier
        // call rather than the new one, which is not yet added.
        View startView = AppController.getInstance().getHomeView().getRootView().findViewById(R.id.nui_startup_page_id);
        if (null != startView) CommonUtil.removeViewFromParent(startView);

        // The home tabs are cleared before the page is laid over the root view.
        AppController.getInstance().getHomeView().clearTabs();
        AppController.getInstance().getHomeView().getRootView().addView(startupView);
        // The focus request is posted, so it runs after the page is attached and has been laid
        // out.
        requestFocusDelayed(promptView);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptPolicy();
            }
        });
    }

    /**
     * Saves the checkbox as the data-statistic setting, switches analytics on or off to match, and
     * removes the page. It then continues with the AI feature pages when they are enabled, or goes
     * straight to showPolicyOrUpdate.
     */
    private void acceptPolicy() {
        AppController.getInstance().getSettings().setDataStatistic(policyCheckBox.isChecked());
        if (policyCheckBox.isChecked()) {
            Analytics.setEnabled(true, null);
        } else {
            Analytics.setEnabled(false, null);
        }

        // removeStartupPage detaches the page only for an AppActivity in portrait, but it
        // refreshes the home view in every case.
        removeStartupPage(AppController.getInstance().getActivity());
        if (FeatureFlags.isAiPageEnabled()) {
            showAiFeaturePages();
            return;
        }
        showPolicyOrUpdate();
    }

    /**
     * Flips the box, rewrites the row's content description, and announces the new state through
     * accessibility. Nothing happens while either the box or the row is null.
     */
    private void toggleCheckbox(View view) {
        if (policyCheckBox != null && view != null) {
            policyCheckBox.setChecked(!policyCheckBox.isChecked());
            updateCheckboxDescription(view);
            view.announceForAccessibility(policyCheckBox.isChecked() ?
                    FmResource.getString(R.string.atb_selected) : FmResource.getString(R.string.atb_deselect));
        }
    }

    /**
     * The description is the help text followed by the selected or unselected word, for example
     * the help string plus the selected string when the box is checked.
     */
    private void updateCheckboxDescription(View view) {
        if (policyCheckBox != null && view != null) {
            String description = FmResource.getString(R.string.nui_startup_help) +
                    (policyCheckBox.isChecked() ? FmResource.getString(R.string.atb_selected) : FmResource.getString(R.string.atb_unselected));
            view.setContentDescription(description);
        }
    }

    /**
     * Formats the prompt with Locale.ROOT, inserting the policy phrase first and the licence
     * phrase second. Those two phrases then become links that open the policy URL and the base
     * help URL through the shared helper.
     */
    private void bindPolicyText() {
        if (promptView == null) {
            return;
        }
        String policy = FmResource.getString(R.string.nui_legal_policy);
        String eula = FmResource.getString(R.string.nui_legal_elua);
        String prompt = String.format(Locale.ROOT, FmResource.getString(R.string.startup_new_prompt), policy, eula);
        if (policyTextHelper == null) {
            policyTextHelper = new LinkTextHelper();
        }
        policyTextHelper.setLinks(promptView, prompt,
                new LinkItem(policy, () -> CommonUtil.openLink(AppController.getInstance().getActivity(), HelpModule.getPolicyUrl(), false)),
                new LinkItem(eula, () -> CommonUtil.openLink(AppController.getInstance().getActivity(), HelpModule.getBaseUrl(), false)));
    }

    /**
     * Pairs a phrase to search for in the prompt text with the action to run when the user
     * activates it.
     */
    private static final class LinkItem {
        private final String text;
        private final LinkAction action;

        private LinkItem(String text, LinkAction action) {
            this.text = text;
            this.action = action;
        }
    }

    /**
     * Action run when a link phrase is tapped or activated from the keyboard.
     */
    private interface LinkAction {
        void run();
    }

    /**
     * Turns phrases inside a TextView into clickable spans that can also be walked and triggered
     * with a keyboard or D-pad. focusIndex marks the highlighted link while the TextView has
     * focus, and each span paints itself in focus colours when its index matches. A global focus
     * listener, registered only while the view is attached, keeps focusIndex in step with the
     * view's focus.
     */
    private static final class LinkTextHelper {
        /**
         * LinkSpans in the order their phrases were found. focusIndex indexes this list, not the
         * item array passed to setLinks.
         */
        private final List links = new ArrayList();
        /**
         * A focus change anywhere in the window makes this helper re-check whether its own
         * TextView gained or lost focus.
         */
        private final ViewTreeObserver.OnGlobalFocusChangeListener focusListener = (oldFocus, newFocus) -> updateFocusState();
        /**
         * Attaching registers the focus listener on the new window's observer, and detaching
         * removes it. Both refresh the highlight, so it clears when the view leaves the screen.
         */
        private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                registerFocusListener();
                updateFocusState();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterFocusListener();
                updateFocusState();
            }
        };

        private TextView textView;
        private int linkColor;
        private int focusedLinkColor;
        private int focusBackgroundColor;
        /**
         * -1 means no link is highlighted; otherwise it lies between 0 and links.size() - 1.
         */
        private int focusIndex = -1;
        /**
         * Last observed focus state. updateFocusState compares against it to decide whether a
         * redraw is required.
         */
        private boolean hasFocus;

        /**
         * Resets all state so the helper can be rebound to another view or text, then builds the
         * spans. Each phrase is searched from the end of the previous match and falls back to the
         * start of the text, so repeated phrases map to successive occurrences. For example, with
         * text "Read A and A" and two items "A", the spans cover offsets 5 and 11.
         */
        private void setLinks(TextView view, String text, LinkItem... items) {
            detachListeners();
            textView = view;
            links.clear();
            focusIndex = -1;
            hasFocus = false;
            linkColor = ThemeUtil2.getAttrColor(R.attr.theme_color_link);
            focusedLinkColor = ThemeUtil2.getAttrColor(R.attr.theme_color_primary);
            // The focused background is the primary colour at alpha 48 of 255, about 19 percent
            // opacity.
            focusBackgroundColor = Color.argb(48, Color.red(focusedLinkColor), Color.green(focusedLinkColor), Color.blue(focusedLinkColor));

            SpannableString content = new SpannableString(text);
            int searchStart = 0;
            for (int i = 0; i < items.length; i++) {
                LinkItem item = items[i];
                // Null items, empty phrases and null actions are skipped and get no span.
                if (item == null || CommonUtil.isEmpty(item.text) || item.action == null) {
                    continue;
                }
                int start = text.indexOf(item.text, searchStart);
                if (start < 0) {
                    start = text.indexOf(item.text);
                }
                if (start < 0) {
                    continue;
                }
                int end = start + item.text.length();
                searchStart = end;
                LinkSpan span = new LinkSpan(i, item.text, item.action);
                links.add(span);
                // EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of a phrase from becoming
                // part of the link.
                content.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            textView.setText(content);
            // A transparent highlight hides the default press tint, because focus is drawn by
            // updateDrawState instead.
            textView.setHighlightColor(Color.TRANSPARENT);
            textView.setLinkTextColor(linkColor);
            // LinkMovementMethod routes taps on spans to LinkSpan.onClick.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // The text is focusable by keyboard but not in touch mode, so tapping a link does not
            // move focus onto the text.
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(false);
            textView.setClickable(true);
            textView.setLongClickable(false);
            textView.addOnAttachStateChangeListener(attachListener);
            // The listener is registered here as well as in the attach callback, because the view
            // may already be attached. registerFocusListener ignores the call when it is not.
            registerFocusListener();
            textView.setOnKeyListener((v, keyCode, event) -> handleKey(event, keyCode));
            updateFocusState();
            invalidateText();
        }

        /**
         * Handles key-up only. Centre, Enter or Space activate the highlighted link. Right arrow
         * or Tab move forward, and left arrow or Shift+Tab move back. Returning false at either
         * end lets normal focus navigation move to neighbouring views.
         */
        private boolean handleKey(KeyEvent event, int keyCode) {
            if (event.getAction() != KeyEvent.ACTION_UP || links.isEmpty()) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER
                    || keyCode == KeyEvent.KEYCODE_SPACE) {
                return activateFocusedLink();
            }
            // && binds tighter than ||, so this reads as right arrow, or Tab without Shift.
            boolean next = keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_TAB && !event.isShiftPressed();
            boolean previous = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_TAB && event.isShiftPressed();
            if (previous) {
                return moveFocus(false);
            }
            if (next) {
                return moveFocus(true);
            }
            return false;
        }

        /**
         * With nothing highlighted, moving forward picks the first link and moving back picks the
         * last. Otherwise it steps by one without wrapping: with two links and focusIndex 1,
         * forward returns false.
         */
        private boolean moveFocus(boolean forward) {
            if (links.isEmpty()) {
                return false;
            }
            if (focusIndex < 0) {
                focusIndex = forward ? 0 : links.size() - 1;
                invalidateText();
                return true;
            }
            int nextIndex = focusIndex + (forward ? 1 : -1);
            if (nextIndex < 0 || nextIndex >= links.size()) {
                return false;
            }
            focusIndex = nextIndex;
            invalidateText();
            return true;
        }

        /**
         * Out-of-range indexes are ignored and leave the current highlight as it is.
         */
        private void setFocusIndex(int index) {
            if (index < 0 || index >= links.size()) {
                return;
            }
            focusIndex = index;
            invalidateText();
        }

        /**
         * Falls back to the first link when nothing valid is highlighted, runs its action and
         * redraws. It returns false only when the list is empty.
         */
        private boolean activateFocusedLink() {
            if (focusIndex < 0 || focusIndex >= links.size()) {
                if (links.isEmpty()) {
                    return false;
                }
                focusIndex = 0;
            }
            ((LinkSpan) links.get(focusIndex)).runAction();
            invalidateText();
            return true;
        }

        /**
         * A link counts as focused only while the TextView itself holds focus and its index
         * matches focusIndex.
         */
        private boolean isLinkFocused(int index) {
            return textView != null && textView.isFocused() && index == focusIndex;
        }

        /**
         * Gaining focus highlights the first link when no valid index is set, and losing focus
         * clears the highlight. It redraws on any change of focus state, and also while focused or
         * cleared, so the spans repaint to match.
         */
        private void updateFocusState() {
            boolean focused = textView != null && textView.isFocused();
            if (focused) {
                if (!links.isEmpty() && (focusIndex < 0 || focusIndex >= links.size())) {
                    focusIndex = 0;
                }
            } else {
                focusIndex = -1;
            }
            if (hasFocus != focused) {
                hasFocus = focused;
                invalidateText();
            } else if (focused || focusIndex == -1) {
                invalidateText();
            }
        }

        /**
         * Removing before adding keeps a single registration, even though both setLinks and the
         * attach callback call this.
         */
        private void registerFocusListener() {
            if (textView == null || !textView.isAttachedToWindow()) {
                return;
            }
            ViewTreeObserver observer = textView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnGlobalFocusChangeListener(focusListener);
                observer.addOnGlobalFocusChangeListener(focusListener);
            }
        }

        /**
         * The isAlive check avoids calling into an observer that is no longer valid, since the
         * framework rejects calls on a dead ViewTreeObserver.
         */
        private void unregisterFocusListener() {
            if (textView == null) {
                return;
            }
            ViewTreeObserver observer = textView.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnGlobalFocusChangeListener(focusListener);
            }
        }

        /**
         * Unhooks the listeners from the previously bound view before setLinks rebinds. On the
         * first binding textView is null and this does nothing.
         */
        private void detachListeners() {
            if (textView == null) {
                return;
            }
            unregisterFocusListener();
            textView.removeOnAttachStateChangeListener(attachListener);
        }

        /**
         * Spans read their colours at draw time from isLinkFocused, so invalidating the view is
         * enough to repaint the highlight.
         */
        private void invalidateText() {
            if (textView != null) {
                textView.invalidate();
            }
        }

        /**
         * Clickable span that stores its item index, phrase and action, and draws itself
         * highlighted when it is the focused link.
         */
        private final class LinkSpan extends ClickableSpan {
            private final int index;
            private final String text;
            private final LinkAction action;

            private LinkSpan(int index, String text, LinkAction action) {
                this.index = index;
                this.text = text;
                this.action = action;
            }

            /**
             * Runs the action, then announces the phrase so screen-reader users hear which link
             * was triggered.
             */
            private void runAction() {
                if (action != null) {
                    action.run();
                }
                if (textView != null && !CommonUtil.isEmpty(text)) {
                    textView.announceForAccessibility(text);
                }
            }

            /**
             * A tap first moves the highlight to this span, so the keyboard position follows the
             * touched link.
             */
            @Override
            public void onClick(View v) {
                setFocusIndex(index);
                runAction();
            }

            /**
             * A focused link is drawn in the primary colour with a translucent background,
             * underline and fake bold. Every other link uses the link colour with no background
             * and no underline.
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                boolean focused = isLinkFocused(index);
                ds.setColor(focused ? focusedLinkColor : linkColor);
                ds.bgColor = focused ? focusBackgroundColor : Color.TRANSPARENT;
                ds.setUnderlineText(focused);
                ds.setFakeBoldText(focused);
            }
        }
    }

    /**
     * Reports through callback whether a policy prompt applies. Builds needing neither flag get
     * false at once, and an already accepted policy gets true at once. Otherwise, when online, it
     * fetches the latest terms version in the background and reports true if it differs from the
     * stored one. result.mResult marks that an answer has been sent, so a later path still fetches
     * and stores but does not call back a second time.
     */
    void checkPolicyUpdate(final ResultHandlerBase callback) {
        if (!FeatureFlags.needsPolicyPrompt() && !FeatureFlags.isChinaChannel()) {
            callback.onResult(false, null, null, null);
            return;
        }
        final FmResult result = new FmResult();
        if (AppController.getInstance().getVersionInfo().isPolicyAccepted()) {
            result.mResult = Boolean.TRUE;
            callback.onResult(true, null, null, null);
        }

        if (!WebUtils.isNetworkAvailable()) {
            // Offline, a caller that already received true hears nothing more; anyone else
            // receives false.
            if (result.mResult == null) {
                callback.onResult(false, null, null, null);
            }
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                PreferenceStore pref = AppController.getInstance().getPreferences();
                // Falls back to UrlConfig.productCode when no policy version has been stored yet.
                String version = pref.getString2(SETTINGS_NAME, "PolicyVersion", UrlConfig.productCode);
                String path = UrlConfig.termsHashtagUrl;
                String latestVersion = WebUtils.getWithAuth(path, null, null);
                // A new non-empty version is stored before reporting, so the next check compares
                // against it. An empty response counts as no change.
                if (!CommonUtil.isEmpty(latestVersion) && !CommonUtil.isEqual(latestVersion, version)) {
                    AppController.getInstance().getPreferences().putString2(SETTINGS_NAME, "PolicyVersion", latestVersion);
                    if (result.mResult == null) {
                        callback.onResult(true, null, null, null);
                    }
                } else {
                    if (result.mResult == null) {
                        callback.onResult(false, null, null, null);
                    }
                }
            }
        };
        AppController.getInstance().getToolbar().runInBackground(task);
    }

    /**
     * Detaches and forgets the consent page only for an AppActivity in portrait. The home view is
     * refreshed in every case.
     */
    private void removeStartupPage(Activity activity) {
        if (null != activity && activity instanceof AppActivity && AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            if (null != startupView) {
                CommonUtil.removeViewFromParent(startupView);
                clearStartupView();
            }
        }
        AppController.getInstance().getHomeView().refresh();
    }

    /**
     * Nulling the field makes isSplashScreenShown and the back-key check treat the page as gone.
     */
    private void clearStartupView() {
        startupView = null;
    }

    /**
     * Scans the package list returned by MAMPackageManagement and compares each name lowercased in
     * English. packageName must already be lowercase, or it never matches.
     */
    static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> list = MAMPackageManagement.getInstalledPackages(manager, 0);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).packageName.toLowerCase(Locale.ENGLISH).equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens this app's store page in the store app with package com.android.vending when that app
     * is installed, and otherwise in a browser chooser. Any exception, such as no activity
     * handling the intent, also falls back to the browser link.
     */
    static void openAppStore(Activity activity) {
        try {
            Context context = AppController.getInstance().getContext();
            if (isPackageInstalled(context, "com.android.vending")) {
                String marketUrl = "market://details?id=" + activity.getPackageName();
                Uri uri = Uri.parse(marketUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.android.vending");
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                openUrlInBrowser(activity, "https://play.google.com/store/apps/details?id=com.zaltero.mobile.pdf.lite");
            }
        } catch (Exception e) {
            e.printStackTrace();
            openUrlInBrowser(activity, "https://play.google.com/store/apps/details?id=com.zaltero.mobile.pdf.lite");
        }
    }

    /**
     * Wraps a VIEW intent for the URL in a chooser with an empty title. The new-task flag is set
     * on the inner intent.
     */
    static void openUrlInBrowser(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, ""));
    }

    /**
     * Background task that builds the guide PDF from assets in the directory given as the first
     * parameter, and publishes it into the download folder. onPostExecute then adds the returned
     * path to the local file history.
     */
    class GuideCopyTask extends TaskBase {
        boolean alreadyExists = false;

        @Override
        public String doInBackground(Object... params) {
            // Nothing is copied unless external storage is mounted. Returning null makes
            // onPostExecute skip the history step.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String guidePath;
                String language = AppController.getInstance().getContext().getResources().getConfiguration().locale.getLanguage();
                String country = AppController.getInstance().getContext().getResources().getConfiguration().locale.getCountry();
                File dirFile = new File((String) params[0]);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                String guideName = "Get Started.pdf";
                // The English name and assets are the defaults, and the next branch replaces them
                // for one locale.
                String destPath = String.valueOf(params[0]) + File.separator + "Get Started.pdf";
                String[] copyFiles = getEnGuideAssets();
                // The other name and asset list apply only to language zh with country CN. For
                // example, zh with country TW keeps the English guide.
                if (!CommonUtil.isEmpty(language) && language.equals("zh") && country.equals("CN")) {
                    guideName = "\u5feb\u901f\u6307\u5357.pdf";
                    destPath = String.valueOf(params[0]) + File.separator + "\u5feb\u901f\u6307\u5357.pdf";
                    copyFiles = getCnGuideAssets();
                }
                try {
                    File file = new File(destPath);
                    if (file.exists()) {
                        alreadyExists = true;
                    }
                } catch (Exception e) {
                }

                // Assets are first written into the cache directory. After a successful copy that
                // file is published to the download folder and the temporary copy is deleted.
                boolean copyResult = copyAssetsToFile(new File(destPath), copyFiles);
                if (copyResult) {
                    File file = new File(destPath);
                    // On API 30 and above the file goes through FileUtils2.saveToDownloads, and
                    // the returned path is rebuilt from the download folder and the file name.
                    // Older versions copy it there directly, creating the parent folder first.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        FileUtils2.SaveParams saveParams = new FileUtils2.SaveParams();
                        saveParams.name = file.getName();
                        saveParams.path = file.getPath();
                        saveParams.subFolder = "/";
                        FileUtils2.saveToDownloads(AppController.getInstance().getContext(), saveParams);
                        guidePath = StoragePaths.getDownloadZalteroPath()
                                + File.separator + FileUtils2.getFileName(destPath);
                    } else {
                        File guideFile = new File(StoragePaths.getDownloadZalteroPath()
                                + File.separator + guideName);
                        guideFile.getParentFile().mkdirs();
                        FileUtils2.copyFile(file, guideFile);
                        guidePath = guideFile.getPath();
                    }
                    file.delete();
                    try {
                        // icudtl.dat is also copied into the files directory. Exceptions are
                        // swallowed, so this extra copy cannot stop the guide path from being
                        // returned.
                        String[] fileName = {"icudtl.dat"};
                        String icuPath = StoragePaths.getFilesPath() + "/icudtl.dat";
                        copyAssetsToFile(new File(icuPath), fileName);
                    } catch (Exception e) {
                    }
                    return guidePath;
                }
            }
            return null;
        }

        /**
         * Adds the published guide to the local file list. It gets a random key, the saved page
         * layout as reading direction when positive, and a last-open time one day earlier than the
         * oldest existing entry, so it counts as older than every other file.
         */
        @Override
        public void onPostExecute(Object result) {
            // Fallback used when subtracting one day from the oldest time would go before this
            // parsed bound, or when a time fails to parse.
            String openTime = "1970-01-01 00:00:00";
            if (result != null) {
                TaskData annot = new TaskData();
                annot.key = PdfDocumentUtil.randomUUID("");
                annot.value = result.toString();
                RenderSettings renderSettings = new RenderSettings();
                int mode = AppController.getInstance().getSettings().getPageLayoutMode();
                if (mode > 0) {
                    renderSettings.readingDirection = mode;
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                File file = new File(result.toString());
                String lastModified = dateFormat.format(new Date(file.lastModified()));
                HistoryManager.HistoryItem item = new HistoryManager.HistoryItem(result.toString(), "", "", "", lastModified, renderSettings);
                item.setAnnotations(annot);
                List<HistoryManager.HistoryItem> list = AppController.getInstance().getLocalFiles().getItems();
                try {
                    // Finds the oldest last-open time and subtracts 86400000 ms, one day. For
                    // example, an oldest time of 172800000 ms after the epoch yields 86400000 ms.
                    if (list.size() > 0) {
                        String lastOpenTime = list.get(0).getLastOpenTime();
                        Date pastDate = CommonUtil.getDateTimeFormat().parse(lastOpenTime);
                        for (int i = 0; i < list.size(); i++) {
                            lastOpenTime = list.get(i).getLastOpenTime();
                            Date date = CommonUtil.getDateTimeFormat().parse(lastOpenTime);
                            if (pastDate.compareTo(date) > 0) {
                                pastDate = date;
                            }
                        }
                        //yesterday
                        long past = pastDate.getTime() - 86400000L;
                        // The lower bound comes from parsing the same string with the same
                        // formatter, so both sides use the same time zone.
                        if (past >= CommonUtil.getDateTimeFormat().parse("1970-01-01 00:00:00").getTime()) {
                            openTime = CommonUtil.getDateTimeFormat().format(new Date(past));
                        }
                    } else {
                        // An empty list gives the guide the current time instead.
                        openTime = CommonUtil.getDateTimeFormat().format(new Date());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                item.setLastOpenTime(openTime);
                // Appended after every existing item, at index size().
                int pos = AppController.getInstance().getLocalFiles().getItems().size();
                AppController.getInstance().getLocalFiles().insert(pos, item);
                AppController.getInstance().getEventMgr().logSessionEvent(item.path);
            }
        }
    }

    // returns false only when the target file could not be opened or closed
    private boolean copyAssetsToFile(File file, String[] assetNames) {
        // Appends the assets in array order into one file through an 8 KB buffer. The result
        // reflects only whether the output stream could be opened, flushed and closed: an
        // IOException while opening or reading an asset is printed and ends the loop, but result
        // stays true.
        boolean result = true;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buf = new byte[1024 * 8];
            int bytesRead;
            for (String asset : assetNames) {
                InputStream inputStream = AppController.getInstance().getContext().getAssets().open(asset);
                bytesRead = inputStream.read(buf);
                while (bytesRead != -1) {
                    outputStream.write(buf, 0, bytesRead);
                    bytesRead = inputStream.read(buf);
                }
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * ViewPager2 adapter over prebuilt page views. Each holder is an empty full-size vertical
     * LinearLayout, and binding moves the page view for that position into it.
     */
    public class FeaturePagerAdapter extends RecyclerView.Adapter {
        private List views;

        public FeaturePagerAdapter(List views) {
            this.views = views;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout linearLayout = new LinearLayout(AppController.getInstance().getCompatContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            return new RecyclerView.ViewHolder(linearLayout) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A view can have only one parent, so the page is detached from whichever holder held
            // it before it is added here.
            android.view.View view = (View) views.get(position);

            if (view != null) {
                CommonUtil.removeViewFromParent(view);
                LinearLayout itemLayout = (LinearLayout) holder.itemView;
                itemLayout.removeAllViews();
                itemLayout.addView(view);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared featureViews list, which showAiFeaturePages fills
            // before it sets the adapter.
            return views.size();
        }
    }

    /**
     * Pages of the current feature pager. They are cleared and rebuilt by each showAiFeaturePages,
     * and onConfigChanged walks them to reapply layouts.
     */
    private List<View> featureViews = new ArrayList<View>();

    /**
     * Picks pages from the minor part of the stored version name, builds the pager, wires the
     * skip, next and countdown buttons, and lays the pager over the home root. A version name with
     * at least three dot-separated parts whose first part is 2024 or higher supplies its second
     * part. Anything else counts as 0.
     */
    private void showAiFeaturePages() {
        featureViews.clear();
        View perView;

        String lastVersion = AppController.getInstance().getVersionInfo().getVersionName();
        int lastVer = 0;
        if (!CommonUtil.isEmpty(lastVersion)) {
            String[] versionParts = lastVersion.split("\\.");
            // Integer.parseInt throws NumberFormatException when the first or second part is not
            // numeric.
            if (versionParts.length >= 3 && Integer.parseInt(versionParts[0]) >= 2024) {
                lastVer = Integer.parseInt(versionParts[1]);
            }
        }
        AppLog.debug("AppDev", String.format(Locale.ROOT, "lastVersion=%s, lastCode=%d", lastVersion, lastVer));

        // A second part below 4 shows all three pages, exactly 4 shows the last two, 5 to 8 shows
        // only the final page, and 9 or more skips the pager and goes straight on.
        if (lastVer < 4) {
            // Arguments are the image set index, the number of dots (the page count), and whether
            // this is the final page with the start button.
            perView = createFeatureView(0, 3, false);
            featureViews.add(perView);
            perView = createFeatureView(1, 3, false);
            featureViews.add(perView);
            perView = createFeatureView(2, 3, true);
            featureViews.add(perView);

        } else if (lastVer < 5) {
            perView = createFeatureView(1, 2, false);
            featureViews.add(perView);
            perView = createFeatureView(2, 2, true);
            featureViews.add(perView);

        } else if (lastVer < 9) {
            perView = createFeatureView(2, 1, true);
            featureViews.add(perView);
        } else {
            showPolicyOrUpdate();
            return;
        }

        // One timer serves this showing. It is cancelled only by the start button's click, whether
        // the user taps it or the countdown triggers it.
        final Timer timer = new Timer();
        // button3 on the final page ends the flow. It is the button the countdown rewrites and
        // finally clicks.
        final TextView countdownView = getButtonTag(featureViews.get(featureViews.size() - 1), R.id.button3);
        countdownView.setOnClickListener(v -> {
            timer.cancel();

            dismissFeaturePage(AppController.getInstance().getActivity());
            AppController.getInstance().getBookmarkMgr().execute("ai_btn_show", null,
                    null);
            showPolicyOrUpdate();
        });
        // Container inflated from the AI feature layout. Swiping is disabled, so pages change only
        // through each page's next button.
        featureView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.ai_feature_page, null);
        ViewPager2 viewPager2 = featureView.findViewById(R.id.view_pager);
        FeaturePagerAdapter adapter = new FeaturePagerAdapter(featureViews);
        viewPager2.setAdapter(adapter);

        viewPager2.setCurrentItem(0);
        viewPager2.setUserInputEnabled(false);
        // On each selection, this page's dot at the same position is recoloured and focus is
        // posted to its first visible button. Selecting the final page schedules the countdown.
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (featureViews.size() > 1) {
                    View featureView = featureViews.get(position);
                    LinearLayout dotsLayout = featureView.findViewById(R.id.line_ly);
                    if (dotsLayout != null) {
                        // Every page owns its own dot row, so only the dot at index position on
                        // the page at position is recoloured.
                        UIThemeImageView dot = (UIThemeImageView) dotsLayout.getChildAt(position);
                        dot.setThemeIconColorAttr(R.attr.theme_color_primary_text_bg);
                    }
                }
                View view = findFirstVisibleButton(featureViews.get(position));
                requestFocusDelayed(view);
                if (position == featureViews.size() - 1) {
                    countdownSeconds = 5;
                    // Each tick runs on the UI thread: it decrements, shows the count in the
                    // button text, and clicks the button at zero. With delay 0 and period 1000,
                    // ticks at 0 to 4 seconds show 4, 3, 2, 1 and 0, and the last one clicks.
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            Activity activity = AppController.getInstance().getActivity();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countdownSeconds--;
                                    countdownView.setText(String.format(Locale.ROOT, FmResource.getString(R.string.ai_feature_start), countdownSeconds));
                                    if (countdownSeconds <= 0) {
                                        countdownView.performClick();
                                    }
                                }
                            });
                        }
                    };

                    timer.schedule(timerTask, 0L, 1000L);
                }
            }
        });

        // Every page except the last gets skip on button2, which closes the pager and continues,
        // and next on button1, which moves to the following page with animation. The last page is
        // handled by countdownView above.
        for (int i = 0; i < featureViews.size(); i++) {
            View pagerView = featureViews.get(i);
            if (i != featureViews.size() - 1) {
                View button2 = getButtonTag(pagerView, R.id.button2);
                View button1 = getButtonTag(pagerView, R.id.button1);
                UIAcrRoleUtil.setButtonRole(button2);
                UIAcrRoleUtil.setButtonRole(button1);
                button2.setOnClickListener(v -> {
                    dismissFeaturePage(AppController.getInstance().getActivity());
                    AppController.getInstance().getBookmarkMgr().execute("ai_btn_show", null, null);
                    showPolicyOrUpdate();
                });
                // Copy of the loop index for the lambda, so each next button targets its own
                // following page.
                final int pageIndex = i;
                button1.setOnClickListener(v -> {
                    viewPager2.setCurrentItem(pageIndex + 1, true);
                });
            }
        }

        // Removes any earlier AI page found by its id before the new pager is added over the root
        // view.
        android.view.View startView = AppController.getInstance().getHomeView().getRootView().findViewById(R.id.nui_startup_ai_page_id);
        if (null != startView) {
            CommonUtil.removeViewFromParent(startView);
        }
        AppController.getInstance().getHomeView().clearTabs();
        AppController.getInstance().getHomeView().getRootView().addView(featureView);
        // Initial focus goes to the first visible button of the first page.
        if (!featureViews.isEmpty()) {
            View button2 = findFirstVisibleButton(featureViews.get(0));
            requestFocusDelayed(button2);
        }
    }

    /**
     * Builds one page from the template. bmpIndex 0, 1 or any other value picks the image set and
     * texts. Pads get fixed 375dp button widths with orientation-specific weights and margins.
     * last decides whether next and skip show or only the start button. Buttons are stored as tags
     * under the template ids before receiving generated ids, so getButtonTag can still find them.
     */
    private View createFeatureView(int bmpIndex, int pages, boolean last) {
        int bmpPadResID;
        int bmpPadVResID;
        int bmpPhoneResID;
        int titleID;
        int despID;

        if (bmpIndex == 0) {
            bmpPadResID = R.drawable.ai_feature_voice_pad;
            bmpPadVResID = R.drawable.ai_feature_voice_pad_v;
            bmpPhoneResID = R.drawable.ai_feature_voice_phone;
            titleID = R.string.ai_feature_voice_title;
            despID = R.string.ai_feature_voice_desp;

        } else if (bmpIndex == 1) {
            bmpPadResID = R.drawable.ai_feature_bookmark_pad;
            bmpPadVResID = R.drawable.ai_feature_bookmark_pad_v;
            bmpPhoneResID = R.drawable.ai_feature_bookmark_phone;
            titleID = R.string.ai_feature_bookmark_title;
            despID = R.string.ai_feature_bookmark_desp;

        } else {
            bmpPadResID = R.drawable.ai_feature_image_pad;
            bmpPadVResID = R.drawable.ai_feature_image_pad_v;
            bmpPhoneResID = R.drawable.ai_feature_image_phone;
            titleID = R.string.ai_feature_generate_image_title;
            despID = R.string.ai_generate_image_desc;
        }

        View view = View.inflate(AppController.getInstance().getCompatContext(), R.layout.ai_feature_template, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);

        // On pads, all three buttons are fixed to 375dp width, whichever of them are visible.
        if (DisplayUtil.isPad()) {
            int width = DisplayUtil.dp2px(375.0F);
            view.findViewById(R.id.button1).getLayoutParams().width = width;
            view.findViewById(R.id.button2).getLayoutParams().width = width;
            view.findViewById(R.id.button3).getLayoutParams().width = width;

            // Landscape pads split image and text 5:5 and use 190dp side margins on the content
            // column.
            if (DisplayUtil.isLandscape()) {
                ((LinearLayout.LayoutParams) view.findViewById(R.id.image_ly).getLayoutParams()).weight = 5;
                ((LinearLayout.LayoutParams) view.findViewById(R.id.text_ly).getLayoutParams()).weight = 5;

                imageView.setImageResource(bmpPadResID);

                int margin = 190;
                ((FrameLayout.LayoutParams) view.findViewById(R.id.common_ll).getLayoutParams()).leftMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) view.findViewById(R.id.common_ll).getLayoutParams()).rightMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) view.findViewById(R.id.common_ll).getLayoutParams()).leftMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) view.findViewById(R.id.common_ll).getLayoutParams()).rightMargin = DisplayUtil.dp2px(margin);
            } else {
                // Portrait pads center-crop the portrait image, split image and text 6:4, and use
                // 105dp side margins.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((LinearLayout.LayoutParams) view.findViewById(R.id.image_ly).getLayoutParams()).weight = 6;
                ((LinearLayout.LayoutParams) view.findViewById(R.id.text_ly).getLayoutParams()).weight = 4;

                imageView.setImageResource(bmpPadVResID);

                int margin = 105;
                ((FrameLayout.LayoutParams) view.findViewById(R.id.common_ll).getLayoutParams()).leftMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) view.findViewById(R.id.common_ll).getLayoutParams()).rightMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) view.findViewById(R.id.common_ll).getLayoutParams()).leftMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) view.findViewById(R.id.common_ll).getLayoutParams()).rightMargin = DisplayUtil.dp2px(margin);
            }
        } else {
            // Phones use the phone image with a 6:4 split and keep the template's margins.
            imageView.setImageResource(bmpPhoneResID);
            ((LinearLayout.LayoutParams) view.findViewById(R.id.image_ly).getLayoutParams()).weight = 6;
            ((LinearLayout.LayoutParams) view.findViewById(R.id.text_ly).getLayoutParams()).weight = 4;
        }

        ((android.widget.TextView) view.findViewById(R.id.title)).setText(titleID);
        ((android.widget.TextView) view.findViewById(R.id.desp)).setText(despID);
        View button1 = view.findViewById(R.id.button1);
        View button2 = view.findViewById(R.id.button2);
        View button3 = view.findViewById(R.id.button3);
        UIAcrRoleUtil.setButtonRole(button1);
        UIAcrRoleUtil.setButtonRole(button2);
        UIAcrRoleUtil.setButtonRole(button3);
        button1.setVisibility(last ? View.GONE : View.VISIBLE);
        button2.setVisibility(last ? View.GONE : View.VISIBLE);
        button3.setVisibility(last ? View.VISIBLE : View.GONE);
        // Tags keep the buttons reachable, because their ids are replaced next and findViewById
        // with the template ids would then fail.
        view.setTag(R.id.button1, button1);
        view.setTag(R.id.button2, button2);
        view.setTag(R.id.button3, button3);
        // Every page shares the template ids, so unique generated ids let the focus chain's
        // neighbour ids resolve to this page's own buttons.
        button1.setId(View.generateViewId());
        button2.setId(View.generateViewId());
        button3.setId(View.generateViewId());
        // Only visible buttons join the loop. The final page links button3 to itself, and the
        // other pages link button1 and button2.
        linkFocusChain(button1, button2, button3);

        final LinearLayout dotsLayout = view.findViewById(R.id.line_ly);
        final int margin = DisplayUtil.dp2px(12.0F);
        // A single page gets no dots. Otherwise there is one dot per page, each after the first
        // spaced 12dp from its neighbour, all in the inactive colour until onPageSelected
        // recolours one.
        if (pages <= 1) {
            dotsLayout.setVisibility(android.view.View.GONE);
        } else {
            for (int i = 0; i < pages; i++) {
                UIThemeImageView dot = new UIThemeImageView(AppController.getInstance().getCompatContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    dotParams.leftMargin = margin;
                }
                dot.setLayoutParams(dotParams);
                dot.setImageResource(com.zaltero.uiextensions.R.drawable.ai_current_pot);
                dot.setThemeIconColorAttr(R.attr.theme_color_divider_p3);
                dotsLayout.addView(dot);
            }
        }
        return view;
    }

    /**
     * Reapplies to an existing page the orientation-dependent weights, side margins and portrait
     * scale type that createFeatureView set. onConfigChanged calls it for each page.
     */
    private void adjustLayoutWeights(View featureView) {
        if (featureView == null) {
            return;
        }
        if (DisplayUtil.isPad()) {
            if (DisplayUtil.isLandscape()) {
                ((LinearLayout.LayoutParams) featureView.findViewById(R.id.image_ly).getLayoutParams()).weight = 5;
                ((LinearLayout.LayoutParams) featureView.findViewById(R.id.text_ly).getLayoutParams()).weight = 5;
                int margin = 190;
                ((FrameLayout.LayoutParams) featureView.findViewById(R.id.common_ll).getLayoutParams()).leftMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) featureView.findViewById(R.id.common_ll).getLayoutParams()).rightMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) featureView.findViewById(R.id.common_ll).getLayoutParams()).leftMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) featureView.findViewById(R.id.common_ll).getLayoutParams()).rightMargin = DisplayUtil.dp2px(margin);
            } else {
                ImageView imageView = (ImageView) featureView.findViewById(R.id.img);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((LinearLayout.LayoutParams) featureView.findViewById(R.id.image_ly).getLayoutParams()).weight = 6;
                ((LinearLayout.LayoutParams) featureView.findViewById(R.id.text_ly).getLayoutParams()).weight = 4;
                int margin = 105;
                ((FrameLayout.LayoutParams) featureView.findViewById(R.id.common_ll).getLayoutParams()).leftMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) featureView.findViewById(R.id.common_ll).getLayoutParams()).rightMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) featureView.findViewById(R.id.common_ll).getLayoutParams()).leftMargin = DisplayUtil.dp2px(margin);
                ((FrameLayout.LayoutParams) featureView.findViewById(R.id.common_ll).getLayoutParams()).rightMargin = DisplayUtil.dp2px(margin);
            }
        } else {
            ((LinearLayout.LayoutParams) featureView.findViewById(R.id.image_ly).getLayoutParams()).weight = 6;
            ((LinearLayout.LayoutParams) featureView.findViewById(R.id.text_ly).getLayoutParams()).weight = 4;
        }
    }

    /**
     * Returns button1 if visible, else button2 if visible, else button3 whatever its visibility. A
     * null view gives null.
     */
    private View findFirstVisibleButton(View view) {
        View button1 = getButtonTag(view, R.id.button1);
        if (button1 != null && button1.getVisibility() == android.view.View.VISIBLE) {
            return button1;
        }

        View button2 = getButtonTag(view, R.id.button2);
        if (button2 != null && button2.getVisibility() == android.view.View.VISIBLE) {
            return button2;
        }

        return getButtonTag(view, R.id.button3);
    }

    /**
     * Makes visible views focusable outside touch mode and hidden ones unfocusable, then gives
     * each visible view its previous and next visible neighbours through FocusNavUtils, passing
     * the pair three times. For views A, B and C, B gets A and C, and C wraps to A.
     */
    private void linkFocusChain(View... buttons) {
        List<View> visibleButtons = new ArrayList<>();
        if (buttons != null) {
            for (View button : buttons) {
                if (button != null) {
                    boolean visible = button.getVisibility() == android.view.View.VISIBLE;
                    button.setFocusable(visible);
                    button.setFocusableInTouchMode(false);
                    if (visible) {
                        visibleButtons.add(button);
                    }
                }
            }
        }

        if (visibleButtons.isEmpty()) {
            return;
        }

        // each visible view points to its previous and next neighbour, wrapping around
        for (int i = 0; i < visibleButtons.size(); i++) {
            View current = visibleButtons.get(i);
            // With a single visible view, its previous and next neighbours are itself.
            View next = visibleButtons.get((i + 1) % visibleButtons.size());
            View prev = visibleButtons.get((i - 1 + visibleButtons.size()) % visibleButtons.size());

            FocusNavUtils.setupFocusChain(current,
                    prev.getId(),
                    next.getId(),
                    prev.getId(),
                    next.getId(),
                    prev.getId(),
                    next.getId());
        }
    }

    /**
     * Returns the tag only when it is a TextView. A missing tag or a tag of another type gives
     * null.
     */
    private TextView getButtonTag(View view, int tagId) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(tagId);
        if (tag instanceof TextView) {
            return (TextView) tag;
        }
        return null;
    }

    /**
     * Posts to the view's queue so focus is requested after pending layout. The request is skipped
     * if the view is by then hidden, not on screen, or not focusable.
     */
    private void requestFocusDelayed(final View view) {
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.getVisibility() == android.view.View.VISIBLE && view.isShown() && view.isFocusable()) {
                    view.requestFocus();
                }
            }
        });
    }

    /**
     * Detaches the pager only for an AppActivity in portrait, and refreshes the home view in every
     * case.
     */
    private void dismissFeaturePage(Activity activity) {
        if (null != activity && activity instanceof AppActivity && AppController.getInstance().getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            if (null != featureView) {
                CommonUtil.removeViewFromParent(featureView);
            }
        }
        AppController.getInstance().getHomeView().refresh();
    }

    /**
     * Uses the same market URI as openAppStore but targets the com.amazon.venezia package. If no
     * activity handles it, the thrown exception falls back to the browser link.
     */
    private void openAmazonStore(Activity activity) {
        try {
            String PACKAGE = "com.amazon.venezia";
            String uri = "market://details?id=" + activity.getPackageName();
            Intent LOCAL_INTENT = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            //amazon store
            LOCAL_INTENT.setPackage(PACKAGE);
            LOCAL_INTENT.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(LOCAL_INTENT);
        } catch (Exception e) {
            e.printStackTrace();
            openUrlInBrowser(activity, "https://play.google.com/store/apps/details?id=com.zaltero.mobile.pdf.lite");
        }
    }

    /**
     * Two paths. On API 30 and above without storage permission, a non-cancelable prompt appears:
     * Go to settings calls requestAllFilesAccess, Not now signals readiness, and dismissal then
     * saves the policy state as false and forces the login dialog. Otherwise storage permission is
     * requested, and the login dialog is forced at once.
     */
    private void showPolicyOrUpdate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !CommonUtil.hasStoragePermission()) {
            AppLog.debug("AppDev", "new install version");
            InputDialog dialog = new InputDialog(AppController.getInstance().getActivity());
            dialog.setTitle(R.string.nui_warning);
            dialog.getPromptView().setText(R.string.r_store_permission_prompt);
            dialog.getPromptView().setVisibility(View.VISIBLE);
            dialog.getInputView().setVisibility(View.GONE);
            dialog.getOkButton().setText(R.string.fx_string_go_to_settings);
            dialog.getCancelButton().setText(R.string.fx_string_not_now);

            dialog.refreshLayout();
            // Outside taps and back are disabled, so only the two buttons close this prompt.
            dialog.getDialog().setCanceledOnTouchOutside(false);
            dialog.getDialog().setCancelable(false);
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    CommonUtil.requestAllFilesAccess();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    AppController.getInstance().getEventMgr().notifyReady();
                }
            });
            dialog.show();
            // Both buttons dismiss first, so this listener runs after either choice.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    AppController.getInstance().getVersionInfo().savePolicyState(false);
                    AppZalteroAccount.getInstance().showLoginDialogForced(AppController.getInstance().getActivity());
                }
            });
            return;
        }

        AppController.getInstance().getActivity().requestStoragePermission(new ResultHandlerBase() {
            // Typed handler that the untyped onResult forwards to. Void has no instances, so its
            // casts succeed only when those three arguments are null.
            public void handleResult(boolean result, Void stateHandler, Void resultStatus, Void progress) {
                // On a grant the policy state is saved and the guide copy starts. Readiness is
                // signalled either way, which also lets copyListener run a deferred copy.
                if (result) {
                    AppController.getInstance().getVersionInfo().savePolicyState(false);
                    startCopyGuide();
                }
                AppController.getInstance().getEventMgr().notifyReady();
            }

            @Override
            public void onResult(boolean result, Object stateHandler, Object resultStatus, Object progress) {
                handleResult(result, (Void) stateHandler, (Void) resultStatus, (Void) progress);
            }
        });
        AppZalteroAccount.getInstance().showLoginDialogForced(AppController.getInstance().getActivity());
    }

    /**
     * Runs at most once per module and returns at once when the service URL is empty. Otherwise it
     * fetches the version list for this platform and version in the background, derives the
     * strongest update type, and passes it with the first listed version to showUpdateDialog on
     * the main thread unless the type is 1.
     */
    private void checkAppVersion() {
        final String urlPath = ServiceConfigManager.getInstance().getUrl("fcp_get_app_versions");
        // versionChecked is set before the request, so a failed or unparsable response is never
        // retried in this module instance.
        if (CommonUtil.isEmpty(urlPath) || versionChecked) return;
        versionChecked = true;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                String version = VersionInfo.getFullVersion();
                String content = WebUtils.getWithAuth(urlPath + "?platform=android&version=" + version, null, null);
                try {
                    int type = 0;
                    String latestVersion = "";
                    // Expects data.list in the response body. A malformed body throws
                    // JSONException, which is printed and ends the check without a dialog.
                    JSONArray list = new JSONObject(content).getJSONObject("data").getJSONArray("list");
                    boolean optional = false;
                    boolean remind = false;
                    boolean forced = false;
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject entry = list.getJSONObject(i);
                        int updateType = entry.optInt("update_type");
                        String verName = entry.optString("version");
                        // latestVersion is the first entry's version, whatever order the list has.
                        // showUpdateDialog uses it as the key for reminder counting and for the
                        // what's-new link.
                        if (CommonUtil.isEmpty(latestVersion)) {
                            latestVersion = verName;
                        }
                        // Only entries newer than the running version count. Type 1 marks
                        // optional. Types 2 and 3 apply to every older version when
                        // affected_versions is absent; otherwise they apply only when the running
                        // version equals an entry or falls within a min-max range.
                        int result = CommonUtil.compareVersions(verName, version);
                        if (result > 0) {
                            if (updateType == 1) {
                                optional = true;
                            } else if (updateType == 2 || updateType == 3) {
                                JSONArray versions = entry.optJSONArray("affected_versions");
                                if (versions == null) {
                                    if (updateType == 2) {
                                        remind = true;
                                    } else {
                                        forced = true;
                                    }
                                } else {
                                    for (int j = 0; j < versions.length(); j++) {
                                        String affectedVersion = versions.optString(j);
                                        if (CommonUtil.isEqual(affectedVersion, version)) {
                                            if (updateType == 2) {
                                                remind = true;
                                            } else {
                                                forced = true;
                                            }
                                        } else if (affectedVersion.contains("-")) {
                                            // A range entry splits at its first dash into minimum
                                            // and maximum, and both ends are inclusive in the
                                            // comparisons below.
                                            int dashIndex = affectedVersion.indexOf('-');
                                            String min = affectedVersion.substring(0, dashIndex);
                                            String max = affectedVersion.substring(dashIndex + 1, affectedVersion.length());
                                            if (CommonUtil.compareVersions(version, min) >= 0
                                                    && CommonUtil.compareVersions(version, max) <= 0) {
                                                if (updateType == 2) {
                                                    remind = true;
                                                } else {
                                                    forced = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Precedence is remind (type 2), then forced (type 3), then optional (type 1).
                    // For example, one entry marking forced and another marking remind give type
                    // 2.
                    if (remind) {
                        type = 2;
                    } else if (forced) {
                        type = 3;
                    } else if (optional) {
                        type = 1;
                    }

                    // Final copies for the main-thread runnable.
                    int cmdType = type;
                    String latest = latestVersion;
                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Type 0 also reaches showUpdateDialog, where its default branch
                            // returns, so only types 2 and 3 can open the dialog from here.
                            if (cmdType != 1) {
                                showUpdateDialog(AppController.getInstance().getActivity(), cmdType, latest);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        AppController.getInstance().getToolbar().runInBackground(task);
    }

    // type 1: regular update, 2 and 3: critical update
    private void showUpdateDialog(Activity activity, int type, String latestVer) {

        // Picks texts per type and returns for any other value. Type 2 shows every time it is
        // called. Types 1 and 3 are throttled by a counter and a last-shown timestamp kept per
        // latest version in preferences.
        BaseDialog dialog = new BaseDialog(activity, R.style.selectorDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        String updateTitle;
        String updatePrompt;
        String positiveStr;
        String negativeStr;
        switch (type) {
            case 1:
                updateTitle = FmResource.getString(R.string.update_dlg_title);
                updatePrompt = FmResource.getString(R.string.update_dlg_prompt);
                positiveStr = FmResource.getString(R.string.update_update_now);
                negativeStr = FmResource.getString(R.string.update_remind_later);
                break;
            case 2:
                updateTitle = FmResource.getString(R.string.update_dlg_critial_update);
                updatePrompt = FmResource.getString(R.string.update_dlg_critial_prompt);
                positiveStr = FmResource.getString(R.string.update_update_now);
                negativeStr = FmResource.getString(R.string.nui_startup_learn);
                break;
            case 3:
                updateTitle = FmResource.getString(R.string.update_dlg_critial_update);
                updatePrompt = FmResource.getString(R.string.update_dlg_critial_prompt);
                positiveStr = FmResource.getString(R.string.update_update_now);
                negativeStr = FmResource.getString(R.string.update_remind_later);
                break;
            default:
                return;
        }

        // 14 days in milliseconds: 1000*60*60*24*14 = 1209600000, which fits in int before the
        // widening to long.
        long dataUpdateCycle = 1000 * 60 * 60 * 24 * 14;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        String currentTime = format.format(new Date());
        String lastVersion = AppController.getInstance().getPreferences().getString2(SETTINGS_NAME, "update_last_upate_version", "");
        // A newly seen latest version restarts counting, with times set to 0 and the current time
        // stored as the last showing.
        if (!CommonUtil.isEqual(latestVer, lastVersion)) {
            AppController.getInstance().getPreferences().putString2(SETTINGS_NAME, "update_last_upate_version", latestVer);
            AppController.getInstance().getPreferences().putInt2(SETTINGS_NAME, "update_update_times", 0);
            AppController.getInstance().getPreferences().putString2(SETTINGS_NAME, "update_last_update_date", currentTime);
        }

        // The first showing for a version records times = 1. Later showings need the time since
        // the last one to reach the cycle, then increment times. Type 1 waits 14 days, offers
        // Close on its third showing, and stops after that. Type 3 waits 7, 14 and then 21 days,
        // and from its fourth showing offers Exit with no wait.
        if (type != 2) {
            int times = AppController.getInstance().getPreferences().getInt2(SETTINGS_NAME, "update_update_times", 0);
            String lastUpdateDate = AppController.getInstance().getPreferences().getString2(SETTINGS_NAME, "update_last_update_date", currentTime);
            if (times == 0) {
                AppController.getInstance().getPreferences().putInt2(SETTINGS_NAME, "update_update_times", 1);
                AppController.getInstance().getPreferences().putString2(SETTINGS_NAME, "update_last_update_date", currentTime);
            } else {
                if (type == 1) {
                    if (times >= 3) {
                        return; // don't show dialog after the third time
                    } else if (times == 2) {
                        negativeStr = FmResource.getString(R.string.fx_string_close);
                        dataUpdateCycle = 1000 * 60 * 60 * 24 * 14;
                    } else {
                        dataUpdateCycle = 1000 * 60 * 60 * 24 * 14;
                    }
                } else {
                    if (times == 1) {
                        dataUpdateCycle = 1000 * 60 * 60 * 24 * 7;
                    } else if (times == 2) {
                        dataUpdateCycle = 1000 * 60 * 60 * 24 * 14;
                    } else if (times == 3) {
                        // 21 days is 1814400000 ms, still within int range before the assignment
                        // widens it.
                        dataUpdateCycle = 1000 * 60 * 60 * 24 * 21;
                        negativeStr = FmResource.getString(R.string.fx_string_exit);
                    } else {
                        dataUpdateCycle = 0;
                        negativeStr = FmResource.getString(R.string.fx_string_exit);
                    }
                }
                try {
                    // Both times are stored with the same millisecond pattern. A stored value that
                    // fails to parse skips the dialog.
                    Date now = format.parse(currentTime);
                    Date lastTime = format.parse(lastUpdateDate);
                    long diff = now.getTime() - lastTime.getTime();
                    if (diff < dataUpdateCycle) {
                        return;
                    } else {
                        times++;
                        AppController.getInstance().getPreferences().putInt2(SETTINGS_NAME, "update_update_times", times);
                        AppController.getInstance().getPreferences().putString2(SETTINGS_NAME, "update_last_update_date", currentTime);
                    }
                } catch (ParseException e) {
                    return;
                }
            }
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.old_50200_update_content, null, false);
        android.widget.TextView title = view.findViewById(R.id.update_dlg_title);
        android.widget.TextView prompt = view.findViewById(R.id.udpate_dlg_prompt);
        FmResource.R2 idType = FmResource.R2.id;
        android.widget.TextView accept = view.findViewById(FmResource.getResId(idType, "", R.id.update_install_now));
        android.widget.TextView cancel = view.findViewById(FmResource.getResId(idType, "", R.id.update_remind_later));
        title.setText(updateTitle);
        prompt.setText(updatePrompt);
        accept.setText(positiveStr);
        cancel.setText(negativeStr);

        dialog.setTitleBar(null);
        dialog.setButton(0L);
        dialog.setButtonBarHeight(0);
        dialog.setContentView(view);
        int width = DisplayUtil.dp2px(268.0F);
        dialog.setWidth(width);
        dialog.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        if (dialog.isShowing()) dialog.dismiss();
        dialog.showDialog(false);

        // The store always opens. The dialog closes first only for types 1 and 3 while the
        // negative label is not Exit, so critical dialogs stay up behind the store.
        accept.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                String negative = cancel.getText().toString();
                if (type != 2 && !CommonUtil.isEqual(negative, FmResource.getString(R.string.fx_string_exit))) {
                    if (dialog != null) dialog.dismiss();
                }

                // open google market
                openAppStore(AppController.getInstance().getActivity());
            }
        });
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // open help page or dismiss dialog
                String negative = cancel.getText().toString();
                // The choice follows the displayed label. The learn label, used only by type 2,
                // opens the what's-new page for latestVer and keeps the dialog open.
                if (CommonUtil.isEqual(negative, FmResource.getString(R.string.nui_startup_learn))) {
                    String url = HelpModule.buildWhatsNewUrl(latestVer);
                    CommonUtil.openLink(AppController.getInstance().getActivity(), url, false);
                } else if (CommonUtil.isEqual(negative, FmResource.getString(R.string.fx_string_exit))) {
                    // Exit ends the whole process with status 0 instead of just closing the
                    // dialog.
                    System.exit(0);
                } else {
                    if (dialog != null) dialog.dismiss();
                }
            }
        });
    }

    /**
     * True while the module found under the getName value still holds a consent page reference.
     */
    public static boolean isSplashScreenShown() {
        StartUpPageModule module = (StartUpPageModule) AppController.getInstance().findModule("SplashScreen");
        return module != null && module.startupView != null;
    }

    /**
     * Set once checkAppVersion issues its request, so later tool index changes skip the network
     * call.
     */
    boolean versionChecked = false;

    /**
     * Shows only when the account has an access token and no license key. It resets the score to
     * 10, the state to unanswered and the labels, builds the full-screen survey, and shows it 500
     * ms later on the toolbar handler.
     */
    private void showScoreDialog(final Activity activity) {

        if (CommonUtil.isEmpty(AppZalteroAccount.getInstance().getAccessTokenBlocking())) {
            return;
        }
        if (!CommonUtil.isEmpty(AppZalteroAccount.getInstance().getLicenseKey())) {
            return;
        }

        // -1 marks the survey as open and unanswered until submit or the thank-you buttons change
        // it.
        ratingState = -1;
        score = 10;
        selectedLabelIds.clear();
        scoreView = View.inflate(AppController.getInstance().getCompatContext(), R.layout.nui_app_score_dlg, null);
        CheckBox scoreContactCb = scoreView.findViewById(R.id.score_contact_cb);
        ThemeUtil.setTintList(scoreContactCb, ThemeUtil.getCheckboxColor(AppController.getInstance().getContext()));
        String value = AppZalteroAccount.getInstance().getUserName2();
        String string = String.format(Locale.ROOT, FmResource.getString(R.string.nui_likely_recommend_zaltero_pdf), value);
        android.widget.TextView scoreTv = scoreView.findViewById(R.id.nui_app_score_tv);
        scoreTv.setText(string);
        if (DisplayUtil.isPad()) {
            scoreView.findViewById(R.id.nui_app_score_area).setBackgroundColor(FmResource.getColor(R.color.ui_color_translucent));
        }

        android.widget.ImageView scoreClose = scoreView.findViewById(R.id.nui_app_score_close);
        UIThemeTextView scoreSubmit = scoreView.findViewById(R.id.nui_app_score_submit);
        scoreSubmit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Submit sets a 360-day trigger cycle. Scores 7 to 10 open the store that matches
                // the build and close the survey. Scores 1 to 6 swap to the thank-you view, whose
                // done and close buttons set state 0 and dismiss.
                if (CommonUtil.isFastDoubleClick()) return;
                ratingState = 1;
                AppController.getInstance().getPreferences().putInt2(SETTINGS_NAME, "rate_dialog_trigger_cycle", 360);
                if (score > 6) {
                    String name = activity.getPackageName();
                    if (null != name && !"".equals(name)) {
                        if (FeatureFlags.isAmazonBuild) {
                            openAmazonStore(activity);
                        } else {
                            openAppStore(activity);
                        }
                    }
                    scoreDialog.dismiss();
                    return;
                }

                scoreView.findViewById(R.id.track_view).setVisibility(android.view.View.GONE);
                scoreView.findViewById(R.id.thank_view).setVisibility(android.view.View.VISIBLE);

                scoreView.findViewById(R.id.thank_done).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        ratingState = 0;
                        scoreDialog.dismiss();
                    }
                });
                scoreView.findViewById(R.id.thank_close).setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        ratingState = 0;
                        scoreDialog.dismiss();
                    }
                });
            }
        });
        scoreClose.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The close button records a cancel. checkRateDialog then keeps the survey hidden
                // until the current cycle ends.
                AppController.getInstance().getPreferences().putBoolean2(SETTINGS_NAME, "rate_dialog_cancel", true);
                scoreDialog.dismiss();
            }
        });

        EditText inputEt = scoreView.findViewById(R.id.content_input_et);
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing re-evaluates whether submit is allowed for low scores, which need both
                // text and a label.
                updateSubmitState();
            }
        });

        // All ten boxes share one listener, which takes the score from the tapped box's own text.
        scoreView.findViewById(R.id.score_box1).setOnClickListener(scoreClickListener);
        scoreView.findViewById(R.id.score_box2).setOnClickListener(scoreClickListener);
        scoreView.findViewById(R.id.score_box3).setOnClickListener(scoreClickListener);
        scoreView.findViewById(R.id.score_box4).setOnClickListener(scoreClickListener);
        scoreView.findViewById(R.id.score_box5).setOnClickListener(scoreClickListener);
        scoreView.findViewById(R.id.score_box6).setOnClickListener(scoreClickListener);
        scoreView.findViewById(R.id.score_box7).setOnClickListener(scoreClickListener);
        scoreView.findViewById(R.id.score_box8).setOnClickListener(scoreClickListener);
        scoreView.findViewById(R.id.score_box9).setOnClickListener(scoreClickListener);
        scoreView.findViewById(R.id.score_box10).setOnClickListener(scoreClickListener);

        // Labels toggle their selected state and update the list of selected ids.
        scoreView.findViewById(R.id.label1).setOnClickListener(labelClickListener);
        scoreView.findViewById(R.id.label2).setOnClickListener(labelClickListener);
        scoreView.findViewById(R.id.label3).setOnClickListener(labelClickListener);
        scoreView.findViewById(R.id.label4).setOnClickListener(labelClickListener);
        scoreView.findViewById(R.id.label5).setOnClickListener(labelClickListener);
        scoreView.findViewById(R.id.label6).setOnClickListener(labelClickListener);

        CommonUtil.removeViewFromParent(scoreView);
        scoreDialog = new UIMatchDialog(AppController.getInstance().getActivity(), com.zaltero.uiextensions.R.style.rd_dialog_fullscreen_style);
        scoreDialog.setTitleBarVisible(false);
        scoreDialog.getWindow().setBackgroundDrawable(new ColorDrawable(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.ux_color_mask_background)));
        scoreDialog.setBackgroundColor(AppResource.getColor(AppController.getInstance().getContext(), com.zaltero.uiextensions.R.color.ux_color_translucent));
        scoreDialog.setContentView(scoreView);
        UIThemeRelativeLayout mainLay = scoreView.findViewById(R.id.main_view);

        // Phones pin the panel to the bottom at full width with square corners. Pads stretch the
        // view to screen height and use an 8-radius rounded background of type 1.
        if (!DisplayUtil.isPad()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mainLay.setLayoutParams(layoutParams);
            mainLay.setThemeBackgroundRadius(0);
            mainLay.onViewEvent();
        } else {
            scoreView.getLayoutParams().height = DisplayUtil.getScreenHeight();
            mainLay.setThemeBackgroundRadius(8);
            mainLay.setThemeBackgroundType(1);
            mainLay.onViewEvent();
        }

        // Boxes are sized and the default score painted once the dialog is on screen, when the
        // score line has a width to divide.
        scoreDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                measureScoreBoxes();
                refreshScoreViews();
            }
        });
        scoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An unanswered survey closed with a score above 6 logs nothing. An unanswered one
                // with a low score logs abort with that score. An answered one logs submit with
                // score, trimmed answer, contact flag and labels, plus the email only when contact
                // is checked and an email exists.
                if (ratingState == -1) {
                    if (score > 6) return;
                }
                EditText answerInput = scoreView.findViewById(R.id.content_input_et);
                String label = buildLabelsText();
                CheckBox contactCheckBox = scoreView.findViewById(R.id.score_contact_cb);
                Map<String, Object> map = new HashMap<>();
                map.put("productName", "survey");
                map.put("surveyid", "nps");
                map.put("channel", "Demo Reader App");
                if (ratingState != -1) {
                    map.put("operationName", "submit");
                    map.put("extraInformation.point", score);
                    map.put("extraInformation.answer", answerInput.getText().toString().trim());
                    map.put("extraInformation.contact", contactCheckBox.isChecked() ? 1 : 0);
                    map.put("extraInformation.label", label);
                    if (!AppZalteroAccount.getInstance().getEmail().isEmpty()) {
                        if (contactCheckBox.isChecked()) {
                            map.put("extraInformation.contactInfo", AppZalteroAccount.getInstance().getEmail());
                        }
                    }
                } else {
                    map.put("operationName", "abort");
                    map.put("forcedScore", score);
                }
                AppLog.debug("AppDev", "NPS statistics map : " + map.toString());
                Analytics.logEvent("submit", map);
            }
        });

        // The dialog shows 500 ms later on the toolbar handler instead of immediately.
        AppController.getInstance().getToolbar().getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scoreDialog.show();
            }
        }, 500L);
    }

    /**
     * Gap between score boxes computed by the last measureScoreBoxes. It can be negative, but the
     * applied margin is clamped at 0.
     */
    private int boxSpacing = 0;

    /**
     * Spreads ten 36dp boxes across the score line: gap = (line width - 10 * 36dp) / 9, clamped at
     * 0, applied as the right margin of boxes 1 to 9. For example, with 36dp = 108 px, a 1170 px
     * line gives (1170 - 1080) / 9 = 10 px, while box 10 keeps its layout values.
     */
    private void measureScoreBoxes() {
        if (null == scoreView) {
            return;
        }
        android.view.View line = scoreView.findViewById(R.id.score_box_line);
        line.measure(0, 0);
        int iw = DisplayUtil.dp2px(36.0F);
        boxSpacing = (line.getWidth() - iw * 10) / 9;
        int space = boxSpacing;
        if (space <= 0) {
            space = 0;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iw, iw);
        layoutParams.setMargins(0, 0, space, 0);
        scoreView.findViewById(R.id.score_box1_bg).setLayoutParams(layoutParams);
        scoreView.findViewById(R.id.score_box2_bg).setLayoutParams(layoutParams);
        scoreView.findViewById(R.id.score_box3_bg).setLayoutParams(layoutParams);
        scoreView.findViewById(R.id.score_box4_bg).setLayoutParams(layoutParams);
        scoreView.findViewById(R.id.score_box5_bg).setLayoutParams(layoutParams);
        scoreView.findViewById(R.id.score_box6_bg).setLayoutParams(layoutParams);
        scoreView.findViewById(R.id.score_box7_bg).setLayoutParams(layoutParams);
        scoreView.findViewById(R.id.score_box8_bg).setLayoutParams(layoutParams);
        scoreView.findViewById(R.id.score_box9_bg).setLayoutParams(layoutParams);
    }

    /**
     * Resolves each box and its background by resource name and paints the selected box. Scores 1
     * to 6 use the first selected drawable with white text, 7 and 8 the second with black, and 9
     * and 10 the third with white. The selected box is disabled, and the others get the unselected
     * look.
     */
    private void refreshScoreViews() {
        for (int i = 1; i <= 10; i++) {
            String viewId = "score_box" + i + "_bg";
            int resId = scoreView.getResources().getIdentifier(viewId, "id", AppController.getInstance().getContext().getPackageName());
            LinearLayout bgView = scoreView.findViewById(resId);

            viewId = "score_box" + i;
            resId = scoreView.getResources().getIdentifier(viewId, "id", AppController.getInstance().getContext().getPackageName());
            TextView textView = scoreView.findViewById(resId);
            if (null != textView) {
                Drawable bgDrawable = FmResource.getDrawable(R.drawable.score_box_selected_3_bg);
                int color = FmResource.getColor(com.zaltero.mobile.pdf.lite.R.color.white);
                if (i < 7) {
                    bgDrawable = FmResource.getDrawable(R.drawable.score_box_selected_bg);
                } else if (i < 9) {
                    bgDrawable = FmResource.getDrawable(R.drawable.score_box_selected_2_bg);
                    color = FmResource.getColor(com.zaltero.uiextensions.R.color.black);
                }
                if (i == score) {
                    bgView.setBackground(bgDrawable);
                    textView.setBackgroundColor(FmResource.getColor(R.color.ui_color_translucent));
                    textView.setTextColor(color);
                    textView.setEnabled(false);
                } else {
                    bgView.setBackgroundColor(FmResource.getColor(R.color.ui_color_translucent));
                    textView.setBackground(FmResource.getDrawable(R.drawable.score_box_unselect_bg));
                    textView.setTextColor(FmResource.getColor(R.color.ui_color_black));
                    textView.setEnabled(true);
                }
            }
        }

        TextView boxTitle = scoreView.findViewById(R.id.nui_app_box_title);
        ImageView score_face = scoreView.findViewById(R.id.score_face);
        TextView feedbackTitle = scoreView.findViewById(R.id.nui_app_feedback_title);
        TextView feedbackSubTitle = scoreView.findViewById(R.id.nui_app_feedback_sub_title);
        View itemsLayout = scoreView.findViewById(R.id.score_items_ly);
        EditText contentInputEt = scoreView.findViewById(R.id.content_input_et);
        // Texts follow the same bands. Below 7 and from 7 to 8 show the feedback title, subtitle
        // and labels with different input hints. 9 and 10 show the share title and hide the
        // subtitle and labels.
        if (score < 7) {
            boxTitle.setText(R.string.score_1_level);
            score_face.setImageResource(R.drawable.score_level1);
            feedbackTitle.setText(R.string.score_feedback_title);
            feedbackSubTitle.setVisibility(android.view.View.VISIBLE);
            itemsLayout.setVisibility(android.view.View.VISIBLE);
            contentInputEt.setHint(R.string.score_input_hint2);
        } else if (score < 9) {
            boxTitle.setText(R.string.score_2_level);
            score_face.setImageResource(R.drawable.score_level2);
            feedbackTitle.setText(R.string.score_feedback_title);
            feedbackSubTitle.setVisibility(android.view.View.VISIBLE);
            itemsLayout.setVisibility(android.view.View.VISIBLE);
            contentInputEt.setHint(R.string.score_input_hint);
        } else {
            boxTitle.setText(R.string.score_3_level);
            score_face.setImageResource(R.drawable.score_level3);
            feedbackTitle.setText(R.string.score_share_title);
            feedbackSubTitle.setVisibility(android.view.View.GONE);
            itemsLayout.setVisibility(android.view.View.GONE);
            contentInputEt.setHint(R.string.score_input_hint);
            // With the label section hidden for 9 and 10, any selected labels are cleared so they
            // cannot reach the submission.
            clearLabels();
        }

        updateSubmitState();
    }

    /**
     * Submit is enabled for scores of 7 and above. Lower scores need at least one label and
     * non-blank text, because && binds before ||. A disabled button is drawn at 60 percent alpha.
     */
    private void updateSubmitState() {
        if (null == scoreView) return;
        EditText editText = scoreView.findViewById(R.id.content_input_et);
        boolean enabled = score >= 7 || selectedLabelIds.size() > 0 && !CommonUtil.isEmpty(editText.getText().toString().trim());
        scoreView.findViewById(R.id.nui_app_score_submit).setEnabled(enabled);
        float alpha = enabled ? 1 : 0.6f;
        scoreView.findViewById(R.id.nui_app_score_submit).setAlpha(alpha);
    }

    /**
     * 0 initially, -1 while the survey is open and unanswered, 1 after submit, and 0 after a
     * thank-you button. The dismiss listener reads it to choose between submit and abort.
     */
    private int ratingState = 0;
    private android.view.View.OnClickListener scoreClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            if (CommonUtil.isFastDoubleClick()) return;
            TextView textView = (TextView) v;
            try {
                // A box text that is not a number keeps the previous score, and the views are
                // repainted anyway.
                score = Integer.parseInt(textView.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            refreshScoreViews();
        }
    };

    /**
     * Ids of the selected label views, autoboxed as Integer. toggleLabel removes by
     * Integer.valueOf so List.remove(Object) runs, not remove(int index).
     */
    private List selectedLabelIds = new ArrayList();
    private android.view.View.OnClickListener labelClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
            if (CommonUtil.isFastDoubleClick()) return;
            toggleLabel(v, !v.isSelected());
            updateSubmitState();
        }
    };

    /**
     * Sets the view's selected state and keeps the id list in step, without duplicates.
     */
    private void toggleLabel(View v, boolean selected) {
        int id = v.getId();
        v.setSelected(selected);
        if (selected) {
            if (!selectedLabelIds.contains(id)) {
                selectedLabelIds.add(id);
            }
        } else {
            selectedLabelIds.remove(Integer.valueOf(id));
        }
    }

    /**
     * Clears both the id list and the selected state of all six label views, so the two stay
     * consistent.
     */
    private void clearLabels() {
        selectedLabelIds.clear();
        scoreView.findViewById(R.id.label1).setSelected(false);
        scoreView.findViewById(R.id.label2).setSelected(false);
        scoreView.findViewById(R.id.label3).setSelected(false);
        scoreView.findViewById(R.id.label4).setSelected(false);
        scoreView.findViewById(R.id.label5).setSelected(false);
        scoreView.findViewById(R.id.label6).setSelected(false);
    }

    /**
     * Joins fixed English names in label order, each followed by a semicolon. For example, labels
     * 2 and 6 give "Unfriendly user interface;Others;". It reads selection from the views, not
     * from selectedLabelIds.
     */
    private String buildLabelsText() {
        StringBuilder builder = new StringBuilder();
        if (scoreView.findViewById(R.id.label1).isSelected()) {
            builder.append("Limited features;");
        }
        if (scoreView.findViewById(R.id.label2).isSelected()) {
            builder.append("Unfriendly user interface;");
        }
        if (scoreView.findViewById(R.id.label3).isSelected()) {
            builder.append("Performance issues;");
        }
        if (scoreView.findViewById(R.id.label4).isSelected()) {
            builder.append("Security or privacy concerns;");
        }
        if (scoreView.findViewById(R.id.label5).isSelected()) {
            builder.append("Not sure how to use it;");
        }
        if (scoreView.findViewById(R.id.label6).isSelected()) {
            builder.append("Others;");
        }
        return builder.toString();
    }

    /**
     * Throttles the survey with preferences holding a cycle length in days (90 by default, 360
     * after a submit), its start time, a base count and a cancel flag. During a 360-day cycle
     * nothing shows; when it ends, the cycle reverts to 90 days with a fresh start and a zero
     * count. Within a 90-day cycle a cancel only resets the count, otherwise a count of 30 or more
     * resets it and shows the survey. Once 90 days pass, the start time restarts and the cancel
     * flag clears.
     */
    private void checkRateDialog(final Activity activity) {
        if (FeatureFlags.isChinaChannel()) return;
        int base = AppController.getInstance().getPreferences().getInt2(SETTINGS_NAME, "rate_dialog_trigger_base_count", 0);
        int cycle = AppController.getInstance().getPreferences().getInt2(SETTINGS_NAME, "rate_dialog_trigger_cycle", 90);
        long startTime = AppController.getInstance().getPreferences().getLong2(SETTINGS_NAME, "rate_dialog_cycle_start_time", 0L);
        // The first call records the current time as the cycle start.
        if (0 == startTime) {
            startTime = (new Date()).getTime();
            AppController.getInstance().getPreferences().putLong2(SETTINGS_NAME, "rate_dialog_cycle_start_time", startTime);
        }
        if (cycle == 360) {
            // cycle * 86400 is computed in int (31104000 for 360) and only then multiplied by
            // 1000L as long, so 360 days gives 31104000000 ms without overflow.
            if (new Date().getTime() - startTime >= cycle * 86400 * 1000L) {
                AppController.getInstance().getPreferences().putInt2(SETTINGS_NAME, "rate_dialog_trigger_cycle", 90);
                AppController.getInstance().getPreferences().putLong2(SETTINGS_NAME, "rate_dialog_cycle_start_time", (new Date()).getTime());
                AppController.getInstance().getPreferences().putInt2(SETTINGS_NAME, "rate_dialog_trigger_base_count", 0);
            }
        } else {
            if (new Date().getTime() - startTime < cycle * 86400 * 1000L) {
                boolean cancel = AppController.getInstance().getPreferences().getBoolean2(SETTINGS_NAME, "rate_dialog_cancel", false);
                if (cancel) {
                    AppController.getInstance().getPreferences().putInt2(SETTINGS_NAME, "rate_dialog_trigger_base_count", 0);
                    return;
                }
                // The count is reset before the survey shows, so the next trigger needs another
                // 30.
                if (base >= 30) {
                    AppController.getInstance().getPreferences().putInt2(SETTINGS_NAME, "rate_dialog_trigger_base_count", 0);
                    showScoreDialog(activity);
                }
            } else {
                // Only the start time and the cancel flag reset here; the base count is left as it
                // is.
                AppController.getInstance().getPreferences().putLong2(SETTINGS_NAME, "rate_dialog_cycle_start_time", (new Date()).getTime());
                AppController.getInstance().getPreferences().putBoolean2(SETTINGS_NAME, "rate_dialog_cancel", false);
            }
        }
    }
}

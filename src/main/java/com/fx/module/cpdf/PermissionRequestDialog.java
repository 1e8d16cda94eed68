/*
 * Shows a dialog where the user picks edit, print and copy rights for a file and sends a
 * permission request to the URL configured under fcp_request_permission. The constructor builds
 * the title bar and a phone or tablet layout, then binds listeners; Send builds a query from the
 * checked boxes, issues a GET on a background thread, shows a toast from the reply and closes the
 * dialog at once. Every dismissal, by Send, the close item or otherwise, releases the
 * CompletionLatch passed in, so a caller waiting on it resumes.
 */
package com.fx.module.cpdf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.uicontrol.toolbar.UIBaseBar;
import com.fx.util.res.FmResource;
import com.fx.data.TextBuilder;

import app.module.AppController;
import app.net.download.HttpUtil;
import app.log.AppLog;
import dialog.BaseDialog;
import dialog.DismissListener;
import app.threading.CompletionLatch;
import toast.ToastUtil;
import ui.DisplayUtil;
import app.ui.support.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PermissionRequestDialog extends BaseDialog {
    private CheckBox copyCheck;
    private View dialogView;
    /**
     * Appended first to the request URL, before the permission parameters.
     */
    private String fileId;
    private CheckBox editCheck;
    private RelativeLayout contentLayout;
    private LinearLayout contentRoot;
    private Drawable iconDrawable;
    /**
     * Chooses the tablet or phone layout and whether the scroll view fills its viewport.
     */
    private boolean isTablet;
    /**
     * Released on every dismissal; may be null.
     */
    private CompletionLatch onDismissCallback;
    private CheckBox printCheck;
    private CheckBox readCheck;
    private String permissionUrl;
    /**
     * Created by initTitleBar and dereferenced in bindListeners.
     */
    private IUIBaseBarItem closeItem;
    private String promptText;
    /**
     * Found by initContentView and dereferenced in bindListeners.
     */
    private View sendButton;
    private IUIBaseBar titleBar;
    private LinearLayout titleLayout;
    private final float textSize;

    /**
     * fileId is the file id prefix for the request query, promptText is an optional prompt that
     * replaces the default text, and permissionUrl is stored as is. The layout must be inflated by
     * initView before any listener is bound.
     */
    public PermissionRequestDialog(Activity activity, String fileId, Drawable drawable, String promptText, String permissionUrl, CompletionLatch onDismissCallback) {
        super(activity);
        this.textSize = 18.0F;
        this.isTablet = DisplayUtil.isPad();
        // getRootView supplies the base dialog's frame; the title and content containers are
        // looked up in it and filled by initView.
        this.dialogView = getRootView();
        this.titleLayout = (LinearLayout) this.dialogView.findViewById(R.id.dlg_top_title);
        this.contentRoot = (LinearLayout) this.dialogView.findViewById(R.id.dlg_contentview_root);
        this.fileId = fileId;
        this.permissionUrl = permissionUrl;
        this.onDismissCallback = onDismissCallback;
        this.iconDrawable = drawable;
        this.promptText = promptText;
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * Wires close, Send, keys and dismissal; it reads closeItem and sendButton, so initTitleBar
     * and initContentView must have run first.
     */
    private void bindListeners() {
        this.closeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionRequestDialog.this.closeDialog();
            }
        });
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requestPermission only queues background work, so the dialog closes straight
                // away and the request reads the checkbox states after dismissal.
                PermissionRequestDialog.this.requestPermission();
                PermissionRequestDialog.this.closeDialog();
            }
        });
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Returning false leaves every key to the dialog's default handling.
                return false;
            }
        });
        setDismissListener(new DismissListener() {
            @Override
            public void onDismiss() {
                // The null check covers callers that pass no latch.
                if (PermissionRequestDialog.this.onDismissCallback != null) {
                    PermissionRequestDialog.this.onDismissCallback.release();
                }
            }
        });
    }

    private void closeDialog() {
        dismiss();
    }

    // permission bit mask sent with the request, built from the checked boxes
    private int buildPermissionFlags() {
        // Example: edit and copy checked give 1320 | 528 = 1848; edit and print give 1320 | 2052 =
        // 3372; nothing checked gives 0. The read box is not consulted.
        int flags = 0;
        if (this.editCheck.isChecked()) {
            // Plain assignment is enough here because flags is still 0.
            flags = 1320;
        }
        if (this.printCheck.isChecked()) {
            flags |= 2052;
        }
        if (this.copyCheck.isChecked()) {
            return flags | 528;
        }
        return flags;
    }

    private void initContentView() {
        // Tablet and phone layouts are read through the same view ids, so the lookups below work
        // on either.
        if (this.isTablet) {
            this.contentLayout = (RelativeLayout) View.inflate(AppController.getInstance().getActivity(), R.layout.old_60200_cdrm_request_permission_pad, null);
        } else {
            this.contentLayout = (RelativeLayout) View.inflate(AppController.getInstance().getActivity(), R.layout.old_60200_cdrm_request_permission_phone, null);
        }
        ScrollView scrollView = (ScrollView) this.contentLayout.findViewById(R.id.cpdfdrm_request_perm_scrollview);
        this.readCheck = (CheckBox) this.contentLayout.findViewById(R.id.cpdfdrm_request_permission_read);
        this.editCheck = (CheckBox) this.contentLayout.findViewById(R.id.cpdfdrm_request_permission_edit);
        this.printCheck = (CheckBox) this.contentLayout.findViewById(R.id.cpdfdrm_request_permission_print);
        this.copyCheck = (CheckBox) this.contentLayout.findViewById(R.id.cpdfdrm_request_permission_copy);
        this.sendButton = this.contentLayout.findViewById(R.id.cpdfdrm_request_permission_send_request);
        SpannableString spannableString = new SpannableString(FmResource.getString("cpdfdrm_request_permission_show_homepage", R.string.cpdfdrm_request_permission_show_homepage));
        // The span covers the whole string.
        spannableString.setSpan(new ForegroundColorSpan(AppController.getInstance().getContext().getResources().getColor(R.color.ui_color_blue_ff3399ff)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only tablets stretch the content to fill the scroll view.
        scrollView.setFillViewport(this.isTablet);
        // Read is always shown as granted and cannot be unchecked; it does not feed
        // buildPermissionFlags.
        this.readCheck.setChecked(true);
        this.readCheck.setEnabled(false);
        // Clears the container so only this layout is shown.
        this.contentRoot.removeAllViews();
        this.contentRoot.addView(this.contentLayout);
        if (this.iconDrawable != null) {
            // An empty state set matches every state, so the icon shows whatever the view's state.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[0], this.iconDrawable);
            ((ImageView) this.contentLayout.findViewById(R.id.cpdfdrm_request_permission_icon)).setImageDrawable(stateListDrawable);
        }
        TextView textView = (TextView) this.contentLayout.findViewById(R.id.cpdfdrm_request_perm_prompt1);
        // Without a prompt the layout's own text stays.
        if (!CommonUtil.isEmpty(this.promptText)) {
            textView.setText(this.promptText);
        }
    }

    /**
     * Builds the title bar with a close item in the left-top slot; closeItem is bound later in
     * bindListeners.
     */
    private void initTitleBar() {
        this.titleBar = new UIBaseBar(AppController.getInstance().getContext());
        this.titleBar.setTitle(FmResource.getString("", R.string.nui_drm_request_permission_title));
        this.closeItem = new ToolbarItem(AppController.getInstance().getContext(), R.drawable._70000_close_x);
        this.titleBar.insertItem(this.closeItem, IUIBaseBar.ItemPosition.Position_LT);
        this.titleLayout.removeAllViews();
        this.titleLayout.addView(this.titleBar.getContentView());
    }

    /**
     * The query is appended straight to the configured URL: fileId, then the permission flags, an
     * empty message, type 4 and notice 1. Example: with only edit checked the URL ends with fileId
     * followed by &permission=1320&message=&type=4&notice=1.
     */
    private void requestPermission() {
        AppController.getInstance().getToolbar().runInBackground(new Runnable() {
            @Override
            public void run() {
                TextBuilder textBuilder = new TextBuilder();
                textBuilder.appendString(PermissionRequestDialog.this.fileId);
                textBuilder.appendString("&permission=").appendInt(PermissionRequestDialog.this.buildPermissionFlags());
                String message = "";
                try {
                    // Encoding an empty string gives an empty string, so message is always empty;
                    // UTF-8 is always supported, so the catch does not run.
                    message = URLEncoder.encode("", "UTF-8");
                } catch (UnsupportedEncodingException unused) {
                }
                textBuilder.appendString("&message=").appendString(message);
                textBuilder.appendString("&type=4");
                textBuilder.appendString("&notice=").appendInt(1);
                String url = ServiceConfigManager.getInstance().getUrl("fcp_request_permission");
                StringBuilder sb = new StringBuilder();
                sb.append(url);
                sb.append(textBuilder);
                url = sb.toString();
                String response = HttpUtil.get("fcp_request_permission", url, null);
                // An empty reply, a missing ret or an unparsable reply shows the failure toast;
                // ret 0 shows the success toast; any other ret shows nothing.
                if (CommonUtil.isEmpty(response)) {
                    AppController.getInstance().getToolbar().getHandler();
                    ToastUtil.show(FmResource.getString("cpdf_drm_request_permission_failed", R.string.cpdf_drm_request_permission_failed));
                } else {
                    try {
                        JSONObject json = (JSONObject) new JSONTokener(response).nextValue();
                        if (json.isNull("ret")) {
                            AppController.getInstance().getToolbar().getHandler();
                            ToastUtil.show(FmResource.getString("cpdf_drm_request_permission_failed", R.string.cpdf_drm_request_permission_failed));
                            // This early return skips the log line below.
                            return;
                        }
                        if (json.getInt("ret") == 0) {
                            AppController.getInstance().getToolbar().getHandler();
                            ToastUtil.show(FmResource.getString("cpdf_drm_request_permission_success", R.string.cpdf_drm_request_permission_success_new_60200));
                        }
                    } catch (Exception unused2) {
                        AppController.getInstance().getToolbar().getHandler();
                        ToastUtil.show(FmResource.getString("cpdf_drm_request_permission_failed", R.string.cpdf_drm_request_permission_failed));
                    }
                }
                // Logs the full request URL.
                AppLog.info("_cpdf_requestPerm", url);
            }
        });
    }

    /**
     * Order matters: the title bar and content create closeItem and sendButton, which
     * bindListeners dereferences.
     */
    private void initView() {
        initTitleBar();
        initContentView();
        bindListeners();
        setButton(0L);
    }
}

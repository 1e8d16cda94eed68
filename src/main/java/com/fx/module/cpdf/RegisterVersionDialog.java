/*
 * A dialog that asks for a tag and a description for a new document version, showing the open
 * file's name, current version and current tag in a collapsible panel. The constructor takes its
 * title and content containers from BaseDialog's root view and stores the caller's values.
 * initView then builds the toolbar and the content, and wires the listeners. The close item only
 * dismisses the dialog. Send dismisses it and passes the tag and description to the callback as a
 * CpdfStringPair. The build order matters, because the listeners use views that the two init
 * methods create.
 */
package com.fx.module.cpdf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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

import app.module.AppController;
import app.ui.support.CommonUtil;
import ui.DisplayUtil;
import dialog.BaseDialog;
import app.file.FileUtils2;

public class RegisterVersionDialog extends BaseDialog {
    private Activity activity;
    /**
     * Read once in the constructor. It selects the IME flags, the Send button width, the scroll
     * fill, and the toolbar icon and title color.
     */
    private boolean tabletMode;

    private View rootView;
    private LinearLayout titleContainer;
    private LinearLayout contentContainer;
    private RelativeLayout contentLayout;

    private IUIBaseBar toolBar;
    private IUIBaseBarItem closeItem;
    private IUIBaseBarItem titleItem;

    private final float titleTextSize = 18.0f;

    private EditText tagEditText;
    private EditText descriptionEditText;
    private View sendButton;
    private ImageView docInfoToggleIcon;
    private View docInfoLayout;

    /**
     * Shown as the current version when the caller passes anything other than a String.
     */
    private String currentVersion = "0001";
    private String currentTag = "";

    /**
     * May be null, in which case Send only closes the dialog.
     */
    private PairCallback registerCallback;

    /**
     * Version and tag are taken as Object. Only String values replace the defaults, so null or any
     * other type keeps "0001" and "".
     */
    public RegisterVersionDialog(Activity activity, Object currentVersion, Object currentTag, PairCallback registerCallback) {
        super(activity);
        this.activity = activity;
        this.tabletMode = DisplayUtil.isPad();

        // The containers have to be found before initView, because initToolBar and initContentView
        // replace their children.
        rootView = getRootView();
        titleContainer = rootView.findViewById(R.id.dlg_top_title);
        contentContainer = rootView.findViewById(R.id.dlg_contentview_root);

        this.registerCallback = registerCallback;
        if (currentVersion instanceof String) {
            this.currentVersion = ((String) currentVersion);
        }
        if (currentTag instanceof String) {
            this.currentTag = ((String) currentTag);
        }

        initView();
        // A tap outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Must run after initToolBar and initContentView. Before then closeItem and sendButton are
     * still null.
     */
    private void bindListeners() {
        closeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed by the time the callback runs. The text fields
                // keep their contents, so the reads below still see what the user typed.
                dismissDialog();
                if (registerCallback != null) {
                    CpdfStringPair params = new CpdfStringPair();
                    // key carries the tag and value carries the description. Empty input is passed
                    // on unchanged, with no validation.
                    params.key = tagEditText.getText().toString();
                    params.value = descriptionEditText.getText().toString();
                    registerCallback.onPairReady(params);
                }
            }
        });
    }

    /**
     * Inflates the content layout with AppController's compat context. Each layout or id lookup
     * passes both a resource name and an R constant to FmResource.getResId.
     */
    private void initContentView() {
        contentLayout = (RelativeLayout) View.inflate(AppController.getInstance().getCompatContext(), FmResource.getResId(FmResource.R2.layout, "_50000_cpdfdrm_register_new_version_dailog_layout",
                R.layout.old_50000_cpdfdrm_register_new_version_dailog_layout), null);
        ScrollView descriptionScrollView = ((ScrollView) contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_description_scrollview",
                R.id.cpdfdrm_register_new_version_description_scrollview)));

        tagEditText = ((EditText) contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_tag_edittext",
                R.id.cpdfdrm_register_new_version_tag_edittext)));
        descriptionEditText = ((EditText) contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_description_edittext",
                R.id.cpdfdrm_register_new_version_description_edittext)));

        sendButton = contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_send_request",
                R.id.cpdfdrm_register_new_version_send_request));

        if (tabletMode) {
            // On tablets the keyboard is told not to open its full-screen extract editor. On
            // phones the Send button is stretched to full width instead.
            tagEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            descriptionEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        } else {
            sendButton.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        // The description scroll view fills its viewport only in tablet mode.
        descriptionScrollView.setFillViewport(tabletMode);
        // Must follow the inflation, because fillDocInfo looks up its views inside contentLayout.
        fillDocInfo();

        // Whatever the base dialog had in the content container is replaced by this layout.
        contentContainer.removeAllViews();
        contentContainer.addView(contentLayout);
    }

    private void fillDocInfo() {
        TextView docNameText = (TextView) contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_doc_name",
                R.id.cpdfdrm_register_new_version_doc_name));
        TextView docCurVersionText = (TextView) contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_doc_info_curver",
                R.id.cpdfdrm_register_new_version_doc_info_curver));
        TextView docCurTagText = (TextView) contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_doc_info_curtag",
                R.id.cpdfdrm_register_new_version_doc_info_curtag));

        // The file name comes from the path of the document currently open in the reader, not from
        // any value passed to the dialog.
        docNameText.setText(FileUtils2.getFileName(AppController.getInstance().getReader().getViewCtrl().getFilePath()));
        docCurVersionText.setText(currentVersion);
        docCurTagText.setText(currentTag);
        // With no current tag, both the tag value and its title row are hidden, so no empty label
        // is left showing.
        if (CommonUtil.isEmpty(currentTag)) {
            contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_doc_info_curtag",
                    R.id.cpdfdrm_register_new_version_doc_info_curtag)).setVisibility(View.GONE);
            contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_doc_info_curtag_title",
                    R.id.cpdfdrm_register_new_version_doc_info_curtag_title)).setVisibility(View.GONE);
        }

        View docNameLayout = contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_doc_name_layout",
                R.id.cpdfdrm_register_new_version_doc_name_layout));

        docInfoToggleIcon = (ImageView) contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_doc_info_show_btn",
                R.id.cpdfdrm_register_new_version_doc_info_show_btn));
        docInfoLayout = contentLayout.findViewById(FmResource.getResId(FmResource.R2.id, "cpdfdrm_register_new_version_doc_info_layout",
                R.id.cpdfdrm_register_new_version_doc_info_layout));

        // Tapping the name row flips the panel according to its current visibility.
        docNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (docInfoLayout.getVisibility() == View.VISIBLE) {
                    setDocInfoExpanded(false);
                } else {
                    setDocInfoExpanded(true);
                }
            }
        });

        // The panel always starts collapsed.
        setDocInfoExpanded(false);
    }

    /**
     * Both branches create the same UIBaseBar. Tablet and phone differ only in the close icon and
     * the title color set below.
     */
    private void initToolBar() {
        if (tabletMode) {
            toolBar = new UIBaseBar(activity);
        } else {
            toolBar = new UIBaseBar(activity);
        }

        closeItem = new ToolbarItem(activity);
        titleItem = new ToolbarItem(activity);
        // The title text goes in through setSubtitle at the fixed 18sp size.
        titleItem.setSubtitle(FmResource.getString("connected_pdf_menu_register_new_version", R.string.connected_pdf_menu_register_new_version));
        titleItem.setTextSize(titleTextSize);

        if (tabletMode) {
            closeItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_50000_panel_topbar_close_blue_selector",
                    R.drawable._50000_panel_topbar_close_blue_selector));
            titleItem.setTextColor(FmResource.getColor("ui_color_blue_ff179cd8", R.color.ui_color_blue_ff179cd8));
        } else {
            closeItem.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_30500_panel_topbar_close_selector",
                    R.drawable._30500_panel_topbar_close_selector));
            titleItem.setTextColor(FmResource.getColor("ui_color_white", R.color.ui_color_white));
        }

        // Both items go to Position_LT, the close item first and the title second.
        toolBar.insertItem(closeItem, IUIBaseBar.ItemPosition.Position_LT);
        toolBar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_LT);

        // The toolbar's view replaces anything already in the title container.
        titleContainer.removeAllViews();
        titleContainer.addView(toolBar.getContentView());
    }

    /**
     * Swaps the toggle icon together with the panel visibility so the two always match.
     */
    private void setDocInfoExpanded(boolean expanded) {
        if (expanded) {
            docInfoToggleIcon.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_50300_register_new_version_doc_info_showing_selecter",
                    R.drawable._50300_register_new_version_doc_info_showing_selecter));
            docInfoLayout.setVisibility(View.VISIBLE);
        } else {
            docInfoToggleIcon.setImageResource(FmResource.getResId(FmResource.R2.drawable, "_50300_register_new_version_doc_info_closing_selecter",
                    R.drawable._50300_register_new_version_doc_info_closing_selecter));
            docInfoLayout.setVisibility(View.GONE);
        }
    }

    private void initView() {
        initToolBar();
        initContentView();
        bindListeners();
        setButton(0L);
    }
}

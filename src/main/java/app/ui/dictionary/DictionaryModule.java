/*
 * Adds a dictionary entry to the text-selection popup menu and shows the chosen word's
 * dictionary.com page in a dialog that holds a WebView. onAppReady registers a screen listener and
 * a document listener. When the PDF listeners are registered, setupDictionary builds the menu
 * item, WebView, toolbar and dialog. A click looks up the last word of the selection and shows the
 * dialog. Tapping Close or closing any document dismisses it. unloadModule removes only the
 * document listener.
 */
package app.ui.dictionary;

import android.graphics.PointF;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;

import analytics.Analytics;

import app.module.AppController;
import app.module.AppModule;
import app.net.download.WebUtils;
import app.ui.support.CommonUtil;

import toolbar.DefaultToolbar;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.modules.textselect.TextSelectToolHandler;
import com.zaltero.uiextensions.modules.textselect.ExtensionMenuListener;
import com.zaltero.uiextensions.modules.textselect.ExtensionMenuItem;
import com.fx.app.event.AppEventListener;
import com.fx.app.event.DocEventListener2;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;
import com.microsoft.intune.mam.client.widget.MAMWebView;

import dialog.BaseDialog;

import ui.DisplayUtil;

public class DictionaryModule implements AppModule {
    /**
     * Created in setupDictionary together with the menu item and the Close button whose handlers
     * use it. The document listener can run before setup, which is why only it checks for null.
     */
    private BaseDialog dialog;
    private DocEventListener2 docListener = new DocEventListener2() {
        @Override
        public void onDocOpened(PDFDoc pDFDoc, int i) {
        }

        @Override
        public void onDocClosed(PDFDoc pDFDoc, int i) {
            // Only a dialog that is showing is dismissed, and this happens whenever any document
            // closes.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        public void onDocWillOpen() {
        }

        @Override
        public void onDocWillClose(PDFDoc pDFDoc) {
        }

        @Override
        public void onDocWillSave(PDFDoc pDFDoc) {
        }

        @Override
        public void onDocSaved(PDFDoc pDFDoc, int i) {
        }

        @Override
        public void onDocLoading(PDFDoc pDFDoc, int i) {
        }
    };
    private ExtensionMenuItem menuItem;
    /**
     * Built once in setupDictionary and reused for every lookup. Each click loads a new URL into
     * it.
     */
    private WebView webView;

    /**
     * Runs setupDictionary on the onPdfListenersRegistered app event, through the screen listener
     * added in onAppReady.
     */
    class SetupOnAppEvent extends AppEventListener.AppEventAdapter {
        SetupOnAppEvent() {
        }

        @Override
        public void onPdfListenersRegistered() {
            DictionaryModule.this.setupDictionary();
        }
    }

    // Opens the last word of the current text selection in the dictionary dialog
    class DictionaryMenuListener implements ExtensionMenuListener {
        /**
         * Null when setupDictionary found no text-select tool. onItemClick checks this before
         * reading the selection.
         */
        private final TextSelectToolHandler textSelectHandler;

        DictionaryMenuListener(TextSelectToolHandler textSelectHandler) {
            this.textSelectHandler = textSelectHandler;
        }

        @Override
        public void onItemClick(com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry menuItem, int i, PointF pointF) {
            String str = null;
            // The event is logged on every click, even when the selection is empty and nothing is
            // shown.
            Analytics.logEvent("Reading_LongPress_Dictionary");
            String currentSelectedText = textSelectHandler != null ? textSelectHandler.getCurrentSelectedText() : null;
            if (!CommonUtil.isEmpty(currentSelectedText)) {
                String trim = currentSelectedText.trim();
                // Only the text after the last plain space is looked up. "  red apple " trims to
                // "red apple", lastIndexOf gives 3, and "apple" is used. A single word has no
                // space and is used whole, and other whitespace stays inside the word.
                int lastIndexOf = trim.lastIndexOf(" ");
                if (lastIndexOf != -1) {
                    str = trim.substring(lastIndexOf + 1);
                }
                // The word is appended as is, between the dictionary.com browse path and the fixed
                // referral query parameters.
                StringBuilder sb = new StringBuilder();
                sb.append("https://www.dictionary.com/browse/");
                sb.append(str != null ? str : trim);
                sb.append("?utm_source=zaltero&utm_medium=referral&utm_campaign=zaltero");
                // The page starts loading before the dialog opens, so the reused WebView replaces
                // the previous word's page.
                WebUtils.loadUrl(webView, sb.toString(), false);
                dialog.show();
            }
        }
    }

    /**
     * Attached to the Close toolbar item at the end of setupDictionary.
     */
    class CloseClickListener implements View.OnClickListener {
        CloseClickListener() {
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }

    @Override
    public String getName() {
        return "TS_Dictionary";
    }

    @Override
    public boolean loadModule() {
        return true;
    }

    @Override
    public void onAppReady() {
        // Setup waits for the app event, while the document listener starts receiving close events
        // right away.
        AppController.getInstance().getEventMgr().addScreenListener(new SetupOnAppEvent());
        AppController.getInstance().getEventMgr().addDocEventListener(this.docListener);
    }

    @Override
    public boolean unloadModule() {
        // Returning true reports the unload as done. The screen listener added in onAppReady stays
        // registered.
        AppController.getInstance().getEventMgr().removeDocEventListener(this.docListener);
        return true;
    }

    private void setupDictionary() {
        com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry dictionaryItem =
                new com.zaltero.uiextensions.controls.propertybar.PopupMenuEntry(100, FmResource.getString(R.string.nui_dictionary));
        this.menuItem = new ExtensionMenuItem(dictionaryItem);
        final TextSelectToolHandler textSelectToolHandler = (TextSelectToolHandler) AppController.getInstance().getReader().getUiManager().getToolHandlerByType("TextSelect Tool");
        // Without the text-select tool the item is never added to a menu, but its listener, the
        // WebView and the dialog are still built.
        if (textSelectToolHandler != null) {
            textSelectToolHandler.addExtensionMenuItem(this.menuItem);
        }
        // The handler is passed as is, possibly null, so the selection is read at click time.
        this.menuItem.setListener(new DictionaryMenuListener(textSelectToolHandler));
        this.webView = new MAMWebView(AppController.getInstance().getContext());
        WebUtils.setupWebView(this.webView, null, false, false);
        // Zoom is turned off, and JavaScript and media playback without a user gesture are allowed
        // for the dictionary page.
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setBuiltInZoomControls(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // A bold title showing the dictionary label, placed in the toolbar's center slot.
        ToolbarItem titleItem = new ToolbarItem(AppController.getInstance().getContext());
        titleItem.setText(FmResource.getString(R.string.nui_dictionary));
        titleItem.setTextResId(R.attr.theme_color_text_t4_text);
        titleItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_title_16sp)));
        titleItem.setTypeface(Typeface.DEFAULT_BOLD);
        // The Close button takes the start slot. Its text is set through setSubtitle, unlike the
        // title and moreItem, which use setText.
        ToolbarItem cancelItem = new ToolbarItem(AppController.getInstance().getContext());
        cancelItem.setSubtitle(FmResource.getString(R.string.fx_string_close));
        cancelItem.setTextResId(R.attr.theme_color_primary_text);
        cancelItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        // moreItem fills the end slot with the Close text, but it is invisible and cannot take
        // focus.
        ToolbarItem moreItem = new ToolbarItem(AppController.getInstance().getContext());
        moreItem.setText(FmResource.getString(R.string.fx_string_close));
        moreItem.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        moreItem.getContentView().setVisibility(View.INVISIBLE);
        moreItem.getContentView().setFocusable(false);
        // The toolbar gets equal start and end margins and a grey background, then the three items
        // are inserted at start, center and end.
        DefaultToolbar bar = new DefaultToolbar(AppController.getInstance().getContext());
        bar.setStartMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        bar.setEndMargin(FmResource.getDimensionPixelSize(R.dimen.ui_list_margin_16));
        bar.setBackgroundColorAttr(R.attr.theme_color_background_b2_grey);
        bar.insertItem(cancelItem, IUIBaseBar.ItemPosition.Position_LT);
        bar.insertItem(titleItem, IUIBaseBar.ItemPosition.Position_CENTER);
        bar.insertItem(moreItem, IUIBaseBar.ItemPosition.Position_RB);
        // The dialog is tied to the activity AppController returns at setup time.
        this.dialog = new BaseDialog(AppController.getInstance().getActivity());
        this.dialog.setTitleBar(bar.getContentView());
        this.dialog.setContentView(this.webView);
        this.dialog.setButton(0L);
        // Touching outside does not dismiss it. The dismiss paths here are Close and a document
        // closing.
        this.dialog.setCanceledOnTouchOutside(false);
        // Attached only after the dialog exists, because the listener dismisses it.
        cancelItem.setOnClickListener(new CloseClickListener());
    }

    @Override
    public void updateTheme() {
    }
}

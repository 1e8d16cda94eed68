/*
 * Shows a popup describing a file, folder or cloud entry and, from it, a second popup listing PDF
 * permissions. init stores the entry, anchor and callback in the outer fields, then builds a
 * DocInfoPage whose constructor inflates content through loadContent. The loaders fill the shared
 * InfoState (detail strings, optional PDF metadata and a thumbnail bitmap), and showAt sizes and
 * positions the popup. Tablets use a popover with an arrow and other devices a bottom popup;
 * dismissing either calls saveEdits, which writes changed PDF metadata fields back through the
 * native helper. Bit tests on the permission flags decide both which fields can be edited and what
 * the permission page shows.
 */
package app.docinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.Metadata;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.zaltero.uiextensions.utils.AppResource;
import com.fx.app.ui.ToolbarItem;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.uicontrol.dragable.UIActionListView;
import com.fx.uicontrol.filelist.imp.FileListBaseAdapter;
import com.fx.uicontrol.popup.UIPopoverFragment;
import com.fx.uicontrol.popup.UIPopupFragment;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.IUIBaseBarItem;
import com.fx.util.nativ.FmNativeUtil;
import com.fx.util.res.FmResource;

import app.menu.MenuGroup;
import app.menu.MenuItem2;
import app.menu.MoreMenuPanel;
import app.module.AppController;
import app.file.FileUtils2;
import app.share2.KeyboardUtil;
import app.ui.support.CommonUtil;
import ui.DisplayUtil;
import theme.ThemeUtil2;
import config.FeatureFlags;
import popup.anchor.AnchorLayoutUtils;
import callback.BooleanCallback;
import toolbar.DefaultToolbar;

import java.io.File;
import java.util.ArrayList;

/** Builds and shows the document information and permission popups for a file entry. */
public class DocInfoController {
    /**
     * Loaded details for the current entry, replaced by every loader call; both pages read it, so
     * PermissionPage sees whatever the last DocInfoPage loaded.
     */
    InfoState			info;
    /**
     * Callback from init; the doc page back button reports a true result through it, and the
     * permission page hands it back to init when returning.
     */
    ResultCallback 		callback;
    /**
     * Anchor the popups are positioned against; showPermissions reuses it, so init must run first.
     */
    View 				anchorView;
    /**
     * The entry given to init; its data type chooses folder or file titles and the cloud folder
     * layout.
     */
    ToolbarItem.ToolbarItemState fileItem;
    /**
     * Path taken from the entry label; used for loading, for the displayed base name and as the
     * target of metadata saves.
     */
    String				filePath;
    /**
     * Entry index from init; loadContent treats 1 as a local folder, 3 as a cloud entry and every
     * other value as a local file, and 3 also hides the security row.
     */
    int 				sourceType;
    /**
     * Common shell for a page: a sheet holding one menu item that wraps contentView, a top bar
     * with a back button, and both a popup and a popover, of which getDialog picks one. The
     * constructor calls loadContent before any subclass constructor body runs, so loadContent may
     * use only outer fields and fields assigned earlier in this constructor, and it must assign
     * contentView.
     */
    abstract class InfoPage {
        protected com.fx.uicontrol.toolbar.ToolbarItem toolbar;
        final int 	type;
        protected UIPopupFragment popup;
        protected UIPopoverFragment popover;
        protected MoreMenuPanel sheet;
        protected DefaultToolbar topBar;
        protected View 	contentView;
        protected String title;
        public InfoPage() {
            type = 0;
            // Tablet and phone sheets are built with different flags; popup and popover both wrap
            // the same sheet view, and only on tablets is it also set as the popover's content.
            if (DisplayUtil.isPad()) {
                sheet = new MoreMenuPanel(false, false, false);
            } else {
                sheet = new MoreMenuPanel(false, true, true);
            }
            popover = UIPopoverFragment.create(AppController.getInstance().getActivity(), sheet.getView2(), false, false);
            popup = UIPopupFragment.create(AppController.getInstance().getActivity(), sheet.getView2(), "read_frame_view_bar", true, false);
            if (DisplayUtil.isPad()) {
                popover.setContentView(sheet.getView2());
            }
            MenuGroup group = new MenuGroup(0, "");
            group.setShowDivider(false);
            group.setShowDivider(false);
            sheet.addGroup(group);
            // Rows of this list hold edit fields; letting items take focus, and letting
            // descendants take it before the list, allows key focus to reach those fields instead
            // of stopping on the list.
            ListView listView = sheet.getListView2().getListView();
            listView.setItemsCanFocus(true);
            listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

            topBar = new DefaultToolbar(AppController.getInstance().getContext());
            topBar.setBackgroundColorAttr(R.attr.theme_color_background_b1_white);
            toolbar = new com.fx.uicontrol.toolbar.ToolbarItem(AppController.getInstance().getContext(), R.drawable.nui_back);
            toolbar.getImageView().setThemeIconColorAttr(R.attr.theme_color_primary);
            topBar.insertItem(toolbar, IUIBaseBar.ItemPosition.Position_LT);
            // The back button can be reached with the keyboard, but touching it does not move
            // focus to it.
            toolbar.getContentView().setFocusable(true);
            toolbar.getContentView().setFocusableInTouchMode(false);
            toolbar.setContentDescription2(FmResource.getString(R.string.atb_back));
            // Must run here, before the item below is created, because the item wraps the
            // contentView that loadContent assigns.
            loadContent();

            final MenuItem2 item = new MenuItem2(1, contentView);
            sheet.getListView2().setTopbar(topBar.getContentView());
            sheet.addItemToGroup(0, item);
            // Touching outside the sheet closes whichever of the two windows is open; the dismiss
            // listeners below then save edits.
            sheet.getListView2().setOnTouchOutsideListener(new UIActionListView.OnTouchOutsideListener() {
                @Override
                public void onTouchOutside() {
                    if (popup.isShowing()) {
                        popup.dismiss();
                    }
                    if (popover.isShowing()) {
                        popover.dismiss();
                    }
                }
            });
            // Both windows save on dismissal, so each close path registered here, whether outside
            // touch, back button or opening the permission page, writes pending metadata edits of
            // the doc page.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    saveEdits();
                }
            });
            popover.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    saveEdits();
                }
            });
            toolbar.setItemClickListener(new IUIBaseBarItem.ItemClickListener() {
                @Override
                public void onItemClick(IUIBaseBarItem iuiBaseBarItem, View view) {
                    // Dismissing here triggers the dismiss listener above, so edits are saved
                    // before the callback runs or the page is rebuilt.
                    getDialog().dismiss();

                    if(InfoPage.this instanceof DocInfoPage){
                        ResultCallback temp = getOuter().callback;
                        if(temp != null){
                            temp.onResult(true, null, null, null);
                        }
                    }

                    // Going back from the permission page calls init again, which builds a fresh
                    // doc info page and reloads the entry details instead of reusing the earlier
                    // view.
                    if(InfoPage.this instanceof PermissionPage){
                        getOuter().init(getOuter().fileItem, getOuter().anchorView, getOuter().callback);
                    }
                }
            });
        }
        final DocInfoController getOuter() {
            return DocInfoController.this;
        }
        /**
         * Tablets get the popover and other devices the popup; every show, dismiss and sizing call
         * goes through here so the choice stays consistent.
         */
        UIPopupFragment getDialog() {
            if (DisplayUtil.isPad()) {
                return popover;
            } else {
                return popup;
            }
        }
        /**
         * Must inflate and fill contentView; called from the constructor.
         */
        abstract void loadContent();
        /**
         * Called each time the page's window is dismissed.
         */
        abstract void saveEdits();
        /**
         * The height is measured from the content root with no size limits, then toolbar height,
         * 2dp, twice the sheet shadow padding and the slider height are added. For example,
         * content 600px, toolbar 112px, 2dp as 4px, shadow 10px and slider 30px give 600 + 116 +
         * 20 + 30 = 766px. The returned rect is read as a position in left and top and as width
         * and height in right and bottom.
         */
        void showAt(View rootView) {
            if (!DisplayUtil.isPad()) {
                getDialog().setAnimationStyle(R.style.View_Animation_BtoT);
            }
            contentView.findViewById(R.id.rv_doc_info_root_ll).measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int contentHeight = contentView.findViewById(R.id.rv_doc_info_root_ll).getMeasuredHeight();
            contentHeight += FmResource.getDimension(R.dimen.ui_toolbar_height) + DisplayUtil.dp2px(2.0f);
            contentHeight += sheet.getShadowPadding() * 2;
            sheet.getListView2();
            contentHeight += UIActionListView.getSliderHeight();
            Rect rect = AnchorLayoutUtils.calculateRect(getDialog(), rootView, contentHeight, sheet, false);

            if (DisplayUtil.isPad()) {
                // The popover is anchored on the root view's visible area moved to screen
                // coordinates: the offset shifts the rect so its top-left equals the view's
                // on-screen location while keeping its visible size.
                Rect rect1 = new Rect();
                rootView.getGlobalVisibleRect(rect1);
                int[] position = new int[2];
                rootView.getLocationOnScreen(position);
                rect1.offset(position[0] - rect1.left, position[1] - rect1.top);
                popover.setShowArrow(true);
                popover.showAtRect(rect1, rect.right, rect.bottom, 3, 0);
            } else {
                // Phones show the popup against the bottom-left of the home root view, shifted by
                // the computed position.
                getDialog().setWidth(rect.right);
                getDialog().setHeight(rect.bottom);
                getDialog().showAtLocation(AppController.getInstance().getHomeView().getRootView(), Gravity.BOTTOM | Gravity.LEFT, rect.left, rect.top);
            }
        }
    }
    /**
     * Page showing details for the entry; for a PDF that loads it also shows editable metadata
     * fields and a security row that opens the permission page.
     */
    class DocInfoPage extends InfoPage {
        DocInfoPage() {
            super();
            // The title is set only after super() has already run loadContent; entries whose data
            // type is 3 get the folder title.
            if(fileItem.data.type == 3){
                title = FmResource.getString(R.string.rv_doc_folder_info);
            } else {
                title = FmResource.getString(R.string.rv_doc_info_fileinfo);
            }
            topBar.setTitle(title);
        }
        @Override
        void loadContent() {
            contentView = View.inflate(AppController.getInstance().getActivity(), R.layout.nui_doc_info, null);
            contentView.clearFocus();
            // Each branch fills info first and then calls a show method that reads it. For example
            // sourceType 0 with a path whose extension is "PDF" goes to loadPdfInfo; a return of 0
            // shows the summary, while any nonzero code, including 1 from a caught PDFException,
            // shows the encrypted panel.
            int docType = sourceType;
            // 1: local folder, 3: cloud entry, anything else: local file
            if(docType == 1){
                loadFolderInfo(filePath);
                showFolderDetails();
            } else  if(docType == 3){
                // Cloud entries whose data type is 7 use the folder layout without the size row;
                // other cloud entries use the file layout.
                if (fileItem.data.type == 7){
                    populateFolderInfo(fileItem);
                    showFolderDetailsNoSize();
                }else {
                    populateCloudInfo(fileItem);
                    showFileDetails();
                }
            } else {
                // Only paths whose extension equals pdf, compared without case, are opened as
                // PDFs; other files get size and date details only.
                String extName = FileUtils2.getExtension(filePath);
                if (extName != null && extName.equalsIgnoreCase("pdf")) {
                    int ec = loadPdfInfo(filePath);
                    if (ec == 0) {
                        showSummary();
                    } else {
                        showEncryptedInfo();
                    }
                } else {
                    loadFileInfo(filePath);
                    showFileDetailsCompact();
                }
            }
        }

        @Override
        void saveEdits() {
            // Only loadPdfInfo sets pdfInfo, and only after both of its loads succeed, so folders,
            // cloud entries, non-PDF files and PDFs that failed to load return here with nothing
            // to save.
            if(info.pdfInfo == null) {
                return;
            }
            // names and values are parallel lists kept in the same order; each field's text is
            // compared with the value loaded from the document and added only if it differs.
            // Editing just the author, for example, yields names ["Author"] with the new author
            // text as the only value.
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            TextView view = (TextView)(contentView.findViewById(R.id.rv_doc_info_file_title_value));
            String title1 = view.getText().toString();
            if(!CommonUtil.isEqual(title1, info.pdfInfo.title)) {
                names.add("Title");
                values.add(title1);
            }
            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_fileinfo_subject_value));
            title1 = view.getText().toString();
            if(!CommonUtil.isEqual(title1, info.pdfInfo.subject)) {
                names.add("Subject");
                values.add(title1);
            }
            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_file_creator_value));
            title1 = view.getText().toString();
            if(!CommonUtil.isEqual(title1, info.pdfInfo.creator)) {
                names.add("Creator");
                values.add(title1);
            }
            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_fileinfo_author_value));
            title1 = view.getText().toString();
            if(!CommonUtil.isEqual(title1, info.pdfInfo.author)) {
                names.add("Author");
                values.add(title1);
            }
            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_file_productor_value));
            title1 = view.getText().toString();
            if(!CommonUtil.isEqual(title1, info.pdfInfo.producer)) {
                names.add("Producer");
                values.add(title1);
            }
            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_file_keywords_value));
            title1 = view.getText().toString();
            if(!CommonUtil.isEqual(title1, info.pdfInfo.keywords)) {
                names.add("Keywords");
                values.add(title1);
            }
            // With no changed field the native writer is not called at all.
            if(names.size() > 0) {
                saveMetadataChanges(names, values);
            }
        }

        /**
         * Fills the folder-style panel as a file: thumbnail, base name, file type label and the
         * detail strings, where modified and created may be null for cloud entries without
         * timestamps.
         */
        void showFileDetails() {
            showOnlyPanel(R.id.nui_doc_info_folder_ll);
            ImageView thumbView = (ImageView)(contentView.findViewById(R.id.rv_doc_info_thumb));
            thumbView.setImageBitmap(info.thumbnail);
            TextView nameView = (TextView)(contentView.findViewById(R.id.rv_doc_info_name));
            nameView.setText(FileUtils2.getBaseName(filePath));
            TextView typeView = (TextView)(contentView.findViewById(R.id.nui_folder_info_type));
            typeView.setText(FmResource.getString(R.string.nui_file));
            TextView sizeView = (TextView)(contentView.findViewById(R.id.nui_folder_info_size));
            sizeView.setText(info.details.size);
            TextView whereView = (TextView)(contentView.findViewById(R.id.nui_folder_info_where));
            whereView.setText(info.details.where);
            TextView modifyView = (TextView)(contentView.findViewById(R.id.nui_folder_info_modified));
            modifyView.setText(info.details.modified);
            TextView createdView = (TextView)(contentView.findViewById(R.id.nui_folder_info_created));
            createdView.setText(info.details.created);
        }

        /**
         * Same folder panel as showFolderDetails but with the size row hidden; the size text is
         * still set, so showing the row again would display it.
         */
        void showFolderDetailsNoSize() {
            showOnlyPanel(R.id.nui_doc_info_folder_ll);
            ImageView thumbView = (ImageView)(contentView.findViewById(R.id.rv_doc_info_thumb));
            thumbView.setImageBitmap(info.thumbnail);
            TextView nameView = (TextView)(contentView.findViewById(R.id.rv_doc_info_name));
            nameView.setText(FileUtils2.getBaseName(filePath));
            TextView typeView = (TextView)(contentView.findViewById(R.id.nui_folder_info_type));
            typeView.setText(FmResource.getString(R.string.nui_folder));
            TextView sizeView = (TextView)(contentView.findViewById(R.id.nui_folder_info_size));
            sizeView.setText(info.details.size);
            // Hide size row
            contentView.findViewById(R.id.nui_folder_info_size_row).setVisibility(View.GONE);              
            TextView whereView = (TextView)(contentView.findViewById(R.id.nui_folder_info_where));
            whereView.setText(info.details.where);
            TextView modifyView = (TextView)(contentView.findViewById(R.id.nui_folder_info_modified));
            modifyView.setText(info.details.modified);
            TextView createdView = (TextView)(contentView.findViewById(R.id.nui_folder_info_created));
            createdView.setText(info.details.created);
        }   
        /**
         * Shows only the thumbnail and name; on a load failure loadPdfInfo has drawn the lock
         * placeholder into that thumbnail.
         */
        void showEncryptedInfo() {
            showOnlyPanel(R.id.nui_doc_info_encryption_ll);
            ImageView thumbView = (ImageView)(contentView.findViewById(R.id.rv_doc_info_thumb));
            thumbView.setImageBitmap(info.thumbnail);
            TextView nameView = (TextView)(contentView.findViewById(R.id.rv_doc_info_name));
            nameView.setText(FileUtils2.getBaseName(filePath));
        }
        /**
         * Produces the same output as showFileDetails; used for local non-PDF files.
         */
        void showFileDetailsCompact() {
            showOnlyPanel(R.id.nui_doc_info_folder_ll);
            ImageView thumbView = (ImageView)(contentView.findViewById(R.id.rv_doc_info_thumb));
            thumbView.setImageBitmap(info.thumbnail);
            TextView nameView = (TextView)(contentView.findViewById(R.id.rv_doc_info_name));
            nameView.setText(FileUtils2.getBaseName(filePath));
            TextView typeView = (TextView)(contentView.findViewById(R.id.nui_folder_info_type));
            typeView.setText(FmResource.getString(R.string.nui_file));
            TextView sizeView = (TextView)(contentView.findViewById(R.id.nui_folder_info_size));
            sizeView.setText(info.details.size);
            TextView whereView = (TextView)(contentView.findViewById(R.id.nui_folder_info_where));
            whereView.setText(info.details.where);
            TextView modifyView = (TextView)(contentView.findViewById(R.id.nui_folder_info_modified));
            modifyView.setText(info.details.modified);
            TextView createdView = (TextView)(contentView.findViewById(R.id.nui_folder_info_created));
            createdView.setText(info.details.created);
        }
        /**
         * Folder panel with the folder type label and the size text that already includes the item
         * count.
         */
        void showFolderDetails() {
            showOnlyPanel(R.id.nui_doc_info_folder_ll);
            ImageView thumbView = (ImageView)(contentView.findViewById(R.id.rv_doc_info_thumb));
            thumbView.setImageBitmap(info.thumbnail);
            TextView nameView = (TextView)(contentView.findViewById(R.id.rv_doc_info_name));
            nameView.setText(FileUtils2.getBaseName(filePath));
            TextView typeView = (TextView)(contentView.findViewById(R.id.nui_folder_info_type));
            typeView.setText(FmResource.getString(R.string.nui_folder));
            TextView sizeView = (TextView)(contentView.findViewById(R.id.nui_folder_info_size));
            sizeView.setText(info.details.size);
            TextView whereView = (TextView)(contentView.findViewById(R.id.nui_folder_info_where));
            whereView.setText(info.details.where);
            TextView modifyView = (TextView)(contentView.findViewById(R.id.nui_folder_info_modified));
            modifyView.setText(info.details.modified);
            TextView createdView = (TextView)(contentView.findViewById(R.id.nui_folder_info_created));
            createdView.setText(info.details.created);
        }
        /**
         * Needs info.pdfInfo to be set, which loadContent ensures by calling this only after
         * loadPdfInfo returned 0.
         */
        void showSummary() {
            showOnlyPanel(R.id.nui_doc_info_summary_ll);
            ImageView thumbView = (ImageView)(contentView.findViewById(R.id.rv_doc_info_thumb));
            thumbView.setImageBitmap(info.thumbnail);
            TextView nameView = (TextView)(contentView.findViewById(R.id.rv_doc_info_name));
            nameView.setText(FileUtils2.getBaseName(filePath));

            TextView view = (TextView)(contentView.findViewById(R.id.rv_doc_info_pdf_version_value));
            String version = info.pdfInfo.pdfVersion;
            view.setText(version);

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_fast_webview_value));
            view.setText(FmResource.getString(info.pdfInfo.fastWebView?R.string.fx_string_yes:R.string.fx_string_no));


            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_tagger_pdf_value));
            view.setText(FmResource.getString(info.pdfInfo.taggedPdf?R.string.fx_string_yes:R.string.fx_string_no));

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_page_size_value));
            // The unit suffix follows the same measuring setting that loadPdfInfo turned into the
            // unit code for the native call; mode 1 with a size of "8.5 x 11" shows "8.5 x 11cm",
            // and a mode other than 0, 1 or 2 adds no suffix.
            if (CommonUtil.isEmpty(info.pdfInfo.pageSize)) {
                view.setText("");
            } else {
                String unitStr = "";
                switch (AppController.getInstance().getSettings().getMeasuringKeyMode()) {
                    case 0:
                        unitStr = FmResource.getString(unitStr, R.string.fx_string_inch);
                        break;
                    case 1:
                        unitStr = "cm";
                        break;
                    case 2:
                        unitStr = "mm";
                        break;
                }
                view.setText(info.pdfInfo.pageSize + unitStr);
            }

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_page_count_value));
            // String concatenation turns the int page count into text.
            view.setText(""+info.pdfInfo.pageCount);

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_file_title_value));
            view.setText(info.pdfInfo.title);
            // Each metadata field gets its clear button, key navigation and edit lock from
            // bindEditField after its text is set, so the clear button starts visible only for
            // non-empty values.
            bindEditField(contentView, R.id.rv_doc_info_file_title_value, R.id.rv_doc_info_file_title_value_clear);

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_fileinfo_subject_value));
            view.setText(info.pdfInfo.subject);
            bindEditField(contentView, R.id.rv_doc_info_fileinfo_subject_value, R.id.rv_doc_info_fileinfo_subject_value_clear);

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_file_creator_value));
            view.setText(info.pdfInfo.creator);
            bindEditField(contentView, R.id.rv_doc_info_file_creator_value, R.id.rv_doc_info_file_creator_value_clear);

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_fileinfo_author_value));
            view.setText(info.pdfInfo.author);
            bindEditField(contentView, R.id.rv_doc_info_fileinfo_author_value, R.id.rv_doc_info_fileinfo_author_value_clear);

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_file_productor_value));
            view.setText(info.pdfInfo.producer);
            bindEditField(contentView, R.id.rv_doc_info_file_productor_value, R.id.rv_doc_info_file_productor_value_clear);

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_file_keywords_value));
            view.setText(info.pdfInfo.keywords);
            bindEditField(contentView, R.id.rv_doc_info_file_keywords_value, R.id.rv_doc_info_file_keywords_value_clear);

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_fileinfo_size_value));
            view.setText(FileUtils2.formatFileSize(info.pdfInfo.fileSize));

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_fileinfo_moddate_value));
            view.setText(info.pdfInfo.modifiedDate);

            view = (TextView)(contentView.findViewById(R.id.rv_doc_info_fileinfo_createdate_value));
            view.setText(info.pdfInfo.createdDate);

            /*	security	*/
            View securityContainer = (LinearLayout) contentView.findViewById(R.id.rv_doc_info_security);
            // When the layout has the separate security layout view, that view is the click and
            // focus target; otherwise the container itself is. In the first case its focusability
            // is left as the layout defines it whenever the row is inactive.
            View securityField = contentView.findViewById(R.id.rv_doc_info_security_layout);
            View securityLayoutView = (securityField != null) ? securityField : securityContainer;
            final boolean wasLegacyLayout = (securityField != null);
            // Cloud entries hide the row and drop its click listener.
            if (sourceType == 3) {
                securityContainer.setVisibility(View.GONE);
                securityLayoutView.setOnClickListener(null);
                if (!wasLegacyLayout) {
                    securityLayoutView.setFocusable(false);
                    securityLayoutView.setFocusableInTouchMode(false);
                }
            } else {
                securityContainer.setVisibility(View.VISIBLE);
                view = (TextView)(contentView.findViewById(R.id.rv_doc_info_security_title));
                view.setText(FmResource.getString(R.string.rv_doc_info_security));
                
                final TextView securityContent = (TextView)(contentView.findViewById(R.id.rv_doc_info_security_content));
                final ImageView arrowView = (ImageView)(contentView.findViewById(R.id.rv_doc_info_security_detail));
                arrowView.setFocusable(false);
                arrowView.setFocusableInTouchMode(false);
                final View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permission page is built and shown before this page is dismissed;
                        // the dismissal then runs this page's saveEdits.
                        showPermissions();
                        getDialog().dismiss();
                    }
                };
                
                // Types 1, 2, 512 and 32, 64, 256, 1024, 2048 turn the row on, each with its own
                // label; any other value keeps the default label and leaves the row inert with no
                // arrow.
                String secStr = FmResource.getString(R.string.rv_doc_info_security_no);
                boolean secOn = false;
                switch (info.pdfInfo.securityType) {
                    case 1:
                        secStr = FmResource.getString(R.string.rv_doc_info_security_standard);
                        secOn = true;
                        break;
                    case 512:
                        secOn = true;
                        secStr = FmResource.getString(R.string.rv_doc_info_security_cpdf_drm);
                        break;
                    case 32:
                    case 64:
                    case 256:
                    case 1024:
                    case 2048:
                        secOn = true;
                        secStr = FmResource.getString(R.string.rv_doc_info_security_rms);
                        break;
                    case 2:
                        secOn = true;
                        secStr = FmResource.getString(R.string.rv_doc_info_security_pubkey);
                        break;
                }
                arrowView.setVisibility(secOn?View.VISIBLE:View.GONE);
                securityLayoutView.setOnClickListener(secOn?clickListener:null);
                if (secOn) {
                    securityLayoutView.setFocusable(true);
                    securityLayoutView.setFocusableInTouchMode(false);
                } else {
                    if (!wasLegacyLayout) {
                        securityLayoutView.setFocusable(false);
                        securityLayoutView.setFocusableInTouchMode(false);
                    }
                }
                securityContent.setText(secStr);
            }
            contentView.findViewById(R.id.rv_doc_info_tracker).setVisibility(View.GONE);

                // Focus that lands on the list is sent to the security row when it can take focus,
                // otherwise to the back button.
                View topFocus = toolbar.getContentView();
                View bottomFocus = securityLayoutView;
                if (!isViewFocusable(bottomFocus)) {
                    bottomFocus = topFocus;
                }
                setupFocusChain(sheet.getView2(), bottomFocus, sheet.getListView2());

        }

        /**
         * Hides all three panels and then shows the given one, so exactly one is visible.
         */
        void showOnlyPanel(int id) {
            contentView.findViewById(R.id.nui_doc_info_summary_ll).setVisibility(View.GONE);
            contentView.findViewById(R.id.nui_doc_info_encryption_ll).setVisibility(View.GONE);
            contentView.findViewById(R.id.nui_doc_info_folder_ll).setVisibility(View.GONE);
            contentView.findViewById(id).setVisibility(View.VISIBLE);
        }
        /**
         * The field and button are looked up in contentView; the root parameter is not read.
         */
        void bindEditField(View root, int editId, int clearId) {
            final EditText edit = (EditText) (contentView.findViewById(editId));
            // Tablets: keep the input method out of its full-screen extract mode
            if (DisplayUtil.isPad()) {
                edit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            }
            final ImageView clear = (ImageView) (contentView.findViewById(clearId));
            // the clear button can take key focus, but not touch focus
            clear.setFocusable(true);
            clear.setFocusableInTouchMode(false);
            // Sets the starting visibility from the text already in the field.
            updateClearButton(edit, clear);
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing returns focus to the field so typing can continue.
                    edit.setText("");
                    edit.requestFocus();
                }
            });
            // TAB, or DPAD right with the caret at the end, moves focus to the clear button
            edit.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down events are handled; other actions return false so default
                    // handling sees them. Focus moves only while the clear button is active, so
                    // with an empty field TAB and DPAD right keep their default behaviour.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    if (!isFieldActive(edit, clear)) {
                        return false;
                    }
                    if (keyCode == KeyEvent.KEYCODE_TAB && !event.isShiftPressed()) {
                        return clear.requestFocus();
                    }
                    // DPAD right inside the text still moves the caret; only with the caret at the
                    // end does it jump to the button.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && isCaretAtEnd(edit)) {
                        return clear.requestFocus();
                    }
                    return false;
                }
            });

            clear.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    // Forward keys move to the next focusable view that is not a clear button;
                    // backward keys return to this field.
                    if ((keyCode == KeyEvent.KEYCODE_TAB && !event.isShiftPressed())
                            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        View next = findNextFocusTarget(v);
                        // If no target is found the key is not consumed.
                        return next != null && next.requestFocus();
                    }
                    if ((keyCode == KeyEvent.KEYCODE_TAB && event.isShiftPressed())
                            || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return edit.requestFocus();
                    }
                    return false;
                }
            });

            edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus puts the caret at the end of the text; the button visibility
                    // is refreshed on both gaining and losing focus.
                    if (hasFocus) {
                        selectEnd((EditText) v);
                    }
                    updateClearButton((EditText) v, clear);
                }
            });
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable s) {
                    // The button shows while text is non-empty, which also hides it right after
                    // the clear button empties the field.
                    updateClearButton(edit, clear);
                }
            });
            // When login is required every field starts locked; a click runs the subscription
            // check and, on success, unlocks the field on the main thread, focuses it and opens
            // the keyboard. On failure the field stays locked.
            if (FeatureFlags.requiresLogin()) {
                edit.setFocusable(false);
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            edit.setFocusable(true);
                                            edit.setFocusableInTouchMode(true);
                                            edit.requestFocus();
                                            KeyboardUtil.showKeyboard(edit);
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            } else {
                // check permission
                if (!AppZalteroAccount.getInstance().isAccountFeatureEnabled() || !canModify(info.pdfInfo.permissionFlags)) {
                    // Otherwise a field is locked when the account feature is off or the flags
                    // lack 0x8. The click handler returns at once if the account feature is on, so
                    // a field locked only by the flags stays locked; with the feature off, a
                    // successful subscription check after which the feature reports on unlocks the
                    // field.
                    edit.setFocusable(false);
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppZalteroAccount.getInstance().isAccountFeatureEnabled()) {
                                return;
                            }
                            AppZalteroAccount.getInstance().checkSubscribe(new BooleanCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        if (AppZalteroAccount.getInstance().isAccountFeatureEnabled()) {
                                            AppController.getInstance().getToolbar().runOnMain(new Runnable() {
                                                @Override
                                                public void run() {
                                                    edit.setFocusable(true);
                                                    edit.setFocusableInTouchMode(true);
                                                    edit.requestFocus();
                                                    KeyboardUtil.showKeyboard(edit);
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            }
        }
    }
    /**
     * Page listing eight permission rows, each marked allowed or not allowed from
     * info.pdfInfo.permissionFlags.
     */
    class PermissionPage extends InfoPage {
        PermissionPage() {
            super();
            title = FmResource.getString(R.string.nui_doc_info_permission);
            topBar.setTitle(title);
        }
        @Override
        void loadContent() {
            contentView = View.inflate(AppController.getInstance().getActivity(), R.layout.nui_doc_info_permission, null);
            // With no info the layout stays as inflated, without labels, results or focus chain.
            // The page is opened from the security row, which is set up only after a successful
            // PDF load, so pdfInfo is set on that path.
            if(info == null){
                return;
            }
            TextView view = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_print);
            view.setText(FmResource.getString(R.string.nui_doc_info_permission_print));
            view = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_fillform);
            view.setText(FmResource.getString(R.string.nui_doc_info_permission_fillform));
            view = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_annotform);
            view.setText(FmResource.getString(R.string.nui_doc_info_permission_annotform));
            view = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_assemble);
            view.setText(FmResource.getString(R.string.nui_doc_info_permission_assemble));
            view = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_modify);
            view.setText(FmResource.getString(R.string.nui_doc_info_permission_modify));
            view = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_extractaccess);
            view.setText(FmResource.getString(R.string.nui_doc_info_permission_extractaccess));
            view = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_extract);
            view.setText(FmResource.getString(R.string.nui_doc_info_permission_extract));
            view = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_signing);
            view.setText(FmResource.getString(R.string.nui_doc_info_permission_signing));

            TextView allowedView = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_print_of);
            TextView allowedView1 = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_fillform_of);
            TextView allowedView2 = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_annotform_of);
            TextView allowedView3 = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_assemble_of);
            TextView allowedView4 = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_modify_of);
            TextView allowedView5 = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_extractaccess_of);
            TextView allowedView6 = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_extract_of);
            TextView allowedView7 = (TextView)contentView.findViewById(R.id.rv_doc_info_permission_signing_of);

            String allowed = FmResource.getString(R.string.fx_string_allowed);
            String notAllowed = FmResource.getString(R.string.fx_string_notallowed);
            // Each row applies one bit test to the same flags; the last row uses canEditDocument,
            // true when any of 0x8, 0x20 or 0x100 is set.
            int f = info.pdfInfo.permissionFlags;
            allowedView.setText(canPrint(f) ? allowed : notAllowed);
            allowedView1.setText(canFillForm(f) ? allowed : notAllowed);
            allowedView2.setText(canAnnotate(f) ? allowed : notAllowed);
            allowedView3.setText(canAssemble(f) ? allowed : notAllowed);
            allowedView4.setText(canModify(f) ? allowed : notAllowed);
            allowedView5.setText(canExtractAccessibly(f) ? allowed : notAllowed);
            allowedView6.setText(canExtract(f) ? allowed : notAllowed);
            allowedView7.setText(canEditDocument(info.pdfInfo.permissionFlags) ? allowed : notAllowed);

            // Focus landing on the list goes to the back button when it can take focus, otherwise
            // to the first focusable view in the sheet.
            setupFocusChain(sheet.getView2(), toolbar.getContentView(), sheet.getListView2());
        }
        @Override
        void saveEdits() {
            // Nothing to do
        }
    }
    /**
     * Per-load data shared by the loaders and show methods; pdfInfo and details start null and
     * only the loader that applies fills them.
     */
    class InfoState {
        Bitmap  	thumbnail;
        PdfMetadata pdfInfo;
        DetailStrings details;
        InfoState() {
            // Allocates a blank 100 by 132 dp ARGB bitmap, for example 200 by 264 pixels at a
            // density of 2. Local loaders draw into it, while the cloud loaders replace it with an
            // icon bitmap.
            int w = DisplayUtil.dp2px(100.0f);
            int h = DisplayUtil.dp2px(132.0f);
            thumbnail = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
    }
    /**
     * Display-ready strings for the folder-style panel; modified and created can stay null for
     * cloud entries.
     */
    class DetailStrings {
        String size;
        String where;
        String modified;
        String created;
    }
    /**
     * Values read from a loaded PDF; securityType and permissionFlags drive the security row, the
     * permission page and edit locking.
     */
    class PdfMetadata {
        String title;
        String subject;
        String author;
        String keywords;
        String creator;
        String producer;
        int securityType;
        int permissionFlags;
        String pdfVersion;
        boolean fastWebView;
        boolean taggedPdf;
        String pageSize;
        int pageCount;
        long fileSize;
        String modifiedDate;
        String createdDate;
    }
    /**
     * True only when both selection ends are at or past the text length: in "abc" a caret at 3
     * returns true, while a selection from 1 to 3 returns false. A null field returns false.
     */
    private boolean isCaretAtEnd(EditText edit) {
        if (edit == null) {
            return false;
        }
        CharSequence text = edit.getText();
        int len = (text != null) ? text.length() : 0;
        return edit.getSelectionStart() >= len && edit.getSelectionEnd() >= len;
    }
    /**
     * Climbs parents while they are views and keeps the last ViewGroup seen, so it returns the
     * highest ViewGroup above and including the start, or null if there is none.
     */
    private ViewGroup findTopmostGroup(View view) {
        ViewGroup topmost = null;
        while (view != null) {
            if (view instanceof ViewGroup) {
                topmost = (ViewGroup) view;
            }
            ViewParent parent = view.getParent();
            view = (parent instanceof View) ? (View) parent : null;
        }
        return topmost;
    }
    /**
     * Recognises the clear buttons by a resource entry name ending in "_clear", as with the ids
     * passed to bindEditField. Non-ImageViews, views without an id and ids whose name lookup
     * throws are not clear buttons.
     */
    private boolean isClearButton(View v) {
        if (!(v instanceof ImageView) || v.getId() == View.NO_ID) {
            return false;
        }
        try {
            String name = v.getResources().getResourceEntryName(v.getId());
            return name.endsWith("_clear");
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Steps forward with FocusFinder from start within the topmost group, skipping clear buttons,
     * for at most 20 steps. From the title clear button, for example, the next forward view is
     * normally the subject field, returned at once; a run of clear buttons is passed over. It
     * returns null when FocusFinder finds nothing, returns the same view, or the steps run out.
     */
    private View findNextFocusTarget(View start) {
        ViewGroup root = findTopmostGroup(start);
        if (root == null) {
            return null;
        }
        View current = start;
        for (int i = 0; i < 20; i++) {
            View next = (current != null) ? FocusFinder.getInstance().findNextFocus(root, current, View.FOCUS_FORWARD) : null;
            if (next == null || next == current) {
                break;
            }
            if (!isClearButton(next)) {
                return next;
            }
            current = next;
        }
        return null;
    }
    /**
     * The clear button counts as active only when it is visible, shown on screen, enabled and
     * focusable; updateClearButton keeps it invisible for empty text.
     */
    private boolean isFieldActive(EditText edit, ImageView clear) {
        return edit != null && clear != null
                && clear.getVisibility() == View.VISIBLE
                && clear.isShown()
                && clear.isEnabled()
                && clear.isFocusable();
    }
    /**
     * Depth-first search in child order for the first visible, enabled, focusable view, skipping
     * exclude with its subtree and any invisible or disabled subtree. A ListView is never returned
     * itself, but its children are still searched.
     */
    private View findFocusableIn(View view, View exclude) {
        if (view == null || view == exclude) {
            return null;
        }
        if (view.getVisibility() != View.VISIBLE || !view.isEnabled()) {
            return null;
        }
        if (!(view instanceof ListView) && view.isFocusable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = findFocusableIn(group.getChildAt(i), exclude);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }
    /**
     * The list is made unfocusable so key focus goes to the content inside it. Nothing is set up
     * when the top view, the action list or its ListView is missing.
     */
    private void setupFocusChain(final View topView, final View bottomView, final UIActionListView actionList) {
        if (topView == null || actionList == null) {
            return;
        }
        final ListView list = actionList.getListView();
        if (list == null) {
            return;
        }

        // Keep the list itself out of focus
        list.setFocusable(false);
        list.setFocusableInTouchMode(false);

        // If the list still gets focus, pass it on to bottomView or to the first
        // focusable view in topView; posted so the change happens after this callback.
        list.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                // Focus is moved on a posted runnable rather than inside the listener, so the
                // change happens after the current focus change completes. When there is no target
                // other than the list, the list drops focus instead.
                if (!hasFocus) return;
                final View target;
                if (isViewFocusable(bottomView)) {
                    target = bottomView;
                } else {
                    target = findFocusableIn(topView, list);
                }
                if (target != null && target != v) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            target.requestFocus();
                        }
                    });
                } else {
                    v.clearFocus();
                }
            }
        });
    }
    /**
     * Same checks as isFieldActive without isShown: a view counts when non-null, visible, enabled
     * and focusable.
     */
    private boolean isViewFocusable(View view) {
        return view != null && view.getVisibility() == View.VISIBLE && view.isEnabled() && view.isFocusable();
    }
    /**
     * INVISIBLE rather than GONE keeps the button's space, so the row layout does not shift as
     * text appears or disappears.
     */
    private void updateClearButton(EditText edit, ImageView clear) {
        if (edit == null || clear == null) {
            return;
        }
        CharSequence text = edit.getText();
        boolean hasText = text != null && text.length() > 0;
        clear.setVisibility(hasText ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     * Empty or null text returns early. The selection is posted so it runs after the current focus
     * event has been handled and replaces any caret placed during it.
     */
    private void selectEnd(final EditText edit) {
        if (edit == null) {
            return;
        }
        final CharSequence text = edit.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        edit.post(new Runnable() {
            @Override
            public void run() {
                Editable editable = edit.getText();
                if (editable == null) {
                    return;
                }
                Selection.setSelection(editable, editable.length());
            }
        });
    }
    /**
     * Builds details only from the entry's own fields: size, a cloud location label and formatted
     * times, where a timestamp of 0 or less leaves that string null. The thumbnail is replaced by
     * the file list icon for the entry's name. Always returns 0.
     */
    int populateCloudInfo(ToolbarItem.ToolbarItemState item) {
        info = new InfoState();
        info.details = new DetailStrings();
        long fileSize = item.data.size;
        info.details.size = FileUtils2.formatFileSize(fileSize);
        info.details.where = FmResource.getString(R.string.fx_string_place_cloud);
        long modifyDate = item.data.modifiedTime;
        if (modifyDate > 0) {
            info.details.modified = CommonUtil.formatTimestamp(modifyDate);
        }
        long timeCreated = item.data.createdTime;
        if (timeCreated > 0) {
            info.details.created = CommonUtil.formatTimestamp(timeCreated);
        }
        Context context = AppController.getInstance().getContext();
        info.thumbnail = AppResource.getBitmapFromDrawable(context, FileListBaseAdapter.getFileIconRes(item.data.name));
        return 0;
    }
    /**
     * Cloud folders show a zero size followed by the child count, so 5 children give the formatted
     * zero size, ", 5 " and the items label. The created string copies the modified one. Always
     * returns 0.
     */
    int populateFolderInfo(ToolbarItem.ToolbarItemState item) {
        info = new InfoState();
        info.details = new DetailStrings();
        int count = item.data.childCount;
        info.details.size = FileUtils2.formatFileSize(0) + ", " + count + " " + FmResource.getString(R.string.nui_items);
        info.details.where = FmResource.getString(R.string.fx_string_place_cloud);
        long modifyDate = item.data.modifiedTime;
        info.details.modified = CommonUtil.formatTimestamp(modifyDate);
        info.details.created = info.details.modified;
        info.thumbnail = AppResource.getBitmapFromDrawable(AppController.getInstance().getContext(), R.drawable.nui_ic_file_folder);
        return 0;
    }
    /**
     * Counts only regular files directly inside the folder and sums their lengths; subfolders are
     * neither counted nor entered. A folder holding files of 1000 and 500 bytes plus one subfolder
     * shows formatFileSize(1500) with 2 items. When listFiles returns null, as for a path that is
     * not a readable directory, it shows 0 items. The thumbnail gets a filled background and the
     * folder icon inset 31 pixels at top and bottom.
     */
    int loadFolderInfo(String path) {
        info = new InfoState();
        info.details = new DetailStrings();
        File f = new File(path);
        int count = 0;
        long fileSize = 0;
        File[] files = f.listFiles();
        if(files != null && files.length > 0){
            for(int i =0; i < files.length; i++){
                if(files[i].isFile()){
                    count++;
                    fileSize += (files[i].length());
                }
            }
        }
        info.details.size = FileUtils2.formatFileSize(fileSize) + ", " + count + " " + FmResource.getString(R.string.nui_items);
        if (DisplayUtil.isPad()) {
            info.details.where = FmResource.getString(R.string.nui_on_pad);
        } else {
            info.details.where = FmResource.getString(R.string.nui_on_phone);
        }
        info.details.modified = CommonUtil.formatTimestamp(f.lastModified());
        long timeCreated = FileUtils2.getCreationTime(f);
        info.details.created = CommonUtil.formatTimestamp(timeCreated);
        drawFrame(true, false);
        drawPlaceholderIcon(R.drawable.nui_ic_file_folder, 0, 31);
        return 0;
    }
    /**
     * Local non-PDF file: size from File.length, a device-dependent location label, and the
     * modified time reused as the created time. The thumbnail gets both the background fill and
     * the border.
     */
    int loadFileInfo(String path) {
        info = new InfoState();
        info.details = new DetailStrings();
        File f = new File(path);
        long fileSize = f.length();
        info.details.size = FileUtils2.formatFileSize(fileSize);
        if (DisplayUtil.isPad()) {
            info.details.where = FmResource.getString(R.string.nui_on_pad);
        } else {
            info.details.where = FmResource.getString(R.string.nui_on_phone);
        }
        info.details.modified = CommonUtil.formatTimestamp(f.lastModified());
        info.details.created = info.details.modified;
        drawFrame(true, true);
        return 0;
    }
    /**
     * Returns 0 on success, otherwise the load code, the native code, or 1 on PDFException. The
     * two code failures leave pdfInfo null and draw a lock icon on a filled background.
     */
    int loadPdfInfo(String path) {
        try{
            info = new InfoState();
            PDFDoc pdf = new PDFDoc(path);
            int ecode = pdf.load(null);
            if(ecode != 0){
                drawFrame(true, false);
                drawPlaceholderIcon(R.drawable._trademark_file_pdf_lock_3440, 0, 16);
                return ecode;
            }
            Metadata metadata = new Metadata(pdf);
            // Maps measuring modes 0, 1 and 2 to unit codes 1, 2 and 4 for the native call; any
            // other mode keeps 1.
            int unit = 1;
            switch (AppController.getInstance().getSettings().getMeasuringKeyMode()) {
                case 0:
                    unit = 1;
                    break;
                case 1:
                    unit = 2;
                    break;
                case 2:
                    unit = 4;
                    break;
            }
            FmParams values = new FmParams();
            // The thumbnail bitmap goes to the native call together with the parameter holder; on
            // success only a border is stroked afterwards, with no background fill.
            ecode = FmNativeUtil.loadDocInfo(path, info.thumbnail, unit, values);
            if(ecode != 0){
                drawFrame(true, false);
                drawPlaceholderIcon(R.drawable._trademark_file_pdf_lock_3440, 0, 16);
                return ecode;
            }
            info.pdfInfo = new PdfMetadata();
            // Slots 0 to 5 and 8 to 14 of the filled holder are read with fixed casts, so each
            // slot must hold a value of the matching type.
            info.pdfInfo.securityType = (Integer)(values.getValue(0));
            info.pdfInfo.pageCount = (Integer)(values.getValue(1));
            info.pdfInfo.permissionFlags = (Integer)(values.getValue(2));
            info.pdfInfo.fastWebView = (Boolean)(values.getValue(3));
            info.pdfInfo.taggedPdf = (Boolean)(values.getValue(4));
            info.pdfInfo.pdfVersion = (String)(values.getValue(5));
            /*	metadata	*/
            String formatstr = "MMM dd, yyyy · HH:mm:ss";
            // Dates come from the document metadata rather than the holder, formatted with the
            // pattern above.
            info.pdfInfo.modifiedDate = AppDmUtil.formatDocumentDate(formatstr, metadata.getModifiedDateTime());
            info.pdfInfo.createdDate = AppDmUtil.formatDocumentDate(formatstr, metadata.getCreationDateTime());

            info.pdfInfo.title = (String)(values.getValue(8));
            info.pdfInfo.subject = (String)(values.getValue(9));
            info.pdfInfo.creator = (String)(values.getValue(10));
            info.pdfInfo.author = (String)(values.getValue(11));
            info.pdfInfo.producer = (String)(values.getValue(12));
            info.pdfInfo.keywords = (String)(values.getValue(13));
            info.pdfInfo.pageSize = (String)(values.getValue(14));
            File f = new File(path);
            // The file size comes from the file system, not the holder.
            info.pdfInfo.fileSize = f.length();
            drawFrame(false, true);
        } catch (PDFException e) {
            e.printStackTrace();
            return 1;
        }
        return 0;
    }
    /**
     * Both passes cover the whole bitmap. The 2dp stroke is centred on the bitmap edges, so only
     * its inner half is visible.
     */
    void drawFrame(boolean drawbg, boolean drawframe) {
        Rect rect = new Rect(0, 0, info.thumbnail.getWidth(), info.thumbnail.getHeight());
        Canvas canvas = new Canvas(info.thumbnail);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setStrokeWidth(DisplayUtil.dp2px(2.0f));
        if(drawbg) {
            paint.setColor(ThemeUtil2.getAttrColor(R.attr.theme_color_background_b1_white));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rect, paint);
        }
        if(drawframe) {
            paint.setColor(ThemeUtil2.getAttrColor(R.attr.theme_color_divider_p2));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(rect, paint);
        }
    }
    /**
     * Bounds run from x to the full width and from y to the height minus y, so the icon is inset
     * equally at top and bottom: with a 264-pixel-tall thumbnail and y of 31, it spans rows 31 to
     * 233.
     */
    void drawPlaceholderIcon(int resid, int x, int y) {
        Canvas canvas = new Canvas(info.thumbnail);
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setStrokeWidth(DisplayUtil.dp2px(2.0f));
        Drawable d = FmResource.getDrawable(resid);
        d.setBounds(x, y, info.thumbnail.getWidth(), info.thumbnail.getHeight() - y);
        d.draw(canvas);
    }
    /**
     * Entry point: stores the entry and callback before building the page, because the page
     * constructor's loadContent reads filePath, sourceType and fileItem.
     */
    void init(ToolbarItem.ToolbarItemState item, View anchor, ResultCallback callback) {
        filePath = item.label;
        sourceType = item.index;
        fileItem = item;
        anchorView = anchor;
        this.callback = callback;
        InfoPage page = new DocInfoPage();
        page.showAt(anchorView);
    }
    /**
     * Hands the parallel name and value lists to the native writer for the current file path.
     */
    void saveMetadataChanges(ArrayList<String> names, ArrayList<String> values) {
        FmNativeUtil.setDocInfo(filePath, names, values);
    }
    /**
     * Builds a permission page from the current info and shows it at the anchor stored by init.
     */
    public void showPermissions() {
        InfoPage page = new PermissionPage();
        page.showAt(anchorView);
    }
    /**
     * True when 0x200 or 0x10 is set; flags 0x10 alone also count, so this is never stricter than
     * canExtract.
     */
    public static boolean canExtractAccessibly(int permissions) {
        if((permissions & 0x200) != 0){
            return true;
        }
        if((permissions & 0x10) != 0){
            return true;
        }
        return false;
    }
    /**
     * Tests bit 0x10 only: flags 0x4 give false, 0x14 give true.
     */
    public static boolean canExtract(int permissions) {
        if((permissions & 0x10) != 0){
            return true;
        }
        return false;
    }
    /**
     * Tests bit 0x20 only.
     */
    public static boolean canAnnotate(int permissions) {
        if((permissions & 0x20) != 0){
            return true;
        }
        return false;
    }
    /**
     * Any of 0x100, 0x20 or 0x8 suffices; flags 0x8 give true here and in canModify, while 0x4
     * gives false.
     */
    public static boolean canFillForm(int permissions) {
        if((permissions & 0x100) != 0){
            return true;
        }
        if((permissions & 0x20) != 0){
            return true;
        }
        if((permissions & 0x8) != 0){
            return true;
        }
        return false;
    }
    /**
     * True for 0x400 or 0x8.
     */
    public static boolean canAssemble(int permissions) {
        if((permissions & 0x400) != 0){
            return true;
        }
        if((permissions & 0x8) != 0){
            return true;
        }
        return false;
    }
    /**
     * Tests bit 0x8 only; bindEditField also uses it to lock metadata fields.
     */
    public static boolean canModify(int permissions) {
        if((permissions & 0x8) != 0){
            return true;
        }
        return false;
    }
    /**
     * Tests bit 0x4 only: flags 0x24 give true, 0x20 false.
     */
    public static boolean canPrint(int permissions) {
        if((permissions & 0x4) != 0){
            return true;
        }
        return false;
    }
    /**
     * Union of the three checks, which is true exactly when any of 0x8, 0x20 or 0x100 is set.
     */
    public boolean canEditDocument(int permissions) {
        if (canAnnotate(permissions)) {
            return true;
        }
        if (canFillForm(permissions)) {
            return true;
        }
        if (canModify(permissions)) {
            return true;
        }
        return false;
    }
}

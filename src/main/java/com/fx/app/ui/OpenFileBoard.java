/*
 * A "select file to open" board built on a FileListView: a cancel item sits on its title bar, and
 * a recycler shows a MenuGroup of file items as a single row. show puts back the panel's own top
 * bar and file page. showBoard and setContentView insert caller views instead. Cancel taps go to
 * CloseListener, while dismiss and back go to DismissListener. isShowing reflects the visibility
 * of the panel's title layout, which setContentView hides and show restores.
 */
package com.fx.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltero.mobile.pdf.lite.R;
import app.menu.IndentedMenuItem;
import app.menu.MenuGroup;
import app.module.AppController;
import ui.DisplayUtil;
import com.fx.uicontrol.filelist.FmLinearLayoutManager;
import com.fx.uicontrol.toolbar.IUIBaseBar;
import com.fx.uicontrol.toolbar.ToolbarItem;
import com.fx.util.res.FmResource;

public class OpenFileBoard {
    public interface CloseListener {
        void onClose();
    }
    public interface DismissListener{
        void onDismiss();
        boolean onKeyBack();
    }

    /**
     * The FileListView whose title, top bar and page content the board drives.
     */
    FileListView panel;
    ToolbarItem cancelBar;
    View rootView;
    View listView;
    LinearLayout contentContainer;
    CloseListener closeListener;
    MenuGroup fileList;
    DismissListener dismissListener;

    public OpenFileBoard() {
        setup();
    }

    private void setup() {
        //board title
        panel = new FileListView(0);
        panel.setTitle(FmResource.getString(R.string.select_file_to_open));
        cancelBar = new ToolbarItem(AppController.getInstance().getContext(), FmResource.getString(R.string.fx_string_cancel));
        cancelBar.setTextSize(DisplayUtil.px2sp(FmResource.getDimension(R.dimen.ui_text_size_body_15sp)));
        cancelBar.setTextResId(R.attr.theme_color_primary_text);
        // Tapping cancel only calls closeListener; the board does not hide itself, and with no
        // listener the tap does nothing.
        cancelBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
        panel.onItemPositioned(cancelBar, IUIBaseBar.ItemPosition.Position_LT);

        //board content
        rootView = View.inflate(AppController.getInstance().getContext(), R.layout.nui_openfile_board, null);
        // view and listView are the same RecyclerView. The list is shown and the content container
        // is hidden.
        RecyclerView view = rootView.findViewById(R.id.item_listView);
        listView = rootView.findViewById(R.id.item_listView);
        contentContainer = rootView.findViewById(R.id.content_view);
        listView.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
        // The group's view becomes the recycler's only item, so all file items appear inside that
        // one row.
        fileList = new MenuGroup(0, "");
        fileList.setShowDivider(false);
        fileList.setShowDivider(false);
        view.setLayoutManager(new FmLinearLayoutManager(AppController.getInstance().getContext()));
        HmFilesRecyclerAdapter adapter = new HmFilesRecyclerAdapter(view,fileList.getView());
        view.setAdapter(adapter);
        // Registers rootView as the content of menu entry 0.
        panel.onMenuItem(0, "", rootView);
    }

    private void showFiles() {
        // Selects entry 0 and then re-registers rootView, which brings the file list back after
        // showBoard has replaced it.
        panel.onItemSelectedAt(0);
        panel.onMenuItem(0, "", rootView);
    }


    private void showContent(){
        // Makes the title visible and puts the panel's own topBar back, undoing setContentView.
        panel.titleLayout.setVisibility(View.VISIBLE);
        panel.topBarLayout.removeAllViews();
        panel.topBarLayout.addView(panel.topBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void addFileItem(IndentedMenuItem recentFileItem) {
        fileList.addItem(recentFileItem);
    }

    public View getListView() {
        // Returns the panel's content view, not the recycler.
        return panel.contentView;
    }


    public View getFirstItemView() {
        // Reads index 0, so at least one file item must have been added.
        return fileList.getItemAt(0).getRootView();
    }


    public boolean isShowing() {
        return panel.titleLayout.getVisibility() == View.VISIBLE;
    }

    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public boolean onKeyBack2() {
        if (dismissListener != null) {
           // Without a listener this returns false, leaving the caller to handle back itself.
           return dismissListener.onKeyBack();
        }
        return false;
    }

    public void removeFileItem(IndentedMenuItem item) {
        fileList.removeItem(item);
    }

    public void show() {
        // showContent runs first so the top bar is restored before the file page is selected.
        showContent();
        showFiles();
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Replaces entry 0's content with the caller's view. It also stores the listener that dismiss
     * and onKeyBack2 use, overwriting any earlier one.
     */
    public void showBoard(View contentView, DismissListener dismissListener) {
        panel.onItemSelectedAt(0);
        panel.onMenuItem(0, "", contentView);
        this.dismissListener = dismissListener;
    }

    public void setContentView(View contentView) {
        // Hiding the title makes isShowing return false until show is called.
        panel.titleLayout.setVisibility(View.GONE);
        panel.topBarLayout.removeAllViews();
        panel.topBarLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }


}

/*
 * Builds a match dialog for picking a folder: the layout and back row match the file-select
 * dialog, but the FileBrowser here has check boxes turned off and carries a FolderBrowserCallback.
 * The constructor records the start path in fileInfo, and applyFilter() is the step that sets the
 * browser to that path, optionally replacing the FileFilter first. The answer is the path itself:
 * init() returns fileInfo.path as it stands when called. The listener, filter and callback objects
 * each receive this dialog, so they can reach its package-visible fields.
 */
package com.ralderia.view.dialog.fileselect;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.pdf.lite.R;
import com.ralderia.app.AppContext;
import com.ralderia.app.event.EventCallback;
import com.fx.util.res.FmResource;
import com.ralderia.app.util.DimenUtil;
import com.ralderia.app.util.PathUtil;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.core.FileBrowser;
import com.ralderia.view.filebrowser.core.FileBrowserState;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class UIFolderSelectDialog extends UIMatchDialog
{
    RelativeLayout pathLayout;
    FileBrowser fileBrowser;
    List<FileBrowserState> items = new ArrayList<FileBrowserState>();
    /**
     * The selected folder lives here; init() returns this path and applyFilter() loads it into the
     * browser.
     */
    FileBrowserState fileInfo;
    private RelativeLayout rootView;
    private EventCallback browserListener = new FolderDialogListener(this);
    /**
     * Starts as a FolderFileFilter; applyFilter() replaces it only when given a non-null filter.
     */
    FileFilter fileFilter = new FolderFileFilter(this);
    public UIFolderSelectDialog(Activity context, String filePath)
    {
        super(context, 0, true);
        createView(filePath);
    }

    public View createView(String filePath)
    {
        rootView = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._30500_cloud_select_file, null);
        RelativeLayout pathBrowser = (RelativeLayout) rootView.findViewById(R.id.select_file_file_browser);

        pathLayout = (RelativeLayout) rootView.findViewById(R.id.select_file_path);
        TextView backTextView = new TextView(AppContext.getInstance().getApplicationContext());
        backTextView.setSingleLine();
        backTextView.setText(R.string.hm_back);
        // Unlike the file dialog, the label colour is looked up through FmResource rather than
        // straight from the app resources.
        backTextView.setTextColor(FmResource.getColor("",R.color.ui_color_grey_ff3f3f3f));
        backTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        AppContext.getInstance().getDisplay();
        backTextView.setPadding(DimenUtil.dp2px(6.0F), 0, 0, 0);
        backTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        ImageView backImageView = new ImageView(AppContext.getInstance().getApplicationContext());
        backImageView.setImageDrawable(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._30500_pathctl_back));

        LinearLayout mPathLayout = new LinearLayout(AppContext.getInstance().getApplicationContext());
        mPathLayout.setOrientation(LinearLayout.HORIZONTAL);
        AppContext.getInstance().getDisplay();
        // The 14dp left inset is converted to pixels so the back row is indented the same on every
        // density.
        mPathLayout.setPadding(DimenUtil.dp2px(14.0F), 0, 0, 0);
        LinearLayout.LayoutParams mPathParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mPathLayout.addView(backImageView, mPathParams);
        mPathLayout.addView(backTextView, mPathParams);
        LinearLayout.LayoutParams pathLayoutParams = null;
        if (AppContext.getInstance().getDisplay().isPad())
        {
            // The height comes from the ux_list_item_height_2l dimension, and the cast to int
            // drops any fraction of a pixel.
            pathLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    (int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_list_item_height_2l));
        }
        else
        {
            pathLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    (int) AppContext.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ux_list_item_height_2l));
        }
        pathLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        pathLayout.addView(mPathLayout);
        // A FolderPathClickListener handles taps anywhere in the path row.
        pathLayout.setOnClickListener(new FolderPathClickListener(this));

        fileBrowser  = new FileBrowser(new FolderBrowserCallback(this));

        // Check boxes are off because the result comes from fileInfo.path, not from checked
        // entries.
        fileBrowser.setCheckable(false);
        pathBrowser.addView(fileBrowser.getContentView());
        setContentView(rootView);
        setReserved(true);
        setBackButtonVisibility(View.GONE);

        fileInfo = new FileBrowserState();
        // A null or empty path argument both fall back to PathUtil.getDefaultPath(); for example,
        // "" yields the default path.
        if (filePath != null && !"".equals(filePath))
        {
            fileInfo.path = filePath;
        }
        else
        {
            fileInfo.path = PathUtil.getDefaultPath();
        }
        return rootView;
    }

    /**
     * Returns the current path, not a list; if nothing changes fileInfo, this is the constructor's
     * path or the default.
     */
    public String init()
    {
        return fileInfo.path;
    }

    /**
     * Passing null keeps the current filter but still points the browser at fileInfo.path again.
     */
    public void applyFilter(FileFilter myFileFilter)
    {
        if (myFileFilter != null)
        {
            fileFilter = myFileFilter;
        }
        fileBrowser.setPath(fileInfo.path);
    }

}

/*
 * Builds a match dialog for picking files: it inflates a layout, puts a back icon and label in its
 * clickable path row, and places a checkable FileBrowser's view in the browser area. The
 * constructor only records the start path in fileInfo; refresh() is the step that hands that path
 * to the browser and can swap in a new FileFilter. After the user has checked entries, init()
 * reads them back from the browser. The helper objects created in the fields and in createView
 * each receive this dialog, so they share its package-visible state.
 */
package com.ralderia.view.dialog.fileselect;

import android.content.Context;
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
import com.ralderia.app.util.DimenUtil;
import com.ralderia.app.util.PathUtil;
import com.ralderia.view.dialog.match.UIMatchDialog;
import com.ralderia.view.filebrowser.core.FileBrowser;
import com.ralderia.view.filebrowser.core.FileBrowserState;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class UIFileSelectDialog extends UIMatchDialog
{
    RelativeLayout pathLayout;
    FileBrowser fileBrowser;
    List<FileBrowserState> items = new ArrayList<FileBrowserState>();
    /**
     * Holds the path to browse; createView sets it once and each refresh() passes it to the
     * browser again.
     */
    FileBrowserState fileInfo;
    private RelativeLayout rootView;
    private EventCallback browserListener = new FileDialogListener(this);
    /**
     * Starts as a DefaultFileFilter; refresh() overwrites it only when given a non-null filter.
     */
    FileFilter fileFilter = new DefaultFileFilter(this);

    public UIFileSelectDialog(Context context, String filePath)
    {
        super(context, 0, true);
        createView(filePath);
    }

    private View createView(String filePath)
    {
        // Inflated with no parent; the resulting tree becomes the dialog content later in this
        // method.
        rootView = (RelativeLayout) View.inflate(AppContext.getInstance().getApplicationContext(), R.layout._30500_cloud_select_file, null);
        RelativeLayout pathBrowser = (RelativeLayout) rootView.findViewById(R.id.select_file_file_browser);

        pathLayout = (RelativeLayout) rootView.findViewById(R.id.select_file_path);
        TextView backTextView = new TextView(AppContext.getInstance().getApplicationContext());
        backTextView.setSingleLine();
        backTextView.setText(R.string.hm_back);
        backTextView.setTextColor(AppContext.getInstance().getApplicationContext().getResources().getColorStateList(R.color.ui_color_grey_ff3f3f3f));
        backTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        AppContext.getInstance().getDisplay();
        // DimenUtil.dp2px turns the 6dp left gap into pixels, so the label keeps the same physical
        // offset from the icon on any screen density.
        backTextView.setPadding(DimenUtil.dp2px(6.0F), 0, 0, 0);
        backTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        ImageView backImageView = new ImageView(AppContext.getInstance().getApplicationContext());
        backImageView.setImageDrawable(AppContext.getInstance().getApplicationContext().getResources().getDrawable(R.drawable._30500_pathctl_back));

        final LinearLayout mPathLayout = new LinearLayout(AppContext.getInstance().getApplicationContext());
        mPathLayout.setOrientation(LinearLayout.HORIZONTAL);
        AppContext.getInstance().getDisplay();
        mPathLayout.setPadding(DimenUtil.dp2px(14.0F), 0, 0, 0);
        // Each child takes its own width and the full row height, which, together with the label's
        // CENTER_VERTICAL gravity, lines the text up with the icon.
        LinearLayout.LayoutParams mPathParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        mPathLayout.addView(backImageView, mPathParams);
        mPathLayout.addView(backTextView, mPathParams);
        pathLayout.addView(mPathLayout);
        // The listener is set on the whole path row, not on the icon alone, so a tap anywhere in
        // the row reaches it.
        pathLayout.setOnClickListener(new PathClickListener(this));

        fileBrowser = new FileBrowser(new FileBrowserCallback(this));

        // The two flag values are disabled in separate calls, so the dialog opens with both turned
        // off.
        setButtonsEnabled(false, 4L);
        setButtonsEnabled(false, 128L);

        // Checkable mode is what makes getCheckedItems in init() return anything useful.
        fileBrowser.setCheckable(true);
        AppContext.getInstance().getDisplay();
        fileBrowser.setItemPadding(DimenUtil.dp2px(4.0F));
        pathBrowser.addView(fileBrowser.getContentView());
        setContentView(rootView);
        setReserved(true);
        setBackButtonVisibility(View.GONE);

        fileInfo = new FileBrowserState();
        // A null or empty argument both fall back to PathUtil.getDefaultPath(); a non-empty string
        // is stored as given.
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
     * Returns the browser's checked entries as they stand when called; the items field is not
     * consulted.
     */
    public List<FileBrowserState> init()
    {
        return fileBrowser.getCheckedItems();
    }

    /**
     * Passing null keeps the current filter while still reloading fileInfo.path, and the empty
     * flag is passed straight to the browser's empty-view visibility.
     */
    public void refresh(FileFilter myFileFilter, boolean empty)
    {
        if (myFileFilter != null)
        {
            fileFilter = myFileFilter;
        }
        fileBrowser.setPath(fileInfo.path);
        fileBrowser.setEmptyVisible(empty);
    }
}

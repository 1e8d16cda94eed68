package com.zaltero.uiextensions.controls.dialog.saveas;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.uiextensions.R;
import com.zaltero.uiextensions.controls.dialog.UIMatchDialog;
import com.zaltero.uiextensions.controls.toolbar.BaseBar;
import com.zaltero.uiextensions.controls.toolbar.IBaseItem;
import com.zaltero.uiextensions.utils.AppDisplay;
import com.zaltero.uiextensions.utils.AppResource;
import com.zaltero.uiextensions.utils.AppUtil;

/**
 * The save-as dialog of a new document: the name of the file and the formats it can be saved in.
 * The app may put its own view in it with {@link #setView}: a content view (type 2) in place of
 * the name and formats, or an action view (type 1) under them.
 */
public class UIDocSaveAsDialog extends UIMatchDialog {
    public static final int VIEW_TYPE_ACTION = 1;
    public static final int VIEW_TYPE_CONTENT = 2;
    /** The format flag of PDF, for {@link #setFormatItems}. */
    public static final int FORMAT_PDF = 1;

    private final EditText nameEdit;
    private final LinearLayout formatLayout;
    private final FrameLayout actionLayout;
    private String title;

    public UIDocSaveAsDialog(Context context) {
        super(context);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = AppDisplay.dp2px(16);
        contentLayout.setPadding(padding, padding, padding, padding);

        TextView nameLabel = new TextView(context);
        nameLabel.setText(AppResource.getString(context, R.string.fx_string_name));
        nameLabel.setTextColor(AppResource.getColor(context, R.color.t3));
        contentLayout.addView(nameLabel);

        nameEdit = new EditText(context);
        nameEdit.setSingleLine();
        nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        nameEdit.setTextColor(AppResource.getColor(context, R.color.t4));
        contentLayout.addView(nameEdit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        formatLayout = new LinearLayout(context);
        formatLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(formatLayout);

        actionLayout = new FrameLayout(context);
        contentLayout.addView(actionLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentLayout);
    }

    /**
     * @param type {@link #VIEW_TYPE_CONTENT}: the view takes the place of the dialog's content;
     *             {@link #VIEW_TYPE_ACTION}: the view goes under the name and formats
     */
    public void setView(View view, int type) {
        if (type == VIEW_TYPE_CONTENT) {
            setContentView(view);
        } else if (type == VIEW_TYPE_ACTION) {
            actionLayout.removeAllViews();
            AppUtil.removeViewFromParent(view);
            actionLayout.addView(view);
        }
    }

    public void setFileName(String fileName) {
        nameEdit.setText(fileName);
        if (fileName != null) {
            nameEdit.setSelection(fileName.length());
        }
    }

    public String getFileName() {
        return nameEdit.getText().toString().trim();
    }

    /** The formats the dialog lists, as flags: {@link #FORMAT_PDF}. */
    public void setFormatItems(int formatFlags) {
        formatLayout.removeAllViews();
        if ((formatFlags & FORMAT_PDF) != 0) {
            TextView pdfItem = new TextView(getContext());
            pdfItem.setText("PDF");
            pdfItem.setTextColor(AppResource.getColor(getContext(), R.color.t4));
            pdfItem.setPadding(0, AppDisplay.dp2px(12), 0, AppDisplay.dp2px(12));
            formatLayout.addView(pdfItem);
        }
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        super.setTitle(title);
    }

    /** Sets the size of the title's text, as TextView.setTextSize(unit, size) does. */
    public void setTitleTextSize(int unit, float size) {
        for (BaseBar.TB_Position position : new BaseBar.TB_Position[]{BaseBar.TB_Position.Position_LT, BaseBar.TB_Position.Position_CENTER}) {
            for (int i = 0; ; i++) {
                IBaseItem item = getTitleBar().getItem(position, i);
                if (item == null) {
                    break;
                }
                if (title != null && title.equals(item.getText())) {
                    item.setTextSize(unit, size);
                    return;
                }
            }
        }
    }
}

/*
 * Uses the input dialog as a message box: it hides the input field, sets a fixed warning title and
 * shows the given text in the prompt view.
 */
package app.dornenix;

import android.content.Context;
import android.view.View;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;
import com.fx.util.res.FmResource.R2;
import dialog.InputDialog;

public class WarningDialog extends InputDialog {
    public WarningDialog(Context context, String info) {
        super(context);
        getInputView().setVisibility(View.GONE);
        setTitle(FmResource.getResId(R2.string, "rv_dornenix_warningdlg_title", R.string.rv_dornenix_warningdlg_title));
        getPromptView().setText(info);
        getPromptView().setVisibility(View.VISIBLE);
    }
}

package app.fileselect;

import android.app.Activity;

import com.fx.data.FmParams;
import com.fx.data.ResultCallback;

import app.file.FileUtils2;

/**
 * The save-as dialog for one file of a given extension: it proposes the path with that extension
 * and tells the listener the chosen path, or that the user cancelled.
 */
public class SaveAsDialog2 extends SaveAsDialog {
    public interface ResultListener {
        void onOkClick(String path);

        void onCancelClick();
    }

    public SaveAsDialog2(Activity activity, String path, String extension, final ResultListener listener) {
        super(activity, FileUtils2.replaceFileExtension(path, extension), new ResultCallback() {
            public void onResult(boolean success, Object result, Object p2, Object p3) {
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.onOkClick((String) ((FmParams) result).getValue(1));
                } else {
                    listener.onCancelClick();
                }
            }
        });
    }
}

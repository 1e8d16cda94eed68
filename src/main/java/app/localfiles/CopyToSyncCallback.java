/*
 * Finishes a move into a synced folder after the copy command reports back. A failed copy leaves
 * the originals and shows a move-failure toast; a successful one deletes each source file.
 */
package app.localfiles;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;

import app.module.AppController;
import app.file.FileUtils2;
import app.files.FileRecord;

import java.io.File;
import java.util.List;

import toast.ToastUtil;

class CopyToSyncCallback implements ResultCallback {

    final MoveToCallback parent;

    CopyToSyncCallback(MoveToCallback parent) {
        this.parent = parent;
    }

    public void onCopyDone(boolean b, FmParams fmParams, Void oldV, Void newV) {
        if (!b) {
            AppController.getInstance().getResources();
            ToastUtil.show(R.string.nui_failed_move);
        } else {
            // Deletes every record the parent callback holds, using its path; the raw list is cast
            // to FileRecord.
            for (FileRecord item : (List<FileRecord>) parent.items) {
                FileUtils2.deleteFile(new File(item.path));
            }
        }
    }

    @Override
    public void onResult(boolean result, Object result2, Object oldV, Object newV) {
        onCopyDone(result, (FmParams) result2, (Void) oldV, (Void) newV);
    }
}

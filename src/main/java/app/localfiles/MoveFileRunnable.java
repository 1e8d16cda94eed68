/*
 * Performs a confirmed replacing move for the callback's task, then resumes the module's moveFiles
 * chain at the next index, or ends edit mode after the last item.
 */
package app.localfiles;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import app.module.AppController;
import app.file.FileUtils2;

import toast.ToastUtil;

class MoveFileRunnable implements Runnable {

    final MoveFileCallback callback;

    MoveFileRunnable(MoveFileCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        MoveFileTask task = callback.task;

        // A failed move only shows a toast with the file name; the chain continues either way.
        if (!FileUtils2.moveFileOrDir(task.filePath, task.folder)) {
            AppController.getInstance().getResources();
            ToastUtil.show(FmResource.getString(
                    R.string.nui_failed_move) + " : " + FileUtils2.getFileName(callback.task.filePath));
        }

        MoveFileTask t = callback.task;
        if (t.index + 1 == t.items.size()) {
            callback.task.module.exitEditMode();
        } else {
            MoveFileTask t2 = callback.task;
            t2.module.moveFiles(t2.index + 1, t2.items, t2.folder);
        }
    }
}

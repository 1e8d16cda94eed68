/*
 * Saves the open document to the given path on a background thread, then posts OpenCopyTask to the
 * toolbar's handler to mail it. A false result or any exception ends the task with a failure toast
 * instead, and every outcome marks the manager's flow as cancelled.
 */
package app.dornenix;

import com.zaltero.mobile.pdf.lite.R;
import com.fx.util.res.FmResource;

import app.module.AppController;
import toast.ToastUtil;

class SaveCopyTask implements Runnable {
	final DorneNixManager manager;
	final String path;
	SaveCopyTask(DorneNixManager manager, String path) {
		this.manager = manager;
		this.path = path;
	}
	@Override
	public void run() {
		boolean saved = false;
		try {
			saved = AppController.getInstance().getReader().getViewCtrl().getDoc().saveAs(path, 0);
			manager.cancelled = true;

			if (saved) {
				AppController.getInstance().getToolbar().getHandler().post(new OpenCopyTask(this));
			} else {
				manager.cancelled = true;
				AppController.getInstance().onTaskFinished();
				ToastUtil.show(FmResource.getString(R.string.rv_dornenix_copyfile_faild));
			}
		} catch (Exception e) {
			manager.cancelled = true;
			AppController.getInstance().onTaskFinished();
			ToastUtil.show(FmResource.getString(R.string.rv_dornenix_copyfile_faild));
		}
	}
}

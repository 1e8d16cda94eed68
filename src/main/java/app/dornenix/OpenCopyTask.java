/*
 * Runs on the toolbar's handler after SaveCopyTask succeeds, calling ShareHelper.sendMail with the
 * saved copy's path and the initiator address from the manager's reviewInfo.
 */
package app.dornenix;

import com.fx.app.ui.AppActivity;

import app.module.AppController;
import app.share2.ShareHelper;

class OpenCopyTask implements Runnable {
	final SaveCopyTask saveCopyTask;
	OpenCopyTask(SaveCopyTask saveCopyTask) {
		this.saveCopyTask = saveCopyTask;
	}
	@Override
	public void run() {
		AppActivity activity = AppController.getInstance().getActivity();
		ShareHelper.sendMail(activity, saveCopyTask.path,
				saveCopyTask.manager.reviewInfo.fromAddress, "", "", "", "");
	}
}

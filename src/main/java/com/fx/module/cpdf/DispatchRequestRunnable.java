package com.fx.module.cpdf;

/**
 * Queues the change message on the main thread; it does nothing if unregister() has already cleared
 * requestHandler.
 */
final class DispatchRequestRunnable implements Runnable {
	final FetchUserNameTask task;

	final String userName;

	DispatchRequestRunnable(FetchUserNameTask task, String requester) {
		this.task = task;
		this.userName = requester;
	}

	@Override
	public void run() {
		if (task.popup.requestHandler == null) {
			return;
		}
		task.popup.requestHandler.queueFormattedMessage(
				task.popup.toRequestCode(task.changeType), userName, task.docName, task.flag, task.fileLink);
	}
}

/*
 * Deletes cached files under the default cache root, under the task lock. A null url clears the
 * whole root; otherwise only the subfolder named by the MD5 of the url is removed.
 */
package com.zaltero.sdk;

import java.io.File;

class ClearCacheTask extends Task {
	private String mUrl;

	public ClearCacheTask(DocManager docManager, String url,
						  Task.CallBack callBack) {
		super(callBack);
		this.mDocManager = docManager;
		this.mUrl = url;
	}

	@Override
	protected void execute() {
		if (mStatus != 1) {
			return;
		}
		mStatus = 2;

		TaskThreadManager.getInstance().lock();
		try {
			String cachePath = SDKUtil.getInstance().getDefaultCachePath();
			if (null != this.mUrl) {
				cachePath += (File.separator + SDKUtil.getMD5(this.mUrl));
			}
			SDKUtil.deleteFolder(new File(cachePath), false);
		} finally {
			TaskThreadManager.getInstance().unlock();
		}
	}

}

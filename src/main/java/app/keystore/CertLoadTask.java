/*
 * Walks the storage roots breadth-first looking for .pfx, .p12 and possibly .cer files, and
 * reports each match to a Handler as message 17 with the File. When the walk ends it sends message
 * 18. setup must be called before run, because a null handler makes run return at once. cancel
 * stops the walk at its next check, and a cancelled walk never sends message 18.
 */
package app.keystore;

import android.os.Handler;

import app.file.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class CertLoadTask implements Runnable {
    private boolean cancelled;
    private Handler handler;
    private boolean includeCer;

	private boolean isCertFileName(String fileName)
	{
		if (fileName.toLowerCase(Locale.ROOT).endsWith(".pfx"))
			return true;
		
		if (fileName.toLowerCase(Locale.ROOT).endsWith(".p12"))
			return true;
		
		if (!includeCer && fileName.toLowerCase(Locale.ROOT).endsWith(".cer"))
			return true;
		
		return false;
	}
	
	
	/**
	 * Clears the cancel flag, so the same task object can be set up and run again after a cancel.
	 */
	public void setup(Handler handler, boolean includeCer) {
		this.handler = handler;
		this.cancelled = false;
		this.includeCer = includeCer;
	}
	
	public boolean isCancelled()
	{
		return cancelled;
	}
	
	public void cancel()
	{
		cancelled = true;
	}
	
	@Override
	public void run() {
		if (handler == null) return;
			
		// Queue of directories still to list; taking from the front with remove(0) makes the walk
		// breadth-first.
		List<File> dirToList = new ArrayList<File>();
		
		List<String> roots = StoragePaths.getStorageRoots();
		if (roots != null) {
			for (int i=0; i<roots.size(); i++) {
				if (cancelled) return;
				File file = new File(roots.get(i));
				if(file.isDirectory() && !file.isHidden())
					dirToList.add(file);
				else if(file.isFile() && !file.isHidden()){
					if (cancelled) return;
					if (isCertFileName(file.getName())){
						// 17: one certificate file found
						handler.obtainMessage(17, file).sendToTarget();
					}
				}
			}
		}
		
		while (dirToList.size() > 0) {
			if (cancelled) return;
			
			File dirFile = dirToList.remove(0);
			File []files = dirFile.listFiles();
			// listFiles gives null for a directory it cannot read, and that directory is skipped.
			if (files == null) continue;

			for (int i=0; i<files.length; i++) {
				if (cancelled) return;
				if (files[i].isDirectory() && !files[i].isHidden()) {
					dirToList.add(files[i]);
				} else if (files[i].isFile() && !files[i].isHidden()) {
					if (cancelled) return;
					if (isCertFileName(files[i].getName())) {
						handler.obtainMessage(17, files[i]).sendToTarget();
					}
				}
			}
		}

		// 18: scan finished
		handler.obtainMessage(18).sendToTarget();
	}

}

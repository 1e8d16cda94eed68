/*
 * Adapts a native file handle to TitleProvider. getSize and readBlock are forwarded to DM_Core
 * with the stored address. Writing returns 0 and canWrite returns false, so through this class the
 * file can only be read.
 */
package com.ralderia.docviewer.docore;

import com.ralderia.app.AppResult;
import com.ralderia.app.TitleProvider;

public class DM_CoreFileAccess implements TitleProvider
{
	public DM_CoreFileAccess(DM_Core pdfCore, int addr) {
		mPdfCore = pdfCore;
		mAddr = addr;
	}
	@Override
	public int getSize() {
		return mPdfCore.utilFileGetSize(mAddr);
	}
	
	@Override
	public int readBlock(int offset, byte[] dest, int size, int off_dest) {
		return mPdfCore.utilFileReadBlock(mAddr, offset, dest, size, off_dest);
	}
	
	/**
	 * Ignores its arguments and returns 0, and utilFileWriteBlock is never called.
	 */
	public int writeBlock(int offset, byte[] src, int size, int off_src) {
		return 0;
	}
	
	/**
	 * Returns 0 and leaves schema unfilled.
	 */
	@Override
	public int getSchema(AppResult schema, String key){
		return 0;
	}
	public boolean canRead(){
		return true;
	}
	public boolean canWrite(){
		return false;
	}
	public void flush(){
		
	}

	protected DM_Core mPdfCore;
	protected int mAddr;
}

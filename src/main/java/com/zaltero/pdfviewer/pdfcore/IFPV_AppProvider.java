/*
 * Lists the callbacks the native PDF engine uses to reach the host app; the implementation is
 * passed in through FPV_PDFCore.openDocument. They cover the cache folder and memory figures, an
 * id, public-key decryption, rights-management and DRM sessions, signature digests, screen
 * invalidation and file block reads. Session methods follow begin, work with the returned int
 * handle, then end.
 */
package com.zaltero.pdfviewer.pdfcore;

import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;

public interface IFPV_AppProvider {
	
	public String ndkGetDiskCacheFolder();

	public long ndkGetRuntimeMemory();

	public long ndkGetThreshholdMemory();

	public String ndkGetUuid(boolean bPdfFileLevel);

	public byte[] ndkPubKeyDecrypt(byte[] data);

	public boolean ndkRmsIsAvailable();

	public String ndkRmsGetUser();

	public String ndkRmsGetOwner();

	public byte[] ndkRmsGetWatermark();

	public byte[] ndkRmsGetWrapperData(int l);
	
	public int ndkRmsBeginSession(boolean online, byte[] data, FPV_Structs.RmsPermission result);

	public int ndkRmsEndSession(int hSession);

	public byte[] ndkRmsDecryptStream(int hSession, byte[] data);

	public byte[] ndkRmsEncryptStream(int hSession, byte[] data);
	
	public int ndkDrmBeginSession(String pdfPath);
	
	public int ndkDrmSendAndReceive(int hSession, int messageType, String packageData, FPV_Structs.CommunicateResult result);
	
	public int ndkDrmEndSession(int hSession);
	
	/**
	 * The digest receives an FPV_PdfUtil$CoreFileAccess, so an implementation reads the document
	 * through FPV_PDFCore's utilFile methods rather than opening a path.
	 */
	public byte[] ndkSignComputeDigest(FPV_PdfUtil$CoreFileAccess fileAccess, ArrayList<Point> byteRange);
	
	public void ndkInvalidateRect(int pageIndex, RectF screenRect);

	public int ndkFileGetSize();

	public byte[] ndkFileReadBlock(int offset, int size);

	public int ndkFileGetSchema(FPV_Structs.Result result, String saltValue);

	public long ndkGetAvailMemory();

}

/*
 * Callbacks the native core can make into the app once it is passed to openDocument: file reads
 * and size, memory state, cache folder, date string, UUID, alerts and events that carry AppParams
 * in and out.
 */
package com.ralderia.docviewer.docore;

import com.ralderia.app.AppParams;
import com.ralderia.app.AppResult;

public interface	IDM_AppProvider
{
	int			ndkAlert(String cMsg, String cTitle, int nType);
	byte []		ndkFileReadBlock(int nOffset, int nSize);
	int			ndkFileGetSize();
	int			ndkFileGetSchema(AppResult out, String cSchema);
	long		ndkGetThreshholdMemory();
	long		ndkGetAvailMemory();
	long		ndkGetRuntimeMemory();
	boolean		ndkIsLowMemory();
	String		ndkGetDiskCacheFolder();
	String		ndkCurrentToDocumentDate();
	String		ndkGetUuid(boolean bShort);
	int			ndkHandleEventFromJni(int callerid, String sender,int callerType, AppParams params,AppParams result);
}

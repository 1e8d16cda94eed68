/*
 * Declares the host services passed to DN_Core.openDocument as appProvider: memory queries,
 * alerts, file access through an IAppFileAccess, identifier, folder and date strings, and two
 * generic calls that exchange AppParams.
 */
package com.ralderia.doc.nativ;

import com.ralderia.app.AppParams;
import com.ralderia.app.AppResult;
import com.ralderia.app.common.IAppFileAccess;

public interface IDN_AppProvider {
    boolean ndkIsLowMemory() ;
    long ndkGetAvailMemory() ;
    long ndkGetRuntimeMemory() ;
    long ndkGetThreshholdMemory() ;
    int ndkAlert (final String title, final String msg,
                  final int buttonType, final boolean isGetResult)  ;
    byte[] ndkFileReadBlock(IAppFileAccess fileAccess, int offset, int size) ;
    int ndkFileGetSize(IAppFileAccess fileAccess) ;
    int ndkFileGetSchema(IAppFileAccess fileAccess, AppResult result, String key) ;
    String ndkGetUuid(final boolean isCacheBmpPath) ;
    String ndkGetFilesDir() ;
    String ndkGetDiskCacheFolder() ;
    String ndkCurrentToTDateHHMM() ;
    String ndkCurrentToDocumentDate() ;
    /**
     * Uses the same params and result pair as DN_Core.callJniImp, with pageIndex and filePath
     * passed separately.
     */
    int ndkHandleEventFromJni(final int what, final String filePath, int pageIndex, AppParams params, AppParams result) ;
    int ndkGet(AppParams params, AppParams result) ;
}

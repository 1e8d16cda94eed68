/*
 * Process-wide uncaught-exception handler that tries to save an open, modified PDF before the
 * process ends. Creating the singleton records the previous default handler and installs this one.
 * On a crash with no view control or no document, it ends at once. Otherwise it marks the document
 * closing and, if the document is modified, runs saveDocThen and finishes in its callback. Each
 * path clears the cache, then either hands the throwable to the previous handler or, when
 * isSwallowed is true or there is no previous handler, sleeps three seconds, kills the process and
 * exits with status 1.
 */
package app.log;

import com.zaltero.sdk.pdf.PDFDoc;
import com.fx.app.old.DM_Event;
import com.fx.data.ResultHandlerBase;

import app.pdf.PdfDocumentUtil;
import app.file.StoragePaths;
import app.module.AppController;

import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;

public class CrashHandler implements UncaughtExceptionHandler {
    private CrashSlot[] filters = new CrashSlot[5];
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {

        // Captured before being replaced, so crashes can still be passed on to whatever handler
        // was installed earlier; it is null if there was none.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler getInstance() {
        return CrashHandlerHolder.instance;
    }

    /**
     * Saves in two steps, saveWithOptions and then the reader's saveDocument, and reports through
     * callback. The callback gets true when there is no view control, false when there is no
     * document or nothing was modified, and otherwise the second save's result; the first save's
     * success flag is ignored.
     */
    public static void saveDocThen(final DM_Event.EventCallback callback)
    {
        if (AppController.getInstance().getReader().getViewCtrl() == null)
        {
            if (callback != null)
                callback.onEventDispatched(null, true, 0);
            return;
        }

        final PDFDoc doc = AppController.getInstance().getReader().getViewCtrl().getDoc();
        if (doc != null) {
            if(AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified()) {
                PdfDocumentUtil.saveWithOptions(AppController.getInstance().getReader().getViewCtrl(), false,
                        false, null, new ResultHandlerBase<Void, Void, Void>() {

                            @Override
                            public void onResult(boolean success, Void data, Void data2, Void data3) {
                                AppController.getInstance().getReader().saveDocument(doc, true, new ResultHandlerBase<Void, Void, Void>() {
                                    @Override
                                    public void onResult(boolean success, Void data, Void data2, Void data3) {
                                        if (callback != null)
                                            callback.onEventDispatched(null, success, 0);

                                    }
                                });
                            }
                        });
                // Returning here keeps the callback from also being called with false below; it
                // fires later, from the save result.
                return;
            }
        }

        if (callback != null)
            callback.onEventDispatched(null, false, 0);
    }

    /**
     * Always false as written, so the kill path is chosen only when no previous handler exists.
     */
    public boolean isSwallowed(Throwable ex) {
        return false;
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable throwable) {
        throwable.printStackTrace();

        if ((AppController.getInstance().getReader().getViewCtrl() == null) || AppController.getInstance().getReader().getViewCtrl().getDoc() == null)
        {
            if (isSwallowed(throwable) || defaultHandler == null) {
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                StoragePaths.clearCache();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            } else {
                StoragePaths.clearCache();
                defaultHandler.uncaughtException(thread, throwable);
            }

            return;
        }

        AppController.getInstance().getReader().markDocClosing(AppController.getInstance().getReader().getViewCtrl().getDoc());

        if(AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified()) {
            // save the modified document before handing the crash on
            saveDocThen(new DM_Event.EventCallback() {


                @Override
                public void onEventDispatched(DM_Event event, boolean success, int code) {
                    AppLog.info("crash", "save doc when crash");
                    if (isSwallowed(throwable) || defaultHandler == null) {
                        try {
                            Thread.sleep(3000L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        StoragePaths.clearCache();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(1);
                    } else {
                        // Unlike the no-save path, passing the crash on here also waits three
                        // seconds first.
                        try {
                            Thread.sleep(3000L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        StoragePaths.clearCache();
                        defaultHandler.uncaughtException(thread, throwable);
                    }
                }


            });
        }
        else if (isSwallowed(throwable) || defaultHandler == null)
        {
            try
            {
                Thread.sleep(3000L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            StoragePaths.clearCache();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
        else
        {
            StoragePaths.clearCache();
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private abstract class CrashSlot {
    }

    private static abstract class CrashHandlerHolder {
        private static CrashHandler instance = new CrashHandler();
    }

}

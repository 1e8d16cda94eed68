/*
 * Asks the user, through a dialog posted to PluginHandlerThread.mainHandler(), whether to continue
 * a download over mobile data. The calling thread blocks until the user answers. The caller waits
 * on a shared ResultHolder monitor, which the dialog's ok and cancel callbacks set and notify.
 */
package com.sohu.android.plugin.utils;

import android.content.Context;

import com.sohu.android.plugin.internal.PluginHandlerThread;
import com.sohu.android.plugin.widget.DialogFactory;
import com.sohu.android.plugin.widget.DialogResult;

public class DownloadDialogUtils {
    /**
     * 加载内容扩展包享受更多咨询服务,扩展包大小...
     * 移动网络下加载会产生额外流量,是否继续?
     *
     * @param size 扩展包大小
     */
    public static boolean showDialogAlert(final Context context, final long size,
                                          final DialogFactory dialogFactory) {
        final ResultHolder holder = new ResultHolder();
        // The dialog is built inside the posted Runnable. If this handler runs on the calling
        // thread, that Runnable cannot run while the thread waits below, so the call never
        // returns.
        PluginHandlerThread.mainHandler().post(new Runnable() {

            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                builder.append("加载内容扩展包享受更多咨询服务");
                if (size > 0) {
                    builder.append(",扩展包大小").append(formatFileSize(size));
                }
                builder.append(".移动网络下加载会产生额外流量,是否继续?");
                dialogFactory.showDialog(context, null, builder.toString(),
                        "继续下载", "取消", new DialogResult() {

                            @Override
                            public void ok() {
                                synchronized (holder) {
                                    holder.success = true;
                                    holder.notifyAll();
                                }
                            }

                            @Override
                            public void cancel() {
                                synchronized (holder) {
                                    holder.success = false;
                                    holder.notifyAll();
                                }
                            }
                        });
            }

        });
        try {
            synchronized (holder) {
                // An interrupt ends the wait early. The method then returns the holder's current
                // value, which is false unless ok has already run.
                holder.wait();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return holder.success;
    }

    /**
     * Sizes of at least 1 MiB are shown in M, and other sizes above zero in K, with two decimals
     * in the default locale. For example, 1536 gives "1.50K" and 3145728 gives "3.00M". Zero or a
     * negative size gives "0kb".
     */
    static String formatFileSize(long size) {
        float fileSize;
        String fileSizeString = "0kb";
        if (size >= 1024 * 1024) {
            fileSize = (float) size / (1024 * 1024);
            fileSizeString = String.format("%.2fM", fileSize);
        } else if (size > 0) {
            fileSize = (float) size / 1024;
            fileSizeString = String.format("%.2fK", fileSize);
        }
        return fileSizeString;
    }

    private static class ResultHolder {
        public boolean success;
    }
}

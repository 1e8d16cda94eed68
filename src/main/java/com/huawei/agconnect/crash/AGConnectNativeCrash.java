/*
 * Prepares native crash reporting data. collectInfo builds an EventBody from device and header
 * info and stores it; getEventBody returns null until collectInfo has run. getFilePath and
 * loadFile both work in a .AGConnectNativeCrash directory under the app's files dir, which is
 * created on demand. getFilePath hands out a fresh UUID-named path for a new crash file, and
 * loadFile lists the files already there, sorted oldest first when asked.
 */
package com.huawei.agconnect.crash;

import android.content.Context;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.crash.internal.bean.DeviceInfo;
import com.huawei.agconnect.crash.internal.bean.Event;
import com.huawei.agconnect.crash.internal.bean.EventBody;
import com.huawei.agconnect.crash.internal.bean.HeaderInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class AGConnectNativeCrash {
    private static final String TAG = "AGConnectNativeCrash";
    private static final String DIR_NAME = ".AGConnectNativeCrash";
    private Context mContext;
    private EventBody body;

    public AGConnectNativeCrash(Context context) {
        mContext = context;
    }

    private String createRandomFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the existing directory, or otherwise tries mkdir. Null is returned, with a log
     * entry, only when creation fails, for example when a plain file already has that name.
     */
    private File getCrashDir(Context context) {
        File crashDir = new File(context.getFilesDir(), DIR_NAME);
        if (crashDir.exists() && crashDir.isDirectory()) {
            return crashDir;
        }

        if (crashDir.mkdir()) {
            return crashDir;
        } else {
            Logger.e(TAG, "create dir failed");
            return null;
        }
    }

    public void collectInfo() {
        DeviceInfo deviceInfo = new DeviceInfo.Builder(mContext).build();

        Event.Builder builder = new Event.Builder(mContext);
        builder.level(0);
        builder.device(deviceInfo);
        Event event = builder.build();

        HeaderInfo headerInfo = new HeaderInfo.Builder(mContext).build();
        body = new EventBody();
        body.setEvent(event);
        body.setHeader(headerInfo);
    }

    public EventBody getEventBody() {
        return body;
    }

    public String getFilePath(Context context) {
        // Each call gives a new UUID name inside the crash directory; getCrashDir returning null
        // makes this return null.
        File crashDir = getCrashDir(context);
        if (crashDir == null) {
            return null;
        }
        return crashDir.getPath() + "/" + createRandomFileName();
    }

    /**
     * When the directory cannot be used, the result is an empty list rather than null.
     */
    public List<File> loadFile(Context context, boolean need_sort) {
        File file_path = getCrashDir(context);
        if(file_path == null){
            return new ArrayList(0);
        }
        File[] files = file_path.listFiles();
        if (need_sort) {
            // Sorts ascending by lastModified, so the oldest file comes first. The long difference
            // is mapped to -1, 0 or 1 instead of being cast to int, so a gap such as 3,000,000,000
            // ms cannot overflow and flip the order.
            Arrays.sort(files, new Comparator<File>() {

                @Override
                public int compare(File f1, File f2) {
                    long diff = f1.lastModified() - f2.lastModified();
                    if (diff == 0) {
                        return 0;
                    } else if (diff > 0) {
                        return 1;
                    }
                    return -1;
                }
            });
        }
        // listFiles returns null on an I/O error, and the result is then an empty list.
        // Arrays.asList wraps the array, so the list it returns is fixed-size.
        return files == null ? Collections.EMPTY_LIST : Arrays.asList(files);
    }
}

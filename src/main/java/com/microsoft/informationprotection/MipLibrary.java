/*
 * Loads the native mip_unified library when the class loads, and passes a Context and its runtime
 * class to native initialization.
 */
package com.microsoft.informationprotection;

import android.content.Context;

public class MipLibrary
{
    static
    {
        System.loadLibrary("mip_unified");
    }

    private static MipLibrary sMipLibrary = null;

    /**
     * Synchronized so that concurrent first callers share one instance.
     */
    public static synchronized int Init(Context context)
    {
        if (sMipLibrary == null)
        {
            sMipLibrary = new MipLibrary();
        }
        return sMipLibrary.Init(context.getClass(), context);
    }

    native int Init(Class<?> static_class, Context context);
}

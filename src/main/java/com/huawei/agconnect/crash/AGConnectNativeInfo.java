/*
 * Holds the stack, summary and event time of a native crash, and has no setters. creatByJson
 * passes the file path and this class to a_2.a and returns its result. A JSONException,
 * IllegalAccessException or InstantiationException is logged and yields null.
 */
package com.huawei.agconnect.crash;

import com.huawei.agconnect.common.api.Logger;
import com.huawei.agconnect.crash.internal.c.a_2;

import org.json.JSONException;

public class AGConnectNativeInfo {
    private String stack;
    private String summary;
    private long eventtime;

    public AGConnectNativeInfo(){
    }

    public static AGConnectNativeInfo creatByJson(String filePath){

        try{
            return a_2.a(filePath, AGConnectNativeInfo.class);
        }catch (JSONException | IllegalAccessException | InstantiationException e){
            Logger.e("AGConnectNativeInfo","creatByJson failed");
            return null;
        }
    }

    public long getEventtime() {
        return eventtime;
    }

    public String getStack() {
        return stack;
    }

    public String getSummary() {
        return summary;
    }
}

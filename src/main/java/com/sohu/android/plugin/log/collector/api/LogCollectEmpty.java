/*
 * An ILogCollect that keeps no log locally. Each addLog or addLogAndPostNow call gzips the text
 * and POSTs it at once on a cached thread pool. The target is one of two fixed endpoints, and it
 * is the HTTPS one while STeamerConfiguration reports HTTPS on. initLog and saveLogNow do nothing,
 * and the level argument is never used.
 */
package com.sohu.android.plugin.log.collector.api;

import com.sohu.android.plugin.STeamerConfiguration;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class LogCollectEmpty implements ILogCollect{

    /**
     * The fields are static and shared by every instance. Each constructor call reassigns both
     * fixed URLs, and activeUrl is reassigned on every post.
     */
    private static URL httpsUrl,httpUrl,activeUrl;

    private Executor executor = Executors.newCachedThreadPool();

    public LogCollectEmpty(){
        // Each URL is built in its own try block, so a failure building one does not stop the
        // other from being set.
        try {
            httpsUrl = new URL("https://logs.example/img8/wb/tj/s.gif");
        }catch (Exception e){

        }
        try {
            httpUrl = new URL("http://logs.example/img8/wb/tj/s.gif");
        }catch (Exception e){

        }
    }

    @Override
    public void initLog(int processFlag) {
        // none to do
    }

    @Override
    public void saveLogNow() {

    }

    @Override
    public void addLog(int localLevel, String logString) {
        // The level is dropped, so every log line is sent immediately with no buffering or
        // filtering.
        addLogAndPostNow(localLevel,logString);
    }


    @Override
    public void addLogAndPostNow(int localLevel, final String logString) {
        // The HTTPS flag is read again on every post, so toggling the configuration affects the
        // next log sent.
        activeUrl = STeamerConfiguration.getInstance().getHttpsOn()?httpsUrl:httpUrl;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) activeUrl.openConnection();
                    c.setRequestMethod("POST");
                    c.setDoOutput(true);
                    c.setDoInput(true);
                    c.addRequestProperty("Content-Encoding", "gzip");
                    c.connect();
                    OutputStream os = c.getOutputStream();
                    GZIPOutputStream gos = new GZIPOutputStream(os);
                    // getBytes() uses the platform default charset, so non-ASCII log text is
                    // encoded with whatever the device default is.
                    gos.write(logString.getBytes());
                    // Closing the gzip stream writes its trailer. Only the response code is read,
                    // so only failures that throw are noticed, and those are just printed.
                    gos.close();
                    c.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

/*
 * An asynchronous HTTP client built on HttpURLConnection. A caller builds a Request holding the
 * URL, method, form params or raw body, headers, a mapper and callbacks, then submits it through
 * REQUEST, GET, POST or STREAM. On an executor, executeRequest writes the body for non-GET
 * methods, follows 301 and 302 itself, and passes a 200 or 206 response to the HttpResponseMapper,
 * which produces the result. Results and exceptions reach the success or error callback, posted
 * through the Handler when one is set. Bitmaps and downloads go through STREAM's single-thread
 * executor, and other requests use the shared CPU-sized pool or the instance's own executor.
 */
package com.sohu.android.plugin.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.android.plugin.utils.Encoder;
import com.sohu.android.plugin.utils.FileUtils;
import com.sohu.android.plugin.utils.UrlBuilder;
import com.sohu.android.plugin.utils.UrlParameterMultimap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpClient {
    /**
     * Both pools are static, so every client instance shares them.
     */
    private static Executor streamExecutor,threadExecutor;

    /**
     * Static initialisation runs before any instance exists, so this starts as the shared pool
     * until setExecutor replaces it.
     */
    private Executor defaultExecutor = threadExecutor;

    private String userAgent = System.getProperty("http.agent");

    private Map<String,String> commonParams;

    /**
     * When this is null, callbacks run directly on the executor thread that ran the request.
     */
    private Handler callbackHandler;

    static {
        int cpuNums =  Runtime.getRuntime().availableProcessors();
        // One thread with an effectively unbounded queue means stream jobs such as bitmaps and
        // downloads run one at a time, in submission order.
        streamExecutor = new ThreadPoolExecutor( 1 ,  1 ,  60L , TimeUnit.SECONDS ,
                new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE) ,
                new ThreadFactory() {
                    private final AtomicInteger counter = new AtomicInteger();
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "HttpClientStreamThread." + counter.getAndIncrement());
                    }
                },new ThreadPoolExecutor.CallerRunsPolicy());

        // A ThreadPoolExecutor adds threads beyond the core size only when its queue is full. With
        // a queue of Integer.MAX_VALUE capacity, the pool stays at cpuNums + 1 threads, for
        // example 5 threads on 4 CPUs, even though the maximum is 9.
        threadExecutor = new ThreadPoolExecutor( cpuNums + 1 ,  cpuNums*2 + 1 ,  60L , TimeUnit.SECONDS ,
                new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE) ,
                new ThreadFactory() {
                    private final AtomicInteger counter = new AtomicInteger();
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "HttpClientThread." + counter.getAndIncrement());
                    }
                },new ThreadPoolExecutor.CallerRunsPolicy());
    }

    public void setExecutor(Executor executor){
        this.defaultExecutor = executor;
    }

    public void setHandler(Handler h){
        this.callbackHandler = h;
    }

    public Handler getHandler(){
        return this.callbackHandler;
    }

    public BaseHttpClient(){
        // The system agent gets a fixed SDK token with the number 32 appended. If http.agent is
        // null, the result begins with the space before that token.
        userAgent = ( userAgent == null ? "" : userAgent ) + " ExampleSDK/" + 32;
        commonParams = new HashMap<String,String>();
        commonParams.put("rt","json");
        commonParams.put("u","8");
    }

    public Map<String,String> commonNameValuePairs(){
        // A fresh copy is returned so callers can add their own pairs without changing the
        // defaults. Nothing in this class merges these pairs into requests on its own.
        return new HashMap<String,String>(commonParams);
    }

    /**
     * Each map entry is appended as a query parameter, and a null map yields the base path
     * unchanged.
     */
    public URL newUrl(String basePath, Map<String, String> nvp){
        final UrlBuilder builder = UrlBuilder.fromString(basePath);
        if (nvp != null) {
            for (final Map.Entry<String, String> entry : nvp.entrySet()) {
                builder.addParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.toUrl();
    }

    public URL newUrl(String basePath, String query){
        final UrlBuilder builder = UrlBuilder.fromString(basePath);
        if (query != null) {
           // The raw query string is handed to UrlBuilder as is, with no per-parameter encoding
           // done here.
           builder.withQuery(query);
        }
        return builder.toUrl();
    }

    public Request newRequest(String url,String method,Map nvp){
        // These factories set no mapper and no callbacks. For a GET, the Request constructor folds
        // the params or body into the URL.
        return new Request(url,method,nvp,null,null,null,null,null,null);
    }

    public Request newRequest(String url,String method,byte[] body){
        return new Request(url,method,null,body,null,null,null,null,null);
    }

    public Request newGetRequest(String url,Map<String,String> nvp){
        return new Request(url,"GET",nvp,null,null,null,null,null,null);
    }

    public Request newPostRequest(String url,Map<String,String> nvp){
        return new Request(url,"POST",nvp,null,null,null,null,null,null);
    }

    public Request newPostRequest(String url,byte[] body){
        return new Request(url,"POST",null,body,null,null,null,null,null);
    }

    private <T> T executeRequest(Request<T> request) throws Exception {
        // A non-null result from beforeRequest, such as a cached value, is returned without
        // opening any connection.
        if( request.mapper != null ){
            T t = request.mapper.beforeRequest(request.url);
            if(t != null){
                return t;
            }
        }
        final HttpURLConnection con = (HttpURLConnection) request.url.openConnection();
        con.setConnectTimeout(60000);
        con.setReadTimeout(60000);

        con.setRequestProperty("User-agent", userAgent);
        // Automatic redirects are off so that the 301/302 branch below can record every hop and
        // detect loops.
        con.setInstanceFollowRedirects(false);
        // Per-request headers are set after the User-agent, so a header with that name replaces
        // it.
        if( request.headers != null ){
            for (final Map.Entry<String, String> entry : request.headers.entrySet()) {
                con.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        con.setRequestMethod(request.method);
        // The comparison ignores case, and every method other than GET is treated as carrying a
        // body.
        boolean get = "GET".equalsIgnoreCase(request.method);
        if(!get){
            con.setDoOutput(true);
            con.setDoInput(true);
        }

        if( request.mapper != null ){
            request.mapper.beforeConnect(con);
        }
        con.connect();
        try {
            if(!get){
                byte[] body = null;
                // A raw body takes precedence over params. Params are URL-encoded as a form using
                // the default charset. When there is neither, nothing is written.
                if (request.body != null) {
                    body = request.body;
                } else if (request.params != null) {
                    final Encoder encoder = new Encoder(Charset.defaultCharset());
                    UrlParameterMultimap multimap = UrlParameterMultimap.newMultimap();
                    for (final Map.Entry<String, String> entry : request.params.entrySet()) {
                        multimap.add(entry.getKey(), entry.getValue());
                    }
                    body = encoder.encodeQueryParameters(multimap).getBytes();
                }
                if (body != null) {
                    OutputStream os = con.getOutputStream();
                    os.write(body);
                    os.flush();
                    os.close();
                }
            }
            int serverRes = con.getResponseCode();
            // Location is resolved against the current URL, which is recorded in the history
            // before switching. For A→B→A, the history is {A} at B and {A,B} when the next hop
            // resolves to A, so a loop is reported. The size check runs before the add, so the
            // 52nd redirect throws once 51 URLs are recorded.
            if(serverRes == 301 || serverRes == 302 ){
                String redirectUrl = con.getHeaderField("Location");
                if( request.redirectHistory  == null ){
                    request.redirectHistory = new HashSet<>();
                }
                if( request.redirectHistory.size() > 50 ){
                    throw new RuntimeException("HttpResponse status error,too many redirect times" );//this is redirect too much
                }
                request.redirectHistory.add(request.url);
                request.url = new URL(request.url, redirectUrl);
                if( request.redirectHistory.contains(request.url) ){
                    throw new RuntimeException("HttpResponse status error,this is a loop redirectUrl" );//this is a loop redirectUrl
                }
                // The recursion runs inside this try, so each earlier connection is disconnected
                // only after the whole redirect chain returns.
                return executeRequest(request);
            }else if( serverRes == 206 || serverRes == 200 ){
                if( request.mapper != null ){
                    return request.mapper.mapEntity(con);
                }else{
                    return null;
                }
            }else{
                Log.e("SHPlugin","HttpRespose status code:" + serverRes);
                // Every other status, including 304 and 4xx/5xx, becomes an HttpCodeException that
                // carries the code.
                throw new HttpCodeException(serverRes);
            }
        }finally {
            try {
                con.disconnect();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Any Exception from executeRequest goes to errorCallBack and is dropped when none is set.
     * onResponse receives request.url, which is the final URL after any redirects.
     */
    public <T> void REQUEST(Executor executor, final Request<T> request){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T res = executeRequest(request);
                    if( request.successCallBack != null ){
                        if( callbackHandler!=null ){
                            callbackHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    request.successCallBack.onResponse(request.url,res);
                                }
                            });
                        }else {
                            request.successCallBack.onResponse(request.url,res);
                        }
                    }
                } catch (final Exception e) {
                    if( request.errorCallBack != null ){
                        if( callbackHandler!=null ){
                            callbackHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    request.errorCallBack.onException(request.url,e);
                                }
                            });
                        }else {
                            request.errorCallBack.onException(request.url,e);
                        }
                    }
                }
            }
        });
    }

    public <T> void REQUEST( final Request<T> request){
        REQUEST( defaultExecutor , request );
    }

    /**
     * The method argument is never read, because STREAM always issues a GET on the single-thread
     * stream executor.
     */
    public <T> void STREAM(URL url,String method , HttpResponseMapper<T> mapper,HttpSuccessCallBack<T> successCallBack , HttpErrorCallBack errorCallBack ){
        REQUEST(streamExecutor,new Request(url,"GET",null,
                null,null,mapper,successCallBack,errorCallBack,null));
    }

    public <T> void POST(String url, Map<String,String> nvp , Map<String,String> headers, HttpResponseMapper<T> mapper,HttpSuccessCallBack<T> successCallBack , HttpErrorCallBack errorCallBack ){
        REQUEST(new Request(url,"POST",nvp,
                null,headers,mapper,successCallBack,errorCallBack,null));
    }

    public <T> void POST(String url, Map<String,String> nvp  , HttpResponseMapper<T> mapper,HttpSuccessCallBack<T> successCallBack , HttpErrorCallBack errorCallBack ){
        REQUEST(new Request(url,"POST",nvp,
                null,null,mapper,successCallBack,errorCallBack,null));
    }

    /**
     * An empty method falls back to GET through Request.init.
     */
    public <T> void REQUEST(String url,String method, Map<String,String> nvp , Map<String,String> headers, HttpResponseMapper<T> mapper,HttpSuccessCallBack<T> successCallBack , HttpErrorCallBack errorCallBack ){
        // The request is built with the given method.
        REQUEST(new Request(url,method,nvp,
                null,headers,mapper,successCallBack,errorCallBack,null));
    }

    public <T> void GET(String url, Map<String,String> nvp , Map<String,String> headers, HttpResponseMapper<T> mapper,HttpSuccessCallBack<T> successCallBack , HttpErrorCallBack errorCallBack ){
        REQUEST(new Request(url,"GET",nvp,
                null,headers,mapper,successCallBack,errorCallBack,null));
    }

    public <T> void GET(String url, Map<String,String> nvp  , HttpResponseMapper<T> mapper,HttpSuccessCallBack<T> successCallBack , HttpErrorCallBack errorCallBack ){
        REQUEST(new Request(url,"GET",nvp,
                null,null,mapper,successCallBack,errorCallBack,null));
    }

    public void getBitmap(URL url,HttpSuccessCallBack<Bitmap> successCallBack , HttpErrorCallBack errorCallBack ){
        STREAM(url, "GET", new HttpResponseMapper<Bitmap>() {
            @Override
            public Bitmap mapEntity(HttpURLConnection con) throws Exception {
                // Responses that declare more than 8*1024*1024 = 8388608 bytes are refused. An
                // unknown length, reported as -1, passes this check.
                if( con.getContentLength() > 8*1024*1024 ){
                    throw new RuntimeException("img file size is too large.supporting max size is 8M");
                }
                return BitmapFactory.decodeStream(con.getInputStream());
            }
        },successCallBack,errorCallBack);
    }

    public void downloadFileToPath(URL url,String path,HttpSuccessCallBack<File> successCallBack , HttpErrorCallBack errorCallBack ){
        // No progress callback is attached, and the file lands under path/host/urlPath as built by
        // FileHttpMapper.getFilePath.
        STREAM(url,"GET",new FileHttpMapper(path,null),successCallBack,errorCallBack);
    }

    public static String getStringFromCon(URLConnection con ) throws IOException {
        InputStream in = con.getInputStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[8192];
        int count = 0;
        // The whole body is buffered in memory and decoded as UTF-8, whatever charset the response
        // declares.
        while ((count = in.read(buffer)) > 0) {
            bos.write(buffer, 0, count);
        }
        return new String(bos.toByteArray(), "UTF-8");
    }

    public String getString(URLConnection con ) throws IOException {
        return getStringFromCon(con);
    }

    public JSONObject getJSONObject(URLConnection con) throws IOException, JSONException {
        return new JSONObject(getString(con));
    }

    public JSONArray getJsonArray(URLConnection con) throws JSONException, IOException {
        return new JSONArray(getString(con));
    }

    public static class HttpCodeException extends Exception{
        private int statusCode;

        public HttpCodeException(int s){
            super("HttpResponse status error.http status code is:" + s);
            statusCode = s;
        }

        public int getStatusCode(){
            return statusCode;
        }
    }

    /**
     * For a mapper the hooks run in order: beforeRequest before any connection, beforeConnect
     * before connect(), and mapEntity only on a 200 or 206.
     */
    public static abstract class HttpResponseMapper<T> {

        public T beforeRequest(URL url) {
            return null;
        }

        public void beforeConnect(HttpURLConnection con){
        }

        public abstract T mapEntity(HttpURLConnection con) throws Exception;
    }

    public static class JSONObjectMapper extends HttpResponseMapper<JSONObject>{
        @Override
        public JSONObject mapEntity(HttpURLConnection con) throws Exception {
            final String json = getStringFromCon(con);
            return new JSONObject(json);
        }
    }

    public static class JSONArrayMapper extends HttpResponseMapper<JSONArray>{
        @Override
        public JSONArray mapEntity(HttpURLConnection con) throws Exception {
            final String json = getStringFromCon(con);
            return new JSONArray(json);
        }
    }

    public static class FileHttpMapper extends HttpResponseMapper<File> {

        String basePath;

        HttpProgressCallBack progressCallBack;

        public FileHttpMapper(String dir,HttpProgressCallBack callBack){
            basePath = dir;
            progressCallBack = callBack;
        }

        protected String getFilePath(URL url){
            return  basePath+ File.separator+url.getHost()+File.separator+url.getPath();
        }

        /**
         * Both paths are canonicalised, which resolves ".." and symlinks. The trailing separator
         * stops "/sd/dl2/x" from matching base "/sd/dl".
         */
        private boolean isInsideBase(File file) throws IOException {
            String base = new File(basePath + File.separator).getCanonicalPath();
            if( !base.endsWith(File.separator) ){
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }

        @Override
        public File mapEntity(HttpURLConnection con) throws Exception {
            // Content-Length is -1 when unknown. A header such as "bytes 100-199/1000" splits into
            // start 100 and full size 1000, so writing resumes at offset 100 in a file sized 1000.
            long total = con.getContentLength();
            long current = 0;
            String range = con.getHeaderField("Content-Range");
            if( !TextUtils.isEmpty(range) ){
                String ss[] = range.trim().split("bytes ");
                String[] params = ss[1].split("-");
                current = Long.valueOf(params[0]);
                String[] params2 = params[1].split("/");
                total = Long.valueOf(params2[1]);
            }
            InputStream in = con.getInputStream();
            File file = new File(getFilePath(con.getURL()));
            // The containment check runs before any directory is created or deleted.
            if( !isInsideBase(file) ){
                throw new IOException("download path is outside of " + basePath);
            }
            File dirFile = file.getParentFile();
            // If something that is not a directory sits at the parent path, it is deleted and the
            // directory chain is created in its place.
            if( !dirFile.isDirectory() ){
                dirFile.delete();
                dirFile.mkdirs();
            }
            long avail = FileUtils.getAvailableSpace(basePath);
            // An unknown total of -1 always passes this space check.
            if (total > avail) {
                throw new OutOfFreeSpaceException();
            }
            RandomAccessFile fo = null;
            try{
                // Mode "rws" makes every write reach the storage device synchronously, content and
                // metadata both.
                fo = new RandomAccessFile( file ,"rws");
                // The file is preallocated to its full size when known, so a resumed range can be
                // written at its offset.
                if( total >= 0 ){
                    fo.setLength(total);
                }
                fo.seek(current);
                byte[] bytes = new byte[4096];
                int p;
                // onBegin and an initial progress report both fire before the first read. Progress
                // callbacks run on the executor thread, not through the Handler.
                if( progressCallBack!= null ){
                    String mime = con.getContentType();
                    progressCallBack.onBegin(con.getURL(),file,mime);
                    progressCallBack.onProgress(total,current);
                }
                // Reading continues until end of stream, and progress is reported after every
                // chunk written.
                while( (p = in.read(bytes)) >= 0 ){
                    fo.write(bytes,0,p);
                    current += p;
                    if(progressCallBack!=null){
                        progressCallBack.onProgress(total,current);
                    }
                }
            } finally{
                if(fo!=null){
                    try{
                        fo.close();
                    }catch (Exception e){
                    }
                }
            }
            return file;
        }
    }

    public static class OutOfFreeSpaceException extends Exception{
        public OutOfFreeSpaceException(){
            super("Out of free space!");
        }
    }

    /**
     * An inner class rather than a static one, so that the String constructor can call the
     * enclosing client's newUrl.
     */
    public class Request<T>{
        URL url;
        String method = "GET";
        Map<String, String> params;
        byte[] body;
        Map<String, String> headers;
        HttpResponseMapper<T> mapper;
        HttpSuccessCallBack<T> successCallBack;
        HttpErrorCallBack errorCallBack;
        Set<URL> redirectHistory;

        /**
         * This constructor keeps params and body as given, whatever the method. STREAM uses it
         * with a ready-made URL.
         */
        Request(URL url, String method, Map<String, String> params, byte[] body,
                Map<String, String> headers, HttpResponseMapper<T> mapper,HttpSuccessCallBack<T> successCallBack,HttpErrorCallBack errorCallBack,Set<URL> redirectHistory ){
            init(url,method,headers,mapper,successCallBack,errorCallBack,redirectHistory);
            this.params = params;
            this.body = body;
        }

        Request(String url, String method, Map<String, String> params, byte[] body,
                Map<String, String> headers, HttpResponseMapper<T> mapper,HttpSuccessCallBack<T> successCallBack,HttpErrorCallBack errorCallBack,Set<URL> redirectHistory ){
            // For a GET, the body is used as a raw query string, or else the params are added to
            // the URL; params and body stay null, so executeRequest writes nothing. For other
            // methods, a malformed URL throws here on the caller's thread, before any executor or
            // errorCallBack is involved.
            init(null,method,headers,mapper,successCallBack,errorCallBack,redirectHistory);
            if("GET".equalsIgnoreCase(this.method)){
               if( body != null ){
                   this.url = newUrl(url, new String(body));
               }else{
                   this.url = newUrl(url, params);
               }
            }else{
                try{
                    this.url = new URL( url );
                }catch (MalformedURLException e){
                    throw new RuntimeException(e);
                }
                this.params = params;
                this.body = body;
            }
        }

        void init(URL url,String method, Map<String, String> headers, HttpResponseMapper<T> mapper,HttpSuccessCallBack<T> successCallBack,HttpErrorCallBack errorCallBack,Set<URL> redirectHistory){
            this.url = url;
            // A null or empty method becomes GET.
            this.method = TextUtils.isEmpty(method)?"GET":method;
            this.headers = headers;
            this.mapper = mapper;
            this.redirectHistory = redirectHistory;
            this.successCallBack = successCallBack;
            this.errorCallBack = errorCallBack;
        }
        /**
         * The setters only replace fields. The URL is not rebuilt, and params or body set on a GET
         * are never sent, because executeRequest writes a body only for non-GET methods.
         */
        public void setMethod(String method){
            this.method = method;
        }
        public void setParams(Map<String, String> params){
            this.params = params;
        }
        public void setBody(byte[] body){
            this.body = body;
        }
        public void setHeaders(Map<String, String> headers){
            this.headers = headers;
        }
        public void setMapper(HttpResponseMapper<T> mapper){
            this.mapper = mapper;
        }
        public void setSuccessCallBack(HttpSuccessCallBack<T> successCallBack){
            this.successCallBack = successCallBack;
        }
        public void setErrorCallBack(HttpErrorCallBack errorCallBack){
            this.errorCallBack = errorCallBack;
        }

    }
    
    public interface HttpProgressCallBack {
        void onBegin(URL url,File file,String mimeType);
        void onProgress(long totalSize,long progress);
    }

    public interface HttpSuccessCallBack<T>{
        void onResponse(URL url,T res);
    }

    public interface HttpErrorCallBack{
        void onException(URL url,Exception e);
    }
}

/*
 * Serves random-access block reads of a file behind an HTTP URL by fetching byte ranges on demand
 * and caching them in a local file. The constructor resolves the total size, following 301 and 302
 * redirects that may replace mUri, and sizes the chunk map. readBlock then downloads any missing
 * 32 KiB chunks that cover a request into the cache file at their own offsets, and copies the
 * requested bytes back out of that file. mChunkInfoMap records which chunk indexes are already on
 * disk and only means something together with mCacheFile, which readBlock opens on the first read.
 * Each network step runs on a new worker thread while the caller blocks on its Future, and release
 * closes and deletes the cache file.
 */
package com.zaltero.sdk;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.zaltero.sdk.common.fxcrt.FileReaderCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class UrlFileRead extends FileReaderCallback
{
    /**
     * Unit of download and cache bookkeeping, 32768 bytes; every range request starts on a
     * multiple of it.
     */
    public static final int CHUNK_SIZE = 32 * 1024;

    /**
     * Default cache folder; the Uri constructors replace it with the caller's directory.
     */
    private String mCacheDir = "/mnt/sdcard/ZalteroSDK/AsyncFile/";
    /**
     * A random UUID is set per instance, so each instance gets its own cache file name.
     */
    private String mCacheFileName = null;
    /**
     * Opened by readBlock on first use in rwd mode; null before the first read and after release.
     */
    protected RandomAccessFile mCacheFile = null;
    /**
     * Total remote size in bytes; readBlock rejects any range outside 0..mFileSize, so a size
     * lookup that yields 0 makes every read fail.
     */
    protected int mFileSize = 0;
    private int mChunkCount = 0;
    /**
     * Keys are chunk indexes already written to the cache file; values are stored as null and only
     * key presence is checked.
     */
    private HashMap<Integer, ChunkInfo> mChunkInfoMap = null;
    /**
     * Source location; replaced by the redirect target when a size or header lookup follows a 301
     * or 302.
     */
    private Uri mUri = null;

    /**
     * Leaves mUri null, so readBlock returns false and release does nothing for instances built
     * this way.
     */
    public UrlFileRead() {
    }

    public UrlFileRead(Uri uri, String cacheDir) {
        this(uri, cacheDir, 0);
    }

    /**
     * A fileSize of 0 triggers a blocking network lookup. Example: 100000 bytes gives 100000 /
     * 32768 + 1 = 4 chunks, used as the map's initial capacity.
     */
    public UrlFileRead(Uri uri, String cacheDir, int fileSize) {
        mUri = uri;
        mCacheDir = cacheDir;

        // Guarantees a separator so mCacheDir + mCacheFileName forms a path inside the directory.
        if(!mCacheDir.endsWith("/")) {
            mCacheDir += "/";
        }

        UUID uuid = UUID.randomUUID();
        mCacheFileName =  uuid.toString();

        if(fileSize == 0) {
            fileSize = getFileSize(mUri.toString());
        }

        mFileSize = fileSize;
        mChunkCount = fileSize / CHUNK_SIZE + 1;
        mChunkInfoMap = new HashMap<Integer, ChunkInfo>(mChunkCount);
    }

    class ChunkInfo
    {
        public int offset;
        public int size;
    }

    /**
     * Hook for subclasses to add request headers; only the header lookup calls it, not the size
     * lookup or range reads.
     */
    protected void addRequestProperties(@NonNull final HttpURLConnection connection) {
    }

    protected String getCacheFilePath() {
        return mCacheDir + mCacheFileName;
    }

    /**
     * Runs on a worker thread through getFileSize; returns the Content-Length of a 200 reply,
     * follows 301 and 302 by recursion, and returns 0 on any other status or exception.
     */
    private int _getFileSize(@NonNull final String url) {
        HttpURLConnection conn = null;
        int result = 0;

        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setRequestMethod("GET");
            // Asks for the body without compression, so Content-Length counts raw file bytes.
            conn.setRequestProperty("Accept-Encoding", "identity");

            final int resCode = conn.getResponseCode();
            if(resCode == HttpURLConnection.HTTP_OK) {
                result = conn.getContentLength();
            } else if(resCode == HttpURLConnection.HTTP_MOVED_PERM || resCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = conn.getHeaderField("Location");
                if(location == null) {
                    location = conn.getHeaderField("location");
                }

                if(location != null) {
                    if(!location.startsWith("http://") && !location.startsWith("https://")) {
                        //suppose the location is abs-path
                        URL testURL = new URL(url);
                        location = testURL.getProtocol() + "://" + testURL.getHost() + location;
                    }

                    // Later range reads go to the redirect target rather than the original URL.
                    mUri = Uri.parse(location);
                    // Recursing through getFileSize starts another worker, so each redirect hop
                    // adds one nested blocking lookup.
                    result = getFileSize(location);
                }
            }
        }catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if(conn != null) {
                conn.disconnect();
                conn = null;
            }
        }

        return result;
    }

    /**
     * Blocks the calling thread until the worker finishes; interruption or a worker failure yields
     * 0. A new pool is created and shut down on every call.
     */
    protected int getFileSize(@NonNull final String url) {
        int result = 0;
        final ExecutorService executor = Executors.newCachedThreadPool();
        final Future<Integer> future = executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return _getFileSize(url);
            }
        });
        try {
            result = future.get();
        }catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            result = 0;
        }
        executor.shutdown();
        return result;
    }

    /**
     * Hook told of each redirect target found by the header lookup; does nothing here.
     */
    protected void setUrl(final String url) {
    }

    /**
     * Like the size lookup but also reads the ETag, using an empty string when a 200 reply has
     * none; other statuses or exceptions return a UrlHeader with contentLength 0 and a null eTag,
     * and a redirect returns the target's result.
     */
    private UrlHeader _getUrlHeader(@NonNull final String url) {
        HttpURLConnection conn = null;
        UrlHeader urlHeader = new UrlHeader();
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 12; BAH4-AL10 Build/HUAWEIBAH4-AL10; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/92.0.4515.105 Safari/537.36");
            conn.setRequestProperty("connection", "keep-alive");

            // Subclass headers are applied after the fixed User-Agent and connection values, so
            // setRequestProperty there can replace them.
            addRequestProperties(conn);
            conn.connect();

            final int resCode = conn.getResponseCode();
            if(resCode == HttpURLConnection.HTTP_OK) {
                urlHeader.contentLength = conn.getContentLength();

                urlHeader.eTag = conn.getHeaderField("etag");
                if(urlHeader.eTag == null) {
                    urlHeader.eTag = "";
                }

            } else if(resCode == HttpURLConnection.HTTP_MOVED_PERM || resCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = conn.getHeaderField("Location");
                if(location == null) {
                    location = conn.getHeaderField("location");
                }

                if(location != null) {
                    if(!location.startsWith("http://") && !location.startsWith("https://")) {
                        //suppose the location is abs-path
                        URL testURL = new URL(url);
                        location = testURL.getProtocol() + "://" + testURL.getHost() + location;
                    }

                    mUri = Uri.parse(location);
                    // setUrl runs before the recursive lookup, so any state it sets is in place
                    // when addRequestProperties runs for the new connection.
                    setUrl(location);

                    urlHeader = _getUrlHeader(location);
                }
            }
        }catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if(conn != null) {
                conn.disconnect();
                conn = null;
            }
        }

        return urlHeader;
    }

    /**
     * Blocking wrapper that runs the header lookup on a worker thread; on interruption or failure
     * it returns an empty UrlHeader.
     */
    public UrlHeader getUrlHeader(@NonNull final String url) {
        final ExecutorService executor = Executors.newCachedThreadPool();
        final Future<UrlHeader> future = executor.submit(new Callable<UrlHeader>() {
            @Override
            public UrlHeader call() throws Exception {
                return _getUrlHeader(url);
            }
        });

        UrlHeader urlHeader = new UrlHeader();
        try {
            urlHeader = future.get();
        }catch (InterruptedException e) {
            e.printStackTrace();
        }catch (ExecutionException e) {
            e.printStackTrace();
        }

        executor.shutdown();
        return urlHeader;
    }

    @Override
    public int getSize() {
        return mFileSize;
    }

    @Override
    public boolean readBlock(byte buffer[], int offset, long size) {
        boolean result = false;

        if(mUri == null) {
            return result;
        }

        // Accepts only 0 <= offset < mFileSize and size > 0 with offset + size <= mFileSize; with
        // mFileSize 100000, offset 99000 and size 2000 is rejected.
        if(offset < 0 || offset >= mFileSize || size <= 0 || size > mFileSize || offset + size > mFileSize) {
            return result;
        }

        final ExecutorService executor = Executors.newCachedThreadPool();
        // Final copies let the anonymous Callable capture the arguments.
        final byte[] geometryBuf = buffer;
        final int geometryOffset = offset;
        final long geometryChunkSize = size;

        final Future<Boolean> future = executor.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                boolean result = false;

                HttpURLConnection conn = null;
                InputStream is = null;

                try{
                    conn = (HttpURLConnection) new URL(mUri.toString()).openConnection();
                    conn.setConnectTimeout(15 * 1000);
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Accept-Encoding", "identity");

                    int start_pos = geometryOffset;
                    int chunksFrom = start_pos / CHUNK_SIZE;
                    // Chunk span covering the request. Example: offset 40000 and size 30000 give
                    // chunksFrom 40000 / 32768 = 1 and chunksTo 70000 / 32768 = 2.
                    int chunksTo = (int) ((geometryChunkSize + start_pos) / CHUNK_SIZE);

                    if(mCacheFile == null) {

                        File dir = new File(mCacheDir);
                        if(!dir.exists() || !dir.isDirectory()) {
                            dir.mkdirs();
                        }

                        // Mode rwd writes file content to storage synchronously. The chunk map is
                        // cleared whenever the file is created, because marks left from an earlier
                        // file would not match its contents.
                        mCacheFile = new RandomAccessFile(mCacheDir + mCacheFileName, "rwd");

                        //clear
                        mChunkInfoMap.clear();
                    }

                    //check if already download
                    boolean needDownload = false;
                    // Finds the first chunk not yet cached and downloads from there through
                    // chunksTo, fetching any cached chunks after it again. In the example, if
                    // chunk 1 is cached and chunk 2 is not, chunksFrom becomes 2.
                    for(int index = chunksFrom; index <= chunksTo; index++) {
                        if(!mChunkInfoMap.containsKey(index)) {
                            chunksFrom = index;
                            needDownload = true;
                            break;
                        }
                    }

                    if(needDownload) {
                        //set range
                        int fileFrom = chunksFrom * CHUNK_SIZE;
                        // Inclusive byte range end: chunks 2..2 give fileFrom 65536 and fileTo
                        // 65536 + 32768 - 1 = 98303, below a size of 100000, so no clamping.
                        int fileTo = fileFrom + (chunksTo - chunksFrom + 1) * CHUNK_SIZE - 1;
                        if(fileTo > mFileSize) {
                            fileTo = mFileSize;
                        }

                        // Must be set before getResponseCode sends the request; only a 206 Partial
                        // Content reply is written to the cache.
                        conn.setRequestProperty("Range", "bytes=" + fileFrom + "-" + fileTo);

                        //get content
                        if(conn.getResponseCode() == 206) {
                            is = conn.getInputStream();

                            //copy stream to cache file
                            mCacheFile.seek(fileFrom);
                            // Copies the reply in 1 KiB pieces straight into the cache file from
                            // fileFrom, so chunk bytes sit at their remote offsets.
                            byte[] buf = new byte[1024];
                            int num;
                            while ((num = is.read(buf)) != -1) {
                                mCacheFile.write(buf, 0, num);
                            }
                        } else {
                            // No chunks are marked on failure, so a later call asks for the same
                            // range again.
                            return result;
                        }

                        //update chunk status
                        for(int chunkIndex=chunksFrom; chunkIndex<=chunksTo; chunkIndex++) {
                            // Marks every chunk in the fetched span as present; only keys are
                            // checked, so the null value is enough.
                            mChunkInfoMap.put(chunkIndex, null);
                        }
                    }

                    //copy cache file to buffer
                    mCacheFile.seek(geometryOffset);
                    // Fresh and earlier chunks are both served from the cache file, which is why
                    // it stays open between calls.
                    mCacheFile.read(geometryBuf, 0, (int) geometryChunkSize);

                    result = true;
                }catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    if(conn != null) {
                        conn.disconnect();
                    }

                    SDKUtil.closeQuietly(is);
                }

                return result;
            }
        });

        try {
            // Blocks until the worker finishes; interruption or an uncaught worker failure leaves
            // the result false.
            result = future.get();
        }catch (InterruptedException e) {
            e.printStackTrace();
        }catch (ExecutionException e) {
            e.printStackTrace();
        }

        executor.shutdown();

        return result;
    }

    @Override
    public void release() {
        // Instances built without a Uri never open a cache file, so there is nothing to close or
        // delete.
        if(mUri == null) {
            return;
        }

        try {
            if (mCacheFile != null) {
                mCacheFile.close();
                mCacheFile = null;
            }

            // Deletion follows close; a later readBlock would open a new file and clear the chunk
            // map.
            File cacheFile = new File(mCacheDir + mCacheFileName);
            cacheFile.delete();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
}

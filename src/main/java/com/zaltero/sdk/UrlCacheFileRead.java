/*
 * Serves byte ranges of a remote PDF from a local cache file, downloading only the 32 KB blocks
 * not yet fetched, using HTTP Range requests. The constructor derives the cache and history paths
 * from MD5 hashes of the URL and its ETag. initialize then opens the cache file and reloads the
 * saved DownloadInfo, unless the ETag changed. readBlock fetches the missing span through
 * writeCache, records the new block indices or the download-all flag, and saves them with
 * writeDownloadInfo. It then reads the requested bytes from mCacheFile, which all later reads
 * share.
 */
package com.zaltero.sdk;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

class UrlCacheFileRead extends UrlFileRead {

    /**
     * Any exception, including a missing src, yields false; the source stream is closed in finally
     * whether or not writing succeeded.
     */
    public static boolean copyFile(File src, File dest) {
        try {
            InputStream is = new FileInputStream(src);
            try {
                return UrlCacheFileRead.writeToFile(is, dest);
            } finally {
                is.close();
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Copies in 64 KB chunks until read returns a negative count; output is flushed and closed
     * even on failure, which can leave a partial destFile, while inStream is left for the caller
     * to close.
     */
    public static boolean writeToFile(InputStream inStream, File destFile) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(destFile);
            try {
                byte[] bytes = new byte[64 * 1024];
                int len;
                while ((len = inStream.read(bytes)) >= 0) {
                    fileOutputStream.write(bytes, 0, len);
                }
                return true;
            } finally {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Local path of the cached PDF bytes; mHistory below is the .dat file holding the serialized
     * DownloadInfo for it.
     */
    private String mCachePdf = null;

    private String mUrl;
    private String mHistory = null;
    private PDFViewCtrl.HttpRequestProperties mProperties;

    /**
     * Tracks which blocks are cached; stays null if initialize fails before creating it, so
     * readBlock relies on mIsInitialized being checked first.
     */
    private DownloadInfo mDownloadInfo = null;

    /**
     * When true, the first missing block causes everything from that block to the end of the file
     * to be fetched, not just the requested range.
     */
    private boolean mIsDownloadAll;

    private boolean mIsInitialized = false;

    public UrlCacheFileRead(@NonNull String url, String cachePath, int fileSize, boolean isCache2Dir,
                            boolean isDownloadAll, PDFViewCtrl.HttpRequestProperties properties,
                            DocManager docManager) {
        mUrl = url;
        mProperties = properties;
        mIsDownloadAll = isDownloadAll;

        // The header gives the length used when fileSize is 0 and the ETag folded into the cache
        // key, so a new ETag maps to new cache paths.
        UrlHeader urlInfo = getUrlHeader(url);
        mFileSize = (fileSize == 0) ? urlInfo.contentLength : fileSize;
        String pMd5 = SDKUtil.getMD5(url);
        String eTagMd5 = SDKUtil.getMD5(url + urlInfo.eTag);

        boolean pathChanged = false;
        String separator = File.separator;
        if (isCache2Dir) {
            // Here cachePath is a directory, giving cachePath/md5(url)/md5(url+eTag).pdf plus a
            // matching .dat beside it.
            String cacheBase = cachePath + separator + pMd5 + separator + eTagMd5;
            mCachePdf = cacheBase + ".pdf";
            mHistory = cacheBase + ".dat";
        } else {
            // Here cachePath is the PDF file itself, so its name does not change with the ETag and
            // the history goes under the default cache directory instead.
            mCachePdf = cachePath;
            String cacheDir = SDKUtil.getInstance().getDefaultCachePath();
            mHistory = cacheDir + separator + pMd5 + separator + eTagMd5 + ".dat";
            String urlMd5 = SDKUtil.getMD5(mCachePdf);

            // The preference keyed by the hashed file path remembers the ETag hash last used; a
            // different value marks the existing file as stale.
            String sdETagMd5 = docManager.getSharedPreferences().getString("ZALTERO_URL_CACHE", urlMd5, null);
            if (sdETagMd5 != null && !sdETagMd5.equalsIgnoreCase(eTagMd5)) {
                pathChanged = true;
            }
            if (sdETagMd5 == null || pathChanged) {
                docManager.getSharedPreferences().setString("ZALTERO_URL_CACHE", urlMd5, eTagMd5);
            }
        }

        mIsInitialized = initialize(pathChanged);
    }

    /**
     * Returns false if a parent directory cannot be created or the cache file cannot be opened,
     * which leaves mIsInitialized false and blocks every read.
     */
    private boolean initialize(boolean isPathChanged) {
        File cachePdfFile = new File(mCachePdf);
        if (!cachePdfFile.exists() && !cachePdfFile.getParentFile().exists()) {
            if (!cachePdfFile.getParentFile().mkdirs()) {
                return false;
            }
        }
        File cacheHisFile = new File(mHistory);
        if (!cacheHisFile.exists() && !cacheHisFile.getParentFile().exists()) {
            if (!cacheHisFile.getParentFile().mkdirs()) {
                return false;
            }
        }
        try {
            // Saved history is reused only if both files exist and the ETag is unchanged; a
            // history that fails to deserialize also falls through to a fresh start, deleting the
            // old PDF so no old bytes are treated as cached.
            boolean isExists = cacheHisFile.exists() && cachePdfFile.exists();
            if (isExists && !isPathChanged) {
                mDownloadInfo = readDownloadInfo(mHistory);
            }
            if (mDownloadInfo == null) {
                mDownloadInfo = new DownloadInfo();
                mDownloadInfo.history = new ArrayList<>();
                if (cachePdfFile.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    cachePdfFile.delete();
                }
            }
            // Mode "rwd" creates the file if absent and writes content synchronously to storage on
            // each write.
            mCacheFile = new RandomAccessFile(cachePdfFile, "rwd");
            return true;
        } catch (FileNotFoundException ignored) {
            return false;
        }
    }

    /**
     * Reads the fields in the order writeDownloadInfo writes them (boolean, long, list); any IO or
     * class error returns null.
     */
    private DownloadInfo readDownloadInfo(String path) {
        ObjectInputStream input = null;
        try {
            DownloadInfo info = new DownloadInfo();
            input = new ObjectInputStream(new FileInputStream(path));
            info.downloadAll = input.readBoolean();
            info.downloadSize = input.readLong();
            info.history = (ArrayList<Integer>) input.readObject();
            return info;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            SDKUtil.closeQuietly(input);
        }
        return null;
    }

    /**
     * Errors are only printed, so the on-disk history can fall behind the in-memory one.
     */
    private void writeDownloadInfo(@NonNull DownloadInfo info, String path) {
        ObjectOutputStream output = null;
        try {
            output = new ObjectOutputStream(new FileOutputStream(path));
            output.writeBoolean(info.downloadAll);
            output.writeLong(info.downloadSize);
            output.writeObject(info.history);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            SDKUtil.closeQuietly(output);
        }
    }

    /**
     * Runs the request on a new thread pool but blocks on future.get, so the caller waits for the
     * whole download; interruption or an execution error leaves the result false.
     */
    private boolean writeCache(RandomAccessFile wFile, int rOffset, int rSize) {
        boolean result = false;
        ExecutorService executorService = Executors.newCachedThreadPool();
        Future<Boolean> future = executorService.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                HttpURLConnection connection = null;
                InputStream urlStream = null;
                try {
                    connection = (HttpURLConnection) new URL(mUrl).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setRequestMethod("GET");
                    // Asking for an uncompressed body keeps response bytes aligned with file
                    // offsets.
                    connection.setRequestProperty("Accept-Encoding", "identity");
                    addRequestProperties(connection);
                    // The Range end is inclusive, so rSize is an end byte index, not a length: one
                    // block at offset 32768 requests "bytes=32768-65535".
                    connection.setRequestProperty("Range", "bytes=" + rOffset + "-" + rSize);
                    // Data is written only on 206 Partial Content; any other status returns
                    // false, so the blocks are not marked cached.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
                        urlStream = connection.getInputStream();
                        // Seeking to rOffset places the response bytes at the same offset in the
                        // cache file.
                        wFile.seek(rOffset);
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = urlStream.read(bytes)) != -1) {
                            wFile.write(bytes, 0, len);
                        }
                        return true;
                    }
                    return false;
                } catch (Exception ignored) {
                    return false;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    SDKUtil.closeQuietly(urlStream);
                }
            }
        });
        try {
            result = future.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        executorService.shutdown();
        return result;
    }

    @Override
    protected String getCacheFilePath() {
        return mCachePdf;
    }

    @Override
    public boolean readBlock(byte[] buffer, int offset, long size) {
        // Requests reaching past mFileSize or with non-positive size are rejected before any
        // network or file access.
        if (mUrl == null || !mIsInitialized || offset < 0 || offset >= mFileSize || size <= 0
                || size > mFileSize || offset + size > mFileSize) {
            return false;
        }
        try {
            boolean success;
            if (!mDownloadInfo.downloadAll) {
                // Download the missing 32 KB blocks covering the requested range into the cache file.
                int blockOffset = 0;
                int blockSize = 32 * 1024;
                int rangeOffset = offset;
                long rangeSize = size;
                // Widening the range to the whole file makes the block scan cover every block.
                if (mIsDownloadAll) {
                    rangeOffset = 0;
                    rangeSize = mFileSize;
                }
                // Example: offset 40000, size 30000 gives start 40000/32768 = 1 and end
                // 70000/32768 = 2.
                int offsetBlockStartIndex = rangeOffset / blockSize;
                int offsetBlockEndIndex = (int) ((rangeOffset + rangeSize) / blockSize);

                boolean isNeedWriteCache = false;
                // Only the first missing block is found; from it through the end block everything
                // is fetched again, including blocks already cached in between.
                for (int i = offsetBlockStartIndex; i <= offsetBlockEndIndex; i++) {
                    if (!mDownloadInfo.history.contains(i)) {
                        isNeedWriteCache = true;
                        blockOffset = i;
                        break;
                    }
                }
                success = true;
                if (isNeedWriteCache) {
                    int cacheOffset = blockOffset * blockSize;
                    // Inclusive end byte; for first block 1 and end block 2: 2*32768 + 32768 - 1 =
                    // 98303, covering bytes 32768..98303, capped at mFileSize.
                    int cacheSize = (offsetBlockEndIndex - blockOffset + 1) * blockSize + cacheOffset - 1;
                    if (cacheSize > mFileSize) {
                        cacheSize = mFileSize;
                    }
                    success = writeCache(mCacheFile, cacheOffset, cacheSize);
                    if (success) {
                        // In download-all mode the flag alone marks completion, so later calls
                        // skip the block scan and read directly.
                        if (mIsDownloadAll) {
                            mDownloadInfo.downloadAll = mIsDownloadAll;
                        } else {
                            for (int i = blockOffset; i <= offsetBlockEndIndex; i++) {
                                mDownloadInfo.history.add(i);
                            }
                        }
                        // Saving after each successful fetch lets a later instance reuse the
                        // blocks.
                        writeDownloadInfo(mDownloadInfo, mHistory);
                    }
                }
            } else {
                success = true;
            }
            if (success) {
                // Reads from the shared cache file even when no download was needed, since the
                // blocks are already on disk.
                mCacheFile.seek(offset);
                mCacheFile.read(buffer, 0, (int) size);
            }
            return success;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public void release() {
    }

    @Override
    protected void addRequestProperties(@NonNull HttpURLConnection connection) {
        if (mProperties != null && mProperties.getRequestProperties() != null) {
            Set<Map.Entry<String, String>> set = mProperties.getRequestProperties().entrySet();
            for (Map.Entry<String, String> entry : set) {
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }
}

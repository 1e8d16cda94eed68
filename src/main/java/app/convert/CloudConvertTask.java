/*
 * Runs a remote document conversion end to end and blocks the calling thread until it finishes: it
 * uploads a local file as a multipart POST, submits a conversion job for the uploaded document,
 * polls the job until it reports 100 percent, downloads the result and copies it to the target
 * path. start stores the UI manager and then runs startExport, which calls the steps strictly in
 * order. The fields docId and taskId carry each step's output to the next. Progress, success and
 * failure go to the Handler as what 0 (with arg1 as a percent), 1 and 2, while a cancel is
 * reported through the ResultCallback.
 */
package app.convert;

import android.os.Handler;
import android.os.Message;

import com.zaltero.uiextensions.UIExtensionsManager;
import com.fx.data.FmParams;
import com.fx.data.ResultCallback;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cloud.CloudModule;
import com.fx.module.cpdf.ServiceConfigManager;

import util.hash.Md5Utils;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.log.AppLog;
import app.module.AppController;
import app.net.download.HttpUtil;
import app.net.download.WebUtils;
import app.ui.support.CommonUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudConvertTask {
    /**
     * Replaced on every upload by the current time in milliseconds; boundaryLine is always rebuilt
     * next to it as the dash-prefixed delimiter line, so the two must change together.
     */
    private String boundary;
    private String boundaryLine;
    /**
     * Used as the fallback token when the account has none, and checked again in downloadResult,
     * where a match adds a signature to the download URL.
     */
    private final String defaultPlatform;
    private final int timeoutMs;
    /**
     * Chunk size for streaming the file body in uploadFile.
     */
    private final int bufferSize;
    /**
     * The only HTTP status that uploadFile and submitConvert accept as success.
     */
    private final int okResponseCode;
    private Handler handler;
    /**
     * A value of 1 means a cancel was requested. It is reset to 0 at the start of each export and
     * checked between steps and inside the polling loop.
     */
    private int canceled;

    /**
     * Set by start and read only after the download, to inspect and update the open document.
     */
    private UIExtensionsManager uiManager;

    /**
     * Resolved for the account's region at the start of each export; every endpoint path is
     * appended to it.
     */
    private String platformUrl;

    public CloudConvertTask(Handler handler) {
        defaultPlatform = "android";
        boundary = "";
        boundaryLine = "--" + boundary + "\r\n";
        bufferSize = 1024;
        timeoutMs = 5000;
        okResponseCode = 200;
        this.handler = handler;
    }

    /**
     * Only sets the flag, so a request already in flight is not interrupted; the cancel takes
     * effect at the next check, and during polling that comes within one 5 second sleep.
     */
    public void cancel() {
        canceled = 1;
    }

    /**
     * Written by submitConvert and read by waitForConvert to build the task query.
     */
    private String taskId;

    /**
     * Holds the uploaded document's id after uploadFile, then is replaced by waitForConvert with
     * the converted document's id, which downloadResult fetches.
     */
    String docId;

    /**
     * fromPath is the local source file, which is deleted once the download has been attempted;
     * path is the destination the result is copied to.
     */
    private void startExport(String fromPath, String path, String password, Map options, ResultCallback cb) {
        platformUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(), "fcp_platform_url");
        String itemname = path;
        String itemid = path;
        AppLog.debug("ConvertTask", String.format("2 Convert, startExport item-name: %s\nitem-path :%s\nitem-frompath: %s",
                itemname, itemid, fromPath));


        canceled = 0;
        try {
            // When the account has no token, the string "android" is sent as the bearer token
            // instead, which also switches downloadResult to a signed URL.
            String business_Token = AppZalteroAccount.getInstance().getAccessTokenBlocking();
            if (CommonUtil.isEmpty(business_Token)) {
                business_Token = defaultPlatform;
            }

            // Report progress
            Message msg = new Message();
            // Progress is reported as what 0 with arg1 set to 10, 40, 60 and 80 before each later
            // step.
            msg.what = 0;
            msg.arg1 = 10;
            handler.sendMessage(msg);

            //check
            if (canceled == 1) {
                // Every cancel check reports false to the callback with value 1 set to 3 and
                // returns without any Handler message.
                if (cb != null) {
                    FmParams params = new FmParams();
                    params.setValue(1, 3);
                    cb.onResult(false, params, null, null);
                }
                return;
            }
            //upload
            if(uploadFile(fromPath,password,business_Token)!=0)
                throw new Exception("upload failed");
            msg = new Message();
            msg.what = 0;
            msg.arg1 = 40;
            handler.sendMessage(msg);

            if (canceled == 1) {
                if (cb != null) {
                    FmParams params = new FmParams();
                    params.setValue(1, 3);
                    cb.onResult(false, params, null, null);
                }
                return;
            }
            //submit /platform/api/doc/convert?type={type}
            if(submitConvert(business_Token,null,password,35,options)!=0)
                throw new Exception("submit failed");
            // Report progress
            msg = new Message();
            msg.what = 0;
            msg.arg1 = 60;
            handler.sendMessage(msg);

            if (canceled == 1) {
                if (cb != null) {
                    FmParams params = new FmParams();
                    params.setValue(1, 3);
                    cb.onResult(false, params, null, null);
                }
                return;
            }
            //check /platform/api/task
            if(waitForConvert(business_Token)!=0)
                throw new Exception("convert failed");

            // Report progress
            msg = new Message();
            msg.what = 0;
            msg.arg1 = 80;
            handler.sendMessage(msg);

            if (canceled == 1) {
                if (cb != null) {
                    FmParams params = new FmParams();
                    params.setValue(1, 3);
                    cb.onResult(false, params, null, null);
                }
                return;
            }
            //download
            String destPath = StoragePaths.ensureCacheDir() + File.separator + FileUtils2.getFileName(itemname);
            // The result lands in the cache directory under the target's file name before being
            // copied to its final place.
            boolean success = downloadResult(destPath, business_Token) == 0 ? true : false;
            // The source is removed whether or not the download succeeded.
            FileUtils2.deleteFile(fromPath);
            if (!success) {
                FileUtils2.deleteFile(destPath);
                throw new Exception("download failed");
            }
            if (canceled == 1) {
                // A cancel after the download also removes the downloaded file.
                FileUtils2.deleteFile(destPath);
                if (cb != null) {
                    FmParams params = new FmParams();
                    params.setValue(1, 3);
                    cb.onResult(false, params, null, null);
                }
                return;
            }

            msg = new Message();
            boolean cloudFileOpened = false;
            //如果是Cloud则继续后续操作
            if (CloudModule.isCloudFile(uiManager.getPDFViewCtrl().getFilePath())) {
                uiManager.getDocumentManager().setAutoSaveAfterDocClose(false);

                itemid = FileUtils2.getParentPath(itemname) + File.separator + "." + FileUtils2.getFileName(itemname);
                cloudFileOpened = FileUtils2.copyFile(destPath, itemid);
            } else {
                cloudFileOpened = FileUtils2.copyFile(destPath, itemname);
            }

            // The cache copy is removed in both branches; the outcome depends only on whether the
            // copy succeeded.
            FileUtils2.deleteFile(destPath);
            if (!cloudFileOpened) {
                throw new Exception("save to Downloads faild.");
            } else {
                // The modified flag is cleared before success is announced.
                uiManager.getDocumentManager().setDocModified(false);

                msg.what = 1;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any exception, including a failed step, sends what 2; the callback is not called on
            // this path.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * Sleeps 5 seconds before each poll with no limit on attempts. It returns 1 on an empty
     * response, on ret above 1, on missing data or on any parse exception. A ret of 0 or 1 below
     * 100 percent keeps polling. A cancel returns 0, and the cancel check that follows in
     * startExport then handles it.
     */
    private int waitForConvert(String business_Token) {
        try {
            AppLog.debug("ConvertTask", String.format("Convert, (--check convert--) : %s", String.format(platformUrl + "/platform/api/task?taskid=%s", taskId)));
            do {
                Thread.sleep(5000);
                if (canceled == 1)
                    return 0;
                String response = HttpUtil.getWithAccessTokenParam(null, String.format(platformUrl + "/platform/api/task?taskid=%s", taskId), business_Token, null);
                if (CommonUtil.isEmpty(response))
                    return 1;
                JSONObject object = new JSONObject(response);
                int ret = object.getInt("ret");
                AppLog.debug("ConvertTask", String.format("Convert, check json data %s", object.toString()));
                if (ret > 1)
                    return 1;
                JSONObject jd = object.getJSONObject("data");
                if (jd == null)
                    return 1;
                if (jd.getInt("percentage") == 100) {
                    // The id reported with the finished task replaces the uploaded document's id,
                    // so the download fetches the converted file.
                    docId = object.getJSONObject("data").getString("docid");
                    return 0;
                }
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns 0 only when WebUtils.downloadToFile returns 1. When the token is the fallback value,
     * sign is the MD5 of token plus docId plus a fixed suffix, appended as a sign parameter; the
     * bearer header is sent either way.
     */
    private int downloadResult(String destPath, String business_Token) {
        try {
            String info = business_Token;
            String new_url = String.format(platformUrl + "/platform/api/download?docid=%s", docId);
            if (info.equals(defaultPlatform)) {
                String sign = Md5Utils.md5(info + docId + "SIGN_SALT");
                AppLog.debug("ConvertTask", String.format("Convert, Download business_Token, md5 encode: %s", sign));
                new_url = String.format("%s&sign=%s", new_url, sign);
            }

            AppLog.debug("ConvertTask", String.format("Convert, Download URL == %s", new_url));
            Map params = new HashMap();
            params.put("Authorization", "Bearer " + business_Token);
            int status = WebUtils.downloadToFile(new_url, destPath, params);
            AppLog.debug("ConvertTask", String.format("Convert, Download result %s", status));
            return status == 1 ? 0 : 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }
    //upload big file

    private int uploadFile(String filePath, String password, String token) {
        URL uploadUrl;
        HttpURLConnection uploadConnection = null;
        DataOutputStream ds = null;

        boundary = String.valueOf(System.currentTimeMillis());
        boundaryLine = "--" + boundary + "\r\n";
        try {
            uploadUrl = new URL(String.format(platformUrl + "/platform/api/doc"));
            AppLog.debug("ConvertTask", String.format("Convert, uploadFile URL== %s", uploadUrl));
            File file = new File(filePath);

            // Header of the file part, ending in a blank line; the raw file bytes follow it
            // directly.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(boundaryLine);
            stringBuilder.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + FileUtils2.getFileName(filePath) + "\"\r\n");
            stringBuilder.append("Content-Type: application/octet-stream\r\n");
            stringBuilder.append("\r\n");

            // Trailing parts: an empty fileIndex field, a password field only when one is given,
            // and two extra CRLFs; the closing delimiter is written after them.
            StringBuilder sb = new StringBuilder();
            sb.append("\r\n" + boundaryLine + "Content-Disposition: form-data; name=\"fileIndex\"\r\n\r\n" + "\r\n");

            if (!CommonUtil.isEmpty(password)) {
                sb.append(boundaryLine + "Content-Disposition: form-data; name=\"password\"\r\n\r\n" + password + "\r\n");
            }
            sb.append("\r\n");
            sb.append("\r\n");

            uploadConnection = (HttpURLConnection) uploadUrl.openConnection();
            uploadConnection.setDoInput(true);
            uploadConnection.setDoOutput(true);
            uploadConnection.setConnectTimeout(10000);
            uploadConnection.setReadTimeout(10000);
            uploadConnection.setRequestMethod("POST");
            // The length is the sum of the file size and all framing bytes. The closing line is
            // ASCII, so its character count equals its byte count; a 13-digit boundary gives 2 +
            // 13 + 2 + 2 = 19 bytes.
            int contentLength = (int) file.length() + stringBuilder.toString().getBytes().length + ("--" + boundary + "--\r\n").length() + sb.toString().getBytes().length;
            uploadConnection.setFixedLengthStreamingMode(contentLength);
            uploadConnection.setRequestProperty("Content-Length", "" + contentLength);
            uploadConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            uploadConnection.setRequestProperty("Authorization", "Bearer " + token);
            uploadConnection.setUseCaches(false);

            ds = new DataOutputStream(uploadConnection.getOutputStream());
            ds.flush();
            ds.write(stringBuilder.toString().getBytes());
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            int bytesRead = -1;
            int length = bufferSize;
            long seek = 0;
            byte[] buffer = new byte[length];
            try {
                // Reads bufferSize bytes per pass and shrinks the last buffer to the remainder, so
                // a 2500 byte file is sent as 1024, 1024 and 452 bytes; seek advances by the bytes
                // actually read.
                while (seek < file.length()) {
                    buffer = new byte[length];
                    randomAccessFile.seek(seek);
                    if ((seek + bufferSize) > file.length()) {
                        length = (int) (file.length() - seek);
                        buffer = new byte[length];
                        bytesRead = randomAccessFile.read(buffer, 0, length);
                    } else {
                        bytesRead = randomAccessFile.read(buffer, 0, length);
                    }
                    ds.write(buffer, 0, bytesRead);
                    ds.flush();
                    seek = seek + bytesRead;
                }
            } catch (Exception e) {
                // Closes the file before rethrowing, so the outer catch makes the method return 1.
                randomAccessFile.close();
                throw e;
            }
            randomAccessFile.close();
            ds.write(sb.toString().getBytes());
            ds.write(("--" + boundary + "--" + "\r\n").getBytes());
            ds.flush();
            ds.close();
            ds = null;

            int responseCode = uploadConnection.getResponseCode();
            AppLog.debug("ConvertTask", "Code: " + responseCode);
            // Any status other than 200 fails without reading the body.
            if (responseCode != okResponseCode) {
                return 1;
            }
            // OK
            // Read from the stream and parse
            BufferedReader in = null;
            // Use StringBuffer to append response data
            try {
                in = new BufferedReader(new InputStreamReader(uploadConnection.getInputStream()));
                StringBuffer content = new StringBuffer();//response content
                String line = "";
                while ((line = in.readLine()) != null) {
                    if (line != null) {
                        content.append(line);
                    }
                }
                JSONObject object = new JSONObject(content.toString());
                AppLog.debug("ConvertTask", String.format("Convert, uploadFile result: %s", object));
                // Success requires the ret field, read as a string, to equal "0"; docId is then
                // taken from data.docid.
                if (object.getString("ret".trim()).equals("0")) {
                    docId = object.getJSONObject("data").getString("docid");
                    CommonUtil.isEmpty(docId);
                    return 0;
                }
            } catch (Exception e) {
                // A parse failure falls through to return 1.
                e.printStackTrace();
            } finally {
                if (in != null) in.close();
                uploadConnection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // ds is set to null after a normal close, so this only closes the stream when the
                // upload stopped partway.
                if (ds != null) {
                    ds.flush();
                    ds.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * Builds a JSON job and POSTs it. A non-empty url is sent as a url field and forces type 21;
     * otherwise a one-element documents array with docid, optional password and page range is sent
     * together with confText. Returns 0 and stores taskId only when ret is "0".
     */
    public int submitConvert(String business_Token, String url, String password, int convertType, Map options) {
        JSONObject sb = null;
        try {
            sb = new JSONObject();
            if (CommonUtil.isEmpty(url)) {
                sb.put("docid", docId);
            }
            if (!CommonUtil.isEmpty(password)) {
                sb.put("password", password);
            }
            // options must contain pageMode, docPageCount, pageRange, languages and a Boolean
            // is_editable; a null options map or a missing is_editable throws, and the throw is
            // caught and returned as 1.
            String range = (String) options.get("pageMode");
            sb.put("docPageCount", options.get("docPageCount"));
            // pageMode "all" sends "all"; any other mode sends options' pageRange as given.
            if ("all".equals(range)) {
                sb.put("pageRange", "all");
            } else {
                sb.put("pageRange", options.get("pageRange"));
            }

            JSONArray docArr = new JSONArray();
            docArr.put(sb);

            JSONObject object = new JSONObject();
            object.put("languages", options.get("languages"));
            boolean isEncryted = (boolean) options.get("is_editable");
            // The value is inverted before sending, so is_editable true in options is sent as
            // false.
            isEncryted = !isEncryted;
            object.put("is_editable",isEncryted);

            JSONObject paramsJson = new JSONObject();
            if (url != null && !CommonUtil.isEmpty(url)) {
                paramsJson.put("url", url);
                convertType = 21;
            } else {
                paramsJson.put("documents", docArr);//send request by docId
                // confText is sent as a JSON string nested inside the body, not as an object.
                paramsJson.put("confText", object.toString());
            }
            String new_url = String.format(platformUrl + "/platform/api/doc/convert?type=%d", convertType);
            AppLog.debug("ConvertTask", String.format("Convert, submit URL== %s", new_url));
            URL uploadUrl = new URL(new_url);
            HttpURLConnection connection = (HttpURLConnection) uploadUrl.openConnection();

            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", "Bearer " + business_Token);
            connection.connect();

            OutputStreamWriter out = null;
            try {
                out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                // The body is written as UTF-8 after connect, and the writer is closed in finally.
                out.append(paramsJson.toString());
                out.flush();
            } finally {
                if (out != null) {
                    out.close();
                }
            }

            int responseCode = connection.getResponseCode();
            AppLog.debug("ConvertTask", "msg: " + connection.getResponseMessage());
            if (responseCode == okResponseCode) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    StringBuffer result = new StringBuffer();
                    String lines = null;
                    while ((lines = in.readLine()) != null) {
                        if (lines != null) {
                            result.append(lines);
                        }
                    }
                    JSONObject resultJson = new JSONObject(result.toString());
                    AppLog.debug("ConvertTask", String.format("Convert, submit result: %s", resultJson));
                    if (resultJson.getString("ret").equals("0")) {
                        // The task id returned here is what waitForConvert polls.
                        taskId = resultJson.getJSONObject("data").getString("taskid");
                        CommonUtil.isEmpty(taskId);
                        return 0;
                    }
                } finally {
                    if (in != null) in.close();
                    connection.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;
    }

    /**
     * Arguments are passed on positionally: itemname becomes the source file that is deleted,
     * itemid becomes the destination path, and path becomes the password. The whole export runs on
     * the calling thread.
     */
    public void start(UIExtensionsManager uiManager, String itemname, String itemid, String path, Map options, ResultCallback cb) {
        this.uiManager = uiManager;
        startExport(itemname, itemid, path, options, cb);
    }
}

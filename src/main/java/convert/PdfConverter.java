/*
 * Runs document conversions through a remote conversion service in two directions: office files,
 * images or a web address to PDF, and PDF to office formats. Progress and results go to a Handler.
 * Each public entry clears the cancel flag, resolves the service base URL for the account region,
 * and then runs four blocking steps in order. uploadFile stores docId, submitConversion reads
 * docId and stores taskId, waitForConversion polls with taskId and replaces docId with the
 * result's id, and downloadConverted fetches that docId. Because these steps share the docId,
 * taskId, baseUrl and boundary fields, an instance should run one job at a time.
 */
package convert;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.rms.RMSManager;
import com.fx.module.account.AppZalteroAccount;
import com.fx.module.cpdf.ServiceConfigManager;
import com.fx.security.aip.AipProtectionManager;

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
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PdfConverter {

    /**
     * Set by submitConversion from the response's taskid and read by waitForConversion to build
     * its polling URL.
     */
    private String                   taskId;
    /**
     * Service root for every request URL. Only the two public entry points set it, so a direct
     * call to submitConversion needs one of them to have run first.
     */
    private String                   baseUrl;
    /**
     * Receives every progress, success and failure Message. what=0 means progress with a percent
     * in arg1, what=1 means success with the saved file in obj, and what=2 means failure.
     */
    private Handler                  handler;
    /**
     * A value of 1 asks the running job to stop. It is read between steps and once per poll, so a
     * step already in progress runs to its end first. A cancelled job sends no final Message.
     */
    private int                      cancelFlag;
    private final int                stateReady      = 1;
    private final int                stateBusy       = 2;
    /**
     * Upload and submit succeed only on exactly this status; every other code, including other 2xx
     * codes, makes them return 1.
     */
    private final int                httpOk          = 200;
    private final String             platformName    = "Android";
    /**
     * After uploadFile this holds the uploaded document's id, and after waitForConversion the
     * converted result's id. downloadConverted uses whichever value is current, so the steps must
     * run in order.
     */
    String                           docId;

    // Boundary
    private String                   boundary        = "";
    /**
     * uploadFile recomputes both boundary fields before it builds each request body, so this
     * value, built from the empty initial boundary, is not what gets sent.
     */
    private String                   boundaryLine    = "--" + boundary + "\r\n";
    /**
     * Chunk size used when streaming the file body in uploadFile; the last chunk is cut to the
     * bytes that remain.
     */
    private final int                bufferSize      = 1024;

    // 轮询请求转换结果 时间间隔 (5s)
    private final int                pollDelayMs     = 5 * 1000;

    /**
     * @param handler 转换结果处理器
     */
    public PdfConverter(Handler handler) {
        this.handler = handler;
    }

    /**
     * 取消转换
     */
    public void cancel() {
        // Only raises the flag; the job stops at its next check and sends no Message for the
        // cancel.
        cancelFlag = 1;
    }

    public void stop() {
        // Same effect as cancel.
        cancelFlag = 1;
    }

    /**
     * Office文件转换为PDF文件
     *
     * @param fromPath         源文件的路径
     * @param ToPath           目标PDF文件存放路径
     * @param url              待转换的网页地址，为空时上传源文件
     */
    public void convertToPdf(String fromPath, String ToPath, String url) {
        taskId = "";
        // Resolved on each call from the current account region, so a region change takes effect
        // on the next conversion.
        baseUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_platform_url");
        // Cleared here, so a cancel issued before this call has no effect and the new job runs.
        cancelFlag = 0;
        AppLog.debug("suyu", String.format("3 Convert, ToPdf from:%s\nto %s, url = %s", fromPath, ToPath, url));
        // Runs the whole job on the calling thread, including the blocking token fetch and several
        // network calls. Callers therefore need a background thread, because Android rejects
        // network I/O on the main thread.
        convertAndSave(fromPath, ToPath, url);
    }

    /**
     * PDF转Office，不检查文件保护
     *
     * @param itemName     源文件路径
     * @param itemFrompath 目标文件路径
     * @param password     文件口令
     */
    public void exportPdfNoCheck(String itemName, String itemFrompath, String password) {
        AppLog.debug("suyu", "======= ExportPdfToNoCheck");
        baseUrl = ServiceConfigManager.getInstance().getThirdApiUrl(AppZalteroAccount.getInstance().getRegion(),
                "fcp_platform_url");
        AppLog.debug("suyu", String.format("2 Convert, startExport item-name: %s\nitem-path :%s\nitem-frompath: %s", itemFrompath, itemFrompath, itemName));
        // Cleared before the job starts. Unlike convertToPdf, taskId is left as it is, and
        // submitConversion overwrites it when it succeeds.
        cancelFlag = 0;
        exportAndSave(itemName, itemFrompath, password);
    }

    /**
     * Office文件转换、保存
     */
    private void convertAndSave(String fromPath, String toPath, String url) {
        String business_Token;
        int type = 0;

        try {
            // A missing token falls back to the literal "android". downloadConverted treats that
            // value as its cue to append a signed query parameter.
            business_Token = AppZalteroAccount.getInstance().getAccessTokenBlocking();
            if (CommonUtil.isEmpty(business_Token))
                business_Token = "android";

            Message msg = new Message();
            // A new Message defaults what to 0, so the later progress messages that set only arg1
            // still count as progress.
            msg.what = 0;
            msg.arg1 = 10;
            handler.sendMessage(msg);

            // 1.上传文件，获取 docId
            if (cancelFlag == 1)
                return;
            // With a web address there is nothing to upload. type stays 0, submitConversion
            // replaces it with 21, and the 20% step never appears, so progress jumps from 10 to
            // 40.
            if (CommonUtil.isEmpty(url)) {
                // Unlisted extensions give -1, which is still sent as the type parameter. A null
                // extension throws into the catch below and reports failure.
                type = pdfTypeCode(FileUtils2.getExtension(fromPath));
                // 上传
                if (uploadFile(fromPath, null, business_Token) != 0)
                    throw new Exception("upload failed");
                msg = new Message();
                msg.arg1 = 20;
                handler.sendMessage(msg);
                if (cancelFlag == 1)
                    return;
            }
            // 2.提交任务
            if (submitConversion(business_Token, url, null, type) != 0)
                throw new Exception("submit failed");
            msg = new Message();
            msg.arg1 = 40;
            handler.sendMessage(msg);

            // 3.任务状态查询
            if (cancelFlag == 1)
                return;
            // waitForConversion also returns 0 when cancelled, so the cancel check before the
            // download step is what stops the job.
            if (waitForConversion(business_Token) != 0)
                throw new Exception("convert failed");
            msg = new Message();
            msg.arg1 = 70;
            handler.sendMessage(msg);

            // 4.下载PDF文件到用户手机
            if (cancelFlag == 1)
                return;
            if (downloadConverted(toPath, business_Token) != 0)
                throw new Exception("download failed");

            // On API 30 (R) and later the file goes through saveToDownloads and the handler gets a
            // Uri. Older versions copy the file into the app's download folder and send a path
            // String.
            boolean isSdk30 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
            if (isSdk30) {
                // sdk30转换的文件保存到Downloads下
                File pdf = new File(toPath);
                FileUtils2.SaveParams saveParams = new FileUtils2.SaveParams();
                saveParams.name = pdf.getName();
                saveParams.path = toPath;
                saveParams.subFolder = "/Create/";
                Uri uriToPdf = FileUtils2.saveToDownloads(AppController.getInstance().getContext(), saveParams);
                // The temporary download at toPath is deleted before the result is checked, so on
                // failure no copy remains there.
                pdf.delete();
                msg = new Message();
                if (uriToPdf != null) {
                    msg.what = 1;
                    msg.obj = uriToPdf;
                    handler.sendMessage(msg);
                } else {
                    throw new Exception("save to Downloads faild.");
                }
            } else {
                msg = new Message();
                File pdf = new File(toPath);
                // The target is the app's download path plus /Create/ plus the file name. msg.obj
                // is filled before the copy but sent only if the copy succeeds.
                File X = new File(StoragePaths.getDownloadZalteroPath() + "/Create/" + FileUtils2.getFileName(toPath));
                msg.obj = X.getPath();
                boolean copyResult = FileUtils2.copyFile(pdf, X);
                pdf.delete();
                if (copyResult) {
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    throw new Exception("save to Downloads faild.");
                }
            }
        } catch (Exception e) {
            // Every thrown failure ends here, whether from a failed step, a save error or a
            // runtime error such as a null extension. The handler then gets what=stateBusy (2). A
            // return on cancel bypasses this and sends nothing.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = stateBusy;
            handler.sendMessage(msg);
        }
    }

    /**
     * PDF转Office
     */
    private void exportAndSave(String fromPath, String to, String password) {
        // 转换
        String business_Token;

        // Token 加入到 Header 参数中
        try {
            // Same token fallback as convertAndSave; the literal "android" later makes the
            // download URL carry a sign parameter.
            business_Token = AppZalteroAccount.getInstance().getAccessTokenBlocking();
            if (CommonUtil.isEmpty(business_Token))
                business_Token = "android";

            // 更新界面
            Message msg = new Message();
            msg.what = 0;
            msg.arg1 = 10;
            handler.sendMessage(msg);

            // 1.上传文件，获取 docId
            if (cancelFlag == 1)
                return;
            // The extension of the target path picks the office type. Unlisted extensions give 0,
            // and that 0 is still submitted.
            int type = officeTypeCode(FileUtils2.getExtension(to));
            // The password, when given, is sent both as an upload form field and in the submitted
            // document entry.
            if (uploadFile(fromPath, password, business_Token) != 0)
                throw new Exception("upload failed");
            // Export progress runs 10, 40, 60, 80, with what set explicitly to 0 each time.
            msg = new Message();
            msg.what = 0;
            msg.arg1 = 40;
            handler.sendMessage(msg);

            // 2.提交任务
            if (cancelFlag == 1)
                return;
            if (submitConversion(business_Token, null, password, type) != 0)
                throw new Exception("submit failed");
            msg = new Message();
            msg.what = 0;
            msg.arg1 = 60;
            handler.sendMessage(msg);

            // 3.任务状态查询
            if (cancelFlag == 1)
                return;
            if (waitForConversion(business_Token) != 0)
                throw new Exception("convert failed");
            msg = new Message();
            msg.what = 0;
            msg.arg1 = 80;
            handler.sendMessage(msg);

            // 4.下载转换后的文件到用户手机
            if (cancelFlag == 1)
                return;
            if (downloadConverted(to, business_Token) != 0)
                throw new Exception("download failed");

            // An extra cancel check after the download. Cancelling here leaves the downloaded file
            // at the target path and sends no Message.
            if (cancelFlag == 1)
                return;
            msg = new Message();

            // Same save rules as convertAndSave, but into the /Export/ subfolder.
            boolean isSdk30 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
            if (isSdk30) {
                // sdk30转换的文件保存到Downloads下
                File pdf = new File(to);
                FileUtils2.SaveParams saveParams = new FileUtils2.SaveParams();
                saveParams.name = pdf.getName();
                saveParams.path = to;
                saveParams.subFolder = "/Export/";
                Uri uriToPdf = FileUtils2.saveToDownloads(AppController.getInstance().getContext(), saveParams);
                pdf.delete();
                if (uriToPdf != null) {
                    msg.what = 1;
                    msg.obj = uriToPdf;
                    handler.sendMessage(msg);
                } else {
                    throw new Exception("save to Downloads faild.");
                }
            } else {
                File pdf = new File(to);
                // The target is the app's download path plus /Export/ plus the file name; the
                // source is deleted whether or not the copy succeeds.
                File X = new File(StoragePaths.getDownloadZalteroPath() + "/Export/" + FileUtils2.getFileName(to));
                msg.obj = X.getPath();
                boolean copyResult = FileUtils2.copyFile(pdf, X);
                pdf.delete();
                if (copyResult) {
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    throw new Exception("save to Downloads faild.");
                }
            }

        } catch (Exception e) {
            // Any step failure or exception reaches the handler as what=2 with no detail attached.
            e.printStackTrace();
            Message msg = new Message();
            msg.what = stateBusy;
            handler.sendMessage(msg);
        }
    }

    // 任务状态查询  轮询
    private int waitForConversion(String business_Token) {
        String url;
        // 任务状态查询
        try {
            // Built once; every poll reuses the same URL with the taskId stored by
            // submitConversion.
            url = String.format(baseUrl + "/platform/api/task?taskid=%s", taskId);
            AppLog.debug("suyu", String.format("Convert, (--check convert--) : %s", url));

            // Polls every 5 seconds until "percentage" reaches 100; then docId is replaced by the
            // docid of the converted result, which downloadConverted uses, and 0 is returned. A
            // "ret" above 1, an empty response or a missing "data" object ends with 1. A cancel
            // ends with 0, and the caller's next cancel check stops the job without a failure.
            while (true) {
                // Sleeps before the first request, so even a task that finished at once takes at
                // least 5 seconds. An interrupt lands in the catch and returns 1.
                Thread.sleep(pollDelayMs);
                if (cancelFlag == 1)
                    return 0;

                // A null or empty body ends polling with 1 rather than retrying.
                String checkDataValue = HttpUtil.getWithAccessTokenParam(null, url, business_Token, null);
                JSONObject objJSON;
                if (!CommonUtil.isEmpty(checkDataValue)) {
                    objJSON = new JSONObject(checkDataValue);
                    // Any ret of 1 or less keeps the loop going; only values above 1 fail the job.
                    int ret = objJSON.getInt("ret");
                    AppLog.debug("suyu", String.format("Convert, check json data %s", objJSON.toString()));
                    if (ret > 1)
                        return 1;

                    JSONObject objData = objJSON.getJSONObject("data");
                    if (objData != null) {
                        // Only exactly 100 finishes. A value such as 40 or 99 loops again after
                        // the next 5-second sleep.
                        int currentPercent = objData.getInt("percentage");
                        if (currentPercent == 100) {
                            // Overwrites the uploaded document's id with the converted result's
                            // id, which is the one the download must request.
                            docId = objJSON.getJSONObject("data").getString("docid");
                            return 0;
                        }
                    } else
                        return 1;
                } else {
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    // 下载PDF文件到用户手机
    // return 0, if success
    private int downloadConverted(String toFile, String business_Token) {
        String myurl = null;
        // Token 加入到 Header 参数中
        try {
            // docId at this point is the result id set by waitForConversion.
            myurl = String.format(baseUrl + "/platform/api/download?docid=%s", docId);
            // Only the fallback token triggers signing: the MD5 of the token, docId and a fixed
            // suffix is appended as sign=.
            if (business_Token.equals("android")) {
                String toSign = business_Token + docId + "YOUR_SIGN_SALT";
                String sign = Md5Utils.md5(toSign);
                AppLog.debug("suyu", String.format("Convert, Download business_Token, sign= %s\n md5 encode: %s", "******", sign));
                myurl = String.format("%s&sign=%s", myurl, sign);
            }
            AppLog.debug("suyu", String.format("Convert, Download URL == %s", myurl));

            Map<String, String> headers = new HashMap<>();
            // The bearer header is sent in both cases, even with the fallback token.
            headers.put("Authorization", "Bearer " + business_Token);
            int statusCode = WebUtils.downloadToFile(myurl, toFile, headers);
            AppLog.debug("suyu", String.format("Convert, Download result %s", statusCode));
            // downloadToFile reports success as 1, which maps to this method's 0; any other status
            // or an exception returns 1.
            if (1 == statusCode) {
                return 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    // 本地检查文件是否可以转移 (内容保护和口令保护)
    static public int canExport(String path) {
        // Opens the PDF locally with no password and maps the load result and protection checks to
        // a code, without any network call.
        AppLog.debug("suyu", String.format("Convert, canExport "));
        {
            try {
                PDFDoc pdfDoc = new PDFDoc(path);
                int loaded = pdfDoc.load(null);
                // Load results 4 and 5 give 4, as does any PDFException thrown while opening or
                // checking.
                if (loaded == 5 || loaded == 4) {
                    return 4;
                } else if (loaded == 0) {
                    // A document that loads still gives 4 if it has an RMS type other than -1, an
                    // AipProtectionManager label, or encryption type 1; otherwise the result is 0.
                    if (RMSManager.getRMSType(pdfDoc) != -1 || AipProtectionManager.hasLabel(pdfDoc)
                            || pdfDoc.getEncryptionType() == 1) {
                        return 4;
                    }
                    return 0;
                } else {
                    // The remaining load results map as follows: 2 gives 101, 3 gives 6, and any
                    // other value gives 102.
                    if (loaded == 2) {
                        return 101;
                    } else if (loaded == 3) {
                        return 6;
                    } else {
                        return 102;
                    }
                }
            } catch (PDFException e) {
                e.printStackTrace();
                return 4;
            }
        }
    }

    // 上传文件，获取 docId
    private int uploadFile(String path, String Password, String business_Token) {
        // A fresh millisecond timestamp becomes the multipart boundary. A 13-digit timestamp T
        // gives part separators "--T\r\n" and the closing line "--T--\r\n".
        boundary = String.valueOf(System.currentTimeMillis()); // 以时间戳作为分隔符
        boundaryLine = "--" + boundary + "\r\n";
        String end = "\r\n";
        String twoHyphens = "--";

        try {
            String urlMain = String.format(baseUrl + "/platform/api/doc");
            AppLog.debug("suyu", String.format("Convert, uploadFile URL== %s", urlMain));

            File sourceFile = new File(path);
            DataOutputStream outStream = null;
            StringBuilder sbHead = null;
            sbHead = new StringBuilder();
            // The body is laid out as the boundary line, the file part headers, the raw file
            // bytes, then the text in sb, and finally the closing boundary.
            sbHead.append(boundaryLine);
            sbHead.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + FileUtils2.getFileName(path) + "\"" + end);
            sbHead.append("Content-Type: application/octet-stream" + end + end);

            StringBuilder sb = new StringBuilder();
            // The leading CRLF ends the file bytes, and an empty fileIndex field follows them.
            sb.append(end + boundaryLine + "Content-Disposition: form-data; name=\"fileIndex\"" + end + end + end);
            // The password field is added only when a password is given, and the log below masks
            // it.
            if (!CommonUtil.isEmpty(Password))
                sb.append(boundaryLine + "Content-Disposition: form-data; name=\"password\"" + end + end + Password + end);
            sb.append(end + end);

            // 日志中不输出口令
            String paramLog = CommonUtil.isEmpty(Password) ? sb.toString() : sb.toString().replace(Password, "******");
            AppLog.debug("suyu", String.format("param: (\n%s)", paramLog));

            URL url = new URL(urlMain);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("POST");

            long fileLength = sourceFile.length();
            // The length must equal the bytes written, because fixed-length streaming rejects any
            // mismatch. Example: a 150-byte head, a 90-byte sb, a 19-byte closing line (2+13+2+2)
            // and a 1000-byte file give 1259. The count uses the same getBytes() calls as the
            // writes, so the charset matches.
            int len = sbHead.toString().getBytes().length + sb.toString().getBytes().length + twoHyphens.concat(boundary).concat(twoHyphens).concat(end).getBytes().length + (int) fileLength;
            conn.setFixedLengthStreamingMode(len);

            conn.setRequestProperty("Content-Length", len + "");

            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            conn.setRequestProperty("Authorization", "Bearer " + business_Token);
            conn.setUseCaches(false);

            try {
                outStream = new DataOutputStream(conn.getOutputStream());
                outStream.flush();
                outStream.write(sbHead.toString().getBytes());
                long bytes = 0;
                RandomAccessFile raf = new RandomAccessFile(sourceFile, "r");
                try {
                    // Reads at offset bytes in chunks of bufferSize. A 2500-byte file, for
                    // example, goes out as 1024, 1024 and 452 bytes.
                    while (bytes < fileLength) {
                        byte buff[] = new byte[bufferSize];
                        raf.seek(bytes);
                        int readlen = 0;
                        if (bytes + bufferSize > fileLength)
                            readlen = raf.read(buff, 0, (int) (fileLength - bytes));
                        else
                            readlen = raf.read(buff, 0, bufferSize);
                        outStream.write(buff, 0, readlen);
                        outStream.flush();
                        bytes += readlen;
                    }
                } finally {
                    raf.close();
                }

                outStream.write(sb.toString().getBytes());
                String endData = twoHyphens.concat(boundary).concat(twoHyphens).concat(end);
                outStream.write(endData.getBytes());
            } catch (Exception e) {
                // 写入失败时关闭输出流
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
                throw e;
            }
            outStream.flush();
            outStream.close();

            // getResponseCode waits for the server's status once the body is written. The header
            // loop below logs the status line again for every header.
            int res = conn.getResponseCode();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                AppLog.debug("suyu", "Code: " + res + "\n" + conn.getResponseMessage() + "\n");
                AppLog.debug("suyu", "Key : " + entry.getKey() + " ,Value : " + entry.getValue() + "\n");
            }

            if (res != httpOk) {
                return 1;
            }

            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = null;
                StringBuffer sBuffer = new StringBuffer();

                while ((line = reader.readLine()) != null) {
                    sBuffer.append(line);
                }
                JSONObject responseJson = new JSONObject(sBuffer.toString());
                AppLog.debug("suyu", String.format("Convert, uploadFile result: %s", responseJson));
                // getString also turns a numeric ret into text, so both 0 and "0" count as
                // success; a missing field throws and returns 1.
                if (responseJson.getString("ret").equals("0")) {
                    // The uploaded document's id is kept for submitConversion.
                    docId = responseJson.getJSONObject("data").getString("docid");
                    CommonUtil.isEmpty(docId);
                    return 0;
                } else {
                    return 1;
                }

            } catch (IOException e) {
                e.printStackTrace();
                return 1;
            } finally {
                if (reader != null) {
                    reader.close();
                }
                // Runs on every path after the status check, including a JSON error, which the
                // outer catch then turns into 1.
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    // 提交任务
    public int submitConversion(String business_Token, String strUrl, String Password, int officeTypeCode) {
        // The body is either {"url": address} or {"documents": [{"docid": ..., "password": ...}]}.
        // docInfo is built in both cases but sent only when there is no address.
        JSONObject txUserDate = new JSONObject();
        JSONArray Data = new JSONArray();
        JSONObject docInfo = new JSONObject();
        int oType = officeTypeCode;
        try {
            if (CommonUtil.isEmpty(strUrl))
                docInfo.put("docid", docId);
            if (!CommonUtil.isEmpty(Password))
                docInfo.put("password", Password);
            Data.put(docInfo);

            if (!CommonUtil.isEmpty(strUrl)) {
                txUserDate.put("url", strUrl);
                oType = 21;    // 网页地址按 html 类型转换
            } else
                txUserDate.put("documents", Data);
            // Submit a conversion task
            String url = String.format(baseUrl + "/platform/api/doc/convert?type=%d", oType);
            AppLog.debug("suyu", String.format("Convert, submit URL== %s", url));

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Authorization", "Bearer " + business_Token);
            connection.connect();

            OutputStreamWriter out = null;
            try {
                // The body is written as UTF-8, matching the declared application/json content
                // type.
                out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                out.append(txUserDate.toString());
                out.flush();
                out.close();
            } finally {
                if (out != null) {
                    out.close();
                }
            }

            // Code 200
            int res = connection.getResponseCode();
            if (res != httpOk) {
                return 1;
            }

            // Get data
            BufferedReader reader = null;

            try {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line = null;
                StringBuffer sBuffer = new StringBuffer();

                while ((line = reader.readLine()) != null) {
                    sBuffer.append(line);
                }
                JSONObject json = new JSONObject(sBuffer.toString());
                AppLog.debug("suyu", String.format("Convert, submit result: %s", json));
                // Same success rule as uploadFile: ret must read as "0" and data must contain a
                // taskid, or 1 is returned.
                if (json.getString("ret").equals("0")) {
                    // The task id is kept for waitForConversion, which polls with it.
                    taskId = json.getJSONObject("data").getString("taskid");
                    CommonUtil.isEmpty(taskId);
                    return 0;
                } else {
                    return 1;
                }

            } catch (IOException e) {
                e.printStackTrace();
                return 1;
            } finally {
                if (reader != null) {
                    reader.close();
                }
                connection.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Maps a target extension, ignoring case, to the type code for a PDF export. Unlisted names
     * give 0, and a null name throws.
     */
    public int officeTypeCode(String oname) {
        //docx
        if (oname.equalsIgnoreCase("docx")) {
            return 11;
        }
        //excel
        else if (oname.equalsIgnoreCase("xls") || oname.equalsIgnoreCase("xlsx")) {
            return 14;
        } //ppt
        else if (oname.equalsIgnoreCase("ppt") || oname.equalsIgnoreCase("pptx")) {
            return 22;
        } //html
        else if (oname.equalsIgnoreCase("html")) {
            return 15;
        } //txt
        else if (oname.equalsIgnoreCase("txt")) {
            return 5;
        } //zip
        else if (oname.equalsIgnoreCase("zip")) {
            return 6;
        } //rtf
        else if (oname.equalsIgnoreCase("rtf")) {
            return 25;
        } //doc
        else if (oname.equalsIgnoreCase("doc")) {
            return 26;
        } else return 0;
    }

    /**
     * Maps a source extension, ignoring case, to the type code for conversion to PDF. Unlisted
     * names give -1. The html group's 21 is the same code submitConversion forces for a web
     * address.
     */
    public int pdfTypeCode(String oname) {
        //doc/docx xlsx/xls ppt/pptx txt 图片 html
        if (oname.equalsIgnoreCase("doc") || oname.equalsIgnoreCase("docx")) {
            return 16;
        } else if (oname.equalsIgnoreCase("xls") || oname.equalsIgnoreCase("xlsx")) {
            return 18;
        } else if (oname.equalsIgnoreCase("ppt") || oname.equalsIgnoreCase("pptx")) {
            return 19;
        } else if (oname.equalsIgnoreCase("txt")) {
            return 20;
        } else if (oname.equalsIgnoreCase("jpg") || oname.equalsIgnoreCase("png") || oname.equalsIgnoreCase("bmp") || oname.equalsIgnoreCase("gif") || oname.equalsIgnoreCase("tiff") || oname.equalsIgnoreCase("jpx")) {
            // All six image extensions share one code.
            return 1;
        } else if (oname.equalsIgnoreCase("html") || oname.equalsIgnoreCase("htm") || oname.equalsIgnoreCase("shtml")) {
            return 21;
        }
        else
            return -1;
    }

}

/*
 * Serves every request to the wifi file server by matching the decoded URI and the HTTP method
 * against fixed prefixes. Multipart uploads are streamed into a file under the storage root.
 * Listing and single or batch deletes answer with JSON. /icons and any unmatched path are served
 * from the app's "web" assets, and /open? and /download? return a stored file. Every client path
 * is joined to StoragePaths.getZalteroPath() and checked by isInsideRoot before a file is created,
 * read or deleted. Most bodies are EntityTemplate producers, so listing, single delete and asset
 * reads run when the response is written, not inside handle.
 */
package com.fx.module.wifi;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.FileEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;
import org.json.JSONException;
import org.json.JSONObject;

import app.module.AppController;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.ui.support.CommonUtil;

class WebRequestHandler implements HttpRequestHandler {
	Context context;
	int port;
	
	public WebRequestHandler(Context context, int port){
		this.context = context;
		this.port = port;
	}


	private static final String storageRoot = "" + Environment.getExternalStorageDirectory();
	private static final String uploadDir = StoragePaths.getZalteroPath() + File.separator + "Upload/";

	// 缓冲区大小
	private static int bufferSize = 16 * 1024;
	
	/**
	 * Resolves the storage root and the candidate path canonically, so ".." segments are collapsed
	 * before comparing. The target counts as inside when it equals the root or starts with the
	 * root plus a separator. The separator is added so that a root "/a/b" does not accept "/a/bc".
	 * Any IOException during resolution rejects the path.
	 */
	private static boolean isInsideRoot(String fullPath) {
		try {
			String base = new File(StoragePaths.getZalteroPath()).getCanonicalPath();
			String target = new File(fullPath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	// offset just past the third blank line, i.e. where the uploaded file data begins
	private int findBodyStart(byte[] bytes){
		// Counts CRLFCRLF sequences in the raw buffer and returns 0 when fewer than three are
		// found, so the caller then treats the buffer from its start as file data.
		int blankLineCount = 0;
		for (int k=0; k!=bytes.length-4; ++k){
			if (bytes[k] == '\r' && bytes[k+1] == '\n' && bytes[k+2] == '\r' && bytes[k+3] == '\n'){
				++blankLineCount;
			}
			// Example: with two form fields before the file part, each part's headers end in a
			// blank line, so the third blank line ends the file part's headers and k+4 is the
			// first file byte.
			if (blankLineCount == 3){
				return k+4;
			}
		}
		return 0;
	}
	
	/**
	 * Reads the whole entity into memory in 1 KB chunks and decodes it with the platform default
	 * charset. An IOException yields an empty string, which new JSONObject in the POST /del branch
	 * then rejects with a JSONException.
	 */
	private String readBody(HttpRequest request) {
		try{
			HttpEntityEnclosingRequest enclosingRequest = (HttpEntityEnclosingRequest)request;
			InputStream bodyInput = enclosingRequest.getEntity().getContent();
			byte[] bodyBytes = new byte[1024];
			ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();

			int len = 0;
			while (true){
				len =bodyInput.read(bodyBytes);

				if (len == -1)
					break;

				bodyStream.write(bodyBytes, 0, len);
			}
			
			return bodyStream.toString();
		}catch(IOException e){
			return "";
		}
		
	}
	
	//请求处理
	@Override
    public void handle(HttpRequest request, HttpResponse response, HttpContext context) throws IOException {
		//得到客客户端请求文件的名称
		String target = "";
		// The URI is percent-decoded once before prefix matching, so every branch below sees
		// decoded path text. If decoding throws, target stays empty and falls through to the final
		// asset branch.
		try {
			target = URLDecoder.decode(request.getRequestLine().getUri(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		String method = request.getRequestLine().getMethod();
		if (target.startsWith("/upload&") && method.equals("POST")){			
			// Everything from character 13 of the decoded URI is taken as the target directory,
			// relative to the storage root.
			final String path = target.substring(13);
			final HttpEntityEnclosingRequest enclosingRequest = (HttpEntityEnclosingRequest)request;
			final HttpEntity body = enclosingRequest.getEntity();
			final InputStream bodyInput = body.getContent();
			final long bodyLen = body.getContentLength();

			byte[] bodyBytes = new byte[bufferSize];
			// Only this first read of up to 16 KB is parsed as header text, so the boundary, both
			// form fields and the start of the file part must all lie within it.
			int readCount = bodyInput.read(bodyBytes, 0, bufferSize);
			String head = new String(bodyBytes,0,readCount-1);
			// Reported to the client as "ret": 1 when the first chunk has no Content-Type header,
			// 2 when saving failed with ENAMETOOLONG in the cause, and 0 otherwise, including
			// other caught failures.
			int retCode = 0;
			if (head.indexOf("Content-Type:") < 0)
				retCode = 1;

			if (retCode == 0){
				String fileName = "";
				long fileSize = 0;
				String savedPath = "";
				FileOutputStream out = null;
				try {
					String boundary = head.substring(0, head.indexOf("\r\n"));//得到边界字符串
					int fileNameStart = 0;
					int fileNameEnd = 0;
					int fileSizeEnd = 0;
					String paramName = "";
					// k+6 skips past name=" and p-1 drops the closing quote before the blank line,
					// so a part header ending in name="filename" yields filename.
					int k = head.indexOf("name=");
					int p = head.indexOf("\r\n\r\n");
					if(k < 0 || p < 0) {
						throw new Exception("paramError");
					}
					paramName = head.substring(k+6, p-1);
					p += 4;
					fileNameEnd = head.indexOf("\r\n",p);
					if(fileNameEnd < 0) {
						throw new Exception("paramError");
					}
					// The first field may carry either the file name or the size; any name other
					// than filename is parsed as a number and kept as the size, and a parse
					// failure aborts the upload.
					if(paramName.equals("filename")) {
						fileNameStart = p;
						fileName = head.substring(fileNameStart, fileNameEnd);
					}else {
						fileNameStart = 0;
						fileSize = Long.parseLong(head.substring(p, fileNameEnd));
					}
					String fullPath = path + File.separator + fileName;

					fileNameStart = fileNameEnd;
					// The second field is parsed the same way, starting after the first field's
					// value line; a name other than filename or size is ignored.
					k = head.indexOf("name=",fileNameStart);
					p = head.indexOf("\r\n\r\n",k);
					if(k < 0 || p < 0) {
						throw new Exception("paramError");
					}
					paramName = head.substring(k+6, p-1);
					p += 4;
					fileSizeEnd = head.indexOf("\r\n", p);
					if(fileSizeEnd < 0) {
						throw new Exception("paramError");
					}
					if(paramName.equals("filename")) {
						fileName = head.substring(p, fileSizeEnd);
					}else if(paramName.equals("size")){
						fileSize = Long.parseLong(head.substring(p,fileSizeEnd));
					}
					// An upload must name its file in one of the two fields, otherwise it is
					// rejected before any file is opened.
					if(CommonUtil.isEmpty(fileName)) {
						throw new Exception("paramError");
					}

					fileNameStart = fileSizeEnd;
					k = head.indexOf("\r\n\r\n",fileNameStart);

					long hasRead = 0;
					// The file data offset comes from counting blank lines in the raw bytes,
					// independent of the string positions used above.
					int bodyStart = findBodyStart(bodyBytes);

					// Containment is checked on root plus fullPath before anything is created; the
					// path returned by FileUtils2.getUniquePath is the one actually opened.
					if(!isInsideRoot(StoragePaths.getZalteroPath() + fullPath)) {
						throw new Exception("paramError");
					}
					savedPath = FileUtils2.getUniquePath(StoragePaths.getZalteroPath() + fullPath);
					out = new FileOutputStream(new File(savedPath));

					int bodyLenOfCurrent = readCount - bodyStart;
					// If the whole file fits in the first chunk, the data is followed by CRLF, the
					// boundary line, "--" and CRLF, hence subtracting 2, the boundary length and
					// 4. Example: readCount 1000, bodyStart 300 and a 40-character boundary leave
					// 700 bytes, so a file of up to 654 bytes is written in one call.
					if(fileSize <= bodyLenOfCurrent - 2 - boundary.length() - 4)
						out.write(bodyBytes,bodyStart,(int)fileSize);
					else {
						// Otherwise hasRead counts file-part bytes seen so far; each pass writes
						// the current chunk and then reads the next, and a final read of -1 ends
						// the loop.
						hasRead += bodyLenOfCurrent;
						while(readCount!=-1) {
							// While the running total stays within fileSize the whole chunk is
							// file data. Past it, a chunk whose overshoot fits the closing
							// delimiter (boundary length + 6) is written without those bytes, and
							// chunks with a larger overshoot are not written. Example: fileSize
							// 20000, 16084 bytes after the headers, then a 3962-byte chunk gives
							// overshoot 46 for a 40-character boundary, and 3916 bytes are
							// written.
							if(hasRead <= fileSize)
								out.write(bodyBytes, bodyStart, readCount - bodyStart);
							else {
								long overshoot = hasRead - fileSize;
								if(overshoot <= boundary.length() + 6) { // end boundary
									out.write(bodyBytes, bodyStart, readCount - (int)overshoot);
								}
							}
							readCount = bodyInput.read(bodyBytes,0, bufferSize);
							hasRead += readCount;
							// Only the first chunk holds headers; later chunks are copied from
							// offset 0.
							bodyStart = 0;
						}
					}
					out.flush();
				} catch (Exception e) {
					// Any failure, including path rejection and parse errors, deletes what was
					// saved so far; savedPath is still empty when the failure came before the file
					// was opened.
					File partialFile = new File(savedPath);
					partialFile.delete();
					if(e.getCause() != null && e.getCause().getMessage() != null && e.getCause().getMessage().contains("ENAMETOOLONG")) {
						retCode = 2;
					}
				}finally {
					if(out != null){
						out.close();
					}
				}
			}
			
			// The reply is built after the upload body was fully consumed; the producer only
			// serialises it when the response is sent.
			final JSONObject entityData = new JSONObject();
			try {
				entityData.put("ret", retCode);
			} catch (JSONException e) {
			}
			EntityTemplate responseEntity = new EntityTemplate(new ContentProducer() {
				public void writeTo(final OutputStream outstream) throws IOException {
					OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
					writer.write(entityData.toString());
					writer.flush();
				}
			});
			response.setHeader("Context-Type", "application/json");
			response.setEntity(responseEntity);
		}else if (target.startsWith("/list&") && method.equals("GET")){
			final String uri = target;
			EntityTemplate body = new EntityTemplate(new ContentProducer() {
				public void writeTo(final OutputStream outstream) throws IOException {
					// Runs while the body is written: the text from index 11 of the decoded URI is
					// the directory relative to the storage root, and WebUtils.listFiles does its
					// own containment check.
					String fileListJson = WebUtils.listFiles(uri.substring(11));
					OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
					writer.write(fileListJson);
					writer.flush();
				}
			});
			response.setHeader("Context-Type", "application/json");
			response.setEntity(body);
		}else if (target.startsWith("/del&") && method.equals("DELETE")){
			final String uri = target;
			EntityTemplate body = new EntityTemplate(new ContentProducer() {
				public void writeTo(final OutputStream outstream) throws IOException {
					// The path to delete starts at index 10 of the decoded URI. A path outside the
					// root reports "failed" without touching anything, and directories and plain
					// files go through different FileUtils2 calls.
					String fullPath = StoragePaths.getZalteroPath() + uri.substring(10);
					File file = new File(fullPath);
					boolean deleted = false;
					if(!isInsideRoot(fullPath)) {
						deleted = false;
					}else if(file.isDirectory()) {
						deleted = FileUtils2.deleteFileOrDir(file);
					}else {
						deleted = FileUtils2.deleteFile(fullPath);
					}
					JSONObject data = new JSONObject();
					try {
						data.put("ret", deleted?"success":"failed");
					} catch (JSONException e) {
					}

					OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
					writer.write(data.toString());
					writer.flush();
				}
			});
			response.setHeader("Context-Type", "application/json");
			response.setEntity(body);
		}else if (target.startsWith("/del&") && method.equals("POST")){
			// 以JSON格式传递参数
			try {
				// Expects a JSON body whose "files" holds root-relative paths joined by the string
				// in "sep".
				String bodyStr = readBody(request);
				JSONObject param = new JSONObject(bodyStr);

				String separator = param.getString("sep");
				String files = param.getString("files");
				// sep is passed to String.split, so it acts as a regular expression; e.g. files
				// "/a.txt,/b.txt" with sep "," names two files. Empty entries and paths outside
				// the root are skipped.
				String[] filesArray = files.split(separator);
				for(String filePath: filesArray){
					if(!CommonUtil.isEmpty(filePath) && isInsideRoot(StoragePaths.getZalteroPath() + filePath))
						FileUtils2.deleteFile(StoragePaths.getZalteroPath() + filePath);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The reply is always "success", whether or not the body parsed or any file was
			// deleted.
			EntityTemplate body = new EntityTemplate(new ContentProducer() {
				public void writeTo(final OutputStream outstream) throws IOException {
					JSONObject data = new JSONObject();
					try {
						data.put("ret", "success");
					} catch (JSONException e) {
					}

					OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
					writer.write(data.toString());
					writer.flush();
				}
			});
			response.setHeader("Context-Type", "application/json");
			response.setEntity(body);
		}else if (target.startsWith("/icons")){
			final String uri = target;
			EntityTemplate body = new EntityTemplate(new ContentProducer() {
				public void writeTo(final OutputStream outstream) throws IOException {
					// Streams the asset at "web" plus the decoded URI byte for byte, e.g.
					// /icons/x.png opens web/icons/x.png.
					InputStream inStream = AppController.getInstance().getContext().getAssets().open("web"+uri);
					if(inStream!=null) {
						byte[] buf = new byte[1024];
						try {
							while (true) {
								int len = inStream.read(buf);
								if (len == -1)
									break;

								outstream.write(buf, 0, len);
							}
						} catch (IOException e) {
						}
						inStream.close();
						outstream.flush();
					}
				}
			});
			response.setHeader("Context-Type", "image/png");
			response.setEntity(body);
		}else if (target.startsWith("/open?")){
			// The rest of the URI is mapped onto the storage root and the request answers 404 when
			// its canonical path leaves the root; unlike /download?, this branch accepts any
			// method.
			String uri = StoragePaths.getZalteroPath() + target.substring(6);
			if (!isInsideRoot(uri)) {
				response.setStatusCode(HttpStatus.SC_NOT_FOUND);
				return;
			}
			File file = new File(uri);
			FileEntity fileEntity = new FileEntity(file);
			response.setEntity(fileEntity);
		} else if (target.startsWith("/download?") && method.equals("GET")){
			String uri = StoragePaths.getZalteroPath() + target.substring(10);
			if (!isInsideRoot(uri)) {
				response.setStatusCode(HttpStatus.SC_NOT_FOUND);
				return;
			}
			File file = new File(uri);
			FileEntity fileEntity = new FileEntity(file);
			response.setEntity(fileEntity);
		}else{
			// Any unmatched URI, including "/", is written as UTF-8 text loaded from the web
			// assets.
			final String uri = target;
			EntityTemplate body = new EntityTemplate(new ContentProducer() {
				public void writeTo(final OutputStream outstream) throws IOException {
					OutputStreamWriter writer = new OutputStreamWriter(outstream, "UTF-8");
					writer.write(WebUtils.loadAsset(AppController.getInstance().getContext(), uri));
					writer.flush();
				}
			});
			response.setHeader("Context-Type", "text/html");
			response.setEntity(body);
		}
    }
}

/*
 * Static file helpers for the scanner. Copying streams a source into a destination through a fixed
 * buffer and reports success to a callback by comparing the two file lengths. The four-argument
 * copy can first delete an old target, and it writes through a document URI and the content
 * resolver when the target folder can be read but not written. Other helpers cover existence
 * checks, deletion, timestamped scan names, filename sanitizing, folder extraction and saving a
 * stream into the cache directory.
 */
package com.zaltero.pdfscan.utils;

import android.content.Context;
import android.net.Uri;

import com.zaltero.uiextensions.theme.ThemeConfig;
import com.zaltero.uiextensions.utils.AppFileUtil;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class FileUtils {
	/**
	 * The whole accumulated name must match this class, so letters, digits and the listed
	 * punctuation pass and anything else, spaces included, does not.
	 */
	private static final String PATTERN_VALID_FILENAME = "[a-zA-Z_0-9\\.\\-\\(\\)\\%]+";
	private static final char FILENAME_REPLACEMENT_CHAR = '_';

	/**
	 * The callback receives false when an exception is thrown, and a destination that already
	 * exists is compared by length without being overwritten.
	 */
	public static void copyFile(String src, String dest, IResultCallback iResultCallback) {
		try {
			File file = new File(src);
			File fileTo = new File(dest);
			if (!fileTo.exists()) {
				InputStream in = new FileInputStream(src);
				OutputStream out = new FileOutputStream(dest);
				byte[] buffer = new byte[1444];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				out.close();
			}

			// When the destination already existed no bytes are copied, so this length check alone
			// decides the result; an existing file of equal size reports true.
			if (fileTo.length() == file.length()) {
				iResultCallback.onResult(true);
			} else {
				iResultCallback.onResult(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (iResultCallback != null) iResultCallback.onResult(false);
		}
	}

	public static void copyFile(String src, String dest, boolean isDeleteOldFile, IResultCallback iResultCallback) {
		boolean success = false;
		InputStream in = null;
		OutputStream out = null;
		try {
			File srcFile = new File(src);
			File fileTo = new File(dest);
			// Deletion tries the plain file first and falls back to the document-file route only
			// when that failed and the file is not writable; fileTo is then rebuilt from dest
			// before the existence check.
			if (isDeleteOldFile && fileTo.exists()) {
				success = fileTo.delete();
				if (!success && !fileTo.canWrite()) {
					success = AppFileUtil.deleteDocumentFile(dest);
				}
				fileTo = new File(dest);
			}
			// If the destination still exists here, nothing is copied and the callback gets the
			// earlier value of success, which is false unless a delete call reported true.
			if (!fileTo.exists()) {
				in = new FileInputStream(src);
				File parentFile = fileTo.getParentFile();
				// A readable but unwritable parent folder means the plain file stream cannot be
				// used, so a document is created at the converted URI and its output stream comes
				// from the content resolver.
				if (parentFile != null && parentFile.canRead() && !parentFile.canWrite()) {
					Uri documentUri = AppFileUtil.toDocumentUriFromPath(dest);
					AppFileUtil.createNewDocument(AppFileUtil.toDocumentUriFromPath(dest), false);
					out = MAMContentResolverManagement.openOutputStream(ThemeConfig.getContext().getContentResolver(), documentUri);
				} else {
					out = new FileOutputStream(dest);
				}
				byte[] buffer = new byte[1444];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				in.close();
				success = fileTo.length() == srcFile.length();
			}

			if (iResultCallback != null) iResultCallback.onResult(success);
		} catch (Exception e) {
			e.printStackTrace();
			if (iResultCallback != null) iResultCallback.onResult(false);
		} finally {
			// Both streams are closed here on every path, including after an exception part-way
			// through the copy.
			AppFileUtil.closeQuietly(in);
			AppFileUtil.closeQuietly(out);
		}
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.delete();
	}

	// Replaces invalid characters from a filename with a common replacement char
	// Limitation: does not deal with multi-codepoint sequences
	private static String fixInvalidFileCharacters(String filename) {
		Pattern pattern = Pattern.compile(PATTERN_VALID_FILENAME);

		StringBuilder validFilename = new StringBuilder();
		// Only the newly appended char can break the match, because the prefix already matched, so
		// it alone is replaced; "a b.pdf" becomes "a_b.pdf".
		for (char c : filename.toCharArray()) {
			validFilename.append(c);
			if (pattern.matcher(validFilename).matches()) continue;
			validFilename.setCharAt(validFilename.length() - 1, FILENAME_REPLACEMENT_CHAR);
		}
		return validFilename.toString();
	}

	public static String generateNewDocName() {
		// Underscores stand in for the date and time separators, and the zero-padded, 24-hour
		// fields make names sort in time order.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd HH_mm_ss");
		return "Scan " + sdf.format(new Date(System.currentTimeMillis()));
	}

	private static final String EXTERNAL_DIR = "ext";

	public static boolean isFileExist(String path) {
		File file = new File(path);
		return file.exists();
	}

	public static final String FILE_PROVIDER = "com.pellenia.android.pdfscanner.provider";

	public static String getAppCacheDir(Context context) {
		return context.getApplicationContext().getCacheDir().getAbsolutePath();
	}

	private static void save(InputStream inputStream, OutputStream outputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesread;
		// Copying stops at the first read that returns 0 or -1, and both streams are closed
		// afterwards.
		while ((bytesread = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, bytesread);
		}
		inputStream.close();
		outputStream.close();
	}

	public static String getFileFolder(String filePath) {
		// "/a/b/c.pdf" yields "/a/b", "/x" yields "" and a path with no slash yields "".
		int last = filePath.lastIndexOf('/');
		if (last < 0) return "";
		return filePath.substring(0, last);
	}

	private static final int BUFFER_SIZE = 1024;

	public static final File storeFileToInternalStorage(final Context context,
														final InputStream is, final String fileName) throws IOException {
		// The name is joined to the cache path with "/", so a name containing slashes needs those
		// subfolders to exist, and an existing file of that name is truncated by the new output
		// stream.
		final String tempPath = context.getCacheDir() + "/" + fileName;
		File file = new File(tempPath);
		save(is, new FileOutputStream(file));
		return file;
	}
}

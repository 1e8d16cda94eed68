/*
 * Static helpers for the viewer's PDF document. They test single bits of the user permission
 * value, read entries from the Info, trailer and catalog dictionaries, and convert PDF date
 * strings, measurement units and matrices. Other helpers copy data between files and the SDK's
 * block reader and writer callbacks. Saving goes through saveWithOptions: it writes to a fresh
 * temporary path, either directly or through the encryption module, and a TaskResult then copies
 * or streams the data to its destination. Undo history, the modified flag and caller notifications
 * are then updated on the main thread through the toolbar's runOnMain, and reloads run through
 * runInBackground.
 */
package app.pdf;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.format.Time;

import com.zaltero.sdk.PDFViewCtrl;
import com.zaltero.sdk.TaskResult;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.common.fxcrt.Matrix2D;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.sdk.pdf.objects.PDFDictionary;
import com.zaltero.sdk.pdf.objects.PDFObject;
import com.zaltero.uiextensions.modules.doc.saveas.DocSaveAsModule;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.fx.app.old.DM_RectF;
import com.fx.data.ResultCallback;
import com.fx.security.aip.MipModule;
import com.fx.util.nativ.FmNativeUtil;

import java.io.File;
import app.sync.CloudFile;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import app.autosave.AutoSaveListener;
import app.module.AppController;
import app.file.FileUtils2;
import app.file.StoragePaths;
import app.ui.support.CommonUtil;

public abstract class PdfDocumentUtil extends AppDmUtil {
	/**
	 * Shared parser whose pattern matches the string parsePdfDate builds, which has a fixed
	 * three-digit millisecond field and a numeric zone offset.
	 */
	private static SimpleDateFormat dateFormat;

	static {
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSSZ");
	}

	/**
	 * Returns true only when bit value 32 of the user permissions is set. Like the other
	 * permission checks, it returns false if getUserPermissions throws.
	 */
	public static boolean canAnnotate(PDFDoc ctrl) {
		int permission = 0;
		try {
			permission = ctrl.getUserPermissions();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return (permission & 32) == 32;
	}

	public static boolean canEdit(PDFDoc doc) {
		// XFA documents are reported as not editable before any permission bits are read.
		if (isXfa(doc)) {
			return false;
		}
		int permission = 0;
		try {
			permission = doc.getUserPermissions();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return (permission & 8) == 8;
	}

	public static boolean canEditAny(PDFDoc ctrl) {
		int permission = 0;
		try {
			permission = ctrl.getUserPermissions();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// True when at least one of the bit values 256, 32 or 8 is set.
		return (((permission & 256) == 256) || ((permission & 32) == 32))
				|| ((permission & 8) == 8);
	}

	/** Whether pages may be assembled (inserted, rotated, deleted): bit value 1024. */
	public static boolean canAssemble(PDFDoc doc) {
		int permission = 0;
		try {
			permission = doc.getUserPermissions();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return (permission & 1024) == 1024;
	}

	/** Whether text and graphics may be extracted: bit value 16. */
	public static boolean canExtract(PDFDoc doc) {
		int permission = 0;
		try {
			permission = doc.getUserPermissions();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return (permission & 16) == 16;
	}

	static float cmToPoints(float centimetres) {
		// Converts centimetres to points at 72 points per inch, so 2.54 cm gives 72.
		return (centimetres / 2.54f) * 72f;
	}

	public static String currentDateToDocumentDateString() {
		final Time time = new Time();
		time.setToNow();
		final int year = time.year;
		final int month = time.month + 1;
		final int date = time.monthDay;
		final int hour = time.hour;
		final int min = time.minute;
		final int sec = time.second;
		// The template's fixed positions are overwritten in place: the year at indices 2 to 5,
		// then month, day, hour, minute and second as two-digit pairs up to index 15, the sign at
		// 16, offset hours at 17 to 18 and offset minutes at 20 to 21. The apostrophes at 19 and
		// 22 stay.
		final StringBuffer grossPdfDate = new StringBuffer("D:10000000000000Z00'00'");
		grossPdfDate.replace(2, 6, "" + year);
		// Values below 10 get a leading zero, so each replacement keeps a width of two characters
		// and the later indices still line up.
		if (month <= 9) {
			grossPdfDate.replace(6, 8, "0" + month);
		} else {
			grossPdfDate.replace(6, 8, "" + month);
		}
		if (date <= 9) {
			grossPdfDate.replace(8, 10, "0" + date);
		} else {
			grossPdfDate.replace(8, 10, "" + date);
		}
		if (hour <= 9) {
			grossPdfDate.replace(10, 12, "0" + hour);
		} else {
			grossPdfDate.replace(10, 12, "" + hour);
		}
		if (min <= 9) {
			grossPdfDate.replace(12, 14, "0" + min);
		} else {
			grossPdfDate.replace(12, 14, "" + min);
		}
		if (sec <= 9) {
			grossPdfDate.replace(14, 16, "0" + sec);
		} else {
			grossPdfDate.replace(14, 16, "" + sec);
		}
		// getRawOffset gives the zone's standard offset in milliseconds, without daylight saving.
		// An offset of zero keeps the template's Z00'00' suffix.
		final int gmtOffset = TimeZone.getTimeZone(time.timezone).getRawOffset();
		if (gmtOffset == 0) {
			return grossPdfDate.toString();
		}
		if (gmtOffset > 0) {
			grossPdfDate.replace(16, 17, "+");
		} else if (gmtOffset < 0) {
			grossPdfDate.replace(16, 17, "-");
		}
		// Integer division and remainder keep the sign, so abs is applied afterwards. For example,
		// -12600000 ms gives hours 3 and minutes 30, written as -03'30'.
		final int gmtHour = Math.abs(gmtOffset / 3600000);
		if (gmtHour <= 9) {
			grossPdfDate.replace(17, 19, "0" + gmtHour);
		} else {
			grossPdfDate.replace(17, 19, "" + gmtHour);
		}
		final int gmtMinute = Math.abs(gmtOffset % 3600000 / 60000);
		if (gmtMinute <= 9) {
			grossPdfDate.replace(20, 22, "0" + gmtMinute);
		} else {
			grossPdfDate.replace(20, 22, "" + gmtMinute);
		}
		return grossPdfDate.toString();
	}

	public static int save(PDFViewCtrl ctrl, final boolean reload,
			ResultCallback resultCallback) {
		// Saves silently with no save callback, and reloads afterwards when reload is true.
		return saveWithOptions(ctrl, reload, true, null, resultCallback);
	}

	public static int saveWithOptions(PDFViewCtrl ctrl, final boolean reload,
			boolean silent, DocSaveCallback saveCallback,
			final ResultCallback resultCallback) {
		if (saveCallback != null) {
			saveCallback.onSaveStart();
		}
		// When isESignEnabled is true, nothing is written here. In silent mode the result is
		// reported later through the sign callback, which reopens newPath when reload is set.
		// Otherwise the document is marked saved and success is reported at once.
		if (AppController.getInstance().getReader().getUiManager().isESignEnabled()) {
			if (silent) {
				if (saveCallback != null) {
					saveCallback.onSaveEnd();
				}
				AppController.getInstance().getReader().getUiManager().setSignCallback(new AutoSaveListener() {

					@Override
					public void onSaveCancelled() {
						if (resultCallback != null) {
							resultCallback.onResult(false, null, null, null);
						}
					}

					@Override
					public void onSaveFinished(boolean success, String newPath) {
						if (reload) {
							updatePath(newPath, null);
						}
						if (resultCallback != null) {
							resultCallback.onResult(success, null, null, null);
						}
					}

				});
			} else {
				AppController.getInstance().getReader().getUiManager()
						.getDocumentManager().clearUndoRedo();
				AppController.getInstance().getReader().getUiManager()
						.getDocumentManager().setDocModified(false);
				if (saveCallback != null) {
					saveCallback.onSaveEnd();
				}
				if (resultCallback != null) {
					resultCallback.onResult(true, null, null, null);
				}
			}
			return 0;
		}
		// Otherwise the document first goes to a new temporary path, and saveAsCallback then moves
		// it to its destination.
		final String originalPath = ctrl.getFilePath();
		final String tempPath = StoragePaths.nextTempPath();
		TaskResult saveAsCallback;
		saveAsCallback = new TaskResult(){

			@Override
			public void onResult(boolean success, Object result, Object target,
					Object userData) {
				postSuccess(success, (Void) result, (Void) target, (Void) userData);
			}

			public void postSuccess(boolean success, Void result, Void target,
					Void userData) {
				// A failed write ends the save and reports false without copying anything.
				if (!success) {
					if (saveCallback != null) {
						saveCallback.onSaveEnd();
					}
					if (resultCallback != null) {
						resultCallback.onResult(false, null, null, null);
					}
					return;
				}
				try {
					FileWriterCallback writer = AppController.getInstance()
							.getReader().getUiManager().getSaveWriter();
					// With a save writer the document itself is streamed to the writer; without
					// one the temporary file is copied over the original path. Either way the
					// temporary file is then deleted.
					if (writer != null) {
						ctrl.getDoc().startSaveAs(writer, 0, null);
					} else {
						FileUtils2.copyFile(tempPath, originalPath);
					}
					FileUtils2.deleteFile(tempPath);
					if (reload) {
						// With a save writer, the document is reopened from its current path using
						// the password held by the save-as module, if that module is present, and
						// the saved state is then set on the main thread. Without a writer,
						// reloadWithCallbacks reloads the document in place and reports the
						// result.
						if (AppController.getInstance().getReader().getUiManager()
								.getSaveWriter() != null) {
							DocSaveAsModule saveAsModule = (DocSaveAsModule) AppController
									.getInstance().getReader().getUiManager()
									.getModuleByName("Document Save as Module");
							String password = null;
							if (saveAsModule != null) {
								password = saveAsModule.getPassword();
							}
							updatePath(ctrl.getFilePath(), password);
							AppController.getInstance().getToolbar()
									.runOnMain(new Runnable() {

										@Override
										public void run() {
											AppController.getInstance()
													.getReader().getUiManager()
													.getDocumentManager()
													.clearUndoRedo();
											AppController.getInstance()
													.getReader().getUiManager()
													.getDocumentManager()
													.setDocModified(false);
											if (saveCallback != null) {
												saveCallback.onSaveEnd();
											}
											if (resultCallback != null) {
												resultCallback.onResult(true,
														null, null, null);
											}
										}
									});
						} else {
							PdfDocumentUtil.reloadWithCallbacks(ctrl,
									saveCallback, resultCallback);
						}
					} else {
						AppController.getInstance().getToolbar()
								.runOnMain(new Runnable() {

									@Override
									public void run() {
										AppController.getInstance().getReader()
												.getUiManager().getDocumentManager()
												.clearUndoRedo();
										AppController.getInstance().getReader()
												.getUiManager().getDocumentManager()
												.setDocModified(false);
										if (saveCallback != null) {
											saveCallback.onSaveEnd();
										}
										if (resultCallback != null) {
											resultCallback.onResult(true, null,
													null, null);
										}
									}
								});
					}
				} catch (Exception e) {
					// An exception while copying, streaming or reopening ends the save and reports
					// false.
					if (saveCallback != null) {
						saveCallback.onSaveEnd();
					}
					if (resultCallback != null) {
						resultCallback.onResult(false, null, null, null);
					}
				}
			}

		};
		try {
			MipModule mipHost = (MipModule) AppController.getInstance()
					.findModule("MipModule");
			// When the encryption module can encrypt the document, it writes the temporary file
			// itself and is handed saveAsCallback.
			if ((mipHost != null) && mipHost.canEncryptDoc(ctrl.getDoc())) {
				mipHost.encryptDocument(ctrl.getDoc(), tempPath, false,
						(TaskResult) saveAsCallback);
			} else {
				// Without a save writer, the document is written to the temporary path first. The
				// callback is then run directly, with success, on the calling thread.
				if (AppController.getInstance().getReader().getUiManager()
						.getSaveWriter() == null) {
					ctrl.getDoc().startSaveAs(tempPath, 0, null);
				}
				((TaskResult) saveAsCallback).onResult(true, null, null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (saveCallback != null) {
				saveCallback.onSaveEnd();
			}
			if (resultCallback != null) {
				resultCallback.onResult(false, null, null, null);
			}
		}
		// Every path returns 0; the outcome arrives only through the callbacks.
		return 0;
	}

	public static byte[] getTrailerId(PDFDoc doc) {
		byte[] id = null;
		try {
			PDFDictionary trailer = doc.getTrailer();
			if (trailer != null) {
				// Returns the first element of the trailer's ID array as raw bytes. A missing
				// trailer, or any exception along this chain, gives null.
				id = trailer.getElement("ID").getArray().getElement(0)
						.getString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	public static String getAuthor(PDFDoc doc) {
		return getInfoValue(doc, "Author");
	}

	public static boolean hasNameTree(PDFDoc doc) {
		if (doc == null) {
			return false;
		}
		try {
			PDFDictionary catalog = doc.getCatalog();
			// True only when the catalog has a Names entry whose value is a dictionary; any
			// exception counts as false.
			if ((catalog != null) && catalog.hasKey("Names")
					&& (catalog.getElement("Names").getDict() != null)) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static String getSubject(PDFDoc doc) {
		return getInfoValue(doc, "Subject");
	}

	public static String getCreationDate(PDFDoc doc) {
		return getInfoValue(doc, "CreationDate");

	}

	public static String getModDate(PDFDoc doc) {
		return getInfoValue(doc, "ModDate");
	}

	public static boolean isXfa(PDFDoc ctrl) {
		try {
			return ctrl.isXFA();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static boolean isFileSupported(String docPath) {
		// An empty path gives false; otherwise the result is whatever
		// FmNativeUtil.isPubkeyProtected reports for the path.
		if (CommonUtil.isEmpty(docPath)) {
			return false;
		}
		return FmNativeUtil.isPubkeyProtected(docPath);
	}

	public static boolean isValidPdf(String path) {
		if (CommonUtil.isEmpty(path)) {
			return false;
		}
		try {
			PDFDoc doc = new PDFDoc(path);
			// Loads with a null password. Only a load result of 0 counts as valid; any other
			// result or an exception gives false.
			if (doc.load(null) == 0) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	static float inchesToPoints(float inches) {
		return inches * 72f;
	}

	static float mmToPoints(float mm) {
		return (mm / 25.4f) * 72f;
	}

	public static int opacity100To255(int opacity) {
		// Values outside 0 to 99 become fully opaque (255). Other values are scaled by 2.56 and
		// truncated, so 50 gives 128 and 99 gives 253.
		if ((opacity < 0) || (opacity >= 100)) {
			return 255;
		}
		return Math.min(255, (int) (opacity / 100f * 256f));
	}

	public static Date parsePdfDate(String date) {
		if (CommonUtil.isEmpty(date)) {
			return null;
		}
		// Reshapes a PDF date to match dateFormat. Removing D:, apostrophes and dots turns a
		// suffix of +05'30' into +0530. A trailing Z becomes +, and each sign gets a .000
		// millisecond field in front, giving ...SS.000+0530. A Z00'00' suffix ends up as
		// .000+0000.
		String d = date.replace("D:", "");
		d = d.replace("'", "");
		d = d.replace(".", "");
		d = d.replace("Z", "+");
		d = d.replace("+", ".000+");
		d = d.replace("-", ".000-");
		try {
			Date dateCalendar = dateFormat.parse(d);
			return dateCalendar;
		} catch (ParseException e) {
			// A string that still fails to parse is logged and gives null, the same as an empty
			// input.
			e.printStackTrace();
		}
		return null;
	}

	static float picasToPoints(float picas) {
		return picas * 12f;
	}

	public static Matrix toMatrix(Matrix2D m) {
		Matrix mat = new Matrix();
		float[] matrix = new float[9];
		// A PDF matrix [a b c d e f] maps x' = a x + c y + e and y' = b x + d y + f, so Android's
		// row-major values are a, c, e then b, d, f then 0, 0, 1.
		matrix[0] = (float) m.getA();
		matrix[1] = (float) m.getC();
		matrix[2] = (float) m.getE();
		matrix[3] = (float) m.getB();
		matrix[4] = (float) m.getD();
		matrix[5] = (float) m.getF();
		matrix[6] = 0.0f;
		matrix[7] = 0.0f;
		matrix[8] = 1.0f;
		mat.setValues(matrix);
		return mat;
	}

	public static DM_RectF toDmRect(RectF rectf) {
		return new DM_RectF(rectf.left, rectf.top, rectf.right, rectf.bottom);
	}

	public static float toPoints(int measure, float value) {
		// Codes 0, 2, 4 and 3 select inches, centimetres, picas and millimetres. Any other code
		// returns the value unchanged.
		switch (measure) {
		case 0: {
			value = inchesToPoints(value);
			break;
		}
		case 2: {
			value = cmToPoints(value);
			break;
		}
		case 4: {
			value = picasToPoints(value);
			break;
		}
		case 3: {
			value = mmToPoints(value);
			break;
		}
		}
		return value;
	}

	public static String randomUUID(String rep) {
		String uuid = UUID.randomUUID().toString();
		// With rep null, the standard hyphenated form is returned; otherwise each hyphen is
		// replaced by rep.
		return rep == null ? uuid : uuid.replace("-", rep);
	}

	public static int reloadDocument(PDFViewCtrl ctrl, ResultCallback callback) {
		return reloadWithCallbacks(ctrl, null, callback);
	}

	public static int reloadWithCallbacks(final PDFViewCtrl ctrl,
			final DocSaveCallback saveCallback,
			final ResultCallback resultCallback) {
		// Undo history and the modified flag are reset on the main thread straight away, before
		// the reload has run.
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {

			@Override
			public void run() {
				AppController.getInstance().getReader().getUiManager()
						.getDocumentManager().clearUndoRedo();
				AppController.getInstance().getReader().getUiManager()
						.getDocumentManager().setDocModified(false);

			}

		});
		// The reload runs in the background. A failure there is only logged, and success is posted
		// to the main thread whether or not the reload threw.
		AppController.getInstance().getToolbar().runInBackground(new Runnable() {

			@Override
			public void run() {
				try {
					ctrl.getDoc().reload();
				} catch (Exception e) {
					e.printStackTrace();
				}
				AppController.getInstance().getToolbar().runOnMain(new Runnable() {

					@Override
					public void run() {
						if (saveCallback != null) {
							saveCallback.onSaveEnd();
						}
						if (resultCallback != null) {
							resultCallback.onResult(true, null, null, null);
						}
					}
				});
			}
		});
		return 0;
	}

	public static int saveCopyForProtection(PDFViewCtrl ctrl, final ResultCallback resultCallback) {
		// No copy is made, and false is reported, when isESignEnabled is true or when the
		// encryption module can encrypt the document.
		if (AppController.getInstance().getReader().getUiManager().isESignEnabled()) {
			if (resultCallback != null) {
				resultCallback.onResult(false, null, null, null);
			}
			return 0;
		}
		ctrl.getFilePath();
		String tempFilePath = StoragePaths.nextTempPath();
		TaskResult saveAsCallback = new SaveAsCallback(resultCallback,
				tempFilePath);
		try {
			MipModule mipHost = (MipModule) AppController.getInstance()
					.findModule("MipModule");
			if ((mipHost != null) && mipHost.canEncryptDoc(ctrl.getDoc())) {
				if (resultCallback != null) {
					resultCallback.onResult(false, null, null, null);
				}
				return 0;
			}
			// The copy is written to a fresh temporary path. SaveAsCallback then reports success
			// on the main thread with that path as the result.
			ctrl.getDoc().saveAs(tempFilePath, 1);
			((TaskResult) saveAsCallback).onResult(true, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (resultCallback != null) {
				resultCallback.onResult(false, null, null, null);
			}
		}
		return 0;
	}

	public static int saveDocument(PDFDoc doc, String path) {
		// Returns 9 for a null document or an empty path, 0 when saveAs succeeds, and 1 when
		// saveAs returns false or throws.
		if ((doc == null) || CommonUtil.isEmpty(path)) {
			return 9;
		}
		try {
			return !doc.saveAs(path, 3) ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	public static void streamFileToWriter(final String dst,
			final FileWriterCallback writer) {
		try {
			FileUtils2.getFileSize(dst);
			File file = new File(dst);
			FileInputStream input = new FileInputStream(file);
			try {

				// Copies the file in 64 KiB chunks, passing each chunk with its running offset
				// into the file. The finally block flushes the writer and closes the input even
				// when a write throws. Errors are only logged, so the caller cannot tell a partial
				// copy from a full one.
				byte[] buffer = new byte[65536];
				int offset = 0;
				int read;
				try {
					while (((read = input.read(buffer)) > 0)) {
						writer.writeBlock(buffer, offset, read);
						offset += read;
					}
				} finally {
					writer.flush();
					input.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

	}

	public static void updatePath(final String filePath, final String password) {
		// On the main thread, clears the undo history and then opens filePath with the given
		// password, which may be null.
		AppController.getInstance().getToolbar().runOnMain(new Runnable() {

			@Override
			public void run() {
				AppController.getInstance().getReader().getUiManager().getDocumentManager()
						.clearUndoRedo();
				AppController.getInstance().getReader().openDocument(filePath, password);
			}
		});
	}

	public static void writeFileFromCallback(String dst,
			FileReaderCallback reader) {
		// The reader's reported size bounds the copy. Blocks are 64 KiB, or the whole size if it
		// is smaller, and the last block shrinks to whatever remains. For 150000 bytes the blocks
		// are 65536, 65536 and 18928; the remaining 0 then ends the loop.
		int fileSize = reader.getSize();
		File file = new File(dst);

		try {
			File folder = file.getParentFile();
			// Missing parent folders are created before the file is opened.
			if (!folder.exists()) {
				folder.mkdirs();
			}
			// Failures anywhere in this copy are swallowed without being logged.
			FileOutputStream outputStream = new FileOutputStream(file);
			try {
				int offset = 0;
				byte[] buffer = new byte[65536];
				int blockSize = 65536 < fileSize ? 65536 : fileSize;
				try {
					while (reader.readBlock(buffer, offset, blockSize)) {
						outputStream.write(buffer, 0, blockSize);
						offset += blockSize;
						blockSize = fileSize - offset < blockSize ? fileSize
								- offset : blockSize;
						if (blockSize <= 0) {
							break;
						}
					}
				} finally {
					outputStream.flush();
					outputStream.close();
				}
			} catch (Exception e) {
			}
		} catch (Exception e) {
		}

	}

	public static String getInfoValue(PDFDoc document, String key) {
		// Returns an empty string, not null, when there is no Info dictionary, the key is absent,
		// or reading throws.
		String val = "";
		try {
			PDFDictionary info = document.getInfo();
			if ((info != null) && info.hasKey(key)) {
				PDFObject object = info.getElement(key);
				val = object.getWideString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}


    /** After the local copy at path was rewritten, its cloud record takes the file's new size and time. */
    public static void updateCloudFileInfo(String path, CloudFile info) {
        File file = new File(path);
        // If the file is missing, the record is left untouched.
        if (!file.exists()) return;
        info.length = file.length();
        info.modifyTime = file.lastModified();
    }
}

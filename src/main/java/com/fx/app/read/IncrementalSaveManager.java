/*
 * Keeps the open PDF's edits recoverable by saving the document to a side file and appending those
 * bytes to the source file, with each source's size and hash stored in incremental_save_table.
 * trySave adds a new increment to the record's side file, while autoSave also commits it: the side
 * file is appended to the source and emptied, and the stored size and hash are refreshed.
 * restoreDocument later checks the source against the stored hash and, on a match, appends the
 * side file again. A document-event listener moves a shared static state between idle, saved and
 * closing, and both save paths run only while that state is idle.
 */
package com.fx.app.read;

import android.content.ContentValues;
import android.database.Cursor;

import app.file.FileUtils2;
import app.file.StoragePaths;
import app.module.AppController;
import app.pdf.PdfDocumentUtil;
import app.ui.support.CommonUtil;
import com.fx.app.event.DocEventListener2;
import com.fx.data.FileBlockSource;
import com.fx.data.ResultCallback;
import com.fx.data.ResultHandlerBase;
import com.fx.security.aip.MipModule;
import com.zaltero.mobile.pdf.lite.R;
import com.zaltero.sdk.pdf.PDFDoc;
import com.zaltero.uiextensions.utils.AppDmUtil;
import com.fx.util.res.FmResource;
import toast.ToastUtil;
import q4.FileHash;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * A single instance is shared through getInstance, and records is the list that every lookup and
 * removal works on.
 */
public class IncrementalSaveManager
{
    /**
     * A fresh random name under the Incremental folder of the files path gives each save its own
     * side file; the folder is created first if it is missing.
     */
    static String createIncrementalPath() {
        String folder = StoragePaths.getFilesPath() + "/Incremental";
        File dir = new File(folder);
        if (!dir.exists())
            dir.mkdirs();
        return folder + "/" + AppDmUtil.randomUUID("") + ".inc";
    }

    /**
     * The first call runs the constructor, which prepares the table, loads the records and
     * registers the document listener.
     */
    public static IncrementalSaveManager getInstance()
    {
        if (instance == null)
            instance = new IncrementalSaveManager();
        return instance;
    }

    static IncrementalSaveManager instance;

    /**
     * IncrementalRecord entries mirroring the table rows, loaded newest first by _id, with new
     * records appended at the end by addRecord.
     */
    ArrayList records;
    DocEventListener2 docListener;

    /**
     * docState starts at 0, which matches none of the named states, so canAutoSave refuses until
     * onDocOpened sets idleState. onDocWillSave turns idle into saved and onDocSaved turns saved
     * back into idle. onDocWillClose sets closing, which only the next onDocOpened replaces.
     */
    private static int idleState = 1;
    private static int savedState = 2;
    private static int closingState = 9;
    private static int docState = 0;

    /**
     * createTable needs the table store open, so the store is opened around that call when it is
     * closed and then closed again.
     */
    IncrementalSaveManager()
    {
        if (AppController.getInstance().getDocument().isOpen())
            createTable();
        else
        {
            AppController.getInstance().getDocument().open();
            createTable();
            AppController.getInstance().getDocument().close();
        }
        loadRecords();
        registerDocListener();
    }

    void loadRecords()
    {
        records = new ArrayList();
        // Rows whose columns cannot be read are skipped and their exception is printed. A loaded
        // record gets only the four stored columns, so its counters start at 0 and modified starts
        // as false.
        Cursor cursor = AppController.getInstance().getDocument().query("incremental_save_table", null, null, null, null, null, "_id desc");
        if (cursor == null)
            return;
        while (cursor.moveToNext()) {
            IncrementalRecord record = new IncrementalRecord();
            try {
                record.filePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
                record.hashCode = cursor.getString(cursor.getColumnIndexOrThrow("hash_code"));
                record.savedSize = cursor.getLong(cursor.getColumnIndexOrThrow("orig_size"));
                record.incrementPath = cursor.getString(cursor.getColumnIndexOrThrow("increment_path"));
                records.add(record);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // Any record whose source file no longer exists is then dropped, together with its side
        // file and row.
        removeStaleRecords();
    }

    void removeStaleRecords() {
        // The loop runs backwards because removeRecord deletes from records during the loop; a
        // forward index would skip the entry after each removal.
        for (int i = records.size() - 1; i >= 0; i--) {
            IncrementalRecord record = (IncrementalRecord) records.get(i);
            if (!FileUtils2.fileExists(record.filePath)) {
                removeRecord(record);
            }
        }
    }

    void registerDocListener() {
        if (docListener == null) {
            docListener = new DocEventListener2.DocEventAdapter() {
                @Override
                public void onDocOpened(PDFDoc pdfDoc, int errCode) {
                    if (AppController.getInstance().getReader().getViewCtrl().getDoc() == pdfDoc) {
                        String filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
                        discardRecords(filePath);
                        docState = idleState;
                    }
                }

                @Override
                public void onDocWillClose(PDFDoc pdfDoc) {
                    if (AppController.getInstance().getReader().getViewCtrl().getDoc() == pdfDoc) {
                        docState = closingState;
                        onDocWillSave(pdfDoc);
                    }
                }

                @Override
                public void onDocWillSave(PDFDoc pdfDoc) {
                    if (AppController.getInstance().getReader().getViewCtrl().getDoc() == pdfDoc) {
                        if (docState == idleState)
                            docState = savedState;
                        String filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
                        IncrementalRecord record = findRecord(filePath);
                        if (record != null) {
                            truncateFile(filePath, record.originalSize);
                            discardRecords(filePath);
                        }
                    }
                }

                @Override
                public void onDocSaved(PDFDoc pdfDoc, int errCode) {
                    if (AppController.getInstance().getReader().getViewCtrl().getDoc() == pdfDoc) {
                        if (docState == savedState) {
                            docState = idleState;
                        }
                    }
                }
            };
            // The null check on docListener keeps repeated calls from registering a second
            // listener.
            AppController.getInstance().getEventMgr().addDocEventListener(docListener);
        }
    }

    /**
     * Flags the record of the viewed file so that the next trySave or autoSave writes a new
     * increment. A file with no record needs no flag, because a missing record already forces a
     * save.
     */
    void markDocModified(PDFDoc doc) {
        if (doc == AppController.getInstance().getReader().getViewCtrl().getDoc()) {
            IncrementalRecord record = findRecord(AppController.getInstance().getReader().getViewCtrl().getFilePath());
            if (record != null) {
                record.modified = true;
            }
        }
    }

    void discardCurrent() {
        String filePath = AppController.getInstance().getReader().getViewCtrl().getFilePath();
        IncrementalRecord record = findRecord(filePath);
        if (record != null) {
            discardRecords(filePath);
        }
    }

    /**
     * The callback's second argument is 1 after the increments were re-applied, 2 once the %%EOF
     * prompt is answered, and 0 otherwise. The method returns true only for those two cases; a
     * missing file reports (true, 0) but returns false.
     */
    boolean restoreDocument(final String filePath, final ResultCallback callback) {
        if (!FileUtils2.fileExists(filePath)) {
            callback.onResult(true, 0, null, null);
            return false;
        }
        boolean success = false;
        IncrementalRecord record = findRecord(filePath);
        // With no record or an empty side file, the only recovery offered is for a file whose tail
        // lacks %%EOF, which isValidPdf rejects and for which PdfEofUtil.hasEofMarker holds. The
        // user is asked, and PdfEofUtil.truncateAfterEof runs only when the result is 1.
        if (record == null || FileUtils2.getFileSize(record.incrementPath) <= 0L) {
            if (isTruncated(filePath) && !PdfDocumentUtil.isValidPdf(filePath) && PdfEofUtil.hasEofMarker(new File(filePath))) {
                CommonUtil.createMessageDialog(AppController.getInstance().getActivity(), FmResource.getString(R.string.fx_string_warnning), FmResource.getString(R.string.restore_doc_prompt), 9, new ResultHandlerBase() {
                    public void handleResult(boolean success, Integer result, Void notUsed1, Void notUsed2) {
                        if (success && result != null && result.intValue() == 1) {
                            PdfEofUtil.truncateAfterEof(new File(filePath));
                        }
                        callback.onResult(true, 2, null, null);
                    }

                    @Override
                    public void onResult(boolean success, Object result, Object notUsed1, Object notUsed2) {
                        handleResult(success, (Integer) result, (Void) notUsed1, (Void) notUsed2);
                    }
                });
                return true;
            }
        } else {
            // If the tail lacks %%EOF, only the first savedSize bytes must match the stored hash;
            // the source is then cut back to savedSize and the side file re-appended. For example,
            // with savedSize 5000 and a 5120-byte source whose first 5000 bytes match, the file is
            // cut to 5000 and the side file's bytes follow.
            if (isTruncated(filePath)) {
                String checkHash = FileHash.hashFilePrefix(filePath, (int) record.savedSize);

                if (CommonUtil.isEqual(checkHash, record.hashCode)
                        && FileUtils2.fileExists(record.incrementPath)) {
                    truncateFile(filePath, record.savedSize);
                    appendFile(filePath, record.incrementPath);
                    callback.onResult(true, 1, null, null);
                    return true;
                }
            } else {
                // A file that ends in %%EOF must match the stored hash in full, which means it is
                // unchanged since the last commit, before the side file is appended.
                String fullHash = FileHash.hashFile(filePath);
                if (CommonUtil.isEqual(fullHash, record.hashCode)
                        && FileUtils2.fileExists(record.incrementPath)) {
                    appendFile(filePath, record.incrementPath);
                    callback.onResult(true, 1, null, null);
                    return true;
                }
            }
            // A hash mismatch or a missing side file discards the record and its side file, so
            // this increment is not offered again.
            discardRecords(filePath);
        }
        callback. onResult(false, 0, null, null);
        return success;
    }

    /**
     * Returns false with no toast of its own when canAutoSave refuses or when the record has
     * nothing new. Any other case that commits nothing shows the autosave warning.
     */
    boolean autoSave(ReadManager manager)
    {
        if (!canAutoSave(manager, true))
            return false;
        boolean success = false;
        String filePath = manager.getViewCtrl().getFilePath();
        IncrementalRecord record = findRecord(filePath);
        if (record != null) {
            // nothing changed since the last commit, or an earlier append failed
            if ((record.saveCount == record.committedCount && !record.modified) || record.failCount > 0)
                return false;
        }
        // The loop runs at most once, because both branches break. Example: saveCount 3,
        // committedCount 2 and modified false skip the new save, and a non-empty side file goes
        // straight to updateRecord, which sets committedCount to 3.
        while (true)
        {
            if ((record == null || record.modified))
            {
                String incrementPath = createIncrementalPath();
                int saveResult = PdfDocumentUtil.saveDocument(AppController.getInstance().getReader().getViewCtrl().getDoc(), incrementPath);
                // A failed save, or an increment of 10485760 bytes or more, leaves the record
                // untouched and the new file is deleted below.
                if (saveResult == 0 && FileUtils2.getFileSize(incrementPath) < 10485760L) {
                    // A first save makes the new file the record's side file, while later saves
                    // append its bytes to the existing side file.
                    if (record == null) {
                        record = addRecord(filePath, incrementPath);
                    } else {
                        appendIncrement(record, incrementPath);
                    }

                    // updateRecord appends the whole side file to the source; it is skipped when
                    // appendIncrement has just set failCount.
                    if (record.failCount == 0
                            && updateRecord(filePath, record))
                        success = true;
                }

                // Deleted unless the new record keeps this path as its increment file, so its
                // edits stay available when updateRecord could not append them.
                if (record == null || !CommonUtil.isEqual(incrementPath, record.incrementPath))
                    FileUtils2.deleteFile(incrementPath);
                break;
            }
            // If nothing changed since the last increment but a commit is still pending, the bytes
            // already in the side file are committed.
            if (FileUtils2.getFileSize(record.incrementPath) > 0
                    && updateRecord(filePath, record)) {
                success = true;
            }
            break;
        }
        if (!success)
            ToastUtil.show(FmResource.getString(R.string.bg_autosave_warning));
        return success;
    }

    /**
     * Adds an increment without touching the source file, so the stored size and hash stay as they
     * were after the last commit. A success clears modified, and later calls return false until
     * markDocModified sets it again.
     */
    public boolean trySave(ReadManager manager)
    {
        if (!canAutoSave(manager, false))
            return false;
        String filePath = manager.getViewCtrl().getFilePath();
        IncrementalRecord record = findRecord(filePath);
        if (record != null) {
            // nothing changed since the last increment, or an earlier append failed
            if (!record.modified || record.failCount > 0)
                return false;
        }
        String incrementPath = createIncrementalPath();
        int saveResult = PdfDocumentUtil.saveDocument(AppController.getInstance().getReader().getViewCtrl().getDoc(), incrementPath);
        // This uses the same size limit as autoSave; an oversized or failed save falls through to
        // delete the new file.
        if (saveResult == 0 && FileUtils2.getFileSize(incrementPath) < 10485760L) {
            if (record == null) {
                // The new file becomes the record's side file, so it is kept.
                record = addRecord(filePath, incrementPath);
                return true;
            } else {
                appendIncrement(record, incrementPath);
                if (record.failCount == 0) {
                    // Its bytes are now in the side file, so the temporary copy is removed.
                    FileUtils2.deleteFile(incrementPath);
                    return true;
                }
            }
        }
        FileUtils2.deleteFile(incrementPath);
        return false;
    }

    /**
     * The checks run in order: the setting is on, the state is idle, the document exists and is
     * modified, MipModule cannot encrypt it, e-sign is off, the source exists with no save writer,
     * and the file name is not empty. bAutoSave only decides whether refusals from the encryption
     * check onward show a toast; the earlier refusals are always silent.
     */
    boolean canAutoSave(ReadManager manager, boolean bAutoSave)
    {
        if (!AppController.getInstance().getSettings().isDocAutoSave())
            return false;
        if (docState != idleState)
            return false;
        if (AppController.getInstance().getReader().getViewCtrl().getDoc() == null
                || AppController.getInstance().getReader().getUiManager().getDocumentManager().isDocModified() == false)
            return false;
        MipModule mip = (MipModule) AppController.getInstance().findModule("MipModule");
        if (mip != null && mip.canEncryptDoc(AppController.getInstance().getReader().getViewCtrl().getDoc())) {
            if (bAutoSave)
                ToastUtil.show(FmResource.getString(R.string.bg_autosave_warning));
            return false;
        }
        if (AppController.getInstance().getReader().getUiManager().isESignEnabled()) {
            if (bAutoSave)
                ToastUtil.show(FmResource.getString(R.string.esign_cannot_auto_save_tips));
            return false;
        }
        String filePath = manager.getViewCtrl().getFilePath();
        if (!FileUtils2.fileExists(filePath) || manager.getUiManager().getSaveWriter() != null) {
            if (bAutoSave)
                ToastUtil.show(FmResource.getString(R.string.bg_autosave_warning));
            return false;
        }
        if (CommonUtil.isEmpty(FileUtils2.getFileName(filePath))) {
            if (bAutoSave)
                ToastUtil.show(FmResource.getString(R.string.bg_autosave_warning));
            return false;
        }
        return true;
    }

    /**
     * Returns the first match in list order, which after loadRecords is the newest _id. addRecord
     * first discards every record with the same path, so a path it adds has a single entry from
     * then on.
     */
    IncrementalRecord findRecord(String sourcePath) {
        for (int i = 0; i < records.size(); i++) {
            if (CommonUtil.isEqual(sourcePath, ((IncrementalRecord) records.get(i)).filePath))
                return (IncrementalRecord) records.get(i);
        }
        return null;
    }

    // true when the last 16 bytes cannot be read or do not end with %%EOF
    boolean isTruncated(String filePath) {
        FileBlockSource dataSrc = new FileBlockSource(filePath, 0);
        long fileSize = dataSrc.getSize();
        byte[] buffer = new byte[16];
        if (dataSrc.readBlock(buffer, (int) (fileSize - buffer.length), buffer.length)) {
            // Carriage returns and line feeds are stripped first, so a file ending in %%EOF
            // followed by a line break still counts as complete.
            String tail = new String(buffer);
            if (!tail.replace("\r", "").replace("\n", "").endsWith("%%EOF"))
                return true;
        } else {
            return true;
        }
        return false;
    }

    /**
     * Commits the side file. After a successful append, the side file is emptied, committedCount
     * catches up with saveCount, and the new size and hash replace the stored ones in memory and
     * in the row, so a later restore checks against the committed file. On failure failCount takes
     * saveCount, which is at least 1 for records made by addRecord, and autoSave and trySave then
     * return early.
     */
    boolean updateRecord(String filePath, IncrementalRecord oldRecord) {
        boolean success = false;
        boolean appendOk = appendFile(filePath, oldRecord.incrementPath);
        if (appendOk) {
            success = true;
            truncateFile(oldRecord.incrementPath, 0L);
            oldRecord.committedCount = oldRecord.saveCount;
            long originalSize = FileUtils2.getFileSize(filePath);
            String originalHash = FileHash.hashFile(filePath);
            oldRecord.savedSize = originalSize;
            oldRecord.hashCode = originalHash;
            ContentValues values = new ContentValues();
            values.put("file_path", oldRecord.filePath);
            values.put("increment_path", oldRecord.incrementPath);
            values.put("orig_size", Long.valueOf(oldRecord.savedSize));
            values.put("hash_code", oldRecord.hashCode);
            AppController.getInstance().getDocument().update("incremental_save_table", values, "file_path", new String[]{oldRecord.filePath});
        } else {
            oldRecord.failCount = oldRecord.saveCount;
        }
        return success;
    }

    /**
     * Opening in append mode keeps the existing bytes, and FileChannel.truncate then cuts the file
     * to truncateSize. truncate leaves a file that is already that size or shorter unchanged. Any
     * I/O exception makes this return false.
     */
    boolean truncateFile(String filePath, long truncateSize) {
        boolean success = false;
        try {
            File file = new File(filePath);
            FileOutputStream outputStream = new FileOutputStream(file, true);
            FileChannel fileChannel = outputStream.getChannel();
            fileChannel.truncate(truncateSize);
            outputStream.close();
            fileChannel.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * The destination is opened in append mode, so transferTo writes the whole source after its
     * existing bytes; for example, a 5000-byte source plus a 300-byte side file gives 5300 bytes.
     * The result is false if any exception is thrown.
     */
    boolean appendFile(String destPath, String srcPath) {
        boolean success = false;
        try {
            File destFile = new File(destPath);
            FileOutputStream outStream = new FileOutputStream(destFile, true);
            FileChannel outChannel = outStream.getChannel();
            File srcFile = new File(srcPath);
            FileInputStream inStream = new FileInputStream(srcFile);
            FileChannel srcChannel = inStream.getChannel();
            long position = destFile.length();
            long size = srcChannel.size();
            srcChannel.transferTo(0L, size, outChannel);

            srcChannel.close();
            outStream.close();
            outChannel.close();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * A successful append counts one more uncommitted increment and clears modified. A failed
     * append copies saveCount into failCount, which stops later saves for this record.
     */
    boolean appendIncrement(IncrementalRecord record, String incrementPath) {
        boolean appendOk = appendFile(record.incrementPath, incrementPath);
        if (appendOk) {
            record.saveCount++;
            record.modified = false;
        } else {
            record.failCount = record.saveCount;
        }
        return appendOk;
    }

    /**
     * Older records for the path and their side files are discarded first. originalSize and
     * savedSize both take the source size before any commit, and saveCount 1 with committedCount 0
     * marks the first increment as written but not yet committed.
     */
    IncrementalRecord addRecord(String filePath, String incrementPath) {
        discardRecords(filePath);
        long originalSize = FileUtils2.getFileSize(filePath);
        String hashCode = FileHash.hashFile(filePath);
        IncrementalRecord record = new IncrementalRecord();
        record.filePath = filePath;
        record.originalSize = originalSize;
        record.incrementPath = incrementPath;
        record.savedSize = originalSize;
        record.hashCode = hashCode;
        record.modified = false;
        record.saveCount = 1;
        record.committedCount = 0;
        record.failCount = 0;
        records.add(record);

        ContentValues values = new ContentValues();
        values.put("file_path", record.filePath);
        values.put("increment_path", record.incrementPath);
        values.put("orig_size", Long.valueOf(record.savedSize));
        values.put("hash_code", record.hashCode);
        AppController.getInstance().getDocument().insert("incremental_save_table", values);
        return record;
    }

    /**
     * Walks backwards for the same reason as removeStaleRecords, because removeRecord shrinks the
     * list during the loop.
     */
    void discardRecords(String filePath) {
        for (int i = records.size() - 1; i >= 0; i--) {
            IncrementalRecord record = (IncrementalRecord) records.get(i);
            if (CommonUtil.isEqual(filePath, record.filePath)) {
                removeRecord(record);
            }
        }
    }

    /**
     * The side file, the list entry and the table rows keyed by this file_path go together, so
     * memory and table stay in step.
     */
    void removeRecord(IncrementalRecord record) {
        FileUtils2.deleteFile(record.incrementPath);
        records.remove(record);
        AppController.getInstance().getDocument().delete("incremental_save_table", "file_path", new String[]{record.filePath});
    }

    /**
     * Declares the four columns that loadRecords reads and that addRecord and updateRecord write.
     */
    void createTable() {
        ArrayList list = new ArrayList();
        list.add(new db.ColumnDef("file_path", "VARCHAR"));
        list.add(new db.ColumnDef("hash_code", "VARCHAR"));
        list.add(new db.ColumnDef("orig_size", "LONG"));
        list.add(new db.ColumnDef("increment_path", "VARCHAR"));
        AppController.getInstance().getDocument().createTable("incremental_save_table", list);
    }

    /**
     * saveCount counts increments written to the side file, committedCount counts how many of
     * those updateRecord has appended to the source, and failCount is set from saveCount when an
     * append fails. savedSize and hashCode describe the source after the last commit, and
     * originalSize holds its size when addRecord created the record.
     */
    class IncrementalRecord {
        int saveCount;
        int committedCount;
        int failCount;
        boolean modified;
        String filePath;
        String incrementPath;
        String hashCode;
        long originalSize;
        long savedSize;
    }
}

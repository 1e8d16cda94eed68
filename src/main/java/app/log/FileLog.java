/*
 * Keeps one static FileWriter, opened lazily in append mode, for text records. write calls
 * openWriter, then writeTimestamp, which uses the writer without a null check, then writes the tag
 * and message lines. Nothing here is synchronized, and the writer is never closed.
 */
package app.log;

import app.file.StoragePaths;
import app.ui.support.CommonUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Appends log records to FxLog.txt in the app's log folder.
 * Only active when LevelFilter.isEnabled() returns true.
 */
public abstract class FileLog {

    static java.io.FileWriter writer = null;

    /**
     * If opening throws, writer stays null and the next call tries again. Each new writer starts
     * with a banner holding its open time.
     */
    static FileWriter openWriter() {
        if (writer == null)
        {
            String dirPath = StoragePaths.getFilesPath() + "/log";
            String filePath = StoragePaths.getFilesPath() + "/log/FxLog.txt";
            try {
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                writer = new FileWriter(filePath, true);
                String date = "* " + CommonUtil.formatDateTime(new Date()) + "\r\n";
                writer.write("************************************************************\r\n");
                writer.write(date);
                writer.write("************************************************************\r\n");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return writer;
    }

    static void writeTimestamp() {
        String time = CommonUtil.formatDateTimeMillis(new Date());
        try {
            writer.write("------------------------------------------------------------\r\n");
            writer.write(time);
            writer.write("\r\n");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public static int write(String tag, String message) {

        if (LevelFilter.isEnabled()) {
            // Returns 0 without writing when the file could not be opened.
            if (openWriter() == null) {
                return 0;
            }

            try
            {
                writeTimestamp();

                if (tag != null)
                {
                    writer.write(tag);
                    writer.write("\r\n");
                }

                if(message != null)
                {
                    writer.write(message);
                    writer.write("\r\n");
                }

                // Flushed per record so the text reaches the file even though the writer is never
                // closed.
                writer.flush();
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }

            // Returns 1 even if a write above threw.
            return 1;
        }

        return 0;
    }
}

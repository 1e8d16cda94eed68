/*
 * Turns a file's bytes into Base64 text, whole or piece by piece, and returns an empty string when
 * memory is low or reading fails. open must come first: it closes any earlier stream and opens a
 * new one that readBase64Chunk reads forward from, while readContent encodes the whole file
 * through FileUtils2 without using that stream.
 */
package com.fx.module.ai;

import android.util.Base64;

import app.file.FileUtils2;
import app.share2.SystemUtils;

import java.io.File;
import java.io.FileInputStream;

public class ChunkedFileReader {
    private File file;

    private FileInputStream stream;

    /**
     * Low means SystemUtils.getAvailableMemory divided by 1024*1024 is under 100.
     */
    private boolean isStorageLow() {
        return SystemUtils.getAvailableMemory() / (1024 * 1024) < 100;
    }

    public void close() {
        if (file != null) {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String readContent() {
        if (isStorageLow()) {
            return "";
        }
        return FileUtils2.encodeFileBase64(file);
    }

    public void open(String filePath) {
        close();
        file = new File(filePath);
        try {
            stream = new FileInputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public String readBase64Chunk(int offset, int size) {
        if (isStorageLow()) {
            return "";
        }

        if (stream != null) {
            try {
                // skip counts from the stream's current position, so after earlier chunks the
                // offset is measured from where the last read ended, not from the file start.
                stream.skip(offset);
                byte[] bytes = new byte[size];
                // The read may fill fewer bytes than size; only the bytes read are encoded.
                int count = Math.max(stream.read(bytes), 0);
                return new String(Base64.encode(bytes, 0, count, Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

        } else {
            return "";
        }
    }


}

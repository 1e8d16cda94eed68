/*
 * Copies files between locations on disk. It can stage a file in a cache subfolder under a
 * sanitized name and hand it out as a content URI, write a caller's stream into the cache
 * directory, or copy one path to another and report through a callback whether the sizes match.
 * The first two paths share the stream-copying helper save, which closes both streams it is given.
 * The copyFile overloads use their own copy loop and never throw: failures are only logged, and
 * the callback is then not invoked.
 */
package com.ralderia.home.photo2pdf.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.ralderia.app.common.ResultCallback2;
import com.ralderia.app.logger.AppLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils
{
    /**
     * Authority passed to FileProvider.getUriForFile; it has to match the provider declared for
     * the app, or building the URI fails.
     */
    public static final String FILE_PROVIDER = "com.pellenia.android.pdfscanner.provider";
    private static final char FILENAME_REPLACEMENT_CHAR = '_';
    /**
     * Whole-string pattern of allowed characters: letters, digits, underscore, dot, hyphen,
     * parentheses and percent sign.
     */
    private static final String PATTERN_VALID_FILENAME = "[a-zA-Z_0-9\\.\\-\\(\\)\\%]+";
    private static final String EXTERNAL_DIR = "ext";
    private static final int BUFFER_SIZE = 1024;
	
	/**
	 * Copies the file at the given path into the cache subfolder ext, creating that folder on
	 * first use, and returns a content URI for the copy. An earlier export with the same sanitized
	 * name is overwritten, and the copy is marked for deletion when the VM exits.
	 */
	public static final Uri exportFile(final Context context, final String abnormalPath) throws IOException {
        final File file = new File(abnormalPath);

        final File exportFolder = new File(context.getCacheDir(), EXTERNAL_DIR);
        if (!exportFolder.exists()) {
            exportFolder.mkdirs();
        }

        final File exportFile = new File(exportFolder, fixInvalidFileCharacters(file.getName()));
        exportFile.setReadable(true);
        exportFile.deleteOnExit();

        save(new BufferedInputStream(new FileInputStream(file)), new FileOutputStream(exportFile));
        return FileProvider.getUriForFile(context, FILE_PROVIDER, exportFile);
    }

    // Replaces every character that is not allowed in a file name with FILENAME_REPLACEMENT_CHAR.
    private static String fixInvalidFileCharacters(String filename) {


        // The builder's prefix always matches, so testing the whole builder after each append
        // tests only the new character. For example, "my photo#1.jpg" becomes "my_photo_1.jpg",
        // and an empty name yields an empty string.
        final Matcher matcher = Pattern.compile(PATTERN_VALID_FILENAME).matcher("");
        final StringBuilder fixedFileNameBuilder = new StringBuilder();
        for (final char filenameCharacter : filename.toCharArray()) {
            fixedFileNameBuilder.append(filenameCharacter);
            if (!matcher.reset(fixedFileNameBuilder).matches()) {
                fixedFileNameBuilder.setCharAt(fixedFileNameBuilder.length() -1, FILENAME_REPLACEMENT_CHAR);
            }
        }
        return fixedFileNameBuilder.toString();
    }
	
	/**
	 * Writes the stream to a file at path, taken relative to the cache directory. Parent folders
	 * are not created, so a nested path needs existing directories. The caller's input stream is
	 * closed by save.
	 */
	public static final File storeFileToInternalStorage(final Context context, final InputStream inputStream, String path) throws IOException {
		String path_current = context.getCacheDir() + "/" + path;
		File file = new File(path_current);
        save(inputStream, new FileOutputStream(file));
		return file;
    }

    private static void save(InputStream inputStream, OutputStream outputStream) throws IOException {
        final byte[] bytes = new byte[BUFFER_SIZE];
        int count;
        // The loop ends at end of stream, when read returns -1.
        while ((count = inputStream.read(bytes)) > 0) {
            outputStream.write(bytes, 0, count);
        }

        inputStream.close();
        outputStream.close();
    }



    public static void copyFile(String oldPath$Name, String newPath$Name,
                                ResultCallback2<Object,Void,Void> mCallback) {
        try {

            File oldfile = new File(oldPath$Name);
            File newfile = new File(newPath$Name);
            int bytesum = 0;
            int byteread = 0;

            // An existing target is left untouched and not re-copied; the size check below then
            // decides the result.
            if(!newfile.exists()) {

                InputStream inStream = new FileInputStream(oldPath$Name);
                FileOutputStream fs = new FileOutputStream(newPath$Name);
                byte[] buffer = new byte[1444];
                while((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
            // Success is judged only by equal byte lengths, so a pre-existing target of the same
            // size also reports true.
            if(newfile.length()==oldfile.length()){
                mCallback.onResult(true,null,null,null);
            }else{
                mCallback.onResult(false,null,null,null);
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + e.getMessage());
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

    public static void copyFile(String oldPath$Name, String newPath$Name,boolean overwrite,
                                ResultCallback2<Object,Void,Void> mCallback) {
        try {

            File oldfile = new File(oldPath$Name);
            File newfile = new File(newPath$Name);
            int bytesum = 0;
            int byteread = 0;
            // With overwrite set, any existing target is deleted first so that the copy below can
            // run.
            if(overwrite){
                if(newfile.exists()){
                    newfile.delete();
                    newfile = new File(newPath$Name);
                }
            }

            if(!newfile.exists()) {

                InputStream inStream = new FileInputStream(oldPath$Name);
                FileOutputStream fs = new FileOutputStream(newPath$Name);
                byte[] buffer = new byte[1444];
                while((byteread = inStream.read(buffer)) != -1) {
                    bytesum += byteread;
                    fs.write(buffer, 0, byteread);
                }
                inStream.close();
                fs.close();
            }
            if(newfile.length()==oldfile.length()){
                mCallback.onResult(true,null,null,null);
            }else{
                mCallback.onResult(false,null,null,null);
            }
        } catch (Exception e) {
            AppLogger.log("Exception", "报错啦1！！！" + e.getMessage());
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();

        }

    }

}

/*
 * Provides common file operations: recursive delete, free-space queries that choose the StatFs API
 * by SDK level, directory creation, and stream-to-file copying. copyFile opens and closes the
 * source stream and hands it to copyToFile. copyToFile uses mkdirs to create the destination's
 * parent and syncs the result to disk.
 */
package com.sohu.android.plugin.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	/**
	 * Children are deleted before their directory, because File.delete fails on a non-empty
	 * directory. Failures are ignored and not reported.
	 */
	public static void deleteRecyle(File oldFile) {
		if (oldFile == null)
			return;
		if (oldFile.isDirectory()) {
			File[] subFiles = oldFile.listFiles();
			if (subFiles != null) {
				for (File sub : subFiles) {
					deleteRecyle(sub);
				}
			}
		}
		oldFile.delete();
	}
	
	public static boolean isExternalMediaMounted() {
		final String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}
	
	@SuppressWarnings("deprecation")
	public static long getAvailableSpace(String path) {
		return getAvailableSpace(new File(path));
	}

    @SuppressWarnings("deprecation")
    public static long getAvailableSpace(File dir) {
        try {
            StatFs stat = new StatFs(dir.getAbsolutePath());
            
            // getAvailableBytes is used from API 18 on. Older releases multiply block count by
            // block size, both held as long, so the product does not overflow int.
            if (Build.VERSION.SDK_INT >= 18) {
            	return stat.getAvailableBytes();
            } else {
            	long blockSize;
            	blockSize = stat.getBlockSize();
            	long availableBlocks = stat.getAvailableBlocks();
            	return availableBlocks * blockSize;
            }
            
        } catch (NoSuchMethodError e) {
            // Reached when a StatFs method is missing at runtime. File.getFreeSpace needs API 9,
            // and any other failure yields 0.
            try {
                if (Build.VERSION.SDK_INT >= 9) {
                    return dir.getFreeSpace();
                } else {
                    return 0;
                }
            } catch (Exception ex) {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
    
    public static long getInternalAvailableSpace() {
    	return getAvailableSpace(android.os.Environment.getDataDirectory());
    }
    
    public static long getExternalAvailableSpace() {
    	if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return 0;
        }
    	return getAvailableSpace(Environment.getExternalStorageDirectory());
    }
    
    public static boolean mkdirs(String path) {
    	return mkdirs(new File(path));
    }
    
    public static boolean mkdirs(File path) {
    	// A plain file at the path is deleted first so the directory can take its place. A return
    	// of false means either that the directory already existed or that creation failed.
    	if (!path.isDirectory()) {
			path.delete();
			return path.mkdirs();
		}
    	return false;
    }
    
    public static boolean copyFile(File src, File dst) {
    	try {
			InputStream in = new FileInputStream(src);
			try {
				copyToFile(in, dst);
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
    }
    
    public static void copyToFile(InputStream in, File dst) throws IOException {
        copyToFile(in, dst, false);
    }
    public static void copyToFile(InputStream in, File dst, boolean append) throws IOException {
        // Without append, an existing destination is removed first, and a missing parent directory
        // is created.
        if (!append && dst.exists()) dst.delete();
        if (!dst.exists()) {
			mkdirs(dst.getParentFile());
			dst.createNewFile();
		}

        FileOutputStream out = new FileOutputStream(dst, append);
        try {
            // Transfer bytes from in to out
            byte[] buf = new byte[4096];
            int len;
            // Copies in 4 KiB chunks until read returns -1. The input stream is left open for the
            // caller to close.
            while ((len = in.read(buf)) >= 0) {
                out.write(buf, 0, len);
            }
        } finally {
            out.flush();
            try {
                // Forces the written data to storage before closing. A failed sync is ignored, and
                // the copy still completes.
                out.getFD().sync();
            } catch (IOException e) {
            }
            out.close();
        }
    }
}

package util.hash;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hash helpers.
 */
public abstract class Md5Utils {

    /** Returns an MD5 hex digest for the provided string, or {@code null} if unavailable. */
    public static String md5(String string) {
        byte[] hash = null;
        try {
            // getBytes() uses the platform default charset, so the same string can hash
            // differently under another default. A null string throws NullPointerException.
            hash  = MessageDigest.getInstance("MD5").digest(string.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        StringBuilder hex = new StringBuilder();
        for(byte b : hash) {
            // Masking keeps negative bytes in 0..255, so 0xF0 gives "f0" and not "fffffff0".
            int i = (b & 0xFF);
            // Single-digit values get a leading zero, so 0x0A gives "0a". Each byte then yields
            // exactly two characters, 32 in total.
            if (i < 0x10) hex.append('0');
            hex.append(Integer.toHexString(i));
        }
        return hex.toString();
    }

    /**
     * Calculates the MD5 hash of the file at the given path.
     * The file is read in 64KB chunks.
     *
     * @param filePath The path to the file to hash.
     * @return The MD5 hash as a hex string, or null if file doesn't exist or error occurs.
     */
    public static String fileMd5(String filePath) {
        if (filePath == null) {
            return null;
        }

        DigestInputStream dis = null;
        try {
            File file = new File(filePath);
            // A missing path, a directory or an unreadable file returns null without opening a
            // stream.
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                return null;
            }

            MessageDigest md = MessageDigest.getInstance("MD5");
            int maxByte = 64 * 1024; // 64KB chunks
            byte[] buf = new byte[maxByte];
            int len;

            md.reset();
            dis = new DigestInputStream(new FileInputStream(file), md);
            dis.on(true);

            // The DigestInputStream feeds every byte it reads into md. The buffer contents are not
            // used.
            while ((len = dis.read(buf)) != -1) {
                // Just reading through the file to update the digest
            }

            dis.on(false);
            dis.close();
            // Nulling after the close keeps the finally block from closing a second time.
            dis = null;

            // BigInteger drops leading zero bytes, so "%032x" pads back to 32 digits. Signum 1
            // keeps a digest with a high first bit positive.
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Calculates the MD5 hash of only the first {@code maxBytes} of the file.
     * Files not longer than {@code maxBytes} are hashed whole.
     * The hash will differ from {@link #fileMd5(String)} for full file hashing.
     *
     * @param filePath The path to the file to hash.
     * @param maxBytes The maximum number of bytes to read from the start of the file.
     * @return The MD5 hash as a hex string, or null if file doesn't exist or error occurs.
     */
    public static String partialFileMd5(String filePath, int maxBytes) {
        if (filePath == null) {
            return null;
        }

        DigestInputStream dis = null;
        try {
            File file = new File(filePath);
            if (!file.exists() || !file.isFile() || !file.canRead()) {
                return null;
            }

            // If file is small enough, use the full file hash
            if (file.length() <= maxBytes) {
                return fileMd5(filePath);
            }

            MessageDigest md = MessageDigest.getInstance("MD5");
            int bufSize = 64 * 1024; // 64KB chunks
            byte[] buf = new byte[bufSize];
            int len;
            int totalRead = 0;

            md.reset();
            dis = new DigestInputStream(new FileInputStream(file), md);
            dis.on(true);

            // Each read is capped at the remaining count. With maxBytes 100000, that means one
            // read of 65536 and then one of 34464, and nothing past the limit reaches the digest.
            while (totalRead < maxBytes && (len = dis.read(buf, 0, Math.min(bufSize, maxBytes - totalRead))) > 0) {
                totalRead += len;
            }

            dis.on(false);
            dis.close();
            dis = null;

            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }
}

/*
 * Static helpers for the package: an RC4-style string cipher, conversions from length units to
 * points, file copy, delete and naming helpers, character trimming, int/byte packing, and mapping
 * a rights-management UserPolicy to an integer bit mask. No state is shared; each method works
 * only on its arguments. The dependencies between helpers are toPoints dispatching to the
 * pointsFrom helpers, copyFile delegating to writeToFile, delete calling the recursive
 * deleteFolder, and replaceFileExtension checking its inputs with isEmpty.
 */
package com.zaltero.sdk.rms;

import com.microsoft.rightsmanagement.UserPolicy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

class RMSUtil {
    private static final String EMAIL_KEY = "RMS_EMAIL_KEY";

    /**
     * Runs the standard RC4 key schedule over the key bytes, then XORs each char of data with the
     * next keystream byte. Because XOR with the same keystream undoes itself, calling this again
     * with the same key restores the original string.
     */
    static String arcFourCrypt(String s, String data) {
        int[] state = new int[256];
        int i;
        for (i = 0; i < 256; i++) {
            state[i] = i;
        }

        // Uses the platform default charset. An empty key gives an empty array, so keyBytes[0] in
        // the loop below throws ArrayIndexOutOfBoundsException.
        byte[] keyBytes = s.getBytes();

        int j = 0;
        int k = 0;
        for (i = 0; i < 256; i++) {
            // Addition binds tighter than &, so the whole sum is masked to 0..255, which also
            // absorbs negative key bytes.
            j = j + state[i] + keyBytes[k] & 0xff;
            int tmp = state[i];
            state[i] = state[j];
            state[j] = tmp;
            k++;

            if (k >= keyBytes.length) {
                k = 0;
            }
        }

        char[] chars = data.toCharArray();
        i = 0;
        j = 0;
        for (k = 0; k < chars.length; k++) {
            i++;
            i &= 0xff;
            int si = state[i];
            j = j + si & 0xff;
            state[i] = state[j];
            int sj = state[j];
            state[j] = si;
            char c = chars[k];
            // The keystream byte is at most 0xff, so only the low 8 bits of each 16-bit char
            // change.
            chars[k] = (char) (c ^ state[si + sj & 0xff]);
        }

        return new String(chars);
    }

    /**
     * Only inputs 0..99 are scaled; negative values and anything from 100 upward yield full
     * opacity 255.
     */
    static int opacity100To255(int i) {
        int result = 255;
        if (i >= 0 && i < 100) {
            // For example, 50 gives (int)(256 * 0.5) = 128, and 99 gives (int)253.44 = 253.
            result = Math.min(255, (int) (256 * ((float) i / 100.0f)));
        }

        return result;
    }

    static float pointsFromPicas(float f) {
        return f * 12f;
    }

    static float pointsFromCentimeters(float f) {
        // For example, 2.54 cm gives 72 points and 1 cm gives about 28.35.
        return f / 2.54f * 72f;
    }

    static float pointsFromInches(float f) {
        return f * 72f;
    }

    static float pointsFromMilimeters(float f) {
        return f / 25.4f * 72f;
    }

    static float pointsFromPercent(float f0, float f1) {
        return f0 * f1;
    }

    // Unit codes: 0 inches, 2 centimeters, 3 millimeters, 4 picas; anything else is returned unchanged.
    static float toPoints(int i, float f) {
        // For example, toPoints(0, 1.5f) returns 108, while toPoints(1, 5f) falls to the default
        // and returns 5 unchanged.
        float result = f;

        switch (i) {
            case 2:
                result = pointsFromCentimeters(f);
                break;


            case 0:
                result = pointsFromInches(f);
                break;

            case 3:
                result = pointsFromMilimeters(f);
                break;

            case 4:
                result = pointsFromPicas(f);
                break;

            default:
                break;
        }

        return result;
    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean copyFile(File src, File dest) {
        try {
            // Any exception, including one thrown by close, is caught below and reported as false.
            InputStream fis = new FileInputStream(src);

            try {
                return writeToFile(fis, dest);
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies in 64 KiB chunks until read returns a negative count. The input stream is left open
     * for the caller to close, and a partially written file is left behind if an exception occurs.
     */
    public static boolean writeToFile(InputStream is, File file) {
        try {
            FileOutputStream fos = new FileOutputStream(file);

            try {
                byte[] buffer = new byte[64 * 1024];

                while (true) {
                    int bytesRead = is.read(buffer);

                    if (bytesRead < 0) {
                        break;
                    }

                    fos.write(buffer, 0, bytesRead);
                }
            } finally {
                // Runs even when reading fails; an exception from flush or close is caught by the
                // outer catch and yields false.
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static boolean delete(String path) {
        File f = new File(path);
        if (!f.exists())
            return false;

        if (f.isDirectory())
            return deleteFolder(f);
        else if (f.isFile())
            return f.delete();

        // Reached only for a path that exists but is neither a regular file nor a directory; it is
        // left in place and true is returned.
        return true;
    }

    private static boolean deleteFolder(final File folder) {
        if (!folder.isDirectory())
            return false;

        File[] files = folder.listFiles();
        if (files != null) {
            // Children are removed depth-first. The loop stops at the first one that cannot be
            // deleted, so folder.delete() then fails on the non-empty folder and false propagates
            // up.
            boolean deleted = false;

            for (File child : files) {
                if (child.isFile())
                    deleted = child.delete();
                else if (child.isDirectory())
                    deleted = deleteFolder(child);

                if (!deleted)
                    break;
            }
        }

        return folder.delete();
    }

    /**
     * Same depth-first walk as the private overload, recursing through this overload and passing
     * flag along.
     */
    public static boolean deleteFolder(final File folder, boolean flag) {
        if (!folder.isDirectory())
            return false;

        File[] files = folder.listFiles();
        if (files != null) {
            boolean deleted = false;

            for (File child : files) {
                if (child.isFile())
                    deleted = child.delete();
                else if (child.isDirectory())
                    deleted = deleteFolder(child, flag);

                if (!deleted)
                    break;
            }
        }

        return folder.delete();
    }

    /**
     * Returns the same String instance when nothing is removed; an input made only of trim_char
     * becomes "".
     */
    public static String trimLeft(String input, char trim_char) {
        final char[] chars = input.toCharArray();
        final int len = chars.length;
        int st = 0;
        while ((st < len) && chars[st] == trim_char) {
            st++;
        }

        if ((st > 0)) {
            return input.substring(st, len);
        }

        return input;
    }

    public static String trimRight(String input, char trim_char) {
        final char[] chars = input.toCharArray();
        int len = chars.length;
        while ((0 < len) && (chars[len - 1] == trim_char)) {
            len--;
        }

        if ((len < chars.length)) {
            return input.substring(0, len);
        }

        return input;
    }

    public static String trim(String input, char trim_char) {
        final char[] chars = input.toCharArray();
        int len = chars.length;
        int st = 0;
        while ((st < len) && chars[st] == trim_char) {
            st++;
        }

        // The st < len guard stops len from passing st, so an all-trim_char input ends with st ==
        // len and gives "". For example, "xxaxx" trimmed of 'x' gives st 2, len 3 and "a".
        while ((st < len) && chars[len - 1] == trim_char) {
            len--;
        }

        if ((st > 0) || (len < chars.length)) {
            return input.substring(st, len);
        }

        return input;
    }

    public static String getFileName(String filePath) {
        // Only '/' counts as a separator: "a/b.txt" gives "b.txt", and a trailing slash gives "".
        int endIndex = filePath.lastIndexOf('/');
        if (endIndex < 0) {
            return filePath;
        }

        return filePath.substring(endIndex + 1, filePath.length());
    }


    public static String replaceFileExtension(String filePath, String extName) {
        if (isEmpty(filePath) || isEmpty(extName))
            return "";

        // The dot is replaced along with the old extension, so extName must carry its own dot:
        // ("a.pdf", ".txt") gives "a.txt". The search covers the whole path, so a dot in a
        // directory name is also matched.
        int endIndex = filePath.lastIndexOf(".");
        if (endIndex != -1) {
            return filePath.substring(0, endIndex) + extName;
        }

        return "";
    }

    public static String getFileExtension(String filePath) {
        if (filePath == null)
            return "";

        // Returns the text after the last dot without the dot, so "a.tar.gz" gives "gz".
        int endIndex = filePath.lastIndexOf(".");
        if (endIndex != -1) {
            return filePath.substring(endIndex + 1);
        }

        return "";
    }

    /**
     * Loops until it reaches a path that does not exist. "report.pdf" becomes "report(1).pdf", and
     * if that exists, "report(2).pdf".
     */
    public static String getFileDuplicateName(String filePath) {
        String path = filePath;

        while (new File(path).exists()) {
            int index = path.lastIndexOf('.');
            String ext = "";
            if (index >= 0)
                ext = path.substring(index);

            if (index >= 0)
                path = path.substring(0, index);

            int pos = 0;
            final int max_duplicate_file_index_length = 32;
            // An empty stem, as with an existing ".txt", makes charAt(-1) throw
            // StringIndexOutOfBoundsException.
            if (path.charAt(path.length() - 1) == ')') {
                for (int i = path.length() - 2; i >= 0; i--) {
                    if (path.charAt(i) == '(') {
                        pos = i;
                        break;
                    }

                    if (path.charAt(i) >= '0' && path.charAt(i) <= '9')
                        continue;

                    break;
                }
            }

            // pos > 0 excludes a '(' at index 0, so "(2).txt" becomes "(2)(1).txt". The length
            // bound caps the digit run at 30 characters.
            if ((pos > 0) && (path.length() - 1 - pos < max_duplicate_file_index_length)) {
                int order;
                try {
                    // Empty parentheses or a number too large for an int throw here, and " (1)" is
                    // appended instead, so "a().pdf" becomes "a()(1).pdf".
                    order = Integer.parseInt(path.substring(pos + 1, path.length() - 1), 10);
                } catch (NumberFormatException e) {
                    path = path + "(1)" + ext;
                    continue;
                }
                order++;
                String name = path.substring(0, pos);
                path = name + "(" + order + ")" + ext;
            } else
                path = path + "(1)" + ext;
        }

        return path;
    }

    /**
     * Big-endian: 0x12131415 becomes {0x12, 0x13, 0x14, 0x15}, the inverse of byteArrayToInt.
     */
    public static byte[] intToByteArray(int a) {
        return new byte[] {
                (byte) ((a >> 24) & 0xFF),
                (byte) ((a >> 16) & 0xFF),
                (byte) ((a >> 8) & 0xFF),
                (byte) (a & 0xFF)
        };
    }

    /**
     *  sample:  byte a[4] = {0x12,0x13,0x14,0x15};
     * byteArrayToInt(a) returns 0x12131415
     */
    public static int byteArrayToInt(byte[] bytes) {
        // Masking with 0xFF stops sign extension of negative bytes. Only the first four bytes are
        // read, and a shorter array throws.
        int a = (bytes[3] & 0xFF) |
                ((bytes[2] & 0xFF) << 8) |
                ((bytes[1] & 0xFF) << 16) |
                ((bytes[0] & 0xFF) << 24);


        return a;
    }

    /**
     * A null policy and a policy granting none of the checked rights both return 0.
     */
    protected static int checkPermsFromPolicy(UserPolicy policy) {
        int perm = 0;

        if (policy == null) return 0;

        // OWNER short-circuits with 1 instead of any combination of the masks below.
        if (policy.accessCheck("OWNER"))
            return 1;

        // The masks overlap (EDIT and MODIFY share bits) and are combined with OR, so their order
        // does not matter. For example, PRINT plus COMMENT gives 0x804 | 0x120 = 0x924.
        if (policy.accessCheck("EDIT"))
            perm = 0x528;

        if (policy.accessCheck("PRINT") || policy.accessCheck("PRINTHIGH"))
            perm = perm | 0x804;

        if (policy.accessCheck("PRINTLOW"))
            perm = perm | 0x1000;

        if (policy.accessCheck("FILLFORM"))
            perm = perm | 0x100;

        if (policy.accessCheck("COMMENT") || policy.accessCheck("ANNOTATE"))
            perm = perm | 0x120;

        if (policy.accessCheck("ASSEMBLE"))
            perm = perm | 0x400;

        if (policy.accessCheck("MODIFY"))
            perm = perm | 0x508;

        if (policy.accessCheck("EXPORT") || policy.accessCheck("EXTRACT"))
            perm = perm | 0x210;

        if (policy.accessCheck("EXTRACTACCESS"))
            perm = perm | 0x200;

        if (policy.accessCheck("RUNJAVASCRIPT"))
            perm = perm | 0x2000;

        return perm;
    }
}

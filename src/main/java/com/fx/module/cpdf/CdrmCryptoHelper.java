/*
 * Encrypts strings with AES-GCM under a 256-bit key derived by PBKDF2 from the device id and a
 * salt kept in a file, and returns the result as uppercase hex. encrypt puts a fresh 12-byte IV in
 * front of the ciphertext before hex-encoding it. decrypt tries keys in a fixed order: the device
 * id at 10000 iterations, then three fixed fallback passwords, then the device id at 100
 * iterations, then the fallbacks again. It returns an empty string when every key fails. The salt
 * file f_st and the IV file f_iv are filled with random bytes on first use, so existing ciphertext
 * can only be decrypted while those files survive.
 */
package com.fx.module.cpdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.ui.support.CommonUtil;
import ui.DeviceIdProvider;
import app.file.StoragePaths;

public abstract class CdrmCryptoHelper {

    // Key derived with a low PBKDF2 iteration count
    private static SecretKey createQuickKey(String passwd, int byteCnt) {
        // Differs from createKey only in the iteration count, 100 instead of 10000. A byteCnt of
        // 32 asks PBKDF2 for 256 key bits. getSalt reads, or on first use creates, the salt file
        // on every call.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(passwd.toCharArray(), getSalt(), 100, byteCnt * 8);
        try {
            SecretKeyFactory kf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] aesKey = kf.generateSecret(pbeKeySpec).getEncoded();
            SecretKey secretKey = new SecretKeySpec(aesKey, "AES");
            return secretKey;

        } catch (Exception e) {
            // Any failure is rethrown unchecked, so a caller's catch block simply moves on to the
            // next candidate key.
            e.printStackTrace();
            throw new RuntimeException("Deal with exceptions properly!", e);
        }
    }

    /**
     * Tries the device-id key first. On any failure (bad hex, wrong key, tag mismatch) it tries
     * each fallback password in order, and yields an empty string once all three have failed.
     */
    private static String decryptWithFallbackKeys(String key, String cSrc) {
        String decKey;
        int bits = 256;
        // 256 bits / 8 = 32 bytes, which PBKDF2 is asked to produce.
        int bytes = bits / 8;

        try {
            SecretKey secretKey = createKey(DeviceIdProvider.getDeviceId(), bytes);

            byte[] data = CdrmCryptoHelper.hexToBytes(cSrc);
            byte[] bRet = gcmDecrypt(data, secretKey);
            // Decodes with the platform default charset, the same one cSrc.getBytes() uses in
            // encrypt, so a round trip on one device returns the original text.
            decKey = new String(bRet);
        } catch (Exception e) {
            // Each pass derives a 10000-iteration key from the next fallback password. The first
            // key that decrypts successfully ends the loop through break. Otherwise i rises to 3
            // and the else branch returns an empty string.
            String[] fallbackKeys = new String[]{"FALLBACK_KEY_1", "FALLBACK_KEY_2", "FALLBACK_KEY_3"};
            int i = 0;
            while (true) {
                if (i < fallbackKeys.length) {
                    try {
                        SecretKey secretKey = createKey(fallbackKeys[i], bytes);

                        byte[] data = CdrmCryptoHelper.hexToBytes(cSrc);
                        byte[] bRet = gcmDecrypt(data, secretKey);
                        decKey = new String(bRet);
                        break;

                    } catch (Exception ignored) {
                        i++;
                    }
                } else {
                    decKey = "";
                    break;
                }
            }
        }
        return decKey;
    }

    /**
     * Writes the high nibble and then the low nibble. Masking with 0x0f after the shift removes
     * sign extension, so (byte)0xA5 becomes 'A' then '5' rather than indexing out of range.
     */
    private static void appendHexByte(StringBuffer sb, byte b) {
        String HEX = "0123456789ABCDEF";
        sb.append(HEX.charAt((b >> 4) & 0x0f));
        sb.append(HEX.charAt(b & 0x0f));
    }

    /**
     * Public entry point. If the first key chain leaves a value that CommonUtil.isEmpty accepts,
     * it retries with the 100-iteration device key and then the fallback passwords. A plaintext
     * that is itself empty also takes this second path.
     */
    public static String decrypt(String key, String cSrc) {
        String decKey = decryptWithFallbackKeys(key, cSrc);

        if (CommonUtil.isEmpty(decKey)) {
            int bits = 256;
            int bytes = bits / 8;

            try {
                SecretKey secretKey = createQuickKey(DeviceIdProvider.getDeviceId(), bytes);
                byte[] data = CdrmCryptoHelper.hexToBytes(cSrc);
                byte[] bRet = gcmDecrypt(data, secretKey);

                decKey = new String(bRet);
            } catch (Exception e) {
                // The second fallback pass derives its keys with createKey, not createQuickKey,
                // and ends with an empty string when none succeeds.
                String[] fallbackKeys = new String[]{"FALLBACK_KEY_1", "FALLBACK_KEY_2", "FALLBACK_KEY_3"};
                int i = 0;
                while (true) {
                    if (i < fallbackKeys.length) {
                        try {
                            SecretKey secretKey = createKey(fallbackKeys[i], bytes);
                            byte[] data = CdrmCryptoHelper.hexToBytes(cSrc);
                            byte[] bRet = gcmDecrypt(data, secretKey);
                            decKey = new String(bRet);
                            break;

                        } catch (Exception ignored) {
                            i++;
                        }
                    } else {
                        decKey = "";
                        break;
                    }
                }
            }
        }
        return decKey;
    }

    /**
     * PBKDF2-HMAC-SHA1 over the password with the shared file salt and 10000 iterations. The raw
     * bytes are wrapped as an AES key.
     */
    private static SecretKey createKey(String passwd, int byteCnt) {
        PBEKeySpec pbeKeySpec = new PBEKeySpec(passwd.toCharArray(), getSalt(), 10000, byteCnt * 8);
        try {
            SecretKeyFactory kf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] aesKey = kf.generateSecret(pbeKeySpec).getEncoded();
            SecretKey secretKey = new SecretKeySpec(aesKey, "AES");
            return secretKey;

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Deal with exceptions properly!", e);
        }
    }

    /**
     * The output hex is the 12-byte IV (the first 24 hex characters) followed by the ciphertext,
     * including the tag the GCM cipher appends. gcmDecrypt relies on this layout by splitting off
     * the first 12 bytes.
     */
    public static String encrypt(String key, String cSrc) {
        String data = null;
        int bits = 256;
        int bytes = bits / 8;
        SecretKey secretKey = createKey(DeviceIdProvider.getDeviceId(), bytes);
        byte[] iv = new byte[12];
        // A new random IV on every call means the same plaintext encrypts differently each time,
        // and no IV repeats under the one device key.
        new SecureRandom().nextBytes(iv);
        byte[] enc = aesGcmCrypt(cSrc.getBytes(), secretKey, iv, true);
        byte[] out = new byte[iv.length + enc.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(enc, 0, out, iv.length, enc.length);
        data = bytesToHex(out);

        return data;
    }

    // Data starts with its own IV; data written without one uses the IV stored in the data dir
    private static byte[] gcmDecrypt(byte[] data, SecretKey key) {
        int ivLen = 12;
        // Input of 12 bytes or fewer cannot hold an IV plus a body, so it goes straight to the
        // stored-IV attempt.
        if (data.length > ivLen) {
            try {
                byte[] iv = Arrays.copyOfRange(data, 0, ivLen);
                byte[] body = Arrays.copyOfRange(data, ivLen, data.length);
                return aesGcmCrypt(body, key, iv, false);
            } catch (RuntimeException ignored) {
            }
        }
        // An exception from this second attempt reaches the caller, whose catch block then tries
        // the next key.
        return aesGcmCrypt(data, key, CdrmCryptoHelper.getIv(), false);
    }

    /**
     * The two branches differ only in cipher mode. On decrypt, doFinal checks the GCM tag and
     * throws when the key or IV is wrong. Checked exceptions come back out as RuntimeException.
     */
    private static byte[] aesGcmCrypt(byte[] raw, SecretKey key, byte[] iv, boolean bEncrypt) {
        byte[] data = null;
        try {
            if (bEncrypt) {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
                cipher.init(Cipher.ENCRYPT_MODE, key, paramSpec);
                data = cipher.doFinal(raw);
            } else {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
                cipher.init(Cipher.DECRYPT_MODE, key, paramSpec);
                data = cipher.doFinal(raw);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("This is unconceivable!", e);
        }
        return data;
    }

    private static boolean fileExists(String name) {
        File file = new File(name);
        return file.exists();
    }

    /**
     * Loops because read may return fewer bytes than requested. A file shorter than the buffer
     * reaches end of stream (count -1) and throws, rather than leaving the tail of the buffer
     * zero.
     */
    private static void readFully(String name, byte[] buffer) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(name);
            int actual = 0;
            while (actual < buffer.length) {
                int count = fis.read(buffer, actual, buffer.length - actual);
                if (count <= 0) {
                    throw new RuntimeException("Couldn't read from " + name);
                }
                actual += count;
            }
            fis.close();
        } catch (IOException ioe) {
            throw new RuntimeException("Couldn't read from " + name, ioe);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    // Reads the bytes from the file, or fills them randomly and stores them when the file is missing
    private static void loadOrCreateBytes(String fileName, byte[] buff) {
        // An existing file must hold at least buff.length bytes, and any extra bytes are ignored.
        if (fileExists(fileName)) {
            readFully(fileName, buff);
        } else {
            SecureRandom random = new SecureRandom();
            random.nextBytes(buff);
            // Writing the bytes back is what keeps the salt and IV the same from call to call.
            // Without it, every getSalt would give a different salt and the same password would
            // derive a different key.
            writeFile(fileName, buff);
        }
    }

    /**
     * A 16-byte IV from f_iv in the files directory. Only gcmDecrypt's fallback path for data that
     * carries no IV of its own uses it.
     */
    private static byte[] getIv() {
        byte[] iv = new byte[16];
        String iname = StoragePaths.getFilesPath() + "/f_iv";
        loadOrCreateBytes(iname, iv);
        return iv;
    }

    /**
     * A 32-byte salt from f_st, shared by createKey and createQuickKey. Replacing this file
     * changes every derived key.
     */
    private static byte[] getSalt() {
        byte[] salt = new byte[32];
        String sname = StoragePaths.getFilesPath() + "/f_st";
        loadOrCreateBytes(sname, salt);
        return salt;
    }

    private static byte[] hexToBytes(String hex) {
        // Two hex characters per byte. With an odd length the last character is dropped, for
        // example "A5F" gives one byte.
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            String str = hex.substring(2 * i, 2 * i + 2);
            // Integer.valueOf("FF", 16) is 255, and byteValue narrows it to -1. A non-hex pair
            // throws NumberFormatException, which the key-trying loops catch.
            bts[i] = Integer.valueOf(str, 16).byteValue();
        }
        return bts;
    }

    private static String bytesToHex(byte[] bts) {
        // A null array gives an empty string instead of throwing.
        if (bts == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(bts.length * 2);
        for (int i = 0; i < bts.length; i++) {
            appendHexByte(sb, bts[i]);
        }
        return sb.toString();
    }

    /**
     * Creates or overwrites the file. An IOException is rethrown unchecked, so the getSalt or
     * getIv that called it fails too.
     */
    private static void writeFile(String name, byte[] raw) {
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(name);
            fout.write(raw);
            fout.close();
        } catch (IOException ioe) {
            throw new RuntimeException("Couldn't write to " + name, ioe);
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

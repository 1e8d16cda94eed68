package shadows.fm;

import com.fx.util.nativ.FmNativeUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's own native library behind com.fx.util.nativ.FmNativeUtil. It takes the
 * reader-support callback that the start hands it and answers success; it has no reader of its own
 * that would call it back. It holds no e-sign service app id, so that lookup answers empty. Its
 * request dispatcher (ExecuteImp) handles no request and answers a nonzero status. Its file cipher
 * (the cloud module's copies of downloaded files) is bound to the device id the callers pass: AES
 * in CTR mode, keyed by the first 16 bytes of the id's SHA-256, a file being a random 16-byte IV
 * then the ciphertext; EncryptTmpFileImp/DecryptTmpFileImp write one file from another, the
 * CloudCrypto reader and writer read and write such a file by plain offsets (status 0 / a nonzero
 * handle on success). It loads no extension (the connected-PDF script core "JSC"...): invoking one
 * (_invokeRdkExt) calls nothing back and answers a nonzero status. It verifies no RSA signature
 * (verifyRsaSignImp answers false), so stored service credentials are not taken as signed. Natives
 * not listed here throw UnsatisfiedLinkError.
 */
@Implements(value = FmNativeUtil.class, callNativeMethodsByDefault = true)
public class ShadowFmNativeUtil {

  @Implementation
  protected static int setReadSupport(FmNativeUtil.RdkExtCallback callback) {
    return 0;
  }

  @Implementation
  protected static String GetEsignAppIDImp(int index) {
    return "";
  }

  @Implementation
  protected static int DecryptTmpFileImp(String uuid, String tmpfilename, String filename) {
    try {
      byte[] data = Files.readAllBytes(Paths.get(tmpfilename));
      byte[] iv = Arrays.copyOf(data, 16);
      Files.write(Paths.get(filename), crypt(key(uuid), iv, 0, Arrays.copyOfRange(data, 16, data.length)));
      return 0;
    } catch (Exception e) {
      return -1;
    }
  }

  @Implementation
  protected static int EncryptTmpFileImp(String uuid, String filename, String tempFileName) {
    try (RandomAccessFile out = new RandomAccessFile(tempFileName, "rw")) {
      out.setLength(0);
      new Crypt(out, uuid).write(Files.readAllBytes(Paths.get(filename)), 0);
      return 0;
    } catch (Exception e) {
      return -1;
    }
  }

  /** An open cipher file: the reader's and the writer's handles. */
  private static final Map<Long, Crypt> open = new HashMap<>();
  private static long lastHandle;

  private static final class Crypt {
    final RandomAccessFile file;
    final SecretKeySpec key;
    byte[] iv;

    Crypt(RandomAccessFile file, String deviceId) throws Exception {
      this.file = file;
      this.key = key(deviceId);
      if (file.length() >= 16) {
        iv = new byte[16];
        file.readFully(iv);
      }
    }

    int size() throws Exception {
      return (int) Math.max(0, file.length() - 16);
    }

    /** Writes the plain bytes at the plain offset; a new file gets its IV first. */
    void write(byte[] data, long offset) throws Exception {
      if (iv == null) {
        iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        file.seek(0);
        file.write(iv);
      }
      file.seek(16 + offset);
      file.write(crypt(key, iv, offset, data));
    }
  }

  private static SecretKeySpec key(String deviceId) throws Exception {
    byte[] digest = MessageDigest.getInstance("SHA-256").digest(deviceId.getBytes(StandardCharsets.UTF_8));
    return new SecretKeySpec(digest, 0, 16, "AES");
  }

  /** AES-CTR of bytes that stand at the plain offset: the counter is the IV plus offset / 16. */
  private static byte[] crypt(SecretKeySpec key, byte[] iv, long offset, byte[] data) throws Exception {
    byte[] counter = iv.clone();
    long n = offset / 16;
    for (int i = 15; i >= 0 && n != 0; i--) {
      long sum = (counter[i] & 0xff) + (n & 0xff);
      counter[i] = (byte) sum;
      n = (n >>> 8) + (sum >>> 8);
    }
    Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(counter));
    cipher.update(new byte[(int) (offset % 16)]);
    return cipher.doFinal(data);
  }

  private static synchronized long openCrypt(String filename, String mode, String deviceId) {
    try {
      open.put(++lastHandle, new Crypt(new RandomAccessFile(filename, mode), deviceId));
      return lastHandle;
    } catch (Exception e) {
      return 0;
    }
  }

  private static synchronized Crypt handle(long handle) {
    return open.get(handle);
  }

  private static synchronized void release(long handle) {
    Crypt c = open.remove(handle);
    try {
      if (c != null) c.file.close();
    } catch (Exception e) {
    }
  }

  @Implementation
  protected static long CreateCloudCryptoReaderImp(String filename, String licenseId) {
    return openCrypt(filename, "r", licenseId);
  }

  @Implementation
  protected static int CloudCryptoReaderGetSizeImp(long hMap) {
    try {
      return handle(hMap).size();
    } catch (Exception e) {
      return 0;
    }
  }

  @Implementation
  protected static boolean CloudCryptoReaderReadBlockImp(long hMap, byte[] data, int size, long offset) {
    Crypt c = handle(hMap);
    try {
      byte[] block = new byte[size];
      c.file.seek(16 + offset);
      c.file.readFully(block);
      System.arraycopy(crypt(c.key, c.iv, offset, block), 0, data, 0, size);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Implementation
  protected static void ReleaseCloudCryptoReaderImp(long hMap) {
    release(hMap);
  }

  @Implementation
  protected static long CreateCloudCryptoWriterImp(String filename, String licenseId) {
    return openCrypt(filename, "rw", licenseId);
  }

  @Implementation
  protected static int CloudCryptoWriterGetSizeImp(long hMap) {
    return CloudCryptoReaderGetSizeImp(hMap);
  }

  @Implementation
  protected static boolean CloudCryptoWriterWriteBlockImp(long hMap, byte[] data, int size, long offset) {
    try {
      handle(hMap).write(Arrays.copyOf(data, size), offset);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Implementation
  protected static boolean CloudCryptoWriterFlushImp(long hMap) {
    try {
      handle(hMap).file.getFD().sync();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Implementation
  protected static void ReleaseCloudCryptoWriterImp(long hMap) {
    release(hMap);
  }

  @Implementation
  protected static boolean verifyRsaSignImp(String text, String signature, String base64Pubkey) {
    return false;
  }

  @Implementation
  protected static int ExecuteImp(com.fx.data.FmParams input, com.fx.data.FmParams output) {
    return -1;
  }

  @Implementation
  protected static int _invokeRdkExt(String extName, com.fx.data.FmParams input, com.fx.data.FmParams output,
      FmNativeUtil.RdkExtCallback cb) {
    return -1;
  }
}

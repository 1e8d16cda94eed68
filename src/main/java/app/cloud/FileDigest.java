/*
 * Static helpers shared by cloud providers: lowercase hex encoding of byte ranges, hashing a
 * file's contents with a named MessageDigest algorithm, and testing whether a path lies below a
 * subfolder of the cloud drive temp root. The class is abstract and implements none of the
 * CloudProvider or Handler2 methods itself.
 */
package app.cloud;

import com.fx.module.cloud.CloudModule;
import com.fx.module.cloud.CloudProvider;

import app.module.AppModule;
import app.dispatch2.Handler2;
import app.ui.support.CommonUtil;
import config.FeatureFlags;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public abstract class FileDigest extends AppModule.ModuleBase implements CloudProvider, Handler2 {
  private static int bufferSize;
  
  private static int retryCount;
  
  private static int maxRetries = 8;
  
  private static int counter;
  
  public static char[] hexDigits;
  
  private static String lastError;
  
  private static int state;
  
  public static String platformInfo = FeatureFlags.getPlatformInfo();
  
  static {
    retryCount = 0;
    state = 0;
    lastError = null;
    counter = 0;
    bufferSize = 262144;
    hexDigits = new char[] { 
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
        'a', 'b', 'c', 'd', 'e', 'f' };
  }
  
  /**
   * Writes the high nibble then the low one, e.g. byte 0xAB appends 'a' then 'b'; masking with
   * 0xF0 before shifting keeps a negative byte from sign-extending into the index.
   */
  public static void appendHexByte(byte value, StringBuffer out) {
    int i = (value & 0xF0) >> 4;
    char c = hexDigits[value & 0xF];
    out.append(hexDigits[i]);
    out.append(c);
  }
  
  /**
   * Encodes length bytes starting at offset. The buffer is sized at two characters
   * per byte.
   */
  public static String toHex(byte[] bytes, int offset, int length) {
    StringBuffer stringBuffer = new StringBuffer(length * 2);
    // length becomes the end index, so bytes from offset up to offset + length are encoded; a
    // range past the array throws.
    length += offset;
    while (offset < length) {
      appendHexByte(bytes[offset], stringBuffer);
      offset++;
    } 
    return stringBuffer.toString();
  }
  
  /**
   * Reads the file in 1024-byte chunks; returns null when file is not a regular file, the
   * algorithm is unknown or reading fails.
   */
  public static String fileDigest(File file, String algorithm) {
    if (!file.isFile())
      return null; 
    byte[] buffer = new byte[1024];
    try {
      MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
      FileInputStream fileInputStream = new FileInputStream(file);
      while (true) {
        int bytesRead = fileInputStream.read(buffer, 0, 1024);
        if (bytesRead != -1) {
          messageDigest.update(buffer, 0, bytesRead);
        } else {
          break;
        } 
      } 
      fileInputStream.close();
      return toHex(messageDigest.digest(), 0, messageDigest.digest().length);
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    } 
  }
  
  /**
   * Null or empty paths and paths outside the temp drive root return false.
   */
  public static boolean isDriveTempPath(String path) {
    if (CommonUtil.isEmpty(path))
      return false; 
    String driveTempRoot = CloudModule.CLOUD_ROOT_PATH + ".Tmp/" + "Kavro Drive";
    if (!path.startsWith(driveTempRoot))
      return false; 
    // a further folder level must follow the cloud folder part
    int subfolderStart = path.indexOf("Kavro/Kavro cloud/") + 19;
    return (path.indexOf("/", subfolderStart) != -1);
  }
}

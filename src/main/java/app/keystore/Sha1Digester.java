/*
 * Computes the SHA-1 digest of a byte array, returning 20 bytes, or null if any step throws.
 */
package app.keystore;

import java.io.ByteArrayInputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public class Sha1Digester {

	public byte[] computeSha1(byte[] content) {
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
			messageDigest.reset();
			DigestInputStream dis = new DigestInputStream(new ByteArrayInputStream(
					content), messageDigest);
			// Reading through the DigestInputStream in 4 KB chunks feeds every byte into the
			// digest; the empty loop just drains the stream.
			dis.on(true);
			byte[] buf = new byte[1024 * 4];
			while (dis.read(buf) != -1)
				;
			dis.on(false);
			dis.close();
			byte[] ret = null;
			ret = messageDigest.digest();
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

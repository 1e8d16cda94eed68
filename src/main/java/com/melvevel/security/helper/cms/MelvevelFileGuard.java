/*
 * Encrypts a whole stream with a fresh 192-bit AES key and a random 16-byte IV, then wraps the key
 * and IV for one certificate as CMS enveloped data through EnvelopedData. The wrapped key, the
 * separator and the ciphertext are returned together as one stream. decrypt reverses this: it
 * finds the first separator with the prefix-table search in indexOf, unwraps the key and IV
 * through the crypto device, and decrypts the rest. The data goes through crypt in 4096-byte
 * chunks under the same key and IV, so encryption and decryption must use the same chunk size.
 * Everything is held in memory, and isEncrypt only checks for exactly one separator.
 */
package com.melvevel.security.helper.cms;

import org.bouncycastle.cms.CMSException;
import org.apache.commons.codec.binary.Hex;
import com.melvevel.io.util.IOUtils;
import com.melvevel.mpki.MCrypto;
import com.melvevel.mpki.MCryptoException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypted layout: [ enveloped (AES key + IV) ] [ separator ] [ AES encrypted data ]
 */
public class MelvevelFileGuard{
	/**
	 * Used both to generate keys and to label the unwrapped key bytes in decrypt.
	 */
	private static String algorithm = "AES";
	/**
	 * 192 bits gives a 24-byte key, so the buffer wrapped in encrypt is 24 + 16 = 40 bytes.
	 */
	private static int keySize = 192;
	private static int ivLength = 16;
	/**
	 * The AES block length. pad, unpad and the short-chunk rule in crypt all depend on it.
	 */
	private static int blockSize = ivLength;
	/**
	 * Used as the chunk size by both encryptChunks and decryptChunks. CTS keeps a 4096-byte chunk
	 * at 4096 bytes, so ciphertext chunks line up with plaintext chunks only while both sides use
	 * this same value.
	 */
	private static int bufferSize = 4096;
	/**
	 * Ciphertext stealing keeps the output the same length as the input for inputs of at least one
	 * block. That is why crypt pads only inputs shorter than 16 bytes.
	 */
	private static String transformation = "AES/CTS/NoPadding";
	/**
	 * Marks where the wrapped key ends. decrypt splits at the first occurrence, so the CMS bytes
	 * before it must not contain the same sequence.
	 */
	private static final byte[] separator = "2512168325121683".getBytes();
	/**
	 * One shared generator supplies the IV for every encrypt call.
	 */
	private static final SecureRandom random = new SecureRandom();
	
	/**
	 * Requires the "BC" provider to be registered with Security before the first call.
	 */
	private SecretKey generateKey(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kg = KeyGenerator.getInstance(algorithm,"BC");
		kg.init(keySize);
		return kg.generateKey();
	}
	
	private SecretKey createKeySpec(byte[] keyData, String algorithm) {
		return new SecretKeySpec(keyData, algorithm);
	}

	/**
	 * A fresh random IV for each encrypt call. It is stored after the key inside the enveloped
	 * data, not as plain bytes in the output.
	 */
	private byte[] newIv() throws IOException, NoSuchAlgorithmException {
		byte[] data = new byte[ivLength];
		random.nextBytes(data);
		
		return data;
	}
	
	// Encrypts the data in chunks of bufferSize, each chunk with the same key and IV
	private byte[] encryptChunks(SecretKey key, byte[] iv, byte[] indata) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais = new ByteArrayInputStream(indata);
		
		byte[] readBlock = new byte[bufferSize];
		
		int length = 0;
		// Each chunk is a separate cipher operation. A 10000-byte input gives chunks of 4096, 4096
		// and 1808 bytes and a ciphertext of the same total length. An empty input gives empty
		// output.
		while((length = bais.read(readBlock)) != -1) {
			// read may fill only part of readBlock, so the chunk is copied to an array of exactly
			// length bytes.
			ByteArrayOutputStream newBaos = new ByteArrayOutputStream();
			newBaos.write(readBlock, 0, length);
			
			byte[] newIndata = newBaos.toByteArray();
			baos.write(crypt(key, iv, newIndata, true));
		}
		
		return baos.toByteArray();
	}
	
	// Decrypts the data in chunks of bufferSize, each chunk with the same key and IV
	private byte[] decryptChunks(SecretKey key, byte[] iv, byte[] indata) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais = new ByteArrayInputStream(indata);
		
		byte[] readBlock = new byte[bufferSize];
		
		int length = 0;
		// Reading 4096 bytes at a time recreates the encryption chunk boundaries, because every
		// chunk except the last kept its length. A final chunk padded up to 16 bytes is read
		// whole.
		while((length = bais.read(readBlock)) != -1) {
			ByteArrayOutputStream newBaos = new ByteArrayOutputStream();
			newBaos.write(readBlock, 0, length);
			
			byte[] newIndata = newBaos.toByteArray();
			baos.write(crypt(key, iv, newIndata, false));
		}
		
		return baos.toByteArray();
	}
	
	private byte[] crypt(final SecretKey key, final byte[] iv, byte[] indata, boolean isEncrypt) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
		// A new Cipher for each chunk, so no state carries over from one chunk to the next.
		final Cipher c = Cipher.getInstance(transformation, "BC");
		// Only encryption pads. A 5-byte final chunk becomes 16 bytes, so its ciphertext is 16
		// bytes and decryption has to strip the padding again.
		if(isEncrypt) {
			// CTS needs at least one full block
			if(indata.length < blockSize)
				indata = pad(indata);
			c.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		} else {
			c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
		}
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais = new ByteArrayInputStream(indata);
		CipherOutputStream cos = new CipherOutputStream(baos, c);
		
		int b;
		byte[] d = new byte[1];
		// Bytes go into the cipher one at a time. The output is complete only once the stream is
		// closed.
		while((b = bais.read(d)) != -1) {
			cos.write(d, 0, b);
		}
		bais.close();
		cos.flush();
		// Closing the CipherOutputStream runs the cipher's final step, and with CTS the last two
		// blocks are only written then. Reading baos before this would lose data.
		cos.close();
		
		byte[] cryptedData = baos.toByteArray();
		
		// Any decrypted chunk of exactly 16 bytes goes through unpad. unpad leaves the bytes
		// unchanged unless they end in a run that passes its checks.
		if(!isEncrypt) {
			if(cryptedData.length == blockSize) {
				return unpad(cryptedData);
			}
		}
		
		return cryptedData;
	}
	
	/**
	 * Builds the Knuth-Morris-Pratt failure table: prefix[i] is the length of the longest proper
	 * prefix of pattern that is also a suffix of pattern[0..i]. For example, the pattern A B A B
	 * gives 0, 0, 1, 2.
	 */
	private int[] computePrefixTable(byte[] pattern) {
		int count = 0;
		int[] prefix = new int[pattern.length];

		for (int i = 1; i < pattern.length; i++) {
			while (count > 0 && pattern[count] != pattern[i])
				count = prefix[count - 1];

			if (pattern[count] == pattern[i])
				count++;

			prefix[i] = count;
		}

		return prefix;
	}

	/**
	 * Returns the index of the first occurrence of otherData in thisData, or -1. It scans thisData
	 * once and uses the prefix table to fall back after a mismatch instead of restarting. For
	 * example, searching for A B A B C in A B A B A B C returns 2. otherData must not be empty,
	 * because otherData[count] is read without a length check.
	 */
	public int indexOf(byte[] thisData, byte[] otherData) {
		int i = 0;
		int count = 0;
		int[] prefix = computePrefixTable(otherData);
		
		// Checked after the table is built. An empty thisData returns -1 without reading
		// otherData.
		if (thisData.length == 0)
			return -1;

		for (i = 0; i < thisData.length; i++) {
			while (count > 0 && otherData[count] != thisData[i])
				count = prefix[count - 1];

			if (otherData[count] == thisData[i])
				count++;

			// i is the index of the match's last byte, so subtracting the length minus one gives
			// the match's start.
			if (count == otherData.length)
				return i - otherData.length + 1;
		}

		return -1;
	}
    
	/**
	 * Fills the missing bytes with their count. A 5-byte chunk becomes those 5 bytes followed by
	 * eleven bytes of value 11.
	 */
	private static byte[] pad(byte[] indata) {
		byte val = (byte)(blockSize - indata.length);
		byte[] pad = new byte[blockSize];
		
		for(int a = 0; a < pad.length; a++)
			pad[a] = val;
		System.arraycopy(indata, 0, pad, 0, indata.length);
		return pad;
	}
	
	private static byte[] unpad(byte[] indata) {
		if(indata.length == blockSize) {
			// 패딩 체크
			if(indata[blockSize - 1] == indata[blockSize - 2]) {
				byte val = indata[blockSize - 1];
				// Padding values outside 1 to 16 leave the data as it is.
				boolean flag = val > 0 && val <= blockSize;
				
				// Checks indices from 15 down to length - val + 1. For val 11 that is indices 6 to
				// 15, and if they all match, the first 16 - 11 = 5 bytes are kept.
				for(int a = (blockSize - 1); flag && a >= (indata.length - val + 1); a--) {
					if(indata[a] != val) {
						flag = false;
						break;
					}
				}
				
				if(flag) {
					byte[] unpad = new byte[indata.length - val];
					System.arraycopy(indata, 0, unpad, 0, unpad.length);
					indata = unpad;
				}
			}
		}
	
		return indata;
	}
	
	// Decrypt
    public InputStream decrypt(InputStream is, MCrypto crypto) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
		// Reads the whole stream into memory, splits it at the first separator, and requires the
		// part before it to be enveloped data that the device can unwrap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		IOUtils.copy(is, baos);
		byte[] data = baos.toByteArray();
		// The input must contain the separator. Without it, index is -1 and the array size below
		// is negative.
		int index = indexOf(data, separator);
		
		byte[] encryptedKey = new byte[index];	// 암호화된 비밀 키 데이터
		System.arraycopy(data, 0, encryptedKey, 0, encryptedKey.length);
		byte[] encryptedData = new byte[data.length - index - separator.length];	// 암호화된 파일 데이터
		System.arraycopy(data, index + separator.length, encryptedData, 0, encryptedData.length);
		
		// EnvelopedData.decrypt returns null when it can unwrap no recipient, so the input must be
		// addressed to the device's key.
		byte[] decryptedKey = new EnvelopedData().decrypt(new ByteArrayInputStream(encryptedKey), crypto);	// 암호화 비밀키 데이터를 복호화하여 비밀 키 데이터 얻음
		// The last ivLength bytes are the IV and everything before them is the key, the same order
		// encrypt writes. For example, 40 unwrapped bytes give a 24-byte key and a 16-byte IV.
		byte[] key = new byte[decryptedKey.length - ivLength];	// 비밀 키 데이터
		byte[] ivbuffer = new byte[ivLength];	// IV
		System.arraycopy(decryptedKey, 0, key, 0, decryptedKey.length - ivLength);	// 비밀 키 데이터(Separated)
		System.arraycopy(decryptedKey, decryptedKey.length - ivLength, ivbuffer, 0, ivLength);	// IV (Separated)
		
		byte[] decrypted = decryptChunks(createKeySpec(key, algorithm), ivbuffer, encryptedData);	// 암호화된 데이터 복호화하여 원본 데이터 얻음
		ByteArrayInputStream originalData = new ByteArrayInputStream(decrypted);
    	return originalData;
    }
    
	// Encrypt
    public InputStream encrypt(InputStream is, MCrypto crypto) throws CMSException, MCryptoException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException, NoSuchPaddingException {
		// Encrypts for the certificate exported from the device, so decrypt needs the private key
		// held by that same device.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		IOUtils.copy(is, baos);
    	
    	byte[] encodedCert = crypto.exportCert();
    	InputStream streamOfCert = new ByteArrayInputStream(encodedCert);
    	
    	CertificateFactory certFactory = CertificateFactory.getInstance("X509");
    	X509Certificate cert = (X509Certificate)certFactory.generateCertificate(streamOfCert);

	    SecretKey symmetricKey = generateKey(algorithm);	// 파일 암호화용 키
	    byte[] ivbuffer = newIv();	// 파일 암호화용 IV

		byte[] encryptedData = encryptChunks(symmetricKey, ivbuffer, baos.toByteArray());	// 파일 암호화
		
	    EnvelopedData ed = new EnvelopedData();
	    // Key first, then IV, in one buffer. decrypt splits the unwrapped bytes in this order.
	    byte[] dataBuffer = new byte[symmetricKey.getEncoded().length + ivbuffer.length];
	    System.arraycopy(symmetricKey.getEncoded(), 0, dataBuffer, 0, symmetricKey.getEncoded().length);
	    System.arraycopy(ivbuffer, 0, dataBuffer, symmetricKey.getEncoded().length, ivbuffer.length);
	    // Only the key and IV go through CMS; the data itself stays under AES.
	    byte[] encryptedKey = ed.encrypt(dataBuffer, new X509Certificate[]{cert});
		
		byte[] realData = new byte[encryptedData.length + encryptedKey.length + separator.length];
		
		System.arraycopy(encryptedKey, 0, realData, 0, encryptedKey.length);
		System.arraycopy(separator, 0, realData, encryptedKey.length, separator.length);
		System.arraycopy(encryptedData, 0, realData, encryptedKey.length + separator.length, encryptedData.length);

    	InputStream encryptedInputStream = new ByteArrayInputStream(realData);
    	return encryptedInputStream;
    }
    
    /**
     * The same steps as the device overload, but the recipient certificate is passed in directly,
     * so no device is needed to encrypt.
     */
    public InputStream encrypt(InputStream is, X509Certificate cert) throws CMSException, IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		IOUtils.copy(is, baos);

	    SecretKey symmetricKey = generateKey(algorithm);	// 파일 암호화용 키
	    byte[] ivbuffer = newIv();	// 파일 암호화용 IV

		byte[] encryptedData = encryptChunks(symmetricKey, ivbuffer, baos.toByteArray());	// 파일 암호화
		
	    EnvelopedData ed = new EnvelopedData();
	    byte[] dataBuffer = new byte[symmetricKey.getEncoded().length + ivbuffer.length];
	    System.arraycopy(symmetricKey.getEncoded(), 0, dataBuffer, 0, symmetricKey.getEncoded().length);
	    System.arraycopy(ivbuffer, 0, dataBuffer, symmetricKey.getEncoded().length, ivbuffer.length);
	    byte[] encryptedKey = ed.encrypt(dataBuffer, new X509Certificate[]{cert});
		
		byte[] realData = new byte[encryptedKey.length + encryptedData.length + separator.length];
		
		System.arraycopy(encryptedKey, 0, realData, 0, encryptedKey.length);
		System.arraycopy(separator, 0, realData, encryptedKey.length, separator.length);
		System.arraycopy(encryptedData, 0, realData, encryptedKey.length + separator.length, encryptedData.length);

    	InputStream encryptedInputStream = new ByteArrayInputStream(realData);
    	return encryptedInputStream;
    }
    
    /**
     * Hex-encodes the whole input, splits it on the hex of the separator, and returns true only
     * when that gives exactly two pieces. split drops trailing empty strings, so a separator at
     * the very end counts as one piece. More than one separator also returns false.
     */
    public boolean isEncrypt(InputStream target) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		IOUtils.copy(target, baos);
		
		byte[] targetData = baos.toByteArray();

		String source = Hex.encodeHexString(targetData);
		String sep = Hex.encodeHexString(separator);
		
		String[] result = source.split(sep);
		if(result.length == 2)
			return true;
		else if(result.length == 1)
			return false;
		else
			return false;
    }
}

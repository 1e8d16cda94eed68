/*
 * Wraps a byte array in a small reversible encoding. getEncoded Base64-encodes the data, puts the
 * fixed header and a two-byte length with every bit inverted in front of it, then reverses the
 * whole array. decode undoes these steps in the opposite order. The stored length counts the
 * Base64 text, not the raw data.
 */
package com.melvevel.security.helper.cms;

import org.bouncycastle.util.encoders.Base64;

public class MelvevelSignature {
	static byte[] header = new byte[] {(byte)0x30, (byte)0x01, (byte)0x02, (byte)0x03, (byte)0x04, (byte)0x05};
	private short length = 0;
	private byte[] data;
	
	MelvevelSignature() {
		
	}
	
	public MelvevelSignature(byte[] data) {
		this.data = data;
		length = (short)data.length;
	}
	
	// Reverses the array in place
	private static byte[] reverse(byte[] data) {
		if(data == null) {
			data = null;
		} else {
			for(int i = 0, j = data.length - 1; j > i; j--, i++) {
				byte temp = data[j];
				data[j] = data[i];
				data[i] = temp;
			}
		}

		return data;
	}

	public static short byteArrayToShort(byte[] b) {
	    // Big-endian: b[0] is the high byte. Masking b[1] stops a negative low byte from setting
	    // the high bits.
	    return (short) (((short)b[0] << 8) | (short) b[1] & 0xff);
	}

	public static MelvevelSignature decode(byte[] targetData) {
		// reverse changes the caller's array in place, so targetData stays reversed after decode
		// returns.
		targetData = reverse(targetData);
		// After the reversal the header comes first again, so the inverted length sits right after
		// it. For example, the bytes FF F3 invert to 00 0C, meaning a 12-byte Base64 body.
		byte[] lengthData = new byte[] {targetData[header.length], targetData[header.length + 1]};
		lengthData[0] = (byte)(lengthData[0] ^ 255);
		lengthData[1] = (byte)(lengthData[1] ^ 255);
		
		short len = byteArrayToShort(lengthData);
		
		byte[] encodedData = new byte[len];
		// Any bytes after the Base64 body are ignored.
		System.arraycopy(targetData, header.length + 2, encodedData, 0, len);
		byte[] decodedData = Base64.decode(encodedData);
		MelvevelSignature js = new MelvevelSignature();
		js.length = (short)decodedData.length;
		js.data = decodedData;
		
		return js;
	}
	
	public static byte[] shortToByteArray(short s) { 
		return new byte[]{(byte)((s & 0xff00) >> 8), (byte)(s & 0x00ff)};
	}
	
	public byte[] getData() {
		return data;
	}
	
	public byte[] getEncoded() {
		byte[] encodedData = Base64.encode(data);
		byte[] length = shortToByteArray((short)encodedData.length);
		
		// Inverting every bit hides the length. For example, 8 raw bytes give 12 Base64 bytes, so
		// 00 0C is stored as FF F3.
		length[0] = (byte)(length[0] ^ 255);
		length[1] = (byte)(length[1] ^ 255);
		byte[] rawData = new byte[header.length + length.length + encodedData.length];
		System.arraycopy(header, 0, rawData, 0, header.length);
		System.arraycopy(length, 0, rawData, header.length + 0, length.length);
		System.arraycopy(encodedData, 0, rawData, length.length + (header.length + 0), encodedData.length);

		return reverse(rawData);
	}
}

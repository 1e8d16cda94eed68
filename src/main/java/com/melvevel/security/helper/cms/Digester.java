/*
 * Computes a message digest of a file, a stream or a byte array by pushing the input through a
 * DigestInputStream until end of stream and then finishing the digest. The three overloads run the
 * same steps. They share the public DIGEST_HASH_METHOD field, which picks the algorithm for every
 * call.
 */
package com.melvevel.security.helper.cms;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digester {
	/**
	 * This field is public and can be changed, so setting it on an instance changes the algorithm
	 * that all three methods request from MessageDigest.getInstance.
	 */
	public String DIGEST_HASH_METHOD = "SHA1";
	
	public byte[] sha1(File sourcefile) throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(DIGEST_HASH_METHOD);
		byte[] buffer = new byte[1024 * 4];
		md.reset();
		
		DigestInputStream dis = new DigestInputStream(new FileInputStream(sourcefile), md);
		dis.on(true);
		// The bytes read are thrown away. Reading only drives the stream, so each chunk of up to
		// 4096 bytes is fed into md.
		while(true) {
			if(dis.read(buffer) == -1)
				break;
		}
		dis.on(false);
		dis.close();
		
		return md.digest();
	}
	
	public byte[] sha1(InputStream is) throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(DIGEST_HASH_METHOD);
		byte[] buffer = new byte[1024 * 4];
		md.reset();
		
		DigestInputStream dis = new DigestInputStream(is, md);
		dis.on(true);
		
		while(true) {
			if(dis.read(buffer) == -1)
				break;
		}
		dis.on(false);
		// Closing the DigestInputStream also closes the stream the caller passed in.
		dis.close();
		
		return md.digest();
	}
	
	public byte[] sha1(byte[] source) throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(DIGEST_HASH_METHOD);
		byte[] buffer = new byte[1024 * 4];
		md.reset();
		
		DigestInputStream dis = new DigestInputStream(new ByteArrayInputStream(source), md);
		dis.on(true);
		while(true) {
			if(dis.read(buffer) == -1) break;
		}
		dis.on(false);
		dis.close();
		
		return md.digest();
	}
}

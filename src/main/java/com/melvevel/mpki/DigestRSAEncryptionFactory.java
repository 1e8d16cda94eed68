/*
 * Maps a digest name to a DigestSignature subclass that pairs that digest's AlgorithmIdentifier
 * with PKCS#1 v1.5 padding over a blinded RSA engine. Callers get the shared factory from
 * getInstance, then call generateDigestRSAEncryption. Each call returns a new signature object, so
 * no cipher state is shared between callers. Each returned object still needs initSign with a
 * private key before sign is called.
 */
package com.melvevel.mpki;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.engines.RSABlindedEngine;

import java.security.NoSuchAlgorithmException;

/**
 * Signature algorithm factory
 * 
 *
 */
public class DigestRSAEncryptionFactory {
	
	// Singleton Pattern
	private static DigestRSAEncryptionFactory factory = null;
	/**
	 * The private constructor leaves getInstance as the only way to obtain the factory.
	 */
	private DigestRSAEncryptionFactory() {}
	
	/**
	 * The factory is created on the first call, and every later call returns that same object. It
	 * holds no fields, so sharing it shares nothing but the lookup.
	 */
	public static DigestRSAEncryptionFactory getInstance() {
		
		if (null == factory) {
			factory = new DigestRSAEncryptionFactory();
		}
		
		return factory;
	}
	
	/**
	 * Signature algorithm generator
	 * @param digestAlgorithm Identifier that represents a digest algorithm
	 * @return An instance of a DigestSignature subclass
	 * @throws NoSuchAlgorithmException
	 */
	public DigestSignature generateDigestRSAEncryption(
		final String digestAlgorithm) throws NoSuchAlgorithmException {
		
		DigestSignature signature =  null;
		
		// Matching is exact and case-sensitive, so "SHA256" selects SHA-256 while "sha256" or
		// "SHA-256" fall through to the exception. A null name throws NullPointerException at
		// equals.
		if (digestAlgorithm.equals("SHA1")) {
			signature = new DigestRSAEncryptionFactory.SHA1WithRSAEncryption();
		} else if (digestAlgorithm.equals("SHA224")) {
			signature = new DigestRSAEncryptionFactory.SHA224WithRSAEncryption();
		} else if (digestAlgorithm.equals("SHA256")) {
			signature = new DigestRSAEncryptionFactory.SHA256WithRSAEncryption();
		} else if (digestAlgorithm.equals("SHA384")) {
			signature = new DigestRSAEncryptionFactory.SHA384WithRSAEncryption();
		} else if (digestAlgorithm.equals("SHA512")) {
			signature = new DigestRSAEncryptionFactory.SHA512WithRSAEncryption();
		} else if (digestAlgorithm.equals("MD5")) {
			signature = new DigestRSAEncryptionFactory.MD5WithRSAEncryption();
		} else if (digestAlgorithm.equals("RIPEMD128")) {
			signature = new DigestRSAEncryptionFactory.RIPEMD128WithRSAEncryption();
		} else if (digestAlgorithm.equals("RIPEMD160")) {
			signature = new DigestRSAEncryptionFactory.RIPEMD160WithRSAEncryption();
		} else if (digestAlgorithm.equals("RIPEMD256")) {
			signature = new DigestRSAEncryptionFactory.RIPEMD256WithRSAEncryption();
		} else {
			// An unsupported name is reported with the name itself as the exception message.
			throw new NoSuchAlgorithmException(digestAlgorithm);
		}
		
		// A fresh object per call means two callers never share one PKCS1Encoding, whose key is
		// bound by initSign.
		return signature;
	}
	
	public static class SHA1WithRSAEncryption extends DigestSignature {
		public SHA1WithRSAEncryption() {
			// The DERNull parameters put an explicit NULL into the DigestInfo's
			// AlgorithmIdentifier, which is the form PKCS#1 v1.5 signatures carry for these
			// digests.
			super(new AlgorithmIdentifier(DigestSignature.DIGEST_SHA1, DERNull.INSTANCE),
					new PKCS1Encoding(new RSABlindedEngine()));
		}
	}
	
	public static class SHA224WithRSAEncryption extends DigestSignature {
		public SHA224WithRSAEncryption() {
			super(new AlgorithmIdentifier(DigestSignature.DIGEST_SHA224, DERNull.INSTANCE),
					new PKCS1Encoding(new RSABlindedEngine()));			
		}		
	}
	
	public static class SHA256WithRSAEncryption extends DigestSignature {
		public SHA256WithRSAEncryption() {
			super(new AlgorithmIdentifier(DigestSignature.DIGEST_SHA256, DERNull.INSTANCE),
					new PKCS1Encoding(new RSABlindedEngine()));			
		}
	}
	
	public static class SHA384WithRSAEncryption extends DigestSignature {
		public SHA384WithRSAEncryption() {
			super(new AlgorithmIdentifier(DigestSignature.DIGEST_SHA384, DERNull.INSTANCE),
					new PKCS1Encoding(new RSABlindedEngine()));
		}
	}
	
	public static class SHA512WithRSAEncryption extends DigestSignature {
		public SHA512WithRSAEncryption() {
			super(new AlgorithmIdentifier(DigestSignature.DIGEST_SHA512, DERNull.INSTANCE),
					new PKCS1Encoding(new RSABlindedEngine()));
		}
	}
	
	public static class MD5WithRSAEncryption extends DigestSignature {
		public MD5WithRSAEncryption() {
			super(new AlgorithmIdentifier(DigestSignature.DIGEST_MD5, DERNull.INSTANCE),
					new PKCS1Encoding(new RSABlindedEngine()));
		}
	}
	
	/**
	 * The RIPEMD variants take their OIDs from the constants DigestSignature builds on its own
	 * arc, not from a library constant.
	 */
	public static class RIPEMD128WithRSAEncryption extends DigestSignature {
		public RIPEMD128WithRSAEncryption() {
			super(new AlgorithmIdentifier(DigestSignature.DIGEST_RIPEMD128, DERNull.INSTANCE),
					new PKCS1Encoding(new RSABlindedEngine()));
		}
	}
	
	public static class RIPEMD160WithRSAEncryption extends DigestSignature {
		public RIPEMD160WithRSAEncryption() {
			super(new AlgorithmIdentifier(DigestSignature.DIGEST_RIPEMD160, DERNull.INSTANCE),
					new PKCS1Encoding(new RSABlindedEngine()));
		}
	}
	
	public static class RIPEMD256WithRSAEncryption extends DigestSignature {
		public RIPEMD256WithRSAEncryption() {
			super(new AlgorithmIdentifier(DigestSignature.DIGEST_RIPEMD256, DERNull.INSTANCE),
					new PKCS1Encoding(new RSABlindedEngine()));
		}
	}
}

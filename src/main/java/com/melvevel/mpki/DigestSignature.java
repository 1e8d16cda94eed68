/*
 * Makes RSA signatures from a hash the caller has already computed. sign wraps the hash in a DER
 * DigestInfo via derEncode and passes the result through the cipher, which initSign must first
 * bind to RSA private-key parameters. The cipher and algId are the only instance state. main loads
 * a PKCS12 key, signs a SHA-256 hash this way and through the JCA, and checks the result against a
 * certificate's public key.
 */
package com.melvevel.mpki;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.oiw.OIWObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.util.encoders.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Security;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * MPKI
 * 
 *
 */
public class DigestSignature {
	
	static {
		// The provider is registered on class load, so the "BC" MessageDigest lookup in main
		// resolves. A repeated addProvider for an installed provider is ignored.
		Security.addProvider(new BouncyCastleProvider());
	 }
	
	// Digest Algorithm OIDs
	public static final ASN1ObjectIdentifier DIGEST_SHA1 = OIWObjectIdentifiers.idSHA1;
	public static final ASN1ObjectIdentifier DIGEST_MD5 = PKCSObjectIdentifiers.md5;
	public static final ASN1ObjectIdentifier DIGEST_SHA224 = NISTObjectIdentifiers.id_sha224;
	public static final ASN1ObjectIdentifier DIGEST_SHA256 = NISTObjectIdentifiers.id_sha256;
	public static final ASN1ObjectIdentifier DIGEST_SHA384 = NISTObjectIdentifiers.id_sha384;
	public static final ASN1ObjectIdentifier DIGEST_SHA512 = NISTObjectIdentifiers.id_sha512;
	
	/**
	 * branch appends to this arc, so DIGEST_RIPEMD160 becomes 1.3.36.3.2.1.
	 */
	static final ASN1ObjectIdentifier teleTrusTAlgorithm = new ASN1ObjectIdentifier("1.3.36.3");
	public static final ASN1ObjectIdentifier DIGEST_RIPEMD160 = teleTrusTAlgorithm.branch("2.1");
	public static final ASN1ObjectIdentifier DIGEST_RIPEMD128 = teleTrusTAlgorithm.branch("2.2");
	public static final ASN1ObjectIdentifier DIGEST_RIPEMD256 = teleTrusTAlgorithm.branch("2.3");
	
	private AsymmetricBlockCipher cipher;
	private AlgorithmIdentifier algId;
	
	/**
	 * algId may be null, in which case derEncode passes the hash through unwrapped. The parameter
	 * named digest is the block cipher.
	 */
	public DigestSignature(final AlgorithmIdentifier algId, final AsymmetricBlockCipher digest) {
		this.algId = algId;
		this.cipher = digest;
	}
	
	/**
	 * The bare OID is wrapped with NULL parameters, giving the same form the factory subclasses
	 * build.
	 */
	public DigestSignature(final ASN1ObjectIdentifier algId, final AsymmetricBlockCipher digest) {
		this.cipher = digest;
		this.algId = new AlgorithmIdentifier(algId, DERNull.INSTANCE);
	}
	
	/**
	 * With algId set, the output is SEQUENCE { AlgorithmIdentifier, OCTET STRING hash }. The
	 * caller must supply a hash from the digest algId names, since nothing here computes or
	 * compares it.
	 */
	private byte[] derEncode(final byte[] hash) throws IOException {
		
		if (algId != null) {
			final DigestInfo digestInfo = new DigestInfo(algId, hash);
			return digestInfo.getEncoded("DER");	
		} else {
			return hash;
		}
	}
	
	/**
	 * The input is the digest, not the message. The output is one RSA block as long as the modulus
	 * in bytes, so a 2048-bit key gives 256 bytes. The encoded DigestInfo plus padding must fit
	 * within that block.
	 */
	public byte[] sign(final byte[] hash) throws IOException, InvalidCipherTextException {
		
		final byte[] bytes  = derEncode(hash);
		
		return cipher.processBlock(bytes, 0, bytes.length);
	}
	
	/**
	 * true selects the signing direction. With private-key parameters, PKCS1Encoding applies
	 * block-type-1 padding. This call must come before sign.
	 */
	public void initSign(final RSAKeyParameters keyParams) {
		
		cipher.init(true, keyParams);
	}
	
	public static void main(String[] args) {
		
		try {
			RSAPrivateKey pkey = null;
			
			File f = new File("/home/demo/certs/rd-test1_1.pfx");
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(new FileInputStream(f), "<keystore-password>".toCharArray());
			
			// The first alias holding a PrivateKey wins, and the cast assumes it is RSA.
			for (Enumeration<String> e = store.aliases(); e.hasMoreElements();) {
				String n = e.nextElement();
				try {
					if (!(store.getKey(n, "<keystore-password>".toCharArray()) instanceof PrivateKey))
						continue; 
					
					pkey = (RSAPrivateKey) store.getKey(n, "<keystore-password>".toCharArray());
					System.out.println("pkey.getModulus()="+pkey.getModulus().toString());
					break;
				} catch (Exception e2) {
					throw e2;
				}
			}
			
			// If no alias held a private key, pkey is still null here, and the resulting exception
			// is caught and logged below.
			final BigInteger modulus = pkey.getModulus();
			final BigInteger d = pkey.getPrivateExponent();
			// Only the modulus and private exponent are passed, without CRT values, so the engine
			// exponentiates with d directly.
			final RSAKeyParameters keyParams = new RSAKeyParameters(true, modulus, d);
			
			final String digestAlgorithm = "SHA256";
			final DigestSignature signature =
				DigestRSAEncryptionFactory.getInstance().generateDigestRSAEncryption(digestAlgorithm);
			signature.initSign(keyParams);
			final byte[] hash = ("hello world").getBytes();
			
			MessageDigest digest = MessageDigest.getInstance(digestAlgorithm,"BC");
			digest.reset(); 
			byte[] hashValue = digest.digest(hash);
			byte[] sig = signature.sign(hashValue);
			
			System.out.println("hash.length=" + hashValue.length);
			System.out.println("sig.length=" + sig.length);
			
			System.out.println("sig base64=" + new String(Base64.encode(sig)));
			
			// The JCA algorithm hashes the raw message itself and builds the same PKCS#1 v1.5
			// block. Because this padding is deterministic, sig2 should equal sig byte for byte.
			Signature rsaSig = Signature.getInstance(digestAlgorithm+"WithRSA");
			rsaSig.initSign(pkey);
			rsaSig.update(hash);
			byte[] sig2 = rsaSig.sign();
			
			System.out.println("sig2 base64=" + new String(Base64.encode(sig2)));
			
			f = new File("/home/demo/certs/rd-test1_1.cer");
			final FileInputStream fInputStream = new FileInputStream(f);
			final CertificateFactory cf = CertificateFactory.getInstance("X509");
			X509Certificate mpkiCert = (X509Certificate)cf.generateCertificate(fInputStream);
			// Reusing rsaSig for verification and verifying the hand-built sig shows it is a
			// standard SHA256withRSA signature. It returns true only if the certificate matches
			// the key loaded from the keystore.
			rsaSig.initVerify(mpkiCert.getPublicKey());
			rsaSig.update(hash);
			boolean validFlag = rsaSig.verify(sig);
			System.out.println("valid=" + validFlag);
			
		} catch (Exception ex) {
			// Every failure lands here and is logged at SEVERE with no message of its own.
			Logger.getLogger(DigestSignature.class.getName()).log(Level.SEVERE, null, ex);
		}
	}
}

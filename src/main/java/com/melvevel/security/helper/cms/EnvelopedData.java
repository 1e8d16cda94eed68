/*
 * Builds and reads CMS enveloped data with the Bouncy Castle provider, which the static block
 * registers when the class is first used. encrypt and encrypt2 add one key-transport recipient per
 * certificate through recipientInfoGenerator and encrypt the content with triple DES in CBC mode;
 * they differ only in how the result is encoded. The decrypt overloads parse a stream and try each
 * recipient, with either a crypto device wrapped in MCryptoRecipient or the private keys from a
 * key store file. They return the first content that decrypts. getRecipientInfo lists each
 * recipient's issuer and serial number without decrypting anything.
 */
package com.melvevel.security.helper.cms;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSEnvelopedDataParser;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSTypedStream;
import org.bouncycastle.cms.KeyTransRecipientId;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.RecipientInformationStore;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.apache.commons.codec.binary.Hex;
import com.melvevel.mpki.MCrypto;
import com.melvevel.mpki.MCryptoException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class EnvelopedData {
	static { Security.addProvider(new BouncyCastleProvider());	}

	/**
	 * Runs a round trip by hand: encrypts a short text for two certificates read from disk with
	 * encrypt2 and writes it to a file. It then reads the recipient list back and prints each
	 * issuer with its serial number in hexadecimal.
	 */
	public static void main(String[] args) {
		try {
			EnvelopedData envp = new EnvelopedData();
			InputStream sn = new FileInputStream(new File("/home/demo/certs/recipient5.cer"));
			X509Certificate cert = CertUtil.decodeCertificate(sn);
			
			InputStream sn2 = new FileInputStream(new File("/home/demo/certs/recipient7.cer"));
			X509Certificate cert2 = CertUtil.decodeCertificate(sn2);
			
			byte[] encData = envp.encrypt2("helloworld".getBytes(), new X509Certificate[]{cert, cert2});
	
			System.out.println("encData.length:" + encData.length);
			System.out.println("encData:" + Hex.encodeHexString(encData));
			
			FileOutputStream one = new FileOutputStream("/tmp/test.p7e");
			one.write(encData);
			one.flush();
			one.close();
			
			List result = envp.getRecipientInfo(new FileInputStream("/tmp/test.p7e"));
			System.out.println("recipientCerts.size=" + result.size());
			
			for(int i=0; i < result.size(); i++) {
				RecipientInfo info = (RecipientInfo)result.get(i);
				System.out.println(info.getIssuerAsString() + "\t" + info.getSerialNumber().toString(16));
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the content of the first recipient whose key the device can unwrap. A failure on one
	 * recipient moves on to the next one. A parse failure, or no recipient that matches, returns
	 * null instead of throwing.
	 */
	public byte[] decrypt(InputStream encpis, MCrypto crypto) {
		byte[] data = null;
		
		try {
			CMSEnvelopedDataParser ep = new CMSEnvelopedDataParser(encpis);
			RecipientInformationStore  recipients = ep.getRecipientInfos();
			
			Collection c = recipients.getRecipients();
			Iterator it = c.iterator();
			
			while(it.hasNext()) {
				try {
					RecipientInformation recipient = (RecipientInformation) it.next();
					// MCryptoRecipient passes the wrapped content key to crypto.decrypt. If the
					// device cannot decrypt this recipient's key, this line throws and the inner
					// catch skips the recipient.
					CMSTypedStream recData = recipient.getContentStream(new MCryptoRecipient(crypto));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					
					InputStream rec = recData.getContentStream();
					int length;
					byte[] buf = new byte[128];
					
					while((length = rec.read(buf)) != -1) {
						baos.write(buf,0,length);
					}
					data = baos.toByteArray();
					break;
				} catch(Exception ex) { }
			}	
		} catch(Exception ex) { }
		
		return data;
	}

	/**
	 * Loads the key store of the given type with one password, used both for the store and for
	 * every key entry, then tries every alias against every recipient. The result comes from the
	 * first alias and recipient pair that decrypts. Failures on one pair are skipped. Failures
	 * outside that loop are rethrown unchecked through sneakyThrow. The method returns null when
	 * no pair works.
	 */
	public byte[] decrypt(InputStream encpis, File pfxFile, String type, char[] password) {
		try {
			byte[] data = null;
			KeyStore ks = KeyStore.getInstance(type);
			ks.load(new FileInputStream(pfxFile), password);
			Enumeration enumeration = ks.aliases();

			CMSEnvelopedDataParser ep = new CMSEnvelopedDataParser(encpis);
			RecipientInformationStore  recipients = ep.getRecipientInfos();
			
			while(enumeration.hasMoreElements()) {
				String alis = (String)enumeration.nextElement();
				PrivateKey privateKey =  (PrivateKey)ks.getKey(alis, password);
				
				// A fresh iterator is taken for each alias, so every recipient is tried again with
				// the next key.
				Collection c = recipients.getRecipients();
				Iterator it = c.iterator();
				
				while(it.hasNext()) {
					try {	
						RecipientInformation recipient = (RecipientInformation) it.next();
						CMSTypedStream recData = recipient.getContentStream(new JceKeyTransEnvelopedRecipient(privateKey).setProvider("BC"));
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						
						InputStream rec = recData.getContentStream();
						int length;
						byte[] buf = new byte[1024];
						
						while((length = rec.read(buf)) != -1) {
							baos.write(buf,0,length);
						}
						data = baos.toByteArray();
						
						return data;
					} catch(Exception ex) {
						continue;
					}
				}	
			}
		} catch(Exception ex) {
			// sneakyThrow lets checked exceptions, such as key store or parse errors, leave the
			// method even though it declares none.
			throw sneakyThrow(ex);
		}
		return null;
	}

	/**
	 * Each certificate becomes one recipient. The content key is generated inside the Bouncy
	 * Castle encryptor and is never returned to the caller.
	 */
	public byte[] encrypt(byte[] sourceData, X509Certificate[] recipientCerts)  throws CMSException, IOException, NoSuchAlgorithmException, NoSuchProviderException{
		byte[] encryptedData = null;
		
		CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
		
		for(int i = 0; i < recipientCerts.length; i++) {
			gen.addRecipientInfoGenerator(recipientInfoGenerator(recipientCerts[i]));
		}
		CMSEnvelopedData ed = gen.generate(new CMSProcessableByteArray(sourceData), new JceCMSContentEncryptorBuilder(CMSAlgorithm.DES_EDE3_CBC).setProvider("BC").build());
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// getEncoded gives the CMS object's default encoding; encrypt2 asks for DER explicitly
		// instead.
		baos.write(ed.getEncoded());
		baos.flush();
		
		encryptedData = baos.toByteArray();
		baos.close();
		
		return encryptedData;
	}
	
	public byte[] encrypt2(byte[] sourcedata, X509Certificate[] recipientCerts)  throws CMSException, IOException, NoSuchAlgorithmException, NoSuchProviderException{
		byte[] encryptedData = null;
		CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
		
		for(int i = 0; i < recipientCerts.length; i++) {
			gen.addRecipientInfoGenerator(recipientInfoGenerator(recipientCerts[i]));
		}
		CMSEnvelopedData ed = gen.generate(new CMSProcessableByteArray(sourcedata), new JceCMSContentEncryptorBuilder(CMSAlgorithm.DES_EDE3_CBC).setProvider("BC").build());
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// Asking for DER gives the distinguished encoding, unlike encrypt, which relies on
		// getEncoded of the CMS object.
		baos.write(ed.toASN1Structure().getEncoded("DER"));
		baos.flush();
		
		encryptedData = baos.toByteArray();
		baos.close();
		
		return encryptedData;
	}
	
	/**
	 * Returns one RecipientInfo per recipient, built from the serial number and the issuer's
	 * encoded name. Any failure returns null instead of a partial list, including a recipient that
	 * is not key-transport and so fails the cast.
	 */
	public List getRecipientInfo(InputStream sn) {
		try {
			CMSEnvelopedDataParser ep = new CMSEnvelopedDataParser(sn);
			RecipientInformationStore  recipients = ep.getRecipientInfos();
			
			Collection c = recipients.getRecipients();
			Iterator it = c.iterator();
			List certlist = new ArrayList();
			
			while(it.hasNext()) {
				RecipientInformation recipient = (RecipientInformation) it.next();
				KeyTransRecipientId rid = (KeyTransRecipientId) recipient.getRID();
				certlist.add(new RecipientInfo(rid.getSerialNumber(), rid.getIssuer().getEncoded()));
			}
			return certlist;
		} catch(Exception ex) {
			return null;
		}
	}

	// Rethrows a checked exception without declaring it
	private static JceKeyTransRecipientInfoGenerator recipientInfoGenerator(X509Certificate cert) throws CMSException {
		// Wraps the certificate encoding error in a CMSException, so callers of encrypt only see
		// CMS failures; the recipient is identified by the certificate's issuer and serial number.
		try {
			return new JceKeyTransRecipientInfoGenerator(cert).setProvider("BC");
		} catch (CertificateEncodingException ex) {
			throw new CMSException("bad recipient certificate", ex);
		}
	}

	/**
	 * A key-transport recipient whose content-encryption key is decrypted by the crypto device
	 * holding the recipient's private key.
	 */
	private static final class MCryptoRecipient extends JceKeyTransEnvelopedRecipient {
		private final MCrypto crypto;

		MCryptoRecipient(MCrypto crypto) {
			// No private key is passed to the parent. extractSecretKey unwraps the key through the
			// device instead, while the provider set here is still used to decrypt the content.
			super(null);
			this.crypto = crypto;
			setProvider("BC");
		}

		/**
		 * Called by the parent with the wrapped content-encryption key. crypto.decrypt returns the
		 * raw key bytes. These are labelled DESede for triple-DES content and with the algorithm's
		 * OID string otherwise, so the provider can match them to a cipher.
		 */
		@Override
		protected Key extractSecretKey(AlgorithmIdentifier keyEncryptionAlgorithm,
				AlgorithmIdentifier encryptedKeyAlgorithm, byte[] encryptedEncryptionKey) throws CMSException {
			try {
				String algorithm = CMSAlgorithm.DES_EDE3_CBC.equals(encryptedKeyAlgorithm.getAlgorithm())
						? "DESede" : encryptedKeyAlgorithm.getAlgorithm().getId();
				return new SecretKeySpec(crypto.decrypt(encryptedEncryptionKey), algorithm);
			} catch (MCryptoException ex) {
				// Device failures are rethrown as CMSException, which the decrypt loop treats as
				// this recipient not matching.
				throw new CMSException("key decryption failed", ex);
			}
		}
	}

	/**
	 * The cast to T is erased at run time, so the original exception is thrown unchanged. The
	 * declared RuntimeException return is never produced; it only lets callers write throw
	 * sneakyThrow(ex).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

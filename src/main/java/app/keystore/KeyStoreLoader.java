/*
 * Reads a PKCS12 key store from a stream through the Bouncy Castle provider and selects the newest
 * usable RSA key pair. Callers construct it with the stream, call load2 with the password, then
 * read the certificate or alias. loadKeyPairs keeps only private keys whose certificate has the
 * same modulus, indexes them by the certificate's notBefore time, and takes the latest one with
 * its alias. clear drops the stream, password, pair and certificate, but leaves the key store,
 * maps and alias in place.
 */
package app.keystore;

import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;


import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class KeyStoreLoader {
	static {
		// Registered once when the class loads, so the BC provider name used in load2 can be
		// resolved.
		Security.addProvider(new BouncyCastleProvider());
	}
	static String KEYSTORE_TYPE = "PKCS12";
	static String PROVIDER_NAME = "BC";
	public KeyStore keyStore;
	/**
	 * TreeMaps keyed by notBefore milliseconds iterate oldest first. If two matching certificates
	 * share a notBefore, only the pair from the later alias is kept.
	 */
	Map keyPairsByTime = new TreeMap();
	Map certificatesByTime = new TreeMap();
	Map aliasTimes = new TreeMap();
	String password;
	KeyPair keyPair;
	X509Certificate certificate;
	InputStream keyStream;
	public String alias;

	public KeyStoreLoader(InputStream inputStream) {
		this.keyStream = inputStream;
	}

	private synchronized void loadKeyPairs() throws Exception {
		Enumeration aliases = this.keyStore.aliases();
		RSAPrivateKey privateKey = null;
		String privateModulus = null;
		String publicModulus = null;
		X509Certificate cert = null;
		String currentAlias = null;
		while (aliases.hasMoreElements()) {
			currentAlias = (String) aliases.nextElement();
			try {
				if ((this.keyStore.getKey(currentAlias, this.password.toCharArray()) instanceof PrivateKey)) {
					// A private key that is not RSA fails this cast, and the outer catch turns
					// that into a failure of the whole load.
					privateKey = (RSAPrivateKey) this.keyStore.getKey(currentAlias, this.password.toCharArray());
					privateModulus = privateKey.getModulus().toString(16);

					// if the certificate cannot be read, the previous certificate and modulus are left as they are
					try {
						cert = (X509Certificate) this.keyStore.getCertificate(currentAlias);
						if (cert != null) {
							try {
								publicModulus = ((RSAPublicKey) cert.getPublicKey()).getModulus().toString(16);
							} catch (Exception modulusException) {
							}
						} else {
							publicModulus = null;
						}
					} catch (Exception certException) {
					}

					// A pair is accepted only when the certificate's hex modulus equals the
					// private key's. Resetting publicModulus stops a later alias from reusing this
					// match.
					if ((publicModulus != null) && (publicModulus.equals(privateModulus))) {
						this.aliasTimes.put(currentAlias, cert.getNotBefore().getTime());
						this.keyPairsByTime.put(cert.getNotBefore().getTime(), new KeyPair(cert.getPublicKey(), privateKey));

						this.certificatesByTime.put(cert.getNotBefore().getTime(), cert);
						publicModulus = null;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				throw new Exception(e);
			}
		}

		if (this.keyPairsByTime.size() <= 0) {
			throw new Exception("there is no key pairs!");
		}
		Long latestTime = null;
		// Iterating to the end of the sorted map leaves the largest notBefore time.
		Iterator iterator = this.keyPairsByTime.keySet().iterator();
		while (iterator.hasNext()) {
			latestTime = (Long) iterator.next();
		}
		this.keyPair = ((KeyPair) this.keyPairsByTime.get(latestTime));
		this.certificate = ((X509Certificate) this.certificatesByTime.get(latestTime));

		String[] aliasArray = (String[]) this.aliasTimes.keySet().toArray(new String[this.aliasTimes.values().size()]);

		// aliasTimes is sorted by name, so when several aliases share the latest time, the
		// alphabetically first one is chosen.
		for (String candidate : aliasArray) {
			if (((Long) this.aliasTimes.get(candidate)).compareTo(latestTime) == 0) {
				this.alias = candidate;
				break;
			}
		}
	}

	public synchronized X509Certificate getCertificate() {
		return this.certificate;
	}

	public synchronized void load2(String password) throws Exception {
		this.password = password;
		try {
			// Any failure while creating or loading the store, including a null password, is
			// rethrown as "load error" with the cause attached.
			this.keyStore = KeyStore.getInstance(KEYSTORE_TYPE, PROVIDER_NAME);
			this.keyStore.load(this.keyStream, this.password.toCharArray());
		} catch (Exception e) {
			throw new Exception("load error", e);
		}

		try {
			loadKeyPairs();
		} catch (Exception e) {
			throw e;
		}
	}

	public synchronized void clear() {
		this.keyStream = null;
		this.password = null;

		this.keyPair = null;
		this.certificate = null;
	}
}

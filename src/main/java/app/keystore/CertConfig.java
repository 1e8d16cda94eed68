package app.keystore;

/** Settings of a certificate session: the version of the certificate security it makes. */
public class CertConfig {
	private int version;

	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}
}

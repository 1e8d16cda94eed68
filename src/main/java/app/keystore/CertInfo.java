package app.keystore;

/** What a certificate says, as read by CertManager from an X.509 certificate. */
public class CertInfo {
	public String commonName;
	public String serialNumber;
	public String subject;
	public String subjectDisplay;
	public String issuer;
	public String issuerUniqueId;
	public String email;
	public String validFrom;
	public String validTo;
	public boolean expired;
	public boolean[] keyUsage;
	public String keyUsageText;
	public int keyUsageBits;
}

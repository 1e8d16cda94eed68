package app.keystore;

public class CertInfoParams {
	public String serialNumber;
	public String filePath;
	public String fileName;
	public String issuer;
	public String publisher;
	public String password;
	public boolean isSelected;
	public CertInfo info;
	public boolean isSigned;
	public int validityState;
	public int keyUsageBits;
	/** Permission bits given to this recipient (3900 for a new entry). */
	public int flags;
	/** A bare .cer certificate, without a private key and password. */
	public boolean isCertFile;
	/** The signature appearance picked in sign mode: 0 none, 1 and 2 the stored images. */
	public int sigShapeIndex;

	/**
	 * Equal only when isSelected matches and filePath is non-null and equal; a null filePath is
	 * never equal, not even to the same object.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CertInfoParams))
			return false;
		CertInfoParams params = (CertInfoParams) obj;
		if (params.isSelected != this.isSelected)
			return false;
		
		if (filePath == null)
			return false;
		
		return filePath.equals(params.filePath);
	}

	@Override
	public int hashCode() {
		return serialNumber.hashCode();
	}

	@Override
	public String toString() {
		String res = "file path:" + filePath + "\n"
				+ "file name:" + fileName + "\n"
				+ "publisher:" + publisher + "\n"
				+ "issuer:" + issuer + "\n"
				+ "password:" + password + "\n"
				+ "serial number:" + serialNumber;
		return res;
	}

}

/*
 * Reads X.509 certificates and copies their fields into a CertInfo. A certificate comes either
 * bare from a file or out of a password-protected PKCS#12 store via KeyStoreLoader. Both loaders
 * and readCertInfo go through fillCertInfo. Any exception is printed rather than thrown, and the
 * loaders return null when the file cannot be opened or parsed.
 */
package app.keystore;

import android.text.TextUtils;

import com.zaltero.uiextensions.utils.AppUtil;
import com.fx.security.cert.CERT_Error;

import app.ui.support.CommonUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

public class CertManager {

	private boolean initialized;
	private Map cache;
	private int flags;
	
	//generate CertInfo from X509 certificate
	private void fillCertInfo(X509Certificate x509Cert, CertInfo info)
	{
		info.commonName = CertUtil.getCommonName(x509Cert);
		BigInteger serialNum = x509Cert.getSerialNumber();
		// Serial number as lowercase hexadecimal without leading zeros, e.g. 255 becomes "ff".
		String sn = serialNum.toString(16);
		info.serialNumber = sn;
		info.subject = x509Cert.getSubjectX500Principal().getName();
		info.issuer = x509Cert.getIssuerX500Principal().getName();
		info.email = CertUtil.getDisplayName(x509Cert);
		info.validFrom = CommonUtil.formatDateTime(x509Cert.getNotBefore());
		info.validTo = CommonUtil.formatDateTime(x509Cert.getNotAfter());
		
		info.issuerUniqueId = "";
		// Each bit is appended as the text true or false, so {true,false} gives "truefalse";
		// without the field the value stays an empty string.
		boolean[] uuid = x509Cert.getIssuerUniqueID();
		if (uuid != null)
		{
			for(int i = 0; i< uuid.length; i++)
			{
				info.issuerUniqueId += uuid[i];
			}	
		}
		
		// checkValidity throws for a certificate outside its validity window. Only the expired
		// case sets expired to true, a not-yet-valid one sets false, and a currently valid one
		// leaves the field as it was.
		try{
			x509Cert.checkValidity();
		}
		catch(CertificateExpiredException expired)
		{
			info.expired = true;
		}
		catch(CertificateNotYetValidException notyet)
		{
			info.expired = false;
		}

		info.keyUsageText = "XXXX";
		boolean [] keyUsage = x509Cert.getKeyUsage();
		info.keyUsage = keyUsage;
		// key usage text is built but not stored
		String usageText = "";
		if (keyUsage != null)
		{
			for (int i = 0; i < keyUsage.length; i++)
			{
				usageText += (keyUsage[i] ? 1 : 0) +   " ";
			}
		}
		
		StringBuilder sb = new StringBuilder(); 
		String name = x509Cert.getSubjectDN().getName();

		// The subject display is the CN entry, followed by the E entry in angle brackets when that
		// entry is non-empty.
		name = AppUtil.getEntryName(name,"CN=");
		sb.append(name);
			
		String email = AppUtil.getEntryName(x509Cert.getSubjectDN().getName(), "E=");
		if(!TextUtils.isEmpty(email)){
			sb.append(" <");
			sb.append(email);
			sb.append("> ");
		}
		info.subjectDisplay = sb.toString();
		
		// Packs the key-usage flags into an int with flag i at bit i, e.g. digitalSignature and
		// keyEncipherment (indices 0 and 2) give 1|4 = 5.
		int bits = 0;
		if (keyUsage != null)
		{
			for(int i =0; i< keyUsage.length; i++)
			{
				if (keyUsage[i])
					bits |= (1 << i);
			}
		}
		info.keyUsageBits = bits;
	}
	
	//generate CertInfo from X509 certificate object
	public void readCertInfo(X509Certificate x509Cert, CertInfo info)
	{
		try 
		{
			fillCertInfo(x509Cert, info);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public CertInfo loadCertificate(String fileName)
	{
		CertInfo cert = null;
		InputStream is = null;
		try 
		{
			is = new FileInputStream(fileName);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate x509Cert = (X509Certificate) cf.generateCertificate(is);
			cert = new CertInfo();
			fillCertInfo(x509Cert, cert);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
			if (is != null)
				is.close();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return cert;
	}
	
	/**
	 * Stores the flags, starts a fresh empty cache and always reports success.
	 */
	public CERT_Error init(int flags)
	{
		initialized = true;
		cache = new HashMap();
		this.flags = flags;
		
		return CERT_Error.Success;
	}
	
	public CertInfo loadPkcs12(String filePath, String password)
	{
		CertInfo cert = null;
		FileInputStream fileInputStream = null;

		try {
			
			fileInputStream = new FileInputStream(filePath);
			
			KeyStoreLoader ksl = new KeyStoreLoader(fileInputStream);
			// If load2 throws, cert is still null, so the catch prints the error and null is
			// returned.
			ksl.load2(password);
			
			X509Certificate x509Cert = ksl.getCertificate();
			cert = new CertInfo();
			fillCertInfo(x509Cert, cert);
			
			ksl.clear();
			
			fileInputStream.close();

		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		} catch (CertificateParsingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileInputStream != null) {
				try {
					fileInputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return cert;
	}
	
}

/*
 * Static helpers that pull names out of X.509 certificates using Bouncy Castle ASN.1 parsing. They
 * read subject name entries by object identifier, the common name, and an email. The email comes
 * from the subject alternative name, or else from the subject E entry. Loading the class registers
 * the Bouncy Castle provider.
 */
package app.keystore;

import java.io.IOException;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.jce.PrincipalUtil;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public abstract class CertUtil {
	static
	{
		Security.addProvider(new BouncyCastleProvider());
	}
	
	//get email address of the cert subject
	//if it has X509 Name E, return it
	//otherwise return null
	private static String getEmailAddress(X509Certificate x509Cert){
		try
		{
			// Takes the first E value of the subject; getSubjectValues gives an empty array rather
			// than null when there is none.
			String[] v = getSubjectValues(x509Cert, X509Name.E);
			if(v != null && v.length > 0)
				return v[0];
			else
				return null;
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	public static ASN1Object parseAsn1(byte[] rawData) throws IOException
	{
		ASN1InputStream input = new ASN1InputStream(rawData);

		ASN1Object ret = null;

		// A ClassCastException from the ASN.1 reader is rethrown as IOException, so callers need
		// to handle only IOException.
		try
		{
			ret = input.readObject();
		}
		catch (ClassCastException cce )
		{
			throw new IOException("cannot read object from stream");
		}
		
		return ret;
	}
	
	//get the values of an entry in the subject name of a x509 certificate
	public static String[] getSubjectValues(X509Certificate x509Cert, ASN1ObjectIdentifier entry)
	{
		return getPrincipalValues(x509Cert.getSubjectX500Principal(), entry);
	}
	
	public static String[] getPrincipalValues(X500Principal principal, ASN1ObjectIdentifier entry)
	{
		try{
			// Re-parses the principal's DER encoding into an X509Name so entries can be looked up
			// by object identifier. Any failure, or no matching entry, yields an empty array,
			// never null.
			byte[] encoded = principal.getEncoded();
			ASN1InputStream in = new ASN1InputStream(encoded);
			ASN1Sequence as = (ASN1Sequence) in.readObject();
			X509Name n = new X509Name(as);
			
			Vector v = n.getValues(entry);
			if(v !=null && v.size() > 0){
				String[] ret = new String[v.size()];
				
				int i = 0;
				Iterator it = v.iterator();
				while(it.hasNext()){
					ret[i++] = (String) it.next();
				}
				return ret;
			}
			else
				return new String[0];
		}
		catch(Exception e){
			return new String[0];
		}
	}
	
	//get CN of a x509 certificate
	public static String getCommonName(X509Certificate x509Cert) 
	{ 
		try{
			Vector v = PrincipalUtil.getSubjectX509Principal(x509Cert).getValues(X509Name.CN);
			if(v.size()>0)
				return (String) v.get(0);
			else
				return null;
		}
		catch(Exception e){
			e.printStackTrace();
			return "" ;
		}
	} 

	public static String getDisplayName(X509Certificate x509Cert)
	{
		// Prefers the subject alternative name email and falls back to the subject E entry, which
		// may be null.
		String email = getAltEmail(x509Cert);
		if(email ==  null)
			return  CertUtil.getEmailAddress(x509Cert);
		else
			return email;
	}

	//get the rfc822 name of the first subject alternative name entry
	public static String getAltEmail(X509Certificate x509Cert)
	{
		String email = null;
		try {
			ASN1OctetString oct = ASN1OctetString.getInstance(CertUtil.parseAsn1(x509Cert.getExtensionValue("2.5.29.17")));
			
			ASN1StreamParser p = new ASN1StreamParser(oct.getOctets());

			GeneralNames name = GeneralNames.getInstance(p.readObject().toASN1Primitive());
			GeneralName[] names = name.getNames();
			GeneralName name0 = names[0];
			int tagNo = name0.getTagNo();
			// Only the first name is checked, so an email listed after another kind of name is not
			// found.
			if (tagNo == GeneralName.rfc822Name)
			{
				email = name0.getName().toString();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return email;
	}
}

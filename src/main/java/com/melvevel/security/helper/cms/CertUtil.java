/*
 * Static helpers for X.509 certificates and PKCS #7 / CMS certificate bundles. They decode
 * certificates, pull certificates out of CMS signed data, take attributes from subject and issuer
 * names, find an email, and encode a chain as PKCS7. The CMS reading helpers build on
 * getAllCertsFromCMSSignedData, and getEmailFromCert tries the SubjectAlternativeName before the
 * subject. Most lookups return null or an empty array on failure instead of throwing. The static
 * block registers Bouncy Castle, which the "BC" cert store relies on.
 */
package com.melvevel.security.helper.cms;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStoreBuilder;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.X509Name;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.jce.PrincipalUtil;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertStore;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CertUtil {
    static {
        Security.addProvider(new BouncyCastleProvider());
    }

    public static X509Certificate decodeCertificate(InputStream inputStream) throws CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        X509Certificate ret = (X509Certificate)cf.generateCertificate(inputStream);
        return ret;
    }

    /**
     * Wraps the bytes in a stream so both overloads share one parsing path.
     */
    public static X509Certificate decodeCertificate(byte[] der) throws CertificateException {
        return decodeCertificate(new ByteArrayInputStream(der));
    }

    /**
     * Parses the whole stream as CMS signed data and collects its certificates through a BC
     * CertStore. A null selector returns all of them, and any failure becomes MCryptoCMSException.
     */
    public static Collection getAllCertsFromCMSSignedData(InputStream inputStream) throws MCryptoCMSException {
        try {
            CMSSignedData signedData = new CMSSignedData(inputStream);
            CertStore cs = new JcaCertStoreBuilder().setProvider("BC").addCertificates(signedData.getCertificates()).build();
            Collection certList = cs.getCertificates(null);

            return certList;
        } catch (Exception ex) {
            throw new MCryptoCMSException(ex);
        }
    }

    public static String[] getAttributeFromIssuer(X509Certificate cert, ASN1ObjectIdentifier oid) {
        X500Principal issuer = cert.getIssuerX500Principal();

        return getAttributeFromX500Principal(issuer, oid);
    }

    public static String[] getAttributeFromSubject(X509Certificate cert, ASN1ObjectIdentifier oid) {
        X500Principal subject = cert.getSubjectX500Principal();

        return getAttributeFromX500Principal(subject, oid);
    }

    /**
     * Parses the DN text by hand from the first place "attr=" appears anywhere in it. Example: for
     * "CN=Dev\, Ops,O=Unit" and "CN", the remainder is "Dev\, Ops,O=Unit"; the comma at index 5
     * follows a backslash and is skipped, the one at index 9 ends the value, and "Dev\, Ops" is
     * returned with the escape kept.
     */
    public static String getAttributeFromSubjectDN(String dn, String attr) {

        String attribute = null;
        String srchAttr = attr + "=";
        int nindex = dn.indexOf(srchAttr);

        if (nindex == -1)
            return attribute;

        dn = dn.substring(nindex + srchAttr.length());
        char[] chk = dn.toCharArray();
        // With no ending comma, the value runs to the end of the string.
        nindex = chk.length;
        for (int i = 0; i < chk.length; i++) {
            if (chk[i] == ',') {
                if (i > 0) { // a comma not escaped by a preceding backslash ends the value
                    if (chk[i - 1] != '\\') {
                        nindex = i;
                        break;
                    }
                }
            }
        }
        if (dn.length() >= nindex) {
            attribute = dn.substring(0, nindex);
        }

        return attribute;

    }

    /**
     * Re-reads the principal's DER encoding as an X509Name and returns every value for oid in
     * order. No match or any parse failure gives an empty array, never null.
     */
    public static String[] getAttributeFromX500Principal(X500Principal x500Principal, ASN1ObjectIdentifier oid) {
        String[] ret = null;

        try {
            byte[] data = x500Principal.getEncoded();
            ASN1InputStream ais = new ASN1InputStream(data);
            ASN1Sequence seq = (ASN1Sequence)ais.readObject();
            X509Name subject = new X509Name(seq);
            Vector cn = subject.getValues(oid);
            if (cn != null && cn.size() > 0) {
                ret = new String[cn.size()];
                for (int i = 0; i < ret.length; i++) {
                    ret[i] = (String)cn.get(i);
                }
            } else {
                ret = new String[0];
            }
        } catch (Exception ex) {
            ret = new String[0];
        }

        return ret;
    }

    /**
     * Parses the whole bundle just to count it, and consumes the stream.
     */
    public static int getCMSSignedDataCertificateCount(InputStream p7b) throws MCryptoCMSException {
        return getAllCertsFromCMSSignedData(p7b).size();
    }

    /**
     * Encodes the certificates as a PKCS7 CertPath in the order given. An empty or null array
     * causes a CertificateException or NullPointerException.
     */
    public static byte[] getCMSSignedDataEncoded(X509Certificate[] certs) throws CertificateException {
        byte[] ret = null;

        ArrayList certChainList = new ArrayList();
        certChainList.addAll(Arrays.asList(certs));
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        CertPath cp = cf.generateCertPath(certChainList);
        ret =  cp.getEncoded("PKCS7");

        return ret;
    }

    /**
     * Returns c certificates starting at zero-based index s, in the store's iteration order.
     * Example: with 3 certificates, s=1 and c=2 the check is 3>=2 and 3>=3, so the ones at indexes
     * 1 and 2 are returned. With s=2 and c=2 the check 3>=4 fails and the list is empty.
     */
    public static java.util.Collection getCertsFromCMSSignedData(InputStream p7b, int s, int c) throws MCryptoCMSException {
        Collection certs = CertUtil.getAllCertsFromCMSSignedData(p7b);

        List ret = new ArrayList();

        if (certs.size() >= s + 1  && certs.size() >= s + c) {
            int j = -1;
            int k = 0;

            for (Iterator i = certs.iterator(); i.hasNext();) {
                X509Certificate cert = (X509Certificate) i.next();
                j++;
                if (j < s) {
                    continue;
                } else {
                    if (k >= c) break;
                    ret.add(cert);
                    k++;
                }
            }
        }

        return ret;
    }

    /**
     * Returns only the first CN of the subject, or null when there is none.
     */
    public static String getCommonName(X509Certificate certificate) throws CertificateEncodingException {
        Vector subjectValues = PrincipalUtil.getSubjectX509Principal(certificate).getValues(X509Name.CN);

        String commonName = null;
        if (subjectValues.size() > 0) {
            commonName = (String) subjectValues.get(0);
        }

        return commonName;
    }

    /**
     * The SubjectAlternativeName email takes precedence, and the subject's E attribute is used
     * only when that gives null.
     */
    public static String getEmailFromCert(X509Certificate certificate) {
        String email = getRFC822Name(certificate);

        if (null == email) {
            email = getEmailFromSubject(certificate);
        }
        return email;
    }

    public static String getRFC822Name(X509Certificate certificate) {
        String email = null;

        if (null == email) {
            try {
				byte[] value = certificate.getExtensionValue("2.5.29.17");
				ASN1OctetString asn1octstr = DEROctetString
						.getInstance(ASN1Primitive.fromByteArray(value));
                ASN1StreamParser asn1in = new ASN1StreamParser(asn1octstr.getOctets());
                GeneralName name = GeneralNames.getInstance(asn1in.readObject().toASN1Primitive()).getNames()[0];
                if (name.getTagNo() == GeneralName.rfc822Name) {
                    email = name.getName().toString();
				}
            } catch (Exception ignored) {

            }
        }
        return email;
    }

    /**
     * Returns the first E attribute of the subject, or null.
     */
    private static String getEmailFromSubject(X509Certificate certificate) {
        try {
            String[] values = CertUtil.getAttributeFromSubject(certificate, X509Name.E);

            if (null != values && values.length > 0) {
                return values[0];
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Demonstration: encodes a three-certificate chain as PKCS7 into a temporary file, reads it
     * back twice to count the certificates, and prints every subject and then the two starting at
     * index 1.
     */
    public static void main(String[] args) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X509");
            X509Certificate[] chain = new X509Certificate[3];
            chain[0] = (X509Certificate) certificateFactory.generateCertificate(new FileInputStream("/home/user/certs/user7.cer"));
            chain[1] = (X509Certificate) certificateFactory.generateCertificate(new FileInputStream("/home/user/certs/win2003.cer"));
            chain[2] = (X509Certificate) certificateFactory.generateCertificate(new FileInputStream("/home/user/certs/signer1.cer"));
            byte[] data = CertUtil.getCMSSignedDataEncoded(chain);

            // store data to file
            FileOutputStream out = new FileOutputStream("/tmp/certs.p7b");
            out.write(data);
            out.flush();
            out.close();

            Collection col1 = CertUtil.getAllCertsFromCMSSignedData(new FileInputStream("/tmp/certs.p7b"));
            System.out.println("certCount1:" + col1.size());

            int count2 = CertUtil.getCMSSignedDataCertificateCount(new FileInputStream("/tmp/certs.p7b"));
            System.out.println("certCount2:" + count2);

            X509Certificate[] xa = (X509Certificate[])col1.toArray(new X509Certificate[0]);
            for (int i = 0; i < xa.length; i++) {
                X509Certificate cert = xa[i];
                System.out.println("cert.subject=" + cert.getSubjectX500Principal().getName());
            }

            Collection col2 = CertUtil.getCertsFromCMSSignedData(new FileInputStream("/tmp/certs.p7b"), 1, 2);
            System.out.println("certCount3:" + col2.size());
            xa = (X509Certificate[])col2.toArray(new X509Certificate[0]);
            for (int i = 0; i < xa.length; i++) {
                X509Certificate cert = xa[i];
                System.out.println("part cert.subject=" + cert.getSubjectX500Principal().getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

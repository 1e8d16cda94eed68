/*
 * SOAP 1.1 client for a registration service that takes a Base64 PKCS#10 request and later returns
 * certificates. reqCertByP10 submits the request and returns its UID. fetchCerts sends a match
 * type and value and parses the returned XML text with readFetchCertResult into Certificates.
 * fetchCertByUid uses the UID match type and converts the first entry. Every call resolves its
 * address through getServiceEndpoint, which falls back to a built-in default until
 * setServiceEndpoint sets another.
 */
package com.melvevel.service;

import java.io.IOException;
import java.io.StringReader;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.a.a;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class RAService {

    /**
     * Values for fetchCerts' matchType. fetchCertByUid always uses UID.
     */
    public static final String CERT_QUERY_TYPE_CN = "CN";
    public static final String CERT_QUERY_TYPE_EMAIL = "E";
    public static final String CERT_QUERY_TYPE_DN = "DN";
    public static final String CERT_QUERY_TYPE_SERIALNUMBER = "SN";
    public static final String CERT_QUERY_TYPE_UID = "UID";
    private static final String namespace = "http://ws.ejbra.melvevel.com/";
    private static final String defaultEndpoint = "http://ra.example/raservice/GetCertsWS";
    private static final String reqCertByP10Action = namespace + "GetCertsWS/reqCertByP10Request";
    private static final String fetchCertAction = namespace + "GetCertsWS/fetchCertRequest";
    private static final String reqCertByP10Name = "reqCertByP10";
    private static final String fetchCertName = "fetchCert";
    /**
     * Milliseconds, 30 seconds, passed with the endpoint when `a` is built for each call.
     */
    private static final int timeoutMillis = 30000;
    /**
     * Null until setServiceEndpoint is called; getServiceEndpoint fills in the default lazily.
     */
    private String serviceEndpoint;

    /**
     * Finds the first descendant with the tag at any depth, not only direct children. A missing
     * tag yields null.
     */
    private static String getChildElementText(Element e, String tag) {
        return getNodeText(e.getElementsByTagName(tag).item(0));
    }

    /**
     * Returns only the first direct text child. Text split across several nodes is not joined, and
     * CDATA children are skipped. An element with no text child gives null.
     */
    private static final String getNodeText(Node node) {
        if (node != null) {
            if (node.hasChildNodes()) {
                Node child = node.getFirstChild();
                while (child != null) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                    child = child.getNextSibling();
                }
            }
        }
        return null;
    }

    /**
     * An empty result gives null. When several entries match, only the first is converted, and the
     * result is still null if that entry has no encoded text.
     */
    public X509Certificate fetchCertByUid(String uid) throws IOException, CertificateException, ParserConfigurationException, SAXException, XmlPullParserException {
        Certificates certs = fetchCerts(CERT_QUERY_TYPE_UID, uid);
        if (certs.getCertificates().size() > 0) {
            return ((Certificate)certs.getCertificates().get(0)).toX509Certificate();
        }
        return null;
    }

    /**
     * 查詢憑證
     *
     * @param matchType 憑證查詢條件 CERT_QUERY_TYPE_CN -
     * 依照CN查詢憑證 CERT_QUERY_TYPE_EMAIL - 依照E查詢憑證
     * CERT_QUERY_TYPE_DN - 依照DN查詢憑證
     * CERT_QUERY_TYPE_SERIALNUMBER - 依照憑證序號查詢憑證
     * CERT_QUERY_TYPE_UID - 依照交易序號查詢憑證
     * @param matchValue 依照條件對應輸入值
     * @return 查詢到的憑證集合
     * @throws IOException
     */
    public Certificates fetchCerts(String matchType, String matchValue) throws IOException, ParserConfigurationException, SAXException, XmlPullParserException {
        SoapObject request = new SoapObject(namespace, fetchCertName);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        request.b("matchType", matchType);
        request.b("matchValue", matchValue);
        envelope.a(request);
        // The action string and the envelope go to `a`, which is built from the resolved endpoint
        // and timeoutMillis. Afterwards bodyIn holds the reply.
        new a(getServiceEndpoint(), timeoutMillis).a(fetchCertAction, envelope);
        SoapObject resonse = (SoapObject) envelope.bodyIn;
        String result = resonse.d("return");
        // The returned text is itself an XML document, which is parsed separately.
        return readFetchCertResult(result);
    }

    public String getServiceEndpoint() {
        // Falls back to the default endpoint on first use, or again after
        // setServiceEndpoint(null).
        if (this.serviceEndpoint == null) {
            this.serviceEndpoint = defaultEndpoint;
        }
        return this.serviceEndpoint;
    }

    /**
     * 解xml
     */
    public Certificates readFetchCertResult(String result) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // Refusing DOCTYPE declarations stops entity expansion in the returned text. Parsers
            // that do not recognise the feature carry on without it.
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // 解析器不支援此設定
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        InputSource is = new InputSource();
        is.setCharacterStream(new StringReader(result));
        // Malformed text makes parse throw SAXException, which reaches fetchCerts' caller.
        Document xmlDoc = db.parse(is);
        Element rootElement = xmlDoc.getDocumentElement();
        // Only element children of the root are read. Whitespace text or comments between the
        // certificate elements are skipped.
        NodeList nodeList = rootElement.getChildNodes();
        Certificates certs = new Certificates();
        for (int i = 0; i < nodeList.getLength(); i++) {
            if (nodeList.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Certificate cert = new Certificate();
            Element certNode = (Element) nodeList.item(i);
            // A missing child tag leaves the matching field null. If tags are nested, the first
            // match anywhere under the entry wins.
            cert.setSerial(getChildElementText(certNode, Certificate.SERIAL_TAG));
            cert.setIssuer(getChildElementText(certNode, Certificate.ISSUER_TAG));
            cert.setBase64Encoded(getChildElementText(certNode, Certificate.CERT_ENCODED_TAG));
            cert.setStatus(getChildElementText(certNode, Certificate.STATUS_TAG));
            certs.addCertificate(cert);
        }
        return certs;
    }

    /**
     * 以PKCS#10請求憑證，回傳請求的UID
     */
    public String reqCertByP10(String p10, String encode) throws Exception {
        try {
            String reqUid;
            // p10 is the encoded request and encode names its encoding, as "b64" in PFXUtil.main.
            SoapObject request = new SoapObject(namespace, reqCertByP10Name);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            request.b("p10", p10);
            request.b("encode", encode);
            envelope.a(request);
            new a(getServiceEndpoint(), timeoutMillis).a(reqCertByP10Action, envelope);
            SoapObject resonse = (SoapObject) envelope.bodyIn;
            reqUid = resonse.d("return");
            // A null, empty or whitespace-only UID counts as failure and is thrown as a plain
            // Exception.
            if (reqUid == null || reqUid.trim().length() <= 0) {
                throw new Exception("request certificate error!");
            }
            return reqUid;
        } catch (Exception e) {
            // Each failure is printed and then rethrown unchanged, so callers still receive it.
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Passing null brings back the default on the next getServiceEndpoint call.
     */
    public void setServiceEndpoint(String endpoint) {
        this.serviceEndpoint = endpoint;
    }

}

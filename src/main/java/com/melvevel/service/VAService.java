/*
 * SOAP 1.1 client for a validation service that checks a single certificate or a PKCS#7 signature
 * and reduces the XML answer to a status code. certVerify and signatureVerify send a request to
 * the endpoint given at construction and return the result text. Each status overload either
 * parses such text or calls the service first and then parses. The parsing overloads turn errors
 * into VAServiceException; the calling overloads catch it and return "-1". fileToBase64, main and
 * main1 read local files and drive these calls.
 */
package com.melvevel.service;

import org.apache.commons.codec.binary.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapFault;
import org.ksoap2.a.a;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VAService {
    
    private static final String namespace = "http://webservice.va.melvevel.com/";

    private static final String certVerifyAction = namespace + "VAService/certVerifyRequest";
    private static final String pkcs7VerifyAction = namespace + "VAService/pkcs7VerifyRequest";
    
    private static final String certVerifyName = "certVerify";
    private static final String pkcs7VerifyName = "pkcs7Verify";
    private static final String serviceName = "VAService";
    
    /**
     * Codes returned by the status methods: "-1" when nothing could be worked out, "0" when
     * verified, and "5" to "9" for the first failing rule in the fixed order used below.
     */
    private static final String statusUnknown = "-1";
    private static final String statusValid = "0";
    private static final String statusCode4 = "4";
    private static final String statusSignatureInvalid = "5"; //Signature Invalid
    private static final String statusDateInvalid = "6"; //DateValidity Invalid
    private static final String statusCrlInvalid = "7"; //CRL Invalid
    private static final String statusKeyUsageInvalid = "8"; //HasDigitalSignatureKeyUsage Invalid
    private static final String statusCaRevoked = "9"; //CAIsRevoked Invalid
    
    /**VAService url*/
    private String endpointUrl = null;

    /**
     * The URL is used as given for every request; unlike RAService, no timeout value is passed.
     */
    public VAService(String endpointUrl) {
        this.endpointUrl = endpointUrl;
    }

    /**
     * Takes the first descendant with the tag at any depth, or null if there is none.
     */
    private static String getChildElementText(Element e, String tag) {
        return getNodeText(e.getElementsByTagName(tag).item(0));
    }

    /**
     * Only the first direct text child counts; an element with no text child gives null.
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
     * Reads the whole file into memory in 1024-byte chunks and returns Base64 text without line
     * breaks. I/O errors are rethrown without being declared.
     */
    public static String fileToBase64(File file) {
        int readedBytes = -1;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        String base64= null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            while ((readedBytes = fis.read(buffer)) > 0) {
                baos.write(buffer, 0, readedBytes);
            }
            // An empty file gives null rather than an empty string.
            if (baos.size() > 0) {
                base64 = new String(Base64.encodeBase64(baos.toByteArray()));
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        return base64;
    }
    
    /**
     * Sends a stored PKCS#7 signature and its signed file for verification, then gets the status
     * twice. One overload calls the service again and the other parses the first result, so the
     * service is called twice.
     */
    public static void main(String[] args) {
        try {
            File p7f = new File("/home/user/projects/va/test/p7", "signature.p7");
            File sf = new File("/home/user/projects/va/test/p7", "temp.xml");
            VAService va = new VAService("http://203.0.113.51:18080/va/VAService");
            
            String base64Sig = fileToBase64(p7f);
            String base64ToBeSign = fileToBase64(sf);
            
            System.out.println("base64Sig:"+base64Sig);
            System.out.println("base64ToBeSign:"+base64ToBeSign);
            
            String sourceId = "SOURCE_ID_PLACEHOLDER";
            boolean doCheckCertStatus = true;
            boolean doCertOcsp = false;
            String comment = "comment";
            String resultXML = va.signatureVerify(sourceId, base64Sig, base64ToBeSign, doCheckCertStatus, doCertOcsp, comment);
            String resultCode1 = va.getSignatureVerifyStatus(sourceId, base64Sig, base64ToBeSign, doCheckCertStatus, doCertOcsp, comment);
            String resultCode2 = va.getSignatureVerifyStatus(resultXML);
            System.out.println("sig resultXML:"+resultXML);
            System.out.println("sig statusCode1:"+resultCode1);
            System.out.println("sig statusCode2:"+resultCode2);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Certificate counterpart of main: it loads a DER or PEM certificate, prints its subject, and
     * runs certVerify and both getCertificateVerifyStatus overloads.
     */
    public static void main1(String[] args) {
        try {
            File certFile = new File("/home/user/certs/sample.cer");
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X509")
                    .generateCertificate(new FileInputStream(certFile));
            
            System.out.println(""+cert.getSubjectDN().getName());
            
            VAService va = new VAService("http://203.0.113.51:18080/va/VAService");
            String sourceId = "SOURCE_ID_PLACEHOLDER";
            String base64Cert = new String(Base64.encodeBase64String(cert.getEncoded()));
            boolean certVerifyByOCSP = false;
            String resultXML = va.certVerify(sourceId, base64Cert, certVerifyByOCSP);
            String resultCode1 = va.getCertificateVerifyStatus(sourceId, base64Cert, certVerifyByOCSP);
            String resultCode2 = va.getCertificateVerifyStatus(resultXML);
            System.out.println("resultXML:"+resultXML);
            System.out.println("resultCode1:"+resultCode1);
            System.out.println("resultCode2:"+resultCode2);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 驗證單張憑證
     * @return xml string
     * @throws VAServiceException
     */
    public String certVerify(String sourceId, String base64Cert, boolean certVerifyByOCSP) {
        // The OCSP flag travels as the text "true" or "false".
        try {
            SoapObject request = new SoapObject(namespace, certVerifyName);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            request.b("sourceId", sourceId);
            request.b("base64Cert", base64Cert);
            request.b("verifyByOCSP", Boolean.toString(certVerifyByOCSP));
            envelope.a(request);
            a transport = new a(endpointUrl);
            transport.a(certVerifyAction, envelope);
            
            // A SoapObject body gives the result text. A SoapFault body is thrown and then wrapped
            // as the cause of a VAServiceException by the general handler. Any other body raises
            // an empty VAServiceException.
            if (envelope.bodyIn instanceof SoapObject) {
                SoapObject response = (SoapObject) envelope.bodyIn;
                return response.d("return");
            } else if (envelope.bodyIn instanceof SoapFault) {
                throw (SoapFault)envelope.bodyIn;
            } else {
                throw new VAServiceException();
            }
        } catch (VAServiceException e) {
            // Caught first so the general handler does not wrap it a second time.
            throw sneakyThrow(e);
        } catch (Exception e) {
            throw sneakyThrow(new VAServiceException(e));
        }
    }
    
    /**
     * 單張憑證檢查有效性
     * @throws VAServiceException
     */
    public String getCertificateVerifyStatus(String xml) throws VAServiceException{
        // Stays "-1" when the document has no certificate element. Parse errors and missing
        // attributes become VAServiceException.
        String statusCode = statusUnknown;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                // Refusing DOCTYPE declarations stops entity expansion; parsers without the
                // feature carry on.
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // 解析器不支援此設定
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(xml));
            Document doc = db.parse(is);
            Element rootElement = doc.getDocumentElement();
            //取得憑證整體驗證結果
            NodeList nodeList = rootElement.getElementsByTagName("certificate");
            //取得憑證驗證規則明細 (CertificateVerifyRule)
            if (nodeList.getLength() > 0) {
                // Only the first certificate element is read; its certificate-verified text
                // decides overall success.
                Element certificate = (Element) nodeList.item(0);
                String certificateVerified = getChildElementText(certificate, "certificate-verified");
                //驗證規則明細
                Map ruleResults = new HashMap();
                // verify-rule elements are collected from the whole document, not only under that
                // certificate.
                nodeList = rootElement.getElementsByTagName("verify-rule");
                //分析所有查核規則
                for (int i = 0; i < nodeList.getLength(); i++) {
                    //取得查核規則
                    Node node = (Node) nodeList.item(i);
                    //取得屬性
                    NamedNodeMap namedNodeMap = node.getAttributes();
                    //從屬性容器中取出 result and type 
                    Node resultNode = namedNodeMap.getNamedItem("result");
                    // The name attribute is the map key, so a later rule with the same name
                    // overwrites an earlier result. A missing attribute makes getNodeValue throw,
                    // which becomes VAServiceException.
                    Node typeNode = namedNodeMap.getNamedItem("name");
                    //設定查核規則結果
                    VAService$CertificateVerifyRule certificateVerifyRule = new VAService$CertificateVerifyRule(this);
                    certificateVerifyRule.name = typeNode.getNodeValue();
                    // parseBoolean is true only for "true" in any case; anything else, including
                    // null, counts as false.
                    certificateVerifyRule.result = Boolean.parseBoolean(resultNode.getNodeValue());
                    //放入查核規則結果
                    ruleResults.put(certificateVerifyRule.name, certificateVerifyRule.result);
                }
                //驗證狀態
                if (Boolean.parseBoolean(certificateVerified)) {
                    // Rules are checked in a fixed order and the first false one picks the code.
                    // Example: verified false, Signature true and DateValidity false gives "6". A
                    // rule absent from the map unboxes null and throws, which is reported as
                    // VAServiceException.
                    statusCode = statusValid;
                } else if (!(Boolean)ruleResults.get("Signature")) {
                    statusCode = statusSignatureInvalid;
                } else if (!(Boolean)ruleResults.get("DateValidity")) {
                    statusCode = statusDateInvalid;
                } else if (!(Boolean)ruleResults.get("CRL")) {
                    statusCode = statusCrlInvalid;
                } else if (!(Boolean)ruleResults.get("HasDigitalSignatureKeyUsage")) {
                    statusCode = statusKeyUsageInvalid;
                } else if (!(Boolean)ruleResults.get("CAIsRevoked")) {
                    statusCode = statusCaRevoked;
                } else {
                    // All five named rules passed but overall verification did not, so the raw
                    // certificate-verified text becomes the status.
                    statusCode = certificateVerified;
                }
            }
        } catch (Exception e) {
            throw new VAServiceException(e);
        }
        return statusCode;
    }
    
    /**
     * 單張憑證檢查有效性
     */
    public String getCertificateVerifyStatus(String sourceId, String base64Cert, boolean certVerifyByOCSP) {
        // VAServiceException from the call or the parse is caught, which leaves "-1".
        String statusCode = statusUnknown;
        try {
            String resultXML = certVerify(sourceId, base64Cert, certVerifyByOCSP);
            statusCode = getCertificateVerifyStatus(resultXML);
        } catch (VAServiceException e) {
        }
        return statusCode;
    }

    /**
     * 取出status
     */
    public String getSignatureVerifyStatus(String resultXML) throws VAServiceException {
        // The first status element anywhere in the document gives the code as its full text
        // content.
        String statusCode = statusUnknown;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            try {
                dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // 解析器不支援此設定
            }
            DocumentBuilder db = dbf.newDocumentBuilder();
            InputSource is = new InputSource();
            is.setCharacterStream(new StringReader(resultXML));
            Document doc = db.parse(is);
            Element rootElement = doc.getDocumentElement();
            //取出status
            NodeList nodeList = rootElement.getElementsByTagName("status");
            // With no status element, item(0) is null and the call throws, which becomes
            // VAServiceException.
            statusCode = nodeList.item(0).getTextContent();
        } catch (Exception e) {
            throw new VAServiceException(e);
        }
        return statusCode;
    }

    /**
     * 驗證數位簽章並取出status
     */
    public String getSignatureVerifyStatus(String sourceId, String base64Signature, String base64cms, boolean cerVerify, boolean cerVerifyByOCSP, String comment) {
        // VAServiceException from either step is caught, which leaves "-1".
        String statusCode = statusUnknown;
        try {
            String resultXML = signatureVerify(sourceId, base64Signature, base64cms, cerVerify, cerVerifyByOCSP, comment);
            statusCode = getSignatureVerifyStatus(resultXML);
        } catch (VAServiceException e) {
        }
        return statusCode;
    }

    /**
     * 驗證數位簽章
     *
     * @param sourceId 來源識別碼
     * @param base64Signature Base64編碼之數位簽章檔案
     * @param base64cms Base64編碼之被簽署檔案
     * @param cerVerify 是否驗證憑證
     * @param cerVerifyByOCSP 是否以OCSP驗證憑證有效性
     * @param comment 註解
     * @return XML Document string
     * @throws VAServiceException
     */
    public String signatureVerify(String sourceId, String base64Signature, String base64cms, boolean cerVerify, boolean cerVerifyByOCSP, String comment) {
        try {
            // Both flags travel as "true" or "false". The reply is handled the same way as in
            // certVerify.
            SoapObject request = new SoapObject(namespace, pkcs7VerifyName);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            request.b("sourceId", sourceId);
            request.b("base64Pkcs7Signature", base64Signature);
            request.b("base64SignedDataFile", base64cms);
            request.b("needCertificateVerify", Boolean.toString(cerVerify));
            request.b("verifyByOCSP", Boolean.toString(cerVerifyByOCSP));
            request.b("comment", comment);
            envelope.a(request);
            a transport = new a(endpointUrl);
            transport.a(pkcs7VerifyAction, envelope);
            
            if (envelope.bodyIn instanceof SoapObject) {
                SoapObject response = (SoapObject) envelope.bodyIn;
                return response.d("return");
            } else if (envelope.bodyIn instanceof SoapFault) {
                throw (SoapFault)envelope.bodyIn;
            } else {
                throw new VAServiceException();
            }
        } catch (VAServiceException e) {
            throw sneakyThrow(e);
        } catch (Exception e) {
            throw sneakyThrow(new VAServiceException(e));
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}

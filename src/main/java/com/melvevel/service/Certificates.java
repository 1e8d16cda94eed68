/*
 * Serializable, ordered list of Certificate entries. RAService.readFetchCertResult fills it in
 * document order.
 */
package com.melvevel.service;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * X.509數位憑證與憑證有效性集合類別
 *
 *
 */
public class Certificates implements Serializable {

    private static final long serialVersionUID = 331226634555769138L;
    /**
     * setCertificates may replace this list, including with null; size() then reports 0.
     */
    private List certificates;
    public final static String CERTIFICATES_ROOT_TAG = "certificates";

    public Certificates() {
        certificates = new ArrayList();
    }

    public void addCertificate(Certificate certificate) {
        this.certificates.add(certificate);
    }

    public List getCertificates() {
        return certificates;
    }

    public void setCertificates(List certificates) {
        this.certificates = certificates;
    }
    
    public int size() {
        return getCertificates()!=null ? getCertificates().size() : 0;
    }
    
}

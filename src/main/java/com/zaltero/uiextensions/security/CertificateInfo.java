package com.zaltero.uiextensions.security;

/**
 * What a signer's certificate says: its subject (the whole name), the common name, unit and email
 * of the subject, the issuer and serial number, and whether it has expired.
 */
public class CertificateInfo {
    public String subject;
    public String commonName;
    public String organizationUnit;
    public String email;
    public String issuer;
    public String serialNumber;
    public boolean expired;
}

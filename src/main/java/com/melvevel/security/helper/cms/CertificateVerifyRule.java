/*
 * Names the X.509 checks that a certificate verification can apply, each with its own name as its
 * label.
 */
package com.melvevel.security.helper.cms;

public enum CertificateVerifyRule {
	/**
	 * X.509 : Date
	 */
	DATE("DATE"),
	
	/**
	 * X.509 KeyUsage for signing
	 */
	KEYUSAGE_SIGN("KEYUSAGE_SIGN"),
	
	/**
	 * X.509 Signature
	 */
	SIGNATURE("SIGNATURE");
	
	String label;
	
	CertificateVerifyRule(String label) {
		this.label = label;
	}
}

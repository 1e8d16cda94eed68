/*
 * Name and boolean result of one verify-rule parsed by VAService.getCertificateVerifyStatus; it
 * prints as [name]=result.
 */
package com.melvevel.service;

class VAService$CertificateVerifyRule {
    final VAService service;

    VAService$CertificateVerifyRule(VAService service) {
        this.service = service;
    }
    String name;
    boolean result;
    @Override
    public String toString() {
        return  "["+name+"]="+result;
    }
}

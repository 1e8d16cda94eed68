package com.zaltero.uiextensions.security.certificate;

import com.zaltero.uiextensions.modules.panel.bean.BaseBean;
import com.zaltero.uiextensions.security.CertificateInfo;

/**
 * One certificate of the certificate list: its file (a .pfx with its password, or a bare .cer),
 * who it is for and who issued it, and what its certificate says.
 */
public class CertificateItem extends BaseBean {
    public String filePath;
    public String fileName;
    public String password;
    public String subject;
    public String issuer;
    public String serialNumber;
    /** Permission bits given to this recipient (3900 for a new entry). */
    public int flags;
    /** A bare .cer certificate, without a private key and password. */
    public boolean isCertFile;
    public boolean selected;
    public CertificateInfo certificateInfo;
}

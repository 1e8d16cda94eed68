package com.fx.security.aip;

import com.microsoft.mip.MIP_ProtectionHandler;

import java.util.HashMap;

/**
 * What the program knows of a document's sensitivity label and protection: filled from the MIP
 * label and protection descriptors, and read when the label is applied to or shown for a PDF.
 */
public class ProtectionInfo {
    public String labelId;
    public String labelName;
    public String templateId;
    public String name;
    public String description;
    public String tooltip;
    public int flags;
    public boolean adHoc;
    public boolean protectOnly;
    public String password;
    /** Protection type of the descriptor (1: ad hoc, user defined permissions). */
    public int protectionType;
    public int cleanFlags;
    public int accessFlags;
    public int permissions;
    public boolean contentExpires;
    /** When the content expires, in milliseconds since the epoch. */
    public long validUntil;
    public String ownerName;
    public String ownerId;
    public String headerInfo;
    public String footerInfo;
    public String watermarkInfo;
    public HashMap<String, String> metadata;
    public HashMap labelParams;
    public MIP_ProtectionHandler handler;
    public byte[] publishingLicense;
    public byte[] protectionData;
}

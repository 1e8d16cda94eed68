/*
 * Holds protection header fields, with no logic; callers set and read them directly.
 */
package com.fx.security.rms;

class RmsHeader {
    boolean encrypted;
    int version;
    String templateId;
    String templateName;
    String filterName;
    String subFilterName;
    String issuer;
    String ownerEmail;
    String contentId;
    String userId;
    int offset;
    int length;
    byte[] key;
    int flags;
}

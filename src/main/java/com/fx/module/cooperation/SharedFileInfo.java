/*
 * Field-only holder for a shared file; its share time is a Date.
 */
package com.fx.module.cooperation;

import java.util.Date;

class SharedFileInfo {
    String reviewId;
    String fileName;
    String docUrl;
    String author;
    Date sharedDate;

    int reviewCount;
    String email;
    int type;
    int status;

    String note;
}

/*
 * Mutable review record for one item, holding identity, author, review type and state, page
 * position and size, and lists of reviewers and replies; copyFrom overwrites it in place from
 * another instance.
 */
package com.fx.module.cooperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReviewItem {
    long createTime;
    String id;
    String fileName;
    String authorName;
    int markType;
    int reviewType;
    String comment;

    String docUrl;
    String sessionId;
    String message;

    int pageIndex;
    int flags;
    int width;
    int height;
    String authorEmail;
    String statusText;
    int state;

    String permission;
    List reviewers = new ArrayList<>();
    List replies = new ArrayList<>();
    Date modifiedTime;

    /**
     * Copies all 21 fields. Both lists stay this item's own objects and are refilled with the
     * other's elements, while modifiedTime shares the same Date; passing this item itself empties
     * both lists, because each is cleared before its own contents are re-added.
     */
    public void copyFrom(ReviewItem item) {
        this.id = item.id;
        this.fileName = item.fileName;
        this.createTime = item.createTime;
        this.authorName = item.authorName;
        this.authorEmail = item.authorEmail;
        this.statusText = item.statusText;
        this.state = item.state;
        this.markType = item.markType;
        this.reviewType = item.reviewType;
        this.reviewers.clear();
        this.reviewers.addAll(item.reviewers);
        this.comment = item.comment;
        this.pageIndex = item.pageIndex;
        this.flags = item.flags;
        this.docUrl = item.docUrl;
        this.sessionId = item.sessionId;
        this.permission = item.permission;
        this.message = item.message;
        this.replies.clear();
        this.replies.addAll(item.replies);
        this.modifiedTime = item.modifiedTime;
        this.width = item.width;
        this.height = item.height;
    }
}

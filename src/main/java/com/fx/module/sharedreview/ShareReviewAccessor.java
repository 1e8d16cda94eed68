package com.fx.module.sharedreview;

/**
 * Parent class for shared review data access
 */
public abstract class ShareReviewAccessor {
    interface ReviewCallback {
    }
}

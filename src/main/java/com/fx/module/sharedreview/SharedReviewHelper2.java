/*
 * Empty class with no members; CollabSyncManager keeps one instance in a field.
 */
package com.fx.module.sharedreview;

public class SharedReviewHelper2 {
 
}

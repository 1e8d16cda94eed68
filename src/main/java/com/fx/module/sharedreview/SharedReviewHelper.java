package com.fx.module.sharedreview;

/**
 * Shared review helper class.
 */
public class SharedReviewHelper
{
}

/*
 * Plain result holder for a URL header lookup: body length and ETag.
 */
package com.zaltero.sdk;

class UrlHeader
{
    public int contentLength;
    public String eTag;
}

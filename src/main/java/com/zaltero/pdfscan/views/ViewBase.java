/*
 * An empty abstract base type with no members.
 */
package com.zaltero.pdfscan.views;

public abstract class ViewBase {
}

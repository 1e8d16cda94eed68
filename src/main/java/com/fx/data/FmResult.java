/*
 * Mutable holder for a single untyped result value, read and written directly.
 */
package com.fx.data;

public class FmResult {
	public Object mResult;
}

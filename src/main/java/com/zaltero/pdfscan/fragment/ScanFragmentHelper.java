/*
 * Declares an empty abstract class; it adds no members of its own.
 */
package com.zaltero.pdfscan.fragment;

public abstract class ScanFragmentHelper {
}

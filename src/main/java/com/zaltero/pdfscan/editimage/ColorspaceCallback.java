/*
 * Declares an interface with no methods.
 */
package com.zaltero.pdfscan.editimage;

public interface ColorspaceCallback {
}

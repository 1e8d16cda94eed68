/*
 * Unchecked RuntimeException subtype that can carry a message, or a message with a cause, and
 * needs no throws declaration.
 */
package com.sohu.android.plugin.exception;

public class STeamerException extends RuntimeException {
	public STeamerException() {

	}

	public STeamerException(String message) {
		super(message);
	}

	public STeamerException(String message, Throwable e) {
		super(message, e);
	}
}

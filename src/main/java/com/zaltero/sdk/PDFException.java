package com.zaltero.sdk;

/**
 * Carries a numeric error code from the SDK. getMessage returns the message given at construction,
 * or null when none was given.
 */
public class PDFException extends Exception {
	private static final long serialVersionUID = 1L;
	private int errCode;
	private String message;
	
	/**
	 * Constructor
	 * 
	 * @param errCode : error code
	 */
	public PDFException(int errCode) {
		super();
		this.errCode = errCode;
		message = null;
	}
	
	/**
	 * Constructor
	 * 
	 * @param errCode  : error code
	 * @param message  : error message
	 */
	public PDFException(int errCode, String message) {
		super();
		this.errCode = errCode;
		this.message = message;
	}
	
	/**
	 * Get last error.
	 */
	public int getLastError() {
		return errCode;
	}

	/*
	 * Get the error message.
	 * 
	 */
	@Override
	public String getMessage() {
		return message;
	}
}

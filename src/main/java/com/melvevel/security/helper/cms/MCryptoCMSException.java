/*
 * A checked exception that carries an optional message or cause and adds no behaviour of its own.
 */
package com.melvevel.security.helper.cms;

public class MCryptoCMSException extends Exception {
	public MCryptoCMSException() {
		
	}
	
	public MCryptoCMSException(String reason) {
		super(reason);
	}
	
	public MCryptoCMSException(Throwable cause) {
		super(cause);
	}
}

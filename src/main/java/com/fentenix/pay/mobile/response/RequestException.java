package com.fentenix.pay.mobile.response;

/**
 * A reply that does not carry what its message needs.
 */
public class RequestException extends Exception {
	public RequestException(String message) {
		// Only the message is kept; no cause is chained.
		super(message);
	}
}

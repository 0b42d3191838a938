package com.fentenix.pay.mobile.protocol.bean;

/**
 * A named registration; password is DES-encrypted with the session key.
 */
public class RegisterInfo {
	public String userName;
	public String password;
}

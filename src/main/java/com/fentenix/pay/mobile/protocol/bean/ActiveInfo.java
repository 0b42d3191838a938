package com.fentenix.pay.mobile.protocol.bean;

/**
 * Name and password (DES-encrypted with the session key) that activate the session's account.
 */
public class ActiveInfo {
	String account;
	String password;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}

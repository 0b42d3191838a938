package com.fentenix.pay.mobile.protocol.bean;

/**
 * The account that an ActivateAccount request activates.
 */
public class ActivateAccountBody {
	String account;

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}
}

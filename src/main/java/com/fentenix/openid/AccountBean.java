/*
 * Pair fixed at construction with no setters; AccountCacheHelper persists it as UserName/UserDC
 * JSON, and userDc may be null.
 */
package com.fentenix.openid;

// 本地保存的一个账户: 用户名及其证书(UserDC)
public class AccountBean {
	private String username;
	private String userDc;

	public AccountBean(String username, String userDc) {
		this.username = username;
		this.userDc = userDc;
	}

	public String getusername() {
		return username;
	}

	public String getUserDc() {
		return userDc;
	}
}

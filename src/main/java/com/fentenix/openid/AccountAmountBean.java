/*
 * Plain holder with setters for balance and the active flag but a getter only for the login name;
 * the fields start at 0, 0 and an empty string.
 */
package com.fentenix.openid;

import android.content.Context;

// 登录后的账户信息: 余额(分), 是否激活, 登录名
public class AccountAmountBean {
	private int blance = 0;
	private int isActive = 0;
	private String loginName = "";

	public AccountAmountBean(Context context) {
	}

	public void setBlance(int blance) {
		this.blance = blance;
	}

	public void setIsActive(int isActive) {
		this.isActive = isActive;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
}

/*
 * Two public fields and no methods; callers set and read them directly.
 */
package com.fentenix.openid;

// 账户列表一行的标签: 用户名及其证书
public class AccountViewHolderBean {
	public String userName;
	public String tookID;
}

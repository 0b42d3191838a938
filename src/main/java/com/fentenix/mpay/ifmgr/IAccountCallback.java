package com.fentenix.mpay.ifmgr;

/**
 * Result of a login or registration: 34950 with the login name on success, 2184 when the user cancelled.
 */
public interface IAccountCallback {
	/**
	 * Failures pass the server result code, or -1 when no response arrived, with a message as
	 * result.
	 */
	void onCallBack(int code, String result);
}

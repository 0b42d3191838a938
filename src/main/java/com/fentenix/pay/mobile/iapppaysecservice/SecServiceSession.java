/*
 * Keeps one lazily created, process-wide session that holds a token string and a lazily created
 * PayController. getActivity reads the activity from that controller, so getController must have
 * been called first; otherwise controller is null and getActivity throws NullPointerException.
 */
package com.fentenix.pay.mobile.iapppaysecservice;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;

public final class SecServiceSession {
	/**
	 * Public mutable flag that the static initializer sets to 0; no code in this class reads it.
	 */
	public static int state;
	private static SecServiceSession instance;
	private String token;
	private PayController controller;

	static {
		SecServiceSession.state = 0;
	}

	private SecServiceSession() {
		super();
	}

	public static SecServiceSession getInstance() {
		if (instance == null) {
			instance = new SecServiceSession();
		}
		return instance;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final PayController getController() {
		if (controller == null) {
			controller = new PayController();
		}
		return controller;
	}

	public final Activity getActivity() {
		return controller.activity;
	}
}

package com.fentenix.pay.mobile.iapppaysecservice.activity.handler;

import android.os.Handler;
import android.os.Looper;

import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;

/**
 * Holds a request and its callback until a message tells a subclass to send them.
 */
public class RequestHandler extends Handler {
	protected BaseRequest request;
	protected RequestCallback callback;

	public RequestHandler() {
		// Bound to the main looper, so messages are handled on the UI thread whichever thread
		// creates the handler.
		super(Looper.getMainLooper());
	}

	public void setRequest(BaseRequest request) {
		this.request = request;
	}

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}
}

package com.fentenix.pay.mobile.iapppaysecservice.callback;

import com.fentenix.pay.mobile.response.BaseResponse;

/**
 * Receives a request's reply on the main thread; null when the request failed (network error,
 * bad signature or unreadable reply).
 */
public interface RequestCallback {
	/**
	 * Check for null before reading the response.
	 */
	void onResponse(BaseResponse response);
}

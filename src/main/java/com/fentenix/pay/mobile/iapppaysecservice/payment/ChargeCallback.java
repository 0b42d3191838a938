package com.fentenix.pay.mobile.iapppaysecservice.payment;

/**
 * Next step after a pay-server request succeeded; result is the server reply.
 */
public interface ChargeCallback {
	/**
	 * Called only on success. Callers cast result to the reply type of their request, e.g.
	 * PayResponse.
	 */
	void onResult(Object result);
}

/*
 * Singleton that is created lazily and passes each pay-side request to OpenIdManager.send. With
 * each request it passes a new reply object of the matching class, which the reply is parsed into,
 * and the caller's callback. The controller argument is used only by sendPayRequest, because
 * ActionResponse is built with controller.activity. The other methods do not use it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.network;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.protocol.request.ActivateAccountRequest;
import com.fentenix.pay.mobile.protocol.request.CardRequest;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.request.PayInfoRequest;
import com.fentenix.pay.mobile.protocol.request.PayRequest;
import com.fentenix.pay.mobile.protocol.request.PricingRequest;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;
import com.fentenix.pay.mobile.protocol.response.ActionResponse;
import com.fentenix.pay.mobile.protocol.response.CardChargeResponse;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.PayResponse;

/**
 * The pay side's requests, each with the reply class it is parsed into; sent through the same
 * transport as the account requests (OpenIdManager.send).
 */
public final class PayRequestSender {
	private static PayRequestSender instance;

	private PayRequestSender() {
	}

	/**
	 * synchronized, so two threads calling this at the same time cannot create two instances.
	 */
	public static synchronized PayRequestSender getInstance() {
		if (instance == null) {
			instance = new PayRequestSender();
		}
		return instance;
	}

	public final void send(PayController controller, ActivateAccountRequest request, BaseCallback callback) {
		// Account activation needs no fields beyond the base reply, so it is parsed into a plain
		// BaseResponse.
		OpenIdManager.getInstance().send(request, new BaseResponse(), callback);
	}

	public final void sendQueryRequest(PayController controller, QueryRequest request, BaseCallback callback) {
		// Charge status queries are parsed into CardChargeResponse.
		OpenIdManager.getInstance().send(request, new CardChargeResponse(), callback);
	}

	public final void sendCardRequest(PayController controller, CardRequest request, BaseCallback callback) {
		// Card submissions and orders share the PayResponse reply class.
		OpenIdManager.getInstance().send(request, new PayResponse(), callback);
	}

	public final void sendOrderRequest(PayController controller, OrderRequest request, BaseCallback callback) {
		OpenIdManager.getInstance().send(request, new PayResponse(), callback);
	}

	public final void sendPayRequest(PayController controller, PayRequest request, BaseCallback callback) {
		// The only reply class built with the activity, taken from the controller.
		OpenIdManager.getInstance().send(request, new ActionResponse(controller.activity), callback);
	}

	public final void sendPricingRequest(PayController controller, PricingRequest request, BaseCallback callback) {
		// A new reply object on each call keeps requests that overlap from sharing parsed state.
		OpenIdManager.getInstance().send(request, new PricingResponse(), callback);
	}

	public final void sendPayInfoRequest(PayController controller, PayInfoRequest request, BaseCallback callback) {
		OpenIdManager.getInstance().send(request, new PayInfoResponse(), callback);
	}
}

/*
 * Starts three kinds of payment request through the PayRequestSender singleton and pairs each with
 * a callback that wraps the caller's listener and the controller. Each method initialises
 * StringResources with the controller's activity before reading its progress message. Card and
 * order payments share one message key, and the query payment uses another. Replies arrive at
 * CardPayCallback, OrderPayCallback or QueryPayCallback, and each of these passes a successful
 * reply to the listener's onResult.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.network.PayRequestSender;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.protocol.request.CardRequest;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.request.PayRequest;

public final class PaymentStarter {

	public final void startCardPay(PayController payController, CardRequest request, ChargeCallback listener){
		PayRequestSender sender = PayRequestSender.getInstance();
		// getString follows init with this activity, the same order kept wherever these files read
		// strings.
		StringResources.init(payController.activity);
		String message = StringResources.getString("pay_shenzhoufu_paying", new Object[0]) ;
		sender.sendCardRequest(payController, request, new CardPayCallback(this, payController.activity, message, listener,payController));
	}
	
	public final void startOrderPay(PayController payController, OrderRequest request, ChargeCallback listener){
		PayRequestSender sender = PayRequestSender.getInstance();
		StringResources.init(payController.activity);
		String message = StringResources.getString("pay_shenzhoufu_paying", new Object[0]) ;
		sender.sendOrderRequest(payController, request, new OrderPayCallback(this, payController.activity, message, listener,payController));
	}
	
	public final void startQueryPay(PayController payController, PayRequest request, ChargeCallback listener){
		PayRequestSender sender = PayRequestSender.getInstance();
		StringResources.init(payController.activity);
		String message = StringResources.getString("pay_paying", new Object[0]);
		sender.sendPayRequest(payController, request, new QueryPayCallback(this, payController.activity, message, listener,payController));
	}
	
}

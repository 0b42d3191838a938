package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.network.PayRequestSender;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.protocol.request.CardRequest;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.request.PayRequest;

public final class PaymentStarter {

	public final void startCardPay(PayController payController, CardRequest request, ChargeCallback listener){
		PayRequestSender payManager = PayRequestSender.getInstance();
		Activity payActivity = payController.activity ;
		StringResources.init(payController.activity);
		String message = StringResources.getString("pay_shenzhoufu_paying", new Object[0]) ;
		payManager.sendCardRequest(payController, request, new CardPayCallback(this, payActivity, message, listener,payController));
	}
	
	public final void startOrderPay(PayController payController, OrderRequest request, ChargeCallback listener){
		PayRequestSender payManager = PayRequestSender.getInstance();
		Activity payActivity = payController.activity ;
		StringResources.init(payController.activity);
		String message = StringResources.getString("pay_shenzhoufu_paying", new Object[0]) ;
		payManager.sendOrderRequest(payController, request, new OrderPayCallback(this, payActivity, message, listener,payController));
	}
	
	public final void startQueryPay(PayController payController, PayRequest request, ChargeCallback listener){
		PayRequestSender payManager = PayRequestSender.getInstance();
		Activity payActivity = payController.activity ;
		StringResources.init(payController.activity);
		String message = StringResources.getString("pay_paying", new Object[0]);
		payManager.sendPayRequest(payController, request, new QueryPayCallback(this, payActivity, message, listener,payController));
	}
	
}

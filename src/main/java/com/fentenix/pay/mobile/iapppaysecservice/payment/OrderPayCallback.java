/*
 * Handles the reply to an order payment started by PaymentStarter.startOrderPay and replaces a
 * null reply as the card callback does. Return code 0 goes to the charge listener. Any other code
 * shows the reply's error message, or the no-network string when it is empty, in an alert whose
 * listener holds this callback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.response.BaseResponse;

final class OrderPayCallback extends BaseCallback{

	final PaymentStarter starter ;
	final ChargeCallback listener ;
	final PayController payActivity ;
	OrderPayCallback(final PaymentStarter starter, Activity activity, String message, final ChargeCallback listener, PayController controller){
		super(activity, message);
		this.starter = starter;
		this.listener = listener ;
		this.payActivity = controller ;
	}
	
	@Override
	public final void onResponse(BaseResponse response){
        // A network error or a failed signature check arrives as null.
        if(response == null) {
            response = new BaseResponse();
            response.resultCode = -1;
        }
        if(response.getRetCode() == 0) {
        	// Unlike the card and query-pay callbacks, the base handler runs only on success, so a
        	// failed order reply skips it entirely.
        	super.onResponse(response);
            this.listener.onResult(response);
        } else {
        	if(TextUtils.isEmpty(response.errorMessage)){
                StringResources.init(payActivity.activity);
                response.errorMessage = StringResources.getString("pay_network_unconnent", new Object[0]);
        	} 
            new AlertDialogBuilder(payActivity.activity).setMessage(response.errorMessage).singleButton().setListener(new OrderPayErrorListener(this)).show();
        }
    }
	
}

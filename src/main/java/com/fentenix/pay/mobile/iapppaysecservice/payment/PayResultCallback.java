/*
 * Handles each reply to a pay result query for one order and chooses between success, another
 * query and a failure dialog. retryOrFail posts message 2, which PayResultHandler turns into the
 * next query, while owner.retriesLeft lasts. showFailure sets owner.stopped, removes any pending
 * message 2 and shows a dialog whose OK ends the session through PayFailedListener. The retry
 * count, the dates and the handler all belong to owner and are shared with it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.TimeChecker;
import com.fentenix.pay.mobile.protocol.response.CardChargeResponse;
import com.fentenix.pay.mobile.response.BaseResponse;

import java.util.Date;

/**
 * Polls the pay result of one order, as CardChargeCallback does for a charge. Paid goes on to
 * checkLeadRegistration; failed, unpaid after every retry, or past the TimeChecker limit ends in a
 * failure dialog.
 */
final class PayResultCallback extends BaseCallback {

	final PayResultQuery owner;
	final TimeChecker payInfo;
	final String orderId;
	final int payType;

	PayResultCallback(PayResultQuery owner, Activity activity, String message, TimeChecker payInfo, String orderId, int payType) {
		super(activity, message);
		this.owner = owner;
		this.payInfo = payInfo;
		this.orderId = orderId;
		this.payType = payType;
	}

	@Override
	public final void onResponse(BaseResponse response) {
		if (response != null && response.getRetCode() == 0) {
			CardChargeResponse result = (CardChargeResponse) response;
			if (result.chargeResult == 1) {
				Logger.log("PayActivity", "queryPayResult()", "order " + orderId + " paid, type " + payType);
				this.dismissProgress();
				owner.payActivity.checkLeadRegistration();
			} else if (result.chargeResult == 0) {
				if (payInfo != null) {
					owner.endDate = new Date();
					// checkTimeout gets the span from owner.startDate to now; moving startDate
					// forward makes each check cover only the time since the previous unconfirmed
					// reply.
					int outTimes = payInfo.checkTimeout(owner.startDate, owner.endDate);
					owner.startDate = owner.endDate;
					if (outTimes == 1) {
						showFailure(payInfo.getMessage());
						return;
					}
				}
				retryOrFail("支付结果未确认,请稍后查询");
			} else {
				showFailure(result.getResultMessage());
			}
		} else if (response == null || response.getRetCode() == -1 || response.getRetCode() == -2 || response.getRetCode() == -99) {
			retryOrFail("支付结果查询失败,请稍后查询");
		} else {
			showFailure(response.getMessage());
		}
	}

	private void retryOrFail(String message) {
		if (owner.retriesLeft > 0) {
			owner.retriesLeft--;
			// Example: with retriesLeft 2, two more queries go out, each after
			// queryIntervalMillis, and the third retryable reply shows the failure.
			owner.handler.sendEmptyMessageDelayed(2, owner.queryIntervalMillis);
		} else {
			showFailure(message);
		}
	}

	private void showFailure(String message) {
		this.dismissProgress();
		// Removing the pending message 2 keeps a query from firing after the dialog is up.
		owner.handler.removeMessages(2);
		owner.stopped = true;
		if (TextUtils.isEmpty(message)) {
			message = "支付失败";
		}
		new AlertDialogBuilder(owner.activity).setMessage(message).singleButton().setListener(new PayFailedListener(this)).show();
	}
}

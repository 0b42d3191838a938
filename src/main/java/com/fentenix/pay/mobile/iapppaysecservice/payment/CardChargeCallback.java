/*
 * Handles each reply to a card-charge status poll and reads and changes the owning query's retry
 * count, dates, handler and stopped flag. A finished charge updates the stored balance and runs
 * the page action. A pending charge or a transient failure code schedules message 1 after the
 * query interval while retries remain. Once retries run out, a two-button dialog offers to query
 * now or wait. A pending charge that fails the time check stops polling and shows a timeout alert;
 * other failures log a tracking event by pay type and show a toast.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.pay.stats.EventTracker;
import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.TimeChecker;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.protocol.response.CardChargeResponse;

import java.util.Date;

final class CardChargeCallback extends BaseCallback {
	
	final CardChargeQuery owner ;
	final Action pageView ;
	final TimeChecker payInfo ;
	final int payType ;
	CardChargeCallback(final CardChargeQuery $this$0, Activity paramActivity, String message, Action page,TimeChecker info, int type) {
		super(paramActivity, message);
		this.owner =  $this$0 ;
		this.pageView = page ;
		this.payInfo = info ;
		this.payType = type ;
	}
	
	@Override
	public final void onResponse(BaseResponse response){
		// A network error or a failed signature check arrives as null.
		if(response == null) {
			// Replacing null with an empty response carrying resultCode -1 keeps the getRetCode
			// calls below from running on null.
			response = new BaseResponse();
			response.resultCode = -1;
		}
		if(response != null && response.getRetCode() ==0) {
    		// The cast relies on a return code of 0 coming only with a card-charge response body.
    		CardChargeResponse cardResponse =(CardChargeResponse)response ;
    		int chargeResult = cardResponse.chargeResult;
    		// chargeResult 1 is the finished charge. The new balance is stored both in
    		// PreGettingDataTask and on the controller before the page action runs. When
    		// shouldExit is set, the charge confirmation is then shown with false.
    		if(chargeResult == 1) {
    			this.dismissProgress();
    			PreGettingDataTask.setAccount(cardResponse.balance);
    			PreGettingDataTask.setUserName(owner.payActivity.userName);
    			//更新余额信息
    			owner.payActivity.balance = cardResponse.balance;
    			pageView.execute();
    			if(owner.payActivity.shouldExit) {
    				owner.payActivity.showChargeConfirm(false);
    			}
    		} else {
    			if(chargeResult ==0) {
					// The time check runs only when time info was passed in, matching startQuery,
					// which sets startDate only in that case.
					if(this.payInfo != null){
						owner.endDate = new Date();
					    String endDateStr= "startDate2" +  String.valueOf(owner.startDate);
						// checkTimeout gets the span from the last recorded time to now. Moving
						// startDate forward afterwards means each later poll is measured from the
						// previous reply, not from the first query.
						int outTimes = payInfo.checkTimeout(owner.startDate, owner.endDate);
						owner.startDate = owner.endDate;
						if(1 == outTimes){//超时
							this.dismissProgress();
							this.owner.handler.removeMessages(1);
							// Removing the pending message 1 and setting stopped stops further
							// queries, because sendQuery checks this flag before sending.
							this.owner.stopped = true;
							StringResources.init(this.owner.activity);
            				String message = StringResources.getString("outtimes_4_charge", new Object[0]);
            				new AlertDialogBuilder(owner.activity).setMessage(message).singleButton().setListener(new ChargeTimeoutListener(this)).show();
            				return ;
						}
					}
					// Each pending reply spends one retry. With maxTimes 3 there are three delayed
					// re-polls, and the fourth pending reply shows the query-now or wait dialog
					// instead.
					if(owner.retriesLeft > 0) {
						owner.retriesLeft--;
						this.owner.handler.sendEmptyMessageDelayed(1, owner.queryIntervalMillis);
					} else {
						ConfirmDialogBuilder builder = new ConfirmDialogBuilder(owner.activity);
						StringResources.init(owner.activity);
						ConfirmDialogBuilder messageBuilder = builder.setMessage(StringResources.getString("pay_card_charge_no_status", new Object[0])).twoButtons();
						StringResources.init(owner.activity);
						ConfirmDialogBuilder buttonBuilder = messageBuilder.setPositiveButton(StringResources.getString("pay_btn_now", new Object[0]), new ChargeQueryNowListener(this));
						StringResources.init(owner.activity);
						buttonBuilder.setNegativeButton(StringResources.getString("pay_wait_query", new Object[0]), new ChargeWaitQueryListener(this)).show();
					}
    			} else {
    				// Any other chargeResult counts as a failed charge. A tracking event is logged
    				// with the return code as detail for pay types 4 and 5, 2 and 11, or 8; other
    				// types log nothing.
    				if(this.payType == 4 || this.payType == 5) {
	    	    		EventTracker.getInstance(owner.activity).logEventDetail(1514, response.getRetCode()+"");
	    	    	} else if(this.payType == 2 || this.payType == 11) {
	    	    		EventTracker.getInstance(owner.activity).logEventDetail(1608, response.getRetCode()+"");
	    	    	} else if (this.payType == 8) {
	    	    		EventTracker.getInstance(owner.activity).logEventDetail(1708, response.getRetCode()+"");
	    	    	}
    				this.dismissProgress();
    				Toast.makeText(owner.activity, cardResponse.getResultMessage(), 0).show();
    			}
			}
    	} else {
			// Codes -2, -1 and -99 share the retry budget with pending replies, and each retry
			// also logs a tracking event for the pay type.
			if(response.getRetCode() == -2 || response.getRetCode() == -1 || response.getRetCode() ==  -99) {
    			if(owner.retriesLeft > 0) {
					owner.retriesLeft--;
					this.owner.handler.sendEmptyMessageDelayed(1, owner.queryIntervalMillis);
					if(this.payType == 4 || this.payType == 5) {
	    	    		EventTracker.getInstance(owner.activity).logEvent(1515);
	    	    	} else if(this.payType == 2 || this.payType == 11) {
	    	    		EventTracker.getInstance(owner.activity).logEvent(1609);
	    	    	} else if (this.payType == 8) {
	    	    		EventTracker.getInstance(owner.activity).logEvent(1709);
	    	    	}
					return ;
				} else {
					ConfirmDialogBuilder builder = new ConfirmDialogBuilder(owner.activity);
					StringResources.init(owner.activity);
					ConfirmDialogBuilder messageBuilder = builder.setMessage(StringResources.getString("pay_card_charge_no_status", new Object[0])).twoButtons();
					StringResources.init(owner.activity);
					ConfirmDialogBuilder buttonBuilder = messageBuilder.setPositiveButton(StringResources.getString("pay_btn_now", new Object[0]), new FailedQueryNowListener(this));
					StringResources.init(owner.activity);
					buttonBuilder.setNegativeButton(StringResources.getString("pay_wait_query", new Object[0]), new FailedWaitQueryListener(this)).show();
				}
    		} else {
    			// Any other code ends polling on this reply and shows the server message, or the
    			// no-network string when that message is empty.
    			if(this.payType == 4 || this.payType == 5) {
    	    		EventTracker.getInstance(owner.activity).logEventDetail(1514, response.getRetCode()+"");
    	    	} else if(this.payType == 2 || this.payType == 11) {
    	    		EventTracker.getInstance(owner.activity).logEventDetail(1608, response.getRetCode()+"");
    	    	} else if (this.payType == 8) {
    	    		EventTracker.getInstance(owner.activity).logEventDetail(1708, response.getRetCode()+"");
    	    	}
        		this.dismissProgress();
				if(TextUtils.isEmpty(response.getMessage())){
					StringResources.init(owner.activity);
					Toast.makeText(owner.activity, StringResources.getString("pay_network_unconnent", new Object[0]), 0).show();
				}else {
					Toast.makeText(owner.activity, response.getMessage(), 0).show();
				}
    		}
		}
    }
	
}

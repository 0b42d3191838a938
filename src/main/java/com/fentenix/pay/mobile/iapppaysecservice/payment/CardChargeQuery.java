/*
 * Holds the polling state for one card-charge status check: query request, callback, retry budget,
 * interval, the dates for the timeout check and a stopped flag, all of which CardChargeCallback
 * reads and changes. The constructor reads the interval and retry count from ConfigStore.
 * startQuery builds the request and callback and posts message 1 to the handler, and sendQuery
 * sends through PayRequestSender until stopped is set.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.network.PayRequestSender;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.TimeChecker;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public final class CardChargeQuery {

    Activity activity;
    PayController payActivity ;
	int queryIntervalMillis ;
	private ConfigStore config;
	int maxTimes;
	int retriesLeft;
	
	Date endDate ;
	Date startDate ;
	Handler handler = new CardChargeHandler(this);
	boolean stopped = false;
    QueryRequest queryRequest;
    BaseCallback callback;
	public CardChargeQuery(PayController controller){
		payActivity = controller ;
		activity = payActivity.activity ;
		config = new ConfigStore(activity);
		int delayMillions = 3;
		try {
			// The configured value is in seconds and defaults to "5". A value that doesn't parse
			// leaves 3, so "abc" gives 3000 ms and "5" gives 5000 ms.
			delayMillions = Integer.parseInt(config.getValue("query_pertime_period", "5"));
		} catch (Exception e) {
			String exp = "delayMillions" + e.toString();
		}
		this.queryIntervalMillis = delayMillions * 1000;//毫秒
		
		try {
			maxTimes = Integer.parseInt(config.getValue("query_max_times", "3"));
		} catch (Exception e) {
			maxTimes = 3;
		}
		// retriesLeft starts full once per instance and only the callback counts it down, so a
		// second startQuery on the same object does not refill it.
		retriesLeft = maxTimes;
	}
	
	// sends the query unless polling has been stopped
	void sendQuery(QueryRequest request, BaseCallback queryCallback){
		if(!stopped){
			PayRequestSender.getInstance().sendQueryRequest(payActivity, request, queryCallback);
		}
	}

	public final void startQuery(int payType, String orderid, TimeChecker payInfo, Action pageview){
		 if(payInfo!= null){
            startDate = new Date();
			
			String dateStr = "";
			SimpleDateFormat sf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
		    dateStr = sf.format(startDate);
		        
			String startDateStr= "startDate: " +  dateStr;
        }
		queryRequest = new QueryRequest();
        queryRequest.setOrderId(orderid);
		StringResources.init(activity);
        String message = StringResources.getString("pay_card_charging", new Object[0]);
        callback = new CardChargeCallback(this, activity, message,pageview,payInfo,payType);
        //start query
        handler.sendEmptyMessage(1);
		
	}
	
}

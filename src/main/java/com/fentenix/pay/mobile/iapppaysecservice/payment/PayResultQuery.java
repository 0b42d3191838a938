/*
 * Polls for the final payment result when the fee info marks the pay result as synchronous. It
 * keeps the same kind of configurable interval, retry budget, dates and stopped flag as the
 * card-charge query. queryPayResult builds a query request and a PayResultCallback and posts
 * message 2 to the handler. When syncMode is not 1, it shows the submitted state at once and sends
 * nothing, and sendQuery goes through PayRequestSender only while stopped is false.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.network.PayRequestSender;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.TimeChecker;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;

import java.util.Date;

@SuppressLint("SimpleDateFormat")
public final class PayResultQuery {

	Activity activity;
	PayController payActivity ;
	int queryIntervalMillis ;
	private ConfigStore config;
	int maxTimes;
	int retriesLeft;
	
	//超时 记录时间
	Date endDate ;
	Date startDate ;
	
	Handler handler = new PayResultHandler(this);
	boolean stopped = false;
    QueryRequest queryRequest;
    BaseCallback callback;
	public static String result ="";
	public PayResultQuery(PayController controller){
		payActivity = controller ;
		activity = payActivity.activity ;
		config = new ConfigStore(activity);
		int delayMillions = 3;
		try {
			// The value is read in seconds and defaults to "5". An unparseable value leaves 3,
			// which gives a 3000 ms interval, and maxTimes falls back to 3 the same way.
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
		retriesLeft = maxTimes;
	}
	
	// sends the query unless polling has been stopped
	void sendQuery(QueryRequest request, BaseCallback queryCallback){
		if(!stopped){
			PayRequestSender.getInstance().sendQueryRequest(payActivity, request, queryCallback);
		}
	}
	
	//----支付同步结果查询
	public final void queryPayResult(int payType, String orderid, TimeChecker payInfo){
		if(payInfo!= null){
            // startDate is set only when time info is passed, so without it the date fields keep
            // earlier values or stay null.
            startDate = new Date();
			String startDateStr= "startDate1" +  startDate;
        }
        
        Logger.log("PayActivity","queryPayResult()", "start query payResult");

        // Only syncMode 1 counts as synchronous; 0, 2 or any other value take the submitted path.
        boolean isSyncResp = payActivity.feeInfo.syncMode == 1 ? true:false;
        Logger.log("PayActivity","queryPayResult()", "all pay type is synchronous value: isSyncResp ="+isSyncResp);
        if(isSyncResp){
        	queryRequest = new QueryRequest();
    		queryRequest.orderId = orderid ;
            StringResources.init(activity);
    		String message = StringResources.getString("pay_querying_payresult", new Object[0]) ;
    		callback = new PayResultCallback(this, activity, message, payInfo,orderid,payType);
    		//start query
    		handler.sendEmptyMessage(2);
        }else{
        	payActivity.showSubmitted();
        }

	}
	

}

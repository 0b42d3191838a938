/*
 * Loads cashier data ahead of a payment. initPreGettingData parses the parameter string, logs in
 * if there is no login name yet (with the newest cached certificate, or else by silent
 * registration), then requests pricing. A usable reply is kept in feeInfo under the key
 * loginName|waresId, and the shared status becomes READY. showMainDialog later checks that key
 * against the current user and product, and startPrePay hands the cached data to the current
 * PayController.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.network.PayRequestSender;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.protocol.bean.PriceItem;
import com.fentenix.pay.mobile.protocol.request.PricingRequest;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.mobile.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 预读收银台: 提前登录并取计费, 按 用户|商品 缓存 (本地计费策略 pay_feefile), 支付时直接显示
public class PreGettingDataTask {
	private static PreGettingDataTask instance;
	/**
	 * Static and public, so one status is shared by every caller; within this class only saveFee
	 * sets READY.
	 */
	public static PGettingDataPayStatus pPayStatus = PGettingDataPayStatus.STATUS_PAY_INIT;
	static String userName = "";
	static int balance = 0;
	PricingResponse feeInfo;
	String feeKey;

	private PreGettingDataTask() {
	}

	public synchronized static PreGettingDataTask getInstance() {
		if (instance == null) {
			instance = new PreGettingDataTask();
		}
		return instance;
	}

	public static void setUserName(String name) {
		userName = name;
	}

	public static void setAccount(int balance) {
		PreGettingDataTask.balance = balance;
	}

	/**
	 * Adds delta to the cached balance; a negative delta lowers it.
	 */
	public static void handAccount(int delta) {
		balance += delta;
	}

	// src 与 startpay 的参数串相同: appid=...&waresid=...&accountid=...
	public void initPreGettingData(String src, final Activity activity) {
		final Map<String, String> params = new HashMap<String, String>();
		if (src != null) {
			// Pairs without exactly one '=' are dropped, for example "flag" or "a=b=c"; a repeated
			// key keeps its last value; a null src gives an empty map.
			for (String param : src.split("&")) {
				String[] split = param.split("=");
				if (split.length == 2) {
					params.put(split[0], split[1]);
				}
			}
		}
		// Reset first so that a previous product's cached data is not shown while this load is in
		// progress.
		pPayStatus = PGettingDataPayStatus.STATUS_PAY_INIT;
		String loginName = IpayAccountApi.getInstance().getLoginName();
		if (!TextUtils.isEmpty(loginName)) {
			requestPricing(activity, params);
			return;
		}
		IAccountCallback loginCallback = new IAccountCallback() {
			@Override
			public void onCallBack(int code, String name) {
				LogUtil.e("预读收银台登录: " + code + " " + name);
				// Only success continues to pricing; failures are just logged.
				if (code == 34950) {
					setUserName(name);
					requestPricing(activity, params);
				}
			}
		};
		OpenIdSTask.BegSessionListener l = new OpenIdSTask.BegSessionListener() {
			@Override
			public void onAfterBegSession(int status, String msg, String svrCode) {
			}
		};
		// 有保存的账户证书时用它登录, 否则静默注册/登录
		ArrayList accounts = AccountCacheHelper.getInstance().getAccountList(activity);
		// Index 0 is the most recently saved account, following AccountCacheHelper's ordering.
		String userDc = accounts.isEmpty() ? null : ((AccountBean) accounts.get(0)).getUserDc();
		if (!TextUtils.isEmpty(userDc)) {
			OpenIdSTask.getInstance().loginByAccount(activity, userDc, l, loginCallback);
		} else {
			OpenIdSTask.getInstance().registerSilently(activity, l, loginCallback);
		}
	}

	void requestPricing(final Activity activity, Map<String, String> params) {
		PricingRequest request = new PricingRequest();
		request.appId = params.get("appid");
		request.waresId = params.get("waresid");
		request.accountId = params.get("accountid");
		final String waresId = request.waresId;
		PayRequestSender.getInstance().sendPricingRequest(PayController.getCurrentController(), request,
				new BaseCallback(activity, null) {
					@Override
					public void onResponse(BaseResponse response) {
						super.onResponse(response);
						// A failed reply, or one without pay info, caches nothing and leaves the
						// status at INIT.
						if (response == null || response.getResultCode() != 0) {
							LogUtil.e("预读收银台计费失败 " + response);
							return;
						}
						PricingResponse rsp = (PricingResponse) response;
						if (TextUtils.isEmpty(rsp.getPayInfo())) {
							return;
						}
						if (rsp.getPriceItems() != null) {
							for (PriceItem item : rsp.getPriceItems()) {
								// Type 15 items get encryptedValue decrypted with OpenIdManager's
								// random key (null becomes empty); type 7 items set the cached
								// balance from their amount.
								if (item.getType() == 15) {
									item.encryptedValue = item.encryptedValue == null ? "" : DesProxy.decrypt(
											item.encryptedValue, OpenIdManager.getInstance().getRANDOM_KEY());
								} else if (item.getType() == 7) {
									setAccount(item.amount);
								}
							}
						}
						saveFee(activity, rsp, waresId);
					}
				});
	}

	// 常规计费成功后也缓存, 下次支付同一商品时直接显示
	public void saveAllFee(ArrayList<PriceItem> items, Activity activity) {
		PayController controller = PayController.getCurrentController();
		// Nothing is cached while the controller has no pricing; the key uses the controller's
		// waresId.
		if (controller.feeInfo != null) {
			saveFee(activity, controller.feeInfo, controller.waresId);
		}
	}

	void saveFee(Activity activity, PricingResponse rsp, String waresId) {
		feeInfo = rsp;
		// Key example: login name u1 and waresid 7 give "u1|7"; with no login name the key is
		// "|7".
		feeKey = IpayAccountApi.getInstance().getLoginName() + "|" + waresId;
		// The key is stored as its own value so that showMainDialog can check it was written.
		new ConfigStore(activity, "pay_feefile").putValue(feeKey, feeKey);
		pPayStatus = PGettingDataPayStatus.STATUS_PAY_READY;
	}

	public boolean showMainDialog(String waresId, Activity activity) {
		String key = IpayAccountApi.getInstance().getLoginName() + "|" + waresId;
		// All four must hold: READY, pricing held, the same user and product as when saved, and
		// the stored entry present; a different login name alone makes this false.
		return pPayStatus == PGettingDataPayStatus.STATUS_PAY_READY && feeInfo != null && key.equals(feeKey)
				&& key.equals(new ConfigStore(activity, "pay_feefile").getValue(key, ""));
	}

	public void startPrePay() {
		PayController controller = PayController.getCurrentController();
		// feeInfo is null until saveFee has run, so call this only after showMainDialog returns
		// true.
		controller.feeInfo = feeInfo;
		controller.feeStrategy = feeInfo;
		controller.updateAccounts(IpayAccountApi.getInstance().getAccountAmountList());
		controller.balance = balance;
		controller.showPayView();
	}
}

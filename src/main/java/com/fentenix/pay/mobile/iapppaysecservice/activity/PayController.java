package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.openid.AccountBean;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.SecServiceSession;
import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PayPageController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.pagestate.PageState;
import com.fentenix.pay.mobile.iapppaysecservice.network.PayRequestSender;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PaymentStarter;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.ui.ConfirmDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.pay.mobile.protocol.bean.PayTypeInfo;
import com.fentenix.pay.mobile.protocol.request.PayInfoRequest;
import com.fentenix.pay.mobile.protocol.request.PayRequest;
import com.fentenix.pay.mobile.protocol.request.PricingRequest;
import com.fentenix.pay.mobile.protocol.response.PayInfoResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.stats.EventTracker;
import com.fentenix.pay.stats.TransInfo;
import com.fentenix.pay.stats.TransInfoReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pay session: the merchant Activity, the request, the login, the pricing, the pages, and the
 * one result that goes back through IPayResultCallback (1001 paid, 1002 cancelled, 1003 failed).
 */
public class PayController {
	public Activity activity;
	public ConfigStore settings;
	IPayResultCallback payCallback;
	ViewGroup container;
	String transTime;

	// request
	public String appId;
	public String waresId;
	public String waresKey;
	public String userKey;
	public String cpPrivateInfo;
	public String signValue;
	public String accountId;

	// account
	public String userName;
	public String loginName;
	public String userDc;
	public String selectedCardId;
	public List accountAmounts;
	public boolean loggedIn;
	public boolean isLoginRequested;
	public boolean isInitialized;

	// pricing and amounts
	public PricingResponse feeInfo;
	public PricingResponse feeStrategy;
	public PayInfoResponse chargeInfo;
	public Map<String, String> keyStore = new HashMap<String, String>();
	public PayRecordStore payRecordStore;
	public boolean reportEnabled;
	public String eventExtra;
	public int chargeMode;
	public int chargeCount;
	public int chargeLimit;
	public int payAmount;
	public int chargeAmount;
	public int balance;
	public PayTypeInfo chargeFee;
	public int lastPayType;
	public int resultCode;

	// pages, dialogs and the outside SDKs
	public PageStackController payView;
	public boolean shouldExit;
	public boolean isLeadRegPending;
	public Action onChargeComplete;
	public String bindCardOrderNo;
	public String payResultOrderNo;

	public PayController() {
	}

	public static PayController getCurrentController() {
		return SecServiceSession.getInstance().getController();
	}

	/**
	 * Starts a pay session from the startpay parameters (appid, waresid, cpprivateinfo, sign,
	 * accountid).
	 */
	public void initPay(Activity activity, Map params, IPayResultCallback callback) {
		this.activity = activity;
		this.payCallback = callback;
		this.appId = (String) params.get("appid");
		this.waresId = (String) params.get("waresid");
		this.waresKey = this.waresId;
		this.cpPrivateInfo = (String) params.get("cpprivateinfo");
		this.signValue = (String) params.get("sign");
		this.accountId = (String) params.get("accountid");
		this.feeInfo = null;
		this.feeStrategy = null;
		this.chargeInfo = null;
		this.payView = null;
		this.payAmount = 0;
		this.isLeadRegPending = false;
		this.onChargeComplete = null;
		this.settings = new ConfigStore(activity);
		this.payRecordStore = new PayRecordStore(activity);
		StringResources.init(activity);
		new ResourceLoaderThread(this).start();

		FrameLayout root = new FrameLayout(activity);
		this.container = new RelativeLayout(activity);
		root.addView(this.container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activity.setContentView(root);

		EventTracker.checkEnabled(activity);
		EventTracker.getInstance(activity).setAppId(this.appId);
		this.reportEnabled = true;
		this.transTime = AmountFormatter.currentTime();
		TransInfoReporter.saveTransFlag(this);
		this.isInitialized = true;

		String name = IpayAccountApi.getInstance().getLoginName();
		this.userName = name;
		this.loggedIn = !TextUtils.isEmpty(name);
		new PrePayCallback(this).onCallBack(loadAccounts(this).isEmpty() ? 2184 : 34950, name);
	}

	// ---- login

	/**
	 * Logs in (the session's user, a saved account by its UserDC, or the login dialog), then gives
	 * the name to the callback.
	 */
	public void startPay(Activity activity, String appId, ResultCallback callback) {
		String name = IpayAccountApi.getInstance().getLoginName();
		if (!loadAccounts(this).isEmpty()) {
			new AccountNameCallback(this, activity, callback).onCallBack(34950, name);
			return;
		}
		ArrayList accounts = getAccountList(this, activity);
		if (accounts != null && !accounts.isEmpty()) {
			AccountBean account = (AccountBean) accounts.get(0);
			this.userDc = account.getUserDc();
			loginByUserDc(new LoginRetryCallback(this, activity, callback, account.getusername()), activity, this.userDc);
			return;
		}
		IpayAccountApi.getInstance().loginUI(activity, "", new PayAccountCallback(this, activity, callback), false);
	}

	public static List loadAccounts(PayController controller) {
		return IpayAccountApi.getInstance().getAccountAmountList();
	}

	public static ArrayList getAccountList(PayController controller, Activity activity) {
		return IpayAccountApi.getInstance().getAccountList(activity);
	}

	public static void loginByUserDc(IAccountCallback callback, Activity activity, String userDc) {
		IpayAccountApi.getInstance().loginByUserDc(activity, userDc, callback);
	}

	public static void showLoginDialog(LoginRetryCallback retry, Activity activity, String accountName, IAccountCallback callback) {
		IpayAccountApi.getInstance().loginUI(activity, accountName, callback, false);
	}

	public void updateAccounts(List accounts) {
		this.accountAmounts = accounts;
	}

	/** Login asked from the pay page (fast pay needs a logged-in user). */
	public void showLogin() {
		if (this.isLoginRequested) {
			return;
		}
		this.isLoginRequested = true;
		IpayAccountApi.getInstance().loginUI(this.activity, this.userName, new AccountLoginCallback(this), false);
	}

	/** The lead-registration dialog: register (and activate) the account, or go on. */
	public void registerAccount() {
		this.isLeadRegPending = true;
		new ConfirmDialogBuilder(this.activity).setMessage("注册账户后可以更好地保护您的消费记录,是否现在注册?").twoButtons()
				.setPositiveButton("注册", new RegisterUiClick(this))
				.setNegativeButton("以后再说", new RegisterLaterClick(this)).show();
	}

	public void checkLocalCache() {
		this.userName = IpayAccountApi.getInstance().getLoginName();
		this.userKey = TextUtils.isEmpty(this.userName) ? "nul" : this.userName;
	}

	// ---- pricing

	public void requestRemotePricing(boolean showErrorOnFail, boolean[] flags) {
		this.userKey = TextUtils.isEmpty(this.userName) ? "nul" : this.userName;
		PricingRequest request = new PricingRequest();
		request.appId = this.appId;
		request.waresId = this.waresId;
		request.accountId = this.accountId;
		PayRequestSender.getInstance().sendPricingRequest(this, request,
				new RemotePricingCallback(this, this.activity, "正在获取计费信息,请稍候...",
						OpenIdManager.getInstance().getRANDOM_KEY(), flags, showErrorOnFail));
	}

	public PricingResponse getPricingInfo() {
		return this.feeInfo;
	}

	public void prepareReport() {
		this.eventExtra = this.waresId;
	}

	/** Pricing asked again after a login from the pay page: the user is now logged in. */
	public void applyPricingFlags() {
		this.loggedIn = true;
	}

	public void onNoPayNeeded() {
		this.payAmount = 0;
	}

	/** The pay types come with the pricing reply; nothing more to load. */
	public void loadRegFeeTypes() {
	}

	/** What the balance does not cover. */
	public int calcChargeAmount(PayTypeInfo info) {
		return Math.max(0, calcFeeAmount(info) - this.balance);
	}

	public int calcFeeAmount(PayTypeInfo info) {
		return this.feeInfo.getFee();
	}

	/** The pay button: pays the ware's fee from the account balance. */
	public void payFromBalance(PayRequest request) {
		this.payAmount = this.feeInfo.getFee();
		new PaymentStarter().startQueryPay(this, request, new PayResultHandler(this));
	}

	public String formatYingyongdou(int cents) {
		return AmountFormatter.format(cents, "");
	}

	public String getUnit() {
		return ResourceIds.getString("pay_unit_name");
	}

	// ---- pages

	public void showPayView() {
		this.feeStrategy = this.feeInfo;
		PayPageController page = new PayPageController(this, this.container);
		this.payView = page;
		page.show();
	}

	/** Runs the action once the top-up types are known. */
	public void loadFees(Action action) {
		if (this.chargeInfo == null) {
			PayRequestSender.getInstance().sendPayInfoRequest(this, new PayInfoRequest(),
					new PayInfoCallback(this, this.activity, "正在获取充值信息,请稍候...", action));
		} else {
			action.execute();
		}
	}

	public static void setTitle(View view, String title) {
		View titleView = view.findViewById(Id_List.t_title);
		if (titleView instanceof TextView) {
			((TextView) titleView).setText(title);
		}
	}

	public static PageState newPageState(View view, String title, ReadyListener owner) {
		PageState state = new PageState();
		state.view = view;
		state.title = title;
		state.owner = owner;
		return state;
	}

	/** The strings and drawables are built in code and ship with the SDK; nothing to download. */
	public void downloadResources() {
	}

	// ---- dialogs

	public void confirmCharge(Action action, PayTypeInfo info) {
		new ConfirmDialogBuilder(this.activity)
				.setMessage("使用" + info.name + "支付" + AmountFormatter.format(this.payAmount, "元") + "?")
				.setPositiveButton(new RetryDialogListener(this, action))
				.setNegativeButton(new PayRetryClick(this)).show();
	}

	/** Pay from the balance, or top up first when it does not cover the amount. */
	public void showChargeConfirm(boolean fromPayPage) {
		Logger.log("PayActivity", "showChargeConfirm()", "fromPayPage = " + fromPayPage);
		this.payAmount = calcFeeAmount(this.chargeFee);
		this.shouldExit = true;
		String balanceText = formatYingyongdou(this.balance) + getUnit();
		if (this.balance >= this.payAmount) {
			new ConfirmDialogBuilder(this.activity)
					.setMessage("账户余额" + balanceText + ",确定支付" + AmountFormatter.format(this.payAmount, "元") + "?").twoButtons()
					.setPositiveButton("支付", new SubmitOrderClick(this))
					.setNegativeButton("取消", new PayCancelClick(this)).show();
		} else {
			new ConfirmDialogBuilder(this.activity)
					.setMessage("账户余额" + balanceText + "不足,是否充值?").twoButtons()
					.setPositiveButton("充值", new TopUpClick(this))
					.setNegativeButton("取消", new PayCancelClick(this)).show();
		}
	}

	public void showExitDialog() {
		new AlertDialogBuilder(this.activity).setMessage("确定要退出支付吗?").setPositiveListener(new ExitDialogListener(this)).show();
	}

	/** Activity-managed dialogs; 1001 is the "nothing to pay" tip. */
	public Dialog createDialog(int id) {
		if (id != 1001) {
			return null;
		}
		Dialog dialog = new Dialog(this.activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		LinearLayout layout = new LinearLayout(this.activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		TextView message = new TextView(this.activity);
		message.setText("您已购买过该商品,无需再次支付");
		layout.addView(message);
		CheckBox checkBox = new CheckBox(this.activity);
		checkBox.setText("不再提示");
		layout.addView(checkBox);
		Button button = new Button(this.activity);
		button.setText("确定");
		button.setOnClickListener(new TipCheckBoxListener(this, checkBox));
		layout.addView(button);
		dialog.setContentView(layout);
		return dialog;
	}

	public boolean handleBackKey(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK || !(this.payView instanceof PayPageController)) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			((PayPageController) this.payView).onBackPressed();
		}
		return true;
	}

	// ---- results

	public void submitOrder() {
		PayRequest request = new PayRequest();
		request.setStrategy(this.feeStrategy.getStrategy());
		request.setFee(this.payAmount);
		request.initDefaults();
		request.initExtras();
		if (!TextUtils.isEmpty(this.accountId)) {
			request.setAccountId(this.accountId);
		}
		payFromBalance(request);
	}

	/** After a paid order: a user who is not logged in is offered registration first. */
	public void checkLeadRegistration() {
		if (this.loggedIn) {
			onPaySuccess();
			return;
		}
		this.isLeadRegPending = true;
		new ConfirmDialogBuilder(this.activity).setMessage("支付成功!登录或注册账户可以保存您的消费记录。").twoButtons()
				.setPositiveButton("注册", new ShowDialogClick(this))
				.setNegativeButton("完成", new PayDialogClickListener(this)).show();
	}

	/** The order was taken but its result comes later (asynchronous mode). */
	public void showSubmitted() {
		new AlertDialogBuilder(this.activity).setMessage("订单已提交,支付结果请稍后查询。").setSingleButton()
				.setPositiveListener(new ExitDialogListener(this)).show();
	}

	public void onPaySuccess() {
		this.isLeadRegPending = false;
		finishWithResult(1001);
	}

	public void payFailed() {
		finishWithResult(1003);
	}

	/** Every end of the session: one result to the merchant; the pages and the tip go. */
	public void finishWithResult(int code) {
		this.resultCode = code;
		if (this.container != null) {
			this.container.removeAllViews();
			this.activity.removeDialog(1001);
		}
		this.payView = null;
		IPayResultCallback callback = this.payCallback;
		this.payCallback = null;
		if (callback != null) {
			callback.onPayResult(code, this.signValue, this.cpPrivateInfo);
		}
	}

	/** The outside SDKs return: a pay order is queried, a top-up runs its charge task's hook. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("PayActivity", "onActivityResult()", "requestCode = " + requestCode + " resultCode = " + resultCode);
		switch (requestCode) {
		case 1001:
			new PayResultQuery(this).queryPayResult(15, this.bindCardOrderNo, null);
			break;
		case 699:
			new PayResultQuery(this).queryPayResult(12, this.payResultOrderNo, null);
			break;
		case 1002:
		case 599:
			Action hook = this.onChargeComplete;
			this.onChargeComplete = null;
			if (hook != null) {
				hook.execute();
			}
			break;
		default:
			break;
		}
	}

	/** On the merchant's onDestroy: the transaction and event statistics go out. */
	public void recordPayResult() {
		if (this.settings == null) {
			return;
		}
		TransInfo info = new TransInfo();
		info.transTime = this.transTime;
		TransInfoReporter.report(this, info);
		EventTracker.getInstance(this.activity).send();
	}

	public static void onDestroy() {
	}

	public static void onConfigurationChanged() {
	}

	public static void onPause() {
	}

	public static void onRestart() {
	}

	public static void onResume() {
	}

	public static void onSaveInstanceState() {
	}

	public static void onStart() {
	}

	public static void onStop() {
	}
}

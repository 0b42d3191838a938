/*
 * Runs the account handshake as a shared singleton: it sets up keys, opens a session, then
 * registers, sends a phone registration SMS or authenticates, depending on loginType. Entry
 * methods such as registerUser, loginWithType and loginByAccount store loginType and credential
 * fields, then either go straight to the next request when a session flag is set or start at init.
 * init sends an InitRequest when KeySeqUtil reports an illegal key sequence and otherwise calls
 * begSession. begSession creates the random key that later requests use to encrypt accounts and
 * passwords, so it must run before them. onBegSessionSuccess stores the session token, resets
 * local fee and config caches, and routes by loginType. endSession drops the singleton so the next
 * getInstance starts clean.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.RequestHandler;
import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyProvider;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeySeqUtil;
import com.fentenix.pay.mobile.iapppaysecservice.utils.RandomKeyUtil;
import com.fentenix.pay.mobile.protocol.bean.ActiveInfo;
import com.fentenix.pay.mobile.protocol.bean.DeviceInfo;
import com.fentenix.pay.mobile.protocol.bean.RegisterInfo;
import com.fentenix.pay.mobile.protocol.request.BegSessionRequest;
import com.fentenix.pay.mobile.protocol.request.EndSessionRequest;
import com.fentenix.pay.mobile.protocol.request.GetConfigRequest;
import com.fentenix.pay.mobile.protocol.request.InitRequest;
import com.fentenix.pay.mobile.protocol.request.UserActiveRequest;
import com.fentenix.pay.mobile.protocol.request.UserAuthRequest;
import com.fentenix.pay.mobile.protocol.request.UserRegisterRequest;
import com.fentenix.pay.mobile.protocol.response.BegSessionResponse;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;

import java.util.ArrayList;
import java.util.List;

public class OpenIdSTask {
	private static OpenIdSTask instance;
	String userDc = "";
	String userName = "";
	String password = "";
	String userId = "";
	public boolean hasBegSession = false;
	public boolean payHubHasBegSession = false;
	public boolean isEndSession = false;
	/**
	 * Values used here: 1 name and password login, 2 and 5 login by userDc, 3 user registration, 4
	 * phone registration, 6 login by userId only, 7 silent registration.
	 */
	int loginType = 0;
	public boolean IFACTIVE = false;
	public String userNamePhone = "";
	EditText phoneEditText = null;
	/**
	 * Set only by registerByPhone and read by sendRegisterSms for the "user_id" entry.
	 */
	ConfigStore tmpKeyCache;
	/**
	 * Filled from local storage in onBegSessionSuccess and sent by getConfig; it is null before
	 * that.
	 */
	String cfgVersion;
	static int counter = 0;
	/**
	 * setAmount appends one bean per successful auth response; nothing here clears the list.
	 */
	List accountAmountList = new ArrayList();
	public int balance = 0;
	public boolean isFactive = false;
	public String LoginName = "";
	Activity activity;
	public SendSMSHandler sendSMSHandler;
	RequestHandler activeHandler = new ActiveRequestHandler(this);

	private OpenIdSTask() {
	}

	/**
	 * Lazy and synchronized. After endSession sets instance to null, the next call makes a new
	 * object, while older references still point to the previous one.
	 */
	synchronized static OpenIdSTask getInstance() {
		if (instance == null) {
			instance = new OpenIdSTask();
		}
		return instance;
	}
	
	interface BegSessionListener{
		void onAfterBegSession(int status, String msg, String svrCode);
	}
	
	private void sendRegisterSms(BegSessionListener l, Activity activity, EditText et){
		Log.e("---", "tokenId:"+OpenIdManager.getInstance().getTOKEN_ID());
		l.onAfterBegSession(34950, null, null);//发送短信隐藏进度框
		// tmpKeyCache must already be set, which registerByPhone does before reaching this method.
		final String sendSMSNumber = PayConfigHelper.getInstance(activity)
				.getSendSMSNumber();// 获取发送短信的目的号码
		
		// The SMS body is channel flag, "#REG#", session token, "#", then user id. For example,
		// flag C1, token T9 and no stored user_id give "C1#REG#T9#0".
		final String Content = PayConfigHelper.getInstance(activity)
				.getChannelFlag()
				+ "#REG#"
				+ OpenIdManager.getInstance().getTOKEN_ID()
				+ "#"
				+ this.tmpKeyCache.getString("user_id", "0");

		// The phone number is trimmed before it is handed to the SMS handler.
		String phoneNum = et.getEditableText().toString().trim();
		sendSMSHandler = new RegisterSmsHandler(this, activity, sendSMSNumber, Content, l, activity, phoneNum);
		sendSMSHandler.handler();
		
	}

	// 按本地配置版本请求服务端配置
	void getConfig(Activity activity) {
		// Sends the locally stored version so the server can compare it with its own;
		// GetConfigCallback receives the ConfigStore to update.
		ConfigStore configStore = new ConfigStore(activity);
		LogUtil.e("StartTask", "getConfig()", "getConfig start");
		GetConfigRequest request = new GetConfigRequest();
		request.setCfgVersion(cfgVersion);
		OpenIdManager.getInstance().getConfig(activity, request,
				new GetConfigCallback(this, configStore, activity));
	}

	void userActive(Activity activity, UserActiveRequest request, RequestCallback callback) {
		this.activity = activity;
		OpenIdManager.getInstance().userActive(activity, request, callback);
	}

	// 会话建立后：检查本地计费缓存和配置版本，再按登录类型继续注册或登录
	void onBegSessionSuccess(Activity activity, BegSessionResponse rsp, BegSessionListener l,
			IAccountCallback payCallback) {
		// Later requests read the session token from OpenIdManager, so it is stored before any
		// branch below runs.
		ConfigStore configStore = new ConfigStore(activity);
		ConfigStore feeCache = new ConfigStore(activity, "pay_feefile");
		userId = rsp.getUserId();
		String tokenId = rsp.getTokenId();
		OpenIdManager.getInstance().setTOKEN_ID(tokenId);
		LogUtil.e("建立会话成功  tokenid " + userId + " userid " + tokenId);
		// The fee cache counts as changed unless its "local_cache_flag" entry holds its own name;
		// the first run, or any run after the file was cleared, takes this branch.
		boolean feeChanged = !"local_cache_flag"
				.equals(new ConfigStore(activity, "pay_feefile").getValue("local_cache_flag", ""));
		LogUtil.e("检查本地计费策略是否发生变化  " + feeChanged);
		if (feeChanged) {
			LogUtil.e("清空本地计费策略 ");
			feeCache.clear();
			ConfigStore userFeeCache = new ConfigStore(activity, "pay_feefile");
			LogUtil.e("检查本地计费策略");
			String userKey = userName;
			// An empty user name is keyed as "nul". The cache then keeps a key equal to its value,
			// such as nul→nul, to mark which user it belongs to.
			if (TextUtils.isEmpty(userKey)) {
				userKey = "nul";
			}
			LogUtil.e("本地计费策略用户key: " + userKey);
			String userValue = userFeeCache.getValue(userKey, "");
			LogUtil.e("本地计费策略用户value: " + userValue);
			if (!userKey.equals(userValue)) {
				LogUtil.e("用户已经换了, 清空");
				userFeeCache.clear();
				userFeeCache.putValue("local_cache_flag", "local_cache_flag");
				userFeeCache.putValue(userKey, userKey);
				LogUtil.e("复位标志位,复位用户");
			}
		}
		String serverCfgVersion = rsp.getCfgVersion();
		String localCfgVersion = "1.0";
		try {
			localCfgVersion = configStore.getString("CfgVersion", "1.0");
		} catch (Exception e1) {
			// 读取失败时沿用默认版本
		}
		// Defaults to "1.0" when reading throws and to "0.0" when the store returns null.
		cfgVersion = localCfgVersion == null ? "0.0" : localCfgVersion;
		// The update thread starts only when the server sends a non-empty version that differs
		// from the local one. For example, local "1.0" and server "1.2" start it, while server ""
		// does not.
		if (!cfgVersion.equals(serverCfgVersion) && !TextUtils.isEmpty(serverCfgVersion)) {
			new CfgUpdateThread(this, rsp, activity).start();
		}
		// All four credentials empty means registration, and null counts as empty. When only
		// userId is known, loginType becomes 6 so userAuth sends the userId; this also applies
		// after registerSilently if a userId is left from an earlier session.
		if (loginType == 3) {
			LogUtil.e("用户注册");
			userRegister(activity, l, payCallback);
		} else if (loginType == 4) {
			LogUtil.e("手机注册");
			sendRegisterSms(l, activity, phoneEditText);
		} else if (TextUtils.isEmpty(userDc) && TextUtils.isEmpty(userName) && TextUtils.isEmpty(password)
				&& TextUtils.isEmpty(userId)) {
			LogUtil.e("静默注册 ");
			userRegister(activity, l, payCallback);
		} else {
			if (TextUtils.isEmpty(userDc) && TextUtils.isEmpty(userName) && TextUtils.isEmpty(password)
					&& !TextUtils.isEmpty(userId)) {
				LogUtil.e("静默登录");
				loginType = 6;
			}
			LogUtil.e("用户登录     两种登录方式");
			userAuth(activity, l, payCallback);
		}
	}

	/**
	 * The password is encrypted with the current session random key. The request and callback are
	 * set on activeHandler before message 1 is queued, so the handler can find them.
	 */
	void activeUser(BegSessionListener l, Activity activity, String account, String pwd) {
		UserActiveRequest request = new UserActiveRequest();
		request.initHeader();
		ActiveInfo activeInfo = new ActiveInfo();
		activeInfo.setAccount(account);
		activeInfo.setPassword(DesProxy.encrypt(pwd, OpenIdManager.getInstance().getRANDOM_KEY()));
		request.setActiveInfo(activeInfo);
		StringResources.init(activity);
		String message = StringResources.getString("pay_active_reging", new Object[0]);
		ActiveCallback activeCallback = new ActiveCallback(this, activity, message, activity, l);
		activeHandler.setRequest(request);
		activeHandler.setCallback(activeCallback);
		activeHandler.sendEmptyMessage(1);
	}

	/**
	 * Each call makes a new random key that replaces the previous one for every later
	 * DesProxy.encrypt in this session.
	 */
	final void begSession(final Activity activity, BegSessionListener l, final IAccountCallback payCallback) {
		LogUtil.e("StartTask", "begSession()", "begSession start");
		// 设置begsession的随机密钥
		String randomKey = RandomKeyUtil.createKey();
		OpenIdManager.getInstance().setRANDOM_KEY(randomKey);

		// 初始化请求包信息
		BegSessionRequest request = new BegSessionRequest();

		// 设置设备标识
		String imei = ActivityGuard.getDeviceId(activity);
		request.setDeviceId(imei);

		// 设置随机密钥密文
		String Key1 = KeyProvider.getInstance().getKey1();// 取密钥1
		String Key2 = KeyProvider.getInstance().getKey2();// 取密钥2
		// The random key goes to the server encrypted with the two provider keys, not in plain
		// text.
		String randomKeyEncrypted = DesProxy.encryptKey(
				OpenIdManager.getInstance().getRANDOM_KEY(), Key1, Key2);

		request.setRandomKey(randomKeyEncrypted);// 用密钥加密随机密钥
		String strIMSI = "";

		// 设置设备信息
		DeviceInfo deviceInfo = new DeviceInfo();

		// With no account data, authType 4 is used and the IMSI is sent encrypted, or the
		// encrypted text "NOIMSI" when it cannot be read. With account data, authType 3 is used
		// and no IMSI is sent.
		if (TextUtils.isEmpty(userDc) && TextUtils.isEmpty(userName)
				&& TextUtils.isEmpty(password)) {
			LogUtil.e("begsession 无账户需传imsi");
			strIMSI = ActivityGuard.getImsi(activity);
			if (TextUtils.isEmpty(strIMSI)) {
				deviceInfo.setImsi(DesProxy.encrypt("NOIMSI",
						OpenIdManager.getInstance().getRANDOM_KEY()));
			} else
				deviceInfo.setImsi(DesProxy.encrypt(strIMSI,
						OpenIdManager.getInstance().getRANDOM_KEY()));
			request.setAuthType(4);
		} else {
			LogUtil.e("begsession 有账户不用传imsi");
			request.setAuthType(3);
		}
		// 固定参数
		deviceInfo.setPlatform("2");
		deviceInfo.setMode("0");
		// The SDK version is set only when the package lookup succeeds; a failed lookup is just
		// logged and the request is still sent.
		try {
			PackageInfo pckInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0);
			String appId = pckInfo.packageName;
			deviceInfo.setSdkVersion("AndroidPlug_3.2.55");

		} catch (PackageManager.NameNotFoundException e) {
			LogUtil.e("StartTask", "begSession()",
					"NameNotFoundException = " + e.toString());
		}

		request.setDeviceInfo(deviceInfo);

		OpenIdManager.getInstance().begSession(activity,
				request, new BegSessionCallback(this, activity, l, payCallback));
	}

	/**
	 * Account values that are encrypted use the random key from begSession. Any loginType other
	 * than 1, 2, 5 or 6 sends the request with no auth type or account.
	 */
	final void userAuth(final Activity activity, BegSessionListener l, final IAccountCallback payCallback) {
		LogUtil.e("StartTask", "userAuth()", "userAuth start");

		// 初始化请求包数据信息
		UserAuthRequest authReq = new UserAuthRequest();

		if (loginType == 2 || loginType == 5) {
			authReq.setAuthType(4);
			authReq.setAccount(DesProxy.encrypt(this.userDc,
					OpenIdManager.getInstance().getRANDOM_KEY()));
			LogUtil.e("证书登陆");
		} else if (loginType == 1) {
			authReq.setAuthType(3);
			// Only the password is encrypted here; the user name goes out as plain text.
			authReq.setAccount(this.userName);
			authReq.setPassword(DesProxy.encrypt(this.password,
					OpenIdManager.getInstance().getRANDOM_KEY()));
			LogUtil.e("用户名登陆userName: " + this.userName);

		} else if (loginType == 6) {
			authReq.setAuthType(2);
			authReq.setAccount(this.userId);
			LogUtil.e("静默登陆 userId:" + this.userId);
		}

		OpenIdManager.getInstance().userAuth(activity, authReq,
				new UserAuthCallback(this, activity, l, payCallback));

	}

	final void userRegister(final Activity activity, BegSessionListener l, final IAccountCallback payCallback) {
		LogUtil.e("StartTask", "userRegisterByAcme()",
				"userRegister start");

		UserRegisterRequest regReq = new UserRegisterRequest();
		LogUtil.e("Acme注册：" + regReq);
		regReq.initHeader();
		// loginType 3 sends name and encrypted password with register type 1, and 7 sends register
		// type 0 with no info. Other types, reached through the empty-credential branch, set
		// neither.
		if (loginType == 3) {
			RegisterInfo regInfo = new RegisterInfo();
			regInfo.userName = userName;
			regInfo.password = DesProxy
					.encrypt(password, OpenIdManager.getInstance().getRANDOM_KEY());
			regReq.setRegisterInfo(regInfo);
			regReq.setRegisterType(1);
		} else if (loginType == 7) {
			regReq.setRegisterType(0);
		}

		OpenIdManager.getInstance().userRegister(activity,
				regReq, new UserRegisterCallback(this, activity, l, payCallback));

	}

	final void endSession(final Activity activity) {
		LogUtil.e("StartTask", "endSession()", "endSession...");

		// At most one session is ended per call, and hasBegSession is checked first. The singleton
		// is released before the end request is sent.
		if (hasBegSession) {
			OpenIdSTask.instance = null;
			hasBegSession = false;
			EndSessionRequest endReq = new EndSessionRequest();
			OpenIdManager.getInstance().endSession(activity,
					endReq,
					new EndSessionCallback(this));
		} else if (payHubHasBegSession) {
			OpenIdSTask.instance = null;
			payHubHasBegSession = false;
			EndSessionRequest endReq = new EndSessionRequest();
			OpenIdManager.getInstance().endSession(activity,
					endReq,
					new PayHubEndSessionCallback(this));
		}
	}

	final void registerByPhone(Activity ctx, EditText et, BegSessionListener l, IAccountCallback payCallback) {
		loginType = 4;
		tmpKeyCache = new ConfigStore(ctx, "pay_tmpkeyfile");
		phoneEditText = et;
		// When no session exists, init leads to onBegSessionSuccess, which sends the SMS because
		// loginType is 4.
		if (hasBegSession) {
			sendRegisterSms(l, ctx, this.phoneEditText);
		} else {
			init(ctx, l, payCallback);
		}
	}

	final void registerUser(Activity ctx, BegSessionListener l, IAccountCallback payCallback) {
		loginType = 3;

		if (hasBegSession) {
			userRegister(ctx, l, payCallback);
		} else {
			init(ctx, l, payCallback);
		}

	}

	final void loginWithType(Activity ctx, BegSessionListener l, IAccountCallback payCallback, int type, boolean isEndSession) {
		this.isEndSession = isEndSession;
		this.loginType = type;
		// This checks payHubHasBegSession, not hasBegSession, to decide whether a session can be
		// reused.
		if (!payHubHasBegSession) {
			init(ctx, l, payCallback);
		} else {
			userAuth(ctx, l, payCallback);
		}
	}
	
	final void loginOrRegister(Activity ctx, BegSessionListener l, IAccountCallback payCallback, int type, boolean hasBegSession, boolean isEndSession) {
		this.isEndSession = isEndSession;
		// The caller's flag overwrites hasBegSession, so passing true skips init and authenticates
		// on the current keys.
		this.hasBegSession = hasBegSession;
		this.loginType = type;
		if (this.hasBegSession) {
			userAuth(ctx, l, payCallback);
		} else {
			init(ctx, l, payCallback);
		}
	}

	final void loginByAccount(Activity ctx, String tokenDc, BegSessionListener l, IAccountCallback payCallback) {
		// Always starts a new handshake, even when a session is open.
		loginType = 5;

		this.userDc = tokenDc;
		init(ctx, l, payCallback);
	}

	final List getAccountAmountList() {
		Log.e("---", "accountAmountList.size():" + accountAmountList.size());
		return accountAmountList;
	}

	final void registerSilently(Activity ctx, BegSessionListener l, IAccountCallback payCallback) {
		LogUtil.e("静默注册, 登录");
		loginType = 7;
		// With nulled credentials, onBegSessionSuccess takes the registration branch unless a
		// userId is still set.
		userDc = null;
		userName = null;
		password = null;
		init(ctx, l, payCallback);
	}

	final void init(Activity activCtx, BegSessionListener l, IAccountCallback payCallback) {
		LogUtil.e("StartTask", "init()", "init start");
		boolean isLegal = KeySeqUtil.isKeySeqLegal();
		LogUtil.e("StartTask", "init()",
				"key seq is lelagal = " + isLegal);
		LogUtil.e("init start " + "key seq is lelagal = " + isLegal);

		// A legal key sequence skips key setup and goes straight to begSession.
		if (!isLegal) {
			int versionCode = DesProxy.getVersionCode();

			String deviceId = ActivityGuard.getDeviceId(activCtx);

			// 获取两个密钥及其对应的密钥编号
			DesProxy.KeyNoBean keyNoBean = DesProxy.getKeyNos();
			int keyNo1 = keyNoBean.getKeyNo1();
			int keyNo2 = keyNoBean.getKeyNo2();
			String desKey1 = "";
			String desKey2 = "";
			// 非联网获取des密钥
			DesProxy.OfflineKeyBean offlinekeybean = DesProxy.getOfflineKeys();
			desKey1 = offlinekeybean.getKey1();
			desKey2 = offlinekeybean.getKey2();

			InitRequest cRequest;
			try {
				cRequest = new InitRequest(deviceId,
						versionCode, keyNo1, keyNo2, desKey1, desKey2, "AndroidPlug_3.2.55");
				// InitCallback gets the offline key bean, presumably to carry on to begSession
				// once init replies.
				OpenIdManager.getInstance().init(activCtx, cRequest,
						new InitCallback(this, activCtx, offlinekeybean, l, payCallback));

				LogUtil.e("StartTask", "init()",
						"init end");
			} catch (Exception e1) {
				LogUtil.e("StartTask", "init()",
						"NameNotFoundException" + e1.toString());
			}
		} else {
			// 如果已经进行过密钥序列协商且为合法的密钥序列则直接调用begsession

			LogUtil.e("StartTask", "init()",
					"init end");
			begSession(activCtx, l, payCallback);
		}
	}

	public void setAmount(Context ctx, UserAuthResponse rsp) {
		if (rsp != null) {
			AccountAmountBean bean = new AccountAmountBean(ctx);
			int amount = rsp.balance;
			// A negative balance leaves the bean's default amount.
			if (amount >= 0) {
				bean.setBlance(amount);
			}

			bean.setIsActive(rsp.ifActive);
			bean.setLoginName(rsp.loginName);
			accountAmountList.add(bean);
			Log.e("---", "登录界面账户余额：用户鉴权成功 是否激活 " + rsp.ifActive
					+ " 用户名 " + rsp.loginName + " 金额 " + amount);

		}
	}
	
	
	/**
	 * Shows a non-cancelable progress dialog when it is built and hides it on any session result,
	 * whatever the status. With a null activity both fields stay null, so nothing is shown or
	 * dismissed.
	 */
	public static class ProgessOnBegSessionListener implements BegSessionListener{
		private Activity activity;
		private ProgressDialog progressDialog;
		
		public ProgessOnBegSessionListener(Activity activity, int textResId){
			if(activity == null)
				return;
			this.activity = activity;
			this.progressDialog = new ProgressDialog(this.activity);
			this.progressDialog.setCancelable(false);
			this.progressDialog.setMessage(activity.getString(textResId));
			if(!this.activity.isFinishing())
				this.progressDialog.show();
		}
		
		public ProgessOnBegSessionListener(Activity activity, String text){
			if(activity == null)
				return;
			this.activity = activity;
			this.progressDialog = new ProgressDialog(this.activity);
			this.progressDialog.setCancelable(false);
			this.progressDialog.setMessage(text);
			if(!this.activity.isFinishing())
				this.progressDialog.show();
		}

		public void dismiss(){
			if (this.progressDialog != null && this.progressDialog.isShowing()) {
				this.progressDialog.dismiss();
			}
		}
		
		@Override
		public void onAfterBegSession(int status, String msg, String svrCode) {
			if(this.activity != null && !this.activity.isFinishing())
				dismiss();
		}
		
	}

}

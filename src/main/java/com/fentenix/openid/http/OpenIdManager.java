package com.fentenix.openid.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fentenix.pay.mobile.iapppaysecservice.callback.RequestCallback;
import com.fentenix.pay.mobile.iapppaysecservice.http.SignatureChecker;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.request.BaseRequest;
import com.fentenix.pay.mobile.protocol.request.BegSessionRequest;
import com.fentenix.pay.mobile.protocol.request.EndSessionRequest;
import com.fentenix.pay.mobile.protocol.request.GetConfigRequest;
import com.fentenix.pay.mobile.protocol.request.InitRequest;
import com.fentenix.pay.mobile.protocol.request.UserActiveRequest;
import com.fentenix.pay.mobile.protocol.request.UserAuthRequest;
import com.fentenix.pay.mobile.protocol.request.UserRegisterRequest;
import com.fentenix.pay.mobile.protocol.response.BegSessionResponse;
import com.fentenix.pay.mobile.protocol.response.ConfigResponse;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;
import com.fentenix.pay.mobile.response.AccountInfoResponse;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.UserIdResponse;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * The session's token and random key, and the client of the account/pay service: every request
 * is POSTed off the main thread, its reply's signature checked and parsed, and the callback gets
 * the reply (null on any failure) on the main thread.
 */
public final class OpenIdManager {
	static final String SERVICE_URL = "http://stats.paysdk.example:9888/";
	private static OpenIdManager instance;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private String TOKEN_ID = "";
	private String RANDOM_KEY = "";

	private OpenIdManager() {
	}

	public static synchronized OpenIdManager getInstance() {
		if (instance == null) {
			instance = new OpenIdManager();
		}
		return instance;
	}

	public String getTOKEN_ID() {
		return TOKEN_ID;
	}

	public void setTOKEN_ID(String tokenId) {
		this.TOKEN_ID = tokenId;
	}

	public String getRANDOM_KEY() {
		return RANDOM_KEY;
	}

	public void setRANDOM_KEY(String randomKey) {
		this.RANDOM_KEY = randomKey;
	}

	public void init(Activity activity, InitRequest request, RequestCallback callback) {
		send(request, new BaseResponse(), callback);
	}

	public void begSession(Activity activity, BegSessionRequest request, RequestCallback callback) {
		send(request, new BegSessionResponse(), callback);
	}

	public void userAuth(Activity activity, UserAuthRequest request, RequestCallback callback) {
		send(request, new UserAuthResponse(), callback);
	}

	public void userRegister(Activity activity, UserRegisterRequest request, RequestCallback callback) {
		send(request, new UserIdResponse(), callback);
	}

	public void userActive(Activity activity, UserActiveRequest request, RequestCallback callback) {
		send(request, new AccountInfoResponse(), callback);
	}

	public void endSession(Activity activity, EndSessionRequest request, RequestCallback callback) {
		send(request, new BaseResponse(), callback);
	}

	public void getConfig(Activity activity, GetConfigRequest request, RequestCallback callback) {
		send(request, new ConfigResponse(), callback);
	}

	/** Sends request; its reply is parsed into response, which reaches callback (or null). */
	public void send(final BaseRequest request, final BaseResponse response, final RequestCallback callback) {
		request.initHeader();
		final String token = request.getTokenId();
		new Thread() {
			@Override
			public void run() {
				final BaseResponse result = post(request, token, response);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResponse(result);
					}
				});
			}
		}.start();
	}

	static BaseResponse post(BaseRequest request, String token, BaseResponse response) {
		try {
			HttpPost httpPost = new HttpPost(SERVICE_URL);
			StringEntity entity = new StringEntity(request.toJson(), "UTF-8");
			entity.setContentType("application/json; charset=UTF-8");
			httpPost.setEntity(entity);
			HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			String content = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			Header sign = httpResponse.getFirstHeader("Sign");
			if (statusCode != HttpStatus.SC_OK || sign == null) {
				Logger.log("OpenIdManager", "post()", "status " + statusCode + " for " + request.getMessageId());
				return null;
			}
			SignatureChecker checker = new SignatureChecker(sign.getValue(), content);
			checker.setMode(new JSONObject(content).getJSONObject("header").getInt("MsgID"));
			if (!checker.checkSign(token)) {
				Logger.log("OpenIdManager", "post()", "bad signature for " + request.getMessageId());
				return null;
			}
			response.parse(content);
			return response;
		} catch (Exception e) {
			Logger.log("OpenIdManager", "post()", e.toString());
			return null;
		}
	}
}

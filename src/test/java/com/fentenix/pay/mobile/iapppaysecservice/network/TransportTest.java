/*
 * Checks OpenIdManager's request and response round trip against a local PayServerStandIn. send
 * wraps a request in a Capture callback, waits until it is called and returns the parsed reply or
 * null. signIn runs init, session, register and auth in order, each step feeding the next: the
 * offline keys go into init and then into KeyProvider, and the session's random key is sent
 * encrypted under them. The token from the session reply is set before register and auth, whose
 * passwords are encrypted with that random key. The tests then check account, config, pricing,
 * pay, order and query replies, and that a dead server or a mismatched signature each reach the
 * callback as null.
 */
package com.fentenix.pay.mobile.iapppaysecservice.network;

import android.app.Activity;
import android.app.Dialog;

import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyProvider;
import com.fentenix.pay.mobile.protocol.bean.PayTypeInfo;
import com.fentenix.pay.mobile.protocol.bean.PriceItem;
import com.fentenix.pay.mobile.protocol.bean.RegisterInfo;
import com.fentenix.pay.mobile.protocol.request.BegSessionRequest;
import com.fentenix.pay.mobile.protocol.request.CardRequest;
import com.fentenix.pay.mobile.protocol.request.GetConfigRequest;
import com.fentenix.pay.mobile.protocol.request.InitRequest;
import com.fentenix.pay.mobile.protocol.request.PayRequest;
import com.fentenix.pay.mobile.protocol.request.PricingRequest;
import com.fentenix.pay.mobile.protocol.request.QueryRequest;
import com.fentenix.pay.mobile.protocol.request.UserAuthRequest;
import com.fentenix.pay.mobile.protocol.request.UserRegisterRequest;
import com.fentenix.pay.mobile.protocol.response.ActionResponse;
import com.fentenix.pay.mobile.protocol.response.BegSessionResponse;
import com.fentenix.pay.mobile.protocol.response.CardChargeResponse;
import com.fentenix.pay.mobile.protocol.response.ConfigResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.PayResponse;
import com.fentenix.pay.mobile.response.UserIdResponse;
import com.fentenix.standin.PayServerStandIn;
import com.fentenix.testing.Waits;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TransportTest {
	private PayServerStandIn server;
	private Activity activity;

	/** A BaseCallback that keeps what reached it. */
	static final class Capture extends BaseCallback {
		/**
		 * A null reply is stored too, and called separates "no reply yet" from "null reply".
		 */
		BaseResponse response;
		boolean called;

		Capture(Activity activity, String message) {
			super(activity, message);
		}

		@Override
		public void onResponse(BaseResponse response) {
			// The base handling runs first; the offline test relies on it to close the progress
			// dialog.
			super.onResponse(response);
			this.response = response;
			this.called = true;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new PayServerStandIn();
		server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each test starts with no token id; signIn sets one.
		OpenIdManager.getInstance().setTOKEN_ID("");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private BaseResponse send(com.fentenix.pay.mobile.protocol.request.BaseRequest request, BaseResponse response) {
		Capture capture = new Capture(activity, null);
		OpenIdManager.getInstance().send(request, response, capture);
		Waits.until(() -> capture.called);
		return capture.response;
	}

	/** Init (key-pair signed), session, register and login: each reply parsed and its signature passed. */
	private void signIn(String name, String password) {
		// The same key pair is sent in the init request and is installed in KeyProvider only after
		// init returns 0.
		DesProxy.OfflineKeyBean keys = DesProxy.getOfflineKeys();
		BaseResponse init = send(new InitRequest("dev-1", 1, 1, 2, keys.getKey1(), keys.getKey2(), "AndroidPlug_3.2.55"),
				new BaseResponse());
		assertNotNull(init);
		assertEquals(0, init.getResultCode());
		KeyProvider.getInstance().setKeys(keys.getKey1(), keys.getKey2());

		// The same random key encrypts the register and auth passwords below.
		String randomKey = "r4nd0mK3";
		OpenIdManager.getInstance().setRANDOM_KEY(randomKey);
		BegSessionRequest beg = new BegSessionRequest();
		beg.setDeviceId("dev-1");
		beg.setRandomKey(DesProxy.encryptKey(randomKey, keys.getKey1(), keys.getKey2()));
		beg.setAuthType(3);
		BegSessionResponse session = (BegSessionResponse) send(beg, new BegSessionResponse());
		assertNotNull(session);
		assertEquals("1.0", session.getCfgVersion());
		// A new device session returns config version 1.0 and no user id.
		assertNull(session.getUserId());
		// Set before the register and auth requests that follow.
		OpenIdManager.getInstance().setTOKEN_ID(session.getTokenId());

		UserRegisterRequest register = new UserRegisterRequest();
		RegisterInfo info = new RegisterInfo();
		info.userName = name;
		info.password = DesProxy.encrypt(password, randomKey);
		register.setRegisterInfo(info);
		register.setRegisterType(1);
		UserIdResponse registered = (UserIdResponse) send(register, new UserIdResponse());
		assertEquals(0, registered.getResultCode());
		assertNotNull(registered.getUserId());

		UserAuthRequest auth = new UserAuthRequest();
		auth.setAuthType(3);
		auth.setAccount(name);
		auth.setPassword(DesProxy.encrypt(password, randomKey));
		UserAuthResponse login = (UserAuthResponse) send(auth, new UserAuthResponse());
		assertEquals(0, login.getResultCode());
		assertEquals(name, login.loginName);
		assertEquals(0, login.balance);
		// The DC returned at registration equals the one returned at login.
		assertEquals(registered.getUserDc(), login.userDc);
	}

	@Test
	public void accountMessagesAreParsedAndChecked() {
		signIn("alice", "secret1");

		UserAuthRequest wrong = new UserAuthRequest();
		wrong.setAuthType(3);
		wrong.setAccount("alice");
		// The password is encrypted with the same random key, so only its value differs from a
		// valid login.
		wrong.setPassword(DesProxy.encrypt("nope", OpenIdManager.getInstance().getRANDOM_KEY()));
		BaseResponse refused = send(wrong, new UserAuthResponse());
		assertEquals(101, refused.getRetCode());
		assertFalse(refused.getMessage().isEmpty());

		// The server now holds config 2.0; a request that sends version 1.0 gets 2.0 and the map
		// back.
		server.setConfig("2.0", Collections.singletonMap("send_sms_num", "10661"));
		GetConfigRequest getConfig = new GetConfigRequest();
		getConfig.setCfgVersion("1.0");
		ConfigResponse config = (ConfigResponse) send(getConfig, new ConfigResponse());
		assertEquals("2.0", config.getCfgVersion());
		assertEquals("10661", config.getConfig().get("send_sms_num"));
	}

	@Test
	public void payMessagesAreParsedAndChecked() {
		signIn("bob", "secret2");
		server.addWares("app1", "w1", "金币", 500, 7, 16, 12);
		server.setBalance("bob", 300);

		PricingRequest pricingRequest = new PricingRequest();
		pricingRequest.appId = "app1";
		pricingRequest.waresId = "w1";
		PricingResponse pricing = (PricingResponse) send(pricingRequest, new PricingResponse());
		assertEquals(500, pricing.getFee());
		assertEquals("金币", pricing.getProductName());
		assertEquals("bob", pricing.getAccount());
		// The pricing reply lists the balance item (type 7, amount 300) first and the SMS item
		// (type 16) second.
		assertEquals(3, pricing.getPriceItems().size());
		PriceItem balanceItem = pricing.getPriceItems().get(0);
		assertEquals(7, balanceItem.getType());
		assertEquals(300, balanceItem.amount);
		PayTypeInfo sms = (PayTypeInfo) pricing.getPriceItems().get(1);
		assertEquals(16, sms.type);
		assertEquals(16, sms.chargeType);

		PayRequest pay = new PayRequest();
		pay.setStrategy(pricing.getStrategy());
		pay.setFee(pricing.getFee());
		pay.initDefaults();
		pay.initExtras();
		// A balance of 300 is below the fee of 500: the transport RetCode is 0, yet the action
		// code is nonzero.
		ActionResponse shortOfBalance = (ActionResponse) send(pay, new ActionResponse(activity));
		assertEquals(0, shortOfBalance.getRetCode());
		assertTrue(shortOfBalance.code != 0);
		server.setBalance("bob", 800);
		ActionResponse paid = (ActionResponse) send(pay, new ActionResponse(activity));
		assertEquals(0, paid.code);
		// 800 − 500 leaves 300.
		assertEquals(300, server.getBalance("bob"));

		// A card request goes where an order request is expected; the SMS channel gets code#port.
		CardRequest card = new CardRequest();
		card.orderAmount = 200;
		card.chargeAmount = 200;
		card.channelId = 16;
		card.pricingCode = "w1";
		Capture orderCapture = new Capture(activity, null);
		PayRequestSender.getInstance().sendOrderRequest(null, card, orderCapture);
		Waits.until(() -> orderCapture.called);
		PayResponse order = (PayResponse) orderCapture.response;
		assertEquals(0, order.status);
		// The order number and the order id are the same value.
		assertEquals(order.orderNo, order.orderId);
		assertEquals("w1#10658", order.extInfo);

		// Query replies are signed with their result code; unpaid until the test marks them paid.
		QueryRequest query = new QueryRequest();
		query.setOrderId(order.orderNo);
		CardChargeResponse unpaid = (CardChargeResponse) send(query, new CardChargeResponse());
		assertEquals(0, unpaid.getRetCode());
		assertEquals(0, unpaid.chargeResult);
		server.markOrderPaid(order.orderNo);
		CardChargeResponse done = (CardChargeResponse) send(query, new CardChargeResponse());
		assertEquals(1, done.chargeResult);
		// 300 + the 200 card charge gives 500.
		assertEquals(500, done.balance);
		query.setOrderId("missing");
		CardChargeResponse missing = (CardChargeResponse) send(query, new CardChargeResponse());
		// An unknown order id gets RetCode 302.
		assertEquals(302, missing.getRetCode());
	}

	@Test
	public void badSignatureAndNetworkErrorReachTheCallbackAsNull() throws Exception {
		server.stop();
		// Nothing listening: the callback still gets its (null) reply and the progress closes.
		Capture offline = new Capture(activity, "loading");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		OpenIdManager.getInstance().send(new GetConfigRequest(), new ConfigResponse(), offline);
		Waits.until(() -> offline.called);
		assertNull(offline.response);
		assertFalse(progress.isShowing());

		// A reply whose content no longer matches its signature.
		String content = "{\"header\":{\"MsgID\":32772,\"RetCode\":0,\"ErrorMsg\":\"\"},"
				+ "\"body\":{\"CfgVersion\":\"1.0\",\"Config\":{}}}";
		// The signature is computed over the original content, and the handler then replaces "1.0"
		// with "9.9" in the body it sends, so the reply no longer matches its Sign header.
		String sign = DesProxy.hash("" + content + "");
		HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 9888), 0);
		fake.createContext("/", exchange -> {
			byte[] out = content.replace("1.0", "9.9").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Sign", sign);
			exchange.sendResponseHeaders(200, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		fake.start();
		try {
			BaseResponse tampered = send(new GetConfigRequest(), new ConfigResponse());
			assertNull(tampered);
		} finally {
			// Stopped in finally so the socket is released even when the assertion fails.
			fake.stop(0);
		}
	}
}

package com.fentenix.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fastpay.sdk.activity.FastPay;
import com.fentenix.example.HostActivity;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.standin.PayServerStandIn;
import com.fentenix.testing.Views;
import com.fentenix.testing.Waits;
import com.unionpay.upomp.bypay.activity.SplashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fentenix.testing.Views.find;

// The SMS, card and outside-wallet channels, each from the pay page's tile, against the stand-ins.
@RunWith(RobolectricTestRunner.class)
public class ChannelJobTest {
	/**
	 * The host's line for a pay that ends with code 1003 and no sign or info.
	 */
	private static final String UNPAID = "pay: 1003  ";
	private PayServerStandIn server;
	private HostActivity host;

	@Before
	public void setUp() throws Exception {
		server = new PayServerStandIn();
		server.start();
		server.addAccount("alice", "pw1");
		server.addWares("300001", "1", "Gem", 1000, 1, 2, 4, 8, 9, 11, 12, 15, 16);
		Map<String, String> config = new HashMap<String, String>();
		config.put("canyou_pay", "500#2000");
		config.put("send_sms_num", "10658");
		config.put("huajian_unicom_pay", "10655:HJ2000:2000:tip");
		config.put("shenzhoufu_pay_szx", "1000#3000");
		config.put("gaoyang_denomination", "1000:2000");
		config.put("fast_pay_cpid", "123");
		config.put("fast_pay_key", "k1");
		config.put("fast_pay_url", "http://notify.example/fp");
		// A query period of 0 and one query at most, so the 600 ms of passTime is enough to end
		// the poll.
		config.put("query_pertime_period", "0");
		config.put("query_max_times", "1");
		server.setConfig("2.0", config);
		// a new process: nobody logged in, the config comes with the first session
		Views.newProcess();
		// The host is built after the config and newProcess, so its first session picks up this
		// config.
		host = Robolectric.buildActivity(HostActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// the view showing text in the showing dialog or else on the page, once it is there
	private View shown(String text) {
		// An array holds the view, as the lambda can only capture final locals. The showing dialog
		// is searched before the page.
		View[] found = new View[1];
		Waits.until(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			found[0] = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
			if (found[0] == null) {
				found[0] = find(host.getWindow().getDecorView(), text);
			}
			return found[0] != null;
		});
		return found[0];
	}

	private void click(String text) {
		shown(text).performClick();
	}

	private void toast(String text) {
		Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Requires exactly one result since the last clear, then clears for the next part.
	 */
	private void ended(String result) {
		Waits.until(() -> !host.results.isEmpty());
		assertEquals("[" + result + "]", host.results.toString());
		host.results.clear();
	}

	/**
	 * Logs in only when a login dialog with the name field shows; later pays in the same process
	 * are already logged in. Returns once the tiles show.
	 */
	private void payPage() {
		host.pay("appid=300001&waresid=1&cpprivateinfo=o1&sign=s1");
		Dialog login = ShadowDialog.getLatestDialog();
		if (login != null && login.isShowing() && login.findViewById(26112) != null) {
			((EditText) login.findViewById(26112)).setText("alice");
			((EditText) login.findViewById(26129)).setText("pw1");
			login.findViewById(26265).performClick();
		}
		shown("移动短信");
	}

	/**
	 * The latest matching body, or null if no request had this MsgID.
	 */
	private JSONObject lastRequest(int msgId) throws Exception {
		JSONObject found = null;
		for (JSONObject request : server.getRequests()) {
			if (request.getJSONObject("header").getInt("MsgID") == msgId) {
				found = request.getJSONObject("body");
			}
		}
		return found;
	}

	private String lastOrder() {
		List<String> orders = server.getOrderNos();
		return orders.get(orders.size() - 1);
	}

	// the SMS tip's send button: the SMS goes out; its sent broadcast comes back as sent
	private ShadowSmsManager.TextSmsParams sendSms(int orders) throws Exception {
		// orders is the order count the server must reach before the tip is expected. The sent
		// intent is fired here with RESULT_OK; nothing else fires it.
		Waits.until(() -> server.getOrderNos().size() == orders);
		click("~将发送短信");
		click("确定");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		sms.getSentIntent().send(host, Activity.RESULT_OK, null);
		return sms;
	}

	private void passTime() {
		// Moves the main looper on 600 ms, so the delayed result query runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	@Test
	public void smsPaysSendTheOrderedSmsThenQueryTheResult() throws Exception {
		shadowOf(host.getSystemService(TelephonyManager.class)).setSimOperator("46001");
		payPage();
		// type 16: 10.00元 is not in canyou_pay, the next larger 20.00元 is offered
		int orders = server.getOrderNos().size();
		click("移动短信");
		// The price of 1000 is 10.00元. canyou_pay 500#2000 offers 5.00 and 20.00, and 20.00 is the
		// smallest not below the price.
		shown("~当前可用的最小面额为20.00元");
		click("确定");
		ShadowSmsManager.TextSmsParams sms = sendSms(orders + 1);
		JSONObject order = lastRequest(0x0105);
		assertEquals(16, order.getInt("Channel"));
		assertEquals("1", order.getString("PricingCode"));
		assertEquals("10658", sms.getDestinationAddress());
		// The SMS text is the order's PricingCode.
		assertEquals("1", sms.getText());
		passTime();
		shown("支付结果未确认,请稍后查询");
		click("确定");
		ended(UNPAID);

		// type 4: the unicom SIM's list offers 20.00元; the config's number and text; paid by the test's call
		payPage();
		click("联通短信");
		shown("~当前可用的最小面额为20.00元");
		click("确定");
		sms = sendSms(orders + 2);
		assertEquals(4, lastRequest(0x0105).getInt("Channel"));
		assertEquals("10655", sms.getDestinationAddress());
		assertEquals("HJ2000", sms.getText());
		// The order is marked paid before the query, so the host gets sign s1 and info o1 from the
		// pay params.
		server.markOrderPaid(lastOrder());
		passTime();
		ended("pay: 1001 s1 o1");
	}

	private void enterCard(String no, String pwd) {
		((EditText) host.findViewById(ResourceIds.getId("pay_card_no"))).setText(no);
		((EditText) host.findViewById(ResourceIds.getId("pay_card_pwd"))).setText(pwd);
		click("提交");
	}

	private void back() {
		host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void cardPaysSendTheCardThenPollUntilPaidOrFailed() throws Exception {
		// Initialised so the expected toasts come from the same resources as the code's own
		// messages.
		StringResources.init(host);
		payPage();
		// type 11: a too short number or an empty password is refused with the code's message
		click("银行卡");
		shown("移动卡");
		enterCard("12345", "12345678");
		// The minimum length is 10: five digits are refused, ten are accepted.
		toast(StringResources.get("pay_card_no_min_error", 10));
		enterCard("1234567890", "");
		toast(StringResources.get("pay_pleast_input_pwd"));
		// Back returns to the list of card tiles.
		back();

		// type 8 (gaoyang denominations): the order failed by the test's call ends the poll with its message
		int orders = server.getOrderNos().size();
		click("游戏点卡");
		// gaoyang_denomination 1000:2000; the first, 1000, shows as 10.00元.
		shown("~卡面额: 10.00元");
		enterCard("8888888888", "87654321");
		Waits.until(() -> server.getOrderNos().size() == orders + 1);
		server.markOrderFailed(lastOrder());
		toast("支付失败");
		back();

		// type 2: the card goes with its password DES-protected by the session key; unpaid, then paid
		click("神州行卡");
		shown("~卡面额: 10.00元");
		enterCard("1234567890", "12345678");
		shown("暂未查到充值结果，是否立即查询？");
		JSONObject card = lastRequest(0x0104);
		assertEquals(2, card.getInt("PayType"));
		assertEquals("1234567890", card.getString("CardNo"));
		// Decrypting with the session's RANDOM_KEY must give back the typed password.
		assertEquals("12345678", DesProxy.decrypt(card.getString("CardPwd"), OpenIdManager.getInstance().getRANDOM_KEY()));
		server.markOrderPaid(lastOrder());
		click("立即查询");
		ended("pay: 1001 s1 o1");
	}

	// the outside SDK's activity runs with the started intent; its answer returns to the host
	private Intent returnFrom(Class<? extends Activity> sdk, int requestCode) {
		// The SDK activity must finish on start; its result code goes back to the host with the
		// started intent.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(sdk.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		Activity outside = Robolectric.buildActivity(sdk, started.intent).setup().get();
		assertTrue(outside.isFinishing());
		shadowOf(host).receiveResult(started.intent, shadowOf(outside).getResultCode(), null);
		return started.intent;
	}

	@Test
	public void walletPaysSendTheOrderThenEndUnpaid() throws Exception {
		payPage();
		// no Alipay or Tenpay client in this build: the order is sent, the pay stays unpaid
		click("支付宝");
		click("确定");
		toast("支付宝客户端不可用,请选择其他支付方式");
		// The Alipay and Tenpay orders go out as different requests, 0x0104 and 0x0105.
		assertEquals(1, lastRequest(0x0104).getInt("PayType"));
		assertEquals("S1", lastRequest(0x0104).getString("StrategyID"));
		click("财付通");
		click("确定");
		toast("财付通客户端不可用,请选择其他支付方式");
		assertEquals(9, lastRequest(0x0105).getInt("PayType"));
		assertEquals(1000, lastRequest(0x0105).getInt("Amount"));

		// type 12: UnionPay gets the order's xml; on return the order is queried
		click("银联");
		click("确定");
		Waits.until(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
		String order = lastOrder();
		// The order number is in the xml handed to UnionPay; after the return, that same order is
		// queried with 0x0301.
		assertTrue(returnFrom(SplashActivity.class, 699).getStringExtra("xml").contains(order));
		shown("支付结果未确认,请稍后查询");
		click("确定");
		ended(UNPAID);
		assertEquals(order, lastRequest(0x0301).getString("OrderID"));

		// type 15: FastPay gets the signed parameters; its paid answer still waits for the server
		payPage();
		click("快捷支付");
		click("确定");
		Waits.until(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
		// Set only around the return, so the rest of the run sees the unpaid default.
		FastPay.setPaid(true);
		Intent fastPay = returnFrom(FastPay.class, 1001);
		FastPay.setPaid(false);
		String params = fastPay.getStringExtra("mparamurl");
		assertTrue(params, params.contains("cpid=123") && params.contains("amount=1000")
				&& params.contains("cporderid=" + lastOrder()));
		shown("支付结果未确认,请稍后查询");
		click("确定");
		ended(UNPAID);
	}
}

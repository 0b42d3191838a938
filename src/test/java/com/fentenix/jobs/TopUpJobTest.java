/*
 * Drives the top-up screens of the pay SDK end to end in Robolectric against a local
 * PayServerStandIn. setUp seeds an account, a ware, a bound card and a config map of preset
 * amounts per charge type. It then opens HostActivity, sets the SIM operator, starts a pay and
 * logs in through the login dialog until the cashier page "收银台" shows, and every test starts from
 * that state. Tests find and press views by their visible text, read the amount grid through its
 * adapter, and pass results from outside SDK activities back to the host with returnFrom. While
 * waiting, the helpers advance the main looper clock so that delayed work fires.
 */
package com.fentenix.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.fastpay.sdk.activity.FastPay;
import com.fentenix.example.HostActivity;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.standin.PayServerStandIn;
import com.fentenix.testing.Views;
import com.fentenix.testing.Waits;
import com.unionpay.upomp.bypay.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fentenix.testing.Views.find;

// From the pay page's top-up entry, each charge type's page, amounts and end.
@RunWith(RobolectricTestRunner.class)
public class TopUpJobTest {
	/**
	 * Label of the top-up button on every charge page, pressed through click's text search.
	 */
	private static final String TOP_UP = "充值星源币";
	private PayServerStandIn server;
	private ActivityController<HostActivity> controller;
	private HostActivity host;
	private View root;

	@Before
	public void setUp() throws Exception {
		server = new PayServerStandIn();
		server.start();
		server.addAccount("bob", "pw1");
		server.addWares("300001", "1", "Gem", 1000, 7, 1);
		server.setBoundCards("C77:招商银行:借记卡:1234");
		// Flattened key/value pairs, read two at a time by the loop below, so the array must have
		// an even length or kv[i + 1] throws. These presets are what the first test expects: for
		// example "20:30" under charge_yinlian_deno_array shows as "[20元, 30元]" on the UnionPay
		// page, and "10:5.5:50:100" shows as "[10元, 50元, 100元]".
		String[] kv = {"charge_input_deno_array", "10:5.5:50:100", "charge_yinlian_deno_array", "20:30",
				"canyou_pay", "1000#2000", "huajian_unicom_pay", "106580:HJ5:500:t#106580:HJ10:1000:t",
				"shenzhoufu_pay_szx", "1000#3000", "gaoyang_denomination", "500:1500", "fast_pay_cpid", "123",
				"query_pertime_period", "1", "query_max_times", "1"};
		Map<String, String> cfg = new HashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) cfg.put(kv[i], kv[i + 1]);
		// The server serves this map under config version "2.0".
		server.setConfig("2.0", cfg);
		Views.newProcess();
		controller = Robolectric.buildActivity(HostActivity.class).setup();
		host = controller.get();
		root = host.getWindow().getDecorView();
		// The operator is set before pay() so that the charge list built later matches it; the
		// first test checks that the other operator's SMS type is absent.
		shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		host.pay("appid=300001&waresid=1&cpprivateinfo=o&sign=s&accountid=");
		// The pay call has just shown the login dialog; the name and password typed into it match
		// the account added above, and the third id is the button that submits them.
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(26112)).setText("bob");
		((EditText) login.findViewById(26129)).setText("pw1");
		login.findViewById(26265).performClick();
		// Blocks until login has finished and the cashier page is on screen, so every test begins
		// there.
		shown(root, "收银台");
	}

	@After
	public void tearDown() {
		// The activity is destroyed before the server stops.
		controller.destroy();
		server.stop();
	}

	/**
	 * Depth-first search that returns the first GridView under view, or view itself; the loop
	 * condition stops at the first hit. It returns null when there is none, and callers such as
	 * amounts() then throw.
	 */
	private static GridView grid(View view) {
		GridView found = view instanceof GridView ? (GridView) view : null;
		for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			found = grid(((ViewGroup) view).getChildAt(i));
		}
		return found;
	}

	// waits with the clock running (query retries, SMS status poll)
	private static void until(BooleanSupplier condition) {
		// Each poll first advances the paused main looper by 500 ms of virtual time and only then
		// checks, so timers posted by the code under test can come due while waiting.
		Waits.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return condition.getAsBoolean();
		});
	}

	private static View shown(View in, String text) {
		// Waits until the text is found, then looks it up once more to return the view itself.
		until(() -> find(in, "~" + text) != null);
		return find(in, "~" + text);
	}

	private static View inDialog(String text) {
		// Re-reads the latest dialog on every poll, so a dialog that opens during the wait is
		// still found.
		until(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "~" + text) != null);
		return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "~" + text);
	}

	private void click(String text) {
		tap(shown(root, text));
	}

	private static void tap(View view) {
		// The matched text view is often a child of the clickable row, so this climbs the parents
		// until one has a click listener. If no ancestor has one, the walk ends in an exception.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static void toast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void back() {
		// Only a key-down event is sent, straight to the host's onKeyDown.
		host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private String amounts() {
		List<Object> items = new ArrayList<Object>();
		// Reads the adapter items rather than child views, so the count does not depend on layout.
		// The List's toString gives strings like "[10元, 50元, 100元]" to compare with.
		for (int i = 0; i < grid(root).getAdapter().getCount(); i++) {
			items.add(grid(root).getAdapter().getItem(i));
		}
		return items.toString();
	}

	private String lastOrderNo() {
		// Throws when the server has no orders yet, so call it only after an order has been seen.
		return server.getOrderNos().get(server.getOrderNos().size() - 1);
	}

	// the outside SDK stand-in answers; its result comes back to the host
	private Intent returnFrom(Class<? extends Activity> sdk, int requestCode) {
		// Waits for the host to start an activity for result and checks its request code. It then
		// builds the given SDK activity from that same intent and hands its result code and data
		// back to the host, and the cashier page must reappear. The launch intent is returned so
		// the caller can check its extras.
		until(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
		IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		Activity done = Robolectric.buildActivity(sdk, started.intent).setup().get();
		shadowOf(host).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		shown(root, "收银台");
		return started.intent;
	}

	private void enterCard() {
		((EditText) root.findViewById(StringResources.getId("pay_card_no"))).setText("1234567890");
		((EditText) root.findViewById(StringResources.getId("pay_card_pwd"))).setText("12345678");
		// Submitting the card form is what creates the card order on the server.
		click("提交");
	}

	@Test
	public void eachChargeTypeOpensItsAmountsAndATypedAmountIsChecked() throws Exception {
		click("充值");
		shown(root, "充值爱贝币");
		assertNull(find(root, "~电信短信")); // a unicom SIM: only the unicom SMS type
		String fixed = "[10元, 50元, 100元]", cards = "[10.00元, 30.00元]";
		String[] pages = {"支付宝充值", fixed, "财付通充值", fixed, "招商银行(1234)", fixed, "银联充值", "[20元, 30元]",
				"神州行卡充值", cards, "银行卡充值", cards, "游戏点卡充值", "[5.00元, 15.00元]",
				"移动短信充值", "[10.00元, 20.00元]", "联通短信充值", "[5.00元, 10.00元]"};
		// Entries come in pairs of page label and expected amount list. The label is also the
		// assertion message, so a failure names the page, and back() returns to the charge list
		// before the next pair.
		for (int i = 0; i < pages.length; i += 2) {
			click(pages[i]);
			assertEquals(pages[i], pages[i + 1], amounts());
			back();
		}

		// FastPay with its bound card: a typed amount is checked, then sent
		click("招商银行(1234)");
		// Waits until the three fixed presets are laid out before using the amount field.
		until(() -> grid(root).getChildCount() == 3);
		EditText input = (EditText) root.findViewById(StringResources.getId("et"));
		// Fires the field's focus listener by hand before any text is typed.
		input.getOnFocusChangeListener().onFocusChange(input, true);
		// Pairs of typed text and the string key of the toast expected for it, for example "0"
		// gives pay_input_amount_small_error.
		String[] checks = {"", "pay_input_amount_null_error1", "0", "pay_input_amount_small_error",
				"1001", "pay_input_amount_big_error", "1..2", "pay_input_amount_format_error"};
		for (int i = 0; i < checks.length; i += 2) {
			input.setText(checks[i]);
			click(TOP_UP);
			assertEquals(StringResources.getString(checks[i + 1]), ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected amounts reached the server as an order.
		assertTrue(server.getOrderNos().isEmpty());
		// 12.5 yuan is sent as cents: 12.5 × 100 gives the amount=1250 checked below.
		input.setText("12.5");
		click(TOP_UP);
		// Set before returnFrom builds the FastPay activity, so that the activity finishes with a
		// paid result.
		FastPay.setPaid(true);
		Intent fastPay = returnFrom(FastPay.class, 1002);
		assertEquals("C77", fastPay.getStringExtra("bindid"));
		assertTrue(fastPay.getStringExtra("mparamurl").contains("amount=1250&"));

		// no wallet client in this build: Alipay and Tenpay report unpaid at once
		click("充值");
		click("支付宝充值");
		click(TOP_UP);
		toast("支付宝客户端不可用,请选择其他支付方式");
		back();
		click("财付通充值");
		click(TOP_UP);
		toast("财付通客户端不可用,请选择其他支付方式");

		// a card order paid by the test: the query credits it on the pay page
		back();
		click("神州行卡充值");
		// Snapshot of the order count, so the wait below detects the new order before it is marked
		// paid.
		int orders = server.getOrderNos().size();
		enterCard();
		until(() -> server.getOrderNos().size() > orders);
		server.markOrderPaid(lastOrderNo());
		// The balance now equals the card page's first preset, 10.00.
		shown(root, "账户余额: 10.00");

		// a game card left unpaid: the query gives up with its message
		click("充值");
		click("游戏点卡充值");
		enterCard();
		// Waits for the no-status message after the query has run; the wait-query button is then
		// tapped and two Backs leave the pages.
		inDialog(StringResources.getString("pay_card_charge_no_status"));
		tap(inDialog(StringResources.getString("pay_wait_query")));
		back();
		back();

		// UnionPay: the chosen amount is ordered, the SDK's result brings back the pay page
		click("充值");
		click("银联充值");
		until(() -> grid(root).getChildCount() == 2);
		// Picks position 1, the 30 preset, which is ordered as 3000 cents in the SDK's xml.
		grid(root).performItemClick(grid(root).getChildAt(1), 1, 1);
		click(TOP_UP);
		SplashActivity.setPaid(true);
		assertTrue(returnFrom(SplashActivity.class, 599).getStringExtra("xml").contains("<amount>3000<"));

		// China Mobile SMS: order, SMS, sent status, then the query credits the paid order
		click("充值");
		click("移动短信充值");
		click(TOP_UP);
		tap(inDialog("确定"));
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// Text and destination are compared together as one "text>number" string.
		assertEquals("1>10658", sms.getText() + ">" + sms.getDestinationAddress());
		server.markOrderPaid(lastOrderNo());
		// Firing the SMS sent intent with RESULT_OK reports the message as sent, which sets off
		// the order query. With the order already paid, the balance goes from 10.00 to 20.00 by
		// the first preset of this page.
		sms.getSentIntent().send(host, Activity.RESULT_OK, null);
		shown(root, "账户余额: 20.00");

		// unicom SMS: the failed order's message
		click("充值");
		click("联通短信充值");
		click(TOP_UP);
		tap(inDialog("确定"));
		sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("HJ5>106580", sms.getText() + ">" + sms.getDestinationAddress());
		server.markOrderFailed(lastOrderNo());
		sms.getSentIntent().send(host, Activity.RESULT_OK, null);
		toast("支付失败");
		// None of these top-ups delivered a pay result to the host.
		assertTrue(host.results.isEmpty());
	}

	@Test
	public void withoutPresetsThePagesOpenAndTheTypedAmountIsChargedToTheCent() throws Exception {
		// Blanks two presets in the app's stored config after setUp, so the pages must open with
		// no preset list.
		new ConfigStore(host).putValue("charge_input_deno_array", "");
		new ConfigStore(host).putValue("huajian_unicom_pay", "");
		click("充值");
		click("联通短信充值");
		// With the unicom preset string empty, the grid shows no amounts at all.
		assertEquals(0, grid(root).getChildCount());
		back();
		click("招商银行(1234)");
		((EditText) root.findViewById(StringResources.getId("et"))).setText("2.1");
		click(TOP_UP);
		// 2.1 yuan is sent as 210 cents.
		assertTrue(returnFrom(FastPay.class, 1002).getStringExtra("mparamurl").contains("amount=210&"));
	}

	@Test
	public void aTopUpAskedByTheBalanceTilePaysTheWaresPriceNotTheTopUpAmount() throws Exception {
		// With a zero balance the balance tile asks whether to top up instead of paying.
		tap(find(root, "账户余额"));
		inDialog("不足,是否充值?");
		tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "充值"));
		click("神州行卡充值");
		until(() -> grid(root).getChildCount() == 2);
		// Position 1 of the card presets is 30.00, and it is charged with the same card helper.
		grid(root).performItemClick(grid(root).getChildAt(1), 1, 1);
		enterCard();
		until(() -> !server.getOrderNos().isEmpty());
		server.markOrderPaid(lastOrderNo());
		// The balance is now 30.00 and the ware price of 10.00 is offered for payment, not the
		// 30.00 top-up.
		inDialog("账户余额30.00星源币,确定支付10.00元?");
		tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付"));
		until(() -> !host.results.isEmpty());
		// The host receives result code 1001 followed by the sign "s" and the private info "o"
		// taken from the pay string.
		assertEquals("pay: 1001 s o", host.results.get(0));
		// 30.00 − 10.00 leaves 2000 cents.
		assertEquals(2000, server.getBalance("bob"));
	}
}

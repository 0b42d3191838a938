/*
 * Pay flow tests. Each test starts after the server holds alice and the wares "Gem" (1000, shown
 * as 10.00元) and "Free" (0). They drive the login dialog, pay page and exit dialog by their
 * visible text, then check the host's result lines and the balance the server keeps. shown and
 * inDialog look in the showing dialog first and then on the page, and ended compares the host's
 * whole results list at once.
 */
package com.fentenix.jobs;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fentenix.example.HostActivity;
import com.fentenix.standin.PayServerStandIn;
import com.fentenix.testing.Views;
import com.fentenix.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.fentenix.testing.Views.find;

@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
	/**
	 * PARAMS ends with "waresid=" so callers append the ware id; PAID carries the sign and
	 * cpprivateinfo values from PARAMS.
	 */
	static final String PARAMS = "appid=300001&cpprivateinfo=order-7&sign=c2lnbg==&waresid=";
	static final String PAID = "pay: 1001 c2lnbg== order-7";
	private PayServerStandIn server;
	private HostActivity host;

	@Before
	public void setUp() throws Exception {
		server = new PayServerStandIn();
		server.start();
		server.addAccount("alice", "pw1");
		server.addWares("300001", "1", "Gem", 1000, 7, 1, 4);
		server.addWares("300001", "2", "Free", 0, 7);
		// a new process: nobody logged in
		Views.newProcess();
		host = Robolectric.buildActivity(HostActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// the view showing `text` in the open dialog or else on the page, once it is there
	private View shown(final String text) {
		// The search runs again after the wait so the dialog's view wins over a page view with the
		// same text.
		Waits.until(() -> inDialog(text) != null || find(host.getWindow().getDecorView(), text) != null);
		View view = inDialog(text);
		return view != null ? view : find(host.getWindow().getDecorView(), text);
	}

	/**
	 * A dismissed dialog yields null, so its views cannot satisfy a search.
	 */
	private static View inDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
	}

	/**
	 * Unlike the other helpers, this one assumes the login dialog appears at once and does not
	 * check it for null.
	 */
	private void payAndLogIn(String waresId) {
		host.pay(PARAMS + waresId);
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(26112)).setText("alice");
		((EditText) login.findViewById(26129)).setText("pw1");
		login.findViewById(26265).performClick();
	}

	/**
	 * Waits for at least as many lines as expected, then requires exact equality, so an extra line
	 * also fails.
	 */
	private void ended(String... results) {
		Waits.until(() -> host.results.size() >= results.length);
		assertEquals(Arrays.asList(results), host.results);
	}

	private void back() {
		host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void payRunsLoginAndPricingToThePayPageAndEachEndReachesTheHostOnce() throws Exception {
		// cancelled at the login dialog
		host.pay(PARAMS + "1");
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ended("pay: 1002  ");
		// a pricing error shows its message; its button fails the payment
		payAndLogIn("9");
		// Ware "9" was never added, so pricing fails with this message and its button ends the pay
		// with "pay: 1003  ".
		shown("商品不存在");
		shown("确定").performClick();
		ended("pay: 1002  ", "pay: 1003  ");

		server.setBalance("alice", 2500);
		host.pay(PARAMS + "1");
		shown("商品名称: Gem");
		shown("商品价格: 10.00元");
		shown("~账户余额: 25.00");
		// A second pay while the page is still open ends at once with "pay: -1  ", and the first
		// page stays in place.
		host.pay(PARAMS + "1");
		ended("pay: 1002  ", "pay: 1003  ", "pay: -1  ");
		host.results.clear();
		shown("联通短信");
		shown("支付宝").performClick();
		shown("使用支付宝支付10.00元?");
		shown("取消").performClick();
		shown("账户余额").performClick();
		shown("~确定支付10.00元");
		shown("支付").performClick();
		ended(PAID);
		// Paying 1000 from 2500 leaves 1500.
		assertEquals(1500, server.getBalance("alice"));

		// the same ware again: the pre-fetched page shows the new balance; a refused pay changes nothing
		host.results.clear();
		server.setBalance("alice", 300);
		host.pay(PARAMS + "1");
		// The page shows the new balance; 300 is below the price of 1000, so the pay is refused
		// with a toast and the balance stays unchanged.
		shown("~账户余额: 15.00");
		shown("账户余额").performClick();
		shown("支付").performClick();
		Waits.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.results.isEmpty());
		assertEquals(300, server.getBalance("alice"));
		back();
		shown("确定").performClick();
		ended("pay: 1003  ");
	}

	@Test
	public void nothingToPayShowsTheTipThroughTheHostAndEndsPaid() throws Exception {
		payAndLogIn("2");
		shown("~无需再次支付");
		shown("确定").performClick();
		ended(PAID);
	}

	@Test
	public void payButtonPaysFromTheBalanceTheStandInHolds() throws Exception {
		payAndLogIn("1");
		shown("确认支付").performClick();
		Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertTrue(host.results.isEmpty());
		// The balance starts at 0, so the first confirm is refused; the second pay takes 1000 from
		// 1500, leaving 500.
		assertEquals(0, server.getBalance("alice"));
		back();
		shown("确定").performClick();
		ended("pay: 1003  ");

		server.setBalance("alice", 1500);
		host.results.clear();
		host.pay(PARAMS + "1");
		shown("确认支付").performClick();
		ended(PAID);
		assertEquals(500, server.getBalance("alice"));
	}

	@Test
	public void backStepsThroughThePagesAndLeavesThroughTheExitDialog() throws Exception {
		payAndLogIn("1");
		shown("充值").performClick();
		ViewGroup content = host.findViewById(android.R.id.content);
		Waits.until(() -> find(content, "~充值说明") != null);
		// Back on the recharge page returns to the cashier page without the exit dialog; only a
		// second back asks to quit.
		back();
		assertNull(find(content, "~充值说明"));
		assertNotNull(find(content, "收银台"));
		assertNull(inDialog("确定要退出支付吗?"));
		back();
		shown("确定要退出支付吗?");
		shown("取消").performClick();
		shown("返回").performClick();
		shown("确定要退出支付吗?");
		shown("取消").performClick();
		// Back, the "返回" button and the title bar's cancel each open the exit dialog, and its
		// cancel leaves the pay running.
		shown("取消").performClick(); // the title bar's cancel
		shown("确定要退出支付吗?");
		assertTrue(host.results.isEmpty());
		shown("确定").performClick();
		ended("pay: 1003  ");
		// Once the pay has ended, payProxy no longer handles the back key.
		assertFalse(host.payProxy.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}
}

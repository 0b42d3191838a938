/*
 * Unit-tests PayController with no network. newSession fills the controller's fields directly,
 * including a parsed pricing reply (fee 1000, a balance item of 300, one Alipay item) and a
 * PayProxy whose callback is a Merchant recorder. Tests call the controller's end methods, amount
 * helpers, back-key handling, dialogs and activity results, then compare what reached the merchant
 * as "code|sign|info" strings. collect and withText search view trees by text so that dialog
 * buttons can be found and pressed.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.pay.api.android.PayProxy;
import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PayPageController;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayControllerTest {
	private Activity activity;
	private PayController pc;
	private Merchant merchant;

	/**
	 * Each result is stored as "code|sign|info", so the list's toString compares whole sequences,
	 * for example "[1003||, 1002||]".
	 */
	static final class Merchant implements IPayResultCallback {
		final List<String> results = new ArrayList<String>();

		@Override
		public void onPayResult(int resultCode, String signValue, String resultInfo) {
			results.add(resultCode + "|" + signValue + "|" + resultInfo);
		}
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		StringResources.init(activity);
		merchant = new Merchant();
		pc = newSession();
	}

	// a session as initPay leaves it, without the login and pricing that follow
	private PayController newSession() throws Exception {
		PayController controller = new PayController();
		controller.activity = activity;
		controller.settings = new ConfigStore(activity);
		// These sign and private-info values come back to the merchant with a paid result:
		// "1001|c2lnbg==|order-7".
		controller.signValue = "c2lnbg==";
		controller.cpPrivateInfo = "order-7";
		controller.loggedIn = true;
		controller.container = new RelativeLayout(activity);
		// The container becomes the activity's content, so the pages rendered into it are attached
		// to a window.
		activity.setContentView(controller.container);
		PayProxy proxy = new PayProxy();
		proxy.mIPayResultCallback = merchant;
		controller.payCallback = proxy;
		PricingResponse pricing = new PricingResponse();
		pricing.parse("{\"header\":{\"MsgID\":33025,\"RetCode\":0,\"ErrorMsg\":\"\"},\"body\":{"
				+ "\"ProductName\":\"Gem\",\"Fee\":1000,\"PayInfo\":\"p1\",\"StrategyID\":\"s1\",\"PriceItems\":["
				+ "{\"Type\":7,\"Name\":\"余额\",\"Amount\":300},{\"Type\":1,\"Name\":\"支付宝\"}]}}");
		controller.feeInfo = pricing;
		// Matches the 300 of the balance price item.
		controller.balance = 300;
		return controller;
	}

	private static void collect(View view, List<View> out) {
		// Pre-order walk: a parent comes before its children, so withText returns the first match
		// in that order.
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	// the view whose text is `text`, or (with a leading '~') contains it
	private static View withText(View root, String text) {
		List<View> all = new ArrayList<View>();
		collect(root, all);
		for (View view : all) {
			if (view instanceof TextView) {
				String shown = ((TextView) view).getText().toString();
				// A leading "~" switches from an exact match to a substring match on the text
				// after it.
				if (text.startsWith("~") ? shown.contains(text.substring(1)) : shown.equals(text)) {
					return view;
				}
			}
		}
		return null;
	}

	private static View inLatestDialog(String text) {
		return withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	private boolean back(int action) {
		return pc.handleBackKey(KeyEvent.KEYCODE_BACK, new KeyEvent(action, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void everyEndGivesTheMerchantOneResult() throws Exception {
		// paid: the sign and info travel with 1001; a later end of the same session is not passed on
		pc.onPaySuccess();
		pc.payFailed();
		assertEquals("[1001|c2lnbg==|order-7]", merchant.results.toString());

		merchant.results.clear();
		pc = newSession();
		// Separate sessions: payFailed reports 1003 with empty sign and info, while
		// finishWithResult passes its own code 1002. The session is also torn down: the container
		// is emptied and payView cleared.
		pc.payFailed();
		pc = newSession();
		pc.finishWithResult(1002);
		assertEquals("[1003||, 1002||]", merchant.results.toString());
		assertEquals(0, pc.container.getChildCount());
		assertNull(pc.payView);
	}

	@Test
	public void amountsFollowFeeAndBalance() {
		com.fentenix.pay.mobile.protocol.bean.PayTypeInfo alipay =
				(com.fentenix.pay.mobile.protocol.bean.PayTypeInfo) pc.feeInfo.getPriceItems().get(1);
		// Fee 1000 minus balance 300 leaves 700 to charge. With a balance of 1500 the charge stops
		// at 0 and does not go negative.
		assertEquals(1000, pc.calcFeeAmount(alipay));
		assertEquals(700, pc.calcChargeAmount(alipay));
		pc.balance = 1500;
		assertEquals(0, pc.calcChargeAmount(alipay));
		// Cents are shown with two decimals: 1234 becomes "12.34".
		assertEquals("12.34", pc.formatYingyongdou(1234));
		assertEquals("0.00", pc.formatYingyongdou(0));

		// balance pay (type 7): enough balance offers to pay, too little offers a top-up
		pc.payAmount = 1000;
		pc.showChargeConfirm(true);
		assertTrue(pc.shouldExit);
		assertTrue(inLatestDialog("支付") != null && inLatestDialog("充值") == null);
		assertTrue(inLatestDialog("~确定支付10.00元") != null);
		pc.balance = 999;
		pc.showChargeConfirm(false);
		assertTrue(inLatestDialog("~不足") != null && inLatestDialog("充值") != null);
	}

	@Test
	public void backStepsThroughThePageStackThenAsksToLeave() {
		// Before showPayView there is no page, so the host gets the key back.
		assertFalse(back(KeyEvent.ACTION_DOWN)); // no pay page yet: the host keeps the key
		pc.showPayView();
		PayPageController page = (PayPageController) pc.payView;
		View payPage = page.currentPage.view;
		assertFalse(pc.handleBackKey(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));

		// a page above the pay page
		View topUp = new TextView(activity);
		// The pay page is pushed and a new top page is rendered, which replaces the container's
		// child.
		page.pageStack.push(page.currentPage);
		page.currentPage = PayController.newPageState(topUp, "充值", null);
		page.render();
		assertSame(topUp, pc.container.getChildAt(0));

		Dialog before = ShadowDialog.getLatestDialog();
		// Key-up is consumed without changing the page; only key-down pops the stack. No dialog
		// opens during the pop.
		assertTrue(back(KeyEvent.ACTION_UP));
		assertSame(topUp, pc.container.getChildAt(0));
		assertTrue(back(KeyEvent.ACTION_DOWN));
		assertSame(payPage, pc.container.getChildAt(0));
		assertTrue(page.pageStack.isEmpty());
		assertSame(before, ShadowDialog.getLatestDialog());

		// on the pay page Back asks first; confirming leaves as failed
		assertTrue(back(KeyEvent.ACTION_DOWN));
		inLatestDialog("确定").performClick();
		// The result is delivered after the click, once the main looper runs its posted work.
		ShadowLooper.idleMainLooper();
		assertEquals("[1003||]", merchant.results.toString());
	}

	@Test
	public void nothingToPayTipKeepsTheChoiceAndEndsPaid() throws Exception {
		// Id 7 gives no dialog; 1001 gives the tip.
		assertNull(pc.createDialog(7));
		Dialog tip = pc.createDialog(1001);
		tip.show();
		withText(tip.getWindow().getDecorView(), "确定").performClick();
		// Confirming with the box left unticked stores false under "tip" and ends the pay with
		// 1001.
		assertFalse(pc.settings.getBoolean("tip", true));
		assertEquals("[1001|c2lnbg==|order-7]", merchant.results.toString());

		pc = newSession();
		tip = pc.createDialog(1001);
		tip.show();
		List<View> all = new ArrayList<View>();
		collect(tip.getWindow().getDecorView(), all);
		for (View view : all) {
			if (view instanceof CheckBox) {
				((CheckBox) view).setChecked(true);
			}
		}
		withText(tip.getWindow().getDecorView(), "确定").performClick();
		// With the box ticked, "tip" is stored as true.
		assertTrue(pc.settings.getBoolean("tip", false));
	}

	@Test
	public void topUpReturningFromOutsideRunsItsHookOnce() {
		final int[] runs = new int[1];
		pc.onChargeComplete = new Action() {
			public void execute() {
				runs[0]++;
			}
		};
		// The request codes of the FastPay and UnionPay launches in TopUpJobTest. The hook runs
		// for the first of them, is then cleared, so the second does nothing, and no pay result is
		// sent.
		pc.onActivityResult(1002, Activity.RESULT_OK, null);
		pc.onActivityResult(599, Activity.RESULT_OK, null);
		assertEquals(1, runs[0]);
		assertNull(pc.onChargeComplete);
		assertTrue(merchant.results.isEmpty());
	}
}

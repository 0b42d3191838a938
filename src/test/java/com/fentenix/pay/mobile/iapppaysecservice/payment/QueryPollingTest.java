/*
 * Drives the card-charge and pay-result query polls by handing responses straight to their
 * callbacks, on a PayController set up by hand with logged-in state and synchronous pricing. After
 * each response the tests check the retry counter, the stopped flag, the query handler's pending
 * message (1 for the charge query, 2 for the pay-result query), the controller's balance or result
 * code, and the latest dialog. Messages that a start or a retry has queued are removed by hand, so
 * the next check sees only what the following response schedules. Dialog buttons are found by
 * their label and clicked to choose between a new round, stopping, or ending the session.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.TimeChecker;
import com.fentenix.pay.mobile.protocol.response.CardChargeResponse;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.mobile.response.BaseResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The query polls under the channels: retries, the two-button dialog, the time-out and the pay
// result's end. The looper is never idled, so no query leaves for the network.
@RunWith(RobolectricTestRunner.class)
public class QueryPollingTest {
	private Activity activity;
	private PayController pc;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		StringResources.init(activity);
		ConfigStore config = new ConfigStore(activity);
		// Two retries per round: a fresh round restores retriesLeft to exactly this 2, as the
		// "query now" check expects.
		config.putValue("query_max_times", "2");
		config.putValue("query_pertime_period", "1");
		pc = new PayController();
		pc.activity = activity;
		pc.settings = config;
		pc.loggedIn = true;
		pc.feeInfo = new PricingResponse();
		// Synchronous pricing makes queryPayResult poll; the last test sets 0 to reach the path
		// with no polling.
		pc.feeInfo.syncMode = 1;
	}

	/**
	 * Builds a charge-status reply: in these tests chargeResult 0 keeps the poll going and 1 ends
	 * it as a success, and balance is what gets credited.
	 */
	private static CardChargeResponse status(int chargeResult, int balance) {
		CardChargeResponse response = new CardChargeResponse();
		response.chargeResult = chargeResult;
		response.balance = balance;
		return response;
	}

	// the texts of the latest dialog; clicks the button labelled label when there is one
	private static String dialog(View view, String label) {
		// The click comes before the TextView check because a Button is also a TextView, so a
		// clicked button's label still lands in the returned text.
		if (view instanceof Button && ((Button) view).getText().toString().equals(label)) {
			view.performClick();
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder out = new StringBuilder();
		// The instanceof test in the loop condition makes a view that is neither a TextView nor a
		// ViewGroup yield an empty string.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(dialog(((ViewGroup) view).getChildAt(i), label));
		}
		return out.toString();
	}

	private static String dialogText() {
		// A null label never equals any button text, so this only collects texts and clicks
		// nothing.
		return dialog(ShadowDialog.getLatestDialog().getWindow().getDecorView(), null);
	}

	private static void click(String label) {
		dialog(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
	}

	@Test
	public void chargeQueryRetriesThenAsksAndCredits() {
		// A one-element array lets the anonymous Action count how many times the charge completed.
		final int[] done = new int[1];
		CardChargeQuery query = new CardChargeQuery(pc);
		CardChargeCallback callback = new CardChargeCallback(query, activity, "", new Action() {
			public void execute() {
				done[0]++;
			}
		}, null, 2);
		callback.onResponse(status(0, 0));
		BaseResponse busy = new BaseResponse();
		busy.resultCode = -99;
		// The unknown status used one retry and this busy reply (-99) uses the other: 2 → 1 → 0,
		// with the next query still queued.
		callback.onResponse(busy);
		assertEquals(0, query.retriesLeft);
		assertTrue(query.handler.hasMessages(1));
		query.handler.removeMessages(1);

		// unknown after every retry: "query now" starts a new round, "wait" stops polling
		callback.onResponse(status(0, 0));
		// With no retries left the callback queues nothing and shows the two-button dialog
		// instead.
		assertFalse(query.handler.hasMessages(1));
		click(StringResources.getString("pay_btn_now"));
		assertEquals(2, query.retriesLeft);
		assertTrue(query.handler.hasMessages(1));
		// Forces an empty round so the next unknown status reaches the dialog again without
		// spending two more replies.
		query.retriesLeft = 0;
		callback.onResponse(status(0, 0));
		click(StringResources.getString("pay_wait_query"));
		assertTrue(query.stopped);

		// A success that arrives after polling stopped still credits 4500 to the controller and
		// runs the completion action once.
		callback.onResponse(status(1, 4500));
		assertEquals(4500, pc.balance);
		assertEquals(1, done[0]);
	}

	@Test
	public void chargeQueryStopsAfterTheTimeLimit() {
		CardChargeQuery query = new CardChargeQuery(pc);
		TimeChecker checker = new TimeChecker(activity, "超时", "");
		// Pay type 4, order N1; starting the query queues message 1, which the next line clears.
		query.startQuery(4, "N1", checker, null);
		query.handler.removeMessages(1);
		// Backdating the start by 10 seconds puts the query past its time limit, so the unknown
		// status stops it rather than scheduling.
		query.startDate = new Date(System.currentTimeMillis() - 10000);
		query.callback.onResponse(status(0, 0));
		assertTrue(query.stopped);
		assertFalse(query.handler.hasMessages(1));
		// The charge query shows its own time-out string here, not the checker's text.
		assertTrue(dialogText().contains(StringResources.getString("outtimes_4_charge")));
	}

	@Test
	public void payResultEndsPaidOrFailed() {
		PayResultQuery paid = new PayResultQuery(pc);
		paid.queryPayResult(16, "N1", null);
		assertTrue(paid.handler.hasMessages(2));
		paid.handler.removeMessages(2);
		// chargeResult 1 ends the pay-result query as paid, result code 1001.
		paid.callback.onResponse(status(1, 0));
		assertEquals(1001, pc.resultCode);

		// unanswered queries are retried, then the failure dialog ends the session with 1003
		pc.resultCode = 0;
		PayResultQuery unanswered = new PayResultQuery(pc);
		unanswered.queryPayResult(16, "N2", null);
		unanswered.handler.removeMessages(2);
		// A null reply counts as unanswered and spends a retry just as an unknown status does: 2 →
		// 1 → 0.
		unanswered.callback.onResponse(null);
		unanswered.callback.onResponse(status(0, 0));
		assertEquals(0, unanswered.retriesLeft);
		assertTrue(unanswered.handler.hasMessages(2));
		unanswered.callback.onResponse(null);
		assertTrue(unanswered.stopped);
		assertFalse(unanswered.handler.hasMessages(2));
		// The result code stays 0 while the failure dialog is open; only its button sets it.
		assertEquals(0, pc.resultCode);
		click("确定");
		assertEquals(1003, pc.resultCode);
	}

	@Test
	public void payResultTimeOutShowsTheChannelMessage() {
		PayResultQuery query = new PayResultQuery(pc);
		// Unlike the charge query, the pay-result time-out shows the text carried by the
		// TimeChecker.
		query.queryPayResult(4, "N3", new TimeChecker(activity, "联通短信支付超时", ""));
		query.handler.removeMessages(2);
		query.startDate = new Date(System.currentTimeMillis() - 10000);
		query.callback.onResponse(status(0, 0));
		assertTrue(dialogText().contains("联通短信支付超时"));
		click("确定");
		assertEquals(1003, pc.resultCode);

		// asynchronous mode: no polling, the order is only reported as submitted
		pc.feeInfo.syncMode = 0;
		PayResultQuery async = new PayResultQuery(pc);
		async.queryPayResult(4, "N4", null);
		assertFalse(async.handler.hasMessages(2));
		assertTrue(dialogText().contains("订单已提交"));
	}
}

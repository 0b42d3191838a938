/*
 * Drives the SMS payment flow of CanyouPayHandler through a subclass whose queryPayResult only
 * records its arguments, so the end of the status poll can be checked without a real query.
 * orderAndSend feeds an order reply whose extInfo holds the SMS text and destination, then presses
 * send and reads back the message the shadow SmsManager captured. The tests deliver that message's
 * sent PendingIntent with a result code, idle the main looper so the receiver stores a status in
 * ConfigStore under CANYOU_SMS_SEND_STATUS, and advance the clock so the next poll step reads it.
 * Status 1 leads to the result query and a reset to 0; status 2, or no status at all, ends without
 * one.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.app.Activity;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;
import com.fentenix.pay.mobile.response.PayResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The SMS path under pay type 16 (and 4/5): the order reply, the SMS with its sent-status
// PendingIntent, the receiver and the status poll that ends in queryPayResult.
@RunWith(RobolectricTestRunner.class)
public class SmsStatusPollTest {
	private Activity activity;
	private Handler handler;

	/**
	 * Only queryPayResult is overridden, so every other step of the SMS flow runs as written.
	 */
	static final class Handler extends CanyouPayHandler {
		/**
		 * Each entry is "orderNo|extraAmount", for example "N16|0".
		 */
		final List<String> queried = new ArrayList<String>();

		Handler(PayController pc) {
			super(pc, null, null, 1000, 16, null);
		}

		@Override
		public void queryPayResult(String orderNo, String extraAmount) {
			queried.add(orderNo + "|" + extraAmount);
		}
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		StringResources.init(activity);
		PayController pc = new PayController();
		pc.activity = activity;
		pc.settings = new ConfigStore(activity);
		pc.feeInfo = new PricingResponse();
		handler = new Handler(pc);
		// PayItem is an inner class, so it needs an enclosing PayConfigHelper instance to be
		// created.
		handler.selectedItem = PayConfigHelper.getInstance(activity).new PayItem();
		handler.selectedItem.amount = "1000";
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	// the order reply registers the receiver; the send button sends the SMS and starts the poll
	private ShadowSmsManager.TextSmsParams orderAndSend() {
		PayResponse reply = new PayResponse();
		reply.status = 0;
		// The reply's extInfo is split on '#' into the SMS body "PAY1000" and the destination
		// "10658000", as the first test asserts.
		reply.extInfo = "PAY1000#10658000";
		reply.orderNo = "N16";
		new SmsOrderCallback(handler).onResult(reply);
		// The order number is kept on the handler and comes back as the "N16" recorded by the
		// final query.
		assertEquals("N16", handler.orderNo);
		new CanyouSendSmsListener(handler).onDlgClick(null);
		// The captured params include the sent PendingIntent that the tests fire by hand.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	@Test
	public void sentStatusEndsThePollInTheResultQuery() throws Exception {
		ShadowSmsManager.TextSmsParams sms = orderAndSend();
		assertEquals("PAY1000", sms.getText());
		assertEquals("10658000", sms.getDestinationAddress());
		// Idling runs the first poll step while no status is stored yet; it spends one retry and
		// leaves retryCount at 29.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(29, handler.retryCount);
		assertTrue(handler.queried.isEmpty());

		// Firing the sent intent with RESULT_OK stands for the radio reporting the SMS as sent.
		sms.getSentIntent().send(activity, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new ConfigStore(activity).getInt("CANYOU_SMS_SEND_STATUS", 0));
		// One 500 ms step lets the poll read status 1, call queryPayResult with extra amount "0",
		// clear the stored status and dismiss the progress dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("[N16|0]", handler.queried.toString());
		assertEquals(0, new ConfigStore(activity).getInt("CANYOU_SMS_SEND_STATUS", -1));
		assertFalse(handler.progressDialog.isShowing());
	}

	@Test
	public void failedOrMissingStatusShowsTheSendFailure() throws Exception {
		ShadowSmsManager.TextSmsParams sms = orderAndSend();
		// A generic failure result makes the receiver store status 2.
		sms.getSentIntent().send(activity, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, new ConfigStore(activity).getInt("CANYOU_SMS_SEND_STATUS", 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertTrue(handler.queried.isEmpty());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(StringResources.getString("pay_liandong_send_sms_fail")));

		// no status at all: the poll gives up after its 30 retries of 500 ms
		handler.resetSmsStatus();
		handler.retryCount = 30;
		// Restarting with 30 retries and an empty status: 30 steps of 500 ms take 15000 ms, so
		// idling 15100 ms runs them all and leaves no poll message queued.
		handler.onFirstSmsSent();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30 * 500 + 100));
		assertEquals(0, handler.retryCount);
		assertTrue(handler.queried.isEmpty());
		assertFalse(handler.handler.hasMessages(1));
	}
}

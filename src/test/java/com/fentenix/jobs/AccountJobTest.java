/*
 * Login and registration dialog tests. Each test starts a fresh server and HostActivity, drives
 * the dialog through its numeric view ids, and then checks two things: the lines the host adds to
 * results, and the MsgID sequence the server recorded. ids, idsFrom and last read those recorded
 * requests in arrival order, while open, click and the await helpers drive and watch the dialog.
 * setUp starts the server before building the activity, and tearDown destroys the activity before
 * stopping the server.
 */
package com.fentenix.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentenix.example.HostActivity;
import com.fentenix.openid.PGettingDataPayStatus;
import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.standin.PayServerStandIn;
import com.fentenix.testing.Views;
import com.fentenix.testing.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fentenix.testing.Views.find;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {
	private PayServerStandIn server;
	private ActivityController<HostActivity> controller;
	private HostActivity host;

	@Before
	public void setUp() throws Exception {
		server = new PayServerStandIn();
		server.start();
		// setup() takes the activity through create, start and resume, so host can open dialogs as
		// soon as setUp returns.
		controller = Robolectric.buildActivity(HostActivity.class).setup();
		host = controller.get();
		// a new server: no account session yet, as in a new process
		Views.newProcess();
	}

	@After
	public void tearDown() {
		controller.destroy();
		server.stop();
	}

	/**
	 * Position i here matches position i in server.getRequests(), which last relies on to map a
	 * MsgID back to its request.
	 */
	private List<Integer> ids() throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		for (JSONObject r : server.getRequests()) {
			ids.add(r.getJSONObject("header").getInt("MsgID"));
		}
		return ids;
	}

	/**
	 * Callers save n = ids().size() before an action, so the returned list holds only what that
	 * action sent; an n above the current size throws.
	 */
	private List<Integer> idsFrom(int n) throws Exception {
		return ids().subList(n, ids().size());
	}

	/**
	 * lastIndexOf picks the latest request with that MsgID; if none was sent it returns -1 and get
	 * throws, failing the test.
	 */
	private JSONObject last(int msgId) throws Exception {
		List<Integer> ids = ids();
		return server.getRequests().get(ids.lastIndexOf(msgId)).getJSONObject("body");
	}

	/**
	 * Assumes host.login() shows its dialog synchronously, since the latest dialog is read right
	 * after the call.
	 */
	private Dialog open() {
		host.login();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Returns the same dialog so calls chain, as in click(open(), ...), and so the caller can
	 * still check isShowing afterwards.
	 */
	private Dialog click(Dialog d, String name, String pwd, int button) {
		((EditText) d.findViewById(26112)).setText(name);
		((EditText) d.findViewById(26129)).setText(pwd);
		d.findViewById(button).performClick();
		return d;
	}

	private void awaitResult(final String line) {
		Waits.until(() -> host.results.contains(line));
	}

	/**
	 * The text is cleared first so a message left from an earlier reply cannot satisfy the wait;
	 * without this the second awaitMessage would pass at once.
	 */
	private void awaitMessage(Dialog d) {
		final TextView msg = (TextView) d.findViewById(StringResources.getId("dlg_tv"));
		msg.setText("");
		Waits.until(() -> msg.getText().length() > 0);
	}

	@Test
	public void logInByNameThenBySavedAccountFromTheListAndCancel() throws Exception {
		server.addAccount("alice", "pw1");
		Dialog d = open();
		// On the first open all five views, including both buttons 26265 and 26248, must be
		// visible.
		for (int id : new int[] {Id_List.titlebar, 26112, 26129, 26265, 26248}) {
			assertEquals(View.VISIBLE, d.findViewById(id).getVisibility());
		}
		// the code has no check of its own: an empty password or name is refused by the server, in the dialog
		click(d, "alice", "", 26265);
		awaitMessage(d);
		click(d, "", "pw1", 26265);
		awaitMessage(d);
		// Two refused attempts leave results empty and keep the dialog open for another try.
		assertTrue(host.results.isEmpty() && d.isShowing());
		click(d, "alice", "pw1", 26265);
		awaitResult("account: 34950 alice");
		assertFalse(d.isShowing());

		d = open();
		// After one successful login, the next dialog shows 26197; clicking it with empty fields
		// opens a popup list.
		assertEquals(View.VISIBLE, d.findViewById(26197).getVisibility());
		click(d, "", "", 26197);
		PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView list = (ListView) popup.getContentView();
		// Clicking row 0 and then 26265, with nothing typed, logs in as alice again, and the
		// latest 0x0007 body carries AuthType 4.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		d.findViewById(26265).performClick();
		Waits.until(() -> host.results.size() == 2);
		assertEquals("account: 34950 alice", host.results.get(1));
		assertEquals(4, last(0x0007).getInt("AuthType"));

		// A back key on a new dialog ends it with the third line "account: 2184 ", whose name part
		// is empty.
		open().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("account: 2184 ", host.results.get(2));
	}

	// the open dialog's button `button`, once the dialog shows `text`
	private static void dialogButton(String text, String button) {
		// The dialog must be showing and find must locate "~" + text in it before the view
		// labelled button is clicked.
		Waits.until(() -> ShadowDialog.getLatestDialog().isShowing()
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "~" + text) != null);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
	}

	@Test
	public void registerSilentlyFromPayThenForPayHubWithActivationThenNamedAndByPhone() throws Exception {
		// a silent account is not active: its paid order leads to registration and activation
		Map<String, String> cfg = new HashMap<String, String>();
		// These values come back at the end of the test as the SMS destination and the "CH9"
		// prefix of its text.
		cfg.put("send_sms_num", "10658000");
		cfg.put("sms_channel_flag", "CH9");
		server.setConfig("2.0", cfg);
		server.addWares("300001", "1", "Gem", 1000, 7);
		host.pay("appid=300001&waresid=1");
		// Button 26248 with both fields empty is the silent path; its 0x0006 body has RegisterType
		// 0.
		click(ShadowDialog.getLatestDialog(), "", "", 26248);
		Waits.until(() -> find(host.getWindow().getDecorView(), "商品名称: Gem") != null);
		assertTrue(last(0x0002).getJSONObject("DeviceInfo").has("IMSI"));
		assertEquals(0, last(0x0006).getInt("RegisterType"));
		// The balance goes onto whatever account name the silent session used, read from its
		// latest 0x0007 body, so the pay can succeed.
		server.setBalance(last(0x0007).getString("Account"), 1000);
		find(host.getWindow().getDecorView(), "确认支付").performClick();
		dialogButton("支付成功", "注册");
		dialogButton("注册账户后", "注册");
		// Only the named registration's requests are counted from here, and exactly 0x0017 then
		// 0x0106 must follow.
		int n = ids().size();
		click(ShadowDialog.getLatestDialog(), "carol", "pw3", 26248);
		Waits.until(() -> host.results.size() == 1);
		assertTrue(host.results.get(0).startsWith("pay: 1001"));
		assertEquals(Arrays.asList(0x0017, 0x0106), idsFrom(n));
		assertEquals("carol", last(0x0017).getString("Account"));
		click(open(), "carol", "pw3", 26265);
		awaitResult("account: 34950 carol");

		click(open(), "bob", "pw2", 26248);
		awaitResult("account: 34950 bob");
		// Registering with a name through 26248 gives RegisterType 1, against 0 for the silent
		// path.
		assertEquals(1, last(0x0006).getInt("RegisterType"));
		Waits.until(() -> "2.0".equals(new ConfigStore(host).getString("CfgVersion", "")));

		// A phone number typed as the name makes 26248 send an SMS to the configured number, with
		// the token placed between "CH9#REG#" and "#0".
		Dialog d = click(open(), "13800000000", "", 26248);
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		Waits.until(() -> sms.getLastSentTextMessageParams() != null);
		assertEquals("10658000", sms.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("CH9#REG#" + OpenIdManager.getInstance().getTOKEN_ID() + "#0",
				sms.getLastSentTextMessageParams().getText());
		// The sent broadcast with RESULT_OK is delivered by hand, and the dialog must then show a
		// message.
		host.sendOrderedBroadcast(new Intent("OPENID_SMS_SENT_ACTION").setPackage(host.getPackageName()),
				null, null, null, Activity.RESULT_OK, null, null);
		awaitMessage(d);
	}

	@Test
	public void payGoesOnAsTheSilentUserLoggedInThoughANamedAccountIsRemembered() throws Exception {
		server.addAccount("dave", "pw4");
		server.addWares("300001", "1", "Gem", 600, 7);
		click(open(), "dave", "pw4", 26265);
		awaitResult("account: 34950 dave");
		// After a named login, a silent login reports an empty name, and pay follows that silent
		// account rather than dave.
		click(open(), "", "", 26248);
		awaitResult("account: 34950 ");
		server.setBalance(last(0x0007).getString("Account"), 2000);
		int n = ids().size();
		host.pay("appid=300001&waresid=1");
		Waits.until(() -> find(host.getWindow().getDecorView(), "~账户余额: 20.00") != null);
		// Balance 2000 shows as 20.00, and only one 0x0101 request is sent for the pay page.
		assertEquals(Arrays.asList(0x0101), idsFrom(n));
	}

	@Test
	public void preFetchedPricingIsShownByTheNextPayWithoutRequests() throws Exception {
		server.addWares("300001", "1", "Gem", 1000, 7, 1);
		host.payProxy.preGettingData(host, "appid=300001&waresid=1");
		Waits.until(() -> PreGettingDataTask.pPayStatus == PGettingDataPayStatus.STATUS_PAY_READY);
		// Pre-fetching alone sends these five requests; the later pay then opens its page with the
		// count still at 5.
		assertEquals(Arrays.asList(0x0001, 0x0002, 0x0006, 0x0007, 0x0101), ids());
		host.pay("appid=300001&waresid=1");
		Waits.until(() -> find(host.getWindow().getDecorView(), "商品名称: Gem") != null);
		assertEquals(5, ids().size());
	}

	@Test
	public void newCfgVersionIsFetchedAndReadThenTheSameVersionFetchesNothing() throws Exception {
		shadowOf(host.getSystemService(TelephonyManager.class)).setSimOperator("46001");
		Map<String, String> cfg = new HashMap<String, String>();
		cfg.put("canyou_pay", "10#30");
		cfg.put("huajian_unicom_pay", "C1:N1:200:tip");
		cfg.put("send_sms_num", "10658000");
		server.setConfig("2.0", cfg);
		server.addAccount("alice", "pw1");
		click(open(), "alice", "pw1", 26265);
		awaitResult("account: 34950 alice");
		Waits.until(() -> "2.0".equals(new ConfigStore(host).getString("CfgVersion", "")));
		PayConfigHelper helper = PayConfigHelper.getInstance(host);
		// "10#30" splits on '#', so entry 1 is "30"; in "C1:N1:200:tip" the third ':' field gives
		// "200".
		assertEquals("30", helper.getCanyouPayList().get(1).amount);
		assertEquals("200", helper.getChannelPayList(host).get(0).amount);
		assertEquals("10658000", helper.getSendSMSNumber());

		open().findViewById(26265).performClick();
		Waits.until(() -> host.results.size() == 2);
		// The second session sends 0x0002 again but not 0x0004, because the stored CfgVersion
		// already equals the server's.
		assertEquals(2, Collections.frequency(ids(), 0x0002));
		assertEquals(1, Collections.frequency(ids(), 0x0004));
	}
}

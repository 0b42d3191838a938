/*
 * Tests the account flows of OpenIdSTask and IpayAccountApi against a local PayServerStandIn:
 * login by name and password or by a saved DC, silent and named registration, login-or-register
 * and the login dialog. setUp clears the OpenIdSTask singleton by reflection, marks the key
 * sequence as not legal and blanks the token id, so each test starts with no session. Each call
 * reports through a Result callback that await polls. The tests then read the server's recorded
 * requests through msgIds and lastBody to check which messages were sent, in what order, and with
 * which body fields.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.http.OpenIdManager;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeySeqUtil;
import com.fentenix.standin.PayServerStandIn;
import com.fentenix.testing.Waits;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private PayServerStandIn server;
	/**
	 * Set by the offline test after it stops the server, so tearDown does not stop it a second
	 * time.
	 */
	private boolean serverStopped;
	private Activity activity;

	/**
	 * Keeps only the last code and name, and counts the calls so that await can see a reply and
	 * the dialog test can assert that none arrived.
	 */
	static final class Result implements IAccountCallback {
		int code;
		String name;
		int calls;

		@Override
		public void onCallBack(int code, String name) {
			this.code = code;
			this.name = name;
			this.calls++;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = new PayServerStandIn();
		server.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		newTask();
		KeySeqUtil.setKeySeqLegal(false);
		OpenIdManager.getInstance().setTOKEN_ID("");
	}

	@After
	public void tearDown() {
		if (!serverStopped) {
			server.stop();
		}
	}

	// a fresh OpenIdSTask, as in a new process (no session flags)
	private static void newTask() throws Exception {
		// Clearing the static field makes the next getInstance() build a new task. This depends on
		// the field being named "instance": renaming it makes getDeclaredField throw.
		Field instance = OpenIdSTask.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private OpenIdSTask.BegSessionListener progress() {
		return new OpenIdSTask.ProgessOnBegSessionListener(activity, "正在登录,请稍候...");
	}

	private List<Integer> msgIds() throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		// Ids are listed in the order the server received the requests, across everything sent
		// since setUp.
		for (JSONObject request : server.getRequests()) {
			ids.add(request.getJSONObject("header").getInt("MsgID"));
		}
		return ids;
	}

	private JSONObject lastBody(int msgId) throws Exception {
		JSONObject found = null;
		// The loop keeps overwriting found, so the body of the last matching request wins. It
		// returns null when no request has that id.
		for (JSONObject request : server.getRequests()) {
			if (request.getJSONObject("header").getInt("MsgID") == msgId) {
				found = request.getJSONObject("body");
			}
		}
		return found;
	}

	private Result await(final Result result) {
		// Only checks that at least one call arrived, so each flow is given a fresh Result.
		Waits.until(() -> result.calls > 0);
		return result;
	}

	@Test
	public void eachLoginTypeSendsItsAuthRequestAndSetsTheSession() throws Exception {
		server.addAccount("alice", "pw1");
		OpenIdSTask task = OpenIdSTask.getInstance();
		task.userName = "alice";
		task.password = "pw1";
		Result byName = new Result();
		task.loginWithType(activity, progress(), byName, 1, false);
		await(byName);
		// The same code that the other completed flows here assert.
		assertEquals(34950, byName.code);
		assertEquals("alice", byName.name);
		// A fresh login sends three messages; the last one carries AuthType and Account.
		assertEquals(Arrays.asList(0x0001, 0x0002, 0x0007), msgIds());
		assertEquals(3, lastBody(0x0007).getInt("AuthType"));
		assertEquals("alice", lastBody(0x0007).getString("Account"));
		assertTrue(task.hasBegSession && task.payHubHasBegSession);
		assertTrue(KeySeqUtil.isKeySeqLegal());
		assertEquals("alice", IpayAccountApi.getInstance().getLoginName());
		assertEquals(1, IpayAccountApi.getInstance().getAccountAmountList().size());

		// the saved account carries its DC; a DC login starts a new session (keys kept) and sends auth type 4
		AccountBean saved = (AccountBean) IpayAccountApi.getInstance().getAccountList(activity).get(0);
		assertEquals("alice", saved.getusername());
		assertNotNull(saved.getUserDc());
		Result byDc = new Result();
		IpayAccountApi.getInstance().loginByUserDc(activity, saved.getUserDc(), byDc);
		await(byDc);
		assertEquals(34950, byDc.code);
		// The DC login adds two messages to the three from the first login.
		assertEquals(Arrays.asList(0x0001, 0x0002, 0x0007, 0x0002, 0x0007), msgIds());
		assertEquals(4, lastBody(0x0007).getInt("AuthType"));
	}

	@Test
	public void silentRegisterThenSilentLoginByTheSessionUser() throws Exception {
		Result first = new Result();
		OpenIdSTask.getInstance().registerSilently(activity, progress(), first);
		await(first);
		assertEquals(34950, first.code);
		assertEquals(Arrays.asList(0x0001, 0x0002, 0x0006, 0x0007), msgIds());
		assertEquals(0, lastBody(0x0006).getInt("RegisterType"));
		assertEquals(2, lastBody(0x0007).getInt("AuthType"));
		// The user created by the silent register, kept so that the second run can be compared
		// with it.
		String userId = lastBody(0x0007).getString("Account");

		// next time the session names the device's user: no register, and the SMS user id is stored
		newTask();
		Result second = new Result();
		OpenIdSTask.getInstance().registerSilently(activity, progress(), second);
		await(second);
		assertEquals(34950, second.code);
		assertEquals(userId, lastBody(0x0007).getString("Account"));
		List<Integer> ids = msgIds();
		// Only the last two ids are compared, since the list still holds the first run's requests.
		assertEquals(Arrays.asList(0x0002, 0x0007), ids.subList(ids.size() - 2, ids.size()));
		// The user id is stored under "user_id" in the "pay_tmpkeyfile" config store.
		assertEquals(userId, new ConfigStore(activity, "pay_tmpkeyfile").getString("user_id", ""));
	}

	@Test
	public void registerUserOpensASessionFirstAndLogsInWithTheNewName() throws Exception {
		OpenIdSTask task = OpenIdSTask.getInstance();
		task.userName = "bob";
		task.password = "pw2";
		Result result = new Result();
		task.registerUser(activity, progress(), result);
		await(result);
		assertEquals(34950, result.code);
		assertEquals("bob", result.name);
		assertEquals(Arrays.asList(0x0001, 0x0002, 0x0006, 0x0007), msgIds());
		assertEquals("bob", lastBody(0x0006).getString("UserName"));
		assertEquals(3, lastBody(0x0007).getInt("AuthType"));

		// with the session open the next registration goes straight to UserRegister
		task.userName = "bob2";
		Result again = new Result();
		task.registerUser(activity, progress(), again);
		await(again);
		assertEquals("bob2", again.name);
		List<Integer> ids = msgIds();
		// subList(4, …) skips the four messages of the first registration.
		assertEquals(Arrays.asList(0x0006, 0x0007), ids.subList(4, ids.size()));
	}

	@Test
	public void loginOrRegisterOpensASessionOnlyWhenTheCallerHasNone() throws Exception {
		server.addAccount("alice", "pw1");
		OpenIdSTask task = OpenIdSTask.getInstance();
		task.userName = "alice";
		task.password = "pw1";
		Result fresh = new Result();
		task.loginOrRegister(activity, progress(), fresh, 1, false, false);
		assertEquals(34950, await(fresh).code);
		assertEquals(Arrays.asList(0x0001, 0x0002, 0x0007), msgIds());

		// in the caller's session: auth alone; a listener without an activity has no progress to close
		Result inSession = new Result();
		task.loginOrRegister(activity, new OpenIdSTask.ProgessOnBegSessionListener(null, ""), inSession, 1, true, false);
		assertEquals(34950, await(inSession).code);
		// Only one message was added: the auth.
		assertEquals(Arrays.asList(0x0001, 0x0002, 0x0007, 0x0007), msgIds());
	}

	@Test
	public void failedRepliesReachTheCallbackAndTheDialogOnlyEndsInSuccessOrCancel() throws Exception {
		server.addAccount("alice", "pw1");
		OpenIdSTask task = OpenIdSTask.getInstance();
		task.userName = "alice";
		task.password = "wrong";
		Result wrong = new Result();
		task.loginWithType(activity, progress(), wrong, 1, false);
		await(wrong);
		// The same 101 that TransportTest receives as RetCode for a wrong password.
		assertEquals(101, wrong.code);

		// in the login dialog a failure stays in the dialog; Back cancels with 2184
		Result dialogResult = new Result();
		// The name is passed in already filled, so only the password is typed.
		IpayAccountApi.getInstance().loginUI(activity, "alice", dialogResult, false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(26129)).setText("wrong");
		dialog.findViewById(26265).performClick();
		TextView message = (TextView) dialog.findViewById(StringResources.getId("dlg_tv"));
		// Waits until the dialog shows a message, and only then asserts that the callback has not
		// run.
		Waits.until(() -> message.getText().length() > 0);
		assertEquals(0, dialogResult.calls);
		assertTrue(dialog.isShowing());
		// A key-up Back is dispatched to the dialog.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(2184, dialogResult.code);
		assertFalse(dialog.isShowing());

		// no server: the null reply is an error code with a message
		server.stop();
		serverStopped = true;
		Result offline = new Result();
		task.loginWithType(activity, progress(), offline, 1, false);
		await(offline);
		// The name field carries the error message here, not an account name.
		assertEquals(-1, offline.code);
		assertTrue(offline.name.length() > 0);
	}

	@Test
	public void loginDialogUsesTheSavedDcUnlessThePasswordIsTyped() throws Exception {
		server.addAccount("alice", "pw1");
		Result first = new Result();
		// An empty name with nothing saved yet: both fields are typed, and this login saves the
		// account.
		IpayAccountApi.getInstance().loginUI(activity, "", first, false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(26112)).setText("alice");
		((EditText) dialog.findViewById(26129)).setText("pw1");
		dialog.findViewById(26265).performClick();
		await(first);
		assertEquals("alice", first.name);
		assertFalse(dialog.isShowing());

		// the saved account fills the dialog: its DC logs in with auth type 4
		Result second = new Result();
		IpayAccountApi.getInstance().loginUI(activity, "", second, false);
		dialog = ShadowDialog.getLatestDialog();
		// The second dialog is filled from the saved account. Pressing submit with no password
		// uses its DC, so the request carries AuthType 4.
		assertEquals("alice", ((EditText) dialog.findViewById(26112)).getText().toString());
		dialog.findViewById(26265).performClick();
		await(second);
		assertEquals(4, lastBody(0x0007).getInt("AuthType"));

		// a typed password logs in by name and password
		Result third = new Result();
		IpayAccountApi.getInstance().loginUI(activity, "", third, false);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(26129)).setText("pw1");
		dialog.findViewById(26265).performClick();
		await(third);
		assertEquals(3, lastBody(0x0007).getInt("AuthType"));
		// Three logins with the same name leave a single cached account, and removing it by name
		// empties the cache.
		assertEquals(1, AccountCacheHelper.getInstance().getAccountList(activity).size());
		AccountCacheHelper.getInstance().removeAccount(activity, "alice");
		assertTrue(AccountCacheHelper.getInstance().getAccountList(activity).isEmpty());
	}
}

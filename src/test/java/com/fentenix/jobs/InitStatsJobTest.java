/*
 * Init and statistics tests, each against a fresh server. The first test checks the dialogs and -1
 * callbacks when pay starts before init or after init with empty data. The second runs whole pay
 * sessions and checks the statistics posts by their "type" field, together with the events kept in
 * the event_flag_35 preferences. shows and latestShows search view trees for text, payOnce drives
 * one session to the pay page, and statsTypes and events read what was posted or kept.
 */
package com.fentenix.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.example.HostActivity;
import com.fentenix.pay.api.android.PayProxy;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.standin.PayServerStandIn;
import com.fentenix.testing.Waits;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

// PayConnect.CALL_FLAG is process-wide: the no-init case must run first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class InitStatsJobTest {
	private PayServerStandIn server;

	@Before
	public void setUp() throws Exception {
		server = new PayServerStandIn();
		server.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Depth-first search: a TextView, or any subclass such as a Button, matches when its text
	 * contains the string; the loop condition checks the ViewGroup type before each cast, so a
	 * leaf returns false.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Throws if no dialog has been shown yet.
	 */
	private static boolean latestShows(String text) {
		return shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
	}

	/**
	 * A post that is not JSON or has no "type" fails the test with the post itself as the message.
	 */
	private List<Integer> statsTypes() {
		List<Integer> types = new ArrayList<Integer>();
		for (String post : server.getStatsPosts()) {
			try {
				types.add(new JSONObject(post).getInt("type"));
			} catch (JSONException e) {
				throw new AssertionError(post);
			}
		}
		return types;
	}

	@Test
	public void a_emptyDataWarnsAndRefusesPay() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Integer> codes = new ArrayList<Integer>();
		PayProxy proxy = new PayProxy();
		// Before any init, startpay shows the pay_init_error dialog and calls back with -1.
		proxy.startpay(activity, "appid=300001&waresid=1", (code, sign, info) -> codes.add(code));
		assertTrue(latestShows(StringResources.getString("pay_init_error")));

		proxy.init(activity, "");
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(latestShows(StringResources.getString("pay_warsid_error")));
		proxy.startpay(activity, "appid=300001&waresid=1", (code, sign, info) -> codes.add(code));
		// A second startpay after the empty init opens a new warning dialog rather than reusing
		// the first, and calls back -1 again.
		assertNotSame(warning, ShadowDialog.getLatestDialog());
		assertTrue(latestShows(StringResources.getString("pay_warsid_error")));
		assertEquals("[-1, -1]", codes.toString());
		assertFalse(activity.isFinishing());
		// Back on the first warning finishes the host activity.
		warning.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	// a host (init in onCreate) that starts a payment and logs in, up to the pay page
	private ActivityController<HostActivity> payOnce() {
		// The login dialog is filled only if one is showing with field 26112, so a session that
		// needs no login goes straight to the page.
		ActivityController<HostActivity> ac = Robolectric.buildActivity(HostActivity.class).setup();
		HostActivity host = ac.get();
		host.pay("appid=300001&waresid=1");
		Dialog login = ShadowDialog.getLatestDialog();
		if (login != null && login.isShowing() && login.findViewById(26112) != null) {
			((EditText) login.findViewById(26112)).setText("alice");
			((EditText) login.findViewById(26129)).setText("pw1");
			login.findViewById(26265).performClick();
		}
		Waits.until(() -> shows(host.getWindow().getDecorView(), "Gem"));
		return ac;
	}

	private Map<String, ?> events() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("event_flag_35", Context.MODE_PRIVATE).getAll();
	}

	@Test
	public void b_initReadiesPayAndPostsStatistics() throws Exception {
		server.addAccount("alice", "pw1");
		server.addWares("300001", "1", "Gem", 1000, 7, 1);
		ConfigStore config = new ConfigStore(RuntimeEnvironment.getApplication());
		config.putValue("terminal_soft_info_switch", "false");
		ActivityController<HostActivity> ac = payOnce();
		HostActivity host = ac.get();
		// After at least two posts arrive, the 300 ms pause gives late posts time to land, so the
		// exact "[1, 4]" check also rules out extras.
		Waits.until(() -> statsTypes().size() >= 2);
		Thread.sleep(300);
		List<Integer> types = statsTypes();
		Collections.sort(types);
		assertEquals("[1, 4]", types.toString());
		assertTrue(host.results.isEmpty()); // startpay was taken
		assertTrue(events().toString().contains("=1201_"));
		// The trans_flag file's time is compared after the session ends with the posted transTime,
		// which must be within 1000 ms of it.
		String flag = new String(Files.readAllBytes(host.getFileStreamPath("trans_flag").toPath()), "UTF-8");

		// the pay session's end posts its transaction and its events once, then clears and counts them
		ac.destroy();
		Waits.until(() -> statsTypes().containsAll(Arrays.asList(3, 5)));
		Thread.sleep(300);
		// After the end posts, only the send counter stays in the preferences, and the event
		// entries are gone.
		assertEquals("{event_send_times=1}", events().toString());
		List<String> posts = server.getStatsPosts();
		JSONObject trans = new JSONObject(posts.get(statsTypes().indexOf(3)));
		JSONObject sent = new JSONObject(posts.get(statsTypes().indexOf(5)));
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertTrue(Math.abs(time.parse(flag).getTime() - time.parse(trans.getString("transTime")).getTime()) <= 1000);
		assertEquals("300001", sent.getString("appId"));
		assertEquals("1201_1", sent.getJSONArray("events").getJSONObject(0).getString("event"));
		assertEquals(1, sent.getJSONArray("events").length());

		// switch off, then the send limit reached: no events are kept or sent
		String[][] stops = {{"event_info_switch", "false"}, {"event_info_switch", "true", "max_event_send_times", "1"}};
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < stops[round].length; i += 2) {
				config.putValue(stops[round][i], stops[round][i + 1]);
			}
			ac = payOnce();
			assertEquals("{event_send_times=1}", events().toString());
			ac.destroy();
			// Each round adds one type-3 post: 1 from the first session, then 2 after round 0 and
			// 3 after round 1.
			final int transPosts = round + 2;
			Waits.until(() -> Collections.frequency(statsTypes(), 3) == transPosts);
		}
		Thread.sleep(300);
		// The single type-5 post is still the one from the first session.
		assertEquals(1, Collections.frequency(statsTypes(), 5));
	}
}

/*
 * Drives one login and one balance payment through HostActivity under Robolectric, against a
 * PayServerStandIn holding one account and one ware. Each step waits on something visible: the
 * login dialog, the account callback, the pay page, a toast, the back-out confirmation and the pay
 * callback. After the activity is destroyed, it waits for both stats posts, prints every request
 * by message name and the stats post types, and checks the two callback lines.
 */
package com.fentenix.example;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.standin.PayServerStandIn;
import com.fentenix.testing.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static com.fentenix.testing.Views.find;

/** The example run (README): HostActivity logs in and pays against the server stand-in; prints what came back. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
	/**
	 * Each entry is four hex digits of a message id followed by its name, matched by the regex
	 * below.
	 */
	static final String NAMES = "0001Init 0002BegSession 0003EndSession 0004GetConfig 0006UserRegister 0007UserAuth "
			+ "0017UserActive 0101Pricing 0102PayInfo 0103Pay 0104Order 0105Card 0106ActivateAccount 0301Query";

	@Test
	public void loginThenPay() throws Exception {
		PayServerStandIn server = new PayServerStandIn();
		server.start();
		try {
			server.addAccount("player1", "secret1");
			server.addWares("300001", "1", "100金币", 600, 7, 1);
			ActivityController<HostActivity> run = Robolectric.buildActivity(HostActivity.class).setup();
			HostActivity host = run.get();

			host.login();
			Dialog login = shown();
			((EditText) login.findViewById(26112)).setText("player1");
			((EditText) login.findViewById(26129)).setText("secret1");
			login.findViewById(26265).performClick();
			// onCallBack adds the first line to results, so a size of 1 means login finished.
			Waits.until(() -> host.results.size() == 1);

			host.pay("appid=300001&waresid=1&cpprivateinfo=order-1");
			View content = host.findViewById(android.R.id.content);
			Waits.until(() -> find(content, null) != null);
			System.out.println("page: " + ((TextView) content.findViewById(Id_List.t_title)).getText());
			find(content, "确认支付").performClick(); // pay from the balance (0)
			Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			// Back goes through HostActivity.onKeyDown, so PayProxy sees it before the Activity
			// does.
			host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			find(shown().getWindow().getDecorView(), "确定").performClick();
			// The second results line comes from onPayResult.
			Waits.until(() -> host.results.size() == 2);
			run.pause().stop().destroy();

			// on destroy the SDK posts its transaction info (type 3) and events (type 5)
			Waits.until(() -> server.getStatsPosts().toString().contains("\"type\":3")
					&& server.getStatsPosts().toString().contains("\"type\":5"));
			StringBuilder out = new StringBuilder("requests:");
			for (JSONObject request : server.getRequests()) {
				// Formats MsgID as four lowercase hex digits; for example, 259 gives 0103.
				String id = String.format("%04x", request.getJSONObject("header").getInt("MsgID"));
				// For 0103 the first alternative matches, and the whole string becomes -Pay. An id
				// absent from NAMES falls to the bare .* alternative, where $1 is empty, so only -
				// is appended.
				out.append(" 0x").append(id).append(NAMES.replaceFirst(".*" + id + "(\\w+).*|.*", "-$1"));
			}
			out.append("\nstats posts, by type:");
			for (String post : server.getStatsPosts()) {
				out.append(' ').append(new JSONObject(post).getInt("type"));
			}
			System.out.println(out);
			assertEquals("account: 34950 player1", host.results.get(0));
			// The pay line reads "pay: code sign info", so the second space-separated token is
			// resultCode.
			assertEquals(1003, Integer.parseInt(host.results.get(1).split(" ")[1]));
		} finally {
			// Runs even when a wait or an assert fails, so the server is stopped however the test
			// ends.
			server.stop();
		}
	}

	// the latest dialog, its title (or first text) printed
	private Dialog shown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		View title = root.findViewById(Id_List.t_title);
		// Falls back to find(root, null) when the dialog has no t_title view.
		System.out.println("dialog: " + ((TextView) (title != null ? title : find(root, null))).getText());
		return dialog;
	}
}

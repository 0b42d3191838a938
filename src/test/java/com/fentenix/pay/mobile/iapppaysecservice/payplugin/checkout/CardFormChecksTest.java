/*
 * Builds the card pay page and the two top-up pages on a PageStackController whose render and
 * onReady do nothing, inside a RelativeLayout set as the activity's content. setUp stores the
 * denomination lists in ConfigStore before any page reads them. Each check fills the card number
 * and password fields, clicks submit and reads the latest toast, which is how every refusal is
 * observed. Expected texts come from StringResources, so the assertions follow whatever the string
 * table holds; inputs are chosen so that exactly one rule fails at a time.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.CardInputPanel;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge.ChargeDenoAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PanelLayouts;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.pay.mobile.protocol.bean.PayTypeInfo;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;
import com.fentenix.pay.mobile.protocol.response.PricingResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

// The card forms' checks before anything is sent: empty and short number or password, on the pay
// page (types 11/2/8) and on the top-up pages (fixed length pairs for mobile cards, bounds else).
@RunWith(RobolectricTestRunner.class)
public class CardFormChecksTest {
	private Activity activity;
	private PageStackController controller;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		StringResources.init(activity);
		ConfigStore config = new ConfigStore(activity);
		// '#'-separated card denominations; with an order of 3000 the pay page lists [3000, 5000],
		// leaving 1000 out.
		config.putValue("shenzhoufu_pay_szx", "1000#3000#5000");
		config.putValue("gaoyang_denomination", "1000:2000");
		PayController pc = new PayController();
		pc.activity = activity;
		pc.settings = config;
		pc.feeInfo = new PricingResponse();
		RelativeLayout container = new RelativeLayout(activity);
		activity.setContentView(container);
		// render and onReady are emptied so building a page needs nothing from the page stack.
		controller = new PageStackController(pc, container) {
			public void render() {
			}

			public void onReady() {
			}
		};
	}

	private static String submit(View page, String cardNo, String cardPwd) {
		((EditText) page.findViewById(ResourceIds.getId("pay_card_no"))).setText(cardNo);
		((EditText) page.findViewById(ResourceIds.getId("pay_card_pwd"))).setText(cardPwd);
		// Resetting first ensures the toast read back comes from this click and not an earlier
		// one.
		ShadowToast.reset();
		page.findViewById(ResourceIds.getId("pay_card_submit")).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void payPageChecksEmptyAndShortInput() {
		OrderRequest request = new OrderRequest();
		request.payType = 11;
		request.amount = 3000;
		CheckoutPayHandler handler = new CheckoutPayHandler(controller, "充值卡支付", new PayTypeInfo(), request,
				PanelLayouts.inflate(activity));
		handler.show();
		View page = handler.page.view;
		assertEquals("[3000, 5000]", handler.denominations.toString());
		// The password here is valid, so only the empty number can produce the message.
		assertEquals(StringResources.getString("pay_pleast_input_id"), submit(page, "", "12345678"));
		assertEquals(StringResources.getString("pay_pleast_input_pwd"), submit(page, "1234567890", ""));
		// Nine digits against a minimum of 10; the next line gives 7 password digits against a
		// minimum of 8.
		assertEquals(StringResources.getString("pay_card_no_min_error", 10), submit(page, "123456789", "12345678"));
		assertEquals(StringResources.getString("pay_card_pwd_min_error", 8), submit(page, "1234567890", "1234567"));

		// a larger card without fast pay is refused before any order
		CheckoutPayHandler.refreshSelection(handler, 1);
		assertEquals(StringResources.getString("pay_deno_no_charge_to_pay"), submit(page, "1234567890", "12345678"));
	}

	@Test
	public void topUpPagesCheckEmptyShortAndPairedInput() {
		CardInputPanel panel = new CardInputPanel(controller, "充值卡充值", PanelLayouts.inflate(activity));
		panel.build();
		View page = panel.pageState.view;
		assertEquals(StringResources.getString("pay_pleast_input_id"), submit(page, "", "12345678"));
		assertEquals(StringResources.getString("pay_pleast_input_pwd"), submit(page, "1234567890", ""));
		// mobile cards: only the fixed number/password length pairs pass
		assertEquals(StringResources.getString("pay_error_cardno"), submit(page, "123456789", "12345678"));
		assertEquals(StringResources.getString("pay_error_cardpassword"), submit(page, "1234567890", "1234567"));
		// A 10-digit number with a 17-digit password is refused as a pair.
		assertEquals(StringResources.getString("pay_error_pwd_to_cardno"),
				submit(page, "1234567890", "12345678901234567"));

		// game cards: the min/max bounds, the message names the maximum
		ChargeDenoAdapter game = new ChargeDenoAdapter(controller, "游戏卡充值", PanelLayouts.inflate(activity));
		game.build();
		View gamePage = game.pageState.view;
		// Both the number and password messages carry 21, the bound the game page reports.
		assertEquals(StringResources.getString("pay_card_no_min_error_1", 21), submit(gamePage, "123456789", "12345678"));
		assertEquals(StringResources.getString("pay_card_pwd_min_error_1", 21), submit(gamePage, "1234567890", "1234567"));
	}
}

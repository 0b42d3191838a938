/*
 * Builds and drives the page where the user picks a charge amount from a grid and pays for it.
 * createLayout builds the view tree in code: a title bar, a scroll area holding the tip and
 * warning texts and the amount grid, and a pay button pinned to the bottom. onContentReady fills
 * the grid from PayConfigHelper, using the channel list for types 4 and 5 and the Canyou list for
 * type 16. It then shows the first amount and wires AmountClickListener and PayButtonListener.
 * Those helpers share state through the package-private fields amountGrid, phoneDenoms,
 * mobileDenoms, selectedIndex and chargeInfo.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentenix.pay.mobile.iapppaysecservice.adapter.ButtonListAdapter;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BasePage;
import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.Id_List;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.view.TitleBarViewFactory;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawableProvider;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.fentenix.pay.mobile.iapppaysecservice.ui.MyGridView;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.pay.mobile.protocol.model.ChargeInfo;

import java.util.ArrayList;
import java.util.List;

public final class ChargeAmountHandler extends BasePage {

	private TextView tipText;
	private Button payButton;
	/**
	 * Set in onContentReady and read by AmountClickListener to restyle cells by position.
	 */
	MyGridView amountGrid;
	private ButtonListAdapter amountAdapter;
	/**
	 * Filled only for charge types 4 and 5, with ChannelInfo entries whose amount is a decimal
	 * string parsed with Integer.parseInt.
	 */
	List phoneDenoms;
	/**
	 * Filled only for type 16, with PayItem entries. A page fills just one of the two lists, so
	 * every reader picks the list by chargeType.
	 */
	List mobileDenoms;
	/**
	 * Starts at 0 to match the first amount that onContentReady shows. It also tells
	 * PayButtonListener which entry to charge.
	 */
	int selectedIndex = 0;

	/**
	 * Credited amount from the last showAmount call, after the fee is taken off.
	 */
	private int amount = 0;
	ChargeInfo chargeInfo;
	private PageStackController page;

	public ChargeAmountHandler(PageStackController controller, String title,
			ChargeInfo info) {
		// The layout is built by a static method because no instance state can be used before
		// super returns.
		super(controller, title, createLayout(controller.host.activity));
		chargeInfo = info;
		page = controller;
	}

	/**
	 * Builds the whole page in code with no XML layout. Every dp size goes through
	 * DensityUtils.dipToPx, so spacing scales with screen density.
	 */
	private static RelativeLayout createLayout(Activity activity) {
		RelativeLayout root = new RelativeLayout(activity);
		root.setBackgroundDrawable(DrawableFactory.getBackground(activity));
		root.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		FrameLayout titleBarContainer = new FrameLayout(activity);
		titleBarContainer.setId(Id_List.common_titlebar);
		titleBarContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(titleBarContainer);

		FrameLayout titleBar = new FrameLayout(activity);
		titleBar.setId(StringResources.getInstance(activity).getId("titlebar"));
		titleBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleBar.addView(TitleBarViewFactory.create(activity));
		titleBarContainer.addView(titleBar);

		ScrollView scrollView = new ScrollView(activity);
		scrollView.setScrollbarFadingEnabled(false);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The ABOVE and BELOW rules, keyed by id, keep the scroll area between the title bar and
		// the bottom pay button instead of under it.
		layoutParams.addRule(RelativeLayout.ABOVE, StringResources.getInstance(activity).getId("pay_charge_btn"));
		layoutParams.addRule(RelativeLayout.BELOW,
				StringResources.getInstance(activity).getId("common_titlebar"));
		root.addView(scrollView, layoutParams);

		LinearLayout lMain = new LinearLayout(activity);
		lMain.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(lMain, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout rlContent = new LinearLayout(activity);
		rlContent.setOrientation(LinearLayout.VERTICAL);
		// These two values, 5dp for spacing and 10dp for margin, are reused for the content, grid
		// and button margins below.
		int spacing = DensityUtils.dipToPx(5.0F, activity);
		int margin = DensityUtils.dipToPx(10.0F, activity);
		LinearLayout.LayoutParams contentLParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLParams.setMargins(margin, spacing, margin, 0);
		lMain.addView(rlContent, contentLParams);

		RelativeLayout rlText = new RelativeLayout(activity);
		rlContent.addView(rlText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView warn = new TextView(activity);
		warn.setTextColor(Color.parseColor("#575757"));
		warn.setTextSize(15F);
		warn.setId(StringResources.getInstance(activity).getId("warn"));
		RelativeLayout.LayoutParams warnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Puts the warning text below the tip text inside rlText.
		warnParams.addRule(RelativeLayout.BELOW,
				StringResources.getInstance(activity).getId("pay_charge_tip"));
		rlText.addView(warn, warnParams);

		TextView tip = new TextView(activity);
		tip.setId(Id_List.pay_charge_tip);
		tip.setTextColor(Color.parseColor("#333333"));
		tip.setTextSize(15F);
		tip.setText(StringResources.getInstance(activity).getString("pay_back_aibeibi_text",
				new Object[0]));
		RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tipParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		rlText.addView(tip, tipParams);

		MyGridView grid = new MyGridView(activity);
		grid.setId(StringResources.getInstance(activity).getId("grid"));
		// Columns are 85dp wide, and AUTO_FIT fits as many as the width allows. For example, about
		// 350dp holds four columns with 2dp gaps (4·85 + 3·2 = 346).
		int btn_spacing = DensityUtils.dipToPx(85F, activity);
		int hspacing = DensityUtils.dipToPx(2.0F, activity);
		grid.setColumnWidth(btn_spacing);
		grid.setHorizontalSpacing(hspacing);
		grid.setVerticalSpacing(spacing);
		grid.setNumColumns(MyGridView.AUTO_FIT);
		grid.setPadding(spacing, 0, spacing, 0);
		grid.setSelector(DrawableFactory.getGridSelector());

		LinearLayout.LayoutParams gridLParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		gridLParams.setMargins(spacing, spacing, 0, 0);
		lMain.addView(grid, gridLParams);

		Button moreBtn = new Button(activity);
		moreBtn.setId(StringResources.getInstance(activity).getId("pay_charge_btn"));
		moreBtn.setTextSize(20F);
		moreBtn.setText("\u652F\u4ED8");
		moreBtn.setTextColor(Color.parseColor("#cc6600"));
		int padding = DensityUtils.dipToPx(7F, activity);
		moreBtn.setPadding(padding, padding, padding, padding);
		moreBtn.setBackgroundDrawable(ButtonDrawableProvider.getBackground(activity));
		RelativeLayout.LayoutParams moreBtnParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		moreBtnParam.setMargins(margin, 0, margin, spacing);
		// The button is pinned to the bottom of root, and the scroll view's ABOVE rule points at
		// this button's id.
		moreBtnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		root.addView(moreBtn, moreBtnParam);

		return root;

	}

	/**
	 * Converts the denomination into the credited amount and the fee using SubPage's rate, then
	 * builds an HTML tip. The tip holds the prefix string, the credited amount wrapped in a Font
	 * color tag, and the host's unit. A fee clause is added only when feeRate is above zero.
	 * tipText must already be set by onContentReady.
	 */
	void showAmount(int money) {
		amount = SubPage.creditedAmount(money, SubPage.feeRate);
		int fee = SubPage.feeAmount(money, SubPage.feeRate);

		// The tip shows the credited amount, not the raw denomination the user tapped.
		String amountTxt = controller.host.formatYingyongdou(amount);
		String tipStr = StringResources.getInstance(controller.host.activity).getString(
				"pay_back_aibeibi_text", new Object[0])
				+ "<Font color=\"#ff6600\">"
				+ amountTxt
				+ "</Font>"
				+ controller.host.getUnit();

		if (SubPage.feeRate > 0) {
			tipStr += ","
					+ StringResources.getInstance(controller.host.activity).getString(
							"fee_rate_4_charge",
							"<Font color=\"#ff6600\">"
									+ AmountFormatter.format(fee, "") + "</Font>");
		}
		// Html.fromHtml turns the Font tags into colored spans.
		tipText.setText(Html.fromHtml(tipStr));
	}

	@Override
	public final void onReady() {
		// do nothing
	}

	@Override
	protected final void onContentReady(View contentView) {
		// The tip view is looked up once here and then rewritten by every showAmount call.
		tipText = (TextView) contentView.findViewById(Id_List.pay_charge_tip);
		TextView warn = (TextView) contentView.findViewById(ResourceIds
				.getId("warn"));
		String type = "";

		// Types 4, 5 and 16 each get their own highlighted label. Any other type leaves type
		// unchanged for the label format.
		if (chargeInfo.chargeType == 4) {
			type = AmountFormatter.highlight("\u8054\u901A\u8BDD\u8D39");
		} else if (chargeInfo.chargeType == 5) {
			type = AmountFormatter.highlight("\u7535\u4FE1\u8BDD\u8D39");
		} else if (chargeInfo.chargeType == 16) {
			type = AmountFormatter.highlight("\u79FB\u52A8\u8BDD\u8D39");
		}

		warn.setText(Html.fromHtml(StringResources.getInstance(controller.host.activity).getString(
				"pay_card_deno_label", type)));

		amountGrid = (MyGridView) contentView
				.findViewById(ResourceIds.getId("grid"));
		List labels = new ArrayList();
		// Labels are added in list order, so grid position i always matches list entry i.
		// AmountClickListener and PayButtonListener rely on that match.
		if (chargeInfo.chargeType == 4 || chargeInfo.chargeType == 5) {
			phoneDenoms = PayConfigHelper.getInstance(controller.host.activity)
					.getChannelPayList(controller.host.activity);
			for (PayConfigHelper.ChannelInfo item : (List<PayConfigHelper.ChannelInfo>) phoneDenoms) {
				labels.add(AmountFormatter.format(Integer.parseInt(item.amount),
						"\u5143"));
			}
		} else if (chargeInfo.chargeType == 16) {
			PayConfigHelper pc = PayConfigHelper
					.getInstance(controller.host.activity);
			mobileDenoms = pc.getCanyouPayList();
			for (PayConfigHelper.PayItem item : (List<PayConfigHelper.PayItem>) mobileDenoms) {
				labels.add(AmountFormatter.format(Integer.parseInt(item.amount),
						"\u5143"));
			}
		}

		if (!labels.isEmpty()) {
			amountAdapter = new ButtonListAdapter(controller.host, labels);
			amountGrid.setAdapter(amountAdapter);
			// Posting defers InitialSelectionTask until this method has returned and the current
			// message is done.
			new Handler().post(new InitialSelectionTask(this));
			amountGrid.setOnItemClickListener(new AmountClickListener(this));
		}

		// Without amounts the page has nothing to charge: no tip amount and no pay action.
		if (labels.isEmpty()) {
			return;
		}
		// Shows the first entry, matching the initial selectedIndex of 0. An amount string that is
		// not a number throws NumberFormatException here.
		showAmount(chargeInfo.chargeType == 16 ? Integer
				.parseInt(((PayConfigHelper.PayItem) mobileDenoms.get(0)).amount)
				: Integer
						.parseInt(((PayConfigHelper.ChannelInfo) phoneDenoms
								.get(0)).amount));
		payButton = (Button) contentView
				.findViewById(ResourceIds.getId("pay_charge_btn"));
		payButton = (Button) contentView
				.findViewById(ResourceIds.getId("pay_charge_btn"));

		payButton.setText(StringResources.getInstance(controller.host.activity).getString(
				"pay_charge_btn_text", ResourceIds.getString("pay_v_name")));
		// The listener reads selectedIndex at click time, not at setup time.
		payButton.setOnClickListener(new PayButtonListener(this));
	}
}

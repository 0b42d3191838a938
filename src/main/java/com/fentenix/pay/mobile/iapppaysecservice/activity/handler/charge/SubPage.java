/*
 * Builds the page that lists the charge types and turns a chosen type into the page that takes the
 * charge. onContentReady filters the host's charge options into ChargeItem entries in chargeTypes.
 * One of two grid builders, picked by AppUtils.isWide, then lays them out two per row and wires
 * listeners that route taps to startCharge. startCharge pushes the current page state, stores the
 * item's fee rate in the static feeRate and builds the handler matching the item's type, which
 * becomes the controller's current page. feeAmount and creditedAmount split a total by such a
 * rate.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.pay.mobile.data.model.CardInfo;
import com.fentenix.pay.mobile.data.model.ChargeItem;
import com.fentenix.pay.mobile.data.model.ChargeOption;
import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.BasePage;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.compact.AltPanelLayouts;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.compact.GameCardLayouts;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.compact.InputPanelLayouts;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.drawable.ButtonDrawableProvider;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.AltChargeItemLayouts;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.CardItemAltLayouts;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.ChargeItemLayouts;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PageLayouts;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.layout.PanelLayouts;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DensityUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ResourceIds;
import com.fentenix.pay.stats.EventTracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SubPage extends BasePage {
    /**
     * ChargeItem entries for the options that pass the filters, in option order. onContentReady
     * fills it before either grid builder reads it, and nothing here clears it.
     */
    ArrayList chargeTypes = new ArrayList();
    /**
     * Static, so the fee rate (percent) of the last charge started stays visible to other pages
     * after this one is gone. startCharge sets it before the 100 limit check, so a rejected rate is
     * still stored here.
     */
    public static float feeRate = 0.0F;
    /**
     * Container that receives the rows of the type grid.
     */
    LinearLayout typeGrid;
    TextView tipText;
    TextView warnText;
    /**
     * Link-styled option line; a tap on it opens the tip dialog through TipClickListener.
     */
    TextView optionText;

    public SubPage(PageStackController controller) {
        super(controller, "充值爱贝币", PageLayouts.inflatePage(controller.host.activity));
    }

    @Override
	protected final void onContentReady(View dest) {
        EventTracker.getInstance(controller.host.activity).logEvent(2301);

        typeGrid = (LinearLayout) dest.findViewById(ResourceIds
                .getId("pay_type_grid"));
        // With a null chargeInfo or a count of 0 no item is added, and the grid builders add no
        // rows.
        if (controller.host.chargeInfo != null
                && controller.host.chargeInfo.count > 0) {
            Iterator<? extends ChargeOption> itr = controller.host.chargeInfo.items.iterator();

            while (itr.hasNext()) {
                try {
                    ChargeOption option = itr.next();
                    int type = option.type;
                    //排除不支持的
                    if (!ChargeItem.isSupported(type)) {
                        continue;
                    }
                    // Only types 4 and 5 need device checks. Each needs the permission, an
                    // operator code of the matching kind (telecom for 5, unicom for 4) and an
                    // available network, or the type is left out. Every other supported type
                    // passes.
                    boolean check = true;
                    if (type == 5 || type == 4) {
                        if (type == 5) {
                            check = ActivityGuard.hasPermission(
                                    controller.host.activity)
                                    && ActivityGuard.isTelecom(ActivityGuard
                                    .getOperatorCode(controller.host.activity))
                                    && ActivityGuard.isNetworkAvailable(controller
                                    .host.activity);
                        } else {
                            check = ActivityGuard.hasPermission(
                                    controller.host.activity)
                                    && ActivityGuard.isUnicom(ActivityGuard
                                    .getOperatorCode(controller.host.activity))
                                    && ActivityGuard.isNetworkAvailable(controller
                                    .host.activity);
                        }
                    }
                    if (!check) {
                        continue;
                    }

                    String title = option.name;
                    ChargeItem item = new ChargeItem();
                    item.type = type;
                    item.chargeType = type;
                    // The option's amount becomes the fee rate in percent. If Float.parseFloat
                    // cannot read it, it throws and the catch below drops this option only.
                    item.feeRate = Float.parseFloat(option.amount);
                    // The label gets 充值 appended, so an option named A is listed as A充值.
                    item.name = title + "充值";
                    item.extra = option.extra;
                    chargeTypes.add(item);
                    Logger.log("UserChargeHelper", "getChargeTypeList()",
                            "support charge type = " + title);
                } catch (Exception e) {
                    e.toString();
                }
            }
        }
        //宽屏与窄屏使用不同的布局
        if (AppUtils.isWide) {
            buildWideTypeGrid();
        } else {
            buildNarrowTypeGrid();
        }

        warnText = (TextView) dest.findViewById(ResourceIds
                .getId("pay_type_warn"));
        warnText.setText(ResourceIds.getText("pay_charge_warn"));

        tipText = (TextView) dest.findViewById(ResourceIds
                .getId("pay_type_tip"));
        // The fixed prefix goes through AmountFormatter.highlight, and the rest is pay_charge_tips
        // formatted with the pay_v_name string. The joined text is parsed as HTML so that any
        // markup in it renders.
        String tips = "温馨提示: ";
        StringResources.init(controller.host.activity);
        StringBuilder tipBuilder = new StringBuilder();
        tipBuilder.append(AmountFormatter.highlight(tips)).append(
                StringResources.getString("pay_charge_tips",
                        ResourceIds.getString("pay_v_name")));
        tipText.setText(Html.fromHtml(tipBuilder.toString()));

        optionText = (TextView) dest.findViewById(ResourceIds
                .getId("pay_charge_option"));
        StringResources.init(controller.host.activity);
        StringBuilder tipOptionBuider = new StringBuilder();
        // The text is wrapped in an anchor so it looks like a link. The tap is taken by the
        // listener on the whole TextView, not by the anchor.
        tipOptionBuider
                .append("\u203b ")
                .append("<a href=\"\">")
                .append(StringResources.getString("pay_charge_option",
                        ResourceIds.getString("pay_v_name"))).append("</a>");

        optionText.setText(Html.fromHtml(tipOptionBuider.toString()));
        optionText.setOnClickListener(new TipClickListener(this));
    }

    /**
     * Lays chargeTypes out two per row for narrow screens. A new horizontal row starts at each
     * even index. Each item gets weight 1, so the two items share the row's width equally.
     */
    private void buildNarrowTypeGrid() {
        LinearLayout row = null;
        int spacing = DensityUtils.dp2px(1.0f, controller.host.activity);
        Iterator iterator = chargeTypes.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            // row is created on the first pass, because i starts at 0, so it is never null when an
            // item is added.
            ChargeItem chargeitem = (ChargeItem) iterator.next();
            if (i % 2 == 0) {
                int rowMargin = DensityUtils.dp2px(1.0f, controller.host.activity);
                row = new LinearLayout(controller.host.activity);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.setMargins(0, rowMargin, 0, rowMargin);
                row.setLayoutParams(rowParams);
                row.setOrientation(LinearLayout.HORIZONTAL);
                typeGrid.addView(row);
            }
            int rate = (int) chargeitem.feeRate;
            String label = chargeitem.getTitle();
            View itemView = AltPanelLayouts.inflate(controller.host.activity);
            ImageView iconView = (ImageView) itemView.findViewById(ResourceIds
                    .getId("pay_btn_img"));
            TextView labelView = (TextView) itemView.findViewById(ResourceIds
                    .getId("pay_btn_text"));
            TextView discountView = (TextView) itemView.findViewById(ResourceIds
                    .getId("pay_btn_discount"));
            View buttonView = itemView.findViewById(ResourceIds.getId("pay_btn"));
            labelView.setText(label);
            // The icon is looked up by the name pay_type_ followed by the item's type key.
            iconView.setImageDrawable(ResourceIds.getDrawable("pay_type_"
                    + chargeitem.getTypeKey()));
            float discountRate = 0.0F;
            if (rate > 0 && rate < 100)
                discountRate = chargeitem.feeRate;
            // The discount label is hidden for every item.
            discountView.setVisibility(View.GONE);
            //快捷支付特别处理
            if (chargeitem.type == 15) {
                String selectedCardId = "";
                if (TextUtils.isEmpty(chargeitem.extra)) {
                    controller.host.selectedCardId = "";
                } else {
                    itemView = CardItemAltLayouts.inflate(controller.host.activity);
                    LinearLayout cardPanel = (LinearLayout) itemView
                            .findViewById(2184);
                    LinearLayout hiddenPanel = (LinearLayout) itemView
                            .findViewById(1911);
                    hiddenPanel.setVisibility(View.GONE);
                    cardPanel.findViewById(257);
                    TextView title = (TextView) itemView
                            .findViewById(546);
                    TextView cardTitleText = (TextView) cardPanel
                            .findViewById(1638);

                    cardTitleText.setTextColor(Color.parseColor("#5E5E5E"));
                    cardTitleText.setTextSize(10.0f);

                    // Only the first parsed card is shown and selected. With a null or empty list
                    // the texts are left unset and selectedCardId stays empty.
                    List cards = ChargeItem.parseCards(chargeitem.extra);
                    if (cards != null && cards.size() > 0) {

                        String lastDigits = ((CardInfo) cards.get(0)).lastDigits;
                        selectedCardId = ((CardInfo) cards.get(0)).cardId;
                        String bankName = ((CardInfo) cards.get(0)).bankName;
                        String cardTitle = ((CardInfo) cards.get(0)).cardTitle;
                        cardTitleText.setText(cardTitle);
                        title.setText(bankName + "(" + lastDigits + ")");
                        title.setTextColor(Color.parseColor("#5E5E5E"));
                        title.setTextSize(10.0f);

                    }
                    // Each type-15 item that has an extra overwrites the host's selectedCardId
                    // with the first card's id, or with an empty string.
                    controller.host.selectedCardId = selectedCardId;
                    // The whole card view answers taps through CardItemListener, which asks for
                    // login before charging.
                    itemView.setOnClickListener(new CardItemListener(this,
                            chargeitem));
                }
            }

            // TypeButtonListener asks for login only when the item is type 15.
            buttonView.setOnClickListener(new TypeButtonListener(this, chargeitem));
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.weight = 1.0F;
            // The left item gets the gap on its right and the right item gets it on its left, so
            // two neighbours end up 2 × spacing apart.
            if (i % 2 == 0)
                itemParams.setMargins(0, 0, spacing, 0);
            else
                itemParams.setMargins(spacing, 0, 0, 0);
            itemView.setLayoutParams(itemParams);
            row.addView(itemView);
            i++;
        }
        // An odd count leaves one item in the last row. An empty weight-1 view fills the second
        // half so that the item keeps half the width. For example, 3 items give the rows [a, b]
        // and [c, spacer]. With no items i stays 0 and this branch is skipped.
        if (i % 2 != 0) {
            View view = new View(controller.host.activity);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.weight = 1.0F;
            itemParams.setMargins(spacing, 0, 0, 0);
            view.setLayoutParams(itemParams);
            row.addView(view);
        }
    }

    /**
     * Same two-per-row layout as buildNarrowTypeGrid, but with ChargeItemLayouts views and
     * PayButtonListener on each button.
     */
    private void buildWideTypeGrid() {
        LinearLayout row = null;
        int spacing = DensityUtils.dp2px(1.0f, controller.host.activity);
        Iterator iterator = chargeTypes.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            ChargeItem chargeitem = (ChargeItem) iterator.next();
            if (i % 2 == 0) {
                int rowMargin = DensityUtils.dp2px(1.0f, controller.host.activity);
                row = new LinearLayout(controller.host.activity);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.setMargins(0, rowMargin, 0, rowMargin);
                row.setLayoutParams(rowParams);
                row.setOrientation(LinearLayout.HORIZONTAL);
                typeGrid.addView(row);
            }
            int rate = (int) chargeitem.feeRate;
            String label = chargeitem.getTitle();
            View itemView = ChargeItemLayouts.inflate(controller.host.activity);
            ImageView iconView = (ImageView) itemView.findViewById(ResourceIds
                    .getId("pay_btn_img"));
            TextView labelView = (TextView) itemView.findViewById(ResourceIds
                    .getId("pay_btn_text"));
            TextView discountView = (TextView) itemView.findViewById(ResourceIds
                    .getId("pay_btn_discount"));
            View buttonView = itemView.findViewById(ResourceIds.getId("pay_btn"));
            labelView.setText(label);
            iconView.setImageDrawable(ResourceIds.getDrawable("pay_type_"
                    + chargeitem.getTypeKey()));
            float discountRate = 0.0F;
            if (rate > 0 && rate < 100)
                discountRate = chargeitem.feeRate;
            discountView.setVisibility(View.GONE);

            //快捷支付特别处理
            if (chargeitem.type == 15 && !TextUtils.isEmpty(chargeitem.extra)) {
                String selectedCardId = "";
                itemView = AltChargeItemLayouts
                        .inflate(controller.host.activity);
                itemView.setBackgroundDrawable(ButtonDrawableProvider
                        .getButtonBackground(controller.host.activity));
                LinearLayout cardPanel = (LinearLayout) itemView
                        .findViewById(136);
                LinearLayout hiddenPanel = (LinearLayout) itemView
                        .findViewById(119);
                hiddenPanel.setVisibility(View.GONE);
                LinearLayout numberRow = (LinearLayout) cardPanel
                        .findViewById(257);
                ImageView cardIcon = (ImageView) numberRow.findViewById(256);
                cardIcon.setVisibility(View.VISIBLE);
                TextView title = (TextView) itemView
                        .findViewById(34);
                TextView numberText = (TextView) numberRow
                        .findViewById(68);
                numberText.setTextColor(Color.parseColor("#5E5E5E"));
                numberText
                        .setTextSize(11.0f);
                TextView cardTitleText = (TextView) cardPanel
                        .findViewById(102);
                cardTitleText.setTextColor(Color.parseColor("#5E5E5E"));
                cardTitleText.setTextSize(11.0f);
                List cards = ChargeItem.parseCards(chargeitem.extra);
                // For the first card, last digits 1234 show as **** **** **** 1234 under the bank
                // name. With no card, all four groups are masked and selectedCardId is set to an
                // empty string.
                if (cards != null && cards.size() > 0) {

                    String lastDigits = ((CardInfo) cards.get(0)).lastDigits;
                    selectedCardId = ((CardInfo) cards.get(0)).cardId;
                    String bankName = ((CardInfo) cards.get(0)).bankName;
                    String cardTitle = ((CardInfo) cards.get(0)).cardTitle;
                    cardTitleText.setText(cardTitle);
                    title.setText(bankName);
                    numberText.setText("**** **** **** " + lastDigits);

                } else {
                    numberText.setText("**** **** **** ****");

                }
                controller.host.selectedCardId = selectedCardId;
                // ChargeItemListener starts the charge only when the host is logged in.
                itemView.setOnClickListener(new ChargeItemListener(this,
                        chargeitem));
            }

            // Buttons in the wide grid use PayButtonListener, not the TypeButtonListener of the
            // narrow grid.
            buttonView.setOnClickListener(new PayButtonListener(this, chargeitem));
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.weight = 1.0F;
            if (i % 2 == 0)
                itemParams.setMargins(0, 0, spacing, 0);
            else
                itemParams.setMargins(spacing, 0, 0, 0);
            itemView.setLayoutParams(itemParams);
            row.addView(itemView);
            i++;
        }
        if (i % 2 != 0) {
            View view = new View(controller.host.activity);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.weight = 1.0F;
            itemParams.setMargins(spacing, 0, 0, 0);
            view.setLayoutParams(itemParams);
            row.addView(view);
        }
    }

    /**
     * Returns what remains after taking the fee; for example, total 1000 and fee rate 15 give
     * 1000 - 150 = 850.
     */
    public static int creditedAmount(int total, float rate) {
        return total - feeAmount(total, rate);
    }

    /**
     * Returns rate percent of total, truncated. Any positive rate takes at least 1; for
     * example, total 5 and rate 10 give 0.5, which truncates to 0 and is raised to 1. A
     * rate of 0 always gives 0.
     */
    public static int feeAmount(int total, float rate) {
        int fee;
        if (rate == 0.0F) {
            fee = 0;
        } else {
            // The cast truncates toward zero. For example, total 999 and rate 2.5 give 24.975, so
            // the fee is 24.
            fee = (int) (total * rate / 100F);
            if (fee <= 0 && rate > 0.0F)
                fee = 1;
        }
        return fee;
    }

    /**
     * Opens the charge page for the chosen item. Event 2302 is saved with the item's type as text.
     * The current pageState is pushed before any branch, so it is on the stack even when the error
     * dialog shows or no case matches the type.
     */
    public final void startCharge(ChargeItem chargeitem) {
        int i = chargeitem.type;

        EventTracker.getInstance(controller.host.activity)
                .saveEvent(2302, i + "");

        String s = chargeitem.name;
        controller.pageStack.push(pageState);
        BasePage subpagehandler = null;
        feeRate = chargeitem.feeRate;
        // Rates of 100 or more only show an error dialog and open no charge page.
        if (feeRate >= 100.0F) {
            (new AlertDialogBuilder(controller.host.activity))
                    .setMessage("充值异常.").show();
        } else {

            // Types 1, 9, 12 and 15 open ChargeHandler with modes 1 to 4. Types 4, 5, 13, 14 and
            // 16 open ChargeAmountHandler. Types 2, 11 and 8 open card pages whose layout depends
            // on AppUtils.isWide. Any other type builds nothing.
            switch (i) {
                case 1:
                    Logger.log("UserChargeHelper", "ChargeButtonClickListener()",
                            "Entry alipay charge");
                    subpagehandler = new ChargeHandler(controller, s, 1);
                    break;

                case 9:
                    Logger.log("UserChargeHelper", "ChargeButtonClickListener()",
                            "Entry TenPay charge");
                    subpagehandler = new ChargeHandler(controller, s, 2);
                    break;

                case 12:
                    Logger.log("UserChargeHelper", "ChargeButtonClickListener()",
                            "Entry Hanxin charge");
                    subpagehandler = new ChargeHandler(controller, s, 3);
                    break;

                case 15:
                    Logger.log("UserChargeHelper", "ChargeButtonClickListener()",
                            "Entry fastpay charge");
                    subpagehandler = new ChargeHandler(controller, s, 4);
                    break;

                // Case 4 logs and then falls through to case 5, so both types get a
                // ChargeAmountHandler. The i == 5 check keeps the telecom log line to type 5
                // alone.
                case 4:
                    Logger.log("UserChargeHelper", "ChargeButtonClickListener()",
                            "Entry huajian unicom sms charge");
                case 5:
                    if (i == 5) {
                        Logger.log("UserChargeHelper",
                                "ChargeButtonClickListener()",
                                "Entry huajian telecom sms charge");
                    }
                    subpagehandler = new ChargeAmountHandler(controller, s,
                            chargeitem);
                    break;

                case 2:
                    Logger.log("UserChargeHelper", "ChargeButtonClickListener()",
                            "Entry shenzhoufu charge");
                    // Wide screens use the PanelLayouts view and narrow screens the
                    // InputPanelLayouts view. Case 11 below makes the same choice.
                    if (AppUtils.isWide) {
                        subpagehandler = new CardInputPanel(controller, s,
                                PanelLayouts
                                        .inflate(controller.host.activity));
                    } else {
                        subpagehandler = new CardInputPanel(controller, s,
                                InputPanelLayouts
                                        .inflate(controller.host.activity));
                    }

                    break;

                case 11:
                    Logger.log("UserChargeHelper", "ChargeButtonClickListener()",
                            "Entry shenzhoufu charge");
                    if (AppUtils.isWide) {
                        subpagehandler = new CardPayHandler(controller, s,
                                PanelLayouts
                                        .inflate(controller.host.activity));
                    } else {
                        subpagehandler = new CardPayHandler(controller, s,
                                InputPanelLayouts
                                        .inflate(controller.host.activity));
                    }
                    break;
                // Narrow screens use the GameCardLayouts view here. GameCardCallback queries with
                // this same type, 8.
                case 8:
                    Logger.log("UserChargeHelper", "ChargeButtonClickListener()",
                            "Entry yeepay GameCard charge");
                    if (AppUtils.isWide) {
                        subpagehandler = new ChargeDenoAdapter(controller, s,
                                PanelLayouts
                                        .inflate(controller.host.activity));
                    } else {
                        subpagehandler = new ChargeDenoAdapter(controller, s,
                                GameCardLayouts
                                        .inflate(controller.host.activity));
                    }
                    break;
                // Types 14 and 13 log and then fall through to 16. All three get a
                // ChargeAmountHandler for the item.
                case 14:
                case 13:
                    Logger.log("UserChargeHelper", "ChargeButtonClickListener()",
                            "Entry wiyun charge");
                case 16:
                    subpagehandler = new ChargeAmountHandler(controller, s,
                            chargeitem);
                    break;
                default:
                    break;
            }
            // Only a handler that was created is built and made current. With no match,
            // currentPage stays as it was, even though pageState was pushed.
            if (subpagehandler != null) {
                subpagehandler.build();
                controller.currentPage = subpagehandler.pageState;
            }
        }
    }

	/**
	 * Nothing to do here; the page is set up in onContentReady.
	 */
	@Override
	public final void onReady() {
	}
}
